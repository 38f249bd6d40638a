/*
 * Builds and binds a chat list row from the chatting_item_from_video layout, tagged with a
 * VideoViewHolder. buildChattingData gives the ECMessage to the holder, sets the text and the
 * bigImage thumbnail through displayChattingImage, and then passes the adapter's shared click and
 * long-click listeners to the inherited getMsgStateResId. Only the first image entry is loaded
 * through GlideUtil, whatever the size of the list. The row reports IMAGE_ROW_RECEIVED as its view
 * type and leaves the context menu untouched.
 */
package com.zalvarex.photo.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.chat.ui.ChattingItemContainer;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.holder.BaseHolder;
import com.zalvarex.photo.chatting.holder.ImageRowViewHolder;
import com.zalvarex.photo.chatting.holder.VideoViewHolder;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

/**
 * 聊天图面显示类
 */
public class VideoLeftRow extends BaseChattingRow{

    public VideoLeftRow(int rowtype){
        super(rowtype);

    }

    @Override
    public View buildChatView(LayoutInflater inflater, View convertView) {
        View view = convertView;
        // The convert view is reused only when it already carries a VideoViewHolder. RedbagLeftRow
        // reports the same view type, so a view holding another holder type is replaced by a fresh
        // container.
        if(view == null || !(view.getTag() instanceof VideoViewHolder)){
            view = new ChattingItemContainer(inflater, R.layout.chatting_item_from_video);
            // The holder is initialized with true, as in RedbagLeftRow, and kept as the view's tag
            // for the reuse check above.
            view.setTag(new VideoViewHolder(mRowType).initBaseHolder(view, true));
        }
        return view;
    }


    @Override
    public void buildChattingData(Context context, BaseHolder viewHolder, ECMessage detail,
                                  int position) {
        // The casts require the holder made by buildChatView and a ChattingActivity as context;
        // any other type throws ClassCastException.
        VideoViewHolder holder = (VideoViewHolder)viewHolder;
        holder.setEcMessage((ChattingActivity)context, detail);
        displayChattingImage(detail, holder);
        // Listeners come from the activity's chatting adapter, so this row shares its click and
        // long-click handlers with the other rows shown here.
        View.OnClickListener onClickListener = ((ChattingActivity)context).getChattingAdapter().getOnClickListener();
        View.OnLongClickListener onLongClickListener = ((ChattingActivity)context).getChattingAdapter().getOnLongClickListener();
        getMsgStateResId(position, holder, detail, onClickListener, onLongClickListener);
    }

    /**
     * Draws a thumbnail of the first entry whenever the list holds at least one. With a null or
     * empty list, bigImage keeps its current image and visibility.
     */
    private void displayChattingImage(ECMessage msg, VideoViewHolder holder){
        ImageView v = holder.bigImage;
        if (v != null){
            ArrayList<String> imgs = msg.getImages();
            // Returning here also skips the text view, so a message with text but no images keeps
            // whatever text an earlier binding left.
            if (imgs == null || imgs.size() == 0) return;
            int number = imgs.size();
            String text = msg.getText();
            if (text != null && !text.isEmpty()){
                holder.textView.setText(text);
                holder.textView.setVisibility(View.VISIBLE);
            }else{
                holder.textView.setVisibility(View.GONE);
            }
            // Unlike ImageRightRow, the image is not sized from the message's width and height and
            // the view gets no tag. With three images, for example, only the first one is drawn.
            if (number >= 1){
                v.setVisibility(View.VISIBLE);

                String img0 = imgs.get(0);

                v.setVisibility(View.VISIBLE);
                GlideUtil.displayImage(img0, v);
            }
        }

    }


    private void initGridImgsGrid2(ImageRowViewHolder holder, ArrayList<String> imgs) {

        holder.item_image0.setVisibility(View.VISIBLE);
        holder.item_image1.setVisibility(View.VISIBLE);
        holder.item_image2.setVisibility(View.GONE);
        holder.item_image3.setVisibility(View.GONE);
        holder.item_image4.setVisibility(View.GONE);
        holder.item_image5.setVisibility(View.GONE);
        holder.item_image6.setVisibility(View.GONE);
        holder.item_image7.setVisibility(View.GONE);
        holder.item_image8.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = holder.item_image0.getLayoutParams();
        params.width = MainApp.getInstance().fromDPToPix(80);
        params.height = MainApp.getInstance().fromDPToPix(80);

        holder.item_image0.setLayoutParams(params);
        holder.item_image1.setLayoutParams(params);

        if (imgs.size() > 0) {
            GlideUtil.displayImage(imgs.get(0), holder.item_image0);
        }

        if (imgs.size() > 1) {
            GlideUtil.displayImage(imgs.get(1), holder.item_image1);
        }

    }

    private void initGridImgsGridNormal(ImageRowViewHolder holder, ArrayList<String> imgs) {
        holder.item_image0.setVisibility(View.GONE);
        holder.item_image1.setVisibility(View.GONE);
        holder.item_image2.setVisibility(View.GONE);
        holder.item_image3.setVisibility(View.GONE);
        holder.item_image4.setVisibility(View.GONE);
        holder.item_image5.setVisibility(View.GONE);
        holder.item_image6.setVisibility(View.GONE);
        holder.item_image7.setVisibility(View.GONE);
        holder.item_image8.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = holder.item_image0.getLayoutParams();
        params.width = MainApp.getInstance().fromDPToPix(80);
        params.height = MainApp.getInstance().fromDPToPix(80);

        holder.item_image0.setLayoutParams(params);
        holder.item_image1.setLayoutParams(params);
        holder.item_image3.setLayoutParams(params);
        holder.item_image4.setLayoutParams(params);

        if (imgs.size() >= 1) {
            GlideUtil.displayImage(imgs.get(0), holder.item_image0);
            holder.item_image0.setVisibility(View.VISIBLE);
        }else{
            holder.item_image0.setVisibility(View.GONE);
        }

        if (imgs.size() >= 2) {
            GlideUtil.displayImage(imgs.get(1), holder.item_image1);
            holder.item_image1.setVisibility(View.VISIBLE);
        }else{
            holder.item_image1.setVisibility(View.GONE);
        }

        if (imgs.size() >= 3) {
            GlideUtil.displayImage(imgs.get(2), holder.item_image2);
            holder.item_image2.setVisibility(View.VISIBLE);
        }else{
            holder.item_image2.setVisibility(View.GONE);
        }

        if (imgs.size() >= 4) {
            GlideUtil.displayImage(imgs.get(3), holder.item_image3);
            holder.item_image3.setVisibility(View.VISIBLE);
        }else{
            holder.item_image3.setVisibility(View.GONE);
        }

        if (imgs.size() >= 5) {
            GlideUtil.displayImage(imgs.get(4), holder.item_image4);
            holder.item_image4.setVisibility(View.VISIBLE);
        }else{
            holder.item_image4.setVisibility(View.GONE);
        }

        if (imgs.size() >= 6) {
            GlideUtil.displayImage(imgs.get(5), holder.item_image5);
            holder.item_image5.setVisibility(View.VISIBLE);
        }else{
            holder.item_image5.setVisibility(View.GONE);
        }

        if (imgs.size() >= 7) {
            GlideUtil.displayImage(imgs.get(6), holder.item_image6);
            holder.item_image6.setVisibility(View.VISIBLE);
        }else{
            holder.item_image6.setVisibility(View.GONE);
        }

        if (imgs.size() >= 8) {
            GlideUtil.displayImage(imgs.get(7), holder.item_image7);
            holder.item_image7.setVisibility(View.VISIBLE);
        }else{
            holder.item_image7.setVisibility(View.GONE);
        }

        if (imgs.size() >= 9) {
            GlideUtil.displayImage(imgs.get(8), holder.item_image8);
            holder.item_image8.setVisibility(View.VISIBLE);
        }else{
            holder.item_image8.setVisibility(View.GONE);
        }
    }

    private void initGridImgsGrid4(ImageRowViewHolder holder, ArrayList<String> imgs) {

        holder.item_image0.setVisibility(View.VISIBLE);
        holder.item_image1.setVisibility(View.VISIBLE);
        holder.item_image2.setVisibility(View.GONE);
        holder.item_image3.setVisibility(View.VISIBLE);
        holder.item_image4.setVisibility(View.VISIBLE);
        holder.item_image5.setVisibility(View.GONE);
        holder.item_image6.setVisibility(View.GONE);
        holder.item_image7.setVisibility(View.GONE);
        holder.item_image8.setVisibility(View.GONE);

        ViewGroup.LayoutParams params = holder.item_image0.getLayoutParams();
        params.width = MainApp.getInstance().fromDPToPix(80);
        params.height = MainApp.getInstance().fromDPToPix(80);

        holder.item_image0.setLayoutParams(params);
        holder.item_image1.setLayoutParams(params);
        holder.item_image3.setLayoutParams(params);
        holder.item_image4.setLayoutParams(params);

        GlideUtil.displayImage(imgs.get(0), holder.item_image0);

        GlideUtil.displayImage(imgs.get(1), holder.item_image1);
        GlideUtil.displayImage(imgs.get(2), holder.item_image3);
        GlideUtil.displayImage(imgs.get(3), holder.item_image4);

    }

    @Override
    public int getChatViewType() {
        // Returns the IMAGE_ROW_RECEIVED ordinal, the same value RedbagLeftRow returns, so it
        // changes if the constants in ChattingRowType are reordered.
        return ChattingRowType.IMAGE_ROW_RECEIVED.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage message) {
        return false;
    }
}
