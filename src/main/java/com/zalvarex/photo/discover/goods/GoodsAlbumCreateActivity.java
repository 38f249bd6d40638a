package com.zalvarex.photo.discover.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.http.OnTaskCompleted;

public class GoodsAlbumCreateActivity extends AppBaseActivity implements View.OnClickListener {

	protected GoodsAlbumCreateFragment listFragment = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment is added only on first creation. On recreation from saved state, the
		// existing fragment is looked up instead. The top bar is set up in both cases.
		if (savedInstanceState == null) {
			listFragment = new GoodsAlbumCreateFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, listFragment)
					.show(listFragment)
					.commit();
		} else {
			listFragment = (GoodsAlbumCreateFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green, null, 
				getString(R.string.finish), getString(R.string.create_album), null, this);
	}

	
	private void createAlbumClick() {
		hideSoftKeyboard();
		final String name = listFragment.getName();
		GoodsApi.getInstance().createAlbum(name, new OnTaskCompleted(){
			  @Override
		      public void onTaskCompleted(String result) {
				  onCreateFinish(result);
	          }
		});
 
	}
	
	/**
	 * A refused album (no name) keeps the screen open with the server's message. Otherwise the name
	 * is read again from the fragment and broadcast under the album-create action before the
	 * screen closes.
	 */
	protected void onCreateFinish(String result) {
		JSONCallRet ret = JSONResult.parseRet(result);
		if (ret == null || ret.status != StatusCode.Api_OK) {
			ToastUtil.showMessage(ret == null ? getString(R.string.loading_fail) : ret.message);
			return;
		}
		final String name = listFragment.getName();
		Intent intent = new Intent("com.zalvarex.Intent_Action_Pic_Album_Create");
		intent.putExtra("name", name);
		sendBroadcast(intent);
		
		finish();
	}


	@Override
	protected int getLayoutId() {
		return R.layout.activity_container;
	}


	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_left:{
			hideSoftKeyboard();
			finish();
			break;
		}
		// The right-hand top-bar text, labelled with the finish string, submits the album.
		case R.id.text_right:{
			createAlbumClick();
			break;
		}
		default:
			break;
		}
	}

}
