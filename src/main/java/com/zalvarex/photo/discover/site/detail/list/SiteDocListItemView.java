/*
 * Renders one document row in a site document list. setDoc binds the item and sets the owner-only
 * buttons, tag chips and distance; setLink fills the title, text, date and either one large image
 * or a grid of up to three thumbnails. Taps on the title, text or any image open the viewer, the
 * edit button opens the editor, and tags and the author name open a filtered list screen. Delete
 * goes through a confirmation dialog and a server call before the host listener hears of it.
 * Handlers read the shared doc field, so setDoc must run before the row is clicked or setLink is
 * called.
 */
package com.zalvarex.photo.discover.site.detail.list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.api.JSONCallRet;
import com.zalvarex.photo.api.JSONResult;
import com.zalvarex.photo.config.StatusCode;
import com.zalvarex.photo.discover.site.SiteApi;
import com.zalvarex.photo.discover.site.detail.SiteDocListActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.richtext.editor.RichTextEditActivity;
import com.zalvarex.photo.richtext.viewer.RichTextViewActivity;
import com.zalvarex.photo.utils.DialogUtil;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.TextUtil;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

public class SiteDocListItemView extends LinearLayout {
    /**
     * Set by the host through setSelectedUserId; setDoc compares it with the signed-in user and
     * setLink with the doc's author to decide whether to hide the author name.
     */
    private String selectedUserId = "";
    /**
     * One shared listener for the three thumbnails and the large image, so any picture tap opens
     * the viewer.
     */
    View.OnClickListener imageClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onItemClicked();
        }
    };
    protected ImageView bigImageView;
    protected ImageView userImageView;
    protected TextView titleView;
    protected TextView dateView;
    protected TextView userNameView;
    protected TextView topicTextView;
    protected TextView distView;
    protected TextView tag0View;
    protected TextView tag1View;
    protected TextView tag2View;
    View deleteBtn = null;
    View editBtn = null;
    LinearLayout gridV = null;
    ImageView imageView0 = null;
    ImageView imageView1 = null;
    ImageView imageView2 = null;
    Dialog deleteDlg = null;
    /**
     * Package-visible; sent as the first argument of the delete request.
     */
    String navId = "";
    /**
     * Tag the list is filtered by; it is removed from the doc's own tag list so it is not shown
     * again as a chip.
     */
    String selectedTag = "";
    /**
     * Host callback, may be null; each use checks it first.
     */
    SiteDocListItemListener docItemListener = null;
    /**
     * Item bound by setDoc; click handlers read it when they fire, so each acts on the item bound
     * most recently.
     */
    private SiteDocListItem doc = null;

    public SiteDocListItemView(Context context) {
        super(context);
        initViewItem(context);
    }

    public SiteDocListItemView(Context context, int len) {
        super(context);
        initViewItem(context);
    }

    /**
     * Inflates the row layout into this view and wires every click target once; since listeners
     * read doc only when fired, the same row can show a different item after another setDoc
     * without rewiring.
     */
    private void initViewItem(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.site_doc_list_item_view, this, true);
        findViewById(R.id.item_layout);

        topicTextView = (TextView) findViewById(R.id.topic_init_text);
        bigImageView = (ImageView) findViewById(R.id.topic_init_img);
        titleView = (TextView) findViewById(R.id.topic_init_title);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked();
            }
        });

        topicTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClicked();
            }
        });

        userImageView = (ImageView) findViewById(R.id.user_img);
        userNameView = (TextView) findViewById(R.id.user_name);
        dateView = (TextView) findViewById(R.id.date_text);

        gridV = (LinearLayout) findViewById(R.id.grid_img_layout);
        tag0View = (TextView) findViewById(R.id.tag0);
        tag1View = (TextView) findViewById(R.id.tag1);
        tag2View = (TextView) findViewById(R.id.tag2);
        distView = (TextView) findViewById(R.id.dist_text);

        tag0View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsClick(0);
            }
        });
        tag1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsClick(1);
            }
        });
        tag2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagsClick(2);
            }
        });
        imageView0 = (ImageView) findViewById(R.id.img_0);
        imageView1 = (ImageView) findViewById(R.id.img_1);
        imageView2 = (ImageView) findViewById(R.id.img_2);
        imageView0.setOnClickListener(imageClickListener);
        imageView1.setOnClickListener(imageClickListener);
        imageView2.setOnClickListener(imageClickListener);
        bigImageView.setOnClickListener(imageClickListener);

        deleteBtn = findViewById(R.id.btn_delete);
        deleteBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemDeleteClick();
            }
        });

        editBtn = findViewById(R.id.btn_edit);
        editBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemEditClick();
            }
        });
        // The dialog is built once per row and reused for every show.
        initDocDeleteDlg();


        userNameView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserNameClick();
            }
        });
    }

    private void onItemEditClick() {
        itemEditActivity();
    }

    private void checkBoxIsChecked(boolean isChecked) {
        if (doc != null) {
            doc.setSelected(isChecked);
        }
        if (docItemListener != null) {
            docItemListener.OnCheck(doc);
        }
    }

    /**
     * pos picks one of the first three tags; the bounds check ignores a click when the item has
     * fewer tags, e.g. pos 2 with two tags. The tag goes to the list screen as the "tag" extra.
     */
    private void tagsClick(int pos) {
        if (doc != null) {
            ArrayList<String> tags = doc.getTags();
            if (tags.size() > pos && pos >= 0) {
                String tag = tags.get(pos);
                Intent intent = new Intent(getContext(), SiteDocListActivity.class);
                intent.putExtra("tag", tag);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Opens the list screen filtered to this author, passing both the id and the name as extras.
     */
    private void onUserNameClick() {
        if (doc != null) {
            Intent intent = new Intent(getContext(), SiteDocListActivity.class);
            String userId = doc.getUserId();
            String userName = doc.getUserName();
            intent.putExtra("userId", userId);
            intent.putExtra("userName", userName);
            getContext().startActivity(intent);
        }
    }

    /**
     * Inflated without a parent and handed to the menu dialog helper; cancel only dismisses,
     * confirm dismisses and sends the delete.
     */
    private void initDocDeleteDlg() {
        View deleteContentView = LayoutInflater.from(getContext()).inflate(R.layout.share_delete_layout, null);
        deleteDlg = DialogUtil.getMenuDialog(getContext(), deleteContentView);
        View cancelV = deleteContentView.findViewById(R.id.cancel_click);
        cancelV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDlg.dismiss();
            }
        });
        View confirmV = deleteContentView.findViewById(R.id.confirm_click);
        confirmV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteDoc(v);
            }
        });
    }

    /**
     * Only shows the dialog; the delete itself waits for the confirm button.
     */
    protected void onItemDeleteClick() {
        if (deleteDlg != null) {
            deleteDlg.show();
        }
    }

    /**
     * Does nothing if no item is bound or the dialog was never built.
     */
    private void onDeleteDoc(View v) {
        if (doc != null && deleteDlg != null) {
            deleteDlg.dismiss();

            // Copied to a final local so the callback reports the item that was deleted even if
            // setDoc rebinds the row before the response arrives.
            final SiteDocListItem deletedDoc = doc;
            // The request uses navId and the item's own id, not its article id.
            SiteApi.getInstance().deleteNavDoc(navId, deletedDoc.getId(), new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    // The listener is told only when the server reports the delete done;
                    // otherwise its message is shown.
                    JSONCallRet ret = JSONResult.parseRet(result);
                    if (ret == null || ret.status != StatusCode.Api_OK) {
                        ToastUtil.showMessage(ret != null && !TextUtils.isEmpty(ret.message) ? ret.message : "删除失败");
                        return;
                    }
                    if (docItemListener != null) {
                        docItemListener.OnDeleteClick(deletedDoc);
                    }
                }
            });
        }
    }

    protected void onItemClicked() {
        itemViewActivity();
    }

    protected void itemEditActivity() {
        Context context = getContext();
        Intent intent = new Intent(context, RichTextEditActivity.class);
        doc.getUrl();
        // The article id, not the list item id used for delete, identifies the doc to the editor.
        intent.putExtra("id", doc.getArticleId());
        context.startActivity(intent);
    }

    private void itemViewActivity() {
        Context context = getContext();
        Intent intent = new Intent(context, RichTextViewActivity.class);
        doc.getUrl();
        intent.putExtra("id", doc.getArticleId());
        intent.putExtra("title", doc.getTitle());
        context.startActivity(intent);
    }

    protected void linkClick(View v) {

        if (doc != null) {
            onItemClicked();
        }
    }

    /**
     * Removes the tag from an already bound item's list at once; setDoc repeats the removal for
     * items bound later. List.remove drops only the first equal entry, and a later call with
     * another tag does not restore the earlier one.
     */
    public void setSelectedTag(String tag) {
        selectedTag = tag;
        if (selectedTag != null) {
            if (doc != null) {
                doc.getTags().remove(selectedTag);
            }

        }
    }

    public void setSelectedUserId(String userId) {
        selectedUserId = userId;
    }

    public void setItemListener(SiteDocListItemListener newsItemListener) {
        docItemListener = newsItemListener;
    }

    /**
     * The item and its user id must be non-null, as both are dereferenced. The item's tag list is
     * changed in place by removing selectedTag before the chips are laid out.
     */
    public void setDoc(SiteDocListItem article) {
        doc = article;

        // Delete and edit appear only on rows whose author is the signed-in user.
        if (doc.getUserId().equals(PreferenceUtils.getUserId())) {
            deleteBtn.setVisibility(VISIBLE);
            editBtn.setVisibility(VISIBLE);
        } else {
            deleteBtn.setVisibility(GONE);
            editBtn.setVisibility(GONE);
        }

        // When the filter user is the signed-in user, the author name is hidden.
        if (selectedUserId != null && selectedUserId.equals(PreferenceUtils.getUserId())) {
            userNameView.setVisibility(GONE);
        } else {
            userNameView.setVisibility(VISIBLE);
        }

        // All chips are hidden first so a reused row shows none of the previous item's tags.
        tag0View.setVisibility(GONE);
        tag1View.setVisibility(GONE);
        tag2View.setVisibility(GONE);


        if (selectedTag != null) {
            doc.getTags().remove(selectedTag);
        }

        ArrayList<String> tags = doc.getTags();
        int tagsize = tags.size();
        // Each chip shows tags.get(i) only when the list has more than i entries; e.g. tags [a, b]
        // show tag0=a and tag1=b and leave tag2 hidden. Tags past the third are not shown.
        if (tagsize >= 3) {
            String tag = tags.get(2);
            tag2View.setText(tag);
            tag2View.setVisibility(VISIBLE);
        }
        if (tagsize >= 2) {
            String tag = tags.get(1);
            tag1View.setText(tag);
            tag1View.setVisibility(VISIBLE);
        }
        if (tagsize >= 1) {
            String tag = tags.get(0);
            tag0View.setText(tag);
            tag0View.setVisibility(VISIBLE);
        }

        double dist = this.doc.getDist();
        // Zero or negative distance hides the label.
        if (dist > 0) {
            String distText = TextUtil.toDistText(dist);
            distView.setText(distText);
            distView.setVisibility(VISIBLE);
        } else {
            distView.setVisibility(GONE);
        }
    }

    /**
     * Display data come in as arguments rather than from doc, but doc must already be bound
     * because the author check below reads it.
     */
    public void setLink(String title, String text, ArrayList<String> imgs, String userPhoto, String userName, String date) {
        String imageUrl = "";
        if (imgs != null && imgs.size() > 0) {
            imageUrl = imgs.get(0);
        }
        // Every image view is reset to hidden before the branch for the image count shows the
        // right ones.
        bigImageView.setVisibility(GONE);
        gridV.setVisibility(GONE);
        imageView2.setVisibility(GONE);
        imageView1.setVisibility(GONE);
        imageView0.setVisibility(GONE);

        // A single image uses the large view, and only when its URL starts with http; any other
        // value leaves it hidden.
        if (imgs != null && imgs.size() == 1) {
            if (!"".equals(imageUrl) && imageUrl.indexOf("http") == 0) {
                bigImageView.setVisibility(VISIBLE);
                GlideUtil.displayImage(imageUrl, bigImageView);
            } else {
                bigImageView.setVisibility(GONE);
            }
        } else if (imgs != null && imgs.size() > 1) {
            bigImageView.setVisibility(GONE);
            gridV.setVisibility(VISIBLE);

            // Two or more images use the grid, filled from the third view down; e.g. two images
            // show img_1 and img_0 and leave img_2 hidden. Grid URLs are not checked for an http
            // prefix.
            if (imgs.size() >= 3) {
                GlideUtil.displayImage(imgs.get(2), imageView2);

                imageView2.setVisibility(VISIBLE);
            }
            if (imgs.size() >= 2) {
                GlideUtil.displayImage(imgs.get(1), imageView1);

                imageView1.setVisibility(VISIBLE);
            }

            GlideUtil.displayImage(imgs.get(0), imageView0);

            imageView0.setVisibility(VISIBLE);

            // Weight sum follows the visible thumbnail count, capped at three; e.g. five images
            // give 3.
            int imgsize = imgs.size();
            if (imgsize == 1) {
                gridV.setWeightSum(1);
            } else if (imgsize == 2) {
                gridV.setWeightSum(2);
            } else if (imgsize >= 3) {
                gridV.setWeightSum(3);
            }
        }

        // userPhoto must not be null here; an empty value or one without an http prefix hides the
        // avatar.
        if (!"".equals(userPhoto) && userPhoto.indexOf("http") == 0) {
            GlideUtil.displayImage(userPhoto, userImageView);
        } else {
            userImageView.setVisibility(GONE);
        }
        // A length above 1 is required, so a one-character title hides the view just as null or
        // empty does; the text, name and date checks below use the same rule.
        if (title != null && title.length() > 1) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView.setVisibility(GONE);
        }

        if (text != null && text.length() > 1) {
            topicTextView.setText(text);
            topicTextView.setVisibility(VISIBLE);
        } else {
            topicTextView.setVisibility(GONE);
        }
        if (userName != null && userName.length() > 1) {
            userNameView.setText(userName);
            userNameView.setVisibility(VISIBLE);
        } else {
            userNameView.setVisibility(GONE);
        }

        // The author's name is hidden when the list is filtered to that author.
        if (doc.getUserId().equals(selectedUserId)) {
            userNameView.setVisibility(GONE);
        }


        if (date != null && date.length() > 1) {
            dateView.setText(date);
            dateView.setVisibility(VISIBLE);
        } else {
            dateView.setVisibility(GONE);
        }

        // These two run last, so the avatar and the name end up hidden whatever the branches above
        // set.
        userImageView.setVisibility(View.GONE);
        userNameView.setVisibility(View.GONE);

    }

    /**
     * Row events forwarded to the host. OnDeleteClick fires after the server reports the delete
     * done.
     */
    public interface SiteDocListItemListener {
        public void OnItemTagClick(SiteDocListItem article, String tag);

        public void OnItemClick(SiteDocListItem article);

        public void OnDeleteClick(SiteDocListItem article);

        /**
         * Receives the item after its selected flag is set; it receives null when no item is
         * bound.
         */
        public void OnCheck(SiteDocListItem article);
    }
}
