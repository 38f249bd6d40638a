/*
 * Hosts a PicListMainFragment listing one user's pictures. On first creation it reads the user's
 * id, name and photo from the Intent extras "id", "name" and "photo". It sets them on the fragment
 * before adding it, so they reach the adapter. The title depends on whether that id is the
 * logged-in user's. img_click opens ImageViewActivity on the tapped image, and back_click closes
 * the screen.
 */
package com.zalvarex.photo.discover.pic.list;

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

public class PicListUserActivity extends AppMenuActivity {
    PicListMainFragment mainFragment = null;
    String userId = "";
    String userName = "";
    String userPhoto = "";

    @Override
    public String getTitleString() {
        return getString(R.string.topic);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_container;
    }

    /**
     * The view's tag, when not null, must be an ImagePosItem, or the cast throws. The image list
     * and index are passed on under the bundle keys "imgs" and "index". An index outside 0 to
     * size-1 opens nothing; with three images, index 3 is ignored.
     */
    public void img_click(View v) {

        Object tag = v.getTag();
        if (tag != null) {
            ImagePosItem item = (ImagePosItem) tag;
            int index = item.getIndex();
            ArrayList<String> imgs = item.getImgs();

            if (imgs != null && index >= 0 && index < imgs.size()) {
                Intent intent = new Intent(this, ImageViewActivity.class);
                intent.putExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 2);

                Bundle bundle = new Bundle();
                bundle.putStringArrayList("imgs", imgs);
                bundle.putInt("index", index);

                intent.putExtras(bundle);

                this.startActivity(intent);
            }

        }

    }

    public void back_click(View v) {
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragment, so nothing is added
        // again. In that case the fields and mainFragment keep their defaults and no title is set
        // here.
        if (savedInstanceState == null) {
            userId = getIntent().getStringExtra("id");
            userName = getIntent().getStringExtra("name");
            userPhoto = getIntent().getStringExtra("photo");
            mainFragment = new PicListMainFragment();
            mainFragment.setTopicType(PicTypeList.Topic_User);
            mainFragment.setUserId(userId);
            mainFragment.setUserName(userName);
            mainFragment.setUserPhoto(userPhoto);
            this.getSupportFragmentManager().beginTransaction().add(R.id.container, mainFragment).show(mainFragment).commit();
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            // A null id extra fails this equals check and takes the branch that builds the title
            // from userName.
            if(PreferenceUtils.getUserId().equals(userId)){
                this.getTopBarView().setTitle("我的图片");
            }else {
                this.getTopBarView().setTitle(userName + "的图片");
            }
        }
    }


}
