/*
 * The constructor stores the context, takes the FinalDb from Util, sets vertical orientation and
 * calls setSize, a hook a style overrides to set the sizes and like resources. Once the style's
 * layout is inflated, initView binds the shared widgets, and the empty setData and setListener
 * hooks are left for each style to fill.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.compcomment.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

/**
 * The base of a comment row: the views that every style has (delete, like and the divider), the
 * sizes and the like images and colours. A style inflates its layout, then initView looks the
 * views up, and setData fills them for one comment.
 */
public abstract class CommentBaseView extends LinearLayout {
    protected Context mContext;
    protected FinalDb fdb;
    protected String sign;
    protected boolean isNight;
    protected boolean showDelete;
    protected boolean showZan = true;
    protected int headSize;
    /**
     * Defaults a style may replace in setSize: one icon and count colour for the plain state and
     * one for the pressed state.
     */
    protected int zan_common = R.drawable.comment_zan;
    protected int zan_pressed = R.drawable.comment_zan_pressed;
    protected int zanNumColor = Color.parseColor("#999999");
    protected int zanNumPressColor = Color.parseColor("#E53935");

    /**
     * initView does not bind these two; a style that uses them looks them up itself.
     */
    protected RelativeLayout comment_item1_main_rl;
    protected CircleImageView commentAvatar;
    protected View commentDetele;
    protected View commentBottomLayout;
    protected View commentZanLl;
    protected ImageView commentZanImg;
    protected TextView commentZanNum;
    protected View commentBottomLine;

    public CommentBaseView(Context context) {
        super(context);
        mContext = context;
        fdb = Util.getFinalDb();
        setOrientation(VERTICAL);
        // Runs inside the base constructor, before any subclass field initialiser or constructor
        // body, so an override must not rely on the subclass's own fields.
        setSize();
    }

    /**
     * Has to run after the layout is inflated into this view, since findViewById returns null
     * before that; a layout without one of these ids leaves that field null.
     */
    public void initView() {
        commentDetele = findViewById(R.id.comment_delete);
        commentBottomLayout = findViewById(R.id.comment_bottom_layout);
        commentZanLl = findViewById(R.id.comment_zan_ll);
        commentZanImg = (ImageView) findViewById(R.id.comment_zan_img);
        commentZanNum = (TextView) findViewById(R.id.comment_zan_num);
        commentBottomLine = findViewById(R.id.comment_bottom_line);
    }

    /**
     * Does nothing here; a style overrides it to fill the views that initView bound.
     */
    public void setData(CommentBean bean, int hotSize, int totalSize, int position, boolean isSupportHot) {
    }

    public void setListener(CommentBean bean) {
    }

    public void setSize() {
    }
}
