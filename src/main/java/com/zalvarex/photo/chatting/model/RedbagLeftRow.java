/*
 * Builds and binds a chat list row from the chatting_item_from_redbag layout, tagged with a
 * RedbagViewHolder. Binding gives the ECMessage to the holder, shows the text view only for
 * non-empty message text, and then passes the adapter's shared click and long-click listeners to
 * the inherited getMsgStateResId. The row reports IMAGE_ROW_RECEIVED as its view type and leaves
 * the context menu untouched.
 */
package com.zalvarex.photo.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.chat.ui.ChattingItemContainer;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.holder.BaseHolder;
import com.zalvarex.photo.chatting.holder.RedbagViewHolder;

/**
 * 聊天图面显示类
 */
public class RedbagLeftRow extends BaseChattingRow{

    public RedbagLeftRow(int rowtype){
        super(rowtype);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View convertView) {
        View view = convertView;
        // The convert view is reused only if it already carries a RedbagViewHolder. VideoLeftRow
        // reports the same view type, so a view holding another holder type is replaced.
        if(view == null || !(view.getTag() instanceof RedbagViewHolder)){
            view = new ChattingItemContainer(inflater, R.layout.chatting_item_from_redbag);
            view.setTag(new RedbagViewHolder(mRowType).initBaseHolder(view, true));
        }
        return view;
    }


    @Override
    public void buildChattingData(Context context, BaseHolder viewHolder, ECMessage detail,
                                  int position) {
        // The casts require the holder made by buildChatView and a ChattingActivity as context;
        // anything else throws ClassCastException.
        RedbagViewHolder holder = (RedbagViewHolder)viewHolder;
        holder.setEcMessage((ChattingActivity)context,detail);
        displayChattingImage(detail, holder);
        View.OnClickListener onClickListener = ((ChattingActivity)context).getChattingAdapter().getOnClickListener();
        View.OnLongClickListener onLongClickListener = ((ChattingActivity)context).getChattingAdapter().getOnLongClickListener();
        getMsgStateResId(position, holder, detail, onClickListener, onLongClickListener);
    }

    private void displayChattingImage(ECMessage msg, RedbagViewHolder holder){
        String text = msg.getText();
        // Null or empty text hides the text view, so a recycled row does not keep an earlier
        // message's text.
        if (text != null && !text.isEmpty()){
            holder.textView.setText(text);
            holder.textView.setVisibility(View.VISIBLE);
        }else{
            holder.textView.setVisibility(View.GONE);
        }


    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.IMAGE_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage message) {
        return false;
    }
}
