/*
 * Lets the user confirm a latitude and longitude: it shows the position MainApp reports and offers
 * the map screen. The finish button returns the pair to the caller as "lat" and "lng" doubles with
 * RESULT_OK; the back button hides the keyboard and finishes without a result.
 */
package com.zalvarex.photo.discover.circle;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.map.MapLocationActivity;

import java.util.ArrayList;

public class LatLngAddActivity extends AppBaseActivity implements
		View.OnClickListener {

	TextView latTextView = null;
	TextView lngTextView = null;
	/**
	 * Set only from the location read in onCreate.
	 */
	double lat = 0;
	double lng = 0;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			hideSoftKeyboard();
			finish();
			break;
		case R.id.text_right:
			publish_click();
			break;
		}
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.add_lat_lng;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		latTextView = (TextView) findViewById(R.id.lat_text);
		lngTextView = (TextView) findViewById(R.id.lng_text);
		
		hideSoftKeyboard();
		// Back icon on the left and finish text on the right, with this activity as listener, so
		// onClick dispatches btn_left and text_right.
		getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt,
				R.drawable.btn_style_green, null,
				getString(R.string.finish), getString(R.string.add_lat_lng),
				null, this);
		
		// With no location both labels are set to empty strings.
		Location loc = MainApp.getInstance().getLocation(this);
				
		String latText = "";
		String lngText = "";
		if (loc != null) {
			lat = loc.getLatitude();
			lng = loc.getLongitude();
			
			lngText = "经度:" + String.valueOf(lng);
			latText = "维度:" + String.valueOf(lat);
		}			
		latTextView.setText(latText);		
		lngTextView.setText(lngText);
		
		TextView btn = (TextView) findViewById(R.id.btn_map);
		
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startMapActivity(v);
			}
			
		});
	}

	private void startMapActivity(View v) {
		Intent intent = new Intent(this,MapLocationActivity.class);
		// The map screen is started for a result under RequestCode.Request_LatLng_Map.
		startActivityForResult(intent,RequestCode.Request_LatLng_Map);
	}

	private void publish_click() {
		// Hands the shown position (0/0 when none is known) back to the caller.
		Intent data = new Intent();
		data.putExtra("lat", lat);
		data.putExtra("lng", lng);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				ArrayList<String> tags = data.getStringArrayListExtra("tags");
				if (tags != null) {
					for (String tag : tags) {
					}
				}
			}
			break;
		}
	}

}
