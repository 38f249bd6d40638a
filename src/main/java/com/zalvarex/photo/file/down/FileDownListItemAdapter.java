/*
 * Feeds FileDownItem rows to the list, reusing row views through the FileDownItemViewHolder kept
 * in each view's tag. When a recycled view is bound to a new item, the item that owned it before
 * loses its holder, and the new item gets this holder and the adapter's listener. Progress
 * callbacks thus redraw only the row currently showing that item, and the listener also shows
 * start and finish messages.
 */
package com.zalvarex.photo.file.down;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class FileDownListItemAdapter extends BaseAdapter {

    /**
     * Row layout inflated for each new row.
     */
    static int resId = R.layout.item_list_app_down;

    private ArrayList<FileDownItem> list = null;
    private Activity activity = null;

    public FileDownListItemAdapter(Activity activity) {
        this.activity = activity;
        list = new ArrayList<FileDownItem>();
    }

    @Override
    public int getCount() {
        return (list == null) ? 0 : list.size();
    }

    @Override
    public FileDownItem getItem(int position) {
        return list.get(position);
    }

    public void addItem(FileDownItem item) {
        list.add(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FileDownItem item = list.get(position);
        FileDownItemViewHolder holder = null;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(resId, parent, false);
            holder = new FileDownItemViewHolder(activity, convertView);
            convertView.setTag(holder);
        } else {

            holder = (FileDownItemViewHolder) convertView.getTag();
        }

        // The holder remembers the last item it showed, which is how a recycled view's previous
        // owner is found.
        FileDownItem currItem = holder.getItem();
        // 复用的视图不再接收原下载项的进度更新
        if (currItem != null && currItem != item) {
            currItem.setListener(downloadListener, null);
        }
        item.setListener(downloadListener, holder);

        holder.setItem(item);

        return convertView;
    }

    public void addList(ArrayList<FileDownItem> slist) {
        for (FileDownItem item : slist){
            list.add(item);
        }
    }

    /**
     * Also notifies the list, so callers need not.
     */
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    FileDownItem.DownloadListener downloadListener = new FileDownItem.DownloadListener() {

        @Override
        public void onPreExecute(FileDownItem item) {
            String name = item.getName();
            String txt = name + activity.getString(R.string.download_start);

            ToastUtil.showMessage(txt);
        }

        @Override
        public void onProgressUpdate(FileDownItem item, Integer... progress) {
            // Redraws the item's row through its holder; when no row shows it, only the item's own
            // counts have changed.
            if(item != null){
                if(progress.length >= 2){
                    int downBytes = progress[0];
                    int totalBytes = progress[1];
                }

                FileDownItemViewHolder viewHolder = item.getViewHolder();
                if(viewHolder != null){
                    viewHolder.setItem(item);
                }
            }
        }

        @Override
        public void onPostExecute(FileDownItem item) {
            // The message is the item name followed by a string resource.
            String name = item.getName();
            String txt = name + activity.getString(R.string.download_finish);

            ToastUtil.showMessage(txt);

            String downPath = item.getDownloadPath();
        }
    };

}
