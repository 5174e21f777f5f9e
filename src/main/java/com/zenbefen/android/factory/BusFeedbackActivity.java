/*
 * Lets the user report a bus station or line error by picking an error type, writing a
 * description, and giving a name and mobile number, then sends it to a feedback endpoint as URL
 * query parameters. onCreate inflates the layout, and assignViews reads the "type", "station_id"
 * and "line_no" extras from the inherited bundle, picks one of two four-entry label lists and adds
 * a commit menu item. Tapping a row stores its index; the commit menu checks the fields, then
 * submit builds the URL and sends the request. Results go through feedbackHandler, which shows a
 * toast and closes the screen on success.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.BusFeedbackAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.contants.BusTypeTwoApi;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 公交纠错和反馈
 */
public class BusFeedbackActivity extends BaseSimpleActivity implements AdapterView.OnItemClickListener {

	private View convertView;
	private NoScrollListview feedbackTypeListview;

	private EditText feedbackDescribe;

	private EditText feedbackName;

	private EditText feedbackPhone;

	private BusFeedbackAdapter busFeedbackAdapter;
	/**
	 * Index of the chosen error-type row; -1 means nothing is chosen yet, and onMenuClick checks
	 * for that before it indexes msg.
	 */
	private int click = -1;

	private String TAG = "BusFeedbackActivity";

	private String type;

	private String station_id = null;

	private String line_no = null;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		click = position;
		// Tells the adapter which row to show as selected, so the list and click stay in step.
		busFeedbackAdapter.setChoose(position);
	}

	/**
	 * 提交
	 */

	private final int MENU_COMMIT = -3;
	/**
	 * Error-type labels, set in assignViews, with array index equal to list position.
	 */
	private String[] msg;

	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case MENU_COMMIT:
			if (click >= 0) {
				String error_description = feedbackDescribe.getText().toString();
				String name = feedbackName.getText().toString();
				String mobile = feedbackPhone.getText().toString();
				if (!TextUtils.isEmpty(error_description) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(mobile)) {
					if (isMobileNO(mobile)) {
						// The type number is one-based: choosing the second row (click 1) sends
						// error_type "2" with msg[1] as error_name.
						submit(String.valueOf(click + 1), msg[click], error_description, name, mobile);
					} else {
						showToast("请填写正确的电话号码", 101);
					}
				} else {
					showToast("请完善信息", 0);
				}
			} else {
				showToast("请选择纠错类型", 0);
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		convertView = mLayoutInflater.inflate(R.layout.activity_bus_feedback, null);
		setContentView(convertView);
		assignViews();
	}

	private void assignViews() {
		feedbackTypeListview = (NoScrollListview) this.findViewById(R.id.feedback_type_listview);
		feedbackDescribe = (EditText) this.findViewById(R.id.feedback_describe);
		feedbackName = (EditText) this.findViewById(R.id.feedback_name);
		feedbackPhone = (EditText) this.findViewById(R.id.feedback_phone);
		feedbackDescribe.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the scrolling parent from taking the touch, so the multi-line description
				// can scroll its own text; returning false keeps the EditText's normal touch
				// handling.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

		feedbackDescribe.addTextChangedListener(new EditTextListener());
		type = bundle.getString("type");
		station_id = bundle.getString("station_id");
		line_no = bundle.getString("line_no");
		// A missing type becomes "1", which gets the line labels and title; only "2" selects the
		// station labels.
		if (type == null) {
			type = "1";
		}
		if (TextUtils.equals(type, "2")) {
			actionBar.setTitle("站点纠错");
			msg = new String[] { getResources().getString(R.string.bus_feedback_type_1),
					getResources().getString(R.string.bus_feedback_type_2),
					getResources().getString(R.string.bus_feedback_type_3),
					getResources().getString(R.string.bus_feedback_type_4), };
		} else {
			actionBar.setTitle("线路纠错");
			msg = new String[] { getResources().getString(R.string.bus_feedback_type_5),
					getResources().getString(R.string.bus_feedback_type_6),
					getResources().getString(R.string.bus_feedback_type_7),
					getResources().getString(R.string.bus_feedback_type_8), };
		}

		busFeedbackAdapter = new BusFeedbackAdapter(this, msg);
		feedbackTypeListview.setAdapter(busFeedbackAdapter);
		TextView textView = new TextView(this);
		textView.setText("提交");
		textView.setGravity(Gravity.CENTER);
		// Title color comes from the module attribute, then falls back to the template value, and
		// finally to "#ffffff".
		textView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
				ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff")));
		actionBar.addMenu(MENU_COMMIT, textView);
		feedbackTypeListview.setOnItemClickListener(this);
	}

	/**
	 * 输入框字数超限提示
	 */
	public class EditTextListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = feedbackDescribe.getText();
			// Only warns and does not cut the text, so the toast repeats on every change once the
			// length is 150 or more.
			if (editable.length() >= 150) {
				showToast("字数不能超过150字");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * URL 参数编码，编码失败时返回原值
	 */
	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	public void submit(String error_type, String error_name, String error_description, final String name,
			final String mobile) {
		String url = null;
		// A station_id in the extras sends a station_id parameter; otherwise line_no is sent. The
		// description and the name go through encode.
		if (station_id != null) {
			url = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.FEEDBACK) + "&correction_type=" + type
					+ "&error_type=" + error_type + "&error_name=" + error_name + "&error_description="
					+ encode(error_description) + "&name=" + encode(name) + "&mobile=" + mobile + "&station_id="
					+ station_id;
		} else {
			url = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.FEEDBACK) + "&correction_type=" + type
					+ "&error_type=" + error_type + "&error_name=" + error_name + "&error_description="
					+ encode(error_description) + "&name=" + encode(name) + "&mobile=" + mobile + "&line_no="
					+ line_no;
		}
		Util.logt(TAG, "feedback url == " + url);
		// Final copy so the anonymous listener can use the URL as the cache key and pass it on in
		// the message.
		final String requestUrl = url;
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// For a response that fails validation, the toast shows the JSON "ErrorCode"
				// field, or "提交失败" when the body doesn't parse to an object or lacks that field.
				if (!ValidateHelper.isHogeValidData(mActivity, response)) {
					JSONObject object = JSONObject.parseObject(response);
					String errorcode = object == null ? null : object.getString("ErrorCode");
					if (errorcode == null) {
						errorcode = "提交失败";
					}
					showToast(errorcode, 101);
				} else {
					// Caches the response under the request URL, then posts message 0 with that
					// URL in its data bundle.
					Util.save(fdb, DBListBean.class, response, requestUrl);
					Message msg = feedbackHandler.obtainMessage(0, response);
					Bundle bundle = new Bundle();
					bundle.putString("url", requestUrl);
					msg.setData(bundle);
					// With delayMillis above zero, the handler gets the message after that many
					// milliseconds; at zero it is queued at once.
					if (delayMillis > 0) {
						feedbackHandler.sendMessageDelayed(msg, delayMillis);
					} else {
						msg.sendToTarget();
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				if (mRequestLayout != null) {
					mRequestLayout.setVisibility(View.GONE);
				}
				// The connection-error toast is shown only when a network is present; the failure
				// message 1 is posted either way.
				if (Util.isConnected()) {
					showToast(R.string.error_connection, 101);
				}
				Message msg = feedbackHandler.obtainMessage(1, error);
				if (delayMillis > 0) {
					feedbackHandler.sendMessageDelayed(msg, delayMillis);
				} else {
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * Delay in milliseconds before the handler gets a result; 0 means no delay.
	 */
	protected int delayMillis = 0;

	/**
	 * Message 0 shows a success toast and closes the screen; message 1 shows a failure toast and
	 * keeps the form open.
	 */
	private Handler feedbackHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				showToast("提交成功", 102);
				finish();
				break;
			case 1:
				showToast("提交失败", 101);
				break;
			default:
				break;
			}
		};
	};

	public static boolean isMobileNO(String mobiles) {
		/**
		 * 判断手机号码
		 */
		String telRegex = "[1][34578]\\d{9}";// "[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// Empty or null input is rejected first. matches needs the whole string to fit, so only 11
		// digits pass, starting with 1 and then one of 3, 4, 5, 7 or 8: "13800000000" passes, but
		// "12800000000" or a 12-digit number fails.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
}
