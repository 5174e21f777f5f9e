package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.MainActivity;

import java.util.Map;

/**
 * Links between screens. "module://sign" is a module's home screen (MainActivity with that sign);
 * "module://sign/Name?k=v" is com.zenbefen.android.factory.NameActivity. The sign, the link's
 * parameters and the bundle go to the screen as extras, and the bundle whole as the extra "extra".
 * A link to a screen that the app doesn't hold opens nothing.
 */
public class Go2Util {
    private static final String SCHEME = "module";

    public static String join(String sign, String name, Map<String, String> params) {
        // A null sign becomes an empty authority. The name is added as an encoded path segment and
        // the params as encoded query pairs.
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(sign == null ? "" : sign);
        if (!TextUtils.isEmpty(name)) {
            builder.appendPath(name);
        }
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Opens the outlink when it is a link, else the link.
     */
    public static void goTo(Context context, String link, String outlink, String title, Bundle bundle) {
        // The outlink wins only when it contains "://". A null, empty or plain-text outlink falls
        // back to link.
        String target = outlink != null && outlink.contains("://") ? outlink : link;
        Intent intent = getIntent(context, target, bundle);
        if (intent != null) {
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that isn't an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private static Intent getIntent(Context context, String link, Bundle bundle) {
        if (TextUtils.isEmpty(link)) {
            return null;
        }
        Uri uri = Uri.parse(link);
        // Links of any other scheme, http included, open nothing.
        if (!SCHEME.equals(uri.getScheme())) {
            return null;
        }
        Intent intent;
        String name = uri.getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            intent = new Intent(context, MainActivity.class);
        } else {
            try {
                intent = new Intent(context, Class.forName("com.zenbefen.android.factory." + name + "Activity"));
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        // Query values go in as String extras. The bundle's extras are put after them and replace
        // extras with the same key.
        for (String key : uri.getQueryParameterNames()) {
            intent.putExtra(key, uri.getQueryParameter(key));
        }
        if (bundle != null) {
            intent.putExtras(bundle);
            intent.putExtra("extra", bundle);
        }
        // This is set last, so the link's authority always wins over a "sign" in the query or the
        // bundle.
        intent.putExtra("sign", uri.getAuthority());
        return intent;
    }

    /**
     * The title for a link that the module's screen of this name opens: the module's name.
     */
    public static String parseConfigOutLink(String sign, String name, int style) {
        return ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "name", "");
    }

    public static void startDetailActivity(Context context, String sign, String name, Map<String, String> params, Bundle bundle) {
        // The empty outlink makes goTo use the joined link.
        goTo(context, join(sign, name, params), "", "", bundle);
    }

    /**
     * Opens the screen for a result that comes back to the activity's onActivityResult.
     */
    public static void startDetailActivityForResult(Activity activity, String sign, String name, Map<String, String> params,
                                                    Bundle bundle, int requestCode) {
        // No NEW_TASK flag is added here, since the caller is always an activity.
        Intent intent = getIntent(activity, join(sign, name, params), bundle);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the picture screen (HotShotImageCamera) with its settings as extras; the screen named
     * next follows it.
     */
    public static void goCamera(Context context, String sign, int maxPics, int videoMaxTime, int videoMinTime,
                                boolean canPicture, boolean canVideo, boolean crop, int type, boolean canAlbum,
                                String next, boolean single, boolean showEdit) {
        Bundle bundle = new Bundle();
        bundle.putInt("max_pics", maxPics);
        bundle.putInt("video_max_time", videoMaxTime);
        bundle.putInt("video_min_time", videoMinTime);
        bundle.putBoolean("can_picture", canPicture);
        bundle.putBoolean("can_video", canVideo);
        bundle.putBoolean("crop", crop);
        bundle.putInt("type", type);
        bundle.putBoolean("can_album", canAlbum);
        bundle.putString("next", next);
        bundle.putBoolean("single", single);
        bundle.putBoolean("show_edit", showEdit);
        startDetailActivity(context, sign, "HotShotImageCamera", null, bundle);
    }

    /**
     * Opens the login screen.
     */
    public static void goLoginActivity(Context context, String sign) {
        startDetailActivity(context, sign, "LoginForTJ", null, null);
    }

    /**
     * Opens the screen that binds a mobile number to the logged-in member.
     */
    public static void goBindActivity(Context context, String sign) {
        Bundle bundle = new Bundle();
        bundle.putInt("opration_type", 4);
        startDetailActivity(context, sign, "RegisterForNew", null, bundle);
    }

    /**
     * Opens the share screen with what the bundle shares.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Map<String, String> params) {
        startDetailActivity(context, sign, "Share", params, bundle);
    }

    /** A link in the "module://sign/Name?k=v" form as "sign/Name?k=v"; any other link as it is. */
    public static String parseOldOutLink(String link) {
        return link != null && link.startsWith(SCHEME + "://") ? link.substring(SCHEME.length() + 3) : link;
    }

    /** The parameters of a query "k=v&k2=v2", decoded, in order. */
    public static Map<String, String> parseParams(String query) {
        Map<String, String> params = new java.util.LinkedHashMap<String, String>();
        // query must not be null. Empty pairs are skipped, so "a=1&&b" gives a="1" and b="".
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (pair.length() > 0) {
                // The split is at the first '=', so "k=a=b" gives "a=b". A repeated key keeps its
                // first position but takes the last value.
                params.put(Uri.decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : Uri.decode(pair.substring(i + 1)));
            }
        }
        return params;
    }
}
