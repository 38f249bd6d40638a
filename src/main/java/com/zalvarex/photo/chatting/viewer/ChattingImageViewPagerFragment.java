/*
 * Loads every image attached to the messages of one chat thread into a swipeable ViewPager and
 * tracks which image is shown. After setInfo supplies the thread, message id and image index,
 * onCreateView runs loadImages. loadImages flattens each message's images into imgsAll with a
 * parallel caption list, opens the pager at the requested image and calls the hosting
 * ChattingImageViewActivity directly. Page selections update selectedIndex and are forwarded to
 * the listener given to setPageChangedListener. getSelectedNearPicList picks a window of up to
 * five images around the current page and records where the current image falls in that window.
 */
package com.zalvarex.photo.chatting.viewer;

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
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.storage.IMessageSqlManager;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class ChattingImageViewPagerFragment extends Fragment {
    public static final int INDEX = 0;

    View rootView = null;

    ViewPager.OnPageChangeListener pageListener = null;

    ImageAdapter mAdapter = null;

    String viewTag = "";
    /**
     * Each page is the inflated view itself, so isViewFromObject compares the view with the object
     * returned from instantiateItem.
     */
    private class ImageAdapter extends PagerAdapter {

        ArrayList<String> imageUrls = new ArrayList<>();



        private LayoutInflater inflater;

        ImageAdapter() {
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
        public ArrayList<String> getPicList() {
            return imageUrls;
        }

        String getPicItem(int index) {
            if(index<0 || index>=imageUrls.size()){
                return null;
            }

            return imageUrls.get(index);
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {

            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // Pages use whatever click listener setOnClickListener had stored at the moment each
            // page is created.
            imageLayout.setOnClickListener(listener);
            GlideUtil.displayImageGif(imageUrls.get(position), imageView);
            view.addView(imageLayout, 0);

            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No pager state is kept: saveState returns null and restoreState ignores its input.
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
         * Replaces rather than appends, because the old URLs are cleared before the new ones are
         * copied.
         */
        public void addPicList(ArrayList<String> picList) {
            clear();

            for (String item : picList) {
                imageUrls.add(item);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setPageChangedListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fr_image_pager, container,
                false);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        pager.setOffscreenPageLimit(1);
        if(listener!=null){
            rootView.setOnClickListener(listener);
        }
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recorded before forwarding, so getSelectedImage already reflects the new page
                // while the listener runs.
                selectedIndex = position;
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

        loadImages();
        return rootView;
    }

    long thread;
    long id;
    int idx;

    ArrayList<ECMessage> msgList = new ArrayList<>();
    ArrayList<String> imgsAll = new ArrayList<>();
    ArrayList<String> titleAll = new ArrayList<>();

    int imgPos = 0;
    private void loadImages() {

        long lastTime = 0;
        msgList = IMessageSqlManager.queryIMessageVersionList(thread, 2000, ""+lastTime);
        imgsAll = new ArrayList<String>();

        for(ECMessage msg: msgList){
            long msgId = msg.getId();

            if(id==msgId){
                // Index of the requested image in the flattened list, counting images from earlier
                // messages plus idx within this message; for example, 3 earlier images and idx 1
                // give 4. If no message matches id, the pager opens at imgPos's initial value of
                // 0.
                imgPos = imgsAll.size()+idx;
            }

            ArrayList<String> msgImages = msg.getImages();
            if(msgImages!=null&&msgImages.size()>0){
                for(String s: msgImages){
                    imgsAll.add(s);
                    // Adding one caption per image, not per message, keeps titleAll aligned with
                    // imgsAll by index.
                    titleAll.add(msg.getText());
                }
            }
        }

        loadPicList(imgsAll, imgPos);
    }


    ViewPager pager = null;
    int selectedIndex = 0;
    int navInIndex = 0;

    private void loadPicList(ArrayList<String> itemList, int pos) {

        mAdapter = new ImageAdapter();
        mAdapter.addPicList(itemList);
        pager.setAdapter(mAdapter);

        // selectedIndex is set here as well, since ViewPager may not report onPageSelected when
        // the target page is already current, such as page 0 on a new adapter. The activity is
        // then told about the starting page directly, which requires this fragment to be hosted by
        // ChattingImageViewActivity.
        pager.setCurrentItem(pos);
        selectedIndex = pos;


        ((ChattingImageViewActivity)getActivity()).onPageChanged(pos);
    }

    /**
     * First gathers up to four images on each side of the current page in page order, then cuts
     * five from that list. With two or fewer images on the left it keeps the first five, and with
     * at most one on the right it keeps the last five. Otherwise it centres the current image at
     * slot 2. navInIndex becomes the current image's slot. With 20 images, page 10 gathers pages
     * 6-14 and returns 8-12 with navInIndex 2, while page 19 gathers 15-19 and returns them with
     * navInIndex 4.
     */
    public ArrayList<String> getSelectedNearPicList() {
        ArrayList<String> firstSelectedPics = new ArrayList<>();

        ArrayList<String> picListAll = mAdapter.getPicList();
        if(picListAll.size()==0){
            return  firstSelectedPics;
        }


        //选中index
        int selectedIdx = pager.getCurrentItem();

        //左边列表
        ArrayList<String> leftListInverse = new ArrayList<String>();
        for(int i = selectedIdx-1;i>=0;i--){
            // Left-hand images are gathered nearest first and reversed below into page order.
            if(i<selectedIdx-4 ){
                break;
            }
            leftListInverse.add(picListAll.get(i));

        }

        for(int i =leftListInverse.size()-1; i>=0;i--){
            firstSelectedPics.add(leftListInverse.get(i));
        }

        // The count of left-hand images is also the current image's position in firstSelectedPics.
        int leftSize = firstSelectedPics.size();

        //选中
        firstSelectedPics.add(picListAll.get(selectedIdx));

        //右边列表
        for(int i = selectedIdx+1;i<picListAll.size();i++){

            if(i>selectedIdx+4){
                break;
            }
            firstSelectedPics.add(picListAll.get(i));
        }

        int picsize = firstSelectedPics.size();

        ArrayList<String> retlist = new ArrayList<String>();
        if(leftSize<=2){
            int sz = 5;
            if(firstSelectedPics.size()<=5){
                sz = firstSelectedPics.size();
            }
            for(int i=0;i<sz;i++){
                retlist.add(firstSelectedPics.get(i));
            }

            navInIndex = leftSize;
        }else if(leftSize+2>=picsize){
            int start = picsize-5;
            if(start<0){
                start = 0;
            }

            for(int i=start;i<picsize;i++){
                retlist.add(firstSelectedPics.get(i));
            }

            navInIndex = leftSize-start;

        }else {
            // At least three images on the left and two on the right exist here, so slots
            // leftSize-2 to leftSize+2 are all present.
            navInIndex = 2;
            int start=leftSize-2;
            for(int i=0;i<5;i++){
                retlist.add(firstSelectedPics.get(start));
                start+=1;
            }
        }

        return retlist;
    }

    public int getNavInIndex(){
        return  navInIndex;
    }

    OnPicPageAction onPicPageAction = null;

    public void setOnPicPageAction(OnPicPageAction onPicPageAction) {
        this.onPicPageAction = onPicPageAction;
    }

    interface OnPicPageAction {
        public void onLoadPicListFinished( PicListItem keyItem, ArrayList<PicListItem> itemList);
    }

    public void setInfo(long thread, long id, int idx) {
        this.thread = thread;
        this.id = id;
        this.idx = idx;
    }

    public String getItemText(int index) {
        if (titleAll == null || titleAll.size() == 0) {
            return "";
        }

        if (index < 0 || index>= titleAll.size()) {
            return "";
        }

        return titleAll.get(index);
    }

    public String getSelectedImage() {
        // Returns an empty string when selectedIndex is outside the loaded list, for example
        // before any images load.
        if (selectedIndex >= 0 && selectedIndex<imgsAll.size()) {

            return imgsAll.get(selectedIndex);
        }

        return "";
    }

    public void setPage(int page) {
        // Pages outside the list, such as a thumbnail mapped past either end, are ignored.
        if(page<0 || page>=imgsAll.size()){
            return;
        }
        pager.setCurrentItem(page);

    }

    View.OnClickListener listener = null;
    /**
     * The listener is applied at once if the root view exists, otherwise in onCreateView.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
        if(rootView!=null){
            rootView.setOnClickListener(listener);
        }

    }

    public int getTotal() {
        if(imgsAll==null){
            return 0;
        }

        return imgsAll.size();
    }
}
