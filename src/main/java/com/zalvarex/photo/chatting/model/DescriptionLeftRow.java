/*
 * Binds received text messages. buildChatView inflates the incoming-message layout with a
 * DescriptionViewHolder. buildChattingData turns the message text into a spannable, tags the text
 * view with the message and position, and attaches the chat adapter's long-click listener. The
 * context is assumed to be a ChattingActivity. getChatViewType reports the received description
 * type, so the adapter reuses only matching views.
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

public class DescriptionLeftRow extends BaseChattingRow {

    public DescriptionLeftRow(int type) {
        super(type);
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu menu, View v, ECMessage detail) {
        return false;
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View convertView) {
        // reuse the view only when it already carries a matching holder
        if (convertView == null || !(convertView.getTag() instanceof DescriptionViewHolder)) {
            // initBaseHolder is called with true for this incoming layout, and its result is
            // stored as the tag that the reuse check above looks for.
            ChattingItemContainer itemContainer = new ChattingItemContainer(inflater, R.layout.chatting_item_from);
            DescriptionViewHolder viewHolder = new DescriptionViewHolder(this.mRowType);
            itemContainer.setTag(viewHolder.initBaseHolder(itemContainer, true));
            convertView = itemContainer;
        }
        return convertView;
    }

    @Override
    public void buildChattingData(Context context, BaseHolder baseHolder, ECMessage detail, int position) {
        DescriptionViewHolder holder = (DescriptionViewHolder) baseHolder;
        if (detail == null)
            return;

        String content = detail.getText();
        // The tag lets the shared long-click listener find which message and position was pressed.
        ViewHolderTag tag = ViewHolderTag.createTag(detail, 7, position);
        holder.getDescTextView().setTag(tag);

        // Casting the context throws ClassCastException if this row is bound with any context
        // other than a ChattingActivity.
        View.OnLongClickListener onLongClickListener = ((ChattingActivity) context).getChattingAdapter().getOnLongClickListener();
        // ExpressionUtil.parse builds the spannable, with 48 passed for both size arguments.
        SpannableStringBuilder spannableString = ExpressionUtil.parse(context, content, 48, 48);

        holder.getDescTextView().setText(spannableString, TextView.BufferType.SPANNABLE);
        holder.getDescTextView().setMovementMethod(CustomLinkMovementMethod.getInstance());
        holder.getDescTextView().setOnLongClickListener(onLongClickListener);
    }


    @Override
    public int getChatViewType() {
        // Uses the enum ordinal, so reordering ChattingRowType changes the number the adapter
        // sees.
        return ChattingRowType.DESCRIPTION_ROW_RECEIVED.ordinal();
    }
}
