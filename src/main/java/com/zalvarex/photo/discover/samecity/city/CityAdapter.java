package com.zalvarex.photo.discover.samecity.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvarex.photo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The cities of the chooser. The first city of each initial letter shows the letter above it
 * (not while searching). The sections (A–Z, "#" for the rest) serve the list's index bar.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

	private final int resource;
	private boolean inSearchMode = false;
	private String[] sections = new String[0];
	private int[] sectionStarts = new int[0];

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
		buildSections();
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		buildSections();
		super.notifyDataSetChanged();
	}

	/**
	 * The index letter of an entry: the upper-cased first character of getItemForIndex, "#" when
	 * it is no letter.
	 */
	static String letterOf(ContactItemInterface item) {
		String key = item == null ? null : item.getItemForIndex();
		if (key == null || key.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(key.charAt(0));
		if (c < 'A' || c > 'Z') {
			return "#";
		}
		return String.valueOf(c);
	}

	private void buildSections() {
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<Integer> starts = new ArrayList<Integer>();
		String last = null;
		for (int i = 0; i < getCount(); i++) {
			String letter = letterOf(getItem(i));
			if (!letter.equals(last)) {
				names.add(letter);
				starts.add(i);
				last = letter;
			}
		}
		sections = names.toArray(new String[names.size()]);
		sectionStarts = new int[starts.size()];
		for (int i = 0; i < sectionStarts.length; i++) {
			sectionStarts[i] = starts.get(i);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ContactItemInterface item = getItem(position);
		TextView sectionView = (TextView) v.findViewById(R.id.section_text);
		TextView nameView = (TextView) v.findViewById(R.id.city_name);
		nameView.setText(item.getDisplayInfo());

		String letter = letterOf(item);
		boolean first = position == 0 || !letter.equals(letterOf(getItem(position - 1)));
		if (!inSearchMode && first) {
			sectionView.setText(letter);
			sectionView.setVisibility(View.VISIBLE);
		} else {
			sectionView.setVisibility(View.GONE);
		}
		return v;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		if (sectionStarts.length == 0) {
			return 0;
		}
		if (sectionIndex < 0) {
			sectionIndex = 0;
		}
		if (sectionIndex >= sectionStarts.length) {
			sectionIndex = sectionStarts.length - 1;
		}
		return sectionStarts[sectionIndex];
	}

	@Override
	public int getSectionForPosition(int position) {
		int section = 0;
		for (int i = 0; i < sectionStarts.length; i++) {
			if (sectionStarts[i] <= position) {
				section = i;
			}
		}
		return section;
	}

	/**
	 * The section of a letter, or -1 when no city starts with it.
	 */
	int getSectionOfLetter(String letter) {
		for (int i = 0; i < sections.length; i++) {
			if (sections[i].toUpperCase(Locale.ROOT).equals(letter)) {
				return i;
			}
		}
		return -1;
	}
}
