/*
 * Shares an article to a topic circle. The article id, title and cover image come from the
 * launching intent, and the user can write text, pick a circle in TopicCircleSelectActivity and
 * add tags. shareClick sends the share through UserShareApi with the chosen circleId.
 * mPostingdialog blocks repeat submissions while a request is pending and is dismissed when the
 * reply arrives.
 */
package com.zalvarex.photo.richtext.viewer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.AppBaseActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.config.RequestCode;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.discover.pic.tags.PicTagsActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.topic.circle.select.TopicCircleSelectActivity;
import com.zalvarex.photo.ui.dialog.UProgressDialog;
import com.zalvarex.photo.ui.view.TagsView;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class ArticleShareCircleActivity extends AppBaseActivity implements View.OnClickListener {

    String title = "";
    String text = "";
    String docId  = "";
    String img  = "";
    ImageView imageView = null;
    TextView titleTextView = null;
    EditText textEdit = null;
    TagsView tagsView = null;

    View  select_topic_circle = null;
    /**
     * Both ids start empty and are read in onCreate to decide whether the circle picker row is
     * offered. circleId is later set from the picker result.
     */
    private String circleId  = "";
    private String parentId  = "";

    TextView circleSelectText   = null;
    ImageView circleImageView   = null;

    UProgressDialog mPostingdialog = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_share_circle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // "id" is the document id sent with the share. "title" and "img" only fill the header
        // views.
        docId = getIntent().getStringExtra( "id" );
        title = getIntent().getStringExtra( "title" );
        text  = getIntent().getStringExtra( "text" );
        img   = getIntent().getStringExtra( "img" );

        textEdit = (EditText)findViewById( R.id.text_edit );
        imageView  = (ImageView)findViewById( R.id.img );

        tagsView = (TagsView)findViewById(R.id.tags_list);

        findViewById(R.id.add_tags_btn ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addTagsClicked( v );
            }
        });

        GlideUtil.displayImage( img, imageView  );

        titleTextView = (TextView)findViewById( R.id.titleTextView );
        titleTextView.setText( title );

        circleSelectText = (TextView)findViewById(R.id.select_topic_circle_text);
        circleImageView = (ImageView)findViewById(R.id.select_topic_circle_img);
        select_topic_circle = findViewById(R.id.select_topic_circle);

        // Nothing assigns circleId or parentId before this check, so at this point the picker row
        // is always shown and made clickable.
        if (StringUtils.isEmpty(circleId) && StringUtils.isEmpty(parentId)) {
            select_topic_circle.setVisibility(View.VISIBLE);

            select_topic_circle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTopicCircle();
                }
            });

        } else {
            select_topic_circle.setVisibility(View.GONE);

        }

        // Routes the back button and the right-hand text to this activity's onClick.
        this.getTopBarView().setTopBarToStatus(1, R.drawable.topbar_back_bt, R.drawable.btn_style_green,null, getString(R.string.finish), getString(R.string.share_circle), null,this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Tags are appended only on RESULT_OK. The circle result is forwarded whatever the
        // resultCode, and onTopicCircleSelected ignores only a null intent.
        switch( requestCode ) {
            case RequestCode.Tag_Add_RET:
                if(resultCode == RESULT_OK ) {

                    ArrayList<String> tags = data.getStringArrayListExtra("tags");
                    if (tags != null) {
                        for (String s : tags) {
                            tagsView.addTagText(s);
                        }
                    }
                }
                break;
            case RequestCode.Topic_Circle_Select:

                onTopicCircleSelected( data );
                break;
        }
    }

    /**
     * The returned id is stored as is, so an empty id resets circleId. The label and icon are
     * updated only when the id is non-empty.
     */
    private void onTopicCircleSelected( Intent data ) {

        if(data != null ) {

            String img = data.getStringExtra("img");
            String id  = data.getStringExtra("id");
            String name= data.getStringExtra("name");

            this.circleId   = id;

            if(!StringUtils.isEmpty(circleId)) {

                circleSelectText.setText(name);
                GlideUtil.displayImage( img, circleImageView );

            }
        }

    }

    private void selectTopicCircle() {
        Intent intent = new Intent(this, TopicCircleSelectActivity.class );

        startActivityForResult( intent, RequestCode.Topic_Circle_Select );

    }

    private void addTagsClicked(View v ) {
        Intent intent = new Intent( this, PicTagsActivity.class );

        startActivityForResult( intent, RequestCode.Tag_Add_RET );

    }

    /**
     * The reference is cleared after dismissing, so the next shareClick builds a fresh dialog.
     */
    private void dismissPostingDialog() {
        if( mPostingdialog != null && mPostingdialog.isShowing() ) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

    /**
     * Overrides the back key without calling super, so the back key does nothing here. The screen
     * is left through the top bar's back button.
     */
    public void onBackPressed() {

    }


    /**
     * Returns early while a dialog is showing, so repeated taps send one request. The request
     * carries the ShareArticle type, docId, the edited text, an empty string and circleId.
     */
    private void shareClick() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog = new UProgressDialog(this, R.string.article_sharing);
        mPostingdialog.show();

        String text = textEdit.getText().toString();
        int shareType = ShareConfig.ShareArticle;

        UserShareApi.getInstance().addShare( shareType, docId, text, "", circleId,  new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                onShareCompleted(result);
            }
        });
    }

    /**
     * The dialog is always dismissed. The screen closes only when the reply parses; on a null
     * parse it stays open.
     */
    protected void onShareCompleted(String result) {
        dismissPostingDialog();

        JSONCallRet jret = JSONResult.parseRet(result);

        if (jret == null) {

        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                hideSoftKeyboard();

                this.finish();
                break;
            case R.id.text_right:
                shareClick();
                break;
            default:
                break;
        }
    }
}
