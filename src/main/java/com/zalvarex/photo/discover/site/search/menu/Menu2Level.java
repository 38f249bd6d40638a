/*
 * Shows a two-column picker: the left list holds parent labels and the right list shows the
 * children of the selected parent, built from rows added with addRow. Callers fill it with addRow
 * and then call loadMenu, which creates both adapters; until then, and again after clearAll, the
 * lists have no working adapters. Clicking a parent refills the shared childrenItem list in place.
 * Clicking a child reports the parent text, child text and both indices to the OnSelectListener.
 */
package com.zalvarex.photo.discover.site.search.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.map.shop.adapter.TextAdapter;
import com.zalvarex.photo.map.shop.view.ViewBaseAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class Menu2Level extends LinearLayout implements ViewBaseAction  {
	
	public enum MenuType {
		Left, Mid, Right
	}

	public interface OnSelectListener {
		void getValue(String parent, String child, int rowPosition,
                      int childPos);
	}

	private OnSelectListener mOnSelectListener;

	/**
	 * Parent labels in insertion order; a label's index is also its key in children and the value
	 * held in tEaraPosition and rowPosition.
	 */
	private ArrayList<String> groups = new ArrayList<String>();
	// 子类别多用一个linklist保存
	private LinkedList<String> childrenItem = new LinkedList<String>();
	// children[]size和groups的size保持一致
	private SparseArray<ArrayList<String>> children = new SparseArray<ArrayList<String>>();

	private ListView regionListView;// 左侧区域
	private ListView plateListView;// 右侧板块
	private TextAdapter earaListViewAdapter;
	private TextAdapter plateListViewAdapter;

	/**
	 * Selected parent and child indices, applied by loadMenu and setDefaultSelect; selectLevel2
	 * falls back to 0 when no text matches.
	 */
	private int tEaraPosition = 0;// 标记区域的位置
	private int tBlockPosition = 0;

	private String showString = "不限";// 最上方显示的地点字符串
	Context context = null;
	MenuType type = MenuType.Mid;

	/**
	 * Needs loadMenu to have run first, because it sets the selection on both adapters directly.
	 * If showArea matches no parent, childrenItem keeps the current children and only the child
	 * search runs.
	 */
	public void updateShowText(String showArea, String showBlock) {
		if (showArea == null || showBlock == null) {
			return;
		}
		
		for (int i = 0; i < groups.size(); i++) {
			String parentText = groups.get(i);
			if (parentText.equals(showArea)) {
				earaListViewAdapter.setSelectedPosition(i);
				childrenItem.clear();
				// Keys in children run 0..n-1 with no gaps, because addRow uses groups.size() as
				// the key, so comparing with size() checks that the key exists.
				if (i < children.size()) {
					childrenItem.addAll(children.get(i));
				}
				tEaraPosition = i;
				rowPosition = i;
				break;
			}
		}

		for (int i = 0; i < childrenItem.size(); i++) {
			// The 不限 marker is removed before comparing, so a child that is just 不限 becomes empty
			// and matches a showBlock that is blank or only spaces after trim.
			String childText = childrenItem.get(i).replace("不限", "");
			if (childText.equals(showBlock.trim())) {
				plateListViewAdapter.setSelectedPosition(i);
				tBlockPosition = i;
				break;
			}
		}
		setDefaultSelect();
	}

	public Menu2Level(Context context) {
		super(context);
		init(context);
	}

	public Menu2Level(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	/**
	 * 返回子菜单所属的父菜单文本，找不到时返回空串
	 */
	public String getParentMenuText(String menu) {
		if (menu != null && child2parent.containsKey(menu)) {
			String parentText = child2parent.get(menu);
			return parentText;
		} else {
			return "";
		}
	}
	/**
	 * Maps each child label to its parent; a label added under two parents maps to whichever
	 * addRow call came last.
	 */
	HashMap<String, String> child2parent = new HashMap<String, String>();
	private int getGroupIndex(String menu01) {
		int idx = 0;
		for (String str : groups) {
			if (str.equals(menu01)) {
				return idx;
			}
			idx++;
		}
		return -1;
	}

	private int getGroupChildrenIndex(int parentPos, String menu01) {

		if (parentPos >= 0) {
			ArrayList<String> clist = children.get(parentPos);
			int idx = 0;
			for (String str : clist) {
				if (str.equals(menu01)) {
					return idx;
				}
				idx++;
			}
		}

		return -1;
	}

	/**
	 * Selects by text rather than index, and an unknown parent or child falls back to index 0.
	 * Before loadMenu the adapters are null, so only the positions are stored and loadMenu applies
	 * them later.
	 */
	public void selectLevel2(String parentText, String childText) {
		tEaraPosition = getGroupIndex(parentText);
		tBlockPosition = getGroupChildrenIndex(tEaraPosition, childText);
		
		if (tEaraPosition < 0) {
			tEaraPosition = 0;
		}
		if (tBlockPosition < 0) {
			tBlockPosition = 0;
		}
		
		loadSubMenu(tEaraPosition);
		
		if (regionListView != null) {
			regionListView.setSelection(tEaraPosition);
		}
		if (plateListView != null) {
			plateListView.setSelection(tBlockPosition);
		}
		if (earaListViewAdapter != null) {
			earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		}
		if (plateListViewAdapter != null) {
			plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		}
	}

	public void setType(MenuType type) {
		this.type = type;
		loadType(type);
	}

	private void loadType(MenuType type2) {
		if (MenuType.Left == type2) {
			setBackgroundResource(R.drawable.choosearea_bg_left);
		} else if (MenuType.Mid == type2) {
			setBackgroundResource(R.drawable.choosearea_bg_mid);
		} else if (MenuType.Right == type2) {
			setBackgroundResource(R.drawable.choosearea_bg_right);
		}
	}

	/**
	 * Replaces the lists rather than emptying them, so the adapters from the last loadMenu were
	 * built over the old lists; after addRow, loadMenu must run again.
	 */
	public void clearAll() {
		groups = new ArrayList<String>();
		childrenItem = new LinkedList<String>();
		children = new SparseArray<ArrayList<String>>();
		child2parent.clear();

		if (earaListViewAdapter != null) {
			earaListViewAdapter.clear();
		}
		if (plateListViewAdapter != null) {
			plateListViewAdapter.clear();
		}
		if (regionListView != null) {
			regionListView.setAdapter(earaListViewAdapter);
		}
		if (plateListView != null) {
			plateListView.setAdapter(plateListViewAdapter);
		}
	}

	/**
	 * The row's index is groups.size() before the add, which keeps children keys aligned with
	 * groups positions.
	 */
	public void addRow(String rowName, ArrayList<String> childrenList) {
		int idx = groups.size();
		groups.add(rowName);
		for (String str : childrenList) {
			child2parent.put(str, rowName);
		}
		children.put(idx, childrenList);
	}

	/**
	 * Does nothing while groups is empty, which is the case when init calls it from the
	 * constructor. Each call builds fresh adapters, the right one over childrenItem, which is
	 * refilled here.
	 */
	public void loadMenu() {
		if (groups == null || groups.size() == 0) {
			return;
		}

		earaListViewAdapter = new TextAdapter(context, groups,
				R.drawable.choose_item_selected,
				R.drawable.choose_eara_item_selector);
		earaListViewAdapter.setTextSize(17);
		earaListViewAdapter.setSelectedPositionNoNotify(tEaraPosition);
		regionListView.setAdapter(earaListViewAdapter);
		earaListViewAdapter
				.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						parentPos = position;
						loadSubMenu(parentPos);
					}
				});

		// selectLevel2 may have filled the entries already: start from none
		childrenItem.clear();
		if (tEaraPosition < children.size()) {
			childrenItem.addAll(children.get(tEaraPosition));
		}

		plateListViewAdapter = new TextAdapter(context, childrenItem,
				R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(15);
		plateListViewAdapter.setSelectedPositionNoNotify(tBlockPosition);
		plateListView.setAdapter(plateListViewAdapter);
		plateListViewAdapter
				.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// rowPosition names the parent whose children are shown, so the reported
						// parent matches the right list.
						String childText = childrenItem.get(position);
						String parentText = groups.get(rowPosition);
						if (mOnSelectListener != null) {
							mOnSelectListener.getValue(parentText, childText, rowPosition, position);
						}
					}
				});

		if (tBlockPosition < childrenItem.size()) {
			showString = childrenItem.get(tBlockPosition);
		}
		if (showString.contains("不限")) {
			showString = showString.replace("不限", "");
		}

		setDefaultSelect();
	}

	int parentPos = 0;
	int rowPosition = 0;
	// 根据地区动态加载板块
	private void loadSubMenu(int position) {
		rowPosition = position;
		// childrenItem is cleared and refilled in place because the plate adapter was built over
		// this list object in loadMenu.
		if (plateListViewAdapter != null && position < children.size()) {
			childrenItem.clear();
			childrenItem.addAll(children.get(position));
			plateListViewAdapter.notifyDataSetChanged();
		}
	}

	private void init(Context context) {
		this.context = context;
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region, this, true);
		loadType(type);
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);
		
		// This left background replaces the one loadType applied above, so a new view shows the
		// left style until setType is called.
		this.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.choosearea_bg_left));
		loadMenu();
	}

	public void setDefaultSelect() {
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	/**
	 * 回到选择 不限条件
	 */
	public void setSelect0() {
		tEaraPosition = 0;
		tBlockPosition = 0;
		regionListView.setSelection(tEaraPosition);
		plateListView.setSelection(tBlockPosition);
	}

	public String getShowText() {
		return showString;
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
