/*
 * Shows road conditions in tabs of road sections. loadTab reads the "road_sort" tab list, first
 * from the copy cached in fdb and then from the network, and hands the tabs to
 * RoadTypeTwoDataList. That view calls onLoadMore for each refresh or page; onLoadMore asks the
 * "road" API for that tab's sort_id and offset, and on a refresh of an empty tab it first shows
 * that page's cached copy. onStart schedules loadTab after 500 ms until a page has been shown, and
 * reinitialises the list view on every start.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.RoadTypeTwoBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.RoadJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.viewstyle.RoadTypeTwoDataList;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class RoadConditionListActivity extends BaseSimpleActivity implements
		DataLoadListener {
	/**
	 * Becomes true once a non-empty page has been appended, which stops onStart from loading the
	 * tabs again.
	 */
	private boolean dataIsInView = false;
	private RoadTypeTwoDataList dataView;
	private RelativeLayout mContentView;
	private ArrayList<TagBean> tag_list;
	private ArrayList<RoadTypeTwoBean> roadList = new ArrayList<RoadTypeTwoBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContentView = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.main_layout, null);
		mContentView.findViewById(R.id.space).setVisibility(View.GONE);
		initBaseViews(mContentView);
		mContentView
				.setBackgroundColor(ConfigureUtils.getMultiColor(
						ConfigureUtils.template_map, "globalBackground",
						"#ffffff"));
		// Column mode is on unless the module's attrs/openColumn is "0"; the default "1" turns it
		// on.
		dataView = new RoadTypeTwoDataList(
				mContext,
				!TextUtils.equals("0",
						ConfigureUtils.getMultiValue(module_data,
								"attrs/openColumn", "1")), module_data,
				actionBar);

		dataView.setDataLoadListener(this);

		// Added at index 0 so the list is drawn beneath the children that main_layout already
		// holds.
		mContentView.addView(dataView.getView(), 0);
		setContentView(mContentView);
		setListens();
	}
	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.setTitle("路况列表");
		
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!dataIsInView) {
			mLoadingFailureLayout.setVisibility(View.GONE);
			// Runs on every onStart until some page has been shown, each time after a 500 ms
			// delay.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					loadTab();

				}
			}, 500);
		}

		if (dataView != null) {

			dataView.reinit();
		}

	}

	private void setListens() {
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadTab();

			}
		});
	}

	@Override
	public void left2Right() {
		// The back swipe leaves the screen only when dataView.isNonLeftView() is true.
		if (dataView != null && dataView.isNonLeftView()) {
			super.goBack();
		}
	}

	public void loadTab() {
		final String url = ConfigureUtils.getUrl(api_data, "road_sort");
		// Cached tabs are keyed by the request URL and shown at once; the network request below
		// runs whether or not a cached copy exists.
		DBListBean bean = Util.find(fdb, DBListBean.class, url);
		if (bean != null) {
			try {
				tag_list = RoadJsonUtil.getTagBeanList(bean.getData());
				if (tag_list.size() > 0) {
					List<TabData> datas = new ArrayList<TabData>();
					for (int i = 0; i < tag_list.size(); i++) {
						datas.add(new TabData(tag_list.get(i).getTitle()
								+ "路段", tag_list.get(i)));
					}
					dataView.setTabs(datas);
				}
				// A failure while parsing the cached copy is ignored, and the loading and failure
				// layouts are hidden either way.
				dataView.show(true);
			} catch (Exception e) {

			} finally {
				mRequestLayout.setVisibility(View.GONE);
				mLoadingFailureLayout.setVisibility(View.GONE);
			}
		}

		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					// An invalid reply returns before saving, so the cached copy is kept; finally
					// still hides both layouts.
					if(!ValidateHelper.isValidData(mActivity, response)){
						return;
					}
					// The raw reply is cached before it is parsed, under the same URL key that the
					// cache lookup above uses.
					Util.save(fdb, DBListBean.class, response, url);
					tag_list = RoadJsonUtil.getTagBeanList(response);
					if (tag_list.size() > 0) {
						List<TabData> datas = new ArrayList<TabData>();
						for (int i = 0; i < tag_list.size(); i++) {
							datas.add(new TabData(tag_list.get(i).getTitle()
									+ "路段", tag_list.get(i)));
						}
						dataView.setTabs(datas);
					}
					dataView.show(false);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					mRequestLayout.setVisibility(View.GONE);
					mLoadingFailureLayout.setVisibility(View.GONE);
				}

			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {

				ValidateHelper.showFailureError(mActivity, error);
				mRequestLayout.setVisibility(View.GONE);
				// The failure page appears only when neither the cache nor an earlier load gave
				// any tabs; otherwise the tabs already shown stay.
				if (tag_list == null || tag_list.size() == 0) {

					mLoadingFailureLayout.setVisibility(View.VISIBLE);
				} else {
					dataView.show(false);
				}

			}
		});

	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		if (adapter != null) {
			// Offset is 0 on refresh; otherwise it is the number of rows already loaded, e.g. 20
			// rows give offset=20.
			int offset = 0;
			if (!isRefresh) {
				offset = adapter.getCount();
			}
			TabData tab = xListLayout.getTab();
			String sort_id = "";
			if (tab != null && tab.getTag() instanceof TagBean) {
				TagBean tagbean = (TagBean) tab.getTag();
				sort_id = tagbean.getId();
			}
			final String url = ConfigureUtils.getUrl(api_data, "road");
			// sort_id stays "" when the tab carries no TagBean; each tab and offset has its own
			// cache entry because the key is url2.
			final String url2 = url + "&sort_id=" + sort_id + "&offset=" + offset;
			// The cached page is shown only on a refresh of an empty tab, with its save time shown
			// as the refresh time.
			if (isRefresh && xListLayout.getAdapter().isEmpty()) {
				DBListBean bean = Util.find(fdb,
						DBListBean.class, url2);
				if (bean != null) {
					try {
						roadList = JSON.parseObject(bean.getData(),
								new TypeReference<ArrayList<RoadTypeTwoBean>>() {
								});
					} catch (Exception e) {
						e.printStackTrace();
					}

					adapter.clearData();
					adapter.appendData(roadList);
					xListLayout.setRefreshTime(bean.getSave_time());
					xListLayout.showData(false);
				}
			}
			// Local lists never send a request and show only what the cache gave.
			if (!xListLayout.isLocal()) {
			mDataRequestUtil.request(url2, new DataRequestUtil.SuccessResponseListener() {
				@Override
				public void successResponse(String response) {

					// An empty reply clears the rows on refresh and turns off paging on load-more;
					// the "no more data" toast is shown in both cases.
					if (Util.isEmpty(response)) {
						if (isRefresh) {
							xListLayout.getAdapter().clearData();
						}
						if (!isRefresh) {
							xListLayout.setPullLoadEnable(false);
						}
						CustomToast.showToast(mContext, "没有更多数据", 0);
					} else if (ValidateHelper.isHogeValidData(mContext, response, false)) {
						if (isRefresh) {
							Util.save(fdb, DBListBean.class, response, url2);
							// On refresh the old rows are cleared only after the new reply is
							// saved, so an empty or error reply does not overwrite the cache.
							xListLayout.getAdapter().clearData();
						}
					}
					// An invalid reply ends here after showData(true), leaving the rows already in
					// the adapter.
					if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
						xListLayout.showData(true);
						return;
					}
					roadList = JsonUtil.getJsonList(response, RoadTypeTwoBean.class);
					if (roadList != null && roadList.size() > 0) {
						xListLayout.getAdapter().appendData(roadList);
						xListLayout.setRefreshTime("" + System.currentTimeMillis());
						// A full page of 10 or more rows means another page may follow: 10 rows
						// turn paging on, 9 turn it off.
						if (roadList.size()>=10) {
							xListLayout.setPullLoadEnable(true);
						}else {
							xListLayout.setPullLoadEnable(false);
						}
						dataIsInView = true;
					} 
					xListLayout.showData(true);

				}
			}, new DataRequestUtil.ErrorResponseListener() {

				@Override
				public void errorResponse(String error) {
					// On a request error the list shows its failure state; rows already shown,
					// including any cached page, stay in the adapter.
					xListLayout.showFailure();
					ValidateHelper.showFailureError(mActivity, error);

				}
			});
			}
		}
	}

}
