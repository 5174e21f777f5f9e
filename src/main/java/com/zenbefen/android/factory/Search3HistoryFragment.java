/*
 * Builds a search panel that lists stored search history and hot search terms. getContentView
 * inflates one layout the first time and reuses it after that, then calls initData every time,
 * which recreates both adapters and reloads both sections. History rows are read from fdb on a
 * background task. Hot terms are shown at once from a cached response keyed by the request URL,
 * then replaced by the network reply, and non-empty replies are cached again. Each list's height
 * is set by hand from its row count.
 */
package com.zenbefen.android.factory;

import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.Search3HistoryAdapter;
import com.zenbefen.android.factory.adapter.Search3HotAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SearchHistoryBean;
import com.zenbefen.android.factory.bean.SearchHotBean;
import com.zenbefen.android.factory.modsearchstyle3.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.ui.views.NoScrollListview;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.utils.SearchParseJson;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Search3HistoryFragment extends BaseSimpleFragment
{
    private NoScrollListview search3_history_list;
    private NoScrollGridView search3_history_hot;
    private LinearLayout search3_history_hot_layout;
    private TextView search3_history_hot_tv;
    private WebView search_webview;
    private ArrayList<SearchHotBean> hotList;
    private List<SearchHistoryBean> historyList;
    private LinearLayout.LayoutParams hotslist_par;
    private LinearLayout.LayoutParams history_par;
    private Search3HistoryAdapter mSearch3HistoryAdapter;
    private Search3HotAdapter mSearch3HotAdapter;
    private TextView search_history_title;
    /**
     * While true, refreshHistory shows at most three history rows. Nothing in this class sets it
     * to false.
     */
    private boolean isFirst=true;
    /**
     * Holds the interleaved order given to the hot adapter. It is cleared and refilled on every
     * setHotData call.
     */
    private ArrayList<SearchHotBean> sortHotList=new ArrayList<SearchHotBean>();
    /**
     * The parent search fragment, set by the constructor and handed to both adapters each time
     * initData runs.
     */
    private ModSearchStyle3Fragment mSearchFragment;

    public Search3HistoryFragment(ModSearchStyle3Fragment fragment) {
        mSearchFragment=fragment;
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    @Override
    protected View getContentView(LayoutInflater inflater)
    {
        // The layout is inflated only once. Later calls reuse the same view, and the field lookups
        // in initView stay valid.
        if (mContentView==null)
        {
            mContentView=inflater.inflate(R.layout.search3_history_layout, null);
            mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
            // This panel sits inside the search fragment, so its own action bar is hidden and
            // takes no space.
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            initView();
        }
        // A view can have only one parent. Detaching it from a previous container lets the caller
        // attach the returned view again; without this, adding it would throw an
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // This runs on every call, not only after inflation, so the adapters are replaced and both
        // sections are reloaded each time the view is requested.
        initData();
        return mContentView;
    }

    private void initView() {
        search3_history_list = (NoScrollListview) mContentView.findViewById(R.id.search3_history_list);
        search3_history_hot = (NoScrollGridView) mContentView.findViewById(R.id.search3_history_hot);
        search3_history_hot_layout = (LinearLayout) mContentView.findViewById(R.id.search3_history_hot_layout);
        search3_history_hot_tv = (TextView) mContentView.findViewById(R.id.search3_history_hot_tv);
        Util.setCompoundDrawables(search3_history_hot_tv, Util.toDip(4.0F), Util.toDip(18.0F), 0);
        search_webview = (WebView) mContentView.findViewById(R.id.search_webview);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void initData() {
        mSearch3HistoryAdapter = new Search3HistoryAdapter(mContext,mSearchFragment);
        search3_history_list.setAdapter(mSearch3HistoryAdapter);
        // These layout params are kept so that refreshHistory and setHotData can write explicit
        // heights into them later.
        history_par = (LinearLayout.LayoutParams) search3_history_list.getLayoutParams();

        mSearch3HotAdapter = new Search3HotAdapter(mContext,mSearchFragment);
        search3_history_hot.setAdapter(mSearch3HotAdapter);
        hotslist_par = (LinearLayout.LayoutParams) search3_history_hot.getLayoutParams();

        refreshHistory();
        getHotDataFromNet();
    }

    private void getHotDataFromNet() {
        final String url = ConfigureUtils.getUrl(api_data, "textsearch");
        // A cached reply stored under this URL is rendered before the network request returns, so
        // terms appear even when offline.
        DBListBean db = Util.find(fdb, DBListBean.class, url);

        if (db != null) {
            Util.setVisibility(search3_history_hot_layout, View.VISIBLE);
            hotList =SearchParseJson.getHotList(db.getData());
            setHotData();
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid reply hides the whole hot section. A valid reply with no terms hides
                // only the title.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    Util.setVisibility(search3_history_hot_layout, View.GONE);
                } else {
                    hotList=SearchParseJson.getHotList(response);

                    if (hotList != null && hotList.size() > 0) {
                        Util.setVisibility(search3_history_hot_layout,
                                View.VISIBLE);
                        // The cache is overwritten only when the reply parsed to at least one
                        // term.
                        Util.save(fdb, DBListBean.class, response, url);
                        setHotData();
                    } else {
                        Util.setVisibility(search3_history_hot_tv, View.GONE);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error, terms already shown from the cache stay visible. The title
                // is hidden only when nothing was loaded.
                if (hotList == null || hotList.size() == 0) {
                    Util.setVisibility(search3_history_hot_tv, View.GONE);
                }
            }
        });
    }

    private void setAbout() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 101);
        } else {
            String url = ConfigureUtils.getUrl(api_data, "aboutsearch");
            mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                @Override
                public void successResponse(String response) {
                    String content = "";
                    try {
                        content = JsonUtil.parseJsonBykey(new JSONArray(
                                response).getJSONObject(0), "content");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if(!TextUtils.isEmpty(content)){
                        Util.setWebViewData(search_webview, content);
                        Util.setVisibility(search_webview, View.VISIBLE);
                    }
                }
            }, null);
        }
    }

    private void setHotData() {
        // row is the number of terms divided by two, rounded up. For example, 5 terms give 3 rows:
        // items 1 to 3 go to the left list and items 4 and 5 to the right.
        int row=0;
        if(hotList.size()%2==0){
            row=hotList.size()/2;
        }else {
            row=hotList.size()/2+1;
        }

        List<SearchHotBean> leftHotList = new ArrayList<>();
        List<SearchHotBean> rightHotList = new ArrayList<>();
        int j = hotList.size();
        for (int i = 0; i < j; i++) {
            SearchHotBean bean=hotList.get(i);
            // The index is the term's 1-based position in the original order. It is written onto
            // the shared beans before they are reordered.
            bean.setIndex(i+1);
            if (i < row) {
                leftHotList.add(bean);
            } else {
                rightHotList.add(bean);
            }
        }

        sortHotList.clear();

        // The left and right items are interleaved as left0, right0, left1, right1 and so on. With
        // 5 terms the order is 1,4,2,5,3, so when the grid lays two items per row, 1 to 3 run down
        // the left and 4 and 5 down the right.
        for (int i = 0; i < row; i++) {
            SearchHotBean bean = leftHotList.get(i);
            sortHotList.add(bean);
            // With an odd count, the right list is one shorter, so the last row gets only a left
            // item.
            if (i < rightHotList.size()) {
                bean = rightHotList.get(i);
                sortHotList.add(bean);
            }
        }

        mSearch3HotAdapter.clearData();
        mSearch3HotAdapter.appendData(sortHotList);
        // The height is the row count times Util.toDip(36.0F). For example, 3 rows give three
        // times that value.
        hotslist_par.height=Util.toDip(36.0F)*row;
        search3_history_hot.setLayoutParams(hotslist_par);
    }

    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    public void refreshHistory() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    // All history rows are read in "id" order off the main thread. An exception is
                    // swallowed and leaves historyList as it was.
                    historyList = fdb.findAll(
                            SearchHistoryBean.class, "id");
                } catch (Exception e) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                int size;
                // The list is cleared before appending, so repeated refreshes do not duplicate
                // rows.
                mSearch3HistoryAdapter.clearList();
                if (historyList != null
                        && historyList.size() > 0) {
                    //只显示3条历史
                    if(historyList.size()>3&&isFirst){
                        // Only the first three entries are kept, as a subList view of the loaded
                        // list.
                        historyList=historyList.subList(0, 3);
                    }
                    mSearch3HistoryAdapter.appendData(historyList);
                    // The height reserves one slot more than the row count. For example, 3 rows
                    // give 4 × Util.toDip(40.0F). With no history the height is 0 and the list is
                    // hidden.
                    size=historyList.size()+1;
                    Util.setVisibility(search3_history_list, View.VISIBLE);
                } else {
                    size=0;
                    Util.setVisibility(search3_history_list, View.GONE);
                }
                history_par.height=Util.toDip(40.0F)*size;
                search3_history_list.setLayoutParams(history_par);
            }
        }.execute();

    }

}
