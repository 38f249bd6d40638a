/*
 * Screen for the user's own albums: it supplies the title and menu entries to AppMenuActivity and,
 * on first creation, hosts a PicAlbumListFragment set to Type_My in R.id.container. Menu taps
 * arrive as positions in onMenuClick and open the matching screen. Every menu target except the
 * upload picker also finishes this activity, so those entries switch screens instead of stacking
 * them.
 */
package com.zalvarex.photo.discover.pic.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.PicMainActivity;
import com.zalvarex.photo.discover.pic.album.list.PicAlbumListFragment;
import com.zalvarex.photo.discover.pic.album.recent.RecentAlbumActivity;
import com.zalvarex.photo.discover.pic.search.PicMainSearchActivity;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;

import java.util.ArrayList;

public class MyAlbumActivity extends AppMenuActivity {
	
	
	@Override
	public String getTitleString() {
		return getString(R.string.pic_my_album);
	}

	/**
	 * The order here defines the positions onMenuClick switches on, so reordering entries requires
	 * reordering its cases too.
	 */
	@Override
	public ArrayList<String> getMenuList() {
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
        case 0: startUpload(); break;
        case 1: startPic(); break;
        case 2: startAlbum(); break;
        case 3: startMyPic(); break;
        case 4: startMyPrivatePic(); break;
        }			
	}
	
	private void startPic() {
        Intent i = new Intent(this, PicMainActivity.class);
        startActivity(i);
        finish();
	}

	private void startPicSearch() {
        Intent i = new Intent(this, PicMainSearchActivity.class);
        startActivity(i);
        finish();
	}	
	
	private void startMyAlbum() {
        Intent i = new Intent(this, MyAlbumActivity.class);
        startActivity(i);
        finish();
	}	
	
	private void startAlbum() {
        Intent i = new Intent(this, RecentAlbumActivity.class);
        startActivity(i);
        finish();		
	}
	
	/**
	 * Not followed by finish(), so leaving the picker returns to this screen.
	 */
	private void startUpload()
	{
        Intent i = new Intent(this, ImagePickerActivity.class);
        i.putExtra("type", PicUploadTypes.Type_Upload_Pic);
        startActivity(i);		
	}	
	
	/**
	 * 我的图片
	 */
	private void startMyPic()
	{
		Intent intent = new Intent(MyAlbumActivity.this, MyPicActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * 我的私有图片
	 */
	private void startMyPrivatePic()
	{
		Intent intent = new Intent(MyAlbumActivity.this, MyPrivatePicActivity.class);
		startActivity(intent);
		finish();
	}	
	
	protected PicAlbumListFragment listFragment = null;

	String albumName = "";
	String albumId = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);

		// On recreation the fragment manager restores the fragment added earlier, so adding only
		// when there is no saved state avoids a second copy in the container; the album extras are
		// likewise read only on this first creation.
		if (savedInstanceState == null) {
			
			Intent intent = getIntent();
			// getStringExtra returns null when the extra is absent, replacing the empty-string
			// defaults.
			albumName = intent.getStringExtra("albumName");
			albumId = intent.getStringExtra("albumId");

			
			listFragment = new PicAlbumListFragment();
			listFragment.setType(PicAlbumListFragment.Type_My);
			getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment)
				.show(listFragment).commit();

		} 

	}
	
	protected void back_click(View v) {
		finish();
	}

}
