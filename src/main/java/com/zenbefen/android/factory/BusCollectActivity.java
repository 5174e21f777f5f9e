/*
 * Shows the user's saved bus records in three tabs: stations, lines and transfer plans. Each tab
 * is a ViewPager page with its own ListView and BusSearchAdapter, kept in step with a RadioGroup.
 * showView reads the collected records of one kind from the local database into mDataBeans and the
 * adapter. Tapping a station or line opens its detail screen. Tapping a transfer plan shows a
 * blocking loading dialog and reruns a transit search from the saved coordinates and policy;
 * onGetTransitRouteResult builds one summary per route and opens the transfer detail screen.
 * canClick stays false while that search is pending. Long pressing a record offers to delete it.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.factory.adapter.BusSearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"Override", "UseSparseArrays"})
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BusCollectActivity extends BaseSimpleActivity implements OnItemClickListener, IXListViewListener, OnPageChangeListener,OnCheckedChangeListener,OnGetRoutePlanResultListener, OnItemLongClickListener{
	
	// One adapter per tab, keyed by tab index 0..2. The same index is set as each ListView's tag
	// and used by showView.
	private Map<Integer, BusSearchAdapter> mAdapters = new HashMap<Integer, BusSearchAdapter>();
	// The list last loaded by showView for each tab. Click handlers index it by list position, so
	// it must hold the same objects, in the same order, as the adapter.
	private Map<Integer, List<BusSearchDataBean>> mDataBeans = new HashMap<Integer, List<BusSearchDataBean>>();
	// Page views in tab order, built once in initView and handed out by the pager adapter.
	private List<View> mViews = new ArrayList<View>();
	
	private ViewPager mViewPager;
	private RadioGroup rg;
	private RadioButton rb1;
	private RadioButton rb2;
	private RadioButton rb3;
	// List position of the transfer plan last tapped; the search result handler reads that record
	// again through it.
	private int pos = 0; 
	// Index of the selected tab, set from the radio group. onStart and the delete dialogs reload
	// this tab.
	private int pager = 0;
	// False from the start of a transfer search until its result arrives. A page change or network
	// change also resets it to true. While false, further plan taps and the back key are ignored.
	private boolean canClick = true;
	
	private Dialog dialog;
	private ProgressBar loadding;
	private TextView tv_tips;
	
	private RoutePlanSearch planSearch;
	private TransitRouteLine line;
	private List<TransitRouteLine> lines;
	// Values copied from the tapped saved plan so the asynchronous result handler can forward them
	// to the detail screen.
	private int index;
	private String start;
	private String end;
	private int policycode;
	private String cityname;
	private TransitRoutePlanOption.TransitPolicy policy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View paretView = mLayoutInflater.inflate(R.layout.bus_transfer_collect, null);
		paretView.setBackgroundColor(Color.parseColor("#F7F7F7"));
		setContentView(paretView);
		
		actionBar.setTitle("我的收藏");
		// Replaces the fixed background with the module's configured list background, falling back
		// to #ebebeb.
		paretView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));
		
		// 公交路线搜索
		planSearch = RoutePlanSearch.newInstance();
		// Search results come back through the OnGetRoutePlanResultListener methods of this
		// activity.
		planSearch.setOnGetRoutePlanResultListener(this);
		
		initView(paretView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the current tab on every start, so records changed on other screens show up on
		// return.
		showView(pager);
	}
	
	public void initView(View paretView) {
		mViewPager = (ViewPager) paretView.findViewById(R.id.transfer_container);
		rg = (RadioGroup) paretView.findViewById(R.id.rg_tab);
		rb1 = (RadioButton) paretView.findViewById(R.id.rb1);
		rb2 = (RadioButton) paretView.findViewById(R.id.rb2);
		rb3 = (RadioButton) paretView.findViewById(R.id.rb3);
		
		// Tab text and background take the template's main colour, or #03b6a7 when none is
		// configured.
		int main_color = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#03b6a7");
		int white_color = Color.parseColor("#ffffff");
		rb1.setTextColor(ShapeUtil.getTabTextColor(main_color, white_color));
		rb2.setTextColor(ShapeUtil.getTabTextColor(main_color, white_color));
		rb3.setTextColor(ShapeUtil.getTabTextColor(main_color, white_color));
		
		// The first, middle and last tab backgrounds differ only in which corner values are 5 dip
		// instead of 0.
		Drawable leftBg = ShapeUtil.getDrawable(main_color, Util.toDip(5), Util.toDip(5), Util.toDip(0), Util.toDip(0));
		Drawable centerBg = ShapeUtil.getDrawable(main_color, Util.toDip(0), Util.toDip(0), Util.toDip(0), Util.toDip(0));
		Drawable rightBg = ShapeUtil.getDrawable(main_color, Util.toDip(0), Util.toDip(0), Util.toDip(5), Util.toDip(5));

		rb1.setBackground(leftBg);
		rb2.setBackground(centerBg);
		rb3.setBackground(rightBg);
		
		// Builds one page per tab. The tag i tells the click handlers which tab's data list to
		// read.
		for (int i = 0; i < 3; i++) {
			View mListView = getLayoutInflater().inflate(R.layout.bus_collect_list, null);
			ListView lvData = (ListView) mListView.findViewById(R.id.bus_transfer_plan_list);
			LinearLayout emptyView = (LinearLayout) mListView.findViewById(R.id.empty_view);

			// The empty layout appears automatically whenever the adapter has no rows.
			lvData.setEmptyView(emptyView);
			lvData.setTag(i);
			lvData.setOnItemClickListener(this);
			lvData.setOnItemLongClickListener(this);
			
			BusSearchAdapter adapter = new BusSearchAdapter(mContext, module_data);
			lvData.setAdapter(adapter);
			mViews.add(mListView);
			mAdapters.put(i, adapter);
		}
		
		mViewPager.setAdapter(new BusTransferPagerAdapter());
		mViewPager.addOnPageChangeListener(this);
		
		rg.setOnCheckedChangeListener(this);
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int pos) {
		// Swiping away counts as leaving the pending state, so plans can be tapped again.
		canClick = true;
		// Positions outside 0..2 fall back to the first tab.
		int checkId = R.id.rb1;
		switch(pos){
		case 0:
			checkId = R.id.rb1;
			break;
		case 1:
			checkId = R.id.rb2;
			break;
		case 2:
			checkId = R.id.rb3;
			break;
		}
		// Checking the button fires onCheckedChanged, which sets pager and asks the pager for the
		// page already shown.
		rg.check(checkId);
		showView(pos);
	}
	
	// Serves the pre-built views from mViews. destroyItem only detaches a view, so each page keeps
	// its list and adapter.
	public class BusTransferPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return mViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so identity is the match test.
			return view == object;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mViews.get(position);
			container.addView(view);
			return view;
		}
		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id leaves pager unchanged but still moves the pager to that page.
		if(checkedId == R.id.rb1){
			pager = 0;
		}else if(checkedId == R.id.rb2){
			pager = 1;
		}else if(checkedId == R.id.rb3){
			pager = 2;
		}
		mViewPager.setCurrentItem(pager);
	}
	/**
	 * 展示数据
	 * @param position
	 */
	public void showView(int position) {
		// Tab 0 loads type 2 records with a station name, tab 1 loads type 2 records with a line
		// name, and tab 2 loads type 3 transfer plans. Collections.reverse works on the same list
		// stored in mDataBeans, so positions still match. For example, rows A, B, C display as C,
		// B, A, and position 0 maps to C.
		switch (position) {
		case 0:
			List<BusSearchDataBean> beans = fdb.findAllByWhere(BusSearchDataBean.class, "collected = 1 AND type = 2  AND stationName != ''");
			if(beans!=null&&beans.size()!=0){
				if (beans != null && beans.size() > 0) {
					mDataBeans.put(0, beans);
					mAdapters.get(0).clearData();
					Collections.reverse(beans);
					// The cast requires findAllByWhere to return an ArrayList.
					mAdapters.get(0).appendData((ArrayList<BusSearchDataBean>) beans);
				}
			}else{
				// No rows: clearing the adapter lets the list's empty view show.
				mAdapters.get(0).clearData();
			}
			break;
		case 1:
			List<BusSearchDataBean> beans2 = fdb.findAllByWhere(BusSearchDataBean.class, "collected = 1 AND type = 2  AND linename != ''");
			if(beans2!=null&&beans2.size()!=0){
				if (beans2 != null && beans2.size() > 0) {
					mDataBeans.put(1, beans2);
					mAdapters.get(1).clearData();
					Collections.reverse(beans2);
					mAdapters.get(1).appendData((ArrayList<BusSearchDataBean>) beans2);
				}
			}else{
				mAdapters.get(1).clearData();
			}
			break;
		case 2:
			List<BusSearchDataBean> beans3 = fdb.findAllByWhere(BusSearchDataBean.class, "collected = 1 AND type = 3");
			if(beans3!=null&&beans3.size()!=0){
				if (beans3 != null && beans3.size() > 0) {
					mDataBeans.put(2, beans3);
					mAdapters.get(2).clearData();
					Collections.reverse(beans3);
					mAdapters.get(2).appendData((ArrayList<BusSearchDataBean>)beans3);
				}
			}else{
				mAdapters.get(2).clearData();
			}
			break;
		default:
		}
	}
	/**
	 * 收藏历史记录点中出
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Without a connection only a toast is shown, and no screen or search starts.
		if(!Util.isConnected()){
			CustomToast.showToast(mContext, "无网络链接", 100);
		}else{
			pos = position;
			// The tag set in initView tells which tab's list was tapped.
			int type = (Integer)parent.getTag();
			switch(type){
			case 0:
				BusSearchDataBean info = mDataBeans.get(type).get(position);
				// Passes the station's name, id and line names to the BusStationDetail screen
				// through the bundle.
				bundle.putString("station_name", info.getStationName());
				bundle.putString("station_id", info.getStationId());
				bundle.putString("line_names", info.getLinenames());
				Go2Util.startDetailActivity(mContext, sign, "BusStationDetail", null, bundle);
				break;
			case 1:
				BusSearchDataBean linesinfo = mDataBeans.get(type).get(position);
				bundle.putString("bus", linesinfo.getLinename());
				bundle.putString("direct", linesinfo.getLineDirect());
				bundle.putString("line_id", linesinfo.getLinenum());
				bundle.putString("start", linesinfo.getRouteLineFrom());
				bundle.putString("end", linesinfo.getRouteLineTo());
				Go2Util.startDetailActivity(mContext, sign, "BusDetail", null, bundle);
				break;
			case 2:
				// Only one transfer search may run at a time; canClick is reset in every path of
				// the result handler.
				if(canClick){
					canClick = false;
					dialog = new Dialog(mContext,R.style.MyDialogStyle);
					View dialogView = mLayoutInflater.inflate(R.layout.bus_transfer_loadding, null);
					loadding = (ProgressBar)dialogView.findViewById(R.id.bus_transfer_loadding);
					tv_tips = (TextView)dialogView.findViewById(R.id.bus_transfer_tips);
					
					dialog.setContentView(dialogView);
					// The dialog cannot be dismissed by the user, so it stays until the result
					// handler closes it.
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
					BusSearchDataBean beanSaved = mDataBeans.get(type).get(position);
					start = beanSaved.getStationStart();
					end = beanSaved.getStationEnd();
					policycode = beanSaved.getPlanPolicy();
					cityname = beanSaved.getCityname();
					index = beanSaved.getPlanIndex();
					// Start and end are searched by their saved coordinates, not by station names.
					PlanNode stNode = PlanNode.withLocation(new LatLng(beanSaved.getStartlatitude(), beanSaved.getStartlongitude()));
					PlanNode enNode = PlanNode.withLocation(new LatLng(beanSaved.getEndlatitude(), beanSaved.getEndlongitude()));
					// Maps the stored policy code 0..3 (the plan tabs' order) to the SDK policy; any
					// other code leaves policy at its previous value, null on the first search.
					switch(beanSaved.getPlanPolicy()){
					case 0:
						policy = TransitPolicy.EBUS_TIME_FIRST;
						break;
					case 1:
						policy = TransitPolicy.EBUS_WALK_FIRST;
						break;
					case 2:
						policy = TransitPolicy.EBUS_TRANSFER_FIRST;
						break;
					case 3:
						policy = TransitPolicy.EBUS_NO_SUBWAY;
						break;
					}
					// Asynchronous; the outcome arrives in onGetTransitRouteResult, which
					// dismisses the dialog.
					planSearch.transitSearch((new TransitRoutePlanOption()).city(cityname).from(stNode).to(enNode).policy(policy));
				}
				break;
			}
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
		
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		ArrayList<BusSearchDataBean> infos = new ArrayList<BusSearchDataBean>();
		// On any search error the handler only re-enables clicks and closes the dialog.
		if(result.error == SearchResult.ERRORNO.NO_ERROR){
			if (result != null && result.getRouteLines().size() != 0) {
				lines = result.getRouteLines();
				// Builds one type 3 summary bean per route line returned, in the SDK's order.
				for(int i=0;i<lines.size();i++){
					TransitRouteLine line = lines.get(i);
					List<TransitRouteLine.TransitStep> list = line.getAllStep();
					for (int j = 0; j < list.size(); j++) {
						TransitRouteLine.TransitStep step = list.get(j);
						step.getWayPoints();
					}
					BusSearchDataBean info = new BusSearchDataBean();
					info.setType(3);
					info.setStationStart(getStartStation(line));
					info.setRouteLineFrom(getRouteLineFrom(line));
					info.setRouteLineTo(getRouteLineTo(line));
					info.setStationEnd(line.getTerminal().getTitle());
					info.setWalkTime(getWalkTime(line));
					info.setWalkDistance(getWalkDistance(line));
					String duration = "";
					// Treats the duration as seconds. For example, 5400 becomes 1小时30分钟 and 1800
					// becomes 30分钟.
					if(line.getDuration()>3600){
						duration = (line.getDuration()/60/60)+"小时"+(line.getDuration()/60)%60+"分钟";
					}else{
						duration = (line.getDuration()/60)%60+"分钟";
					}
					info.setDuration(duration);
					String distance = "";
					// Treats the distance as metres. For example, 2500 becomes 2公里500米 and 800
					// becomes 800米.
					if(line.getDistance()>1000){
						distance = (line.getDistance()/1000)+"公里"+(line.getDistance()%1000)+"米";
					}else{
						distance = (line.getDistance()%1000)+"米";
					}
					info.setDistance(distance);
					infos.add(info);
				}
				// The detail screen gets the raw SDK route lines, their summaries, the saved
				// plan's index and policy, and the tapped saved record.
				Bundle bundle = new Bundle();
				bundle.putString("start", start);
				bundle.putString("end", end);
				bundle.putInt("index", index);
				bundle.putParcelableArrayList("lines", (ArrayList<? extends Parcelable>) lines);
				bundle.putString("cityname", cityname);
				bundle.putInt("policycode", policycode);
				bundle.putSerializable("routeline", mDataBeans.get(2).get(pos));
				bundle.putSerializable("info", infos);
				// Clicks are re-enabled and the dialog closed before leaving for the detail
				// screen.
				canClick = true;
				dialog.dismiss();
				Go2Util.startDetailActivity(mContext, sign, "BusTransferDetail", null, bundle);
			}else{
				canClick = true;
				dialog.dismiss();
			}
		}else{
			canClick = true;
			dialog.dismiss();
		}
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		
	}
	// Joins the titles of all bus and subway steps with "→ ", then drops as many leading
	// characters as the first vehicle's title is long. For example, "1路" and "K2" give "1路→ K2",
	// and the result is "→ K2". A route with one or no vehicle gives an empty string.
	public String getRouteLineTo(TransitRouteLine line) {
		StringBuilder sb = new StringBuilder();
		ArrayList<TransitRouteLine.TransitStep> list = (ArrayList<TransitRouteLine.TransitStep>) line.getAllStep();
		for (int j = 0; j < list.size(); j++) {
			TransitRouteLine.TransitStep step = list.get(j);
			VehicleInfo info = step.getVehicleInfo();
			if(info!=null){
				if ((step.getStepType() == TransitRouteStepType.BUSLINE || step.getStepType() == TransitRouteStepType.SUBWAY)) {
					if(sb.toString().equals("")){
						sb.append(info.getTitle());
					}else{
						sb.append("→ "+info.getTitle());
					}
				}
			}
		}
		String startLine = getRouteLineFrom(line);
		return sb.toString().substring(startLine.length(), sb.length());
	}
	
	// Returns the title of the first bus or subway step that has vehicle info, or an empty string
	// when there is none.
	public String getRouteLineFrom(TransitRouteLine line) {
		StringBuilder sb = new StringBuilder();
		ArrayList<TransitRouteLine.TransitStep> list = (ArrayList<TransitRouteLine.TransitStep>) line.getAllStep();
		for (int j = 0; j < list.size(); j++) {
			TransitRouteLine.TransitStep step = list.get(j);
			VehicleInfo info = step.getVehicleInfo();
			if(info!=null){
				if ((step.getStepType() == TransitRouteStepType.BUSLINE || step.getStepType() == TransitRouteStepType.SUBWAY)) {
					sb.append(info.getTitle());
					break;
				}
			}
		}
		return sb.toString();
	}
	
	// Returns the boarding stop of the first bus or subway step, or an empty string when the route
	// has no such step.
	public String getStartStation(TransitRouteLine line) {
		StringBuilder sb = new StringBuilder();
		ArrayList<TransitRouteLine.TransitStep> list = (ArrayList<TransitRouteLine.TransitStep>) line.getAllStep();
		for (int j = 0; j < list.size(); j++) 
		{
			TransitRouteLine.TransitStep step = list.get(j);
			if ((step.getStepType() == TransitRouteStepType.BUSLINE || step.getStepType() == TransitRouteStepType.SUBWAY)) {
				//上车
				sb.append(step.getEntrance().getTitle());
				break;
			}
		}
		return sb.toString();
	}
	
	// Adds up the durations of the walking steps and formats them like the route duration. For
	// example, 4000 s gives 1小时6分钟.
	public String getWalkTime(TransitRouteLine line){
		int walkTime = 0;
		ArrayList<TransitRouteLine.TransitStep> list = (ArrayList<TransitRouteLine.TransitStep>) line.getAllStep();
		for (int j = 0; j < list.size(); j++)
		{
			TransitRouteLine.TransitStep step = list.get(j);
			if(step.getStepType() == TransitRouteStepType.WAKLING){
				walkTime += step.getDuration();
			}
		}
		String duration = "";
		if(walkTime>3600){
			duration = (walkTime/60/60)+"小时"+(walkTime/60)%60+"分钟";
		}else{
			duration = (walkTime/60)%60+"分钟";
		}
		return duration;
	}
	
	// Adds up the walking distances with a 步行 prefix. For example, 1200 m gives 步行1公里200米 and 0
	// gives 步行0米.
	public String getWalkDistance(TransitRouteLine line){
		int distance = 0;
		ArrayList<TransitRouteLine.TransitStep> list = (ArrayList<TransitRouteLine.TransitStep>) line.getAllStep();
		for (int j = 0; j < list.size(); j++)
		{
			TransitRouteLine.TransitStep step = list.get(j);
			if(step.getStepType() == TransitRouteStepType.WAKLING){
				distance += step.getDistance();
			}
		}
		if(distance>1000){
			return "步行"+(distance/1000)+"公里"+(distance%1000)+"米";
		}else{
			return "步行"+(distance%1000)+"米";
		}
	}

	// Each tab asks for confirmation before deleting. On confirm, the record is removed from the
	// database and the current tab is reloaded.
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		int type = (Integer)parent.getTag();
		switch(type){
		case 0:
			case 1:
				final BusSearchDataBean bean = mDataBeans.get(type).get(position);
				if(bean.getLinename() == null || bean.getLinename().equals("")){
					CustomDialog dialog = new CustomDialog(mContext);
					dialog.setTitle("删除此记录?");
					dialog.addButton("确认删除", new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The record is looked up in the list of the tab shown now (pager), at
							// the pressed position.
							BusSearchDataBean searchBean = mDataBeans.get(pager).get(position);
							fdb.delete(searchBean);
							showView(pager);
						}
					});
					dialog.addButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					dialog.show();
				}else{
					CustomDialog dialog = new CustomDialog(mContext);
					dialog.setTitle("删除此记录?");
					dialog.addButton("确认删除", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							BusSearchDataBean searchBean = mDataBeans.get(pager).get(position);
							fdb.delete(searchBean);
							showView(pager);
						}
					});
					dialog.addButton("取消", new OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
					dialog.show();
				}
			break;
		case 2:
			CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("删除此记录?");
			dialog.addButton("确认删除", new OnClickListener() {

				@Override
				public void onClick(View v) {
					BusSearchDataBean searchBean = mDataBeans.get(pager).get(position);
					fdb.delete(searchBean);
					showView(pager);
				}
			});
			dialog.addButton("取消", new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			dialog.show();
			break;
		}
		// Consuming the long press keeps it from also firing an item click.
		return true;
	}
	@Override
	protected void netChangeListener() {
		super.netChangeListener();
		// A network change re-enables clicks even if a search is still outstanding.
		canClick = true;
	}
	
	@Override
	public void onBackPressed() {
		// Back is ignored while a transfer search is pending.
		if(canClick){
			super.onBackPressed();
		}
	}
}
