/*
 * Shows a list of columns as pages of a ViewPager, with a tab strip (MagicIndicator) set into the
 * action bar as its title. When its view is created it reads colours and flags from the module and
 * global config, then requests the column list from the "app_head" API: a valid response is cached
 * and shown, and a failure falls back to the cached copy. adapterModuleData parses the columns,
 * rebuilds the tab strip, makes one child fragment per column from its URL or its module sign, and
 * hands the list to the pager adapter. A page-change listener keeps the tab strip and pager in
 * step. Resume, pause and stop are passed by hand to the child at index.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.InformationPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.modinformationstyle3.R;
import com.zenbefen.android.factory.pop.ColumnSubscribePop;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.factory.util.ReflectUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModInformationStyle3Fragment extends BaseSimpleFragment {
    /**
     * Tab strip built in customActionBar; it stays null until a column list has been parsed, which
     * is also when the page listener that drives it is attached.
     */
    private MagicIndicator titleView;
    /**
     * Subscription popup opened from the left menu; kept here so a second tap can dismiss it and
     * so lifecycle calls and update events reach it.
     */
    private ColumnSubscribePop pop;
    // menu id of the button that jumps back to the first column
    private final int leftRestMenuId = 12;

    /**
     * Replaced on every parse; the navigator adapter reads this field, so the tab count and titles
     * follow the latest data.
     */
    private List<ModuleBean> columnContent = new ArrayList<>();
    /**
     * Parallel to columnContent: entry i is the page for column i. It is cleared and refilled in
     * place, and the same list object is given to the pager adapter.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    private InformationPagerAdapter adapter;
    private ViewPager mViewPager;

    /**
     * Page to open: the column whose module id matches the "m" argument, otherwise 0. Lifecycle
     * forwarding and dynamicChangeTab also use it.
     */
    private int index = 0;
    private boolean showActionBarResetMenu = false;

    private int actionBarBg;
    private int actionBarTitleColor;
    private int selectedColor;
    /**
     * Passed to every child fragment; left at 0 for "more" modules.
     */
    private int menuHeight;
    private boolean clickOtherTabSelected;
    private String module_id;
    /**
     * True when the last column got the empty placeholder fragment; the tab click and
     * page-selected handlers then treat that last tab as an outlink.
     */
    private boolean fragmentIsNull = false;

    private boolean columnHeadingsBold;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        EventUtil.getInstance().register(this);
        mContentView = inflater.inflate(R.layout.info_layout, null);
        // The module id from the "m" argument picks the first page shown in adapterModuleData.
        module_id = getArguments().getString("m");
        // Uses the module's own navBarBackground when it is set, otherwise the global one, with
        // white as the last default; the colour is passed on to every child.
        if (TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navBarBackground", ""))) {
            actionBarBg = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff");
        } else {
            actionBarBg = ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground", "#ffffff");
        }
        // Module title colour first, then the global title colour as its default, then white.
        actionBarTitleColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"));
        // These attrs are "1"/"0" strings turned into flags; only click_other_tab_selected is on
        // by default.
        showActionBarResetMenu = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/to_first_column", "0"));
        clickOtherTabSelected = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/click_other_tab_selected", "1"));
        columnHeadingsBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/columnHeadingsBold", "0"));

        initBaseViews(mContentView);
        showProgressView(false, mContentView);

        // initViews runs before the request because the response handlers use mViewPager and
        // menuHeight, which it sets.
        initViews();
        getAppModuleData();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean == null || TextUtils.isEmpty(eventBean.action)) {
            return;
        }
        if (TextUtils.equals("ACTION_UPDATE_POPWINDOW_CONTENT", eventBean.action)) {
            if (pop != null && pop.isShowing()) {
                pop.updateContent();
            }
        } else if (EventUtil.isEvent(eventBean, sign, "video_play_action")) {
            // A value of 2 hides the action bar and marks it hidden; any other value shows it
            // again.
            if ((int) eventBean.object == 2) {
                actionBar.setHide_actionBar(true);
                Util.setVisibility(actionBar, View.GONE);
            } else {
                Util.setVisibility(actionBar, View.VISIBLE);
            }
        } else if (EventUtil.isEvent(eventBean, "main_tab_change_sign", "main_tab_change_action")) {
            int position = (int) eventBean.object;
            // Only a switch to main tab 0 resets this pager to its first column; other positions
            // are ignored.
            if (position == 0 && mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pop != null) {
            pop.onResume();
        }
        // The guards skip forwarding while the list is empty or shorter than index, as before data
        // has arrived.
        if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > index && fragmentList.get(index) != null) {
            fragmentList.get(index).onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pop != null) {
            pop.onPause();
        }
        if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > index && fragmentList.get(index) != null) {
            fragmentList.get(index).onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fragmentList != null && fragmentList.size() > 0 && fragmentList.size() > index && fragmentList.get(index) != null) {
            fragmentList.get(index).onStop();
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.LEFT_MENU:
                // The left menu opens the subscription popup only when navigate_left_action looks
                // like "sign/ModColumnSubscribeStyle..." and is not a plain number; any other
                // value falls back to the base behaviour.
                String navigate_left_action = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/navigate_left_action", "");
                if (!TextUtils.isEmpty(navigate_left_action) && !Util.isNumeric(navigate_left_action) && navigate_left_action.contains("/") && navigate_left_action.contains("ModColumnSubscribeStyle")) {
                    // A second tap closes and drops the popup, so the next tap builds a new one.
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                        pop = null;
                        return;
                    }
                    // Text before the first slash is the popup's sign; for
                    // "abc/ModColumnSubscribeStyle1" it is "abc". This local hides the field of
                    // the same name.
                    String sign = navigate_left_action.substring(0, navigate_left_action.indexOf("/"));
                    pop = null;
                    pop = ColumnSubscribePop.getColumnSubscribePop(mContext);
                    pop.init(sign);
                    pop.showPop(actionBar, true);
                    return;
                } else {
                    super.onMenuClick(mid, v);
                    break;
                }
            case leftRestMenuId:
                // The reset menu jumps to the first column unless it is already showing.
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            default:
                super.onMenuClick(mid, v);
                break;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The default title views are removed so the tab strip set in initCusActionBar is the only
        // title.
        actionBar.removeTitleViews();
    }

    /**
     * Adds the optional 44dp reset logo on the left and counts it in leftMenuCount, then sizes the
     * tab strip to fill the bar between the menus at a height of 29dp.
     */
    protected void initCusActionBar() {
        if (showActionBarResetMenu) {
            ImageView menuView = new ImageView(mContext);
            menuView.setLayoutParams(new RelativeLayout.LayoutParams(Util.toDip(44), Util.toDip(44)));
            ThemeUtil.setImageResource(mContext, menuView, R.drawable.information3_actionbar_logo);
            actionBar.addLeftView(leftRestMenuId, menuView);
            leftMenuCount++;
        }

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, Util.toDip(29));

        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // With one left menu and none on the right, the strip starts 44dp in and reaches the right
        // edge; the same margins are used for tab widths in getTitleView.
        leftMargin = Util.toDip(leftMenuCount * 44);
        rightMargin = Util.toDip(rightMenuCount * 44);
        lp.setMargins(leftMargin, 0, rightMargin, 0);
        titleView.setLayoutParams(lp);
        actionBar.setTitleView(titleView);
    }

    /**
     * Written by initCusActionBar and read by getTitleView, so they must be set before the tabs
     * are laid out.
     */
    private int leftMargin = 0;
    private int rightMargin = 0;

    /**
     * Builds a new MagicIndicator, fits it into the action bar, attaches a navigator whose tabs
     * come from columnContent, and registers the pager listener; adapterModuleData calls it on
     * each successful parse.
     */
    private void customActionBar() {
        titleView = new MagicIndicator(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        titleView.setMagicLayoutParams(params);

        initCusActionBar();

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        titleView.setNavigator(commonNavigator);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return columnContent == null ? 0 : columnContent.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Room for the tabs: screen width minus both menu margins and 10dp.
                int parentWidth = Variable.WIDTH - leftMargin - rightMargin - Util.toDip(10);

                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Up to five tabs split that width evenly with no padding: if parentWidth is 900
                // and there are 4 columns, each tab is 225 wide. Six or more tabs get 15dp side
                // padding and take the width of their text.
                if (getCount() < 6) {
                    simplePagerTitleView.setPadding(0, 0, 0, 0);
                    simplePagerTitleView.setWidth(parentWidth / getCount());
                } else {
                    simplePagerTitleView.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
                }

                if (columnHeadingsBold) {
                    simplePagerTitleView.getPaint().setFakeBoldText(true);
                }
                // Normal and selected colours are the same; unselected tabs differ only by the 0.5
                // alpha.
                simplePagerTitleView.setNormalColor(selectedColor);
                simplePagerTitleView.setNormalAlpha(0.5f);
                simplePagerTitleView.setSelectedColor(selectedColor);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setText(columnContent.get(index).getName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the last tab while it has the placeholder fragment opens the
                        // column's outlink instead of paging to the empty fragment; every other
                        // tap just switches pages.
                        if (fragmentIsNull && fragmentList != null && fragmentList.size() > 0 && index == fragmentList.size() - 1) {
                            Go2Util.goTo(mContext, "", columnContent.get(index).getOutlink(), "", null);
                        } else {
                            mViewPager.setCurrentItem(index);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        setViewPagerListener();

    }

    /**
     * Feeds every scroll, selection and scroll-state change to the tab strip so its highlight
     * follows swipes as well as taps.
     */
    private void setViewPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                titleView.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {

                titleView.onPageSelected(position);
                // When click_other_tab_selected is off, each page selection is broadcast with its
                // position.
                if (!clickOtherTabSelected) {
                    EventUtil.getInstance().post("info_tab_change_sign",
                            "info_tab_change_action", position);
                }

                // When the last column has the placeholder fragment, its tab stands for an outside
                // link: selecting it opens the column's outlink and moves the pager and indicator
                // back one page, so the empty placeholder page is never left on screen.
                if (fragmentIsNull && fragmentList != null && fragmentList.size() > 0 && position == fragmentList.size() - 1) {
                    Go2Util.goTo(mContext, "", columnContent.get(position).getOutlink(), "", null);
                    mViewPager.setCurrentItem(position - 1);
                    titleView.onPageSelected(position - 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                titleView.onPageScrollStateChanged(state);
            }
        });

    }

    /**
     * Finds the pager and reads the tab text colour, which takes the module's navBarTitleColor
     * with its own default, not the global one.
     */
    private void initViews() {
        mViewPager = (ViewPager) mContentView.findViewById(R.id.view_pager);
        selectedColor = ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", "#2f8ddf");

        // Uses menuActualHeight, falling back to menuHeight and then 0; "more" modules skip this,
        // so theirs stays 0.
        if (!ConfigureUtils.isMoreModule(sign)) {
            menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        }
    }

    private void getAppModuleData() {
        final String url = ConfigureUtils.getUrl(api_data, "app_head");
        // The cached copy is read before the request so both handlers can fall back to it.
        final DBListBean bean = Util.find(fdb, DBListBean.class, url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                // Only a response that passes validation is cached and shown; on an invalid one
                // the cached column list is shown if one exists, otherwise the failure view.
                if (ValidateHelper.isValidData(mContext, response)) {
                    Util.save(fdb, DBListBean.class, response, url);

                    showContentView(false, mContentView);
                    adapterModuleData(response);
                } else if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String error) {
                // A network error takes the same fallback: cached columns if any, else the failure
                // view.
                if (bean != null) {
                    adapterModuleData(bean.getData());
                    showContentView(false, mContentView);
                } else {
                    showLoadingFailureContainer(false, mContentView);
                }
            }
        });

    }

    /**
     * An empty or unparseable list returns before anything is rebuilt, so the pages already shown
     * stay as they were.
     */
    private void adapterModuleData(String response) {
        columnContent = JsonUtil.parseModule(response);
        if (columnContent == null || columnContent.size() == 0) {
            return;
        }
        customActionBar();
        fragmentList.clear();
        int l = columnContent.size();
        for (int i = 0; i < l; i++) {
            ModuleBean bean = columnContent.get(i);
            Bundle bundle = new Bundle();
            // If several columns match, the last one wins; if none match, index keeps its earlier
            // value.
            if (TextUtils.equals(module_id, bean.getModule_id())) {
                index = i;
            }
            // Each child is told it sits in this container, has its action bar hidden, and gets
            // the container's colours and menu height.
            bundle.putInt(Constants.MENU_HEIGHT, menuHeight);
            bundle.putString("sign", bean.getModule_id());
            bundle.putString("sign_of_listcontainer", sign);
            bundle.putInt("isFromListContainer", 1);
            bundle.putString("HIDE_ACTIONBAR", "1");
            bundle.putString("outLink", bean.getOutlink());
            bundle.putInt("ActionBarBg", actionBarBg);
            bundle.putInt("ActionBarTitleColor", actionBarTitleColor);
            Fragment fragment;
            // A column with a URL is resolved by parseUrl; otherwise a fragment is made from the
            // column's module sign.
            if (!TextUtils.isEmpty(bean.getUrl())) {
                fragment = parseUrl(bean.getUrl(), bundle);
            } else {
                fragment = ConfigureUtils.getFragment(bundle);
            }
            // An empty Fragment takes the place of a column that could not be resolved, so
            // fragmentList stays the same length as columnContent; in debug builds a toast names
            // the module id.
            if (fragment == null) {
                fragment = new Fragment();
                // The flag is set when the last column got the placeholder: the tab and page
                // handlers then treat that last column as an outlink.
                fragmentIsNull = i == l - 1;
                if (Variable.IS_DEBUG) {
                    CustomToast.showToast(mContext, bean.getModule_id() + "改模块未配置");
                }
            }
            fragmentList.add(fragment);
        }
        // The first parse creates the adapter on the child fragment manager; later parses give it
        // the refilled list.
        if (adapter == null) {
            FragmentManager fm = getChildFragmentManager();
            adapter = new InformationPagerAdapter(fm, fragmentList);
            mViewPager.setAdapter(adapter);
        } else {
            adapter.setList(fragmentList);
        }
        mViewPager.setCurrentItem(index);
    }


    /**
     * A URL that starts with http, https or file becomes a web fragment; anything else is read as
     * an internal link of the form "sign[/Detail][?query]".
     */
    public Fragment parseUrl(String outLink, Bundle bundle) {
        Fragment fragment;
        if (outLink.startsWith("http://") || outLink.startsWith("https://") || outLink.startsWith("file://")) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            fragment = null;
            try {
                URL murl = new URL(outLink);
                // One host gets OutLinkFragment and all others X5BridgeOutLInkFragment, both found
                // by class name under GENERAL_PACKAGE_NAME.
                if (murl.getHost().equals("kdt.im")) {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "OutLinkFragment");
                } else {
                    fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + "X5BridgeOutLInkFragment");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            // The sign is set to "web", replacing the column's sign put in by adapterModuleData.
            bundle.putString("sign", "web");
            bundle.putString("outLink", outLink);
            fragment.setArguments(bundle);
        } else {
            // For "news/Detail?id=5" the link splits into "news/Detail" and "id=5"; with a
            // trailing "?" the query is empty and no params are passed.
            String s = Go2Util.parseOldOutLink(outLink);
            if (s.contains("?")) {
                int splitIndex = s.indexOf("?");
                String start = s.substring(0, splitIndex);
                String end = "";
                if (s.length() > splitIndex) {
                    end = s.substring(splitIndex + 1, s.length());
                }
                LogUtil.e("内链拆分为 : " + start + " ====== " + " " + end);
                if (TextUtils.isEmpty(end)) {
                    fragment = parseModule(start, bundle, null);
                } else {
                    fragment = parseModule(start, bundle, Go2Util.parseParams(end));
                }
            } else {
                fragment = parseModule(s, bundle, null);
            }
        }
        return fragment;
    }

    /**
     * "news" and "news/" both go to startModule("news"), because split drops the trailing empty
     * part; "news/Detail" goes to startDetailFragment("news", "Detail").
     */
    private Fragment parseModule(String module, Bundle bundle, Map<String, String> params) {
        Fragment fragment;
        if (module.contains("/")) { // "sign/DetailClass" opens a detail fragment
            String[] array = module.split("/");
            if (array.length == 1 || TextUtils.isEmpty(array[1])) {
                fragment = startModule(array[0], bundle, params);
            } else {
                fragment = startDetailFragment(array[0], array[1], params, bundle);
            }
        } else {
            fragment = startModule(module, bundle, params);
        }
        return fragment;
    }

    /**
     * Params are copied into the bundle as strings before sign is set, so a "sign" param cannot
     * replace the module sign.
     */
    private Fragment startModule(String sign, Bundle bundle, Map<String, String> params) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (params != null) {
            for (String key : params.keySet()) {
                bundle.putString(key, params.get(key));
            }
        }
        bundle.putString("sign", sign);
        Fragment fragment = ConfigureUtils.getFragment(bundle);
        return fragment;
    }

    /**
     * The class name is GENERAL_PACKAGE_NAME + detail + "Fragment", so "Detail" looks up
     * "DetailFragment". Here params are copied after sign, so a "sign" param does replace it. Any
     * exception is printed and null returned, which adapterModuleData turns into the placeholder.
     */
    private Fragment startDetailFragment(String sign, String detailFragmentClass, Map<String, String> params, Bundle bundle) {
        Fragment fragment = null;
        try {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("sign", sign);
            if (params != null) {
                for (String key : params.keySet()) {
                    bundle.putString(key, params.get(key));
                }
            }
            fragment = ReflectUtil.getFragment(Variable.GENERAL_PACKAGE_NAME + detailFragmentClass + "Fragment");
            fragment.setArguments(bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fragment;
    }

    /**
     * After DYNAMIC_TAB_DELAY the pager is moved back to index, unless that is the first page;
     * index is read when the runnable runs, not when it is posted.
     */
    @Override
    protected void dynamicChangeTab() {
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                if (index != 0) {
                    mViewPager.setCurrentItem(index);
                }
            }
        }, Variable.DYNAMIC_TAB_DELAY);
    }

}
