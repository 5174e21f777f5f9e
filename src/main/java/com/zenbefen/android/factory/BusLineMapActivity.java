/*
 * Shows one bus line and its live vehicles on a Baidu map. onCreate reads the line's detail beans,
 * direction and real-time URL from the bundle. onStart searches the city's POIs for the line name,
 * onGetPoiResult keeps the bus and subway line uids, and SearchNextBusline asks for one route.
 * onGetBusLineResult gives that route to the overlay and calls getRealTimeBus, whose first success
 * starts a 20-second timer that repeats the fetch while needRefresh is set. Failed or timed-out
 * searches go to searchNull, which turns on the user's own location layer instead.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.common.Logger;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.baidu.mapapi.search.busline.BusLineSearch;
import com.baidu.mapapi.search.busline.BusLineSearchOption;
import com.baidu.mapapi.search.busline.OnGetBusLineSearchResultListener;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusDetailBean;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.bean.BusTypeTwoRealTimeBean;
import com.zenbefen.android.factory.util.BusTypeTwoBusLineOverlay;
import com.zenbefen.android.factory.util.BusTypeTwoJsonUtil;
import com.zenbefen.android.factory.util.BusUtil;
import com.zenbefen.android.factory.util.CollectUtil;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BusLineMapActivity extends BaseSimpleActivity implements
		OnGetPoiSearchResultListener, OnGetBusLineSearchResultListener,
		BaiduMap.OnMapClickListener {

	/**
	 * Id of the refresh icon added to the action bar in onCreate; onMenuClick switches on it.
	 */
	private static final int MENU_REFRESH = -6;
	// 默认地图中心经纬度
	private static final LatLng GEO_JIAN = new LatLng(
			Double.parseDouble(Variable.LAT), Double.parseDouble(Variable.LNG));
	/**
	 * -2 means no route is loaded and nodeClick returns at once; onGetBusLineResult sets -1, which
	 * passes nodeClick's guard but opens no window; 0 or more picks a station of route.
	 */
	private int nodeIndex = -2;
	private BusLineResult route = null;
	/**
	 * Uids of bus and subway lines from the last POI search, in result order; busLineIndex is the
	 * next one SearchNextBusline will request.
	 */
	private List<String> busLineIDList = null;
	private int busLineIndex = 0;
	private PoiSearch mSearch = null;
	private BusLineSearch mBusLineSearch = null;

	private BaiduMap mBaiduMap = null;

	private TextView busBottomText1;
	private TextView busBottomText2;
	private TextView busBottomText3;
	private TextView busBottomText4;
	/**
	 * Whether the line is in the favourites store; chooses the branch in the collect click handler
	 * and the look set by lineCollect.
	 */
	private boolean isCollect = true;
	private ImageView busBottomImg1, busBottomImg2, busBottomImg3, busBottomImg4;
	private RelativeLayout busBottomCollect, busBottomShare, busBottomFeedback,
			busBottomRemind;

	private List<BusDetailBean> detailBeans = new ArrayList<BusDetailBean>();
	private BusSearchDataBean busSearchDataBean;
	private String line_name = "";
	private String TAG = "BusLineMapActivity";
	boolean isFirstLoc = true;
	private View convertView;
	private SupportMapFragment map;
	/**
	 * Set in onResume and cleared in onStop; the timer keeps running in the background but its
	 * task only fetches while this is true.
	 */
	private boolean needRefresh = true;// 实时公交刷新标志。

	// 是否返回结果
	private boolean isSearch = false;
	private BusUtil busUtil;
	private String realtimeUrl;
	private String direct;
	private BusTypeTwoBusLineOverlay overlay;
	// 默认为FIOLLOWING
	MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
	private TimerTask task;
	private Timer timer;
	/**
	 * The message codes used by handler to show and hide the loading dialog.
	 */
	private final int SHOW_LOADING = 17;
	private final int HIDE_LOADING = 34;
	private Dialog progressBar;
	private LocationClient mLocClient;
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * getRealTimeBus can post dialog changes from the Timer thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_LOADING:
				// Each SHOW_LOADING replaces progressBar, so HIDE_LOADING dismisses only the
				// latest dialog.
				progressBar = MMProgress.showProgress(mContext, "正在刷新...",
						true);
				break;
			case HIDE_LOADING:
				if (progressBar != null)
					MMProgress.dismissProgress(progressBar);
				break;
			}
		}
	};
	private String line_no;

	/**
	 * Needs the base class's bundle to hold "bus", "direct" and "realtimeUrl"; with no detail
	 * beans, line_name stays "" and the failure layout is shown.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		convertView = mLayoutInflater.inflate(R.layout.activity_busline_map,
				null);
		setContentView(convertView);
		busUtil = new BusUtil(this);
		// 设置title
		CharSequence titleLable = "公交线路查询功能";
		setTitle(titleLable);
		// 设置定位地图显示范围
		MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(GEO_JIAN);
		map = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.bmapView);
		map.getBaiduMap().setMapStatus(u1);
		mBaiduMap = map.getBaiduMap();
		mBaiduMap.setOnMapClickListener(this);
		mSearch = PoiSearch.newInstance();
		mSearch.setOnGetPoiSearchResultListener(this);
		mBusLineSearch = BusLineSearch.newInstance();
		mBusLineSearch.setOnGetBusLineSearchResultListener(this);
		busLineIDList = new ArrayList<String>();
		// 接收传递过来的数据。
		detailBeans = (List<BusDetailBean>) bundle.getSerializable("bus");
		direct = bundle.getString("direct");
		realtimeUrl = bundle.getString("realtimeUrl");
		// The overlay is built with the direction and also handles marker clicks, so station taps
		// go to it rather than to this activity.
		overlay = new BusTypeTwoBusLineOverlay(mContext, mBaiduMap, direct);
		mBaiduMap.setOnMarkerClickListener(overlay);
		if (detailBeans != null && detailBeans.size() > 0) {
			line_name = detailBeans.get(0).getLine_name();
			line_no = detailBeans.get(0).getLine_no();
			actionBar.setTitle(line_name);
			// The saved state is looked up by the first bean's line name and direction, the same
			// fields busSearchDataBean carries.
			isCollect = CollectUtil.isLineSave(fdb, line_name, detailBeans
					.get(0).getLine_direct());
			// This bean is what the collect button saves or deletes; saveTime is only the day, in
			// yyyy-MM-dd form.
			busSearchDataBean = new BusSearchDataBean();
			busSearchDataBean.setLinename(line_name);
			busSearchDataBean.setLinenum(detailBeans.get(0).getLine_no());
			busSearchDataBean.setLineDirect(detailBeans.get(0).getLine_direct());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			long time = System.currentTimeMillis();
			String saveTime = simpleDateFormat.format(time);
			busSearchDataBean.setSaveTime(saveTime);
			busSearchDataBean.setCollected(true);
			busSearchDataBean.setType(2);
			busSearchDataBean.setRouteLineFrom(detailBeans.get(0)
					.getStart_station());
			busSearchDataBean.setRouteLineTo(detailBeans.get(0)
					.getEnd_station());
		} else {
			Util.log(TAG, "未传入数据");
			mLoadingFailureLayout.setVisibility(View.VISIBLE);
		}
		Util.log(TAG, "当前查询公交线路是:" + line_name);
		// The icon is 50 by 22 dp; setMargins takes pixels, so the right margin is 15 px, not dp.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				Util.dip2px(50), Util.dip2px(22));
		layoutParams.setMargins(0, 0, 15, 0);
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(layoutParams);
		ThemeUtil.setImageResource(mContext, imageView,
				R.drawable.bustypetwo_refresh);
		actionBar.addMenu(MENU_REFRESH, imageView);
		initBaseViews();
		initBottom();
		// Runs after initBottom because it writes to busBottomImg1 and busBottomText1, which
		// initBottom looks up.
		lineCollect();
		// Retry hides the failure layout, shows the request layout and searches again with the
		// current line_name.
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.setVisibility(mLoadingFailureLayout, View.GONE);
				Util.setVisibility(mRequestLayout, View.VISIBLE);
				search(line_name);
			}
		});
	}

	@Override
	public void onMenuClick(int mid, View v) {
		// Refresh calls getRealTimeBus directly; only its very first call skips the loading
		// dialog, so a press before the route arrives shows none.
		super.onMenuClick(mid, v);
		switch (mid) {
		case MENU_REFRESH:
			getRealTimeBus();
			break;
		}
	}

	/**
	 * Looks up the four bottom buttons and their icons and labels and wires their clicks; the
	 * share button is hidden.
	 */
	public void initBottom() {
		busBottomCollect = (RelativeLayout) findViewById(R.id.bus_bottom_collect);
		busBottomImg1 = (ImageView) findViewById(R.id.bus_bottom_img1);
		busBottomText1 = (TextView) findViewById(R.id.bus_bottom_text1);
		busBottomShare = (RelativeLayout) findViewById(R.id.bus_bottom_share);
		busBottomImg2 = (ImageView) findViewById(R.id.bus_bottom_img2);
		busBottomText2 = (TextView) findViewById(R.id.bus_bottom_text2);
		busBottomFeedback = (RelativeLayout) findViewById(R.id.bus_bottom_feedback);
		busBottomImg3 = (ImageView) findViewById(R.id.bus_bottom_img3);
		busBottomText3 = (TextView) findViewById(R.id.bus_bottom_text3);
		busBottomRemind = (RelativeLayout) findViewById(R.id.bus_bottom_remind);
		busBottomImg4 = (ImageView) findViewById(R.id.bus_bottom_img4);
		busBottomText4 = (TextView) findViewById(R.id.bus_bottom_text4);
		Util.setVisibility(busBottomShare, View.GONE);

		// 收藏
		busBottomCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no detail beans there is no busSearchDataBean and the click does nothing.
				// Delete always clears isCollect, but save sets it only when saveLine returns
				// true, so a failed save leaves the button as it was.
				if (busSearchDataBean != null) {
					if (isCollect) {
						CollectUtil.delLine(fdb, busSearchDataBean);
						isCollect = false;
					} else {
						if (CollectUtil.saveLine(fdb, busSearchDataBean))
							isCollect = true;
					}
					lineCollect();
				}
			}
		});
		// 分享
		busBottomShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				busUtil.goShareActivity();
			}
		});
		// 问题反馈
		busBottomFeedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// line_no is set only when detail beans were passed in, so feedback needs them.
				if (line_no != null)
					busUtil.goFeedBack(1, sign, null, line_no);
			}
		});
		// 目的地提醒
		busBottomRemind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				busUtil.goRemind(detailBeans);
			}
		});
	}

	/**
	 * Runs the line search every time the activity starts, so returning from another screen
	 * searches again; with no connection it shows the failure layout.
	 */
	protected void onStart() {
		super.onStart();
		if (Util.isConnected()) {
			if (line_name != null) {
				search(line_name);
			}
		} else {
			showToast(R.string.no_connection, 101);
			Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
			Util.setVisibility(mRequestLayout, View.GONE);
		}
	}

	/**
	 * Setting isSearch here stops a pending five-second timeout in search from calling searchNull
	 * after destroy; cancelling the timer ends the background fetches.
	 */
	protected void onDestroy() {
		mSearch.destroy();
		mBusLineSearch.destroy();
		isSearch = true;
		if (progressBar != null)
			progressBar.dismiss();
		if (mLocClient != null)
			mLocClient.stop();
		super.onDestroy();
		if (timer != null)
			timer.cancel();
		if (task != null)
			task.cancel();
	}

	// 公交实时信息请求成功后定时刷新
	public void startRefresh() {
		// Both fields stay set until onDestroy, so repeated successes start only one timer; the
		// first run is 20 s after start, then every 20 s.
		if (timer == null && task == null) {
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					if (needRefresh)
						getRealTimeBus();
				}
			};
			timer.schedule(task, 20000, 20000);
		}
	}

	/**
	 * The city is CITY_NAME when non-empty, else LOCATION_CITY_NAME, else null. The posted check
	 * runs 5 s later on the main thread. Because isSearch is only ever set to true, once any
	 * result or error has arrived, later timeouts do nothing.
	 */
	public void search(String line) {
		busLineIDList.clear();
		busLineIndex = 0;
		String cityname = null;
		if (Variable.CITY_NAME != null && !Variable.CITY_NAME.equals("")) {
			cityname = Variable.CITY_NAME;
		} else if (Variable.LOCATION_CITY_NAME != null
				&& !Variable.LOCATION_CITY_NAME.equals("")) {
			cityname = Variable.LOCATION_CITY_NAME;
		}
		mSearch.searchInCity((new PoiCitySearchOption()).city(cityname)
				.keyword(line));
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isSearch && mBaiduMap != null) {
					searchNull();
				}
			}
		}, 5000);
	}

	/**
	 * Wraps past the end and then requests the uid at busLineIndex before advancing it. Example:
	 * with 2 uids and index 2, the index resets to 0, uid 0 is requested and the index becomes 1.
	 * With an empty list nothing is requested.
	 */
	public void SearchNextBusline() {
		if (busLineIndex >= busLineIDList.size()) {
			busLineIndex = 0;
		}
		String cityname = null;
		if (Variable.CITY_NAME != null && !Variable.CITY_NAME.equals("")) {
			cityname = Variable.CITY_NAME;
		} else if (Variable.LOCATION_CITY_NAME != null
				&& !Variable.LOCATION_CITY_NAME.equals("")) {
			cityname = Variable.LOCATION_CITY_NAME;
		}
		if (busLineIndex >= 0 && busLineIndex < busLineIDList.size()
				&& busLineIDList.size() > 0) {
			mBusLineSearch.searchBusLine((new BusLineSearchOption()).city(
					cityname).uid(busLineIDList.get(busLineIndex)));
			busLineIndex++;
		}
	}

	/**
	 * The guard also keeps an index beyond the station list from reaching get; -1 passes but shows
	 * nothing.
	 */
	public void nodeClick(View v) {
		if (nodeIndex < -1 || route == null
				|| nodeIndex >= route.getStations().size())
			return;
		TextView popupText = new TextView(this);
		popupText.setTextColor(0xff000000);
		if (nodeIndex >= 0) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory
					.newLatLng(route.getStations().get(nodeIndex).getLocation()));
			popupText.setText(route.getStations().get(nodeIndex).getTitle());
			mBaiduMap.showInfoWindow(new InfoWindow(popupText, route
					.getStations().get(nodeIndex).getLocation(), 0));
		}
	}

	/**
	 * A null or failed result goes to searchNull. Otherwise the map is cleared and the overlay
	 * gets the new route; it is drawn only once getRealTimeBus answers, by either listener.
	 */
	public void onGetBusLineResult(BusLineResult result) {
		isSearch = true;
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			searchNull();
			Logger.logD(TAG, "未找到结果:线路无法匹配.");
			return;
		}
		mBaiduMap.clear();
		route = result;
		nodeIndex = -1;
		overlay.removeFromMap();
		overlay.setData(result);
		getRealTimeBus();
	}

	boolean isFirst = true;

	/**
	 * May run on the Timer thread, so the dialog is changed only through handler messages. On
	 * success a valid response redraws the overlay with the live vehicles, zooms to it and starts
	 * the timer. On error the overlay is drawn with the route data it already holds.
	 */
	public void getRealTimeBus() {
		if (!isFirst) {
			handler.obtainMessage(SHOW_LOADING).sendToTarget();
		}
		isFirst = false;
		mDataRequestUtil.request(realtimeUrl,
				new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						Util.setVisibility(mRequestLayout, View.GONE);
						// HIDE_LOADING is posted only if a dialog exists at this moment.
						if (progressBar != null)
							handler.obtainMessage(HIDE_LOADING).sendToTarget();
						if (ValidateHelper.isHogeValidData(mContext, response,
								false)) {
							List<BusTypeTwoRealTimeBean> realTimeBus = BusTypeTwoJsonUtil
									.getBusRealTimeList(response);
							overlay.removeFromMap();
							overlay.addRealTimeData(realTimeBus);
							overlay.addToMap();
							overlay.zoomToSpan();
							startRefresh();
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						if (progressBar != null)
							handler.obtainMessage(HIDE_LOADING).sendToTarget();
						overlay.addToMap();
						overlay.zoomToSpan();
					}
				});
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Keeps only BUS_LINE and SUBWAY_LINE entries and requests the first; route is cleared
		// until onGetBusLineResult sets it. A null or failed result marks the search done and goes
		// to searchNull.
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			busLineIDList.clear();
			for (PoiInfo poi : result.getAllPoi()) {
				if (poi.type == PoiInfo.POITYPE.BUS_LINE
						|| poi.type == PoiInfo.POITYPE.SUBWAY_LINE) {
					busLineIDList.add(poi.uid);
				}
			}
			SearchNextBusline();
			route = null;
		} else {
			isSearch = true;
			searchNull();
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {

	}

	/**
	 * A tap on the map closes any station info window opened by nodeClick.
	 */
	public void onMapClick(LatLng point) {
		mBaiduMap.hideInfoWindow();
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	// 根据收藏情况改变收藏按钮样式。
	public void lineCollect() {
		if (isCollect) {
			ThemeUtil.setImageResource(mContext, busBottomImg1,
					R.drawable.bustypetwo_saved);
			busBottomText1.setTextColor(Color.parseColor("#F65B0F"));
			busBottomText1.setText("取消收藏");
		} else {
			ThemeUtil.setImageResource(mContext, busBottomImg1,
					R.drawable.bustypetwo_save);
			busBottomText1.setTextColor(Color.parseColor("#929292"));
			busBottomText1.setText("收藏");
		}
	}

	// 未搜索到数据或者出现异常时
	public void searchNull() {
		Util.setVisibility(mRequestLayout, View.GONE);
		showToast("没有搜索到该条线路", 101);
		mBaiduMap.clear();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		switch (mCurrentMode) {
		case NORMAL:
			mCurrentMode = MyLocationConfiguration.LocationMode.FOLLOWING;
			break;
		case FOLLOWING:
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
			break;
		default:
			break;
		}
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, null));
		if (mCurrentMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		}
		mBaiduMap
				.setMyLocationConfigeration(new MyLocationConfiguration(
						mCurrentMode, true, null));
		// The first call builds and starts the location client, which later calls keep and
		// onDestroy stops. It reports every 1000 ms with GPS on, in bd09ll coordinates.
		if (mLocClient != null)
			return;
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(new MyLocationListenner());
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * Passes each fix to the map's location layer with a fixed direction of 100, reading the map
	 * fields of the outer activity.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || map == null) {
				return;
			}
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius()).direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			if (mBaiduMap == null) {
				return;
			}
			mBaiduMap.setMyLocationData(locData);
			// isFirstLoc is an activity field, so only the first fix per activity moves the
			// camera, animating it to that point at zoom 18.
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(ll).zoom(18f);
				if (mBaiduMap != null) {
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory
							.newMapStatus(builder.build()));
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the timer task fetch again after the activity returns to the foreground.
		needRefresh = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The timer keeps firing after stop, but its task skips the request until onResume.
		needRefresh = false;
	}

}
