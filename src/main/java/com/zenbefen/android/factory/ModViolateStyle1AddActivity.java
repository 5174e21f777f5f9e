/*
 * A form screen where the user enters a vehicle's plate province, plate number, engine number,
 * chassis number, vehicle type, an optional photo and a note, then checks them and opens the
 * "WeiZhangRecord" detail screen with a bundle of these values. The module_data configuration
 * fills in the starting city, plate prefix, labels and length limits, and a list of base province
 * data loads from a local cache and then from the network. A per-city parameters request then
 * decides which of the engine and chassis fields show and how long each value must be, through the
 * shared engineNumLimit and chassisNumLimit strings that saveInfo later checks. The province,
 * vehicle-type and photo pickers report back through onActivityResult, while the city picker
 * reports back through a "GET_CITYBEAN" broadcast, which sets a new city code and fetches that
 * city's parameters again.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.WeiZhangCityBean;
import com.zenbefen.android.factory.bean.WeiZhangCityParamsBean;
import com.zenbefen.android.factory.bean.WeizhangBaseBean;
import com.zenbefen.android.factory.bean.WeizhangBaseList;
import com.zenbefen.android.factory.bean.WeizhangHpzlBean;
import com.zenbefen.android.factory.bean.WeizhangProvinceBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modviolatestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ModViolateStyle1AddActivity extends BaseSimpleActivity {

    private TextView mPhoto, mCity, mArea, mCarType;
    private EditText mCarNum, mNote, mEngNum, mVinNum;
    private LinearLayout mVinLayout, mEngLayout;
    private TextView mVinText, mEngText;
    private Button mSubmitBut;
    private LayoutInflater mInflater;
    private View mContentView;
    private ImageView mCityArr;
    /**
     * Base data parsed from the cache or the network. Its province names are copied into
     * mCityList, and the object itself is handed to the province picker under "ABBR".
     */
    private WeizhangBaseList<WeizhangBaseBean> mBaseBean;
    /**
     * The most recent per-city parameters response, replaced on each getCityParamsDate success.
     */
    private WeizhangBaseList<WeiZhangCityParamsBean> mBaseCityBean;
    private WeizhangHpzlBean mHpzlBean;
    private WeiZhangCityBean mCityBean;
    private ArrayList<String> mCityList = new ArrayList<String>();
    private Map<String, String> mCityMap = new HashMap<String, String>();

    /**
     * Key under which the raw base JSON is stored in fdb. getDataFromNet writes it and
     * getDataFromDB reads it.
     */
    public static String BASEDATE = "BASEDATE";
    /**
     * Broadcast action that makes DestoryActivityBR finish this screen. It is public so other
     * screens can send it.
     */
    public static String DESTORYACTBR="DESTORYACTBR";
    /**
     * The four request codes let onActivityResult tell camera, gallery, province and vehicle-type
     * results apart.
     */
    private static final int IMAGE_CODE = 21;
    private static final int IMAGE_CAPTURE_CODE = 11;
    private static final int ABBR_CODE = 31;
    private static final int TYPE_CODE = 41;

    /**
     * Path of the chosen or compressed photo, sent as "filepath". An empty value means no photo
     * and leaves the photo label unchanged.
     */
    private String filepath = "";
    /**
     * Camera output path, set just before the capture intent starts and read back in
     * onActivityResult. Being static, it is shared by every instance of this activity.
     */
    private static String imgPath;
    private DestoryActivityBR mDestoryActivityBR;
    /**
     * City code sent as "city" and appended to the parameters URL. The GET_CITYBEAN broadcast
     * replaces it.
     */
    private String city;
    /**
     * Vehicle type id sent as "hpzl". It stays "02" until the type picker returns a bean.
     */
    private String cartype = "02";

    private String carno = "";
    private String engno = "";
    private String vinno = "";
    private String note = "";
    private String city_name;
    private String city_sign;
    private String car_province;
    private String onlyCity;
    private String onlyCar;
    private String chassisNumText;
    private String engineNumText;
    /**
     * Both limits use the same encoding. "0" hides the field and skips all its checks, "-1"
     * requires letters and digits of any length, and any other value is the exact length required,
     * compared as a decimal string.
     */
    private String chassisNumLimit;
    private String engineNumLimit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mLayoutInflater is inherited from the base activity.
        mInflater = mLayoutInflater;
        mContentView = mInflater.inflate(R.layout.weizhang_addlayout, null);
        setContentView(mContentView);
        // getDate has to run before initView, because initView reads the labels, flags and limits
        // that getDate fills in.
        getDate();
        initView();
        setListener();
        // The receivers registered here are unregistered in onDestroy.
        initBR();

    }

    private void getDate() {
        // Each value is read from an "attrs/..." key of module_data. Most fall back to an empty
        // string, but the two label texts fall back to string resources.
        city = ConfigureUtils.getMultiValue(module_data, "attrs/city_license", "");
        onlyCity = ConfigureUtils.getMultiValue(module_data, "attrs/fix_city", "");
        car_province = ConfigureUtils.getMultiValue(module_data, "attrs/city_alias", "");
        onlyCar = ConfigureUtils.getMultiValue(module_data, "attrs/fix_car_license", "");
        city_name = ConfigureUtils.getMultiValue(module_data, "attrs/select_city", "");
        city_sign = ConfigureUtils.getMultiValue(module_data, "attrs/city_sign", "");
        chassisNumText = ConfigureUtils.getMultiValue(module_data, "attrs/chassisNumText", Util.getString(R.string.weizhang_car_identify_num));
        chassisNumLimit = ConfigureUtils.getMultiValue(module_data, "attrs/chassisNumLimit", "");
        engineNumText = ConfigureUtils.getMultiValue(module_data, "attrs/engineNumText", Util.getString(R.string.weizhang_engine_num));
        engineNumLimit = ConfigureUtils.getMultiValue(module_data, "attrs/engineNumLimit", "");

    }

    private void initView() {
        mPhoto = (TextView) findViewById(R.id.car_photo_editText);
        mCity = (TextView) findViewById(R.id.car_city_tv);
        mCityArr = (ImageView) findViewById(R.id.car_city_arraw);
        mArea = (TextView) findViewById(R.id.car_area_editText);
        mCarType = (TextView) findViewById(R.id.car_style_tv);
        mCarNum = (EditText) findViewById(R.id.car_num_editText);
        mEngText = (TextView) findViewById(R.id.eng_num_tv);
        mEngNum = (EditText) findViewById(R.id.eng_num_editText);
        mVinText = (TextView) findViewById(R.id.vin_num_textview);
        mVinNum = (EditText) findViewById(R.id.vin_num_editText);
        mVinLayout = (LinearLayout) findViewById(R.id.vin_num_layout);
        mEngLayout = (LinearLayout) findViewById(R.id.eng_num_layout);
        mNote = (EditText) findViewById(R.id.car_nick_editText);
        mSubmitBut = (Button) findViewById(R.id.car_add_button);

        // An empty configured label keeps the text the layout already has.
        if (!TextUtils.isEmpty(engineNumText)) {
            mEngText.setText(engineNumText);
        }
        if (!TextUtils.isEmpty(chassisNumText)) {
            mVinText.setText(chassisNumText);
        }

        mSubmitBut.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));

        // Only "0" makes the city look selectable, with a visible arrow and black text. Any other
        // value, including the empty default, greys the text, and INVISIBLE keeps the arrow's
        // space in the layout.
        if ("0".equals(onlyCity)) {
            mCityArr.setVisibility(View.VISIBLE);
            mCity.setTextColor(Color.BLACK);
        } else {
            mCityArr.setVisibility(View.INVISIBLE);
            mCity.setTextColor(getResources().getColor(R.color.weizhang_text));
        }

        // The same "0" rule colours the province label, and the click handler below reads onlyCar
        // as well.
        if ("0".equals(onlyCar)) {
            mArea.setTextColor(Color.BLACK);
        } else {
            mArea.setTextColor(getResources().getColor(R.color.weizhang_text));
        }

        mCity.setText(city_name);
        mArea.setText(car_province);
        mCarNum.setText(city_sign);
        // Puts the cursor after the prefilled plate prefix so that typing adds to it. With an
        // empty city_sign the cursor goes to 0.
        mCarNum.setSelection(city_sign.length());
        // Applies the configured limits first. A later getCityParamsDate success may replace both
        // the limits and the field visibility.
        setInputType();
        // The cached list loads synchronously first. getDataFromNet then replaces it with fresh
        // data when the request succeeds.
        getDataFromDB();
        getDataFromNet();
        // Asynchronous, so the configured limits stay in force until the response arrives.
        getCityParamsDate();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.weizhang_add_info));
    }

    private void setListener() {
        mPhoto.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showPicPicker();
            }
        });

        mSubmitBut.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                saveInfo();
            }
        });

        mCarType.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The chosen type comes back under TYPE_CODE with a "CARTYPE" extra.
                Go2Util.startDetailActivityForResult(mContext, sign, "WeiZhangType", null, bundle, TYPE_CODE);
            }
        });

        mArea.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Here "1" blocks choosing a province and shows a toast. In the city handler
                // below, only "0" (the selectable style) opens the picker.
                if (!"1".equals(onlyCar)) {
                    // bundle is the same inherited instance the city handler passes, so after this
                    // click the city picker also receives "ABBR". mBaseBean is still null if
                    // neither the cache nor the network produced it.
                    bundle.putSerializable("ABBR", mBaseBean);
                    Go2Util.startDetailActivityForResult(mContext, sign, "WeiZhangProvince", null, bundle, ABBR_CODE);
                } else {
                    showToast(Util.getString(R.string.weizhang_unsupport_check), 0);
                }

            }
        });

        mCity.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if ("0".equals(onlyCity)) {
                    // Started without a request code. The choice comes back through the
                    // GET_CITYBEAN broadcast, not through onActivityResult.
                    Go2Util.startDetailActivity(mContext, sign, "WeiZhangProvince", null, bundle);
                } else {
                    showToast(Util.getString(R.string.weizhang_unsupport_other_citycheck), 0);
                }
            }
        });
    }

    private void getDataFromDB() {
        DBListBean localCityDB = Util.find(fdb, DBListBean.class, BASEDATE);
        if (localCityDB != null) {
            // Any exception, such as a null result or province list, is only logged, so the screen
            // still opens with an empty or partial mCityList.
            try {
                mBaseBean = JsonUtil.getJsonByTypeReference(localCityDB.getData(), new TypeReference<WeizhangBaseList<WeizhangBaseBean>>() {
                });
                // Cleared before refilling so that loading twice does not duplicate names.
                mCityList.clear();
                for (int i = 0; i < mBaseBean.getResult().getProvince().size(); i++) {
                    mCityList.add(mBaseBean.getResult().getProvince().get(i).getProvince_name());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void getDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "weizhang_get_base");
        // Only a success callback is supplied, so if the request does not succeed, mBaseBean keeps
        // the value loaded from the cache.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // This is assigned before the null check, so a null parse result replaces the
                    // cached bean with null, while the cache row and mCityList keep their old
                    // contents.
                    mBaseBean = JsonUtil.getJsonByTypeReference(response, new TypeReference<WeizhangBaseList<WeizhangBaseBean>>() {
                    });
                    if (mBaseBean != null) {
                        // The raw response is stored only when it parsed to a non-null bean, so
                        // the next getDataFromDB reads data that was known to parse.
                        Util.save(fdb, DBListBean.class, response, BASEDATE);
                        mCityList.clear();
                        for (int i = 0; i < mBaseBean.getResult().getProvince().size(); i++) {
                            mCityList.add(mBaseBean.getResult().getProvince().get(i).getProvince_name());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void getCityParamsDate() {
        // city is appended as it is, so an empty code produces "&city=" at the end of the URL.
        String url = ConfigureUtils.getUrl(api_data, "weizhang_get_params") + "&city=" + city;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    mBaseCityBean = JsonUtil.getJsonByTypeReference(response, new TypeReference<WeizhangBaseList<WeiZhangCityParamsBean>>() {
                    });
                    if (mBaseCityBean != null) {
                        if (mBaseCityBean.getResult() != null) {
                            // Worked cases for the chassis limit. If classa is "0", the limit is
                            // "0" whatever classno holds. If classa is "1" and classno is "0", the
                            // limit is "-1". If classa is "1" and classno is "6", the limit is "6"
                            // and the hint reads input, label, after, 6, wei.
                            if ("0".equals(mBaseCityBean.getResult().getClassa())) {
                                mVinLayout.setVisibility(View.GONE);
                                // The classno branch below runs next and keeps this "0", so a
                                // hidden field is never asked for.
                                chassisNumLimit = "0";
                            } else {
                                mVinLayout.setVisibility(View.VISIBLE);
                            }

                            if ("0".equals(mBaseCityBean.getResult().getClassno())) {
                                mVinNum.setHint(Util.getString(R.string.weizhang_input) + chassisNumText);
                                chassisNumLimit = "0".equals(mBaseCityBean.getResult().getClassa()) ? "0" : "-1";
                            } else {
                                chassisNumLimit = "0".equals(mBaseCityBean.getResult().getClassa()) ? "0" : mBaseCityBean.getResult().getClassno();
                                mVinNum.setHint(Util.getString(R.string.weizhang_input) + chassisNumText + Util.getString(R.string.weizhang_after) + chassisNumLimit + Util.getString(R.string.weizhang_wei));
                            }

                            // For the engine fields, engine plays the role of classa and engineno
                            // the role of classno.
                            if ("0".equals(mBaseCityBean.getResult().getEngine())) {
                                mEngLayout.setVisibility(View.GONE);
                                // The engineno branch below keeps this "0", in the same way as for
                                // the chassis.
                                engineNumLimit = "0";
                            } else {
                                mEngLayout.setVisibility(View.VISIBLE);
                            }

                            // Example: engine "1" with engineno "6" gives engineNumLimit "6", so
                            // saveInfo accepts only a 6-character engine number.
                            if ("0".equals(mBaseCityBean.getResult().getEngineno())) {
                                mEngNum.setHint(Util.getString(R.string.weizhang_input) + engineNumText);
                                engineNumLimit = "0".equals(mBaseCityBean.getResult().getEngine()) ? "0" : "-1";
                            } else {
                                engineNumLimit = "0".equals(mBaseCityBean.getResult().getEngine()) ? "0" : mBaseCityBean.getResult().getEngineno();
                                mEngNum.setHint(Util.getString(R.string.weizhang_input) + engineNumText +  Util.getString(R.string.weizhang_after) + engineNumLimit + Util.getString(R.string.weizhang_wei));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Uses the same limit encoding as saveInfo. A value of "0" hides the row, "-1" gives a plain
     * hint, and anything else puts the value into the hint as the required length.
     */
    private void setInputType() {
        if ("0".equals(chassisNumLimit)) {
            mVinLayout.setVisibility(View.GONE);
        } else {
            mVinLayout.setVisibility(View.VISIBLE);
        }
        if ("-1".equals(chassisNumLimit)) {
            mVinNum.setHint(Util.getString(R.string.weizhang_input) + chassisNumText);
        } else {
            mVinNum.setHint(Util.getString(R.string.weizhang_input) + chassisNumText + Util.getString(R.string.weizhang_after) + chassisNumLimit + Util.getString(R.string.weizhang_wei));
        }
        if ("0".equals(engineNumLimit)) {
            mEngLayout.setVisibility(View.GONE);
        } else {
            mEngLayout.setVisibility(View.VISIBLE);
        }
        if ("-1".equals(engineNumLimit)) {
            mEngNum.setHint(Util.getString(R.string.weizhang_input) + engineNumText);
        } else {
            mEngNum.setHint(Util.getString(R.string.weizhang_input) + engineNumText + Util.getString(R.string.weizhang_after) + engineNumLimit + Util.getString(R.string.weizhang_wei));
        }
    }

    private void saveInfo() {
        // Accepts one or more ASCII letters or digits and nothing else, so spaces, dashes and
        // other scripts fail.
        String pattern = "^[A-Za-z0-9]+$";
        // The province is read back from the label, so a value picked under ABBR_CODE replaces the
        // configured city_alias.
        car_province = "" + mArea.getText();
        carno = mCarNum.getText().toString().trim();
        engno = mEngNum.getText().toString().trim();
        vinno = mVinNum.getText().toString().trim();
        note = "" + mNote.getText();

        // An empty city code also blocks submission, even though no field on screen shows it.
        if (TextUtils.isEmpty(car_province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(carno)) {
            showToast(Util.getString(R.string.weizhang_complete_info), 0);
            return;
        }
        // The checks run in a fixed order: the plate pattern, then the engine number (empty,
        // pattern, length), then the chassis number (empty, pattern, length). The first failure
        // shows a single toast and stops, and only input that passes every check reaches
        // getCarRecord.
        if (!carno.matches(pattern)) {
            showToast(Util.getString(R.string.weizhang_num_or_letter), 0);
        } else if (!"0".equals(engineNumLimit) && TextUtils.isEmpty(engno)) {
            showToast(Util.getString(R.string.weizhang_complete) + engineNumText + Util.getString(R.string.weizhang_info), 0);
        } else if (!"0".equals(engineNumLimit) && !engno.matches(pattern)) {
            showToast(engineNumText + Util.getString(R.string.weizhang_num_or_letter1), 0);
        } else if (!"0".equals(engineNumLimit) && !"-1".equals(engineNumLimit) && !((engno.length() + "").equals(engineNumLimit))) {
            showToast(Util.getString(R.string.weizhang_write_correctly) + engineNumLimit + Util.getString(R.string.weizhang_wei) + engineNumText, 0);
        } else if (!"0".equals(chassisNumLimit) && TextUtils.isEmpty(vinno)) {
            showToast(Util.getString(R.string.weizhang_complete) + chassisNumText + Util.getString(R.string.weizhang_info), 0);
        } else if (!"0".equals(chassisNumLimit) && !vinno.matches(pattern)) {
            showToast(chassisNumText + Util.getString(R.string.weizhang_num_or_letter1), 0);
        } else if (!"0".equals(chassisNumLimit) && !"-1".equals(chassisNumLimit) && !((vinno.length() + "").equals(chassisNumLimit))) {
            showToast(Util.getString(R.string.weizhang_write_correctly) + chassisNumLimit + Util.getString(R.string.weizhang_wei) + chassisNumText, 0);
        } else {
            getCarRecord();
        }
    }

    private void getCarRecord() {
        // This local bundle hides the inherited field, so the record screen gets only these keys
        // and not "ABBR".
        Bundle bundle = new Bundle();
        bundle.putString("filepath", filepath);
        bundle.putString("city", city);
        bundle.putString("hpzl", cartype);
        bundle.putString("hphm", carno);
        bundle.putString("engineno", engno);
        bundle.putString("car_province", car_province);
        // The chassis number travels under the key "classno", and the vehicle type goes under
        // "hpzl" (set just above).
        bundle.putString("classno", vinno);
        bundle.putString("note", note);
        Go2Util.startDetailActivity(mContext, sign, "WeiZhangRecord", null, bundle);
    }

    private void showPicPicker() {
        // Item 0 opens the camera and item 1 opens the gallery. Any other index does nothing.
        MMAlert.showAlert(mContext, Util.getString(R.string.choose_picture), getResources().getStringArray(R.array.select_img_item), null, new MMAlert.OnAlertSelectId() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The file name is a timestamp in whole seconds, placed under the app
                        // storage path.
                        imgPath = StorageUtils.getPath(BaseApplication.getInstance())
                                + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date())
                                + ".jpg";
                        File imgFile = new File(imgPath);
                        if (Build.VERSION.SDK_INT >= 24) {
                            ContentValues contentValues = new ContentValues(1);
                            contentValues.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
                            Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        } else {
                            Uri uri = Uri.fromFile(imgFile);
                            intent_camera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        }
                        startActivityForResult(intent_camera, IMAGE_CAPTURE_CODE);
                        break;

                    case 1:
                        Intent intent_gallery = new Intent();
                        intent_gallery.setAction(Intent.ACTION_PICK);
                        intent_gallery.setType("image/*");
                        intent_gallery.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(intent_gallery, IMAGE_CODE);
                        break;
                }
            }
        });
    }

    /**
     * Used only by the gallery branch, and closed in its finally block.
     */
    private Cursor cursor;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentResolver cr = mContext.getContentResolver();
        // Cancelled or failed results skip the switch but still reach the photo-label update at
        // the end.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case IMAGE_CAPTURE_CODE:
                    // Reads the static imgPath set when the camera was launched.
                    Bitmap smallBitmap = BitmapCompressUtil.getSmallBitmap(imgPath);
                    // filepath changes only in success. A failure leaves the earlier path in
                    // place.
                    BitmapCompressUtil.saveBitmapToSD(null, smallBitmap, new BitmapCompressUtil.ISaveImageListener() {
                        @Override
                        public void success(String path) {
                            filepath = path;
                        }

                        @Override
                        public void failed() {

                        }
                    });
                    break;
                case IMAGE_CODE:
                    if (data != null) {
                        if (data.getData() != null) {
                            try {
                                Uri originalUri;
                                originalUri = data.getData();// 获得图片的uri
                                String[] proj = {MediaStore.Images.Media.DATA};
                                // Asks for the DATA column, which holds the file path behind the
                                // picked image's URI.
                                cursor = cr.query(originalUri, proj, null, null, null);
                                cursor.moveToFirst();
                                // 图片路径所在列的索引
                                int column_index = cursor.getColumnIndex(proj[0]);
                                filepath = cursor.getString(column_index);
                                BitmapCompressUtil.getSmallBitmap(filepath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        } else {
                            Bitmap bitmap = (Bitmap) data
                                    .getExtras().get("data");
                        }
                    }
                    break;

                case ABBR_CODE:
                    if (data != null) {
                        // The province picker returns "AbbrName". An empty or missing value keeps
                        // the current label.
                        String abbrName = data.getStringExtra("AbbrName");
                        if (!TextUtils.isEmpty(abbrName)) {
                            mArea.setText(abbrName);
                        }
                    }
                    break;

                case TYPE_CODE:
                    if (data != null) {
                        // The returned bean provides both the label text and the id that replaces
                        // the default "02" in cartype.
                        mHpzlBean = (WeizhangHpzlBean) data.getSerializableExtra("CARTYPE");
                        if (mHpzlBean != null) {
                            mCarType.setText(mHpzlBean.getCar());
                            cartype = mHpzlBean.getId();
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        // Runs after every result, including cancellations, so the label shows the most recent
        // non-empty path.
        if (!TextUtils.isEmpty(filepath)) {
            mPhoto.setText(filepath);
        }
    }

    /**
     * One receiver updates the city and the other closes this screen. Both are unregistered in
     * onDestroy.
     */
    private void initBR() {
        IntentFilter getCityFilter = new IntentFilter();
        getCityFilter.addAction("GET_CITYBEAN");
        mGetCityBR = new GetCityBR();
        registerAppReceiver(mGetCityBR, getCityFilter);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(DESTORYACTBR);
        mDestoryActivityBR = new DestoryActivityBR();
        registerAppReceiver(mDestoryActivityBR, mFilter);
    }

    /**
     * API 33 added the flag argument. RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent
     * from within this app, and older versions use the two-argument form.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private GetCityBR mGetCityBR;

    private class GetCityBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new city immediately triggers a fresh parameters request, so the field visibility
            // and length limits follow the chosen city.
            if (intent.getAction().equals("GET_CITYBEAN")) {
                mCityBean = (WeiZhangCityBean) intent.getSerializableExtra("CITY");
                mCity.setText(mCityBean.getCity_name());
                city = mCityBean.getCity_code();
                getCityParamsDate();
            }
        }
    }

    private class DestoryActivityBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DESTORYACTBR)) {
                ModViolateStyle1AddActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters both receivers that initBR registered, so neither receives broadcasts after
        // this screen is destroyed.
        super.onDestroy();
        unregisterReceiver(mGetCityBR);
        unregisterReceiver(mDestoryActivityBR);
    }

    /**
     * A static list shared across instances. go2addActivity finishes every non-null entry but does
     * not remove any entries.
     */
    public static ArrayList<BaseSimpleActivity> menuList = new ArrayList<BaseSimpleActivity>();

    public static void go2addActivity() {
        for (Activity activity : menuList) {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // 拦截确认键和回车键
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;

            default:
                return super.dispatchKeyEvent(event);
        }
    }


}
