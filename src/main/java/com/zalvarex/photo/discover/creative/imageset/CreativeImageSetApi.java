/*
 * Builds form parameters for two HTTPS POST endpoints, whose URLs come from ServerConfig host and
 * port, and hands them to HttpPostTask. Results arrive as a string in the caller's OnTaskCompleted
 * listener. Upload adds the stored user id and access key, while query sends only the values it is
 * given.
 */
package com.zalvarex.photo.discover.creative.imageset;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CreativeImageSetApi {
	static String API_HOST = ServerConfig.API_HOST;
	static int API_PORT = ServerConfig.API_PORT;

	public static String URL_Creative_Image_Upload = "https://" + API_HOST + ":"
			+ API_PORT + "/api/creative/imageset/upload";
	public static String URL_Query = "https://" + API_HOST + ":" + API_PORT
			+ "/api/creative/imageset/query";
	private static CreativeImageSetApi mInstance = null;

	protected CreativeImageSetApi() {
	}

	/**
	 * Created on first call and reused afterwards.
	 */
	public static CreativeImageSetApi getInstance() {
		if (mInstance == null) {
			mInstance = new CreativeImageSetApi();
		}
		return mInstance;
	}

	public void uploads(int pub, String worksId, ArrayList<String> tags,String text,String img,
			OnTaskCompleted listener) {
		String userId = PreferenceUtils.getUserId();
		String accessKey = PreferenceUtils.getAccessKey();

		List<NameValuePair> h = new ArrayList<NameValuePair>();
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("accessKey", accessKey));
		h.add(new NameValuePair("title", text));
		h.add(new NameValuePair("img", img));
		// pub is sent as its decimal string.
		h.add(new NameValuePair("pub", pub + ""));
		h.add(new NameValuePair("id", worksId));
		
		// All tags travel as one string field produced by StringUtils.toArrayStr.
		String tagstr = StringUtils.toArrayStr(tags);
		h.add(new NameValuePair("tags", tagstr));
		
		HttpPostTask.execute(listener, h, URL_Creative_Image_Upload);
		
	}

	public void query(String userId, String worksId,String tag, int p,
			OnTaskCompleted listener) {
		ArrayList<NameValuePair> h = new ArrayList<NameValuePair>();

		// p is the page index; the other filters are sent as given.
		h.add(new NameValuePair("p", String.valueOf(p)));
		h.add(new NameValuePair("userId", userId));
		h.add(new NameValuePair("worksId", worksId));
		h.add(new NameValuePair("tag", tag));
		HttpPostTask.execute(listener, h, URL_Query);
	}

}
