/*
 * Shows the comments of one post as list rows and routes taps to user homepages, the reply screen
 * or comment deletion. The adapter keeps its own comment list, filled by appendData and emptied by
 * clearData. getView styles each card from module_data, loads the avatar and builds a clickable
 * line made of a reply marker, a reply name and the content. Content, comment-area and row taps go
 * to login when no user token is set, else to goCommunityReplyDetail. For one's own comment, that
 * method can offer deleting, which ends in detelePostComment removing the comment after the server
 * confirms.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.HotShotBBSBean;
import com.zenbefen.android.factory.bean.HotShotCommentBean;
import com.zenbefen.android.factory.constants.HotShotConstants;
import com.zenbefen.android.factory.modhotshotstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.HotShotCommonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ShowToast", "InflateParams"})
public class HotShotDetailAdapter extends DataListAdapter {
    private LayoutInflater layInflater;

    private Context mContext;
    private String sign;
    // api_data supplies the delete request URL; module_data supplies card spacing and color and
    // the community sign used for homepage links.
    private Map<String, String> api_data;
    private Map<String, String> module_data;
    // The post whose comments are listed; it goes into every reply bundle and into the delete
    // request.
    private String postId;
    // Backing data for every row: getCount, getItem, getView and the delete callback all read this
    // list rather than any inherited one.
    private ArrayList<HotShotCommentBean> list = new ArrayList<HotShotCommentBean>();

    private ArrayList<HotShotBBSBean> manageList;

    public HotShotDetailAdapter(Map<String, String> api_data, Map<String, String> module_data, Context mContext, String sign, String post_id) {
        this.api_data = api_data;
        this.mContext = mContext;
        this.sign = sign;
        this.module_data = module_data;
        this.postId = post_id;
        layInflater = LayoutInflater.from(mContext);
    }

    public void setManager(ArrayList<HotShotBBSBean> manageList) {
        this.manageList = manageList;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void appendData(ArrayList data) {
        // The raw list is added without checks, so it must hold HotShotCommentBean objects or
        // getView's list.get assignment throws.
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // position must lie in 0 to getCount()-1, or list.get throws.
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id shifts when an earlier comment is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layInflater.inflate(R.layout.hotshot_detail_comment, null);
            holder.pdc_tv_username = (TextView) convertView.findViewById(R.id.pdc_tv_username);
            holder.pcd_tv_time = (TextView) convertView.findViewById(R.id.pcd_tv_time);
            holder.pdc_tv_main = (TextView) convertView.findViewById(R.id.pdc_tv_main);
            holder.pdc_head_img = (ImageView) convertView.findViewById(R.id.pdc_head_img);
            holder.detail_layout = (RelativeLayout) convertView.findViewById(R.id.detail_layout);
            holder.line = convertView.findViewById(R.id.detial_content_divider2);
            holder.comment_ll = (LinearLayout) convertView.findViewById(R.id.comment_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last row hides its divider; both branches set visibility because rows are
        // recycled.
        if (getCount() != 0 && position == getCount() - 1) {
            Util.setVisibility(holder.line, View.GONE);
        } else {
            Util.setVisibility(holder.line, View.VISIBLE);
        }

        // Spacing values are read from module_data as strings, default to "0", and are converted
        // to int.
        int card_horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        int card_vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // When either spacing is positive, the card gets scaled left, top and right margins and no
        // bottom margin. When both are zero, the inflated layout params are kept.
        if (card_horizontal_space > 0 || card_vertical_space > 0) {
            lp.setMargins(Util.parseSize320(card_horizontal_space), Util.parseSize320(card_vertical_space), Util.parseSize320(card_horizontal_space), 0);
            holder.detail_layout.setLayoutParams(lp);
        }
        // The first row has its top margin set to zero on the same params object, so no gap
        // appears above the first card.
        if (position == 0 && card_vertical_space > 0) {
            lp.setMargins(card_horizontal_space, 0, card_horizontal_space, 0);
            holder.detail_layout.setLayoutParams(lp);
        }
        holder.detail_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/card_color", "#ffffff"));
        // The avatar view is a square of 10% of the screen width, e.g. 72 px on a 720 px wide
        // screen, while the image is requested at 11%, here 79 px.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (Variable.WIDTH * 0.10), (int) (Variable.WIDTH * 0.10));
        holder.pdc_head_img.setLayoutParams(params);
        final HotShotCommentBean bean = list.get(position);

        HotShotCommonUtil.loadImage(mContext,
                bean.getAvatar(), holder.pdc_head_img, (int) (Variable.WIDTH * 0.11), (int) (Variable.WIDTH * 0.11), R.drawable.hotshot_default_user_2x);

        holder.pdc_tv_username.setText(bean.getUsername());
        if (!TextUtils.isEmpty(bean.getCreate_time())) {
            // create_time holds seconds and is multiplied by 1000 to get milliseconds; a
            // non-numeric value makes Long.parseLong throw.
            holder.pcd_tv_time.setText(DataConvertUtil.getRefrshTime(Long.parseLong(bean.getCreate_time()) * 1000, "yyyy-MM-dd"));
        }
        String replyname = bean.getReply_uname();
        String reply = "";
        String fuhao = "";
        // The "回复" (reply) prefix and the ": " separator are both added only when there is a reply
        // name, so a plain comment shows its content alone.
        if (!TextUtils.isEmpty(replyname)) {
            reply = "回复";
        }
        if (!TextUtils.isEmpty(replyname)) {
            fuhao = ": ";
        }
        // Example: reply name "Tom" and content "hi" give "回复Tom: hi", with the name at indices 2
        // to 5 and ": hi" from 5 to the end.
        SpannableString ss = new SpannableString(reply + replyname + fuhao + bean.getContent());
        //添加点击事件
        ClickableSpan click = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //去除下划线
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_id());
                HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
            }
        };
        // The name span covers exactly the reply name; with an empty reply name it has zero
        // length. Tapping it opens the homepage of bean.getUser_id().
        ss.setSpan(click, reply.length(), reply.length() + replyname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The empty updateDrawState keeps the content in the view's normal text style, with no
        // link color or underline.
        ClickableSpan click2 = new ClickableSpan() {
            public void updateDrawState(TextPaint ds) {
            }

            // Tapping the content follows the same rule as the comment area and the row: login
            // first when no token is set, otherwise the reply flow.
            @Override
            public void onClick(View widget) {
                //判断是否有用户登录
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    HotShotCommonUtil.goLogin(mContext, sign);
                } else {
                    goCommunityReplyDetail(bean.getUsername(), bean.getId(), bean.getUser_id());
                }
            }
        };
        // The content span runs from the end of the name to the end of the text, so it includes
        // the ": " separator.
        ss.setSpan(click2, reply.length() + replyname.length(), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //前景颜色
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#00acf0"));
        ss.setSpan(span, reply.length(), reply.length() + replyname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a tapped span from flashing a background color.
        holder.pdc_tv_main.setHighlightColor(Color.TRANSPARENT);
        holder.pdc_tv_main.setText(ss);
        // LinkMovementMethod delivers touches to the ClickableSpans; without it the spans are
        // drawn but never receive clicks.
        holder.pdc_tv_main.setMovementMethod(LinkMovementMethod.getInstance());

        // Avatar taps open the commenter's homepage, using the community sign taken from
        // module_data.
        holder.pdc_head_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_id());
                HotShotCommonUtil.goToHomePage(mContext, HotShotConstants.getCommunitySign(module_data), bundle);
            }
        });

        holder.comment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    HotShotCommonUtil.goLogin(mContext, sign);
                } else {
                    goCommunityReplyDetail(bean.getUsername(), bean.getId(), bean.getUser_id());
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    HotShotCommonUtil.goLogin(mContext, sign);
                } else {
                    goCommunityReplyDetail(bean.getUsername(), bean.getId(), bean.getUser_id());
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView pdc_tv_username;
        TextView pcd_tv_time;
        TextView pdc_tv_main;
        ImageView pdc_head_img;
        RelativeLayout detail_layout;
        View line;
        LinearLayout comment_ll;
    }

    // Decides how a tap on a comment continues. A comment by someone else always opens the
    // HotShotReply page directly. So does the user's own comment when deleting is disabled. Every
    // path builds the same bundle: the post id, sendReply true, the comment's username and the
    // comment id as reply_id.
    private void goCommunityReplyDetail(final String username, final String reply_postId, final String user_id) {
        if (TextUtils.equals(Variable.SETTING_USER_ID, user_id)) {
            // The choice menu appears only when the comment is the logged-in user's own and
            // HotShotConstants.CAN_DELETE_MY_COMMENT is "1".
            if (TextUtils.equals("1", HotShotConstants.CAN_DELETE_MY_COMMENT)) {
                MMAlert.showAlert(mContext, null,
                        mContext.getResources().getStringArray(R.array.comment_select_statu_item), null,
                        new MMAlert.OnAlertSelectId() {

                            @Override
                            public void onClick(int whichButton) {
                                // Index 0 of the comment_select_statu_item array opens the reply
                                // page. Index 1 asks "确定删除该评论?" (delete this comment?) before
                                // deleting; any other index does nothing.
                                switch (whichButton) {
                                    case 0: {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id", postId);
                                        bundle.putBoolean("sendReply", true);
                                        bundle.putString("username", username);
                                        bundle.putString("reply_id", reply_postId);
                                        Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotReply", null), "", "",
                                                bundle);
                                    }
                                    break;
                                    case 1:
                                        MMAlert.showAlert(mContext, null,
                                                "确定删除该评论?", "提示",
                                                null,
                                                null, new MMAlert.OnDialogClick() {
                                            @Override
                                            public void onOkListener(String inputContent) {
                                                // The delete request is sent only after the
                                                // confirmation dialog's OK; its pre-click and cancel
                                                // callbacks do nothing.
                                                detelePostComment(mContext, postId, reply_postId);

                                            }

                                            @Override
                                            public void onClickPreListener(EditText editText) {

                                            }

                                            @Override
                                            public void onCancelListener(EditText editText) {

                                            }
                                        }, true);
                                        break;
                                }

                            }
                        });
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("id", postId);
                bundle.putBoolean("sendReply", true);
                bundle.putString("username", username);
                bundle.putString("reply_id", reply_postId);
                Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotReply", null), "", "", bundle);
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", postId);
            bundle.putBoolean("sendReply", true);
            bundle.putString("username", username);
            bundle.putString("reply_id", reply_postId);
            Go2Util.goTo(mContext, Go2Util.join(sign, "HotShotReply", null), "", "", bundle);
        }

    }

    // Sends the delete request for comment id on postId and, when the server answers with error
    // "0", removes that comment from the list. The mContext parameter shadows the field of the
    // same name.
    public void detelePostComment(final Context mContext, String postId, final String id) {
        String url = ConfigureUtils.getUrl(api_data, "hotShot_post_delete_comment");
        // The post and comment ids are appended to the configured URL as extra "&" query
        // parameters.
        url += "&post_id=" + postId + "&id=" + id;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                if (ValidateHelper.isHogeValidData(mContext, json)) {
                    // Only responses that pass ValidateHelper and contain the text "error" are
                    // parsed; anything else leaves the list untouched.
                    if (!TextUtils.isEmpty(json) && json.contains("error")) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(json);
                            String error = JsonUtil.parseJsonBykey(obj, "error");
                            String msg = JsonUtil.parseJsonBykey(obj, "message");
                            // An error value of "0" shows the server message as a toast and
                            // removes the comment; any other value skips both.
                            if (error.equals("0")) {

                                CustomToast.showToast(mContext, msg, 102);
                                // Walking backwards keeps a removal from shifting entries that
                                // have not been checked yet, so every comment with that id is
                                // removed.
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (TextUtils.equals(list.get(i).getId(), id)) {
                                        list.remove(i);
                                    }
                                }
                            }
                            // The deleted comment is taken out of the list above, then the list is refreshed.
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // Request failures are reported through ValidateHelper, which needs mContext to be
                // an Activity here.
                ValidateHelper.showFailureError((Activity) mContext, error);
            }
        });

    }

}
