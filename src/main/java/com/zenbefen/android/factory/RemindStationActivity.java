/*
 * Lets the user pick one stop from a bus line's stop list and save it as an arrival reminder. The
 * list comes from the launching bundle under "bus"; assignViews reads it and adds the finish menu
 * item only when it is present, and initData binds it to the list when the device is online.
 * Tapping a row records its index in position. The finish menu turns that index into a
 * RemindStationBean and stores it through RemindUtil in fdb, with at most five reminders kept.
 * getDistance separately measures the distance from the stored current location to a fixed point
 * and toasts it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenbefen.android.factory.adapter.RemindStationAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusDetailBean;
import com.zenbefen.android.factory.bean.RemindStationBean;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.util.BusUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.RemindUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * 到站提醒选择站点
 */
public class RemindStationActivity extends BaseSimpleActivity implements
		AdapterView.OnItemClickListener {
	private View convertView;

	private ListView remindStationListview;
	private TextView emptyView;
	/**
	 * Replaced in assignViews by the bundle's "bus" list, so it can become null when the bundle
	 * lacks that entry.
	 */
	private List<BusDetailBean> detailBeans = new ArrayList<BusDetailBean>();
	private RemindStationAdapter remindStationAdapter;
	/**
	 * Id of the "完成" action bar item; onMenuClick matches on this same value.
	 */
	private final int MENU_FINISH = -1;

	/**
	 * Index of the last tapped row in detailBeans, or -1 while nothing is chosen; -1 makes the
	 * finish menu show a prompt instead of saving.
	 */
	private int position = -1;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the latest tap counts: tapping row 3 and then row 1 leaves position at 1 and the
		// adapter marks row 1.
		remindStationAdapter.setChoose(position);
		this.position = position;
	}

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case MENU_FINISH:
			if (position != -1) {// 选了站点
				// Builds the reminder from the chosen stop's name and coordinates, with both the
				// open and notify flags set to "1".
				RemindStationBean remindStationBean = new RemindStationBean();
				remindStationBean.setName(detailBeans.get(position).getStationname());
				remindStationBean.setBlatitude(detailBeans.get(position).getLat());
				remindStationBean.setBlongitude(detailBeans.get(position).getLng());
				remindStationBean.setIsOpen("1");
				remindStationBean.setIsNotify("1");
				// The stored reminders are counted before saving: with four stored, a fifth is
				// saved; with five, only the limit toast is shown.
				List<RemindStationBean> list = RemindUtil.findAll(fdb);
				if (list.size() < 5) {
					// A false result is reported to the user as a stop that already has a
					// reminder.
					boolean isSave = RemindUtil.saveRemind(fdb, remindStationBean);
					if (isSave) {
						// Both dialog buttons close this screen; only "立即查看" also opens the
						// reminder list page.
						MMAlert.showAlert(mContext, null, "可进入[我] - [到站提醒]查看和修改",
								"设置成功", "立即查看", "完成", new MMAlert.OnDialogClick() {

									@Override
									public void onOkListener(String content) {
										finish();

										// 跳转到查看页面
										Go2Util.goTo(mContext, Go2Util.join("newBus", "Remind", null), "", "", null);
									}

									@Override
									public void onClickPreListener(EditText et) {
										
									}

									@Override
									public void onCancelListener(EditText et) {
										finish();
									}
								}, true);
					}else {
						showToast("此站点已经设置过提醒，请重新选择");
					}
				}else {
					showToast("到站提醒数已达上限");
				}
			} else {
				showToast("请选择需要提醒的站点");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		convertView = mLayoutInflater.inflate(R.layout.activity_remind_station,
				null);
		setContentView(convertView);

		assignViews();

		initBaseViews();
		// When offline, the failure layout is shown and initData never runs, so the list gets no
		// adapter.
		if (!Util.isConnected()) {
			this.showToast(R.string.no_connection, 101);
			Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
			Util.setVisibility(mRequestLayout, View.GONE);
		} else {
			// The stops come from the bundle rather than a request, so the loading layout is
			// hidden straight away.
			Util.setVisibility(mRequestLayout, View.GONE);

			initData();
		}

	}

	private void assignViews() {
		remindStationListview = (ListView) findViewById(R.id.remind_station_listview);
		emptyView = (TextView) findViewById(R.id.emptyView);
		// Unchecked cast of the serialized extra; a value of another type fails here.
		detailBeans = (List<BusDetailBean>) bundle.getSerializable("bus");
		if (detailBeans != null) {
			// The title uses the first stop's line name, so this branch expects at least one stop
			// in the list.
			actionBar.setTitle("选择站点-"
					+ BusUtil.subLine(detailBeans.get(0).getLine_name()));
			TextView textView = new TextView(this);
			textView.setText("完成");
			textView.setGravity(Gravity.CENTER);
			// Text colour comes from the module's attrs/navBarTitleColor, falling back to the
			// template's moduleNavTitleColor and then to "#ffffff".
			textView.setTextColor(ConfigureUtils.getMultiColor(module_data,
					"attrs/navBarTitleColor", ConfigureUtils.getMultiValue(
							ConfigureUtils.template_map, "moduleNavTitleColor",
							"#ffffff")));
			actionBar.addMenu(MENU_FINISH, textView);
		}
	}

	public void initData() {

		remindStationAdapter = new RemindStationAdapter(this, detailBeans);
		emptyView.setBackgroundResource(R.drawable.nodata_pic);
		// The empty view is shown in place of the list when the adapter has no rows.
		remindStationListview.setEmptyView(emptyView);
		remindStationListview.setAdapter(remindStationAdapter);
		remindStationListview.setOnItemClickListener(this);
	}

	/**
	 * 获取距离
	 */
	public void getDistance(){
		LocationUtil.getLocation(this, new CurrentLocationListener() {
			
			@Override
			public void onReceiveLocationSuccess(BDLocation location) {
				//测试用的固定坐标（31.976411/118.771592）
				LatLng pLatLng = new LatLng(Double.parseDouble(Variable.LAT), Double.parseDouble(Variable.LNG));
				LatLng rLatLng = new LatLng(31.976411, 118.771592);
				// DistanceUtil.getDistance returns metres, which is why the toast appends "米".
				double s = DistanceUtil.getDistance(pLatLng, rLatLng);
				showToast(s + "米");
			}
			
			@Override
			public void onReceiveLocationFail() {
				
			}
		});
	}
}
