/*
 * Binds the shared parts of a chat list row. buildChattingBaseData first lets the subclass fill
 * its own views through buildChattingData, then loads the sender avatar from the message, then
 * makes the avatar open ContactDetailActivity for that sender. Subclasses supply the layout, the
 * view type and the context-menu behavior. The static helpers give them common handling of the
 * send-status icon and the display name. The row type given to the constructor is kept in
 * mRowType, which subclasses pass to the view holders they create.
 */
package com.zalvarex.photo.chatting.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.AccountInfo;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.holder.BaseHolder;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.contact.ContactsCache;
import com.zalvarex.photo.contact.ECContacts;
import com.zalvarex.photo.module.users.ContactDetailActivity;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.LogUtil;

import java.util.HashMap;

public abstract class BaseChattingRow implements IChattingRow {
    public static final String TAG = LogUtil.getLogUtilsTag(BaseChattingRow.class);
    private HashMap<String, String> hashMap = new HashMap<String, String>();

    /**
     * Receives click and long-click callbacks for a message; it is set through
     * setOnItemClickHandler and kept for subclasses to read.
     */
    protected ItemClickHandler itemClickHandler;

    public void setOnItemClickHandler(ItemClickHandler itemClickHandler) {
        this.itemClickHandler = itemClickHandler;
    }

    /**
     * View type handed to the constructor; it is package-visible so subclasses can build their
     * holders with it.
     */
    int mRowType;

    public BaseChattingRow(int type) {
        mRowType = type;
    }

    /**
     * Only outgoing messages are handled; a null message or one whose direction is not SEND
     * returns before any view is touched. FAILED shows the resend drawable, while SUCCESS, RECEIVE
     * and SENDING clear and hide the icon. Any other status is only logged and leaves the icon as
     * it was. The icon then always gets a fresh ViewHolderTag with the message and position, plus
     * the click listener, so a tap on it can find its message even in a recycled view.
     */
    protected static void getMsgStateResId(int position, BaseHolder holder, ECMessage detail, View.OnClickListener onClickListener, View.OnLongClickListener onLongClickListener) {
        if (detail == null || detail.getDirection() != ECMessage.Direction.SEND)
            return;

        ECMessage.MessageStatus msgStatus = detail.getMsgStatus();

        if (msgStatus == ECMessage.MessageStatus.FAILED) {
            holder.getUploadState().setImageResource(R.drawable.msg_state_failed_resend);
            holder.getUploadState().setVisibility(View.VISIBLE);
        }
        else if (msgStatus == ECMessage.MessageStatus.SUCCESS || msgStatus == ECMessage.MessageStatus.RECEIVE) {
            holder.getUploadState().setImageResource(0);
            holder.getUploadState().setVisibility(View.GONE);
        } else if (msgStatus == ECMessage.MessageStatus.SENDING) {
            holder.getUploadState().setImageResource(0);
            holder.getUploadState().setVisibility(View.GONE);
        } else
            LogUtil.d(TAG, "getMsgStateResId: not found this state");

        ViewHolderTag tag = ViewHolderTag.createTag(detail, 4, position);

        holder.getUploadState().setTag(tag);
        holder.getUploadState().setOnClickListener(onClickListener);
    }

    /**
     * Hides the sender-name view when the name is null or empty, and otherwise shows it with the
     * text; a missing holder or name view is ignored.
     */
    public static void setDisplayName(BaseHolder baseHolder, String name) {
        if (baseHolder == null || baseHolder.getChattingUser() == null)
            return;

        if (TextUtils.isEmpty(name)) {
            baseHolder.getChattingUser().setVisibility(View.GONE);
        } else {
            baseHolder.getChattingUser().setText(name);
            baseHolder.getChattingUser().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters: subclass content first, then the avatar image, then its click listener, all
     * on the same holder.
     */
    @Override
    public void buildChattingBaseData(Context context, BaseHolder baseHolder, ECMessage detail, int position) {
        buildChattingData(context, baseHolder, detail, position);
        setContactPhoto(baseHolder, detail);
        setContactPhotoClickListener(context, baseHolder, detail);
    }

    /**
     * Each bind replaces the avatar listener, so a recycled view opens the detail screen for the
     * message it shows now rather than the one it showed before.
     */
    private void setContactPhotoClickListener(final Context context, BaseHolder baseHolder, final ECMessage detail) {
        if (baseHolder.getChattingAvatar() == null || detail == null)
            return;

        baseHolder.getChattingAvatar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPhotoClick(context, detail);
            }
        });
    }

    /**
     * An empty photo string falls back to the default avatar address from ServerConfig; any other
     * value is passed to Glide as the image address.
     */
    private void setContactPhoto(BaseHolder baseHolder, ECMessage detail) {
        if (baseHolder == null || baseHolder.getChattingAvatar() == null)
            return;

        if (detail == null)
            return;

        if (detail.getUserPhoto().equals("")) {
            GlideUtil.displayImage(ServerConfig.getUserAvatarDefault(), baseHolder.getChattingAvatar());
        } else {
            GlideUtil.displayImage(detail.getUserPhoto(), baseHolder.getChattingAvatar());
        }
    }

    /**
     * Chooses an avatar by user id. For the signed-in account it uses that account's photo when it
     * starts with "http", and otherwise the unknown-user avatar. For other users it reads the
     * contact cache and only loads photo addresses starting with "http". Any exception raised
     * along the way is caught and dropped.
     */
    private void setContactPhoto1(BaseHolder baseHolder, ECMessage detail) {
        ImageView viewPhoto = baseHolder.getChattingAvatar();

        try {
            if (viewPhoto != null) {
                String chatterId = detail.getUserId();
                if (!TextUtils.isEmpty(chatterId)) {

                    String addr = "";
                    AccountInfo userInfo = AccountApi.getInstance().getAccountInfo();

                    if (userInfo.getUserId().equals(chatterId)) {
                        addr = userInfo.getPhoto();
                        if (addr != null && addr.indexOf("http") == 0)
                            GlideUtil.displayImage(addr, baseHolder.getChattingAvatar());
                        else
                            GlideUtil.displayImage(ServerConfig.getUserAvatarUnknown(), baseHolder.getChattingAvatar());
                    } else {
                        ECContacts user = ContactsCache.getInstance().getByUserId(chatterId);

                        if (user != null) {
                            addr = user.getPhoto();
                            if (addr != null && addr.indexOf("http") == 0)
                                GlideUtil.displayImage(addr, baseHolder.getChattingAvatar());
                        } else {

							if (addr != null && addr.indexOf("http") == 0)
								GlideUtil.displayImage(addr, baseHolder.getChattingAvatar());
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // 点击头像
    private void onPhotoClick(Context context, ECMessage detail) {
        String chatterId = detail.getUserId();
        String chatterName = detail.getUserName();
        String chatterPhoto = detail.getUserPhoto();

        // The chat id is passed as an empty string, so the detail screen gets only the user id,
        // name and photo taken from the message.
        startDetailActivity(context, "", chatterId, chatterName, chatterPhoto);
    }

    /**
     * The extra keys are plain strings, so the receiving activity has to read them under exactly
     * these names.
     */
    private void startDetailActivity(Context contenx, String contact_chatId, String contact_userId, String contact_userName, String contact_photoURL) {
        Intent intent = new Intent(contenx, ContactDetailActivity.class);
        intent.putExtra("UserId", contact_userId);
        intent.putExtra("UserName", contact_userName);
        intent.putExtra("UserPhoto", contact_photoURL);
        intent.putExtra("ChatId", contact_chatId);
        contenx.startActivity(intent);
    }

    // 设置聊天内容
    protected abstract void buildChattingData(Context context, BaseHolder holder, ECMessage detail, int position);

    /**
     * Lets a row add context-menu entries; every row in this package returns false without adding
     * any.
     */
    public abstract boolean onCreateRowContextMenu(ContextMenu menu, View view, ECMessage detail);

    /**
     * Callbacks for long click and click on a message.
     */
    public interface ItemClickHandler {
        public void OnLongClick(ECMessage detail);

        public void OnClick(ECMessage detail);
    }
}
