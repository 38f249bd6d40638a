/*
 * Inflates a user row layout into this LinearLayout and shows a user's id, name and photo. Callers
 * set the three values with the setters and then call load, which copies them into the views, so
 * setter calls alone change nothing on screen.
 */
package com.zalvarex.photo.topic.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;

public class TopicUserItemView extends LinearLayout {

    ImageView photoView = null;

    TextView circleNameText = null;

    TextView userNameView = null;

    TextView userIdView = null;

    private String userId;

    private String userName;

    private String userPhoto;

    public TopicUserItemView(Context context, int type) {
        super(context);
        initViewItem(context);

    }

    public TopicUserItemView(Context context) {
        super(context);
        initViewItem(context);
    }

    /**
     * Inflating with attachToRoot true makes this view the parent of the layout, so the
     * findViewById calls below search the inflated children.
     */
    private void initViewItem(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.topic_user_item_view,
                this, true);
        photoView = (ImageView) findViewById(R.id.photo);
        userNameView = (TextView) findViewById(R.id.userName_text);
        userIdView = (TextView) findViewById(R.id.userId_text);
    }

    public void load() {
        userIdView.setText(this.userId);

        // The id goes in first as a fallback and a non-null, non-empty name then replaces it; for
        // example id "u1" with name "" shows "u1" in both text views.
        userNameView.setText(this.userId);
        if (userName != null && !userName.isEmpty()) {
            userNameView.setText(this.userName);
        }

        // The photo string and the target view are handed to GlideUtil, which does the image
        // loading.
        GlideUtil.displayImage(userPhoto, photoView);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

}
