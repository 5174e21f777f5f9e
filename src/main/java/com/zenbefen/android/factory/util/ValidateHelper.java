package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.app.yantai.R;
import com.zenbefen.android.factory.widget.CustomToast;

/**
 * Tells a usable API answer from an empty one or from the server's error object
 * {"ErrorCode": …, "ErrorText": …}.
 */
public class ValidateHelper {

    public static boolean isHogeValidData(Context context, String response) {
        if (TextUtils.isEmpty(response) || TextUtils.equals("null", response.trim())) {
            return false;
        }
        try {
            Object json = JSON.parse(response);
            return !(json instanceof JSONObject && ((JSONObject) json).containsKey("ErrorCode"));
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * As isHogeValidData(context, response); an answer that is not usable shows the message.
     */
    public static boolean isHogeValidData(Context context, String response, String message) {
        boolean valid = isHogeValidData(context, response);
        if (!valid && context != null && !TextUtils.isEmpty(message)) {
            CustomToast.showToast(context, message, 101);
        }
        return valid;
    }

    /**
     * As isHogeValidData(context, response, showError).
     */
    public static boolean isValidData(Context context, String response, boolean showError) {
        return isHogeValidData(context, response, showError);
    }

    /**
     * Tells the user that a request failed: no network, or the server could not be reached.
     */
    public static void showFailureError(Context context, String error) {
        if (context != null) {
            CustomToast.showToast(context, context.getString(Util.isConnected() ? R.string.error_connection
                    : R.string.no_connection), 101);
        }
    }

    /**
     * As isHogeValidData(context, response); with showError, an error answer shows its ErrorText.
     */
    public static boolean isHogeValidData(Context context, String response, boolean showError) {
        boolean valid = isHogeValidData(context, response);
        if (!valid && showError && !TextUtils.isEmpty(response)) {
            try {
                isHogeValidData(context, response, JSON.parseObject(response).getString("ErrorText"));
            } catch (Exception ignored) {
            }
        }
        return valid;
    }
}
