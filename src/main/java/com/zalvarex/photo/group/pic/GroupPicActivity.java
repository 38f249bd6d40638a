/*
 * A picture group's home screen built on GroupPicDetailActivity: it supplies its layout, registers
 * itself with GroupActivityMgr under its group id, and routes the bottom buttons. Search, filter
 * and favorites open the matching pic activities with the group id. Both back buttons go through
 * GroupActivityMgr.close with the group id instead of finishing only this screen.
 */
package com.zalvarex.photo.group.pic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalvarex.photo.R;
import com.zalvarex.photo.group.GroupActivityMgr;
import com.zalvarex.photo.group.GroupPicDetailActivity;

public class GroupPicActivity extends GroupPicDetailActivity {

    @Override
    protected int getLayoutId() {
        // Overrides the parent's layout choice with the group picture layout.
        return R.layout.activity_group_pic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers under the same id that the back handlers later pass to close.
        GroupActivityMgr.getInstance().addActivity(this.getGroupId(), this);
    }

    public void onBackAllClick(View view) {
        GroupActivityMgr.getInstance().close(getGroupId());
    }

    @Override
    public void onBackClick(View view) {
        GroupActivityMgr.getInstance().close(getGroupId());
    }

    @Override
    public void onSearchClick(View view)  {
        Intent intent = new Intent(this, PicSearchActivity.class);
        intent.putExtra("groupId", getGroupId());
        // REORDER_TO_FRONT brings an existing instance of the target forward instead of starting
        // another, and NO_ANIMATION skips the transition; the filter and favorites buttons use the
        // same pair.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onFilterClick(View view) {
        Intent intent = new Intent(this, PicTypesActivity.class);
        intent.putExtra("groupId", getGroupId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        startActivity(intent);
    }


    public void onFavClick(View view)  {
        Intent intent = new Intent(this, PicFavActivity.class);
        intent.putExtra("groupId", getGroupId());
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }


}
