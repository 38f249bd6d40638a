/*
 * Renders one fetched article. loadItem(String) asks SearchListApi for the document with the
 * current searchType, parses the reply with QueryItemList and hands the first item to
 * loadItem(ListItem). That method fills the header image, summary and property line found in
 * onCreateView, appends one view per paragraph to parLayout and sizes the header image to 160 dp
 * on its longer side. The reply is handled later, once the request completes, so the views are
 * written only after that.
 */
package com.zalvarex.photo.group.baike;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.SearchListApi;
import com.zalvarex.photo.group.models.GroupArticlePar;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemGroupArticle;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class BaikeDetailFragment extends Fragment {


    /**
     * View references set in onCreateView; they stay null until the layout is inflated.
     */
    TextView detailText = null;
    TextView propsText = null;
    ImageView imageView = null;
    LinearLayout parLayout = null;

    /**
     * Search type sent with the document request and used to parse its reply; 1 until
     * setSearchType is called.
     */
    int searchType = 1;
    String imageSrc = null;
    String textStr = null;
    /**
     * Last item displayed, returned by getSearchItem; null until a reply has been loaded.
     */
    private ListItem searchItem = null;

    public void setSearchType(int type) {
        searchType = type;
    }

    public BaikeDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.item_detail_baike, container, false);
        imageView = (ImageView) v.findViewById(R.id.book_detail_img_view);
        detailText = (TextView) v.findViewById(R.id.book_detail_text);
        propsText = (TextView) v.findViewById(R.id.props_text);

        parLayout = (LinearLayout) v.findViewById(R.id.par_layout);


        return v;

    }

    public ListItem getSearchItem() {
        return searchItem;
    }

    public void loadItem(ListItem item) {
        item.getArticleType();
        searchItem = item;
        textStr = item.getText();


        imageSrc = item.getImageSrc();

        // With no image source the view keeps what the layout gives it; it is still resized below
        // when the item reports dimensions.
        if (imageSrc != null) {
            GlideUtil.displayImage(imageSrc, imageView);

        }


        //摘要
        textStr = textStr.trim();

        // The property line is shown only when longer than four characters; null or shorter text
        // leaves props_text as laid out.
        String props = item.getPropText();
        if (props != null && props.length() > 4) {
            propsText.setText(props);
        }

        // setDetailText also stores the trimmed summary back in textStr.
        setDetailText(textStr);

        //显示配置项
        setParList(item.getParList());

        if (imageView != null) {
            int width = item.getImageWidth();
            int height = item.getImageHeight();
            // A zero width or height skips resizing, so the ratio below never divides by zero.
            if (width != 0 && height != 0) {

                // Ratio is width over height; a 320x200 image gives 1.6, so the landscape branch
                // makes the view 160 dp wide and 160 / 1.6 = 100 dp tall, each multiplied by the
                // screen density to get pixels.
                double ratio = width / (double) height;
                double maxLimit = 160;
                if (ratio > 1) {
                    //横图
                    double h = maxLimit / ratio;
                    float density = MainApp.getInstance().getDensity();
                    imageView.getLayoutParams().height = (int) (density * h);
                    imageView.getLayoutParams().width = (int) (density * maxLimit);
                } else {
                    // Portrait or square: height is fixed at 160 dp and width scales by the ratio,
                    // e.g. 200x400 gives 0.5 and an 80 dp wide view.
                    double w = maxLimit * ratio;
                    float density = MainApp.getInstance().getDensity();
                    imageView.getLayoutParams().height = (int) (density * maxLimit);
                    imageView.getLayoutParams().width = (int) (density * w);
                }
            }
        }

        ListItemGroupArticle groupArticle = item.groupArticle;


    }

    /**
     * Appends to parLayout without clearing it, so each call adds its paragraphs after any already
     * shown.
     */
    private void setParList(ArrayList<GroupArticlePar> parList) {
        if (parList != null && parLayout != null) {
            for (GroupArticlePar par : parList) {
                //段落
                if (par.img != null && !par.img.equals("")) {
                    ImageView iv = new ImageView(getActivity());
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    GlideUtil.displayImage(par.img, iv);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are raw pixel values, not scaled by density.
                    params.setMargins(0, 4, 0, 4);
                    iv.setLayoutParams(params);
                    // adjustViewBounds lets the wrap_content view take the loaded image's aspect
                    // ratio.
                    iv.setAdjustViewBounds(true);
                    parLayout.addView(iv);

                    //增加说明
                    if (par.imgDesc != null && !par.imgDesc.equals("")) {
                        TextView tv = new TextView(getActivity());
                        tv.setText(par.imgDesc);


                        parLayout.addView(tv);
                    }
                }

                if (par.text != null && !par.text.equals("")) {
                    TextView tv = new TextView(getActivity());
                    tv.setText(par.text);
                    // par.t chooses the style: "h1" becomes 18sp bold, "h2" 16sp bold, and any
                    // other value keeps this 16sp regular size.
                    tv.setTextSize(16.0f);

                    //标题字体
                    if (par.t.equals("h1")) {
                        tv.setTextSize(18.0f);
                        tv.getPaint().setFakeBoldText(true);
                    }
                    if (par.t.equals("h2")) {
                        tv.setTextSize(16.0f);
                        tv.getPaint().setFakeBoldText(true);
                    }

                    //文本颜色
                    ColorStateList csl = getActivity().getResources().getColorStateList(R.color.gray_light);
                    if (csl != null) {
                        tv.setTextColor(csl);

                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 4, 0, 4);
                    tv.setLayoutParams(params);
                    parLayout.addView(tv);
                }
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    /**
     * The text is stored even before the view exists, but is shown only once detailText is set.
     */
    public void setDetailText(String text) {
        textStr = text;
        if (detailText != null) {
            detailText.setText(text);
        }
    }


    /**
     * The type is captured when the request is sent, so a later setSearchType does not change how
     * this reply is parsed.
     */
    public void loadItem(String id) {
        final int type = searchType;
        SearchListApi.getInstance().getDoc(getActivity(), type, id, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String response) {
                // A reply that arrives after the screen has gone is dropped.
                if (getActivity() == null) {
                    return;
                }
                ArrayList<ListItem> slist = QueryItemList.parse(type, response);
                // Only the first parsed item is shown; an empty result leaves the screen
                // unchanged.
                if (slist.size() >= 1) {
                    ListItem sitem = slist.get(0);
                    loadItem(sitem);
                }
            }
        });

    }


}
