/*
 * Shows a tile grid from the fragment_discover_visitor layout and maps each tap to an explicit
 * Intent for one screen of the app. onCreateView inflates the layout, finds each tile by id and
 * attaches a listener that calls a matching handler. That handler creates the Intent for its
 * target Activity class, adds an extra for a few targets, and starts it. The only field read at
 * runtime is the layout id, and each tap is handled independently. Handlers assume the fragment is
 * attached to its host activity whenever a tap comes in.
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

public class DiscoverVisitorFragment extends TabFragment  {

    private static final int Open_Circle_Main = 4;


    /**
     * Layout that onCreateView inflates. It is the one value that differs from
     * DiscoverPhotoVisitorFragment, which inflates fragment_discover_visitor_photo with identical
     * wiring.
     */
    int resId = R.layout.fragment_discover_visitor;

    /**
     * The 0 returned here does not decide the view. onCreateView is overridden and inflates resId
     * directly, so that field is what a new layout must go through.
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

        // With attachToRoot false, the container lends only layout parameters. The fragment
        // framework attaches the returned view later; attaching now would give it a parent before
        // the framework adds it.
        View v = inflater.inflate(resId, container, false);

        // Each id below must be present in resId. A missing id makes findViewById return null, and
        // the next setOnClickListener call throws. Removing a tile from the layout means deleting
        // its block here too.
        final View users_click = v.findViewById(R.id.users_click);
        users_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inner v shadows the inflated root, so the handler gets the clicked tile.
                // None of the handlers uses it; the target comes from the handler's own code.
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
        // The local is named shopping_goods_click, but the id is shop_click and the tap goes to
        // onShopClick, which opens ShopListActivity. ShoppingGoodsListActivity is reached from
        // goods_click instead.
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
        // activity_click taps reach onActivityClick, whose target is CircleAllActivity.
        final View activity_click = v.findViewById(R.id.activity_click);
        activity_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActivityClick(v);
            }
        });
        // This tile and subscribe_click use separate handlers that open the same SiteMainActivity.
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
        // The listeners capture this fragment, so each handler looks up its host at tap time, not
        // when the view was built.
        return v;
    }
    /**
     * Reads getContext instead of getActivity. The result is used without a null check, so the
     * fragment has to be attached when the map tile is tapped.
     */
    private void onMapClick(View v) {
        Context context = getContext();
        Intent i = new Intent(context,MapLocationActivity.class);
        context.startActivity(i);

    }

    //自媒体
    private void onSubscribeClick(View v) {
        // Target is SiteMainActivity with no extras, matching onPubPlatformClick.
        Activity act = getActivity();
        Intent intent = new Intent(act, SiteMainActivity.class);
        act.startActivity(intent);
    }

    /**
     * Starts CircleAllActivity through the host activity without extras. It would throw if
     * getActivity returned null.
     */
    private void onActivityClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, CircleAllActivity.class);
        act.startActivity(intent);
    }

    //创意摄影
    private void onCreativeClick(View v) {
        // onReadClick further down starts this same CreativeMainActivity.
        Activity act = getActivity();
        Intent intent = new Intent(act, CreativeMainActivity.class);
        act.startActivity(intent);
    }


    private void onMoreClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, DiscoverMoreActivity.class);
        // The literal key url carries ServerConfig.Pub_Home, and the receiving screen has to use
        // that same key.
        intent.putExtra("url",ServerConfig.Pub_Home);
        act.startActivity(intent);
    }
    private void onVideoClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, VideoHomeActivity.class);
        // Same url extra and value as onMoreClick, with VideoHomeActivity as the target.
        intent.putExtra("url",ServerConfig.Pub_Home);
        act.startActivity(intent);
    }





    private void onPubPlatformClick(View v) {
        Activity act = getActivity();
        // Opens SiteMainActivity without extras, like onSubscribeClick.
        Intent intent = new Intent(act, SiteMainActivity.class);
        act.startActivity(intent);

    }

    /**
     * Handlers from here on are protected and can be overridden by a subclass. Most of them start
     * through the fragment's startActivity, with act used only to build the Intent. Attachment is
     * required either way.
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
     * Targets CreativeMainActivity, so the read tile and the creative tile open the same screen.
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
        // Sets the boolean extra hasMenu to true. It is the only non-string extra this fragment
        // sends.
        intent.putExtra("hasMenu", true);
        act.startActivity(intent);
    }
    protected void onPicClick(View v) {
        Activity act = getActivity();
        Intent intent = new Intent(act, PicMainActivity.class);
        act.startActivity(intent);
    }
    /**
     * No extras, and started through the host activity, as in onPicClick.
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
