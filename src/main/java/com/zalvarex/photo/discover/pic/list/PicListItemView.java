/*
 * Renders one picture post as a list row. This LinearLayout inflates its row layout and wires
 * click handlers once in initViewItem. setDoc then binds a PicListItem to the child views, showing
 * or hiding each part based on the item's data and on the list context given through setUserId and
 * setCircleId. Those context values must be set before setDoc, because setDoc reads them to decide
 * what to hide. Click handlers act on the doc stored by the last setDoc call, so one view can be
 * rebound to different items as rows are recycled, and deletion is forwarded to the
 * PicListMainItemActionListener supplied by the owner.
 */
package com.zalvarex.photo.discover.pic.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.viewer.PicViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class PicListItemView extends LinearLayout {
    protected TextView dateTextView;
    protected TextView itemTextView;
    protected TextView userIdTextView;
    View link_layout;
    protected View noPhotoView;
    protected View deleteView;
    protected TextView linkTitleView;
    protected ImageView photoView;
    protected ImageView singleImageView;
    private int type = 0;
    private String viewUserId;
    private String circleId;
    private int topicListType;
    TextView circleNameText = null;
    TextView floorView = null;
    private PicListItem doc = null;

    public PicListItemView(Context context) {
        super(context);
        initViewItem(context);
    }

    public PicListItemView(Context context, int type) {
        super(context);
        this.type = type;
        initViewItem(context);
    }

    private void initViewItem(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, so every findViewById below searches the
        // row's own children.
        inflater.inflate(R.layout.pic_list_item_main_view, this, true);
        findViewById(R.id.item_layout);
        floorView = (TextView)findViewById(R.id.floor_text);
        circleNameText = (TextView)findViewById(R.id.circle_name);
        circleNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startTopicCircle(v);
            }
        });

        deleteView = findViewById(R.id.delete);
        singleImageView = (ImageView)findViewById(R.id.big_img);
        itemTextView = (TextView)findViewById(R.id.item_text);
        noPhotoView = findViewById(R.id.no_photo);
        userIdTextView = (TextView)findViewById(R.id.userId);
        dateTextView = (TextView)findViewById(R.id.date_text);
        link_layout = findViewById(R.id.link_layout);
        linkTitleView = (TextView)findViewById(R.id.link_title);
        photoView = (ImageView)findViewById(R.id.photo);
        link_layout.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                linkClick(v);
            }

        });
        photoView.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick(View view) {
                userIdClick(view);

            }

        });
        userIdTextView.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick(View view) {
                userIdClick(view);

            }

        });
        userIdTextView.setOnClickListener( new OnClickListener() {

            @Override
            public void onClick(View view) {
                userIdClick(view);

            }

        });

        // deleteListener and imageClickListener are field initializers, which Java runs before the
        // constructor body, so both are already assigned when initViewItem attaches them here.
        singleImageView.setOnClickListener(imageClickListener);
        deleteView.setOnClickListener(deleteListener);
    }
    /**
     * Forwards the currently bound doc to the action listener; with no listener set, a tap on
     * delete does nothing.
     */
    View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onDeleteDoc(doc);
            }
        }
    };

    View.OnClickListener imageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            img_click(v);
        }
    };

    /**
     * Hands the bound doc to PicViewItem with two empty strings and 0, then opens PicViewActivity
     * with an intent that carries no extras of its own.
     */
    public void img_click(View v){
        PicViewItem.setViewItem(doc, "", "", 0);

        Intent intent = new Intent(getContext(), PicViewActivity.class);
        getContext().startActivity(intent);
    }

    private void startTopicCircle(View v){
    }

    protected void onItemClick(View v){
        if(doc == null)
            return ;
    }

    /**
     * Opens the in-app browser with the doc's url under the "url" extra; a null or empty url
     * starts nothing. setDoc only shows link_layout for http or https urls that have a title, so
     * in practice a tap arrives only for those.
     */
    protected void linkClick(View v){
        if(doc != null){
            Intent intent = new Intent(getContext(), BrowserMainActivity.class);
            String url = doc.getUrl();
            if(url != null && !url.isEmpty()){
                intent.putExtra("url", url);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Opens the author's picture list with id, name and photo extras, unless this list is already
     * filtered to that same author, in which case the tap is ignored.
     */
    protected void userIdClick(View view){
        if(doc != null) {
            if (viewUserId == null || !viewUserId.equals(doc.getUserId())) {
                Intent intent = new Intent(getContext(), PicListUserActivity.class);
                intent.putExtra("id", doc.getUserId());
                intent.putExtra("name", doc.getUserName());
                intent.putExtra("photo", doc.getUserPhoto());
                getContext().startActivity(intent);
            }
        }
    }

    PicListMainItemActionListener actionListener = null;
    public void setActionListener(PicListMainItemActionListener listener){
        this.actionListener = listener;
    }

    /**
     * A null doc collapses the whole row with GONE and returns before any child view is touched.
     */
    public void setDoc(PicListItem doc){
        if(doc == null){
            this.setVisibility(View.GONE);
            return;
        }

        this.doc = doc;
        this.setVisibility(View.VISIBLE);

        // Only the signed-in user's own posts offer delete; for any other author the delete
        // control is hidden.
        String userId = PreferenceUtils.getUserId();
        if(!userId.equals(doc.getUserId())){
            this.deleteView.setVisibility(View.GONE);
        }else{
            this.deleteView.setVisibility(View.VISIBLE);
        }


        // The user id is the fallback label, and a non-empty user name replaces it.
        userIdTextView.setText(doc.getUserId());

        String  userName = doc.getUserName();
        if(userName != null && !userName.isEmpty()){
            userIdTextView.setText(userName);
        }

        // When the list already shows one user's posts, that user's avatar and name are not
        // repeated on every row.
        if(viewUserId != null && viewUserId.equals(doc.getUserId())) {
            photoView.setVisibility(View.GONE);
            userIdTextView.setVisibility(View.GONE);
            noPhotoView.setVisibility(View.GONE);
        }
        else{
            GlideUtil.displayImage(doc.getUserPhoto(), photoView);
            photoView.setVisibility(View.VISIBLE);
            userIdTextView.setVisibility(View.VISIBLE);
            noPhotoView.setVisibility(View.GONE);
        }

        String circleName = doc.getAlbumName();
        // Albums follow the same rule: inside the album given by circleId the album name is
        // hidden, and elsewhere it is shown only when non-empty.
        if(circleId != null  && circleId.equals(this.doc.getAlbumId()) ){
            this.circleNameText.setVisibility(View.GONE);
        }
        else if(circleName != null && !circleName.isEmpty()){
            this.circleNameText.setText(circleName);
            this.circleNameText.setVisibility(View.VISIBLE);
        }
        else{
            this.circleNameText.setVisibility(View.GONE);
        }

        String url = doc.getUrl();
        if(url != null && !url.isEmpty() && (url.startsWith("http://") || url.startsWith("https://"))){
            linkTitleView.setVisibility(View.VISIBLE);
            String docT = doc.getTitle();
            if(docT != null && !docT.isEmpty()){
                linkTitleView.setText(docT);
                link_layout.setVisibility(View.VISIBLE);
            }
            else{
                link_layout.setVisibility(View.GONE);
            }
        }
        else{
            link_layout.setVisibility(View.GONE);
        }

        String txt = doc.getText();
        if(txt != null && !txt.isEmpty()){
            this.itemTextView.setVisibility(View.VISIBLE);
            this.itemTextView.setText(txt);
        }
        else{
            this.itemTextView.setVisibility(View.GONE);
        }

        // getImgs() must not return null here. Only a doc with exactly one image shows the big
        // image view; its tag carries index 0 plus the full list.
        ArrayList<String> imgs = this.doc.getImgs();
        if(imgs.size() == 1){
            singleImageView.setVisibility(View.VISIBLE);
            singleImageView.setTag(new ImagePosItem(0, imgs));
            GlideUtil.displayImage(imgs.get(0), singleImageView);
        }
        else{
            singleImageView.setVisibility(View.GONE);
            singleImageView.setTag(null);
        }

        this.dateTextView.setText(this.doc.getDateReadable());

        // Floor numbers are shown only when positive: floor 3 displays "3", while 0 or a negative
        // value hides the label.
        int floor = this.doc.getFloor();
        if(floor > 0) {
            this.floorView.setText(String.valueOf(floor));
            this.floorView.setVisibility(View.VISIBLE);
        }
        else{
            this.floorView.setVisibility(View.GONE);
        }
    }
    /**
     * Must be set before setDoc; it picks the author whose avatar, name and profile link are
     * suppressed.
     */
    public void setUserId(String userId){
        viewUserId = userId;
    }
    /**
     * Must be set before setDoc; it picks the album whose name is suppressed on each row.
     */
    public void setCircleId(String circleId){
        this.circleId = circleId;
    }

    public void setTopicListType(int topicListType){
        this.topicListType = topicListType;
    }
}
