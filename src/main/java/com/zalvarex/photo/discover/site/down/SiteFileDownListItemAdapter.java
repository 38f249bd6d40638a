/*
 * Backs the download list with its own ArrayList of SiteFileDownItem and one shared
 * DownloadListener. Each getView binds the item to a recycled or new SiteFileDownItemViewHolder
 * and registers that holder on the item. Later progress callbacks from the download then repaint
 * that row. Start and finish show toasts, and a finished file is opened at once.
 */
package com.zalvarex.photo.discover.site.down;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;

import com.zalvarex.photo.R;
import com.zalvarex.photo.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 *    文件下载列表适配器
 *
 */

public class SiteFileDownListItemAdapter extends BaseAdapter 
{
    static int resId = R.layout.item_list_app_down;

    private ArrayList<SiteFileDownItem> list = null;

    private Activity activity = null;

    public SiteFileDownListItemAdapter(Activity activity) {
        this.activity = activity;
        this.list = new ArrayList<SiteFileDownItem>();
    }

    @Override
    public int getCount() {
        int sz =  list == null ? 0 : list.size();
        return sz;
    }
    
    public void addItem(SiteFileDownItem item) {
        list.add(item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One listener is shared by all items; the item argument tells which download reported.
     */
    SiteFileDownItem.DownloadListener downloadListener = new SiteFileDownItem.DownloadListener() {

        @Override
        public void onPreExecute(SiteFileDownItem item) {
            String name = item.getName();
            String txt = name + SiteFileDownListItemAdapter.this.activity.getString(R.string.download_start);
            ToastUtil.showMessage(txt);
        }

        @Override
        public void onProgressUpdate(final SiteFileDownItem item, Integer... progress) {
            if (item != null) {
                if (progress.length >= 2) {
                    int downBytes = progress[0];
                    int totalBytes = progress[1];
                }

                // The holder is the one last registered by getView, or null once its row was
                // reused for another item. When it is null, nothing is drawn.
                SiteFileDownItemViewHolder viewHolder = item.getViewHolder();
                if (viewHolder != null) {
                    viewHolder.setItem(item);
                }
            }
        }

        @Override
        public void onPostExecute(SiteFileDownItem item) {
            // Runs for each finished download and opens the file with the same MIME lookup that a
            // row click uses.
            String name = item.getName();
            String txt = name + SiteFileDownListItemAdapter.this.activity.getString(R.string.download_finish);
            ToastUtil.showMessage(txt);
            String downPath = item.getDownloadPath();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // opened as the type of the downloaded file (an APK where the type is not known)
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(item.fileType);
            intent.setDataAndType(Uri.fromFile(new File(downPath)), mime != null ? mime : "application/vnd.android.package-archive");
            activity.startActivity(intent);
            
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SiteFileDownItemViewHolder holder;

        // position indexes this adapter's list directly; the fragment removes the header offset
        // before calling getItem.
        SiteFileDownItem item = list.get(position);
        // 判断是否已经有缓存view,有的话就不要new了
        if (convertView == null) {
            convertView =  activity.getLayoutInflater().inflate(resId, parent, false);

            holder = new SiteFileDownItemViewHolder(activity, convertView);
            convertView.setTag(holder);

        } else {
            holder = (SiteFileDownItemViewHolder) convertView.getTag();
        }

        
        SiteFileDownItem itemOld = holder.getItem();
        // When a recycled holder showed another item, that item keeps the listener but loses the
        // holder. Its progress then no longer overwrites this row.
        if (itemOld != null && itemOld != item) {
            itemOld.setListener(downloadListener, null);
        }
        // Registers this holder before setItem, so callbacks after binding reach the row now
        // shown.
        item.setListener(downloadListener, holder);
       
        
        // 初始化数据到里边的控件
        holder.setItem(item);

        // 必须是convertView,而不能是view(view每次都是新建的没有缓冲效果)
        return convertView;
    }

    /**
     * Appends to the list, so callers clear it first to avoid duplicate rows.
     */
    public void addList(ArrayList<SiteFileDownItem> slist) {
        for (SiteFileDownItem item : slist) {
            list.add(item);
        }
    }

    public void clear() {
        // Notifies as well, so callers do not need to.
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public SiteFileDownItem getItem(int position) {
        return list.get(position);
    }
}
