/*
 * Runs a bus search screen with two modes chosen by the launching intent: a keyword search of bus
 * lines and stations through the app's search API, or a Baidu place-suggestion search whose picked
 * place is returned to the caller. Typing sends each change to one of these searches, and results
 * reach the list through the main-thread handler. Clearing the box reloads the saved history for
 * the current mode from the `fdb` store. Picking a row saves it to that history and then either
 * opens a line or station detail screen or finishes with the place as the result.
 */
package com.zenbefen.android.factory;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zenbefen.android.factory.adapter.BusSearchAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.contants.BusTypeTwoApi;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.util.BusTypeTwoJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.widget.CustomToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BusSearchActivity extends BaseSimpleActivity implements TextWatcher, AdapterView.OnItemClickListener, OnGetSuggestionResultListener, View.OnClickListener, AdapterView.OnItemLongClickListener {
    private int mainColor;
    private EditText et_search;
    private TextView tv_cancel;
    private ListView mListView;
    private BusSearchAdapter mAdapter;
    /**
     * Rows shown in the list, whether history or search results; list positions map straight onto
     * indexes here, with the footer sitting one past the last row.
     */
    private ArrayList<BusSearchDataBean> beans = new ArrayList<BusSearchDataBean>();
    /**
     * Message codes the handler switches on; 0 is used for responses from the line and station
     * search.
     */
    private final static int SHOW_HISTORY = 17;
    private final static int SHOW_BAIDU_DATA = 34;
    private PopupWindow mListWindow;
    private SuggestionSearch mSuggestionSearch = null;
    private String SEARCH_API;
    private TextView title;
    private ArrayList<String> busLines = new ArrayList<String>();
    private int load_Index = 0;
    private ImageView busSearchClose;
    private View searchTips;
    private TextView searchTip;
    private TextView tv_history_tip;
    /**
     * True when the caller wants a place back; this picks suggestion search, history of type 0 and
     * a result intent over type 2 and detail screens.
     */
    private boolean needResult = false;
    private String cityname;
    private int bus_position = 0;
    /**
     * True while the list holds history, which is the only case where a long press offers to
     * delete a row.
     */
    private boolean showhistory = true;

    /**
     * Every list update funnels through this handler, so results from network and suggestion
     * callbacks are applied on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://网络请求成功
                    List<BusSearchDataBean> datas = BusTypeTwoJsonUtil
                            .getLineOrStationData(msg.obj.toString());
                    // A response that lands after the box was emptied is dropped, so it cannot
                    // cover the history that the empty box brought back.
                    if (datas != null && !et_search.getText().toString().equals("")) {
                        beans.clear();
                        beans.addAll(datas);
                        mAdapter.clearData();
                        tv_history_tip.setVisibility(View.GONE);
                        mAdapter.appendData(beans);
                        // Search results drop the footer, since it only serves as the
                        // clear-history row.
                        mListView.removeFooterView(searchTips);
                        showhistory = false;
                    }
                    break;
                case SHOW_HISTORY:
                    showHistory();
                    break;
                case SHOW_BAIDU_DATA:
                    mListView.removeFooterView(searchTips);
                    mAdapter.appendData((ArrayList<BusSearchDataBean>) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View mContentView = mLayoutInflater.inflate(R.layout.bus_search_list, null);
        setContentView(mContentView);
        actionBar.setVisibility(View.GONE);
        initView(mContentView);

        // Base URL for the line and station search; `loadData` appends the typed text as the `k`
        // parameter.
        SEARCH_API = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.SEARCH);

        Intent intent = getIntent();
        // Without extras the screen stays in line and station mode with no known city.
        if (intent.getExtras() != null) {
            needResult = getIntent().getExtras().getBoolean("needResult");
            cityname = getIntent().getExtras().getString("cityname");
        }
        showHistory();
        // The suggestion client is built here, after the view and its text listener are in place;
        // `requestSearch` depends on it being set.
        initPoiSearch();
    }

    private void initPoiSearch() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(this);
    }

    private void initView(View mContentView) {
        mListView = (ListView) mContentView.findViewById(R.id.bus_search_list);
        mListView.setBackgroundColor(Color.WHITE);
        et_search = (EditText) mContentView.findViewById(R.id.et_bus_search);

        tv_cancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
        busSearchClose = (ImageView) mContentView.findViewById(R.id.bus_search_close);

        tv_history_tip = (TextView) mContentView.findViewById(R.id.bus_history_tip);
        searchTips = mLayoutInflater.inflate(R.layout.bus_data_tip, null);
        searchTip = (TextView) searchTips.findViewById(R.id.bus_data_tips);
        // The footer shows either the no-history text or the clear-all prompt; `showHistory` adds
        // it back when a search removed it.
        mListView.addFooterView(searchTips);
        // `onClick` tells the views apart by these integer tags: 0 closes the screen and 1 empties
        // the search box.
        tv_cancel.setTag(0);
        busSearchClose.setTag(1);
        searchTips.setTag(2);

        et_search.performClick();
        tv_cancel.setOnClickListener(this);
        mListView.setOnItemLongClickListener(this);
        if (needResult) {
            et_search.setHint("点击搜索起点或终点");
        }
        et_search.addTextChangedListener(this);
        mAdapter = new BusSearchAdapter(mContext, module_data);
        mListView.setAdapter(mAdapter);
        busSearchClose.setOnClickListener(this);
        mListView.setOnItemClickListener(this);

    }

    /**
     * Sends the request with code 0, so the reply is parsed by the first handler case; the text is
     * appended without URL encoding.
     */
    public void loadData(String url) {
        loadData(SEARCH_API + "&k=" + url, handler, 0);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // In place mode a city is required, so the first keystroke with no city asks for a
        // location fix and searches once the city is known.
        if (needResult) {
            if (cityname == null) {
                LocationUtil.getLocation(mContext, new CurrentLocationListener() {
                    @Override
                    public void onReceiveLocationSuccess(BDLocation mLocation) {
                        // The city found here is kept, so later keystrokes skip the location
                        // lookup.
                        cityname = mLocation.getCity();
                        requestSearch(s.toString());
                    }

                    @Override
                    public void onReceiveLocationFail() {
                        Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                requestSearch(s.toString());
            }
        } else {
            loadData(s.toString());
        }


    }

    /**
     * Checks run in order: connectivity, then empty text, then city; with no city yet the request
     * is silently skipped.
     */
    public void requestSearch(String s) {
        if (!Util.isConnected()) {
            Toast.makeText(mContext, "先去打开网络吧!", Toast.LENGTH_SHORT).show();
        } else if (s == null || s.equals("")) {
            Toast.makeText(mContext, "请输入关键字!", Toast.LENGTH_SHORT).show();
        } else if (cityname != null) {
            mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(s).city(cityname));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box hides the clear button and queues a history reload rather than calling it
        // directly, so it runs after the current text callback.
        if (s.toString().equals("")) {
            busSearchClose.setVisibility(View.GONE);
            handler.sendEmptyMessage(SHOW_HISTORY);
        } else {
            busSearchClose.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no rows nothing happens; otherwise the footer is found by position, for example
        // with 3 rows positions 0 to 2 are rows and position 3 is the clear-history footer.
        if (!Util.isConnected()) {
            CustomToast.showToast(mContext, "无网络链接", 100);
        } else if (beans.size() != 0) {
            if (position == beans.size()) {
                clearHistory();
            } else {
                BusSearchDataBean bean = beans.get(position);
                if (bean != null) {
                    if (needResult) {
                        // Type 0 marks a place record, so it joins the place-mode history and
                        // query.
                        bean.setType(0);
                        bean.setPlaceName(bean.getPlaceName());
                        saveHistory(bean);
                        Intent intent = new Intent();
                        intent.putExtra("location", bean);
                        setResult(RESULT_OK, intent);

                        // The keyboard is hidden before finishing so it does not stay up over the
                        // calling screen.
                        View v = getWindow().peekDecorView();
                        if (null != v) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                        finish();
                    } else {
                        // Type 2 marks line and station history, and the history flag is set on
                        // the saved record.
                        bean.setType(2);
                        bean.setHistory(true);
                        saveHistory(bean);
                        Bundle bundle = new Bundle();
                        // A non-empty line name means a bus line row; anything else is treated as
                        // a station and opens the station detail screen.
                        if (bean.getLinename() != null && !bean.getLinename().equals("")) {
                            String linename = bean.getLinename();
                            bundle.putString("bus", linename);
                            bundle.putString("direct", "1");
                            bundle.putString("line_id", bean.getLinenum());
                            bundle.putString("start", bean.getStationStart());
                            bundle.putString("end", bean.getStationEnd());
                            Go2Util.startDetailActivity(mContext, sign, "BusDetail", null, bundle);
                        } else {
                            String stationname = bean.getStationName();
                            bundle.putString("station_name", stationname);
                            bundle.putString("station_id", bean.getStationId());
                            bundle.putString("line_names", bean.getLinenames());

                            Go2Util.startDetailActivity(mContext, sign, "BusStationDetail", null, bundle);
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the list from stored rows for the current mode whose `collected` is 0, in the
     * reverse of the order the query returns them.
     */
    public void showHistory() {
        showhistory = true;
        beans.clear();
        mListView.setOnItemLongClickListener(this);
        if (needResult) {
            beans.addAll(fdb.findAllByWhere(BusSearchDataBean.class, "type=0 AND collected= 0"));
        } else
            beans.addAll(fdb.findAllByWhere(BusSearchDataBean.class, "type=2 AND collected= 0"));
        // Puts back the footer that search results removed, without adding a second copy.
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(searchTips);
        }
        tv_history_tip.setVisibility(View.VISIBLE);
        if (beans.size() == 0) {
            searchTip.setText("没有历史记录");
        } else {
            searchTip.setText("清除全部历史记录");
        }
        mAdapter.clearData();
        Collections.reverse(beans);
        mAdapter.appendData(beans);
    }

    /**
     * Deletes only the current mode's history rows whose `collected` is 0, then redraws the list
     * from the store.
     */
    public void clearHistory() {
        if (needResult) {
            fdb.deleteByWhere(BusSearchDataBean.class, "type=0 AND collected= 0");
        } else
            fdb.deleteByWhere(BusSearchDataBean.class, "type=2 AND collected= 0");

        showHistory();
    }

    // Escapes single quotes so the value can sit inside a quoted SQL literal
    private static String sqlQuote(String value) {
        // For example, St. Paul's becomes St. Paul''s; a null value becomes the text "null"
        // through `String.valueOf`.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Saves the bean only when the duplicate query finds nothing, so picking the same place, line
     * or station again does not add a second row; a null query result saves nothing.
     */
    public void saveHistory(BusSearchDataBean bean) {
        if (needResult) {
            // Place mode matches duplicates by place name within type 0.
            List<BusSearchDataBean> beans = fdb.findAllByWhere(BusSearchDataBean.class, "type=0 AND placeName='" + sqlQuote(bean.getPlaceName()) + "' " + "AND collected= 0");
            if (beans != null && beans.size() == 0) {
                fdb.save(bean);
            }
        } else {
            // Line and station mode matches on station name or line name, since a bean carries one
            // or the other.
            List<BusSearchDataBean> beans = fdb.findAllByWhere(BusSearchDataBean.class, "type=2 AND stationName='" + sqlQuote(bean.getStationName()) + "'" + "OR linename='" + sqlQuote(bean.getLinename()) + "' " + "AND collected= 0");

            if (beans != null && beans.size() == 0) {
                fdb.save(bean);
            }
        }
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult res) {
        // A missing result, a not-found error or an emptied box all fall back to history instead
        // of showing a stale list.
        if (res == null || res.getAllSuggestions() == null || res.error == SearchResult.ERRORNO.RESULT_NOT_FOUND
                || et_search.getText().toString().equals("")) {
            handler.sendEmptyMessage(SHOW_HISTORY);
            return;
        }
        showhistory = false;
        tv_history_tip.setVisibility(View.GONE);
        // An empty suggestion list changes nothing in the rows, but the history tip has already
        // been hidden.
        if (res.getAllSuggestions().size() != 0) {
            beans.clear();
            mAdapter.clearData();
            for (int i = 0; i < res.getAllSuggestions().size(); i++) {
                SuggestionResult.SuggestionInfo info = res.getAllSuggestions().get(i);
                // Suggestions without a coordinate are skipped, since the result needs longitude
                // and latitude.
                if (info.pt != null) {
                    BusSearchDataBean bean = new BusSearchDataBean();
                    bean.setType(0);
                    // When the suggestion has no city, the city used for the search is stored
                    // instead.
                    bean.setCityname(info.city == null ? cityname : info.city);
                    bean.setPlaceName(info.key);
                    bean.setStartlongitude(info.pt.longitude);
                    bean.setStartlatitude(info.pt.latitude);
                    beans.add(bean);
                }
            }
            // The list is sent to the handler as the same `beans` object, so the rows shown and
            // the indexes used by clicks stay in step.
            Message msg = handler.obtainMessage(SHOW_BAIDU_DATA);
            msg.obj = beans;
            handler.sendMessage(msg);
        }


    }

    @Override
    protected void onDestroy() {
        // Releases the suggestion client; it is created in `onCreate`, so it is set by the time
        // this runs.
        mSuggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener carries an `Integer` tag set in `initView`.
        int type = (Integer) v.getTag();
        switch (type) {
            case 0:
                View  view = getWindow().peekDecorView();
                if (null != view) {
                    InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                finish();
                break;
            case 1:
                et_search.setText("");
                busSearchClose.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer position and search results get no dialog; in history mode the row picked
        // here is deleted from the store and the list is reloaded.
        if (position != beans.size() && showhistory){
            final BusSearchDataBean bean = beans.get(position);
            AlertDialog builder = new AlertDialog.Builder(mContext)
                    .setMessage("删除此记录?").setNegativeButton("取消删除", null).
                            setPositiveButton("确认删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    fdb.delete(bean);
                                    showHistory();
                                }
                            }).create();
            builder.show();
            // Returning true takes the long press, so the normal click does not go through as well.
            return true;
        }
        return true;
    }
}
