/*
 * Renders one app-store entry as a row with an image, a title and a text, and opens the entry when
 * tapped. setDoc stores the AppItem and removes the selected tag from its tag list, and setLink
 * fills the three views. Taps on the app_layout area go to onDocItemClick, which starts
 * AppDetailActivity with the item's id and title, or BrowserMainActivity with its url when the id
 * is null or empty.
 */
package com.zalvarex.photo.discover.appstore.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.discover.appstore.AppDetailActivity;
import com.zalvarex.photo.discover.news.NewsListTagActivity;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class AppListItemView extends LinearLayout {

    protected ImageView bigImageView;

    protected TextView itemTitleView;
    protected TextView itemTextView;

    private String selectedUserId = "";

    private AppItem doc = null;

    View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onDocItemClick();
        }
    };

    /**
     * Tag removed from the current item's tag list in setDoc and in setSelectedTag.
     */
    String selectedTag = "";

    NewItemListener newsItemListener = null;

    public AppListItemView(Context context) {
        super(context);

        initViewItem(context);
    }

    public AppListItemView(Context context, int type) {
        super(context);

        initViewItem(context);
    }

    private void initViewItem(Context context) {
        LayoutInflater inflater =  LayoutInflater.from(context);

        // Inflates into this LinearLayout with attachToRoot true, so the findViewById calls below
        // search the inflated children.
        inflater.inflate(R.layout.app_list_item_view, this, true);

        View layoutView = findViewById(R.id.item_layout);
        View appView = findViewById(R.id.app_layout);

        // A tap anywhere in app_layout opens the entry.
        appView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDocItemClick();
            }
        });

        bigImageView = (ImageView) findViewById(R.id.app_img);
        itemTitleView = (TextView) findViewById(R.id.app_title);
        itemTextView = (TextView) findViewById(R.id.app_text);
    }

    /**
     * Opens NewsListTagActivity for the tag at position id. Out-of-range ids, including negative
     * ones, and a null doc do nothing.
     */
    private void tagsClick(int id) {
        if (doc != null) {
            ArrayList<String> tags = doc.getTags();

            if (tags.size() > id && id >= 0) {
                String tag = tags.get(id);
                Intent intent = new Intent(getContext(), NewsListTagActivity.class);
                intent.putExtra("tag", tag);

                getContext().startActivity(intent);
            }
        }
    }

    // Opens the app detail page when the item has an id, otherwise its url in the browser.
    protected void onDocItemClick() {

        if (doc != null) {

            String docId = doc.getId();

            // A null or empty id falls through to the browser branch, which uses the item's url.
            if (docId != null && !docId.equals("")) {
                Intent intent = new Intent(getContext(), AppDetailActivity.class);

                String title = doc.getTitle();
                intent.putExtra("title", title);

                intent.putExtra("id", docId);

                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), BrowserMainActivity.class);

                String url = doc.getUrl();

                intent.putExtra("url", url);

                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Same as a row tap when an item is set.
     */
    protected void linkClick(View view)
    {
        if (doc != null) {

            onDocItemClick();
        }
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;

        // Removes only the first entry equal to selectedTag from the list that getTags returns.
        if (selectedTag != null && doc != null)  {
            doc.getTags().remove(selectedTag);
        }
    }

    public void setSelectedUserId(String selectedUserId) {
        this.selectedUserId = selectedUserId;
    }

    public void setNewsItemListener(NewItemListener listener) {
        this.newsItemListener = listener;
    }

    /**
     * p must not be null, because getTags is called on it. A null selectedTag skips the tag
     * removal.
     */
    public void setDoc(AppItem p) {
        this.doc = p;

        if (selectedTag != null)
            doc.getTags().remove(selectedTag);
        ArrayList<String> tags = doc.getTags();

        int tagsCount = tags.size();
    }

    public void setLink(String title, String fullText, String imgUrl, String tip, String url,
                         String selectTag) {
        bigImageView.setVisibility(View.GONE);

        // imgUrl must not be null, since indexOf is called on it. The image shows only when the
        // url starts with "http", which also matches "https"; otherwise it stays hidden.
        if (!"".equals( imgUrl) && imgUrl.indexOf("http") == 0) {
            bigImageView.setVisibility(View.VISIBLE);
            GlideUtil.displayImage(imgUrl, bigImageView);
        }
        else {
            bigImageView.setVisibility(View.GONE);
        }

        // Titles of zero or one character hide the view: "A" is hidden and "AB" is shown. The text
        // below follows the same rule.
        if (title != null && title.length() > 1) {
            itemTitleView.setText(title);
            itemTitleView.setVisibility(View.VISIBLE);
        } else
            itemTitleView.setVisibility(View.GONE);

        if (fullText != null && fullText.length() > 1) {
            // The body text is passed through StringUtils.simplify before display.
            itemTextView.setText(StringUtils.simplify(fullText));
            itemTextView.setVisibility(View.VISIBLE);
        } else
            itemTextView.setVisibility(View.GONE);
    }

    /**
     * Callbacks for delete, item and tag taps on an entry; registered through setNewsItemListener.
     */
    public interface NewItemListener {

        public void OnDeleteClick(AppItem doc);
        public void OnNewsClick(AppItem doc);

        public void OnNewsTagClick(AppItem doc, String ta);
    }
}
