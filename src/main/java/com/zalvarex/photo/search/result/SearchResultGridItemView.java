/*
 * Shows one search result as a card in a grid and turns taps on it into navigation: the card body
 * opens a detail screen, and each of up to three tag labels opens a tag listing. The constructor
 * inflates one of two layouts, chosen by the category string passed in, and caches the child views
 * it needs. Callers then supply data through setSelectedTag, setDoc and setLink. setDoc keeps the
 * SearchResultItem whose category (t0), subcategory (t1), target id and tags drive the click
 * routing, while setLink fills in the title, text and images. The card and tag click handlers
 * return early until setDoc has stored an item.
 */
package com.zalvarex.photo.search.result;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.appstore.AppDetailActivity;
import com.zalvarex.photo.discover.book.BookDetailActivity;
import com.zalvarex.photo.discover.creative.CreativeWorksTagActivity;
import com.zalvarex.photo.discover.creative.comic.ComicActivity;
import com.zalvarex.photo.discover.creative.imageset.ImageSetActivity;
import com.zalvarex.photo.discover.creative.news.CreativeNewsActivity;
import com.zalvarex.photo.discover.creative.novel.NovelActivity;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.discover.news.NewsDetailActivity;
import com.zalvarex.photo.discover.news.NewsListTagActivity;
import com.zalvarex.photo.discover.pic.PicFilterViewActivity;
import com.zalvarex.photo.discover.pic.detail.PicDetailActivity;
import com.zalvarex.photo.discover.site.detail.SiteDetailActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.video.VideoDetailActivity;
import com.zalvarex.photo.video.VideoTagsActivity;

import java.util.ArrayList;

/**
 * The LinearLayout is itself the parent of the inflated content, so every child view is looked up
 * on this object.
 */
public class SearchResultGridItemView  extends LinearLayout {
	  protected TextView dateView;
	  protected TextView topicTextView;
	  protected TextView topicTitleView;
	  protected TextView userNameView;
	  protected ImageView bigImageView;
	  protected ImageView userImageView;

	private String selectedUserId = "";
	/**
	 * Category given to the three-argument constructor; the other constructors leave it empty,
	 * which selects the default layout.
	 */
	private String t0 = "";	
      
    /**
     * Callbacks that a host can register through setItemListener.
     */
    public interface ItemListener {
    	public void OnDeleteClick(SearchResultItem doc);
    	public void OnItemClick(SearchResultItem doc);
    	public void OnItemTagClick(SearchResultItem doc, String tag);
    }

	View deleteBtn = null;
	View editBtn = null;
	/**
	 * Container for the thumbnail row; setLink shows it only when there are two or more images.
	 */
	View gridV = null;
	TextView tag0View;
	TextView tag1View;
	TextView tag2View;
	ImageView imageView0 = null;
	ImageView imageView1 = null;
	ImageView imageView2 = null;
	Dialog deleteDlg = null;
	/**
	 * Tag that the current search is filtered by; setDoc removes it from the item's tags so the
	 * card does not repeat it.
	 */
	String selectedTag = "";
	ItemListener itemListener = null;
	/**
	 * Set by setDoc and null until then, which makes onItemClick and tagsClick return without
	 * doing anything.
	 */
	private SearchResultItem doc = null;
	
    /**
     * This constructor and the next one both pass an empty category, so they inflate the
     * non-picture layout.
     */
    public SearchResultGridItemView(Context paramContext){
        super(paramContext);
        initViewItem(paramContext, "");
    }
    
	public SearchResultGridItemView(Context paramContext, int userOwn){
	        super(paramContext);
	        initViewItem(paramContext, "");
	}
	
	public SearchResultGridItemView(Context paramContext, int userOwn, String t0){
        super(paramContext);
        // Stored before inflating, so getT0 reports the category that picked the layout.
        this.t0 = t0;
        initViewItem(paramContext, t0);
    }
	
	public String getT0(){
		return t0;
	}
	  
	  /**
	   * Inflation uses attachToRoot true, so the returned view is this layout and the later
	   * findViewById calls search its new children. Both layouts must contain every id used below,
	   * because the listeners are attached without null checks.
	   */
	  private void initViewItem(Context context, String t0){
		  View layoutView;
		  // picture results use their own grid layout
		  if (StringUtils.isEquals(t0, "图片"))
			  layoutView = LayoutInflater.from(context).inflate(R.layout.search_grid_item_view_pic, this, true);		  
		  else
			  layoutView = LayoutInflater.from(context).inflate(R.layout.search_grid_item_view, this, true);		  
		  
		    View layoutItemView = layoutView.findViewById(R.id.search_item_layout);
		    // A tap anywhere on the card body goes to onItemClick, which routes on the bound
		    // item's category.
		    layoutItemView.setOnClickListener(new OnClickListener(){
		      public void onClick(View paramAnonymousView){		    	  
		    	  onItemClick();
		      }
		    });
		    
		    findViewById(R.id.item_layout);
		    topicTextView = (TextView)findViewById(R.id.topic_init_text);
		    bigImageView = (ImageView)findViewById(R.id.topic_init_img);
		    topicTitleView = (TextView)findViewById(R.id.topic_init_title);
		    userImageView = (ImageView)findViewById(R.id.user_img);
		    userNameView = (TextView)findViewById(R.id.user_name);
		    dateView = (TextView)findViewById(R.id.date_text);
		    
		    gridV= findViewById(R.id.grid_img_layout);		    
		    tag0View = (TextView)findViewById(R.id.tag0);
		    tag1View = (TextView)findViewById(R.id.tag1);
		    tag2View = (TextView)findViewById(R.id.tag2);
		    
		    // Each tag label passes its own position. That position matches the index setDoc used
		    // to fill the label, so the tag that opens is the one shown.
		    tag0View.setOnClickListener(new OnClickListener(){
			      public void onClick(View paramAnonymousView){
			    	  tagsClick(0);
					    }
			      });
		    
		    tag1View.setOnClickListener(new OnClickListener(){
			      public void onClick(View paramAnonymousView){
			    	  tagsClick(1);
					    }
			      });
		    
		    tag2View.setOnClickListener(new OnClickListener(){
			      public void onClick(View paramAnonymousView){
			    	  tagsClick(2);
					    }
			      }); 
		    imageView0 = (ImageView)findViewById(R.id.img_0);
		    imageView1 = (ImageView)findViewById(R.id.img_1);
		    imageView2 = (ImageView)findViewById(R.id.img_2);
		    
		    deleteBtn = findViewById(R.id.btn_delete);
		    deleteBtn.setOnClickListener(new OnClickListener(){
			      public void onClick(View paramAnonymousView){
			    	  onNewsDeleteClick();
					    }
			      }); 
		    
		    editBtn = findViewById(R.id.btn_edit);
		    editBtn.setOnClickListener(new OnClickListener(){
			      public void onClick(View paramAnonymousView){
					    }
			      }); 
		    
		    // The dialog is built once for this view and reused on every delete tap.
		    initDocDeleteDlg();
		    
		    userNameView.setOnClickListener(new OnClickListener(){
			      public void onClick(View paramAnonymousView){
			    	  onUserNameClick();
					    }
			      }); 
	    }
	    
	    /**
	     * Looks up the tag at position i in the item's list and opens the tag listing screen for
	     * the item's category, passing the tag as the "tag" extra. Categories other than "视频",
	     * "新闻", "图片" and "阅读" open nothing.
	     */
	    private void tagsClick(int i){
	    	if (doc == null) {
	    		return;
	    	}
	    	ArrayList<String> tags = doc.getTags();
	    	String t0 = doc.getT0();
	    	// Guards against labels whose index runs past the list. Example: with tags [a, b], i =
	    	// 2 fails the size check, so nothing opens.
	    	if (tags.size() > i && i >= 0){
	    		String tag = tags.get(i);
	    		if (StringUtils.isEquals(t0, "视频")){
	    			Intent intent = new Intent(getContext(), VideoTagsActivity.class);
		    		intent.putExtra("tag", tag);
		        	getContext().startActivity(intent);
	    		}
	    		else if (StringUtils.isEquals(t0, "新闻")){	    			
	    			Intent intent = new Intent(getContext(), NewsListTagActivity.class);
		    		intent.putExtra("tag", tag);
		        	getContext().startActivity(intent);
	    		}	    		
	    		else if (StringUtils.isEquals(t0, "图片")){	    			
	    			Intent intent = new Intent(getContext(), PicFilterViewActivity.class);
		    		intent.putExtra("tag", tag);
		        	getContext().startActivity(intent);
	    		}	    		
	    		else if (StringUtils.isEquals(t0, "阅读")){
	    			Intent intent = new Intent(getContext(), CreativeWorksTagActivity.class);
		    		intent.putExtra("tag", tag);
		        	getContext().startActivity(intent);
	    		}
	    	}
	    }
	    
	    private void onUserNameClick(){
	    	if (doc == null)
	    		return;
	    }
	    
	    /**
	     * Inflates the menu without a parent and wraps it in a dialog from DialogUtil. Only the
	     * cancel entry is wired here, and it dismisses the dialog.
	     */
	    private void initDocDeleteDlg(){
	    	View  menuView = LayoutInflater.from(getContext()).inflate(R.layout.share_delete_layout,null);
	    	deleteDlg = DialogUtil.getMenuDialog(getContext(), menuView);
	    	View cv = menuView.findViewById(R.id.cancel_click);
        	cv.setOnClickListener(new OnClickListener() {
    			public void onClick(View v) {
    				deleteDlg.dismiss();					
    			}
    		});	     	
	    }
	    
	    protected void onNewsDeleteClick(){
	    	if (deleteDlg != null) {
	    		deleteDlg.show();
	    	}
	    }
	    
	    /**
	     * Routes on the item's category string t0 to the matching detail activity, passing the
	     * title as "title" and targetId as "id". Every branch requires a non-empty targetId, so an
	     * item without one opens nothing, and neither does an unmatched category. Example: t0 "电影"
	     * with targetId "42" starts MovieDetailActivity with id "42".
	     */
	    protected void onItemClick(){
	    	if (doc == null)
	    		return;
	    	
	    	String targetId = doc.getTargetId();
	    	String t0 = doc.getT0();
	    	if (!StringUtils.isEmpty(targetId) && StringUtils.isEquals(t0, "视频")){
	    		// Only the video screen also receives the first image and the text, under "img"
	    		// and "text".
	    		Intent intent = new Intent(getContext(), VideoDetailActivity.class);
		    	String title = doc.getTitle();
		    	String text = doc.getText();
		    	String img = doc.getImg();		    	
		    	intent.putExtra("img", img);
		    	intent.putExtra("text", text);
		    	intent.putExtra("title", title);
		    	intent.putExtra("id", targetId);
		        getContext().startActivity(intent);
	    	}
	    	else if (!StringUtils.isEmpty(targetId) && StringUtils.isEquals(t0, "新闻")){
	    		Intent intent = new Intent(getContext(), NewsDetailActivity.class);
		    	String title = doc.getTitle();
		    	intent.putExtra("title", title);
		    	intent.putExtra("id", targetId);
		        getContext().startActivity(intent);
	    	}
	    	
	    	else if (!StringUtils.isEmpty(targetId) && StringUtils.isEquals(t0, "文章")){
	    		Intent intent = new Intent(getContext(), RichTextViewActivity.class);
		    	String title = doc.getTitle();
		    	intent.putExtra("title", title);
		    	intent.putExtra("id", targetId);
		        getContext().startActivity(intent);
	    	}
	    	else if (!StringUtils.isEmpty(targetId) && StringUtils.isEquals(t0, "电影")){
	    		Intent intent = new Intent(getContext(), MovieDetailActivity.class);
		    	String title = doc.getTitle();
		    	intent.putExtra("title", title);
		    	intent.putExtra("id", targetId);
		        getContext().startActivity(intent);
	    	}
	    	else if (!StringUtils.isEmpty(targetId) && StringUtils.isEquals(t0, "图书")){
	    		Intent intent = new Intent(getContext(), BookDetailActivity.class);
		    	String title = doc.getTitle();
		    	intent.putExtra("title", title);
		    	intent.putExtra("id", targetId);
		        getContext().startActivity(intent);
	    	}
	    	else if (!StringUtils.isEmpty(targetId) && StringUtils.isEquals(t0, "订阅")){
	    		Intent intent = new Intent(getContext(), SiteDetailActivity.class);
		    	String title = doc.getTitle();
		    	intent.putExtra("title", title);
		    	intent.putExtra("id", targetId);
		        getContext().startActivity(intent);
	    	}	    	
	    	else if (!StringUtils.isEmpty(targetId) && StringUtils.isEquals(t0, "应用")){
	    		Intent intent = new Intent(getContext(), AppDetailActivity.class);
		    	String title = doc.getTitle();
		    	intent.putExtra("title", title);
		    	intent.putExtra("id", targetId);
		        getContext().startActivity(intent);
	    	}
	    	else if (!StringUtils.isEmpty(targetId) && StringUtils.isEquals(t0, "图片")){
	    		Intent intent = new Intent(getContext(), PicDetailActivity.class);
		    	String title = doc.getTitle();
		    	intent.putExtra("title", title);
		    	intent.putExtra("id", targetId);
		        getContext().startActivity(intent);
	    	}
	    	else if (!StringUtils.isEmpty(targetId) && StringUtils.isEquals(t0, "阅读")){
	    		// Items in "阅读" branch again on the subcategory t1; an unknown t1 opens nothing.
	    		String t = doc.getT1();
	    		if (t.equals("画集"))
	    			onOpenImageSetActivity();
	    		else if (t.equals("新闻"))
	    			onOpenNewsActivity();
	    		else if (t.equals("小说") || t.equals("史书") || t.equals("古典"))
	    			onOpenNovelActivity();
	    		else if (t.equals("漫画"))
	    			onOpenComicActivity();
	    		
	    	}
	    }
	    
		/**
		 * Each of the four helpers below follows the same pattern: it rereads title and targetId
		 * from doc and starts its activity from the view's context with "title" and "id" extras.
		 */
		private void onOpenComicActivity(){
			String title = doc.getTitle();
	    	String id = doc.getTargetId();
	    	
	    	Context context = getContext();
			Intent intent = new Intent(context, ComicActivity.class);
    		intent.putExtra("title", title);
    		intent.putExtra("id", id);
    		context.startActivity(intent);			
		}
		
		private void onOpenNovelActivity(){
			String title = doc.getTitle();
	    	String id = doc.getTargetId();
	    	
	    	Context context = getContext();
			Intent intent = new Intent(context, NovelActivity.class);
    		intent.putExtra("title", title);
    		intent.putExtra("id", id);
    		context.startActivity(intent);			
		}
		
		private void onOpenImageSetActivity(){
			String title = doc.getTitle();
	    	String id = doc.getTargetId();
	    	
	    	Context context = getContext();
			Intent intent = new Intent(context, ImageSetActivity.class);
    		intent.putExtra("title", title);
    		intent.putExtra("id", id);
    		context.startActivity(intent);			
		}
		
		private void onOpenNewsActivity(){
			String title = doc.getTitle();
	    	String id = doc.getTargetId();
	    	
	    	Context context = getContext();
			Intent intent = new Intent(context, CreativeNewsActivity.class);
    		intent.putExtra("title", title);
    		intent.putExtra("id", id);
    		context.startActivity(intent);			
		}
	    
	    /**
	     * Remembers the filter tag and, if an item is already bound, removes that tag from the
	     * item's own list right away. setDoc repeats the removal, so the tag is dropped whichever
	     * of the two is called first. The labels on screen change only at the next setDoc.
	     */
	    public void setSelectedTag(String tag){
	    	selectedTag = tag;
	    	
	    	if (tag != null && doc != null){
	    		ArrayList<String> tags = doc.getTags();
	    		// getTags returns the list held by SearchResultItem, so this removal changes the
	    		// item itself.
	    		tags.remove(tag);
	    		
	    	}
	    }
	    
	    public void setSelectedUserId(String uid){
	    	selectedUserId = uid;
	    }
	    public void setItemListener(ItemListener newsItemListener){
	    	itemListener = newsItemListener;
	    }
	    
	    /**
	     * Binds the item, hides the delete and edit buttons and all three tag labels, and then
	     * shows one label per remaining tag, up to three. docItem must not be null, because its
	     * tags are read directly. Example: tags [a, b, c, d] with selected tag b become [a, c, d],
	     * so tag0 shows a, tag1 shows c and tag2 shows d; no fourth tag is ever shown.
	     */
	    public void setDoc(SearchResultItem docItem) {
	    	this.doc = docItem;
	    	
	    	deleteBtn.setVisibility(View.GONE);
	    	editBtn.setVisibility(View.GONE);
	    	tag0View.setVisibility(View.GONE);
	    	tag1View.setVisibility(View.GONE);
	    	tag2View.setVisibility(View.GONE);
	    	
	    	// the currently selected tag is not shown again on the item
	    	if (selectedTag != null) {	    		
	    		doc.getTags().remove(selectedTag);
	    	}
	    	
	    	ArrayList<String> tags = doc.getTags();
	    	int tagsize = tags.size();
	    	// The checks cascade without else, so a list of two fills tag1 and tag0, and tag2
	    	// stays hidden from the reset above.
	    	if (tagsize >= 3) {
	    		tag2View.setText(tags.get(2));
	    		tag2View.setVisibility(View.VISIBLE);
	    	}
	    	
	    	if (tagsize >= 2) {
	    		tag1View.setText(tags.get(1));
	    		tag1View.setVisibility(View.VISIBLE);
	    	}
	    	
	    	if (tagsize >= 1) {
	    		tag0View.setText(tags.get(0));
	    		tag0View.setVisibility(View.VISIBLE);
	    	}
	    }
	    
	    /**
	     * Fills in the text and images separately from setDoc. One image goes to the large view,
	     * two or more go to the grid of up to three thumbnails, and none leaves every image view
	     * hidden. Everything is hidden first, so nothing from an earlier call stays visible.
	     */
	    public void setLink(String title, String text, ArrayList<String> imgs){
	    	String imgUrl = "";
	    	if (imgs != null && imgs.size() > 0) {
	    		imgUrl = imgs.get(0);
	    	}
	    	
	    	bigImageView.setVisibility(View.GONE);
	    	gridV.setVisibility(View.GONE);
	    	imageView2.setVisibility(View.GONE);
	    	imageView1.setVisibility(View.GONE);
	    	imageView0.setVisibility(View.GONE);
	    	
	    	if (imgs != null && imgs.size() == 1){
	    		// A single image is shown only when its URL starts with "http"; otherwise the card
	    		// has no image.
	    		if ((!"".equals(imgUrl)) && imgUrl.indexOf("http") == 0){
		    		bigImageView.setVisibility(View.VISIBLE);
		    		GlideUtil.displayImageBitmap(imgUrl, bigImageView);
			    }
			    else {
			    	bigImageView.setVisibility(View.GONE);
			    }
	    	}
	    	else if (imgs != null && imgs.size() > 1){
	    		bigImageView.setVisibility(View.GONE);
	    		
    			gridV.setVisibility(View.VISIBLE);
    			// Example: two URLs show imageView0 and imageView1, while imageView2 stays hidden
    			// from the reset above.
    			if (imgs.size() >= 3){
    				GlideUtil.displayImageBitmap(imgs.get(2), imageView2);
    				imageView2.setVisibility(View.VISIBLE);
    			}
    			if (imgs.size() >= 2){
    				GlideUtil.displayImageBitmap(imgs.get(1), imageView1);
    				imageView1.setVisibility(View.VISIBLE);
    			}
    			GlideUtil.displayImageBitmap(imgs.get(0), imageView0);
    			imageView0.setVisibility(View.VISIBLE);
	    	}	    	
	    		
	        // The user avatar, user name and date are always hidden on this card.
	        userImageView.setVisibility(View.GONE);
	        userNameView.setVisibility(View.GONE);
	        userNameView.setVisibility(View.GONE);
	       
	        // The title and the text each need at least two characters to be shown, so a
	        // one-character title hides the title view.
	        if (title != null && title.length() > 1) {
		    	topicTitleView.setText(title);
		    	topicTitleView.setVisibility(View.VISIBLE);
		    }
	    	else {
	    		topicTitleView.setVisibility(View.GONE);
		    }
	        
	        if (text != null && text.length() > 1) { 
	        	topicTextView.setText(text);
		    	topicTextView.setVisibility(View.VISIBLE);
		    }
	    	else {
	    		topicTextView.setVisibility(View.GONE);
		    }
	        
		    dateView.setVisibility(View.GONE);
	    }
}
