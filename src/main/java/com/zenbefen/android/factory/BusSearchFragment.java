/*
 * A fragment for a bus screen that offers start and end pickers, a search box, a transfer search,
 * and two history lists (line or station searches, and transfer routes) read from the fdb
 * database. The two lists are pages of a ViewPager, and the pager and the RadioGroup keep each
 * other in step. Clicks are routed by view tags: tags 0 and 1 open BusSearchActivity for a result,
 * and onActivityResult stores the picked bean in startLocation or endLocation. Location callbacks
 * set mylocation, cityname and realLocation, and they replace the "我的位置" (my location)
 * placeholder. The transfer search saves a history row that updataData reloads in each onStart.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.BusSearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.widget.CustomToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The fragment itself is the listener for clicks, location fixes, list item taps, radio changes
 * and page changes, so every handler shares the fields below.
 */
public class BusSearchFragment extends BaseSimpleFragment implements View.OnClickListener, CurrentLocationListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener{

	private RadioGroup radioGroup;
	private RadioButton rbsearch;
	private RadioButton rbtransfer;
	private LinearLayout img_change;
	private EditText et_top;
	private TextView et_start;
	private TextView et_end;
	private TextView searchTip;
	private TextView transferTip;
	private View searchTips;
	private View transferTips;
	private ListView searchListView;
	private ListView transferListView;
	private LinearLayout transfer;
	private ViewPager bussearchpager;
	/**
	 * Set by the pickers in onActivityResult, by the location fix, or by the swap in onClick. The
	 * transfer search reads only their start coordinates, so the end bean's start point becomes
	 * the route's end point.
	 */
	private BusSearchDataBean startLocation;
	private BusSearchDataBean endLocation;
	/**
	 * These request codes equal the view tags of et_start (0) and et_end (1), because onClick
	 * passes the tag as the request code.
	 */
	private static final int REQUESTCODE_START = 0;
	private static final int REQUESTCODE_END = 1;
	private BusSearchAdapter mBusSearchAdapter;
	private BusSearchAdapter mBusTransferAdapter;
	/**
	 * These lists mirror the adapter contents in the same order. onItemClick indexes them by row
	 * position and treats a position equal to their size as the footer.
	 */
	private ArrayList<BusSearchDataBean> searchDatas = new ArrayList<>();
	private ArrayList<BusSearchDataBean> transferDatas = new ArrayList<>();
	/**
	 * Page 0 is the search history list and page 1 is the transfer list, which onCheckedChanged
	 * and onPageSelected assume.
	 */
	private ArrayList<View> mViews = new ArrayList<>();
	private BDLocation mylocation;
	/**
	 * Street name followed by street number from the last location fix. It stands in for the
	 * "我的位置" placeholder.
	 */
	private String realLocation;
	private String cityname;
	/**
	 * City of whichever endpoint was picked last. It is sent with a new transfer search.
	 */
	private String startCityName;
	private LinearLayout mPagerContainer;
	private int listMarginTop = 0;
	private TextView mFootTextView;
	private View mFootView;
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloading in onStart makes a route saved by the transfer search appear when the user
		// comes back from the detail screen.
		getLocation();
		updataData();	
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View innerview = mLayoutInflater.inflate(R.layout.bus_search, null);
		initView(innerview);
		// initView must run first, because setHistoryView uses radioGroup and bussearchpager.
		setHistoryView();
		getLocation();
		
		
		return innerview;
	}

	private void initView(View innerview) {
		
		innerview.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground" ,"#F7F7F7"));

		radioGroup = (RadioGroup)innerview.findViewById(R.id.bus_search_history_group);
		rbsearch = (RadioButton)innerview.findViewById(R.id.bus_search_history);
		rbtransfer = (RadioButton)innerview.findViewById(R.id.bus_transfer_history);
		int backColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main", "#03b6a7");
		int textColor = Color.parseColor("#6D6D72");
		rbsearch.setTextColor(ShapeUtil.getTabTextColor(textColor, backColor));
		rbtransfer.setTextColor(ShapeUtil.getTabTextColor(textColor, backColor));

		et_top = (EditText)innerview.findViewById(R.id.et_bus_search_top);
		et_start = (TextView)innerview.findViewById(R.id.et_bus_search_start);
		et_end = (TextView)innerview.findViewById(R.id.et_bus_search_end);
		
		img_change = (LinearLayout)innerview.findViewById(R.id.change_order);
		transfer = (LinearLayout)innerview.findViewById(R.id.transfer);
		bussearchpager = (ViewPager)innerview.findViewById(R.id.bus_search_pager);
		bussearchpager.setBackgroundColor(Color.WHITE);

		
		// The tags drive the switch in onClick: 0 start picker, 1 end picker, 2 search box, 3
		// swap, 4 transfer search.
		et_start.setTag(0);
		et_end.setTag(1);
		et_top.setTag(2);
		img_change.setTag(3);
		transfer.setTag(4);

		et_top.setOnClickListener(this);
		et_start.setOnClickListener(this);
		et_end.setOnClickListener(this);
		transfer.setOnClickListener(this);
		img_change.setOnClickListener(this);

	}

	private String getTime(){
		
		// Pattern is month-day hour:minute, formatted in the China locale.
		SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",Locale.CHINA);
		Date time = new Date();
		return format.format(time);
	}
	public void setHistoryView() {

		radioGroup.setOnCheckedChangeListener(this);
		
		View search = LayoutInflater.from(mContext).inflate(R.layout.bus_search_history_list, null);
		searchListView = (ListView)search.findViewById(R.id.bus_search_list);
		searchListView.setPadding(0, listMarginTop, 0, 0);
		
		searchTips = mLayoutInflater.inflate(R.layout.bus_data_tip, null);
		searchTip = (TextView)searchTips.findViewById(R.id.bus_data_tips);
		
		View transfer = LayoutInflater.from(mContext).inflate(R.layout.bus_search_history_list, null);
		transferListView = (ListView)transfer.findViewById(R.id.bus_search_list);
		transferListView.setPadding(0, listMarginTop, 0, 0);
		transferTips = mLayoutInflater.inflate(R.layout.bus_data_tip, null);
		transferTip = (TextView)transferTips.findViewById(R.id.bus_data_tips);
		
		// Each footer sits after the last data row, so its position equals the data size.
		// onItemClick uses that position as the "clear all" tap.
		searchListView.addFooterView(searchTips);
		transferListView.addFooterView(transferTips);

		mBusSearchAdapter = new BusSearchAdapter(mContext,module_data);
		mBusTransferAdapter = new BusSearchAdapter(mContext,module_data);
		
		// These tags tell onItemClick which list was tapped, and deleteData takes the same value
		// as its type.
		searchListView.setTag(0);
		transferListView.setTag(1);

		searchListView.setOnItemClickListener(this);
		transferListView.setOnItemClickListener(this);
		
		searchListView.setAdapter(mBusSearchAdapter);
		transferListView.setAdapter(mBusTransferAdapter);


		mViews.add(searchListView);
		mViews.add(transferListView);
		bussearchpager.setAdapter(new BusSearchPagerAdapter());
		bussearchpager.addOnPageChangeListener(this);
		
	}

	/**
	 * Clears the adapters and the lists, then queries the uncollected rows: type 2 for searches
	 * and type 1 for transfers. The query results are reversed, so the last returned rows appear
	 * first.
	 */
	private void updataData() {
		
		mBusSearchAdapter.clearData();
		mBusTransferAdapter.clearData();
		
		searchDatas.clear();
		transferDatas.clear();
		
		List<BusSearchDataBean> searchDataBeans = fdb.findAllByWhere(BusSearchDataBean.class, "type=2 AND collected = 0");
		List<BusSearchDataBean> transferDataBeans = fdb.findAllByWhere(BusSearchDataBean.class, "type=1 AND collected = 0");
		
		Collections.reverse(searchDataBeans);
		Collections.reverse(transferDataBeans);
		
		// The lists and the adapters receive the same order, which keeps positions in onItemClick
		// aligned with the beans.
		searchDatas.addAll(searchDataBeans);
		transferDatas.addAll(transferDataBeans);
		mBusSearchAdapter.appendData(searchDatas);
		mBusTransferAdapter.appendData(transferDatas);	
		updataView();
	}

	public void getLocation(){
		LocationUtil.getLocation(mContext.getApplicationContext(), this);
	}

	@Override
	public void onClick(View v) {
		// The check runs before the tag switch, so offline the swap and the pickers are blocked
		// too.
		if(!Util.isConnected()){
			CustomToast.showToast(mContext, "无网络链接", 100);
			return;
		}
		int type = (Integer) v.getTag();
		String start;
		
		// When a fix is known, the placeholder resolves to the street text. The resolved start and
		// end are used only in the tag 4 validation.
		if(TextUtils.equals(et_start.getText().toString(), "我的位置") && realLocation!=null) {
			start = realLocation;
		}else {
			start = et_start.getText().toString();
		}
		
		String end;
		
		if(TextUtils.equals(et_end.getText().toString(), "我的位置") && realLocation!=null) {
			end = realLocation;
		}else {
			end = et_end.getText().toString(); 
		}

		Bundle bundle = null;
		List<BusSearchDataBean> db = null;
		switch (type) {

		case 0:		
		case 1:	
			Intent intent = new Intent(mContext,BusSearchActivity.class);
			bundle = new Bundle();
			bundle.putBoolean("needResult", true);
			bundle.putString("cityname", cityname);
			bundle.putString("sign", sign);
			intent.putExtras(bundle);
			startActivityForResultByChild(intent, type);
			break;

		case 2:	
			Go2Util.startDetailActivity(mContext, sign, "BusSearch", null, null);
			break;

		// Swap: an empty side gets its own placeholder text. For example, with start bean A and no
		// end, the start field shows "输入起点", the end field shows A's text, and endLocation becomes
		// A. When both sides are null, nothing changes.
		case 3:
			String start_temp = et_start.getText().toString();
			String end_temp = et_end.getText().toString();
			if(startLocation!=null && endLocation==null){
				//起点有数据，终点没数据
				et_start.setText("输入起点");
				et_end.setText(start_temp);
				endLocation = startLocation;
				startLocation = null;
			}else if(startLocation==null && endLocation!=null){
				//起点没数据，终点有数据
				et_start.setText(end_temp);
				et_end.setText("输入终点");
				startLocation = endLocation;
				endLocation = null;
			}else if(startLocation!=null && endLocation!=null){
				//起点有数据，终点有数据
				et_start.setText(end_temp);
				et_end.setText(start_temp);
				BusSearchDataBean temp = startLocation;
				startLocation = endLocation;
				endLocation = temp;
			}
			break;

		case 4:
			// Without a location fix the transfer button does nothing and shows no message.
			if (mylocation != null) {	
				// Each field is tested against both placeholders, because the swap can move either
				// placeholder into either field.
				if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end) || TextUtils.equals("输入起点", start) || TextUtils.equals("输入终点", end) || TextUtils.equals("输入起点", end) || TextUtils.equals("输入终点", start)) {
					Toast.makeText(mContext, "请选择起始点!", Toast.LENGTH_SHORT).show();
					return;
				}

				// single quotes are doubled so the place names stay inside the SQL literals
				db = fdb.findAllByWhere(BusSearchDataBean.class, "routeLineFrom='"+et_start.getText().toString().replace("'", "''")+"'AND routeLineTo='"+et_end.getText().toString().replace("'", "''")+"' AND collected= 0");

				// A type 1 row is a transfer history entry. It is passed to the BusTransfer screen
				// and may be saved below.
				BusSearchDataBean startLine1 = new BusSearchDataBean();
				startLine1.setType(1);
				startLine1.setCityname(startCityName);
				startLine1.setStartlatitude(startLocation.getStartlatitude());
				startLine1.setStartlongitude(startLocation.getStartlongitude());
				startLine1.setEndlatitude(endLocation.getStartlatitude());
				startLine1.setEndlongitude(endLocation.getStartlongitude());
				startLine1.setRouteLineFrom(startLocation.getPlaceName());
				startLine1.setRouteLineTo(endLocation.getPlaceName());
				Bundle bundle2 = new Bundle();
				bundle2.putString("cityname", startCityName);
				bundle2.putSerializable("routeline", startLine1);
				Go2Util.startDetailActivity(mContext, sign, "BusTransfer", null, bundle2);

				// The row is saved only when no uncollected row has the same from and to, which
				// prevents duplicates. Before saving, a start or end shown as the placeholder is
				// stored as "我的位置", start taking priority, so that replaying the row later uses
				// the current position.
				if(db==null||db.size()==0){
					if(TextUtils.equals(et_start.getText().toString(),"我的位置")) {
						startLine1.setRouteLineFrom("我的位置");
					}else if (TextUtils.equals(et_end.getText().toString(),"我的位置")) {
						startLine1.setRouteLineTo("我的位置");
					}
					fdb.save(startLine1);
				}
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks or picks without data leave the fields unchanged.
		if(data!=null && resultCode == Activity.RESULT_OK){
			BusSearchDataBean bean = (BusSearchDataBean) data.getSerializableExtra("location");
			switch (requestCode) {
			case REQUESTCODE_START:
				et_start.setText(bean.getPlaceName());
				startLocation = bean;
				break;

			case REQUESTCODE_END:
				et_end.setText(bean.getPlaceName());
				endLocation = bean;
				break;

			default:
				break;
			}
			
			// Whichever request code arrived, the city of the picked bean becomes the transfer
			// city.
			startCityName = bean.getCityname();
		}
	}

	@Override
	public void onReceiveLocationSuccess(BDLocation location) {
		
		// A type 0 bean holds the current position. It replaces the start if the start field shows
		// the placeholder, otherwise the end if the end field shows it.
		BusSearchDataBean bean = new BusSearchDataBean();
		bean.setType(0);
		bean.setStartlatitude(location.getLatitude());
		bean.setStartlongitude(location.getLongitude());
		bean.setPlaceName(location.getStreet()+location.getStreetNumber());
		bean.setCityname(location.getCity());
		mylocation = location;
		cityname = location.getCity();
		realLocation = location.getStreet() + location.getStreetNumber();
		if (et_start.getText().toString().equals("我的位置")) 
		{
			startLocation = bean;
		}else if (et_end.getText().toString().equals("我的位置")) 
		{
			endLocation = bean;
		}
		
	}

	@Override
	public void onReceiveLocationFail() {
	}

	/**
	 * Maps a list tag to a table type: tag 0 deletes the type 2 rows and tag 1 deletes the type 1
	 * rows, keeping collected rows. Both adapters are cleared, and the lists fill again from the
	 * database through updataData on the next onStart.
	 */
	public void deleteData(int type){
		
		switch (type) {
		case 0:
			fdb.deleteByWhere(BusSearchDataBean.class, "type=2 AND collected= 0");
			break;

		case 1:
			fdb.deleteByWhere(BusSearchDataBean.class, "type=1 AND collected= 0");
			break;
		default:
			break;
		}
		mBusSearchAdapter.clearData();
		mBusTransferAdapter.clearData();
		updataView();
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		
		super.onViewStateRestored(savedInstanceState);
		
	}

	/**
	 * When a list has rows, its footer reads as a clear-all button, otherwise it reads as an
	 * empty-history notice.
	 */
	public void updataView(){
		if(mBusSearchAdapter.getSize()==0){
			searchTip.setText("没有历史记录");
		}else {
			searchTip.setText("清除全部历史记录");
		}
		if(mBusTransferAdapter.getSize()==0){
			transferTip.setText("没有历史记录");
		}else {
			transferTip.setText("清除全部历史记录");
		}
	}
	/**
	 * Serves the prebuilt views from mViews. instantiateItem returns the view itself, so
	 * isViewFromObject can compare by identity.
	 */
	public class BusSearchPagerAdapter extends PagerAdapter{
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if(!Util.isConnected()){
			CustomToast.showToast(mContext, "无网络链接", 100);
			return;
		}
		int type = (Integer) parent.getTag();
		BusSearchDataBean bean;
		Bundle bundle = new Bundle();
		switch (type) {
		case 0:
			// A footer tap on a non-empty list deletes that history. A tap on an empty list
			// returns early.
			if(position == searchDatas.size() && mBusSearchAdapter.getSize()!=0){
				//点击了清除当前列表的按钮
				deleteData(type);
			}else {
				if(mBusSearchAdapter.getSize()==0)
					return;
				bean = searchDatas.get(position);
				// A record with no line name is a station search and opens the station detail
				// screen. Otherwise it is a line search and opens the line detail screen with
				// direct "1".
				if(bean.getLinename()==null || bean.getLinename().equals("")){
					// 跳转到车站页
					bundle.putString("station_name", bean.getStationName());
					bundle.putString("station_id", bean.getStationId());
					bundle.putString("line_names", bean.getLinenames());
					Go2Util.startDetailActivity(mContext, sign, "BusStationDetail", null, bundle);
					return;
				}else {
					bundle.putString("bus", bean.getLinename());
					bundle.putString("direct", "1");
					bundle.putString("line_id", bean.getLinenum());
					bundle.putString("start", bean.getStationStart());
					bundle.putString("end", bean.getStationEnd());
					Go2Util.startDetailActivity(mContext, sign, "BusDetail", null, bundle);
				}
			}
			break;

		case 1:
			if(position == transferDatas.size() && mBusTransferAdapter.getSize()!=0){
				//点击了清除当前列表的按钮
				deleteData(type);
			}else {
				if(mBusTransferAdapter.getSize()==0)
					return;
				bean = transferDatas.get(position);
				// Placeholder endpoints are replaced with the current street and coordinates. The
				// bean in transferDatas is changed in place, so the substitution stays in memory
				// until updataData reloads the list. Without a fix, the placeholder name is passed
				// on unchanged.
				if (null != mylocation) {

					if(bean.getRouteLineFrom().equals("我的位置")){
						bean.setRouteLineFrom(realLocation);
						bean.setStartlatitude(mylocation.getLatitude());
						bean.setStartlongitude(mylocation.getLongitude());
					}
					if(bean.getRouteLineTo().equals("我的位置")){
						bean.setRouteLineTo(realLocation);
						bean.setEndlatitude(mylocation.getLatitude());
						bean.setEndlongitude(mylocation.getLongitude());
					}
				}
				bundle.putString("cityname", bean.getCityname());
				bundle.putSerializable("routeline", bean);
				Go2Util.startDetailActivity(mContext, sign, "BusTransfer", null, bundle);
			}
			break;
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
		// The radio selection drives the pager, and onPageSelected drives the radios back.
		// Re-checking the same radio only sets the current page again.
		if(checkedId == R.id.bus_search_history)
			bussearchpager.setCurrentItem(0);
		else 
			bussearchpager.setCurrentItem(1);
		
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}
	@Override
	public void onPageSelected(int index) {
		
		if(index==0)
			radioGroup.check(R.id.bus_search_history);
		else
			radioGroup.check(R.id.bus_transfer_history);
		
	}
	
	
	@Override
	protected void netChangeListener() {

		super.netChangeListener();
		// When the network changes, a new location fix is requested so that mylocation and
		// realLocation refresh.
		LocationUtil.getLocation(mContext, this);
		
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		// Releases the location service after the fragment's own teardown.
		LocationUtil.onDestroy(mContext);
		
	}
	
}
