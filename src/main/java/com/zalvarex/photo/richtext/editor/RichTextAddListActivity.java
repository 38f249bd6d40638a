/*
 * Lets the user pick articles from a list and hands the picked items back to the caller as a
 * result. On each start it sets up the top bar's finish button and configures an
 * ArticleListFragment in selectable mode, reusing the restored fragment when there is one. Each
 * check toggle re-reads the fragment's checked items to update the button's text and enabled
 * state. Pressing finish serializes the checked items to JSON under the "list" extra and closes
 * with RESULT_OK. The overflow menu can instead open the note editor or the browser.
 */
package com.zalvarex.photo.richtext.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.article.ArticleListFragment;
import com.zalvarex.photo.article.ArticleListItem;
import com.zalvarex.photo.article.ArticleListItemView;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 选择文章列表并返回给编辑界面
 */
public class RichTextAddListActivity extends AppMenuActivity {
    /**
     * Created on a fresh start, or found again after a restore, and set up in onCreate; the check
     * and finish handlers read it.
     */
    ArticleListFragment mainFragment = null;

    String userId = "";
    String userName = "";

    private String navId = "";
    private String siteId = "";

    /**
     * Entry order here is the position contract for onMenuClick: position 0 opens a new note and
     * position 1 opens the browser.
     */
    @Override
    public ArrayList<String> getMenuList() {
        ArrayList<String> menus = new ArrayList<String>();
        menus.add(getString(R.string.add_note));
        menus.add(getString(R.string.browser));
        return menus;
    }

    @Override
    protected void onMenuClick(int pos) {
        // Positions map to getMenuList order; any other position does nothing.
        switch (pos) {
            case 0:
                startNoteCreateActivity();
                break;
            case 1:
                startBrowserActivity();
                break;
        }
    }

    private void startBrowserActivity() {
        Intent intent = new Intent(this, BrowserMainActivity.class);
        startActivity(intent);
    }

    /**
     * 启动创建笔记或文章界面
     */
    private void startNoteCreateActivity() {
        // No "id" extra is passed, so the editor skips loading and starts with an empty document.
        Intent intent = new Intent(this, RichTextEditActivity.class);
        startActivity(intent);
    }

    @Override
    public String getTitleString() {
        return getString(R.string.note);
    }

    /**
     * Closes without calling setResult, so the caller gets RESULT_CANCELED with no data, and
     * RichTextEditActivity returns early on null data.
     */
    public void back_click(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup runs on every start; the fragment is added only on a fresh start, not when restored
        // from saved state.
            getTopBarView().showFinishBtn();
            // The button stays disabled until onItemChecked sees at least one checked item, so an
            // empty selection cannot be returned.
            getTopBarView().disableFinishBtn();
            getTopBarView().getFinishBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishBtnClicked(v);
                }
            });

            navId = getIntent().getStringExtra("navId");
            siteId = getIntent().getStringExtra("siteId");

            userId = PreferenceUtils.getUserId();
            userName = "";

            // The same settings go to either instance, so a restored fragment also gets the
            // selection mode, user id and check listener.
            mainFragment = savedInstanceState == null ? new ArticleListFragment()
                    : (ArticleListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            mainFragment.setUserId(userId);
            mainFragment.setSelectable(true);
            // Only OnCheck does anything; delete, open and tag clicks are ignored inside this
            // picker.
            mainFragment.setListItemActionListener(new ArticleListItemView.NewItemListener() {
                @Override
                public void OnDeleteClick(ArticleListItem item) {
                }

                @Override
                public void OnNewsClick(ArticleListItem item) {
                }

                @Override
                public void OnNewsTagClick(ArticleListItem item, String tag) {
                }

                @Override
                public void OnCheck(ArticleListItem item) {
                    onItemChecked(item);
                }
            });

            // On a restore the fragment manager has already put the fragment back into the
            // container, so adding it again would stack a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, mainFragment).show(mainFragment)
                        .commit();
            }

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            if (userName != null && !userName.equals("")) {
                getTopBarView().setTitle(userName + getString(R.string.note_sufix));
            }

            if (userId.equals(PreferenceUtils.getUserId())) {
                getTopBarView().setTitle(getString(R.string.note_my));
            }
    }

    private void finishBtnClicked(View v) {
        // The JSON string is read back by RichTextEditActivity under requestCode Request_List_Add
        // and parsed with ArticleListItem.parseJSONList.
        ArrayList<ArticleListItem> list = mainFragment.getCheckItemList();
        Intent intent = new Intent(this, RichTextEditActivity.class);
        intent.putExtra("list", ArticleListItem.getJSONObjectList(list).toString());
        this.setResult(RESULT_OK, intent);
        finish();
    }

    private void onItemChecked(ArticleListItem item) {
        // The whole checked list is re-read after each toggle rather than counted incrementally;
        // for example, three checked items show "3/99" with the button enabled, and unchecking the
        // last one restores the finish label and disables it.
        ArrayList<ArticleListItem> list = mainFragment.getCheckItemList();
        if (list.size() > 0) {
            getTopBarView().setFinishText(list.size() + "/99");
            getTopBarView().enableFinishBtn();
        } else {
            getTopBarView().setFinishText(getString(R.string.finish));
            getTopBarView().disableFinishBtn();
        }
    }

    private void onAddDocListCompleted(String result) {
        ToastUtil.showMessage(getString(R.string.add_article_completed));
        finish();
    }
}
