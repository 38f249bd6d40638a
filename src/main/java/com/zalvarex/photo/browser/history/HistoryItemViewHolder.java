/*
 * Caches the image, title and text views of one history row so an adapter can rebind a recycled
 * row without searching the view tree again, and keeps the bound HistoryItem so a click handler
 * can get it back through getItem.
 */
package com.zalvarex.photo.browser.history;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.database.HistoryItem;

public class HistoryItemViewHolder {
    public ImageView imageView = null;
    public TextView titleView = null;
    public TextView textView = null;
    public ViewGroup rootView;

    HistoryItem groupItem = null;

    public HistoryItemViewHolder(View view) {

        // The image view is optional: a layout without R.id.image leaves imageView null, so
        // callers must check it before use.
        View imgView = view.findViewById(R.id.image);
        if (imgView != null)
            imageView = (ImageView) imgView;

        rootView = (ViewGroup) view;

        titleView = (TextView) view.findViewById(R.id.title);
        textView = (TextView) view.findViewById(R.id.text);
    }

    public void setItem(HistoryItem item) {
        this.groupItem = item;
        String title = item.getTitle();
        // Caps the shown title at 64 characters; a 100-character title displays its first 64.
        // getTitle must not return null, or length() throws.
        if (title.length() > 64) {
            title = title.substring(0, 64);
        }
        titleView.setText(title);

        String url = item.getUrl();
        // A null or empty URL still sets empty text, which clears what a recycled row showed
        // before.
        if ((url != null) && (!url.equals(""))) {
            textView.setText(url);
        } else {
            textView.setText("");
        }

    }

    public HistoryItem getItem() {
        return groupItem;
    }


}
