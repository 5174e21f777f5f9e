/*
 * Groups the group-buy module's static helpers, which share no state. The navigation methods put
 * their arguments into a Bundle or a params map and hand it to Go2Util, together with the module
 * sign and a screen name. The request methods build a params map and turn it into a URL through
 * ConfigureUtils.getUrl and an api_data key. All of them then go through the private request
 * method. It tells the CollectGoodsListener when ValidateHelper accepts the answer, and tells the
 * SendCodeListener on a rejected answer or a network error. payOrder converts the amount to cents,
 * hands it to BCPay and shows a toast with the outcome.
 */
package com.zenbefen.android.factory.constants;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import cn.beecloud.BCPay;

import com.zenbefen.android.factory.bean.GoodsBean;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * The group-buy module's requests (favourite, phone change codes, payment) and its links between
 * screens; a screen this build lacks (merchant, map, image viewer, order, comment writing, all
 * categories) opens nothing.
 */
public class GroupBuyApi {

    /**
     * Called only after an answer that ValidateHelper accepts, and never on failure.
     */
    public interface CollectGoodsListener {
        void success();
    }

    /**
     * Called on a rejected answer and on a network error alike, so the listener cannot tell the
     * two apart.
     */
    public interface SendCodeListener {
        void codeError();
    }

    /**
     * Rounds the text view's background by radius dp: filled with fillColor, else white with a
     * strokeColor edge; the text takes textColor.
     */
    public static void creatShapePress(int radius, boolean fill, TextView view, int fillColor, int strokeColor, int textColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(Util.toDip(radius));
        if (fill) {
            shape.setColor(fillColor);
        } else {
            shape.setColor(Color.WHITE);
            // The edge is drawn only in the unfilled case, and is one dp wide after the same
            // conversion as the radius.
            shape.setStroke(Util.toDip(1), strokeColor);
        }
        // This replaces whatever background the view had, including any state selector set in its
        // layout.
        view.setBackgroundDrawable(shape);
        view.setTextColor(textColor);
    }

    /**
     * Loads the picture at the size; with no picture the view shows the placeholder (when not 0).
     */
    public static void loadImage(Context context, IndexPicBean pic, ImageView view, int width, int height, int placeholder) {
        // An empty url counts as no picture. With no picture and a placeholder of 0, the view
        // keeps whatever image it showed before, which matters for recycled list rows.
        if (pic != null && !Util.isEmpty(pic.getUrl())) {
            ImageLoaderUtil.loadingImg(context, pic.getUrl(), view, placeholder, width, height);
        } else if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
    }

    public static void goGoodsDetail(Context context, String sign, String id) {
        Bundle bundle = new Bundle();
        // The receiving screen has to read the goods id under this same "id" key; the module sign
        // and the screen name choose which screen opens.
        bundle.putString("id", id);
        Go2Util.startDetailActivity(context, sign, "ModGroupBuyStyle1GoodsDetail", null, bundle);
    }

    public static void goAllCommentDetail(Context context, String sign, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Go2Util.startDetailActivity(context, sign, "GroupBuyComment", null, bundle);
    }

    /**
     * The module's home on its flash tab, listing the category's merchants.
     */
    public static void goModuleListDetail(Context context, String sign, String title, String id) {
        Map<String, String> params = new HashMap<>();
        // index "1" picks the tab. id and title go into the link that Go2Util.join builds from the
        // sign, and title is also passed to goTo on its own.
        params.put("index", "1");
        params.put("id", id);
        params.put("title", title);
        Go2Util.goTo(context, Go2Util.join(sign, null, params), "", title, null);
    }

    public static void goAllSortDetail(Context context, String sign) {
        Go2Util.startDetailActivity(context, sign, "GroupBuyAllSorts", null, null);
    }

    public static void goImageViewer(Context context, String sign, String[] urls, int position) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("urls", urls);
        bundle.putInt("position", position);
        Go2Util.startDetailActivity(context, sign, "ImageViewer", null, bundle);
    }

    public static void goSellerDetail(Context context, String sign, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        Go2Util.startDetailActivity(context, sign, "GroupBuySellerDetail", null, bundle);
    }

    public static void goSellerNav(Context context, String sign, String name, String addr, String latitude, String longitude) {
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("address", addr);
        bundle.putString("latitude", latitude);
        bundle.putString("longitude", longitude);
        Go2Util.startDetailActivity(context, sign, "GroupBuySellerMap", null, bundle);
    }

    public static void goCommitOrder(Context context, String sign, GoodsBean bean) {
        Bundle bundle = new Bundle();
        // The whole bean travels through putSerializable, so GoodsBean has to implement
        // Serializable for this line to compile.
        bundle.putSerializable("bean", bean);
        Go2Util.startDetailActivity(context, sign, "GroupBuyCommitOrder", null, bundle);
    }

    public static void goOrderDetail(Context context, String sign, String orderType, String orderNumber) {
        Bundle bundle = new Bundle();
        // The receiving screen reads the order under the keys order_type and order_number.
        bundle.putString("order_type", orderType);
        bundle.putString("order_number", orderNumber);
        Go2Util.startDetailActivity(context, sign, "GroupBuyOrderDetail", null, bundle);
    }

    public static void goPublishCommentDetail(Context context, String sign, String orderNumber, String title, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("order_number", orderNumber);
        bundle.putString("title", title);
        bundle.putString("id", id);
        Go2Util.startDetailActivity(context, sign, "GroupBuyPublishComment", null, bundle);
    }

    /**
     * Favours the goods (is_collect false) or takes the favour back (true) for the signed-in
     * member; the listener hears a stored change, an error answer is shown.
     */
    public static void collectGoods(Map<String, String> api_data, final Context context, String id, boolean is_collect,
                                    final CollectGoodsListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // is_collect true means the goods is already favoured, so the request sends op "del";
        // false sends "add".
        params.put("op", is_collect ? "del" : "add");
        // No failure listener is passed here, so a failed favour ends with the shown error alone.
        request(context, ConfigureUtils.getUrl(api_data, "groupbuy_collect", params), listener, null);
    }

    /**
     * Asks the server to send a code to the new number; a refused or failed request shows why and
     * tells the listener.
     */
    public static void sendCodeAction(Map<String, String> api_data, final Context context, String phone,
                                      final SendCodeListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // Only the failure listener is passed, so a successful send calls nothing back; the caller
        // hears only about failure.
        request(context, ConfigureUtils.getUrl(api_data, "groupbuy_send_code", params), null, listener);
    }

    /**
     * Sends the number with its code; the server stores it as the member's mobile, and the
     * listener hears that.
     */
    public static void confirmCodeAction(Map<String, String> api_data, final Context context, String phone, String code,
                                         final CollectGoodsListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("code", code);
        // The number and the code go as two separate parameters through the same URL builder as
        // the other requests.
        request(context, ConfigureUtils.getUrl(api_data, "groupbuy_change_mobile", params), listener, null);
    }

    /**
     * Each call site in this class passes at most one of the two listeners, and this method checks
     * each one for null before calling it.
     */
    private static void request(final Context context, String url, final CollectGoodsListener success,
                                final SendCodeListener failure) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The answer must pass ValidateHelper.isHogeValidData before success is called. It
                // is not parsed any further, so any answer that check accepts counts as success.
                if (ValidateHelper.isHogeValidData(context, response, true)) {
                    if (success != null) {
                        success.success();
                    }
                } else if (failure != null) {
                    failure.codeError();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A transport error is always shown first; then the failure listener, if there is
                // one, is told.
                ValidateHelper.showFailureError(context, error);
                if (failure != null) {
                    failure.codeError();
                }
            }
        });
    }

    /**
     * Pays the order (money in yuan) through the payment service, and says how it went.
     */
    public static void payOrder(final Context context, String sign, Map<String, String> api_data, String title, String money,
                                String orderNumber) {
        // money is parsed with ConvertUtils.toFloat, multiplied by 100 and rounded to the nearest
        // int, so "12.34" becomes 1234 cents; rounding absorbs the small float error that a plain
        // cast could turn into one cent less.
        int cents = Math.round(ConvertUtils.toFloat(money) * 100);
        BCPay.reqPaymentAsync(title, cents, orderNumber, new BCPay.BCCallback() {
            @Override
            public void done(String result) {
                // Any result other than BCPay.RESULT_SUCCESS, whether a cancel or a failure, shows
                // the same not-completed message.
                CustomToast.showToast(context, BCPay.RESULT_SUCCESS.equals(result) ? "支付成功" : "支付未完成", 0);
            }
        });
    }
}
