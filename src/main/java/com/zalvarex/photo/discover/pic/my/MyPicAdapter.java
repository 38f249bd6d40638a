/*
 * Turns a list of PicListItem objects into waterfall rows, each with a scaled thumbnail, an
 * optional title and album name, and up to three tags. getView reuses convertView through a
 * ViewHolder and rebinds the text, visibility and click listeners for the current position, so a
 * recycled row is refilled for its new item. Taps on the image area go back to the
 * OnSearchItemListener given at construction, with the row position. Tag and album taps open the
 * filter or album-detail activity directly. Items are kept in mInfos for display, and addItemLast
 * also appends them to searchResultList, which getSearchItem indexes.
 */
package com.zalvarex.photo.discover.pic.my;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.ItemDispInfo;
import com.zalvarex.photo.discover.pic.PicFilterViewActivity;
import com.zalvarex.photo.discover.pic.detail.PicAlbumDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.search.OnSearchItemListener;
import com.zalvarex.photo.utils.GlideUtil;
import com.zalvarex.photo.utils.ToastUtil;
import com.zalvarex.photo.widget.waterfall.widget.ScaleImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MyPicAdapter extends BaseAdapter {
	/**
	 * Receives image-area taps; the click handler calls it without a null check, so it must be set
	 * before any row is tapped.
	 */
	OnSearchItemListener searchListener = null;

	/**
	 * A second list filled only by addItemLast and read by getSearchItem; addItemTop does not add
	 * to it.
	 */
	private ArrayList<PicListItem> searchResultList = new ArrayList<PicListItem>();
	/**
	 * Backing list for getCount, getItem and getView; a LinkedList lets addItemTop prepend with
	 * addFirst.
	 */
	private LinkedList<PicListItem> mInfos = new LinkedList<PicListItem>();

	public MyPicAdapter(OnSearchItemListener listener) {
		this.searchListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A ViewHolder is built only for a freshly inflated view; a recycled view already
			// carries one in its tag, which is read back below.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_list_item_user, null);
			ViewHolder holder = new ViewHolder();
			holder.imageView = (ScaleImageView) convertView.findViewById(R.id.pic);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.albumName = (TextView) convertView.findViewById(R.id.albumName);
			holder.tag0 = (TextView) convertView.findViewById(R.id.tag0);
			holder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
			holder.tag2 = (TextView) convertView.findViewById(R.id.tag2);

			holder.photo = (ImageView) convertView.findViewById(R.id.photo);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			// The avatar and user-name views start hidden and nothing in getView shows them again,
			// though their text, image and listeners are still bound.
			holder.photo.setVisibility(View.GONE);
			holder.userName.setVisibility(View.GONE);
			convertView.setTag(holder);
		}

		PicListItem dspInfo = mInfos.get(position);

		ViewHolder holder = (ViewHolder) convertView.getTag();
		// The item's stored width and height are set on every bind, because a recycled view may
		// still hold the previous item's size.
		holder.imageView.setImageWidth(dspInfo.getImageWidth());
		holder.imageView.setImageHeight(dspInfo.getImageHeight());

        String title = dspInfo.getTitle();
        // A null or empty title hides the view; the else branch must set VISIBLE again, since an
        // earlier item may have hidden this recycled row's title.
        if (title == null || title.equals("")) {
        	holder.titleView.setVisibility(View.GONE);
        } else {
        	holder.titleView.setText(title);
        	holder.titleView.setVisibility(View.VISIBLE);
        }

		holder.userName.setText(dspInfo.getUserName());
		
        String albumName = dspInfo.getAlbumName();
        if (albumName == null || albumName.equals("")) {
        	holder.albumName.setVisibility(View.GONE);
        } else {
        	holder.albumName.setText(albumName);
        	holder.albumName.setVisibility(View.VISIBLE);
        }

		// The holder keeps position and info because the image-area click handler reads them back
		// from the view's tag.
		holder.position = position;
		holder.info = dspInfo;

		holder.photo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onPhotoClick(v);
			}

		});
		// The item is stored as the tag so the click handler can get it from the clicked view
		// alone.
		holder.userName.setTag(dspInfo);
		holder.userName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onUserNameClick(v);
			}

		});


		holder.albumName.setTag(dspInfo);
		holder.albumName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onAlbumNameClick(v);
			}

		});

		// 设置图片
		holder.imageView.imgsrc = dspInfo.getImg();
		// All three tag views are hidden first, and the checks below show only the indexes that
		// exist; with two tags, tag0 and tag1 are shown and tag2 stays hidden.
		holder.tag0.setVisibility(View.GONE);
		holder.tag1.setVisibility(View.GONE);
		holder.tag2.setVisibility(View.GONE);
		ArrayList<String> tags = dspInfo.getTags();
		// getTags must not return null, since its size is read directly.
		final int tagsLen = tags.size();
		if (tagsLen >= 3) {
			// The tag text is held in a final local so the anonymous listener can capture it.
			final String t = tags.get(2);
			holder.tag2.setText(t);
			holder.tag2.setVisibility(View.VISIBLE);
			holder.tag2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onTagClick(v, t);
				}

			});
		}
		if (tagsLen >= 2) {
			final String t = tags.get(1);
			holder.tag1.setText(t);
			holder.tag1.setVisibility(View.VISIBLE);
			holder.tag1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onTagClick(v, t);
				}

			});
		}
		if (tagsLen >= 1) {
			final String t = tags.get(0);
			holder.tag0.setText(t);
			holder.tag0.setVisibility(View.VISIBLE);
			holder.tag0.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					onTagClick(v, t);
				}

			});
		}

		GlideUtil.displayImage(dspInfo.getThumb(), holder.imageView);
		GlideUtil.displayImage(dspInfo.getUserPhoto(), holder.photo);
		// The click target is the image_layout child, not the whole row; it gets the holder as its
		// tag so the handler can find the position and item.
		View v = convertView.findViewById(R.id.image_layout);
		v.setTag(holder);
		setItemOnClickListener(v);
		return convertView;
	}

	private void onTagClick(View v, String tag) {
		Context context = v.getContext();
		Intent intent = new Intent(context, PicFilterViewActivity.class);
		intent.putExtra("tag", tag);
		context.startActivity(intent);
	}

	protected void onPhotoClick(View v) {
		PicListItem item = (PicListItem) v.getTag();
		String userPhoto = item.getUserPhoto();
		ToastUtil.showMessage(userPhoto);
	}
	protected void onAlbumNameClick(View v) {
		PicListItem item = (PicListItem) v.getTag();
		String albumName = item.getAlbumName();
		String albumId = item.getAlbumId();
		Context cxt = v.getContext();
		Intent intent = new Intent(cxt, PicAlbumDetailActivity.class);
		// REORDER_TO_FRONT brings a running album detail activity forward instead of starting
		// another instance.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("albumName", albumName);
		intent.putExtra("albumId", albumId);
		cxt.startActivity(intent);
	}

	protected void onUserNameClick(View v) {
		PicListItem item = (PicListItem) v.getTag();
		String userName = item.getUserName();
		ToastUtil.showMessage(userName);
	}

	private void setItemOnClickListener(View v) {
		OnClickListener l = new OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewHolder holder = (ViewHolder) v.getTag();
				// Skips views tagged without a holder and holders that have not yet been bound to
				// an item.
				if (holder != null && holder.info != null) {
					String id = holder.info.getId();
					String title = holder.info.getTitle();
					searchListener.loadItem(holder.position, id, title);
				}
			}
		};
		v.setOnClickListener(l);
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mInfos.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	/**
	 * Appends to both lists in the same order, keeping positions in getItem and getSearchItem
	 * aligned; the caller must call notifyDataSetChanged afterwards.
	 */
	public void addItemLast(List<PicListItem> datas) {
		for (PicListItem item : datas) {
			searchResultList.add(item);
		}
		mInfos.addAll(datas);
	}

	/**
	 * Copies each non-null item's id, title, text, thumbnail, size and user fields into an
	 * ItemDispInfo; null entries are skipped, so the result can be shorter than the input.
	 */
	List<ItemDispInfo> processSearchItems(List<PicListItem> datas) {
		List<ItemDispInfo> list = new ArrayList<ItemDispInfo>();
		for (PicListItem item : datas) {
			if (item != null) {
				ItemDispInfo info = new ItemDispInfo();
				info.setId(item.getId());
				info.setTitle(item.getTitle());
				info.setMsg(item.getText());
				info.setIsrc(item.getThumb());
				info.setWidth(item.getImageWidth());
				info.setHeight(item.getImageHeight());
				info.setUserId(item.getUserId());
				info.setUserName(item.getUserName());
				info.setUserPhoto(item.getUserPhoto());

				list.add(info);
			}
		}
		return list;
	}

	public void addItemTop(List<PicListItem> datas) {
		// Each item is added to the front in turn, so the batch ends up reversed: for A, B, C the
		// list starts C, B, A. No change notification is sent here.
		for (PicListItem info : datas) {
			mInfos.addFirst(info);
		}
	}

	/**
	 * Clears both lists together so their positions stay aligned, then notifies the view.
	 */
	public void clear() {
		mInfos.clear();
		searchResultList.clear();
		notifyDataSetChanged();
	}
	public PicListItem getSearchItem(int position) {
		// Throws IndexOutOfBoundsException if position is outside searchResultList.
		return searchResultList.get(position);
	}

	/**
	 * A per-row cache of child views, together with the position and item the row is bound to.
	 */
	class ViewHolder {
		ScaleImageView imageView;
		int position = 0;
		PicListItem info;
		ImageView photo;
		TextView titleView;
		TextView userName;
		TextView albumName;
		TextView timeView;

		TextView tag0;
		TextView tag1;
		TextView tag2;
	}

}
