/*
 * Shows a swipeable run of photos around one chosen photo and reports which photo is on screen.
 * The caller sets the starting photo with setViewItem, and the user, circle, tag and view type
 * filters, before the view is created. onCreateView then asks PicApi for the photos before and
 * after that photo; the reply fills a fresh ImageAdapter and moves the pager to the starting
 * photo. After loading, onPicPageAction receives the current photo with a window of at most five
 * neighbours. Page changes keep currentItem in step with the pager and are forwarded to
 * pageListener, and setSelectPic jumps to another loaded photo.
 */
package com.zalvarex.photo.richtext.editor;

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

/**
 * 分页。
 */
public class PicPagerFragment extends Fragment {

    public static final int INDEX = 0;

    PicListItem firstItem = null;
    PicListItem lastItem = null;
    /**
     * Drives the request in loadImages and all matching by id. If it is still null when the view
     * is created, no photos are requested.
     */
    PicListItem currentItem = null; // 正在查看的对象.

    int currentIndex = 0;  // 当前浏览的页码.
    private int viewType = 0;

    /**
     * 在哪个社团浏览.
     */
    private String viewCircleId;

    /**
     * 是谁的照片.
     */
    private String viewUserId;

    View rootView = null;

    ViewPager.OnPageChangeListener  pageListener = null;
    ImageAdapter mAdapter = null;
    /**
     * 标签.
     */
    String viewTag = "";

    /**
     * Called once per completed load, after the pager has moved to the current photo.
     */
    OnPicPageAction onPicPageAction = null;
    ViewPager pager = null;
    View.OnClickListener listener = null;

    public int getTotal() {
        return 0;
    }

    interface OnPicPageAction {
        void onLoadPicListFinished(PicListItem current, ArrayList<PicListItem> picList);
    }

    /**
     * 设置当前显示的对象.
     */
    public void setViewItem(PicListItem item) {
        firstItem = item;
        lastItem = item;
        currentItem = item;
    }

    /**
     * Valid only after the list has loaded, since mAdapter is created in loadPicList. Returns null
     * if the pager index lies outside the adapter's list.
     */
    public PicListItem getSelectItem() {
        int index = pager.getCurrentItem();
        return mAdapter.getPicItem(index);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setPageChangedListener(ViewPager.OnPageChangeListener  listener) {
        pageListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_image_pager, container, false);
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // Starts the photo request. The pager stays empty until the reply reaches loadPicList.
        loadImages();

        // Applies a listener that was set through setOnClickListener before the view existed.
        if (listener != null) {
            rootView.setOnClickListener(listener);
        }

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // getPicItem gives null for an index outside the list, and currentItem then
                // becomes null.
                currentItem = mAdapter.getPicItem(position);
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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

    /**
     * 加载图片.
     */
    private void loadImages() {
        if (currentItem != null) {
            PicApi.getInstance().prevNextPic(currentItem.getId(), viewUserId,
                    viewCircleId, viewTag, viewType, new OnTaskCompleted() {
                        @Override
                        public void onTaskCompleted(String result) {
                            // The reply can arrive after the fragment has left its activity.
                            // Returning here stops the adapter, which needs getActivity for its
                            // inflater, from being built.
                            if (getActivity() == null) {
                                return;
                            }
                            ArrayList<PicListItem> itemList = PicItemList.parse(result);
                            PicPagerFragment.this.loadPicList(itemList);
                        }
                    });
        }
    }

    /**
     * 将相册的图片加载显示.
     */
    private void loadPicList(ArrayList<PicListItem> itemList) {
        // A new adapter replaces any earlier one, so each reply shows exactly the returned list.
        mAdapter = new ImageAdapter();
        mAdapter.addPicList(itemList);

        pager.setAdapter(mAdapter);
        // Does not stop at the first match, so with duplicate ids the last match wins, as in
        // getSelectedIndex. If no id matches, the pager stays on page 0.
        for (int idx = 0; idx < itemList.size(); idx ++ ) {
            if (itemList.get(idx).getId().equals(currentItem.getId())) {
                pager.setCurrentItem(idx);
            }
        }

        if (this.onPicPageAction != null) {
            ArrayList<PicListItem> nearList = getSelectedNearPicList();
            this.onPicPageAction.onLoadPicListFinished(currentItem, nearList);
        }
    }

    /**
     * Picks up to five photos around the current one. It first gathers up to four neighbours on
     * each side, then cuts a five-item window that keeps the current photo centred where the list
     * allows. For example, with 20 photos and the current one at index 10, photos 6 to 14 are
     * gathered with the current photo at position 4, and the middle branch returns photos 8 to 12.
     */
    public ArrayList<PicListItem> getSelectedNearPicList() {
        ArrayList<PicListItem> firstSelectedPics = new ArrayList<>();


        ArrayList<PicListItem> picListAll = mAdapter.getPicList();
        if (picListAll.size() == 0) {
            return firstSelectedPics;
        }

        int selectedIdx = getSelectedIndex(picListAll); // 当前索引.


        // Walking left fills this list nearest-first, so it is read backwards below to restore
        // list order.
        ArrayList<PicListItem> leftListInverse = new ArrayList<>(); // 逐个抓取.
        // 先抓左-边
        for (int i = selectedIdx - 1; i >= 0 && i >= selectedIdx-4; i--) {
            leftListInverse.add(picListAll.get(i));
        }

        for (int i = leftListInverse.size() - 1; i >= 0; i--) {
            firstSelectedPics.add(leftListInverse.get(i));
        }

        // 当前照片.


       firstSelectedPics.add(currentItem);

       // Up to four photos after the current one; fewer near the end of the list.
       for (int i = selectedIdx + 1; i < picListAll.size() && i<= selectedIdx + 4; i++) {
           firstSelectedPics.add(picListAll.get(i));
       }

        // Position of the current photo inside the gathered list, which equals the number of left
        // neighbours taken, 0 to 4.
        int index = 0;
        for (PicListItem item: firstSelectedPics) {
            if (item.getId().equals(currentItem.getId())) {
                break;
            }
            index++;
        }

        /**
         * 取: 制造 0  1  2  3  4
         *
         *       n.    n+1 n+2  n+3  n+4
         *
         *       n-1   n   n+1  n+2  n+3
         *
         *       n-2   n-1   n   n+1  n+2
         *
         *
         *       ..     n-3   n-2   n-1  n
         * [n-4  n-3   n-2   n-1  n]
         */
        int picsize = firstSelectedPics.size();

        ArrayList<PicListItem> retlist = new ArrayList<>();
        // Near the start: with the current photo at index 1 of 20, photos 0 to 5 are gathered with
        // index 1, and the first five, photos 0 to 4, are returned.
        if (index <= 2) {
            int sz = 5;
            if (firstSelectedPics.size() <= 5) {
                sz = firstSelectedPics.size();
            }
            for (int i = 0; i < sz; i++ ) {
                retlist.add(firstSelectedPics.get(i));
            }
        } else if (index + 2 >= picsize) {
            int start = picsize - 5;
            if (start < 0) {
                start = 0;
            }

            for (int i = start; i < picsize; i++ ) {
                retlist.add(firstSelectedPics.get(i));
            }
        } else {
            // 以当前照片为中心取五个.
            int start = index - 2;
            // Reached only when at least two gathered photos lie on each side of index, so all
            // five reads stay in range.
            for (int i = 0; i < 5; i++) {
                retlist.add(firstSelectedPics.get(start));
                start++;
            }
        }


        firstSelectedPics = retlist;

        return firstSelectedPics;
    }

    /**
     * Returns the last position whose id matches currentItem, or 0 when none matches.
     */
    private int getSelectedIndex(ArrayList<PicListItem> itemList) {
        int selectedIdx = 0;
        for (int idx = 0; idx < itemList.size(); idx ++) {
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
     * Needs the list to be loaded, since it reads the adapter. A null item is ignored, and an item
     * not in the list moves the pager to page 0.
     */
    public void setSelectPic(PicListItem item) {
        if (item != null) {
            currentItem = item;
            int idx = getSelectedIndex(mAdapter.getPicList());
            pager.setCurrentItem(idx);
        }
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setViewUserId(String viewUserId) {
        this.viewUserId = viewUserId;
    }

    public void setViewCircleId(String viewCircleId) {
        this.viewCircleId = viewCircleId;
    }

    /**
     * Stored so that onCreateView and each newly created page can apply it. Pages that already
     * exist keep the listener they were given.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener ;
        if (rootView != null) {
            rootView.setOnClickListener(listener);
        }
    }

    /**
     * 适配器.
     */
    private class ImageAdapter extends PagerAdapter {

        /**
         * Holds PicListItem objects, not plain urls. addPicList replaces the whole list.
         */
        ArrayList<PicListItem> imageUrls = new ArrayList<>();
        private LayoutInflater inflater;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the page layout itself, so it can be removed
            // directly.
            container.removeView((View) object);
        }

        ImageAdapter() {
            inflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        public ArrayList<PicListItem> getPicList() {
            return this.imageUrls;
        }

        PicListItem getPicItem(int index) {
            if (index >= 0 && index < imageUrls.size()) {
                return imageUrls.get(index);
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // Uses the fragment's listener as it is at the moment the page is created.
            imageLayout.setOnClickListener(listener);

            GlideUtil.displayImage(imageUrls.get(position).getImg(), imageView);

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returns null, and restoreState does nothing, so the adapter keeps no state across a
         * save.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        public void clear() {
            imageUrls.clear();
        }

        /**
         * 添加数据列表.
         */
        public void addPicList(ArrayList<PicListItem> picList) {
            // Clears first, so the call replaces the list rather than appending to it.
            clear();
            for (PicListItem item: picList) {
                imageUrls.add(item);
            }
        }
    }


}
