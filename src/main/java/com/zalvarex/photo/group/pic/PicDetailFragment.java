/*
 * Displays a single picture sized to the screen height. loadItem(String) fetches the document for
 * an id, drops the reply if the fragment is detached, and gives the first parsed item to
 * loadItem(ListItem). That method starts the image load and sets the image view's size from the
 * picture's width and height.
 */
package com.zalvarex.photo.group.pic;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.SearchListApi;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class PicDetailFragment extends Fragment {

    int searchType = 15;
    ImageView imageView = null;
    HorizontalScrollView scrollView = null;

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
        View view = inflater.inflate(R.layout.item_detail_pic,
                container, false);
        imageView = view.findViewById(R.id.img_view);

        return view;
    }

    public ListItem getSearchItem() {
        return searchItem;
    }

    /**
     * The height is fixed by the screen and the width follows the picture's aspect ratio, so a
     * wide picture comes out wider than the screen.
     */
    public void loadItem(ListItem item) {
        item.getArticleType();
        String imageSrc = item.getImageSrc();
        if (imageSrc != null) {
            GlideUtil.displayImage(imageSrc, imageView);
        }
        if (imageView != null ) {
            int w = item.getImageWidth();
            int h = item.getImageHeight();
            float d = MainApp.getInstance().getDensity();
            // fill the screen height minus the 45dp title bar, keep the aspect ratio
            float H = MainApp.getInstance().getScreenHeight() - d * 45;
            // Example: a 1920 px screen at density 3 gives H = 1920 - 135 = 1785; a 1000x500
            // picture gives a width of 3570 px.
            double _W = H * ((double) w/(double)h);
            // The cast drops the fractional pixel.
            int W =  (int) (_W);
            imageView.getLayoutParams().height =  (int) (H);
            imageView.getLayoutParams().width = W;
        }

    }

    public void loadItem(String id) {
        // The type is copied into a final local so the callback uses the value current when the
        // request was made.
        final int type = searchType;
        SearchListApi.getInstance().getDoc(getActivity(), type, id, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                // A reply that arrives after the screen has gone is dropped.
                if (getActivity() == null) {
                    return;
                }
                ArrayList<ListItem> slist =
                        QueryItemList.parse(type, result);
                // An empty result leaves the current picture unchanged.
                if (slist.size() >= 1) {
                    ListItem sitem = slist.get(0);
                    loadItem(sitem);
                }

            }
        });
    }

}
