/*
 * Compound view showing a user's photo, name and id from the topic_user_item_view layout. The
 * setters only store values; nothing appears until load() is called, so set them first.
 */
package com.zalvarex.photo.discover.pic.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;

public class PicUserItemView extends LinearLayout {
    TextView circleNameText = null;
    ImageView photoView = null;
    TextView userNameView = null;
    TextView userIdView = null;
    private String userName;
    private String userPhoto;
    private String userId;

    public PicUserItemView(Context context, int type) {
        super(context);
        initViewItem(context);
    }

    public PicUserItemView(Context context) {
        super(context);
        initViewItem(context);
    }

    private void initViewItem(Context context) {
        LayoutInflater.from(context).inflate(R.layout.topic_user_item_view, this, true);
        photoView = (ImageView) findViewById(R.id.photo);
        userNameView = (TextView) findViewById(R.id.userName_text);
        userIdView = (TextView) findViewById(R.id.userId_text);
    }

    /**
     * The name line first gets the id and then the name only if the name is non-empty. With name
     * "" and id "42", both lines show "42".
     */
    public void load() {
        userIdView.setText(this.userId);
        userNameView.setText(this.userId);
        if (this.userName != null && !this.userName.isEmpty()) {
            userNameView.setText(this.userName);
        }

        // Loads the photo into the image view through GlideUtil.
        GlideUtil.displayImage(this.userPhoto, photoView);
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
