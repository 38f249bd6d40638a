/*
 * Builds form parameters for three cloud-file endpoints and posts them through HttpPostTask,
 * handing the server's raw reply text to the caller's OnTaskCompleted. Every call first reads the
 * stored user id and access key from PreferenceUtils, so those must be set before a request can
 * identify the user. The three HTTPS URLs are built once, when the class loads, from the
 * ServerConfig host and port. One shared instance is handed out by getInstance.
 */
package com.zalvarex.photo.cloud.disk;

import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.http.HttpPostTask;
import com.zalvarex.photo.http.NameValuePair;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CloudApi {

    /**
     * Host and port are copied when the class loads, and the URLs below are built from those
     * copies, so a later change to ServerConfig does not reach them.
     */
    static String API_HOST= ServerConfig.API_HOST;
    static int API_PORT = ServerConfig.API_PORT;

    static String URL_Upload_Start = "https://"+API_HOST+":"+API_PORT+"/api/cloud/file/add";
    static String URL_File_List_Query = "https://"+API_HOST+":"+API_PORT+"/api/cloud/file/list";
    static String URL_File_Uploaded = "https://"+API_HOST+":"+API_PORT+"/api/cloud/file/uploaded";

    /**
     * Created by the first getInstance call and then reused for every later call.
     */
    private static CloudApi inst = null;

    /**
     * Protected, so code that is neither in this package nor a subclass has to go through
     * getInstance.
     */
    protected CloudApi() {}

    public static CloudApi getInstance()
    {
        if(inst == null)
            inst = new CloudApi();
        return inst;
    }
    /**
     * 检查文件是否存在
     * @param sha1   文件sha1
     * @param listener
     */
    public  void isFileUploaded(String sha1,OnTaskCompleted listener) {

        // Credentials are read again on every call, so a changed login takes effect on the next
        // request without rebuilding the singleton.
        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));
        h.add(new NameValuePair("sha1", sha1));

        // The listener receives the reply text; CloudMultiPartUploadManager parses it with
        // CloudFileUploadRet and reads its content.status flag.
        HttpPostTask.execute(listener, h, URL_File_Uploaded);
    }

    /**
     * 添加文件记录
     * @param name  文件名
     * @param path  网络路径
     * @param desc   文件描述
     * @param thumb   文件缩略图地址
     * @param size 文件大小
     * @param mime 文件mime
     * @param listener
     */
    public void addCloudFile(String name,String path,String desc,String thumb,String mime,long size,String sha1, OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        h.add(new NameValuePair("name", name));
        h.add(new NameValuePair("path", path));

        h.add(new NameValuePair("desc", desc));
        h.add(new NameValuePair("sha1", sha1));
        h.add(new NameValuePair("thumb", thumb));
        // The form carries only strings, so the size is sent as decimal text; for example, 1048576
        // becomes "1048576".
        h.add(new NameValuePair("size", String.valueOf(size)));

        h.add(new NameValuePair("mime", mime));
        HttpPostTask.execute(listener, h, URL_Upload_Start);
    }

    /**
     * 查询
     * @param type
     * @param subType
     * @param pageIdx
     * @param listener
     */
    public void query(String type,String subType,int pageIdx,OnTaskCompleted listener) {

        String userId = PreferenceUtils.getUserId();
        String accessKey = PreferenceUtils.getAccessKey();

        List<NameValuePair> h = new ArrayList<NameValuePair>();
        h.add(new NameValuePair("userId", userId));
        h.add(new NameValuePair("accessKey", accessKey));

        h.add(new NameValuePair("type", type));
        h.add(new NameValuePair("subType", subType));
        // The page index is sent under the short key p as decimal text.
        h.add(new NameValuePair("p", String.valueOf(pageIdx)));
        HttpPostTask.execute(listener, h, URL_File_List_Query);
    }

}
