/*
 * Shows a full-screen, non-cancelable overlay of playback controls on top of a live-player
 * activity: a close button, a play/pause toggle, a seek bar, a remaining-time label, and the
 * anchor's avatar and name. The hosting activity owns playback; this dialog asks it to toggle,
 * restart or finish, and registers it as the seek bar's listener. Callers update the bar through
 * setMax, setProgress and setTimeProgress. Those setters and setRecordData use views bound in
 * onCreate, so they work only after the dialog has been created, and setRecordData also needs a
 * non-null record bean.
 */
package com.zenbefen.android.factory.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.factory.ModSpotStyle15LivePlayActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.modspotstyle15.R;
import com.zenbefen.android.factory.ui.views.imageview.RoundImageView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ResourceUtils;

public class Spot15ShowHostPlayerDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;
    protected ImageView iv_live_close;
    protected View view_parent;

    protected RoundImageView iv_anchor_avatar;
    protected View view_root;
    protected View view_live;

    public TextView tv_anchor_name , live_view_times;
    private ModSpotStyle15LivePlayActivity modSpotLivePlayActivity;
    private TencentLivePlayer tencentLivePlayer;
    private SpotBean mLiveRecordBean;

    private LinearLayout view_control_layout;
    public ImageView tv_control;
    private SeekBar sb_control;

    //直播状态的几个控件
    public View paly_tag;
    public TextView tv_live_type,tv_live_earnings,tv_anchor_person_num;

    public Spot15ShowHostPlayerDialog(Context context, ModSpotStyle15LivePlayActivity modSpotLivePlayActivity, TencentLivePlayer tencentLivePlayer,SpotBean liveRecordBean) {
        // Uses the full-screen transparent dialog style; the player may be null, because each use
        // of it is checked first.
        super(context, R.style.Dialog_Fullscreen_Transparent);
        mContext = context;
        this.modSpotLivePlayActivity = modSpotLivePlayActivity;
        this.tencentLivePlayer = tencentLivePlayer;
        mLiveRecordBean = liveRecordBean;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spot15_tx_live_view_play_popupwindow);

        // 点击外面不能隐藏dialog
        setCancelable(false);

        init();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (tencentLivePlayer != null) {
                tencentLivePlayer.onStopPlay();
            }
            dismiss();
            modSpotLivePlayActivity.finish();
            ret = false;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    public void init() {
        // initView must run before initListener, because initListener attaches listeners to the
        // views that initView binds.
        initView();
        initListener();
    }

    private void initView() {
        // view_root is the content view with id play_view_parent; looking up the same id beneath
        // it returns view_root itself, because View.findViewById matches the view it is called on,
        // so view_parent is that same view.
        view_root = findViewById(R.id.play_view_parent);
        iv_live_close = (ImageView) view_root.findViewById(R.id.iv_live_close);
        view_parent = view_root.findViewById(R.id.play_view_parent);
        view_live = view_root.findViewById(R.id.view_live);
        iv_live_close.setVisibility(View.VISIBLE);
        live_view_times = (TextView) view_root.findViewById(R.id.live_view_times);
        iv_anchor_avatar = (RoundImageView) view_root.findViewById(R.id.iv_anchor_avatar);
        tv_anchor_name = (TextView) view_root.findViewById(R.id.tv_anchor_name);
        paly_tag = view_root.findViewById(R.id.paly_tag);
        tv_live_type = (TextView) view_root.findViewById(R.id.tv_live_type);
        tv_live_earnings = (TextView) view_root.findViewById(R.id.tv_live_earnings);
        tv_anchor_person_num = (TextView) view_root.findViewById(R.id.tv_live_person_num);

        // A record bean switches the badge to the gray drawable and the record label and shows the
        // earnings view; without one, the layout's own defaults remain.
        if(mLiveRecordBean != null){
            paly_tag.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.spot15_tx_review_oavl_gray));
            tv_live_type.setText(ResourceUtils.getString(R.string.live_type_record));
            tv_live_earnings.setVisibility(View.VISIBLE);
        }

        //点播播放的状态条
        view_control_layout = (LinearLayout) view_root.findViewById(R.id.live_view_control_layout);
        tv_control = (ImageView) view_root.findViewById(R.id.live_view_tv_control);
        sb_control = (SeekBar) view_root.findViewById(R.id.live_view_sb_control);
        // The tag holds the play state as a Boolean and starts true with the play icon; onClick
        // always changes the tag and the icon together.
        tv_control.setTag(true);
        tv_control.setImageResource(R.drawable.spot15_tx_live_player_play);
    }

    private void initListener() {
        view_root.setOnClickListener(this);
        iv_live_close.setOnClickListener(this);
        view_parent.setOnClickListener(this);

        //点播播放的状态条不处理点击事件

        //录播播放的点击事件
        tv_control.setOnClickListener(this);
        // Seek bar changes go straight to the activity, which implements the listener.
        sb_control.setOnSeekBarChangeListener(modSpotLivePlayActivity);

        iv_anchor_avatar.setOnClickListener(this);

    }



    @Override
    public void onClick(View v) {
        if (v.getId() == iv_live_close.getId()){
            if (tencentLivePlayer != null) {
                tencentLivePlayer.onStopPlay();
            }
            dismiss();
            modSpotLivePlayActivity.finish();
        } else if (v.getId() == tv_control.getId()){             // 直播切换录播播放状态（播放/暂停）
            // While playback has not ended, the activity toggles it and returns the new state,
            // which then sets both the tag and the icon.
            if(!modSpotLivePlayActivity.getPlayIsEnd()){
                boolean isPlay = modSpotLivePlayActivity.changePlayStatus();
                if(isPlay){
                    tv_control.setTag(true);
                    tv_control.setImageResource(R.drawable.spot15_tx_live_player_play);
                }else{
                    tv_control.setTag(false);
                    tv_control.setImageResource(R.drawable.spot15_tx_live_player_pause);
                }
            }else{
                // After playback ends, the end flag is cleared before startPlay, so the next tap
                // toggles playback instead of restarting it again.
                modSpotLivePlayActivity.setPlayIsEnd(false);
                tv_control.setTag(true);
                tv_control.setImageResource(R.drawable.spot15_tx_live_player_play);
                modSpotLivePlayActivity.startPlay();
            }
        }
    }

    public void startRecord() {
        setRecordData();
    }

    /*
     * 录播展示响应的数据
     * */
    public void setRecordData() {
        // Reads the bean without a null check, so it must only be called when a record bean was
        // supplied. The avatar loads into a 32 by 32 dp target with the anchor placeholder, and a
        // missing avatar leaves the view unchanged.
        if (mLiveRecordBean.getAvatar() != null)
            ImageLoaderUtil.loadingImg(mContext, mLiveRecordBean.getAvatar().getUrl(),
                    iv_anchor_avatar, R.drawable.spot15_tx_icon_anchor_40,
                    Util.dip2px(32.0f), Util.dip2px(32.0f));
        tv_anchor_name.setText(mLiveRecordBean.getUsername());
    }

    public void setMax(int max) {
        sb_control.setMax(max);
    }

    public void setProgress(int progress) {

        sb_control.setProgress(progress);

    }

    public void setTimeProgress(int duration, int currentPosition) {
        // Shows the remaining time as minutes and seconds, treating both arguments as seconds:
        // duration 125 and position 5 give 120, shown as "02:00", while a position past the
        // duration gives a negative value and shows "00:00".
        int progress = duration - currentPosition;//总剩余
        if (progress >= 0) {
            live_view_times.setText(String.format("%02d:%02d", progress / 60, progress % 60));
        } else {
            live_view_times.setText("00:00");
        }
    }
}
