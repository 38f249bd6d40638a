/*
 * Full-screen viewer for a picture and its neighbours. onCreate reads the starting item and
 * filters from PicViewItem and the "tag" extra, configures a PicPagerFragment and places it in the
 * container. When the fragment's list loads, the "n/total" indicator and the thumbnail grid are
 * filled. Each page selection makes the paged item current and refreshes the author, link and
 * thumbnails. The save, user and link actions act on currentViewItem. Thumbnail taps come back
 * through selectPic to move the pager.
 */
package com.zalvarex.photo.discover.pic.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.ListItemUser;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.contact.UsersCache;
import com.zalvarex.photo.discover.pic.list.PicViewItem;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.user.PicUserActivity;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ImageSaveUtil;
import com.zalvarex.photo.utils.URLUtil;

import java.util.ArrayList;

public class PicViewActivity extends AppMenuActivity {
	
	GridView thumbListView = null;
    TextView indicatorText = null;
    /**
     * Starts as PicViewItem's item and is replaced on every page selection, so the actions always
     * follow the visible page.
     */
    PicListItem currentViewItem = null;
    String currentViewUserId = "";
    String viewCircleId = "";
	int viewType = 0;
    PicPagerFragment picPagerFragment = null;
    
    private String tag = "";
    

    
    View linkView = null;
    TextView linkTitleView = null;
    TextView userNameView = null;
    ImageView photoView = null;
	
	@Override
	protected int getLayoutId() {
		return R.layout.image_view_pics;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		indicatorText = (TextView) findViewById(R.id.indicator);

        String tag = PicPagerFragment.class.getSimpleName();

        Fragment fr = getSupportFragmentManager().findFragmentByTag(tag);

		currentViewItem = PicViewItem.getViewItem();
		currentViewUserId = PicViewItem.getViewUserId();
		
		viewType = PicViewItem.getViewType();
		viewCircleId = PicViewItem.getViewCircleId();
		
		tag = getIntent().getStringExtra("tag");
		
        // A new fragment receives its starting item, filters and page listener before it is added,
        // because it uses them when its view is created.
        if (fr == null) {
        	picPagerFragment = new PicPagerFragment();
        	picPagerFragment.setViewItem(currentViewItem);
        	picPagerFragment.setViewUserId(currentViewUserId);
        	picPagerFragment.setViewType(viewType);
        	picPagerFragment.setViewCircleId(viewCircleId);
        	picPagerFragment.setViewTag(tag);
        	picPagerFragment.setPageChangedListener(pageListener);
        	
        	fr = picPagerFragment;

            // Nothing is loaded yet, so getTotal is 0 and the indicator reads "1/0" until
            // doOnLoadPicListFinished overwrites it.
            final int total =  picPagerFragment.getTotal();
            indicatorText.setText(1 + "/" + total);

            fr.setArguments(getIntent().getExtras());
        }

        setTitle(R.string.empty);

        getSupportFragmentManager().beginTransaction().replace(R.id.container, fr, tag).commit();
		
   	 	getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, R.string.pic, this);
   	 	
   	 	// commit() is asynchronous, so the fragment has not begun its load when this callback is
   	 	// registered.
   	 	picPagerFragment.setOnPicPageAction(new PicPagerFragment.OnPicPageAction() {

			@Override
			public void onLoadPicListFinished(PicListItem item,
					ArrayList<PicListItem> nearList) {
				doOnLoadPicListFinished(item, nearList);
				
			}
   		 
   	 	});
   	 	
   	 	initViews();

		// The initial header comes from the starting item. The link row is shown only for a
		// non-empty title. The author photo is loaded here without the URL check that
		// onPageChanged applies.
		if (currentViewItem != null) {
			String title = currentViewItem.getTitle();
			String photo = currentViewItem.getUserPhoto();
			if ((title != null) && (!title.isEmpty())) {
				linkTitleView.setText(title);
				linkView.setVisibility(View.VISIBLE);
			} else {
				linkView.setVisibility(View.GONE);
			}
			
			String userName = currentViewItem.getUserName();
			userNameView.setText(userName);
			GlideUtil.displayImage(photo, photoView);
	
			
		}
		
	}

	/**
	 * The indicator uses the pager's zero-based position plus one. A new thumbnail adapter is
	 * built with the loaded item marked.
	 */
	private void doOnLoadPicListFinished(PicListItem item,
			ArrayList<PicListItem> nearImages) {
		indicatorText.setText((picPagerFragment.pager.getCurrentItem() + 1) + "/" + picPagerFragment.getTotal());
		
        ImageThumbAdapter adapter = new ImageThumbAdapter(this, nearImages, R.layout.grid_img_item);
        adapter.setSelectedPic(item);
        thumbListView.setAdapter(adapter);
		
	}

	/**
	 * Must run before the header is filled in onCreate and before any page change, since both
	 * write to these views.
	 */
	private void initViews() {

		linkView = findViewById(R.id.link_layout);
		linkView.setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onLinkClicked();
						
					}
		});
		
		linkTitleView = (TextView)findViewById(R.id.link_title);
		photoView = (ImageView)findViewById(R.id.photo);
		userNameView = (TextView)findViewById(R.id.txt_userName);
		
		
        initThumbImages();

		
		photoView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUserClicked(v);
				
			}
			
		});
		userNameView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onUserClicked(v);
				
			}
			
		});
		

	       View saveBtn = findViewById(R.id.btn_save);
	       saveBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onSaveClicked(v);
					
				}
				
			});
	}

	/**
	 * Only the grid is looked up here. Its adapter is set once the list loads or the page changes.
	 */
	private void initThumbImages() {
         
       thumbListView = (GridView) findViewById(R.id.images);
       

     
 }
	
	/**
	 * Saves the image of the picture currently paged to, not necessarily the starting one.
	 */
	private void onSaveClicked(View v) {
		if (currentViewItem != null) {
			String imgurl = currentViewItem.getImg();
			ImageSaveUtil.saveImage(imgurl);
		}
	}


    /**
     * Cached user details take precedence over the name and photo carried on the picture item.
     */
    private void onUserClicked(View v) {
    	
	   if (currentViewItem != null) {
		   Intent intent = new Intent(this, PicUserActivity.class);

		   String userId = currentViewItem.getUserId();
		   intent.putExtra("userId", userId);
		   ListItemUser userItem = UsersCache.getInstance().getUserById(userId);
		   if (userItem != null) {
			   String userName = userItem.getName();
			   String userPhoto = userItem.getPhotoImage();
			   intent.putExtra("userName", userName);
			   intent.putExtra("userPhoto", userPhoto);
		   } else {
			   intent.putExtra("userName", currentViewItem.getUserName());
			   intent.putExtra("userPhoto", currentViewItem.getUserPhoto());
		   }
			  
		   startActivity(intent);
	   }

    	
    	
    }
	
	
	/**
	 * Opens the browser only when the current item has a non-empty URL. Otherwise the tap does
	 * nothing.
	 */
	private void onLinkClicked() {
		if (currentViewItem != null) {
			Intent intent = new Intent(this, BrowserMainActivity.class);
			String url = currentViewItem.getUrl();
			if ((url != null) && (!url.isEmpty())) {
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
		
	}
	
    /**
     * Initialised at declaration, so it exists when onCreate hands it to the fragment. Only page
     * selection acts.
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int idx) {
            // Example: idx 2 with 7 pictures shows "3/7".
            indicatorText.setText((idx + 1) + "/" + picPagerFragment.getTotal());

        	onPageChanged();
            
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    private void onPageChanged() {
        // Reads the pager's position. A null result hides the link row and leaves the other views
        // as they were.
        PicListItem item = picPagerFragment.getSelectItem();
        currentViewItem = item;
        if (item == null){
        	linkView.setVisibility(View.GONE);
        } else {
			String photo = item.getUserPhoto();
			// The author photo is hidden unless its URL passes the check.
			if (URLUtil.isValideUrl(photo)) {
				GlideUtil.displayImage(photo, photoView);
				photoView.setVisibility(View.VISIBLE);
			} else {
				photoView.setVisibility(View.GONE);
			}
			String title = item.getTitle();
			item.getUrl();
			linkTitleView.setText(title);
			
			String userId = currentViewItem.getUserId();
			ListItemUser userItem = UsersCache.getInstance().getUserById(userId);
			if (userItem != null) {
				String userName = userItem.getName();
				userNameView.setText(userName);
			} else {
				userNameView.setText(item.getUserName());
			}
				
			
			if ((title != null) && (!title.isEmpty())) {
				linkView.setVisibility(View.VISIBLE);
			} else {
				linkView.setVisibility(View.GONE);
			}
				
        	// Rebuilds the thumbnails around the new picture. An empty window keeps the previous
        	// grid.
        	ArrayList<PicListItem> nearImages = picPagerFragment.getSelectedNearPicList();
        	if ((nearImages != null) && (nearImages.size() > 0)) {
                ImageThumbAdapter adapter = new ImageThumbAdapter(this, nearImages, R.layout.grid_img_item);
                adapter.setSelectedPic(item);
                thumbListView.setAdapter(adapter);
        	}
        }
    }

	@Override
	public void onClick(View v) {
		// The back button hides the keyboard and closes the viewer. Other ids are ignored.
		switch (v.getId()) {
			case R.id.btn_left :
				hideSoftKeyboard();
				this.finish();
				break;
				
			default :
					
				break;
		}
		
	}

	/**
	 * Reached from a thumbnail tap. Moving the pager fires onPageSelected, which refreshes the
	 * header and thumbnails.
	 */
	public void selectPic(PicListItem item) {
		picPagerFragment.setSelectPic(item);
	}
	

}
