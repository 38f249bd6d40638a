/*
 * Builds and binds a chat list row that shows a message's images, with optional text.
 * buildChatView supplies a ChattingItemContainer from the chatting_item_to_picture layout, tagged
 * with an ImageRowViewHolder. buildChattingData then gives the ECMessage to the holder, lays out
 * its images by count through displayChattingImage and the grid helpers, and passes the adapter's
 * shared click and long-click listeners to the inherited getMsgStateResId. A single image goes to
 * the large ChattingImageView, and any other count fills a grid of nine ImageView slots.
 */
package com.zalvarex.photo.chatting.model;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.chat.ui.ChattingItemContainer;
import com.zalvarex.photo.chatting.ChattingActivity;
import com.zalvarex.photo.chatting.ChattingImageView;
import com.zalvarex.photo.chatting.ECMessage;
import com.zalvarex.photo.chatting.holder.BaseHolder;
import com.zalvarex.photo.chatting.holder.ImageRowViewHolder;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

/**
 * 聊天图面显示类
 */
public class ImageRightRow extends BaseChattingRow{

    public ImageRightRow(int rowtype){
        super(rowtype);

    }

    @Override
    public View buildChatView(LayoutInflater inflater, View convertView) {
        View view = convertView;
        // A recycled view is reused only when its tag is already an ImageRowViewHolder.
        // RedbagRightRow returns the same getChatViewType value, so a convert view carrying
        // another holder type is replaced by a fresh container instead of being cast.
        if (view == null || !(view.getTag() instanceof ImageRowViewHolder)) {
            view = new ChattingItemContainer(inflater, R.layout.chatting_item_to_picture);
            // The new holder is kept as the view's tag so the instanceof check above finds it on
            // reuse. This row passes false to initBaseHolder, where RedbagLeftRow and VideoLeftRow
            // pass true.
            view.setTag(new ImageRowViewHolder(mRowType).initBaseHolder(view, false));
        }
        return view;
    }

    @Override
    public void buildChattingData(Context context, BaseHolder viewHolder, ECMessage detail, int position) {
        // The casts require the holder made by buildChatView and a ChattingActivity as context;
        // any other type throws ClassCastException.
        ImageRowViewHolder holder = (ImageRowViewHolder) viewHolder;
        holder.setEcMessage((ChattingActivity) context, detail);
        displayChattingImage(context, detail, holder);
        // Both listeners come from the activity's chatting adapter, so the rows shown here share
        // one click handler and one long-click handler instead of creating their own.
        View.OnClickListener onClickListener = ((ChattingActivity)context).getChattingAdapter().getOnClickListener();
        View.OnLongClickListener onLongClickListener = ((ChattingActivity)context).getChattingAdapter().getOnLongClickListener();
        getMsgStateResId(position, holder, detail, onClickListener, onLongClickListener);
    }

    private void displayChattingImage(Context context, ECMessage msg, ImageRowViewHolder holder){
        ChattingImageView v = holder.bigImage;
        if (v != null){
            // Everything image-related is hidden first because the holder may belong to a recycled
            // view; each branch below turns back on only what it uses.
            v.setVisibility(View.GONE);
            holder.imagesView.setVisibility(View.GONE);

            holder.item_image0.setVisibility(View.GONE);
            holder.item_image1.setVisibility(View.GONE);
            holder.item_image2.setVisibility(View.GONE);
            holder.item_image3.setVisibility(View.GONE);
            holder.item_image4.setVisibility(View.GONE);
            holder.item_image5.setVisibility(View.GONE);
            holder.item_image6.setVisibility(View.GONE);
            holder.item_image7.setVisibility(View.GONE);
            holder.item_image8.setVisibility(View.GONE);

            ArrayList<String> imgs = msg.getImages();
            // On a null or empty list the method returns with all image views hidden, and the text
            // view keeps whatever an earlier binding set.
            if (imgs == null || imgs.size() == 0) return;
            int number = imgs.size();
            String text = msg.getText();
            if (text != null && !text.isEmpty()){
                holder.textView.setText(text);
                holder.textView.setVisibility(View.VISIBLE);
            }else{
                holder.textView.setVisibility(View.GONE);
            }

            // Example: one image uses the large view; two use slots 0 and 1; four use slots 0, 1,
            // 3 and 4; three or five to nine use slots 0 to n-1; with ten or more, only the first
            // nine are shown.
            if (number == 1) {
                v.setVisibility(View.VISIBLE);
                holder.imagesView.setVisibility(View.GONE);

                String img0 = imgs.get(0);

                // The message's width and height size the large view only when both are positive;
                // a 0 by 0 message falls back to setDefaultLayout.
                if (msg.getWidth() > 0 && msg.getHeight() > 0) {
                    v.setRegion(msg.getWidth(), msg.getHeight());
                } else {
                    v.setDefaultLayout();
                }
                v.loadImageItem(img0, false);
                // The tag records index 0 together with the full image list for later readers of
                // this view's tag.
                v.setTag(new ImagePosItem(0, imgs));


            } else if (number == 2){
                v.setVisibility(View.GONE);
                holder.imagesView.setVisibility(View.VISIBLE);
                initGridImgsGrid2(holder, imgs);
            }else if (number == 4) {
                v.setVisibility(View.GONE);
                holder.imagesView.setVisibility(View.VISIBLE);
                initGridImgsGrid4(holder, imgs);
            }else {
                v.setVisibility(View.GONE);
                holder.imagesView.setVisibility(View.VISIBLE);
                initGridImgsGridNormal(holder, imgs);
            }

        }
    }

    /**
     * Shows the first two entries in slots 0 and 1 at 80 dp square. displayChattingImage calls it
     * only with exactly two entries, so both size checks pass there.
     */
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

        // One LayoutParams object, taken from slot 0 and set to 80 dp converted by
        // MainApp.fromDPToPix, is applied to both slots, so they share the same instance.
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

    /**
     * Shows entry i in slot i for up to nine entries and hides the slots past the list size. For
     * example, five images fill slots 0 to 4 and leave 5 to 8 hidden.
     */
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

        // Only slots 0, 1, 3 and 4 get the shared 80 dp params; the other slots keep the size they
        // were given before.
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

    /**
     * Places four entries in slots 0, 1, 3 and 4, leaving slot 2 hidden between them. Entries 0 to
     * 3 are read without size checks, so the list must hold at least four; displayChattingImage
     * calls it only with exactly four.
     */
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

    /**
     * Returns the IMAGE_ROW_TRANSMIT ordinal, so the value changes if the constants in
     * ChattingRowType are reordered.
     */
    @Override
    public int getChatViewType() {
        return ChattingRowType.IMAGE_ROW_TRANSMIT.ordinal();
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu contextMenu, View view, ECMessage detail) {
        return false;
    }
}
