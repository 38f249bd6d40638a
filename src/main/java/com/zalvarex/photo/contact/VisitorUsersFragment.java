/*
 * Builds the tabs of the visitor pager and the fragment for each tab. getUserChannelLists picks
 * the tabs from the app configuration, and initFragment turns each tab name into a
 * UserListFragment. There is no "我的" tab here, so reload and reset reach a
 * FriendContactListFragment only if contactListFragment has been assigned from outside this class.
 */
package com.zalvarex.photo.contact;

import android.support.v4.app.Fragment;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.ViewPagerFragment;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.module.users.UserListFragment;

import java.util.ArrayList;

public class VisitorUsersFragment extends ViewPagerFragment {
    FriendContactListFragment contactListFragment=null;

    @Override
    protected ArrayList<ChannelItem>  getUserChannelLists(){
        ArrayList<ChannelItem> userChannels = null;
        // The photo app shows only "所有"; other configurations add two tag tabs that reuse the
        // channel parameters shown here.
        if (ServerConfig.APP_Name == ServerConfig.APP_Photo) {
            userChannels = new ArrayList<ChannelItem>();
            userChannels.add(new ChannelItem("","2","所有",2,1));
        }else{
            userChannels = new ArrayList<ChannelItem>();
            userChannels.add(new ChannelItem("","2","所有",2,1));
            userChannels.add(new ChannelItem("","2","美女",2,1));
            userChannels.add(new ChannelItem("","3","帅哥",2,1));
        }
        return userChannels;
    }
    @Override
    protected Fragment initFragment(String channelName){
        Fragment ft=null;

        // "所有" gives an untagged user list, and any other tab name is passed as the tag filter.
        if("所有".equals(channelName)) {
            UserListFragment lastUserListFragment=new UserListFragment();
            ft=lastUserListFragment;
            lastUserListFragment.init(getActivity());
        }else{
            UserListFragment lastUserListFragment=new UserListFragment();
            ft=lastUserListFragment;
            lastUserListFragment.setTagName(channelName);
            lastUserListFragment.init(getActivity());
        }
        return ft;
    }
    /**
     * Does nothing while contactListFragment is null.
     */
    public void reload(){
        if(this.contactListFragment!=null)
            this.contactListFragment.reload();
    }
    public void reset(){
        if(this.contactListFragment!=null)
            this.contactListFragment.reset();
    }

}
