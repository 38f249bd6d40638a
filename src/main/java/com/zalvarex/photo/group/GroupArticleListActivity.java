/*
 * Shows the chapter list of one article. GroupArticleListFragment is queried with parentId and
 * groupId from the intent, and the screen can jump to a chapter number or flip the sort order.
 * Each change edits the fragment's query, clears the list and loads again, so the query map
 * carries state from call to call.
 */
package com.zalvarex.photo.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

public class GroupArticleListActivity extends AppMenuActivity {

    EditText chapterJumpEdit = null;
    
	GroupArticleListFragment articleList = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_group_article_list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		
		super.onCreate(savedInstanceState);
		chapterJumpEdit = (EditText) findViewById(R.id.edit_chapter_index);
		
        // Both branches re-init the fragment and reload with the intent's queries; only the first
        // creation adds a new fragment.
        if (savedInstanceState == null) {
    
        	articleList = new GroupArticleListFragment();
        	articleList.init(this);
        	
        	Intent intent = getIntent();
        	String articleId = intent.getStringExtra("articleId");
        	String title = intent.getStringExtra("title");
        	String groupId = intent.getStringExtra("groupId");
        	
        	setTitle(title);
        	
        	articleList.setQuery("parentId", articleId);
        	articleList.setQuery("groupId", groupId);
        	
        	articleList.loadItems();
        	
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, articleList)
                    .commit();
        } else {
        	articleList = (GroupArticleListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        	articleList.init(this);
        	Intent intent = getIntent();
        	setTitle(intent.getStringExtra("title"));
        	articleList.setQuery("parentId", intent.getStringExtra("articleId"));
        	articleList.setQuery("groupId", intent.getStringExtra("groupId"));
        	articleList.loadItems();
        }
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	
        // Adds one action that is always shown with its text "顺序查看".
        SubMenu subMenu1 = menu.addSubMenu("");
        MenuItem subMenu1Item = subMenu1.getItem();
        subMenu1Item.setTitle("顺序查看");
        subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = false;
        }
        return handled;
    }
    
    public void onChapterJumpClick(View view) {
    	
    	String jump = chapterJumpEdit.getText().toString();
    	// \\d+ needs at least one digit and nothing else: "12" sets seq to "12", while "", "3a" or
    	// "-1" remove seq from the query.
    	if (jump.matches("\\d+")) {

    		articleList.setQuery("seq", jump);
    	} else {
    		articleList.removeQuery("seq");
    	}
    	
    	// Clearing before loading keeps items of the previous query out of the new list.
    	articleList.clear();
    	articleList.loadItems();
    	
    	// Hides the soft keyboard opened by the chapter field.
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(chapterJumpEdit.getWindowToken(),0); 
    }
    
    public void onBackClick(View view) {
    	
    	finish();
    }

    /**
     * False until the first sort click; the first load sends no order parameter.
     */
    boolean seqOrder = false;
    
    public void onSortOrderClick(View view) {
 
        Button btn = (Button) view;

    	// The first click sends order=1 and relabels the button "倒序"; the next sends -1 and
    	// relabels it "顺序", and the two alternate after that.
    	if (!seqOrder) {
    	
    		btn.setText("倒序");
    		seqOrder = true;
    		
 			articleList.setQuery("order", "1"); // 顺序
 			articleList.clear();
	    	articleList.loadItems();
    			
    	} else {
    		
    		btn.setText("顺序");
    		seqOrder = false;
    		
 			articleList.setQuery("order", "-1");
 			
    		articleList.clear();
	    	articleList.loadItems();
    	}
    	
    }
  
    
}
