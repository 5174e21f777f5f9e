/*
 * Picks the module the launcher shows by writing a "sign" extra onto its own intent before the
 * base activity is created, then hosts that module's fragment in a frame built in code. A screen
 * opened by a link keeps the link's sign and its left menu. A plain launch uses the template's
 * main module and hides that menu. The one menu added to the action bar opens
 * RightSlideListActivity.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenbefen.android.app.yantai.R;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.constants.TemplateConstants;
import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * The launcher: shows the home screen of the module named by the sign extra, else of the
 * configuration's main module; its action bar opens the module menu.
 */
public class MainActivity extends BaseSimpleActivity {
    private static final int MENU_MODULES = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A null extra and an empty extra both count as no link, so either one falls back to the
        // main module.
        boolean fromLink = !TextUtils.isEmpty(getIntent().getStringExtra("sign"));
        if (!fromLink) {
            // This runs before super.onCreate, so whatever the base reads from the intent while it
            // is created already sees the main module's sign. If the template names no main
            // module, the sign is "".
            getIntent().putExtra("sign", ConfigureUtils.getMultiValue(ConfigureUtils.template_map, TemplateConstants.mainModule, ""));
        }
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_content);
        setContentView(container);
        if (!fromLink) {
            actionBar.hideLeftMenu();
        }
        actionBar.setTitle(ConfigureUtils.getMultiValue(module_data, "name", getString(R.string.app_name)));
        TextView menu = new TextView(this);
        menu.setText(R.string.module_menu);
        menu.setTextColor(ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "moduleNavTitleColor", "#ffffff"));
        menu.setGravity(android.view.Gravity.CENTER);
        actionBar.addMenu(MENU_MODULES, menu);
        // On a restore the fragment manager re-adds the saved fragment itself, so adding one here
        // as well would stack two copies in main_content.
        if (savedInstanceState == null) {
            // The fragment gets a copy of the activity's bundle, so changes on either side stay
            // apart. A null result from getFragment just leaves the frame empty.
            Fragment fragment = ConfigureUtils.getFragment(new Bundle(bundle));
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commit();
            }
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        // The base handler runs first for every id; only MENU_MODULES gets the extra step of
        // opening the module list.
        super.onMenuClick(mid, v);
        if (mid == MENU_MODULES) {
            startActivity(new Intent(this, RightSlideListActivity.class));
        }
    }
}
