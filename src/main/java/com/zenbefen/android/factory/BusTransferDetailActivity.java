/*
 * Shows one bus transfer plan picked from a list of search results: a summary header, the plan's
 * steps, and a button that saves or removes the plan as a favourite in a local database. onCreate
 * reads the start and end names, plan index, city, policy code and two parallel lists (route lines
 * and summary beans) from the launch data. It then builds the list, sets the favourite button and
 * fills the view for that index. The map menu hands the same lists to a map screen. When that
 * screen returns result code 1, its index replaces the current one and the header, steps and
 * favourite state are refreshed.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.BusLineOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.zenbefen.android.factory.adapter.BusTransferAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.views.xscrollview.XScrollView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BusTransferDetailActivity extends BaseSimpleActivity implements
		CurrentLocationListener,XScrollView.IXScrollViewListener,BusTransferAdapter.OnRefreshListener,IXListViewListener {

	/**
	 * Serves as both the action bar menu id and the request code for the map screen, so
	 * onActivityResult can tell which screen returned.
	 */
	private static final int SHOWMAP = 1;
	private BusTransferAdapter adapter;
	private XListView listView;
	 private BusLineOverlay busLineOverlay;
	 private WalkingRouteOverlay walkingRouteOverlay;
	private TextView linefrom;
	private TextView duration;
	private TextView distance;
	/**
	 * line and info hold the entries of lines and infos at index; the two lists are parallel and
	 * share one plan index.
	 */
	private TransitRouteLine line = null;
	private ArrayList<TransitRouteLine> lines = null;
	private BusSearchDataBean info = null;
	private ArrayList<BusSearchDataBean> infos = null;
	private LinearLayout busTransferCollect;
	private ImageView collectIcon;
	private TextView collectTv;
	/**
	 * Position of the shown plan in lines and infos; the map screen's result can replace it.
	 */
	private int index = 0;
	private String start;
	private String end;
	private TextView lineto;
	private String cityname;
	/**
	 * Stored as planPolicy in a saved favourite and used in every favourite query, so the same
	 * start and end under another policy counts as a separate favourite.
	 */
	private int policycode;
	private ArrayList<String> steps = new ArrayList<String>();
	private LatLng latLng;
	private String mSDCardPath;
	private String APP_FOLDER_NAME = "AcmeApps";

	private boolean useCommonInterface = true;
	private String authinfo = null;
	private double latitude = 0;
	private double langitude = 0;
	private int textColor;
	
	/**
	 * Supplies the start and end coordinates copied into a saved favourite.
	 */
	private BusSearchDataBean routeline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		textColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#03b6a7");
		View view = LayoutInflater.from(mContext).inflate( R.layout.bus_transfer_detail_main,null);
		actionBar.setTitle("换乘方案详情");
		LocationUtil.getLocation(mContext, this);

		Intent intent = getIntent();
		if (intent != null) {
			start = intent.getBundleExtra("extra").getString("start");
			end = intent.getBundleExtra("extra").getString("end");
			index = intent.getBundleExtra("extra").getInt("index");
			cityname = bundle.getString("cityname");
			policycode = bundle.getInt("policycode");
			lines = intent.getBundleExtra("extra").getParcelableArrayList(
					"lines");
			routeline = (BusSearchDataBean) bundle.getSerializable("routeline");
			infos = (ArrayList<BusSearchDataBean>) intent.getBundleExtra("extra").getSerializable("info");
			// index must be valid in both lists, since both are read at the same position.
			line = lines.get(index);
			info = infos.get(index);
		}
		// initView must run before initBottom and firstLoad, because they use the views it
		// creates.
		setContentView(view);
		initView(view);
		initBottom(view);
		firstLoad();
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		View view = mLayoutInflater.inflate(R.layout.bus_transer_map_menu,null);
		ImageView icon = (ImageView) view.findViewById(R.id.bus_transfer_map_menu);
		ThemeUtil.setImageResource(mContext, icon, R.drawable.bustypetwo_map);
		actionBar.addMenu(SHOWMAP, view);
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid)
		{
		case SHOWMAP:
			for(int i= 0; i<lines.size(); i++){
				TransitRouteLine line = lines.get(i);
				for(int j = 0; j<line.getAllStep().size(); j++){
					TransitRouteLine.TransitStep step = line.getAllStep().get(j);
					step.getWayPoints();
					
				}
			}
            // These keys match the ones onCreate reads, so the map screen gets the same plans and
            // the current index.
            Bundle b = new Bundle();
            b.putInt("index", index);
            b.putSerializable("info", infos);
            b.putParcelableArrayList("lines", lines);
			Go2Util.startDetailActivityForResult(mContext,sign, "BusTransferMap", null, b, SHOWMAP);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills the header and steps for the current index, then syncs the favourite button to the
	 * database.
	 */
	private void firstLoad(){
		updateView(index);
		showCollect(index);
	}

	private void initView(View view) {
		listView = (XListView) view.findViewById(R.id.bus_transfer_listview);
		listView.setBackgroundColor(Color.WHITE);
		listView.init(0, 80);
		listView.setXListViewListener(this);
		listView.setRefreshTime(getTime());
		listView.setPullRefreshEnable(true);

		// The summary and favourite button form the list header, so they scroll together with the
		// steps.
		View content = mLayoutInflater.inflate(R.layout.bus_transfer_detail_content, null);
		listView.setFocusable(false);
		linefrom = (TextView) content.findViewById(R.id.bus_transfer_line_from);
		duration = (TextView) content.findViewById(R.id.bus_transfer_duration);
		distance = (TextView) content.findViewById(R.id.bus_transfer_distance);
		busTransferCollect = (LinearLayout) content.findViewById(R.id.bus_transfer_collect);
		collectIcon = (ImageView) content.findViewById(R.id.bus_transfer_collect_icon);
		collectTv = (TextView) content.findViewById(R.id.bus_transfer_collect_tv);
		listView.addHeaderView(content);
		adapter = new BusTransferAdapter(mContext,module_data,cityname,start,end);
		listView.setAdapter(adapter);
		
		// Only pull-to-refresh is on; a refresh calls onRefresh, which re-appends the current
		// route.
		listView.setPullLoadEnable(false);
		adapter.setmOnRefreshListener(this);
		
	}

	// Doubles single quotes so the value can sit inside an SQL string literal
	private static String escapeSql(String value) {
		// A null value stays null, and string concatenation then writes it into the query as the
		// text null.
		return value == null ? null : value.replace("'", "''");
	}

	public void initBottom(View view) {
		// Finds saved favourites that match start, end, plan index and policy, with collected = 1
		// and type = 3; an empty result means the plan is not saved.
		List<BusSearchDataBean> beans = fdb
				.findAllByWhere(
						BusSearchDataBean.class,
						"stationStart = '" + escapeSql(start) + "' AND " + "stationEnd = '"
								+ escapeSql(end) + "' AND collected = 1 AND planIndex = "+index +" AND planPolicy = "+policycode+" AND type = 3");
		if (beans == null || beans.size() == 0) {
			ThemeUtil.setImageResource(mContext, collectIcon, R.drawable.bustypetwo_save);
			collectTv.setTextColor(Color.parseColor("#F65B0F"));
			collectTv.setText("收藏");

		} else {
			ThemeUtil.setImageResource(mContext, collectIcon, R.drawable.bustypetwo_saved);
			collectTv.setTextColor(Color.parseColor("#929292"));
			collectTv.setText("取消收藏");
		}

		// The click re-queries the database rather than trusting the label, so the toggle follows
		// the stored state at click time.
		busTransferCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				List<BusSearchDataBean> beans = fdb
						.findAllByWhere(
								BusSearchDataBean.class,
								"stationStart = '" + escapeSql(start) + "' AND "
										+ "stationEnd = '" + escapeSql(end) + "' AND collected = 1 AND planIndex = "+index +" AND planPolicy = "+policycode+" AND type = 3");
				// Not saved yet, so the button switches to the saved state and collectPlan writes
				// the row.
				if (beans == null || beans.size() == 0) {
					ThemeUtil.setImageResource(mContext, collectIcon, R.drawable.bustypetwo_saved);
					collectTv.setTextColor(Color.parseColor("#F65B0F"));
					collectTv.setText("取消收藏");
					collectPlan(index);
				} else {
					if (beans != null && beans.size() > 0) {
						ThemeUtil.setImageResource(mContext, collectIcon, R.drawable.bustypetwo_save);
						collectTv.setTextColor(Color.parseColor("#929292"));
						// Deletes every row that matches the same conditions, so duplicate saves
						// of this plan are all removed together.
						fdb.deleteByWhere(BusSearchDataBean.class,
								"stationStart ='" + escapeSql(start) + "'AND " + "stationEnd ='" + escapeSql(end) + "' AND collected = 1 AND planIndex = "+index +" AND planPolicy = "+policycode+" AND type = 3");
						collectTv.setText("收藏");
					}
				}
			}
		});
	}

	/**
	 * Runs the same query as initBottom, for the given index, and is called again whenever the
	 * index changes.
	 */
	public void showCollect(int index){
		List<BusSearchDataBean> beans = fdb
				.findAllByWhere(BusSearchDataBean.class,"stationStart = '" + escapeSql(start) + "' AND "
						+ "stationEnd = '" + escapeSql(end) + "' AND collected = 1 "
						+ " AND type = 3"+ " AND planIndex = "+index + " AND planPolicy = "+policycode);
		if (beans == null || beans.size() == 0) {
			ThemeUtil.setImageResource(mContext, collectIcon, R.drawable.bustypetwo_save);
			collectTv.setTextColor(Color.parseColor("#929292"));
			collectTv.setText("收藏");

		} else {
			if (beans != null && beans.size() > 0) {
				ThemeUtil.setImageResource(mContext, collectIcon, R.drawable.bustypetwo_saved);
				collectTv.setTextColor(Color.parseColor("#F65B0F"));
				collectTv.setText("取消收藏");
				}
		}
	}
	
	@Override
	public void onReceiveLocationSuccess(BDLocation location) {
		location.getCity();
		// Stops location updates once the first fix arrives.
		LocationUtil.onDestroy(mContext);
	}

	@Override
	public void onReceiveLocationFail() {
	}

	private String getTime() {
		// Milliseconds since the epoch as text, used as the list's refresh-time label.
		return "" + System.currentTimeMillis();
	}

	/**
	 * Returns false when external storage is not mounted or when creating the folder throws;
	 * otherwise it creates APP_FOLDER_NAME under the storage root if it is missing.
	 */
	private boolean initDirs() {
		mSDCardPath = getSdcardDir();
		if (mSDCardPath == null) {
			return false;
		}
		File f = new File(mSDCardPath, APP_FOLDER_NAME);
		if (!f.exists()) {
			try {
				f.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	private String getSdcardDir() {
		// Gives a path only when the state is MEDIA_MOUNTED; callers must handle null.
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	@Override
	public void onRefresh() {
		// A pull refresh reloads the same route at the current index; onRefressSucess, the
		// adapter's listener callback, ends the refresh indicator.
		adapter.appendData(lines.get(index));
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefressSucess() {
		listView.stopRefresh();   
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Returning without data keeps the current plan unchanged.
	    if (data == null) {
			return;
		}
		switch (requestCode){
		case SHOWMAP:
			// Only result code 1 carries a new index, which is read from the "extra" bundle.
			if(resultCode==1){
				Bundle bundle = data.getBundleExtra("extra");
				index = bundle.getInt("index");
				updateView(index);
				showCollect(index);
			}
			break;
		}
		
	}

	private void updateView(int index){
		// Joins from and to with no separator, so "A" and "B" display as "AB".
		linefrom.setText(infos.get(index).getRouteLineFrom()
				+ infos.get(index).getRouteLineTo());
		linefrom.setTextColor(textColor);
		distance.setText(infos.get(index).getDistance());
		duration.setText(infos.get(index).getDuration());
		// Loads the steps of the same plan into the adapter, keeping header and list in step.
		adapter.appendData(lines.get(index));
	}
	/**
	 * Builds the favourite row. Start, end, planIndex, policy, collected and type 3 match the
	 * favourite query, so the row is found again later.
	 */
	public void collectPlan(int planIndex){
		
		BusSearchDataBean bdb = new BusSearchDataBean();
		bdb.setCollected(true);
		bdb.setType(3);
		bdb.setStationStart(start);
		bdb.setStationEnd(end);
		bdb.setPlanIndex(planIndex);
		
		bdb.setRouteLineFrom(infos.get(planIndex).getRouteLineFrom());
		bdb.setRouteLineTo(infos.get(planIndex).getRouteLineTo());
		
		// Coordinates come from routeline, the overall search, rather than from the chosen plan.
		bdb.setStartlatitude(routeline.getStartlatitude());
		bdb.setStartlongitude(routeline.getStartlongitude());
		bdb.setEndlatitude(routeline.getEndlatitude());
		bdb.setEndlongitude(routeline.getEndlongitude());
		bdb.setCityname(cityname);
		
		bdb.setPlanPolicy(policycode);
		
		//日历类 
		Calendar.getInstance(); 
		// The save time keeps only the year, month and day, with no time of day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
		//获取当前时间(操作系统当前时间) 
		Long time =  System.currentTimeMillis();
		String saveTime = sdf.format(time); 
		
		bdb.setSaveTime(saveTime);
		fdb.save(bdb);
		// Only the label is set here; the caller has already set the icon and colour.
		collectTv.setText("取消收藏");
	}
}
