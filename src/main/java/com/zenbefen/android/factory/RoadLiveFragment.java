/*
 * Shows road scene items in a waterfall grid, loaded page by page from the "scence" API and also
 * lets the user take a photo to publish. getContentView builds the layout once and starts the
 * first refresh. onLoadMore shows a cached first page before the network reply, then caches each
 * new refresh. The photo menu item starts the camera, after RoadDBUtil.onSubmitAction when no user
 * token is set. onActivityResult then opens the publish screen with the saved image path.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.adapter.RoadLiveWaterFallAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.RoadScenceBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.RoadDBUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WaterFallViewLayout;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RoadLiveFragment extends BaseSimpleFragment implements DataLoadListener{
	
	/**
	 * Menu id shared by addMenu in initActionBar and the switch in onMenuClick; both must use the
	 * same value.
	 */
	public final int MENU_PHOTO = 25;
	
	private WaterFallViewLayout mWaterFallViewLayout;
	private RoadLiveWaterFallAdapter adapter;
	/**
	 * Holds only the most recently parsed page and is replaced on every load; the adapter keeps
	 * the accumulated items.
	 */
	private ArrayList<RoadScenceBean> scenceList = new ArrayList<RoadScenceBean>();
	private static final int IMAGE_CAPTURE_CODE = 11;
	/**
	 * Set in startTakenPic before the camera opens and read back in onActivityResult; empty until
	 * the first capture.
	 */
	private String imgPath;
	
	@Override
	protected View getContentView(LayoutInflater inflater) {
		// The view is built once and returned again on later calls, so the initial refresh load
		// runs only on the first build.
		if (mContentView == null) {
			mWaterFallViewLayout = new WaterFallViewLayout(mContext,null,0,0);
			mContentView = mWaterFallViewLayout;
			mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "globalBackground", "#eeeeee"));
			adapter = new RoadLiveWaterFallAdapter(mContext,module_data,sign);
			mWaterFallViewLayout.setAdapter(adapter);
			// Paging stays off until a response shows a full page.
			mWaterFallViewLayout.setPullLoadEnable(false);
			mWaterFallViewLayout.setListLoadCall(this);
			mWaterFallViewLayout.setPadding(Util.toDip(6),0,Util.toDip(6), 0);
			onLoadMore(mWaterFallViewLayout, true);
		}
		// The reused view may still be attached to its old container, and Android lets a view have
		// only one parent, so it is detached before being returned.
		ViewGroup vp = (ViewGroup) mContentView.getParent();
		if (null != vp) {
			vp.removeView(mContentView);
		}
		// Paired with the unregister in onDestroy.
		LoginUtil.getInstance(mContext).register(this);
		return mContentView;
	}
	
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("实景");
		actionBar.removeAllLeftView();
		actionBar.removeMenu(1);
		ImageView img = new ImageView(mContext);
		img.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(10));
		ThemeUtil.setImageResource(mContext, img, R.drawable.road_live_detail_photo);
		actionBar.addMenu(MENU_PHOTO,img);
	}
	
	@Override
	public void onMenuClick(int mid, View v) {
		super.onMenuClick(mid, v);
		switch (mid) {
		case MENU_PHOTO:
			// Without a token the camera starts only from the success callback of
			// RoadDBUtil.onSubmitAction.
			if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
				RoadDBUtil.onSubmitAction(mContext, sign, new RoadDBUtil.OnSuccessResultListener() {
					
					@Override
					public void success() {
						startTakenPic();
					}
				});
			} else {
				startTakenPic();
			}
			break;
		default:
			break;
		}
	}
	
	private void startTakenPic(){
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the capture time to the second plus ".jpg", so two captures within the
		// same second produce the same path.
		imgPath = StorageUtils.getPath(mContext)+ new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date())+".jpg";
		// EXTRA_OUTPUT makes the camera write the full image to imgPath, which is why the returned
		// intent data is not read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imgPath)));
		startActivityForResult(intent, IMAGE_CAPTURE_CODE);
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture does nothing.
		if (Activity.RESULT_OK == resultCode) {
			if (requestCode == IMAGE_CAPTURE_CODE && !Util.isEmpty(imgPath)) {
				Bundle bundle = new Bundle();
				bundle.putString("filepath", imgPath);
				// The path goes under the "filepath" key, which RoadLivePublishActivity.initView
				// reads back.
				Go2Util.goTo(mContext, Go2Util.join(sign, "RoadLivePublish", null), "", "", bundle);
			}
		}
	}
	
	@Override
	public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
		// A refresh starts at offset 0; loading more starts after the items already shown, e.g. 20
		// items in the adapter gives offset=20.
		int offset = 0 ;
		if(!isRefresh && adapter != null){
	    	offset = adapter.getCount();
	    }
		
		final String url = ConfigureUtils.getUrl(api_data,"scence")+"&offset="+offset+"&count="+Variable.DEFAULT_COUNT;
		// The cache is used only for a refresh into an empty grid. Its lookup key is the full
		// offset-0 URL, which matches the key saved in successResponse.
		if (isRefresh && adapter.getCount() == 0) {
			DBListBean dbListBean = Util.find(fdb, DBListBean.class, url);
			if(dbListBean != null){
				try {
					// If parsing fails, scenceList keeps its previous value, and that value is
					// still put into the cleared adapter.
					scenceList = JSON.parseObject(dbListBean.getData(),new TypeReference<ArrayList<RoadScenceBean>>() {});
				} catch (Exception e) {
					e.printStackTrace();
				}
				adapter.clearData();
				adapter.appendData(scenceList);
			}
		}
		
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				// An invalid reply shows the failure view only on refresh; a failed load-more
				// returns silently.
				if (!ValidateHelper.isValidData(mActivity, response)) {
					if (isRefresh) {
						mWaterFallViewLayout.showFailure();
					}
					return;
				}
				if(isRefresh){
					Util.save(fdb, DBListBean.class, response, url);
				}
				
				scenceList = JsonUtil.getJsonList(response, RoadScenceBean.class);
				// An empty refresh leaves the current items, possibly from the cache, in place.
				if (scenceList == null || scenceList.size() == 0) {
					if (!isRefresh) {
						CustomToast.showToast(mContext, "没有更多数据", 0);
					}
				}else{
					if (isRefresh) {
						adapter.clearData();
						mWaterFallViewLayout.setRefreshTime(""+System.currentTimeMillis());
					}
					adapter.appendData(scenceList);
					
					if (scenceList != null && scenceList.size() > 0) {
						// Further paging is allowed only when this page was at least
						// Variable.DEFAULT_COUNT long, the number of items the request asks for.
						mWaterFallViewLayout.setPullLoadEnable(scenceList.size() >= Variable.DEFAULT_COUNT);
					}
				}
				mWaterFallViewLayout.showData(true);
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				// Only reports the error; the grid keeps its current state.
				ValidateHelper.showFailureError(mActivity, error);
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LoginUtil.getInstance(mContext).unregister(this);
	}

}
