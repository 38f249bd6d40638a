/*
 * Renders one topic as a list row and turns taps on its parts into navigation. setDoc fills the
 * avatar, name, circle label, link, text, images, date, floor label and delete control from a
 * TopicItem. It reads viewUserId, circleId and topicListType, so setUserId, setCircleId and
 * setTopicListType must be called before setDoc for their effect to show. Images use one large
 * view for a single image, a 2x2 grid for four, and sequential grid slots otherwise, and
 * imageClickListener maps each tapped slot back to a list index. Taps on the row, reply, circle,
 * link, avatar or images start activities, while delete is passed to the
 * TopicListItemActionListener.
 */
package com.zalvarex.photo.topic.reply.list;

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
import com.zalvarex.photo.topic.detail.TopicCircleDetailActivity;
import com.zalvarex.photo.topic.detail.TopicListUserActivity;
import com.zalvarex.photo.topic.detail.TopicReplyListActivity;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class TopicListItemView extends LinearLayout {

    protected TextView linkTitleView;
    protected ImageView photoView;
    /**
     * Topic last passed to setDoc. A null argument hides the row but leaves this field unchanged.
     * Before any setDoc it is null, which onItemClick, linkClick and userIdClick check for.
     */
    private TopicItem doc = null;
    protected TextView userIdTextView;
    protected TextView itemTextView;
    protected View imagesView = null;
    protected ImageView singleImageView;
    protected TextView dateTextView;
    protected ImageView item_image0;
    protected ImageView item_image1;
    protected ImageView item_image2;
    protected ImageView item_image3;
    protected ImageView item_image4;
    protected ImageView item_image5;
    protected ImageView item_image6;
    protected ImageView item_image7;
    protected ImageView item_image8;
    protected View deleteView;
    protected View noPhotoView;
    /**
     * User id given by setUserId. When it equals the row author's id, setDoc swaps the avatar and
     * name for noPhotoView and userIdClick opens nothing.
     */
    private String viewUserId;
    View link_layout;

    private int type = 0;

    View replyView=null;

    TextView circleNameText=null;

    TextView floorView =null;

    /**
     * Circle id given by setCircleId. Rows whose topic belongs to this circle hide the circle name
     * label.
     */
    private String circleId;

    /**
     * When this equals 2, setDoc hides the reply view; any other value shows it.
     */
    private int topicListType;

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
     * Forwards a tap on deleteView to the action listener together with the bound topic. With no
     * listener set, the tap is ignored.
     */
    View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onDeleteDoc(doc);
            }
        }
    };

    /**
     * Maps a tapped image view to the index of its URL in the topic's image list, then opens the
     * viewer through img_click.
     */
    View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == singleImageView) {
                 img_click(0);
            } else if (v == item_image0) {
                img_click(0);
            } else if (v == item_image1) {
                img_click(1);
            } else if (v == item_image2) {
                img_click(2);
            } else if (v == item_image3) {
                // With exactly four images, initGridImgs1 puts URLs 2 and 3 into slots 3 and 4, so
                // those slots map back to indexes 2 and 3. For example, tapping item_image4 of a
                // four-image topic opens index 3, while with five or more images it opens index 4.
                img_click(doc.getImgs().size() == 4 ? 2 : 3);
            } else if (v == item_image4) {
                img_click(doc.getImgs().size() == 4 ? 3 : 4);
            } else if (v == item_image5) {
                img_click(5);
            } else if (v == item_image6) {
                img_click(6);
            } else if (v == item_image7) {
                img_click(7);
            } else if (v == item_image8) {
                img_click(8);
            }
        }
    };


    /**
     * Opens ImageViewActivity on the full image list, starting at the given index. A null list or
     * an index outside 0..size-1 does nothing, so a slot tap never reads past the list.
     */
    public void img_click(int index) {
        ArrayList<String> imgs = doc.getImgs();
        if(imgs==null||index<0||index>=imgs.size()){
            return;
        }
        Context context = getContext();
        Intent intent = new Intent(context, ImageViewActivity.class);
        intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", imgs);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }



    /**
     * Inflates topic_item_main_view into this layout and wires every click listener once;
     * per-topic content is left for setDoc.
     */
    private void initViewItem(Context context) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        layoutInflater.inflate(R.layout.topic_item_main_view, this, true);

        View layout = findViewById(R.id.item_layout);
        replyView =  findViewById(R.id.reply);
        replyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
        // The reply view starts hidden; setDoc later shows or hides it according to topicListType.
        replyView.setVisibility(GONE);
        // Taps on the item layout and on the reply view both lead to onItemClick.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });
        floorView = (TextView) findViewById(R.id.floor_text);
        circleNameText = (TextView) findViewById(R.id.circle_name);
        circleNameText.setOnClickListener(new OnClickListener() {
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

        link_layout.setOnClickListener(new OnClickListener() {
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
        userIdTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                userIdClick(view);
            }
        });

        userIdTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                userIdClick(view);
            }
        });

        // The single large image and all nine grid slots share one listener, which tells them
        // apart by view identity.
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
     * Opens the circle detail screen, passing the bound topic's circle id and name as the "id" and
     * "name" extras.
     */
    private void startTopicCircle(View v) {
        Intent intent = new Intent(getContext(), TopicCircleDetailActivity.class);
        intent.putExtra("id",doc.getCircleId());
        intent.putExtra("name",doc.getCircleName());
        getContext().startActivity(intent);
    }

    /**
     * Opens the reply list for the bound topic. It passes the topic id and, when each is
     * non-empty, its title, text and first image URL as extras.
     */
    protected void onItemClick(View v) {
        if (doc != null) {
            Intent intent = new Intent(getContext(), TopicReplyListActivity.class);
            intent.putExtra("id",doc.getId());
            String txt = doc.getText();

            String title = doc.getTitle();
            if(title!=null&&!title.isEmpty()){
                intent.putExtra("title",title);
            }
            if(txt!=null&&!txt.isEmpty()){
                intent.putExtra("text",txt);
            }
            ArrayList<String> imgs= doc.getImgs();
            if(txt!=null&&!txt.isEmpty()){
                intent.putExtra("text",txt);
            }
            // Only the first image URL is passed, and only when the list has at least one entry.
            if(imgs!=null&&imgs.size()>0){
                intent.putExtra("img",imgs.get(0));
            }

            getContext().startActivity(intent);
        }
    }
    /**
     * Opens the in-app browser on the bound topic's URL. setDoc shows the link row that triggers
     * this only for http or https URLs that have a non-empty title.
     */
    protected void linkClick(View v) {
        if (doc != null) {
            Intent intent = new Intent(getContext(), BrowserMainActivity.class);
            String url = doc.getUrl();

            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }
    }


    /**
     * Opens the author's topic list with their id, name and photo. If the author's id equals
     * viewUserId, the tap does nothing.
     */
    protected void userIdClick(View view) {
        if (doc != null) {
            if(viewUserId==null||!viewUserId.equals(doc.getUserId())){
                Intent intent = new Intent(getContext(), TopicListUserActivity.class);
                intent.putExtra("id",doc.getUserId());
                intent.putExtra("name",doc.getUserName());
                intent.putExtra("photo",doc.getUserPhoto());
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Receives delete requests; it stays null until setActionListener is called.
     */
    TopicListItemActionListener actionListener = null;

    public void setActionListener(TopicListItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Binds a topic to this row and sets each optional part explicitly to VISIBLE or GONE, so
     * state from an earlier setDoc call on the same view does not carry over. A null topic hides
     * the whole row.
     */
    public void setDoc(TopicItem d) {
        if(d==null){
            this.setVisibility(GONE);
            return;
        }

        doc = d;
        this.setVisibility(VISIBLE);
        String curUserId = PreferenceUtils.getUserId();

        // The delete control appears only when the current user id stored in PreferenceUtils
        // equals the topic author's id.
        if(!curUserId.equals(d.getUserId())){
            deleteView.setVisibility(GONE);
        }else{
            deleteView.setVisibility(VISIBLE);
        }

        // The author's id is shown first and is replaced by the user name when that name is
        // non-empty.
        userIdTextView.setText(d.getUserId());
        String userName = d.getUserName();

        if (userName != null && !userName.isEmpty()) {
            userIdTextView.setText(userName);
        }

        // When the row author is the user set by setUserId, the avatar and name are hidden and
        // noPhotoView takes their place. Otherwise the avatar is loaded through GlideUtil.
        if(viewUserId!=null&&viewUserId.equals(d.getUserId())){
            photoView.setVisibility(GONE);
            userIdTextView.setVisibility(GONE);
            noPhotoView.setVisibility(VISIBLE);

        }else {
            GlideUtil.displayImage(d.getUserPhoto(), photoView);
            photoView.setVisibility(VISIBLE);
            userIdTextView.setVisibility(VISIBLE);
            noPhotoView.setVisibility(GONE);
        }

        String circleName = d.getCircleName();

        // The circle label is hidden when the topic belongs to the circle set by setCircleId.
        // Otherwise it is shown only for a non-empty circle name.
        if(circleId!=null&& circleId.equals(doc.getCircleId())){
            circleNameText.setVisibility(GONE);
        }else {
            if (circleName != null && !circleName.isEmpty()) {
                circleNameText.setText(circleName);
                circleNameText.setVisibility(VISIBLE);
            } else {
                circleNameText.setVisibility(GONE);
            }
        }

        String url = d.getUrl();

        if (url != null && !url.isEmpty() &&(url.startsWith("http://") || url.startsWith("https://"))  ) {
            linkTitleView.setVisibility(VISIBLE);
            String docT = d.getTitle();

            if (docT != null && !docT.isEmpty()) {
                linkTitleView.setText(docT);
                link_layout.setVisibility(VISIBLE);
            }else{
                link_layout.setVisibility(GONE);
            }
        } else {
            link_layout.setVisibility(GONE);
        }

        String txt = d.getText();

        // Null or empty text hides the text view.
        if (txt != null && !txt.isEmpty()) {
            itemTextView.setVisibility(VISIBLE);
            itemTextView.setText(txt);
        } else {
            itemTextView.setVisibility(GONE);
        }

        itemTextView.setText(d.getText());
        ArrayList<String> imgs = doc.getImgs();
        // One image uses the large view and exactly four use the 2x2 layout. Any other count,
        // including zero, uses sequential slots, and with zero images all nine slots are hidden.
        if (imgs.size() == 1) {
            singleImageView.setVisibility(VISIBLE);
            imagesView.setVisibility(GONE);
            GlideUtil.displayImage(imgs.get(0), singleImageView);
        } else if (imgs.size() == 4) {
            singleImageView.setVisibility(GONE);
            imagesView.setVisibility(VISIBLE);
            initGridImgs1(imgs);
        } else {
            singleImageView.setVisibility(GONE);
            imagesView.setVisibility(VISIBLE);
            initGridImgs2(imgs);
        }


        dateTextView.setText(doc.getDateReadable());

        if(topicListType==2){
            replyView.setVisibility(GONE);
        }else{
            replyView.setVisibility(VISIBLE);
        }
        // A positive floor number is inserted into a formatted label; zero or a negative value
        // shows the zero_floor string resource instead. In both cases the floor label is visible.
        int floor = doc.getFloor();
        if(floor >0){
            floorView.setText("第"+floor+"楼");
            floorView.setVisibility(VISIBLE);
        }else{
            floorView.setText(getContext().getString(R.string.zero_floor));
            floorView.setVisibility(VISIBLE);
        }
    }

    // Four images are laid out as a 2x2 grid, skipping the third column.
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

        // URLs 0 and 1 fill slots 0 and 1, and URLs 2 and 3 go to slots 3 and 4, matching the
        // index mapping in imageClickListener.
        GlideUtil.displayImage(imgs.get(0), item_image0);
        GlideUtil.displayImage(imgs.get(1), item_image1);
        GlideUtil.displayImage(imgs.get(2), item_image3);
        GlideUtil.displayImage(imgs.get(3), item_image4);
    }

    /**
     * Fills slot k with URL k for each k below the list size and hides the rest. For five images,
     * slots 0 to 4 show and slots 5 to 8 are hidden; URLs beyond the ninth are never shown.
     */
    private void initGridImgs2(ArrayList<String> imgs) {

        if (imgs.size() >= 1) {
            GlideUtil.displayImage(imgs.get(0), item_image0);
            item_image0.setVisibility(View.VISIBLE);
        } else {
            item_image0.setVisibility(View.GONE);
        }
        if (imgs.size() >= 2) {
            GlideUtil.displayImage(imgs.get(1), item_image1);
            item_image1.setVisibility(View.VISIBLE);
        } else {
            item_image1.setVisibility(View.GONE);
        }
        if (imgs.size() >= 3) {
            GlideUtil.displayImage(imgs.get(2), item_image2);
            item_image2.setVisibility(View.VISIBLE);
        } else {
            item_image2.setVisibility(View.GONE);
        }
        if (imgs.size() >= 4) {
            GlideUtil.displayImage(imgs.get(3), item_image3);
            item_image3.setVisibility(View.VISIBLE);
        } else {
            item_image3.setVisibility(View.GONE);
        }
        if (imgs.size() >= 5) {
            GlideUtil.displayImage(imgs.get(4), item_image4);
            item_image4.setVisibility(View.VISIBLE);
        } else {
            item_image4.setVisibility(View.GONE);
        }
        if (imgs.size() >= 6) {
            GlideUtil.displayImage(imgs.get(5), item_image5);
            item_image5.setVisibility(View.VISIBLE);
        } else {
            item_image5.setVisibility(View.GONE);
        }
        if (imgs.size() >= 7) {
            GlideUtil.displayImage(imgs.get(6), item_image6);
            item_image6.setVisibility(View.VISIBLE);
        } else {
            item_image6.setVisibility(View.GONE);
        }
        if (imgs.size() >= 8) {
            GlideUtil.displayImage(imgs.get(7), item_image7);
            item_image7.setVisibility(View.VISIBLE);
        } else {
            item_image7.setVisibility(View.GONE);
        }
        if (imgs.size() >= 9) {
            GlideUtil.displayImage(imgs.get(8), item_image8);
            item_image8.setVisibility(View.VISIBLE);
        } else {
            item_image8.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called before setDoc to affect the avatar and name of the row; it also turns
     * userIdClick into a no-op for this user.
     */
    public void setUserId(String userId) {
        viewUserId = userId;
    }



    /**
     * Read only by setDoc, so set it before binding a topic.
     */
    public void setCircleId(String circleId) {

        this.circleId  = circleId;
    }

    /**
     * Read by setDoc to choose the reply view's visibility; a value of 2 hides it.
     */
    public void setTopicListType(int subListType) {
        this.topicListType  = subListType;
    }
}
