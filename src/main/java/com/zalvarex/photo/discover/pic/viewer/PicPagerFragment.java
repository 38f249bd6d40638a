/*
 * Pages through the pictures around one starting picture. The host sets the starting item and the
 * user, circle, tag and type filters before the view is created. onCreateView then asks
 * PicApi.prevNextPic for the neighbouring pictures. When the response arrives, the code builds a
 * new ImageAdapter, moves the pager to the starting picture and reports it, with a window of up to
 * five nearby pictures, through OnPicPageAction. Page selections update currentItem before being
 * forwarded to the host's listener. pager and mAdapter stay null until the view exists and the
 * list has loaded, so getSelectItem, getSelectedNearPicList and setSelectPic need that load to
 * have finished.
 */
package com.zalvarex.photo.discover.pic.viewer;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.PicApi;
import com.zalvarex.photo.discover.pic.models.PicItemList;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class PicPagerFragment extends Fragment {

	public static final int INDEX = 0;


	PicListItem firstItem = null;
	PicListItem lastItem = null;
	/**
	 * The picture treated as selected. It is set by setViewItem and setSelectPic and replaced on
	 * each page selection. The window and index lookups match it by id.
	 */
	PicListItem currentItem = null;
	int currentIndex = 0;

	/**
	 * Passed to prevNextPic together with viewTag and viewType. They only apply if set before
	 * onCreateView starts the request.
	 */
	private String viewUserId;
    private int viewType = 0;
    private String viewCircleId;

	View rootView = null;

    ViewPager.OnPageChangeListener pageListener = null;

	ImageAdapter mAdapter = null;
	
	String viewTag = "";
	
	OnPicPageAction onPicPageAction = null;
	ViewPager pager = null;
	
	/**
	 * Called at the end of each successful list load, with the selected item and its window of
	 * near pictures.
	 */
	interface OnPicPageAction {
		void onLoadPicListFinished(PicListItem current,
				ArrayList<PicListItem> nearList);
	}

	/**
	 * Applied to the root view and to every page view as each one is created.
	 */
	View.OnClickListener listener = null;
	
	
	
	public void setViewItem(PicListItem item) {
		firstItem = item;
		lastItem = item;
		currentItem = item;
	}
	
	/**
	 * Reads the pager's position, so it needs the view and a loaded adapter. It returns null if
	 * the position is outside the list.
	 */
	public PicListItem getSelectItem() {
		int index = pager.getCurrentItem();
		return mAdapter.getPicItem(index);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    public void setPageChangedListener(ViewPager.OnPageChangeListener listener) {
     this.pageListener = listener;
    	
    }
    
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		// Runs after pager is assigned, because the response handler sets the adapter on it.
		loadImages();
		
		if (listener != null)
			rootView.setOnClickListener(listener);
		
		// currentItem is updated before the event is forwarded. A host that reads the selection or
		// the near list during onPageSelected therefore already sees the new picture.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		    
			@Override
			public void onPageSelected(int position) {
				currentItem = mAdapter.getPicItem(position);
                if (pageListener != null) {
                  pageListener.onPageSelected(position);
                }
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
				
			}
			
		});
		return rootView;
	}
	
	public String getViewTag() {
		return viewTag;
	}

	public void setViewTag(String viewTag) {
		this.viewTag = viewTag;
	}
	
	 private void loadImages() {
		 // With no starting item no request is sent. The pager stays empty and mAdapter stays
		 // null.
		 if (currentItem != null) {
			 PicApi.getInstance().prevNextPic(currentItem.getId(), viewUserId, viewCircleId, viewTag, viewType, new OnTaskCompleted() {
				@Override
				public void onTaskCompleted(String result) {
					
					// The response can arrive after the fragment is detached. ImageAdapter's
					// constructor needs getActivity for its inflater, so the handler stops here.
					if (getActivity() == null)
						return;
					ArrayList<PicListItem> itemList = PicItemList.parse(result);

					loadPicList(itemList);
					
				}
				 
			 });
		 }
	 }
	 
	/**
	 * Each load replaces the adapter, and with it the whole list, instead of appending.
	 */
	private void loadPicList(final ArrayList<PicListItem> itemList) {
		mAdapter = new ImageAdapter();
		mAdapter.addPicList(itemList);
		pager.setAdapter(mAdapter);
		
		// The pager jumps to the last index whose id matches the starting picture. If none
		// matches, it stays on page 0.
		for (int idx = 0; idx < itemList.size(); idx++) {
			
			if (itemList.get(idx).getId().equals(currentItem.getId()))
				pager.setCurrentItem(idx);
		}
		
		if (onPicPageAction != null) {
			ArrayList<PicListItem> nearList = getSelectedNearPicList();
			onPicPageAction.onLoadPicListFinished(currentItem, nearList);
		}
		
	}
	

	
    /**
     * Builds a window of at most five pictures around currentItem. Example: 10 pictures with the
     * selection at 6. The left items 2–5 plus the current item plus the right items 7–9 give 8
     * entries, with the current item at position 4. The centred branch then returns positions 2–6,
     * which are list indices 4 to 8.
     */
    public ArrayList<PicListItem> getSelectedNearPicList() {
        ArrayList<PicListItem> firstSelectedPics = new ArrayList<PicListItem>();

        ArrayList<PicListItem> picListAll = mAdapter.getPicList();
        // An empty list returns an empty result. mAdapter itself must already exist.
        if (picListAll.size() == 0) {
            return firstSelectedPics;
        }
        // Falls back to 0 when no id matches.
        int selectedIdx = getSelectedIndex(picListAll);

        ArrayList<PicListItem> leftListInverse = new ArrayList<PicListItem>();

        int i;
        // Collects up to four items to the left, nearest first. The next loop reverses them into
        // list order.
        for (i = selectedIdx - 1; (i >= 0) && (i >= selectedIdx - 4); i--) {
            leftListInverse.add(picListAll.get(i));
        }

        for (i = leftListInverse.size() - 1; i >= 0; i--) {
            firstSelectedPics.add(leftListInverse.get(i));
        }
        // Adds currentItem itself rather than the list element at selectedIdx.
        firstSelectedPics.add(currentItem);

        for (i = selectedIdx + 1; (i < picListAll.size())
                && (i <= selectedIdx + 4); i++) {
            firstSelectedPics.add(picListAll.get(i));
        }

        // Position of currentItem within the collected entries, which is normally the number of
        // left items taken.
        int index = 0;

        for (PicListItem item : firstSelectedPics) {
            if (item.getId().equals(currentItem.getId()))
                break;
            index++;
        }

        int picsize = firstSelectedPics.size();

        ArrayList<PicListItem> retlist = new ArrayList<PicListItem>();

        // Near the start the first five entries are taken, or all of them if there are fewer.
        // Example: 3 pictures with the selection at 2 gives index 2, and all 3 are returned.
        if (index <= 2) {
            int sz = 5;
            if (firstSelectedPics.size() <= 5)
                sz = firstSelectedPics.size();

            for (i = 0; i < sz; i++) {
                retlist.add(firstSelectedPics.get(i));
            }
        } else {
            // Near the end the last five entries are taken. Example: 10 pictures with the
            // selection at 9 gives 5 entries with index 4, and 4+2 ≥ 5, so all 5 are returned.
            if ((index + 2) >= picsize) {
                int start = picsize - 5;
                if (start < 0)
                    start = 0;
                for (i = start; i < picsize; i++) {
                    retlist.add(firstSelectedPics.get(i));
                }

            } else {
                // Centred case: positions index−2 to index+2. These stay in range because index+2
                // < picsize here.
                int start = index - 2;
                for (i = 0; i < 5; i++) {
                    retlist.add(firstSelectedPics.get(start));
                    start++;
                }
            }

        }
        firstSelectedPics = retlist;
        return firstSelectedPics;
    }

    /**
     * The last matching id wins, and the result is 0 when none matches.
     */
    private int getSelectedIndex(ArrayList<PicListItem> itemList) {
    	int selectedIdx = 0;
        for (int idx = 0; idx < itemList.size(); idx++) {
            if (itemList.get(idx).getId().equals(currentItem.getId())) {
                selectedIdx = idx;
            }
        }
        return selectedIdx;
	}



	public void setOnPicPageAction(OnPicPageAction onPicPageAction) {
		this.onPicPageAction = onPicPageAction;
	}
	
	/**
	 * Null is ignored. The lookup uses the adapter's list, so it needs a finished load. Moving the
	 * pager fires onPageSelected, which sets currentItem again from the page.
	 */
	public void setSelectPic(PicListItem item) {
		if (item != null) {
			currentItem = item;
			int idx = getSelectedIndex(mAdapter.getPicList());
			pager.setCurrentItem(idx);
		}
	}


    /**
     * The number of pictures in the pager; 0 until the list has loaded.
     */
    public int getTotal() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	public void setViewType(int i) {
		viewType = i;
	}

	
	public void setViewUserId(String viewUserId) {
		 this.viewUserId = viewUserId;
		
	}
    public void setViewCircleId(String viewCircleId) {
        this.viewCircleId = viewCircleId;
   }

	
	
    /**
     * Stored so that views created later pick it up, and applied at once if the root view already
     * exists.
     */
    public void setOnClickListener(View.OnClickListener listener) {
    	
    	this.listener = listener;
		
    	if (rootView != null)
    		rootView.setOnClickListener(listener);
		
	}

	/**
	 * Every page is freshly inflated in instantiateItem and removed in destroyItem. Views are not
	 * recycled between positions.
	 */
	private class ImageAdapter extends PagerAdapter {

		ArrayList<PicListItem> imageUrls = new ArrayList<PicListItem>();

		private LayoutInflater inflater;
		
		ImageAdapter() {
			// Needs the fragment to be attached. loadImages checks getActivity before reaching
			// here.
			inflater = LayoutInflater.from(getActivity());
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
		
		PicListItem getPicItem(int index) {
			if ((index >= 0) && (index < imageUrls.size()))
				return imageUrls.get(index);
			else 
				return null;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			
			
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			assert imageLayout != null;
			ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar bar = (ProgressBar) imageLayout.findViewById(R.id.loading);

			imageLayout.setOnClickListener(listener);
			
			GlideUtil.displayImageGif(imageUrls.get(position).getImg(), imageView);
			
			
			// The page view is the object handed back to ViewPager, which isViewFromObject then
			// compares against.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		/**
		 * No pager state is kept. After a recreation the list comes only from a new load.
		 */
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
		 * Clears first, so the adapter holds exactly the given list, in its order.
		 */
		public void addPicList(ArrayList<PicListItem> picList) {
			
			clear();
			
			for (PicListItem item : picList) {
				imageUrls.add(item);
			}
			
			
		}
	
	}

}
