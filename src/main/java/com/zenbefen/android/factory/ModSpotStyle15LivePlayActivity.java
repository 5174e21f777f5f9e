/*
 * Loads one spot by the "id" extra. When one comes back, it opens the full-screen player dialog
 * over a black view and plays the spot's video through a TXVodPlayer. The dialog is given the
 * TencentLivePlayer wrapper and this activity. Player events flow back into the dialog's seek bar,
 * time text and control button. The dialog exists only once the answer has arrived, so the event
 * and seek paths check it for null.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.dialog.Spot15ShowHostPlayerDialog;
import com.zenbefen.android.factory.modspotstyle15.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.SpotJsonUtil;
import com.zenbefen.android.factory.util.ValidateHelper;

import java.util.ArrayList;

/**
 * The style-15 player: loads the spot of the extra id, plays its video and shows the full-screen
 * player dialog over it (the record look for a recorded spot), whose seek bar it follows and whose
 * play, pause and replay taps it answers.
 */
public class ModSpotStyle15LivePlayActivity extends BaseSimpleActivity implements SeekBar.OnSeekBarChangeListener {
    private TXVodPlayer vodPlayer;
    private TencentLivePlayer player;
    private Spot15ShowHostPlayerDialog dialog;
    private SpotBean spotBean;
    /**
     * Set to true by the end event. It is cleared by startPlay, or by setPlayIsEnd from outside.
     */
    private boolean playIsEnd;
    /**
     * True while a finger is on the seek bar, so progress events do not move the thumb away from
     * under the finger.
     */
    private boolean tracking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = new View(this);
        content.setBackgroundColor(Color.BLACK);
        setContentView(content);
        vodPlayer = new TXVodPlayer(this);
        vodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txPlayer, int event, Bundle param) {
                onPlayerEvent(event, param);
            }
        });
        // Routes the dialog's play, pause, resume, seek and stop requests to vodPlayer through the
        // interface the dialog is given.
        player = new TencentLivePlayer() {
            @Override
            public void onStartPlay(String url) {
                vodPlayer.startPlay(url);
            }

            @Override
            public void onPausePlay() {
                vodPlayer.pause();
            }

            @Override
            public void onResumePlay() {
                vodPlayer.resume();
            }

            @Override
            public void onSeek(int seconds) {
                vodPlayer.seek(seconds);
            }

            @Override
            public void onStopPlay() {
                vodPlayer.stopPlay(true);
            }
        };
        loadSpot();
    }

    private void loadSpot() {
        // The id is appended as it stands, without encoding; a missing id becomes the text "null"
        // in the address.
        String url = ConfigureUtils.getUrl(api_data, "live_spot_list") + "&id=" + bundle.getString("id");
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<SpotBean> spots = ValidateHelper.isHogeValidData(mContext, response, true)
                        ? SpotJsonUtil.getSpotList(response) : new ArrayList<SpotBean>();
                // An invalid answer gives an empty list and nothing is shown. No dialog is opened
                // when the answer arrives after the screen has begun closing.
                if (spots.isEmpty() || isFinishing()) {
                    return;
                }
                // Only the first spot of the answer is used.
                spotBean = spots.get(0);
                dialog = new Spot15ShowHostPlayerDialog(mContext, ModSpotStyle15LivePlayActivity.this, player,
                        spotBean.getTime_status() == 2 ? spotBean : null);
                dialog.show();
                if (spotBean.getTime_status() == 2) {
                    dialog.startRecord();
                }
                // Playback starts after the dialog exists, so the first progress events already
                // have a seek bar to update.
                startPlay();
            }
        }, new DataRequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                ValidateHelper.showFailureError(mContext, error);
            }
        });
    }

    private void onPlayerEvent(int event, Bundle param) {
        // Events that arrive before the dialog exists are dropped.
        if (dialog == null) {
            return;
        }
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            // The duration and progress feed both setMax and setProgress, so the seek bar counts
            // in these units, and onSeek later passes them to vodPlayer.seek as seconds. For
            // example, duration 120 and progress 30 set max 120 with the thumb at 30; a drag to 60
            // then leads to seek(60).
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            int position = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            dialog.setMax(duration);
            if (!tracking) {
                dialog.setProgress(position);
            }
            dialog.setTimeProgress(duration, position);
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            playIsEnd = true;
            // On the end event, the control's tag is set to false and its image is swapped to the
            // pause drawable.
            dialog.tv_control.setTag(false);
            dialog.tv_control.setImageResource(R.drawable.spot15_tx_live_player_pause);
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            showToast(R.string.error_connection, 101);
        }
    }

    /** Whether the video has played to its end. */
    public boolean getPlayIsEnd() {
        return playIsEnd;
    }

    public void setPlayIsEnd(boolean playIsEnd) {
        this.playIsEnd = playIsEnd;
    }

    /**
     * Pauses a playing video, else plays on; true when it plays now.
     */
    public boolean changePlayStatus() {
        // The choice rests on the player's own isPlaying state, not on playIsEnd.
        if (vodPlayer.isPlaying()) {
            player.onPausePlay();
            return false;
        }
        player.onResumePlay();
        return true;
    }

    /** Plays the spot's video from its start. */
    public void startPlay() {
        // Cleared before starting, so a finished earlier run does not still count as ended.
        playIsEnd = false;
        player.onStartPlay(spotBean.getVideo_url());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user update the time text here. The thumb moves made by play
        // events go through onPlayerEvent instead.
        if (fromUser && dialog != null) {
            dialog.setTimeProgress(seekBar.getMax(), progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        tracking = false;
        // The seek happens only on release, using the bar's final value, so dragging does not send
        // a seek for every step.
        player.onSeek(seekBar.getProgress());
    }

    @Override
    protected void onDestroy() {
        // The player is stopped first. The dialog may be null if the answer never came, so it is
        // dismissed only when it exists and is showing.
        vodPlayer.stopPlay(true);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
