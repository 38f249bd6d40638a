package com.zalvarex.photo.richtext.viewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichPageEditNodeActionListener;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class RichImageSetView extends RelativeLayout {
	private Context mContext;
	private ViewPager pager = null;
	private RichTextNode htmlPageNode;
	private RichPageEditNodeActionListener actionListener;
	private TextView pager_text = null;
	/**
	 * Created as a field so it exists before initView hands it to the pager. Its constructor calls
	 * getContext(), which works because field initializers run after the RelativeLayout super
	 * constructor.
	 */
	ImageAdapter mAdapter = new ImageAdapter();
	/**
	 * Node width and height, stored by setHtmlPageNode and used only as an aspect ratio. Zero in
	 * either one leaves the pager at its layout height.
	 */
	int width = 0;
    int height = 0;
    
	public RichTextNode getHtmlPageNode() {
		return htmlPageNode;
	}

	public RichImageSetView(Context context) {
		super(context);
		mContext = context;
		initView(context);
	}
	public RichImageSetView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.rich_image_set_view, this,
				true);
		this.pager = (ViewPager)view.findViewById(R.id.pager);
		this.pager.setAdapter(mAdapter);
		this.pager_text = (TextView)view.findViewById(R.id.pager_text);
		// Only page selection matters here: it refreshes the counter text when the user swipes.
		this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setPageSelected(position);
			}});
		view.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(actionListener!=null){
					actionListener.OnSelected(null, RichImageSetView.this);
				}
			}});
		view.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(actionListener!=null){
					actionListener.OnLongClick(null, RichImageSetView.this);
				}
				// Returning true consumes the long press, so the click listener above does not
				// also fire for the same touch.
				return true;
			}
		});
	}
	
	/**
	 * The counter is 1-based: position 0 with 5 images shows "1/5". loadPicList calls this with 0
	 * after every reload.
	 */
	private void setPageSelected(int position){
		int curr = position+1;
		String txt = curr+"/"+ mAdapter.getCount();
		pager_text.setText(txt);
	}
	
	private void onImageClick(View v){
		// Nothing is started when no images are loaded, so the viewer never receives an empty list
		// from an empty pager.
		if(pager==null || mAdapter==null || mAdapter.getCount()==0){
			return;
		}
		int idx = this.pager.getCurrentItem();
		ArrayList<String> imgs = mAdapter.getImageList();
		Context context = this.getContext();
		Intent intent = new Intent(context, ImageViewActivity.class);
		intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("imgs", imgs);
		// Map the pager position onto the filtered list by counting the http images before it.
		int viewerIdx = 0;
		// Example: items [http A, file B, http C] with the pager on 2. Only A counts, so viewerIdx
		// is 1, which is C in the filtered list [A, C]. If every image is local, imgs is empty and
		// the index below is clamped to 0.
		for(int i = 0; i < idx; i++){
			PicListItem p = mAdapter.getPicItem(i);
			String u = p == null ? null : p.getImg();
			if(u != null && u.startsWith("http")){
				viewerIdx++;
			}
		}
		// A local image after the last http one opens the last http image.
		bundle.putInt("index", Math.min(viewerIdx, Math.max(imgs.size()-1, 0)));
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	private void loadPicList(ArrayList<PicListItem> itemList) {
		// Sizing is skipped until both node dimensions are known. The cast assumes the pager's
		// parent in rich_image_set_view is a LinearLayout.
		if(this.height>0 && this.width>0){
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)pager.getLayoutParams();
			float w =  MainApp.getInstance().getScreenWidth()-MainApp.getInstance().fromDPToPix(24);
			float h = MainApp.getInstance().getScreenHeight(); 
			// Casting before the division keeps the fraction: with height 600 and width 800,
			// integer division would give 0. Example: with w 1008 px the ratio 0.75 gives a pager
			// 756 px tall.
			float h_w = (float)this.height/this.width;
			float hh = h_w*w;
			// cap the pager height at twice the screen height
			if(hh > h*2) hh = h*2;
			
			lp.height = (int)hh;
			pager.setLayoutParams(lp);
		}
        // notifyDataSetChanged is needed for the pager to pick up the new count. Resetting the
        // counter afterwards makes it show the new total.
        mAdapter.clear();
        mAdapter.addPicList(itemList);
        mAdapter.notifyDataSetChanged();
        setPageSelected(0);
    }
	
	/**
	 * A null node returns early and keeps the previous node and images. Width and height are
	 * stored for any type, but images load only for "imgs".
	 */
	public void setHtmlPageNode(RichTextNode node) {
		if (node == null) {
			return;
		}
		this.htmlPageNode = node;
		this.width = this.htmlPageNode.getWidth();
		this.height = this.htmlPageNode.getHeight();
		if (this.htmlPageNode.getType().equals("imgs")) {
			ArrayList<String> urlList = node.getUrls();
			ArrayList<PicListItem> itemList = new ArrayList<PicListItem>();
			for(String img : urlList){
				// Absolute local paths become file URLs so GlideUtil loads them, and so
				// getImageList later leaves them out of the viewer list.
				if(img.startsWith("/")){
					img = "file://" + img;
				}
				PicListItem picitem = new PicListItem(img);
				itemList.add(picitem);
			}
			this.loadPicList(itemList);
		}
	}
	
	/**
	 * Pager adapter whose page keys are the inflated item views themselves, which is why
	 * isViewFromObject compares the view with the key and destroyItem removes the key as a view.
	 */
	private class ImageAdapter extends PagerAdapter {
		ArrayList<PicListItem> imageUrls = new ArrayList<PicListItem>();
		private LayoutInflater inflater;
		
		ImageAdapter() {
			inflater = LayoutInflater.from(getContext());
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}
		
		public ArrayList<PicListItem> getPicList() {
	        return imageUrls;
	    }

		/**
		 * Returns null for an out-of-range index instead of throwing, which lets onImageClick's
		 * loop treat missing items as non-http.
		 */
		PicListItem getPicItem(int index) {
		    if (index >= 0 && index < imageUrls.size()) {
		        return imageUrls.get(index);
		    }
		    return null;
		}
		
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The layout is inflated without attaching it and then added at index 0. The returned
			// view is the key the pager later hands to destroyItem.
			View imageLayout = inflater.inflate(R.layout.image_set_item, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onImageClick(v);
				}});
			
			// position comes from the pager within 0..getCount()-1, so this relies on the list not
			// shrinking without notifyDataSetChanged.
			String url = imageUrls.get(position).getImg();
			
			GlideUtil.displayImage(url,imageView);
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
		
		public void clear() {
			imageUrls.clear();
		}

		/**
		 * Replaces rather than appends: the list is cleared first, so calling it twice leaves only
		 * the second list.
		 */
		public void addPicList(ArrayList<PicListItem> picList) {
			clear();
			for(PicListItem item : picList){
				imageUrls.add(item);
			}
			
		}
		
		/**
		 * The order follows the adapter list, so positions differ from pager positions as soon as
		 * a local image comes before an http one.
		 */
		public ArrayList<String> getImageList() {// returns the http image urls only
			ArrayList<String> imgs = new ArrayList<String>();
			if(imageUrls != null && imageUrls.size()>0){
				for(PicListItem i : imageUrls){
					String url = i.getImg();
					if(url !=null && url.startsWith("http")){
						imgs.add(url);
					}
				}
			}
			return imgs;
		}
	}
}
