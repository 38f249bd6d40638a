/*
 * Displays an image node as a picture, a title and a list of text lines. All three are filled in
 * setHtmlPageNode from the node's URL, text and text list.
 */
package com.zalvarex.photo.richtext.viewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.editor.RichPageEditNodeActionListener;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class RichImageParView extends RelativeLayout {

    private RichPageEditNodeActionListener actionListener;
    private RichTextNode     htmlPageNode;


    private ImageView imageView = null;
    private TextView titleView = null;
    private LinearLayout textView = null;

    public RichTextNode getHtmlPageNode() {
        return htmlPageNode;
    }

    private String referer = "";

    private Context mContext = null;

    public RichImageParView(Context context) {
        super(context);

        mContext = context;
        initView(context);
    }

    public RichImageParView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // Inflates rich_img_p_view with attachToRoot true, so the looked-up views become children
        // of this layout.
        View rootview = LayoutInflater.from(context).inflate(R.layout.rich_img_p_view, this, true);

        imageView   = (ImageView)rootview.findViewById( R.id.image_view );
        titleView   = (TextView) rootview.findViewById( R.id.title_view );

        textView    = (LinearLayout)rootview.findViewById( R.id.text_list);

    }


    /**
     * A null node is stored and leaves the views unchanged. A non-null node must have a non-null
     * URL, because startsWith is called on it.
     */
    public void setHtmlPageNode(RichTextNode htmlPageNode) {
        this.htmlPageNode = htmlPageNode;

        if( this.htmlPageNode != null ) {
            String url = htmlPageNode.getUrl();
            if(url.startsWith("/")) {
                url = "file://" + url;
            }

            GlideUtil.displayImage( url , imageView );
            titleView.setText(htmlPageNode.getText() );

            // A null or empty list adds nothing. Otherwise one new TextView per line is appended
            // to text_list after any children it already holds.
            ArrayList<String> textList = htmlPageNode.getTextList();
            if( textList != null && textList.size() > 0 ) {
                int sz = textList.size();

                for(int i = 0; i < sz; i++) {
                    String s = textList.get( i );
                    TextView tv = new TextView(mContext);
                    tv.setText( s );

                    textView.addView(tv);
                }
            }

        }

    }

}
