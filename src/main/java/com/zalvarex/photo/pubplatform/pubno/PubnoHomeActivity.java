/*
 * Screen that hosts the pubno list. It gives the AppMenuActivity base its title and a one-entry
 * menu, and routes menu position 0 to openRichTextEditor. On a fresh creation it adds a
 * PubnoListFragment to the container view.
 */
package com.zalvarex.photo.pubplatform.pubno;

import android.os.Bundle;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;

import java.util.ArrayList;

public class PubnoHomeActivity extends AppMenuActivity {

    PubnoListFragment listFragment = null;

    @Override
    public String getTitleString() {
        return getString(R.string.pubno);
    }

    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<>();
        menus.add(getString(R.string.movie_share));
        return menus;
    }

    /**
     * Positions follow the order of getMenuList, so 0 is the single entry added there; any other
     * position is ignored.
     */
    @Override
    protected void onMenuClick(int pos) {

        switch (pos) {
            case 0:
                openRichTextEditor();
                return;
            default:
                break;
        }

    }

    private void openRichTextEditor() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on a fresh start: after a recreation the fragment manager restores the fragment it
        // already holds, so adding another would put a second list in the container. In that case
        // listFragment stays null.
        if (savedInstanceState == null) {
            listFragment = new PubnoListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, listFragment).show(listFragment)
                    .commit();
        }

    }


}
