/*
 * Fragment holding the short-comment text box, showing the target's image and title above it from
 * the hosting activity's img and title intent extras.
 */
package com.zalvarex.photo.discover.movie;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;

public class AddCommentShortFragment extends Fragment {

	EditText textEdit = null;
	
	public AddCommentShortFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		View v =  inflater.inflate(R.layout.add_short_comment, container, false);
		
		textEdit = (EditText)v.findViewById(R.id.text_edit);

		// getActivity() is null while the fragment is detached; in that case the image and title
		// views keep their layout defaults.
		if(getActivity()!=null) {
			String img = getActivity().getIntent().getStringExtra("img");
			ImageView imageView = (ImageView)v.findViewById(R.id.img);
			GlideUtil.displayImage(img, imageView);
			
			String title = getActivity().getIntent().getStringExtra("title");
			TextView titleTextView = (TextView)v.findViewById(R.id.titleTextView);
			titleTextView.setText(title);
			
			
		}
		
		return v;
	}	
	
	
	/**
	 * Returns an empty string until onCreateView has set textEdit, so callers need no null check.
	 */
	public String getCommentText() {
		return textEdit==null ? "" : textEdit.getText().toString();
	}
}
