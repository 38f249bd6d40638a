/*
 * Shows one user's topics by hosting a TopicListFragment in Topic_User mode inside the container
 * layout. The user's id, name and photo arrive as the id, name and photo intent extras, which are
 * the keys TopicListItemView.userIdClick supplies. They are handed to the fragment before it is
 * added.
 */
package com.zalvarex.photo.topic.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.zalvarex.photo.AppMenuActivity;
import com.zalvarex.photo.R;
import com.zalvarex.photo.discover.circle.ImagePosItem;
import com.zalvarex.photo.img.view.ImageViewActivity;
import com.zalvarex.photo.pref.PreferenceUtils;

import java.util.ArrayList;

public class TopicListUserActivity extends AppMenuActivity {

    TopicListFragment mainFragment = null;
	String userId ="";
	String userName="";
	String userPhoto="";

    @Override
    public String getTitleString() {
        return getString(R.string.topic);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }
    
    /**
     * Layout click handler. The tapped view's tag must be an ImagePosItem carrying the picture
     * list and index; an untagged view or an out-of-range index does nothing.
     */
    public void img_click(View v) {
        Object obj = v.getTag();
        if(obj == null)
            return;

        ImagePosItem posItem = (ImagePosItem) obj;
        int index = posItem.getIndex();
        ArrayList<String> imgs = posItem.getImgs();

        if(imgs == null ||index < 0 || index >= imgs.size()) {
            return;
        }

        Intent intent = new Intent(this, ImageViewActivity.class);
        intent.putExtra(
                "com.nostra13.example.universalimageloader.FRAGMENT_INDEX",
                2);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("imgs", imgs);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void back_click(View v) {
        finish();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This setup runs only on first creation. After recreation the fragment manager restores
        // the fragment, the fields here keep their empty defaults, and this block does not set the
        // title.
        if (savedInstanceState == null) {
        	userId = this.getIntent().getStringExtra("id");
        	userName = this.getIntent().getStringExtra("name");
        	userPhoto = this.getIntent().getStringExtra("photo");

            mainFragment = new TopicListFragment();
            mainFragment.setTopicType(TopicTypeList.Topic_User);
            mainFragment.setUserId(userId);
            mainFragment.setUserName(userName);
            mainFragment.setUserPhoto(userPhoto);

            getSupportFragmentManager().beginTransaction().add(R.id.container, mainFragment).show(mainFragment).commit();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            
            String myUserId = PreferenceUtils.getUserId();
            // The title reads "我的话题" on the signed-in user's own list, otherwise the user's name
            // followed by "的话题".
            if(myUserId.equals(userId)) {
            	getTopBarView().setTitle("我的话题");
            } else {
            	getTopBarView().setTitle(userName + "的话题");
            }
        }
    }


}
