/*
 * Renders one visit-record entry as a list row: it inflates item_circle_post into itself, caches
 * its header, text, link card and nine image cells, and wires all click listeners once at
 * construction. A caller binds a record with setDoc, then fills the row through one of the content
 * setters, each of which toggles which sections show and loads images through GlideUtil. Tap
 * handlers read the bound doc to choose what to open. Image taps start ImageViewActivity at an
 * index, link-card taps branch on the record's share type, and comment taps go to the action
 * listener. Because imageClick and userIdClick read doc directly, setDoc must run before those
 * views can be tapped.
 */
package com.zalvarex.photo.my.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ShareConfig;
import com.zalvarex.photo.discover.book.BookDetailActivity;
import com.zalvarex.photo.discover.movie.MovieDetailActivity;
import com.zalvarex.photo.img.pager.ViewImageInfo;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Row view whose state lives in its cached child views and in doc, which setDoc replaces. Each
 * content setter sets the visibility of the sections it touches, so a row reused for a different
 * record switches layout without being rebuilt.
 */
public class VisitRecordItemView extends LinearLayout {

    protected TextView shareTypeText;
    protected TextView dateTextView;
    protected TextView userIdTextView;

    protected ImageView photoView;
    protected ImageView bigImage;
    /**
     * itemTitle belongs to the article section and shows the abstract text for book, movie and
     * link rows. itemImgsTitle belongs to the image-grid section filled by setImages.
     */
    protected TextView itemTitle, itemImgsTitle;
    protected TextView itemConten;
    protected TextView itemImgsText;
    protected RelativeLayout articleLayout;
    protected LinearLayout imageLayout;
    /**
     * Image cells 0 to 8. Visibility is toggled on each matching *_layout container, while the
     * picture is loaded into the inner ImageView.
     */
    protected ImageView item_image0;
    protected ImageView item_image1;
    protected ImageView item_image2;
    protected View item_image2_layout;
    protected ImageView item_image3;
    protected ImageView item_image4;
    protected View item_image4_layout;
    protected ImageView item_image5;
    protected View item_image5_layout;
    protected ImageView item_image6;
    protected View item_image6_layout;
    protected ImageView item_image7;
    protected View item_image7_layout;
    protected ImageView item_image8;
    protected View item_image8_layout;
    protected View item_image3_layout, item_image1_layout, item_image0_layout;
    /**
     * shareLink1 is shown by setSingleImage and shareLink2 by setImages. The text each one
     * displays is the URL that a tap on it opens.
     */
    protected TextView shareLink1,shareLink2;

    /**
     * The link card shared by book, movie, link and position rows. A tap on it goes to linkClick,
     * which picks the target from doc's type.
     */
    View link_layout;
    protected ImageView linkImgView;
    protected TextView linkTitleView;
    /**
     * Filled only through initGrid, which attaches an ImageGridAdapter over a list of image paths.
     */
    private GridView mGirdView;

    protected Button btnDelete;
    protected Button commentBtn;//留言;
    /**
     * Receives comment and like taps with the bound doc. While it is null, those taps do nothing.
     */
    VisitRecordItemActionListener actionListener = null;
    /**
     * Set to 0 by the one-argument constructor, otherwise to the caller's value.
     */
    private int type;
    /**
     * Compared against the bound record's user id when the avatar or user id is tapped. It starts
     * empty and is changed through setViewUserId.
     */
    private String viewUserId = "";

    /**
     * One shared listener for the big image and the nine grid cells. Each cell maps to the index
     * of its slot, except that with exactly four images slots 3 and 4 map to 2 and 3, matching the
     * 2x2 layout, and the big image maps to index 0.
     */
    View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == bigImage) {
                imageClick(0);
            } else if (v == item_image0) {
                imageClick(0);
            } else if (v == item_image1) {
                imageClick(1);
            } else if (v == item_image2) {
                imageClick(2);
            } else if (v == item_image3) {
                // Worked case: with four images, initGridImgs1 puts images.get(2) into
                // item_image3, so a tap opens index 2. With five images, item_image3 holds
                // images.get(3), so a tap opens index 3. This reads doc, so it needs setDoc first.
                imageClick((doc.getImgs() != null && doc.getImgs().size() == 4) ? 2 : 3);
            } else if (v == item_image4) {
                imageClick((doc.getImgs() != null && doc.getImgs().size() == 4) ? 3 : 4);
            } else if (v == item_image5) {
                imageClick(5);
            } else if (v == item_image6) {
                imageClick(6);
            } else if (v == item_image7) {
                imageClick(7);
            } else if (v == item_image8) {
                imageClick(8);
            }
        }
    };

    /**
     * Builds the row with type 0. The layout is inflated and the listeners are wired before the
     * constructor returns.
     */
    public VisitRecordItemView(Context context) {
        super(context);
        this.type = 0;
        initViewItem(context);
    }

    public VisitRecordItemView(Context context, int type) {
        super(context);

        this.type = type;
        initViewItem(context);
    }

    /**
     * Inflation must come first. attachToRoot is true, so the layout's views become children of
     * this row, and only then can the findViewById calls below resolve them. If an id is missing
     * from the layout, the matching field stays null and the listener setup further down would
     * throw.
     */
    private void initViewItem(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_circle_post, this, true);

        btnDelete = (Button) findViewById(R.id.btn_user_delete);
        commentBtn = (Button) findViewById(R.id.btn_user_act);

        bigImage = (ImageView) findViewById(R.id.big_img);
        shareLink1 = (TextView)findViewById(R.id.item_share_link1);
        shareLink2 = (TextView)findViewById(R.id.item_share_link2);
        itemTitle = (TextView) findViewById(R.id.item_title);
        itemImgsTitle = (TextView) findViewById(R.id.item_title_imgs);
        itemConten = (TextView) findViewById(R.id.item_content);
        articleLayout = (RelativeLayout) findViewById(R.id.article_top_layout);
        imageLayout = (LinearLayout) findViewById(R.id.layout_image);
        link_layout = findViewById(R.id.link_layout);

        item_image0 = (ImageView) findViewById(R.id.item_image_0);
        item_image1 = (ImageView) findViewById(R.id.item_image_1);
        item_image2 = (ImageView) findViewById(R.id.item_image_2);
        item_image3 = (ImageView) findViewById(R.id.item_image_3);
        item_image4 = (ImageView) findViewById(R.id.item_image_4);
        item_image5 = (ImageView) findViewById(R.id.item_image_5);
        item_image6 = (ImageView) findViewById(R.id.item_image_6);
        item_image7 = (ImageView) findViewById(R.id.item_image_7);
        item_image8 = (ImageView) findViewById(R.id.item_image_8);

        item_image0_layout = findViewById(R.id.item_image_0_container);
        item_image1_layout = findViewById(R.id.item_image_1_container);
        item_image2_layout = findViewById(R.id.item_image_2_container);
        item_image3_layout = findViewById(R.id.item_image_3_container);
        item_image4_layout = findViewById(R.id.item_image_4_container);
        item_image5_layout = findViewById(R.id.item_image_5_container);
        item_image6_layout = findViewById(R.id.item_image_6_container);
        item_image7_layout = findViewById(R.id.item_image_7_container);
        item_image8_layout = findViewById(R.id.item_image_8_container);

        linkImgView = (ImageView) findViewById(R.id.link_img);

        userIdTextView = (TextView) findViewById(R.id.userId);
        dateTextView = (TextView) findViewById(R.id.date_text);
        shareTypeText = (TextView) findViewById(R.id.shareType);
        linkTitleView = (TextView) findViewById(R.id.link_title);

        photoView = (ImageView) findViewById(R.id.photo);

        itemImgsText = (TextView) findViewById(R.id.item_abstract);

        mGirdView = (GridView) findViewById(R.id.id_gridView);

        // The link card, the avatar and the user id text each get a listener that forwards to a
        // handler method. Subclasses can then change behaviour by overriding linkClick or the
        // share-link methods.
        link_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                linkClick(v);
            }
        });
        photoView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                userIdClick(v);
            }
        });
        userIdTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                userIdClick(v);
            }
        });
        userIdTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                userIdClick(v);
            }
        });

        // Both share-link views open the built-in browser with their own displayed text as the
        // URL, rather than a value taken from doc.
        shareLink1.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                item_share_link1(arg0);

            }
        });
        shareLink2.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View arg0) {
                item_share_link2(arg0);

            }
        });
        
        // The comment button forwards to onCommentClick, which hands the bound doc to
        // actionListener.
        commentBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onCommentClick();
            }
        });

        if (type == 2) {
        }

        // The big image and all nine cells share imageClickListener. It works out the image index
        // by comparing the tapped view's identity against the fields.
        bigImage.setOnClickListener(imageClickListener);

        item_image0.setOnClickListener(imageClickListener);
        item_image1.setOnClickListener(imageClickListener);
        item_image2.setOnClickListener(imageClickListener);
        item_image3.setOnClickListener(imageClickListener);
        item_image4.setOnClickListener(imageClickListener);
        item_image5.setOnClickListener(imageClickListener);
        item_image6.setOnClickListener(imageClickListener);
        item_image7.setOnClickListener(imageClickListener);
        item_image8.setOnClickListener(imageClickListener);
    }

    /**
     * Does nothing when the image list is null or pos is out of range. For example, pos 5 with
     * three images starts no activity. Otherwise it passes the whole URL list and the start index
     * in a bundle, so the viewer can page through every image from the tapped one.
     */
    void imageClick(int pos) {
        Context context = getContext();
        ArrayList<String> imgs = doc.getImgs();

        if ((imgs != null) && (pos >= 0) && (pos < imgs.size())) {
            ArrayList<ViewImageInfo> urls = new ArrayList<ViewImageInfo>();
            for (int i = 0; i < imgs.size(); i++) {
                String url = imgs.get(i);
                ViewImageInfo info = new ViewImageInfo(i, "", url);
                urls.add(info);
            }

            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imgs", imgs);
            bundle.putInt("index", pos);

            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    private void userIdClick(View v) {
        String userId = doc.getUserId();
        doc.getUserName();
        if (userId.equals(viewUserId)) {
        }
    }

    /**
     * Dispatches on doc.getType() against the ShareConfig share constants. A null doc, or a type
     * that matches none of them, leaves the tap with no effect.
     */
    protected void linkClick(View v) {
        if (doc != null) {
            if (doc.getType() == ShareConfig.ShareBook) {
                bookClick();
            } else if (doc.getType() == ShareConfig.ShareMovie) {
                movieClick();
            } else if (doc.getType() == ShareConfig.ShareWebPage) {
                webLinkClick();
            } else if (doc.getType() == ShareConfig.ShareArticle) {
                articleClick();
            } else if (doc.getType() == ShareConfig.SharePos) {
                posClick();
            }
        }
    }

    /**
     * Opens the rich-text viewer for the record's target id, with the record title passed along as
     * the screen title.
     */
    private void articleClick() {
        String articleid = doc.getTargetId();
        Intent intent = new Intent(
                getContext(),
                RichTextViewActivity.class);

        String title = doc.getTitle();
        intent.putExtra("title", title);
        intent.putExtra("id", articleid);
        getContext().startActivity(intent);

    }

    private void posClick() {
    }

    /**
     * Opens the built-in browser on the record's own URL, as opposed to the share-link text used
     * by item_share_link1 and item_share_link2.
     */
    private void webLinkClick() {
        Intent intent = new Intent(getContext(), BrowserMainActivity.class);
        String url = doc.getUrl();
        intent.putExtra("url", url);
        getContext().startActivity(intent);

    }

    /**
     * Does nothing when the target id is null or empty, so a book share with no id opens no detail
     * screen.
     */
    private void bookClick() {
        String bookid = doc.getTargetId();
        if ((bookid != null) && !(bookid.equals(""))) {
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            intent.putExtra("id", bookid);
            intent.putExtra("title", doc.getTitle());
            getContext().startActivity(intent);
        }
    }

    /**
     * Same rule as bookClick: a null or empty target id opens nothing. Otherwise the id and title
     * go to the movie detail screen.
     */
    private void movieClick() {
        String movieId = doc.getTargetId();
        if ((movieId != null) && !(movieId.equals(""))) {
            Intent intent = new Intent(getContext(), MovieDetailActivity.class);
            intent.putExtra("id", movieId);
            intent.putExtra("title", doc.getTitle());
            getContext().startActivity(intent);
        }
    }

    /**
     * Installs the caller's delete handler. Whether the button can be seen at all is decided
     * separately by setDoc.
     */
    public void setOnDeleteClick(OnClickListener act) {
        if (btnDelete != null) {
            btnDelete.setOnClickListener(act);
        }
    }

    /**
     * Passes the currently bound doc, so the listener gets whichever record setDoc stored last.
     */
    protected void onCommentClick() {
        if (actionListener != null) {
            actionListener.onCommentClick(doc);
        }
    }

    public void setActionListener(VisitRecordItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 点赞按钮方法
     */
    protected void onLoveClick() {
        if (actionListener != null) {
            actionListener.onShareLoveClick(doc);
        }
    }

    /**
     * The URL comes from the view's text as setSingleImage wrote it. A GONE link cannot be tapped,
     * so an empty share URL never reaches here from a tap.
     */
    protected void item_share_link1(View v) {
        Intent intent = new Intent(getContext(), BrowserMainActivity.class);
        String url = shareLink1.getText().toString();

        intent.putExtra("url", url);
        getContext().startActivity(intent);
    }
    
    /**
     * Same as item_share_link1, but reads the link shown by setImages.
     */
    protected void item_share_link2(View v) {
        Intent intent = new Intent(getContext(), BrowserMainActivity.class);
        String url = shareLink2.getText().toString();

        intent.putExtra("url", url);
        getContext().startActivity(intent);
    }

    /**
     * Shows the article section with at most one big picture and hides the grid and the link card.
     * title and abstracr are tested with title.equals(""), so they must be non-null. shareUrl and
     * imgs are tested with "".equals(...), so a null value there counts as non-empty and the view
     * is shown.
     */
    public void setSingleImage(String photoUrl, String userId, String date,
                                String title, String abstracr, String imgs,
                                int type, String shareUrl) {
        articleLayout.setVisibility(View.VISIBLE);
        imageLayout.setVisibility(View.GONE);
        link_layout.setVisibility(View.GONE);
        shareTypeText.setText(ShareConfig.getTextSimple(type));
        userIdTextView.setText(userId);
        dateTextView.setText(date);
        GlideUtil.displayImage(photoUrl, photoView);

        if (!("".equals(shareUrl))) {
            shareLink1.setText(shareUrl);
            shareLink1.setVisibility(VISIBLE);
        }else{
            shareLink1.setVisibility(GONE);
        }
        
        if (!(title.equals(""))) {
            itemTitle.setText(title);
            itemTitle.setVisibility(View.VISIBLE);
        } else {
            itemTitle.setVisibility(View.GONE);
        }

        if (!(abstracr.equals(""))) {
            itemConten.setText(abstracr);
            itemConten.setVisibility(View.VISIBLE);
        } else {
            itemConten.setVisibility(View.GONE);
        }

        ArrayList<String> imgUrls = new ArrayList<>();
        imgUrls.add(imgs);

        // The big image is hidden first and shown again only for a non-empty URL. This way a
        // reused row never keeps the previous record's picture visible.
        bigImage.setVisibility(View.GONE);

        if (!("".equals(imgs))) {

            bigImage.setVisibility(View.VISIBLE);
            GlideUtil.displayImage(imgs, bigImage);
        }
    }

    /**
     * Builds a fresh adapter each call and clears its selections before attaching it, so the grid
     * starts with nothing selected.
     */
    private void initGrid(List<String> list) {
        list.size();
        ImageGridAdapter adapter = new ImageGridAdapter(
                getContext(), list, R.layout.grid_img_item,
                "/");
        adapter.clearSelections();
        mGirdView.setAdapter(adapter);
    }

    /**
     * Shows the image-grid section and hides the article and link sections. images must be
     * non-null because its size picks the layout: exactly four images use the two-by-two
     * arrangement, and any other count fills cells in order.
     */
    public void setImages(String photoUrl, String userId, String date,
                           String title, String abstracr, ArrayList<String> images,
                           int type, String shareUrl) {
        imageLayout.setVisibility(View.VISIBLE);
        articleLayout.setVisibility(View.GONE);
        link_layout.setVisibility(View.GONE);
        shareTypeText.setText(ShareConfig.getTextSimple(type));
        userIdTextView.setText(userId);
        dateTextView.setText(date);

        GlideUtil.displayImage(photoUrl, photoView);

        if (!("".equals(shareUrl))) {
            shareLink2.setText(shareUrl);
            shareLink2.setVisibility(VISIBLE);
        }else{
            shareLink2.setVisibility(GONE);
        }
        
        if (!(title.equals(""))) {
            itemImgsTitle.setText(title);
            itemImgsTitle.setVisibility(View.VISIBLE);
        } else {
            itemImgsTitle.setVisibility(View.GONE);
        }

        if (!(abstracr.equals(""))) {
            itemImgsText.setText(abstracr);
            itemImgsText.setVisibility(View.VISIBLE);
        } else {
            itemImgsText.setVisibility(View.GONE);
        }

        if (images.size() == 4) {
            initGridImgs1(images);
        } else {
            initGridImgs2(images);
        }
    }

    /**
     * The four images go into cells 0, 1, 3 and 4, and cell 2 is hidden. In the three-per-row grid
     * this gives two rows of two. This matches the remapping in imageClickListener, where cells 3
     * and 4 open indexes 2 and 3.
     */
    private void initGridImgs1(ArrayList<String> images) {
        //grid变成1*2*2
        item_image0_layout.setVisibility(View.VISIBLE);
        item_image1_layout.setVisibility(View.VISIBLE);
        item_image2_layout.setVisibility(View.GONE);
        item_image3_layout.setVisibility(View.VISIBLE);
        item_image4_layout.setVisibility(View.VISIBLE);
        item_image5_layout.setVisibility(View.GONE);
        item_image6_layout.setVisibility(View.GONE);
        item_image7_layout.setVisibility(View.GONE);
        item_image8_layout.setVisibility(View.GONE);

        GlideUtil.displayImage(images.get(0), item_image0);
        GlideUtil.displayImage(images.get(1), item_image1);

        GlideUtil.displayImage(images.get(2), item_image3);
        GlideUtil.displayImage(images.get(3), item_image4);
    }

    /**
     * Cell i is shown and loaded only when num > i. For example, seven images show cells 0 to 6
     * and hide 7 and 8, and zero images hide all nine. Images past the ninth are not displayed.
     * Every cell's visibility is set on each call, so a reused row loses any extra cells left from
     * a longer list.
     */
    private void initGridImgs2(ArrayList<String> images) {
        int num = images.size();

        //grid变成3*3
        if (num >= 1) {
            GlideUtil.displayImage(images.get(0), item_image0);
            item_image0_layout.setVisibility(View.VISIBLE);
        } else {
            item_image0_layout.setVisibility(View.GONE);
        }

        if (num >= 2) {
            GlideUtil.displayImage(images.get(1), item_image1);
            item_image1_layout.setVisibility(View.VISIBLE);
        } else {
            item_image1_layout.setVisibility(View.GONE);
        }
        if (num >= 3) {
            GlideUtil.displayImage(images.get(2), item_image2);
            item_image2_layout.setVisibility(View.VISIBLE);
        } else {
            item_image2_layout.setVisibility(View.GONE);
        }

        if (num >= 4) {
            GlideUtil.displayImage(images.get(3), item_image3);

            item_image3_layout.setVisibility(View.VISIBLE);
        } else {
            item_image3_layout.setVisibility(View.GONE);
        }

        if (num >= 5) {
            GlideUtil.displayImage(images.get(4), item_image4);
            item_image4_layout.setVisibility(View.VISIBLE);
        } else {
            item_image4_layout.setVisibility(View.GONE);
        }

        if (num >= 6) {
            GlideUtil.displayImage(images.get(5), item_image5);
            item_image5_layout.setVisibility(View.VISIBLE);
        } else {
            item_image5_layout.setVisibility(View.GONE);
        }
        if (num >= 7) {
            GlideUtil.displayImage(images.get(6), item_image6);
            item_image6_layout.setVisibility(View.VISIBLE);
        } else {
            item_image6_layout.setVisibility(View.GONE);
        }
        if (num >= 8) {
            GlideUtil.displayImage(images.get(7), item_image7);
            item_image7_layout.setVisibility(View.VISIBLE);
        } else {
            item_image7_layout.setVisibility(View.GONE);
        }
        if (num >= 9) {
            GlideUtil.displayImage(images.get(8), item_image8);
            item_image8_layout.setVisibility(View.VISIBLE);
        } else {
            item_image8_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the record for later taps and shows the delete button only when the record's user id
     * equals the logged-in user id from PreferenceUtils. doc must be non-null, since its user id
     * is read right away.
     */
    public void setDoc(VisitRecordItem doc) {
        this.doc = doc;
        String selfUserId = PreferenceUtils.getUserId();
        String sourceUserId = doc.getUserId();

        if (!selfUserId.equals(sourceUserId)) {
            btnDelete.setVisibility(View.GONE);
        } else {
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The record bound by setDoc. It stays null until then and is read by every tap handler.
     */
    private VisitRecordItem doc = null;

    /**
     * Lays out a book card: the article top and link card are shown, and the grid, content text,
     * share links and big image are hidden. abstracr goes into itemTitle and title into the link
     * card. The link thumbnail is shown only for a non-empty imgs. abstracr must be non-null
     * because of abstracr.equals("").
     */
    public void setBook(String photoUrl, String userId, String date,
                         String title, String abstracr, String imgs,
                         int type, String shareUrl) {
        articleLayout.setVisibility(View.VISIBLE);
        link_layout.setVisibility(View.VISIBLE);
        itemImgsTitle.setVisibility(View.GONE);
        itemImgsText.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);

        itemConten.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        shareLink1.setVisibility(View.GONE);
        shareLink2.setVisibility(View.GONE);
        linkImgView.setVisibility(View.GONE);
        bigImage.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);

        shareTypeText.setText(ShareConfig.getTextSimple(type));
        userIdTextView.setText(userId);
        dateTextView.setText(date);

        GlideUtil.displayImage(photoUrl, photoView);

        if (!("".equals(imgs))) {
            GlideUtil.displayImage(imgs, linkImgView);
            linkImgView.setVisibility(VISIBLE);
        }else{
            linkImgView.setVisibility(GONE);
        }

        if (!(abstracr.equals(""))) {
            itemTitle.setText(abstracr);
            itemTitle.setVisibility(View.VISIBLE);
        } else {
            itemTitle.setVisibility(View.GONE);
        }

        linkTitleView.setText(title);
    }

    /**
     * Lays out a movie card using the same visibility steps and field mapping as setBook: the
     * cover from imgs goes to the link thumbnail, abstracr to itemTitle, and title to the link
     * card.
     */
    public void setMovie(String photoUrl, String userId, String date,
                          String title, String abstracr, String imgs,
                          int type, String shareUrl) {
        articleLayout.setVisibility(View.VISIBLE);
        link_layout.setVisibility(View.VISIBLE);
        itemImgsTitle.setVisibility(View.GONE);
        itemImgsText.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);

        itemConten.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        shareLink1.setVisibility(View.GONE);
        shareLink2.setVisibility(View.GONE);
        linkImgView.setVisibility(View.GONE);
        bigImage.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);

        shareTypeText.setText(ShareConfig.getTextSimple(type));
        userIdTextView.setText(userId);
        dateTextView.setText(date);

        GlideUtil.displayImage(photoUrl, photoView);

        if (!("".equals(imgs))) {
            GlideUtil.displayImage(imgs, linkImgView);
            linkImgView.setVisibility(VISIBLE);
        }else{
            linkImgView.setVisibility(GONE);
        }

        if (!(abstracr.equals(""))) {
            itemTitle.setText(abstracr);
            itemTitle.setVisibility(View.VISIBLE);
        } else {
            itemTitle.setVisibility(View.GONE);
        }

        linkTitleView.setText(title);
    }

    /**
     * Lays out a web-link card. Unlike setBook, the cover is taken from the first element of the
     * imgs list and drawn in bigImage, while the link thumbnail stays hidden. A null list, an
     * empty list or an empty first URL leaves bigImage hidden.
     */
    public void setLink(String photoUrl, String userId, String date,
                         String title, String abstracr, ArrayList<String> imgs,
                         int type, String shareUrl) {
        articleLayout.setVisibility(View.VISIBLE);
        link_layout.setVisibility(View.VISIBLE);
        itemImgsTitle.setVisibility(View.GONE);
        itemImgsText.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);

        itemConten.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        shareLink1.setVisibility(View.GONE);
        shareLink2.setVisibility(View.GONE);
        linkImgView.setVisibility(View.GONE);

        shareTypeText.setText(ShareConfig.getTextSimple(type));
        userIdTextView.setText(userId);
        dateTextView.setText(date);

        GlideUtil.displayImage(photoUrl, photoView);

        if (!(abstracr.equals(""))) {
            itemTitle.setText(abstracr);
            itemTitle.setVisibility(View.VISIBLE);
        } else {
            itemTitle.setVisibility(View.GONE);
        }

        // bigImage is hidden again right before the conditional show, so a reused row that had a
        // picture drops it when this record has no cover.
        imageLayout.setVisibility(View.GONE);
        bigImage.setVisibility(View.GONE);
        linkImgView.setVisibility(View.GONE);
        if ((imgs != null) && (imgs.size() >= 1)) {
            String imgUrl = imgs.get(0);

            if (!("".equals(imgUrl))) {
                GlideUtil.displayImage(imgUrl, bigImage);
                bigImage.setVisibility(VISIBLE);
            }
        }

        linkTitleView.setText(title);
    }

    /**
     * Lays out a position card: only the link card is shown, and the article and grid sections are
     * hidden. The link thumbnail appears only for a non-empty imgs, and title becomes the card's
     * text.
     */
    public void setPos(String photoUrl, String userId, String date,
                        String title, String abstracr, String imgs,
                        int type, String shareUrl) {
        articleLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        link_layout.setVisibility(View.VISIBLE);
        shareTypeText.setText(ShareConfig.getTextSimple(type));
        userIdTextView.setText(userId);
        dateTextView.setText(date);

        GlideUtil.displayImage(photoUrl, photoView);

        if (!("".equals(imgs))) {
            GlideUtil.displayImage(imgs, linkImgView);
            linkImgView.setVisibility(VISIBLE);
        }else{
            linkImgView.setVisibility(GONE);
        }

        linkTitleView.setText(title);
    }

    /**
     * Sets the user id that userIdClick compares with the bound record's user id.
     */
    public void setViewUserId(String viewUserId) {
        this.viewUserId = viewUserId;
    }

}
