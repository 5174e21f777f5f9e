/*
 * Shows one of several transit route plans on a map, with a swipeable strip of summary cards below
 * it and a row of dots marking which plan is shown. onCreate reads the route lines, the plan
 * summaries and the starting index from the launching intent. It then builds one card per summary,
 * the dots and the map, and finally draws the chosen plan. Every later plan switch goes through
 * changePlan, which keeps the shared index, the dots, the pager and the map overlay in step.
 * Tapping a card's detail area, or going back, returns the current index to the caller.
 */
package com.zenbefen.android.factory;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BusTransferOverlay;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;

/**
 * <p>
 * 公交换乘地图
 * </p>
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BusTransferMapActivity extends BaseSimpleActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, CurrentLocationListener, BaiduMap.OnMapClickListener {
    private ViewPager mViewPager;
    private LinearLayout dotsGroup;
    private MapView mMapView;
    private Button addZoom;
    private Button reduceZoom;
    private Button getLocation;
    private UiSettings setting;
    private BaiduMap mBaiduMap;
    /**
     * Position of the plan being shown. It starts from the intent, is updated by changePlan, is
     * read by marker clicks to find steps, and is sent back as the result.
     */
    private int index = 0;
    /**
     * Result code passed to setResult by both exits that report the chosen plan: the detail tap
     * and goBack.
     */
    private int resultCode = 1;
    /**
     * Parallel to infos: the plan for pager position i is lines.get(i). The pager and dot counts
     * come from infos, so lines needs at least as many entries as infos.
     */
    private ArrayList<TransitRouteLine> lines = null;
    private BusSearchDataBean info = null;
    private ArrayList<BusSearchDataBean> infos = null;
    /**
     * One prebuilt card per summary, served by MapPagerAdapter, and one dot per summary,
     * recoloured by changeDot; both follow infos order.
     */
    private ArrayList<View> views = new ArrayList<>();
    private ArrayList<ImageView> dots = new ArrayList<>();
    /**
     * A single overlay is reused for every plan; changePlan swaps its data instead of creating a
     * new one.
     */
    private MyTransitRouteOverlay overlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = mLayoutInflater.inflate(R.layout.bus_transfer_map, null);
        setContentView(view);
        actionBar.setTitle("路线规划详情");
        // Order matters: getData fills lines and infos, which everything after reads.
        // initBottomView fills views before initView attaches the adapter, so the pager sees the
        // full count. initMap creates mBaiduMap and overlay, which changePlan needs.
        getData();
        initBottomView();
        initView(view);
        setDots();
        initMap();
        changePlan(index);
    }

    /**
     * 获取传过来的数据
     */
    public void getData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The "extra" bundle is expected to carry "lines", "index" and "info". If the bundle
            // or a list is absent, the calls below fail with a NullPointerException.
            lines = intent.getBundleExtra("extra").getParcelableArrayList("lines");
            index = intent.getBundleExtra("extra").getInt("index");
            infos = (ArrayList<BusSearchDataBean>) intent.getBundleExtra("extra").getSerializable("info");
            // The index must be a valid position in infos, or get throws
            // IndexOutOfBoundsException.
            info = infos.get(index);
            for (int i = 0; i < lines.size(); i++) {
                TransitRouteLine line = lines.get(i);
                for (int j = 0; j < line.getAllStep().size(); j++) {
                    TransitRouteLine.TransitStep step = line.getAllStep().get(j);
                    step.getWayPoints();
                }
            }
        }
    }

    /**
     * 初始化view
     *
     * @param view
     */
    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.bus_transfer_map_pager);
        dotsGroup = (LinearLayout) view.findViewById(R.id.bus_transfer_dots_group);
        mMapView = (MapView) view.findViewById(R.id.bus_transfer_map);
        addZoom = (Button) view.findViewById(R.id.bus_add_zoom);
        reduceZoom = (Button) view.findViewById(R.id.bus_reduce_zoom);
        getLocation = (Button) view.findViewById(R.id.bus_transfer_getlocation);
        addZoom.setOnClickListener(this);
        reduceZoom.setOnClickListener(this);
        getLocation.setOnClickListener(this);
        getLocation.setOnClickListener(this);
        // The tags select the onClick branch: 0 zooms in, 1 zooms out, 2 locates. The card detail
        // areas use tag 3.
        addZoom.setTag(0);
        reduceZoom.setTag(1);
        getLocation.setTag(2);
        mViewPager.setAdapter(new MapPagerAdapter());
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * 设置小圆点
     */
    public void setDots() {
        // Builds one 8dp dot per summary, each after the first with an 8dp left gap. The dot at
        // index takes the theme colour and the others are grey; for example, with 3 plans and
        // index 1, only the middle dot is coloured.
        for (int i = 0; i < infos.size(); i++) {
            ImageView image = new ImageView(mContext);
            image.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(8), Util.toDip(8)));
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) image.getLayoutParams();
            if (i != 0) {
                param.leftMargin = Util.dip2px(8);
                image.setLayoutParams(param);
            }
            image.setBackgroundDrawable(getResources().getDrawable(R.drawable.bus_transfer_map_dot));
            // Assumes the dot drawable is a GradientDrawable shape, since setColor changes its
            // fill colour.
            GradientDrawable drawable = (GradientDrawable) image.getBackground();
            if (i == index) {
                drawable.setColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main","#03b6a7"));
            } else {
                drawable.setColor(Color.parseColor("#cccccc"));
            }
            dotsGroup.addView(image);
            dots.add(image);
        }
    }

    /**
     * 改变小圆点的颜色
     *
     * @param pos
     */
    public void changeDot(int pos) {
        // Repaints every dot so only pos is highlighted. It walks infos.size() entries of dots,
        // relying on setDots having built exactly one dot per summary.
        for (int i = 0; i < infos.size(); i++) {
            ImageView image = dots.get(i);
            GradientDrawable drawable = (GradientDrawable) image.getBackground();
            if (i == pos) {
                drawable.setColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main","#03b6a7"));
            } else {
                drawable.setColor(Color.parseColor("#CCCCCC"));
            }
        }
    }

    /**
     * 为mViewPager设置适配器
     */
    public class MapPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position returns its prebuilt card, which also serves as the page key, so
            // isViewFromObject compares by identity. destroyItem only detaches the card; it stays
            // in views and can be added again later.
            View view = views.get(position);
            container.addView(view);
            return view;
        }
    }

    /**
     * 初始化viewPager页面
     */
    public void initBottomView() {
        for (int i = 0; i < infos.size(); i++) {
            BusSearchDataBean bean = infos.get(i);
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bus_transfer_map_item, null);
            TextView title = (TextView) view.findViewById(R.id.bus_transfer_line_title);
            title.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main","#03b6a7"));
            TextView duration = (TextView) view.findViewById(R.id.bus_transfer_duration);
            TextView distance = (TextView) view.findViewById(R.id.bus_transfer_distance);
            TextView walk_distance = (TextView) view.findViewById(R.id.bus_transfer_walk_distance);
            LinearLayout line_detail = (LinearLayout) view.findViewById(R.id.bus_transfer_line_detail);
            // Tag 3 routes a tap on this area to the onClick branch that returns the current index
            // and closes the screen.
            line_detail.setTag(3);
            line_detail.setOnClickListener(this);
            // The title joins the start and end texts with no separator.
            title.setText(bean.getRouteLineFrom() + bean.getRouteLineTo());
            duration.setText(bean.getDuration());
            distance.setText(bean.getDistance());
            walk_distance.setText(bean.getWalkDistance());
            views.add(view);
        }
    }

    /**
     * 初始化地图,去掉百度logo
     */
    public void initMap() {
        // Hides every direct ImageView or ZoomControls child of the map view; the screen's own
        // buttons handle zoom instead.
        hideIcon(mMapView);
        mBaiduMap = mMapView.getMap();
        overlay = new MyTransitRouteOverlay(mBaiduMap);
        // The overlay receives marker clicks, so tapping a step marker shows that step's
        // instructions.
        mBaiduMap.setOnMarkerClickListener(overlay);
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapClickListener(this);
        // Turns on the location layer in NORMAL mode with direction enabled; the null icon leaves
        // the default marker.
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        setting = mBaiduMap.getUiSettings();
        setting.setCompassEnabled(true);
        // Places the scale control at the top-left corner, (0, 0).
        mMapView.setScaleControlPosition(new Point(0, 0));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    /**
     * 隐藏所有图标
     *
     * @param mMapView
     */
    public void hideIcon(MapView mMapView) {
        for (int i = 0; i < mMapView.getChildCount(); i++) {
            View view = mMapView.getChildAt(i);
            if (view instanceof ImageView || view instanceof ZoomControls) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to a card redraws that card's plan; for example, a swipe to page 2 draws
        // lines.get(2) and highlights the third dot.
        changePlan(position);
    }

    /**
     * 滑动viewPager切换地图上的路线，同时改变路线详情和小圆点的变换
     *
     * @param i
     */
    public void changePlan(int i) {
        // index is updated first because marker clicks and the returned result both read it.
        index = i;
        changeDot(i);
        mViewPager.setCurrentItem(i);
        TransitRouteLine line = lines.get(i);
        // clear wipes everything on the map, including an open info window. The overlay then drops
        // its old items, takes the new line, redraws it, and zooms so the whole route fits.
        mBaiduMap.clear();
        overlay.removeFromMap();
        overlay.setData(line);
        overlay.addToMap();
        overlay.zoomToSpan();
    }


    @Override
    public void onClick(View v) {
        // The zoom level is read before any change. For example, at 18.5 the zoom-in press does
        // not zoom but disables its own button. A successful step in either direction re-enables
        // both buttons.
        float zoom = mBaiduMap.getMapStatus().zoom;
        switch (((Integer) v.getTag()).intValue()) {
            case 0: //放大按钮
                if (zoom <= 18f) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
                    addZoom.setEnabled(true);
                    reduceZoom.setEnabled(true);
                } else {
                    addZoom.setEnabled(false);
                }
                break;
            case 1: //缩小按钮
                // Zooms out only while the level is at least 4; below that, the press disables the
                // zoom-out button instead.
                if (zoom >= 4f) {
                    mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
                    addZoom.setEnabled(true);
                    reduceZoom.setEnabled(true);
                } else {
                    reduceZoom.setEnabled(false);
                }
                break;
            case 2: //定位按钮
                LocationUtil.getLocation(mContext, BusTransferMapActivity.this);
                break;
            case 3: //返回选择的步骤
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Packs the result the same way goBack does: "index" inside an "extra" bundle.
                bundle.putInt("index", index);
                intent.putExtra("extra", bundle);
                BusTransferMapActivity.this.setResult(resultCode, intent);
                finish();
                break;
        }
    }

    @Override
    public void onReceiveLocationSuccess(BDLocation location) {
        // The direction is fixed at 100 and the accuracy circle uses the fix's radius. The camera
        // then animates to the fix at zoom 18.
        MyLocationData locData = new MyLocationData.Builder()
                .direction(100).accuracy(location.getRadius())
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(18.0f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder
                .build()));
    }

    @Override
    public void onReceiveLocationFail() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 消耗定位及停止定位
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns off the location layer, releases the location helper for this context and the map
        // view.
        mBaiduMap.setMyLocationEnabled(false);
        LocationUtil.onDestroy(mContext);
        mMapView.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map closes the info window that a marker click opened.
        mBaiduMap.hideInfoWindow();
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    public class MyTransitRouteOverlay extends BusTransferOverlay {
        public MyTransitRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
        @Override
        public boolean onMarkerClick(Marker marker) {
            Bundle bundle = marker.getExtraInfo();
            if (bundle != null) {
                int position = bundle.getInt("index");
                TransitRouteLine.TransitStep step = lines.get(index).getAllStep().get(position);
                String tips = step.getInstructions();
                LatLng latlng = marker.getPosition();
                View view = mLayoutInflater.inflate(R.layout.bus_transfer_infowindow, null);
                TextView tv = (TextView) view.findViewById(R.id.bus_transfer_map_tips);
                tv.setText(tips);
                InfoWindow window = new InfoWindow(view, latlng, -47);
                mBaiduMap.showInfoWindow(window);
                return true;
            }
            return false;
        }
    }

    @Override
    protected void left2Right() {
    }

    @Override
    public void goBack() {
        // Sends the same result as the detail tap, so back also reports the plan being viewed.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        intent.putExtra("extra", bundle);
        BusTransferMapActivity.this.setResult(resultCode, intent);
        super.goBack();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back key through goBack so the result is always set before leaving.
        goBack();
    }
}
