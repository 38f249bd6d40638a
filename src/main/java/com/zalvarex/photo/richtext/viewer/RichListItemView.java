/*
 * Renders one article summary row: title, text, up to three images, author, date, up to three
 * tags, an optional selection checkbox, and a delete button shown only on the signed-in user's own
 * articles. loadDoc is the entry point. It calls setDoc, which sets the button, checkbox and tags,
 * then setLink, which fills the images and texts. Clicks on the title, tags and user name start
 * other activities. Checking the box and a delete confirmed by the server are reported to
 * newsItemListener. setSelectable, setSelectedTag and setSelectedUserId affect how the row is
 * drawn only if called before loadDoc, because setDoc and setLink read them there.
 */
package com.zalvarex.photo.richtext.viewer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.article.ArticleApi;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.article.ArticleListTagActivity;
import com.zalvarex.photo.article.ArticleListUserActivity;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class RichListItemView extends LinearLayout {
	protected TextView topicTextView;
	protected ImageView bigImageView;
	protected TextView topicTitleView;
	/**
	 * Compared with the doc's user id in setLink; the default "" hides the author only for a doc
	 * whose user id is "".
	 */
	private String selectedUserId = "";
	private boolean selectable = false;
	
	View.OnClickListener imageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};
	
	
	
	View gridV = null;
	ImageView imageView0 = null;
	ImageView imageView1 = null;
	ImageView imageView2 = null;
	CheckBox checkBox = null;
	TextView userNameView = null;
	TextView dateView = null;
	TextView[] tagViews = null;
	View deleteBtn = null;
	Dialog deleteDlg = null;
	
	/**
	 * Tag removed from each doc's tag list in setDoc. The default "" is also passed to remove,
	 * which changes nothing unless a tag equals "".
	 */
	String selectedTag = "";
	NewItemListener newsItemListener = null;
	/**
	 * The article currently shown. Every click handler reads it, so its value at click time
	 * decides what is opened, checked or deleted.
	 */
	private ArticleListItem doc = null;
	
	public RichListItemView(Context context) {
		super(context);
		initViewItem(context);
	}
	
	public RichListItemView(Context context, int type) {
		super(context);
		initViewItem(context);
	}
	
	/**
	 * setDoc must run before setLink, because setLink reads doc.getUserId() for the author check.
	 */
	public void loadDoc(ArticleListItem node) {
		node.getType();
		setDoc(node);
		String id = node.getId();
		String imageUrl = node.getUserAvatar();
		String nickName = node.getUserId();
		String title1 = node.getUserNick();
		String title2 = node.getUserName();
		// the user name wins over the nick, which wins over the user id
		String title3 = nickName;
		// Example: with nick "lee" and user name "", the label is "lee"; with both "", it stays
		// the user id. The nick and user name must be non-null, or equals throws.
		if(!title1.equals("")){title3 = title1;}
		if(!title2.equals("")){title3 = title2;}
		String datestr = node.getDateReadable();
		String title = node.getTitle();
		String text = node.getText();
		ArrayList<String> img = node.getImgs();
		String userPhoto = node.getUserPhoto();
		setLink(title,text,img,userPhoto,title3,datestr);
	}
    
	private void initViewItem(Context context) {
		LayoutInflater.from(context).inflate(R.layout.rich_list_item_view, this, true);
		 
		View linkImgButton = findViewById(R.id.item_layout);

		topicTextView = (TextView) findViewById(R.id.topic_init_text);
		bigImageView = (ImageView) findViewById(R.id.topic_init_img);
		
		topicTitleView = (TextView) findViewById(R.id.topic_init_title);
		topicTitleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewsItemClick();
			}
		});
		
		gridV = findViewById(R.id.grid_img_layout);
		imageView0 = (ImageView)findViewById(R.id.img_0);
		imageView1 = (ImageView)findViewById(R.id.img_1);
		imageView2 = (ImageView)findViewById(R.id.img_2);
		imageView0.setOnClickListener(imageClickListener);
		imageView1.setOnClickListener(imageClickListener);
		imageView2.setOnClickListener(imageClickListener);
		bigImageView.setOnClickListener(imageClickListener);
		checkBox = (CheckBox) findViewById(R.id.item_check);
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBoxIsChecked(checkBox.isChecked());
			}
		});
		tagViews = new TextView[] { (TextView) findViewById(R.id.tag0), (TextView) findViewById(R.id.tag1),
				(TextView) findViewById(R.id.tag2) };
		for (int i = 0; i < tagViews.length; i++) {
			// The loop variable changes on each pass, so each listener captures its own final
			// copy; tag view 1 always asks for tag 1.
			final int index = i;
			tagViews[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					tagsClick(index);
				}
			});
		}
		userNameView = (TextView) findViewById(R.id.user_name);
		userNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onUserNameClick();
			}
		});
		dateView = (TextView) findViewById(R.id.date_text);
		deleteBtn = findViewById(R.id.btn_delete);
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNewsDeleteClick();
			}
		});
		// One dialog per row, built once here and shown again on each delete tap.
		initDocDeleteDlg();
	}
	
    /**
     * The doc's flag is updated before the listener is told, so the listener sees the new state.
     * The listener is called even when doc is null, and then receives null.
     */
    private void checkBoxIsChecked(boolean isChecked){
    	if(doc !=null) doc.setSelected(isChecked);
    	if(newsItemListener!=null)newsItemListener.OnCheck(doc);
    }
    
    private void tagsClick(int i){
		if(doc==null) return;
		ArrayList<String> tags = doc.getTags();
		// The index is checked against the doc's current tags, which already exclude selectedTag,
		// so tag view i opens the same tag it displays.
		if(tags.size()>i && i>=0){
			String tag = tags.get(i);
			Intent intent = new Intent(getContext(), ArticleListTagActivity.class);
			intent.putExtra("tag",tag);
			getContext().startActivity(intent);
		}
    	
    }
	private void onUserNameClick(){
		if(doc==null) return;
		Intent intent = new Intent(getContext(), ArticleListUserActivity.class);
		String userId = this.doc.getUserId();
		String userName = this.doc.getUserName();
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		getContext().startActivity(intent);
	}

   private void initDocDeleteDlg(){

	   // Inflated with no parent because the view becomes the dialog content through
	   // DialogUtil.getMenuDialog.
	   View v = LayoutInflater.from(getContext()).inflate(R.layout.share_delete_layout, null);
	   deleteDlg = DialogUtil.getMenuDialog(getContext(), v);
	   View cv = v.findViewById(R.id.cancel_click);
	   cv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					deleteDlg.dismiss();
				}
			});
	   
	   View confirmV = v.findViewById(R.id.confirm_click);
	   confirmV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onDeleteDoc(v);
				}
			});
	}
   
	protected void onNewsDeleteClick() {
		if(deleteDlg!=null) deleteDlg.show();
	}
	
	/**
	 * The dialog is closed before the request is sent. The listener is told, with the same doc,
	 * only when the server reports the delete done; otherwise its message is shown.
	 */
	private void onDeleteDoc(View v) {
		if(this.doc==null) return;
		if(this.deleteDlg==null) return;
		this.deleteDlg.dismiss();
		// Held in a final local so the callback reports the doc that was deleted, even if this row
		// is given another doc before the response arrives.
		final ArticleListItem target = this.doc;
        ArticleApi.getInstance().delete(target.getId(),new OnTaskCompleted(){
    		@Override
    		public void onTaskCompleted(String s) {
    			JSONCallRet ret = JSONResult.parseRet(s);
    			// A response that cannot be parsed, or a status other than Api_OK, shows the
    			// server message if there is one, else the fixed fallback text; the listener is
    			// not told.
    			if (ret == null || ret.status != StatusCode.Api_OK) {
    				ToastUtil.showMessage(ret != null && !TextUtils.isEmpty(ret.message) ? ret.message : "删除失败");
    				return;
    			}
                if(newsItemListener!=null) newsItemListener.OnDeleteClick(target);
    		}
        });
   	 }
	
	/**
	 * Opens the full article by id and title. The title click reaches it directly, while linkClick
	 * calls it only when a doc is set.
	 */
	protected void onNewsItemClick() {
		Intent intent = new Intent(getContext(), RichTextViewActivity.class);
		intent.putExtra("id",doc.getId());
		intent.putExtra("title",doc.getTitle());
		this.getContext().startActivity(intent);
		
	}

	
	protected void linkClick(View v) {
		if (doc != null) {
			onNewsItemClick();
		}
    }
	
	/**
	 * Also removes the tag from the current doc's own tag list, but the tag views are redrawn only
	 * by the next setDoc.
	 */
	public void setSelectedTag(String tag){
		selectedTag = tag;
		if(tag!=null && doc!=null){
			doc.getTags().remove(tag);
		}
	}
	public void setSelectedUserId(String userId){
		selectedUserId = userId;
	}
	
	public void setSelectable(boolean selectable){
		this.selectable = selectable;
	}
	
	public void setNewsItemListener(NewItemListener newsItemListener) {
		this.newsItemListener = newsItemListener;
	}
	
	/**
	 * The checkbox is refreshed from doc.isSelected on every load, so a reused row shows the new
	 * doc's state, not the previous one.
	 */
	private void setDoc(ArticleListItem doc) {
		this.doc = doc;
		
    	if(this.doc.getUserId().equals(PreferenceUtils.getUserId())){
    		deleteBtn.setVisibility(View.VISIBLE);
    	}else{
    		deleteBtn.setVisibility(View.GONE);
    	}
    	
    	if(this.selectable){
    		checkBox.setVisibility(View.VISIBLE);
    		checkBox.setChecked(doc.isSelected());
    	}else{
    		checkBox.setVisibility(View.GONE);
    	}
    	
    	  // remove changes the doc's list in place; running it again for the same doc is harmless
    	  // because removing an absent tag does nothing.
    	  if(selectedTag!=null){
   		     doc.getTags().remove(selectedTag);
   	      }
    	  ArrayList<String> tags = doc.getTags();
    	  int tagSize = tags.size();
    	  // Example: tags [a, b] fill tag0 and tag1 and hide tag2. Tags beyond the third are not
    	  // shown.
    	  for (int i = 0; i < tagViews.length; i++) {
    		  if (i < tagSize) {
    			  tagViews[i].setText(tags.get(i));
    			  tagViews[i].setVisibility(View.VISIBLE);
    		  } else {
    			  tagViews[i].setVisibility(View.GONE);
    		  }
    	  }
     }
	
	/**
	 * Every image view is hidden first, so a row reloaded with fewer images shows none of the
	 * previous ones.
	 */
	private void setLink(String title, String text,ArrayList<String> imgs, String userPhoto, String userName, String date ) {
		String imgUrl = "";
		if (imgs != null && imgs.size()>0) {
			imgUrl = imgs.get(0);
		}
		bigImageView.setVisibility(View.GONE);
		
    	gridV.setVisibility(View.GONE);
		imageView2.setVisibility(View.GONE);
		imageView1.setVisibility(View.GONE);
		imageView0.setVisibility(View.GONE);
		// a single image is shown large, several in the grid
		if (imgs !=null && imgs.size() == 1) {
			// A single image is shown only if it starts with "http"; a local path leaves the row
			// without an image.
			if (!"".equals(imgUrl) && imgUrl.indexOf("http")==0) {
				bigImageView.setVisibility(View.VISIBLE);
				GlideUtil.displayImage(imgUrl,bigImageView);
			} else {
				bigImageView.setVisibility(View.GONE);
			}
		}else if(imgs !=null && imgs.size() >1 ){
			bigImageView.setVisibility(View.GONE);
			gridV.setVisibility(View.VISIBLE);
			
			// Example: two images show img_0 and img_1 and leave img_2 hidden. In the grid, URLs
			// are loaded without the http check.
			if(imgs.size()>=3){
				GlideUtil.displayImage(imgs.get(2),imageView2);
				
				imageView2.setVisibility(View.VISIBLE);
			}
			
			if(imgs.size()>=2){
				GlideUtil.displayImage(imgs.get(1),imageView1);
				imageView1.setVisibility(View.VISIBLE);
			}
			GlideUtil.displayImage(imgs.get(0),imageView0);
			imageView0.setVisibility(View.VISIBLE);
			
		}
		
		
		// A title or text must be at least two characters to be shown, so a one-character title is
		// hidden.
		if (title!=null && title.length()>1) {
			topicTitleView.setText(title);
			topicTitleView.setVisibility(View.VISIBLE);
		} else {
			topicTitleView.setVisibility(View.GONE);
		}
		
		if (text!=null && text.length()>1) {
			topicTextView.setText(text);
			topicTextView.setVisibility(View.VISIBLE);
		} else {
			topicTextView.setVisibility(View.GONE);
		}

		// The author is left out on a list of that author's own articles.
		if (userName != null && userName.length() > 0 && !doc.getUserId().equals(selectedUserId)) {
			userNameView.setText(userName);
			userNameView.setVisibility(View.VISIBLE);
		} else {
			userNameView.setVisibility(View.GONE);
		}
		if (date != null && date.length() > 0) {
			dateView.setText(date);
			dateView.setVisibility(View.VISIBLE);
		} else {
			dateView.setVisibility(View.GONE);
		}
	}

	/**
	 * Row callbacks for the list owner. OnCheck receives the doc after its selected flag is set,
	 * and OnDeleteClick receives it only after a successful server delete.
	 */
	public interface NewItemListener {
		public void OnNewsClick(ArticleListItem node);
		public void OnNewsTagClick(ArticleListItem node, String tag);
		public void OnDeleteClick(ArticleListItem node);
		public void OnCheck(ArticleListItem node);
	}
}
