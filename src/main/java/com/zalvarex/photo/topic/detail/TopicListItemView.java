/*
 * Binds one topic entry to a list row inflated from topic_item_main_view and turns taps on its
 * parts into navigation. The owner first sets the list context with setUserId, setCircleId and
 * setTopicListType, then calls setDoc. setDoc keeps the item in doc and decides what the row
 * shows: author, circle name, link, text, one large picture or a grid of up to nine, date, floor
 * and reply count. Every click handler reads doc at tap time, so it acts on the item bound last.
 * Deletion is not done here; it is handed to a TopicListItemActionListener.
 */
package com.zalvarex.photo.topic.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.TopicItem;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class TopicListItemView extends LinearLayout {
	protected TextView itemTextView;
	protected TextView userIdTextView;
	protected TextView linkTitleView;
	protected ImageView photoView;
	protected ImageView singleImageView;
	protected TextView dateTextView;
	protected View noPhotoView;
	protected View deleteView;
	protected ImageView item_image0;
	protected ImageView item_image1;
	protected ImageView item_image2;
	protected ImageView item_image3;
	protected ImageView item_image4;
	protected ImageView item_image5;
	protected ImageView item_image6;
	protected ImageView item_image7;
	protected ImageView item_image8;
	
	View link_layout;
	/**
	 * Item last bound by setDoc. It is null until a non-null item is bound, and a later null call
	 * hides the row but leaves this unchanged.
	 */
	private TopicItem doc = null;
	protected View imagesView = null;
    /**
     * Id of the user whose topics the list shows, if any. When it equals the item's author, the
     * avatar and name are hidden and taps on them do nothing.
     */
    private String viewUserId;
    /**
     * Circle the list is limited to, if any; items in this circle don't repeat the circle name.
     */
    private String circleId;
    /**
     * One of the TopicTypeList constants. Topic_Reply hides the reply counter and makes the row
     * tap do nothing.
     */
    private int topicListType;
	
	// 类型
	private int type = 0;
	
	TextView replyView = null;
	TextView circleNameText = null;
    TextView floorView = null;

	public TopicListItemView(Context context) {
		super(context);
		initViewItem(context);
	}
	
	public TopicListItemView(Context context, int type) {
		super(context);
		this.type = type;
		initViewItem(context);
	}

	/**
	 * Inflates the layout into this view itself (attach is true), so each findViewById below
	 * searches the row's own children. Listeners are wired once here and look up doc only when
	 * tapped.
	 */
	private void initViewItem(Context context) {
		LayoutInflater.from(context).inflate(R.layout.topic_item_main_view,
				this, true);
		View layout = findViewById(R.id.item_layout);
        replyView = (TextView) findViewById(R.id.reply);
        replyView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onItemClick(v);
			}
        	
        });
		// Starts hidden; setDoc shows it again for every list type except Topic_Reply.
		replyView.setVisibility(View.GONE);
		layout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				onItemClick(v);
			}
        	
        });
        floorView = (TextView) findViewById(R.id.floor_text);
        circleNameText = (TextView) findViewById(R.id.circle_name);
        circleNameText.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				startTopicCircle(v);
			}
        });
		deleteView = findViewById(R.id.delete);

		singleImageView = (ImageView) findViewById(R.id.big_img);
		itemTextView = (TextView) findViewById(R.id.item_text);
        imagesView = findViewById(R.id.layout_images);
        noPhotoView = findViewById(R.id.no_photo);
        
        item_image0 = (ImageView) findViewById(R.id.item_image_0);
        item_image1 = (ImageView) findViewById(R.id.item_image_1);
        item_image2 = (ImageView) findViewById(R.id.item_image_2);
        item_image3 = (ImageView) findViewById(R.id.item_image_3);
        item_image4 = (ImageView) findViewById(R.id.item_image_4);
        item_image5 = (ImageView) findViewById(R.id.item_image_5);
        item_image6 = (ImageView) findViewById(R.id.item_image_6);
        item_image7 = (ImageView) findViewById(R.id.item_image_7);
        item_image8 = (ImageView) findViewById(R.id.item_image_8);
		
		userIdTextView = (TextView) findViewById(R.id.userId);
		dateTextView = (TextView) findViewById(R.id.date_text);
		link_layout = findViewById(R.id.link_layout);
        linkTitleView = (TextView) findViewById(R.id.link_title);
        photoView = (ImageView) findViewById(R.id.photo);

		link_layout.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				linkClick(v);
			}
        });
        photoView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
                userIdClick(view);
			}
        });

        userIdTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
                userIdClick(view);
			}
        });
        userIdTextView.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
                userIdClick(view);
			}
        });

		// One shared listener serves the big image and all nine grid slots and tells them apart by
		// view identity.
		singleImageView.setOnClickListener(imageClickListener);
		item_image0.setOnClickListener(imageClickListener);
		item_image1.setOnClickListener(imageClickListener);
		item_image2.setOnClickListener(imageClickListener);
		item_image3.setOnClickListener(imageClickListener);
		item_image4.setOnClickListener(imageClickListener);
		item_image5.setOnClickListener(imageClickListener);
		item_image6.setOnClickListener(imageClickListener);
		item_image7.setOnClickListener(imageClickListener);
		item_image8.setOnClickListener(imageClickListener);

        deleteView.setOnClickListener(deleteListener);
        
	}

    /**
     * Opens the full-screen viewer at picture index of the bound item and passes the whole list so
     * the viewer can page through it. A null list or an index outside 0..size-1 does nothing.
     */
    public void img_click(int index) {
        ArrayList<String> imgs = doc.getImgs();
        if(imgs == null ||index < 0 || index >= imgs.size()) {
            return;
        }
        Context context = getContext();
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra(
                "com.nostra13.example.universalimageloader.FRAGMENT_INDEX",
                2);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", imgs);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

	/**
	 * The bound item goes to the action listener; with no listener set, the tap does nothing.
	 */
	View.OnClickListener deleteListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(actionListener != null) {
				actionListener.onDeleteDoc(doc);
			}
		}
    };

    /**
     * Opens the circle's own page, passing its id and name.
     */
    private void startTopicCircle(View v) {
        Intent intent = new Intent(getContext(), TopicCircleDetailActivity.class);
        intent.putExtra("id", doc.getCircleId());
        intent.putExtra("name", doc.getCircleName());
        getContext().startActivity(intent);
    }

	/**
	 * Opens the reply list for this topic using the keys id, title, text and img, which are the
	 * extras TopicReplyListActivity reads. Title and text are added only when non-empty, and img
	 * is the first picture, if there is one. Inside a reply list (Topic_Reply) the tap is ignored.
	 */
	protected void onItemClick(View v) {
		if(doc == null || topicListType == TopicTypeList.Topic_Reply) {
            return;
        }
		Intent intent = new Intent(getContext(), TopicReplyListActivity.class);
		intent.putExtra("id", doc.getId());

		String txt = doc.getText();
		String title = doc.getTitle();
		if(title != null && ! title.isEmpty()) {
			intent.putExtra("title", title);
		}
		if(txt != null && ! txt.isEmpty()) {
			intent.putExtra("text", txt);
		}
		ArrayList<String> imgs = doc.getImgs();
		if(txt != null && ! txt.isEmpty()) {
			intent.putExtra("text", txt);
		}
		if(imgs != null && imgs.size() > 0) {
			intent.putExtra("img", imgs.get(0));
		}
		getContext().startActivity(intent);
	}

	/**
	 * Opens the in-app browser on the item's url; setDoc shows the link row only for http or https
	 * urls that have a title.
	 */
	protected void linkClick(View v) {
		if(doc == null)
			return;
		Intent intent = new Intent(getContext(), BrowserMainActivity.class);
		String url = doc.getUrl();
		intent.putExtra("url", url);
		getContext().startActivity(intent);
	}
	
	/**
	 * Opens the author's topic list with the id, name and photo keys that TopicListUserActivity
	 * reads, unless the list already belongs to that author.
	 */
	protected void userIdClick(View view) {
        if(doc == null) {
            return;
        }

        if(viewUserId != null && viewUserId.equals(doc.getUserId())) {
            return;
        }
        Intent intent = new Intent(getContext(), TopicListUserActivity.class);
        intent.putExtra("id", doc.getUserId());
        intent.putExtra("name", doc.getUserName());
        intent.putExtra("photo", doc.getUserPhoto());
        getContext().startActivity(intent);
	}

	/**
	 * Maps the tapped slot to a picture index. The big single image is index 0, and slots 0-2 and
	 * 5-8 map to their own number.
	 */
	View.OnClickListener imageClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			if(v == singleImageView) {
                img_click(0);
			} else if(v == item_image0) {
                img_click(0);
			} else if(v == item_image1) {
                img_click(1);
			} else if(v == item_image2) {
                img_click(2);
			} else if(v == item_image3) {
                // A 4-picture row shows pictures 2 and 3 in slots 3 and 4 (initGridImgs1).
                img_click(doc.getImgs().size() == 4 ? 2 : 3);
			} else if(v == item_image4) {
                img_click(doc.getImgs().size() == 4 ? 3 : 4);
			} else if(v == item_image5) {
                img_click(5);
			} else if(v == item_image6) {
                img_click(6);
			} else if(v == item_image7) {
                img_click(7);
			} else if(v == item_image8) {
                img_click(8);
			}
		}
	};
	
	/**
	 * Receives delete requests; null means delete taps are ignored.
	 */
	TopicListItemActionListener actionListener = null;
	public void setActionListener(TopicListItemActionListener listener) {
		actionListener = listener;
	}

	/**
	 * Null hides the whole row and returns before anything else is touched. setUserId, setCircleId
	 * and setTopicListType must be called before this, since the choices below read them.
	 */
	public void setDoc(TopicItem info) {
		if(info == null) {
			setVisibility(View.GONE);
			return;
		}
		doc = info;

		// The delete button appears only on the signed-in user's own items.
		String myUserId = PreferenceUtils.getUserId();
		if(! myUserId.equals(info.getUserId())) {
			deleteView.setVisibility(View.GONE);
		} else {
			deleteView.setVisibility(View.VISIBLE);
		}

		// Falls back to the raw user id when the item has no display name.
		userIdTextView.setText(info.getUserId());
		String processName = info.getUserName();
		if(processName != null && ! processName.isEmpty()) {
			userIdTextView.setText(processName);
		}
		
		// When the list shows this author's topics, the avatar and name give way to noPhotoView;
		// otherwise the avatar is loaded through GlideUtil.
		if(viewUserId != null && viewUserId.equals(info.getUserId())) {
			photoView.setVisibility(View.GONE);
		    userIdTextView.setVisibility(View.GONE);
		    noPhotoView.setVisibility(View.VISIBLE);
		} else {
		    GlideUtil.displayImage(info.getUserPhoto(), photoView);
		    photoView.setVisibility(View.VISIBLE);
		    userIdTextView.setVisibility(View.VISIBLE);
		    noPhotoView.setVisibility(View.GONE);
		}
		
		String circleName = info.getCircleName();
        // The circle name is hidden when the list already belongs to that circle or when the item
        // has no circle name.
        if(circleId != null && circleId.equals(doc.getCircleId())) {
            circleNameText.setVisibility(View.GONE);
        } else {
            if(circleName != null && ! circleName.isEmpty()) {
                circleNameText.setText(circleName);
                circleNameText.setVisibility(View.VISIBLE);
            } else {
                circleNameText.setVisibility(View.GONE);
            }
        }
		
		String url = info.getUrl();
		if(url != null && ! url.isEmpty() &&
				(url.startsWith("http://") || url.startsWith("https://"))) {
			linkTitleView.setVisibility(View.VISIBLE);
			String docT = info.getTitle();
			if(docT != null && ! docT.isEmpty()) {
				linkTitleView.setText(docT);
				link_layout.setVisibility(View.VISIBLE);
			} else {
				link_layout.setVisibility(View.GONE);
			}
		} else {
			link_layout.setVisibility(View.GONE);
		}

		
		String txt = info.getText();
		if(txt != null && ! txt.isEmpty()) {
			itemTextView.setVisibility(View.VISIBLE);
			itemTextView.setText(txt);
		} else {
			itemTextView.setVisibility(View.GONE);
		}
				
		itemTextView.setText(info.getText());
        // Layout depends on the picture count. One picture uses the big single image, four use the
        // 2x2 arrangement, and any other count fills grid slots in order. With 0 pictures the grid
        // container stays visible with all slots hidden.
        ArrayList<String> imgs = doc.getImgs();
        if(imgs.size() == 1) {
            singleImageView.setVisibility(View.VISIBLE);
            imagesView.setVisibility(View.GONE);
            GlideUtil.displayImage(imgs.get(0), singleImageView);
        } else if(imgs.size() == 4) {
            singleImageView.setVisibility(View.GONE);
            imagesView.setVisibility(View.VISIBLE);
    		initGridImgs1(imgs);
        } else {
            singleImageView.setVisibility(View.GONE);
            imagesView.setVisibility(View.VISIBLE);
    		initGridImgs2(imgs);
        }
		
		dateTextView.setText(doc.getDateReadable());
		
		if(topicListType == TopicTypeList.Topic_Reply) {
            replyView.setVisibility(View.GONE);
		} else {
            replyView.setVisibility(View.VISIBLE);
		}

        // Floor numbers above zero read as "第N楼", for example 3 gives "第3楼"; zero or a negative
        // number uses the zero_floor string.
        int floor = doc.getFloor();
        if(floor > 0) {
            floorView.setText("第" + floor + "楼");
            floorView.setVisibility(View.VISIBLE);
        } else {
            floorView.setText(getContext().getString(R.string.zero_floor));
            floorView.setVisibility(View.VISIBLE);
        }
        
        // The reply count is shown in parentheses, for example 5 shows "(5)回复"; zero or a negative
        // count shows "(0)回复".
        int replys = doc.getReplys();
        if(replys > 0) {
            replyView.setText("("+ replys + ")回复");
        } else {
            replyView.setText("(0)回复");
        }
	}

	// Four images are shown as a 2x2 grid, skipping the third column
	private void initGridImgs1(ArrayList<String> imgs) {
        // Slots 0, 1, 3 and 4 show pictures 0 to 3. Changing which slots are used here needs the
        // same change in imageClickListener, which maps slot taps back to picture indices.
        item_image0.setVisibility(View.VISIBLE);
        item_image1.setVisibility(View.VISIBLE);
        item_image2.setVisibility(View.GONE);
        item_image3.setVisibility(View.VISIBLE);
        item_image4.setVisibility(View.VISIBLE);
        item_image5.setVisibility(View.GONE);
        item_image6.setVisibility(View.GONE);
        item_image7.setVisibility(View.GONE);
        item_image8.setVisibility(View.GONE);
        
		GlideUtil.displayImage(imgs.get(0), item_image0);
		GlideUtil.displayImage(imgs.get(1), item_image1);
		GlideUtil.displayImage(imgs.get(2), item_image3);
		GlideUtil.displayImage(imgs.get(3), item_image4);
    }

	/**
	 * Slot k shows picture k, and slots past the end of the list are hidden. For example, 5
	 * pictures fill slots 0-4 and hide 5-8; with more than nine, only the first nine appear.
	 */
	private void initGridImgs2(ArrayList<String> imgs) {
		if(imgs.size() >= 1) {
			GlideUtil.displayImage(imgs.get(0), item_image0);
			item_image0.setVisibility(View.VISIBLE);
		} else {
			item_image0.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 2) {
			GlideUtil.displayImage(imgs.get(1), item_image1);
			item_image1.setVisibility(View.VISIBLE);
		} else {
			item_image1.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 3) {
			GlideUtil.displayImage(imgs.get(2), item_image2);
			item_image2.setVisibility(View.VISIBLE);
		} else {
			item_image2.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 4) {
			GlideUtil.displayImage(imgs.get(3), item_image3);
			item_image3.setVisibility(View.VISIBLE);
		} else {
			item_image3.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 5) {
			GlideUtil.displayImage(imgs.get(4), item_image4);
			item_image4.setVisibility(View.VISIBLE);
		} else {
			item_image4.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 6) {
			GlideUtil.displayImage(imgs.get(5), item_image5);
			item_image5.setVisibility(View.VISIBLE);
		} else {
			item_image5.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 7) {
			GlideUtil.displayImage(imgs.get(6), item_image6);
			item_image6.setVisibility(View.VISIBLE);
		} else {
			item_image6.setVisibility(View.GONE);
		}
		
		if(imgs.size() >= 8) {
			GlideUtil.displayImage(imgs.get(7), item_image7);
			item_image7.setVisibility(View.VISIBLE);
		} else {
			item_image7.setVisibility(View.GONE);
		}

		if(imgs.size() >= 9) {
			GlideUtil.displayImage(imgs.get(8), item_image8);
			item_image8.setVisibility(View.VISIBLE);
		} else {
			item_image8.setVisibility(View.GONE);
		}
	}

    /**
     * Read by setDoc and, at tap time, by userIdClick, so it must be set before binding.
     */
    public void setUserId(String id) {
        viewUserId = id;
    }

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	/**
	 * Read by setDoc and onItemClick, so it must be set before binding.
	 */
	public void setTopicListType(int topicListType) {
		this.topicListType = topicListType;
	}
}
