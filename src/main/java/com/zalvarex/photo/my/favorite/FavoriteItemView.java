/*
 * Shows one saved favorite as a list row, in one of several layouts: a single image, an image
 * grid, a book, a movie, a link or a position. A caller fills the row with one of the set*
 * methods, which show or hide the article, image-grid and link sections and load pictures through
 * GlideUtil. The caller also calls setDoc to bind the FavoriteItem that the click handlers read.
 * Taps on images, the link area and the source-URL text each start another activity, and the
 * caller supplies the delete button's action. setDoc must run before any image tap, because
 * imageClick reads doc without a null check.
 */
package com.zalvarex.photo.my.favorite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.discover.book.BookDetailActivity;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class FavoriteItemView extends LinearLayout {
	protected ImageView bigImage;
	protected ImageView linkImgView;
	protected ImageView item_image0;
	protected ImageView item_image1;
	protected ImageView item_image2;
	protected ImageView item_image3;
	protected ImageView item_image4;
	protected ImageView item_image5;
	protected ImageView item_image6;
	protected ImageView item_image7;
	protected ImageView item_image8;
	protected TextView shareLink1;
	protected TextView shareLink2;
	protected TextView linkTitleView;
	protected LinearLayout imageLayout;
	protected RelativeLayout articleLayout;
	

	
	protected TextView dateTextView;
	protected TextView itemTitle;
	protected TextView itemImgsTitle;
	protected TextView itemImgsText;
	protected TextView shareTypeText;
	protected Button btnDelete;
	
	FavoriteActionListener actionListener=null;
	private int type=0;
	
	public FavoriteItemView(Context context) {
        super(context);
        initViewItem(context);
    }
	/**
	 * Stores type before initViewItem runs, so the inflation code can see it; the one-argument
	 * constructor leaves it at 0.
	 */
	public FavoriteItemView(Context context,int type) {
        super(context);
        this.type=type;
        initViewItem(context);
    }
	/**
	 * Each item_imageN_layout below is the container that holds item_imageN. The grid methods
	 * toggle these containers rather than the ImageViews, and imageClickListener reads the
	 * visibility of item_image2_layout to detect the 2x2 layout.
	 */
	protected TextView itemConten ;
	protected Button commentBtn;
	View link_layout;
	protected View item_image0_layout;
	protected View item_image1_layout;
	protected View item_image2_layout;
	protected View item_image3_layout;
	protected View item_image4_layout;
	protected View item_image5_layout;
	protected View item_image6_layout;
	protected View item_image7_layout;
	protected View item_image8_layout;
	
	/**
	 * Inflates with attachToRoot true, so the layout's views become children of this row and
	 * findViewById can reach them. This must finish before any set* method runs, since those
	 * methods use the fields assigned here without null checks.
	 */
	private void initViewItem(Context context) {
		LayoutInflater.from(context).inflate(R.layout.item_favorite_item, this, true);
		
		btnDelete=(Button) findViewById(R.id.btn_user_delete);
		commentBtn=(Button) findViewById(R.id.btn_user_act);
		
		bigImage = (ImageView) findViewById(R.id.big_img);
		shareLink1 = (TextView) findViewById(R.id.item_share_link1);
		shareLink2 = (TextView) findViewById(R.id.item_share_link2);
		itemTitle= (TextView) findViewById(R.id.item_title);
		itemImgsTitle = (TextView) findViewById(R.id.item_title_imgs);
		itemConten= (TextView) findViewById(R.id.item_content);
		

		articleLayout=(RelativeLayout) findViewById(R.id.article_top_layout);
		imageLayout=(LinearLayout) findViewById(R.id.layout_image);
		link_layout= findViewById(R.id.link_layout);
		item_image0 = (ImageView) findViewById(R.id.item_image_0);
		item_image1 = (ImageView) findViewById(R.id.item_image_1);
		item_image2 = (ImageView) findViewById(R.id.item_image_2);
		item_image3 = (ImageView) findViewById(R.id.item_image_3);
		item_image4 = (ImageView) findViewById(R.id.item_image_4);
		item_image5 = (ImageView) findViewById(R.id.item_image_5);
		item_image6 = (ImageView) findViewById(R.id.item_image_6);
		item_image7 = (ImageView) findViewById(R.id.item_image_7);
		item_image8 = (ImageView) findViewById(R.id.item_image_8);
		
		item_image0_layout= findViewById(R.id.item_image_0_container);
		item_image1_layout= findViewById(R.id.item_image_1_container);
		item_image2_layout= findViewById(R.id.item_image_2_container);
		item_image3_layout= findViewById(R.id.item_image_3_container);
		item_image4_layout= findViewById(R.id.item_image_4_container);
		item_image5_layout= findViewById(R.id.item_image_5_container);
		item_image6_layout= findViewById(R.id.item_image_6_container);
		item_image7_layout= findViewById(R.id.item_image_7_container);
		item_image8_layout= findViewById(R.id.item_image_8_container);
		
		linkImgView = (ImageView) findViewById(R.id.link_img);
		dateTextView = (TextView) findViewById(R.id.date_text);
		shareTypeText = (TextView ) findViewById(R.id.shareType);
		linkTitleView=(TextView ) findViewById(R.id.link_title);
		itemImgsText = (TextView) findViewById(R.id.item_abstract);
		
		// Tapping the link area dispatches on doc's share type in linkClick, not on what the row
		// is currently showing.
		link_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				linkClick(v);
			}
		});
		// Opens the browser with whatever text shareLink1 currently shows, which setSingleImage
		// sets to the source URL.
		shareLink1.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				item_share_link1(arg0);
				
			}
			
		});
		shareLink2.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				item_share_link2(arg0);
				
			}
			
		});
		commentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		if(type==2){
			
		}
		// All ten image views share one listener, which tells them apart by object identity and
		// turns each into an index into doc's image list.
		bigImage.setOnClickListener(imageClickListener);
		item_image0.setOnClickListener(imageClickListener);
		item_image1.setOnClickListener(imageClickListener);
		item_image2.setOnClickListener(imageClickListener);
		item_image3.setOnClickListener(imageClickListener);
		item_image4.setOnClickListener(imageClickListener);
		item_image5.setOnClickListener(imageClickListener);
		item_image6.setOnClickListener(imageClickListener);
		item_image7.setOnClickListener(imageClickListener);
		item_image8.setOnClickListener(imageClickListener);
	}
	
	/**
	 * Maps the tapped view to an image index by identity. The large single image and the first
	 * grid slot both open index 0, and slot N opens index N, except in the 2x2 layout where slots
	 * 3 and 4 open indexes 2 and 3.
	 */
	View.OnClickListener imageClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v==bigImage){
				imageClick(0);
			}else if (v == item_image0) {
				imageClick(0);
			} else if (v == item_image1) {
				imageClick(1);
			} else if (v == item_image2) {
				imageClick(2);
			} else if (v == item_image3) {
				// In the 2x2 layout item_image2_layout is GONE, so slot 3 holds the third picture.
				// For example, with four images, tapping slot 3 opens index 2 rather than 3. When
				// initGridImgs2 hides slot 2 because there are fewer than three images, slots 3
				// and 4 are hidden as well, so this branch is never reached in that case.
				imageClick(item_image2_layout.getVisibility() == View.GONE ? 2 : 3);
			} else if (v == item_image4) {
				imageClick(item_image2_layout.getVisibility() == View.GONE ? 3 : 4);
			} else if (v == item_image5) {
				imageClick(5);
			} else if (v == item_image6) {
				imageClick(6);
			} else if (v == item_image7) {
				imageClick(7);
			} else if (v == item_image8) {
				imageClick(8);
			}
		}
	};
	
	/**
	 * The index is checked against doc's own image list, not the list that was passed to setImages
	 * or setLink, so a tap whose index falls outside that list does nothing. For example, with
	 * three stored images, index 5 starts nothing. The viewer receives the full list under "imgs"
	 * and the starting position under "index".
	 */
	void imageClick(int index){
		Context context= getContext();
		ArrayList<String> imgs = doc.getImgs();
		if(imgs!=null && index>=0 && index< imgs.size()){
			ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();
			for(int i=0;i<imgs.size();i++){
				String img=imgs.get(i);
				ViewImageInfo tmp = new ViewImageInfo(i, "", img);
				urls.add(tmp);
			}
			Intent intent = new Intent(context, ImageViewActivity.class);
			intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("imgs", imgs);
			bundle.putInt("index", index);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
	/**
	 * Holds the id given through setViewUserId, which userIdClick compares with the item owner's
	 * id.
	 */
	private String viewUserId="";
	private void userIdClick(View v) {
		String userId= doc.getUserId();
		String username= doc.getUserName();
		if (userId.equals(viewUserId)) {
			
		} else {
			
		}
	}
	/**
	 * Does nothing when doc is null or when its type matches none of the five ShareConfig
	 * constants checked here.
	 */
	protected void linkClick(View v){
		if(doc!=null){
			if(doc.getType()==ShareConfig.ShareBook){
				bookClick();
			}else if(doc.getType()==ShareConfig.ShareMovie){
				movieClick();
			}else if(doc.getType()==ShareConfig.ShareWebPage){
				webLinkClick();	
			}else if(doc.getType()==ShareConfig.ShareArticle){
				articleClick();	
			}else if(doc.getType()==ShareConfig.SharePos){
				posClick();
			}
		}
	}
	/**
	 * Unlike bookClick and movieClick, this starts the viewer even when the target id is null or
	 * empty.
	 */
	private void articleClick() {
		String targetId = doc.getTargetId();
		Intent intent = new Intent(getContext(), RichTextViewActivity.class);
		String title="";
		title= doc.getTitle();
		intent.putExtra("title", title);
		intent.putExtra("id", targetId );
		getContext().startActivity( intent);
	}
	private void posClick() {
		
	}
	/**
	 * Passes doc's stored URL, not the text shown in shareLink1 or shareLink2.
	 */
	private void webLinkClick() {
		Intent intent = new Intent(getContext(), BrowserMainActivity.class);
		String url=doc.getUrl();
		intent.putExtra("url", url);
		getContext().startActivity(intent);
	}
	/**
	 * Starts the book detail screen only when the target id is non-null and non-empty; otherwise
	 * the tap is ignored.
	 */
	private void bookClick() {
		String targetId= doc.getTargetId();
		if(targetId!=null && !targetId.equals("")){
			Intent intent = new Intent(getContext(), BookDetailActivity.class);
			intent.putExtra("id", targetId);
			intent.putExtra("title", doc.getTitle());
			getContext().startActivity(intent);
		}
	}
	/**
	 * Follows the same rule as bookClick: an empty or null target id means no screen is opened.
	 */
	private void movieClick() {
		String targetId= doc.getTargetId();
		if(targetId!=null && !targetId.equals("")){
			Intent intent = new Intent(getContext(), MovieDetailActivity.class);
			intent.putExtra("id", targetId);
			intent.putExtra("title", doc.getTitle());
			getContext().startActivity(intent);			
		}
	}
	/**
	 * The caller owns the delete action; setDoc only decides whether the button is visible.
	 */
	public void setOnDeleteClick(OnClickListener onClick){
		if(btnDelete!=null){
			btnDelete.setOnClickListener(onClick);
		}
	}
	public void setActionListener(FavoriteActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	/**
	 * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing BrowserMainActivity in the task to the
	 * front instead of stacking a new one, and it receives the new URL.
	 */
	protected void item_share_link1(View v) {
		Intent intent = new Intent(getContext(), BrowserMainActivity.class);
		String url = shareLink1.getText().toString();
		intent.putExtra("url", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
		getContext().startActivity(intent);
	}
	protected void item_share_link2(View v) {
		Intent intent = new Intent(getContext(), BrowserMainActivity.class);
		String url = shareLink2.getText().toString();
		intent.putExtra("url", url);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);  
		getContext().startActivity(intent);
	}
	
	/**
	 * Shows the article section with one large image and hides the grid and link sections. title2
	 * and content must be non-null, because equals is called on them directly, while sourceUrl and
	 * imgUrl are compared with "".equals, which tolerates null.
	 */
	public void setSingleImage(String userPhoto,String userTitle,String updateTime,String title2,String content,String imgUrl,int shareType,String sourceUrl){
		articleLayout.setVisibility(View.VISIBLE);
		imageLayout.setVisibility(View.GONE);
		link_layout.setVisibility(View.GONE);
		shareTypeText.setText( ShareConfig.getTextSimple(shareType));
		dateTextView.setText(updateTime);
		
		if(!"".equals(sourceUrl)){
			shareLink1.setText(sourceUrl);
			shareLink1.setVisibility(View.VISIBLE);
		}else{
			shareLink1.setVisibility(View.GONE);
		}
		if(!title2.equals("")){
			itemTitle.setText(title2);
		itemTitle.setVisibility(View.VISIBLE);
		}else{
			itemTitle.setVisibility(View.GONE);
		}
		if(!content.equals("")){
			itemConten.setText(content);
			itemConten.setVisibility(View.VISIBLE);
		}else{
			itemConten.setVisibility(View.GONE);
		}
		ArrayList<String> imgs=new ArrayList<String>();
		imgs.add(imgUrl);
		// The large image is hidden first and shown again only for a non-empty URL. This stops a
		// reused row from keeping the previous item's picture on screen.
		bigImage.setVisibility(View.GONE);
		if (!"".equals(imgUrl)) {
			bigImage.setVisibility(View.VISIBLE);
			GlideUtil.displayImage(imgUrl, bigImage);
		}
	}
	
	 
	/**
	 * Shows the image-grid section and writes title, text and source link into the grid-specific
	 * views (itemImgsTitle, itemImgsText, shareLink2). imgs must be non-null.
	 */
	public void setImages(String userPhoto,String userTitle,String updateTime,String title2,String content,ArrayList<String> imgs,int shareType,String sourceUrl){
		imageLayout.setVisibility(View.VISIBLE);
		articleLayout.setVisibility(View.GONE);
		link_layout.setVisibility(View.GONE);
		shareTypeText.setText( ShareConfig.getTextSimple(shareType));
		dateTextView.setText(updateTime);
		
		if(!"".equals(sourceUrl)){
			shareLink2.setText(sourceUrl);
			shareLink2.setVisibility(View.VISIBLE);
		}else{
			shareLink2.setVisibility(View.GONE);
		}
		
		if(!title2.equals("")){
			itemImgsTitle.setText(title2);
			itemImgsTitle.setVisibility(View.VISIBLE);
		}else{
			itemImgsTitle.setVisibility(View.GONE);
		}
		if(!content.equals("")){
			itemImgsText.setText(content);
			itemImgsText.setVisibility(View.VISIBLE);
		}else{
			itemImgsText.setVisibility(View.GONE);
		}
		
		// Exactly four images get the 2x2 arrangement, and any other count fills slots in order.
		// For example, three images fill slots 0 to 2, and four fill slots 0, 1, 3 and 4.
		if(imgs.size()==4){
			initGridImgs1(imgs);
		}else{
			initGridImgs2(imgs);
		}
	}
	// Four images are laid out as a 2x2 grid, leaving the third column empty
	private void initGridImgs1(ArrayList<String> imgs){
		
		item_image0_layout.setVisibility(View.VISIBLE);
		item_image1_layout.setVisibility(View.VISIBLE);
		item_image2_layout.setVisibility(View.GONE);
		item_image3_layout.setVisibility(View.VISIBLE);
		item_image4_layout.setVisibility(View.VISIBLE);
		item_image5_layout.setVisibility(View.GONE);
		item_image6_layout.setVisibility(View.GONE);
		item_image7_layout.setVisibility(View.GONE);
		item_image8_layout.setVisibility(View.GONE);
		
		// imgs[2] and imgs[3] go to slots 3 and 4 rather than 2 and 3, matching the index remap in
		// imageClickListener. The list must hold at least four entries.
		GlideUtil.displayImage(imgs.get(0), item_image0);
		GlideUtil.displayImage(imgs.get(1), item_image1);
		GlideUtil.displayImage(imgs.get(2), item_image3);
		GlideUtil.displayImage(imgs.get(3), item_image4);
	}
	/**
	 * Slot i is shown only when the list has more than i entries, and every later slot is hidden
	 * so that a reused row loses stale images. For example, five images show slots 0 to 4 and hide
	 * 5 to 8, and entries past the ninth are never displayed.
	 */
	private void initGridImgs2(ArrayList<String> imgs){
		if (imgs.size() >= 1) {
			GlideUtil.displayImage(imgs.get(0), item_image0);
			item_image0_layout.setVisibility(View.VISIBLE);
		} else {
			item_image0_layout.setVisibility(View.GONE);
		}

		if (imgs.size() >= 2) {
			GlideUtil.displayImage(imgs.get(1), item_image1);
			item_image1_layout.setVisibility(View.VISIBLE);
		} else {
			item_image1_layout.setVisibility(View.GONE);
		}

		if (imgs.size() >= 3) {
			GlideUtil.displayImage(imgs.get(2), item_image2);
			item_image2_layout.setVisibility(View.VISIBLE);
		} else {
			item_image2_layout.setVisibility(View.GONE);
		}

		if (imgs.size() >= 4) {
			GlideUtil.displayImage(imgs.get(3), item_image3);
			item_image3_layout.setVisibility(View.VISIBLE);
		} else {
			item_image3_layout.setVisibility(View.GONE);
		}

		if (imgs.size() >= 5) {
			GlideUtil.displayImage(imgs.get(4), item_image4);
			item_image4_layout.setVisibility(View.VISIBLE);
		} else {
			item_image4_layout.setVisibility(View.GONE);
		}

		if (imgs.size() >= 6) {
			GlideUtil.displayImage(imgs.get(5), item_image5);
			item_image5_layout.setVisibility(View.VISIBLE);
		} else {
			item_image5_layout.setVisibility(View.GONE);
		}

		if (imgs.size() >= 7) {
			GlideUtil.displayImage(imgs.get(6), item_image6);
			item_image6_layout.setVisibility(View.VISIBLE);
		} else {
			item_image6_layout.setVisibility(View.GONE);
		}

		if (imgs.size() >= 8) {
			GlideUtil.displayImage(imgs.get(7), item_image7);
			item_image7_layout.setVisibility(View.VISIBLE);
		} else {
			item_image7_layout.setVisibility(View.GONE);
		}

		if (imgs.size() >= 9) {
			GlideUtil.displayImage(imgs.get(8), item_image8);
			item_image8_layout.setVisibility(View.VISIBLE);
		} else {
			item_image8_layout.setVisibility(View.GONE);
		}
	}
	/**
	 * Set only through setDoc; the click handlers read it later.
	 */
	private FavoriteItem doc=null;
	
	/**
	 * Shows the delete button only when the signed-in user's id equals the item owner's id. doc
	 * must be non-null, and PreferenceUtils.getUserId must not return null, because equals is
	 * called on both.
	 */
	public void setDoc(FavoriteItem doc) {
		this.doc = doc;
		String myid = PreferenceUtils.getUserId();
		if(!myid.equals( doc.getUserId() ) ){
			btnDelete.setVisibility(View.GONE);
		}else{
			btnDelete.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides every section first and then re-shows the article and link areas, so a reused row
	 * carries nothing over from another layout. The cover goes into linkImgView, content is shown
	 * in itemTitle rather than itemConten, and title2 becomes the link title.
	 */
	public void setBook(String userPhoto,String userTitle,String updateTime,String title2,String content,String imgUrl,int shareType,String sourceUrl){
		articleLayout.setVisibility(View.VISIBLE);
		link_layout.setVisibility(View.VISIBLE);
		itemImgsTitle.setVisibility(View.GONE);
		itemImgsText.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		itemConten.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		shareLink1.setVisibility(View.GONE);
		shareLink2.setVisibility(View.GONE);
		linkImgView.setVisibility(View.GONE);
		bigImage.setVisibility(View.GONE);
		
		imageLayout.setVisibility(View.GONE);
		
		shareTypeText.setText( ShareConfig.getTextSimple(shareType));
		dateTextView.setText(updateTime);

		if (!"".equals(imgUrl)) {
			GlideUtil.displayImage(imgUrl, linkImgView);
			linkImgView.setVisibility(View.VISIBLE);
		} else {
			linkImgView.setVisibility(View.GONE);
		}
		if(!content.equals("")){
			itemTitle.setText(content);
			itemTitle.setVisibility(View.VISIBLE);
		}else{
			itemTitle.setVisibility(View.GONE);
		}
		
		linkTitleView.setText(title2);
	}
	
	
	/**
	 * Sets the same views the same way as setBook; the two differ only in which click handler
	 * linkClick picks from doc's type.
	 */
	public void setMovie(String userPhoto,String userTitle,String updateTime,String title2,String content,String imgUrl,int shareType,String sourceUrl){
		articleLayout.setVisibility(View.VISIBLE);
		link_layout.setVisibility(View.VISIBLE);
		itemImgsTitle.setVisibility(View.GONE);
		itemImgsText.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		itemConten.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		shareLink1.setVisibility(View.GONE);
		shareLink2.setVisibility(View.GONE);
		linkImgView.setVisibility(View.GONE);
		bigImage.setVisibility(View.GONE);
		
		imageLayout.setVisibility(View.GONE);
		
		shareTypeText.setText( ShareConfig.getTextSimple(shareType));
		dateTextView.setText(updateTime);

		if (!"".equals(imgUrl)) {
			GlideUtil.displayImage(imgUrl, linkImgView);
			linkImgView.setVisibility(View.VISIBLE);
		} else {
			linkImgView.setVisibility(View.GONE);
		}
		if(!content.equals("")){
			itemTitle.setText(content);
			itemTitle.setVisibility(View.VISIBLE);
		}else{
			itemTitle.setVisibility(View.GONE);
		}
		
		linkTitleView.setText(title2);
	}
	
	
	
	/**
	 * Shows the article and link areas like setBook. When there is exactly one image it goes into
	 * the large image view; any other count uses the grid, with the same 2x2 rule as setImages.
	 * imgs must not be null, since a null list falls into the grid branch, which calls size on it.
	 */
	public void setLink(String userPhoto,String userTitle,String updateTime,String title2,String content,ArrayList<String> imgs,int shareType,String sourceUrl){
		articleLayout.setVisibility(View.VISIBLE);
		link_layout.setVisibility(View.VISIBLE);
		itemImgsTitle.setVisibility(View.GONE);
		itemImgsText.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		itemConten.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		shareLink1.setVisibility(View.GONE);
		shareLink2.setVisibility(View.GONE);
		linkImgView.setVisibility(View.GONE);
		
		shareTypeText.setText( ShareConfig.getTextSimple(shareType));
		dateTextView.setText(updateTime);

		if(!content.equals("")){
			itemTitle.setText(content);
			itemTitle.setVisibility(View.VISIBLE);
		}else{
			itemTitle.setVisibility(View.GONE);
		}
		
		if(imgs!=null && imgs.size()==1){
			imageLayout.setVisibility(View.GONE);
			
			bigImage.setVisibility(View.VISIBLE);
			String imgUrl=imgs.get(0);
			if(!"".equals(imgUrl)){
				ArrayList<String> imgs0=new ArrayList<String>();
				imgs0.add(imgUrl);
				if (!"".equals(imgUrl)) {
					GlideUtil.displayImage(imgUrl, bigImage);
				}
			}else{
				linkImgView.setVisibility(View.GONE);
			}
		}else{
			// bigImage is hidden here so that a row previously used for a single-image link does
			// not show both the large image and the grid.
			imageLayout.setVisibility(View.VISIBLE);
			bigImage.setVisibility(View.GONE);
			
			if(imgs.size()==4){
				initGridImgs1(imgs);
			}else{
				initGridImgs2(imgs);
			}
		}
		
		linkTitleView.setText(title2);
	}
	
	
	/**
	 * Shows only the link area with a thumbnail and title and hides the article and grid sections.
	 * It leaves the share links and title views as they were, so they stay hidden along with their
	 * parent sections.
	 */
	public void setPos(String userPhoto,String userTitle,String updateTime
			,String title2,String content,String imgUrl,int shareType,String sourceUrl){
		articleLayout.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		link_layout.setVisibility(View.VISIBLE);
		
		shareTypeText.setText( ShareConfig.getTextSimple(shareType));
		dateTextView.setText(updateTime);

		if (!"".equals(imgUrl)) {
			GlideUtil.displayImage(imgUrl, linkImgView);
			linkImgView.setVisibility(View.VISIBLE);
		} else {
			linkImgView.setVisibility(View.GONE);
		}
		
		linkTitleView.setText( title2);
	}

	/**
	 * The stored id is used only by userIdClick's comparison with doc's owner.
	 */
	public void setViewUserId(String viewUserId) {
		this.viewUserId = viewUserId;
	}
	
	
	
}
