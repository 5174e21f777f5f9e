/*
 * Publishes a captured photo with optional text and location. The image path comes from the
 * launching bundle and is previewed, and a location lookup starts as soon as the screen is
 * created. Tapping the place row either fetches a location or, once an address is attached, asks
 * to clear it. The text button toggles the content box. Publishing posts the file, text and
 * coordinates to the "scence_create" API. The publish button stays disabled until a reply or an
 * error arrives.
 */
package com.zenbefen.android.factory;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.factory.widget.MMProgress;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoadLivePublishActivity extends BaseSimpleActivity {

	@InjectByName
	private TextView road_live_publish_cancle;
	@InjectByName
	private TextView road_live_publish_publish;
	@InjectByName
	private EditText road_live_publish_content;
	@InjectByName
	private LinearLayout road_live_publish_content_layout;
	@InjectByName
	private ImageView road_live_publish_img;
	@InjectByName
	private RelativeLayout road_live_publish_place_layout;
	@InjectByName
	private ImageView road_live_publish_text;
	@InjectByName
	private TextView road_publish_camera_place;
	@InjectByName
	private ProgressBar road_send_location_loading_progress;
	
	/**
	 * Sent as wd and jd. They are empty until a location arrives, and set to "0.0" when the lookup
	 * succeeds but the global coordinates are empty.
	 */
	protected String latitude = "", longitude = "";
	/**
	 * True only while an address is shown. It decides whether the address is sent and whether
	 * tapping the place row clears or fetches.
	 */
	protected boolean location_is_add = false;
	private String filepath;
	private Dialog upLoadDialog;
	/**
	 * Flipped on each tap of the text button so the next tap does the opposite.
	 */
	private boolean isContentHidden = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setVisibility(View.GONE);
		setContentView(R.layout.road_live_publish_layout);
		// The @InjectByName fields are used by initView and setLisenter, so injection must run
		// before both.
		Injection.init(this);
		initView();
		onGetLocation();
		setLisenter();
	}

	private void initView() {
		// The "filepath" key is set by RoadLiveFragment after a capture.
		filepath = bundle.getString("filepath");
		File file = new File(filepath);
		if (!file.exists()) {
			file.mkdirs();
		}
		ImageLoaderUtil.loadingImg(mContext, file, road_live_publish_img, ImageLoaderUtil.loading_50);
	}
	
	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		Util.hideSoftInput(road_live_publish_content);
	}
	
	private void setLisenter(){
		road_live_publish_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The soft keyboard is hidden after finish() has been called.
				finish();
				Util.hideSoftInput(road_live_publish_content);
			}
		});
		
		road_live_publish_place_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onGetLocation();
			}
		});
		
		road_live_publish_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isContentHidden) {
					road_live_publish_content_layout.setVisibility(View.VISIBLE);
					isContentHidden = false;
				}else{
					road_live_publish_content_layout.setVisibility(View.GONE);
					isContentHidden = true;
				}
			}
		});
		
		road_live_publish_publish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				creatScenceRoadInfo();
			}
		});
	}
	
	private void creatScenceRoadInfo() {
		String content = road_live_publish_content.getText().toString();
        // Disabled to block a second submit while the upload runs; each reply path re-enables it.
        road_live_publish_publish.setClickable(false);
        
        HashMap<String, Object> params = new HashMap<String, Object>();
		// The address is sent only when one is attached; otherwise an empty string is sent.
		params.put("address", location_is_add ? Variable.LOCATION_ADDRESS : "");
		params.put("content", content);
		// jd carries longitude and wd carries latitude.
		params.put("jd", longitude);
		params.put("wd", latitude);
		params.put("Filedata", new File(filepath));
		
		upLoadDialog = MMProgress.showProgress(mContext, "正在上传...", false);
		String url = ConfigureUtils.getUrl(api_data, "scence_create");
		mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					if (upLoadDialog != null) {
						upLoadDialog.dismiss();
					}
					String msg = "";
					try {
						// The notice is read from the first element of a JSON array reply. On a
						// parse failure msg stays empty and the default text is shown.
						JSONArray ja = new JSONArray(response);
						JSONObject jo = ja.getJSONObject(0);
						msg = JsonUtil.parseJsonBykey(jo, "notice");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					CustomToast.showToast(mContext, TextUtils.isEmpty(msg)?"发布成功":msg, 102);
					road_live_publish_publish.setClickable(true);
					Util.hideSoftInput(road_live_publish_content);
					finish();
				} else {
					// let the user retry instead of leaving the progress dialog open
					if (upLoadDialog != null) {
						upLoadDialog.dismiss();
					}
					road_live_publish_publish.setClickable(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				road_live_publish_publish.setClickable(true);
				if (upLoadDialog != null) {
					upLoadDialog.dismiss();
				}
				// The error is reported through ValidateHelper, and a separate failure toast
				// follows.
				ValidateHelper.showFailureError(RoadLivePublishActivity.this, error);
				CustomToast.showToast(mContext, "发布失败", 101);
			}
		}, params);
	}
	
	/**
	 * The empty body replaces the base class behavior with nothing.
	 */
	@Override
	protected void left2Right() {
	}
	
	protected void onGetLocation() {
		// With an address attached, confirming clears the coordinates and the flag, so the next
		// tap fetches the location again.
		if (location_is_add) {
			MMAlert.showAlert(mContext, null,
					"确定要删除地址信息吗？", "提示",
					null, null, new MMAlert.OnDialogClick() {

						@Override
						public void onOkListener(String content) {
							latitude = "";
							longitude = "";
							road_publish_camera_place.setText("暂无定位信息");
							location_is_add = false;
						}

						@Override
						public void onClickPreListener(EditText et) {

						}

						@Override
						public void onCancelListener(EditText et) {

						}

					}, true);
		} else {
			// Offline, only a toast is shown and the progress bar is left as it was.
			if (!Util.isConnected()) {
				showToast(getResources().getString(R.string.no_connection), 100);
				return;
			}
			LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
				
				@Override
				public void onReceiveLocationSuccess(BDLocation bdLocation) {
					road_send_location_loading_progress.setVisibility(View.GONE);
					// The coordinates come from the Variable globals, not from bdLocation.
					if (!TextUtils.isEmpty(Variable.LAT)
							&& !TextUtils.isEmpty(Variable.LNG)) {
						latitude = Variable.LAT;
						longitude = Variable.LNG;
						if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
							road_publish_camera_place.setText(Variable.LOCATION_ADDRESS);
							location_is_add = true;
						}
					} else {
						// In this case location_is_add stays false, so no address is sent.
						latitude = "0.0";
						longitude = "0.0";
					}
				}
				
				@Override
				public void onReceiveLocationFail() {
					// The latitude and longitude keep their earlier values.
					road_publish_camera_place.setText("暂无定位信息");
					road_send_location_loading_progress.setVisibility(View.GONE);
				}
			});
			
		}
	}
}
