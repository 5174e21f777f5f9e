/*
 * Builds a three-tab group-buy screen. On creation it inflates the layout, styles the background
 * and divider from module and global config, hides the action bar, and picks the starting tab from
 * the inherited index by simulating a click on that tab's button. A single shared click listener
 * tracks the selected tab, recolors the tab labels, swaps their icons and puts the matching child
 * fragment into the content frame. Child fragments are cached per tab key, so going back to a tab
 * reuses the same instance, which gets fresh arguments carrying the sign and, for the flash tab,
 * an id. On detach the child fragment manager field is cleared through reflection.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.modgroupbuystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModGroupBuyStyle1Fragment extends BaseSimpleFragment {

    private FrameLayout groupbuy_content;

    private View divider;

    private LinearLayout groupbuy_home_btn;
    private ImageView groupbuy_home_img;
    private TextView groupbuy_home_text;

    private LinearLayout groupbuy_flash_btn;
    private ImageView groupbuy_flash_img;
    private TextView groupbuy_flash_text;

    private LinearLayout groupbuy_mine_btn;
    private ImageView groupbuy_mine_img;
    private TextView groupbuy_mine_text;

    /**
     * Both lists are filled by initViews in tab order (home, flash, mine), so position i lines up
     * with tab index i and with entry i of mTabBg and mTabClicked.
     */
    private List<TextView> mTabTexts = null;
    private List<ImageView> mTabImgs = null;
    private final int GROUPBUY_SHOP = 0;
    private int[] mTabBg = new int[]{R.drawable.groupbuy_home_tab_2x, R.drawable.groupbuy_flash_tab_2x, R.drawable.groupbuy_mine_tab_2x};
    private int[] mTabClicked = new int[]{R.drawable.groupbuy_home_tab_active_2x,
            R.drawable.groupbuy_flash_tab_active_2x, R.drawable.groupbuy_mine_tab_active_2x};
    /**
     * Text color of the selected tab, resolved once in getContentView before any tab click can
     * read it.
     */
    private int clickColor;


    @Override
    protected View getContentView(LayoutInflater inflater) {
        Util.registerBeeCloud(module_data);
        mContentView = inflater.inflate(R.layout.groupbuy_layout, null);
        assignViews(mContentView);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ebebeb"));
        //这里把标题栏隐去
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams dividerpar = (RelativeLayout.LayoutParams) divider.getLayoutParams();
        // The divider height comes from the global menuDividerHeight setting, falling back to 1,
        // and is passed through Util.toDip before it is assigned.
        dividerpar.height = Util.toDip(ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuDividerHeight", 1));
        divider.setBackgroundColor(ConfigureUtils.parseColor(ConfigureUtils.getSingleValue(ConfigureUtils.config_map, "attrs/menuDividerColor", "#00ffffff")));
        // Falls back in two steps: the module's button_backgroundcolor first, then the global
        // colorScheme value, then an empty string.
        clickColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", ""));
        // initViews and setListeners must run before the performClick calls below, because the
        // click handler reads mTabTexts and mTabImgs and only fires once a listener is attached.
        initViews();
        setListeners();
        switch (index) {
            case GROUPBUY_SHOP:
                groupbuy_home_btn.performClick();
                break;
            case 1:
                // id_2 is stored before the flash click because replaceFragment reads it when
                // building the bundle for key "1"; this branch requires getArguments() to be
                // non-null.
                id_2 = getArguments().getString("id");
                groupbuy_flash_btn.performClick();
                break;
            case 2:
                groupbuy_mine_btn.performClick();
                break;
            default:
                groupbuy_home_btn.performClick();
                break;
        }
        return mContentView;
    }

    private void assignViews(View view) {
        groupbuy_content = (FrameLayout) view.findViewById(R.id.groupbuy_content);
        divider = view.findViewById(R.id.divider);
        groupbuy_home_btn = (LinearLayout) view.findViewById(R.id.groupbuy_home_btn);
        groupbuy_home_img = (ImageView) view.findViewById(R.id.groupbuy_home_img);
        groupbuy_home_text = (TextView) view.findViewById(R.id.groupbuy_home_text);
        groupbuy_flash_btn = (LinearLayout) view.findViewById(R.id.groupbuy_flash_btn);
        groupbuy_flash_img = (ImageView) view.findViewById(R.id.groupbuy_flash_img);
        groupbuy_flash_text = (TextView) view.findViewById(R.id.groupbuy_flash_text);
        groupbuy_mine_btn = (LinearLayout) view.findViewById(R.id.groupbuy_mine_btn);
        groupbuy_mine_img = (ImageView) view.findViewById(R.id.groupbuy_mine_img);
        groupbuy_mine_text = (TextView) view.findViewById(R.id.groupbuy_mine_text);
    }

    private void initViews() {
        mTabImgs = new ArrayList<>();
        mTabImgs.add(groupbuy_home_img);
        mTabImgs.add(groupbuy_flash_img);
        mTabImgs.add(groupbuy_mine_img);
        mTabTexts = new ArrayList<>();
        mTabTexts.add(groupbuy_home_text);
        mTabTexts.add(groupbuy_flash_text);
        mTabTexts.add(groupbuy_mine_text);
    }

    private void setListeners() {
        TabClickListener mTabClickListener = new TabClickListener();
        groupbuy_home_btn.setOnClickListener(mTabClickListener);
        groupbuy_flash_btn.setOnClickListener(mTabClickListener);
        groupbuy_mine_btn.setOnClickListener(mTabClickListener);
    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    /**
     * Maps the tab key "0", "1" or "2" to the fragment last shown for that tab; the instance
     * initializer below creates it before any tab click.
     */
    private Map<String, Fragment> fragmentMap;
    private String id_2;

    {
        fragmentMap = new HashMap<>();
    }

    /**
     * Every call builds a new bundle and sets it on the fragment, cached or new, records the
     * fragment under key, and commits a replace into groupbuy_content. The id is added only for
     * key "1" and only when id_2 is not empty.
     */
    private void replaceFragment(Fragment fragment, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        if (key.equals("1") && !Util.isEmpty(id_2)) {
            bundle.putString("id", id_2);
        }
        fragment.setArguments(bundle);
        fragmentMap.put(key, fragment);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.groupbuy_content, fragment);
        transaction.commit();
    }


    /**
     * One instance is shared by all three buttons, so its own index field, which hides the outer
     * one, always holds the tab currently selected on screen.
     */
    private class TabClickListener implements View.OnClickListener {

        /**
         * Starts at -1 so the first click, including the simulated one from getContentView, always
         * passes the change check.
         */
        private int index = -1;

        @Override
        public void onClick(View v) {
            int tempIndex;
            if (v == groupbuy_home_btn) {
                tempIndex = GROUPBUY_SHOP;
            } else if (v == groupbuy_flash_btn) {
                tempIndex = 1;
            } else if (v == groupbuy_mine_btn) {
                tempIndex = 2;
            } else {
                // Clicks from any view other than the three tab buttons are ignored.
                return;
            }

            // Clicking the tab that is already selected does nothing, so no fragment transaction
            // is committed again.
            if (tempIndex != index) {
                index = tempIndex;
                // For example, with index 1 the flash tab gets clickColor and
                // groupbuy_flash_tab_active_2x, while the home and mine tabs get #888888 and their
                // plain drawables.
                for (int i = 0; i < 3; i++) {
                    if (i == index) {
                        mTabTexts.get(i).setTextColor(clickColor);
                        ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabClicked[i]);
                    } else {
                        mTabTexts.get(i).setTextColor(Color.parseColor("#888888"));
                        ThemeUtil.setImageResource(mContext, mTabImgs.get(i), mTabBg[i]);
                    }
                }
                // The key is the index as a string, e.g. 2 becomes "2", which matches the keys
                // replaceFragment stores.
                if (fragmentMap.get("" + index) != null) {
                    replaceFragment(fragmentMap.get("" + index), "" + index);
                } else {
                    switch (index) {
                        case GROUPBUY_SHOP:
                            // The first visit to a tab creates its fragment, and replaceFragment
                            // caches it under the same key.
                            replaceFragment(new ModGroupBuyStyle1HomeFragment(), "" + index);
                            break;
                        case 1:
                            replaceFragment(new ModGroupBuyStyle1FlashFragment(0), "" + index);
                            break;
                        case 2:
                            replaceFragment(new ModGroupBuyStyle1MineFragment(), "" + index);
                            break;
                        default:
                            replaceFragment(new ModGroupBuyStyle1HomeFragment(), "" + index);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void left2Right() {
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drop the support library's child fragment manager so it is not reused after detaching
        try {
            // Looks up the support library Fragment's private field by name. If that field cannot
            // be found or set, the exception is rethrown as a RuntimeException, which makes
            // detaching fail.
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
