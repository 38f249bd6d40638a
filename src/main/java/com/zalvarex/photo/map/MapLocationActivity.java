/*
 * Shows a Baidu map and, each time the visible area settles, asks two remote APIs for the user
 * posts and topic circles inside its bounds, drawing each one as a thumbnail marker. Thumbnails
 * come from a bitmap cache. On a cache miss, a background thread downloads and scales the image,
 * then posts a message to a main-thread Handler that adds the marker with the same logic. Each
 * marker's extra bundle carries an id and a type, which tap handling uses to find the item in one
 * of two id-keyed maps and open its detail screen. The start position comes from intent extras,
 * then saved preferences, then the user's city; the first location fix recenters the map only when
 * no passed or saved position was applied. A long press stores the point and opens a menu for
 * posting or creating a circle there.
 */
package com.zalvarex.photo.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zalvarex.photo.CityLatLngReader;
import com.zalvarex.photo.MainApp;
import com.zalvarex.photo.R;
import com.zalvarex.photo.api.TopicApi;
import com.zalvarex.photo.api.UserShareApi;
import com.zalvarex.photo.cloud.disk.CloudDiskVideoShareUploadActivity;
import com.zalvarex.photo.discover.circle.CircleActivitiesActivity;
import com.zalvarex.photo.discover.circle.CircleItem;
import com.zalvarex.photo.discover.circle.CircleItemGeofilterActivity;
import com.zalvarex.photo.discover.circle.CircleListJson;
import com.zalvarex.photo.discover.circle.CirclePostArticleActivity;
import com.zalvarex.photo.discover.circle.FriendPositionActivity;
import com.zalvarex.photo.discover.circle.reply.CircleItemReplyListActivity;
import com.zalvarex.photo.http.OnTaskCompleted;
import com.zalvarex.photo.img.imagepicker.ImagePickerActivity;
import com.zalvarex.photo.img.imagepicker.PicUploadTypes;
import com.zalvarex.photo.pref.PreferenceUtils;
import com.zalvarex.photo.topic.circle.TopicCircleGeofilterActivity;
import com.zalvarex.photo.topic.circle.TopicCircleItem;
import com.zalvarex.photo.topic.circle.TopicCircleListParser;
import com.zalvarex.photo.topic.circle.create.CircleAddBuzAreaActivity;
import com.zalvarex.photo.topic.circle.create.CircleAddCampusActivity;
import com.zalvarex.photo.topic.circle.create.CircleAddSpotActivity;
import com.zalvarex.photo.topic.circle.create.TopicCircleAddActivity;
import com.zalvarex.photo.ui.dialog.UListDialog;
import com.zalvarex.photo.ui.view.TopBarView;
import com.zalvarex.photo.utils.BitmapUtil;
import com.zalvarex.photo.utils.GeoUtil;
import com.zalvarex.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Map, marker, cache and dialog state all live in instance fields. The UI thread uses all of them,
 * but worker threads from addImageThumb also fill the two bitmap caches.
 */
public class MapLocationActivity extends Activity {

    /**
     * Label of the circle-layer toggle. Its text is rewritten whenever markerHided changes, so the
     * label always names the action the next tap performs.
     */
    TextView hideBtn;
    /**
     * Label of the post-layer toggle. It is kept in step with markerPostHided in the same way as
     * hideBtn.
     */
    TextView hidePostTextView;

    MapView mMapView;
    BaiduMap mBaiduMap;


    //定位相关
    LocationClient mLocClient;
    /**
     * Registered with mLocClient in onCreate. It receives a fix about every second but acts only
     * while isFirstLoc is still true.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * onCreate clears this flag when it applies a passed or saved position, so the first GPS fix
     * cannot override that position; otherwise the first fix clears it itself.
     */
    boolean isFirstLoc = true;// 是否首次定位


    //地理编码
    GeoCodeOption geoCodeOption = new GeoCodeOption();
    // 创建GeoCoder实例对象
    GeoCoder mSearch = null;
    /**
     * Geocoding callback: a successful forward geocode animates the map to the result at zoom 14,
     * while reverse results and failed lookups leave the map unchanged.
     */
    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址没有找到
            }
        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //未能找到结果
            } else {

                LatLng ll = result.getLocation();
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(14.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));


            }
        }
    };

    /*
    POI搜索
     */
    PoiCitySearchOption searchOption = new PoiCitySearchOption();
    /**
     * Both POI callbacks have empty bodies, so any POI result delivered here is discarded.
     */
    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }
    };
    PoiSearch mPoiSearch = null;

    /**
     * Id of the item the launching intent names in its "id" extra. Each new marker whose id equals
     * it gets z-index 1000001, one above the highest batch value, so that item draws on top.
     */
    String docId = "";

    /**
     * Type tags written into every marker's extra bundle. doOnMarkerClick and the marker builders
     * compare against them to choose the item map and the marker list.
     */
    public static final String Map_Marker_Type_UserPost = "UserPost";
    public static final String Map_Marker_Type_Topic_Circle = "Circle";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);

        TopBarView topbarView = (TopBarView) findViewById(R.id.topbar);
        // Only the left back button has an action; onTopbarClick ignores every other id.
        topbarView.setTopBarToStatus(1, R.drawable.topbar_back_bt, -1, getString(R.string.map_hint), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTopbarClick(v);
            }
        });
        topbarView.showSearch(false);
        final View action = findViewById(R.id.hide_layer_action);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideTopicCircleMarkers(v);
            }
        });

        final View friend_position = findViewById(R.id.friend_position);
        friend_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                friendPositionActivityStart(v);
            }
        });

        final View hidePostView = findViewById(R.id.hide_post_action);
        hidePostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHidePostMarkers(v);
            }
        });




        final View nearbyPostView = findViewById(R.id.nearby_post);
        nearbyPostView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nearbyPostViewClicked(v);
            }
        });

        final View nearbyCircleView = findViewById(R.id.nearby_circle);
        nearbyCircleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nearbyCircleViewClicked(v);
            }
        });

        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHideTopicCircleMarkers(v);
            }
        });

        hideBtn = (TextView)findViewById(R.id.hide_layer_text);
        hidePostTextView = (TextView)findViewById(R.id.hide_post_text);


        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        // Asks for GPS, bd09ll coordinates and a fix every 1000 ms. Fixes are turned into LatLng
        // for the map without conversion.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);

        mLocClient.setLocOption(option);
        // Fixes start arriving after start() and keep coming until onDestroy calls stop().
        mLocClient.start();

        LayoutInflater inflater = getLayoutInflater();


        // A long press records the point and shows the create menu; see doOnMapLongClick.
        mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener(){

            @Override
            public void onMapLongClick(LatLng point) {
                MapLocationActivity.this.doOnMapLongClick(point);

            }
        });
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // After every pan or zoom settles, the center and zoom are saved as the next start
                // position and markers are fetched for the new bounds. The info window is also
                // closed and isInfoWindowShow reset, so the next tap on the same marker is not
                // treated as a repeat tap.
                LatLngBounds bound = mapStatus.bound;
                final double lat = bound.getCenter().latitude;
                final double lng = bound.getCenter().longitude;
                float zoom = mapStatus.zoom;

                setUserLastVisitLatLng(lat, lng, zoom);

                loadMapRectData(bound.southwest, bound.northeast);

                mBaiduMap.hideInfoWindow();
                isInfoWindowShow = false;

            }
        });

        // The info-window layout is inflated once and reused. showInfoDlg rewrites its title and
        // image before each BitmapDescriptorFactory.fromView snapshot.
        mapInfoView = inflater.inflate(R.layout.item_list_mapinfo, null);
        infoTitleView = (TextView)mapInfoView.findViewById(R.id.title);
        infoImageView = (ImageView)mapInfoView.findViewById(R.id.image);

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            public boolean onMarkerClick(final Marker marker) {

                doOnMarkerClick(marker);

                // Reports the tap as handled by the listener.
                return true;
            }
        });


        // These values were stored as floats by setUserLastVisitLatLng.
        double lat = PreferenceUtils.getUserPrefFloat("lat");
        double lng = PreferenceUtils.getUserPrefFloat("lng");
        float zoom = PreferenceUtils.getUserPrefFloat("zoom");

        // getDoubleExtra returns 0 when the extra is missing, so 0 stands for "no position
        // passed".
        double latFrom = getIntent().getDoubleExtra("lat", 0d);
        double lngFrom = getIntent().getDoubleExtra("lng", 0d);
        docId = getIntent().getStringExtra("id");

        // Only a positive latitude and longitude count as a passed position. A passed position
        // beats the saved one and forces zoom 14; for example, extras 31.2 and 121.5 center the
        // map there at 14 whatever zoom was saved.
        if (latFrom > 0 && lngFrom > 0) {
            lat = latFrom;
            lng = lngFrom;
            zoom = 14.0f;
        }

        // Any usable position clears isFirstLoc, so GPS will not recenter the map. A saved zoom of
        // zero or less falls back to 14.
        if (lat > 0 && lng > 0) {
            isFirstLoc = false;
            LatLng ll = new LatLng(lat, lng);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(zoom > 0 ? zoom : 14.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }


        // 没有传入位置也没有保存的位置时，定位到所在城市
        if (!(latFrom > 0 && lngFrom > 0) && lat <= 0 && lng <= 0) {
            LatLng ll = CityLatLngReader.getLatLng(PreferenceUtils.getCity());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(zoom > 0 ? zoom : 14.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }


        // Fetches markers for the initial viewport once the map has loaded. Later fetches come
        // from onMapStatusChangeFinish.
        mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                MapStatus mapStatus = mBaiduMap.getMapStatus();
                LatLngBounds bound = mapStatus.bound;
                final double lat = bound.getCenter().latitude;
                final double lng = bound.getCenter().longitude;

                loadMapRectData(bound.southwest, bound.northeast);
            }
        });
    }



    /**
     * Centers the map on the Location returned by MainApp, or on fixed fallback coordinates when
     * that is null. A zoom of zero or less becomes 14.
     */
    void locGps(double latIn, double lngIn, float zoom) {
        Location loc =  MainApp.getInstance().getLocation(this);
        double lat;
        double lng;
        LatLng ll;
        if(loc != null){
            lat = loc.getLatitude();
            lng = loc.getLongitude();
            ll = new LatLng(lat, lng);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(zoom >0 ? zoom:14.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }else{
            lat = 39.90420571;
            lng = 116.3973999;
            ll = new LatLng(lat, lng);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(zoom >0 ? zoom:14.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

    }


    /**
     * Sends the current view's center and its bounding box, split by GeoUtil into latMin, latMax,
     * lngMin and lngMax extras, to FriendPositionActivity. It does nothing if the map or its
     * status is not available.
     */
    private void friendPositionActivityStart(View v) {
        if(mBaiduMap != null) {

            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if(mapStatus != null) {
                LatLng centerLatlng = mapStatus.bound.getCenter();
                double lat = centerLatlng.latitude;
                double lng = centerLatlng.longitude;

                Intent intent = new Intent(this, FriendPositionActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);

                double latMin = GeoUtil.getLatMin(mapStatus.bound);
                double latMax = GeoUtil.getLatMax(mapStatus.bound);
                double lngMin = GeoUtil.getLngMin(mapStatus.bound);
                double lngMax = GeoUtil.getLngMax(mapStatus.bound);

                intent.putExtra("latMin", latMin);
                intent.putExtra("latMax", latMax);

                intent.putExtra("lngMin", lngMin);
                intent.putExtra("lngMax", lngMax);

                startActivity(intent);


            }
        }
    }


    /**
     * Sends the same center and bounding-box extras as friendPositionActivityStart, here to
     * TopicCircleGeofilterActivity.
     */
    private void nearbyCircleViewClicked(View v) {
        if(mBaiduMap != null) {

            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if(mapStatus != null) {
                LatLng centerLatlng = mapStatus.bound.getCenter();
                double lat = centerLatlng.latitude;
                double lng = centerLatlng.longitude;

                Intent intent = new Intent(this, TopicCircleGeofilterActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);

                double latMin = GeoUtil.getLatMin(mapStatus.bound);
                double latMax = GeoUtil.getLatMax(mapStatus.bound);
                double lngMin = GeoUtil.getLngMin(mapStatus.bound);
                double lngMax = GeoUtil.getLngMax(mapStatus.bound);

                intent.putExtra("latMin", latMin);
                intent.putExtra("latMax", latMax);

                intent.putExtra("lngMin", lngMin);
                intent.putExtra("lngMax", lngMax);

                startActivity(intent);


            }
        }
    }



    /**
     * Sends the same center and bounding-box extras as friendPositionActivityStart, here to
     * CircleItemGeofilterActivity.
     */
    private void nearbyPostViewClicked(View v) {
        if(mBaiduMap != null) {

            MapStatus mapStatus = mBaiduMap.getMapStatus();
            if(mapStatus != null) {
                LatLng centerLatlng = mapStatus.bound.getCenter();
                double lat = centerLatlng.latitude;
                double lng = centerLatlng.longitude;

                Intent intent = new Intent(this, CircleItemGeofilterActivity.class);
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);

                double latMin = GeoUtil.getLatMin(mapStatus.bound);
                double latMax = GeoUtil.getLatMax(mapStatus.bound);
                double lngMin = GeoUtil.getLngMin(mapStatus.bound);
                double lngMax = GeoUtil.getLngMax(mapStatus.bound);

                intent.putExtra("latMin", latMin);
                intent.putExtra("latMax", latMax);

                intent.putExtra("lngMin", lngMin);
                intent.putExtra("lngMax", lngMax);

                startActivity(intent);

            }
        }
    }


    /**
     * R.id.btn_left behaves as the system back key; other ids are ignored.
     */
    private void onTopbarClick(View v){
        switch (v.getId()) {
            case R.id.btn_left:
                onBackPressed();
                break;

            default:
                break;
        }
    }


    /**
     * markerHided decides the direction of the toggle. The marker builders also read it, so
     * markers that arrive later follow the current state.
     */
    private void showHideTopicCircleMarkers(View v) {
        if(!markerHided){
            hideTopicCircleMarkers();
        }else{
            showTopicCircleMarkers();
        }

    }

    /**
     * markerPostHided decides the direction of the toggle for post markers, in the same way as for
     * circles.
     */
    private void showHidePostMarkers(View v) {
        if(!markerPostHided){
            hidePostMarkers();
        }else{
            showPostMarkers();
        }

    }


    /**
     * Changes only markers already in markerCircleList. Markers added later read markerHided in
     * addImageThumb or handlerThumb.
     */
    private void showTopicCircleMarkers() {
        for(Marker marker:markerCircleList) {
            marker.setVisible(true);
        }
        markerHided = false;

       hideBtn.setText("隐藏圈子");
    }

    private void hideTopicCircleMarkers() {
        for(Marker marker:markerCircleList) {
            marker.setVisible(false);
        }
        markerHided = true;

        hideBtn.setText("显示圈子");
    }

    /**
     * Hides every post marker added so far and flips the flag that later post markers will read.
     */
    private void hidePostMarkers() {
        for(Marker marker:markerUserPostList) {
            marker.setVisible(false);
        }
        markerPostHided = true;

        hidePostTextView.setText("显示动态");
    }

    private void showPostMarkers() {
        for(Marker marker:markerUserPostList) {
            marker.setVisible(true);
        }
        markerPostHided = false;

        hidePostTextView.setText("隐藏动态");
    }


    /**
     * Casting to float keeps only about seven significant digits, so a restored position can
     * differ slightly from the saved center.
     */
    private void setUserLastVisitLatLng(final double lat, final double lng, final float zoom) {
        PreferenceUtils.setUserPrefFloat("lat", (float)lat);
        PreferenceUtils.setUserPrefFloat("lng", (float)lng);
        PreferenceUtils.setUserPrefFloat("zoom", zoom);

    }


    /**
     * Only the first fix after start can move the map, and only if onCreate did not already
     * position it. Later fixes return without effect, though the client keeps delivering them
     * every second.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;

            // The flag is cleared before the coordinate check. If the first fix is rejected, no
            // later fix recenters the map.
            if(isFirstLoc) {
                isFirstLoc = false;
                // Accepts the fix only when the absolute longitude is above 1 and the latitude is
                // not 0. This drops a (0,0) fix, for example.
                if(Math.abs(location.getLongitude()) > 1 && Math.abs(location.getLatitude()) > 0) {
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(ll).zoom(14.0f);
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                }
            }

        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }



    /**
     * A second tap on the same marker while its info window is open closes the window. Any other
     * tap records the marker and opens the matching item's detail screen. An id missing from the
     * map gives null, which the start methods ignore.
     */
    private void doOnMarkerClick(Marker marker) {
        if (marker != null) {

            if (isInfoWindowShow && lastMarker==marker) {
                mBaiduMap.hideInfoWindow();
                isInfoWindowShow = false;
                // lastMarker stays on this marker, so a third tap finds no open window and opens
                // the detail again.
                lastMarker = marker;
            } else {
                lastMarker = marker;
                Bundle bundle = marker.getExtraInfo();
                String id = bundle.getString("id");
                String type = bundle.getString("type");

                // The two type checks run independently. A marker whose type matches neither tag
                // only updates lastMarker.
                if(StringUtils.isEquals(type, Map_Marker_Type_UserPost)){
                    clickedCircleItem = circleItemHashMap.get(id);
                    startLoadUserPostDetail(clickedCircleItem);
                }

                if(StringUtils.isEquals(type, Map_Marker_Type_Topic_Circle)){
                    clickedTopicCircleItem = topicCircleHashMap.get(id);
                    startLoadCircleDetail(clickedTopicCircleItem);
                }
            }
        }
    }

    /**
     * Opens the reply list for a post. Title, text and first image are added only when present, so
     * the target sees missing extras rather than empty ones.
     */
    private void startLoadUserPostDetail(CircleItem doc) {
        if (doc != null) {
            Intent intent = new Intent(this, CircleItemReplyListActivity.class);
            intent.putExtra("id", doc.getId());

            String txt = doc.getText();
            String title = doc.getTitle();

            if(title != null && !title.isEmpty()) {
                intent.putExtra("title", title);
            }

            if(txt != null && !txt.isEmpty()) {
                intent.putExtra("text", txt);
            }

            ArrayList<String> imgs = doc.getImgs();

            if(txt != null && !txt.isEmpty()) {
                intent.putExtra("text", txt);
            }

            if(imgs != null && imgs.size() > 0) {
                intent.putExtra("img", imgs.get(0));
            }

            startActivity(intent);
        }
    }

    /**
     * Passes the circle's id, name, owner id and image to CircleActivitiesActivity; a null item
     * does nothing.
     */
    private void startLoadCircleDetail(TopicCircleItem doc) {
        if (doc != null) {
            Intent intent = new Intent(this, CircleActivitiesActivity.class);
            intent.putExtra("id", doc.getId());
            intent.putExtra("name", doc.getName());
            intent.putExtra("userId", doc.getUserId());
            intent.putExtra("img", doc.getImg());

            startActivity(intent);
        }
    }


    /**
     * Item behind the latest marker tap or info window. infoWindowListener opens clickedCircleItem
     * when the window is tapped.
     */
    CircleItem clickedCircleItem = null;
    TopicCircleItem clickedTopicCircleItem = null;
    Marker lastMarker = null;
    /**
     * lastMarker and this flag together let doOnMarkerClick recognize a repeat tap on the same
     * marker.
     */
    boolean isInfoWindowShow = false;
    InfoWindow mInfoWindow = null;
    TextView infoTitleView = null;
    ImageView infoImageView = null;
    View mapInfoView = null;

    /**
     * A tap on the info window closes it and opens the post last stored in clickedCircleItem.
     */
    InfoWindow.OnInfoWindowClickListener infoWindowListener = new InfoWindow.OnInfoWindowClickListener(){
        @Override
        public void onInfoWindowClick() {
            mBaiduMap.hideInfoWindow();
            isInfoWindowShow = false;
            startLoadUserPostDetail(clickedCircleItem);
        }
    };


    /**
     * Builds an info window for a known post. The title falls back to the post text, and the title
     * view is hidden when both are empty. The window is placed at ll with a Y offset of
     * minusYInfoWindow.
     */
    private void showInfoDlg(String id, LatLng ll) {

        if (circleItemHashMap.containsKey(id)) {

            CircleItem item = circleItemHashMap.get(id);
            clickedCircleItem = item;

            String title = item.getTitle();
            String img = item.getImg();

            if (StringUtils.isEmpty(title)) {
                title = item.getText();
            }

            if(StringUtils.isEmpty(title)) {
                infoTitleView.setVisibility(View.GONE);
            }else{
                infoTitleView.setText(title);
                infoTitleView.setVisibility(View.VISIBLE);
            }

            // Reads the full-size cache, not the thumbnail cache. If that image is not cached, no
            // window is shown and isInfoWindowShow stays unchanged.
            Bitmap bitmap = getCachedBitmap(imgHashMap, img);
            if (bitmap != null) {
                infoImageView.setImageBitmap(bitmap);

                //构造InfoWindow
                //point 描述的位置点
                //yOffset InfoWindow Y 轴偏移量
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mapInfoView),
                        ll, minusYInfoWindow, infoWindowListener);
                //使InfoWindow生效
                mBaiduMap.showInfoWindow(mInfoWindow);
                //标识InfoWindow已经显示
                isInfoWindowShow = true;


            }
        }

    }

    /**
     * Sends two independent requests for the same rectangle, and each callback parses its own
     * result type. Null or empty results are skipped. Ids already in the item maps are not drawn
     * again, so panning back over an area adds no duplicate markers.
     */
    private void loadMapRectData(LatLng southwest, LatLng northeast) {
        final double latMin = southwest.latitude;
        final double lngMin = southwest.longitude;
        final double latMax = northeast.latitude;
        final double lngMax = northeast.longitude;


        UserShareApi.getInstance().geofilter(latMin, lngMin, latMax, lngMax, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                if (!StringUtils.isEmpty(result)) {
                    getMapRectResultUserPost(result);
                }
            }
        });

        TopicApi.getInstance().geofilter(latMin, lngMin, latMax, lngMax, new OnTaskCompleted() {
            @Override
            public void onTaskCompleted(String result) {
                if (!StringUtils.isEmpty(result)) {
                    getMapRectResultTopicCircle(result);
                }
            }
        });
    }

    /**
     * Every item ever received, keyed by id. Entries are only added, so the maps also record which
     * ids already have a marker or are waiting for one.
     */
    HashMap<String, TopicCircleItem> topicCircleHashMap = new HashMap<String, TopicCircleItem>();
    HashMap<String, CircleItem> circleItemHashMap = new HashMap<String, CircleItem>();


    /**
     * zindexSub counts only the new items in this response. The first new item gets z 1000000, the
     * next 999999 and so on, so earlier items draw above later ones. Each response starts again at
     * 0, so different batches share z values.
     */
    private void getMapRectResultTopicCircle(String result) {
        ArrayList<TopicCircleItem> list = TopicCircleListParser.parse(result);
        if (list != null) {
            int zindexSub = 0;
            for (TopicCircleItem item:list) {
                if (item != null) {
                    if (!topicCircleHashMap.containsKey(item.getId())) {
                        double lat = item.getLat();
                        double lng = item.getLng();
                        final LatLng latLng = new LatLng(lat, lng);

                        addImageThumb(latLng, item.getImg(), item.getId(), zindexSub, Map_Marker_Type_Topic_Circle);
                        topicCircleHashMap.put(item.getId(), item);

                        zindexSub++;
                    }
                }
            }

        }
    }
    /**
     * Base z-index. A marker's z is this value minus its position among the new items in its
     * batch; the docId item instead uses 1000001.
     */
    int zIndex = 1000000;



    /**
     * Uses the same dedupe and z-index numbering as getMapRectResultTopicCircle, with
     * CircleListJson parsing the post list.
     */
    private void getMapRectResultUserPost(String result) {
        List<CircleItem> list = CircleListJson.instance().readItems(result);
        if (list != null) {
            int zindexSub = 0;
            for (CircleItem item:list) {
                if (item != null) {
                    if (!circleItemHashMap.containsKey(item.getId())) {
                        double lat = item.getLat();
                        double lng = item.getLng();
                        final LatLng latLng = new LatLng(lat, lng);

                        addImageThumb(latLng, item.getImg(), item.getId(), zindexSub, Map_Marker_Type_UserPost);
                        circleItemHashMap.put(item.getId(), item);

                        zindexSub++;
                    }
                }
            }

        }
    }


    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the thread
     * that constructs the activity, so worker threads hand marker creation back to that thread. If
     * the thumbnail is still not in the cache, no marker is added for that message.
     */
    Handler handlerThumb = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String id = data.getString("id");
            String img = data.getString("img");
            String type = data.getString("type");
            double lat = data.getDouble("lat");
            double lng = data.getDouble("lng");
            int zIndexSub = data.getInt("zIndexSub");
            LatLng latLng = new LatLng(lat, lng);
            // For example, zIndexSub 3 gives 1000000 - 3 = 999997.
            int zIndexR = zIndex - zIndexSub;
            // 缩略图加载完成后添加标记
            Bitmap thumb = getCachedBitmap(imgThumbHashMap, img);
            if (thumb != null) {
                BitmapDescriptor bdA = BitmapDescriptorFactory
                        .fromBitmap(thumb);

                MarkerOptions ooA = new MarkerOptions().position(latLng).icon(bdA)
                        .zIndex(zIndexR).draggable(false);

                if(StringUtils.isEquals(id,  docId)){
                    ooA.zIndex(1000001);
                }
                Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
                Bundle b = new Bundle();
                b.putString("id", id);
                b.putString("type", type);

                mMarkerA.setExtraInfo(b);
                if(StringUtils.isEquals(type, Map_Marker_Type_UserPost)){
                    markerUserPostList.add(mMarkerA);

                    // Follows the current toggle, so a marker arriving while its layer is hidden
                    // starts out hidden.
                    if(markerPostHided){
                        mMarkerA.setVisible(false);
                    }else{
                        mMarkerA.setVisible(true);
                    }
                }else if(StringUtils.isEquals(type, Map_Marker_Type_Topic_Circle)){
                    markerCircleList.add(mMarkerA);

                    if(markerHided){
                        mMarkerA.setVisible(false);
                    }else{
                        mMarkerA.setVisible(true);
                    }
                }
            }
        }
    };


    /**
     * Y offset passed to every InfoWindow built in showInfoDlg.
     */
    int minusYInfoWindow = -140;
    ArrayList<Marker> markerUserPostList = new ArrayList<Marker>();
    ArrayList<Marker> markerCircleList = new ArrayList<Marker>();
    boolean markerHided = false;
    boolean markerPostHided = false;

    /**
     * Full-size bitmaps keyed by the image string; showInfoDlg reads them.
     */
    HashMap<String, Bitmap> imgHashMap = new HashMap<String, Bitmap>();
    /**
     * Scaled thumbnails keyed the same way and used as marker icons. Worker threads write both
     * maps together while holding the imgHashMap lock.
     */
    HashMap<String, Bitmap> imgThumbHashMap = new HashMap<String, Bitmap>();

    /**
     * Every read of either map locks the imgHashMap monitor, the same lock the workers hold while
     * writing both maps.
     */
    private Bitmap getCachedBitmap(HashMap<String, Bitmap> map, String img) {
        synchronized (imgHashMap) {
            return map.get(img);
        }
    }

    /**
     * Adds the marker right away when the thumbnail is cached. Otherwise each call starts a new
     * thread that downloads and scales the image; the overlay itself is added later in
     * handlerThumb, not on the worker. The marker-building steps are the same on both paths.
     */
    public void addImageThumb(LatLng center, final String img, final String id, final int zIndexSub, final String type) {
        int zIndexR = zIndex - zIndexSub;
        Bitmap thumb = getCachedBitmap(imgThumbHashMap, img);
        if (thumb != null) {
            BitmapDescriptor bdA = BitmapDescriptorFactory
                    .fromBitmap(thumb);

            MarkerOptions ooA = new MarkerOptions().position(center).icon(bdA)
                    .zIndex(zIndexR).draggable(false);

            // The item named by the launching intent is lifted above every other marker.
            if(StringUtils.isEquals(id,  docId)){
                ooA.zIndex(1000001);
            }
            Marker mMarkerA = (Marker) mBaiduMap.addOverlay(ooA);
            Bundle b = new Bundle();
            b.putString("id", id);
            b.putString("type", type);

            mMarkerA.setExtraInfo(b);
            if(StringUtils.isEquals(type, Map_Marker_Type_UserPost)){
                markerUserPostList.add(mMarkerA);

                if(markerPostHided){
                    mMarkerA.setVisible(false);
                }else{
                    mMarkerA.setVisible(true);
                }
            }else if(StringUtils.isEquals(type, Map_Marker_Type_Topic_Circle)){
                markerCircleList.add(mMarkerA);

                if(markerHided){
                    mMarkerA.setVisible(false);
                }else{
                    mMarkerA.setVisible(true);
                }
            }

        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // If another thread has already cached this image, the download is skipped,
                    // but the message is still sent so this call's marker is drawn.
                    boolean cached;
                    synchronized (imgHashMap) {
                        cached = imgHashMap.containsKey(img);
                    }
                    if (!cached) {
                        Bitmap bigbitmap = BitmapUtil.getBitmap(img);

                        // The target edge is 80 dp in pixels, capped at the source's shorter side,
                        // and the result is square, so non-square images are stretched rather than
                        // cropped. For example, a 240x160 source with 80 dp equal to 240 px gives
                        // w = 160 and a 160x160 thumbnail.
                        int w = MainApp.getInstance().fromDPToPix(80);
                        w = getSquareCropDimensionForBitmap(bigbitmap, w);
                        Bitmap bitmap = Bitmap.createScaledBitmap(bigbitmap, w, w, false);

                        synchronized (imgHashMap) {
                            imgThumbHashMap.put(img, bitmap);
                            imgHashMap.put(img, bigbitmap);
                        }
                    }
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("img", img);
                    data.putString("id", id);
                    data.putInt("zIndexSub", zIndexSub);
                    data.putDouble("lat", center.latitude);
                    data.putDouble("lng", center.longitude);
                    data.putString("type", type);

                    msg.setData(data);
                    handlerThumb.sendMessage(msg);
                }
            }).start();

        }
    }


	   /**
	    * Returns the smaller of w and the bitmap's two sides; for example, w 200 on a 150x300
	    * bitmap gives 150.
	    */
	   public int getSquareCropDimensionForBitmap(Bitmap bitmap, int w) {

	        return Math.min(w, Math.min(bitmap.getWidth(), bitmap.getHeight()));

	    }


    /**
     * Point of the latest long press. Both menus' handlers read it when an item is chosen.
     */
    LatLng longClickPoint = null;
    private void doOnMapLongClick(LatLng point){
        longClickPoint = point;
        getInfoMenuDialog().show();
    }



    UListDialog infoAddDlg = null;
    UListDialog infoCircleAddDlg = null;
    /**
     * Built once and cached in infoAddDlg. Item positions map to the cases in
     * onLongClickMenuClicked, so reordering R.array.lat_lng_create means changing that switch to
     * match.
     */
    private UListDialog getInfoMenuDialog() {
        if(infoAddDlg != null) {
            return infoAddDlg;
        }

        infoAddDlg = new UListDialog(this, R.array.lat_lng_create);
        infoAddDlg.setTitle(getString(R.string.info_pos_cur));
        infoAddDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(android.app.Dialog d, int position) {
                MapLocationActivity.this.onLongClickMenuClicked(d, position);
            }
        });

        return infoAddDlg;
    }



    /**
     * Built once and cached like getInfoMenuDialog. Its positions map to
     * onLongClickMenuCircleClicked in the order of R.array.lat_lng_circle_create.
     */
    private UListDialog getInfoCircleMenuDialog() {
        if(infoCircleAddDlg != null) {
            return infoCircleAddDlg;
        }

        infoCircleAddDlg = new UListDialog(this, R.array.lat_lng_circle_create);
        infoCircleAddDlg.setTitle(getString(R.string.info_pos_cur));
        infoCircleAddDlg.setOnDialogItemClickListener(new UListDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(android.app.Dialog d, int position) {
                MapLocationActivity.this.onLongClickMenuCircleClicked(d, position);
            }
        });

        return infoCircleAddDlg;
    }

    /**
     * Positions 0 to 3 pick the normal, campus, spot or business-area screen; any other position
     * does nothing.
     */
    private void onLongClickMenuCircleClicked(android.app.Dialog d, int position) {
        switch (position) {
            case 0:
                onCircleAddNormal(longClickPoint);
                break;

            case 1:
                onCircleAddCampus(longClickPoint);
                break;

            case 2:
                onCircleAddSpot(longClickPoint);
                break;

            case 3:
                onCircleAddBuzArea(longClickPoint);
                break;

            default:
                break;
        }

    }

    /**
     * Each circle-creation screen gets the pressed point plus the "city" extra this activity was
     * launched with, which may be null. A null point does nothing.
     */
    private void onCircleAddNormal(LatLng point){
        if(point != null){
            double lat = point.latitude;
            double lng = point.longitude;
            Intent intent = new Intent(this, TopicCircleAddActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            String city = getIntent().getStringExtra("city");
            intent.putExtra("city", city);
            startActivity(intent);
        }

    }

    private void onCircleAddBuzArea(LatLng point){
        if(point != null){
            double lat = point.latitude;
            double lng = point.longitude;
            Intent intent = new Intent(this, CircleAddBuzAreaActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            String city = getIntent().getStringExtra("city");
            intent.putExtra("city", city);
            startActivity(intent);
        }

    }

    private void onCircleAddSpot(LatLng point){
        if(point != null){
            double lat = point.latitude;
            double lng = point.longitude;
            Intent intent = new Intent(this, CircleAddSpotActivity.class);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            String city = getIntent().getStringExtra("city");
            intent.putExtra("city", city);
            startActivity(intent);
        }

    }

    private void onCircleAddCampus(LatLng point){
        if(point != null){
            double lat = point.latitude;
            double lng = point.longitude;
            Intent intent = new Intent(this, CircleAddCampusActivity.class);
            String city = getIntent().getStringExtra("city");
            intent.putExtra("city", city);
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            startActivity(intent);
        }

    }

    /**
     * Position 0 posts images at the pressed point; position 1 opens the second menu for choosing
     * a circle type.
     */
    private void onLongClickMenuClicked(android.app.Dialog d, int position) {
        switch (position) {
            case 0:
                onPostImage(longClickPoint);
                break;

            case 1:
                onCreateCircleMenu();
                break;

            default:
                break;
        }

    }

    /**
     * Opens the article editor at the point with an empty circleId; point must not be null.
     */
    private void onPostArticle(LatLng point) {
        Intent i = new Intent(this, CirclePostArticleActivity.class);
        i.putExtra("circleId","");
        i.putExtra("lat", point.latitude);
        i.putExtra("lng", point.longitude);
        startActivity(i);
    }

    /**
     * Opens the video upload screen at the point, with an empty circleId and the launch intent's
     * city; point must not be null.
     */
    private void onPostVideo(LatLng point) {
        String city = getIntent().getStringExtra("city");
        String circleId = "";
        Intent intent = new Intent(this, CloudDiskVideoShareUploadActivity.class);
        intent.putExtra("lat", point.latitude);
        intent.putExtra("lng", point.longitude);

        intent.putExtra("city", city);
        intent.putExtra("circleId", circleId);
        startActivity(intent);
    }

    private void onCreateCircleMenu() {
        getInfoCircleMenuDialog().show();
    }

    /**
     * Opens the image picker in circle-upload mode at the point, with an empty circleId and the
     * launch intent's city. A long press sets longClickPoint before this menu can appear.
     */
    private void onPostImage(LatLng point) {
        String city = getIntent().getStringExtra("city");
        String circleId = "";
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("type", PicUploadTypes.Type_Upload_Circle);
        intent.putExtra("circleId", circleId);
        intent.putExtra("city", city);
        intent.putExtra("lat", point.latitude);
        intent.putExtra("lng", point.longitude);
        startActivity(intent);
    }


    @Override
    protected void onPause() {
        // Passes the pause on to the map view before the activity's own onPause.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Resumes the map view before the activity's own onResume.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the map is destroyed. mMapView is then set to null, so any
        // fix still delivered returns early in onReceiveLocation.
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
