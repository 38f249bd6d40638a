package com.zalvarex.photo.discover.pic.album.list;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.pic.PicFilterViewActivity;
import com.zalvarex.photo.discover.pic.detail.PicAlbumDetailActivity;
import com.zalvarex.photo.discover.pic.models.PicListItem;
import com.zalvarex.photo.discover.pic.user.PicUserActivity;
import com.zalvarex.photo.utils.GlideUtil;

import java.util.ArrayList;

/**
 * List row for one album (a PicListItem whose id is the album id and whose title is the album
 * name): cover, name, text, up to three tags, owner and date. A tap on the row opens the album
 * (PicAlbumDetailActivity), a tag opens that tag's pictures of the owner, the owner's name opens
 * the owner's pictures. Call setDoc before setLink, since setLink reads the bound album's owner.
 */
public class PicAlbumListItemView extends LinearLayout {

	private String selectedUserId = "";
	String selectedTag = "";

	protected ImageView coverView;
	protected ImageView userImageView;
	protected TextView titleView;
	protected TextView textView;
	protected TextView dateView;
	protected TextView userNameView;
	protected TextView tag0View;
	protected TextView tag1View;
	protected TextView tag2View;

	SiteListItemListener itemListener = null;
	private PicListItem doc = null;

	public PicAlbumListItemView(Context context) {
		super(context);
		initViewItem(context);
	}

	private void initViewItem(Context context) {
		LayoutInflater.from(context).inflate(R.layout.pic_album_list_item_view, this, true);

		View itemLayout = findViewById(R.id.item_layout);
		coverView = (ImageView) findViewById(R.id.album_cover);
		titleView = (TextView) findViewById(R.id.album_title);
		textView = (TextView) findViewById(R.id.album_text);
		userImageView = (ImageView) findViewById(R.id.user_img);
		userNameView = (TextView) findViewById(R.id.user_name);
		dateView = (TextView) findViewById(R.id.date_text);
		tag0View = (TextView) findViewById(R.id.tag0);
		tag1View = (TextView) findViewById(R.id.tag1);
		tag2View = (TextView) findViewById(R.id.tag2);

		OnClickListener itemClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onItemClicked();
			}
		};
		itemLayout.setOnClickListener(itemClickListener);
		coverView.setOnClickListener(itemClickListener);

		tag0View.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tagsClick(0);
			}
		});
		tag1View.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tagsClick(1);
			}
		});
		tag2View.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tagsClick(2);
			}
		});

		OnClickListener userClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				onUserNameClick();
			}
		};
		userNameView.setOnClickListener(userClickListener);
		userImageView.setOnClickListener(userClickListener);
	}

	protected void onItemClicked() {
		if (doc == null) {
			return;
		}
		Context context = getContext();
		Intent intent = new Intent(context, PicAlbumDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("albumName", doc.getTitle());
		intent.putExtra("albumId", doc.getId());
		context.startActivity(intent);

		if (itemListener != null) {
			itemListener.OnItemClick(doc);
		}
	}

	private void tagsClick(int pos) {
		if (doc == null) {
			return;
		}
		ArrayList<String> tags = doc.getTags();
		// Indices match the shown tags, because the selected tag was already removed.
		if (pos >= 0 && tags.size() > pos) {
			String tag = tags.get(pos);
			Intent intent = new Intent(getContext(), PicFilterViewActivity.class);
			intent.putExtra("tag", tag);
			intent.putExtra("userId", doc.getUserId());
			getContext().startActivity(intent);

			if (itemListener != null) {
				itemListener.OnItemTagClick(doc, tag);
			}
		}
	}

	private void onUserNameClick() {
		if (doc == null) {
			return;
		}
		Intent intent = new Intent(getContext(), PicUserActivity.class);
		intent.putExtra("userId", doc.getUserId());
		intent.putExtra("userName", doc.getUserName());
		intent.putExtra("userPhoto", doc.getUserPhoto());
		getContext().startActivity(intent);
	}

	public void setSelectedTag(String tag) {
		selectedTag = tag;
		if (selectedTag != null && doc != null) {
			doc.getTags().remove(selectedTag);
		}
	}

	public void setSelectedUserId(String userId) {
		selectedUserId = userId;
	}

	public void setItemListener(SiteListItemListener listener) {
		itemListener = listener;
	}

	public void setDoc(PicListItem item) {
		doc = item;
		if (doc == null) {
			return;
		}

		// The tag being filtered on is not repeated on the row.
		if (selectedTag != null) {
			doc.getTags().remove(selectedTag);
		}

		tag0View.setVisibility(GONE);
		tag1View.setVisibility(GONE);
		tag2View.setVisibility(GONE);
		ArrayList<String> tags = doc.getTags();
		int tagsize = tags.size();
		if (tagsize >= 3) {
			tag2View.setText(tags.get(2));
			tag2View.setVisibility(VISIBLE);
		}
		if (tagsize >= 2) {
			tag1View.setText(tags.get(1));
			tag1View.setVisibility(VISIBLE);
		}
		if (tagsize >= 1) {
			tag0View.setText(tags.get(0));
			tag0View.setVisibility(VISIBLE);
		}
	}

	/**
	 * imgs holds the album cover first; an album without pictures shows the empty cover.
	 */
	public void setLink(String title, String text, ArrayList<String> imgs, String userPhoto, String userName, String date) {
		String imageUrl = "";
		if (imgs != null && imgs.size() > 0 && imgs.get(0) != null) {
			imageUrl = imgs.get(0);
		}
		GlideUtil.displayImage(imageUrl, coverView);

		if (title != null && title.length() > 0) {
			titleView.setText(title);
			titleView.setVisibility(VISIBLE);
		} else {
			titleView.setVisibility(GONE);
		}

		if (text != null && text.length() > 0) {
			textView.setText(text);
			textView.setVisibility(VISIBLE);
		} else {
			textView.setVisibility(GONE);
		}

		// A list of one user's albums does not repeat the owner on every row.
		boolean ownList = doc != null && doc.getUserId().equals(selectedUserId);
		if (!ownList && userName != null && userName.length() > 0) {
			userNameView.setText(userName);
			userNameView.setVisibility(VISIBLE);
		} else {
			userNameView.setVisibility(GONE);
		}
		if (!ownList && userPhoto != null && userPhoto.indexOf("http") == 0) {
			GlideUtil.displayImage(userPhoto, userImageView);
			userImageView.setVisibility(VISIBLE);
		} else {
			userImageView.setVisibility(GONE);
		}

		if (date != null && date.length() > 0) {
			dateView.setText(date);
			dateView.setVisibility(VISIBLE);
		} else {
			dateView.setVisibility(GONE);
		}
	}

	/**
	 * Row events forwarded to the list's adapter.
	 */
	public interface SiteListItemListener {
		public void OnItemTagClick(PicListItem doc, String tag);

		public void OnItemClick(PicListItem doc);

		public void OnDeleteClick(PicListItem doc);

		public void OnCheck(PicListItem doc);
	}
}
