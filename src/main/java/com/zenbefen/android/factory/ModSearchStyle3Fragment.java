/*
 * Runs a search screen with a text box, a live suggestion list under it, and a child area that
 * swaps between a history fragment and a results fragment. Typing non-empty text requests
 * suggestions from the configured "search_list" API. Submitting with the keyboard's search or
 * enter action, or passing a "search_text" argument, runs goSearchList. That call stores the
 * keyword in the local history table, switches the child area to results and starts the search
 * there. Tapping the box, or the results fragment's listener callback, switches back to history.
 * The showlink flag keeps text set by code from triggering a suggestion request.
 */
package com.zenbefen.android.factory;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Search3LinkAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.bean.SearchResultBean;
import com.zenbefen.android.factory.modsearchstyle3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.factory.utils.SearchUtil;
import com.zenbefen.android.factory.views.listener.OnSearchContentListener;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModSearchStyle3Fragment extends BaseSimpleFragment {
    private RelativeLayout mContentView;
    /**
     * Handed to each new Search3HistoryFragment's constructor, and used in goSearchList to reach
     * the cancel button.
     */
    private ModSearchStyle3Fragment mSearchFragment = null;//保存自身引用
    private Search3HistoryFragment mSearch3HistoryFragment = null;//搜索历史Fragment
    private Search3ResultFragment mSearch3ResultFragment = null;//搜索结果Fragment

    private RelativeLayout search3_link_layout;
    private RelativeLayout search3_top;
    private LinearLayout search3_link_nodata;
    private EditText search3_edittext;
    private TextView search3_cancle;
    private ImageView search3_clear;
    private RelativeLayout search3_fragment_layout;
    private RecyclerViewLayout linkRecycle;
    private Search3LinkAdapter adapter;
    protected String search_default_text;
    /**
     * Read once in getContentView, with a red default, and passed to the suggestion adapter.
     */
    private int buttonColor;

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        mSearchFragment = this;
        // The order matters here: initView must run before setListener, because the listeners
        // attach to the views it finds. showHistory(true) must run before goSearchList, because
        // saveToHistory refreshes mSearch3HistoryFragment, which only that first showHistory call
        // creates.
        mContentView = (RelativeLayout) layoutInflater.inflate(R.layout.search3_main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#DC3C38");

        // Registered here and unregistered in onDestroy, so the two calls stay paired across the
        // fragment's life.
        EventUtil.getInstance().register(this);

        initView();
        setListener();
        showHistory(true);
        //判断是不是插入搜索
        if (getArguments() != null) {
            String search_text = getArguments().getString("search_text");
            if (!TextUtils.isEmpty(search_text)) {
                goSearchList(search_text);
            }
        }
        return mContentView;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        search3_edittext = (EditText) mContentView.findViewById(R.id.search3_edittext);
        search3_cancle = (TextView) mContentView.findViewById(R.id.search3_cancle);
        search3_clear = (ImageView) mContentView.findViewById(R.id.search3_clear);
        search3_fragment_layout = (RelativeLayout) mContentView.findViewById(R.id.search3_fragment_layout);
        search3_link_layout = (RelativeLayout) mContentView.findViewById(R.id.search3_link_layout);
        search3_link_nodata = (LinearLayout) mContentView.findViewById(R.id.search3_link_nodata);
        search3_top = (RelativeLayout) mContentView.findViewById(R.id.search3_top);
        search3_cancle.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#448aff"));
        //状态栏高度
        ((RelativeLayout.LayoutParams) search3_top.getLayoutParams()).setMargins(0, barHeight, 0, 0);
        //输入框样式
        Util.setCompoundDrawables(search3_edittext, Util.toDip(15), Util.toDip(14), 0);
        search_default_text = "取消";
        search3_cancle.setText(search_default_text);
        // A width of 0 hides the cancel button when the screen was not opened from the more
        // module.
        if (!ConfigureUtils.isMoreModule(sign)) { //不是更多中进来的，返回按钮宽度设置为0
            search3_cancle.getLayoutParams().width = 0;
        }
    }

    /**
     * 当前是否显示搜索历史
     */
    private boolean isHistory;

    /**
     * Lets the very first history display appear without a slide animation; every later return to
     * history slides in from the left.
     */
    private boolean isFirst = true;

    /**
     * 搜索历史、搜索结果替换
     *
     * @param fragment
     */
    private void replaceFragment(Fragment fragment) {
        //输入法隐藏
        if (keyIndex == 1) {
            Util.hideSoftInput(search3_edittext);
        }

        // Every fragment passed in gets a new Bundle carrying only sign.
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (fragment instanceof Search3ResultFragment) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (fragment instanceof Search3HistoryFragment) {
            if (!isFirst) {
                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
            }
            isFirst = false;
        } else {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        transaction.replace(R.id.search3_fragment_layout, fragment);
        // This commit does not throw if the host state was already saved; the swap may then be
        // lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示链接
     */
    private void showLinkContent() {
        // Built lazily on the first suggestion response, with pull-to-load and pull-to-refresh
        // disabled and an empty View as its header.
        if (linkRecycle == null) {
            linkRecycle = new RecyclerViewLayout(mContext);
            linkRecycle.setPullLoadEnable(false);
            linkRecycle.setPullRefreshEnable(false);
            linkRecycle.setItemAnimator(new DefaultItemAnimator());
            search3_link_layout.addView(linkRecycle, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            adapter = new Search3LinkAdapter(mContext, buttonColor, sign);
            linkRecycle.setAdapter(adapter);
            linkRecycle.showData(true);
            View headerView = new View(mContext);
            linkRecycle.setHeaderView(headerView);
        }
        // Each call shows the suggestion area and hides the no-data panel; getSearchData shows the
        // panel again afterwards when there is nothing to list.
        search3_link_layout.setVisibility(View.VISIBLE);
        search3_link_nodata.setVisibility(View.GONE);
    }

    private HashMap<String, Fragment> fmap = new HashMap<>();
    /**
     * 0: 历史
     * 1：结果
     */
    private int keyIndex = 0;

    /**
     * Starts at -1 so the first showHistory call always differs from keyIndex and installs a
     * fragment.
     */
    private int olderIndex = -1;

    private void showHistory(boolean isHistory) {
        this.isHistory = isHistory;
        if (isHistory) {
            keyIndex = 0;
        } else {
            keyIndex = 1;
        }
        // Asking for the view already shown does nothing, for example tapping the text box while
        // history is on screen.
        if (olderIndex != keyIndex) {
            olderIndex = keyIndex;
            if (fmap.get(keyIndex) != null) {
                replaceFragment(fmap.get(keyIndex));
            } else {
                if (keyIndex == 0) {
                    mSearch3HistoryFragment = new Search3HistoryFragment(mSearchFragment);
                    fmap.put("" + keyIndex, mSearch3HistoryFragment);
                    replaceFragment(mSearch3HistoryFragment);
                } else {
                    // The result fragment gets onSearchContentListener so it can send the user
                    // back to history.
                    mSearch3ResultFragment = new Search3ResultFragment();
                    mSearch3ResultFragment.setOnSearchContentListener(onSearchContentListener);
                    fmap.put("" + keyIndex, mSearch3ResultFragment);
                    replaceFragment(mSearch3ResultFragment);
                }
            }
        }
    }

    /**
     * 搜索结果监听
     */
    private OnSearchContentListener onSearchContentListener = new OnSearchContentListener() {

        @Override
        public void setOnSearchContentListener() {
            // The result fragment calls this to return to history, and the keyboard is raised so
            // the user can type again.
            showHistory(true);
            SearchUtil.showSoftInput(mContext, search3_edittext);
        }
    };

    //edittext设置监听
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void setListener() {
        //显示取消功能
        search3_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is set to search_default_text in initView and goSearchList, so a tap
                // hides the keyboard and runs goBack.
                if (search3_cancle.getText().toString().equals(search_default_text)) {
                    Util.hideSoftInput(search3_edittext);
                    goBack();
                }
            }
        });
        search3_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, for instance after the clear icon is tapped, hides both the clear
                // icon and the suggestion list.
                if (s.length() <= 0) {
                    search3_clear.setVisibility(View.GONE);
                    search3_link_layout.setVisibility(View.GONE);
                } else {
                    search3_clear.setVisibility(View.VISIBLE);
                    // When showlink is false the text was set by goSearchList, so no suggestion
                    // request is made for it.
                    if (showlink)
                        getSearchData(search3_edittext.getText().toString());
                }
                // Reset after every change, so only the one change made by code is skipped and the
                // next user edit fetches suggestions again.
                showlink = true;
            }
        });

        search3_edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is null for a plain IME action, so it is checked before its key code
                // is read.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 获取EditView中的输入内容
                    String keyword = v.getText().toString();
                    goSearchList(keyword);
                    return true;
                }
                return false;
            }
        });

        search3_edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search3_link_layout.setVisibility(View.GONE);
                // Tapping the box while results are shown switches back to history; the suggestion
                // list is hidden in either case.
                if (!isHistory) {
                    showHistory(true);
                }
            }
        });

        search3_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged, which hides the clear icon and the
                // suggestions.
                search3_edittext.setText("");
                search3_edittext.setSelection("".length());
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    /**
     * 输入框搜索
     * @param keyword
     */
    public void goSearchList(String keyword) {
        // An empty keyword does nothing, so no blank entry reaches the history table.
        if (!TextUtils.isEmpty(keyword)) {
            search3_link_layout.setVisibility(View.GONE);
            // Cleared before setText, so the text change made on the next lines does not start a
            // suggestion request.
            showlink = false;
            search3_edittext.setText(keyword);
            search3_edittext.setSelection(keyword.length());
            // History is saved before switching views; showHistory(false) creates the result
            // fragment on first use, so mSearch3ResultFragment is set before startSearch is
            // called.
            saveToHistory(keyword);
            showHistory(false);
            mSearch3ResultFragment.startSearch(keyword);
            mSearchFragment.search3_cancle.setText(search_default_text);
        }
    }

    private boolean showlink = true;
    //将搜索的关键字保存到数据库中用于读取历史记录
    private void saveToHistory(String keyword) {
        SearchHistoryBean bean = new SearchHistoryBean();
        bean.setKeyword(keyword);
        bean.setSavetime(System.currentTimeMillis() + "");

        // Single quotes are doubled for the SQL literal, for example it's becomes keyword='it''s'.
        String sql = "keyword='" + keyword.replace("'", "''") + "'";
        List<SearchHistoryBean> list = fdb.findAllByWhere(SearchHistoryBean.class, sql);
        if (list == null || list.size() == 0) { //第一次搜索保存到数据库
            fdb.save(bean);
        } else { //搜索历史中已经有了该条信息，并且对数据进行更新
            // An existing row is deleted and saved again, so a repeated keyword gets the new
            // savetime and exactly one row remains.
            fdb.deleteByWhere(SearchHistoryBean.class, sql);
            fdb.save(bean);
        }
        //刷新历史
        mSearch3HistoryFragment.refreshHistory();
    }

    /**
     * 从数据库中删去该条历史搜索记录
     *
     * @param keyword
     */
    public void deleteFormHistory(String keyword) {
        // Uses the same quote doubling as saveToHistory, so a keyword matches the row that was
        // stored for it.
        fdb.deleteByWhere(SearchHistoryBean.class, "keyword='" + keyword.replace("'", "''") + "'");
        mSearch3HistoryFragment.refreshHistory();
    }

    private void getSearchData(final String keywords) {
        // Only search_text carries a value, Uri-encoded; bundle_id, column_id and time are always
        // sent empty.
        String url = ConfigureUtils.getUrl(api_data, "search_list") + "&bundle_id=&column_id=&time=&search_text=" + Uri.encode(keywords);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                try {
                    showLinkContent();
                    // Old suggestions are cleared on every response, so the list reflects only the
                    // latest reply.
                    adapter.clearData();
                    // A reply that fails validation shows the no-data panel instead of a list.
                    if (!ValidateHelper.isValidData(mActivity, s, false)) {
                        search3_link_nodata.setVisibility(View.VISIBLE);
                        return;
                    }
                    ArrayList<SearchResultBean> resultDataList = SearchParseJson.getNewsResultBeanList(s);
                    if (resultDataList != null && resultDataList.size() > 0) {
                        adapter.setKeyWords(keywords);
                        adapter.appendData(resultDataList);
                        adapter.notifyDataSetChanged();
                        linkRecycle.showData(false);
                    } else {
                        search3_link_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        // No event is handled here beyond what the base class does.
        super.onEventMainThread(eventBean);


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getContentView.
        EventUtil.getInstance().unregister(this);
    }
}
