/*
 * Shows a module's guide picture at most once per picture name, in a full-screen translucent
 * dialog that closes on a tap.
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.Map;

/**
 * A module's guide: its picture over the screen the first time the module opens, when the module's
 * attrs/moduleGuideFirstShow is on; a tap closes it.
 */
public class GuideDialog {
    public static void checkNeedGuide(Map<String, String> moduleData, Context context, String drawableName) {
        SharedPreferenceService prefs = SharedPreferenceService.getInstance(context);
        int drawable = ReflectResourceUtil.getDrawableId(context, drawableName);
        // Nothing shows when the setting is off or missing (default "0"), when no drawable has
        // that name (id 0), or when the name is already marked as shown.
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(moduleData, "attrs/moduleGuideFirstShow", "0"))
                || drawable == 0 || prefs.get("guide_" + drawableName, false)) {
            return;
        }
        // The name is marked before showing, so the guide never returns, even after a close
        // without a tap. The key depends only on the picture name, so modules sharing a picture
        // share the flag.
        prefs.put("guide_" + drawableName, true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        ImageView image = new ImageView(context);
        image.setImageResource(drawable);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        dialog.show();
    }
}
