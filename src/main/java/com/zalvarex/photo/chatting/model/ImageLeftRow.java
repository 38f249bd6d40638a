/*
 * Binds received picture messages. buildChatView inflates the incoming picture layout with an
 * ImageRowViewHolder. buildChattingData hands the message to the holder, lays out the pictures,
 * then updates the send-status icon. One picture goes into the large ChattingImageView; other
 * counts go into a grid of nine image views, with dedicated arrangements for two and four
 * pictures. Each bind first hides all picture views, so a recycled row does not keep pictures from
 * the message it showed before.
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
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

public class ImageLeftRow extends BaseChattingRow {
    public ImageLeftRow(int type) {
        super(type);
    }

    @Override
    public boolean onCreateRowContextMenu(ContextMenu menu, View v, ECMessage detail) {
        return false;
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View convertView) {
        if (convertView == null || !(convertView.getTag() instanceof ImageRowViewHolder)) {
            // Incoming picture layout; initBaseHolder gets true, and the holder becomes the tag
            // the reuse check tests.
            ChattingItemContainer itemContainer = new ChattingItemContainer(inflater, R.layout.chatting_item_from_picture);
            ImageRowViewHolder viewHolder = new ImageRowViewHolder(this.mRowType);
            itemContainer.setTag(viewHolder.initBaseHolder(itemContainer, true));
            convertView = itemContainer;
        }
        return convertView;
    }

    @Override
    public void buildChattingData(Context context, BaseHolder baseHolder, ECMessage detail, int position) {
        ImageRowViewHolder holder = (ImageRowViewHolder) baseHolder;
        // The holder receives the activity and message before the pictures are laid out; the cast
        // requires a ChattingActivity context.
        holder.setEcMessage((ChattingActivity) context, detail);

        displayChattingImage(detail, holder);

        View.OnClickListener onClickListener = ((ChattingActivity) context).getChattingAdapter().getOnClickListener();
        View.OnLongClickListener onLongClickListener = ((ChattingActivity) context).getChattingAdapter().getOnLongClickListener();
        // getMsgStateResId only changes the icon when the message direction is SEND.
        getMsgStateResId(position, holder, detail, onClickListener, onLongClickListener);
    }

    /**
     * Without the large image view the method returns right after the null check and leaves every
     * view untouched. Otherwise it resets all picture views to GONE before deciding what to show.
     */
    private void displayChattingImage(ECMessage detail, ImageRowViewHolder holder) {

        ChattingImageView chattingImageView = holder.bigImage;
        if (chattingImageView != null) {
            //grid可见性设置
            chattingImageView.setVisibility(View.GONE);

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

        } else {
            return;
        }

        // A null or empty picture list returns here, before the caption is handled, so the caption
        // view keeps the text and visibility it already had.
        ArrayList<String> imgs = detail.getImages();
        if (imgs == null || imgs.size() == 0) {
            return;
        }

        int img_num = imgs.size();

        String textmsg = detail.getText();
        // The caption is hidden for null or empty text and shown otherwise, whatever the picture
        // count.
        if (textmsg == null || textmsg.isEmpty()) {
            //文字信息可见性设置
            holder.textView.setVisibility(View.GONE);
        } else {
            holder.textView.setText(textmsg);
            holder.textView.setVisibility(View.VISIBLE);
        }

        // The picture count picks the layout: 1 uses the single view, 2 uses initGridImgsGrid2, 4
        // uses initGridImgsGrid4, and 3 or 5 and more use initGridImgsGridNormal.
        if (img_num == 1) //单独显示
        {
            chattingImageView.setVisibility(View.VISIBLE);
            holder.imagesView.setVisibility(View.GONE);

            String img = imgs.get(0);

            // Only when both width and height are positive does setRegion size the view from them;
            // a zero or negative value in either uses the default layout.
            if (detail.getWidth() > 0 && detail.getHeight() > 0) {

                chattingImageView.setRegion(detail.getWidth(), detail.getHeight());
            } else {
                chattingImageView.setDefaultLayout();
            }
            // Layout is set before loading, so the image loads into a view that already has its
            // size.
            chattingImageView.loadImageItem(img, false);

        } else {
            //多图可见性设置
            chattingImageView.setVisibility(View.GONE);
            holder.imagesView.setVisibility(View.VISIBLE);

            if (img_num == 2) {
                initGridImgsGrid2(holder, imgs);
            } else if (img_num == 4) {
                initGridImgsGrid4(holder, imgs);
            } else {
                initGridImgsGridNormal(holder, imgs);
            }
        }
    }

    /**
     * Shows slots 0 and 1 and hides the other seven. Both slots are sized to 80 dp converted to
     * pixels. The size checks skip loading for any missing entry.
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

        // This is item_image0's own LayoutParams object, so editing it resizes item_image0, and
        // the same object is then handed to item_image1.
        ViewGroup.LayoutParams lp = holder.item_image0.getLayoutParams();
        lp.width = MainApp.getInstance().fromDPToPix(80);
        lp.height = MainApp.getInstance().fromDPToPix(80);

        holder.item_image0.setLayoutParams(lp);
        holder.item_image1.setLayoutParams(lp);

        if (imgs.size() > 0) {
            GlideUtil.displayImage(imgs.get(0), holder.item_image0);
        }

        if (imgs.size() > 1) {
            GlideUtil.displayImage(imgs.get(1), holder.item_image1);
        }
    }

    /**
     * Fills the slots in order, one picture per slot, up to nine. For example, three pictures show
     * slots 0 to 2 and leave 3 to 8 hidden, and entries past the ninth are not shown. Only slots
     * 0, 1, 3 and 4 get the 80 dp size here; the other slots keep their layout sizes.
     */
    private void initGridImgsGridNormal(ImageRowViewHolder holder, ArrayList<String> imgs) {
        {
            holder.item_image0.setVisibility(View.GONE);
            holder.item_image1.setVisibility(View.GONE);
            holder.item_image2.setVisibility(View.GONE);
            holder.item_image3.setVisibility(View.GONE);
            holder.item_image4.setVisibility(View.GONE);
            holder.item_image5.setVisibility(View.GONE);
            holder.item_image6.setVisibility(View.GONE);
            holder.item_image7.setVisibility(View.GONE);
            holder.item_image8.setVisibility(View.GONE);

            ViewGroup.LayoutParams lp = holder.item_image0.getLayoutParams();
            lp.width = MainApp.getInstance().fromDPToPix(80);
            lp.height = MainApp.getInstance().fromDPToPix(80);

            holder.item_image0.setLayoutParams(lp);
            holder.item_image1.setLayoutParams(lp);
            holder.item_image3.setLayoutParams(lp);
            holder.item_image4.setLayoutParams(lp);

            // Slot n is shown only when the list has at least n+1 entries; for example, six
            // pictures fill slots 0 to 5.
            if (imgs.size() >= 1) {
                GlideUtil.displayImage(imgs.get(0), holder.item_image0);
                holder.item_image0.setVisibility(View.VISIBLE);
            } else {
                holder.item_image0.setVisibility(View.GONE);
            }

            if (imgs.size() >= 2) {
                GlideUtil.displayImage(imgs.get(1), holder.item_image1);
                holder.item_image1.setVisibility(View.VISIBLE);
            } else {
                holder.item_image1.setVisibility(View.GONE);
            }

            if (imgs.size() >= 3) {
                GlideUtil.displayImage(imgs.get(2), holder.item_image2);
                holder.item_image2.setVisibility(View.VISIBLE);
            } else {
                holder.item_image2.setVisibility(View.GONE);
            }

            if (imgs.size() >= 4) {
                GlideUtil.displayImage(imgs.get(3), holder.item_image3);
                holder.item_image3.setVisibility(View.VISIBLE);
            } else {
                holder.item_image3.setVisibility(View.GONE);
            }

            if (imgs.size() >= 5) {
                GlideUtil.displayImage(imgs.get(4), holder.item_image4);
                holder.item_image4.setVisibility(View.VISIBLE);
            } else {
                holder.item_image4.setVisibility(View.GONE);
            }

            if (imgs.size() >= 6) {
                GlideUtil.displayImage(imgs.get(5), holder.item_image5);
                holder.item_image5.setVisibility(View.VISIBLE);
            } else {
                holder.item_image5.setVisibility(View.GONE);
            }

            if (imgs.size() >= 7) {
                GlideUtil.displayImage(imgs.get(6), holder.item_image6);
                holder.item_image6.setVisibility(View.VISIBLE);
            } else {
                holder.item_image6.setVisibility(View.GONE);
            }

            if (imgs.size() >= 8) {
                GlideUtil.displayImage(imgs.get(7), holder.item_image7);
                holder.item_image7.setVisibility(View.VISIBLE);
            } else {
                holder.item_image7.setVisibility(View.GONE);
            }

            if (imgs.size() >= 9) {
                GlideUtil.displayImage(imgs.get(8), holder.item_image8);
                holder.item_image8.setVisibility(View.VISIBLE);
            } else {
                holder.item_image8.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called only when exactly four pictures exist, so get(0) to get(3) are in range; a shorter
     * list would throw IndexOutOfBoundsException. Slot 2 stays hidden, and the four pictures go
     * into slots 0, 1, 3 and 4, each sized to 80 dp.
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

        ViewGroup.LayoutParams lp = holder.item_image0.getLayoutParams();
        lp.width = MainApp.getInstance().fromDPToPix(80);
        lp.height = MainApp.getInstance().fromDPToPix(80);

        holder.item_image0.setLayoutParams(lp);
        holder.item_image1.setLayoutParams(lp);
        holder.item_image3.setLayoutParams(lp);
        holder.item_image4.setLayoutParams(lp);

        // The third and fourth pictures skip item_image2 and go to item_image3 and item_image4.
        GlideUtil.displayImage(imgs.get(0), holder.item_image0);
        GlideUtil.displayImage(imgs.get(1), holder.item_image1);
        GlideUtil.displayImage(imgs.get(2), holder.item_image3);
        GlideUtil.displayImage(imgs.get(3), holder.item_image4);
    }

    @Override
    public int getChatViewType() {
        // Ordinal of the received image type, so picture rows are recycled only with other
        // received picture rows.
        return ChattingRowType.IMAGE_ROW_RECEIVED.ordinal();
    }
}
