/*
 * Sends POST requests to the server's goods and album endpoints. Each method builds a list of
 * NameValuePair form fields and passes it, with one of the URL constants, to HttpPostTask.execute.
 * HttpPostTask.execute hands the response string to the given OnTaskCompleted. Methods that act
 * for the signed-in user add userId and accessKey, read from PreferenceUtils at call time. The
 * others send only their arguments, including a caller-supplied userId when listing another user's
 * items. The class keeps no per-request state, and callers reach it through the single instance
 * returned by getInstance.
 */
package com.zalvarex.photo.discover.goods;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsApi {
	private static GoodsApi mInstance= null;
	
	/**
	 * These are declared before the URL fields, so they already hold ServerConfig's values when
	 * the URL strings are concatenated during class initialization. Assigning them later does not
	 * change URLs that were already built.
	 */
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;
	
	
	/**
	 * Every endpoint uses https on the configured host and port, with a path under /api/goods.
	 */
	public static String URL_Query = "https://"+API_HOST+":"+API_PORT+"/api/goods/query";	
	public static String URL_GOODS_Album_Detail_Query = "https://"+API_HOST+":"+API_PORT+"/api/goods/album/detail/query";	
	public static String URL_GOODS_Album_Detail_Private_Query = "https://"+API_HOST+":"+API_PORT+"/api/goods/album/detail/private/query";	
	public static String URL_Search = "https://"+API_HOST+":"+API_PORT+"/api/goods/search";

	public static String URL_My = "https://"+API_HOST+":"+API_PORT+"/api/goods/my";
		
	public static String URL_GOODS_User = "https://"+API_HOST+":"+API_PORT+"/api/goods/user";
	public static String URL_GOODS_Upload = "https://"+API_HOST+":"+API_PORT+"/api/goods/upload";
	public static String URL_GOODS_Uploads = "https://"+API_HOST+":"+API_PORT+"/api/goods/uploads";	
	
	public static String URL_My_Album = "https://"+API_HOST+":"+API_PORT+"/api/goods/album/my";    
	public static String URL_My_Album_Pub = "https://"+API_HOST+":"+API_PORT+"/api/goods/album/my/pub";	
	
	public static String URL_User_Album_Pub = "https://"+API_HOST+":"+API_PORT+"/api/goods/album/user/pub";
	
	public static String URL_Recent_Album_Pub = "https://"+API_HOST+":"+API_PORT+"/api/goods/album/recent/pub";
	
	public static String URL_My_Album_Private = "https://"+API_HOST+":"+API_PORT+"/api/goods/album/my/private";	
	public static String URL_My_Private = "https://"+API_HOST+":"+API_PORT+"/api/goods/my/private";	
	
	public static String URL_GOODS_Album_Create = "https://"+API_HOST+":"+API_PORT+"/api/goods/album/create";
	public static String URL_Get_Detail = "https://"+API_HOST+":"+API_PORT+"/api/goods/detail";
	
	public static String URL_Delete = "https://"+API_HOST+":"+API_PORT+"/api/goods/delete";
	
	/**
	 * Protected rather than public, so outside the package the instance is reached through
	 * getInstance, although subclasses can still construct one.
	 */
	protected GoodsApi(){
		
	}
	
	/**
	 * Created on the first call and returned unchanged on every later call.
	 */
	public static GoodsApi getInstance(){
		if (mInstance== null) {
			mInstance = new GoodsApi();//懒汉式单例
	    }
	    return mInstance;
	}
	
	/**
	 * Requests page p of an album's contents without any credentials.
	 */
	public void albumQuery(String albumId,int p,final OnTaskCompleted listener){
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("p", String.valueOf(p)));
		h.add(new NameValuePair("albumId", albumId));
		HttpPostTask.execute(listener, h, URL_GOODS_Album_Detail_Query);
	}
	
	/**
	 * Sends the same album and page fields as albumQuery, plus the signed-in user's credentials,
	 * to the private detail endpoint.
	 */
	public void albumPrivateQuery(String albumId,int p,final OnTaskCompleted listener){
		
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		
		h.add(new NameValuePair("userId", userId));	
		h.add(new NameValuePair("accessKey", accessKey));
		
		h.add(new NameValuePair("p", String.valueOf(p)));
		h.add(new NameValuePair("albumId", albumId));
		HttpPostTask.execute(listener, h, URL_GOODS_Album_Detail_Private_Query);
	}	
	
	/**
	 * Requests page p of the general goods listing, with no other fields.
	 */
	public void query(int p,final OnTaskCompleted listener){
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("p", String.valueOf(p)));
		HttpPostTask.execute(listener, h, URL_Query);
	}
	
	/**
	 * Fetches one item by id. GoodsDetailFragment parses the response into GoodsDetailItem
	 * objects.
	 */
	public void detail(String id,final OnTaskCompleted listener){
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("id", id));
		HttpPostTask.execute(listener, h, URL_Get_Detail);
	}	
	
	/**
	 * Sends the item id together with the stored userId and accessKey. Whether deletion is allowed
	 * is decided by the server's response, not here.
	 */
	public void delete(String id,final OnTaskCompleted listener){
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("id", id));
		
		HttpPostTask.execute(listener, h, URL_Delete);
	}	
	
	
	/**
	 * String.valueOf on a null q produces the text "null", so the field is always present with
	 * some value.
	 */
	public void search(String q,int p,final OnTaskCompleted listener){
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("q", String.valueOf(q)));
		h.add(new NameValuePair("p", String.valueOf(p)));
		HttpPostTask.execute(listener, h, URL_Search);
	}	
	
	/**
	 * my and myPrivate send the same four fields, query, page, userId and accessKey, and differ
	 * only in the URL they post to.
	 */
	public void my(String q,int p,final OnTaskCompleted listener){
		
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("q", String.valueOf(q)));
		h.add(new NameValuePair("p", String.valueOf(p)));
		
		h.add(new NameValuePair("userId", userId));	
		h.add(new NameValuePair("accessKey", accessKey));
		
		HttpPostTask.execute(listener, h, URL_My);
	}	
	
	public void myPrivate(String q,int p,final OnTaskCompleted listener){
		
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("q", String.valueOf(q)));
		h.add(new NameValuePair("p", String.valueOf(p)));
		
		h.add(new NameValuePair("userId", userId));	
		h.add(new NameValuePair("accessKey", accessKey));
		
		HttpPostTask.execute(listener, h, URL_My_Private);
	}

	/**
	 * Sends the album name with the signed-in user's credentials.
	 */
	public void createAlbum(String name,final OnTaskCompleted listener){
		
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new NameValuePair("name", name));
		list.add(new NameValuePair("userId", userId));	
		list.add(new NameValuePair("accessKey", accessKey));
		
		String url = URL_GOODS_Album_Create;
		
		HttpPostTask.execute(listener, list,url);
	}		

	/**
	 * Like myAlbum, this sends query, page and credentials, but to the endpoint for public albums.
	 */
	public void myAlbumPub(String q,int p,final OnTaskCompleted listener){
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("q", String.valueOf(q)));
		h.add(new NameValuePair("p", String.valueOf(p)));
		
		h.add(new NameValuePair("userId", userId));	
		h.add(new NameValuePair("accessKey", accessKey));
		
		HttpPostTask.execute(listener, h, URL_My_Album_Pub);
		
	}
	
	/**
	 * The userId here is the argument, not the stored account, and no accessKey is sent, so any
	 * user's public albums can be listed. GoodsAlbumUserFragment calls this with its own page
	 * counter.
	 */
	public void userAlbumPub(String userId,int p,final OnTaskCompleted listener){
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("p", String.valueOf(p)));
		h.add(new NameValuePair("userId", userId));	
		
		HttpPostTask.execute(listener, h, URL_User_Album_Pub);
		
	}	
	
	/**
	 * Sends the signed-in user's credentials along with the query and page, to the recent public
	 * albums endpoint.
	 */
	public void recentAlbumPub(String q,int p,final OnTaskCompleted listener){
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("q", String.valueOf(q)));
		h.add(new NameValuePair("p", String.valueOf(p)));
		
		h.add(new NameValuePair("userId", userId));	
		h.add(new NameValuePair("accessKey", accessKey));
		
		HttpPostTask.execute(listener, h, URL_Recent_Album_Pub);
		
	}	
	
	
	public void myAlbum(String q,int p,final OnTaskCompleted listener){
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("q", String.valueOf(q)));
		h.add(new NameValuePair("p", String.valueOf(p)));
		
		h.add(new NameValuePair("userId", userId));	
		h.add(new NameValuePair("accessKey", accessKey));
		
		HttpPostTask.execute(listener, h, URL_My_Album);
		
	}		
	
	
	/**
	 * Posts the img value as given, with credentials. Any encoding of the image is up to the
	 * caller.
	 */
	public void upload(String img,final OnTaskCompleted listener){
		
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));	
		h.add(new NameValuePair("accessKey", accessKey));
		
		h.add(new NameValuePair("img", img));		
		
		HttpPostTask.execute(listener, h, URL_GOODS_Upload);
	}
	
	/**
	 * Lists the goods of the user whose id is passed in, filtered by q and paged by p, without
	 * credentials.
	 */
	public void userList(String userId,String q,int p,final OnTaskCompleted listener){
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("q", String.valueOf(q)));
		h.add(new NameValuePair("p", String.valueOf(p)));
		
		h.add(new NameValuePair("userId", userId));	
		
		HttpPostTask.execute(listener, h, URL_GOODS_User);
		
	}	
	
	
	/**
	 * The int pub is turned into its decimal text through string concatenation, so 1 is sent as
	 * "1". The title, image, pub flag and albumId go in one request together with the credentials.
	 */
	public void uploads(int pub,String albumId,String text,String img,final OnTaskCompleted listener){
		
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();
		
		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));	
		h.add(new NameValuePair("accessKey", accessKey));
		
		h.add(new NameValuePair("title", text));
		h.add(new NameValuePair("img", img));
		h.add(new NameValuePair("pub", ""+pub));
		
		h.add(new NameValuePair("albumId", albumId));
		
		HttpPostTask.execute(listener, h, URL_GOODS_Uploads);
	}	

}
