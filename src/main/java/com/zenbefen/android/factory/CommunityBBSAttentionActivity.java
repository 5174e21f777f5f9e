/*
 * Shows a single list holding a "followed forums" section and a "recommended forums" section,
 * built by two requests run one after the other. Each load is started from onResume or from the
 * failure view and runs through onLoadMore. onLoadMore asks for the followed forums and then
 * always hands off to loadRecommendData. loadRecommendData appends the second section and pushes
 * the combined bbsList into the adapter. The bbsList field is the only state the two steps share,
 * so the followed entries always come before the recommended ones.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.adapter.BBSListAdapter;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;

import java.util.ArrayList;

public class CommunityBBSAttentionActivity extends BaseSimpleActivity implements DataLoadListener{
	/**
	 * Shared buffer for both sections. It is emptied at the start of each load and handed whole to
	 * the adapter once the recommended request ends.
	 */
	ArrayList<CommunityBBSBean> bbsList = new ArrayList<>();
	private BBSListAdapter adapter;
	private ListViewLayout listViewLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mContentView = mLayoutInflater.inflate(R.layout.main_layout, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		setContentView(mContentView);
		initBaseViews();
		initView(mContentView);
		setListener();
	}
	private void setListener() {
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Tapping the failure view reruns the full two-request load.
				listViewLayout.onLoadMore();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume schedules a fresh load 300 ms later, so both sections are fetched again
		// each time the screen returns to the foreground.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listViewLayout.onLoadMore();
			}
		}, 300);
	}
	
	
	
	private void initView(View mContentView) {
		Util.setVisibility(mRequestLayout, View.GONE);
		Util.setVisibility(mLoadingFailureLayout, View.GONE);
		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0), true, module_data);
		listViewLayout.setDividerPadding(Util.toDip(1));
		listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		listViewLayout.setListLoadCall(this);
		adapter = new BBSListAdapter(mContext, sign ,module_data, false);
		listViewLayout.setAdapter(adapter);
		listViewLayout.setEmptyText("无相关数据");
		listViewLayout.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		// Both sections arrive in one load, so paging by pull-up is turned off.
		listViewLayout.setPullLoadEnable(false);
				
		((ViewGroup) mContentView).addView(listViewLayout, 0);
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("关注版块");
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, boolean isRefresh) {
		// The buffer is cleared even when offline. In that case only the toast shows and the
		// adapter keeps its previous rows.
		bbsList.clear();
		if (!Util.isConnected()) {
			showToast(R.string.no_connection, 100);
		} else {
			// The isRefresh flag is ignored here: every call rebuilds the whole list.
			final DataListAdapter adapter = xListLayout.getAdapter();
			if (adapter != null) {
				final String url = ConfigureUtils.getUrl(api_data, "bbs_care_careForum");
				mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						try {
							if (!ValidateHelper.isValidData(mActivity, response)) {
								return;
							}
							ArrayList<CommunityBBSBean> dataList = CommunityJsonParse.getBBSBeanList(response);
							// A header bean tagged "1" precedes the followed forums. It is added
							// only when at least one forum came back, so an empty section gets no
							// title row.
							CommunityBBSBean attentionBean = new CommunityBBSBean();
							attentionBean.setTag("1");
							attentionBean.setTitle("关注版块");
							if(dataList!=null && dataList.size()>0){
								bbsList.add(attentionBean);
								for (CommunityBBSBean communityBBSBean : dataList) {
									bbsList.add(communityBBSBean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							// Because this is in finally, the recommended request runs whether the
							// followed one succeeded, failed validation (the return still runs
							// finally) or threw while parsing. This sequencing keeps the followed
							// section above the recommended one.
							loadRecommendData(xListLayout, adapter);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// A failed followed-forums request still leads on to the recommendations.
						loadRecommendData(xListLayout, adapter);
					}
				});
			}
		}
	}

	/**
	 * Appends the recommended section after whatever the followed request left in bbsList. It then
	 * replaces the adapter's rows with the combined list.
	 */
	private void loadRecommendData(final DataListView xListLayout, final DataListAdapter adapter) {
		String recommendUrl = ConfigureUtils.getUrl(api_data, "bbs_index_forum");
		mDataRequestUtil.request(recommendUrl, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					Util.setVisibility(mRequestLayout, View.GONE);
					if (mLoadingFailureLayout.getVisibility() != View.GONE) {
						Util.setVisibility(mLoadingFailureLayout, View.GONE);
					}
					if (!ValidateHelper.isValidData(mActivity, response)) {
						return;
					}
					ArrayList<CommunityBBSBean> dataList = CommunityJsonParse.getBBSBeanList(response);
					CommunityBBSBean attentionBean = new CommunityBBSBean();
					attentionBean.setTag("1");
					attentionBean.setTitle("推荐版块");
					if(dataList!=null && dataList.size()>0){
						bbsList.add(attentionBean);
						for (CommunityBBSBean communityBBSBean : dataList) {
							bbsList.add(communityBBSBean);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}finally {
					// Runs even after a failed validation or parse, so the followed section
					// gathered earlier is still shown.
					adapter.clearData();
					adapter.appendData(bbsList);
					xListLayout.updateRefreshTime();
					xListLayout.showData(true);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// On a network error the followed section alone, possibly empty, is shown.
				adapter.clearData();
				adapter.appendData(bbsList);
				xListLayout.updateRefreshTime();
				xListLayout.showData(true);
			}
		});
	}

}
