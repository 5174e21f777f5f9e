/*
 * Shows the bus lines that stop at one station and lets the user save or unsave the station or
 * send feedback about it. onCreate calls initView, which reads the station name, id and line names
 * from the incoming bundle, builds the bean used for saving, checks whether the station is already
 * saved and, if online, calls loadData. loadData hands the response or error to busdetailHandler
 * as message 0 or 1. Message 0 parses one bean per route, then calls setData, initBottom and
 * stationCollect in that order; any failure goes to loadFail, whose retry click calls loadData
 * again.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.adapter.BusStationDetailAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.bean.BusTypeTwoStationDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.contants.BusTypeTwoApi;
import com.zenbefen.android.factory.util.BusUtil;
import com.zenbefen.android.factory.util.CollectUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BusStationDetailActivity extends BaseSimpleActivity {
    private String station_name;
    private String station_id;
    private BusUtil busUtil;
    private View convertView;

    private ListView stationDetailListview;
    private BusStationDetailAdapter mAdapter;
    private TextView emptyView;
    private LinearLayout bottom_layout;
    private RelativeLayout busBottomCollect;
    private RelativeLayout busBottomShare;
    private RelativeLayout busBottomFeedback;
    private RelativeLayout busBottomRemind;
    private ImageView busBottomImg1;
    private TextView busBottomText1;
    private ImageView busBottomImg2;
    private TextView busBottomText2;
    private ImageView busBottomImg3;
    private TextView busBottomText3;
    private ImageView busBottomImg4;
    private TextView busBottomText4;

    private BusSearchDataBean busSearchDataBean;

    /**
     * Mirrors whether the station is in the local saved list; set in initView, flipped by the save
     * button and read by stationCollect to pick the button's look.
     */
    private boolean isCollect = false;

    /**
     * Filled by busdetailHandler and given to the adapter and the row click listener; set to null
     * when parsing throws.
     */
    private List<BusTypeTwoStationDetailBean> busStationDetailBeans = new ArrayList<BusTypeTwoStationDetailBean>();

    /**
     * Static, so these are shared by every instance; busdetailHandler overwrites them for each
     * route while parsing.
     */
    private static String routeid;
    private static String line_name;
    private RelativeLayout loading_empty;

    private String TAG = "BusStationDetailActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept in convertView; the views below are found through the activity
        // after setContentView.
        convertView = mLayoutInflater.inflate(R.layout.activity_station_detail, null);
        setContentView(convertView);

        busUtil = new BusUtil(this);

        initView();
		initBaseViews();
    }

    /**
     * 加载页面
     */
    public void initView() {
        stationDetailListview = (ListView) findViewById(R.id.station_detail_listview);
        emptyView = (TextView) findViewById(R.id.emptyView);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        loading_empty = (RelativeLayout) findViewById(R.id.loading_empty);

        // All three extras are required; if any is null the title is not set, the failure layout
        // is shown and nothing is loaded.
        station_name = bundle.getString("station_name");
        station_id = bundle.getString("station_id");
        String line_names = bundle.getString("line_names");
        if (station_name != null && station_id != null && line_names != null) {
            actionBar.setTitle(station_name);
        } else {
            Util.log(TAG,"上个界面跳转缺少参数");
            loadFail();
            return;
        }


        // This bean is what the save button stores or deletes, so it is built once here and reused
        // on every click. Its collected flag is set to true even before saving, and the save date
        // is the current day in yyyy-MM-dd form.
        busSearchDataBean = new BusSearchDataBean();
        busSearchDataBean.setStationName(station_name);
        busSearchDataBean.setStationId(station_id);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        long time = System.currentTimeMillis();
        String saveTime = simpleDateFormat.format(time);
        busSearchDataBean.setSaveTime(saveTime);
        busSearchDataBean.setCollected(true);
        busSearchDataBean.setType(2);
        busSearchDataBean.setLinenames(line_names);
        // Reads the saved state from the local database by name and id, so the button starts in
        // the right state once initBottom and stationCollect run.
        isCollect = CollectUtil.isStationSave(fdb,station_name, station_id);

        if (Util.isConnected()) {
            loadData(station_id);
        } else {
            showToast(R.string.no_connection, 101);
            loadFail();
        }

    }

    public void loadData(String station_id){
        // The station id is appended as a stationid query parameter to the configured station
        // detail address.
        final String url = ConfigureUtils.getUrl(api_data, BusTypeTwoApi.STATION_DETAIL)+"&stationid="+station_id;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty body or the literal text null counts as no data: the request layout is
                // hidden and the empty layout shown, and no message reaches the handler.
                if (!TextUtils.isEmpty(response) && !TextUtils.equals(response, "null")) {
                    // The raw response is cached in the local database under its url before it is
                    // parsed.
                    Util.save(fdb, DBListBean.class, response,url);
                    Message msg = busdetailHandler.obtainMessage(0, response);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    msg.setData(bundle);
                    // With delayMillis at its initial 0 the message goes straight to the handler;
                    // a positive value would hold it back that many milliseconds.
                    if (delayMillis > 0) {
                        busdetailHandler.sendMessageDelayed(msg, delayMillis);
                    } else {
                        msg.sendToTarget();
                    }
                } else {
                    Util.setVisibility(mRequestLayout, View.GONE);
                    Util.setVisibility(loading_empty, View.VISIBLE);
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (mRequestLayout != null) {
                    mRequestLayout.setVisibility(View.GONE);
                }

                // The error toast appears only while the device still reports a connection; the
                // failure layout is shown either way through message 1.
                if (Util.isConnected()) {
                    showToast(R.string.error_connection, 101);
                }

                Message msg = busdetailHandler.obtainMessage(1, error);
                if (delayMillis > 0) {
                    busdetailHandler.sendMessageDelayed(msg, delayMillis);
                } else {
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 设置数据源
     * @param busStationDetailBeans
     */
    public void setData(final List<BusTypeTwoStationDetailBean> busStationDetailBeans){
        // A new adapter is made on every successful load, bound to the same list object the click
        // listener reads, so row positions match list indexes.
        mAdapter = new BusStationDetailAdapter(this,busStationDetailBeans);

        emptyView.setBackgroundResource(R.drawable.nodata_pic);
        // When the list holds no beans, for example when the response had an empty list or only a
        // message, the ListView shows emptyView instead.
        stationDetailListview.setEmptyView(emptyView);
        stationDetailListview.setAdapter(mAdapter);



        //点击跳转到公交线路详情
        stationDetailListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped route's line name, stationseq as the direction, route id and end
                // stations go into the bundle opened as BusDetail.
                Bundle bundle = new Bundle();
                bundle.putString("bus", busStationDetailBeans.get(position).getLine_name());
                bundle.putString("direct", busStationDetailBeans.get(position).getStationseq());
                bundle.putString("line_id", busStationDetailBeans.get(position).getRouteid());
                bundle.putString("start", busStationDetailBeans.get(position).getStart_station());
                bundle.putString("end", busStationDetailBeans.get(position).getEnd_station());
                Go2Util.startDetailActivity(mContext,sign,"BusDetail",null,bundle);
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * that thread's looper and can touch views in handleMessage.
     */
    private Handler busdetailHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    Util.setVisibility(mRequestLayout, View.GONE);
                    try {
                        String response = msg.obj.toString();
                        JSONObject obj = JSONObject.parseObject(response);
                        // A response without a list is treated as an error and its message field
                        // is shown instead.
                        JSONArray jsonArray = obj.getJSONArray("list");
                        if (jsonArray != null) {
                            // The list is recreated here only after an earlier parse failure
                            // nulled it; new beans are otherwise appended to what it already
                            // holds.
                            if (busStationDetailBeans == null) {
                                busStationDetailBeans = new ArrayList<BusTypeTwoStationDetailBean>();
                            }
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                routeid = jsonObject.getString("routeid");
                                line_name = BusUtil.subLine(jsonObject.getString("line_name"));

                                JSONArray array = jsonObject.getJSONArray("data");
                                // Only the first entry of each route's data array becomes a bean,
                                // so each route yields one row however many entries it has. For a
                                // list of three routes with five entries each, three beans are
                                // added.
                                for (int j = 0; j < array.size(); j++) {
                                    if (j == 0) {
                                        BusTypeTwoStationDetailBean bean = new BusTypeTwoStationDetailBean();
                                        bean.setRouteid(routeid);
                                        bean.setLine_name(line_name);
                                        JSONObject object = array.getJSONObject(j);
                                        bean.setStation_no(object.getString("station_no"));
                                        bean.setStationseq(object.getString("stationseq"));
                                        bean.setStation_id(object.getString("station_id"));
                                        bean.setStationname(object.getString("stationname"));
                                        bean.setNext_stationname(object.getString("next_stationname"));
                                        bean.setStarttime(object.getString("starttime"));
                                        bean.setStart_station(object.getString("start_station"));
                                        bean.setEnd_station(object.getString("end_station"));
                                        busStationDetailBeans.add(bean);
                                    }
                                }

                            }
                        }else {
                            // If the message field is missing, error is null and length throws,
                            // which the catch below turns into the failure layout; an empty
                            // message leaves the list as is and skips the toast.
                            String error = obj.getString("message");
                            if (error.length()>0){
                                Util.log(TAG,"message == >"+error);
                                showToast(error,101);
                                bottom_layout.setVisibility(View.INVISIBLE);
                            }

                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        // Nulling the list makes the check below show the failure layout. A new
                        // list is made on the next response that carries a list.
                        busStationDetailBeans = null;
                    }

                    // Bottom buttons are set up only after data arrives, and stationCollect must
                    // come after initBottom because it uses the views initBottom finds.
                    if (busStationDetailBeans != null){
                        setData(busStationDetailBeans);
                        initBottom();
                        stationCollect();
                    }else {
                        loadFail();
                    }

                    break;
                case 1:
                    Util.logt(TAG,"Load fail == "+msg.obj);
                    loadFail();
                    break;
            }
        }
    };

    private int delayMillis = 0;

    /**
     * 接口加载失败
     */
    public void loadFail(){
        // Each call replaces the click listener, so one tap hides the failure layout, shows the
        // request layout and reloads with the current station id.
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        Util.setVisibility(mRequestLayout, View.GONE);
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.setVisibility(mLoadingFailureLayout, View.GONE);
                Util.setVisibility(mRequestLayout, View.VISIBLE);
                loadData(station_id);
            }
        });
    }

    /**
     * 底部按钮的初始化
     */
    public void initBottom(){
        busBottomCollect = (RelativeLayout) findViewById(R.id.bus_bottom_collect);
        busBottomImg1 = (ImageView) findViewById(R.id.bus_bottom_img1);
        busBottomText1 = (TextView) findViewById(R.id.bus_bottom_text1);
        busBottomShare = (RelativeLayout) findViewById(R.id.bus_bottom_share);
        busBottomImg2 = (ImageView) findViewById(R.id.bus_bottom_img2);
        busBottomText2 = (TextView) findViewById(R.id.bus_bottom_text2);
        busBottomFeedback = (RelativeLayout) findViewById(R.id.bus_bottom_feedback);
        busBottomImg3 = (ImageView) findViewById(R.id.bus_bottom_img3);
        busBottomText3 = (TextView) findViewById(R.id.bus_bottom_text3);
        busBottomRemind = (RelativeLayout) findViewById(R.id.bus_bottom_remind);
        busBottomImg4 = (ImageView) findViewById(R.id.bus_bottom_img4);
        busBottomText4 = (TextView) findViewById(R.id.bus_bottom_text4);

        // Remind and share are hidden, leaving only save and feedback visible, although share
        // still gets a listener below.
        Util.setVisibility(busBottomRemind, View.GONE);
        Util.setVisibility(busBottomShare, View.GONE);

        // Deleting always clears isCollect, but saving sets it only when saveStation reports
        // success, so a failed save leaves the button showing the unsaved state.
        busBottomCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCollect){
                    CollectUtil.delStation(fdb,busSearchDataBean);
                    isCollect = false;
                }else {
                    boolean isSave = CollectUtil.saveStation(fdb,busSearchDataBean);
                    if (isSave){
                        isCollect = true;
                    }
                }
                stationCollect();
            }
        });

        busBottomShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                busUtil.goShareActivity();
            }
        });

        busBottomFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback is sent with type 2 and the station id, matching the type set on the
                // saved bean; without an id the click does nothing.
                if (station_id != null){
                    busUtil.goFeedBack(2,sign,station_id,null);
                }
            }
        });

    }

    /**
     * Switches the save button's icon, text colour and label between the saved and unsaved looks
     * from isCollect; it needs busBottomImg1 and busBottomText1, which initBottom sets.
     */
    public void stationCollect(){
        if (isCollect){
            ThemeUtil.setImageResource(mContext,busBottomImg1, R.drawable.bustypetwo_saved);
            busBottomText1.setTextColor(Color.parseColor("#F65B0F"));
            busBottomText1.setText("取消收藏");
        }else {
            ThemeUtil.setImageResource(mContext,busBottomImg1, R.drawable.bustypetwo_save);
            busBottomText1.setTextColor(Color.parseColor("#929292"));
            busBottomText1.setText("收藏");
        }
    }
}
