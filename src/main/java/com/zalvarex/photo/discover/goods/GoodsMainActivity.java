/*
 * Top-level goods screen: it fills AppMenuActivity's title and menu hooks with a four-entry menu
 * and hosts a GoodsListFragment in R.id.container. Each menu choice launches another goods
 * activity and finishes this one.
 */
package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class GoodsMainActivity extends AppMenuActivity {

	protected GoodsListFragment listFragment = null;
	@Override
	public String getTitleString() {
		return getString(R.string.goods);
	}
	@Override
	public ArrayList<String> getMenuList() {
		// Order matters: onMenuClick maps indexes 0 to 3 to these entries, so adding or reordering
		// entries requires changing the switch too.
		ArrayList<String> menus = new ArrayList<String>();
		menus.add(getString(R.string.goods_album));
		menus.add(getString(R.string.goods_my_album));
		menus.add(getString(R.string.goods_my));
		menus.add(getString(R.string.goods_my_private));
		return menus;
	}
	
	@Override
	protected void onMenuClick(int pos){
		switch(pos){
		case 0:
			startAlbum();
			break;
		case 1:
			startMyAlbum();
			break;
		case 2:
			startMyPic();
			break;
		case 3:
			startMyPrivatePic();
			break;
		// Indexes beyond the four entries do nothing.
		default:
			break;
		}
	}
	
	private void startPicSearch(){
		
		Intent i = new Intent(GoodsMainActivity.this, GoodsSearchActivity.class);
		startActivity(i);
		finish();
	}
	
	private void startMyAlbum(){
		
		Intent i = new Intent(GoodsMainActivity.this, GoodsAlbumMyActivity.class);
		startActivity(i);
		// Calling finish after startActivity removes this screen from the back stack; the other
		// start methods do the same.
		finish();
	}
	
	private void startAlbum(){
		
		Intent i = new Intent(GoodsMainActivity.this, GoodsAlbumRecentActivity.class);
		startActivity(i);
		finish();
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// A list fragment is added to R.id.container unless one was restored from saved state.
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the system re-attaches the saved fragment, so it is looked up first;
		// adding a new one unconditionally would stack two lists in the container.
		if (savedInstanceState != null) {
			listFragment = (GoodsListFragment) fragmentManager.findFragmentById(R.id.container);
		}
		if (listFragment == null) {
			listFragment = new GoodsListFragment();
			fragmentManager.beginTransaction().add(R.id.container, listFragment).show(listFragment).commit();
		}
	}
}
