/*
 * Adapts a list of AppDownItem to download rows. getView reuses or creates an
 * AppDownItemViewHolder and registers this adapter's listener on the item together with that
 * holder. As a result, progress callbacks redraw the row, and start and finish show toasts. When a
 * download finishes, the installer is opened for its APK.
 */
package com.zalvarex.photo.discover.appstore;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class AppDownListItemAdapter extends BaseAdapter {

    static int resId = R.layout.item_list_app_down;

    private ArrayList<AppDownItem> list = null;
    private Activity activity = null;

    public AppDownListItemAdapter(Activity activity) {
        this.activity = activity;

        // The adapter's own list; addList copies the references, so clear() never empties
        // AppDownMgr's list.
        list = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return (list == null ? 0 : list.size());
    }

    public void addItem(AppDownItem item){
        list.add(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    AppDownItem.DownloadListener downloadListener = new AppDownItem.DownloadListener() {
        @Override
        public void onPreExecute(AppDownItem item) {
            String name = item.getName();
            String txt = name + activity.getString(R.string.download_start);
            ToastUtil.showMessage(txt);
        }

        @Override
        public void onProgressUpdate(AppDownItem item, Integer... obj) {
            // Each update redraws the item through the holder it was last bound to, if there is
            // one.
            if(item != null){
                int len = obj.length;
                if(len >= 2){
                    int down = obj[0];
                    int total = obj[1];
                }
                AppDownItemViewHolder viewHolder = item.getViewHolder();
                if (viewHolder != null) {
                    viewHolder.setItem(item);
                }
            }
        }

        @Override
        public void onPostExecute(AppDownItem item) {
            // The installer is opened as soon as any download finishes, using the same
            // FileProvider authority as the list's click handler.
            String name = item.getName();
            String txt = name + activity.getString(R.string.download_finish);
            ToastUtil.showMessage(txt);
            String downPath = item.getDownloadPath();
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(FileProvider.getUriForFile(activity, "com.zalvarex.photo.fileprovider", new File(downPath)), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppDownItem item = list.get(position);

        AppDownItemViewHolder holder;

        // A recycled row keeps its holder in the view tag, so the views are looked up only once
        // per row.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(resId, parent, false);

            holder = new AppDownItemViewHolder(activity, convertView);
            convertView.setTag(holder);
        }
        else{
            holder = (AppDownItemViewHolder) convertView.getTag();
        }
        AppDownItem curItem = holder.getItem();
        // The listener is set before drawing, so this item's progress goes to the holder that now
        // shows it.
        item.setListener(downloadListener, holder);
        holder.setItem(item);

        return convertView;
    }

    public void addList(ArrayList<AppDownItem> slist) {
        for (AppDownItem item : slist) {
            list.add(item);
        }
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public AppDownItem getItem(int position) {
        return list.get(position);
    }

}
