/*
 * Shows public transit plans between two points as four tabs, one per transit policy: time first,
 * walk first, transfer first and no subway, in tab order 0 to 3. Each tab has a ViewPager page and
 * a radio button that keep each other in step, and both lead to showView, which sends a Baidu
 * RoutePlanSearch for a tab whose list is still empty and queues its policy in requested.
 * onGetTransitRouteResult takes the oldest queued policy and turns each route line into a
 * BusSearchDataBean, using the helper methods for formatted times, distances and ride names. It
 * then fills that tab's adapter and maps, or shows the tab's retry view on error. Tapping a row
 * opens the detail screen with that tab's lists, and tapping a retry view searches again.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRoutePlanOption.TransitPolicy;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.factory.adapter.BusSearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 公交换乘Activity
 */
@SuppressLint({"Override", "UseSparseArrays"})
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class BusTransferActivity extends BaseSimpleActivity implements
		OnPageChangeListener, OnCheckedChangeListener, OnGetRoutePlanResultListener, OnItemClickListener, OnClickListener {
	/**
	 * the TabButtons
	 */
	private RadioButton rb1, rb2, rb3, rb4;
	private List<String> list = new ArrayList<String>();

	private ViewPager mViewPager;

	private RadioGroup rg;
	// Loading views of the four tabs, keyed 0 to 3 like every other per-tab map here; each is
	// shown while a search for its tab is pending and hidden when an answer arrives.
	private Map<Integer, LinearLayout> mRequestLayouts = new HashMap<>();
	// Retry views keyed by tab, made visible when a search fails; each carries its tab number as
	// tag so onClick knows which tab to search again.
	private Map<Integer, LinearLayout> mFailedLayouts = new HashMap<>();
	private boolean isCollect = true;
	private String cityname;
	private double latitude, longitude;
	// Rebuilt for each successful answer; the same list object is then stored for the tab and
	// appended to that tab's adapter.
	private ArrayList<BusSearchDataBean> beans = null;

	private BusSearchDataBean routeline;

	private Map<Integer, ListView> mLists = new HashMap<>();

	private Map<Integer, BusSearchAdapter> mAdapters = new HashMap<>();

	// Display beans per tab, in the same order as the route lines in mLineBeans, so one row
	// position indexes both lists.
	private Map<Integer, List<BusSearchDataBean>> mDataBeans = new HashMap<>();

	// Raw route lines per tab from the last successful answer, passed to the detail screen as
	// "lines".
	private Map<Integer, List<TransitRouteLine>> mLineBeans = new HashMap<>();

	private TransitRouteResult result;
	private List<View> mViews = new ArrayList<>();
	private RoutePlanSearch planSearch;
	// Last policy chosen by showView; onRefresh sends another search with it. The initial value is
	// replaced by showView(0) at startup because tab 0's adapter starts empty.
	private TransitPolicy policy = TransitPolicy.EBUS_TRANSFER_FIRST;
	// The policies of the searches sent and not yet answered, in the order the answers come back.
	private LinkedList<TransitPolicy> requested = new LinkedList<>();
	private com.baidu.mapapi.search.route.TransitRouteLine testLine;
	private int policycode = 0;

	// Reads the city and the start and end route from the "extra" bundle; without a "routeline" it
	// returns before any view or search is set up. initView must run before showView because
	// showView reads mAdapters, and initTransfer must too because showView sends through
	// planSearch.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View contentView = mLayoutInflater.inflate(R.layout.bus_transfer, null);
		setContentView(contentView);
		actionBar.setTitle("换乘方案");
		contentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("extra");
			cityname = bundle.getString("cityname");
			routeline = (BusSearchDataBean) bundle.getSerializable("routeline");
			if (routeline == null) {
				return;
			}
		}

		initView(contentView);
		initTransfer();
		showView(0);

	}

	/**
	 * 初始化公交换乘方案
	 */
	private void initTransfer() {
		planSearch = RoutePlanSearch.newInstance();
		// Registers this activity so that every transit answer arrives in onGetTransitRouteResult.
		planSearch.setOnGetRoutePlanResultListener(this);
	}

	/**
	 * 初始化View
	 */
	public void initView(View contentView) {
		mViewPager = (ViewPager) contentView.findViewById(R.id.transfer_container);
		rg = (RadioGroup) contentView.findViewById(R.id.rg_tab);
		rb1 = (RadioButton) contentView.findViewById(R.id.rb1);
		rb2 = (RadioButton) contentView.findViewById(R.id.rb2);
		rb3 = (RadioButton) contentView.findViewById(R.id.rb3);
		rb4 = (RadioButton) contentView.findViewById(R.id.rb4);

		int TAB_COLOR = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#03b6a7");
		int TAB_TEXT_COLOR = Color.parseColor("#ffffff");

		// Only the first tab's drawable gets 5dp in the first two radius arguments and only the
		// last tab's in the last two, so the four buttons form one bar; the two middle drawables
		// have no rounding.
		Drawable draftDrawable_selector_rb_first = ShapeUtil.getDrawable(TAB_COLOR, Util.toDip(5), Util.toDip(5), Util.toDip(0), Util.toDip(0));
		Drawable draftDrawable_selector_rb_mid = ShapeUtil.getDrawable(TAB_COLOR, Util.toDip(0), Util.toDip(0), Util.toDip(0), Util.toDip(0));
		Drawable draftDrawable_selector_rb_mid2 = ShapeUtil.getDrawable(TAB_COLOR, Util.toDip(0), Util.toDip(0), Util.toDip(0), Util.toDip(0));
		Drawable draftDrawable_selector_rb_last = ShapeUtil.getDrawable(TAB_COLOR, Util.toDip(0), Util.toDip(0), Util.toDip(5), Util.toDip(5));

		rb1.setTextColor(ShapeUtil.getTabTextColor(TAB_COLOR, TAB_TEXT_COLOR));
		rb2.setTextColor(ShapeUtil.getTabTextColor(TAB_COLOR, TAB_TEXT_COLOR));
		rb3.setTextColor(ShapeUtil.getTabTextColor(TAB_COLOR, TAB_TEXT_COLOR));
		rb4.setTextColor(ShapeUtil.getTabTextColor(TAB_COLOR, TAB_TEXT_COLOR));

		rb1.setBackground(draftDrawable_selector_rb_first);
		rb2.setBackground(draftDrawable_selector_rb_mid);
		rb3.setBackground(draftDrawable_selector_rb_mid2);
		rb4.setBackground(draftDrawable_selector_rb_last);

		// Builds one page per tab, four in total, matching the four radio buttons and the four
		// policies.
		for (int i = 0; i < 4; i++) {
			View view = getLayoutInflater().inflate(R.layout.bus_transfer_plan_list, null);

			LinearLayout mListRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
			LinearLayout mListLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);

			ConfigureUtils.getLoadingGifView(mContext, mListRequestLayout);

			mRequestLayouts.put(i, mListRequestLayout);
			mFailedLayouts.put(i, mListLoadingFailureLayout);

			ListView listView = (ListView) view.findViewById(R.id.bus_transfer_plan_list);
			// The tab number stored as tag on both the list and the failure view is how
			// onItemClick and onClick find which tab's maps to use.
			listView.setTag(i);
			listView.setFooterDividersEnabled(false);
			listView.setOnItemClickListener(this);
			mListLoadingFailureLayout.setOnClickListener(this);
			mListLoadingFailureLayout.setTag(i);

			BusSearchAdapter listAdapter = new BusSearchAdapter(mContext, module_data);

			listView.setAdapter(listAdapter);

			mViews.add(view);
			mLists.put(i, listView);
			mAdapters.put(i, listAdapter);

		}
		// Listeners are attached last, after every per-tab map is filled, since both callbacks end
		// in showView, which reads mAdapters.
		mViewPager.setAdapter(new BusTransferPagerAdapter());
		mViewPager.addOnPageChangeListener(this);
		rg.setOnCheckedChangeListener(this);
	}

	// Serves the four prebuilt pages from mViews instead of inflating new ones; destroyItem
	// detaches a page so the same view object can be attached again when it comes back into range.
	public class BusTransferPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mViews.size();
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
			View view = mViews.get(position);
			container.addView(view);
			return view;
		}

	}

	// Maps the current policy back to its tab and lets showView search if that tab is still empty.
	// It then sends another search with the same policy either way, queued in requested so the
	// answer lands on that tab; since the result handler clears the adapter first, that answer
	// replaces the tab's rows.
	public void onRefresh() {
		if (policy == TransitPolicy.EBUS_TIME_FIRST) {
			showView(0);
		} else if (policy == TransitPolicy.EBUS_WALK_FIRST) {
			showView(1);
		} else if (policy == TransitPolicy.EBUS_TRANSFER_FIRST) {
			showView(2);
		} else if (policy == TransitPolicy.EBUS_NO_SUBWAY) {
			showView(3);
		}

		PlanNode stNode = PlanNode.withLocation(new LatLng(routeline.getStartlatitude(), routeline.getStartlongitude()));
		PlanNode enNode = PlanNode.withLocation(new LatLng(routeline.getEndlatitude(), routeline.getEndlongitude()));
		requested.add(policy);
		planSearch.transitSearch((new TransitRoutePlanOption().city(cityname).from(stNode).to(enNode).policy(policy)));
	}

	public void onLoadMore() {

	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the radio group in step with a swipe; checking a different button also triggers
		// onCheckedChanged.
		int id = R.id.rb1;
		if (position == 0) {
			id = R.id.rb1;
		} else if (position == 1) {
			id = R.id.rb2;
		} else if (position == 2) {
			id = R.id.rb3;
		} else if (position == 3) {
			id = R.id.rb4;
		}

		rg.check(id);
		showView(position);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int pos = 0;
		if (checkedId == R.id.rb1) {
			pos = 0;
		} else if (checkedId == R.id.rb2) {
			pos = 1;
		} else if (checkedId == R.id.rb3) {
			pos = 2;
		} else if (checkedId == R.id.rb4) {
			pos = 3;
		}
		// Tab tap path: showView loads the tab if it is empty, and setCurrentItem moves the pager,
		// which calls onPageSelected when the page actually changes.
		showView(pos);
		mViewPager.setCurrentItem(pos);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Results are filed under the tab of the policy their search was sent with, not the tab
		// selected since. Tabs 0 to 3 map to time first, walk first, transfer first and no
		// subway, the same order used in showView, onRefresh and the failure branch below.
		TransitPolicy policy = requested.poll();
		// Only NO_ERROR leads to the list; every other error code, ambiguous addresses included,
		// goes to the failure branch that swaps the tab's loading view for its retry view.
		if (result.error == SearchResult.ERRORNO.NO_ERROR && result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			
				getFastLine(result);
				
				if (result == null || result.getRouteLines().size() == 0) {
					return;
				}
				List<TransitRouteLine> lines = result.getRouteLines();

				// Each tab's list is kept in mDataBeans, which onItemClick sends as "info".
				beans = new ArrayList<>();

				// One bean per route line, in the answer's order, so row i in the list matches
				// line i in mLineBeans.
				for (int i = 0; i < lines.size(); i++) {
					TransitRouteLine line = lines.get(i);
					BusSearchDataBean bean = new BusSearchDataBean();

					if (policy == TransitPolicy.EBUS_TIME_FIRST) {
						bean.setPlanPolicy(0);
						beans.add(bean);
					} else if (policy == TransitPolicy.EBUS_WALK_FIRST) {
						bean.setPlanPolicy(1);
						beans.add(bean);
					} else if (policy == TransitPolicy.EBUS_TRANSFER_FIRST) {
						bean.setPlanPolicy(2);
						beans.add(bean);
					} else if (policy == TransitPolicy.EBUS_NO_SUBWAY) {
						bean.setPlanPolicy(3);
						beans.add(bean);
					}

					// isFast is set on every line whose duration equals the shortest from
					// getFastLine, so lines tied for shortest all get the flag.
					bean.setType(3);
					if (getFastLine(result) == line.getDuration()) {
						bean.setIsFast(true);
					}
					if (getDirectLine(line)) {
						bean.setIdDirect(true);
					}
					bean.setStationStart(getStartStation(line));
					bean.setRouteLineFrom(getRouteLineFrom(line));
					bean.setRouteLineTo(getRouteLineTo(line));
					bean.setStationEnd(line.getTerminal().getTitle());
					bean.setRouteLineTo(getRouteLineTo(line));
					bean.setWalkTime(getWalkTime(line));
					bean.setWalkDistance(getWalkDistance(line));
					
					String duration = "";
					// Duration is formatted as seconds: 5400 gives 5400/60/60 = 1 hour and
					// 5400/60%60 = 30 minutes, "1小时30分钟"; 1500 takes the else branch and gives
					// 1500/60%60 = 25, "25分钟".
					if(line.getDuration()>3600
					){
						duration = line.getDuration() / 60 / 60 + "小时" + line.getDuration() / 60 % 60+"分钟";
					}
					else{
						duration = line.getDuration() / 60 % 60 + "分钟";
					}

					String distance = "";
					// Distance is in meters with two truncated decimals: 12345 gives 12 and j =
					// 345/10 = 34, "12.34公里"; 1050 gives j = 5, padded to "05", so "1.05公里"; 800
					// gives "800米".
					if(line.getDistance()>1000 )
					{
						int j = (line.getDistance() % 1000) / 10;
						distance = line.getDistance() / 1000 + "."+(j < 10 ? "0" + j : String.valueOf(j)) +
								"公里";
					}
					else{
						distance = line.getDistance() % 1000 + "米";
					}

					bean.setDuration(duration);
					bean.setDistance(distance);

				}

				// On success the tab's loading and retry views are hidden and its adapter is
				// cleared before the new beans are appended, so a repeated search replaces rather
				// than extends the list.
				if (policy == TransitPolicy.EBUS_TIME_FIRST) {
					Util.setVisibility(mFailedLayouts.get(0), View.GONE);
					Util.setVisibility(mRequestLayouts.get(0), View.GONE);
					mLineBeans.put(0, result.getRouteLines());
					mDataBeans.put(0, beans);
					mAdapters.get(0).clearData();
					mAdapters.get(0).appendData(beans);
				} else if (policy == TransitPolicy.EBUS_WALK_FIRST) {
					Util.setVisibility(mFailedLayouts.get(1), View.GONE);
					Util.setVisibility(mRequestLayouts.get(1), View.GONE);
					mLineBeans.put(1, result.getRouteLines());
					mDataBeans.put(1, beans);
					mAdapters.get(1).clearData();
					mAdapters.get(1).appendData(beans);
				} else if (policy == TransitPolicy.EBUS_TRANSFER_FIRST) {
					Util.setVisibility(mFailedLayouts.get(2), View.GONE);
					Util.setVisibility(mRequestLayouts.get(2), View.GONE);
					mLineBeans.put(2, result.getRouteLines());
					mDataBeans.put(2, beans);
					mAdapters.get(2).clearData();
					mAdapters.get(2).appendData(beans);
				} else if (policy == TransitPolicy.EBUS_NO_SUBWAY) {
					Util.setVisibility(mFailedLayouts.get(3), View.GONE);
					Util.setVisibility(mRequestLayouts.get(3), View.GONE);
					mLineBeans.put(3, result.getRouteLines());
					mDataBeans.put(3, beans);
					mAdapters.get(3).clearData();
					mAdapters.get(3).appendData(beans);
				}

			}

			else {
			// The adapter is left untouched here, so a tab that never loaded stays empty and a
			// later retry through onClick searches again in showView.
			if (policy == TransitPolicy.EBUS_TIME_FIRST) {
				Util.setVisibility(mRequestLayouts.get(0), View.GONE);
				Util.setVisibility(mFailedLayouts.get(0), View.VISIBLE);
			} else if (policy == TransitPolicy.EBUS_WALK_FIRST) {
				Util.setVisibility(mRequestLayouts.get(1), View.GONE);
				Util.setVisibility(mFailedLayouts.get(1), View.VISIBLE);
			} else if (policy == TransitPolicy.EBUS_TRANSFER_FIRST) {
				Util.setVisibility(mRequestLayouts.get(2), View.GONE);
				Util.setVisibility(mFailedLayouts.get(2), View.VISIBLE);
			} else if (policy == TransitPolicy.EBUS_NO_SUBWAY) {
				Util.setVisibility(mRequestLayouts.get(3), View.GONE);
				Util.setVisibility(mFailedLayouts.get(3), View.VISIBLE);
			}
			return;
		}
	}
	// Sums the durations of walking steps only and formats them like the total duration: walks of
	// 300 and 420 seconds give 720/60%60 = 12, "12分钟".
	public String getWalkTime(TransitRouteLine line){
		int time = 0;
		ArrayList<TransitStep> steps = (ArrayList<TransitStep>) line.getAllStep();
		for (int j = 0; j < steps.size(); j++) {
		TransitStep step = steps.get(j);
		if(step.getStepType() == TransitRouteStepType.WAKLING)
		{
			time += step.getDuration();
		}
		}
		String duration = "";
		if(time>3600
		){
			duration = time / 60 / 60 + "小时" + time / 60 % 60+"分钟";
		}
		else{
			duration = time / 60 % 60 + "分钟";
		}
		return duration;
	}
	// Sums walking step distances and formats them like the route distance with a "步行" prefix: 450
	// + 700 = 1150 gives j = 150/10 = 15, "步行1.15公里".
	public String getWalkDistance(TransitRouteLine line){
		int distance = 0;
		ArrayList<TransitStep> steps = (ArrayList<TransitStep>) line.getAllStep();
		for (int j = 0; j < steps.size(); j++) {
		TransitStep step = steps.get(j);
		if(step.getStepType() == TransitRouteStepType.WAKLING)
		{
			distance = distance+step.getDistance();
		}
		}
		if(distance>1000 )
		{
			int j = (distance % 1000) / 10;
			return "步行"+distance / 1000 + "."+(j < 10 ? "0" + j : String.valueOf(j)) +
					"公里";
		}
		return "步行"+distance % 1000 + "米";
	}
	// Joins the titles of bus and subway steps with "→ ", then drops the first title, which
	// getRouteLineFrom returns: rides A, B, C give "A→ B→ C" and then "→ B→ C"; a single ride
	// gives an empty string.
	public String getRouteLineTo(TransitRouteLine line){
		StringBuilder sb = new StringBuilder();
		ArrayList<TransitStep> steps = (ArrayList<TransitStep>) line.getAllStep();
		for (int j = 0; j < steps.size(); j++) {
			TransitStep step = steps.get(j);
			VehicleInfo vehicleInfo = step.getVehicleInfo();
			if(vehicleInfo != null && (step.getStepType()==TransitRouteStepType.BUSLINE||step.getStepType()==TransitRouteStepType.SUBWAY)){
				if(sb.toString().equals("")){
					sb.append(vehicleInfo.getTitle());
				}else{
					sb.append("→ "
							+ vehicleInfo.getTitle());
				}
			}
		}
		// Both methods walk the same steps with the same filter, so the result of getRouteLineFrom
		// is always a prefix of sb and the substring start never passes its end.
		String s= getRouteLineFrom(line);
		
		return sb.toString().substring(s.length(), sb.length());
	}
	// Returns the title of the first bus or subway step that has vehicle info, or an empty string
	// when the route has no such step.
	public String getRouteLineFrom(TransitRouteLine line){
		StringBuilder sb = new StringBuilder();
		ArrayList<TransitStep> steps = (ArrayList<TransitStep>) line.getAllStep();
		for (int j = 0; j < steps.size(); j++) {
			TransitStep step = steps.get(j);
			VehicleInfo vehicleInfo = step.getVehicleInfo();
			if(vehicleInfo != null && (step.getStepType()==TransitRouteStepType.BUSLINE||step.getStepType()==TransitRouteStepType.SUBWAY)){
					sb.append(vehicleInfo.getTitle());
					return sb.toString();
			}
		}
		return sb.toString();
		
	}
	/**
	 * 获取所有线路中最短的耗时
	 */
	public int getFastLine(TransitRouteResult result){
		  // Zero marks a value not yet set, so the first line's duration is taken and each later
		  // one replaces it only when smaller; with no lines the result is 0.
		  int shortest=0;
		  List<TransitRouteLine> lines = result.getRouteLines();
		  for (int i = 0; i < lines.size(); i++) {
				TransitRouteLine line = lines.get(i);
				int duration = line.getDuration();
				if(shortest==0){
					shortest = duration;
				}
				else{
					if(shortest>duration){
						shortest=duration;
					}
				}
		  }
		  return shortest;
	}
	/**
	 * 判断是不是直达公交。
	 */
	public boolean getDirectLine(TransitRouteLine line){
		// True only when the route has exactly one bus or subway step; a walk-only route (count 0)
		// and a route with a transfer (count 2 or more) are both not direct.
		boolean direct=true;
		int num=0;
		ArrayList<TransitStep> steps = (ArrayList<TransitStep>)line.getAllStep();
		for(int k=0; k < steps.size(); k++){
			TransitStep step = steps.get(k);
			if(step.getStepType() == TransitRouteStepType.BUSLINE||step.getStepType() == TransitRouteStepType.SUBWAY){
				num=num+1;
			}
		}
		if(num!=1){
			direct=false;
		}
		return direct;
	}
	/**
	 * 获取出发地首次转乘站
	 */
	public String getStartStation(TransitRouteLine line){
		// Returns the entrance station of the first bus or subway step, where the first ride
		// begins, or an empty string when there is none; unlike getRouteLineFrom it does not
		// require vehicle info.
		StringBuilder sb = new StringBuilder();
		ArrayList<TransitStep> steps = (ArrayList<TransitStep>)line.getAllStep();
		for(int k=0; k < steps.size(); k++){
			TransitStep step = steps.get(k);
			if(step.getStepType() == TransitRouteStepType.BUSLINE||step.getStepType() == TransitRouteStepType.SUBWAY){
				sb.append(step.getEntrance().getTitle());
				return sb.toString();
			}
		}
		return sb.toString();
	}
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag set in initView gives the tab; rows exist only after a successful answer for
		// that tab, and that answer fills mLineBeans and mDataBeans for it.
		int tab = (Integer) parent.getTag();
		switch (tab) {
		case 0:
		case 1:
		case 2:
		case 3:
			for (int i=0;i<mLineBeans.get(tab).size();i++){
				TransitRouteLine line = mLineBeans.get(tab).get(i);
				for (int j=0;j<line.getAllStep().size();j++){
					TransitStep step = line.getAllStep().get(j);
					step.getWayPoints();
				}
			}
			// The detail screen gets the clicked row index plus the tab's full bean and line
			// lists, with "policycode" set to the tab number.
			Bundle bundle = new Bundle();
			bundle.putInt("index", position);
			// The cast holds because each list stored in mDataBeans is the ArrayList built in
			// onGetTransitRouteResult.
			bundle.putSerializable("info", (ArrayList<BusSearchDataBean>) mDataBeans.get(tab));
			bundle.putString("start", routeline.getRouteLineFrom());
			bundle.putString("end", routeline.getRouteLineTo());
			bundle.putSerializable("routeline", routeline);
			bundle.putString("cityname", cityname);
			bundle.putInt("policycode",tab);
			bundle.putParcelableArrayList("lines", (ArrayList<? extends Parcelable>) mLineBeans.get(tab));
			Go2Util.startDetailActivity(mContext, sign, "BusTransferDetail", null, bundle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {
	}

	// Searches only when the tab's adapter has no rows, so a tab that already loaded is not
	// searched again when revisited. The tab number picks the policy, and the policy is queued in
	// requested before the request so the answer finds its tab.
	public void showView(int position) {
		if (mAdapters.get(position).getSize() <= 0) {
			if (position == 0) {
				policy = TransitPolicy.EBUS_TIME_FIRST;
			} else if (position == 1) {
				policy = TransitPolicy.EBUS_WALK_FIRST;
			} else if (position == 2) {
				policy = TransitPolicy.EBUS_TRANSFER_FIRST;
			} else if (position == 3) {
				policy = TransitPolicy.EBUS_NO_SUBWAY;
			}

			PlanNode stNode = PlanNode.withLocation(new LatLng(routeline.getStartlatitude(), routeline.getStartlongitude()));
			PlanNode enNode = PlanNode.withLocation(new LatLng(routeline.getEndlatitude(), routeline.getEndlongitude()));
			requested.add(policy);
			planSearch.transitSearch((new TransitRoutePlanOption().city(cityname).from(stNode).to(enNode).policy(policy)));
		}
	}
	
	@Override
	public void onClick(View v) {
		// Retry for a failed tab: shows the loading view again and lets showView search once more,
		// which it does only while that tab's adapter is still empty.
		Integer tag = (Integer) v.getTag();
		switch (tag) {
		case 0:
		case 1:
		case 2:
		case 3:
			Util.setVisibility(mFailedLayouts.get(tag), View.GONE);
			Util.setVisibility(mRequestLayouts.get(tag), View.VISIBLE);

			showView(tag);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// planSearch is never created when onCreate returned early without a route
		if (planSearch != null) {
			planSearch.destroy();
		}
	}
}
