/*
 * Callbacks an ImagePickerAdapter fires for selection changes, a reached limit, and taps or long
 * presses on a grid position.
 */
package com.zalvarex.photo.img.imagepicker;

import java.util.ArrayList;

public interface ImagePickerSelectedListener {

	public void onMaxUploadReach();
	
	public void onImageSelected( ArrayList<String> selected_imgs );
	
	public void imageClick( String path, int pos );

	public void onImageLongClick(int pos);
}
