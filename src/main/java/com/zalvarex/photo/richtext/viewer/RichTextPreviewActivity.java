/*
 * Previews rich-text content passed as a JSON string in the "content" extra. The activity parses
 * it once into nodes and shows them in a RichTextViewFragment placed in R.id.container. A refresh
 * request from the fragment supplies the same parsed nodes again rather than re-reading the
 * intent.
 */
package com.zalvarex.photo.richtext.viewer;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.richtext.RichTextNode;
import com.zalvarex.photo.richtext.json.RichTextJsonUtil;

import java.util.ArrayList;

public class RichTextPreviewActivity extends AppMenuActivity{
	RichTextViewFragment listFragment = null;
	private ArrayList<RichTextNode> nodes = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTopBarView().setTitle(getString(R.string.preview));
        String content = this.getIntent().getStringExtra("content");
        this.nodes = RichTextJsonUtil.getRichTextNodeListFromJsonString(content);
        listFragment = new RichTextViewFragment();
        // The nodes are handed over before the fragment is committed, so they are in place when it
        // is attached.
        listFragment.setRichTextNodes(this.nodes);
        listFragment .setOnRefreshListener(new RichTextViewFragment.OnRefreshListener() {
			@Override
			public void runRefreshStart() {
				onRefreshView();
			}
		});
        this.getSupportFragmentManager()
                              .beginTransaction()
                              .replace(R.id.container, listFragment)
                              .show(listFragment)
                              .commit();
	}

	/**
	 * Re-supplies the list parsed in onCreate; the content is not parsed again.
	 */
	private void onRefreshView(){
		listFragment.setRichTextNodes(this.nodes);
	}
}
