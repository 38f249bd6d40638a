/*
 * Keeps the process-wide list of APK downloads, newest first, together with a map by id. download
 * starts a new item only for an id it has not seen; a repeated id returns the item already in
 * progress or finished. getInst creates the single instance on first use.
 */
package com.zalvarex.photo.discover.appstore;

import java.util.ArrayList;
import java.util.HashMap;

public class AppDownMgr {
    protected static AppDownMgr inst = null;

    ArrayList<AppDownItem> items = new ArrayList<>();
    HashMap<String, AppDownItem> hmap = new HashMap<>();

    public static AppDownMgr getInst(){
        if (inst != null){
            return inst;
        }else{
            inst = new AppDownMgr();
            return inst;
        }
    }

    protected AppDownMgr(){

    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<AppDownItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<AppDownItem> items) {
        this.items = items;
    }

    public AppDownItem download(String id, String name, String img, String url){
        AppDownItem item = null;
        // A known id returns the existing item unchanged, even if the name or url differ, and no
        // new download starts.
        if(hmap.containsKey(id)){
            item = hmap.get(id);
        }else{
            item = new AppDownItem(id, name, img, url);
            item.startDownload();
            hmap.put(id, item);
            // Inserted at index 0 so the newest download is listed first.
            items.add(0, item);
        }

        return item;
    }
}
