/*
 * Renders a video message row built from the chatting_item_to_video layout. buildChatView either
 * reuses a recycled view whose tag already holds a VideoViewHolder or inflates a new container and
 * tags it with a freshly initialised holder. buildChattingData then casts that tag-held holder
 * back, binds the message, shows the caption and a preview image, and passes the chatting
 * adapter's shared click and long-click listeners to getMsgStateResId. The Context passed to
 * buildChattingData is cast to ChattingActivity, so it must be that activity.
 */
package com.zalvarex.photo.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.chat.ui.ChattingItemContainer;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.holder.BaseHolder;
import com.zalvarex.photo.chatting.holder.VideoViewHolder;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class VideoRightRow extends BaseChattingRow {

    public VideoRightRow(int type) {
        super(type);
    }


    @Override
    public View buildChatView(LayoutInflater inflater, View convertView) {
        View convert = null;
        // A recycled view from another row type carries a different holder in its tag, and reusing
        // it would make the cast in buildChattingData throw ClassCastException.
        if (convertView == null || !(convertView.getTag() instanceof VideoViewHolder)) {
            convert = new ChattingItemContainer(inflater, R.layout.chatting_item_to_video);
            // Keeping the holder as the tag is what lets the instanceof check above recognise this
            // view when it comes back for reuse.
            convert.setTag(new VideoViewHolder(mRowType).initBaseHolder(convert, false));
        } else {
            convert = convertView;
        }

        return convert;
    }


    @Override
    public void buildChattingData(Context context, BaseHolder baseHolder, ECMessage detail, int position) {
        VideoViewHolder holder = (VideoViewHolder)baseHolder;
        // Throws ClassCastException if the context is not a ChattingActivity; the same cast is
        // repeated for the adapter lookups below.
        holder.setEcMessage((ChattingActivity) context, detail);

        displayChattingImage(context, detail, holder);
        View.OnClickListener onClickListener = ((ChattingActivity)context).getChattingAdapter().getOnClickListener();
        View.OnLongClickListener onLongClickListener = ((ChattingActivity) context).getChattingAdapter().getOnLongClickListener();

        getMsgStateResId(position, holder, detail, onClickListener, onLongClickListener);
    }

    /**
     * Returns before touching the caption when there is no image view or the message has no
     * images, so in those cases the caption keeps whatever state the recycled row had.
     */
    private void displayChattingImage(Context context, ECMessage msg, VideoViewHolder holder) {
        ImageView bigImage = holder.bigImage;
        if( bigImage == null )
            return;

        ArrayList<String> images = msg.getImages();
        if( images == null || images.size() == 0 )
            return;

        int count = images.size();
        String text = msg.getText();
        // Both branches set visibility explicitly because rows are recycled: a row that showed a
        // caption must be hidden again when the new message has null or empty text.
        if( text == null || text.isEmpty() ) {
            holder.textView.setVisibility(View.GONE);
        }else {
            holder.textView.setText(text);
            holder.textView.setVisibility(View.VISIBLE);
        }

        // only the first image is shown
        if( count >= 1) {
            String url = images.get(0);
            bigImage.setVisibility(View.VISIBLE);
            GlideUtil.displayImage(url, bigImage);
        }
    }

    @Override
    public int getChatViewType() {
        // The enum ordinal is the returned type id, so reordering ChattingRowType constants
        // changes this value.
        return ChattingRowType.IMAGE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu menu, View v, ECMessage msgObj) {

        return false;
    }

}
