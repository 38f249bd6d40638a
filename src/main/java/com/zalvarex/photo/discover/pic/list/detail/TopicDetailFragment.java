/*
 * Shows the detail of one topic fetched by its id. When the view is created, it hides the item
 * layout and, if the network is up, asks TopicApi for the topic. A non-empty response is parsed by
 * TopicDetailJson into a TopicItem, and the item's image count picks one of two sections: an
 * article section with a single image, or an image section with a grid of up to nine image views.
 * Each image that is shown gets an ImagePosItem tag holding its index and the whole image list.
 * The id must be set through setTopicId before the view is created, because loading starts from
 * onCreateView.
 */
package com.zalvarex.photo.discover.pic.list.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.topic.TopicItem;
import com.zalvarex.photo.ui.BaseFragment;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class TopicDetailFragment extends BaseFragment {
    private GridView mGirdView;

    private int type = 0;
    /**
     * Layout returned by getLayoutId and also inflated directly by onCreateView.
     */
    int resId = R.layout.topic_item_detail_view;
    boolean firstLoad = true;
    /**
     * Root item layout; it stays GONE from view creation until setTexts or setImages makes it
     * visible.
     */
    View layout = null;
    View link_layout;

    protected TextView floor_text;
    protected TextView webLinkText;

    protected Button btnDelete;
    protected Button userActButton;

    protected ImageView leftImage;

    protected TextView shareLink1;
    protected TextView shareLink2;

    protected TextView itemTitle;
    protected TextView itemImgsTitle;
    protected TextView itemConten;

    protected RelativeLayout articleLayout;
    protected ImageView item_image0;
    protected ImageView item_image1;
    protected ImageView item_image2;
    protected ImageView item_image3;
    protected ImageView item_image4;
    protected ImageView item_image5;
    protected ImageView item_image6;
    protected ImageView item_image7;
    protected ImageView item_image8;
    protected TextView itemAbstract;
    protected LinearLayout imageLayout;

    protected ImageView book_img;

    protected TextView userIdTextView;
    protected TextView dateTextView;
    protected TextView shareTypeText;

    protected TextView book_title;
    protected TextView book_desc;

    protected ImageView photoView;

    private String topicId = "";
    /**
     * True while a detail request is in flight; it is cleared when the network is unavailable, or
     * when the callback runs whatever its result.
     */
    boolean dataLoading = false;

    @Override
    protected int getLayoutId() {
        return resId;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Inflates the layout, hides the item until data arrives, binds every child view the fill
     * methods use, then starts loading; the views are bound before loadData because the response
     * handler writes into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(resId, container, false);
        layout = v.findViewById(R.id.item_layout);
        layout.setVisibility(View.GONE);

        floor_text = (TextView) v.findViewById(R.id.floor_text);
        webLinkText = (TextView) v.findViewById(R.id.web_link_text);

        btnDelete = (Button) v.findViewById(R.id.btn_user_delete);
        userActButton = (Button) v.findViewById(R.id.btn_user_act);

        leftImage = (ImageView) v.findViewById(R.id.big_img);
        shareLink1 = (TextView) v.findViewById(R.id.item_share_link1);
        shareLink2 = (TextView) v.findViewById(R.id.item_share_link2);

        itemTitle = (TextView) v.findViewById(R.id.item_title);
        itemImgsTitle = (TextView) v.findViewById(R.id.item_title_imgs);

        itemConten = (TextView) v.findViewById(R.id.item_content);
        articleLayout = (RelativeLayout) v.findViewById(R.id.article_top_layout);
        imageLayout = (LinearLayout) v.findViewById(R.id.layout_image);

        link_layout = v.findViewById(R.id.book_layout);

        item_image0 = (ImageView) v.findViewById(R.id.item_image_0);
        item_image1 = (ImageView) v.findViewById(R.id.item_image_1);
        item_image2 = (ImageView) v.findViewById(R.id.item_image_2);
        item_image3 = (ImageView) v.findViewById(R.id.item_image_3);
        item_image4 = (ImageView) v.findViewById(R.id.item_image_4);
        item_image5 = (ImageView) v.findViewById(R.id.item_image_5);
        item_image6 = (ImageView) v.findViewById(R.id.item_image_6);
        item_image7 = (ImageView) v.findViewById(R.id.item_image_7);
        item_image8 = (ImageView) v.findViewById(R.id.item_image_8);

        book_img = (ImageView) v.findViewById(R.id.book_img);

        userIdTextView = (TextView) v.findViewById(R.id.userId);
        dateTextView = (TextView) v.findViewById(R.id.date_text);
        shareTypeText = (TextView) v.findViewById(R.id.shareType);
        book_title = (TextView) v.findViewById(R.id.book_title);
        book_desc = (TextView) v.findViewById(R.id.book_desc);
        photoView = (ImageView)v.findViewById(R.id.photo);

        itemAbstract = (TextView) v.findViewById(R.id.item_abstract);

        mGirdView = (GridView) v.findViewById(R.id.id_gridView);

        loadData();
        return v;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Must be called before onCreateView, which reads topicId to start the request; setting it
     * later does not trigger a new load.
     */
    public void setTopicId(String id) {
        topicId = id;
    }

    /**
     * Without network nothing is requested, so the item layout stays hidden.
     */
    private void loadData() {
        dataLoading = true;
        if (MainApp.getInstance().isNetworkAvailable()) {
            loadItemDetail(topicId);
        } else {
            dataLoading = false;
        }
    }

    private void loadItemDetail(String id) {
        TopicApi.getInstance().topicDetailQuery(id, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                // An empty response leaves the view as it was created, with the item layout
                // hidden; the loading flag is still cleared below.
                if (!StringUtils.isEmpty(result)) {
                    getResult(result);
                }
                dataLoading = false;
            }
        });
    }

    /**
     * Parses the response and routes it: at most one image goes to setTexts with the single image
     * source, more than one goes to setImages with the image list; a null parse result shows
     * nothing.
     */
    private void getResult(String result) {
        String userTitle = "";
        TopicItem doc = TopicDetailJson.parse(result);
        // parse returns null when the response has no usable content
        if (doc == null)
            return;
        int type = doc.getType();
        String nodeId = doc.getId();
        String photo = doc.getUserAvatar();
        // Display name precedence is user name, then nickname, then user id, because each later
        // non-empty value overwrites; e.g. id 42, nick "Ann", name "" gives "Ann".
        userTitle = doc.getUserId();
        String userNick = doc.getUserNick();
        String userName = doc.getUserName();
        if (!userNick.equals(""))
            userTitle = userNick;
        if (!userName.equals(""))
            userTitle = userName;
        String datestr = doc.getDateReadable();
        String title = doc.getTitle();
        String text = doc.getText();
        if (doc.getImgCount() <= 1) {
            setTexts(photo, userTitle, datestr, title, text, doc.getImgsrc(), doc.getType(), doc.getUrl());
        } else {
            setImages(photo, userTitle, datestr, title, text, doc.getImgs(), doc.getType(), doc.getUrl());
        }
    }

    /**
     * Shows the article section and hides the image and link sections; an empty url, title or text
     * hides its view, and an empty image url hides the left image.
     */
    public void setTexts(String userPhoto, String userTitle, String date, String title, String text, String imgUrl, int type, String url) {
        layout.setVisibility(View.VISIBLE);
        articleLayout.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.GONE);
        link_layout.setVisibility(View.GONE);

        // The header (type label, user title, date, avatar) is filled the same way in both
        // sections.
        shareTypeText.setText(ShareConfig.getText(type));
        userIdTextView.setText(userTitle);
        dateTextView.setText(date);
        GlideUtil.displayImage(userPhoto, photoView);
        
        if (!"".equals(url)) {
            shareLink1.setText(url);
            shareLink1.setVisibility(View.VISIBLE);
        } else
            shareLink1.setVisibility(View.GONE);

        if (!title.equals("")) {
            itemTitle.setText(title);
            itemTitle.setVisibility(View.VISIBLE);
        } else
            itemTitle.setVisibility(View.GONE);

        if (!text.equals("")) {
            itemConten.setText(text);
            itemConten.setVisibility(View.VISIBLE);
        } else
            itemConten.setVisibility(View.GONE);

        // The one-element list is built before the emptiness check and becomes the image's tag, so
        // position 0 refers to imgUrl.
        ArrayList<String> imgs = new ArrayList<>();
        imgs.add(imgUrl);
        if (!"".equals(imgUrl)) {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setTag(new ImagePosItem(0, imgs));
            GlideUtil.displayImage(imgUrl, leftImage);
        } else
            leftImage.setVisibility(View.GONE);
    }

    /**
     * Same steps as setTexts but for the image section, writing to its own link, title and
     * abstract views.
     */
    public void setImages(String userPhoto, String userTitle, String date, String title, String text, ArrayList<String> imgs, int type, String url) {
        layout.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.VISIBLE);
        articleLayout.setVisibility(View.GONE);
        link_layout.setVisibility(View.GONE);

        shareTypeText.setText(ShareConfig.getText(type));
        userIdTextView.setText(userTitle);
        dateTextView.setText(date);
        GlideUtil.displayImage(userPhoto, photoView);

        if (!"".equals(url)) {
            shareLink2.setText(url);
            shareLink2.setVisibility(View.VISIBLE);
        }  else
            shareLink2.setVisibility(View.GONE);

        if (!title.equals("")) {
            itemImgsTitle.setText(title);
            itemImgsTitle.setVisibility(View.VISIBLE);
        } else
            itemImgsTitle.setVisibility(View.GONE);

        if (!text.equals("")) {
            itemAbstract.setText(text);
            itemAbstract.setVisibility(View.VISIBLE);
        } else
            itemAbstract.setVisibility(View.GONE);

        // Exactly four images use the split arrangement in initGridImgs1; any other count fills
        // the slots in order.
        if (imgs.size() == 4) {
            initGridImgs1(imgs);
        } else {
            initGridImgs2(imgs);
        }
    }

    /**
     * Shows slots 0, 1, 3 and 4 and hides the rest, skipping slots 2 and 5, so image index 2 lands
     * in item_image3 and index 3 in item_image4. Tags keep the list index, not the slot number.
     * Needs at least four entries.
     */
    private void initGridImgs1(ArrayList<String> imgs) {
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
        item_image0.setTag(new ImagePosItem(0, imgs));

        GlideUtil.displayImage(imgs.get(1), item_image1);
        item_image1.setTag(new ImagePosItem(1, imgs));

        GlideUtil.displayImage(imgs.get(2), item_image3);
        item_image3.setTag(new ImagePosItem(2, imgs));

        GlideUtil.displayImage(imgs.get(3), item_image4);
        item_image4.setTag(new ImagePosItem(3, imgs));

    }

    /**
     * Shows slot i only when the list has more than i entries and hides the others; e.g. five
     * images fill slots 0 to 4 and hide 5 to 8, and entries past the ninth are not shown. Every
     * slot is set either way, so a previous fill does not leave stale images visible.
     */
    private void initGridImgs2(ArrayList<String> imgs) {
        if (imgs.size() >= 1) {
            GlideUtil.displayImage(imgs.get(0), item_image0);
            item_image0.setTag(new ImagePosItem(0, imgs));
            item_image0.setVisibility(View.VISIBLE);
        } else
            item_image0.setVisibility(View.GONE);

        if (imgs.size() >= 2) {
            GlideUtil.displayImage(imgs.get(1), item_image1);
            item_image1.setTag(new ImagePosItem(1, imgs));
            item_image1.setVisibility(View.VISIBLE);
        } else
            item_image1.setVisibility(View.GONE);

        if (imgs.size() >= 3) {
            GlideUtil.displayImage(imgs.get(2), item_image2);
            item_image2.setTag(new ImagePosItem(2, imgs));
            item_image2.setVisibility(View.VISIBLE);
        } else
            item_image2.setVisibility(View.GONE);

        if (imgs.size() >= 4) {
            GlideUtil.displayImage(imgs.get(3), item_image3);
            item_image3.setTag(new ImagePosItem(3, imgs));
            item_image3.setVisibility(View.VISIBLE);
        } else
            item_image3.setVisibility(View.GONE);

        if (imgs.size() >= 5) {
            GlideUtil.displayImage(imgs.get(4), item_image4);
            item_image4.setTag(new ImagePosItem(4, imgs));
            item_image4.setVisibility(View.VISIBLE);
        } else
            item_image4.setVisibility(View.GONE);

        if (imgs.size() >= 6) {
            GlideUtil.displayImage(imgs.get(5), item_image5);
            item_image5.setTag(new ImagePosItem(5, imgs));
            item_image5.setVisibility(View.VISIBLE);
        } else
            item_image5.setVisibility(View.GONE);

        if (imgs.size() >= 7) {
            GlideUtil.displayImage(imgs.get(6), item_image6);
            item_image6.setTag(new ImagePosItem(6, imgs));
            item_image6.setVisibility(View.VISIBLE);
        } else
            item_image6.setVisibility(View.GONE);

        if (imgs.size() >= 8) {
            GlideUtil.displayImage(imgs.get(7), item_image7);
            item_image7.setTag(new ImagePosItem(7, imgs));
            item_image7.setVisibility(View.VISIBLE);
        } else
            item_image7.setVisibility(View.GONE);

        if (imgs.size() >= 9) {
            GlideUtil.displayImage(imgs.get(8), item_image8);
            item_image8.setTag(new ImagePosItem(8, imgs));
            item_image8.setVisibility(View.VISIBLE);
        } else
            item_image8.setVisibility(View.GONE);
    }

}
