/*
 * Callbacks from the picker adapter to its host for picks, limit reached, taps and long presses.
 */
package com.zalvarex.photo.fs.picker.doc;

import java.util.List;

public interface FilePickerSelectedListener {
    void onImageSelected(List<String> imgs);

    void onMaxUploadReach();

    void imageClick(String path, int pos);

    void onImageLongClick(int pos);
}
