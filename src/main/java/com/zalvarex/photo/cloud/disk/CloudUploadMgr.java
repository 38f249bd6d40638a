/*
 * Runs cloud multipart uploads through a single CloudOssService built on an OSS client that uses
 * STS credentials. It records which object names are in progress, so a name is only started again
 * after it completes or fails. Events from the service arrive at uploadListener, which clears that
 * record and passes each event on to every listener registered through
 * addCloudMultiPartUploadListener.
 */
package com.zalvarex.photo.cloud.disk;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.oss.STSGetter;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CloudUploadMgr {

    /**
     * Plain HTTP endpoint made from the configured OSS host and port.
     */
    private static final String endpoint = "http://" + ServerConfig.OSS_HOST + ":" + ServerConfig.OSS_PORT;
    public static final String stsServer = ServerConfig.STS_Server;
    public static final String bucket = ServerConfig.Cloud_Upload_Bucket;
    private final static String callbackAddress = ServerConfig.Cloud_Callback;


    protected static CloudUploadMgr instance = null;

    private CloudOssService ossService;


    /**
     * Holds the object names already started; startUpload skips these. An entry is removed on
     * completion or failure, so the same name can be started again afterwards.
     */
    private HashMap<String, Boolean> taskMapStarted = new HashMap<>();

    /**
     * Listeners that receive every upload event, in the order they were added.
     */
    ArrayList<CloudMultiPartUploadListener> partListeners = new ArrayList<>();

    private CloudUploadMgr() {
    }


    /**
     * Builds the client on first use; every later call reuses the same service and task map.
     */
    public static CloudUploadMgr getInstance() {
        if (instance == null) {
            instance = new CloudUploadMgr();
            instance.init();
        }
        return instance;
    }

    void init() {
        ossService = initOSS(endpoint, bucket);
        ossService.setCallbackAddress(callbackAddress);

    }

    /**
     * Restarts up to 24 of the newest recorded uploads for the current user, using each stored
     * upload id, name, path, description, thumbnail and type.
     */
    public void startUpload() {
        ArrayList<CloudUploadItem> list = CloudUploadDb.getInstance().getLastItems(0, 24);
        for (CloudUploadItem item : list) {
            getInstance().startUpload(item.getUploadId(), item.getName(), item.getLocal(), item.getDesc(), item.getThumb(), item.getMime());
        }

    }

    private CloudOssService initOSS(String endpoint, String bucket) {
        OSSCredentialProvider credentialProvider;


        // An empty STS server setting uses STSGetter's default constructor; otherwise the
        // configured server is passed to it.
        if (stsServer.equals("")) {
            credentialProvider = new STSGetter();
        } else {
            credentialProvider = new STSGetter(stsServer);
        }

        // Each request gets 150 seconds to connect and to wait on the socket, with up to 50
        // requests at once and up to 20 retries after a failure.
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(150 * 1000); // 连接超时
        conf.setSocketTimeout(150 * 1000); // socket超时
        conf.setMaxConcurrentRequest(50); // 最大并发请求数
        conf.setMaxErrorRetry(20); // 失败后最大重试次数

        OSS oss = new OSSClient(MainApp.getContext(), endpoint, credentialProvider, conf);


        CloudOssService ossService = new CloudOssService(oss, bucket);

        ossService.setCloudMultiPartUploadListener(uploadListener);

        return ossService;
    }


    /**
     * Receives events from the service and fans them out to partListeners.
     */
    CloudMultiPartUploadListener uploadListener = new CloudMultiPartUploadListener() {

        @Override
        public void updateProgress(String objectName, long currentSize, long totalSize) {
            if (partListeners != null) {
                for (CloudMultiPartUploadListener l : partListeners) {

                    l.updateProgress(objectName, currentSize, totalSize);
                }
            }
        }

        @Override
        public void uploadFail(String objectName, String e) {
            // The name is removed before listeners are told, so a listener can start the same
            // object again straight away.
            taskMapStarted.remove(objectName);
            if (partListeners != null) {
                for (CloudMultiPartUploadListener l : partListeners) {
                    // The failure toast is inside the loop, so it appears once per registered
                    // listener and not at all when none are registered.
                    ToastUtil.showMessage("上传失败:" + e);
                    l.uploadFail(objectName, e);
                }
            }
        }

        @Override
        public void uploadComplete(String objectName) {
            // The completion toast appears once, whether or not any listener is registered.
            ToastUtil.showMessage("上传完毕:" + objectName);
            taskMapStarted.remove(objectName);
            if (partListeners != null) {
                for (CloudMultiPartUploadListener l : partListeners) {

                    l.uploadComplete(objectName);
                }
            }
        }
    };

    /**
     * Duplicates are not checked, so a listener added twice receives each event twice.
     */
    public void addCloudMultiPartUploadListener(CloudMultiPartUploadListener partListener) {
        partListeners.add(partListener);

    }

    /**
     * Removes a single occurrence of the listener; null or an unknown listener is ignored.
     */
    public void removeCloudMultiPartUploadListener(CloudMultiPartUploadListener partListener) {
        if (partListener != null && partListeners.contains(partListener)) {
            partListeners.remove(partListener);
        }
    }


    /**
     * Skips any object name that is already running. The name is marked only after the service
     * call has been issued.
     */
    public void startUpload(String uploadId, String objectName, String path, String desc, String thumbImage, String mime) {

        if (!taskMapStarted.containsKey(objectName)) {
            ossService.asyncMultiPartUpload(uploadId, objectName, path, desc, thumbImage, mime);
            taskMapStarted.put(objectName, true);
        }

    }
}
