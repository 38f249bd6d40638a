package com.zalvarex.photo.discover.site.search.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.map.shop.adapter.TextAdapter;
import com.zalvarex.photo.map.shop.view.ViewBaseAction;

import java.util.ArrayList;

/**
 * The sort drop-down of an ExpandTabView: 综合, 最热, 评分, 价格, 距离. A pick reports the sort
 * field (a SearchSortConfig key) and the shown name.
 */
public class MenuSort extends LinearLayout implements ViewBaseAction {

	public interface OnSelectListener {
		void getValue(String value, String showText);
	}

	private static final String[] NAMES = { "综合", "最热", "评分", "价格", "距离" };
	private static final String[] VALUES = { "score_total", "score_hot", "score_rating", "price", "dist" };

	private ListView listView;
	private TextAdapter adapter;
	private OnSelectListener mOnSelectListener;
	private int selectedPosition = 0;

	public MenuSort(Context context) {
		super(context);
		init(context);
	}

	public MenuSort(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundResource(R.drawable.choosearea_bg_right);
		ArrayList<String> names = new ArrayList<String>();
		for (String n : NAMES) {
			names.add(n);
		}
		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		adapter = new TextAdapter(context, names, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
		adapter.setTextSize(15);
		adapter.setSelectedPositionNoNotify(selectedPosition);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				selectedPosition = position;
				if (mOnSelectListener != null) {
					mOnSelectListener.getValue(VALUES[position], NAMES[position]);
				}
			}
		});
	}

	/**
	 * Marks the entry shown as name without reporting it; an unknown name changes nothing.
	 */
	public void selectByName(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				selectedPosition = i;
				adapter.setSelectedPosition(i);
				listView.setSelection(i);
				return;
			}
		}
	}

	public String getShowText() {
		return NAMES[selectedPosition];
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}
}
