/*
 * Uploads a local file to an OSS bucket in resumable parts on a background thread, then records it
 * on the server through CloudApi. The object key is the user's upload id plus the file's SHA-1 and
 * an extension taken from the MIME type, so files with identical content map to the same key. A
 * fresh upload first obtains an upload id, saves it with the file details in CloudUploadDb, and
 * asks the server whether that SHA-1 is already known; an upload id passed in resumes instead.
 * sha1HashMap is shared by all upload threads; it caches hashes by local path and also marks
 * whether the success callback should still register the file.
 */
package com.zalvarex.photo.cloud.disk;

import android.util.Log;
import android.webkit.MimeTypeMap;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.oss.PauseableUploadRequest;
import com.zalvarex.photo.oss.PauseableUploadResult;
import com.zalvarex.photo.oss.PauseableUploadTask;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.CryptUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * 可以分块, 进度, 暂停等功能的上传任务管理器
 */
public class CloudMultiPartUploadManager {
    /**
     * Passed unchanged to each PauseableUploadRequest.
     */
    private int partSize;
    private OSS oss;
    private String bucket;
    /**
     * Read from the upload thread and the OSS callbacks; while it is null, progress, completion
     * and failure events are dropped, so set it before starting an upload.
     */
    CloudMultiPartUploadListener uploadListener = null;
    /**
     * Maps a local file path to its SHA-1; every access synchronizes on the map, because several
     * upload threads may use it. If an entry is still present when the upload succeeds, the server
     * record still has to be added. The isFileUploaded reply removes the entry once it has added
     * the record itself.
     */
    HashMap<String,String> sha1HashMap = new HashMap<>();



    public CloudMultiPartUploadManager(OSS oss, String bucket, int partSize) {
        this.oss = oss;
        this.bucket = bucket;
        this.partSize = partSize;
        loadUploadTask();
    }

    public void setUploadListener(CloudMultiPartUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }

    private void loadUploadTask() {
    }

    /**
     * Returns at once; hashing and uploading run on a new thread started by each call. Pass an
     * empty uploadIdOld to start a fresh upload, or a saved id to resume one.
     */
    public void asyncUpload(final String uploadIdOld,final String objectName, final String localFileName,final String desc, final String thumb,final String mime,final long filesize) {
        new Thread(

                new Runnable() {

                    @Override
                    public void run() {
                        asyncUploadThread(uploadIdOld,objectName,localFileName,desc,thumb,mime,filesize);
                    }

                }

        ).start();

    }

    public void asyncUploadThread(final String uploadIdOld,final String objectName, final String localFile,final String desc, final String thumb,final String mime,final long filesize) {

        // objectName must contain a slash. For example, "a/b.jpg" splits into two parts and
        // proceeds, while "b.jpg" gives one part and the method returns with no listener callback.
        String[] namelist = objectName.split("/");
        if (namelist.length <= 1)
            return;


        String sha1Tmp;
        boolean hasSha1;
        synchronized (sha1HashMap) {
            hasSha1 = sha1HashMap.containsKey(localFile);
            sha1Tmp = sha1HashMap.get(localFile);
        }
        // The hash is computed only when the path has no entry. Deciding by containsKey means that
        // even a cached null counts as present.
        if(!hasSha1)
        {
            sha1Tmp = CryptUtil.getFileSha1(localFile);
        }

        final String sha1 = sha1Tmp;
        synchronized (sha1HashMap) {
            // The put runs even when the hash came from the cache, so the entry is present again
            // for the success callback.
            sha1HashMap.put(localFile,sha1);
        }


        // getExtensionFromMimeType returns null for an unknown MIME type, which leaves the key
        // without an extension.
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);

        // For example, upload id u1, hash ab12 and MIME type image/jpeg give the key u1/ab12.jpg.
        // objectName is used for the database row, listener calls and the server record, not for
        // the OSS key.
        String upname = PreferenceUtils.getUploadId()+"/"+sha1;
        if(!StringUtils.isEmpty(ext))
        {
            upname+="."+ext;
        }
        final String uploadObjectName = upname;

        // 准定义可以暂停的请求
        PauseableUploadRequest request = new PauseableUploadRequest(bucket, uploadObjectName, localFile, partSize);

        // 把请求传入PauseableUploadTask中, 执行上传.
        PauseableUploadTask task = new PauseableUploadTask(oss, request,
                new OSSCompletedCallback<PauseableUploadRequest, PauseableUploadResult>() {
                    @Override
                    public void onSuccess(PauseableUploadRequest request, PauseableUploadResult result) {
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());

                        // The listener hears of completion before the database row is deleted and
                        // the server record is added.
                        if (uploadListener != null) {
                            uploadListener.uploadComplete(objectName);
                        }


                        if (!StringUtils.isEmpty(objectName)) {
                            // Deletes the row that addItem saved under this objectName.
                            CloudUploadDb.getInstance().deleteItemByName(objectName);

                            boolean hasStoredSha1;
                            String sha1;
                            synchronized (sha1HashMap) {
                                hasStoredSha1 = sha1HashMap.containsKey(localFile);
                                sha1 = sha1HashMap.get(localFile);
                            }
                            // If the map no longer holds the path, the isFileUploaded reply has
                            // already added the server record, so it is not added here.
                            if(hasStoredSha1)
                            {

                                CloudApi.getInstance().addCloudFile(objectName,uploadObjectName,desc,thumb,mime,filesize,sha1,new OnTaskCompleted() {
                                    @Override
                                    public void onTaskCompleted(String result) {
                                        ToastUtil.showMessage("上传完毕,下拉刷新");
                                    }
                                });



                            }




                        }

                    }

                    @Override
                    public void onFailure(PauseableUploadRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        // 请求异常
                        String info = "";
                        // When both exceptions are present, the service exception's text is the
                        // one passed on, because it is assigned last.
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                            info = clientExcepion.toString();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            info = serviceException.toString();
                        }

                        if (uploadListener != null) {
                            uploadListener.uploadFail(objectName,info);
                        }

                    }
                });
        // 设置上传进度回调
        request.setProgressCallback(new OSSProgressCallback<PauseableUploadRequest>() {
            @Override
            public void onProgress(PauseableUploadRequest pauseableUploadRequest, long currentSize, long totalSize) {
                int i = (int)((currentSize * 100) / totalSize);

                if (uploadListener != null) {
                    uploadListener.updateProgress(objectName, currentSize,totalSize);
                }
            }
        });

        try {
            // 获取uploadId
            String uploadId = uploadIdOld;
            // An empty id means a fresh upload: a new id is obtained and saved to CloudUploadDb
            // with all the file details before any part is sent.
            if(StringUtils.isEmpty(uploadId))
            {

                uploadId = task.initUpload();
                Log.d("InitUploadId", uploadId);
                CloudUploadDb.getInstance().addItem(uploadId,sha1,objectName,localFile,desc,thumb,mime,filesize);

                final String startUploadId = uploadId;
                // The check does not hold back the upload; task.upload below runs whatever the
                // reply says, and the reply is handled when it arrives.
                CloudApi.getInstance().isFileUploaded(sha1,new OnTaskCompleted() {
                    @Override
                    public void onTaskCompleted(String result) {

                        CloudFileUploadRet ret = new CloudFileUploadRet(result);
                        if (!ret.isInited()) {
                            ToastUtil.showMessage("请求失败，请稍后再试");
                        } else {
                            // When status is true, the server record is added right away instead
                            // of waiting for the upload to finish.
                            if (ret.isStatus()) {

                                // Registered here, so the upload's success does not register it again.
                                synchronized (sha1HashMap) {
                                    sha1HashMap.remove(localFile);
                                }
                                CloudApi.getInstance().addCloudFile(objectName, uploadObjectName, desc, thumb, mime, filesize, sha1, new OnTaskCompleted() {
                                    @Override
                                    public void onTaskCompleted(String result) {

                                        ToastUtil.showMessage("上传完毕:"+objectName);
                                    }
                                });


                            } else
                            {

                                ToastUtil.showMessage("开始上传:"+objectName);
                            }
                        }
                    }
                });
            }
            else
            {
                Log.d("GetPausedUploadId", uploadId);
            }

            // 使用uploadId开始上传.
            task.upload(uploadId);

            // 检查任务上传状态.
            if (task.isComplete()) {
                return;
            }



        } catch (ServiceException e) {
            e.printStackTrace();
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

}
