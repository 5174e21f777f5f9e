/*
 * Shows the bus lines that stop at one station, which arrives in the launching bundle under
 * "station", and returns the line the user picks to the caller. onCreate inflates the layout and
 * calls initView, which builds the record used for collecting the station and then either calls
 * loadData or shows the failure view. loadData sends the response or error to busdetailHandler,
 * which parses the "list" array into busStationDetailBeans. On success the handler runs setData,
 * initBottom and stationCollect in that order. The collect button toggles isCollect and the stored
 * station through CollectUtil.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.BusStationDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusDetailBean;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.bean.BusTypeTwoStationDetailBean;
import com.zenbefen.android.factory.contants.BusTypeTwoApi;
import com.zenbefen.android.factory.util.BusUtil;
import com.zenbefen.android.factory.util.CollectUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BusSameStationActivity extends BaseSimpleActivity {

	private View convertView;
	private ListView stationDetailListview;
	/**
	 * Overwritten in initView by a lookup in the store; stationCollect draws the collect button
	 * from it.
	 */
	private boolean isCollect = true;
	private ImageView busBottomImg1, busBottomImg2, busBottomImg3, busBottomImg4;
	private TextView busBottomText1, busBottomText2, busBottomText3, busBottomText4;
	private RelativeLayout busBottomCollect, busBottomShare, busBottomFeedback, busBottomRemind;

	private BusUtil busUtil;
	private String station_id;

	private BusDetailBean bean;
	private BusStationDetailAdapter mAdapter;
	private List<BusTypeTwoStationDetailBean> busStationDetailBeans;
	private BusSearchDataBean busSearchDataBean;

	private String TAG = "BusStationDetailActivity";

	/**
	 * Hold the route id and trimmed line name of the list entry being parsed; being static, they
	 * are shared by every instance of this activity.
	 */
	private static String routeid;
	private static String line_name;

	/**
	 * At 0 each response message is delivered at once; a positive value delays delivery by that
	 * many milliseconds.
	 */
	private int delayMillis = 0;

	/**
	 * The list starts empty so the first successful parse can add rows without creating it; bean
	 * is replaced in initView.
	 */
	public BusSameStationActivity() {
		busStationDetailBeans = new ArrayList<BusTypeTwoStationDetailBean>();
		bean = new BusDetailBean();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		convertView = mLayoutInflater.inflate(R.layout.activity_station_detail, null);
		setContentView(convertView);

		busUtil = new BusUtil(this);

		initView();
		initBaseViews();
	}

	public void initView() {
		stationDetailListview = (ListView) findViewById(R.id.station_detail_listview);

		// Without a "station" extra, bean is null and nothing is loaded: the title, list and
		// bottom bar stay unset.
		bean = (BusDetailBean) bundle.getSerializable("station");
		if (bean != null) {
			String station_name = bean.getStationname();
			actionBar.setTitle(station_name);
			station_id = bean.getStationid();

			busSearchDataBean = new BusSearchDataBean();
			busSearchDataBean.setStationName(station_name);
			busSearchDataBean.setStationId(station_id);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			long time = System.currentTimeMillis();
			String saveTime = simpleDateFormat.format(time);
			busSearchDataBean.setSaveTime(saveTime);
			busSearchDataBean.setCollected(true);
			busSearchDataBean.setType(2);

			// isCollect is looked up by both station name and id, so the button starts in the
			// stored state.
			isCollect = CollectUtil.isStationSave(fdb, station_name,
					station_id);
			// Offline, no request is made: a toast is shown and the failure view offers a retry.
			if (Util.isConnected()) {// 有网络
				loadData(station_id);
			} else {
				showToast(R.string.no_connection, 101);
				loadFail();
			}
		}
	}

	// 获取站点详情信息
	public void loadData(String station_id) {
		String url = ConfigureUtils.getUrl(api_data,
				BusTypeTwoApi.STATION_DETAIL) + "&stationid=" + station_id;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// what 0 marks success, and obj carries the raw response string. Going through the
				// handler lets the UI work run on the main looper, which a no-argument Handler
				// created during activity construction is bound to.
				Message msg = busdetailHandler.obtainMessage(0, response);
				if (delayMillis > 0) {
					busdetailHandler.sendMessageDelayed(msg, delayMillis);
				} else {
					msg.sendToTarget();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				if (mRequestLayout != null) {
					mRequestLayout.setVisibility(View.GONE);
				}
				// The error toast appears only while connected; the offline case already got its
				// own toast in initView.
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 101);
				}
				Message msg = busdetailHandler.obtainMessage(1, error);
				if (delayMillis > 0) {
					busdetailHandler.sendMessageDelayed(msg, delayMillis);
				} else {
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * Reused across loads and cleared before each parse.
	 */
	private StringBuffer line_names = new StringBuffer();
	private Handler busdetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Util.setVisibility(mRequestLayout,
						View.GONE);
				try {
					JSONObject obj = JSONObject.parseObject(msg.obj.toString());
					JSONArray jsonArray = obj.getJSONArray("list");
					if (jsonArray != null) {
						// A previous failed parse sets the list to null, so it is recreated here
						// before rows are added.
						if (busStationDetailBeans == null) {
							busStationDetailBeans = new ArrayList<BusTypeTwoStationDetailBean>();
						}
						line_names.setLength(0);
						for (int i = 0; i < jsonArray.size(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							routeid = jsonObject.getString("routeid");
							line_name = BusUtil.subLine(jsonObject.getString("line_name"));
							JSONArray array = jsonObject.getJSONArray("data");
							// Only the first object of each "data" array becomes a row. For
							// example, an entry whose data holds two stations adds one row.
							for (int j = 0; j < array.size(); j++) {
								if (j == 0) {
									BusTypeTwoStationDetailBean bean = new BusTypeTwoStationDetailBean();
									bean.setRouteid(routeid);
									bean.setLine_name(line_name);
									JSONObject object = array.getJSONObject(j);
									bean.setStation_no(object.getString("station_no"));
									bean.setStationseq(object.getString("stationseq"));
									bean.setStation_id(object.getString("station_id"));
									bean.setStationname(object.getString("stationname"));
									bean.setNext_stationname(object.getString("next_stationname"));
									bean.setStarttime(object.getString("starttime"));
									bean.setStart_station(object.getString("start_station"));
									bean.setEnd_station(object.getString("end_station"));
									busStationDetailBeans.add(bean);
								}
							}
							line_names.append(line_name+",");
						}
						// With an empty "list", the length is 0 and replace(-1, 0, "") throws. The
						// catch below then nulls the list and shows the failure view.
						busSearchDataBean.setLinenames(line_names.replace(line_names.length()-1,line_names.length(),"").toString());
						
					} else {
						// A missing "list" means failure: the server message is only logged.
						String error = obj.getString("message");
						if (error != null) {
							Util.log(TAG, error);
						}
						busStationDetailBeans = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
					busStationDetailBeans = null;
				}
				// The order matters: stationCollect uses busBottomImg1 and busBottomText1, which
				// initBottom looks up.
				if (busStationDetailBeans != null) {
					setData(busStationDetailBeans);
					initBottom();
					stationCollect();
				} else {
					loadFail();
				}

				break;
			case 1:
				Util.logt(TAG, "Load fail == " + msg.obj);
				loadFail();
				break;
			}
		};
	};

	/**
	 * The parameter shadows the field; the click listener reads the list that was passed in.
	 */
	public void setData(final List<BusTypeTwoStationDetailBean> busStationDetailBeans) {
		mAdapter = new BusStationDetailAdapter(this, busStationDetailBeans);
		stationDetailListview.setAdapter(mAdapter);
		stationDetailListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The keys bus, direct, line_id, start and end are what the caller reads. "direct"
				// carries the row's stationseq.
				Bundle bundle = new Bundle();
				bundle.putString("bus", busStationDetailBeans.get(position).getLine_name());
				bundle.putString("direct", busStationDetailBeans.get(position).getStationseq());
				bundle.putString("line_id", busStationDetailBeans.get(position).getRouteid());
				bundle.putString("start", busStationDetailBeans.get(position).getStart_station());
				bundle.putString("end", busStationDetailBeans.get(position).getEnd_station());
				Intent intent=new Intent();
				intent.putExtras(bundle);
				// Picking a row ends the activity with RESULT_OK, and the extras describe the
				// chosen line.
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}


	/**
	 * Replaces the loading view with the failure view. A tap on it restores the loading view and
	 * repeats loadData for the same station.
	 */
	public void loadFail() {
		Util.setVisibility(mLoadingFailureLayout,
				View.VISIBLE);
		Util.setVisibility(mRequestLayout,
				View.GONE);
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.setVisibility(mLoadingFailureLayout,
						View.GONE);
				Util.setVisibility(mRequestLayout,
						View.VISIBLE);
				if (station_id != null) {
					loadData(station_id);
				}
			}
		});
	}

	/**
	 * Runs after each successful parse, binding the bottom bar views and setting their listeners
	 * again.
	 */
	public void initBottom() {
		busBottomCollect = (RelativeLayout) findViewById(R.id.bus_bottom_collect);
		busBottomImg1 = (ImageView) findViewById(R.id.bus_bottom_img1);
		busBottomText1 = (TextView) findViewById(R.id.bus_bottom_text1);

		busBottomShare = (RelativeLayout) findViewById(R.id.bus_bottom_share);
		busBottomImg2 = (ImageView) findViewById(R.id.bus_bottom_img2);
		busBottomText2 = (TextView)findViewById(R.id.bus_bottom_text2);

		busBottomFeedback = (RelativeLayout) findViewById(R.id.bus_bottom_feedback);
		busBottomImg3 = (ImageView) findViewById(R.id.bus_bottom_img3);
		busBottomText3 = (TextView)findViewById(R.id.bus_bottom_text3);

		busBottomRemind = (RelativeLayout) findViewById(R.id.bus_bottom_remind);
		busBottomImg4 = (ImageView) findViewById(R.id.bus_bottom_img4);
		busBottomText4 = (TextView)findViewById(R.id.bus_bottom_text4);

		// The remind and share entries are hidden, so in this screen only collect and feedback can
		// be tapped.
		Util.setVisibility(busBottomRemind, View.GONE);
		Util.setVisibility(busBottomShare, View.GONE);

		busBottomCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal always clears the flag. Adding sets it only when saveStation reports
				// success, so a failed save leaves the button unchanged.
				if (isCollect) {//从收藏中删除
					CollectUtil.delStation(fdb, busSearchDataBean);
					isCollect = false;
				} else {//加入收藏
					if (CollectUtil.saveStation(fdb, busSearchDataBean)) {
						isCollect = true;
					}
				}
				stationCollect();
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
				// Feedback is sent only when the bean supplied a station id.
				if (station_id != null) {
					busUtil.goFeedBack(2, sign, station_id, null);
				}
			}
		});
	}

	/**
	 * Draws the collect button for the current isCollect: when saved it shows the saved icon, an
	 * accent color and the un-collect label; otherwise the plain icon, grey text and the collect
	 * label.
	 */
	public void stationCollect(){
		if (isCollect){
			ThemeUtil.setImageResource(mContext,busBottomImg1,R.drawable.bustypetwo_saved);
			busBottomText1.setTextColor(Color.parseColor("#F65B0F"));
			busBottomText1.setText("取消收藏");
		}else{
			ThemeUtil.setImageResource(mContext,busBottomImg1,R.drawable.bustypetwo_save);
			busBottomText1.setTextColor(Color.parseColor("#929292"));
			busBottomText1.setText("收藏");
		}
	}
}
