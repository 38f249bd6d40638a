/*
 * Searches pictures within one group. onCreate keeps the soft keyboard hidden on entry, takes the
 * group id from the parent's "groupId" filter, registers with GroupActivityMgr, and runs a search
 * whenever the search box's editor action fires. loadSearchItems adds the parent's filters, sets
 * the "q" query on the inherited listFragment, clears it and reloads, then hides the keyboard. The
 * home, filter and favorites buttons open the sibling screens for the same group.
 */
package com.zalvarex.photo.group.pic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupActivityMgr;
import com.zalvarex.photo.search.SearchPicActivity;

public class PicSearchActivity extends SearchPicActivity {

    EditText searchEdit;
    String groupId = "";

    @Override
    public int getViewResId() {
        return R.layout.activity_search_book;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Together the two flags keep the keyboard closed when the screen opens, so it appears
        // only when the user taps the box.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );

        groupId = getFilter("groupId");
        GroupActivityMgr.getInstance().addActivity(groupId, this);

        searchEdit = findViewById(R.id.search_box);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter sends both a down and an up event, and the ACTION_DOWN check
                // makes it search once per press; keyboard action buttons pass a null event.
                // Returning true consumes every action, the key-up included.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    loadSearch();
                }
                return true;
            }
        });
    }

    public void loadSearch() {
        // An empty box is still searched, with an empty "q".
        String query = searchEdit.getText().toString();
        loadSearchItems(query);
    }

    protected void loadSearchItems(String q) {
        addFilter();
        // The parent's filters are applied first, then the query text; the list is cleared so the
        // new query starts from an empty list before loading.
        listFragment.setQuery("q", q);
        listFragment.clear();
        listFragment.loadItems();

        // 收起键盘
        if (searchEdit != null) {
            // The null check covers calls made before onCreate has found the search box.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }


    public void onHomeClick(View view) {
        Intent intent = new Intent(this, GroupPicActivity.class);
        intent.putExtra("groupId", groupId);
        // REORDER_TO_FRONT brings an existing group screen forward instead of starting a new one;
        // the filter and favorites buttons work the same way.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onFilterClick(View view) {
        Intent intent = new Intent(this, PicTypesActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onFavClick(View view)  {
        Intent intent = new Intent(this, PicFavActivity.class);
        intent.putExtra("groupId", groupId);
        intent.setFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

}
