/*
 * Hosts a full-screen image pager for one chat thread, with a row of up to five thumbnails around
 * the current image. The thread, message id and image index from the launching intent are handed
 * to the pager fragment. The fragment's page changes come back through pageListener into
 * onPageChanged, which updates the caption and the "n/total" counter and rebuilds the thumbnail
 * adapter. A thumbnail tap is mapped back to a pager page through startPageIndex. The save button
 * stores whichever image the fragment reports as selected.
 */
package com.zalvarex.photo.chatting.viewer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.ImageSaveUtil;

import java.util.ArrayList;

public class ChattingImageViewActivity extends AppMenuActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.chatting_view_imgs;
    }

    GridView thumbListView = null;

    TextView indicatorText = null;

    ChattingImageViewPagerFragment picPagerFragment = null;
    long thread = 0;
    long id = 0;
    int idx = 0;
    int imgPos = 0;

    View linkView = null;
    TextView linkTitleView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        indicatorText = (TextView)findViewById(R.id.indicator);
        // Missing extras default to 0 for the thread, the message id and the image index.
        thread = getIntent().getLongExtra("thread", 0);
        idx = getIntent().getIntExtra("idx", 0);
        id = getIntent().getLongExtra("id", 0);

        picPagerFragment = new ChattingImageViewPagerFragment();
        picPagerFragment.setInfo(thread, id, idx);
        picPagerFragment.setPageChangedListener(pageListener);

        // commit() schedules the transaction rather than running it at once, so initViews below
        // has set up linkTitleView and thumbListView before the fragment's first load calls back
        // into onPageChanged.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, picPagerFragment).commit();


        getTopBarView().setTitle(getString(R.string.pic));
        initViews();
        initData();
    }

    private void initData() {

    }

    private void initViews() {

        thumbListView = (GridView)findViewById(R.id.images);
        linkView = findViewById(R.id.link_layout);
        linkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLinkClicked();
            }
        });

        linkTitleView = (TextView)findViewById(R.id.link_title);

        View saveBtn = findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked(v);
            }
        });
    }

    private void onSaveClicked(View v) {
        String imgurl = picPagerFragment.getSelectedImage();

        ImageSaveUtil.saveImage(imgurl);
    }

    private void onUserClicked(View v) {

    }

    private void onLinkClicked() {
    }




    /**
     * Only page selections are acted on; scroll progress and scroll state are ignored.
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
            onPageChanged(index);

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Pager index of the first thumbnail shown; for page 10 with navIndex 2 it is 8.
     */
    int startPageIndex = 0;

    public void onPageChanged(int index) {
        String t = picPagerFragment.getItemText(index);

        linkTitleView.setText(t);
        indicatorText.setText((index+1)+"/"+picPagerFragment.getTotal());

        ArrayList<String> nearImages = picPagerFragment.getSelectedNearPicList();

        int navIndex = picPagerFragment.getNavInIndex();

        startPageIndex = index- navIndex;

        // When there are no nearby images, the previous thumbnail adapter stays attached.
        if(nearImages!=null&& nearImages.size()>0){
            ChattingImageThumbAdapter adapter = new ChattingImageThumbAdapter(this, nearImages, R.layout.grid_img_item);
            adapter.setNavInIndex(navIndex);

            thumbListView.setAdapter(adapter);

            adapter.setImageThumbListener(new ChattingImageThumbAdapter.ImageThumbListener() {
                @Override
                public void onImageClicked(int pos) {
                    selectPic(pos);
                }
            });
        }
    }

    /**
     * Converts a thumbnail position to a pager page: with startPageIndex 8, tapping thumbnail 3
     * opens page 11.
     */
    public void selectPic(int pos){
        int fpos = startPageIndex +pos;
        picPagerFragment.setPage(fpos);
    }
}
