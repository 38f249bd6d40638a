/*
 * A list row for one shop: it inflates its layout, shows price, star and category from the bound
 * item, and can show a title, text and first image through setLink. Tapping the main area opens
 * ShopDetailActivity with the item's id and name as the "id" and "title" extras. Taps do nothing
 * until setDoc has bound an item.
 */
package com.zalvarex.photo.discover.samecity.shops;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.samecity.shops.detail.ShopDetailActivity;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class ShopListItemView extends LinearLayout {

    protected TextView topicTitleView;
    protected TextView textView;
    protected ImageView bigImageView;
    TextView price_text = null;
    TextView star_text = null;
    TextView category_text = null;
    String selectedTag = "";
    ItemListener newsItemListener = null;
    private ShopItem doc = null;

    public ShopListItemView(Context context, int type) {
        super(context);
        initViewItem(context);
    }

    public ShopListItemView(Context context) {
        super(context);
        initViewItem(context);
    }

    private void initViewItem(Context context) {

        LayoutInflater.from(context).inflate(R.layout.shop_list_item_view, this,
                true);

        //主内容区域
        View v = findViewById(R.id.item_layout);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v);
            }
        });


        topicTitleView = (TextView) findViewById(R.id.shop_name);
        textView = (TextView) findViewById(R.id.shop_text);
        bigImageView = (ImageView) findViewById(R.id.shop_img);
        price_text = (TextView) findViewById(R.id.price_text);
        star_text = (TextView) findViewById(R.id.star_text);
        category_text = (TextView) findViewById(R.id.category_text);
    }

    protected void onItemClick(View v) {

        if (doc != null) {
            Context context = getContext();
            Intent intent = new Intent(context, ShopDetailActivity.class);
            intent.putExtra("id", doc.get_id());
            intent.putExtra("title", doc.getName());
            context.startActivity(intent);
        }
    }

    protected void linkClick(View v) {

        if (doc != null) {
            onItemClick(v);
        }
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
        if (selectedTag != null && doc != null) {
        }
    }

    public void setSelectedUserId(String userId) {
    }

    public void setNewsItemListener(ItemListener newsItemListener) {
        this.newsItemListener = newsItemListener;
    }

    /**
     * The item must not be null, since its fields are read right away. A price of 0 or less hides
     * the price label, while 120 shows ¥120.
     */
    public void setDoc(ShopItem doc) {
        this.doc = doc;

        int price = this.doc.getPrice();
        if (price > 0) {
            price_text.setText("¥" + String.valueOf(price));
            price_text.setVisibility(View.VISIBLE);
        } else {
            price_text.setVisibility(View.GONE);
        }

        int starInt = this.doc.getStar();
        // Integer division drops the remainder, e.g. a star value of 45 shows 4星 and 9 shows 0星.
        int starFloat = starInt / 10;
        star_text.setText(String.valueOf(starFloat) + "星");

        // Joins the non-empty category levels, each preceded by a space, e.g. category A and
        // category2 C give " A C"; the label is hidden when all three are empty.
        String catetext = "";
        String cat0 = this.doc.getCategory();
        if(!StringUtils.isEmpty(cat0)){
            catetext += " " + cat0;
        }

        String cat1 = this.doc.getCategory1();
        if(!StringUtils.isEmpty(cat1)){
            catetext += " " + cat1;
        }

        String cat2 = this.doc.getCategory2();
        if(!StringUtils.isEmpty(cat2)){
            catetext += " " + cat2;
        }

        if (!StringUtils.isEmpty(catetext)) {
            category_text.setText(catetext);
            category_text.setVisibility(View.VISIBLE);
        }else {
            category_text.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first image is used. The image view stays hidden for a null or empty list, shows
     * the image when its URL starts with http (which also matches https), and otherwise shows the
     * placeholder. Title and text appear only when longer than one character, so a one-character
     * value is hidden just like null.
     */
    public void setLink(String title, String text, ArrayList<String> imgs, String userPhoto, String userName, String date) {

        String imgUrl = "";
        if (imgs != null && imgs.size() > 0) {
            imgUrl = imgs.get(0);
        }

        bigImageView.setVisibility(View.GONE);
        if (imgs != null && imgs.size() >= 1) {
            if (!"".equals(imgUrl) && imgUrl.indexOf("http") == 0) {
                bigImageView.setVisibility(View.VISIBLE);
                GlideUtil.displayImage(imgUrl, bigImageView);
            } else {
                bigImageView.setVisibility(View.VISIBLE);
                bigImageView.setImageResource(R.drawable.pictures_no);
            }
        }


        if (title != null && title.length() > 1) {
            topicTitleView.setText(title);
            topicTitleView.setVisibility(View.VISIBLE);
        } else {
            topicTitleView.setVisibility(View.GONE);
        }

        if (text != null && text.length() > 1) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks a holder of this row can register through setNewsItemListener for taps on the
     * item, on one of its tags, or on delete.
     */
    public interface ItemListener {
        public void OnNewsClick(ShopItem doc);

        public void OnNewsTagClick(ShopItem doc, String tag);

        public void OnDeleteClick(ShopItem doc);
    }

}
