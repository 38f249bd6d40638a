/*
 * First level of the book filter. It lists the facet values of "t0" among a group's articles, and
 * tapping one opens BookFilterT1Activity with that value. The screen registers with
 * GroupActivityMgr under the group id like the other book screens. It sets its own content view,
 * and its buttons lead to home, search and favourites for the same group.
 */
package com.zalvarex.photo.group.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupActivityMgr;
import com.zalvarex.photo.group.GroupFilterListFragment;
import com.zalvarex.photo.group.base.StatFragmentActivity;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemArticleFilter;

public class GroupBookTypesActivity extends StatFragmentActivity implements AdapterView.OnItemClickListener {
	
	String groupId="";
	GroupFilterListFragment listFragment = null;
	public int getViewResId() {
		return R.layout.activity_group_book_types;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the fragment transaction, because the transaction targets
		// R.id.container inside it.
		setContentView(getViewResId());
	       // groupId is read before the branch because both paths register and filter with it.
	       Intent intent = getIntent();
	       groupId= intent.getStringExtra("groupId"); 
		if(savedInstanceState==null) {
	
	       GroupActivityMgr.getInstance().addActivity(groupId, this);
		  
	       listFragment = new GroupFilterListFragment();
	       listFragment.init(this);
	       getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commit();
		   loadItem();
		   listFragment.setOnItemClickListener(this);
		} else {
		   GroupActivityMgr.getInstance().addActivity(groupId, this);
		   // After recreation the restored fragment is reused and its filter, facet and listener
		   // are set again.
		   listFragment = (GroupFilterListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		   listFragment.init(this);
		   loadItem();
		   listFragment.setOnItemClickListener(this);
		}
	}
    /**
     * The groupId filter and the "t0" facet must be set before loadItems so that the request
     * returns the t0 values for this group.
     */
    private void loadItem(){
    	listFragment.addFilter("groupId", groupId); 
    	listFragment.addFacet("t0"); 
	    listFragment.loadItems();
    }

    public void onHomeClick(View view){
        Intent intent=new Intent(GroupBookTypesActivity.this, GroupBookActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
	}
    public void onSearchClick(View view){
       Intent intent=new Intent(GroupBookTypesActivity.this, GroupBookSearchActivity.class);
       intent.putExtra("groupId", groupId);
       intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
       startActivity(intent);
	}
    /**
     * Does nothing: this screen is already the filter screen that the other toolbars open.
     */
    public void onFilterClick(View view){
	}
    public void onFavClick(View view){
        Intent intent=new Intent(GroupBookTypesActivity.this, GroupBookFavActivity.class);
        intent.putExtra("groupId", groupId);
        // Only this favourites jump adds NO_ANIMATION; home and search here use REORDER_TO_FRONT
        // alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		 // A missing item, or one without filter data, is ignored. Otherwise the value's name
		 // becomes the t0 for the second level.
		 ListItem item = listFragment.getSearchItem(pos);
		 if(item==null)
			 return;
		 ListItemArticleFilter afi = item.articleFilter;
		 if(afi==null)
			 return;
		 
		 String name = afi.getName();
	     Intent intent=new Intent(this, BookFilterT1Activity.class);
	     intent.putExtra("groupId", groupId);
	     intent.putExtra("t0", name);
	     startActivity(intent);
	}
}
