/*
 * Binds file paths to list rows that show a type icon, name, size and date, and tracks which paths
 * are picked. The picked set is a static list shared by every instance, so picks survive switching
 * folders and are emptied only through clear(). The select button toggles a path in that list up
 * to Max and hands the whole list to the listener. Row clicks open the file in a viewer, and long
 * presses report the row position.
 */
package com.zalvarex.photo.fs.picker.doc;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.DateUtil;
import com.zalvarex.photo.utils.FileUtil;
import com.zalvarex.photo.utils.PathUtil;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class FilePickerAdapter extends FilePickerBaseAdapter<String> {

    public int getMax() {
        return Max;
    }

    public void setMax(int max) {
        Max = max;
    }

    /**
     * Per-instance cap set by the constructor, while the list it limits is shared by all
     * instances.
     */
    private int Max = 9;
    private Context context;

    public FilePickerAdapter(Context context, List<String> mDatas, int itemLayoutId, int max, int type) {
        super(context, mDatas, itemLayoutId);
        this.Max = max;
        this.context = context;
        this.type = type;
    }

    FilePickerSelectedListener selectedListener = null;
    /**
     * Static and handed out by reference in onImageSelected, so the host's selectedImgs and this
     * list are one object.
     */
    public static List<String> mSelectedImage = new LinkedList<String>();
    View lastSelect = null;
    private int type = 0;

    public static void clear() {
        mSelectedImage.clear();
    }

    @Override
    public void convert(FileItemViewHolder helper, final String filePath) {
        ImageView mImageView = (ImageView) helper.getView(R.id.id_item_image);
        int res = PathUtil.getPathExtRes(filePath);
        mImageView.setBackgroundResource(res);

        TextView nameTextView = (TextView) helper.getView(R.id.name_tv);
        String name = PathUtil.getFileName(filePath);
        nameTextView.setText(name);

        long len = FileUtil.decodeFileLength(filePath);
        String lenstr = FileUtil.formatFileLength(len);
        // FileLocalFS's value is treated as seconds and scaled by 1000 to the milliseconds Date
        // expects.
        long date = FileLocalFS.getDateAdded(filePath);
        String datestr = DateUtil.toHumanReadable(new Date(date * 1000));
        TextView descTextView = (TextView) helper.getView(R.id.desc_tv);
        // The description reads "<size> | <date>".
        descTextView.setText(lenstr + " | " + datestr);

        View layout = helper.getView(R.id.layout_container);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked(v, filePath);
            }
        });

        // Captured at bind time; rows are rebound on every getView call, so a recycled view gets
        // the new position.
        final int pos = helper.getPosition();
        layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onImageLongClick(pos);
                }
                return true;
            }
        });

        final ImageButton mSelect = (ImageButton) helper.getView(R.id.id_item_select);
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectButtonClicked(mSelect, filePath);
            }
        });
        // The check icon is set from the list on every bind because a recycled view may still show
        // another file's state.
        if (mSelectedImage.contains(filePath)) {
            mSelect.setImageResource(R.drawable.btn_check_on_normal);
        } else {
            mSelect.setImageResource(R.drawable.btn_check_off_normal);
        }
    }

    /**
     * With Max 9 and nine picked, tapping an unpicked file calls onMaxUploadReach and returns
     * without notifying; tapping a picked file always unpicks it.
     */
    private void onSelectButtonClicked(ImageButton v, String filePath) {
        if (mSelectedImage.contains(filePath)) {
            mSelectedImage.remove(filePath);
            v.setImageResource(R.drawable.btn_check_off_normal);
        } else {
            if (mSelectedImage != null && mSelectedImage.size() >= Max) {
                selectedListener.onMaxUploadReach();
                return;
            }
            mSelectedImage.add(filePath);
            v.setImageResource(R.drawable.btn_check_on_normal);
        }
        if (selectedListener != null) {
            selectedListener.onImageSelected(mSelectedImage);
        }
    }

    private void onItemClicked(View v, String filePath) {
        // Opens the file in whatever viewer handles its detected MIME type.
        String mimeType = FileLocalFS.getContentType(filePath);
        Intent i = FileUtil.getFileViewIntent(filePath, mimeType);
        mContext.startActivity(i);
    }

    public void setSelectedListener(FilePickerSelectedListener listener) {
        this.selectedListener = listener;
    }

}
