/*
 * Downloads one byte range into a shared preallocated file and records its progress so that a
 * later run can resume. The constructor fixes the range from the thread index and block size. run
 * adds the stored byte count for this path and thread to the start, requests only the remaining
 * range with an HTTP Range header, and writes each chunk at its offset. After every read it
 * reports the chunk size to the listener and persists the running total.
 */
package com.zalvarex.photo.filedown.download;

import android.content.Context;

import com.zalvarex.photo.filedown.dao.DownloadDao;
import com.zalvarex.photo.filedown.domain.DownloadInfo;
import com.zalvarex.photo.filedown.inter.ProgressBarListener;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {
    private int threadId;
    private String path;
    private File file;
    private ProgressBarListener listener;
    private int block;
    private int startPosition;
    private int endPosition;
    private DownloadDao downloadDao;

    public DownloadThread(int threadId,String path,File file,ProgressBarListener pListener,int block,Context context) {
        this.threadId = threadId;
        this.path = path;
        this.file = file;
        this.listener = pListener;
        this.block = block;
        downloadDao = new DownloadDao(context);
        //开始位置 why？ threadId * block  假设文件是900个字节，3个线程，第一个线程是0 * 300 = 0，第二个线程是 1 * 300 = 300 第三个线程是 2 * 300 = 600
        this.startPosition = threadId * block;
        //结束位置 why？ （threadId + 1） * block - 1 假设文件是900个字节，3个线程，第一个线程是 (0+1) * 300 -1 = 299；第二个线程是（1+1） * 300 -1 = 599；第三个线程是（2+1） * 300 - 1 = 899
        this.endPosition = (threadId + 1) * block -1;
    }

    //获取信息的时候  startPosition在读取记录项的时候会重新赋值
    @Override
    public void run() {
        super.run();
        RandomAccessFile raf = null;
        InputStream is = null;
        try{
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setPath(path);
            downloadInfo.setThreadId(String.valueOf(threadId));
            //查询这个是否有记录来实现断点续传, why? 例如第一个线程downloadLength返回的就是0
            int downloadLength = downloadDao.query(downloadInfo);
            // Example: with a block of 300, thread 1 that stored 120 bytes restarts at 300 + 120 =
            // 420 and still ends at 599.
            startPosition = startPosition + downloadLength; //Http线程分配的下载范围 + 当前这个线程已经下载的大小
            raf = new RandomAccessFile(file,"rwd");
            // Mode "rwd" writes content synchronously, so the count saved after each chunk does
            // not run ahead of the file.
            raf.seek(startPosition); //在指定的位置开始写数据

            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            //设置请求的数据的范围
            connection.setRequestProperty("Range","bytes="+startPosition+"-"+endPosition);
            is = connection.getInputStream();
            int len = -1;
            byte[] buffer = new byte[1024 * 1024 * 4];
            // Starting from the resumed count makes the stored value this thread's total bytes,
            // not its position in the file.
            int currentPosition = downloadLength;
            while ((len = is.read(buffer)) != -1){
                raf.write(buffer,0,len);
                // The listener receives per-chunk increments, not totals.
                listener.getDownload(len);
                currentPosition += len;
                downloadInfo.setDownloadSize(currentPosition);
                downloadDao.update(downloadInfo);
            }
            raf.close();
            is.close();

        }catch (Exception e){
            // Failures are only printed; the thread ends and its stored count stays at the last
            // completed chunk.
            e.printStackTrace();
        }finally {
            try { if (is != null) is.close(); } catch (Exception ignored) {}
            try { if (raf != null) raf.close(); } catch (Exception ignored) {}
        }

    }
}
