/*
 * Lists votes from the "vote_list" API in a paged list. It first shows the copy cached in the
 * local database for the same URL, then replaces those rows with the network reply. onLoadMore
 * builds the URL, reads the cache, requests the network and saves each valid reply under that URL.
 * A refresh clears the rows, while load more fetches the page at the current row count. The
 * fragment registers with LoginUtil when its view is built and unregisters in onDestroy.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.adapter.VoteListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.VoteBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.VoteJsonUtil;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.votestyle1.R;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

public class ModVoteStyle1ListFragment extends BaseSimpleFragment implements DataLoadListener {

    private ListViewLayout mListView;
    private VoteListAdapter adapter;
    private String id;
    private String title;
    private String params;
    private StringBuilder url;
    /**
     * Read only by left2Right; nothing here sets it false.
     */
    private boolean mCanScroll2Left = true;
    private ArrayList<VoteBean> list = new ArrayList<VoteBean>();

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mListView = new ListViewLayout(mContext, null);
        getParams();
        adapter = new VoteListAdapter(mContext, title, sign);
        adapter.setModuleData(module_data);
        mListView.setAdapter(adapter);
        // The title argument wins; without it the module's configured name is shown.
        actionBar.setTitle(TextUtils.isEmpty(title) ? module_data.get("name") : title);
        mListView.setListLoadCall(this);
        mListView.setEmptyImage(R.drawable.favor_nodata_2x);
        mListView.firstLoad();
        LoginUtil.getInstance(mContext).register(this);
        return mListView;
    }

    private void getParams() {
        // Arguments are optional; without them id, title and params all stay null.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            title = getArguments().getString("title");
            params = getArguments().getString("mxu_params");
        }
    }

    @Override
    public void left2Right() {
        if (mCanScroll2Left) {
            super.left2Right();
        }
    }

    @Override
    public void onLoadMore(DataListView xListLayout, final boolean isRefresh) {
        // A mxu_params string replaces the sortid filter entirely; both are appended as raw query
        // text, e.g. id "5" gives "&sortid=5".
        url = new StringBuilder(ConfigureUtils.getUrl(api_data, "vote_list"));
        if (!TextUtils.isEmpty(params)) {
            url.append(params);
        } else {
            url.append("&sortid=" + id);
        }
        // The rows shown before this page, so that a load more replaces its own cached rows.
        final int shown = adapter.getCount();
        // Load more adds the row count as the offset, e.g. "&offset=20" after one full page; a
        // refresh sends no offset.
        if (!isRefresh) {
            url.append("&offset=" + shown);
        }

        // The full URL, offset included, is the cache key, so each page is cached separately.
        DBDetailBean bean = Util.find(fdb, DBDetailBean.class, url.toString());
        if (bean != null) {
            try {
                list = VoteJsonUtil.getVoteList(bean.getData());
                if (isRefresh) {
                    adapter.clearData();
                }
                adapter.appendData(list);
                mListView.updateRefreshTime(bean.getSave_time());
                mListView.showData(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The network reply lands after the cached data. On refresh, clearData drops the cached
        // rows, and on load more the cached rows of this page are dropped, before the fresh ones
        // are appended, so they do not appear twice.
        mDataRequestUtil.request(url.toString(), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String t) {
                if (ValidateHelper.isValidData(mContext, t)) {
                    // Only valid replies are cached, under the same URL key that was read above.
                    Util.save(fdb, DBDetailBean.class, t, url.toString());
                    try {
                        list = VoteJsonUtil.getVoteList(t);
                        if (isRefresh) {
                            adapter.clearData();
                        } else {
                            adapter.getItems().subList(shown, adapter.getCount()).clear();
                        }
                        adapter.appendData(list);
                        // A page of fewer than 20 items turns paging off; after a full 20-item
                        // page more may follow.
                        if (list.size() < 20) {
                            mListView.setPullLoadEnable(false);
                        }
                        // An empty page also shows the failure layout, besides turning paging off.
                        if (list.size() <= 0) {
                            mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        }
                        mListView.updateRefreshTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mListView.showData(true);
                    }
                } else {
                    // Invalid data shows the empty state and leaves the cache and rows unchanged.
                    mListView.showEmpty();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The toast reports either no connection or a connection error, depending on
                // connectivity when the error arrives.
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                } else {
                    showToast(R.string.error_connection, 100);
                }
                mListView.showFailure();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in getContentView.
        LoginUtil.getInstance(mContext).unregister(this);
    }

}
