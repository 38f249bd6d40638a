/*
 * Wraps the app's account, upload, circle and contact server endpoints behind one shared
 * AccountApi object. Each request method builds a list of form fields and passes it, with a fixed
 * HTTPS URL and a listener, to one of the Http*Task helpers; most also prepend the userId and
 * accessKey read from PreferenceUtils. login and login2 wrap the caller's listener so that an
 * Api_OK reply first sets accountLogined, adds the user to UsersCache and stores the returned
 * account fields through PreferenceUtils. userInfo caches the fetched user in the same way, and
 * setLogout blanks the stored userId and accessKey and resets the flag.
 */
package com.zalvarex.photo.api;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.contact.UsersCache;
import com.zalvarex.photo.http.HttpBytesUploadTask;
import com.zalvarex.photo.http.HttpFileUploadTask;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.HttpUploadTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.http.OnUploadTaskHandler;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.social.open.QQLoginRet;
import com.zalvarex.photo.utils.GeoUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers get the shared instance from getInstance, so the accountLogined flag is the same for all
 * of them.
 */
public class AccountApi {
	
	/**
	 * Stays null until the first getInstance call creates the instance.
	 */
	private static AccountApi mInstance = null;
	
	/**
	 * Host and port are copied from ServerConfig when the class initializes, and the URL fields
	 * below are built at that same moment. Changing either value later does not rebuild those
	 * URLs; only getUserPhotoUrl concatenates at call time.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT= ServerConfig.API_PORT;

    static String URL_LOGIN = "https://" + API_HOST + ":" + API_PORT + "/api/login";
    static String URL_LOGIN_QQ = "https://" + API_HOST + ":" + API_PORT + "/api/login/qq";
    /**
     * Used by qq_bind, which sends caller-supplied credentials. URL_Account_Bind_QQ below is used
     * with the stored userId and accessKey instead.
     */
    static String URL_QQ_Bind = "https://" + API_HOST + ":" + API_PORT + "/api/login/qq/bind";
    
    static String URL_Account_Bind_QQ = "https://"+API_HOST+":"+API_PORT+"/api/account/bind/qq";
    
    static String URL_LOGIN2 = "https://"+API_HOST+":"+API_PORT+"/api/login2";

    static String URL_LOGINED = "https://"+API_HOST+":"+API_PORT+"/api/logined";
    
    static String URL_REGIST = "https://"+API_HOST+":"+API_PORT+"/api/regist";
    
    static String URL_Upload_Avatar = "https://"+API_HOST+":"+API_PORT+"/api/avatar/upload";

    static String URL_Account_Info = "https://"+API_HOST+":"+API_PORT+"/api/account/info";
    static String URL_User_Info = "https://"+API_HOST+":"+API_PORT+"/api/user/info";
    
    static String URL_Account_Sign = "https://"+API_HOST+":"+API_PORT+"/api/account/sign";
    static String URL_Account_Name = "https://"+API_HOST+":"+API_PORT+"/api/account/name";
    static String URL_Account_Phone = "https://" + API_HOST + ":" + API_PORT + "/api/account/phone";
    
	/**
	 * Shared by uploadUserFile, uploadFileStream and uploadFileBytes; only the upload task and the
	 * body source differ among them.
	 */
	static String URL_Upload_File = "https://"+API_HOST+":"+API_PORT+"/api/file/upload";
	
	/**
	 * Target of both circlePublish overloads and of videoPost.
	 */
	static String URL_Circle_Publish = "https://" + API_HOST + ":" + API_PORT + "/api/circle/publish";
	
	static String URL_Circle_Reply = "https://" + API_HOST + ":" + API_PORT + "/api/circle/reply";
	
	static String URL_Photo_Upload = "https://" + API_HOST + ":" + API_PORT + "/api/account/photo/upload";
	
	static String URL_File_Uploaded = "https://" + API_HOST + ":" + API_PORT + "/api/file/uploaded";

	static String URL_Circle_Delete = "https://" + API_HOST + ":" + API_PORT + "/api/circle/delete";

	static String URL_Share_Comment = "https://" + API_HOST + ":" + API_PORT + "/api/circle/comment";
	static String URL_Share_Comment_Remove = "https://" + API_HOST + ":" + API_PORT + "/api/circle/comment/remove";

	static String URL_Upload_Contact = "https://" + API_HOST + ":" + API_PORT + "/api/contact/upload";
	static String URL_Contact_Add = "https://" + API_HOST + ":" + API_PORT + "/api/contact/add";
	static String URL_Contact_List = "https://" + API_HOST + ":" + API_PORT + "/api/contact/list";
	
	/**
	 * Set true only inside the Api_OK branches of login and login2, and false by setLogout. It
	 * lives in memory only, so it starts false in a new process even if PreferenceUtils still
	 * holds credentials.
	 */
	boolean accountLogined = false;

	/**
	 * Protected rather than public, so instances normally come from getInstance; same-package code
	 * and subclasses can still construct one.
	 */
	protected AccountApi() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static AccountApi getInstance() {
		if (mInstance == null) {
			mInstance = new AccountApi();
		}

		return mInstance;
	}

	public void init() {
		
	}
	
	
	/**
	 * Posts userId and the password to URL_LOGIN through a wrapper listener. The wrapper parses
	 * the reply before anything else, so the caller's listener runs only after a successful login
	 * has updated the flag, the cache and the stored account info.
	 */
	public void login(final String userId, final String userPwd, final OnTaskCompleted listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("userPwd", userPwd));

		HttpPostTask.execute(new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				// parseRet can yield null, which is checked below. A null or non-OK result skips
				// every side effect, but the caller is still notified.
				JSONLoginRet jret = JSONLoginRet.parseRet(result);
				if (jret != null) {
					if (jret.status == StatusCode.Api_OK) {
						accountLogined = true;

						// The cache entry is keyed by the userId the caller passed, not one from
						// the reply; the photo and name come from the server.
						ListItemUser userItem = new ListItemUser();
						userItem.setUserId(userId);
						userItem.setImg(jret.photo);
						userItem.setName(jret.name);
						UsersCache.getInstance().addUser(userItem);

						// Stores the server-issued accessKey with the chat id, chat password,
						// name, photo and uploadId. The later request methods read userId and
						// accessKey back through PreferenceUtils getters.
						PreferenceUtils.setAccountInfo(userId, jret.accessKey, jret.chatId,
								jret.chatPwd, jret.name, jret.photo, jret.uploadId);
					}
				}

				// A null listener is allowed. The raw response string is forwarded, not the parsed
				// JSONLoginRet.
				if (listener != null) {
					listener.onTaskCompleted(result);
				}
			}
			
		}, params, URL_LOGIN);
	}

	/**
	 * Copies the six QQLoginRet fields unchanged into the form and posts them to URL_LOGIN_QQ. Its
	 * wrapper parses the reply but, unlike login, changes no local state before calling the
	 * listener.
	 */
	public void login_qq(final QQLoginRet ret, final OnTaskCompleted listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("pf", ret.getPf()));
        params.add(new NameValuePair("expires_in", ret.getExpires_in()));
        params.add(new NameValuePair("pay_token", ret.getPay_token()));
        params.add(new NameValuePair("openid", ret.getOpenid()));
        params.add(new NameValuePair("pfkey", ret.getPfkey()));
        params.add(new NameValuePair("access_token", ret.getAccess_token()));

		HttpPostTask.execute(new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				JSONLoginRet jret = JSONLoginRet.parseRet(result);
				if (jret != null) {
					if (jret.status == StatusCode.Api_OK) {
					}
				}
				
				if (listener != null) {
					listener.onTaskCompleted(result);
				}
			}
			
		}, params, URL_LOGIN_QQ);
	}
	
	/**
	 * Sends the stored userId and accessKey first, then the same six QQ fields login_qq sends. The
	 * caller's listener is passed straight to HttpPostTask, so nothing is parsed or cached here.
	 */
	public void account_bind_qq(final QQLoginRet ret, final OnTaskCompleted listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		params.add(new NameValuePair("userId", userId));
		params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("pf", ret.getPf()));
        params.add(new NameValuePair("expires_in", ret.getExpires_in()));
        params.add(new NameValuePair("pay_token", ret.getPay_token()));
        params.add(new NameValuePair("openid", ret.getOpenid()));
        params.add(new NameValuePair("pfkey", ret.getPfkey()));
        params.add(new NameValuePair("access_token", ret.getAccess_token()));

		HttpPostTask.execute(listener, params, URL_Account_Bind_QQ);
	}
	
	/**
	 * Authenticates with a stored accessKey instead of a password. On Api_OK it does the same
	 * caching and storing as login, except that the flag is set after the cache update.
	 */
	public void login2(final String userId, final String accessKey, final OnTaskCompleted listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

		HttpPostTask.execute(new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				JSONLoginRet jret = JSONLoginRet.parseRet(result);
				if (jret != null) {
					if (jret.status == StatusCode.Api_OK) {
						ListItemUser userItem = new ListItemUser();
						userItem.setUserId(userId);
						userItem.setImg(jret.photo);
						userItem.setName(jret.name);
						UsersCache.getInstance().addUser(userItem);
						
						accountLogined = true;

						// Stores jret.accessKey from the reply, not the accessKey argument that
						// was sent.
						PreferenceUtils.setAccountInfo(userId, jret.accessKey, jret.chatId,
								jret.chatPwd, jret.name, jret.photo, jret.uploadId);
					}
				}

				if (listener != null) {
					listener.onTaskCompleted(result);
				}
			}
			
		}, params, URL_LOGIN2);
	}

	/**
	 * Posts userId and accessKey to URL_LOGINED and hands the listener over directly. Unlike
	 * login2, it does not touch accountLogined, UsersCache or the stored preferences.
	 */
	public void logined(final String userId, final String accessKey, final OnTaskCompleted listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

		HttpPostTask.execute(listener, params, URL_LOGINED);
	}
	
	/**
	 * The captcha key and value go out under the field names verifyKey and verifyValue. rePwd is
	 * forwarded as it is, with no local comparison to userPwd.
	 */
	public void regist(final String userId, final String userPwd, final String rePwd,
			final String captchaKey, final String captchaVal,
			final OnTaskCompleted listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("userPwd", userPwd));
        params.add(new NameValuePair("rePwd", rePwd));
        params.add(new NameValuePair("verifyKey", captchaKey));
        params.add(new NameValuePair("verifyValue", captchaVal));

		HttpPostTask.execute(listener, params, URL_REGIST);
	}
	
	/**
	 * Sends a caller-supplied userId and both password fields together with a QQ openid and token.
	 * The QQ fields use the same openid and access_token names as login_qq, but nothing is read
	 * from PreferenceUtils.
	 */
	public void qq_bind(final String userId, final String userPwd, final String rePwd,
			final String openId, final String accessToken,
			final OnTaskCompleted listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("userPwd", userPwd));
        params.add(new NameValuePair("rePwd", rePwd));
        params.add(new NameValuePair("openid", openId));
        params.add(new NameValuePair("access_token", accessToken));

		HttpPostTask.execute(listener, params, URL_QQ_Bind);
	}

	/**
	 * Sends the file through HttpFileUploadTask to the avatar endpoint, with the stored userId and
	 * accessKey as extra fields. uploadUserFile below matches it except for the URL.
	 */
	public void uploadUserPhoto(final File file, final OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

		HttpFileUploadTask.execute(listener, params, file, URL_Upload_Avatar);
	}

	public void uploadUserFile(final File file, final OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

		HttpFileUploadTask.execute(listener, params, file, URL_Upload_File);
	}

	/**
	 * Same fields and endpoint as uploadUserFile, but the body is an InputStream handed to
	 * HttpUploadTask.
	 */
	public void uploadFileStream(final InputStream stream, final OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

		HttpUploadTask.execute(listener, params, stream, URL_Upload_File);
	}

	/**
	 * Byte-array variant. It takes an OnUploadTaskHandler rather than OnTaskCompleted, the only
	 * request method here with a different listener type.
	 */
	public void uploadFileBytes(final byte[] bytes, final OnUploadTaskHandler listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

		HttpBytesUploadTask.execute(listener, params, bytes, URL_Upload_File);
	}

	/**
	 * The caller supplies the sha1 string; this method only forwards it with the stored
	 * credentials to URL_File_Uploaded and returns the raw reply to the listener.
	 */
	public void isFileUploaded(String sha1, final OnTaskCompleted listener) {

		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("sha1", sha1));

		HttpPostTask.execute(listener, params, URL_File_Uploaded);
	}
	
	public String getUserPhotoUrl() {
		String userId = PreferenceUtils.getUserId();
		String url = "https://" + API_HOST + ":" + API_PORT + "/user/avatar/" + userId;
		
		return url;
	}
	
	/**
	 * Same URL scheme for any given userId, with no lookup or request.
	 */
	public String getUserPhotoUrl(String userId) {
		String url = "https://" + API_HOST + ":" + API_PORT + "/user/avatar/" + userId;
		
		return url;
	}
	
	/**
	 * Requests the stored account's details and passes the reply straight to the listener, without
	 * caching it the way userInfo does.
	 */
	public void accountInfo(final OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

		HttpPostTask.execute(listener, params, URL_Account_Info);
	}
	
	/**
	 * Looks up a user by id without sending accessKey. The wrapper caches the parsed user before
	 * notifying the listener.
	 */
	public void userInfo(final String userId, final OnTaskCompleted listener) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        HttpPostTask.execute(new OnTaskCompleted(){
			@Override
			public void onTaskCompleted(String result) {
				// Unlike login, no status is checked before caching; the entry is built from
				// whatever fields the JSONUserInfo constructor extracts.
				JSONUserInfo info = new JSONUserInfo(result);
				
				// This local userId shadows the parameter, so the cached entry carries the id from
				// the reply, not the id requested.
				String userId = info.getUserId();
				String userName = info.getName();
				String userPhoto = info.getPhoto();
				String nick = info.getNick();
				String chatId = info.getChatId();
				
				ListItemUser tuser = new ListItemUser();
				tuser.setUserId(userId);
				tuser.setName(userName);
				tuser.setNick(nick);
				tuser.setImg(userPhoto);
				tuser.setChatId(chatId);
				UsersCache.getInstance().addUser(tuser);
				
				if (listener != null) {
					listener.onTaskCompleted(result);
				}
			}
        	
        }, params, URL_User_Info);
	}
	
	/**
	 * setSign, setPhone and setName share one shape, stored credentials plus a single value field;
	 * only the endpoint selects which property the server updates.
	 */
	public void setSign(String value, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

        params.add(new NameValuePair("value", value));

		HttpPostTask.execute(listener, params, URL_Account_Sign);
	}

	public void setPhone(String value, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

        params.add(new NameValuePair("value", value));

		HttpPostTask.execute(listener, params, URL_Account_Phone);
	}

	public void setName(String value, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

        params.add(new NameValuePair("value", value));

		HttpPostTask.execute(listener, params, URL_Account_Name);
	}
	
	/**
	 * Location overload. The text argument is sent under the name title, and lat and lng go both
	 * as String.valueOf text and combined through GeoUtil into pos. Tags are flattened into one
	 * string by StringUtils.toArrayStr; for lat 31.5, the lat field is "31.5".
	 */
	public void circlePublish(String city, String circleId, String parentId, String text, String img, ArrayList<String> tags, 
			double lat, double lng, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("title", text));
        params.add(new NameValuePair("city", city));
        params.add(new NameValuePair("img", img));
        params.add(new NameValuePair("lat", String.valueOf(lat)));
        params.add(new NameValuePair("lng", String.valueOf(lng)));
        params.add(new NameValuePair("pos", GeoUtil.getLatLngString(lat, lng)));
        params.add(new NameValuePair("parentId", parentId));
        params.add(new NameValuePair("circleId", circleId));
        
        String tagstr = StringUtils.toArrayStr(tags);
        params.add(new NameValuePair("tags", tagstr));

		HttpPostTask.execute(listener, params, URL_Circle_Publish);
	}

	/**
	 * Overload without coordinates. Title and text go as separate fields, pos is sent as an empty
	 * string, a video field is added, and no city is sent.
	 */
	public void circlePublish(String circleId, String parentId, String title, String text, String img, String video, ArrayList<String> tags,
			OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("title", title));
        params.add(new NameValuePair("text", text));
        params.add(new NameValuePair("img", img));
        params.add(new NameValuePair("pos", ""));
        params.add(new NameValuePair("parentId", parentId));
        params.add(new NameValuePair("circleId", circleId));
        params.add(new NameValuePair("video", video));
        
        String tagstr = StringUtils.toArrayStr(tags);
        params.add(new NameValuePair("tags", tagstr));

		HttpPostTask.execute(listener, params, URL_Circle_Publish);
	}

	/**
	 * Sends the same fields as the second circlePublish plus videoChannelId and city, to the same
	 * URL_Circle_Publish endpoint.
	 */
	public void videoPost(String city, String videoChannelId, String circleId, String parentId, String title, String text, 
			String img, String video, ArrayList<String> tags,
			OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("title", title));
        params.add(new NameValuePair("text", text));
        params.add(new NameValuePair("img", img));
        params.add(new NameValuePair("pos", ""));
        params.add(new NameValuePair("videoChannelId", videoChannelId));
        params.add(new NameValuePair("parentId", parentId));
        params.add(new NameValuePair("circleId", circleId));
        params.add(new NameValuePair("video", video));
        params.add(new NameValuePair("city", city));
        
        String tagstr = StringUtils.toArrayStr(tags);
        params.add(new NameValuePair("tags", tagstr));

		HttpPostTask.execute(listener, params, URL_Circle_Publish);
	}

	/**
	 * As in the location overload of circlePublish, the text argument travels under the name
	 * title, and pos is sent as an empty string.
	 */
	public void circleReply(String id, String text, String img, 
			OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("title", text));
        params.add(new NameValuePair("img", img));
        params.add(new NameValuePair("pos", ""));
        params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Circle_Reply);
	}
	
	/**
	 * Posts an img string with the stored credentials to URL_Photo_Upload; no file content is sent
	 * by this method.
	 */
	public void uploadPhoto(String img, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("img", img));

		HttpPostTask.execute(listener, params, URL_Photo_Upload);
	}
	
	/**
	 * Posts the id with the stored credentials to URL_Circle_Delete; the reply goes straight to
	 * the listener.
	 */
	public void shareDelete(String id, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("id", id));

		HttpPostTask.execute(listener, params, URL_Circle_Delete);
		
	}
	
	/**
	 * type is sent as decimal text built with "" + type, so 2 becomes "2"; target is passed
	 * through unchanged.
	 */
	public void shareComment(String id, String text, int type, String target, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("text", text));
        params.add(new NameValuePair("type", "" + type));
        params.add(new NameValuePair("target", target));

		HttpPostTask.execute(listener, params, URL_Share_Comment);
	}

	/**
	 * Here pos is an int turned into decimal text, so 3 becomes "3", unlike the publish methods
	 * where pos is a string.
	 */
	public void removeComment(String id, int pos, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("pos", "" + pos));

		HttpPostTask.execute(listener, params, URL_Share_Comment_Remove);
	}

	/**
	 * contacts arrives as one already-built string and is sent as a single field, with no
	 * formatting here.
	 */
	public void uploadUserContacts(String contacts, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("contacts", contacts));

		HttpPostTask.execute(listener, params, URL_Upload_Contact);
	}

	/**
	 * Sends one name and number pair with the stored credentials to URL_Contact_Add.
	 */
	public void addContact(String phoneName, String phoneNumber, OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));
        params.add(new NameValuePair("phoneName", phoneName));
        params.add(new NameValuePair("phoneNumber", phoneNumber));

		HttpPostTask.execute(listener, params, URL_Contact_Add);
	}
	
	/**
	 * Reflects only the login, login2 and setLogout calls made in this process, not whether
	 * PreferenceUtils holds a key.
	 */
	public boolean isAccountLogined() {
		return accountLogined;
	}
	
	/**
	 * Requests the contact list with the stored credentials; the reply is passed to the listener
	 * without caching.
	 */
	public void getContacts(OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("userId", userId));
        params.add(new NameValuePair("accessKey", accessKey));

		HttpPostTask.execute(listener, params, URL_Contact_List);
	}
	
	/**
	 * Writes empty strings as the stored userId and accessKey and clears the flag. No request is
	 * sent to the server.
	 */
	public void setLogout() {
		PreferenceUtils.setUserId("");
		PreferenceUtils.setAccessKey("");
		accountLogined = false;
	}
	
	/**
	 * Returns what PreferenceUtils.getAccountInfo yields; no network call is made.
	 */
	public AccountInfo getAccountInfo() {
		return PreferenceUtils.getAccountInfo();
	}
	
	/**
	 * Changes only the locally stored photo value through PreferenceUtils; nothing is sent to the
	 * server.
	 */
	public void setAccountPhoto(String photo) {
		PreferenceUtils.setUserPhoto(photo);
	}

}
