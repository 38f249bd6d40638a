/*
 * Models one chat message and converts it between three forms: objects built by static factories
 * for outgoing text, voice, image, video and redbag messages; a compact JSON string produced by
 * getSendMessage and read back by parseMessage; and a stored JSON document read by the JSONObject
 * constructor. The factories copy the sender fields from the current account and the recipient
 * name and photo from the contacts cache, then stamp a random message id and the current time. The
 * wire format names each type with a short string through getTypeTxt and getTypeFromTxt. The
 * stored document instead carries the enum ordinal, which Type.getType decodes. The nested enums
 * give the message type, direction and delivery status.
 */
package com.zalvarex.photo.chatting;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.AccountInfo;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.contact.ECContacts;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.JSONUtil;
import com.zalvarex.photo.utils.RandomUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ECMessage {
    /**
     * Document id read from the "_id" key by the JSONObject constructor, which also copies it into
     * msgId; it stays empty for messages built by the factories or by parseMessage.
     */
    private String _id = "";
    /**
     * Numeric id changed only through setId; none of the factories or parsers here assign it.
     */
    private long id = 0;
    private String msgId = "";
    private Type type = Type.TXT;
    /**
     * Read from the "opened" key of a stored document; getSendMessage does not write it.
     */
    int opened = 0;
    /**
     * Amount carried by redbag messages; parseMessage reads it only for Type.Redbag, while
     * getSendMessage writes it for every type.
     */
    double num=0;

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public int getOpened() {

        return opened;
    }

    public double getNum() {
        return num;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Redbag target, set by createRedbagSendMessage and read back either by parseMessage for
     * Type.Redbag or from a stored document.
     */
    String targetId;
    /**
     * For IMAGE the uploaded image paths and for VIDEO a single thumbnail entry; the text and
     * voice factories leave it null.
     */
    private ArrayList<String> images;

    public String get_id() {
        return _id;
    }

    private File voiceFile;
    private String localUrl;
    private int duration;
    private String remoteUrl;
    private String fileName;
    private String thumbnailFileUrl;
    private String text;
    /**
     * Free-form extra data; the voice factory stores "ext=amr" here.
     */
    private String userData;

    String toUserId = "";
    long msgTime = 0;

    public File getVoiceFile() {
        return voiceFile;
    }

    public String getUserData() {
        return userData;
    }

    public String getUserChatId() {
        return userChatId;
    }

    public void setUserChatId(String userChatId) {
        this.userChatId = userChatId;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    /**
     * @return the id
     */
    public long getId() {
        return id;
    }

    /**
     * @return the msgId
     */
    public String getMsgId() {
        return msgId;
    }

    public String getToUserId() {
        return toUserId;
    }

    /**
     * @return the msgTime
     */
    public long getMsgTime() {
        return msgTime;
    }

    public Type getType() {
        return type;
    }

    String toUserName = "";
    String toUserPhoto = "";
    String userName = "";
    String userPhoto = "";
    String userId = "";

    private String toChatId = "";

    public String getToChatId() {
        return toChatId;
    }

    public void setToChatId(String toChatId) {
        this.toChatId = toChatId;
    }

    /**
     * Builds an outgoing text message marked SUCCESS and SEND. If toUserId is not in
     * ContactsCache, the recipient name and photo keep their empty-string defaults.
     */
    public static ECMessage createTextSendMessage(String toUserId, String toChatId, String content) {
        ECMessage msg = new ECMessage();
        msg.msgId = RandomUtil.secureRandomString();
        msg.type = Type.TXT;
        msg.msgStatus = MessageStatus.SUCCESS;

        // The sender identity is copied into the message when it is created, so later changes to
        // the account's name or photo do not alter this message.
        AccountInfo sender = AccountApi.getInstance().getAccountInfo();
        msg.userId = sender.getUserId();
        msg.userName = sender.getUserName();
        msg.userPhoto = sender.getPhoto();
        msg.userChatId = sender.getChatId();

        msg.msgTime = System.currentTimeMillis();
        msg.direction = Direction.SEND;
        msg.toUserId = toUserId;
        msg.text = content;

        ECContacts toContact = ContactsCache.getInstance().getByUserId(toUserId);
        if (toContact != null) {
            msg.toUserName = toContact.getUserName();
            msg.toUserPhoto = toContact.getPhoto();
        }
        msg.toChatId = toChatId;
        return msg;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getToUserPhoto() {
        return toUserPhoto;
    }

    public void setToUserPhoto(String toUserPhoto) {
        this.toUserPhoto = toUserPhoto;
    }

    /**
     * Builds an outgoing voice message with empty text and userData "ext=amr". The duration,
     * remote URL and audio file are left for the caller to fill through setDuration, setRemoteUrl
     * and setFile before getSendMessage serialises them.
     */
    public static ECMessage createVoiceSendMessage(String toUserId, String toChatId) {
        ECMessage msg = new ECMessage();
        msg.msgId = RandomUtil.secureRandomString();
        msg.type = Type.VOICE;
        msg.msgStatus = MessageStatus.SUCCESS;

        AccountInfo sender = AccountApi.getInstance().getAccountInfo();
        msg.userId = sender.getUserId();
        msg.userName = sender.getUserName();
        msg.userPhoto = sender.getPhoto();
        msg.userChatId = sender.getChatId();
        msg.msgTime = System.currentTimeMillis();

        msg.direction = Direction.SEND;
        msg.toUserId = toUserId;
        msg.text = "";
        msg.setUserData("ext=amr");
        msg.setMsgTime(System.currentTimeMillis());

        ECContacts toContact = ContactsCache.getInstance().getByUserId(toUserId);
        if (toContact != null) {
            msg.toUserName = toContact.getUserName();
            msg.toUserPhoto = toContact.getPhoto();
        }
        msg.toChatId = toChatId;
        return msg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Parses the wire JSON made by getSendMessage. If contentText is not a JSON object, the
     * JSONObject constructor throws before message is assigned, so the result is null and callers
     * must check for it. toUserId, toChatId and direction are not read, so they keep their
     * defaults: empty strings, SEND, and status FAILED.
     */
    public static ECMessage parseMessage(String contentText) {
        ECMessage message = null;

        try {
            JSONObject jobj = new JSONObject(contentText);
            message = new ECMessage();
            message.msgId = JSONUtil.getString(jobj, "id");
            // An unrecognised type string, or null, becomes Type.NONE.
            message.type = getTypeFromTxt(JSONUtil.getString(jobj, "type"));
            message.userId = JSONUtil.getString(jobj, "userId");
            message.userChatId = JSONUtil.getString(jobj, "userChatId");
            message.userName = JSONUtil.getString(jobj, "userName");
            message.userPhoto = JSONUtil.getString(jobj, "userPhoto");
            message.text = JSONUtil.getString(jobj, "txt");
            message.remoteUrl = JSONUtil.getString(jobj, "remoteUrl");
            // Duration is read for every type, although getSendMessage writes it only for VOICE.
            message.duration = JSONUtil.getInt(jobj, "duration");
            message.msgTime = JSONUtil.getLong(jobj, "msgTime");
            // IMAGE and VIDEO use the same encoding: a string-encoded list under "img" plus the
            // width and height.
            if (message.type == Type.IMAGE) {
                String imgs = JSONUtil.getString(jobj, "img");
                message.images = JSONUtil.getArrayStrList(imgs);
                message.width = JSONUtil.getInt(jobj, "width");
                message.height = JSONUtil.getInt(jobj, "height");
            }
            if (message.type == Type.VIDEO) {
                String imgs = JSONUtil.getString(jobj, "img");
                message.images = JSONUtil.getArrayStrList(imgs);
                message.width = JSONUtil.getInt(jobj, "width");
                message.height = JSONUtil.getInt(jobj, "height");
            }
            if (message.type == Type.Redbag) {
                message.num = JSONUtil.getDouble(jobj, "num");
                message.targetId = JSONUtil.getString(jobj, "targetId");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Serialises the message to the wire JSON that parseMessage reads. The common fields,
     * including num and targetId, are written for every type. Duration is added only for VOICE,
     * and the image list with width and height only for IMAGE and VIDEO. On a JSONException the
     * trace is printed and the fields put so far are still returned.
     */
    public String getSendMessage() {

        JSONObject jobj = new JSONObject();
        try {
            jobj.put("id", this.msgId);
            jobj.put("type", getTypeTxt(this.type));
            jobj.put("userId", getUserId());
            jobj.put("userName", getUserName());
            jobj.put("userPhoto", getUserPhoto());
            jobj.put("txt", this.text);
            jobj.put("userChatId", getUserChatId());
            jobj.put("toChatId", getToChatId());
            jobj.put("msgTime", this.msgTime);
            jobj.put("remoteUrl",remoteUrl);
            jobj.put("num", num);
            jobj.put("targetId", targetId);
            if (type == Type.TXT) {
            }
            if (type == Type.VOICE) {
                jobj.put("duration", duration);
            }
            if (type == Type.IMAGE) {
                // The image list is flattened into one string by StringUtils.toArrayStr;
                // parseMessage reads it back with JSONUtil.getArrayStrList.
                String imgstr = StringUtils.toArrayStr(getImages());
                jobj.put("img", imgstr);
                jobj.put("width", getWidth());
                jobj.put("height", getHeight());
            }
            if (type == Type.VIDEO) {
                String imgstr = StringUtils.toArrayStr(getImages());
                jobj.put("img", imgstr);
                jobj.put("width", getWidth());
                jobj.put("height", getHeight());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobj.toString();
    }

    /**
     * Maps a Type to its wire name. GroupNotice has no entry and is written as "unknown", which
     * getTypeFromTxt reads back as NONE.
     */
    private static String getTypeTxt(Type type) {
        String txt = type == Type.NONE ? "none" : type == Type.TXT ? "txt" : type == Type.VOICE ? "voice" : type == Type.FILE ? "file" : type == Type.IMAGE ? "img" : type == Type.VIDEO ? "video"
                : type == Type.Link ? "link" : type == Type.Article ? "article" : type == Type.Postion ? "position"
                        : type == Type.Redbag ? "redbag"
                        : "unknown";
        return txt;
    }

    /**
     * Inverse of getTypeTxt: "img" maps to IMAGE, "redbag" to Redbag and "position" to Postion,
     * while null or any unlisted string gives NONE. A new type has to be added to both methods for
     * the round trip to hold.
     */
    private static Type getTypeFromTxt(String typeNum) {
        Type type = typeNum == null ? Type.NONE
                : typeNum.equals("none") ? Type.NONE : typeNum.equals("txt") ? Type.TXT : typeNum.equals("voice") ? Type.VOICE : typeNum.equals("file") ? Type.FILE : typeNum.equals("img") ? Type.IMAGE : typeNum.equals("video") ? Type.VIDEO
                        : typeNum.equals("redbag") ? Type.Redbag : typeNum.equals("position") ? Type.Postion :  typeNum.equals("link") ? Type.Link
                                : typeNum.equals("article") ? Type.Article : Type.NONE;
        return type;
    }


    public void setText(String text) {
        this.text = text;
    }



    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    /**
     * 获取远程附件url
     */
    public String getRemoteUrl() {
        return this.remoteUrl;
    }

    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }

    public String getFileName() {
        return fileName;
    }


    public String getText() {
        return text;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        this.thumbnailFileUrl = thumbnailFileUrl;
    }


    public String getLocalUrl() {
        return localUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setRemoteUrl(String url) {
        this.remoteUrl = url;
    }

    public void setFile(File file) {
        this.voiceFile = file;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Keeps only the uploaded path of each entry, in list order, and takes width and height from
     * the first entry alone. For example, uploads of 800x600 and 300x300 give both paths and a
     * size of 800x600. An empty list sets images to an empty list and leaves width and height
     * unchanged.
     */
    public void setImagesInfo(ArrayList<ImgUploadInfo> imgInfoList) {
        ArrayList<String> imgs = new ArrayList<String>();
        for (ImgUploadInfo info : imgInfoList) {
            String sign = info.getSha1();
            String path = info.getUploadedPath();
            imgs.add(path);
        }

        if (imgInfoList.size() > 0) {
            ImgUploadInfo info = imgInfoList.get(0);
            int width = info.getWidth();
            int height = info.getHeight();

            setWidth(width);
            setHeight(height);
        }

        this.images = imgs;
    }

    public void setUserData(String string) {
        this.userData = string;
    }

    public ECMessage() {

    }

    /**
     * Builds a message from a stored document, which uses different keys from the wire format:
     * "text", "url", "date", "imgs" and an integer "type" holding the enum ordinal. msgId is taken
     * from "_id", and the status is always SUCCESS.
     */
    public ECMessage(JSONObject docObj) {
        _id = JSONUtil.getString(docObj, "_id");
        userId = JSONUtil.getString(docObj, "userId");
        userName = JSONUtil.getString(docObj, "userName");
        userPhoto = JSONUtil.getString(docObj, "userPhoto");
        userChatId = JSONUtil.getString(docObj, "userChatId");
        toUserId = JSONUtil.getString(docObj, "toUserId");
        toUserName = JSONUtil.getString(docObj, "toUserName");
        toUserPhoto = JSONUtil.getString(docObj, "toUserPhoto");
        toChatId = JSONUtil.getString(docObj, "toChatId");
        text = JSONUtil.getString(docObj, "text");
        remoteUrl = JSONUtil.getString(docObj, "url");
        // The type is stored as an ordinal; for example, 4 decodes to IMAGE, and values outside
        // the enum become NONE.
        int typeInt = JSONUtil.getInt(docObj, "type");
        type = Type.getType(typeInt);
        duration = JSONUtil.getInt(docObj, "duration");
        msgTime = JSONUtil.getLong(docObj, "date");
        images = JSONUtil.getArrayStrList(docObj, "imgs");
        msgId = _id;
        msgStatus = MessageStatus.SUCCESS;
        // messages written by the current user count as sent
        if (userId.equals(PreferenceUtils.getUserId())) {
            direction = Direction.SEND;
        } else {
            direction = Direction.RECEIVE;
        }
        targetId = JSONUtil.getString(docObj, "targetId");
        opened = JSONUtil.getInt(docObj, "opened");
        num = JSONUtil.getDouble(docObj, "num");
    }

    /**
     * Builds an outgoing message for uploaded images, with the type taken from t rather than
     * fixed. The images, width and height come from setImagesInfo, so the list must not be null.
     */
    public static ECMessage createImageSendMessage(Type t, String toUserId, String toChatId, String content, ArrayList<ImgUploadInfo> imgInfoList) {
        ECMessage msg = new ECMessage();
        msg.msgId = RandomUtil.secureRandomString();
        msg.type = t;
        msg.msgStatus = MessageStatus.SUCCESS;

        AccountInfo sender = AccountApi.getInstance().getAccountInfo();
        msg.userId = sender.getUserId();
        msg.userName = sender.getUserName();
        msg.userPhoto = sender.getPhoto();
        msg.userChatId = sender.getChatId();

        msg.msgTime = System.currentTimeMillis();
        msg.toUserId = toUserId;
        msg.text = content;

        msg.setImagesInfo(imgInfoList);

        msg.setDirection(Direction.SEND);

        ECContacts toContact = ContactsCache.getInstance().getByUserId(toUserId);
        if (toContact != null) {
            msg.toUserName = toContact.getUserName();
            msg.toUserPhoto = toContact.getPhoto();
        }
        msg.toChatId = toChatId;
        return msg;
    }

    /**
     * Builds an outgoing video message: the thumbnail smallimg becomes the only images entry and
     * filePath goes into remoteUrl. Width and height stay 0 unless set afterwards, yet
     * getSendMessage writes them for VIDEO.
     */
    public static ECMessage createVideoSendMessage(String toUserId,
                                                   String toChatId, String text, String filePath, String smallimg) {
        ECMessage msg = new ECMessage();
        msg.msgId = RandomUtil.secureRandomString();
        msg.type = Type.VIDEO;
        msg.msgStatus = MessageStatus.SUCCESS;

        AccountInfo sender = AccountApi.getInstance().getAccountInfo();
        msg.userId = sender.getUserId();
        msg.userName = sender.getUserName();
        msg.userPhoto = sender.getPhoto();
        msg.userChatId = sender.getChatId();

        msg.msgTime = System.currentTimeMillis();
        msg.toUserId = toUserId;
        msg.text = text;
        msg.images = new ArrayList<String>();
        msg.images.add(smallimg);
        msg.remoteUrl = filePath;
        msg.setDirection(Direction.SEND);

        ECContacts toContact = ContactsCache.getInstance().getByUserId(toUserId);
        if (toContact != null) {
            msg.toUserName = toContact.getUserName();
            msg.toUserPhoto = toContact.getPhoto();
        }
        msg.toChatId = toChatId;
        return msg;
    }



    // 创建发送消息
    public static ECMessage createRedbagSendMessage(String toUserId,
                                                    String toChatId, String text, double num, String targetId) {
        ECMessage msg = new ECMessage();
        msg.msgId = RandomUtil.secureRandomString();
        msg.type = Type.Redbag;
        msg.msgStatus = MessageStatus.SUCCESS;
        msg.targetId = targetId;
        msg.num = num;
        AccountInfo sender = AccountApi.getInstance().getAccountInfo();
        msg.userId = sender.getUserId();
        msg.userName = sender.getUserName();
        msg.userPhoto = sender.getPhoto();
        msg.userChatId = sender.getChatId();

        msg.msgTime = System.currentTimeMillis();
        msg.toUserId = toUserId;
        msg.text = text;
        msg.images = new ArrayList<String>();
        msg.remoteUrl = "";
        msg.setDirection(Direction.SEND);

        ECContacts toContact = ContactsCache.getInstance().getByUserId(toUserId);
        if (toContact != null) {
            msg.toUserName = toContact.getUserName();
            msg.toUserPhoto = toContact.getPhoto();
        }
        msg.toChatId = toChatId;
        return msg;
    }

    /**
     * Creates a bare message of the given type with every other field at its default, including
     * status FAILED and direction SEND.
     */
    public static ECMessage createECMessage(Type type) {
        ECMessage msg = new ECMessage();
        msg.setType(type);

        return msg;
    }


    /**
     * 消息类型
     */
    public static enum Type {
        /**
         * 空消息
         */
        NONE,
        /**
         * 文本信息
         */
        TXT,
        /**
         * 语音留言
         */
        VOICE,
        /**
         * 附件
         */
        FILE,
        /**
         * 图片文件
         */
        IMAGE,
        /**
         * 视频文件
         */
        VIDEO,
        /**
         * 包裹
         */
        Redbag,
        Postion,
        Link,
        Article,
        GroupNotice//群公告
        ;

        /**
         * Returns a localised label for media-like types from the app's string resources; NONE,
         * TXT and GroupNotice give an empty string.
         */
        public static String getTypeDesc(Type t) {
            return t == VOICE ? MainApp.getInstance().getApplicationContext().getString(R.string.app_voice) :
                    t == FILE ? MainApp.getInstance().getApplicationContext().getString(R.string.app_file) :
                            t == IMAGE ? MainApp.getInstance().getApplicationContext().getString(R.string.app_pic) :
                                    t == VIDEO ? MainApp.getInstance().getApplicationContext().getString(R.string.app_video) :
                                            t == Redbag ? MainApp.getInstance().getApplicationContext().getString(R.string.app_redbag) :
                                                    t == Link ? MainApp.getInstance().getApplicationContext().getString(R.string.app_link) :
                                                            t == Postion ? MainApp.getInstance().getApplicationContext().getString(R.string.app_position) :
                                                                    t == Article ? MainApp.getInstance().getApplicationContext().getString(R.string.app_article) : "";
        }

        /**
         * Decodes a stored ordinal. Stored values are positions in declaration order, from NONE at
         * 0 to GroupNotice at 10, so 6 is Redbag. Reordering or inserting constants therefore
         * changes what existing documents decode to. Out-of-range values give NONE.
         */
        public static Type getType(int msgType) {

            return
                    msgType == NONE.ordinal() ? NONE :
                            msgType == TXT.ordinal() ? TXT :
                                    msgType == VOICE.ordinal() ? VOICE :
                                            msgType == FILE.ordinal() ? FILE :
                                                    msgType == IMAGE.ordinal() ? IMAGE :
                                                            msgType == VIDEO.ordinal() ? VIDEO :
                                                                    msgType == Redbag.ordinal() ? Redbag :
                                                                            msgType == Postion.ordinal() ? Postion :
                                                                                    msgType == Link.ordinal() ? Link :
                                                                                            msgType == Article.ordinal() ? Article :
                                                                                                    msgType == GroupNotice.ordinal() ? GroupNotice :
                                                                                                            NONE;
        }
    }

    /**
     * 消息方向
     */
    public static enum Direction {
        /**
         * 发送
         */
        SEND,
        /**
         * 接收
         */
        RECEIVE,
        /**
         * 草稿
         */
        DRAFT;
    }

    /**
     * 消息状态
     */
    public static enum MessageStatus {
        /**
         * 失败
         */
        FAILED,
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 处理中
         */
        SENDING,
        /**
         * 未读
         */
        RECEIVE;
    }

    /**
     * Sender's chat id, set from the account by the factories and from "userChatId" by both
     * parsers.
     */
    private String userChatId;
    /**
     * Image dimensions, which stay 0 unless an image or video payload, setImagesInfo or a setter
     * supplies them.
     */
    int width = 0;
    int height = 0;

    /**
     * The no-arg constructor, createECMessage and parseMessage keep this default; the factories
     * and the document constructor set it explicitly.
     */
    private Direction direction = Direction.SEND;

    /**
     * Stays FAILED until a factory or the document constructor sets SUCCESS; parseMessage and
     * createECMessage leave it FAILED.
     */
    private MessageStatus msgStatus = MessageStatus.FAILED;

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

}
