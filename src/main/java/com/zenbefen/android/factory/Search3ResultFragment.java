/*
 * Shows paged search results for one keyword, with optional type and time filter buttons and a
 * subscribe toggle for the keyword. getContentView builds the view and then fetches filter
 * options: it reads the copy cached in the database under the "search_type" URL, then requests
 * that URL over the network. setFliterLayout turns the options into radio buttons, and the first
 * entry of each group seeds bundle_id and time. Choosing a filter button stores its value and
 * calls onLoadMore as a refresh. onLoadMore builds the result URL from bundle_id, time and the
 * keyword set through startSearch, shows cached rows when the list is empty, then requests the
 * page.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.Search3ResultAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SearchFliterBaseBean;
import com.zenbefen.android.factory.bean.SearchFliterBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modsearchstyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

/**
 * InflateParams is suppressed because the layout is inflated with a null parent. The view is kept
 * in mContentView and detached from any old parent in getContentView.
 */
@SuppressLint("InflateParams")
public class Search3ResultFragment extends BaseSimpleFragment implements
		DataLoadListener {
	private ListViewLayout listView;
	private OnSearchContentListener onSearchContentListener;
	private LinearLayout search_result_fliter_layout;// 筛选区域（类型，时间）整体layout
	private RadioGroup search_result_type_rg, search_result_time_rg;// 筛选区域（类型，时间）rg
	private CheckedTextView search_result_filter_tv; // 筛选钮
	/**
	 * Read from configuration in initListView, then converted with Util.toDip and passed to the
	 * list's init.
	 */
	private int menuHight = 0;
	/**
	 * Type filter value sent as bundle_id in the result URL. It is empty until setFliterLayout or
	 * a type button sets it.
	 */
	private String bundle_id = "";

	private LinearLayout search_result_time_layout;
	private TextView search_dy;
	private int buttonColor; // 筛选框中选中的状态色及订阅按钮背景色
	private String keyword; // 搜索词
	private RadioGroup.LayoutParams fliterpar; // 筛选项目（按钮）大小设定
	private Search3ResultAdapter adapter;
	/**
	 * Time filter value sent as time in the result URL. It is set from the first time entry or
	 * from the selected time button.
	 */
	private String time = "";
	private Animation anim_fade_in, anim_fade_out;
	/**
	 * When true, each successful result load shows the subscribe bar and sets its label from
	 * whether a TagBean row exists for the keyword.
	 */
	private boolean canSubscribe;
	/**
	 * Appended to the refresh broadcast action and given to ColumnSortUtil, so subscriptions are
	 * grouped by this sign.
	 */
	private String subscribeSign;
	private ColumnSortUtil sortUtil;
	private RelativeLayout search_dy_bootom;
	// 筛选
	private SearchFliterBaseBean mSearchFliterBaseBean;

	/**
	 * Must be called before getContentView, because initListView hands this listener to the list
	 * at that point.
	 */
	public void setOnSearchContentListener(
			OnSearchContentListener onSearchContentListener) {
		this.onSearchContentListener = onSearchContentListener;
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		// Inflation and initView run only on the first call; later calls reuse the same view and
		// the same widget fields.
		if (mContentView == null) {
			mContentView = inflater
					.inflate(R.layout.search_result_layout, null);
			actionBar.setHide_actionBar(true);
			actionBar.setVisibility(View.GONE);
			initView();
		}
		// A reused view may still sit in an earlier container, and a view that has a parent can't
		// be added again, so it is detached first.
		ViewGroup parent = (ViewGroup) mContentView.getParent();
		if (parent != null) {
			parent.removeView(mContentView);
		}
		// Read before the listeners and filter buttons are set up, because both use it for the
		// selected text color.
		buttonColor = ConfigureUtils.getMultiColor(module_data,
				"attrs/button_backgroundcolor", "#448aff");
		// These run on every call, so each call creates a new adapter, sets the listeners again
		// and starts a new filter fetch.
		initListView();
		setListener();
		getFliterDataFromDB();

		// "attrs/canSubscribe" defaults to "0" before ConvertUtils.toBoolean converts it.
		canSubscribe = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(
				module_data, "attrs/canSubscribe", "0"));
		subscribeSign = ConfigureUtils.getMultiValue(
				ConfigureUtils.config_map, "attrs/subscribeSign", "");
		sortUtil = new ColumnSortUtil(fdb, subscribeSign);
		return mContentView;
	}

	private void initView() {
		listView = (ListViewLayout) mContentView.findViewById(R.id.listView);
		search_result_fliter_layout = (LinearLayout) mContentView
				.findViewById(R.id.search_result_fliter_layout);
		search_result_type_rg = (RadioGroup) mContentView
				.findViewById(R.id.search_result_type_rg);

		search_result_filter_tv = (CheckedTextView) mContentView
				.findViewById(R.id.search_result_filter_tv);
		search_result_time_layout = (LinearLayout) mContentView
				.findViewById(R.id.search_result_time_layout);
		search_result_time_rg = (RadioGroup) mContentView
				.findViewById(R.id.search_result_time_rg);
		search_dy = (TextView) mContentView.findViewById(R.id.search_dy);
		search_dy_bootom = (RelativeLayout) mContentView
				.findViewById(R.id.search_dy_bootom);
	}

	private void initListView() {
		listView.setListLoadCall(this);
		anim_fade_in = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_fade_in);
		anim_fade_out = AnimationUtils.loadAnimation(mContext,
				R.anim.anim_fade_out);
		fliterpar = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT,
				RadioGroup.LayoutParams.MATCH_PARENT);
		// The adapter gets the keyword held at this moment; startSearch updates it later if the
		// adapter already exists.
		adapter = new Search3ResultAdapter(mContext, sign, module_data);
		adapter.setKeyWord(keyword);
		listView.setAdapter(adapter);
		// "attrs/menuActualHeight" is used when present; otherwise "attrs/menuHeight" is used, and
		// 0 if neither is set.
		menuHight = ConfigureUtils.getMultiNum(
				ConfigureUtils.config_map,
				"attrs/menuActualHeight",
				ConfigureUtils.getMultiNum(ConfigureUtils.config_map,
						"attrs/menuHeight", 0));
		listView.getListView().init(Util.toDip(10), Util.toDip(menuHight));
		listView.setEmptyText(Util.getString(R.string.no_data));
		listView.setEmptyTextColor("#999999");
		listView.setEmptyHeadImage(R.drawable.submit_icon_null_2x);
		listView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,
				"attrs/listBackground", "#f6f6f6"));
		listView.setOnSearchContentListener(onSearchContentListener);
	}

	/**
	 * Sets the subscribe label and gives it a new rounded background on each call.
	 */
	private void setTextView(String breife) {
		search_dy.setText(breife);
		search_dy.setBackgroundDrawable(getGradientDrawable());
	}

	/**
	 * Builds a rectangle filled with buttonColor whose four corners have a 15 dip radius; the
	 * eight values are x,y pairs, one pair per corner. The 1 pixel stroke is the same color, so no
	 * separate border shows.
	 */
	public GradientDrawable getGradientDrawable() {
		int corner = Util.toDip(15);
		GradientDrawable gdBG = new GradientDrawable();
		gdBG.setShape(GradientDrawable.RECTANGLE);
		gdBG.setColor(buttonColor);
		gdBG.setCornerRadii(new float[] { corner, corner, corner, corner,
				corner, corner, corner, corner });
		gdBG.setStroke(1, buttonColor);
		return gdBG;
	}

	private void setListener() {
		// 筛选按钮
		search_result_filter_tv.setOnClickListener(new OnClickListener() {

			// The checked state is flipped by hand here. Checked means the time filter row is
			// shown and the button text takes buttonColor; unchecked hides the row and greys the
			// text.
			@Override
			public void onClick(View v) {
				// 筛选按钮处理
				if (search_result_filter_tv.isChecked()) {// 筛选按钮状态为选中时
					search_result_filter_tv.setChecked(false);
					search_result_filter_tv.setTextColor(Color
							.parseColor("#999999"));
					showFilter(false);
				} else {// 筛选按钮状态为非选择时
					search_result_filter_tv.setChecked(true);
					search_result_filter_tv.setTextColor(buttonColor);
					showFilter(true);
				}
			}
		});
		// 类别按钮
		search_result_type_rg
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Buttons built by setFliterLayout carry their SearchFliterBean as the
						// tag. A button without a tag is only recolored and does not reload the
						// list.
						RadioButton tempButton = (RadioButton) group
								.findViewById(checkedId);
						if (tempButton.getTag() != null) {
							SearchFliterBean bean = (SearchFliterBean) tempButton
									.getTag();
							bundle_id = bean.getBundle_id();
							// Refreshes from offset 0 with the new bundle_id; the current time
							// value is kept.
							onLoadMore(listView, true);
						}
						// 设置选择与未选择状态下不同颜色值
						int j = group.getChildCount();
						for (int i = 0; i < j; i++) {
							RadioButton bt = (RadioButton) group.getChildAt(i);
							if (bt == tempButton) {
								bt.setTextColor(buttonColor);
							} else {
								bt.setTextColor(Color.parseColor("#262626"));
							}
						}
					}
				});
		// 时间按钮
		search_result_time_rg
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						RadioButton tempButton = (RadioButton) group
								.findViewById(checkedId);
						if (tempButton.getTag() != null) {
							SearchFliterBean bean = (SearchFliterBean) tempButton
									.getTag();
							time = bean.getDay();
							// Refreshes from offset 0 with the new time value; the current
							// bundle_id is kept.
							onLoadMore(listView, true);
						}
						// 设置选择与未选择状态下不同颜色值
						int j = group.getChildCount();
						for (int i = 0; i < j; i++) {
							RadioButton bt = (RadioButton) group.getChildAt(i);
							if (bt == tempButton) {
								bt.setTextColor(buttonColor);
							} else {
								bt.setTextColor(Color.parseColor("#262626"));
							}
						}
					}
				});

		search_dy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A stored TagBean for the keyword means it is already subscribed. Each click
				// therefore flips the state: it saves or deletes the keyword, broadcasts, and
				// switches the label.
				TagBean bean = sortUtil.getColumnByKeyword(keyword);
				if (bean == null) {
					// 将该keyword保存在数据库
					sortUtil.saveSearcheColumn(keyword);
					// The action string ends with subscribeSign, so only receivers registered for
					// that exact action are told to refresh their column list.
					mContext.sendBroadcast(new Intent(
							"com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN."
									+ subscribeSign));
					setTextView(getString(R.string.search_cancle_subscribe));
				} else {
					// 将该keyword从数据库删除
					sortUtil.deleteSearchColumn(keyword);
					mContext.sendBroadcast(new Intent(
							"com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN."
									+ subscribeSign));
					setTextView(getString(R.string.search_subscribe));
				}

			}
		});
	}

	/**
	 * The cached filter JSON is parsed first, so mSearchFliterBaseBean is available if the network
	 * request fails. A parse exception is printed and leaves the field unchanged.
	 */
	private void getFliterDataFromDB() {
		String url = ConfigureUtils.getUrl(api_data, "search_type");
		DBListBean bean = Util.find(fdb, DBListBean.class, url);
		if (bean != null) {
			try {
				mSearchFliterBaseBean = SearchParseJson.getFliterList(bean
						.getData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The network fetch runs even after a cache hit. Cached filters are laid out only from the
		// fetch's error handler.
		getFliterDataFromNet();
	}

	private void getFliterDataFromNet() {
		final String url = ConfigureUtils
				.getUrl(api_data, "search_type");
		DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url,
				new HGLNet.SuccessResponseListener() {

					@Override
					public void successResponse(String response) {
						// A non-empty response is saved under the same URL the cache lookup uses,
						// then parsed and laid out, and setFliterLayout starts the first result
						// load. An empty response hides the filter area and loads results with the
						// current bundle_id and time.
						if (!Util.isEmpty(response)) {
							Util.setVisibility(search_result_fliter_layout, View.VISIBLE);
							Util.save(fdb, DBListBean.class, response, url);
							mSearchFliterBaseBean = SearchParseJson
									.getFliterList(response);
							setFliterLayout();
						} else {
							onLoadMore(listView, true);
							Util.setVisibility(search_result_fliter_layout, View.GONE);
						}
					}
				}, new HGLNet.ErrorResponseListener() {

					@Override
					public void errorResponse(String error) {
						// When the request fails, cached filters are still laid out, which also
						// loads results. Without a cache, the failure layout is shown, and tapping
						// it retries both the filter fetch and a result refresh.
						if (mSearchFliterBaseBean != null) {
							setFliterLayout();
						} else {
							listView.getmRequestLayout()
									.setVisibility(View.GONE);
							listView.getmFailureLayout().setVisibility(
									View.VISIBLE);
							listView.getmFailureLayout().setOnClickListener(
									new OnClickListener() {
										@Override
										public void onClick(View v) {
											listView.getmRequestLayout()
													.setVisibility(
															View.VISIBLE);
											listView.getmFailureLayout()
													.setVisibility(View.GONE);
											getFliterDataFromNet();
											onLoadMore(listView, true);
										}
									});
						}
					}
				});
	}

	/**
	 * The groups are cleared first, so each call shows one full set of filter buttons.
	 */
	protected void setFliterLayout() {
		listView.getmFailureLayout().setVisibility(View.GONE);
		// With no filter data the area is hidden and no result load starts from here.
		if (mSearchFliterBaseBean == null) {
			Util.setVisibility(search_result_fliter_layout, View.GONE);
		} else {
			Util.setVisibility(search_result_fliter_layout, View.VISIBLE);
			ArrayList<SearchFliterBean> typelist = mSearchFliterBaseBean
					.getType();
			ArrayList<SearchFliterBean> timelist = mSearchFliterBaseBean
					.getTime();
			search_result_type_rg.removeAllViews();
			search_result_time_rg.removeAllViews();
			// 类别的选择项（按钮）
			if (typelist != null && typelist.size() > 0) {
				int j = typelist.size();
				for (int i = 0; i < j; i++) {
					SearchFliterBean bean = typelist.get(i);
					RadioButton fliterbt = new RadioButton(mContext);
					fliterbt.setTag(bean);
					fliterbt.setText(bean.getTitle());
					// The first button of each group starts highlighted and supplies the active
					// filter value, so every rebuild resets the filter to the first entry. Only
					// that button also gets right padding.
					if (i == 0) {
						fliterbt.setTextColor(buttonColor);
						fliterbt.setPadding(Util.toDip(10), 0, Util.toDip(10),
								0);
						bundle_id = bean.getBundle_id();
					} else {
						fliterbt.setTextColor(Color.parseColor("#000000"));
						fliterbt.setPadding(Util.toDip(10), 0, 0, 0);
					}
					fliterbt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
					fliterbt.setButtonDrawable(R.drawable.transparence);
					// All buttons share the single fliterpar instance: width WRAP_CONTENT, height
					// MATCH_PARENT.
					fliterbt.setLayoutParams(fliterpar);
					search_result_type_rg.addView(fliterbt, i);
				}
			}
			// 时间的选择项（按钮）
			if (timelist != null && timelist.size() > 0) {
				int j = timelist.size();
				for (int i = 0; i < j; i++) {
					SearchFliterBean bean = timelist.get(i);
					RadioButton fliterbt = new RadioButton(mContext);
					fliterbt.setTag(bean);
					fliterbt.setText(bean.getTitle());
					if (i == 0) {
						fliterbt.setTextColor(buttonColor);
						fliterbt.setPadding(Util.toDip(10), 0, Util.toDip(10),
								0);
						time = bean.getDay();
					} else {
						fliterbt.setTextColor(Color.parseColor("#000000"));
						fliterbt.setPadding(Util.toDip(10), 0, 0, 0);
					}
					fliterbt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
					fliterbt.setButtonDrawable(R.drawable.transparence);
					fliterbt.setLayoutParams(fliterpar);
					search_result_time_rg.addView(fliterbt, i);
				}
			}
			// A single refresh runs after both groups are rebuilt, using the first entries'
			// values.
			onLoadMore(listView, true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Only stores the keyword and passes it to an existing adapter. No request starts here, so the
	 * next onLoadMore uses the new keyword.
	 */
	public void startSearch(String keyword) {
		this.keyword = keyword;
		if (adapter != null) {
			adapter.setKeyWord(this.keyword);
		}
	}

	/**
	 * Shows or hides only the time filter row with a fade; the type group is not affected.
	 */
	private void showFilter(boolean show) {
		if (show) {
			Util.setVisibility(search_result_time_layout, View.VISIBLE);
			search_result_time_layout.startAnimation(anim_fade_in);
		} else {
			Util.setVisibility(search_result_time_layout, View.GONE);
			search_result_time_layout.startAnimation(anim_fade_out);
		}
	}

	/**
	 * A refresh requests offset 0; loading more uses the adapter's row count. For example, with 20
	 * rows loaded the URL ends with offset=20.
	 */
	@Override
	public void onLoadMore(final DataListView xListLayout,
			final boolean isRefresh) {
		final DataListAdapter adapter = xListLayout.getAdapter();
		final int offset;
		if (isRefresh) {
			offset = 0;
		} else {
			offset = adapter.getCount();
		}
		// The keyword is URL encoded, the filter values are appended as they are, and this same
		// string is also the cache key.
		final String url = ConfigureUtils.getUrl(api_data, "search_list")
				+ "&bundle_id=" + bundle_id + "&column_id=" + ""
				+ "&time=" + time + "&search_text=" + Uri.encode(keyword) + "&offset="
				+ offset;
		// Cached rows are shown only for a refresh into an empty list, so rows already on screen
		// are not replaced while the request is running.
		if (isRefresh && adapter.getCount() == 0) {
			DBDetailBean bean = Util
					.find(fdb, DBDetailBean.class, url);
			if (bean != null) {
				adapter.clearData();
				ArrayList<SearchResultBean> resultDataList = SearchParseJson.getNewsResultBeanList(bean.getData());
				xListLayout.setRefreshTime(bean.getSave_time());
				adapter.appendData(resultDataList);
			}
		}
		DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				try {
					// An invalid response ends here: a refresh clears the list, and loading more
					// keeps the current rows. The finally block still runs.
					if (!ValidateHelper.isValidData(mActivity, response, true)) {
						if (isRefresh) {
							adapter.clearData();
						}
						return;
					}
					// Only refresh responses are saved, keyed by the offset-0 URL.
					if (isRefresh) {
						Util.save(fdb, DBListBean.class, response, url);
					}

					if (canSubscribe) {
						search_dy_bootom.setVisibility(View.VISIBLE);
						// 单引号转义，避免拼接的查询条件出错
						List<TagBean> list = fdb.findAllByWhere(
								TagBean.class, "keyword='"
										+ String.valueOf(keyword).replace("'", "''")
										+ "'");
						if ((list != null)
								&& (list.size() != 0)) {
							setTextView("取消订阅");
						} else {
							setTextView("+ 订阅");
						}
					}

					ArrayList<SearchResultBean> resultDataList = SearchParseJson.getNewsResultBeanList(response);
					// An empty page clears the list on a refresh and shows a no-more-data toast
					// when loading more.
					if (resultDataList == null || resultDataList.size() == 0) {
						if (isRefresh) {
							adapter.clearData();
						}
						if (!isRefresh) {
							CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
						}
					} else {
						if (isRefresh) {
							adapter.clearData();
							xListLayout.updateRefreshTime();
						}
						adapter.appendData(resultDataList);
					}
					// Loading more stays enabled only when this page returned 20 or more results;
					// a shorter page turns it off.
					xListLayout.setPullLoadEnable(resultDataList.size() >= 20);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs after every success path, including the early return and caught
					// exceptions.
					xListLayout.showDataSearch(true);
				}
			}
		}, new HGLNet.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				// A failed request only swaps the request layout for the failure layout; rows
				// already loaded are kept.
				listView.getmRequestLayout().setVisibility(View.GONE);
				listView.getmFailureLayout().setVisibility(View.VISIBLE);
			}
		});
	}
}
