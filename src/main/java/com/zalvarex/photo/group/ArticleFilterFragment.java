/*
 * Builds a tag filter screen. It queries search type 16 with the stored query parameters, groups
 * the tags of the returned items by key, and shows one horizontal radio row per key, headed by a
 * bold title and starting with a "不限" option. Choosing a radio records that key and value in
 * tagSelectMap, and getTagStr turns the choices into a query string. setQuery may be called before
 * the fragment is attached: loadItems then returns early, and the stored query is used once
 * onCreateView runs.
 */
package com.zalvarex.photo.group;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ArticleFilterFragment extends Fragment {

	LinearLayout rootView = null;
	/**
	 * Parameters sent with every query; setQuery adds or overwrites entries, and they are kept
	 * across reloads.
	 */
	HashMap<String, String> queryMap = new HashMap<String, String>();
	/**
	 * Current choice per tag key; it is cleared on each reload because the radio rows are rebuilt.
	 */
	HashMap<String, String> tagSelectMap = new HashMap<String, String>();
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        LinearLayout v = (LinearLayout)inflater.inflate(R.layout.multi_select_page, container, false);
        rootView = (LinearLayout) v.findViewById(R.id.content_frame);
        constructViews(v);
        return v;
    }
    
	private void constructViews(LinearLayout v) {

		Activity act = getActivity();
		if (act == null) {
			return ;
		}
        loadItems();
	}
	
	private void loadItems() {
		Activity act = getActivity();
		if (act == null) {
			return ;
		}
		
		// rootView stays null until onCreateView has run.
		if (rootView != null) {
			rootView.removeAllViews();
			tagSelectMap.clear();
		}
		
        SearchListApi.getInstance().queryGet(getActivity(), 16, queryMap, new OnTaskCompleted() {
			@Override
			public void onTaskCompleted(String result) {
				// The fragment may have been detached while the request was running.
				if (getActivity() == null) {
					return ;
				}
				ArrayList<ListItem> slist = QueryItemList.parse(16, result);
				addSearchListItems(slist);
			}
        });
	}
	
	private void addSearchListItems(ArrayList<ListItem> slist) {

		if (rootView != null) {
			rootView.removeAllViews();
		}
		
		HashMap<String, ArrayList<String> > tagsHash = getTagsHashMap(slist);
		
		Iterator<Map.Entry<String, ArrayList<String>>> iter = tagsHash.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = iter.next();
			
			String key = entry.getKey();
			ArrayList<String> val = entry.getValue();
			
			addHoriRadios(rootView, key, val);
		}
	}
	
	
	
	/**
	 * Groups tag values by tag key in response order and keeps duplicates, e.g. tags (color, red),
	 * (size, L), (color, blue) give {color: [red, blue], size: [L]}. Rows are added in HashMap
	 * order, so the order of keys on screen is unspecified.
	 */
	private HashMap<String, ArrayList<String> > getTagsHashMap(ArrayList<ListItem> slist) {

		HashMap<String, ArrayList<String> > tagsHash = new HashMap<String, ArrayList<String> >();
		
		for (ListItem listItem : slist) {
			
			String key = listItem.tag.getTk();
			String value = listItem.tag.getTv();
			
			ArrayList<String> list;
			if (tagsHash.containsKey(key)) {
				list = tagsHash.get(key);
			} else {
				list = new ArrayList<String>();
				tagsHash.put(key, list);
			}
			
			list.add(value);
		}
		
		return tagsHash;
	}
	
	private void addHoriRadios(LinearLayout v, String title, ArrayList<String> strlist) {
		TextView textView = new TextView(getActivity());
		textView.setText(title);
		textView.setTextSize(16);
		textView.setTypeface(null, Typeface.BOLD);
		
		v.addView(textView);
		
		Activity act = getActivity();
		HorizontalScrollView scrollView = new HorizontalScrollView(act);
		scrollView.setScrollbarFadingEnabled(false);
		v.addView(scrollView);
		
		RadioGroup radioGroup = new RadioGroup(act);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		scrollView.addView(radioGroup);
		
		// The "不限" button comes first and nothing is checked at the start; getTagStr leaves this
		// value out.
		RadioButton allButton = new RadioButton(act);
		allButton.setText("不限");
		
		radioGroup.addView(allButton);
		
		for (int i=0; i<strlist.size(); i++) {
			String s = strlist.get(i);
			
			RadioButton optionButton = new RadioButton(act);
			optionButton.setText(s);
			
			radioGroup.addView(optionButton);
		}
		
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The checked button is found through the activity's view hierarchy by its id, and
				// its text becomes the value stored under this row's title.
				int radioButtonId = group.getCheckedRadioButtonId();
		        //根据ID获取RadioButton的实例
		        RadioButton rb = (RadioButton)getActivity().findViewById(radioButtonId);
		        
		        setSelectTag(title, (String)rb.getText());
			}
        });
        
	}

	
	protected void setSelectTag(String tagKey, String tagVal) {

		tagSelectMap.put(tagKey, tagVal);
		
		getTagStr();
	}

	/**
	 * Joins key:val| for every choice except "不限", in HashMap order; e.g. {color: red, size: 不限}
	 * gives "color:red|", and no choices give an empty string.
	 */
	public String getTagStr() {
		
		String tagQuery = "";
		
		Iterator<Map.Entry<String, String>> iter = tagSelectMap.entrySet().iterator();
		
		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String val = entry.getValue();
			
			if (!val.equals("不限")) {
				tagQuery += key + ":" + val + "|";
			}
		}
		
		return tagQuery;
	}
	
	
	/**
	 * Reloads at once when attached; otherwise it only stores the parameter.
	 */
	public void setQuery(String key, String val) {
		queryMap.put(key, val);
		
		loadItems();
	}
}
