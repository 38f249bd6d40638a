/*
 * Binds one row of the recent-account list. The constructor looks up the row's views once, and
 * setItem fills them from a RecentAccountJSON each time the adapter reuses the row.
 */
package com.zalvarex.photo.account;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.GlideUtil;

public class RecentAccountItemViewHolder {
    public ImageView image;
    public TextView idMainTextView;
    public TextView idSubTextView;
    public Button addFriendButton;
    public TextView sign;

    public RecentAccountItemViewHolder(View view) {
        image = (ImageView) view.findViewById(R.id.image);
        idMainTextView = (TextView) view.findViewById(R.id.userName_text);
        idSubTextView = (TextView) view.findViewById(R.id.userId_text);
        addFriendButton = (Button) view.findViewById(R.id.button);
        sign = (TextView) view.findViewById(R.id.sign);
        // Visitors get no add-friend button. This is decided once per holder, so a reused row
        // keeps the visibility it was created with.
        if (PreferenceUtils.isUserVisitor()) {
            addFriendButton.setVisibility(View.GONE);
        } else {
            addFriendButton.setVisibility(View.VISIBLE);
        }
    }

    public void setItem(RecentAccountJSON item) {
        if (item != null) {
            // The tag lets RecentAccountActivity.onAddFriendClick know which account the button
            // belongs to.
            addFriendButton.setTag(item);
            String userId = item.getUserId();
            // Both the id and the name are cut to 20 characters. userId must not be null, since
            // its length is read unconditionally.
            if (userId.length() > 20) {
                userId = userId.substring(0, 20);
            }
            String name = item.getName();
            if (name != null && name.length() > 20) {
                name = name.substring(0, 20);
            }

            // A name of two or more characters becomes the main line, with the id below it.
            // Otherwise, for example with a null name or the one-letter name "A", the id takes the
            // main line and the sub line is hidden.
            if (name != null && name.length() > 1) {
                idMainTextView.setText(name);
                idSubTextView.setText(userId);
                idSubTextView.setVisibility(View.VISIBLE);
            } else {
                idMainTextView.setText(userId);
                idSubTextView.setVisibility(View.GONE);
            }

            sign.setText(item.getSign());

            GlideUtil.displayImage(item.getPhoto(), image);
        }
    }
}
