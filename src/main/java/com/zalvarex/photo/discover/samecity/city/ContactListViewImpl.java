package com.zalvarex.photo.discover.samecity.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * The city list with an A–Z index bar along its right edge: touching a letter jumps to the first
 * city of that letter. The entries are sorted by their index key (ContactItemComparator) when the
 * adapter is set, so the letters form sections. Search mode hides the bar.
 */
public class ContactListViewImpl extends ListView {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private CityAdapter cityAdapter = null;
	private boolean inSearchMode = false;
	private boolean indexEnabled;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float barWidth;

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
		paint.setColor(Color.rgb(0x33, 0x66, 0x99));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
	}

	/**
	 * Sorts the adapter's entries in place (the caller's list with them) and shows them.
	 */
	public void setAdapter(CityAdapter adapter) {
		cityAdapter = adapter;
		if (adapter != null) {
			adapter.setNotifyOnChange(false);
			adapter.sort(new ContactItemComparator());
			adapter.setNotifyOnChange(true);
			adapter.notifyDataSetChanged();
		}
		super.setAdapter(adapter);
		invalidate();
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		indexEnabled = enabled;
		invalidate();
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
		invalidate();
	}

	private boolean showIndex() {
		return indexEnabled && !inSearchMode && cityAdapter != null && cityAdapter.getCount() > 0;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!showIndex()) {
			return;
		}
		float cellHeight = (float) getHeight() / LETTERS.length;
		float x = getWidth() - barWidth / 2;
		for (int i = 0; i < LETTERS.length; i++) {
			float y = cellHeight * i + cellHeight / 2 - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(LETTERS[i], x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (showIndex() && ev.getX() >= getWidth() - barWidth) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
				int i = (int) (ev.getY() / ((float) getHeight() / LETTERS.length));
				if (i < 0) {
					i = 0;
				}
				if (i >= LETTERS.length) {
					i = LETTERS.length - 1;
				}
				jumpToLetter(i);
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Jumps to the first city of the letter at index i, or of the nearest following letter that
	 * has cities.
	 */
	private void jumpToLetter(int i) {
		for (int j = i; j < LETTERS.length; j++) {
			int section = cityAdapter.getSectionOfLetter(LETTERS[j]);
			if (section >= 0) {
				setSelection(cityAdapter.getPositionForSection(section) + getHeaderViewsCount());
				return;
			}
		}
	}
}
