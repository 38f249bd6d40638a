/*
 * Shows one movie's detail. onCreateView inflates the layout and asks MovieApi for the detail of
 * bookId. The response goes through MovieDetailParser into loadItem(MovieDetailItem), which fills
 * the title, image, property line and description. bookId is read only when the view is created,
 * so loadItem(String) must be called before that. A tap on the image opens ImageViewActivity with
 * that one image.
 */
package com.zalvarex.photo.discover.movie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class MovieDetailFragment extends Fragment {

	TextView detailText = null;
	TextView titleText = null;
	TextView propsText = null;
	ImageView imageView = null;
	LinearLayout parLayout = null;

	String imageSrc = null;
	String textStr = null;

	int lastState = 0;

	/**
	 * Set by loadItem(String). If it is still empty when the view is created, the detail request
	 * goes out with an empty id.
	 */
	String bookId = "";
	private MovieDetailItem movieItem = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.item_detail_movie, container, false);
		titleText = (TextView) v.findViewById(R.id.title_text);
		imageView = (ImageView) v.findViewById(R.id.book_detail_img_view);
		detailText = (TextView) v.findViewById(R.id.book_detail_text);
		propsText = (TextView) v.findViewById(R.id.props_text);
		parLayout = (LinearLayout) v.findViewById(R.id.par_layout);
		imageView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				onImageClick(v);
				
			}});

		// This runs on every view creation, so a recreated view fetches the detail again. It fills
		// views only through onLoadItemParse.
		MovieApi.getInstance().getDetail(bookId, new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {

				onLoadItemParse(result);
				
			}});

		return v;
	}
	
	private void onImageClick(View v){
		
		Context context = getContext();
		// Until the detail response has been parsed, taps on the image do nothing.
		if (movieItem == null) {
			return;
		}
		String imgD = movieItem.getImg();

		// The list holds exactly one URL, so the index 0 passed below selects it.
		ArrayList<String> imgs = new ArrayList<String>();
		imgs.add(imgD);

		if (imgs != null) {
			
				ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();
				for (int i = 0; i < imgs.size(); i++) {
					String img = imgs.get(i);
					ViewImageInfo info = new ViewImageInfo(i, "", img);
					urls.add(info);
				}

				Intent intent = new Intent(context, ImageViewActivity.class);
				intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);

				Bundle bundle = new Bundle();
				// The opened activity receives the URLs under "imgs" and the start position under
				// "index". Renaming these keys needs matching changes wherever the extras are
				// read.
				bundle.putStringArrayList("imgs", imgs);

				bundle.putInt("index", 0);


				intent.putExtras(bundle);
				context.startActivity(intent);

		}
	}
	
	/**
	 * Sends pos as the state value for the current bookId. The response is not used.
	 */
	protected void onSelectReadStatePos(int pos) {
		// use pos as state
		MovieApi.getInstance().read(bookId, pos, new OnTaskCompleted(){

			@Override
			public void onTaskCompleted(String result) {
				
			}});
	}

	protected void link_click(int i) {
		
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * The text is stored even before the view exists. It is shown only if detailText has been
	 * found.
	 */
	public void setDetailText(String text) {
		textStr = text;
		if (detailText != null) {
			detailText.setText(text);

		}
	}

	public void loadItem(String id) {

		bookId = id;

	}

	protected void onLoadItemParse(String result){
		
		// MovieDetailParser.parse returns an empty item rather than null when the response is
		// missing "content" or fails to parse, so the null check in loadItem does not filter its
		// results.
		MovieDetailItem item = MovieDetailParser.parse(result);
		
		movieItem = item;
		loadItem(item);
	}
	
	public MovieDetailItem getMovieItem(){
		return movieItem;
	}
	public void loadItem(MovieDetailItem item) {

		if (item != null) {
			
			movieItem = item;
			
			textStr = item.getText();
			imageSrc = item.getImg();
			if (imageSrc != null) {
				// Only null is skipped here. An empty URL is still passed to
				// GlideUtil.displayImage.
				GlideUtil.displayImage(imageSrc, imageView);
			}

			textStr = textStr.trim();
			// The text is trimmed and then turned from HTML into plain text, so tags and entities
			// do not show in detailText.
			textStr = Html.fromHtml(textStr).toString();
			
			String props = item.getPropText();
			// A property line of four characters or fewer is not set, and propsText keeps its
			// earlier content. For example, a single two-character type with no year or rating
			// gives the type plus a space, which is 3 characters, so it is skipped.
			if(props != null && props.length() > 4){
				
				propsText.setText(props);
				
			}


			setDetailText(textStr);
			
			if(titleText != null){
				titleText.setText(item.getTitle());
			}

		}

	}
}
