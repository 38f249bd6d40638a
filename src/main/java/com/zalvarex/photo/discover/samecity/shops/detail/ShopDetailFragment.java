/*
 * Shows one shop's details. loadItem(String) starts a ShopApi request, onLoadItemParse turns the
 * response into a ShopDetailItem through ShopDetailParser, and loadItem(ShopDetailItem) stores it
 * in detailItem and fills the views. The request can finish before onCreateView, so an item that
 * arrives with no views bound is only stored, and onCreateView replays it once the views exist.
 * The hosting activity reads detailItem through getDetailItem for its share and comment actions.
 */
package com.zalvarex.photo.discover.samecity.shops.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.book.BookApi;
import com.zalvarex.photo.discover.samecity.shops.ShopApi;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class ShopDetailFragment extends Fragment {
    TextView detailText = null;
    TextView titleText = null;

    TextView scores_text = null;
    TextView address_text = null;
    TextView price_text = null;
    TextView tel_text = null;

    TextView propsText = null;

    ImageView imageView = null;
    LinearLayout parLayout = null;

    String imageSrc = null;
    String textStr = null;

    int lastState = 0;
    LinearLayout imgsView = null;

    /**
     * Id given to loadItem(String); also sent with read-state updates to BookApi.
     */
    String bookId = "";

    /**
     * Most recently parsed item; null until the first response arrives.
     */
    private ShopDetailItem detailItem = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {


        View v = inflater.inflate(R.layout.item_detail_shop, container, false);
        titleText = (TextView)v.findViewById(R.id.title_text);
        imageView = (ImageView)v.findViewById(R.id.book_detail_img_view);
        detailText = (TextView)v.findViewById(R.id.book_detail_text);

        propsText = (TextView)v.findViewById(R.id.props_text);
        price_text = (TextView)v.findViewById(R.id.price_text);
        imgsView = (LinearLayout)v.findViewById(R.id.images_view);
        parLayout = (LinearLayout)v.findViewById(R.id.par_layout);

        scores_text  = (TextView)v.findViewById(R.id.scores_text);
        address_text = (TextView)v.findViewById(R.id.address_text);
        tel_text = (TextView)v.findViewById(R.id.tel_text);

        // the detail may have arrived before the view (the request starts with the fragment)
        if (detailItem != null) {
            loadItem(detailItem);
        }
    	return v;
    }

    /**
     * Sends the chosen read state for bookId through BookApi; the result is ignored.
     */
    protected void onSelectReadStatePos(int pos) {
        BookApi.getInstance().read(bookId, pos, new OnTaskCompleted()
        {
            @Override
            public void onTaskCompleted(String result) {

            }
        }   );

    }

    protected void link_click(int index) {
        if (detailItem == null) {
            return;
        }

    }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)   {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * Keeps the text in textStr and writes it to detailText only when the view is bound.
     */
    public void setDetailText(String text) {
        textStr = text;
        if(detailText != null) {
            detailText.setText(text);
        }
    }

    /**
     * Returns at once; the response reaches onLoadItemParse through the callback.
     */
    public void loadItem(String id) {
        bookId = id;


        ShopApi.getInstance().getDetail(bookId, new OnTaskCompleted()
        {
            @Override
            public void onTaskCompleted(String result) {
                onLoadItemParse(result);
            }
        });

    }
    /**
     * ShopDetailParser.parse returns an empty item rather than null on a missing content key or a
     * parse error, so loadItem always gets an item here.
     */
    protected void onLoadItemParse(String result) {
        ShopDetailItem item = ShopDetailParser.parse(result);
        loadItem(item);
    }

    public ShopDetailItem getDetailItem() {
        return detailItem;
    }
    public void loadItem(ShopDetailItem item) {
        // A null scores_text means onCreateView has not bound the views yet; onCreateView later
        // calls this method again with the stored item, which then passes this check.
        if(item != null && scores_text == null) {
            // no view yet: onCreateView shows it
            detailItem = item;
            return;
        }
        if(item != null) {
            //set detail info
            detailItem = item;
            textStr = item.getName();
            imageSrc = item.getImg();


            if(imageSrc != null) {
                GlideUtil.displayImage(imageSrc, imageView);

            }

            // Trims the name and passes it through Html.fromHtml, so the detail text shows it with
            // markup removed, e.g. "<b>Cafe</b> " becomes "Cafe".
            textStr = textStr.trim();
            textStr = Html.fromHtml(textStr).toString();

            setDetailText(textStr);

            if(titleText != null) {
                titleText.setText(item.getName());
            }


            // Pairs are written only when both lists exist and have the same nonzero size, with no
            // separator between pairs: names [taste, env] and values [8, 9] give "taste:8env:9".
            ArrayList<String> scoreNames = item.getScoreNames();
            ArrayList<String> scoreVals = item.getScoreVals();

            String scoreText = "";
            if(scoreNames != null && scoreVals != null){
                int len0 = scoreNames.size();
                int len1 = scoreVals.size();

                if(len0 == len1 && len0 > 0 ) {

                    for(int i=0; i< len0; i++) {
                        scoreText += scoreNames.get(i);
                        scoreText += ":";
                        scoreText += scoreVals.get(i);
                    }
                }
            }

            if(!StringUtils.isEmpty(scoreText)) {
                scores_text.setText(scoreText);
                scores_text.setVisibility(View.VISIBLE);
            } else {
                scores_text.setVisibility(View.GONE);
            }

            // Address and phone get a label prefix when present; otherwise the view is hidden.
            String addr = item.getAddress();
            if(!StringUtils.isEmpty(addr)) {
                address_text.setText("地址:" + addr);
                address_text.setVisibility(View.VISIBLE);
            } else {
                address_text.setText(addr);
                address_text.setVisibility(View.GONE);
            }

            String tel = item.getTel();
            if(!StringUtils.isEmpty(tel)) {
                tel_text.setText("电话:" + tel);
                tel_text.setVisibility(View.VISIBLE);
            } else {
                tel_text.setText(tel);
                tel_text.setVisibility(View.GONE);
            }
            // Shown only when positive; String.valueOf on a double keeps a decimal part, so 45
            // shows as "人均:¥45.0".
            double price = item.getPrice();
            if(price > 0) {
                price_text.setText("人均:¥" + String.valueOf(price) );
                price_text.setVisibility(View.VISIBLE);
            } else {
                price_text.setVisibility(View.GONE);
            }

            // Builds two lines: the categories, then a newline, then the regions, each value
            // followed by a space; e.g. category Food and region East give "Food \nEast ".
            String prop = "";

            String category = item.getCategory();
            String category1 = item.getCategory1();
            String city = item.getCity();
            String region = item.getRegion();
            String region1 = item.getRegion1();

            if(!StringUtils.isEmpty(category)) {
                prop = prop + category + " ";
            }

            if(!StringUtils.isEmpty(category1)) {
                prop = prop + category1 + " ";
            }
            prop += "\n";

            if(!StringUtils.isEmpty(city)) {
            }
            if(!StringUtils.isEmpty(region)) {
                prop = prop + region + " ";
            }
            if(!StringUtils.isEmpty(region1)) {
                prop = prop + region1 + " ";
            }

            if(!StringUtils.isEmpty(prop)) {
                propsText.setText(prop);
                propsText.setVisibility(View.VISIBLE);
            } else {
                propsText.setText("");

                propsText.setVisibility(View.GONE);
            }

            // Only entries starting with http get a new ImageView appended to imgsView; views
            // already in imgsView are kept.
            ArrayList<String> imgs = item.getEnv();
            if(imgs != null && imgs.size() > 0) {
                for(String img : imgs) {
                    if(img.indexOf("http") == 0) {
                        ImageView v = new ImageView(this.getActivity());
                        imgsView.addView(v);
                        GlideUtil.displayImage(img, v);
                    }
                }
            }

        }


    }

}
