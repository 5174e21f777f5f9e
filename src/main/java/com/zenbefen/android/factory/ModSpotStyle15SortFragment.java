/*
 * Shows a pull-to-refresh list of live spot items in notice, living and record sections, with a
 * slider of recommended items as its header. A refresh from onLoadMore loads the slider and
 * rebuilds three list URLs. If the adapter is empty, it first shows rows cached under those URLs,
 * then chains the notice, living and record requests. Each step calls the next whether it succeeds
 * or fails, and the record step hands the accumulated spotLists to the adapter. A load-more
 * requests only the next record page, at an offset taken from the adapter count and the notice and
 * living list sizes.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.adapter.Spot15SortListAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle15.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Spot15Util;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the RecyclerViewLayout's load listener, so onLoadMore runs for both a pull refresh
 * and a load-more.
 */
public class ModSpotStyle15SortFragment extends BaseFragment implements RecyclerDataLoadListener {

    /*初始化几种状态的直播数据*/
    private RecyclerViewLayout recyclerViewLayout;
    /**
     * Stays empty unless an id was given; otherwise "&sid=<id>" is appended to every request URL,
     * including the slider URL.
     */
    private String params = "";
    /**
     * Collects the rows built during one refresh chain. It is cleared when a refresh starts and
     * handed to the adapter in the record step.
     */
    private ArrayList<SpotBean> spotLists;
    /**
     * Notice and living lists are replaced by each successful response; their sizes feed the
     * load-more offset, and null counts as 0.
     */
    private ArrayList noticeList;
    private ArrayList livingList;
    /**
     * Holds the newest record page, which is appended alone on load-more and also decides whether
     * load-more stays enabled.
     */
    private ArrayList recordList;
    private SliderImageViewBase slideImageView;
    private Spot15SortListAdapter adapter;
    /**
     * The three URLs are rebuilt in every onLoadMore and double as the keys for responses saved in
     * fdb.
     */
    private String noticeUrl;
    private String livingUrl;
    private String recordUrl;
    private boolean isFirst = true;
    private String id;
    private String fid;
    private boolean isShowSearch;
    /**
     * Set each time slider data is built, and read later by the slider image click handler.
     */
    private String slideGoDetail;

    public ModSpotStyle15SortFragment() {
    }

    /**
     * Fills the base class fields and derives params from id; the other two int arguments are not
     * kept.
     */
    public ModSpotStyle15SortFragment(String sign, Map<String, String> api_data, Map<String, String> module_data,
                                      String id, String fid, boolean isShowSearch, int searchActionBarBg, int searchActionBarTitleColor) {
        this.sign = sign;
        this.api_data = api_data;
        this.module_data = module_data;
        this.id = id;
        this.fid = fid;
        this.isShowSearch = isShowSearch;
        if (!Util.isEmpty(id)) {
            params = "&sid=" + id;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initViews();
        return recyclerViewLayout;
    }

    private void initViews() {

        recyclerViewLayout = new RecyclerViewLayout(mContext);

        spotLists = new ArrayList<>();
        adapter = new Spot15SortListAdapter(mContext, module_data, sign);

        // Adapter and listener are attached before startRefresh, so the load it starts has an
        // adapter to fill.
        recyclerViewLayout.setAdapter(adapter);
        recyclerViewLayout.setListLoadCall(this);
        recyclerViewLayout.setPullRefreshEnable(true);
        recyclerViewLayout.startRefresh();
    }

    //获取幻灯数据
    private void getSlideData() {
        // The is_recommend=1 flag selects the slider items; the full URL is also the cache key for
        // this response.
        final String slideUrl = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&is_recommend=1" + params;
        mDataRequestUtil.request(slideUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // The response is saved before parsing, so a later network error can fall back
                    // to it; a parse exception is swallowed and the current header stays as it is.
                    Util.save(fdb, DBListBean.class, response, slideUrl);
                    setSlideData(response);
                } catch (Exception e) {
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error the last saved slider response for the same URL is reused; if none was
                // ever saved, nothing changes.
                DBListBean bean = Util.find(fdb, DBListBean.class, slideUrl);
                if (bean != null) {
                    String data = bean.getData();
                    if (!Util.isEmpty(data)) {
                        setSlideData(data);
                    }
                }
            }
        });
    }

    private void setSlideData(String response) {
        ArrayList<SpotBean> newItems = SpotJsonUtil.getSpotList(response);
        // A null or empty list leaves any existing slider header untouched.
        if (newItems != null && newItems.size() > 0) {
            creatSlideData(newItems);
        }
    }


    /**
     * Builds one SliderDataBean per non-null spot, with a status label for time_status 0, 1 or 2
     * and no label for any other value. It then configures the slider and sets it as the list
     * header.
     */
    private void creatSlideData(final ArrayList<SpotBean> jsonSlideBeanList) {
        int tCount = jsonSlideBeanList.size();

        List<SliderDataBean> sliderDatas = new ArrayList<>();
        for (int i = 0; i < tCount; i++) {
            SpotBean slideBean = jsonSlideBeanList.get(i);
            if (slideBean != null) {
                SliderDataBean sliderDataBean = new SliderDataBean();
                sliderDataBean.setTitle(slideBean.getTitle());
                sliderDataBean.setVideo_status(slideBean.getTime_status());
                if (slideBean.getTime_status() == 0) {
                    sliderDataBean.setVideo_status_text(ResourceUtils.getString(R.string.spot_item_notice_tv));
                } else if (slideBean.getTime_status() == 1) {
                    sliderDataBean.setVideo_status_text(ResourceUtils.getString(R.string.spot_item_live_tv));
                } else if (slideBean.getTime_status() == 2) {
                    sliderDataBean.setVideo_status_text(ResourceUtils.getString(R.string.spot_item_record_tv));
                }
                sliderDatas.add(sliderDataBean);
            }

        }
        // The slider view is created once and reused on later refreshes; only its data is
        // replaced.
        if (slideImageView == null) {
            slideImageView = getSlideImage();
        }
        if (slideImageView != null) {
            // Falls back to ModSpotStyle11LiveDetail when no detail style is configured.
            slideGoDetail = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle11LiveDetail");
            slideImageView.setSliderData(sliderDatas, null);
            slideImageView.setHeadItems(jsonSlideBeanList);
            slideImageView.setImages(tCount, new LoadImageCallback() {

                @Override
                public void loadImage(int pos, SliderImageViewItem slideItem) {
                    initImageView(jsonSlideBeanList, pos, slideItem);
                }
            });
            slideImageView.show(mContext);

            recyclerViewLayout.setHeaderView(slideImageView);
        }
    }

    /**
     * Height starts from the configured slideHeight but is replaced by width times the aspect
     * ratio whenever that ratio is non-empty and not "0". Example: width 1080 with ratio 0.448
     * gives (int) 483.84 = 483.
     */
    private SliderImageViewBase getSlideImage() {
        int imageWidth = Variable.WIDTH;
        int imageHeight = Util.parseSize320(ConfigureUtils.getMultiNum(module_data,
                "attrs/slideHeight", 200));

        String radio = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.448");

        if (!TextUtils.isEmpty(radio) && !"0".equals(radio)) {
            // Float.parseFloat throws NumberFormatException on a non-numeric ratio string.
            float radioFloat = Float.parseFloat(radio);
            imageHeight = (int) (imageWidth * radioFloat);
        }

        // When CompUtil returns null, nothing is configured and the caller sets no header.
        SliderImageViewBase slideImage = CompUtil.getSliderImage(mContext, module_data);
        if (slideImage != null) {
            slideImage.setAttr(mContext, module_data, imageWidth, imageHeight);
            slideImage.setPageIndicator(0);
            slideImage.setVisibility(View.VISIBLE);
        }
        return slideImage;
    }

    /**
     * Called by the slider for each position. It loads that spot's picture and sets where a tap on
     * it leads.
     */
    private void initImageView(ArrayList<SpotBean> jsonSlideBeanList, int pos, SliderImageViewItem slideItem) {
        if (jsonSlideBeanList == null) {
            return;
        }
        final SpotBean spotBean = jsonSlideBeanList.get(pos);
        if (spotBean == null) {
            return;
        }

        ImageView imageView = slideItem.getImageView();
        // The image is requested at full width and 0.448 times width, whatever ratio the slider
        // itself was given.
        SpotUtil.loadImage(mContext, spotBean.getIndexPic(), imageView, Variable.WIDTH, (int) (Variable.WIDTH * 0.448), 0);
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // An outlink is opened through Go2Util with id and title as parameters. Otherwise,
                // style "2" goes to live play, unless time_status is 0, where only a not-started
                // toast is shown. Any other style opens slideGoDetail.
                if (!Util.isEmpty(spotBean.getOutlink())) {
                    Map<String, String> clickParams = new HashMap<>();
                    clickParams.put("id", spotBean.getId());
                    clickParams.put("title", spotBean.getTitle());
                    String clickUrl = Go2Util.join(spotBean.getModule_id(), "", clickParams);
                    Go2Util.goTo(mContext, clickUrl, spotBean.getOutlink(), "", null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", spotBean.getId());
                    if (TextUtils.equals(spotBean.getStyle(), "2")) {
                        if (spotBean.getTime_status() == 0) {
                            ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        } else {
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModSpotStyle11LivePlay", null), null, null, bundle);
                        }
                    } else {
                        Go2Util.goTo(mContext, Go2Util.join(sign, slideGoDetail, null), null, null, bundle);
                    }
                }
            }
        });
    }

    /**
     * Both counts are 0 before the first response, so the offset then only subtracts the record
     * header row.
     */
    public int getLivingCount() {

        return livingList == null ? 0 : livingList.size();
    }

    public int getNoticeCount() {

        return noticeList == null ? 0 : noticeList.size();
    }

    /**
     * First step of the refresh chain. Both listeners end by calling getLivingData, so a notice
     * failure still loads the other sections.
     */
    private void getNoticeData(final boolean isRefresh) {
        mDataRequestUtil.request(noticeUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // Responses are cached only on refresh, under noticeUrl, for the cached first
                    // display in onLoadMore.
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, noticeUrl);
                    }
                    // On invalid data, a refresh clears the notice list and returns early; the
                    // finally block still moves the chain on.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            noticeList.clear();
                        }
                        return;
                    }
                    // The notice section title is passed with the parsed items, and only on
                    // refresh are they added to spotLists.
                    noticeList = Spot15Util.getSpotBeans(ResourceUtils.getString(R.string.spot_notice), SpotJsonUtil.getSpotList(response));

                    if (isRefresh && noticeList != null && noticeList.size() > 0) {
                        spotLists.addAll(noticeList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Running in finally means an early return or an exception still continues to
                    // the living step.
                    getLivingData(isRefresh);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getLivingData(isRefresh);
            }
        });
    }



    /**
     * Second step, shaped like the notice step. It always ends in getRecordData, through finally
     * or the error listener.
     */
    private void getLivingData(final boolean isRefresh) {

        mDataRequestUtil.request(livingUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, livingUrl);
                    }
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        if (isRefresh) {
                            livingList.clear();
                        }
                        return;
                    }
                    livingList = Spot15Util.getSpotBeans(ResourceUtils.getString(R.string.spot_living), SpotJsonUtil.getSpotList(response));

                    if (isRefresh && livingList != null && livingList.size() > 0) {
                        spotLists.addAll(livingList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    getRecordData(isRefresh);
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                getRecordData(isRefresh);
            }
        });
    }

    /**
     * Last step. On refresh it replaces the adapter contents with all of spotLists; on load-more
     * it appends only this record page.
     */
    private void getRecordData(final boolean isRefresh) {

        mDataRequestUtil.request(recordUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if (isRefresh) {
                        Util.save(fdb, DBListBean.class, response, recordUrl);
                    }
                    // An invalid response on load-more means no more pages, so a toast is shown
                    // and load-more is turned off.
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        recordList.clear();
                        if (!isRefresh) {
                            CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                            recyclerViewLayout.setPullLoadEnable(false);
                        }
                        return;
                    }
                    recordList = SpotJsonUtil.getSpotList(response);
                    if (isRefresh && recordList != null && recordList.size() > 0) {
                        // A header bean with cssid "0" and the record title is inserted at index
                        // 0, on refresh only; this is the row the load-more offset takes off.
                        SpotBean spotBean = new SpotBean();
                        spotBean.setCssid("0");
                        spotBean.setTitle(ResourceUtils.getString(R.string.spot_record));
                        recordList.add(0, spotBean);
                        spotLists.addAll(recordList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Rendering sits in finally, so it also happens after the early return for
                    // invalid data; on load-more recordList was just cleared, so nothing is
                    // appended.
                    if (isRefresh) {
                        adapter.clearData();
                        adapter.appendData(spotLists);
                    } else {
                        adapter.appendData(recordList);
                    }

                    if (recordList != null && recordList.size() > 0) {
                        // Load-more stays on only for a full page. With a page size of 20, a
                        // load-more page of 12 gives 12 < 20 and turns it off. On refresh the
                        // header counts too, so 19 records plus the header still reach 20.
                        recyclerViewLayout.setPullLoadEnable(!(recordList.size() < Variable.DEFAULT_COUNT));
                    }
                    recyclerViewLayout.showData(true);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Rows already shown stay visible; the failure view appears only when the adapter
                // is empty. Load-more is off either way, and a connection toast is shown only when
                // offline.
                if (adapter.getAdapterItemCount() > 0) {
                    recyclerViewLayout.showData(true);
                } else {
                    recyclerViewLayout.showFailure();
                }
                recyclerViewLayout.setPullLoadEnable(false);
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }


    @Override
    public void left2Right() {}

    /**
     * Entry point for both modes. A refresh also reloads the slider and runs the whole notice,
     * living and record chain; a load-more fetches one record page.
     */
    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {

        // On load-more the record offset is the adapter's item count minus the notice and living
        // counts, so the notice and living rows are not counted as records. Example: 3 notice, 2
        // living and 20 record rows under their header give 26 adapter items and an offset of 20, the
        // record section's header row taken off too.
        int count = 0;
        if (!isRefresh) {
            count = adapter.getAdapterItemCount() - getLivingCount() - getNoticeCount() - 1;
        } else {
            getSlideData();
        }
        // The three URLs differ only in show_tailer. The record URL also carries offset and page
        // size, so on refresh its cache key is the offset 0 URL.
        noticeUrl = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=1" + params;
        livingUrl = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=2" + params;
        recordUrl = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&show_tailer=0&offset="+count+"&count=" + Variable.DEFAULT_COUNT + params;

        // Cache is read only when the adapter is empty, so saved rows show at once on first
        // display before the network chain replaces them.
        if(isRefresh && adapter.getAdapterItemCount() == 0){
            spotLists.clear();
            DBListBean noticeCache = Util.find(fdb,DBListBean.class, noticeUrl);
            DBListBean livingCache = Util.find(fdb,DBListBean.class, livingUrl);
            DBListBean recordCache = Util.find(fdb,DBListBean.class, recordUrl);
            if (noticeCache != null) {
                String data = noticeCache.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> newItems  = Spot15Util.getSpotBeans(ResourceUtils.getString(R.string.spot_notice), SpotJsonUtil.getSpotList(data));
                    if (newItems != null && newItems.size() > 0) {
                        spotLists.addAll(newItems);
                    }
                }
            }
            if (livingCache != null) {
                String data = livingCache.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> newItems  = Spot15Util.getSpotBeans(ResourceUtils.getString(R.string.spot_living), SpotJsonUtil.getSpotList(data));
                    if (newItems != null && newItems.size() > 0) {
                        spotLists.addAll(newItems);
                    }
                }
            }

            // Cached record rows are added as parsed, without the header bean the live record step
            // inserts.
            if (recordCache != null) {
                String data = recordCache.getData();
                if (!Util.isEmpty(data)) {
                    ArrayList<SpotBean> newItems  = SpotJsonUtil.getSpotList(data);
                    if (newItems != null && newItems.size() > 0) {
                        spotLists.addAll(newItems);
                    }
                }
            }
            adapter.clearData();
            adapter.appendData(spotLists);
            if (adapter.getAdapterItemCount() > 0) {
                recyclerViewLayout.showData(true);
            }
        }

        // Cleared after the cached render so the network chain starts from an empty list; the
        // adapter keeps the cached rows until the record step clears it.
        if (isRefresh) {
            spotLists.clear();
        }

        // The record step runs on both paths and is where the list is rendered and load-more is
        // reset.
        if (isRefresh) {
            getNoticeData(isRefresh);
        } else {
            getRecordData(isRefresh);
        }
    }
}
