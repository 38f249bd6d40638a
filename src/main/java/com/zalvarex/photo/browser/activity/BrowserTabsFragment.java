/*
 * Shows open browser tabs as a grid of screenshots and reports taps back to the hosting
 * BrowserActivity. onCreateView builds the grid and its adapter, so addTabBitmapList, clearAll and
 * removeWebView work only after it has run. The fragment's screenShots list and the adapter's
 * webviews list are kept in step by index: addTabBitmapList appends to both, clearAll empties
 * both, and ImageAdapter.remove drops the same position from each. A tap stores the tapped view in
 * selectedWebView or delWebView before calling onTabSelected or onTabDeleted, so the activity can
 * read it through the matching getter.
 */
package com.zalvarex.photo.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.view.LightningView;

import java.util.ArrayList;
import java.util.List;

public class BrowserTabsFragment extends Fragment {

	GridView gridView = null;
	int resId = R.layout.fragment_browser_tabs;
	ImageAdapter gridAdapter = null;
	/**
	 * Holds one screenshot per tab, at the same index as the adapter's view list; getView reads it
	 * by position.
	 */
	ArrayList<Bitmap> screenShots = new ArrayList<Bitmap>();

	int totalTabs = 0;
	/**
	 * Grid column count, also used by getView to size cells: 3 when there are more than 4 tabs,
	 * otherwise 2.
	 */
	int numCol = 2;
	LightningView delWebView = null;
	LightningView selectedWebView = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	public void clearAll() {
		screenShots.clear();
		gridAdapter.clear();
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Appends rather than replaces, so calling it twice without clearAll lists each tab twice.
	 * Each screenshot is fetched with its list index i. With 5 tabs the grid switches to 3
	 * columns; with 4 it stays at 2.
	 */
	public void addTabBitmapList(List<LightningView> bitmapList,
			LightningView curView) {
		if (bitmapList != null) {
			gridAdapter.setCurView(curView);
			for (int i = 0; i < bitmapList.size(); i++) {
				LightningView lv = bitmapList.get(i);
				screenShots.add(lv.getScreenShot(i));
				gridAdapter.addBitmap(bitmapList.get(i));
			}
			totalTabs = bitmapList.size();
			if (totalTabs > 4) {
				numCol = 3;
				gridView.setNumColumns(numCol);
			} else if (totalTabs <= 4) {
				numCol = 2;
				gridView.setNumColumns(numCol);
			}
			gridAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(resId, container, false);

		gridView = (GridView) rootView.findViewById(R.id.tabs_view);

		gridAdapter = new ImageAdapter(getActivity());
		gridView.setAdapter(gridAdapter);

		return rootView;
	}

	/**
	 * The count after removal re-applies the column rule, so going from 5 tabs to 4 drops the grid
	 * back to 2 columns.
	 */
	public void removeWebView(LightningView lv) {
		gridAdapter.remove(lv);
		totalTabs = gridAdapter.getCount();
		if (totalTabs > 4) {
			numCol = 3;
			gridView.setNumColumns(numCol);
		} else if (totalTabs <= 4) {
			numCol = 2;
			gridView.setNumColumns(numCol);
		}
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * getView set the tag to the LightningView shown in that cell.
	 */
	private void onTabCloseClick(View v) {
		delWebView = (LightningView) v.getTag();
		BrowserActivity browserActivity = ((BrowserActivity) getActivity());
		browserActivity.onTabDeleted();
	}

	public LightningView getDeletedWebView() {
		return delWebView;
	}

	private void onImageViewClick(View v) {
		selectedWebView = (LightningView) v.getTag();
		BrowserActivity browserActivity = ((BrowserActivity) getActivity());
		browserActivity.onTabSelected();
	}

	public LightningView getSelectedWebView() {
		return selectedWebView;
	}

	public class ImageAdapter extends BaseAdapter {

		private Context context = null;

		ArrayList<LightningView> webviews = new ArrayList<LightningView>();
		LightningView curView = null;

		public ImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return webviews.size();
		}

		@Override
		public Object getItem(int position) {
			return webviews.get(position);
		}

		/**
		 * Every item reports id 0.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View rootView;
			ImageView imageView;
			View tabClose;

			// if it's not recycled, initialize some attributes
			if (convertView == null) {

				float screenX = MainApp.getInstance().getScreenWidth();
				float screenY = MainApp.getInstance().getScreenHeight();
				int botHeight = MainApp.getInstance().fromDPToPix(54);

				rootView = getActivity().getLayoutInflater().inflate(
						R.layout.browser_tab_grid_item, parent, false);

				// Cells take 7/8 of the screen, split across numCol. With a 1080×1920 screen, 2
				// columns and botHeight 162, this gives 472×759. Recycled views are resized the
				// same way below, so they follow the current numCol.
				float w = (screenX - screenX / 8) / numCol;
				float h = (screenY - screenY / 8 - botHeight) / numCol;
				rootView.setLayoutParams(new AbsListView.LayoutParams((int) w,
						(int) h));
				rootView.setPadding(2, 2, 2, 2);

				imageView = (ImageView) rootView.findViewById(R.id.tab_img);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onImageViewClick(v);
					}
				});

				tabClose = rootView.findViewById(R.id.tab_close);
				tabClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						onTabCloseClick(v);
					}
				});
			} else {
				// recycle the already used view
				rootView = convertView;
				// A recycled cell keeps the click listeners set when it was inflated; only its
				// size and content are refreshed here.
				float screenX = MainApp.getInstance().getScreenWidth();
				float screenY = MainApp.getInstance().getScreenHeight();
				int botHeight = MainApp.getInstance().fromDPToPix(54);
				float w = (screenX - screenX / 8) / numCol;
				float h = (screenY - screenY / 8 - botHeight) / numCol;
				rootView.setLayoutParams(new AbsListView.LayoutParams((int) w,
						(int) h));
				imageView = (ImageView) rootView.findViewById(R.id.tab_img);
				tabClose = rootView.findViewById(R.id.tab_close);
			}

			// The current tab gets a white background to mark it, and the others are transparent.
			// Tagging both the image and the close button lets the click handlers recover this
			// cell's tab.
			LightningView lightningView = webviews.get(position);
			if (lightningView != null) {
				if (curView == lightningView) {
					rootView.setBackgroundColor(getResources().getColor(
							R.color.white));
				} else {
					rootView.setBackgroundColor(getResources().getColor(
							R.color.transparent));
				}
				Bitmap bitmap = screenShots.get(position);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}

				imageView.setTag(lightningView);
				tabClose.setTag(lightningView);
			}
			return rootView;
		}

		public void addBitmap(LightningView bitmap) {
			webviews.add(bitmap);
		}

		public void clear() {
			webviews.clear();
			notifyDataSetChanged();
		}

		public void setCurView(LightningView view) {
			this.curView = view;
		}

		public void remove(LightningView lv) {
			// The index is taken before removal so the matching screenshot can be removed at the
			// same position. A view not in the list gives -1, which makes the screenshot removal
			// throw IndexOutOfBoundsException.
			int idx = webviews.indexOf(lv);

			webviews.remove(lv);
			screenShots.remove(idx);
		}
	}

}
