/*
 * Registry of the downloads started while the process runs, keyed by URL. download starts an item
 * only for a URL not yet seen, records it in the database and puts it first in the list; a
 * repeated URL returns the existing item. processFileItems lets stored rows be replaced by these
 * live items.
 */
package com.zalvarex.photo.file.down;

import com.zalvarex.photo.MainApp;

import java.util.ArrayList;
import java.util.HashMap;

public class FileDownMgr {

    protected static FileDownMgr inst = null;

    protected FileDownMgr(){

    }

    /**
     * Created on the first call and kept for the life of the process.
     */
    public static FileDownMgr getInst() {
        if (inst != null) {
            return inst;
        }

        inst = new FileDownMgr();
        return inst;
    }

    ArrayList<FileDownItem> items = new ArrayList<>();

    public ArrayList<FileDownItem> getItems() {
        return  items;
    }

    public void setItems(ArrayList<FileDownItem> items) {
        this.items = items;
    }

    HashMap<String, FileDownItem> hmap = new HashMap<>();
    public FileDownItem download(String name, String img, String url){
        FileDownItem item = null;
        // A URL already in the map returns that item, so the same link is not started twice in one
        // run, even after it finished.
        if(hmap.containsKey(url)){
            item = hmap.get(url);
            return item;
        }

        item = new FileDownItem(name, img, url);
        item.startDownload();
        FileDownDb db = FileDownDb.getInstance(MainApp.getContext());
        if(db != null){
            db.addDownItem(item);
        }
        hmap.put(url, item);
        items.add(0, item);
        return item;
    }

    public void processFileItems(ArrayList<FileDownItem> flist) {
        for (FileDownItem item: flist){
            String url = item.getUrl();
            if(hmap.containsKey(url)){
                //用内存中正在下载的项替换
                FileDownItem fitem = hmap.get(url);
                // FileDownItem does not override equals, so indexOf finds this very item; set
                // leaves the list's size alone, so the for-each loop keeps going.
                int idx = flist.indexOf(item);
                flist.set(idx, fitem);
            }
        }
    }
}
