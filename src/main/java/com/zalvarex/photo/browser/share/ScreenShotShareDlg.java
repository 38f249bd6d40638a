/*
 * A small chooser screen that offers two share targets for a page passed in through the url and
 * title extras. Each click forwards those two extras unchanged to the matching activity and
 * finishes this one, so going back does not return to the chooser. Only the circle and picture
 * views get listeners here.
 */
package com.zalvarex.photo.browser.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.R;

public class ScreenShotShareDlg extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_shot_dlg);

		View v = findViewById(R.id.share_circle_click);
		v.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onShareCircleClick(v);
			}
		
		});
		
		v = findViewById(R.id.share_pic_click);
		v.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onSharePicClick(v);
			}
		
		});
		
	}
	
	protected void onShareWeixinFriendClick(View v) {
		
	}
	

	protected void onShareWeixinCircleClick(View v) {
		
	}
	
	protected void onSharePicClick(View v) {
		// Missing extras come back as null and are forwarded as null.
		String url = this.getIntent().getStringExtra("url");
		String title = this.getIntent().getStringExtra("title");

		Intent intent = new Intent(this, WebShareScreenShotCollectActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		
		startActivity(intent);
		this.finish();
	}
	

	protected void onShareCircleClick(View v) {
		Intent intent = new Intent(this, WebShareImageCircleActivity.class);
		intent.putExtra("url", this.getIntent().getStringExtra("url"));
		intent.putExtra("title", this.getIntent().getStringExtra("title"));
		startActivity(intent);
		this.finish();
	}

}
