/*
 * Callbacks reporting upload progress: per-file start, byte counts, a file's SHA-1 and URL,
 * per-file completion, overall completion and errors.
 */
package com.zalvarex.photo.fs.picker.doc;

import java.util.ArrayList;

public interface FileUploadListener {
    void onUploadImg(String path, int index, int totalFiles);

    void onUploadBytes(int bytes, int total);

    void getSha1(String path, String url, String sha1);

    void onFileUploaded(int index, int totalFiles);

    void onUploadCompleted(int index, ArrayList<String> files);

    void onUploadError(String message);
}
