package com.zalvarex.photo.chat.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvarex.photo.face.ExpressionUtil;

/**
 * 表情面板: 表情(ExpressionUtil.EXPRESSION_CODES / EXPRESSION_RES)排成格子, 最后一格是删除。
 * 点表情把它的代码(如 "[微笑]")交给监听, 由底栏插进输入框。
 */
public class SmileyPanel extends GridView {

	/** 默认的表情组 */
	public static final String APP_PANEL_NAME_DEFAULT = "default";

	public interface OnSmileyPanelListener {
		/** 选了一个表情, code 是它的代码 */
		void onSmileySelected(String code);

		/** 点了删除 */
		void onSmileyDelete();
	}

	private static final int COLUMNS = 7;

	private OnSmileyPanelListener listener;
	private String[] codes = ExpressionUtil.EXPRESSION_CODES;
	private int[] icons = ExpressionUtil.EXPRESSION_RES;
	private final SmileyAdapter adapter = new SmileyAdapter();

	public SmileyPanel(Context context) {
		super(context);
		init();
	}

	public SmileyPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setNumColumns(COLUMNS);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		int pad = dp(8);
		setPadding(pad, pad, pad, pad);
		setVerticalSpacing(dp(8));
		setAdapter(adapter);
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener == null) {
					return;
				}
				if (position < codes.length) {
					listener.onSmileySelected(codes[position]);
				} else {
					listener.onSmileyDelete();
				}
			}
		});
	}

	private int dp(int v) {
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	public void setOnSmileyPanelListener(OnSmileyPanelListener l) {
		this.listener = l;
	}

	/**
	 * 显示名为 name 的表情组; 只有默认组(APP_PANEL_NAME_DEFAULT), 其他名字也显示默认组。
	 */
	public void setPanel(String name) {
		codes = ExpressionUtil.EXPRESSION_CODES;
		icons = ExpressionUtil.EXPRESSION_RES;
		adapter.notifyDataSetChanged();
	}

	private class SmileyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return codes.length + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < codes.length ? codes[position] : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return position < codes.length ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(32));
			if (position >= codes.length) {
				TextView del = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
				del.setLayoutParams(lp);
				del.setGravity(Gravity.CENTER);
				del.setText("删除");
				del.setTextColor(0xFF616161);
				return del;
			}
			ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
			iv.setLayoutParams(lp);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setImageResource(icons[position]);
			iv.setContentDescription(codes[position]);
			return iv;
		}
	}
}
