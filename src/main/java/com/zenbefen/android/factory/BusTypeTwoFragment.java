/*
 * Hosts three tab fragments (nearby, search and personal) in one container under a bottom menu.
 * getContentView inflates the layout and binds the annotated view fields through Injection.init.
 * It then calls initData and starts station notifications using the stored distance; onDestroy
 * stops them. selectTab hides every known tab fragment and resets all tab icons and texts to the
 * unselected look. It then highlights the chosen tab and adds or shows its fragment in one
 * transaction pushed to the back stack.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.RemindUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.lang.reflect.Field;

public class BusTypeTwoFragment extends BaseSimpleFragment implements View.OnClickListener {
    /**
     * The constant names double as fragment tags, so findFragmentByTag in initData finds fragments
     * that selectTab added earlier.
     */
    public enum TAB {
        MENU_NEARBY, MENU_SEARCH, MENU_PERSONAL
    }

    private static final String TAG = "BusMenuFragment";
    /**
     * Preference key for the station reminder distance read in getContentView.
     */
    public static String DISTANCE = "distance";

    /**
     * The annotated fields are filled by Injection.init in getContentView and stay null before it
     * runs.
     */
    @InjectByName
    private LinearLayout menu_nearby;
    @InjectByName
    private LinearLayout menu_search;
    @InjectByName
    private LinearLayout menu_personal;
    @InjectByName
    private TextView menu_nearby_text;
    @InjectByName
    private TextView menu_search_text;
    @InjectByName
    private TextView menu_personal_text;
    @InjectByName
    private ImageView menu_nearby_img;
    @InjectByName
    private ImageView menu_search_img;
    @InjectByName
    private ImageView menu_personal_img;
    @InjectByName
    private FrameLayout menu_fragment;

    private LocationClient mLocationClient;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private BusNearbyFragment busNearbyFragment;
    private BusSearchFragment busSearchFragment;
    private BusPersonalFragment busPersonalFragment;

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the three menu layouts; any other view is
        // ignored.
        if (v == menu_nearby) {
            selectTab(TAB.MENU_NEARBY);
        } else if (v == menu_search) {
            selectTab(TAB.MENU_SEARCH);
        } else if (v == menu_personal) {
            selectTab(TAB.MENU_PERSONAL);
        }
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        super.getContentView(inflater);
        mContentView = mLayoutInflater.inflate(R.layout.fragment_bus_menu, null);
        // Must run before initData, which sets listeners on the injected views and selects the
        // first tab.
        Injection.init(this, mContentView);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));
        mContentView.setPadding(0, 0, 0, 0);
        initData();
        // The distance is stored as a string, defaulting to "300" when unset. Integer.valueOf
        // throws NumberFormatException if the stored text is not a whole number.
        String distance = mSharedPreferenceService.get(BusTypeTwoFragment.DISTANCE, "300");
        RemindUtil.stationNotify(fdb, Integer.valueOf(distance));
        return mContentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RemindUtil.stopNotify();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("附近");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData() {
        // Uses the activity's fragment manager, so the tab fragments are attached to the activity
        // rather than to this fragment; those it restored after a recreation are taken up again.
        manager = getActivity().getSupportFragmentManager();
        busNearbyFragment = (BusNearbyFragment) manager.findFragmentByTag(TAB.MENU_NEARBY.name());
        busSearchFragment = (BusSearchFragment) manager.findFragmentByTag(TAB.MENU_SEARCH.name());
        busPersonalFragment = (BusPersonalFragment) manager.findFragmentByTag(TAB.MENU_PERSONAL.name());
        menu_nearby.setOnClickListener(this);
        menu_search.setOnClickListener(this);
        menu_personal.setOnClickListener(this);

        // Opens on the nearby tab, which also commits the first back-stack entry.
        selectTab(TAB.MENU_NEARBY);
    }

    /**
     * 选择某一个tab
     */
    public void selectTab(TAB tab) {
        // A new transaction is started on every call. Hiding everything first means only the
        // fragment added or shown below stays visible.
        transaction = manager.beginTransaction();
        hideAllFragment(transaction);
        clearStatus();
        switch (tab){
            case MENU_NEARBY:
                actionBar.setTitle("附近");
                actionBar.showLeftMenu();
                ThemeUtil.setImageResource(mContext, menu_nearby_img, R.drawable.bustypetwo_tab_nearby_pre);
                menu_nearby_text.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main", "#ebebeb"));
                // Each fragment is added with this fragment's arguments, then reused with show
                // until back removes it again.
                if (busNearbyFragment == null || !busNearbyFragment.isAdded()) {
                    busNearbyFragment = new BusNearbyFragment();
                    busNearbyFragment.setArguments(getArguments());
                    transaction.add(R.id.menu_fragment, busNearbyFragment, TAB.MENU_NEARBY.name());
                } else {
                    transaction.show(busNearbyFragment);
                }
                break;
            case MENU_SEARCH:
                actionBar.setTitle("搜索");
                actionBar.hideLeftMenu();
                ThemeUtil.setImageResource(mContext,menu_search_img, R.drawable.bustypetwo_tab_search_pre);
                menu_search_text.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main", "#ebebeb"));
                if (busSearchFragment == null || !busSearchFragment.isAdded()) {
                    busSearchFragment = new BusSearchFragment();
                    busSearchFragment.setArguments(getArguments());
                    transaction.add(R.id.menu_fragment, busSearchFragment, TAB.MENU_SEARCH.name());
                } else {
                    transaction.show(busSearchFragment);
                }
                break;
            case MENU_PERSONAL:
                actionBar.setTitle("个人中心");
                actionBar.hideLeftMenu();
                ThemeUtil.setImageResource(mContext,menu_personal_img, R.drawable.bustypetwo_tab_mine_pre);
                menu_personal_text.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map,"colorScheme/main", "#ebebeb"));
                if (busPersonalFragment == null || !busPersonalFragment.isAdded()) {
                    busPersonalFragment = new BusPersonalFragment();
                    busPersonalFragment.setArguments(getArguments());
                    transaction.add(R.id.menu_fragment, busPersonalFragment, TAB.MENU_PERSONAL.name());
                } else {
                    transaction.show(busPersonalFragment);
                }
                break;
        }
        // Every switch, including the first one from initData, is pushed, so back undoes tab
        // switches one at a time.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * hide掉所以存在的Fragment
     *
     * @param transaction
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        // A tab fragment that has never been created is null and is skipped.
        if (busNearbyFragment != null) {
            transaction.hide(busNearbyFragment);
        }
        if (busSearchFragment != null) {
            transaction.hide(busSearchFragment);
        }
        if (busPersonalFragment != null) {
            transaction.hide(busPersonalFragment);
        }
    }

    /**
     * 把初始状态设为未选中状态
     */
    public void clearStatus() {
        // Resets all three tabs to their "_no" icons and light_color text; selectTab then repaints
        // the chosen one.
        ThemeUtil.setImageResource(mContext, menu_nearby_img, R.drawable.bustypetwo_tab_nearby_no);
        menu_nearby_text.setTextColor(getResources().getColor(R.color.light_color));
        ThemeUtil.setImageResource(mContext,menu_search_img, R.drawable.bustypetwo_tab_search_no);
        menu_search_text.setTextColor(getResources().getColor(R.color.light_color));
        ThemeUtil.setImageResource(mContext,menu_personal_img, R.drawable.bustypetwo_tab_mine_no);
        menu_personal_text.setTextColor(getResources().getColor(R.color.light_color));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Sets the support Fragment's private mChildFragmentManager to null through
            // reflection. If the field is missing or inaccessible, the checked exception is
            // rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
