/*
 * Shows the signed-in user's private pictures on the same channel-paged layout as MyPicActivity,
 * overriding the same AppViewPagerActivity hooks. It has its own title, and the last menu entry
 * leads back to the user's pictures. initFragment maps three fixed channel names to a
 * MyPrivatePicFragment, a user album list or a private user tag list, and returns an empty
 * Fragment for any other name. Menu positions in onMenuClick follow the order of getMenuList, and
 * every target except upload finishes this activity.
 */
package com.zalvarex.photo.discover.pic.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.PicChannels;
import com.zalvarex.photo.discover.pic.PicMainActivity;
import com.zalvarex.photo.discover.pic.album.list.PicAlbumListFragment;
import com.zalvarex.photo.discover.pic.album.recent.RecentAlbumActivity;
import com.zalvarex.photo.discover.pic.tags.list.PicTagListFragment;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

  public class MyPrivatePicActivity extends AppViewPagerActivity {
	  /**
	   * Set only when the channelAll channel is built; null until then.
	   */
	  protected MyPrivatePicFragment listFragment = null;

	  @Override
	  public String getTitleString() {
		  return this.getString(R.string.pic_my_private);
	  }
  
	  @Override
	  public ArrayList<String> getMenuList() {
			// The order of entries is the index contract with onMenuClick; index 4 here opens
			// MyPicActivity.
			ArrayList<String> menus = new ArrayList<String>();
			menus.add(getString(R.string.pic_upload));
			menus.add(getString(R.string.pic));
			menus.add(getString(R.string.pic_album));
			menus.add(getString(R.string.pic_my_album));
			menus.add(getString(R.string.pic_my));
			return menus;
		}
		
		@Override
		protected void onMenuClick(int pos) {
			// Indexes above 4 match no case and are ignored.
			switch(pos) {
			case 0:
				this.startUpload();
				break;
			case 1:
				this.startPic();
				break;
			case 2:
				this.startAlbum();
				break;
			case 3:
				this.startMyAlbum();
				break;
			case 4:
				this.startMyPic();
				break;
			}
		}
		private void startMyAlbum() {
			Intent i = new Intent(this, MyAlbumActivity.class);
			this.startActivity(i);
			this.finish();
		}
		private void startAlbum() {
			Intent i = new Intent(this, RecentAlbumActivity.class);
			this.startActivity(i);
			this.finish();
		}

		private void startUpload() {
			Intent i = new Intent(this, ImagePickerActivity.class);
			// Upload keeps this activity alive, so leaving the picker returns here.
			i.putExtra("type", PicUploadTypes.Type_Upload_Pic);        
			this.startActivity(i);
		}
		private void startPic() {
			Intent intent = new Intent(this, PicMainActivity.class);
			this.startActivity(intent);
			finish();
		}
		private void startMyPic() {
			Intent intent = new Intent(this, MyPicActivity.class);
			this.startActivity(intent);
			// Finishing keeps the two user picture screens from stacking on each other when
			// switching back and forth.
			finish();
		}
	  /** Called when the activity is first created. */
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	  }
	  
	  @Override
	  protected ArrayList<ChannelItem> getUserChannelLists() {
		  // Channel names from this shared list must equal the literals in initFragment for a real
		  // page to appear.
		  return PicChannels.defaultUserChannels;
	  }
		@Override
		protected Fragment initFragment(String channelName) {
			// Matched by exact equals; a name that matches none gives a blank Fragment.
			final String channelAll = "\u5168\u90e8";
			final String channelAlbum = "\u4e13\u8f91";
			final String channelTag = "\u6807\u7b7e";

			Fragment listFragment = null;
			if (channelName.equals(channelAll)) {
				this.listFragment = new MyPrivatePicFragment();
				listFragment = this.listFragment;
			} else if (channelName.equals(channelAlbum)) {
				PicAlbumListFragment fragment = new PicAlbumListFragment();
				// The album channel uses the same Type_My list as the public screen.
				fragment.setType(PicAlbumListFragment.Type_My);
				listFragment = fragment;
			} else if (channelName.equals(channelTag)) {
				PicTagListFragment fragment = new PicTagListFragment();
				fragment.setUserId(PreferenceUtils.getUserId());
				// Unlike the tag channel in MyPicActivity, this list is also given Type_Private
				// along with the signed-in user's id.
				fragment.setType(PicTagListFragment.Type_Private);
				listFragment = fragment;
			} else {
				listFragment = new Fragment();
			}
			return listFragment;
		}
}
