/*
 * Shows bus stations near the user in a pull-to-refresh list. onCreateView starts loadData only
 * when a network is present and otherwise shows the retry layout. loadData obtains a location,
 * converts the shared coordinates through GPSBaiduTrans and requests the near-stations URL.
 * Results reach nearHandler as message what 0 (raw JSON) or what 1 (error text). The handler
 * parses the JSON into busStationBeans and hands it to setData, or calls loadFail, whose click
 * handler calls loadData again. onRefresh reruns the whole chain.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.BusNearbyAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.BusStationBean2;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.contants.BusTypeTwoApi;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.GPSBaiduTrans;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class BusNearbyFragment extends BaseSimpleFragment implements IXListViewListener{
	
	private String TAG = "BusNearbyFragment";
	private XListView bus_nearby_listview;
	private BusNearbyAdapter mAdapter;
	/**
	 * Holds the last parsed list; it starts empty, is replaced on each successful parse, and is
	 * set to null when parsing throws, which sends the handler to loadFail.
	 */
	private List<BusStationBean2> busStationBeans = new ArrayList<BusStationBean2>();
	private TextView emptyView;
	private String message;
	/**
	 * It stays 0 in this class, so both result paths call sendToTarget and deliver at once.
	 */
	private int delayMillis = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContentView = mLayoutInflater.inflate(R.layout.fragment_bus_nearby, null);
		
		initView(mContentView);
		initBaseViews(mContentView);
		if (Util.isConnected()) {
			loadData();
		} else {
			showToast(R.string.no_connection, 101);
			loadFail();
		}
		return mContentView;
	}
	
	public void initView(View view) {
		bus_nearby_listview = (XListView) view.findViewById(R.id.bus_nearby_listview);
		emptyView = (TextView) view.findViewById(R.id.emptyView);
		bus_nearby_listview.init(0,0);
		// Registers this fragment so a pull-down reaches onRefresh and load-more reaches
		// onLoadMore.
		bus_nearby_listview.setXListViewListener(this);

	}
	
	private void loadData(){
		Util.logt(TAG, Variable.LAT + "==>" + Variable.LNG);
		LocationUtil.getLocation(getActivity(), new CurrentLocationListener() {
			
			@Override
			public void onReceiveLocationSuccess(BDLocation location) {
				Util.logt(TAG, Variable.LAT + "==>" + Variable.LNG);

				// The coordinates converted are the shared Variable.LAT and Variable.LNG, not
				// values read from the BDLocation argument; the converted pair is appended to the
				// URL as lat and lng.
				GPSBaiduTrans.Baidu2GPS(Variable.LAT, Variable.LNG, new GPSBaiduTrans.Baidu2GPSListener() {
					@Override
					public void baiduGPSListener(double lat, double lng) {
						String nearUrl = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.NEAR)+"&lat="+lat + "&lng="+lng;
						mDataRequestUtil.request(nearUrl, new DataRequestUtil.SuccessResponseListener() {
							@Override
							public void successResponse(String jsonData) {

								if(!ValidateHelper.isHogeValidData(mActivity,jsonData)) {
									loadFail();
									bus_nearby_listview.stopRefresh();
								}else {
									// Valid responses are stored in fdb under the full request URL
									// before parsing, so the URL with its coordinates is the cache
									// key.
									com.zenbefen.android.factory.util.Util.save(fdb,DBListBean.class,jsonData,nearUrl);
									//解析 发消息
									Message msg = nearHandler.obtainMessage(0,jsonData);
									Bundle bundle = new Bundle();
									bundle.putString("url",nearUrl);
									msg.setData(bundle);
									if (delayMillis>0){
										nearHandler.sendMessageDelayed(msg,delayMillis);
									}else{
										msg.sendToTarget();
									}
								}
							}
						}, new DataRequestUtil.ErrorResponseListener() {
							@Override
							public void errorResponse(String error) {
								// The toast appears only when a network is present; offline
								// failures go straight to the what 1 message, which shows the
								// retry layout.
								if(mRequestLayout != null) mRequestLayout.setVisibility(View.GONE);
								if (Util.isConnected()) {
									showToast(R.string.error_connection,101);
								}
								//发消息
								Message msg = nearHandler.obtainMessage(1,error);
								if (delayMillis>0){
									nearHandler.sendMessageDelayed(msg,delayMillis);
								}else{
									msg.sendToTarget();

								}

							}
						});
					}
				});
			}
			
			@Override
			public void onReceiveLocationFail() {
				Util.logt(TAG, "定位fail");
				showToast("定位失败", 101);
				loadFail();
				bus_nearby_listview.stopRefresh();
			}
		});
		

	}
	
	/**
	 * Example: a response such as {"message":"x","data":"[]"} toasts x, parses an empty list and
	 * passes it to setData, so the nodata empty view is shown.
	 */
	private Handler nearHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Util.setVisibility(mRequestLayout, View.GONE);
				try {
					JSONObject jsonObject = JSONObject.parseObject(msg.obj.toString());
					String data = jsonObject.getString("data");
					message = jsonObject.getString("message");
					if (message != null && message.length() > 0) {
						showToast(message,101);
						Util.logt(TAG, "message == " + msg.obj);
					}
					// When the response has no data key, the previous list is kept and rendered
					// again instead of failing.
					if (data != null) {
						busStationBeans = JSONObject.parseArray(data, BusStationBean2.class);
					}
				} catch (Exception e) {
					e.printStackTrace();
					busStationBeans = null;
				}
				if(busStationBeans != null) {
					setData(busStationBeans);
				}else {
					loadFail();
				}
				// Each branch ends the refresh animation started by onRefresh.
				bus_nearby_listview.stopRefresh();
				break;
				
			case 1:
				Util.logt(TAG, "Load fail == " + msg.obj);
				loadFail();
				bus_nearby_listview.stopRefresh();
				break;
	        default:
		            break;
		     }
		}
		
	};
	
	/**
	 * A new adapter is built on every call. Load-more is switched off, and onLoadMore only stops
	 * its footer.
	 */
	public void setData(List<BusStationBean2> busStationBeans) {
		 mAdapter = new BusNearbyAdapter(getActivity(), busStationBeans,sign);
		 emptyView.setBackgroundResource(R.drawable.nodata_pic);
		 bus_nearby_listview.setEmptyView(emptyView);
		 bus_nearby_listview.setAdapter(mAdapter);
		 bus_nearby_listview.setPullLoadEnable(false);
	}
	
	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onLoadMore() {
		 bus_nearby_listview.stopLoadMore();

	}
	
	/**
	 * The failure layout works as the retry button: tapping it swaps back to the request spinner
	 * and calls loadData. The click listener is set again on each failure.
	 */
	public void loadFail() {
		Util.setVisibility(mLoadingFailureLayout,View.VISIBLE);
		Util.setVisibility(mRequestLayout,View.GONE);
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.setVisibility(mLoadingFailureLayout,View.GONE);
				Util.setVisibility(mRequestLayout,View.VISIBLE);
				loadData();
			}
		});
	}


}
