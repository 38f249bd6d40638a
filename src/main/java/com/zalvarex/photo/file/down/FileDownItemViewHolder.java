/*
 * Holds the views of one download row and fills them from a FileDownItem: a title cut to 64
 * characters, an optional cover loaded through Glide, received/total text and a percentage bar.
 * The adapter keeps one holder per recycled row and calls setItem again on every progress update.
 */
package com.zalvarex.photo.file.down;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.TextUtil;

public class FileDownItemViewHolder
{

    public TextView titleView = null;
    public TextView progressText = null;
    public ImageView imageView = null;
    ProgressBar progressBar = null;
    Activity activity = null;

    FileDownItem currentItem = null;

    /**
     * The image view is optional in the row layout; when it is absent imageView stays null and
     * setItem skips it.
     */
    public FileDownItemViewHolder(Activity act, View view) {
        activity = act;
        View imgView = view.findViewById(R.id.image);
        if (imgView != null) {
            imageView = (ImageView) imgView;
        }
        titleView = ((TextView) view.findViewById(R.id.title));
        progressText = ((TextView) view.findViewById(R.id.progress_text));

        progressBar = ((ProgressBar) view.findViewById(R.id.progress_bar));
    }

    public void setItem(FileDownItem item) {
        currentItem = item;
        String title = item.getName();

        if (title.length() > 64) {
            title = title.substring(0, 64);
        }
        titleView.setText(title);

        String imgsrc = item.getImg();
        if(imgsrc != null && !imgsrc.equals("")){
            if(imageView != null) {
                GlideUtil.displayImage(imgsrc, imageView);
                imageView.setVisibility(View.VISIBLE);
            }
        }else{
            if(imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
        String downStr = TextUtil.getBytesNumberText(item.getDownBytes());
        String totalStr = TextUtil.getBytesNumberText(item.getTotalBytes());
        progressText.setText(downStr + "/" + totalStr);
        // Percent received, e.g. 512000 of 2048000 bytes gives 25; with both counts at 0 the
        // division yields NaN, which the int cast turns into 0.
        progressBar.setProgress((int)(item.getDownBytes() * 100.0 / item.getTotalBytes()));
    }

    public FileDownItem getItem() {
        return currentItem;
    }

}
