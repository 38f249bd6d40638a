/*
 * Shows a downloadable file node as a row with a download button. A click queues the node's file
 * with SiteFileDownMgr and then opens SiteFileDownListActivity. setHtmlPageNode must be called
 * before any click, because onDownClick reads the node without a null check.
 */
package com.zalvarex.photo.richtext.viewer;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.site.down.SiteFileDownListActivity;
import com.zalvarex.photo.discover.site.down.SiteFileDownMgr;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichPageEditNodeActionListener;
import com.zalvarex.photo.utils.ToastUtil;

public class RichDownView extends RelativeLayout {

    private RichPageEditNodeActionListener actionListener;
    private RichTextNode     htmlPageNode;


    private Button    downBtn = null;

    public RichTextNode getHtmlPageNode() {
        return htmlPageNode;
    }

    private Context mContext = null;

    public RichDownView(Context context) {
        super(context);

        mContext = context;
        initView(context);
    }

    public RichDownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView(context);
    }

    /**
     * Inflates rich_text_down_item with attachToRoot true, so the button becomes a child of this
     * layout.
     */
    private void initView(Context context) {
        View rootview = LayoutInflater.from(context).inflate(R.layout.rich_text_down_item, this, true);

        downBtn   = (Button)rootview.findViewById( R.id.download_btn );

        downBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDownClick( v );
            }
        });
    }


    /**
     * The node's URL, text as the name, image and file type are passed to the manager. First a
     * toast lists the four values joined by colons, for example "link:name:type:img".
     */
    private void onDownClick(View v) {

        String downlink = htmlPageNode.getUrl();
        String name     = htmlPageNode.getText();
        String img      = htmlPageNode.getImg();
        String fileType = htmlPageNode.getFileType();

        ToastUtil.showMessage( downlink + ":" + name + ":" + fileType + ":" + img );

        SiteFileDownMgr.getInst().download(fileType, name, img, downlink);

        // 跳转到下载管理中心
        Context context = this.getContext();
        // The intent is started from the view's own context.
        Intent intent = new Intent(context, SiteFileDownListActivity.class );

        context.startActivity( intent );


    }

    /**
     * Only stores the node. No view content changes until the button is clicked.
     */
    public void setHtmlPageNode(RichTextNode htmlPageNode) {
        this.htmlPageNode = htmlPageNode;


    }

}
