/*
 * Caches the image, title and text views of one hot-site row for an adapter to rebind recycled
 * rows, and keeps the bound SiteHotListItem so a click handler can get it back through getItem.
 */
package com.zalvarex.photo.browser.hot;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;

public class SiteHotListItemViewHolder {
    public ImageView imageView = null;
    public TextView titleView = null;
    public TextView textView = null;
    public ViewGroup rootView;

    SiteHotListItem groupItem = null;

    public SiteHotListItemViewHolder(View view) {

        // The image view is optional; layouts without R.id.image leave imageView null.
        View imgView = view.findViewById(R.id.image);
        if (imgView != null)
            imageView = (ImageView) imgView;

        rootView = (ViewGroup) view;

        titleView = (TextView) view.findViewById(R.id.title);
        textView = (TextView) view.findViewById(R.id.text);
    }

    public void setItem(SiteHotListItem item) {
        this.groupItem = item;
        String title = item.getTitle();
        // Caps the shown title at 64 characters, so an 80-character title displays its first 64;
        // getTitle must not return null.
        if (title.length() > 64) {
            title = title.substring(0, 64);
        }
        titleView.setText(title);

        String url = item.getSite();
        // A null or empty site still sets empty text, which clears whatever a recycled row showed
        // before.
        if ((url != null) && (!url.equals(""))) {
            textView.setText(url);
        } else {
            textView.setText("");
        }

    }

    public SiteHotListItem getItem() {
        return groupItem;
    }


}
