/*
 * Shows one image block inside the rich-text editor and reports user actions on it to listeners. A
 * tap on the frame or the image reports OnSelected to the action listener, and a long press
 * reports OnLongClick. The close button notifies closeListener and then the action listener's
 * OnClose. setHtmlPageNode loads the node's image only when its type is "img", and select and
 * unselect switch the highlight colour, with select also hiding the soft keyboard.
 */
package com.zalvarex.photo.richtext.editor;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvarex.photo.R;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.utils.GlideUtil;

/**
 * 编辑.
 */
public class RichImageEditView extends RelativeLayout {

    private ImageView imageView = null;
    /**
     * Passed to GlideUtil as the referer when the image loads, so it must be set before
     * setHtmlPageNode to take effect.
     */
    private String originUrl;
    private Context mContext;

    private View closeBtn = null;
    private RichTextNode htmlPageNode;

    public RichTextNode getHtmlPageNode() {
        return htmlPageNode;
    }

    public RichImageEditView(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public RichImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the listeners set on layout
        // cover the whole block.
        View layout = LayoutInflater.from(context).inflate(R.layout.rich_image_view_edit, this, true);
        imageView = (ImageView) layout.findViewById(R.id.image_view);
        // The frame and the image get the same handlers, so a touch on either reports the same
        // events.
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.OnSelected(null, RichImageEditView.this);
                }

            }
        });

        layout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionListener != null) {
                    actionListener.OnLongClick(null, RichImageEditView.this);
                }
                // Returning true consumes the long press, so the click handler does not also run.
                return true;
            }
        });

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.OnSelected(null, RichImageEditView.this);
                }

            }
        });

        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionListener != null) {
                    actionListener.OnLongClick(null, RichImageEditView.this);
                }
                return true;
            }
        });

        closeBtn = layout.findViewById(R.id.close_button);
        closeBtn.setClickable(true);

        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked(v);
            }
        });

        // A long press on the close button selects the block first, then reports the long press.
        closeBtn.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionListener != null) {
                    actionListener.OnSelected(null, RichImageEditView.this);
                    actionListener.OnLongClick(null, RichImageEditView.this);
                }
                return true;
            }
        });

    }

    public void setHtmlPageNode(RichTextNode htmlPageNode) {
        this.htmlPageNode = htmlPageNode;
        // Nodes of other types are stored but not displayed, and a null node leaves any earlier
        // image in place.
        if (this.htmlPageNode != null && this.htmlPageNode.getType().equals("img")) {
            String url = htmlPageNode.getUrl();
            if (url.startsWith("/")) {
                url = "file://" + url;
            }
            GlideUtil.displayImageReferer(url, imageView, originUrl);
        }
    }

    private RichPageEditNodeActionListener actionListener;
    public void setActionListener(RichPageEditNodeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void unselect() {
        // Grey background marks the unselected state.
        setBackgroundColor(Color.rgb(221, 221, 221));
    }

    public void select() {

        if (imageView != null) {
            // Runs only when the image view exists. Focus moves to the image before the soft
            // keyboard is hidden for this window.
            imageView.requestFocus();
            setBackgroundColor(Color.rgb(102, 175, 233));
            InputMethodManager mgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }
    /**
     * 删除图片.
     */
    interface OnClosedHandler {
        void onCloseClick(String msg, RichImageEditView htmlNodeView);
    }

    OnClosedHandler closeListener = null;
    public void setCloseListener(OnClosedHandler closeListener) {
        this.closeListener = closeListener;
    }


    /**
     * closeListener is told first, then the action listener's OnClose. Both receive this view, so
     * the owner can tell which block to remove.
     */
    private void onCloseClicked(View v) {
        if (closeListener != null) {
            closeListener.onCloseClick("", this);
        }

        if (actionListener != null) {
            actionListener.OnClose(null, this);
            if (actionListener != null) {
            }
        }
    }


}
