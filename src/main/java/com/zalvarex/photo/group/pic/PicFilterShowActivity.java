/*
 * Shows a SearchPicActivity list with its own layout, using the filter keys "groupId", "t0" and
 * "t1", and puts the value of the "t0" filter into the title text view.
 */
package com.zalvarex.photo.group.pic;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvarex.photo.R;
import com.zalvarex.photo.search.SearchPicActivity;

public class PicFilterShowActivity extends SearchPicActivity {

    @Override
    public int getViewResId() {
        return R.layout.activity_group_base;
    }


    @Override
    protected String[] getFilterFields() {
        String[] filters = {"groupId", "t0", "t1"};
        return filters;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getFilter("t0");
        TextView titleText = findViewById(R.id.title_txt);
        titleText.setText(title);
    }

}
