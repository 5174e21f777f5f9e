/*
 * Shows forum boards as tabs, each tab paging through one board's threads, with a floating button
 * that opens the post editor. On resume, until a page has loaded, loadTab fetches the board list,
 * caches it, and setColumn turns it into TabData entries for BBSDataList. BBSDataList calls back
 * into onLoadMore to fetch a page for the current column_id, serving the first page from a cache
 * keyed by request URL before the network answers. Page selection updates column_id, so later
 * loads target the visible board. A finished page load sets dataIsInView, which stops onResume
 * from refetching tabs.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.adapter.BBSDataList;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CommunityBBSBean;
import com.zenbefen.android.factory.bean.CommunityColumnBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.CommunityJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;

public class CommunityBBSFragment extends BaseSimpleFragment implements DataLoadListener,ModuleBackEvent{
	private BBSDataList dataList;
	private List<CommunityColumnBean> tab_list;// （板块）模块信息 id、title
	/**
	 * Becomes true once a board page request has completed. From then on onResume no longer
	 * refetches the tabs.
	 */
	private boolean dataIsInView = false;
	/**
	 * Board id sent as fid in every page request. setColumn sets it to the first tab, and each
	 * page change sets it to the selected tab's tag.
	 */
	private String column_id;//板块id
	/**
	 * Tab entries, index-aligned with tab_list. They are created in onResume, which setColumn
	 * depends on having run first.
	 */
	private ArrayList<TabData> datas = null;
	
	private ImageView post_iv;// 提交按钮
	private RelativeLayout post_send_rl;
	/**
	 * Page size, used both as the count parameter and as the threshold for keeping load-more
	 * enabled.
	 */
	private int DEFAULT_COUNT = 20;
	private String bbsModuleTitle;
	
	public CommunityBBSFragment() {
	}

	/**
	 * Takes the title from the bundle. initActionBar later overrides it whenever the fragment has
	 * arguments.
	 */
	public CommunityBBSFragment(Bundle bundle) {
		bbsModuleTitle = bundle.getString("moduleTitle");
	}

	@Override
	protected void initActionBar() {
		super.initActionBar();
		actionBar.removeAllLeftView();
		if (getArguments() != null) {
			bbsModuleTitle = getArguments().getString("moduleTitle");
		}
		actionBar.setTitle(bbsModuleTitle);
	}

	@Override
	protected View getContentView(LayoutInflater inflater){
		super.getContentView(inflater);
		getModuleData();

		mContentView = (RelativeLayout) inflater.inflate(R.layout.community_main_layout, null);
		mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
		Util.setVisibility(mContentView.findViewById(R.id.space), View.GONE);
		// openColumn defaults to "1"; only an explicit "0" passes false to BBSDataList.
		dataList = new BBSDataList(mContext, R.layout.default_tag_pager_layout, !TextUtils.equals("0", ConfigureUtils.getMultiValue(module_data, "attrs/openColumn", "1")), module_data, actionBar, sign);
		dataList.setDataLoadListener(this);
		((ViewGroup) mContentView).addView(dataList.getView(), 0);

		initBaseViews(mContentView);
		post_iv = (ImageView) mContentView.findViewById(R.id.post_send_iv);
		post_send_rl = (RelativeLayout) mContentView.findViewById(R.id.post_send_rl);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) post_send_rl
				.getLayoutParams();
		// Lifts the post button 20 dp above the bottom edge.
		params.bottomMargin = Util.dip2px(20);
		post_send_rl.setLayoutParams(params);
		setListener();
		return mContentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Tabs load only until a page has been shown; the 200 ms delay defers the request until
		// after resume. The tabs shown meanwhile keep the list they were built from.
		if (!dataIsInView) {
			if (datas == null) {
				datas = new ArrayList<TabData>();
			}
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					loadTab();				}
			}, 200);
		}
		// reinit runs on every resume, including the first, independently of the tab load.
		if (dataList!=null) {
			dataList.reinit();
		}
	}

	private void setListener() {
		post_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.onSubmitAction(mContext, sign, "CommunityPostEdit", null);
			}
		});
		dataList.setPageSelectListener(new OnPageSelectListener() {
			@Override
			public void onPageSelect(int position) {
				// The tag holds the board id placed there by setColumn, so the position indexes
				// datas directly.
				column_id = (String) datas.get(position).getTag();
			}
		});
		mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadTab();
			}
		});
	}
	
	// 获取板块（版块）
	protected void loadTab() {
		// The endpoint's URL also serves as the cache key for the stored response.
		final String url= ConfigureUtils.getUrl(api_data, "bbs_forum_index");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// A valid response is cached before parsing, so a later network failure can
				// rebuild the tabs from it.
				if(Util.isValidData(mContext, response)){
					Util.save(fdb, DBListBean.class, response, url);
					try{
						tab_list = CommunityJsonParse.getBBSTabBeanList(response);
						setColumn(tab_list);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// On invalid data the failure view shows only when nothing is cached. With a
					// cache entry, the current tabs stay as they are.
					DBListBean bean = Util.find(fdb, DBListBean.class, url);
					if(bean == null){
						Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
					}
				}
				
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				Util.setVisibility(mRequestLayout, View.GONE);
				if (!Util.isConnected()) {
					CustomToast.showToast(mContext, R.string.error_connection, 100);
				}
				// On a network error the tabs are rebuilt from the cached response, if one is
				// stored; else the failure view shows.
				DBListBean bean = Util.find(fdb, DBListBean.class, url);
				if(bean != null && !TextUtils.isEmpty(bean.getData())){
					try{
						tab_list = CommunityJsonParse.getBBSTabBeanList(bean.getData());
						setColumn(tab_list);
					}catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
				}
			}
		});
	}
	
	/**
	 * Rebuilds datas from the parsed list and shows the first page. For example, boards A (id 3)
	 * and B (id 7) give two tabs and column_id "3". A null or empty list empties datas but leaves
	 * the tabs and column_id untouched.
	 */
	private void setColumn(List<CommunityColumnBean> tab_list){
		datas.clear();
		if(tab_list!=null && tab_list.size()>0){
			int l = tab_list.size();
			for (int i = 0; i < l; i++) {
				datas.add(new TabData(tab_list.get(i).getTitle(), tab_list.get(i).getId()));
			}
			dataList.setTabs(datas);
			column_id = tab_list.get(0).getId();
			dataList.show(false);
		}
	}

	@Override
	public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		if (adapter != null) {
			// Offline only raises a toast; the request below is still attempted.
			if(!Util.isConnected()){
				CustomToast.showToast(mContext, R.string.error_connection, 100);
			}
			// A refresh starts at offset 0, while load-more continues after the rows already
			// shown. For example, 40 rows give offset=40&count=20, which is the third page.
			int offset = 0;
			if(!isRefresh){
				offset = adapter.getCount();
			}
			final String url = ConfigureUtils.getUrl(api_data, "bbs_forum_index")+"&fid="+column_id+"&offset="+offset+"&count="+DEFAULT_COUNT;
			// On a refresh of an empty list, the cached response for this exact URL (offset 0 of
			// this board) fills the list at once while the network request below runs.
			if(isRefresh && xListLayout.getAdapter().isEmpty()){
				DBListBean bean = Util.find(fdb, DBListBean.class, url);
				if(bean != null){
					ArrayList<CommunityBBSBean> data = CommunityJsonParse.getBBSBeanList(bean.getData());
					if(data != null && data.size() != 0){
						adapter.clearData();
						// Shows the refresh indicator at 60 dp scaled by screen density, together
						// with the cached save time.
						xListLayout.showRefreshProgress((int)(60 * Variable.DESITY));
						xListLayout.setRefreshTime(bean.getSave_time());
						adapter.appendData(data);
						xListLayout.showData(false);
					}
				}
				
			}
			if(!xListLayout.isLocal()){
				mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
					@Override
					public void successResponse(String response) {
						Util.setVisibility(mLoadingFailureLayout, View.GONE);
					    Util.setVisibility(mRequestLayout, View.GONE);
						try {
							if (!ValidateHelper.isValidData(mActivity, response)) {
								return;
							}
							// Only refreshes are cached, matching the offset-0 URL looked up
							// above.
							if(isRefresh){
								Util.save(fdb, DBListBean.class, response, url);
							}							List<CommunityBBSBean> data = CommunityJsonParse
									.getBBSBeanList(response);
							if (data.size()!=0 && data!=null) {
								if (isRefresh) {
									adapter.clearData();
									xListLayout.updateRefreshTime();
								}
								xListLayout.setRefreshTime(System.currentTimeMillis() + "");
								adapter.appendData(data);
							}else{
								// An empty page means the end of the list on load-more. On refresh
								// it clears rows left from the cache or from a previous board.
								if(!isRefresh){
									showToast("没有更多数据", 0);
								}else{
									adapter.clearData();
								}
							}
							// A full page keeps load-more on. For example, 13 rows mark the last
							// page and disable it.
							xListLayout.setPullLoadEnable(data.size()>=DEFAULT_COUNT);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs even after a failed validation or parse, so any completed
							// response stops onResume from reloading the tabs.
							dataIsInView = true;
							xListLayout.showData(true);
						}
					}
				}, new DataRequestUtil.ErrorResponseListener() {
					@Override
					public void errorResponse(String error) {
						// A network error leaves dataIsInView unchanged, so if no page has loaded
						// yet, the next resume fetches the tabs again.
						xListLayout.showFailure();
						ValidateHelper.showFailureError(mActivity,error);
					}
				});
			}
			
		}

	}
}
