package com.zalvarex.photo.img.imagepicker;

import com.zalvarex.photo.api.AccountApi;
import com.zalvarex.photo.api.JSONFileUploadRet;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.http.OnUploadTaskHandler;
import com.zalvarex.photo.utils.BitmapUtil;
import com.zalvarex.photo.utils.CryptUtil;
import com.zalvarex.photo.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ImageUploader {

    private ImageUploadListener uploadListener = null;

    private List<String> needUploadImgs = null;
    /**
     * Records per path whether it is finished, either uploaded or failed. It is keyed by path, so
     * a path listed twice is processed once and both positions get the same result.
     */
    private HashMap<String, Boolean> uploadedMap = new HashMap<String, Boolean>();

    /**
     * uploadedLen counts files finished by upload or by a local error. uploadIdx also counts URLs,
     * files the server already had and failed uploads, and is what onFileUploaded reports against
     * totalFile.
     */
    int uploadedLen = 0;
    int totalBytes = 0;
    int uploadedBytes = 0;
    int lastUploadedBytes = 0;
    int totalFile = 0;
    int uploadIdx = 0;

    /**
     * Maps each finished path to its remote address; paths that failed locally get no entry.
     */
    HashMap<String, String> uploadedImgs = new HashMap<String, String>();

    /**
     * Keeps a reference to the caller's list rather than a copy, and marks every path unfinished.
     */
    public ImageUploader(List<String> selectedImgs){
        totalFile = selectedImgs.size();
        uploadIdx = 0;
        uploadedLen = 0;
        totalBytes = 0;
        uploadedBytes = 0;
        lastUploadedBytes = 0;
        this.needUploadImgs = selectedImgs;
        uploadedImgs = new HashMap<String, String>();
        uploadedMap = new HashMap<String, Boolean>();
        for(String s: needUploadImgs){
            uploadedMap.put(s, false);
        }
    }

    public List<String> getImgs(){
        return needUploadImgs;
    }

    /**
     * Returns at once and does all work on a new thread, so set the listener first to receive the
     * earliest callbacks.
     */
    public void startUpload(){
        Thread t = new Thread(){
            public void run() {
                startUpload_();
            }
        };
        t.start();
    }

    protected void startUpload_(){
        totalBytes = 0;
        for(int j=0; j<needUploadImgs.size(); j++){
            String imgurl = needUploadImgs.get(j);
            if(imgurl.startsWith("http://") || imgurl.startsWith("https://")){
                uploadedMap.put(imgurl, true);
                uploadedImgs.put(imgurl, imgurl);
                uploadIdx ++;
            }
        }
        for(int j=0; j<needUploadImgs.size(); j++){
            String imgurl = needUploadImgs.get(j);
            if(imgurl !=null && !imgurl.startsWith("http://") && !imgurl.startsWith("https://")) {
                File imgFile = new File(imgurl);
                totalBytes += imgFile.length();
            }
        }
        isAllUploaded();
    }

    /**
     * Reports uploadIdx of totalFile, then starts the first unfinished entry in HashMap order and
     * returns, so only one file is in flight at a time. With none left, it builds the results in
     * list order. A path that failed locally yields null there, and an empty list reports 0 of 0
     * and an empty result.
     */
    private void isAllUploaded(){
        boolean allUploaded = true;
        Iterator iter = uploadedMap.entrySet().iterator();
        if(uploadListener != null) {
            uploadListener.onFileUploaded(uploadIdx, totalFile);
        }
        while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            Boolean val = (Boolean) entry.getValue();
            if(!val) {
                allUploaded = false;
                startSha1File((String)entry.getKey());
                return;
            }
        }
        if(allUploaded){
            ArrayList<String> uplist = new ArrayList<String>();
            for(String s: needUploadImgs){
                String r = uploadedImgs.get(s);
                uplist.add(r);
            }
            if(uploadListener != null) {
                uploadListener.onUploadCompleted(0, uplist);
            }
        }
    }

    private void startSha1File(final String filepath){
        Thread t = new Thread(){
            public void run() {
                startSha1FileThread(filepath);
            }
        };
        t.start();
    }

    /**
     * Runs on its own thread. A missing file or null bytes go to onUploadError, which marks the
     * path finished and moves on to the next entry.
     */
    private void startSha1FileThread(final String filepath){

        File imgFile = new File(filepath);
        if(!imgFile.exists()){
            onUploadError(filepath);
            return;
        }

        byte [] bytes = null;
        if(filepath.endsWith(".gif")) {
            bytes = FileUtil.readFileToByte(filepath);
        }
        else{
            bytes = BitmapUtil.compressImageBytes(filepath);
        }
        if(bytes == null){
            onUploadError(filepath);
            return;
        }

        String sha1 = CryptUtil.getUploadSha1(bytes);
        startGetFileBySha1(filepath, sha1, bytes);
    }

    private void startGetFileBySha1(final String filepath, final String sha1, final byte[]bytes){
        AccountApi.getInstance().isFileUploaded(sha1, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                FileUploadedRet ret = new FileUploadedRet(result);
                if(uploadListener != null){
                    uploadListener.getSha1(filepath, sha1, ret.getPath());
                }
                // A true status means the server already has this hash, so the returned path is
                // used without sending bytes. Otherwise the same bytes whose hash was checked are
                // uploaded.
                if(ret.isStatus()) {
                    uploadedMap.put(filepath, true);
                    uploadedImgs.put(filepath, ret.getPath());

                    uploadIdx ++;
                    isAllUploaded();

                }
                if(!ret.isStatus()){
                    startUploadFile(filepath, bytes);
                }
            }
        });
    }

    private void startUploadFile(final String filepath, final byte[]bytes){

        Thread t = new Thread(){
            public void run() {
                AccountApi.getInstance().uploadFileBytes(bytes, new OnUploadTaskHandler() {
                    @Override
                    public void onUploadeBytes(int len, int totalLen) {
                        onUploadBytes(len, totalLen);
                    }
                    @Override
                    public void onTaskCompleted(String result) {
                        uploadIdx ++;
                        onUploadUserFileCompleted(filepath, result);
                    }
                    // A failed upload ends the whole batch through onUploadErrorCompleted, with
                    // code 1 and an empty list. isAllUploaded is not called again, so later files
                    // are not started.
                    @Override
                    public void onUploadError() {
                        uploadIdx ++;
                        onUploadErrorCompleted();
                    }
                });
            }
        };
        t.start();
    }

    private void onUploadErrorCompleted(){
        if(uploadListener != null){
            uploadListener.onUploadCompleted(1, new ArrayList<String>());
        }
    }

    /**
     * Adds each reported len to a running sum and passes it together with totalBytes, which was
     * summed from the original file sizes.
     */
    private void onUploadBytes(int len, int total){
        uploadedBytes += len;
        if(uploadListener != null){
            uploadListener.onUploadBytes(uploadedBytes, totalBytes);
        }
    }

    void onUploadError(String filepath) {
        uploadedLen ++;
        uploadIdx ++;
        uploadedMap.put(filepath, true);
        lastUploadedBytes = uploadedBytes;

        if(uploadListener != null){
            uploadListener.onUploadError(filepath);
        }

        isAllUploaded();
    }

    /**
     * Takes the address from getImg of the server reply and records it. It then reports the
     * running count against the list size before checking for the next file.
     */
    protected void onUploadUserFileCompleted(String filepath, String result){
        uploadedLen ++;
        JSONFileUploadRet ret = new JSONFileUploadRet(result);
        String imgsrc = ret.getImg();
        uploadedImgs.put(filepath, imgsrc);

        uploadedMap.put(filepath, true);
        lastUploadedBytes = uploadedBytes;

        if(uploadListener != null){
            uploadListener.onUploadImg(imgsrc, uploadedLen, needUploadImgs.size());
        }

        isAllUploaded();
    }

    public void setUploadListener(ImageUploadListener l){
        uploadListener = l;
    }


}
