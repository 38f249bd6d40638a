/*
 * Holds the views of one download row and draws an AppDownItem into them. It sets a title
 * shortened to 64 characters and an icon shown only when the image url is non-empty. It also
 * writes a "downloaded/total" text formatted by TextUtil and a percentage on the progress bar. The
 * image view is optional and is null-checked wherever it is used.
 */
package com.zalvarex.photo.discover.appstore;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.TextUtil;

public class AppDownItemViewHolder {

    public TextView titleView = null;
    public TextView progressText = null;
    public ImageView imageView = null;
    ProgressBar progressBar = null;

    Activity activity = null;

    /**
     * The item drawn last; reset on every setItem call.
     */
    AppDownItem currentItem = null;

    public AppDownItemViewHolder(Activity act, View view) {
        activity = act;
        View imgView = view.findViewById(R.id.image);
        if(imgView != null){
            imageView = (ImageView) imgView;
        }
        titleView = (TextView) view.findViewById(R.id.title);

        progressText = (TextView) view.findViewById(R.id.progress_text);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

    }

    public void setItem(AppDownItem item) {
        currentItem = item;
        String t = item.getName();
        // A 100-character name, for example, is cut to its first 64 characters.
        if (t.length() > 64) {
            t = t.substring(0, 64);
        }

        titleView.setText(t);

        String imgsrc = item.getImg();
        if (imgsrc != null && !imgsrc.equals("")) {
            if(imageView != null){
                GlideUtil.displayImage(imgsrc, imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            if(imageView != null){
                imageView.setVisibility(View.GONE);
            }
        }

        String downStr = TextUtil.getBytesNumberText(item.getDownBytes());
        String totalStr = TextUtil.getBytesNumberText(item.getTotalBytes());

        progressText.setText(downStr + "/" + totalStr);

        // The multiplication by 100.0 is done in double, so large byte counts do not overflow int.
        // For example, 512 of 2048 bytes gives 25. Before any progress, both counts are 0, 0/0 is
        // NaN, and casting NaN to int gives 0.
        progressBar.setProgress((int) (item.getDownBytes() * 100.0 / item.getTotalBytes()));
    }

    public AppDownItem getItem(){
        return currentItem;
    }

}
