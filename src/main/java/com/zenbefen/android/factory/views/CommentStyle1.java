/*
 * Renders one comment row in the style-1 layout on top of CommentBaseView. initView picks the row
 * background and finds the container and avatar views, and setSize computes the avatar size.
 * setData then fills in the avatar, the delete button, the like state and the spacing, so it
 * depends on initView and setSize having run first for commentAvatar and headSize. The like state
 * is read from locally stored support records through SupportUtil, using the base class's fdb and
 * sign. A successful delete posts "fresh_comment_list" on the sign channel so the surrounding list
 * can reload.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.SupportBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SupportUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.factory.widget.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentStyle1 extends CommentBaseView {
    /**
     * -1 means no custom background was given, and initView then falls back to white. Color.WHITE
     * is 0xFFFFFFFF, which is -1 as an int, so passing white explicitly gives the same result
     * through either branch.
     */
    private int bg = -1;

    public CommentStyle1(Context context) {
        super(context);
        // Inflating with a null root means the layout_ attributes on the XML root are ignored; the
        // inflated view is then attached with this layout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item_style1, null);
        this.addView(view);
    }

    public CommentStyle1(Context context, int bg) {
        super(context);
        this.bg = bg;
        View view = LayoutInflater.from(context).inflate(R.layout.comment_item_style1, null);
        this.addView(view);
    }

    @Override
    public void initView() {
        super.initView();
        if (bg == -1) {
            setBackgroundColor(Color.WHITE);
        } else {
            setBackgroundColor(bg);
        }

        comment_item1_main_rl = (RelativeLayout) findViewById(R.id.comment_item1_main_rl);
        commentAvatar = (CircleImageView) findViewById(R.id.comment_avatar);
    }

    @Override
    public void setData(final CommentBean bean, int hotSize, int totalSize, int position, boolean isSupportHot) {
        super.setData(bean, hotSize, totalSize, position, isSupportHot);
        //view的大小重置
        commentAvatar.getLayoutParams().width = headSize;
        commentAvatar.getLayoutParams().height = headSize;

        // Night mode only overrides the background of the inner row container; the outer
        // background chosen in initView is left as it is.
        if (isNight) {
            comment_item1_main_rl.setBackgroundResource(R.color.night_bg_color);
        }

        // A non-empty avatar URL is loaded at headSize by headSize with the default user drawable
        // as placeholder; otherwise that drawable is shown directly.
        if (!Util.isEmpty(bean.getAvatar())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getAvatar(), commentAvatar, R.drawable.comment_user_default, headSize, headSize);
        } else {
            ThemeUtil.setImageResource(mContext, commentAvatar, R.drawable.comment_user_default);
        }


        // The delete button needs both conditions: the comment's member id must equal the
        // logged-in user id, and the host must have enabled showDelete.
        if (TextUtils.equals(bean.getMemberId(), Variable.SETTING_USER_ID) && showDelete) {//只显示自己登录的账号所评的评论
            Util.setVisibility(commentDetele, View.VISIBLE);
        } else {
            Util.setVisibility(commentDetele, View.GONE);
        }

        if (!showZan) {
            Util.setVisibility(commentBottomLayout, View.GONE);
        } else {
            Util.setVisibility(commentBottomLayout, View.VISIBLE);
            Util.setVisibility(commentZanLl, View.VISIBLE);
            Util.setVisibility(commentZanImg, View.VISIBLE);
            Util.setVisibility(commentZanNum, View.VISIBLE);
            ArrayList<SupportBean> zanNum;
            // An empty token is treated as logged out, so the lookup uses the anonymous user id
            // instead of the account id.
            if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                zanNum = SupportUtil.getUnLoginSupportDate(fdb, sign, bean.getId(), Variable.ANONYMITY_SETTING_USER_ID);
            } else {
                zanNum = SupportUtil.getSupportDate(fdb, sign, bean.getId(), Variable.SETTING_USER_ID);
            }
            if (commentZanNum != null) {
                // Any stored support record means this user already liked the comment. The bean's
                // praise flag is set here so later click handling can read the current state, and
                // the icon and count colour switch to the pressed look.
                if (zanNum != null && zanNum.size() > 0) {
                    commentZanLl.setEnabled(false);
                    commentZanLl.setClickable(true);
                    bean.setPraise(true);
                    ThemeUtil.setImageResource(mContext, commentZanImg, zan_pressed);
                    commentZanNum.setTextColor(zanNumPressColor);
                } else {
                    commentZanLl.setEnabled(true);
                    commentZanLl.setClickable(true);
                    bean.setPraise(false);
                    ThemeUtil.setImageResource(mContext, commentZanImg, zan_common);
                    commentZanNum.setTextColor(zanNumColor);
                }
                // An empty useful count is shown as "0".
                commentZanNum.setText(Util.isEmpty(bean.getUseful()) ? "0" : bean.getUseful());
            }
        }

        LinearLayout.LayoutParams bottom_line_params = (LinearLayout.LayoutParams) commentBottomLine.getLayoutParams();
        // The last hot item and the last item overall get a full-width divider, and every other
        // row gets a divider inset by 10dp on each side. For example, with hotSize 3 and totalSize
        // 8, positions 2 and 7 are full width.
        if (position == hotSize - 1 || position == totalSize - 1) {
            bottom_line_params.setMargins(0, 0, 0, 0);
        } else {
            bottom_line_params.setMargins(Util.toDip(10), 0, Util.toDip(10), 0);
        }
        commentBottomLine.setLayoutParams(bottom_line_params);

        if (position == 0) {//第一个的上边距比较小
            // The top padding is 2dp here against 10dp for other rows; the side and bottom padding
            // is the same for all rows.
            comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(2), Util.toDip(10), Util.toDip(12));
        } else {
            comment_item1_main_rl.setPadding(Util.toDip(10), Util.toDip(10), Util.toDip(10), Util.toDip(12));

        }

    }

    @Override
    public void setListener(final CommentBean bean) {
        super.setListener(bean);
        commentDetele.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The bean is captured when the listener is set, so a recycled row must call
                // setListener again to delete the right comment.
                deleteComment(bean);

            }
        });

    }

    private void deleteComment(CommentBean bean) {
        // The comment id and its table name are appended to the configured comment_del endpoint.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/comment_del") + "&id=" + bean.getId() + "&tablename=" + bean.getTablename();
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response is ignored without any toast.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The response is read as a JSON array whose first object carries
                        // ErrorCode. A parse error is only printed, so the user sees no message in
                        // that case.
                        JSONObject stateJson = new JSONArray(response).getJSONObject(0);
                        String eCode = JsonUtil.parseJsonBykey(stateJson, "ErrorCode");
                        if (TextUtils.equals("0", eCode)) {
                            CustomToast.showToast(mContext, "删除成功");
                            // The refresh event is scoped by sign, so only listeners registered
                            // for this module's sign reload their list.
                            EventUtil.getInstance().post(sign, "fresh_comment_list", "");
                        } else {
                            CustomToast.showToast(mContext, "删除失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    @Override
    public void setSize() {
        super.setSize();
        // The avatar edge is 10.67% of the screen width; on a screen 1080px wide this is (int)
        // 115.236 = 115px.
        headSize = (int) (Variable.WIDTH * 0.1067);
    }

}
