/*
 * Shows one bus line's stations for the chosen direction and how many stops away the nearest
 * approaching buses are. onCreate reads bus, direct and line_id from the launch bundle and
 * requests the line info. The response is cached and passed through busDetailHandler, which parses
 * the stations of every direction into busDetailBeans, filters them by direct in getDetailBeans,
 * then builds the list, the bottom bar and the map menu and asks for real-time data.
 * getBusRealTimeList passes real-time results to the adapter and to sort, which fills the near and
 * next labels. Tapping a station, swapping direction or coming back from the same-station screen
 * starts these requests again, using the shared fields direct, now and station_now.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.BusDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusDetailBean;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.bean.BusTypeTwoRealTimeBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.contants.BusTypeTwoApi;
import com.zenbefen.android.factory.location.GPSBaiduTrans;
import com.zenbefen.android.factory.util.BusUtil;
import com.zenbefen.android.factory.util.CollectUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BusDetailActivity extends BaseSimpleActivity{
	private View convertView;
	private TextView busDetailFrom,busDetailTo,busDetailTime,busDetailNear,busDetailNext,emptyView;
	private ImageView busDetailTransf;
	private ListView busDetailListview;
	private LinearLayout busDetailSame;
	private RelativeLayout loading_empty;
	/**
	 * bus, direct and line_id start out from the launch bundle; direct switches between "1" and
	 * "2" on a swap, and line_id is later replaced by the parsed line number. line_no, line_direct
	 * and message hold the last real-time response.
	 */
	private String bus,direct,line_id,line_no,line_direct,message;
	private boolean isCollect = false;
	/**
	 * Id of the map icon added to the action bar after the line loads; onMenuClick compares
	 * against it.
	 */
	private final int MENU_MAP = -4;
	private BusDetailAdapter busDetailAdapter;
	/**
	 * Stations of every direction, parsed from the line info; detailBeans below is the subset
	 * whose line_direct equals direct.
	 */
	private List<BusDetailBean> busDetailBeans = new ArrayList<BusDetailBean>();
	/**
	 * Static, so these are shared by all instances of this activity; while parsing they hold the
	 * current group's header, which is copied into each of its stations.
	 */
	private static String start_station,end_station,starttime;
	/**
	 * station_no is the station reported by the last real-time response; station_now is the
	 * station the user tapped, and null means the station is found from the device location.
	 */
	private String station_no,station_now;
	/**
	 * Refilled in place by getDetailBeans, so the adapter, getPosition and the button handlers
	 * always see the same list instance.
	 */
	private List<BusDetailBean> detailBeans = new ArrayList<BusDetailBean>();
	private String TAG = "BusDetailActivity";
	private BusUtil busUtil;
	/**
	 * Becomes false at the first onPause, so onResume refreshes only when the user returns to this
	 * screen.
	 */
	private boolean first_comming = true;
	private RelativeLayout busBottomCollect,busBottomShare,busBottomFeedback,busBottomRemind;
	private ImageView busBottomImg1,busBottomImg2,busBottomImg3,busBottomImg4;
	private TextView busBottomText1,busBottomText2,busBottomText3,busBottomText4;
	/**
	 * near and next are stop counts for the two closest buses, and -1 means unknown; now is the
	 * selected station number, -1 when none is selected.
	 */
	private int near = -1;
	private int next = -1;
	private int now = -1;
	/**
	 * Filled by getDetailBeans and saved or deleted by the collect button.
	 */
	private BusSearchDataBean busSearchDataBean = new BusSearchDataBean();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		convertView = mLayoutInflater.inflate(R.layout.activity_bus_detail, null);
		setContentView(convertView);
		busUtil = new BusUtil(BusDetailActivity.this);
		initView();
		initBaseViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first onResume is skipped because onCreate has only just started loading; on later
		// ones the collected state is read again because another screen may have changed it.
		if(!first_comming){
			if(busDetailAdapter!=null){
				busDetailAdapter.refresh();
				isCollect = CollectUtil.isLineSave(fdb, bus, direct);
				lineCollect();
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		first_comming =false;
	}

	/**
	 * When positive, line-info results reach busDetailHandler after this many milliseconds; at 0
	 * they are delivered at once.
	 */
	protected int delayMillis = 0;
	/**
	 * Requests the line info for a route id. A valid response is cached in fdb under its URL and
	 * posted as message 0; an error is posted as message 1, so all parsing and view work happens
	 * in busDetailHandler.
	 */
	public void loadData(final String line_id){
		final String url = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.LINE_INFO) + "&routeid=" + line_id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener(){
			@Override
			public void successResponse(String response) {
				if(!ValidateHelper.isHogeValidData(mActivity, response)){
					loadFail();
					return;
				}
				Util.save(fdb, DBListBean.class, response, url);
				Message msg = busDetailHandler.obtainMessage(0,response);
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				msg.setData(bundle);
				if(delayMillis > 0){
					busDetailHandler.sendMessageDelayed(msg, delayMillis);
				}else{
					msg.sendToTarget();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				if(mRequestLayout != null){
					mRequestLayout.setVisibility(View.GONE);
				}
				// The connection toast is shown only when the device reports a connection; the
				// offline case is already reported by initData.
				if(Util.isConnected()){
					showToast(R.string.error_connection, 101);
				}
				Message msg = busDetailHandler.obtainMessage(1,error);
				if(delayMillis > 0){
					busDetailHandler.sendMessageDelayed(msg, delayMillis);
				}else{
					msg.sendToTarget();
				}
			}
		});
		
	}
	
	private String realUrl = "";
	/**
	 * With a station number, asks the real-time API about that segment. With null, it first
	 * converts Variable.LAT and Variable.LNG from Baidu coordinates to GPS and lets the server
	 * pick the station from lat and lng. In both cases direct is sent as stationseq and the URL is
	 * kept in realUrl.
	 */
	public void loadRealTimeData(String station_no) {
		if(station_no != null){
			realUrl = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.REALTIME)
					+ "&line_no=" + line_id + "&segmentid=" + station_no + "&stationseq=" + direct;
			getRealTimeData(realUrl);
		}else{
			GPSBaiduTrans.Baidu2GPS(Variable.LAT, Variable.LNG, new GPSBaiduTrans.Baidu2GPSListener() {
				@Override
				public void baiduGPSListener(double gpsLat, double gpsLng) {
					realUrl = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.REALTIME)
							+ "&line_no=" + line_id + "&stationseq=" + direct + "&lat=" + gpsLat + "&lng=" + gpsLng;
					getRealTimeData(realUrl);
				}
			});
		}
	}
	
	/**
	 * The progress dialog is dismissed on both success and error; it exists only after a station
	 * tap has created it.
	 */
	public void getRealTimeData(String realUrl) {
		mDataRequestUtil.request(realUrl, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				if(progressBar != null){
					MMProgress.dismissProgress(progressBar);
				}
				if(!ValidateHelper.isHogeValidData(mActivity, response)){
					loadFail();
					return;
				}
				getBusRealTimeList(response);
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				Util.logt(TAG, "Load realtime fail == "+error);
				if(progressBar != null){
					MMProgress.dismissProgress(progressBar);
				}
				showToast(R.string.error_connection, 101);
			}
		});
		
	}
	
	/**
	 * Bubble-sorts the stop counts ascending in place and takes the two smallest. Example: [5, 2,
	 * 7] becomes [2, 5, 7], so near = 2 and next = 5. A null or empty list gives -1 for both, and
	 * a single value leaves next at -1.
	 */
	public void sort(List<Integer> values) {
		if(values == null){
			near = -1;
			next = -1;
		}else if(values.size() == 0){
			near = -1;
			next = -1;
		}else if(values.size() == 1){
			near = values.get(0);
			next = -1;
		}else if(values.size() >= 2){
			for (int i = 0; i < values.size()-1; i++) {
				for (int j = 0; j < values.size() - i -1; j++) {
					if(values.get(j) > values.get(j+1)){
						int temp = values.get(j);
						values.set(j, values.get(j+1));
						values.set(j + 1, temp);
					}
				}
			}
			near = values.get(0);
			next = values.get(1);
		}
		
		// Each label shows the stop count when it is positive and the arrived text when it is 0,
		// both in the template's main color (fallback #ebebeb); a negative value shows the unknown
		// text in light black.
		if(near > 0){
			busDetailNear.setText(near+"站");
			busDetailNear.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ebebeb"));
		}else if(near == 0){
			busDetailNear.setText("已进站");
			busDetailNear.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ebebeb"));
		}else{
			busDetailNear.setText("未知");
			busDetailNear.setTextColor(getResources().getColor(R.color.light_black));
		}
		
		if(next > 0){
			busDetailNext.setText(next+"站");
			busDetailNext.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ebebeb"));
		}else if(next == 0){
			busDetailNext.setText("已进站");
			busDetailNext.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#ebebeb"));
		}else{
			busDetailNext.setText("未知");
			busDetailNext.setTextColor(getResources().getColor(R.color.light_black));
		}
	}
	
	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case MENU_MAP:
			// The map needs the filtered stations, so the menu does nothing until the line has
			// loaded.
			if(detailBeans==null || detailBeans.size()<=0)
				return;
			String url = null;
			// Builds the real-time URL the same way as loadRealTimeData: by the tapped station
			// when there is one, otherwise by location.
			if(station_now != null){
				url = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.REALTIME)
						+ "&line_no=" + line_id + "&segmentid=" + station_now + "&stationseq=" + direct;
			}else{
				url = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.REALTIME)
						+ "&line_no=" + line_id + "&stationseq=" + direct + "&lat=" + Variable.LAT + "&lng=" + Variable.LNG;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("bus",(Serializable)detailBeans);
			bundle.putString("realtimeUrl", url);
			bundle.putString("direct", direct);
			Go2Util.startDetailActivity(mContext, sign, "BusLineMap",null, bundle);
			break;
		}
	}
	
	private void initView() {
		busDetailFrom = (TextView)findViewById(R.id.bus_detail_from);
		busDetailTo = (TextView)findViewById(R.id.bus_detail_to);
		busDetailTime = (TextView)findViewById(R.id.bus_detail_time);
		busDetailTransf = (ImageView)findViewById(R.id.bus_detail_transf);
		busDetailNear = (TextView)findViewById(R.id.bus_detail_near);
		busDetailNext = (TextView)findViewById(R.id.bus_detail_next);
		busDetailListview = (ListView)findViewById(R.id.bus_detail_listview);
		busDetailSame = (LinearLayout)findViewById(R.id.bus_detail_same);
		emptyView = (TextView)findViewById(R.id.emptyView);
		loading_empty = (RelativeLayout)findViewById(R.id.loading_empty);
		
		// bundle is the base class's field; these keys have to be present, or initData stops
		// early.
		bus = bundle.getString("bus");
		direct = bundle.getString("direct");
		line_id = bundle.getString("line_id");
		String start = bundle.getString("start");
		String end = bundle.getString("end");
		
		initData(bus, direct, line_id, start, end);
	}
	
	/**
	 * If any argument is null, it only logs and returns, so the screen stays in its loading state.
	 * Otherwise it sets the title, reads whether bus plus direct is collected, and loads the line,
	 * or shows the failure layout when offline.
	 */
	public void initData(String bus,String direct,String line_id,String start,String end){
		if(bus==null || direct==null || line_id==null || start==null || end==null){
			Util.log(TAG, "上个界面跳转缺少参数");
			return;
		}
		actionBar.setTitle(bus);
		isCollect = CollectUtil.isLineSave(fdb, bus, direct);
		if(Util.isConnected()){
			loadData(line_id);
		}else{
			showToast(R.string.no_connection, 101);
			loadFail();
		}
	}
	
	private Dialog progressBar;
	/**
	 * Builds the adapter from the stations for the current direction and wires the station tap,
	 * the direction swap and the same-station button.
	 */
	public void setData(final List<BusDetailBean> busDetailBeans) {
		busDetailAdapter = new BusDetailAdapter(this,getDetailBeans(busDetailBeans),fdb);
		emptyView.setBackgroundResource(R.drawable.nodata_pic);
		busDetailListview.setEmptyView(emptyView);
		busDetailListview.setAdapter(busDetailAdapter);
		
		busDetailListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The station number is parsed from text, so a non-numeric value throws here.
				now = Integer.parseInt(detailBeans.get(position).getStation_no());
				busDetailAdapter.updateView(Integer.parseInt(detailBeans.get(position).getStation_no()));
				// The dialog is dismissed by getRealTimeData when the request finishes.
				progressBar = MMProgress.showProgress(mContext, "加载中...", false);
				loadRealTimeData(String.valueOf(now));
				station_now = String.valueOf(now);
			}
		});
		
		busDetailTransf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the selection makes the next real-time lookup use the device location.
				// Any direct other than "1" becomes "1". direct has to change before
				// getDetailBeans runs, because the filter reads it.
				now = -1;
				station_now = null;
				if(TextUtils.equals(direct, "1")){
					direct = "2";
				}else{
					direct = "1";
				}
				busDetailAdapter.transf(getDetailBeans(busDetailBeans));
				loadRealTimeData(null);
				
				isCollect = CollectUtil.isLineSave(fdb, BusDetailActivity.this.bus, direct);
				lineCollect();
			}
		});
		
		busDetailSame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getPosition falls back to index 0 when now is -1 or matches no station, so the
				// first station is sent.
				if(detailBeans==null || detailBeans.size()<=0)
					return;
				Bundle bundle = new Bundle();
				bundle.putSerializable("station",detailBeans.get(getPosition(now)));
				Go2Util.startDetailActivityForResult(BusDetailActivity.this, sign, "BusSameStation", null, bundle, REQUEST_CODE);
			}
		});	
	}
	
	private static final int REQUEST_CODE = 17;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE:
			// Shows the loading overlay and reloads with the line the other screen returned. bus
			// and direct are assigned after initData, but still in time: the parsed line reaches
			// getDetailBeans only through busDetailHandler, whose messages run on the main thread
			// after this method returns.
			if(resultCode == RESULT_OK){
				mRequestLayout.setVisibility(View.VISIBLE);
				station_now = null;
				initData(data.getStringExtra("bus"),data.getStringExtra("direct"),data.getStringExtra("line_id"),data.getStringExtra("start"),data.getStringExtra("end"));
				bus = data.getStringExtra("bus");
				direct = data.getStringExtra("direct");
			}
			break;
		}
	}
	
	/**
	 * Linear search that compares station numbers as text. It returns 0 when nothing matches, for
	 * example when station_no is -1.
	 */
	public int getPosition(int station_no){
		for (int i = 0; i < detailBeans.size(); i++) {
			if(TextUtils.equals(detailBeans.get(i).getStation_no(), String.valueOf(station_no))){
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Shows the failure layout. Tapping it hides the layout again and retries loadData with the
	 * current line_id; the listener is set again on each call.
	 */
	public void loadFail() {
		Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
		Util.setVisibility(mRequestLayout, View.GONE);
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Util.setVisibility(mLoadingFailureLayout, View.GONE);
				Util.setVisibility(mRequestLayout, View.VISIBLE);
				loadData(line_id);
			}
		});
	}
	
	/**
	 * Refills the shared detailBeans with the entries whose line_direct equals direct, keeping
	 * their order. From the first match it fills the header and prepares busSearchDataBean with
	 * today's date as yyyy-MM-dd, type 2 and collected true. With no match, the header and the
	 * bean keep their earlier values.
	 */
	public List<BusDetailBean> getDetailBeans(List<BusDetailBean> busDetailBeans){
		detailBeans.clear();
		for (int i = 0; i < busDetailBeans.size(); i++) {
			if(TextUtils.equals(direct, busDetailBeans.get(i).getLine_direct())){
				detailBeans.add(busDetailBeans.get(i));
			}
		}
		
		if(detailBeans.size() > 0){
			busDetailFrom.setText(detailBeans.get(0).getStart_station());
			busDetailTo.setText(detailBeans.get(0).getEnd_station());
			busDetailTime.setText(detailBeans.get(0).getStarttime());
			
			//保存线路数据
			busSearchDataBean.setLinename(detailBeans.get(0).getLine_name());
			busSearchDataBean.setLinenum(detailBeans.get(0).getLine_no());
			busSearchDataBean.setLineDirect(detailBeans.get(0).getLine_direct());
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			long time = System.currentTimeMillis();
			String saveTime = simpleDateFormat.format(time);
			busSearchDataBean.setSaveTime(saveTime);
			busSearchDataBean.setCollected(true);
			busSearchDataBean.setType(2);
			busSearchDataBean.setRouteLineFrom(detailBeans.get(0).getStart_station());
			busSearchDataBean.setRouteLineTo(detailBeans.get(0).getEnd_station());
		}
		return detailBeans;
	}
	
	/**
	 * Binds the four bottom buttons and hides share. It runs after every successful line-info
	 * parse, so the listeners are bound again each time.
	 */
	public void initBottom(){
		busBottomCollect = (RelativeLayout)findViewById(R.id.bus_bottom_collect);
		busBottomImg1 = (ImageView)findViewById(R.id.bus_bottom_img1);
		busBottomText1 = (TextView)findViewById(R.id.bus_bottom_text1);
		busBottomShare = (RelativeLayout)findViewById(R.id.bus_bottom_share);
		busBottomImg2 = (ImageView)findViewById(R.id.bus_bottom_img2);
		busBottomText2 = (TextView)findViewById(R.id.bus_bottom_text2);
		busBottomFeedback = (RelativeLayout)findViewById(R.id.bus_bottom_feedback);
		busBottomImg3 = (ImageView)findViewById(R.id.bus_bottom_img3);
		busBottomText3 = (TextView)findViewById(R.id.bus_bottom_text3);
		busBottomRemind = (RelativeLayout)findViewById(R.id.bus_bottom_remind);
		busBottomImg4 = (ImageView)findViewById(R.id.bus_bottom_img4);
		busBottomText4 = (TextView)findViewById(R.id.bus_bottom_text4);
		
		Util.setVisibility(busBottomShare, View.GONE);
		
		busBottomCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(busSearchDataBean != null){
					// A collected line is deleted unconditionally; an uncollected one is marked
					// collected only when saveLine reports success. lineCollect then redraws the
					// button.
					if(isCollect){
						CollectUtil.delLine(fdb, busSearchDataBean);
						isCollect = false;
					}else{
						if (CollectUtil.saveLine(fdb, busSearchDataBean)) {
							isCollect = true;
						}
					}
					lineCollect();
				}
			}
		});
		
		busBottomShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				busUtil.goShareActivity();
			}
		});
		
		busBottomFeedback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Feedback needs a line id, so the tap is ignored until one is known.
				if(line_id != null){
					busUtil.goFeedBack(1,sign, null, line_id);
				}
			}
		});
		
		busBottomRemind.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(detailBeans == null || detailBeans.size() <= 0){
					return;
				}
				busUtil.goRemind(detailBeans);
			}
		});
	}
	
	/**
	 * Redraws the collect button: saved icon, orange and the cancel label when collected,
	 * otherwise the plain icon, grey and the collect label.
	 */
	public void lineCollect(){
		if(isCollect){
			ThemeUtil.setImageResource(mContext, busBottomImg1, R.drawable.bustypetwo_saved);
			busBottomText1.setTextColor(Color.parseColor("#F65B0F"));
			busBottomText1.setText("取消收藏");
		}else{
			ThemeUtil.setImageResource(mContext, busBottomImg1, R.drawable.bustypetwo_save);
			busBottomText1.setTextColor(Color.parseColor("#929292"));
			busBottomText1.setText("收藏");
		}
	}
	
	/**
	 * Parses a real-time response. When status is "0", each data item becomes a bean carrying the
	 * top-level direction, line and station, and the non-negative away_no values go to sort.
	 * Example: away_no "3", "-1", "1" gives values [3, 1], so near = 1 and next = 3. With another
	 * status, a known station_no is highlighted and the server message shown; without it, the
	 * real-time marks are cleared.
	 */
	public void getBusRealTimeList(String response) {
		try {
			JSONObject jsonObject = JSONObject.parseObject(response);
			List<BusTypeTwoRealTimeBean> busRealTimeBeans = new ArrayList<BusTypeTwoRealTimeBean>();
			String status = jsonObject.getString("status");
			station_no = jsonObject.getString("station_no");
			// A missing or non-numeric station_no throws NumberFormatException here and ends in
			// the catch block.
			now = Integer.parseInt(station_no);
			message = jsonObject.getString("message");
			int i;
			if (TextUtils.equals(status, "0")) {
				line_direct = jsonObject.getString("line_direct");
				line_no = jsonObject.getString("line_no");
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (i = 0; i < jsonArray.size(); i++) {
					BusTypeTwoRealTimeBean bean = new BusTypeTwoRealTimeBean();
					bean.setLine_direct(line_direct);
					bean.setLine_no(line_no);
					bean.setStation_no(station_no);

					JSONObject object = jsonArray.getJSONObject(i);
					bean.setStop(object.getString("stop"));
					bean.setStation_id(object.getString("station_id"));
					bean.setCur_station_no(object.getString("cur_station_no"));
					bean.setAway_no(object.getString("away_no"));
					busRealTimeBeans.add(bean);
				}
				busDetailAdapter.setRealTime(busRealTimeBeans);
				
				List<Integer> values = new ArrayList<Integer>();
				for (i = 0; i < busRealTimeBeans.size(); i++) {
					// A non-numeric away_no also throws and ends in the catch block, which clears
					// all real-time marks.
					int away_no = Integer.valueOf((busRealTimeBeans.get(i).getAway_no()));
					if(away_no>=0)
						values.add(away_no);
				}
				sort(values);
			}else {
				if(station_no != null){
					busDetailAdapter.setRealStation(station_no);
					sort(null);
					showToast(message,101);
				}else{
					busDetailAdapter.setRealTime(null);
					sort(null);
					showToast(R.string.load_failure,101);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			busDetailAdapter.setRealTime(null);
			// When no station has been picked yet, the first station of the current direction is
			// used. Without any station in this direction, now stays -1.
			if(now == -1 && detailBeans.size() > 0){
				now = Integer.parseInt(detailBeans.get(0).getStation_no());
			}
			sort(null);
			showToast(R.string.load_failure,101);
		}
	}
	
	/**
	 * Created on the main thread, so both line-info outcomes are handled there: what 0 carries the
	 * response text and what 1 the error.
	 */
	private Handler busDetailHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Util.setVisibility(mRequestLayout, View.GONE);
				try {
					// A response starting with "[" is station data. Anything else is read as an
					// object whose message is shown, and busDetailBeans is left as it was, so on a
					// first load the empty layout appears.
					if(msg.obj.toString().startsWith("[")){
						//成功
						JSONArray jsonArray = JSONObject.parseArray(msg.obj.toString());
						// a previous parse failure leaves the list null
						if(busDetailBeans == null){
							busDetailBeans = new ArrayList<BusDetailBean>();
						}
						// Cleared because a retry or a returned line parses into the same list.
						busDetailBeans.clear();
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							start_station = jsonObject.getString("start_station");
							end_station = jsonObject.getString("end_station");
							starttime = jsonObject.getString("starttime");
							
							JSONArray array = jsonObject.getJSONArray("data");
							for (int j = 0; j < array.size(); j++) {
								JSONObject object = array.getJSONObject(j);
								BusDetailBean bean = new BusDetailBean();
								bean.setStart_station(start_station);
								bean.setEnd_station(end_station);
								bean.setStarttime(starttime);
								bean.setLine_no(object.getString("line_no"));
								bean.setLine_name(object.getString("line_name"));
								bean.setStation_no(object.getString("station_no"));
								bean.setStationid(object.getString("stationid"));
								bean.setStationname(object.getString("stationname"));
								bean.setLine_direct(object.getString("line_direct"));
								String bgps = object.getString("bgps");
								// bgps is read as "lng,lat"; a value without a comma throws, and
								// the list is set to null, which leads to loadFail.
								String[] b = bgps.split(",");
								bean.setLng(b[0]);
								bean.setLat(b[1]);
								busDetailBeans.add(bean);
							}
						}
					}else{
						JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
						String message = jsonObject.getString("message");
						showToast(message, 101);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// null marks a parse failure for the check below.
					busDetailBeans = null;
				}
				
				if(busDetailBeans != null){
					if(busDetailBeans.size() > 0){
						setData(busDetailBeans);
						
						// line_id is replaced by the first station's line number, so later
						// real-time requests, feedback and retries use that value.
						line_id = busDetailBeans.get(0).getLine_no();
						
						initBottom();
						lineCollect();
						
						// null makes the first real-time lookup use the device location.
						loadRealTimeData(null);

						// The map icon is 50 x 19 dp with a 15 px right margin, since setMargins
						// takes pixels.
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(50),Util.dip2px(19));
						layoutParams.setMargins(0, 0, 15, 0);

						ImageView imageView = new ImageView(BusDetailActivity.this);
						imageView.setLayoutParams(layoutParams);
						ThemeUtil.setImageResource(mContext, imageView, R.drawable.bustypetwo_map);
						actionBar.addMenu(MENU_MAP, imageView);
					}else{
						// Parsing worked but gave no stations, so the empty layout is shown
						// instead of the failure layout.
						loading_empty.setVisibility(View.VISIBLE);
					}
				}else{
					loadFail();
				}
				break;
				
			case 1:
				Util.logt(TAG, "Load fail == "+msg.obj);
				loadFail();
				break;

			default:
				break;
			}
		}};

}
