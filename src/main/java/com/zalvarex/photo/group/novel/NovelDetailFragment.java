/*
 * Shows a novel's cover image and HTML description. loadItem(String) fetches the document
 * asynchronously and passes the first parsed item to loadItem(ListItem). That method starts the
 * image load, renders the text and sizes the image view to fit a 160 by 160 box in
 * density-independent units while keeping the aspect ratio. Views exist only after onCreateView,
 * so the text and sizing steps are skipped while they are absent.
 */
package com.zalvarex.photo.group.novel;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.SearchListApi;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class NovelDetailFragment extends Fragment {

    TextView detailText = null;
    ImageView imageView = null;
    /**
     * Default type until init replaces it.
     */
    int searchType = 1;
    String imageSrc = null;
    String textStr = null;

    private ListItem searchItem = null;

    /**
     * Only stores menuType; the activity argument is ignored.
     */
    public void init(int menuType, Activity activity) {
        searchType = menuType;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_detail_novel,
                container, false);

        imageView = view.findViewById(R.id.book_detail_img_view);
        detailText =  view.findViewById(R.id.book_detail_text);
        return view;
    }

    public ListItem getSearchItem() {
        return searchItem;
    }

    /**
     * Stores the item, then starts the image download and renders the text before sizing the view,
     * so the size is set on the same view the image is loading into.
     */
    public void loadItem(ListItem item) {
        searchItem = item;
        textStr = item.getText();
        imageSrc = item.getImageSrc();
        if (imageSrc != null) {
            GlideUtil.displayImage(imageSrc, imageView);
        }

        setDetailText(textStr);

        if (imageView != null ) {
            int w1 = item.getImageWidth();
            int h1 = item.getImageHeight();
            double maxHeight = 160;
            double maxWidth = 160;
            double imageHeight = 0;
            double imageWidth = 0;
            // Aspect ratio as width over height; the cast to double keeps the fraction that
            // integer division would drop.
            double scale = (double)w1/h1;
            // Wide images are bounded by width, all others by height; a side is capped at 160 but
            // a smaller image keeps its own size. Example: 800x400 gives scale 2.0, width 160,
            // height 80; 300x600 gives scale 0.5, height 160, width 80; 100x50 stays 100 by 50.
            if (scale > 1.0) {  // w is bigger than h
                imageWidth = maxWidth < w1? maxWidth: w1;
                imageHeight = imageWidth / scale;
            } else {
                imageHeight = maxHeight < h1? maxHeight: h1;
                imageWidth = imageHeight * scale;
            }
            // Converts the box numbers to pixels: at density 2.0, 160 by 80 becomes 320 by 160 px.
            float d = MainApp.getInstance().getDensity();
            imageView.getLayoutParams().height = (int) (imageHeight * d);
            imageView.getLayoutParams().width =  (int) (imageWidth * d);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    public void setDetailText(String text) {
        textStr = text;
        if (detailText != null) {
            detailText.setText(Html.fromHtml(textStr));
        }
    }


    public void loadItem(String id) {
        final int type = searchType;
        // An empty result list leaves the current content unchanged.
        SearchListApi.getInstance().getDoc(getActivity(), type, id, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                ArrayList<ListItem> slist =
                        QueryItemList.parse(type, result);
                if (slist.size() >= 1) {
                    ListItem sitem = slist.get(0);
                    loadItem(sitem);
                }

            }
        });
    }

}
