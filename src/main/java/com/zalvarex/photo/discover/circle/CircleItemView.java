/*
 * A list-row view for one circle post: it inflates a fixed layout into itself and shows a post's
 * author, date, text, images, video, link card, topic circle, channel, tag, distance and reply
 * count. Callers call setParentId and setLinkNone first, then setDoc to store the CircleItem and
 * reset shared views, then one of the set* methods (setImages, setBook, setLink and others) to
 * show the parts that fit the share type. Click handlers read the stored doc to decide which
 * screen to open, and they pass ids and titles as Intent extras. Comment taps go to an optional
 * CircleItemActionListener, and deleting is handled by whatever listener the caller installs.
 */
package com.zalvarex.photo.discover.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.discover.book.BookDetailActivity;
import com.zalvarex.photo.discover.circle.reply.CircleItemReplyListActivity;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.discover.movie.MovieHomeActivity;
import com.zalvarex.photo.discover.samecity.shops.detail.ShopDetailActivity;
import com.zalvarex.photo.discover.travel.TravelDetailActivity;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.map.MapLocationActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.video.VideoChannelDetailActivity;
import com.zalvarex.photo.video.VideoDetailActivity;
import com.zalvarex.photo.video.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章基类
 */
public class CircleItemView extends LinearLayout {
	
	/**
	 * The article layout's main text line. setSingleImage puts the post title here. setBook,
	 * setMovie, setSpot, setShop and setLink put the post text here, and their title goes to
	 * linkTitleView instead.
	 */
	protected TextView itemTitle;
	protected TextView itemConten;
	protected TextView itemImgsTitle;
	/**
	 * Text line of the image-grid layout, filled by setImages together with itemImgsTitle.
	 */
	protected TextView itemImgsText;
	protected TextView shareTypeText;
	/**
	 * setSingleImage fills shareLink1 and setImages fills shareLink2. On click, each opens the
	 * browser with the text the label currently shows as the URL.
	 */
	protected TextView shareLink1;
	protected TextView shareLink2;
	
	protected Button btnDelete;
	protected Button commentBtn;
	
	
	protected ImageView bigImage;
	
	protected TextView dateTextView;
	protected ImageView photoView;
	
	/**
	 * Each slot has a container and an inner ImageView. Visibility is toggled on the container,
	 * and the image is loaded into the matching item_imageN.
	 */
	protected View item_image0_layout;  //外层
	protected View item_image1_layout;  //外层	
	protected View item_image2_layout;  //外层	
	protected View item_image3_layout;  //外层	
	protected View item_image4_layout;  //外层	
	
	protected View item_image5_layout;  //外层	
	protected View item_image6_layout;  //外层	
	protected View item_image7_layout;  //外层	
	protected View item_image8_layout;  //外层	

	
	/**
	 * Nine grid slots. With exactly four images, slot 2 stays hidden and the images use slots 0,
	 * 1, 3 and 4. initGridImgs1 and imageClickListener must agree on that mapping.
	 */
	protected ImageView item_image0;
	protected ImageView item_image1;	
	protected ImageView item_image2;	
	protected ImageView item_image3;	
	protected ImageView item_image4;	
	
	protected ImageView item_image5;	
	protected ImageView item_image6;	
	protected ImageView item_image7;	
	protected ImageView item_image8;	

	protected TextView linkTitleView;
	
	protected LinearLayout imageLayout;
	
	protected RelativeLayout articleLayout;
	
	protected ImageView linkImgView;
	
	/**
	 * Stays null until setActionListener is called. Every use below checks for null, so the view
	 * also works without a listener.
	 */
	CircleItemActionListener actionListener = null;
	
	//用户Id
	protected TextView userIdTextView;

	/**
	 * Filled only by initGrid.
	 */
	private GridView mGirdView;

	/**
	 * The second constructor sets this before initViewItem runs, so initialisation can read it.
	 */
	private int type = 0;
	/**
	 * userIdClick compares the post author against this value and does not open a profile when
	 * they match. It starts as "".
	 */
	private String viewUserId = "";
	
	RelativeLayout videoLayout = null;
	ImageView videoImage = null;
	ImageButton videoPlay = null;
	View link_layout = null; //第一个链接节点
	View link_layout_2 = null; //第二个链接节点
	TextView link_title_2 = null; //链接文本
	
	TextView videoTypeView = null;
	
	View layout = null;
	TextView mapOpenView = null;
	
	TextView distText = null;
	
	TextView channel_name = null;
	
	//话题圈名称
	TextView circleNameText = null;
	
	//标签文本
	TextView tag0View = null;

	/**
	 * When this equals the id of the stored doc, setDoc hides the reply button and makes the row
	 * unclickable, and onCommentClick opens nothing.
	 */
	private String parentId;

	/**
	 * setBook, setMovie, setSpot, setShop, setMovieArticle, setLink and setPos read this flag to
	 * hide the link card. It must be set before those methods are called.
	 */
	private boolean linkNone;
	
	public CircleItemView(Context context) {
		super(context);
		initViewItem(context);
	}
	
	/**
	 * Stores type before inflating, because initViewItem runs last in the constructor.
	 */
	public CircleItemView(Context context, int type) {
		super(context);
		this.type = type;
		initViewItem(context);
	}
	
	
	/**
	 * Inflates with attachToRoot true, so the returned layout is this view itself. Every
	 * findViewById below then searches the inflated children. The method wires click listeners
	 * only; no post data is read here.
	 */
	private void initViewItem(Context context){
		layout = LayoutInflater.from(context).inflate(R.layout.item_circle_post, this, true);
		
		distText = (TextView)findViewById(R.id.dist_text);
		// A tap anywhere on the row does the same as the reply button: it opens the reply list
		// through onCommentClick.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCommentClick();			
			}
		});
		
		videoLayout = (RelativeLayout)findViewById(R.id.video_layout);
		videoImage = (ImageView) findViewById(R.id.video_img);
		videoPlay = (ImageButton) findViewById(R.id.video_play);
		
		mapOpenView = (TextView)findViewById(R.id.map);
		
		videoPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playVideo();		
			}
		});
		
		articleLayout=(RelativeLayout)findViewById(R.id.article_top_layout);
		videoTypeView = (TextView)findViewById(R.id.video_type);
		
		
		btnDelete = (Button)findViewById(R.id.btn_user_delete);
		commentBtn = (Button) findViewById(R.id.btn_user_act);
		
		bigImage = (ImageView)findViewById(R.id.big_img);
		shareLink1 = (TextView)findViewById(R.id.item_share_link1);
		shareLink2 = (TextView)findViewById(R.id.item_share_link2);
		
		itemTitle = (TextView) findViewById(R.id.item_title);
		itemImgsTitle = (TextView) findViewById(R.id.item_title_imgs);
		itemConten = (TextView) findViewById(R.id.item_content);
		
		articleLayout=(RelativeLayout)findViewById(R.id.article_top_layout);

		imageLayout=(LinearLayout)findViewById(R.id.layout_image);
		
		link_layout=findViewById(R.id.link_layout);
		linkTitleView=(TextView)findViewById(R.id.link_title);
		
		link_layout_2=findViewById(R.id.link_layout_2);
		link_title_2=(TextView)findViewById(R.id.link_title_2);
		
		item_image0=(ImageView)findViewById(R.id.item_image_0);
		item_image1=(ImageView)findViewById(R.id.item_image_1);	
		item_image2=(ImageView)findViewById(R.id.item_image_2);
		item_image3=(ImageView)findViewById(R.id.item_image_3);	
		item_image4=(ImageView)findViewById(R.id.item_image_4);	
		item_image5=(ImageView)findViewById(R.id.item_image_5);	
		item_image6=(ImageView)findViewById(R.id.item_image_6);	
		item_image7=(ImageView)findViewById(R.id.item_image_7);	
		item_image8=(ImageView)findViewById(R.id.item_image_8);	

		item_image0_layout=findViewById(R.id.item_image_0_container);
		item_image1_layout=findViewById(R.id.item_image_1_container);	
		item_image2_layout=findViewById(R.id.item_image_2_container);
		item_image3_layout=findViewById(R.id.item_image_3_container);	
		item_image4_layout=findViewById(R.id.item_image_4_container);	
		
		item_image5_layout=findViewById(R.id.item_image_5_container);	
		item_image6_layout=findViewById(R.id.item_image_6_container);	
		item_image7_layout=findViewById(R.id.item_image_7_container);	
		item_image8_layout=findViewById(R.id.item_image_8_container);	
		
		linkImgView=(ImageView)findViewById(R.id.link_img);
		
		userIdTextView=(TextView)findViewById(R.id.userId);
		dateTextView=(TextView)findViewById(R.id.date_text);
		shareTypeText=(TextView)findViewById(R.id.shareType);
		photoView=(ImageView) findViewById(R.id.photo);
		
		itemImgsText =(TextView)findViewById(R.id.item_abstract);
		
		mGirdView = (GridView)findViewById(R.id.id_gridView);
		
		// The first link card dispatches on the post's share type in linkClick. The second card
		// only reacts for long movie comments, in link2Click.
		link_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				linkClick(v);
			}
		});
		
		
		link_layout_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				link2Click(v);
			}
		});
		

		// The avatar and the user-name text share one handler.
		photoView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				userIdClick(view);
			}	
		});
		
		
		userIdTextView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				userIdClick(view);
			}	
		});
		
		shareLink1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				item_share_link1(v);
			}	
		});
		
		shareLink2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				item_share_link2(v);
			}	
		});
		
		commentBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCommentClick();			
			}
		});
		
		circleNameText = (TextView)findViewById(R.id.circle_name);
		circleNameText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startTopicCircle(v);			
			}
		});
		
		
		channel_name = (TextView)findViewById(R.id.channel_name);
		channel_name.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startVideoChannel(v);			
			}
		});
		
		tag0View= (TextView)findViewById(R.id.tag0_name);
		// Only the first tag has a view, so index 0 is passed here.
		tag0View.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startTagCircle(v, 0);
			}
		});
		
		
		if(type==2){
		}
		
		
	    // imageClickListener is declared further down but is a field initialiser. Field
	    // initialisers run before the constructor body, so the listener already exists when it is
	    // attached here.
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
	    
	    
		shareTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
		    public void onClick(View view) {
            	onShareTypeClick(view);
		    }
		});
	    
	}
	
	/**
	 * Opens the video channel of the stored post and passes empty image and user-id extras.
	 * Nothing happens if setDoc has not run.
	 */
	private void startVideoChannel(View v) {
		if(doc != null) {
			String channelId = doc.getVideoChannelId();
			String channelName = doc.getVideoChannelName();
			
			Intent intent = new Intent(getContext(), VideoChannelDetailActivity.class); 
			intent.putExtra("id", channelId);
			intent.putExtra("name", channelName);
			intent.putExtra("img", "");
			intent.putExtra("userId", "");
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * Maps the share type to its label through ShareConfig.getText. The label "电影" opens the movie
	 * home screen. Every other label, including "景区", opens CircleTypeActivity with the label as
	 * its name extra.
	 */
	private void onShareTypeClick(View view) {
		String typeName = ShareConfig.getText(doc.getType());
		if (StringUtils.isEquals(typeName, "电影") ){
			Intent intent = new Intent(getContext(), MovieHomeActivity.class);
			intent.putExtra("name", typeName);
			getContext().startActivity(intent);
		}else if (StringUtils.isEquals(typeName, "景区") ){
			Intent intent = new Intent(getContext(), CircleTypeActivity.class);
			intent.putExtra("name", typeName);
			getContext().startActivity(intent);
		}else {
			Intent intent = new Intent(getContext(), CircleTypeActivity.class);
			intent.putExtra("name", typeName);
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * Opens the topic circle screen with the post's circle id and name. The circle label is only
	 * visible when setDoc found a non-empty circle name.
	 */
	private void startTopicCircle(View v) {
		Intent intent = new Intent(getContext(), CircleActivitiesActivity.class);
    	intent.putExtra("id", doc.getCircleId());
    	intent.putExtra("name", doc.getCircleName());
    	getContext().startActivity(intent);
	}
	
	/**
	 * Opens the circle list filtered by one tag. An index past the end of the tag list, or a null
	 * list, opens nothing.
	 */
	private void startTagCircle(View v, int idx) {
		ArrayList<String> tags = doc.getTags();
		if(tags != null && tags.size() > idx) {
			String tag = tags.get(idx);
			
			Intent intent = new Intent(getContext(), CircleActivitiesActivity.class);
	    	intent.putExtra("tag", tag);
	    	getContext().startActivity(intent);
		}
	}
	
	
	/**
	 * Acts only for long movie comments. It opens the rich-text viewer with the post's own id,
	 * whereas articleClick passes the target id.
	 */
	private void link2Click(View v){
		if (doc.getType() == ShareConfig.Comment_Movie_Long ) {
			String targetId=doc.getDocId();
			Intent intent = new Intent(getContext(), RichTextViewActivity.class); 
			String title = doc.getTitle();
			intent.putExtra("title", title);
			intent.putExtra("id", targetId);
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * Hands the post's video address and title straight to the player under the "play" and "title"
	 * extras.
	 */
	private void playVideo() {
		if(doc != null) {
			
			Context context = getContext();
			//VR视频
			String vclass = doc.getVclass();
			if(!StringUtils.isEmpty(vclass) && "VR_360_MP4".equals(vclass)) {
				
			}
			
			Intent intent = new Intent(context, VideoPlayerActivity.class);
	        intent.putExtra("play", doc.getVideo());
	        intent.putExtra("title", doc.getTitle());
	        context.startActivity(intent);
			
		}
	}
	
	//点击图片
	OnClickListener imageClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ArrayList<String> imgs = doc.getImgs();
			// With exactly four images, the views map to indices like this: bigImage and
			// item_image0 give 0, item_image1 gives 1, item_image3 gives 2 and item_image4 gives
			// 3. This mirrors initGridImgs1, which leaves item_image2 empty.
			if(imgs != null && imgs.size() ==4)  {
				
			    if(v == bigImage ) {
			    	imageClick(0);
			    } else if(v == item_image0 ) {
			    	imageClick(0);
			    } else  if(v == item_image1 ) {
			    	imageClick(1);
			    }	else  if(v == item_image3 ) {
			    	imageClick(2);
			    }	else  if(v == item_image4 ) {
			    	imageClick(3);
			    }
				
			    
			}else {
			    // For any other count, slot N opens index N. imageClick ignores indices past the
			    // end of the list, so a tap on a slot beyond the images opens nothing.
			    if(v == bigImage ) {
			    	imageClick(0);
			    } else if(v == item_image0 ) {
			    	imageClick(0);
				} else  if(v == item_image1 ) {
					imageClick(1);
				}	else  if(v == item_image2 ) {
					imageClick(2);
				}	else  if(v == item_image3 ) {
					imageClick(3);
				}	else  if(v == item_image4 ) {
					imageClick(4);
				} else  if(v == item_image5 ) {
					imageClick(5);
				}	else  if(v == item_image6 ) {
					imageClick(6);
				}	else  if(v == item_image7 ) {
					imageClick(7);
				}	else  if(v == item_image8 ) {
					imageClick(8);
				}
			}
		}
	};
	
	/**
	 * Set by setDoc. Several handlers and setSpot, setShop and setShareImages read it without a
	 * null check, so setDoc must run before them.
	 */
	private CircleItem doc = null;
	
	
	/**
	 * Opens the full-screen image viewer at the given position of the post's image list. For
	 * example, with 3 images, index 2 opens the last one and index 5 does nothing.
	 */
	void imageClick(int index) {
		Context context =getContext();
		
		ArrayList<String> imgs = doc.getImgs();
		
		if(imgs != null && index >=0 && index < imgs.size()) {
			
			ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();
						
			for(int i=0; i< imgs.size(); i++) {
				String img = imgs.get(i);
				ViewImageInfo info = new ViewImageInfo(i, "", img);
				urls.add(info);
			}
			
			
			Intent intent = new Intent(context, ImageViewActivity.class);
			intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
			
			Bundle bundle = new Bundle();
			
			// The viewer receives the raw URL list and the start index through the bundle.
			bundle.putStringArrayList("imgs", imgs);
			bundle.putInt("index", index);
			intent.putExtras(bundle);
			
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * Opens the author's profile without a menu. It needs a non-null author id and skips authors
	 * equal to viewUserId.
	 */
	private void  userIdClick(View v){
    	String userId=doc.getUserId();
		String userName = doc.getUserName();
        if(!userId.equals(viewUserId)) {
        	Intent intent = new Intent(getContext(), CircleUserActivity.class); 
        	intent.putExtra("userId", userId);
        	intent.putExtra("userName", userName);
        	intent.putExtra("hasMenu", false);
        	getContext().startActivity(intent);
        }

    }

	/**
	 * The row only decides whether the delete button is visible, based on ownership in setDoc.
	 * What the button does is set here by the caller.
	 */
	public void setOnDeleteClick(View.OnClickListener listener) {
		if(btnDelete != null) {
			btnDelete.setOnClickListener(listener);
		}
	}
	
	public void setViewUserId(String userId) {
		this.viewUserId = userId;
	}
	
	
	
	/**
	 * Routes the first link card by share type. Books, movie shares and both movie comment kinds,
	 * spots, shops, web pages, articles, videos and positions each have a handler. Types not
	 * listed do nothing, and so does a row with no stored doc.
	 */
	protected void  linkClick(View v){
    	if(doc != null) {
    		if (doc.getType() == ShareConfig.ShareBook ) { //书籍
    			bookClick();
    		} else if (doc.getType() == ShareConfig.ShareMovie ) {//电影
    			movieClick();
    		}else if(doc.getType() == ShareConfig.Comment_Movie_Short) {
    			movieClick();
    		}else if(doc.getType() == ShareConfig.Comment_Movie_Long) {
    			movieClick();
    		}else if (doc.getType() == ShareConfig.Share_Spot ) {//景点
    			spotClick();
    		}else if(doc.getType() == ShareConfig.Comment_Spot_Short) {
    			spotClick();
    		}else if(doc.getType() == ShareConfig.Comment_Spot_Long) {
    			spotClick();
    		}else if(doc.getType() == ShareConfig.Like_Spot) {
    			spotClick();
    		}else if(doc.getType() == ShareConfig.ShareWebPage) { //网址链接
    			webLinkClick();
    		}else if(doc.getType() == ShareConfig.ShareArticle) {
    			articleClick();
    		}else if(doc.getType() == ShareConfig.ShareVideo) {
    			videoClick();
    		}else if(doc.getType() == ShareConfig.SharePos) {
    			posClick();
    		}else if(doc.getType() == ShareConfig.Share_Shop) {
    			shopClick();
    		}else if(doc.getType() == ShareConfig.Comment_Shop_Short) {
    			shopClick();
    		}else if(doc.getType() == ShareConfig.Comment_Shop_Long) {
    			shopClick();
    		}else if(doc.getType() == ShareConfig.Like_Shop) {
    			shopClick();
    		}
    	}
	}
	
	
	/**
	 * Opens the rich-text viewer for the shared article, with the target id and the post title.
	 */
	private void articleClick() {
		String targetId=doc.getTargetId();
		Intent intent = new Intent(getContext(), RichTextViewActivity.class); 
		String title = doc.getTitle();
		intent.putExtra("title", title);
		intent.putExtra("id", targetId);
		getContext().startActivity(intent);
	}
	
	
	/**
	 * Opens the video detail screen for the shared video. The target id becomes "id", and the
	 * post's title, text and image go with it.
	 */
	private void videoClick() {
		String targetId = doc.getTargetId();
		
		//VR视频
		String vclass = doc.getVclass();
		Context context = getContext();
		if(!StringUtils.isEmpty(vclass) && "VR_360_MP4".equals(vclass)) {
			
		}
		
		Intent intent = new Intent(context, VideoDetailActivity.class);
		
		String title = doc.getTitle();
		String text = doc.getText();
		String img = doc.getImg();
		
		intent.putExtra("title", title);
		intent.putExtra("id", targetId);
    	intent.putExtra("img", img);
    	intent.putExtra("text", text);
		context.startActivity(intent);
		
	}
	
	private void posClick() { //地图
		
	}
	
	
	/**
	 * Opens the in-app browser at the post's URL.
	 */
	private void webLinkClick() {
		Intent intent = new Intent(getContext(), BrowserMainActivity.class); 
		String url = doc.getUrl();
		intent.putExtra("url", url);
		getContext().startActivity(intent);
	}
	
	
	/**
	 * The book, movie, spot and shop handlers below all skip navigation when the target id is null
	 * or empty. Each then opens its detail screen with the id and the post title.
	 */
	private void bookClick() {
		String targetId=doc.getTargetId();
		if(targetId != null &&  !targetId.equals("")) {
			Intent intent = new Intent(getContext(), BookDetailActivity.class); 
			intent.putExtra("id", targetId);
			intent.putExtra("title", doc.getTitle());
			getContext().startActivity(intent);
		}	
	}
	
	private void movieClick() {
		String targetId=doc.getTargetId();
		if(targetId != null &&  !targetId.equals("")) {
			Intent intent = new Intent(getContext(), MovieDetailActivity.class); 
			intent.putExtra("id", targetId);
			intent.putExtra("title", doc.getTitle());
			getContext().startActivity(intent);
		}
	}
	
	private void spotClick() {
		String targetId=doc.getTargetId();
		if(targetId != null &&  !targetId.equals("")) {
			Intent intent = new Intent(getContext(), TravelDetailActivity.class); 
			intent.putExtra("id", targetId);
			intent.putExtra("title", doc.getTitle());
			getContext().startActivity(intent);
		}
	}
	
	
	private void shopClick() {
		String targetId=doc.getTargetId();
		if(targetId != null &&  !targetId.equals("")) {
			Intent intent = new Intent(getContext(), ShopDetailActivity.class); 
			intent.putExtra("id", targetId);
			intent.putExtra("title", doc.getTitle());
			getContext().startActivity(intent);
		}
	}
	
	/**
	 * Tells the listener first, using the comment's own index, and then branches on whether the
	 * current user wrote the comment. The id from preferences must be non-null for the comparison.
	 */
	protected void  onCommentContentClick(CircleItemComment comment) {
		String userId = comment.getUserId();
		String curUserId = PreferenceUtils.getUserId();
		if(actionListener != null ) {
			actionListener.onCommentItemClick(doc, comment.getIndex(), comment);
		}
		if(curUserId.equals(userId)) {
			//自己
			doOwnerComment(comment);
		}else {
			doOtherComment(comment);
		}

	}
	
	
	/**
	 * pos indexes into the stored post's comment list and must be within range. The listener gets
	 * the same position and comment before the author branch runs.
	 */
	protected void  onCommentItemClick(AdapterView<?> parent, View view, int pos, long id) {
		ArrayList<CircleItemComment> comments = doc.getComments();
		CircleItemComment comment = comments.get(pos);
		String userId = comment.getUserId();
		String curUserId = PreferenceUtils.getUserId();
		
		if(actionListener != null ) {
			actionListener.onCommentItemClick(doc, pos, comment);
		}
		
		if(curUserId.equals(userId)) {
			//自己
			doOwnerComment(comment);
		}else {
			doOtherComment(comment);
		}
	
	}
	
	
	private void doOtherComment(CircleItemComment comment) {
		comment.getText();
		comment.getUserId();
	}
	
	private void doOwnerComment(CircleItemComment comment) {
		comment.getText();
		comment.getUserId();
	}
	
	
	/**
	 * Opens the reply list for this post unless the post id equals parentId. Title and text extras
	 * are added only when non-empty, so the receiver sees a missing extra rather than an empty
	 * one.
	 */
	protected void onCommentClick() {
		
		if(!StringUtils.isEquals(doc.getId(), parentId)) {
			Intent intent = new Intent(getContext(), CircleItemReplyListActivity.class);
			intent.putExtra("id", doc.getId());
			String txt = doc.getText();
			String title = doc.getTitle();
			if(title != null &&  !title.isEmpty()) {
				intent.putExtra("title", title);
			}
			if(txt != null &&  !txt.isEmpty()) {
				intent.putExtra("text", txt);
			}
			
			ArrayList<String> imgs = doc.getImgs();
			if(txt != null &&  !txt.isEmpty()) {
				intent.putExtra("text", txt);
			}
			// The first image becomes the preview image on the reply screen. A post without images
			// sends no "img" extra.
			if(imgs !=null && imgs.size() > 0) {
				String img = imgs.get(0);
				intent.putExtra("img", img);
			}
			
			getContext().startActivity(intent);
			if(actionListener != null ) {
			}
		}
		
		
	}
	
	
	public void setActionListener(CircleItemActionListener listener) {
		actionListener = listener;
	}
	
	
	/**
	 * Passes the stored post to the listener's love handler. It does nothing without a listener.
	 */
	protected void  onLoveClick() {
		if(actionListener != null ) {
			actionListener.onShareLoveClick(doc);
		}
	}
	
	protected void  item_share_link1(View v) {
		Intent intent = new Intent(getContext(), BrowserMainActivity.class); 
		String url = shareLink1.getText().toString();
		intent.putExtra("url", url);
		getContext().startActivity(intent);
	}
	
	protected void  item_share_link2(View v) {
		Intent intent = new Intent(getContext(), BrowserMainActivity.class); 
		String url = shareLink2.getText().toString();
		intent.putExtra("url", url);
		getContext().startActivity(intent);
	}
	
	
	
	/**
	 * Single-image layout: shows the article block, hides the grid and the link card, and shows
	 * the URL in shareLink1. title and text must be non-null because .equals is called on them. An
	 * empty imgUrl leaves bigImage hidden.
	 */
	public void setSingleImage(String userPhoto, String userTitle, String date, String title, String text, String imgUrl, int type, String url){
		
		articleLayout.setVisibility(View.VISIBLE);
		imageLayout.setVisibility(View.GONE);
		link_layout.setVisibility(View.GONE);
		

		// The same type-label step appears in every set* method. If ShareConfig has no text for
		// the type, the label is hidden.
		String typeTextStr = ShareConfig.getText(type);
		if(StringUtils.isEmpty(typeTextStr)) {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.GONE);
		}else {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.VISIBLE);
		}


		userIdTextView.setText(userTitle);
		dateTextView.setText(date);
		
		GlideUtil.displayImage(userPhoto, photoView);
		
		if(!"".equals(url)) {
			shareLink1.setText(url);
			shareLink1.setVisibility(View.VISIBLE);
		}else {
			shareLink1.setVisibility(View.GONE);
		}
		
		if(!title.equals("")) {
			itemTitle.setText(title);			
			itemTitle.setVisibility(View.VISIBLE);
		}else {
			itemTitle.setVisibility(View.GONE);
		}
		
		if(!text.equals("")) {
			itemConten.setText(text);		
			itemConten.setVisibility(View.VISIBLE);
		}else {
			itemConten.setVisibility(View.GONE);
		}
		
		ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(imgUrl);

		bigImage.setVisibility(View.GONE);
		
		if (!"".equals(imgUrl)) {
				bigImage.setVisibility(View.VISIBLE);
				GlideUtil.displayImage(imgUrl, bigImage);
		}
		
	}
	
	/**
	 * Builds an ImageGridAdapter over the given URLs for the grid view and clears any selection
	 * before attaching it.
	 */
	private void initGrid(List<String> imgs) {
		imgs.size();

		// 初始化adapter
		ImageGridAdapter adapter = new ImageGridAdapter(getContext(), imgs, R.layout.grid_img_item, "/");
		adapter.clearSelections();
		mGirdView.setAdapter(adapter);
	}
	
	
	/**
	 * Grid layout: shows the image block and hides the article block and the link card. imgs,
	 * title and text must be non-null. Exactly four images use the two-by-two arrangement; every
	 * other count fills slots in order.
	 */
	public void setImages(String userPhoto, String userTitle, String date, String title, String text, ArrayList<String> imgs, int type, String url){
		imageLayout.setVisibility(View.VISIBLE);
		articleLayout.setVisibility(View.GONE);
		link_layout.setVisibility(View.GONE);
		
		
		String typeTextStr = ShareConfig.getText(type);
		if(StringUtils.isEmpty(typeTextStr)) {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.GONE);
		}else {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.VISIBLE);
		}

		userIdTextView.setText(userTitle);
		dateTextView.setText(date);
		
		GlideUtil.displayImage(userPhoto, photoView);
		
		if(!"".equals(url)) {
			shareLink2.setText(url);
			shareLink2.setVisibility(View.VISIBLE);
		}else {
			shareLink2.setVisibility(View.GONE);
		}
		
		if(!title.equals("")) {
			itemImgsTitle.setText(title);			
			itemImgsTitle.setVisibility(View.VISIBLE);
		}else {
			itemImgsTitle.setVisibility(View.GONE);
		}
		
		if(!text.equals("")) {
			itemImgsText.setText(text);		
			itemImgsText.setVisibility(View.VISIBLE);
		}else {
			itemImgsText.setVisibility(View.GONE);
		}

		if(imgs.size() ==4){

	
			initGridImgs1(imgs);
		}else{
			initGridImgs2(imgs);
		}
		
	}
	
	/**
	 * Needs at least four entries. URLs 0 to 3 go into slots 0, 1, 3 and 4, and slot 2 and slots 5
	 * to 8 are hidden.
	 */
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

		GlideUtil.displayImage(imgs.get(0), item_image0);
		GlideUtil.displayImage(imgs.get(1), item_image1);
		GlideUtil.displayImage(imgs.get(2), item_image3);
		GlideUtil.displayImage(imgs.get(3), item_image4);
		
	}
	
	/**
	 * Shows slot i only when the list has more than i entries. For example, 5 images fill slots 0
	 * to 4 and hide 5 to 8, and an empty list hides all nine. Entries past the ninth are never
	 * shown.
	 */
	private void initGridImgs2(ArrayList<String> imgs){
		
		if(imgs.size() >= 1) {
			GlideUtil.displayImage(imgs.get(0), item_image0);
			item_image0_layout.setVisibility(View.VISIBLE);
		}else{
			item_image0_layout.setVisibility(View.GONE);
		}
		
		
		if(imgs.size() >=2 ){
			GlideUtil.displayImage(imgs.get(1), item_image1);
			item_image1_layout.setVisibility(View.VISIBLE);
		}else{
			item_image1_layout.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 3){
			GlideUtil.displayImage(imgs.get(2), item_image2);
			item_image2_layout.setVisibility(View.VISIBLE);
		}else{
			item_image2_layout.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 4){
			GlideUtil.displayImage(imgs.get(3), item_image3);
			item_image3_layout.setVisibility(View.VISIBLE);
		}else{
			item_image3_layout.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 5){
			GlideUtil.displayImage(imgs.get(4), item_image4);
			item_image4_layout.setVisibility(View.VISIBLE);
		}else{
			item_image4_layout.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 6){
			GlideUtil.displayImage(imgs.get(5), item_image5);
			item_image5_layout.setVisibility(View.VISIBLE);
		}else{
			item_image5_layout.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 7){
			GlideUtil.displayImage(imgs.get(6), item_image6);
			item_image6_layout.setVisibility(View.VISIBLE);
		}else{
			item_image6_layout.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 8){
		    item_image7_layout.setVisibility(View.VISIBLE);
			GlideUtil.displayImage(imgs.get(7), item_image7);
		}else{
			item_image7_layout.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 9){
			GlideUtil.displayImage(imgs.get(8), item_image8);
			item_image8_layout.setVisibility(View.VISIBLE);
		}else{
			item_image8_layout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Stores the post and sets the parts that do not depend on share type. It then resets the
	 * shared content views to GONE, so that nothing from an earlier call stays visible, and the
	 * set* method called next turns on what it needs. The id from preferences must be non-null.
	 */
	public void setDoc(CircleItem doc) {
		this.doc = doc;
		String userId = PreferenceUtils.getUserId();
		if(!userId.equals(doc.getUserId())) {
			btnDelete.setVisibility(View.GONE);
		}else {
			btnDelete.setVisibility(View.VISIBLE);
		}
		
		// The map label appears only when both latitude and longitude are above zero. A zero or
		// negative coordinate hides it.
		if(doc.getLat() > 0 && doc.getLng() > 0) {
			mapOpenView.setVisibility(View.VISIBLE);
		}else {
			mapOpenView.setVisibility(View.GONE);
		}
		
		// The distance is multiplied by 1000, rounded and shown in metres. For example, 0.4567
		// becomes 457 and shows as "457m". Zero or negative values hide the label.
		double dist = doc.getDist();
		if(dist > 0) {
			long distM = Math.round(dist * 1000);
			distText.setText(distM + "m");
			distText.setVisibility(View.VISIBLE);
		}else {
			distText.setVisibility(View.GONE);
		}
		
		// A new listener is installed on each call and replaces the previous one. The handler
		// reads the doc stored at click time.
		mapOpenView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mapOpenViewClick(v) ;	
			}
		});
		
		
		ArrayList<CircleItemComment> comments = this.doc.getComments();
		if(comments != null && comments.size()>0) {
		}
		
		videoLayout.setVisibility(View.GONE);
		link_layout_2.setVisibility(View.GONE);
		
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
		linkImgView.setVisibility(View.GONE);
		
		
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
		
		itemImgsTitle.setVisibility(View.GONE);
		itemImgsText.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		itemConten.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		shareLink1.setVisibility(View.GONE);
		shareLink2.setVisibility(View.GONE);
		linkImgView.setVisibility(View.GONE);
		
		
		// Only the vclass "VR_360_MP4" gets the VR label; any other value, including empty, shows
		// the plain video label.
		String vclass = this.doc.getVclass();
		if(!StringUtils.isEmpty(vclass) && "VR_360_MP4".equals(vclass)) {
			videoTypeView.setText("VR视频:可以旋转场景");
		}else {
			videoTypeView.setText("视频");
		}
		
		// The reply count goes into the button text. For example, 12 gives "(12)回复".
		int replys = this.doc.getReplys();
		if(replys == 0){
			commentBtn.setText("(0)回复");
        }
        else{
             commentBtn.setText("("+ replys +")回复");
        }
		
		// This view shows the post whose id equals parentId. The reply button is hidden and the
		// row is neither highlighted nor clickable, matching the check in onCommentClick.
		if(StringUtils.isEquals(doc.getId(), parentId)) {
			commentBtn.setVisibility(View.GONE);
			layout.setBackgroundResource(R.color.transparent);
			layout.setClickable(false);
		}else {
			commentBtn.setVisibility(View.VISIBLE);
			layout.setBackgroundResource(R.drawable.select_button);
			layout.setClickable(true);
		}
		
		if(!userId.equals(doc.getUserId())) {
			btnDelete.setVisibility(View.GONE);
		}else {
			btnDelete.setVisibility(View.VISIBLE);
		}
		
		// The circle, channel and first-tag labels each appear only when their text is non-empty.
		String circleId = doc.getCircleId();
		String circleName = doc.getCircleName();
		
		//话题圈
		if(!StringUtils.isEmpty(circleName)) {
			circleNameText.setText(circleName);
			circleNameText.setVisibility(View.VISIBLE);
		}else {
			circleNameText.setVisibility(View.GONE);
		}
		
		
		String videoChannelName = doc.getVideoChannelName();
		
		if(!StringUtils.isEmpty(videoChannelName)) {
			channel_name.setText(videoChannelName);
			channel_name.setVisibility(View.VISIBLE);
		}else {
			channel_name.setVisibility(View.GONE);
		}
		
		
		
		
		ArrayList<String> tags = this.doc.getTags();
		
		if(tags != null && tags.size() > 0) {
			String tag = tags.get(0);
			
			if(!StringUtils.isEmpty(tag)) {
				tag0View.setText(tag);
				tag0View.setVisibility(View.VISIBLE);
			} else {
				tag0View.setVisibility(View.GONE);
			}
			
		} else {
			tag0View.setVisibility(View.GONE);
		}
		
		
	}
	
	/**
	 * Opens the map at the post's coordinates, with its id. Without a stored doc it shows a toast
	 * instead.
	 */
	private void mapOpenViewClick(View v) {
		if(doc == null) {
			ToastUtil.showMessage("经纬度错误");
		}else {
			Context context = getContext();
			Intent intent = new Intent(context, MapLocationActivity.class);
			double lat = doc.getLat();
			double lng = doc.getLng();
			String id = doc.getId();

			intent.putExtra("lat", lat);
			intent.putExtra("lng", lng);
			intent.putExtra("id", id);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * Joins comments as one line each, in the form "authorId text", with newlines inside a comment
	 * turned into spaces. For example, two comments give "a hi\nb x y\n". An empty list gives "".
	 */
	private String getCommentText(ArrayList<CircleItemComment> comments) {
		String text = "";
		int len = comments.size();
		for(int i=0; i< len; i++) {
			CircleItemComment c = comments.get(i);
			text += c.getUserId() + " " + c.getText().replace("\n", " ") + "\n";
		}
		return text;
	}
	
	
	/**
	 * Link-card layout for books: the post text goes to itemTitle, the title to the card caption,
	 * and imgUrl to the card thumbnail. The card itself is hidden when linkNone is set. text must
	 * be non-null.
	 */
	public void setBook(String userPhoto, String userTitle, String date, String title, String text, String imgUrl, int type, String url){
		videoLayout.setVisibility(View.GONE);
		articleLayout.setVisibility(View.VISIBLE);
		if(linkNone) {
			link_layout.setVisibility(View.GONE);
		}else {
			link_layout.setVisibility(View.VISIBLE);
		}
		
		String typeTextStr = ShareConfig.getText(type);
		if(StringUtils.isEmpty(typeTextStr)) {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.GONE);
		}else {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.VISIBLE);
		}

		userIdTextView.setText(userTitle);
		dateTextView.setText(date);
		
		GlideUtil.displayImage(userPhoto, photoView);
		
		if(!"".equals(imgUrl)) {
			GlideUtil.displayImage(imgUrl, linkImgView);
			
			linkImgView.setVisibility(View.VISIBLE);
		}else{
			linkImgView.setVisibility(View.GONE);
		}
		
		if(!text.equals("")) {
			itemTitle.setText(text);			
			itemTitle.setVisibility(View.VISIBLE);
		}else {
			itemTitle.setVisibility(View.GONE);
		}
		
		linkTitleView.setText(title);
	}
	
	
	/**
	 * Same link-card filling as setBook, except that it does not touch videoLayout.
	 */
	public void setMovie(String userPhoto, String userTitle, String date, String title, String text, String imgUrl, int type, String url){
		articleLayout.setVisibility(View.VISIBLE);
		if(linkNone) {
			link_layout.setVisibility(View.GONE);
		}else {
			link_layout.setVisibility(View.VISIBLE);
		}
		

		String typeTextStr = ShareConfig.getText(type);
		if(StringUtils.isEmpty(typeTextStr)) {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.GONE);
		}else {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.VISIBLE);
		}
		
		
		userIdTextView.setText(userTitle);
		dateTextView.setText(date);
		
		GlideUtil.displayImage(userPhoto, photoView);
		
		if(!"".equals(imgUrl)) {
			GlideUtil.displayImage(imgUrl, linkImgView);
			linkImgView.setVisibility(View.VISIBLE);
		}else{
			linkImgView.setVisibility(View.GONE);
		}
		
		if(!text.equals("")) {
			itemTitle.setText(text);			
			itemTitle.setVisibility(View.VISIBLE);
		}else {
			itemTitle.setVisibility(View.GONE);
		}
		
		linkTitleView.setText(title);
	}
	
	/**
	 * Like setMovie, but the post's own images are also shown through setShareImages, so setDoc
	 * must run first. When the post has more than one image, the card thumbnail is hidden so that
	 * it does not duplicate the grid.
	 */
	public void setSpot(String userPhoto, String userTitle, String date, String title, String text, String imgUrl, int type, String url){
		articleLayout.setVisibility(View.VISIBLE);
		if(linkNone) {
			link_layout.setVisibility(View.GONE);
		}else {
			link_layout.setVisibility(View.VISIBLE);
		}
		String typeTextStr = ShareConfig.getText(type);
		if(StringUtils.isEmpty(typeTextStr)) {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.GONE);
		}else {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.VISIBLE);
		}
		
		
		userIdTextView.setText(userTitle);
		dateTextView.setText(date);
		
		GlideUtil.displayImage(userPhoto, photoView);
		
		ArrayList<String> imgs = doc.getImgs();
		
		if(!"".equals(imgUrl)) {
			if(imgs != null && imgs.size() > 1) {
				linkImgView.setVisibility(View.GONE);
			}else {
				GlideUtil.displayImage(imgUrl, linkImgView);
				linkImgView.setVisibility(View.VISIBLE);
			}
		}else{
			linkImgView.setVisibility(View.GONE);
		}
		
		if(!text.equals("")) {
			itemTitle.setText(text);			
			itemTitle.setVisibility(View.VISIBLE);
		}else {
			itemTitle.setVisibility(View.GONE);
		}
		
		linkTitleView.setText(title);
		setShareImages(imgs);
	}
	
	/**
	 * Shop variant. The card and thumbnail rules are the same as in setSpot, and the post's images
	 * are shown through setShareImages.
	 */
	public void setShop(String userPhoto, String userTitle, String date, String title, String text, String imgUrl, int type, String url){
	articleLayout.setVisibility(View.VISIBLE);
		if(linkNone) {
			link_layout.setVisibility(View.GONE);
		}else {
			link_layout.setVisibility(View.VISIBLE);
		}
		String typeTextStr = ShareConfig.getText(type);
		if(StringUtils.isEmpty(typeTextStr)) {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.GONE);
		}else {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.VISIBLE);
		}
		
		userIdTextView.setText(userTitle);
		dateTextView.setText(date);
		
		GlideUtil.displayImage(userPhoto, photoView);
		
		ArrayList<String> imgs = doc.getImgs();
		
		if(!"".equals(imgUrl)) {
			if(imgs != null && imgs.size() > 1) {
				linkImgView.setVisibility(View.GONE);
			}else {
				GlideUtil.displayImage(imgUrl, linkImgView);
				linkImgView.setVisibility(View.VISIBLE);
			}
		}else{
			linkImgView.setVisibility(View.GONE);
		}
		
		if(!text.equals("")) {
			itemTitle.setText(text);			
			itemTitle.setVisibility(View.VISIBLE);
		}else {
			itemTitle.setVisibility(View.GONE);
		}
		
		linkTitleView.setText(title);
		setShareImages(imgs);
	}
	
	
	/**
	 * Hides bigImage and every slot, then refills the grid from imgs. imgs must be non-null. When
	 * the post counts exactly one image, no slot is shown, and the list must still have an entry
	 * at index 0.
	 */
	private void setShareImages(ArrayList<String> imgs) {
		bigImage.setVisibility(View.GONE);
		imageLayout.setVisibility(View.VISIBLE);
		item_image0_layout.setVisibility(View.GONE);
		item_image1_layout.setVisibility(View.GONE);
		item_image2_layout.setVisibility(View.GONE);
		item_image3_layout.setVisibility(View.GONE);
		item_image4_layout.setVisibility(View.GONE);
		
		item_image5_layout.setVisibility(View.GONE);
		item_image6_layout.setVisibility(View.GONE);
		item_image7_layout.setVisibility(View.GONE);
		item_image8_layout.setVisibility(View.GONE);
		
		if(doc.getImgCount() == 1){
			String img0 = imgs.get(0);
			
			if (!"".equals(img0)) {
			}
			
			bigImage.setVisibility(View.GONE);
		}else{
			
		
			// The same four-versus-other split as setImages. For example, 4 images use slots 0, 1,
			// 3 and 4, and 6 images use slots 0 to 5.
			if(imgs.size() ==4){
			   initGridImgs1(imgs);
			}else{
			
				initGridImgs2(imgs);
			}
			
			
		}
	}
	
	/**
	 * Layout for long movie comments: a link card captioned with the title, the image grid, and a
	 * second link card captioned with the post text. The second card's click goes to link2Click.
	 */
	public void setMovieArticle(String userPhoto, String userTitle, String date, String title, String text, ArrayList<String> imgs, int type, String url){
		videoLayout.setVisibility(View.GONE);
		articleLayout.setVisibility(View.VISIBLE);
		if(linkNone) {
			link_layout.setVisibility(View.GONE);
		}else {
			link_layout.setVisibility(View.VISIBLE);
		}
		
		String typeTextStr = ShareConfig.getText(type);
		if(StringUtils.isEmpty(typeTextStr)) {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.GONE);
		}else {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.VISIBLE);
		}

		userIdTextView.setText(userTitle);
		dateTextView.setText(date);
		
		GlideUtil.displayImage(userPhoto, photoView);
		
		// itemTitle receives the text but stays hidden in both branches; the text is shown through
		// link_title_2 instead.
		if(!text.equals("")) {
			itemTitle.setText(text);			
			itemTitle.setVisibility(View.GONE);
		}else {
			itemTitle.setVisibility(View.GONE);
		}
		
		linkTitleView.setText(title);
		
		imageLayout.setVisibility(View.VISIBLE);
		
		
		if(imgs.size() ==4){
			   initGridImgs1(imgs);
		}else{
				
			initGridImgs2(imgs);
		}
		
		link_layout_2.setVisibility(View.VISIBLE);
		link_title_2.setText(text);
	}
	
	
	/**
	 * Link layout that picks between a video card and a thumbnail. A post video address that
	 * passes isHttp shows the video card, with the first image as its cover when that image is
	 * also an http URL. Otherwise an http first image becomes the link thumbnail. setDoc must run
	 * first.
	 */
	public void  setLink(String userPhoto, String userTitle,String date,String title,String text,
			ArrayList<String> imgs,  int type, String url) {
		articleLayout.setVisibility(View.VISIBLE);
		if(linkNone) {
			link_layout.setVisibility(View.GONE);
		}else {
			link_layout.setVisibility(View.VISIBLE);
		}
		String typeTextStr = ShareConfig.getText(type);
		if(StringUtils.isEmpty(typeTextStr)) {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.GONE);
		}else {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.VISIBLE);
		}
		
		
		userIdTextView.setText(userTitle);
		dateTextView.setText(date);
		
		GlideUtil.displayImage(userPhoto, photoView);
		if(!text.equals("")) {
			itemTitle.setText(text);			
			itemTitle.setVisibility(View.VISIBLE);
		}else {
			itemTitle.setVisibility(View.GONE);
		}
		
		imageLayout.setVisibility(View.GONE);
		bigImage.setVisibility(View.GONE);
		
		linkImgView.setVisibility(View.GONE);
		
		// Only the first image is used. With no images, imgUrl stays "", which fails every isHttp
		// check below.
		String imgUrl = "";
		if(imgs != null && imgs.size() >= 1) {
			imgUrl = imgs.get(0);
		}
		
		// The video address is kept only when it passes isHttp, so a local or empty value counts
		// as having no video.
		String videoUrl = "";
		if(doc != null) {
			String v0 = doc.getVideo();
			if(StringUtils.isHttp(v0)) {
				videoUrl = v0;
			}
		}
		//是否为网络视频
		if(StringUtils.isHttp(videoUrl)) {
			// Network video branch: the plain image views stay hidden, and the video card carries
			// the cover.
			bigImage.setVisibility(View.GONE);
			
			if(StringUtils.isHttp(imgUrl)) {
				GlideUtil.displayImage(imgUrl, videoImage);
			}
			videoLayout.setVisibility(View.VISIBLE);
		}else {
			if(StringUtils.isHttp(imgUrl)) {
				//设置链接的左侧缩略图
				GlideUtil.displayImage(imgUrl, linkImgView);
				linkImgView.setVisibility(View.VISIBLE);
				bigImage.setVisibility(View.GONE);
			}
			videoLayout.setVisibility(View.GONE);
		}
		
		// A post with neither a URL nor a target id has nothing for linkClick to open, so the card
		// is hidden even when linkNone is false.
		if(StringUtils.isEmpty(doc.getUrl()) && StringUtils.isEmpty(doc.getTargetId())) {
			link_layout.setVisibility(View.GONE);
		}
		
		// When the first image is not an http URL, a video card gets the built-in play background
		// as its cover. Without a video, the value goes to bigImage, which this method set to GONE
		// earlier and does not show again.
		if(!StringUtils.isHttp(imgUrl)) {
			//播放小图标
			if(StringUtils.isHttp(videoUrl)) {
				videoImage.setImageResource(R.drawable.play_background);
			}else {
				GlideUtil.displayImage(imgUrl, bigImage);
			}
			
			
		}
		linkTitleView.setText(title);
	}
	
	
	/**
	 * Position layout: hides the article and image blocks and shows only the link card with the
	 * title and an optional thumbnail. linkClick routes position shares to posClick.
	 */
	public void setPos(String userPhoto, String userTitle,String date,String title,String text,
			String imgUrl, int type, String url){
		articleLayout.setVisibility(View.GONE);
		imageLayout.setVisibility(View.GONE);
		if(linkNone) {
			link_layout.setVisibility(View.GONE);
		}else {
			link_layout.setVisibility(View.VISIBLE);
		}
		
		String typeTextStr = ShareConfig.getText(type);
		if(StringUtils.isEmpty(typeTextStr)) {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.GONE);
		}else {
			shareTypeText.setText(typeTextStr);
			shareTypeText.setVisibility(View.VISIBLE);
		}
		
		userIdTextView.setText(userTitle);
		dateTextView.setText(date);
		
		GlideUtil.displayImage(userPhoto, photoView);
		
		if(!"".equals(imgUrl)) {
			GlideUtil.displayImage(imgUrl, linkImgView);
			linkImgView.setVisibility(View.VISIBLE);
		}else{
			linkImgView.setVisibility(View.GONE);
		}
		
		linkTitleView.setText(title);
		
		
	}

	/**
	 * Must be called before the set* methods, because they read this flag when they decide whether
	 * to show the link card.
	 */
	public void setLinkNone(boolean none) {
		linkNone = none;
	}

	/**
	 * Call before setDoc, because setDoc reads this value to decide whether the row shows a reply
	 * button and reacts to taps.
	 */
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	

	
}
