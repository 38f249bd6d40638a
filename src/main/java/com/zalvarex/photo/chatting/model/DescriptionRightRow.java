/*
 * Binds sent text messages in the same way as the received row, but with the outgoing layout.
 * After the text is set, getMsgStateResId updates the send-status icon using the chat adapter's
 * click listener. The context is assumed to be a ChattingActivity. getChatViewType reports the
 * transmit description type, so outgoing and incoming text rows never share recycled views.
 */
package com.zalvarex.photo.chatting.model;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.chat.ui.ChattingItemContainer;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.holder.BaseHolder;
import com.zalvarex.photo.chatting.holder.DescriptionViewHolder;
import com.zalvarex.photo.face.ExpressionUtil;

public class DescriptionRightRow extends BaseChattingRow {

    public DescriptionRightRow(int type) {
        super(type);
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu menu, View view, ECMessage detail) {
        return false;
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View convertView) {
        // reuse the view only when it already carries a matching holder
        if (convertView == null || !(convertView.getTag() instanceof DescriptionViewHolder)) {
            // Outgoing layout; initBaseHolder receives false here, where the received row passes
            // true.
            ChattingItemContainer itemContainer = new ChattingItemContainer(inflater, R.layout.chatting_item_to);

            DescriptionViewHolder viewHolder = new DescriptionViewHolder(this.mRowType);
            itemContainer.setTag(viewHolder.initBaseHolder(itemContainer, false));

            convertView = itemContainer;
        }
        return convertView;
    }

    @Override
    public void buildChattingData(Context context, BaseHolder baseHolder, ECMessage msg, int pos) {
        DescriptionViewHolder holder = (DescriptionViewHolder) baseHolder;
        if (msg == null)
            return;

        String content = msg.getText();

        SpannableStringBuilder spannableString = ExpressionUtil.parse(context, content, 48, 48);
        holder.getDescTextView().setText(spannableString, TextView.BufferType.SPANNABLE);
        holder.getDescTextView().setMovementMethod(CustomLinkMovementMethod.getInstance());
        // The tag carries the message and position for the shared long-click listener.
        ViewHolderTag tag = ViewHolderTag.createTag(msg, 7, pos);
        holder.getDescTextView().setTag(tag);
        // Both listeners come from the adapter of the ChattingActivity the context is cast to; the
        // click listener ends up on the status icon through getMsgStateResId.
        View.OnClickListener clickListener = ((ChattingActivity) context).getChattingAdapter().getOnClickListener();
        View.OnLongClickListener onLongClickListener = ((ChattingActivity) context).getChattingAdapter().getOnLongClickListener();
        holder.getDescTextView().setOnLongClickListener(onLongClickListener);

        // Status icon handling comes last; for a message whose direction is not SEND it changes
        // nothing.
        getMsgStateResId(pos, holder, msg, clickListener, onLongClickListener);

    }

    @Override
    public int getChatViewType() {
        // Ordinal of the transmit type, distinct from the received row's, so the adapter keeps the
        // two layouts apart.
        return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.ordinal();
    }
}
