/*
 * Starts a multi-threaded, resumable HTTP download. download first asks the server for the content
 * length, then either reports the progress already stored for the URL or saves one row per thread.
 * It then preallocates the target file, splits it into equal blocks and starts one DownloadThread
 * per block, and those threads report further progress to the same listener.
 */
package com.zalvarex.photo.filedown.download;

import android.content.Context;

import com.zalvarex.photo.file.FileAccessor;
import com.zalvarex.photo.filedown.dao.DownloadDao;
import com.zalvarex.photo.filedown.domain.DownloadInfo;
import com.zalvarex.photo.filedown.inter.ProgressBarListener;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadManager {
    private static final int TREAD_SIZE = 3; //定义开启线程的数量
    private DownloadDao downloadDao;
    private Context context;
    private File file;

    public DownloadManager(Context context) {
        this.context = context;
        downloadDao = new DownloadDao(context);
    }
    public void download(String path,ProgressBarListener pListener) throws Exception{
        URL url = new URL(path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        int responseCode;
        int filesize;
        try {
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            //download取一下总长度，我们需要把它显示在界面上
            responseCode = connection.getResponseCode();
            filesize = connection.getContentLength();
        } finally {
            // This connection only reads the status and length, so it is closed before the threads
            // open their own.
            connection.disconnect();
        }
        // Any other status returns without notifying the listener or touching the file.
        if(responseCode==200){
            pListener.getMax(filesize);
            boolean result = downloadDao.isExist(path);

            if (result){
                // A resumed download reports the stored total first, so the threads' later
                // per-chunk increments add onto it.
                int count = downloadDao.queryCount(path);
                pListener.getDownload(count);
            }else{
                //每个下载线程保存一条记录
                for (int i = 0;i < TREAD_SIZE;i++){
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setPath(path);
                    downloadInfo.setThreadId(String.valueOf(i));
                    downloadDao.save(downloadInfo);
                }
            }


            //创建文件，并设置文件总长度
            file = new File(FileAccessor.Apk_File+"/"+getFileName(path));
            RandomAccessFile raf = new RandomAccessFile(file,"rwd");
            // Reopening an existing file and setting the same length keeps its bytes, which
            // resumed threads depend on.
            raf.setLength(filesize);
            raf.close();

            //计算平均每个线程下载的长度
            int block = (filesize % TREAD_SIZE) == 0 ? (filesize / TREAD_SIZE) : (filesize / TREAD_SIZE) +1;

            for (int threadid = 0;threadid < TREAD_SIZE;threadid++){
                new DownloadThread(threadid,path,file,pListener,block,context).start();;
            }

        }
    }

    /**
     * Takes the text after the last slash; with no slash lastIndexOf is -1 and the whole path is
     * returned.
     */
    private String getFileName(String path){
        return  path.substring(path.lastIndexOf("/") + 1);
    }
}
