/*
 * Shows one app's details, requested from the server by id. loadItem(String) posts the id through
 * AppStoreApi.getDetail, and AppDetailParser turns the reply into an AppDetailItem.
 * loadItem(AppDetailItem) then fills the icon, the properties line, the plain-text description,
 * the title and a row of screenshots. The view fields are set in onCreateView, and the last item
 * is kept so the hosting activity can start its download.
 */
package com.zalvarex.photo.discover.appstore;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.DpiUtils;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class AppDetailFragment extends Fragment {

    TextView detailText = null;
    TextView titleText = null;
    ImageView imageView = null;
    TextView propView = null;
    String imageSrc = null;

    String textStr = null;

    Spinner spinner = null;
    LinearLayout imgsView = null;
    Button download_btn = null;

    int lastState = 0;

    /**
     * Id of the most recent detail request.
     */
    String bookId = "";

    /**
     * Null until a parsed item arrives; read by AppDetailActivity.link_click.
     */
    private AppDetailItem currentItem = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_detail_app, container, false);

        titleText = (TextView)v.findViewById(R.id.title_text);

        imageView = (ImageView)v.findViewById(R.id.icon_img);

        detailText = (TextView) v.findViewById(R.id.detail_text);
        propView = (TextView)v.findViewById(R.id.props_text);
        download_btn = (Button)v.findViewById(R.id.download_btn);
        imgsView = (LinearLayout) v.findViewById(R.id.images_view);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The text is stored even when the view does not exist yet, so it is available after the view
     * is created.
     */
    public void setDetailText(String text) {
        this.textStr = text;
        if(detailText != null){
            detailText.setText(text);
        }
    }

    public void loadItem(String id){
        bookId = id;
        AppStoreApi.getInstance().getDetail(id, new OnTaskCompleted(){

            @Override
            public void onTaskCompleted(String result) {
                onLoadItemParse(result);
            }
        });
    }

    protected void onLoadItemParse(String result){
        // The parser returns an empty item on a bad reply, never null, so loadItem receives a
        // non-null item.
        AppDetailItem item = AppDetailParser.parse(result);
        loadItem(item);
    }

    public AppDetailItem getCurrentItem(){
        return currentItem;
    }

    public void loadItem(AppDetailItem item){
        if(item != null){
            currentItem = item;
            this.textStr = item.getText();
            imageSrc = item.getImg();
            if(imageSrc != null){
                GlideUtil.displayImage(imageSrc, imageView);
            }
            // The properties line is built only when an apk size is present. Type and type1 are
            // each appended with a "|" separator only when they are non-empty. For example, size
            // "12MB", type "game" and an empty type1 give "12MB|game".
            if(item.getApkSize() != null && !item.getApkSize().isEmpty()){
                String prop = item.getApkSize();
                String type = item.getType();
                if(type != null && !type.isEmpty()){
                    prop += "|" + type;
                }
                String type1 = item.getType1();
                if(type1 != null && !type1.isEmpty()){
                    prop += "|" + type1;
                }

                propView.setText(prop);
            }
            // Trimming and then Html.fromHtml(...).toString() strip the markup and decode
            // entities, leaving plain text for the TextView.
            textStr = textStr.trim();
            textStr = Html.fromHtml(textStr).toString();
            setDetailText(textStr);

            if(titleText != null){
                titleText.setText(item.getTitle());
            }
            ArrayList<String> imgs = item.getImgs();
            if(imgs != null && imgs.size() > 0){
                for(String s : imgs){
                    // Only strings that begin with "http" get an image view; any other entry is
                    // skipped.
                    if(s.indexOf("http") == 0){
                        ImageView v = new ImageView(getActivity());
                        // The view is added before its params are read, because addView gives it
                        // the parent's default layout params. A new view has none, so
                        // getLayoutParams would return null. Each image is then sized to 180x300
                        // dp, converted to pixels.
                        imgsView.addView(v);
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = DpiUtils.getPixel(getActivity(), 180);
                        layoutParams.height = DpiUtils.getPixel(getActivity(), 300);
                        v.setLayoutParams(layoutParams);
                        GlideUtil.displayImage(s, v);
                    }
                }
            }
        }
    }

}
