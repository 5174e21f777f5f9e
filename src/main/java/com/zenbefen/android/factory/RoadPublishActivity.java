/*
 * Runs a screen for submitting a road-condition report: the user types text, picks one category
 * tag from a grid and attaches the current location, then posts it to the server. onCreate wires
 * the views, starts a location lookup and loads tags from a local cache and then the network. The
 * activity and its inner TagAdapter share checkedMap and sort_id, so a tag click changes the id
 * sent with the post. The camera button passes the tag list, the selected position and the typed
 * text onward in the bundle, and records this activity in the static allPicsList, which onDestroy
 * clears.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.CurrentLocationListener;
import com.zenbefen.android.factory.location.LocationUtil;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.RoadJsonUtil;
import com.zenbefen.android.factory.util.ShareCallBack;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.factory.widget.MMAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 描  述 :我要报路况界面
 */
@SuppressLint("InflateParams")
public class RoadPublishActivity extends BaseSimpleActivity {

    /**
     * onCreate calls Injection.init(this) right after setContentView and before any of these view
     * fields is used, so no view may be touched earlier.
     */
    @InjectByName
    private RelativeLayout road_publish_place_layout;
    @InjectByName
    private TextView road_publish_place;
    @InjectByName
    private ProgressBar road_send_location_loading_progress;
    @InjectByName
    private EditText road_publish_et;
    @InjectByName
    private ImageView road_publish_img;
    @InjectByName
    private NoScrollGridView road_publish_gridview;
    @InjectByName
    private LinearLayout road_publish_layout;
    @InjectByName
    private TextView road_publish_btn;

    /**
     * An empty latitude or longitude means no location is attached, and creatRoadInfo refuses to
     * post while either is empty.
     */
    protected String latitude = "";// 纬度
    protected String longitude = "";// 经度
    /**
     * Decides what onGetLocation does: true asks to remove the attached address, false starts a
     * new lookup.
     */
    protected boolean location_is_add = false;// 是否添加了位置信息
    /**
     * 已打开的发布界面列表
     */
    public static List<Activity> allPicsList = new ArrayList<Activity>();

    //标签适配器
    private TagAdapter adapter;
    //存储标签的list
    private ArrayList<TagBean> tag_list;
    //标签id
    private String sort_id;
    //标签的点击状态的集合
    private SparseArray<Boolean> checkedMap = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Injection.init so the named views exist when the fields
        // are filled.
        setContentView(R.layout.road_publish_layout);
        Injection.init(this);
        // The adapter is attached before getTagName runs, because that request's success callback
        // appends data to it.
        adapter = new TagAdapter();
        road_publish_gridview.setAdapter(adapter);
        onGetLocation();
        // The place row is the screen width minus a 30dp margin.
        road_publish_place_layout.getLayoutParams().width = Variable.WIDTH - Util.toDip(30);
        // Height is 26.04% of the screen height, truncated by the int cast; for example, 1920 *
        // 0.2604 = 499.97 becomes 499.
        road_publish_layout.getLayoutParams().height = (int) (Variable.HEIGHT * 0.2604);
        // The text box starts empty, so the button starts with the grey look.
        road_publish_btn.setBackgroundDrawable(getGradientDrawable(false));
        road_publish_et.setFocusable(true);
        road_publish_et.setFocusableInTouchMode(true);
        road_publish_et.requestFocus();
        getTagName();
        setLisenter();
    }
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("我要报路况");
    }
    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        // Hides the keyboard after the base class has handled the menu click.
        Util.hideSoftInput(road_publish_et);
    }
    //设置按钮的圆角背景
    public GradientDrawable getGradientDrawable(boolean isclick){
        // The same radius is used for all eight values, an x and a y radius for each of the four
        // corners.
        int corner = Util.toDip(5);
        GradientDrawable gdBG = new GradientDrawable();
        gdBG.setCornerRadii(new float[] { corner, corner, corner, corner,
                corner, corner, corner, corner });
        // As a side effect this also sets the button text to white, so it needs the injected
        // button to exist.
        road_publish_btn.setTextColor(Color.parseColor("#ffffff"));
        // Only the colour changes here: blue when there is text, grey otherwise; whether the
        // button can be clicked is not touched.
        if(isclick){
            gdBG.setColor(Color.parseColor("#1ea1fe"));
            gdBG.setStroke(1, Color.parseColor("#1ea1fe"));
        }else{
            gdBG.setColor(Color.parseColor("#999999"));
            gdBG.setStroke(1, Color.parseColor("#999999"));
        }
        return gdBG;
    }

    /**
     * 获取地理位置信息
     */
    protected void onGetLocation() {
        // A tap while a location is attached asks for confirmation; OK clears both coordinates and
        // the flag, so publishing is rejected until a new lookup succeeds.
        if (location_is_add) {
            MMAlert.showAlert(mContext, null, "确定要删除地址信息吗？", "提示", null,
                    null, new MMAlert.OnDialogClick() {

                        @Override
                        public void onOkListener(String content) {
                            latitude = "";
                            longitude = "";
                            road_publish_place.setText("暂无定位信息");
                            location_is_add = false;
                        }

                        @Override
                        public void onClickPreListener(EditText name) {

                        }

                        @Override
                        public void onCancelListener(EditText editText) {
                        }

                    }, true);
        } else {
            // With no network it shows a toast and returns without starting a lookup or touching
            // the progress view.
            if (!Util.isConnected()) {
                showToast(getResources().getString(R.string.no_connection), 100);
                return;
            }
            // Passes the application instance rather than this activity to the location lookup.
            LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {

                @Override
                public void onReceiveLocationSuccess(BDLocation location) {
                    // The progress indicator is hidden on success and on failure alike.
                    road_send_location_loading_progress.setVisibility(View.GONE);
                    // Coordinates are read from the Variable globals, not from the BDLocation
                    // argument; if either is missing, both are cleared and the place text and the
                    // flag stay as they were.
                    if (TextUtils.isEmpty(Variable.LAT) || TextUtils.isEmpty(Variable.LNG)) {
                        latitude = "";
                        longitude = "";
                        return;
                    } else {
                        latitude = Variable.LAT;
                        longitude = Variable.LNG;
                    }
                    // The flag is set only when an address is also present; with coordinates but
                    // no address it stays false.
                    if (!TextUtils.isEmpty(Variable.LOCATION_ADDRESS)) {
                        road_publish_place.setText(Variable.LOCATION_ADDRESS);
                        location_is_add = true;
                    }
                }

                @Override
                public void onReceiveLocationFail() {
                    // On failure latitude, longitude and location_is_add keep whatever values they
                    // had before.
                    road_publish_place.setText("暂无定位信息");
                    road_send_location_loading_progress.setVisibility(View.GONE);
                }
            });
        }
    }

    private void setLisenter(){
        road_publish_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this activity in the static list before leaving for the camera screen;
                // the list is cleared in onDestroy.
                allPicsList.add(RoadPublishActivity.this);
                Util.hideSoftInput(road_publish_et);
                // bundle is an inherited field and is reused on every tap.
                bundle.putSerializable("tag_list", tag_list);
                if (checkedMap != null && checkedMap.size() > 0) {
                    // Keys in checkedMap are 0 to size-1 as written by setMapData, so i is the tag
                    // position; the adapter keeps a single true entry, so "pos" ends up as the
                    // selected tag.
                    for (int i = 0; i < checkedMap.size(); i++) {
                        if (checkedMap.get(i)) {
                            bundle.putInt("pos", i);
                        }
                    }
                }
                // Appending "" turns the Editable into a String.
                bundle.putString("content", road_publish_et.getText()+"");
                Go2Util.goTo(mContext, Go2Util.join(sign, "RoadCustomCamera", null),"", "", bundle);
            }
        });
        road_publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(road_publish_et);
                creatRoadInfo();
            }
        });
        // Tapping the place row either starts a lookup or offers to remove the location, depending
        // on location_is_add.
        road_publish_place_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetLocation();
            }
        });
        road_publish_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so for example "   " keeps the grey look.
                if (s.length() == 0 || s.toString().trim().equals("")) {
                    road_publish_btn.setBackgroundDrawable(getGradientDrawable(false));
                } else {
                    road_publish_btn.setBackgroundDrawable(getGradientDrawable(true));
                }
            }
        });
    }
    /**
     * 发布路况填写信息
     */
    private void creatRoadInfo() {
        final String content = road_publish_et.getText().toString();
        // Whitespace-only content is rejected in the same way the text watcher treats it.
        if (TextUtils.isEmpty(content) || content.trim().equals("")) {
            showToast("说点什么吧!", 0);
            return;
        }

        // Needs the global address as well as this screen's own coordinates, so a lookup that
        // returned coordinates without an address still blocks publishing.
        if (TextUtils.isEmpty(Variable.LOCATION_ADDRESS) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            showToast("请获取定位信息!", 0);
            return;
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        // The button is disabled for the duration of the request to block double submission, and
        // both callbacks enable it again.
        road_publish_btn.setClickable(false);
        params.put("address", Variable.LOCATION_ADDRESS);
        params.put("content", content);
        // "jd" carries the longitude and "wd" carries the latitude; the check above leaves
        // neither empty.
        params.put("jd", longitude);
        params.put("wd", latitude);
        // sort_id is null until setMapData has run or a tag has been clicked.
        params.put("sort_id", sort_id);
        String url = ConfigureUtils.getUrl(api_data, "road_creat");
        mDataRequestUtil.post(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                road_publish_btn.setClickable(true);
                try {
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        // The substring check means the response is parsed as a JSON array only
                        // when it mentions a credit field.
                        if (!TextUtils.isEmpty(response) && response.contains("copywriting_credit")) {
                            JSONArray mJsonArray = new JSONArray(response);
                            // The credit is read from the first object of the array.
                            String score = JsonUtil.parseJsonBykey(mJsonArray.getJSONObject(0),"copywriting_credit");
                            // For example, score "5" shows the animated text "发布成功5", while "0" or
                            // an empty score falls through to the plain success toast.
                            if (!Util.isEmpty(score) && !TextUtils.equals("0", score)) {
                                ShareCallBack.showScoreAnimofCenterText(mContext, "发布成功" + score, "", 0, true);
                            } else {
                                CustomToast.showToast(mContext, "发布成功", 102);
                            }
                        } else {
                            CustomToast.showToast(mContext, "发布成功", 102);
                        }
                        Util.hideSoftInput(road_publish_et);
                        // The screen closes only when isHogeValidData accepts the response;
                        // otherwise it stays open with the button enabled again.
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(RoadPublishActivity.this, error);
                CustomToast.showToast(mContext, "发布失败", 101);
                road_publish_btn.setClickable(true);
            }
        }, params);

    }

    /**
     * 获取标签数据
     */
    public void getTagName(){
        // The request URL also serves as the key for the local cache entry.
        final String url = ConfigureUtils.getUrl(api_data,"road_sort");
        DBListBean bean = Util.find(fdb,DBListBean.class,url);
        // Cached tags fill tag_list but are not handed to the adapter, so the grid stays empty
        // until the network request succeeds.
        if(bean != null){
            try {
                tag_list = RoadJsonUtil.getTagBeanList(bean.getData());
            } catch (Exception e) {
            }
        }
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    if(ValidateHelper.isValidData(mActivity, response)){
                        // The fresh response replaces the cached copy under the same URL.
                        Util.save(fdb,DBListBean.class, response, url);
                        tag_list = RoadJsonUtil.getTagBeanList(response);
                        // appendData fills the grid, then setMapData resets the selection so the
                        // first tag is checked and its id becomes sort_id.
                        adapter.appendData(tag_list);
                        adapter.setMapData(tag_list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mActivity, error);
            }
        });
    }

    public class TagAdapter extends DataListAdapter {
        /**
         * Each tag image is a square whose side is the screen width minus 155dp, split three ways;
         * for example, with WIDTH 1080 and Util.toDip(155) returning 465, the side is (1080 - 465)
         * / 3 = 205.
         */
        @SuppressLint("UseSparseArrays")
        int imgWidth = (Variable.WIDTH - Util.toDip(155)) / 3;

        /**
         * Marks index 0 as checked and every other index as unchecked, and sets sort_id to the
         * first tag's id, so the default selection matches what is posted; empty or null data
         * leaves both untouched.
         */
        public void setMapData(ArrayList<TagBean> data) {
            if (data != null && data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    if(i == 0){
                        checkedMap.put(i, true);
                    }else{
                        checkedMap.put(i, false);
                    }
                    sort_id = data.get(0).getId();
                }
            }
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycles the row view and its holder so findViewById runs only when a row is first
            // inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.road_publish_tag_layout, null);
                holder.tagTv = (TextView) view.findViewById(R.id.roadTagTv);
                holder.tagImg= (ImageView) view.findViewById(R.id.roadTagImg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Width and height are both set to imgWidth, making the image square.
            holder.tagImg.getLayoutParams().width = imgWidth;
            holder.tagImg.getLayoutParams().height = imgWidth;

            final TagBean bean = (TagBean) items.get(position);
            String tagTitle = bean.getTitle();

            // The Boolean is unboxed here, so checkedMap must already hold an entry for this
            // position, which setMapData provides.
            if(checkedMap.get(position)){
                holder.tagTv.setTextColor(Color.parseColor("#333333"));
                // The tag title picks the selected icon, and any title not listed falls back to
                // the free-moving icon.
                if(tagTitle.equals("畅行")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_free_moving_pressed_2x);
                }else if(tagTitle.equals("事故")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_accident_pressed_2x);
                }else if(tagTitle.equals("拥堵")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_jam_pressed_2x);
                }else if(tagTitle.equals("施工")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_construction_pressed_2x);
                }else if(tagTitle.equals("管制")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_control_pressed_2x);
                }else if(tagTitle.equals("故障")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_breakdown_pressed_2x);
                }else{
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_free_moving_pressed_2x);
                }
            }else{
                // The unselected branch uses the same mapping with the normal icons and grey text.
                holder.tagTv.setTextColor(Color.parseColor("#999999"));
                if(tagTitle.equals("畅行")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_free_moving);
                }else if(tagTitle.equals("事故")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_accident_2x);
                }else if(tagTitle.equals("拥堵")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_jam_2x);
                }else if(tagTitle.equals("施工")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_construction_2x);
                }else if(tagTitle.equals("管制")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_control_2x);
                }else if(tagTitle.equals("故障")){
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_breakdown_2x);
                }else{
                    ThemeUtil.setImageResource(mContext, holder.tagImg,
                            R.drawable.road_free_moving);
                }
            }
            holder.tagTv.setText(bean.getTitle());
            // A new listener is bound on each call so it captures this row's position and bean.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // sort_id is updated before the early return, so clicking the tag that is
                   // already selected just sets the same id again.
                   sort_id = bean.getId();
                    // 以下是实现选中状态
                    for (int key = 0; key < checkedMap.size(); key++) {
                        // If the clicked tag is already checked it returns without redrawing;
                        // otherwise every key is cleared and only the clicked position is set,
                        // keeping exactly one selection.
                        if(checkedMap.get(position)){
                            return;
                        }
                        checkedMap.put(key, false);
                    }
                    checkedMap.put(position,true);

                    // Redraws the grid so the colours and icons follow the new checked state.
                    notifyDataSetChanged();
                }
            });

            return view;
        }

        class ViewHolder {
            TextView tagTv;
            ImageView tagImg;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the whole static list, including any other activities that were added to it.
        allPicsList.clear();
        System.gc();
    }
}
