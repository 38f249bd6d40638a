/*
 * Binds one PubnoListItem to a row's title, text and optional image views, and remembers the bound
 * item so the adapter can skip rebinding the same id. The title is cut to 64 characters, and the
 * body has its HTML and whitespace stripped and is then cut to 80. An empty body or image hides
 * its view.
 */
package com.zalvarex.photo.pubplatform.pubno;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;

public class PubnoListItemViewHolder {

    public TextView titleView = null;
    public TextView textView = null;
    public TextView tagsView = null;
    public ImageView imageView = null;
    Activity activity = null;

    PubnoListItem currentItem = null;

    public PubnoListItemViewHolder(Activity act, View view) {
        activity = act;
        // The image view is optional in the layout; when it is absent, imageView stays null and
        // setItem skips all image handling.
        View imgView = view.findViewById(R.id.image);
        if (imgView != null) {
            imageView = (ImageView) imgView;
        }
        titleView = (TextView) view.findViewById(R.id.title);
        tagsView = (TextView) view.findViewById(R.id.tags);
        textView = (TextView) view.findViewById(R.id.text);
    }


    public void setItem(PubnoListItem item) {
        currentItem = item;
        String title = item.getTitle();

        if (title.length() > 64) {
            title = title.substring(0, 64);
        }
        String text = item.getText();

        if (text != null) {
            text = Html.fromHtml(text).toString();
            // Removes every whitespace run rather than collapsing it, so "<p>Hello world</p>"
            // becomes "Helloworld" before the 80-character cut.
            text = text.replaceAll("\\s+", "").trim();

        }

        if (text != null && text.length() > 80) {
            text = text.substring(0, 80);
        }
        titleView.setText(title);

        // Text that is empty after stripping counts as none. The view is hidden and cleared so a
        // recycled row shows nothing stale.
        if (text != null && !text.equals("")) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }

        String imgsrc = item.getImg();
        if (imgsrc != null && !imgsrc.equals("")) {
            if (imageView != null) {
                GlideUtil.displayImage(imgsrc, imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (imageView != null) {
                // Clearing the drawable matters for recycled rows, which would otherwise still
                // show the previous item's image.
                imageView.setImageDrawable(null);
                imageView.setVisibility(View.GONE);
            }
        }

    }

    public PubnoListItem getItem() {
        return currentItem;
    }

}
