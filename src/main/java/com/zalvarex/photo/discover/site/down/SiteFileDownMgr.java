/*
 * Process-wide registry of downloads. A single lazily created instance keeps items newest first
 * for display, and hmap maps each URL to its item so a URL is downloaded once.
 */
package com.zalvarex.photo.discover.site.down;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  单件 下载任务的管理类
 *
 */


public class SiteFileDownMgr {
    protected static SiteFileDownMgr inst;

    ArrayList<SiteFileDownItem> items = new ArrayList<SiteFileDownItem>();
    HashMap<String, SiteFileDownItem> hmap = new HashMap<String, SiteFileDownItem>();

    protected SiteFileDownMgr() {

    }

    /**
     * Creates the instance on the first call and returns the same one after that.
     */
    public static SiteFileDownMgr getInst() {
        SiteFileDownMgr inst;
        if (SiteFileDownMgr.inst != null) {
            return SiteFileDownMgr.inst;
        }
        else {
            SiteFileDownMgr.inst = new SiteFileDownMgr();
            return SiteFileDownMgr.inst;
        }

    }

    public ArrayList<SiteFileDownItem> getItems() {
        return items;
    }

    /**
     * Replaces only the list; hmap keeps its URLs, so those URLs still return their old items.
     */
    public void setItems(ArrayList<SiteFileDownItem> items) {
        this.items = items;
    }

    public SiteFileDownItem download(String fileType, String name, String img, String url) {
        SiteFileDownItem item;

        // A known URL returns the existing item unchanged, even if fileType, name or img differ.
        if (hmap.containsKey(url)) {
            item = hmap.get(url);
        }
        else {
            item = new SiteFileDownItem(fileType, name, img, url);

            item.startDownload();
            hmap.put(url, item);

            // Inserted at index 0 so the newest download shows first.
            items.add(0, item);
        }
        return item;
    }
}
