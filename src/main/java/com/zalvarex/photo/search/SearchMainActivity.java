/*
 * Runs the main search screen: a view pager whose tabs come from SearchChannels.searchChannels, a
 * search box in the top bar, and buttons that open the typed query in an in-app browser on several
 * web search engines. initFragment picks each tab's fragment by channel name and hands result
 * fragments the shared search box. An action key in the box, or a page change, pushes the box's
 * current text into the selected page's fragment through fragmentSearch, with pageSelected
 * tracking that page. The box shows a delete icon while it has text, and tapping the icon clears
 * the text.
 */
package com.zalvarex.photo.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.zalvarex.photo.AppViewPagerActivity;
import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.browser.utils.Utils;
import com.zalvarex.photo.browser.view.WebViewFragment;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.search.result.SearchResultGridFragment;
import com.zalvarex.photo.search.result.pic.SearchPicGridFragment;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;

public class SearchMainActivity  extends AppViewPagerActivity {
	/**
	 * Set in onCreate from the SearchKey preference and then replaced by the intent's query extra.
	 * Searches read the box text, not this field.
	 */
	String searchQuery = "";
	/**
	 * Delete icon sized in onCreate; the touch listener uses its width to locate the tap area.
	 */
	Drawable mIcon = null;
	AutoCompleteTextView searchBox = null;
	/**
	 * Index of the page last reported by doOnPageSelected, which doSearch uses; it stays 0 until
	 * the first page change.
	 */
	int pageSelected = 0;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_main_view_pager_search_main;
	}
	
	 public String getTitleString(){
		 return getString(R.string.empty);
	 }
	
	@Override
	protected ArrayList<ChannelItem> getUserChannelLists(){
		return SearchChannels.searchChannels;
	}
	
	@Override
	protected Fragment initFragment(String channelName) {
		// Channel names are matched exactly: "网页" gets a WebViewFragment, "图片" gets a picture
		// grid, and any other name gets a result grid whose channel value is left unset for "全部".
		Fragment nextFrag ;
		
		if(StringUtils.isEquals("网页", channelName)){
			nextFrag = new WebViewFragment();
		}else if(StringUtils.isEquals("图片", channelName)){
			SearchPicGridFragment nextFrag0 = new SearchPicGridFragment();
			nextFrag0.setT0(channelName);
			
			searchBox = getTopBarView().getSearchBox();
			nextFrag0.setSearchBox(searchBox);
			
			nextFrag = nextFrag0;
		}else{
			SearchResultGridFragment nextFrag0 = new SearchResultGridFragment();
			if(!StringUtils.isEquals("全部", channelName)){
				nextFrag0.setT0(channelName);
			}

			searchBox = getTopBarView().getSearchBox();
			nextFrag0.setSearchBox(searchBox);
			nextFrag = nextFrag0;
		}
		
		return nextFrag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTopBarView().showSearchBox(true);
		
		searchQuery = PreferenceUtils.getUserPrefStr("SearchKey");
		
		searchBox = getTopBarView().getSearchBox();
		searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return doOnEditorAction(v, actionId, event);
			}
		});
		searchQuery = getIntent().getStringExtra("query") ;
		searchBox.setText(searchQuery);
		
		View baiduV = findViewById(R.id.baidu_action);
		baiduV.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	doBaiduSearch(v);
	        }
	    });
		View bingV = findViewById(R.id.bing_action);
		bingV.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	doBingSearch(v);
	        }
	    });
		
		View sougouV = findViewById(R.id.sougou_action);
		sougouV.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	doSougouSearch(v);
	        }
	    });
		View s360V = findViewById(R.id.s360_action);
		s360V.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	do360Search(v);
	        }
	    });
		View smV = findViewById(R.id.sm_action);
		smV.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	doShenmaSearch(v);
	        }
	    });		

		View guideV = findViewById(R.id.search_guide);
		guideV.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	doGuideSearch(v);
	        }
	    });
		
		
        // Use the delete icon from Resources and set it to the TextView
        Drawable mDeleteIcon = getResources().getDrawable(R.drawable.ic_action_delete);
        // 24 dp is converted to pixels so the icon has the same physical size on every density.
        // setBounds is needed because setCompoundDrawables draws a drawable at its bounds.
        int iconBounds = Utils.convertDpToPixels(24);
        mDeleteIcon.setBounds(0, 0, iconBounds, iconBounds);
        mIcon = mDeleteIcon;
        
        // Now initialize the searchBox with a right drawable.
		String w = searchBox.getText().toString();
		// The icon state is set once here because the watcher added below reacts only to later
		// edits, and the intent's query was placed in the box before it.
		if(w.length() > 0){
	        searchBox.setCompoundDrawables(null,null,mIcon,null);
		}else{
	        searchBox.setCompoundDrawables(null,null,null,null);
		}

        // Set the TextWatcher on the TextView
        searchBox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            	String w = searchBox.getText().toString();
        		if(w.length() > 0){
        	        searchBox.setCompoundDrawables(null,null,mIcon,null);
        		}else{
        	        searchBox.setCompoundDrawables(null,null,null,null);
        		}
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Make TextView to listen, if the touch landed on delete icon, if yes, clear the text in the TextView
        searchBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, in the order left, top,
                // right, bottom.
                final int DRAWABLE_RIGHT = 2;
                // A tap counts as on the icon when the icon is shown and x lies beyond width minus
                // right padding minus icon width. For example, width 600, padding 16 and icon 72
                // px give a threshold of 512.
                if (searchBox.getCompoundDrawables()[DRAWABLE_RIGHT] != null &&
                        event.getX() > (searchBox.getWidth() - searchBox.getPaddingRight() - mIcon.getIntrinsicWidth())) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Delete button is clicked
                    	searchBox.setText(""); // Clear the text
                    	
                    	showSoftKeyboard();
                    }
                    // Returning true consumes every event in the icon zone, ACTION_DOWN included,
                    // so the view's own touch handling does not run there; only ACTION_UP clears
                    // the text.
                    return true;
                }
                return false;
            }
        });        
        
        searchBox.clearFocus();
	}

	/**
	 * Focus is requested first because the input method is shown for the focused view.
	 */
	public void showSoftKeyboard(){
    	//Show key pad
    	searchBox.requestFocus();
    	
    	InputMethodManager inputMethodManager =
    			(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	if (inputMethodManager != null) {
    		inputMethodManager.showSoftInput(searchBox, InputMethodManager.SHOW_FORCED);
    	}
		
	}
	
	/**
	 * Each engine button reads the box text, has ServerConfig build a URL from it, and opens
	 * BrowserMainActivity with that URL in the url extra. This guide button uses the same Baidu
	 * URL builder as doBaiduSearch.
	 */
	private void doGuideSearch(View v) {
		if(searchBox != null){
			String q = searchBox.getText().toString();
			String url = ServerConfig.getBaiduSearchUrl(q);
			
	        Intent intent = new Intent(this, BrowserMainActivity.class);
	        intent.putExtra("url",url);
	        startActivity(intent);
		}
	}
	private void doShenmaSearch(View v) {
		if(searchBox != null){
			String q = searchBox.getText().toString();
			String url = ServerConfig.getShenmaSearchUrl(q);
			
	        Intent intent = new Intent(this, BrowserMainActivity.class);
	        intent.putExtra("url",url);
	        startActivity(intent);
		}
	}
	private void do360Search(View v) {
		if(searchBox != null){
			String q = searchBox.getText().toString();
			String url = ServerConfig.get360SearchUrl(q);
			
	        Intent intent = new Intent(this, BrowserMainActivity.class);
	        intent.putExtra("url",url);
	        startActivity(intent);
		}
	}
	private void doSougouSearch(View v) {
		if(searchBox != null){
			String q = searchBox.getText().toString();
			String url = ServerConfig.getSougouSearchUrl(q);
			
	        Intent intent = new Intent(this, BrowserMainActivity.class);
	        intent.putExtra("url",url);
	        startActivity(intent);
		}
	}
	private void doBingSearch(View v) {
		if(searchBox != null){
			String q = searchBox.getText().toString();
			String url = ServerConfig.getBingSearchUrl(q);
			
	        Intent intent = new Intent(this, BrowserMainActivity.class);
	        intent.putExtra("url",url);
	        startActivity(intent);
		}
	}
	private void doBaiduSearch(View v) {
		if(searchBox != null){
			String q = searchBox.getText().toString();
			String url = ServerConfig.getBaiduSearchUrl(q);
			
	        Intent intent = new Intent(this, BrowserMainActivity.class);
	        intent.putExtra("url",url);
	        startActivity(intent);
		}
	}
	
	/**
	 * Treats Go, Done, Next, Send, Search, or an Enter key-down as a search: it hides the
	 * keyboard, searches the current page and reports the event as handled. event can be null, so
	 * it is checked before its key code is read. Any other action returns false so that default
	 * handling continues.
	 */
	public boolean doOnEditorAction(TextView v, int actionId, KeyEvent event) {
	    boolean handled = false;
	    if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE ||
	    		actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND ||
	    		actionId == EditorInfo.IME_ACTION_SEARCH ||
	    		(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
	    				&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
			
			doSearch(searchBox.getText().toString());
	        handled = true;
	    }
	    return handled;
	}
	
	/**
	 * Searches the page last selected; fragmentSearch reads the query from the box again.
	 */
	private void doSearch(String s) {
		fragmentSearch(pageSelected);
	}

	@Override
	protected void doOnPageSelected(int position) {
		pageSelected = position;
		
		fragmentSearch(position);
	}

	/**
	 * Only SearchResultGridFragment and SearchPicGridFragment pages receive the query. A
	 * WebViewFragment page, a negative position, or a position at or past the end of the fragment
	 * list does nothing.
	 */
	private void fragmentSearch(int position){
		if(position >= 0){
			ArrayList<Fragment> fragments = getFragments();
			if(fragments != null && position >= fragments.size()) return ;
			
			Fragment f = fragments.get(position);
			if(f != null && f instanceof SearchResultGridFragment){
				SearchResultGridFragment sf = (SearchResultGridFragment)f;
				String query = "";
				query = searchBox.getText().toString();
				sf.setSearchQuery(query);
			}else if(f != null && f instanceof SearchPicGridFragment){
				SearchPicGridFragment sf = (SearchPicGridFragment)f;
				String query = "";
				query = searchBox.getText().toString();
				sf.setSearchQuery(query);
			}
		}
	}
	
	
}
