/*
 * Shows a tile grid from the fragment_discover_visitor_photo layout and turns each tap into an
 * explicit Intent that opens another screen of the app. onCreateView inflates the layout, finds
 * each tile by id and attaches a listener that forwards to one handler method. Each handler builds
 * an Intent naming its target Activity class, adds an extra for a few targets, and starts it.
 * Apart from the layout id field, no state is kept between taps. Every handler needs the fragment
 * to be attached to a host activity when the tap arrives.
 */
package com.zalvarex.photo.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvarex.photo.R;
import com.zalvarex.photo.browser.activity.BrowserMainActivity;
import com.zalvarex.photo.config.ServerConfig;
import com.zalvarex.photo.discover.appstore.AppStoreMainActivity;
import com.zalvarex.photo.discover.book.BookHomeActivity;
import com.zalvarex.photo.discover.circle.CircleAllActivity;
import com.zalvarex.photo.discover.creative.CreativeMainActivity;
import com.zalvarex.photo.discover.movie.MovieHomeActivity;
import com.zalvarex.photo.discover.news.NewsListActivity;
import com.zalvarex.photo.discover.pic.PicMainActivity;
import com.zalvarex.photo.discover.samecity.shops.ShopListActivity;
import com.zalvarex.photo.discover.shopping.main.ShoppingGoodsListActivity;
import com.zalvarex.photo.discover.site.main.SiteMainActivity;
import com.zalvarex.photo.discover.travel.TravelListActivity;
import com.zalvarex.photo.map.MapLocationActivity;
import com.zalvarex.photo.module.users.UsersActivity;
import com.zalvarex.photo.topic.circle.TopicCircleListActivity;
import com.zalvarex.photo.ui.TabFragment;
import com.zalvarex.photo.video.VideoHomeActivity;

public class DiscoverPhotoVisitorFragment extends TabFragment  {

    private static final int Open_Circle_Main = 4;

    /**
     * Layout that onCreateView inflates. This value is the only thing that sets this fragment
     * apart from DiscoverVisitorFragment, which inflates fragment_discover_visitor with the same
     * wiring and the same handlers.
     */
    int resId = R.layout.fragment_discover_visitor_photo;

    /**
     * Returns 0, but the view shown does not come from here. onCreateView is overridden below and
     * inflates resId itself, so a change of layout belongs in resId.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false, so the container only supplies layout parameters and the fragment
        // framework adds the returned view itself. Passing true would give the view a parent
        // early, and the framework's own add would then fail.
        View v = inflater.inflate(resId, container, false);

        // Every id looked up below must exist in resId. findViewById returns null for a missing
        // id, and the setOnClickListener call that follows would then throw NullPointerException.
        // A tile removed from the layout therefore needs its block removed here as well.
        final View users_click = v.findViewById(R.id.users_click);
        users_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's parameter v shadows the root view v, so each handler receives the
                // tapped tile. No handler reads it; each handler's target is fixed in its own
                // code.
                onUsersClick(v);
            }
        });
        final View creative_click = v.findViewById(R.id.creative_click);
        creative_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCreativeClick(v);
            }
        });
        final View pic_click = v.findViewById(R.id.pic_click);
        pic_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicClick(v);
            }
        });

        final View browser_click = v.findViewById(R.id.browser_click);
        browser_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBrowserClick(v);
            }
        });
        final View subscribe_click = v.findViewById(R.id.subscribe_click);
        subscribe_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubscribeClick(v);
            }
        });

        final View topic_click = v.findViewById(R.id.topic_click);
        topic_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopicClick(v);
            }
        });
        // The shop_click tile is held in a local named shopping_goods_click, but it routes to
        // onShopClick and ShopListActivity. The goods list screen is reached through goods_click
        // further down.
        final View shopping_goods_click = v.findViewById(R.id.shop_click);
        shopping_goods_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopClick(v);
            }
        });
        final View news_click = v.findViewById(R.id.news_click);
        news_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNewsClick(v);
            }
        });
        final View read_click = v.findViewById(R.id.read_click);
        read_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadClick(v);
            }
        });
        final View book_click = v.findViewById(R.id.book_click);
        book_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookClick(v);
            }
        });
        final View movie_click = v.findViewById(R.id.movie_click);
        movie_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMovieClick(v);
            }
        });
        final View video_click = v.findViewById(R.id.video_click);
        video_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onVideoClick(v);
            }
        });
        final View app_click = v.findViewById(R.id.appstore_click);
        app_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppStoreClick(v);
            }
        });
        // The activity_click tile goes to onActivityClick, which opens CircleAllActivity.
        final View activity_click = v.findViewById(R.id.activity_click);
        activity_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActivityClick(v);
            }
        });
        // pub_click and subscribe_click go through different handlers, but both end in
        // SiteMainActivity.
        final View pub_click = v.findViewById(R.id.pub_click);
        pub_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPubPlatformClick(v);
            }
        });

        final View more_click = v.findViewById(R.id.more_click);
        more_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClick(v);
            }
        });
        final View goods_click = v.findViewById(R.id.goods_click);
        goods_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoodsClick(v);
            }
        });
        final View travel_click = v.findViewById(R.id.travel_click);
        travel_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTravelClick(v);
            }
        });
        final View map_click = v.findViewById(R.id.map_click);
        map_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMapClick(v);
            }
        });
        if("Main".equals("QQ")){
            creative_click.setVisibility(View.GONE);
            read_click.setVisibility(View.GONE);
        }
        // Each anonymous listener holds a reference to this fragment. Its handler therefore reads
        // getActivity or getContext at tap time, not at inflation time.
        return v;
    }
    /**
     * Uses getContext rather than getActivity. getContext is also null once the fragment is
     * detached, and it is dereferenced directly, so a tap must arrive while the fragment is
     * attached.
     */
    private void onMapClick(View v) {
        Context context = getContext();
        Intent i = new Intent(context,MapLocationActivity.class);
        context.startActivity(i);

    }

    //自媒体
    private void onSubscribeClick(View v) {
        // Opens SiteMainActivity with no extras, the same target as onPubPlatformClick.
        Activity act = getActivity();
        Intent intent = new Intent(act, SiteMainActivity.class);
        act.startActivity(intent);
    }

    /**
     * Starts through the host activity with no extras. A null getActivity, as after detach, would
     * throw here.
     */
    private void onActivityClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, CircleAllActivity.class);
        act.startActivity(intent);
    }

    //创意摄影
    private void onCreativeClick(View v) {
        // The read tile's handler, onReadClick, opens this same CreativeMainActivity.
        Activity act = getActivity();
        Intent intent = new Intent(act, CreativeMainActivity.class);
        act.startActivity(intent);
    }


    private void onMoreClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, DiscoverMoreActivity.class);
        // The extra is keyed by the literal string url and carries ServerConfig.Pub_Home. A
        // receiver must look it up under exactly that key.
        intent.putExtra("url",ServerConfig.Pub_Home);
        act.startActivity(intent);
    }
    private void onVideoClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, VideoHomeActivity.class);
        // Sends the same url extra as onMoreClick, with the same ServerConfig.Pub_Home value, but
        // targets VideoHomeActivity.
        intent.putExtra("url",ServerConfig.Pub_Home);
        act.startActivity(intent);
    }





    private void onPubPlatformClick(View v) {
        Activity act = getActivity();
        // Same target as onSubscribeClick, again with no extras.
        Intent intent = new Intent(act, SiteMainActivity.class);
        act.startActivity(intent);

    }

    /**
     * From here on, handlers are protected, so a subclass can override any of them. Most of them
     * call the fragment's own startActivity and use act only as the Intent's package context. Both
     * paths still need the fragment attached.
     */
    protected void onShopClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, ShopListActivity.class);
        startActivity(intent);
    }
    protected void onAppStoreClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, AppStoreMainActivity.class);
        startActivity(intent);
    }
    protected void onTravelClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, TravelListActivity.class);
        startActivity(intent);
    }
    protected void onGoodsClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, ShoppingGoodsListActivity.class);
        startActivity(intent);
    }
    protected void onNewsClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, NewsListActivity.class);
        startActivity(intent);
    }
    /**
     * Opens CreativeMainActivity, so the read and creative tiles lead to the same screen.
     */
    protected void onReadClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, CreativeMainActivity.class);
        startActivity(intent);
    }
    protected void onMovieClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, MovieHomeActivity.class);
        startActivity(intent);
    }
    protected void onBookClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, BookHomeActivity.class);
        startActivity(intent);
    }
    protected void onTopicClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, TopicCircleListActivity.class);
        startActivity(intent);
    }


    protected void onUsersClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, UsersActivity.class);
        // A boolean extra set to true under the key hasMenu. This is the only handler that passes
        // a non-string extra.
        intent.putExtra("hasMenu", true);
        act.startActivity(intent);
    }
    protected void onPicClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, PicMainActivity.class);
        act.startActivity(intent);
    }
    /**
     * Like onPicClick, starts through the host activity and passes no extras.
     */
    protected void onBrowserClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, BrowserMainActivity.class);
        act.startActivity(intent);
    }

    public void onFragmentVisible(boolean isVisible) {

    }

    public void refresh() {

    }



    @Override
    public void onTabFragmentClick() {

    }

    @Override
    public void onReleaseTabUI() {

    }

}
