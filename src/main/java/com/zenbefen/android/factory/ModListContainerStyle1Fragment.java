/*
 * Builds a tabbed list container screen: getContentView inflates the layout, reads module
 * configuration, creates a ModListContainerStyle1PagerView and then starts loading the column
 * navigation asynchronously. initLocalNavigator first resolves an optional local-location tab,
 * then initNavigator fetches the column list, appends that tab, sorts the list through the column
 * sort utility and passes it to setTagsToView and showInPagerView, which switches to the content
 * view after 100 ms. The tag lists, the current tab bean and the one-shot flags contentIsFrist and
 * content2IsFrist are shared between the navigation callbacks, the notification callback cb,
 * onResume and the event handler. Event registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ContentNotifyBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlistcontainer.R;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.MultiAppsConfigureUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.views.comp.CompColumnBarBaseOfTabLayout;
import com.zenbefen.android.factory.views.tab.ColumnSortUtil;
import com.zenbefen.android.factory.views.tab.IColumnSortUtil;
import com.zenbefen.android.factory.views.tab.TabSortBaseViewNew;
import com.zenbefen.android.factory.widget.GuideDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;

public class ModListContainerStyle1Fragment extends BaseSimpleFragment {
    /**
     * Created in getContentView; most other methods dereference it without a null check, so they
     * rely on getContentView having run first.
     */
    private ModListContainerStyle1PagerView dataView;
    private ImageView button;
    private View buttonClose;
    private View buttonLayout;
    private ActionbarSearchLayout search_ll;
    /**
     * The sorted list actually shown as tabs; the tab sort callback can also replace it with a
     * user-reordered list.
     */
    private ArrayList<TagBean> tag_list;
    /**
     * A second, unsorted parse of the same navigation response, holding distinct TagBean objects
     * and a clone of the local tag, handed to dataView before sorting.
     */
    private ArrayList<TagBean> net_list;
    /**
     * Set only by the page-selected listener in setlistener; cb compares its id with the column
     * ids of incoming notifications.
     */
    private TagBean currentBean;
    /**
     * -1 means no pending index; setTagsToView applies any other value to dataView and resets it
     * to -1.
     */
    private int currentIndex = -1;
    protected final int READNEWS_COLUMN = 6;
    protected final int DOWNLOAD_COLUMN = 7;
    private boolean canReadNews = true;
    /**
     * Sort mode passed to the sort utility; when it is 0 and only one tag exists, setTagsToView
     * hides the tab bar.
     */
    private int openColumnSort;
    private String subscribeSign;
    private IColumnSortUtil sortUtil;
    /**
     * "1" means notifications are requested with cb on every page selection; any other value means
     * onResume requests them without a callback.
     */
    private String suspendValue;
    /**
     * Kept as a string from config; it is applied only when non-empty and not converting to 0.
     */
    private String offscreenPageLimit;
    private String suspensionButtonOutLink;
    /**
     * 1 lets the video full-screen events toggle the tab bar; setTagsToView sets it to 0 when the
     * tab bar is hidden for a single tab.
     */
    private int openColumn = 1;
    private boolean isShowCityLogo = false;
    /**
     * 添加悬浮
     */
    private RelativeLayout locationLayout;


    /**
     * Read from the fragment arguments with a config fallback; Util.toDip of it becomes the bottom
     * padding of the content view, removed during full-screen video and restored afterwards.
     */
    int menuHight;
    private boolean navLeftIsShowChangeCity;
    private TextView navLeftTextView;
    private int navLeftLocationCityFont;
    private TextView jifenTextView;
    private TextView navRightTextView;
    /**
     * A non-empty value enables the right-hand action bar entry built in initActionBar and
     * refreshed in onResume.
     */
    private String showJifenModuleSign;

    /**
     * Runs the delayed showContentView from showInPagerView; its pending callbacks are removed in
     * onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister call in onDestroy so events stop reaching a
        // destroyed fragment.
        EventUtil.getInstance().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated without a parent; the pager view, the floating location button and the bottom
        // button are later added to this root, which is cast to ViewGroup for that.
        mContentView = inflater.inflate(R.layout.list_container_layout, null);
        initBaseViews(mContentView);
        // Caches config values that setlistener, onResume, cb and initActionBar read later.
        initModuleData();
        if (hide_actionBar) {
            Util.setVisibility(actionBar, View.GONE);
        }
        // In the main module the regular action bar is handed to the pager view; otherwise the
        // multi-app action bar is used.
        dataView = new ModListContainerStyle1PagerView(mActivity, module_data, MultiAppsConfigureUtil.IS_MAIN_MODULE ? actionBar : multiAppsActionBar,
                getChildFragmentManager(), fdb);
        // The ITabSort field below receives the reordered tab list from the tab sort view.
        dataView.setTabListener(listener);
        dataView.setDynamicChangeTabIndex(index);
        ((ViewGroup) mContentView).addView(dataView);
        menuHight = getArguments().getInt(Constants.MENU_HEIGHT);
        // A zero argument falls back to attrs/menuActualHeight, then attrs/menuHeight, then 0,
        // except for "more" modules, which keep 0; for example no menuActualHeight and a
        // menuHeight of 50 gives 50.
        if (menuHight == 0 && !ConfigureUtils.isMoreModule(sign)) {
            menuHight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
        offscreenPageLimit = ConfigureUtils.getMultiValue(module_data, "attrs/offscreenPageLimit", "");
        // For example "3" sets a limit of 3 pages, while "" or "0" leave the ViewPager default
        // untouched.
        if (!Util.isEmpty(offscreenPageLimit) && ConvertUtils.toInt(offscreenPageLimit) != 0) {
            dataView.getViewPager().setOffscreenPageLimit(ConvertUtils.toInt(offscreenPageLimit));
        }
        // Defaults to "0", so the city switcher in initActionBar is off unless configured.
        navLeftIsShowChangeCity = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowChangeCity", "0"), false);
        suspensionButtonOutLink = ConfigureUtils.getMultiValue(module_data, "attrs/suspensionButtonOutLink", "");
        mContentView.setPadding(0, 0, 0, Util.toDip(menuHight));

        // Must exist before initNavigator's success callback sorts the tags, which is why it is
        // built before initLocalNavigator runs below.
        sortUtil = new ColumnSortUtil(fdb, sign);
        // The floating button is added only when an outlink is configured and the app is not in
        // multi-app mode.
        if (!TextUtils.isEmpty(suspensionButtonOutLink)&&!ConfigureUtils.isMultiAppModle()) {
            addLocationbtn();
        }
        // Listeners are set before loading starts so the retry text and page selection handler are
        // ready when the request ends.
        setlistener();
        // Shows the progress state until showInPagerView or the failure container replaces it.
        showProgressView(false, dataView);
        initLocalNavigator();
        checkDensity();

        setActionbarCityLogo();
        return mContentView;
    }

    /**
     * 判断当前手机的分辨率来具体区分guide页面的尺寸
     */
    private void checkDensity() {
        // Returns without a guide when there is no module data or attrs/moduleGuideFirstShow is
        // off.
        if (module_data == null || !ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/moduleGuideFirstShow", "0")))
            return;
        // Height over width; a 1080x2160 screen gives 2.0, above 16/9, so the 2160 image is used,
        // while 1080x1920 gives exactly 16/9, which is not greater, so the 1920 image is used.
        float des = (Variable.HEIGHT * 1.0f) / (Variable.WIDTH * 1.0f);
        // The presence of the sign-specific 1920 drawable decides for both ratios whether
        // sign-prefixed names or the shared names are requested.
        int drawable = ReflectResourceUtil.getDrawableId(mContext, sign + "_guide_1080_1920");    //判断是否存在有sign+guide_1080_1920的图片
        if (drawable != 0) {
            if (des > (16f / 9f)) {
                GuideDialog.checkNeedGuide(module_data, mContext, sign + "_guide_1080_2160");
            } else {
                GuideDialog.checkNeedGuide(module_data, mContext, sign + "_guide_1080_1920");
            }
        } else {
            if (des > (16f / 9f)) {
                GuideDialog.checkNeedGuide(module_data, mContext, "guide_1080_2160_mixlistcontainer_style1");
            } else {
                GuideDialog.checkNeedGuide(module_data, mContext, "guide_1080_1920_mixlistcontainer_style1");
            }
        }

    }

    /**
     * Builds a 40dp circular container anchored bottom-right with 15dp right and 20dp bottom
     * margins, holding a 30dp centered icon.
     */
    private void addLocationbtn() {
        locationLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.dip2px(40), Util.dip2px(40));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.rightMargin = Util.dip2px(15);
        lp.bottomMargin = Util.dip2px(20);
        RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(Util.dip2px(30), Util.dip2px(30));
        lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
        ImageView locationbtn = new ImageView(mContext);
        locationbtn.setLayoutParams(lp1);
        ThemeUtil.setImageResource(mContext, locationbtn, R.drawable.mixcontrain_icon_location);
        locationLayout.addView(locationbtn);

        // Needs locationLayout assigned above, because it sets that view's background.
        creatShapePress();

        ((ViewGroup) mContentView).addView(locationLayout, lp);

        locationLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens the configured suspension outlink with no extra bundle.
                Go2Util.goTo(mContext, "", suspensionButtonOutLink, "", null);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The pager view may not exist yet if visibility changes before getContentView, hence the
        // null check.
        if (dataView != null) {
            dataView.notifyOnHiddenChanged(hidden);
        }
    }

    private void creatShapePress() {

        // Oval filled with MAIN_COLOR and given a 1 pixel stroke of the same color, so the circle
        // shows a single flat color.
        GradientDrawable gd = new GradientDrawable();
        gd.setShape(GradientDrawable.OVAL);
        gd.setColor(Variable.MAIN_COLOR);
        gd.setStroke(1, Variable.MAIN_COLOR);
        locationLayout.setBackgroundDrawable(gd);
    }

    @Override
    protected void initActionBar() {
        // The search layout is configured from module data before deciding where it goes, since
        // getCentered depends on that data.
        search_ll = new ActionbarSearchLayout(mContext);
        search_ll.setModuleData(module_data);

        // Centered search becomes the title view with its own click handler; otherwise it is added
        // as menu id 8, which onMenuClick handles.
        if (search_ll.getCentered()) {
            actionBar.setTitleView(search_ll);
            search_ll.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Go2Util.goTo(mContext, "", search_ll.getLink(), "", search_ll.getParamBundle());
                }
            });
        } else {
            actionBar.addMenu(8, search_ll, false);
        }

        super.initActionBar();

        // Margins depend on neighbours: 9dp right when it is the only child of the right layout,
        // else 5dp; 12dp left when the left layout has one child, else 5dp.
        if (!search_ll.getCentered()) {
            if (search_ll != null && search_ll.getChildCount() > 0) {
                // The cast assumes the search layout sits in a LinearLayout, which holds when it
                // was added as a menu.
                LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) search_ll.getLayoutParams();
                ps.rightMargin = ((LinearLayout) actionBar.getRightLayout()).getChildCount() == 1 ? SizeUtils.dp2px(9) : SizeUtils.dp2px(5);
                ps.leftMargin = actionBar.getLayout_left().getChildCount() == 1 ? SizeUtils.dp2px(12) : SizeUtils.dp2px(5);
                search_ll.setLayoutParams(ps);
            }

            if (navLeftIsShowChangeCity) {
                // Font size comes from attrs/locationCity_font with 13 as both the default string
                // and the fallback when conversion fails.
                navLeftLocationCityFont = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/locationCity_font", "13"), 13);
                navLeftTextView = new TextView(mContext);
                navLeftTextView.setPadding(Util.dip2px(4), 0, Util.dip2px(1f), 0);
                // Color falls back from the module's firstTitleColor to its navBarTitleColor, then
                // to the global navBarTitleColor, then to white.
                navLeftTextView.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/firstTitleColor", ConfigureUtils.getMultiValue(module_data, "attrs/navBarTitleColor",
                        ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"))));
                navLeftTextView.setGravity(Gravity.CENTER);
                navLeftTextView.setMaxLines(1);
                navLeftTextView.setEllipsize(TextUtils.TruncateAt.END);
                navLeftTextView.setTextSize(navLeftLocationCityFont);
                String cityname = NewsLocationTabUtil.getLocalColumnName(module_data);
                // Shrinks the city name to 70dp so it fits beside the 10dp arrow within the 80dp
                // container built below.
                autoSizeCityShow(navLeftTextView, cityname, Util.dip2px(70));

                ImageView imageView = new ImageView(mContext);
                imageView.setImageResource(R.drawable.nav_left_textview_down_icon);
                ViewGroup.LayoutParams layoutParams1 = new ViewGroup.LayoutParams(Util.dip2px(10), Util.dip2px(9));
                imageView.setLayoutParams(layoutParams1);


                LinearLayout linearLayout = new LinearLayout(mContext);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                linearLayout.addView(navLeftTextView);
                linearLayout.addView(imageView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Util.dip2px(80), ViewGroup.LayoutParams.MATCH_PARENT);
                linearLayout.setLayoutParams(layoutParams);
                // Replaces the action bar's back view with the city name and arrow.
                actionBar.setBackView(linearLayout);
            }

            if (!Util.isEmpty(showJifenModuleSign)) {
                LinearLayout navRightLayout = new LinearLayout(mContext);
                navRightLayout.setOrientation(LinearLayout.HORIZONTAL);
                navRightLayout.setGravity(Gravity.CENTER_VERTICAL);

                jifenTextView = new TextView(mContext);
                jifenTextView.setTextColor(Color.parseColor("#ffffff"));
                jifenTextView.setGravity(Gravity.CENTER_VERTICAL);
                jifenTextView.setPadding(0, 0, Util.dip2px(-2), 0);
                jifenTextView.setText("积\n分");
                jifenTextView.setTextSize(11);
                jifenTextView.getPaint().setFakeBoldText(true);

                navRightTextView = new TextView(mContext);
                navRightTextView.setTextColor(Color.parseColor("#ffffff"));
                navRightTextView.setGravity(Gravity.CENTER_VERTICAL);
                navRightTextView.setPadding(0, 0, Util.dip2px(4), 0);
                // With no user token the entry shows a login label at size 17; otherwise it shows
                // Variable.GOLD_OR_JIFEN at size 13; onResume repeats this check later.
                if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    navRightTextView.setTextSize(17);
                    navRightTextView.setText("登录");
                } else {
                    navRightTextView.setTextSize(13);
                    navRightTextView.setText(Variable.GOLD_OR_JIFEN);
                }

                navRightLayout.addView(jifenTextView);
                navRightLayout.addView(navRightTextView);

                // Menu id 2002 is not handled in onMenuClick; the layout's own click listener
                // below handles taps.
                actionBar.addMenu(2002, navRightLayout, false);

                navRightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The token is rechecked on each tap, so a login that happens after the
                        // view was built takes the second branch.
                        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            Go2Util.goLoginActivity(mContext, sign);
                        } else {
                            Go2Util.goTo(mContext, Go2Util.join(sign, "", null), "jifen", "", null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Each call resets the size to the configured font, then shrinks it by 2 pixels per pass until
     * the measured text width is no larger than viewWidth; for example a 39px size whose text is
     * too wide steps to 37px, 35px and so on.
     */
    private void autoSizeCityShow(TextView textView, String content, int viewWidth) {
        textView.setText(content);
        textView.setTextSize(navLeftLocationCityFont);
        while (true) {
            float textWidth = textView.getPaint().measureText(textView.getText().toString());
            if (!(textWidth > viewWidth)) {
                break;
            }
            // Casting truncates any fractional pixel size before the 2 pixels are subtracted.
            int textSize = (int) textView.getTextSize();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 2);
        }
    }

    //设置本地logo
    private void setActionbarCityLogo() {
        if (isShowCityLogo) {
            // The saved logo URL is read on each call, so a city change followed by this call
            // shows the new logo.
            String cityLogoUrl = SharedPreferenceService.getInstance(mContext).get("location_city_logo_url", "");
            int placeholder = 0;
            if (Util.isEmpty(cityLogoUrl)) {
                // The placeholder drawable is looked up only when there is no URL; with neither a
                // URL nor the drawable nothing changes.
                placeholder = ReflectResourceUtil.getDrawableId(mContext, "containerstyle1_default_city_logo");
            }
            if (placeholder != 0 || !Util.isEmpty(cityLogoUrl)) {
                View tempTitleView = actionBar.getTitleView();
                //根据判断去设置标题
                if (tempTitleView != null) {
                    // A search layout in the title slot is left untouched, so the logo never
                    // replaces a centered search.
                    if (!(tempTitleView instanceof ActionbarSearchLayout)) {
                        // A logo view tagged "location_logo" from an earlier call is reused, so
                        // repeated calls reload the image instead of stacking new views.
                        if (tempTitleView instanceof ImageView && TextUtils.equals(String.valueOf(tempTitleView.getTag()), "location_logo")) {
                            ImageLoaderUtil.loadingImg(mContext, cityLogoUrl, (ImageView) tempTitleView, placeholder);
                        } else {
                            // Any other title view is removed before the logo view takes its
                            // place.
                            actionBar.removeTitleViews();
                            ImageView cityLogoView = new ImageView(mContext);
                            cityLogoView.setTag("location_logo");
                            cityLogoView.setPadding(0, Util.dip2px(12), 0, Util.dip2px(12));
                            ImageLoaderUtil.loadingImg(mContext, cityLogoUrl, cityLogoView, placeholder);
                            actionBar.setTitleView(cityLogoView);
                        }
                    }
                } else {
                    // With no title view at all, a new logo view is added directly.
                    ImageView cityLogoView = new ImageView(mContext);
                    cityLogoView.setTag("location_logo");
                    cityLogoView.setPadding(0, Util.dip2px(12), 0, Util.dip2px(12));
                    ImageLoaderUtil.loadingImg(mContext, cityLogoUrl, cityLogoView, placeholder);
                    actionBar.setTitleView(cityLogoView);
                }
            }
        }


    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            // Id 8 is the search menu added in initActionBar when the search is not centered.
            case 8:
                if (search_ll != null) {
                    Go2Util.goTo(mContext, "", search_ll.getLink(), "", search_ll.getParamBundle());
                }
                break;
        }
    }

    private void setlistener() {
        if (mFailureRetryText != null) {
            mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Retry repeats the initial loading sequence: progress view, then the local
                    // tab and navigation requests.
                    showProgressView(false, dataView);
                    initLocalNavigator();
                }
            });
        }

        dataView.setOnColumnBarPageSelectedListener(new ModListContainerStyle1PagerView.OnColumnBarPageSelectedListener() {
            @Override
            public void columnBarPageSelected(TagBean bean) {
                // Stored so cb can check that a notification belongs to the tab now shown.
                currentBean = bean;
                if (TextUtils.equals("1", suspendValue)) {
                    // Only in suspend mode is cb passed, and only from here, after currentBean has
                    // been set.
                    dataView.getCompColumnBarBase().requestNotification(cb);
                }
            }
        });
    }

    private void initModuleData() {
        // The subscribe sign comes from the global config, while the other values come from this
        // module's data.
        subscribeSign = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/subscribeSign", "");
        openColumnSort = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/openColumnSort", 0);
        suspendValue = ConfigureUtils.getMultiValue(module_data, "attrs/isSuspendUpdate", "0");
        isShowCityLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowCityLogo", "0"));
        showJifenModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/showJifenModuleSign", "");
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    private void initLocalNavigator() {
        // Resolves the optional local-location tag first, then continues to initNavigator with it,
        // which may be null.
        NewsLocationTabUtil.loadLocateTab(mContext, module_data, api_data, new NewsLocationTabUtil.IDoNextListener() {
            @Override
            public void doNext(TagBean localTag) {
                initNavigator(localTag);
            }
        });
    }

    private void initNavigator(final TagBean localTag) {
        // When there is no column bar, no request is made and the progress view shown earlier
        // stays.
        if (dataView.getCompColumnBarBase() != null)
            dataView.getCompColumnBarBase().initNavigatorData(mContext, "column_url", new CompColumnBarBaseOfTabLayout.IColumnNavigatorListener() {
                @Override
                public void success(NavBean mNavBean, String response) {
                    // Without a parsed nav bean the raw response is parsed; each list is parsed
                    // separately so the two lists share no TagBean objects.
                    if (mNavBean == null) {
                        tag_list = JsonUtil.getTagBeanList(response);
                        net_list = JsonUtil.getTagBeanList(response);
                    } else {
                        tag_list = JsonUtil.convertNavList2TagList(mNavBean);
                        net_list = JsonUtil.convertNavList2TagList(mNavBean);
                    }

                    // The local tag is appended before sorting; net_list gets a clone so changes
                    // to one list's bean do not reach the other.
                    if (localTag != null) {
                        tag_list.add(localTag);
                        net_list.add(localTag.clone());
                    }
                    // net_list is handed over before sorting, so the pager view receives the
                    // unsorted order.
                    dataView.setNetList(net_list);
                    tag_list = (ArrayList<TagBean>) sortUtil.getComparedList2(tag_list, openColumnSort, null, subscribeSign);
                    setTagsToView();
                    showInPagerView(false, false);
                }

                @Override
                public void error() {
                    // The failure container's retry text, wired in setlistener, restarts loading.
                    showLoadingFailureContainer(false, dataView);
                }
            });
    }

    private void setTagsToView() {
        // A null list is treated as empty so the default-tag branch below runs.
        if (tag_list == null)
            tag_list = new ArrayList<>();
        // With no columns, a single default tag is built from the module name and column_id, and
        // the tab bar is disabled and marked off in module_data.
        if (tag_list.size() == 0) {
            openColumn = 0;
            TagBean def = new TagBean();
            def.setName(module_data.get("name"));
            def.setId(ConfigureUtils.getMultiValue(module_data, "column_id", ""));
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            dataView.enableTabBar(false);
            tag_list.add(def);
        }
        // A single tag with sorting off also hides the tab bar; the empty case above always
        // reaches this branch too, since it leaves exactly one tag.
        if (tag_list.size() == 1 && openColumnSort == 0) {
            openColumn = 0;
            module_data.put("attrs/CompColumnBar/openColumn", "0");
            dataView.enableTabBar(false);
        }
        // A pending index is applied before setTabList so the new tab list opens at that position.
        if (currentIndex != -1) {
            dataView.setIndex(currentIndex);
            currentIndex = -1;
        }
        dataView.setTabList(tag_list);
        dynamicChangeTab();
        // Records the first tag whose link contains localColumn=1; for tags [A, B] where only B's
        // link has it, localPosition becomes 1, and with no match the previous value is kept.
        for (int i = 0; i < tag_list.size(); i++) {
            if (!Util.isEmpty(tag_list.get(i).getLinkUrl()) && tag_list.get(i).getLinkUrl().contains("localColumn=1")) {
                localPosition = i;
                break;
            }
        }
    }

    /**
     * Target of the changetabTolocal event; 0 until setTagsToView finds a local tag.
     */
    protected int localPosition = 0;

    /**
     * Receives the list after the user reorders tabs; the index is set before setTagsToView, which
     * calls setTabList, and the pager is then shown as a tab change.
     */
    TabSortBaseViewNew.ITabSort listener = new TabSortBaseViewNew.ITabSort() {
        @Override
        public void callBack(ArrayList<TagBean> list, int index, boolean justAddData) {
            if (list == null || list.isEmpty())
                return;
            tag_list = list;
            dataView.setIndex(index);
            setTagsToView();
            showInPagerView(true, justAddData);
        }
    };

    /**
     * True until the user taps or closes the bottom button, or the fragment is destroyed; once
     * false, cb hides the button instead of showing it.
     */
    private boolean contentIsFrist = true;

    private void showNotifyView(final ContentNotifyBean.ContentBean content2) {
        // Both tapping and cancelling clear content2IsFrist, so cb stops showing the dialog after
        // the user has answered it once.
        DialogUtil.showNotifyDialog(mContext, content2.getIndex_pic(), new DialogUtil.OnDialogClickListener() {
            @Override
            public void onClick() {
                content2IsFrist = false;
                Go2Util.goTo(mContext, "", content2.getOutlink(), "", null);
            }
        }, new DialogUtil.OnDialogCancleListener() {
            @Override
            public void cancel() {
                content2IsFrist = false;
            }
        });
    }

    private void showBottomButton(final ContentNotifyBean.ContentBean content) {
        // The button layout is inflated and attached only once, 80dp above the bottom-right
        // corner, and reused on later calls.
        if (buttonLayout == null) {
            buttonLayout = LayoutInflater.from(mContext).inflate(R.layout.list_container_button_layout, null);
            button = (ImageView) buttonLayout.findViewById(R.id.list_container_button);
            buttonClose = buttonLayout.findViewById(R.id.list_container_button_close);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.bottomMargin = Util.dip2px(80);
            ((ViewGroup) mContentView).addView(buttonLayout, lp);
        }
        Util.setVisibility(buttonLayout, View.VISIBLE);
        // Listeners are rebound on every call so they open the outlink of the latest content.
        button.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                contentIsFrist = false;
                Go2Util.goTo(mContext, "", content.getOutlink(), "", null);
            }
        });

        buttonClose.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                contentIsFrist = false;
                Util.setVisibility(buttonLayout, View.GONE);
            }
        });

        // Loads the notification picture into the button at 60x60dp.
        ImageLoaderUtil.loadingImg(mContext, content.getIndex_pic(), button, Util.dip2px(60), Util.dip2px(60));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (dataView != null) {
            dataView.onResume();
        }
        if (dataView != null && dataView.getCompColumnBarBase() != null) {
            // Refreshes the sort logo on each return, since the column order may have changed
            // while away.
            dataView.getCompColumnBarBase().refreshSortLogo();

            // Outside suspend mode, notifications are requested here without cb, so neither the
            // bottom button nor the dialog is driven from this call.
            if (!TextUtils.equals("1", suspendValue)) {
                dataView.getCompColumnBarBase().requestNotification();
            }
        }

        // Rechecks the token on resume so a login or logout elsewhere updates the label; when
        // logged out the jifenTextView is hidden.
        if (!Util.isEmpty(showJifenModuleSign) && navRightTextView != null && jifenTextView != null) {
            if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                navRightTextView.setTextSize(17);
                navRightTextView.setText("登录");
                jifenTextView.setVisibility(View.GONE);
            } else {
                navRightTextView.setTextSize(13);
                jifenTextView.setVisibility(View.VISIBLE);
                navRightTextView.setText(Variable.GOLD_OR_JIFEN);
            }
        }
    }

    /**
     * Same one-shot rule as contentIsFrist, for the dialog content.
     */
    private boolean content2IsFrist = true;

    CompColumnBarBaseOfTabLayout.ShowButtonCallback cb = new CompColumnBarBaseOfTabLayout.ShowButtonCallback() {
        @Override
        public void show(ContentNotifyBean bean) {
            //底部按钮逻辑
            final ContentNotifyBean.ContentBean content = bean.getContent();
            // The column id is turned into a string with + "" so it can be compared with the
            // current tab's id; only a matching tab with an outlink shows the button.
            if (content != null && !Util.isEmpty(content.getOutlink()) &&
                    TextUtils.equals(currentBean.getId(), content.getColumn_id() + "") && contentIsFrist) {
                showBottomButton(content);
            } else {
                Util.setVisibility(buttonLayout, View.GONE);
            }

            //弹框逻辑
            final ContentNotifyBean.ContentBean content2 = bean.getContent2();
            // The dialog follows the same checks using the second content block and its own flag.
            if (content2 != null && !Util.isEmpty(content2.getOutlink()) &&
                    TextUtils.equals(currentBean.getId(), content2.getColumn_id() + "") && content2IsFrist) {

                showNotifyView(content2);
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending showContentView post so it cannot run after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventUtil.getInstance().unregister(this);
        // Clearing both flags stops cb from showing the button or dialog if it fires late.
        contentIsFrist = false;
        content2IsFrist = false;
    }

    private void showInPagerView(final boolean isChangedTab, final boolean justAddData) {
        // Shows the pager first, then switches from the progress state to the content view 100 ms
        // later.
        dataView.show(isChangedTab, justAddData);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showContentView(false, dataView);
            }
        }, 100);
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        // A change_position string must be a decimal integer, or Integer.parseInt throws a
        // NumberFormatException.
        if (!TextUtils.isEmpty(bundle.getString("change_position", ""))) {
            String positon = bundle.getString("change_position", "");
            dataView.setCurrentIndex(Integer.parseInt(positon));
        } else {
            // Otherwise the first tab whose id equals column_id is selected; with no match, or
            // before the tabs have loaded, nothing changes.
            String column_id = bundle.getString("column_id");
            if (!TextUtils.isEmpty(column_id) && tag_list != null) {
                int l = tag_list.size();
                for (int i = 0; i < l; i++) {
                    if (TextUtils.equals(column_id, tag_list.get(i).getId())) {
                        dataView.setCurrentIndex(i);
                        return;
                    }
                }
            }
        }
    }

    //切换到指定位置的标签
    @Override
    protected void dynamicChangeTabWithBundle(Bundle bundle) {
        super.dynamicChangeTabWithBundle(bundle);
        if (dataView != null) {
            // -1 is the default that marks an absent position, so only a supplied position moves
            // the pager.
            int position = bundle.getInt("selectedPosition", -1);
            if (position != -1) {
                dataView.setCurrentIndex(position);
            }
        }
    }

    @Override
    public void goBack() {
        // The base back handling runs only on the first tab; on any other tab this method does
        // nothing.
        if (dataView.getCurrentIndex() == 0) {
            super.goBack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (dataView != null) {
            dataView.onPause();
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        // Video events are accepted both under the shared video sign and under this module's own
        // sign.
        if (EventUtil.isEvent(event, "video_play_sign", "video_play_action") || EventUtil.isEvent(event, sign, "video_play_action")) {
            // A value of 2 enters full-screen: the padding is removed, the action bar hidden, the
            // tab bar disabled when columns are on, and scrolling stopped.
            if ((int) event.object == 2) {
                mContentView.setPadding(0, 0, 0, 0);
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
                if (openColumn == 1)
                    dataView.enableTabBar(false);
                //如果视频全屏了下拉刷新禁用
                dataView.setCanScroll(false);
            } else {
                // Leaving full-screen restores the bottom padding and shows the action bar only if
                // the column bar reports it visible.
                mContentView.setPadding(0, 0, 0, Util.toDip(menuHight));
                if (dataView.getCompColumnBarBase() != null && dataView.getCompColumnBarBase().getActionBarVisibility()) {
                    Util.setVisibility(actionBar, View.VISIBLE);
                } else {
                    actionBar.setHide_actionBar(false);
                    Util.setVisibility(actionBar, View.GONE);
                }
                if (openColumn == 1)
                    dataView.enableTabBar(true);
                dataView.setCanScroll(true);
            }
        } else if (EventUtil.isEvent(event, Variable.InterceptSystemBackSign, "system_exit_action")) {
            // A system exit event closes the column sort panel if it is open.
            dataView.getCompColumnBarBase().closeColumnSort();
        } else if (EventUtil.isEvent(event, "fresh_column_name_sign", "fresh_column_name")) {
            // A new city name resizes the left label, refreshes the logo, updates the column bar
            // title and sets the global flag for refreshing city data.
            String locationAdd = (String) event.object;
            if (navLeftIsShowChangeCity && navLeftTextView != null) {
                autoSizeCityShow(navLeftTextView, locationAdd, Util.dip2px(70));
            }
            setActionbarCityLogo();
            dataView.getCompColumnBarBase().updateTitleText(locationAdd);
            Variable.Mix12NeedRefreshCityDataList = true;
        } else if (EventUtil.isEvent(event, "", "changetabTolocal")) {
            // Jumps to the local tab found by setTagsToView, or to tab 0 if none was found.
            dataView.setCurrentIndex(localPosition);
        }
    }
}
