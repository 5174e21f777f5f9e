/*
 * Shows a right-docked window holding a narrow, translucent panel that lists module icons fetched
 * from the "baseset/app_right" API. onCreate sizes the window, injects the @InjectByName views,
 * styles them from template_map in initView, attaches the listeners and starts the request. A
 * successful reply replaces ConfigureUtils.mAppList and rightList, refreshes MyAdapter and then
 * sizes the ListView to fit every row. Tapping a row opens that module's outlink, a click on the
 * main layout finishes the activity, and a tap on the failure layout repeats the request.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenbefen.android.app.yantai.R;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

public class RightSlideListActivity extends BaseActivity{
	
	/**
	 * These views are read only after Injection.init(this) has run in onCreate.
	 */
	@InjectByName
	private RelativeLayout right_slid_main_layout;
	@InjectByName
	private LinearLayout right_slid_layout;
	@InjectByName
	private RelativeLayout right_slid_layout_header_layout;
	@InjectByName
	private ImageView right_slid_layout_logo;
	@InjectByName
	private ListView right_slid_layout_list;
	
	/**
	 * Parsed from the template's "leftMenuWeight", default "0.2"; it sets the panel's width as a
	 * fraction of the screen width.
	 */
	private float leftMenuWeight;//菜单所占屏幕的比值
	/**
	 * Panel width in pixels, e.g. 1080 * 0.2 = 216 after int truncation; it is also the width used
	 * when loading each row's icon.
	 */
	private int width;
	
	private MyAdapter mMyAdapter;
	private ArrayList<ModuleBean> rightList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView so the window already has screen size, right gravity, full
		// opacity and no dimming behind it.
		setFullScreen();
		View mContentView = mLayoutInflater.inflate(R.layout.right_slide_layout, null);	
		setContentView(mContentView);
		// Must come before initView, which uses the injected fields straight away.
		Injection.init(this);
		initView();
		setListener();
		getRightListData();
	}
	
	/**
     * set full screen
     */
    private void setFullScreen() {
    	WindowManager.LayoutParams p = getWindow().getAttributes();  //获取窗口当前的参数值  
    	p.height = Variable.HEIGHT;
    	p.width = Variable.WIDTH;
    	p.alpha = 1.0f;      //设置本身透明度  
    	p.dimAmount = 0.0f;      //设置黑暗度  
    	getWindow().setAttributes(p);     //设置生效  
    	getWindow().setGravity(Gravity.RIGHT);
    }
	
	private void setListener(){
		right_slid_main_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getRightListData();
			}
		});
	}
	
	private void initView(){
		initBaseViews();
		leftMenuWeight = Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "leftMenuWeight", "0.2"));
		int menuBackgroundColor = ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "menuBackgroundColor", "#ffffff");
		// 153 out of 255 is 60% opacity, shared by the panel and the loading and failure
		// backgrounds.
		int alpha = 153;
		mRequestLayout.setBackgroundColor(menuBackgroundColor);
		mLoadingFailureLayout.setBackgroundColor(menuBackgroundColor);
		mRequestLayout.getBackground().setAlpha(alpha);
		mLoadingFailureLayout.getBackground().setAlpha(alpha);
		width = (int)(Variable.WIDTH * leftMenuWeight);
		// The cast requires the panel's parent to be a RelativeLayout, just as the header cast
		// below requires a LinearLayout parent.
		RelativeLayout.LayoutParams main_params = (RelativeLayout.LayoutParams)right_slid_layout.getLayoutParams();
		main_params.width = width;
		main_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		right_slid_layout.setLayoutParams(main_params);
		right_slid_layout.setBackgroundColor(menuBackgroundColor);
		right_slid_layout.getBackground().setAlpha(alpha);
		LinearLayout.LayoutParams header_params = (LinearLayout.LayoutParams) right_slid_layout_header_layout.getLayoutParams();
		// Header height is the template's "menuTopHeight", default 45, passed through Util.toDip.
		header_params.height = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.template_map, "menuTopHeight", 45));
		right_slid_layout_header_layout.setLayoutParams(header_params);
		right_slid_layout_header_layout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "menuTopBgColor", "#FFFFFF"));
		// The alpha fraction is scaled to 0–255: "1" gives 255 and "0.5" gives 127 after
		// truncation.
		right_slid_layout_header_layout.getBackground().setAlpha((int)(255*Float.valueOf(ConfigureUtils.getMultiValue(ConfigureUtils.template_map, "menuTopBgColorAlpha", "1"))));
		right_slid_layout_logo.setImageResource(R.drawable.daohanglogo);
		// The list starts empty, so getCount returns 0 until the first reply arrives.
		rightList = new ArrayList<ModuleBean>();
		mMyAdapter = new MyAdapter();
		right_slid_layout_list.setAdapter(mMyAdapter);
	}
	
	class MyAdapter extends BaseAdapter{
		
		public MyAdapter() {
			
		}

		@Override
		public int getCount() {
			return rightList!=null?rightList.size():0;
		}

		@Override
		public Object getItem(int position) {
			return rightList!=null?rightList.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through ViewHolder so their views are looked up only once per
			// inflated row.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.right_slide_layout_list_item, null);
				holder.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
				holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final ModuleBean bean = rightList.get(position);
			// The icon is loaded at panel width by 46 dp, so it spans the row.
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getIcon(), holder.item_img, width, Util.dip2px(46.0f));
			// The click listener is reset on every bind, so a recycled row opens the bean it now
			// shows rather than the one it first showed.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
				}
			});
			return convertView;
		}
		
		class ViewHolder{
			LinearLayout item_layout;
			ImageView item_img;
		}
		
	}
	
	private void getRightListData(){
		// The request carries the app's version code and name, the debug flag and the "AD_IMG"
		// preference, which defaults to "".
		String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "baseset/app_right")+"&version_code="+String.valueOf(Util.getVersionCode(this))+"&version="+Util.getVersionName(this)+"&debug="+Util.getDebug()+"&adimg="+mSharedPreferenceService.get("AD_IMG", "");
		// Each attempt, retries included, shows the loading layout and hides the failure layout
		// first.
		mRequestLayout.setVisibility(View.VISIBLE);
		mLoadingFailureLayout.setVisibility(View.GONE);
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				mRequestLayout.setVisibility(View.GONE);
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					// The parsed modules are also stored in the shared ConfigureUtils.mAppList; a
					// null parse leaves the rows already shown in place.
					ConfigureUtils.mAppList = JsonUtil.parseModule(response);
					if (ConfigureUtils.mAppList != null) {
						rightList.clear();
						rightList.addAll(ConfigureUtils.mAppList);
						mMyAdapter.notifyDataSetChanged();
						// Height is set only after the new items are in the adapter, because it is
						// computed from rightList.size(); an empty list has no row to measure.
						if (!rightList.isEmpty()) {
							MeasuredListHeight();
						}
					}
				}
			}
			
		}, new  DataRequestUtil.ErrorResponseListener(){

			@Override
			public void errorResponse(String error) {
				// The toast tells a lost connection apart from a failed request; in both cases the
				// failure layout becomes tappable for a retry.
				if (!Util.isConnected()) {
					showToast(R.string.no_connection, 100);
				}else {
					showToast(R.string.error_connection, 100);
				}
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.VISIBLE);
			}
			
		});
	}
	
	//在代码中测量高度
	private void MeasuredListHeight(){
		// Measures a freshly built first row with unspecified size specs (0, 0) to get its natural
		// height.
		View item = mMyAdapter.getView(0, null, right_slid_layout_list);
		item.measure(0, 0);
		int itemHight = item.getMeasuredHeight();
		RelativeLayout.LayoutParams listpar = (android.widget.RelativeLayout.LayoutParams) right_slid_layout_list.getLayoutParams();
		listpar.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Every row is taken to be as tall as the first: 6 rows of 120 px give a 720 px list, so
		// it shows all rows without scrolling.
		listpar.height = rightList.size() * itemHight; 
		right_slid_layout_list.setLayoutParams(listpar);
	}

}
