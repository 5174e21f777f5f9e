/*
 * Builds one community post row and keeps the order its methods need. The constructor inflates the
 * shared row layout into this view. initView binds that layout's children into a holder. setData
 * fills the holder from a post bean and hands the split picture list to the subclass's setPics.
 * setListener wires the author and forum taps. The holder's fields stay null until initView, so
 * initView must come before setData and setListener. module_data is read for the title colour and,
 * at tap time, for its "sign" entry.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.CommonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.Map;

/**
 * A post row: the author's avatar and name, the hot and essence marks, the time, the title, the
 * forum and the comment and praise counts; each row style adds its pictures. A tap on the author
 * opens the member page, on the forum (when forumClick) the forum page.
 */
public abstract class CommunityBaseItemView extends LinearLayout {
    /**
     * The module's configuration; sign() returns null when it is unset.
     */
    protected Map<String, String> module_data;
    /**
     * Side in pixels of each picture in the three-picture style; it stays 0 until setImageSize is
     * called.
     */
    protected int imageSize;

    public CommunityBaseItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot is true, so the inflated layout becomes a child of this view and its ids
        // can be found through it.
        LayoutInflater.from(context).inflate(R.layout.community_item_view, this, true);
    }

    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /** The side of a picture: a third of the screen width less the margins. */
    public void setImageSize() {
        // Integer division drops the remainder: with a WIDTH of 1080 and toDip(40) giving 120, the
        // side is (1080 - 120) / 3 = 320.
        imageSize = (Variable.WIDTH - Util.toDip(40)) / 3;
    }

    public void initView(CommunityItemViewHolder holder, View view, boolean showForum) {
        holder.view_item_layout = (LinearLayout) view.findViewById(R.id.view_item_layout);
        holder.view_item_head_img = (CircleImageView) view.findViewById(R.id.view_item_head_img);
        holder.view_item_username = (TextView) view.findViewById(R.id.view_item_username);
        holder.view_item_status = (TextView) view.findViewById(R.id.view_item_status);
        holder.view_item_time = (TextView) view.findViewById(R.id.view_item_time);
        holder.view_item_content = (TextView) view.findViewById(R.id.view_item_content);
        holder.view_item_iv_num = (TextView) view.findViewById(R.id.view_item_iv_num);
        holder.view_item_comment_tv = (TextView) view.findViewById(R.id.view_item_comment_tv);
        holder.view_item_praise_tv = (TextView) view.findViewById(R.id.view_item_praise_tv);
        holder.view_item_1_pics_ll = (LinearLayout) view.findViewById(R.id.view_item_1_pics_ll);
        holder.view_item_1_iv1 = (ImageView) view.findViewById(R.id.view_item_1_iv1);
        holder.view_item_1_iv2 = (ImageView) view.findViewById(R.id.view_item_1_iv2);
        holder.view_item_1_iv3 = (ImageView) view.findViewById(R.id.view_item_1_iv3);
        holder.view_item_3_iv = (ImageView) view.findViewById(R.id.view_item_3_iv);
        // The forum label appears only when showForum is set; both picture areas start hidden so
        // that setPics alone decides which one shows.
        Util.setVisibility(holder.view_item_iv_num, showForum ? View.VISIBLE : View.GONE);
        Util.setVisibility(holder.view_item_1_pics_ll, View.GONE);
        Util.setVisibility(holder.view_item_3_iv, View.GONE);
        // The title colour comes from the module's "attrs/titleColor", with #333333 as the
        // fallback.
        holder.view_item_content.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/titleColor", "#333333"));
    }

    public void setData(CommunityItemViewHolder holder, CommunityDataBean bean) {
        holder.view_item_username.setText(bean.getUsername());
        holder.view_item_time.setText(bean.getCreate_time());
        holder.view_item_content.setText(bean.getTitle());
        holder.view_item_iv_num.setText(bean.getForum_title());
        // The hot mark and then the essence mark are added only when the matching field is exactly
        // "1"; TextUtils.equals treats a null field as unmarked, so a plain post gives "".
        String status = (TextUtils.equals("1", bean.getIs_hot()) ? "热" : "") + (TextUtils.equals("1", bean.getIs_essence()) ? "精" : "");
        holder.view_item_status.setText(status);
        // An empty status hides the label, so no blank badge takes up space.
        Util.setVisibility(holder.view_item_status, status.isEmpty() ? View.GONE : View.VISIBLE);
        // A null or empty count shows as 0 rather than as a bare label.
        holder.view_item_comment_tv.setText("评论 " + (TextUtils.isEmpty(bean.getComment_num()) ? "0" : bean.getComment_num()));
        holder.view_item_praise_tv.setText("赞 " + (TextUtils.isEmpty(bean.getPraise_num()) ? "0" : bean.getPraise_num()));
        int head = Util.toDip(36);
        // The avatar is requested at a 36dp square, with the default user drawable as its
        // placeholder.
        CommonUtil.loadImage(getContext(), bean.getAvatar(), holder.view_item_head_img, head, head, R.drawable.community_default_user_2x);
        // Picture URLs are comma-separated, and a null or empty field becomes an empty array, so
        // setPics never gets null; "a.jpg,b.jpg" gives two entries, and String.split drops
        // trailing empty pieces, so "a.jpg," gives one.
        setPics(holder, TextUtils.isEmpty(bean.getPics()) ? new String[0] : bean.getPics().split(","));
    }

    /** Shows the post's pictures as the row style lays them. */
    protected abstract void setPics(CommunityItemViewHolder holder, String[] pics);

    /**
     * Sets every listener again on each call, so a holder bound before takes the current post's
     * ids.
     */
    public void setListener(CommunityItemViewHolder holder, final CommunityDataBean bean, boolean forumClick) {
        OnClickListener member = new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", bean.getUser_id());
                // The member page gets the author's user_id together with the module's sign.
                CommonUtil.goToHomePage(getContext(), sign(), bundle);
            }
        };
        holder.view_item_head_img.setOnClickListener(member);
        holder.view_item_username.setOnClickListener(member);
        if (forumClick) {
            holder.view_item_iv_num.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", bean.getForum_id());
                    // The forum detail target is joined from the sign, "CommunityForDetails" and
                    // the forum id as "id".
                    Go2Util.goTo(getContext(), Go2Util.join(sign(), "CommunityForDetails", params), "", "", null);
                }
            });
        } else {
            // Clears any forum listener left on a holder that an earlier bind set up with
            // forumClick true.
            holder.view_item_iv_num.setOnClickListener(null);
        }
    }

    private String sign() {
        return module_data == null ? null : module_data.get("sign");
    }
}
