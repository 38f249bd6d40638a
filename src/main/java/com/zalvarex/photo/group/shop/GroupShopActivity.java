/*
 * Group detail screen whose search button opens the shop search screen for the current group,
 * replacing the inherited search handler.
 */
package com.zalvarex.photo.group.shop;

import android.content.Intent;
import android.view.View;

import com.zalvarex.photo.group.GroupDetailActivity;

public class GroupShopActivity extends GroupDetailActivity {
    @Override
    public void onSearchClick(View v) {
        Intent intent = new Intent(this, GroupShopSearchActivity.class);
        intent.putExtra("groupId", getGroupId());
        startActivity(intent);
    }
}
