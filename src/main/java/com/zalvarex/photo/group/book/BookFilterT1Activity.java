/*
 * Second level of the book filter. Given a groupId and a chosen t0 from the intent, it lists the
 * facet values of "t1" among the group's articles narrowed to that t0. Tapping a value opens
 * GroupBookShowActivity with groupId, t0 and the chosen t1, which that screen declares as its
 * filter fields.
 */
package com.zalvarex.photo.group.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupFilterListFragment;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.ListItemArticleFilter;

public class BookFilterT1Activity extends AppMenuActivity implements AdapterView.OnItemClickListener {
	
	String groupId="";
	String t0="";
	GroupFilterListFragment listFragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the activity is recreated, the restored fragment is looked up instead of added
		// again. Both paths then rebind it and reload, because the restored fragment gets no
		// listener or query otherwise.
		if(savedInstanceState==null) {
			Intent intent = getIntent();
			groupId = intent.getStringExtra("groupId");
			t0 = intent.getStringExtra("t0");
			listFragment = new GroupFilterListFragment();
			listFragment.init(this);
	        getSupportFragmentManager().beginTransaction().add(R.id.container, listFragment).commit();
			listFragment.setOnItemClickListener(this);
			loadItem();
		} else {
			groupId = getIntent().getStringExtra("groupId");
			t0 = getIntent().getStringExtra("t0");
			listFragment = (GroupFilterListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			listFragment.init(this);
			listFragment.setOnItemClickListener(this);
			loadItem();
		}
	}
    /**
     * Filters and the facet are set before loadItems so that the request carries them.
     */
    private void loadItem(){
    	listFragment.addFilter("groupId", groupId); 
    	listFragment.addFilter("t0", t0); 
    	listFragment.addFacet("t1"); 
	    listFragment.loadItems();
    }

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
		 // A missing item, or one with no filter data, is ignored.
		 ListItem item = listFragment.getSearchItem(pos);
		 if(item==null)
			 return;
		 ListItemArticleFilter afi = item.articleFilter;
		 if(afi==null)
			 return;
		 
		 String name = afi.getName();
	     Intent intent=new Intent(this, GroupBookShowActivity.class);
	     intent.putExtra("groupId", groupId);
	     intent.putExtra("t0", t0);
	     intent.putExtra("t1", name);
	     startActivity(intent);
	}
}
