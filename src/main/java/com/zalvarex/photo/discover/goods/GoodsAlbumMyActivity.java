/*
 * Hosts a GoodsAlbumMyFragment under a title and a five-entry menu that switches to other goods
 * screens. onMenuClick maps each menu index to a start method in the same order in which
 * getMenuList adds the labels, so the two must change together. onCreate reads albumName and
 * albumId from the launching intent and adds the fragment only on a fresh start.
 */
package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;

import java.util.ArrayList;

public class GoodsAlbumMyActivity extends AppMenuActivity {
	
	@Override
	public String getTitleString() {
		return getString(R.string.pic_my_album);
	}
	
	protected GoodsAlbumMyFragment listFragment = null;
	
	@Override
	public ArrayList<String> getMenuList() {
		// The index order here is the case order in onMenuClick: 0 upload, 1 pictures, 2 albums, 3
		// my pictures, 4 my private pictures.
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.pic_upload));
		menus.add(getString(R.string.pic));
		menus.add(getString(R.string.pic_album));
		menus.add(getString(R.string.pic_my));
		menus.add(getString(R.string.pic_my_private));
		return menus;
	}
	
	@Override
	protected void onMenuClick(int pos) {
		switch(pos) {
		case 0:
			startUpload();
			break;
		case 1:
			startPic();
			break;
		case 2:
			startAlbum();
			break;
		case 3:
			startMyPic();
			break;
		case 4:
			startMyPrivatePic();
			break;
		default:
			break;
		}
	}
	
	private void startPic() {
		Intent i = new Intent(this, GoodsMainActivity.class);
		startActivity(i);
		finish();
	}
	
	private void startPicSearch() {
		Intent i = new Intent(this, GoodsSearchActivity.class);
		startActivity(i);
		finish();
	}
	
	private void startMyAlbum() {
		Intent i = new Intent(this, GoodsAlbumMyActivity.class);
		startActivity(i);
		finish();
	}
	
	private void startAlbum() {
		Intent i = new Intent(this, GoodsAlbumRecentActivity.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Unlike the other targets, this one does not finish, so closing the picker returns here. The
	 * "type" extra starts the picker in picture-upload mode.
	 */
	private void startUpload(){
		Intent i = new Intent(this, ImagePickerActivity.class);
		i.putExtra("type", PicUploadTypes.Type_Upload_Pic);
		startActivity(i);
	}
	
	private void startMyPic() {
		Intent intent = new Intent(this, GoodsMyActivity.class);
		startActivity(intent);
		finish();
	}
	
	private void startMyPrivatePic() {
		Intent intent = new Intent(this, GoodsMyPrivateActivity.class);
		startActivity(intent);
		finish();
	}
	
	String albumName = "";
	String albumId = "";
	
	@Override     
	protected void onCreate(Bundle savedInstanceState) {     
        super.onCreate(savedInstanceState);     
        
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate. In that case listFragment stays null and the extras are not
        // re-read.
        if (savedInstanceState == null) {
        	Intent intent = getIntent();
        	albumName = intent.getStringExtra("albumName");
        	albumId = intent.getStringExtra("albumId");
    		listFragment = new GoodsAlbumMyFragment();
    		getSupportFragmentManager()
    			.beginTransaction()
                .add(R.id.container, listFragment)
                .show(listFragment)
                .commit();	        
        }
    }
    
	protected void back_click(View v) {
		finish();
	}
}
