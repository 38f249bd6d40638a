/*
 * Plain holder for one progress row: a row id, the file URL, a thread id kept as a string, and a
 * byte count.
 */
package com.zalvarex.photo.filedown.domain;

public class DownloadInfo {

    private int _id;    // 表ID
    private String path; //下载的路径
    private String threadId; //线程ID
    /**
     * DownloadThread sets this to the total bytes that thread has written, resumed bytes included,
     * not to a file offset.
     */
    private int downloadSize; //线程下载的数量

    public DownloadInfo() {
        super();
    }

    public DownloadInfo(int _id, String path, String threadId, int downloadSize) {
        super();
        this._id = _id;
        this.path = path;
        this.threadId = threadId;
        this.downloadSize = downloadSize;
    }


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }
}
