/*
 * Shows one chapter of a novel as HTML text with its title and sequence number, and moves between
 * chapters of the same parent. A chapter arrives either by id through loadItem(String) or by
 * position through loadIndex. Both fetch asynchronously and feed parseLoadItemResult, which hands
 * the first parsed item to loadItem(ListItem). That method updates searchItem, parentId and
 * currentIndex, so later next, previous and jump requests are computed from the chapter last
 * shown.
 */
package com.zalvarex.photo.group.novel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.SearchListApi;
import com.zalvarex.photo.group.models.ListItem;
import com.zalvarex.photo.group.models.QueryItemList;
import com.zalvarex.photo.http.OnTaskCompleted;

import java.util.ArrayList;

public class NovelChapterFragment extends Fragment {

    TextView detailTextView = null;
    TextView titleTextView = null;
    EditText editChapterIndex = null;
    /**
     * Type passed to every fetch; init overwrites this default.
     */
    int searchType = 15;
    String imageSrc = null;
    String textStr = "";
    String titleText = "";

    private ListItem searchItem = null;
    String parentId = "";
    /**
     * Position of the shown chapter within parentId; chapterPrev keeps it at 1 or above.
     */
    int currentIndex = 1;

    public void init(int menuType, NovelChapterActivity activity) {
        searchType = menuType;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_detail_novel_chapter,
                container, false);

        detailTextView =  view.findViewById(R.id.book_detail_text);
        titleTextView = view.findViewById(R.id.novel_title_text);
        editChapterIndex = view.findViewById(R.id.edit_chapter_index);

        return view;
    }

    public ListItem getSearchItem() {
        return searchItem;
    }

    /**
     * Copies the fetched chapter's text, title, parent id and seq into the fields first, then
     * updates whichever views already exist. Example: an item with seq 7 sets currentIndex to 7
     * and the index field shows "7", so a following chapterNext asks for 8.
     */
    public void loadItem(ListItem item) {
        searchItem = item;
        textStr = item.getText();
        titleText = searchItem.getTitle();
        parentId = searchItem.getParentId();
        currentIndex = searchItem.getSeq();

        if (titleTextView != null) {
            titleTextView.setText(titleText);
        }

        if (editChapterIndex != null) {
            // The "" + turns the int into a string; passing the bare int to setText would be taken
            // as a string resource id.
            editChapterIndex.setText("" + currentIndex);
        }

        setDetailText(textStr);

        NovelChapterActivity act = (NovelChapterActivity)getActivity();
        // When the fragment is detached, getActivity is null and the method stops here, after the
        // fields and views are updated but before the title call and keyboard hiding.
        if (act == null) {
            return;
        }
        act.setTitleText(titleText);


        // 收起键盘
        InputMethodManager imm = (InputMethodManager)
                getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editChapterIndex.getWindowToken(), 0);

    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    /**
     * Keeps the raw string and renders it as HTML when the view exists, so markup in the chapter
     * text becomes styled text.
     */
    public void setDetailText(String text) {
        textStr = text;
        if (detailTextView != null) {
            detailTextView.setText(Html.fromHtml(textStr));
        }
    }


    public void loadItem(String id) {
        final int type = searchType;
        // A null id sends no request and leaves the current chapter in place.
        if (id != null) {
            SearchListApi.getInstance().getDoc(getActivity(), type, id, new OnTaskCompleted() {
                @Override
                public void onTaskCompleted(String result) {
                    parseLoadItemResult(type, result);
                }
            });
        }
    }

    /**
     * Only the first parsed item is used; extra items in the reply are ignored.
     */
    private void parseLoadItemResult(int type, String result) {
        ArrayList<ListItem> slist =
                QueryItemList.parse(type, result);
        if (slist.size() >= 1) {
            ListItem sitem = slist.get(0);
            loadItem(sitem);
        } else if (searchItem != null) {
            // nothing found: restore the index of the chapter still shown
            currentIndex = searchItem.getSeq();
        }
    }

    /**
     * Requests the chapter at the given position under parentId. The reply goes through
     * parseLoadItemResult, so a position with no chapter restores currentIndex from the chapter
     * shown: on chapter 10, next sets 11, and if nothing comes back currentIndex returns to 10.
     */
    public void loadIndex(int index) {
        final int type = searchType;

        SearchListApi.getInstance().getChildDocIndex(getActivity(),
                type, parentId, index,new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                parseLoadItemResult(type, result);
            }
        });
    }

    /**
     * Text that does not parse keeps the previous currentIndex and reloads it; unlike chapterPrev,
     * no lower bound is applied to a typed number.
     */
    public void chapterJump() {
        String indexText = editChapterIndex.getText().toString();
        try {
            currentIndex = Integer.parseInt(indexText);
        } catch (Exception e) {
            // keep the current index on invalid input
        }
        loadIndex(currentIndex);
    }

    public void chapterNext() {
        // No upper bound is checked here; an index past the last chapter ends in the empty-result
        // branch.
        currentIndex ++;
        loadIndex(currentIndex);
    }

    public void chapterPrev() {
        currentIndex --;
        // Example: at chapter 1, currentIndex drops to 0, is raised back to 1, and chapter 1 is
        // requested again.
        if (currentIndex < 1) {
            currentIndex = 1;
        }
        loadIndex(currentIndex);
    }



}
