/*
 * Recommend home built on ViewPagerFragment. It supplies the channel list for the current app
 * build and creates the page fragment for each channel name. The list comes from
 * RecommendChannels, and the photo list is chosen when ServerConfig.APP_Name equals APP_Photo.
 * initFragment then maps names by exact string equality to a grid or list fragment. Any unmatched
 * name gets a RecommendListFragment that carries the name as its tag name.
 */
package com.zalvarex.photo.recommend;

import android.support.v4.app.Fragment;

import com.zalvarex.photo.ChannelItem;
import com.zalvarex.photo.ViewPagerFragment;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.appstore.grid.AppGridFragment;
import com.zalvarex.photo.discover.book.grid.BookGridFragment;
import com.zalvarex.photo.discover.creative.grid.CreativeWorksGridFragment;
import com.zalvarex.photo.discover.movie.grid.MovieGridTabFragment;
import com.zalvarex.photo.discover.news.grid.NewsGridFragment;
import com.zalvarex.photo.discover.pic.grid.PicGridFragment;
import com.zalvarex.photo.discover.site.main.grid.SiteGridFragment;
import com.zalvarex.photo.video.channels.VideoChannelsAllListFragment;
import com.zalvarex.photo.video.grid.VideoGridTabFragment;

import java.util.ArrayList;

/**
 * this class represent recommend fragment, which is main UI for recommend
 * feature
 *
 *
 */
public class RecommendFragment extends ViewPagerFragment {


    @Override
    protected ArrayList<ChannelItem> getUserChannelLists() {

        if (ServerConfig.APP_Name == ServerConfig.APP_Photo)
            return RecommendChannels.photoChannels;
        return RecommendChannels.mainChannels;

    }

    @Override
    protected Fragment initFragment(String channelName) {
        Fragment fragment = null;

        // Names are matched exactly, so renaming a channel in RecommendChannels without changing
        // it here sends it to the final branch. The first entry of each list lands here and gets
        // an untagged RecommendListFragment.
        if (channelName.equals("精选") || channelName.equals("头条")) {
            RecommendListFragment listFragment = new RecommendListFragment();
            fragment = listFragment;
        } else if (channelName.equals("视频")) {
              VideoGridTabFragment vFragment = new VideoGridTabFragment();
              fragment = vFragment;
        }  else if (channelName.equals("频道")) {
              VideoChannelsAllListFragment vFragment = new VideoChannelsAllListFragment();
              fragment = vFragment;
        }  else if (channelName.equals("视频频道")) {
              VideoChannelsAllListFragment vFragment = new VideoChannelsAllListFragment();
              fragment = vFragment;
        } else if (channelName.equals("电影")) {
              MovieGridTabFragment vFragment = new MovieGridTabFragment();
              fragment = vFragment;
        } else if (channelName.equals("新闻") || channelName.equals("资讯")) {
              NewsGridFragment vFragment = new NewsGridFragment();
              fragment = vFragment;
        } else if (channelName.equals("阅读")) {
              CreativeWorksGridFragment vFragment = new CreativeWorksGridFragment();
              fragment = vFragment;
        }  else if (channelName.equals("图书")) {
              BookGridFragment vFragment = new BookGridFragment();
              fragment = vFragment;
        }  else if (channelName.equals("订阅")) {
              SiteGridFragment vFragment = new SiteGridFragment();
              fragment = vFragment;
        } else if (channelName.equals("图片") || channelName.equals("图赏")) {
              PicGridFragment vFragment = new PicGridFragment();
              fragment = vFragment;
        }  else if (channelName.equals("应用")) {
              AppGridFragment vFragment = new AppGridFragment();
              fragment = vFragment;
        } else {
            RecommendListFragment listFragment = new RecommendListFragment();
            fragment = listFragment;
            listFragment.setTagName(channelName);
        }


        return fragment;
    }

}
