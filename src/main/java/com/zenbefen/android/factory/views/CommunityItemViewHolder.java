/*
 * Plain container for the widgets of one community row, with no logic of its own. A row view's
 * initView fills it, and the adapter stores it as the row's tag. setData and setListener read it,
 * so recycled rows are rebound without looking up their widgets again.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;

public class CommunityItemViewHolder {
    public CircleImageView view_item_head_img;
    public ImageView view_item_sign_img1,view_item_sign_img2,view_item_sign_img3
            ,view_item_1_iv1,view_item_1_iv2,view_item_1_iv3,view_item_comment_img,view_item_praise_img,view_item_3_iv;
    public LinearLayout view_item_layout,view_item_1_pics_ll;

    public RelativeLayout view_item_2_rl,view_item_counts_rl,view_item_2_head_rl;

    public FrameLayout view_item_1_iv3_fl,view_item_3_fl;
    public TextView view_item_iv_num,view_item_username,view_item_content,view_item_status,view_item_time,view_item_comment_tv,view_item_praise_tv;
    public View view_item_3_content_divider,view_item_bottom_line;
}
