/*
 * Binds one download row to a SiteFileDownItem: title, optional thumbnail, byte-count text and a
 * percent bar. The adapter reuses a holder across items and calls setItem on each bind and on each
 * progress callback. currentItem records the item bound last, so the adapter can detach it when
 * the row is reused.
 */
package com.zalvarex.photo.discover.site.down;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.TextUtil;

/**
 * 
 * 下载项视图
 * 
 */

public class SiteFileDownItemViewHolder {
    public TextView titleView = null;
    public TextView progressText = null;
    public ImageView imageView = null;
    ProgressBar progressBar = null;
    Activity activity = null;

    SiteFileDownItem currentItem = null;

    /**
     * The image view is optional in the layout. The title, progress text and bar are looked up
     * without a null check.
     */
    public SiteFileDownItemViewHolder(Activity act, View view) {
        this.activity = act;
        View imgView = view.findViewById(R.id.image);
        if (imgView != null) {
            imageView = (ImageView) imgView;
        }
        this.titleView = (TextView) view.findViewById(R.id.title);
        this.progressText = (TextView) view.findViewById(R.id.progress_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
    }

    /*
     * 设置列表项
     */
    public void setItem(SiteFileDownItem item) {
        currentItem = item;
        String title = item.getName();
        // Titles longer than 64 characters are cut to their first 64.
        if (title.length() > 64) {
            title = title.substring(0, 64);
        }
        this.titleView.setText(title);

        String imgsrc = item.getImg();
        if (imgsrc != null && !imgsrc.equals("")) {
            if (imageView != null) {
                GlideUtil.displayImage(imgsrc, imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        }
        else {
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }

        String downStr = TextUtil.getBytesNumberText(item.getDownBytes());
        String totalStr = TextUtil.getBytesNumberText(item.getTotalBytes());
        progressText.setText(downStr + "/" + totalStr);
        // Percent of bytes done, for example 512 of 2048 gives 25. When both counts are 0, the
        // double result is NaN and the int cast gives 0.
        progressBar.setProgress((int)(item.getDownBytes() * 100.0 / item.getTotalBytes()));
    }

    public SiteFileDownItem getItem() {
        return currentItem;
    }
}
