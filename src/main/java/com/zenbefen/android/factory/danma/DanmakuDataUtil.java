/*
 * Fetches danmaku entries for the playing video and adds them to its danmaku view. start() resets
 * state and has a Timer call getDanmuData every 2 s. Each call requests the current minute's
 * window once, keyed by URL in mData. A valid response goes to getNew, which queues each JSON
 * entry on a one-thread executor running send; there, ids already in mDanmu are dropped and the
 * rest are parsed and added. stop() cancels the Timer.
 */
package com.zenbefen.android.factory.danma;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.VideoViewLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmakuDataUtil {
    private Context context;
    private VideoViewLayout mVideoViewLayout;
    private String baseUrl;
    private static DanmakuDataUtil mInstance;
    private int index = 0;
    /**
     * With a single worker thread, entries are sent one at a time in the order getNew queued them.
     */
    private ExecutorService service = Executors.newFixedThreadPool(1);
    /**
     * Maps each requested minute-window URL to its raw response; a key here means that window is
     * not requested again until start clears it.
     */
    private Map<String, String> mData = new HashMap<>();
    /**
     * Ids already sent since the last start; its contains check scans everything sent so far.
     */
    private List<String> mDanmu = new ArrayList<>();
    private Timer timer;

    public DanmakuDataUtil(Context context, VideoViewLayout videoViewLayout, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
        this.mVideoViewLayout = videoViewLayout;
    }


    /**
     * Each call cancels the previous Timer and builds a new one, so only one polling loop runs.
     */
    public void start() {
        stop();
        mData.clear();
        mDanmu.clear();
        mVideoViewLayout.getDanmakuUtil().clear();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the main thread.
                getDanmuData();
            }
        };
        timer.schedule(timerTask, 1000, 2000);//延时1000ms后执行，2000ms执行一次
    }

    /**
     * Stops the polling loop, for when the video screen is left.
     */
    public void stop() {
        if (timer != null) {
            // Only the Timer is cancelled; send tasks already queued on service still run.
            timer.cancel();
        }
    }


    public void getDanmuData() {

        long current = mVideoViewLayout.getCurrentPosition();
        if (current == -1) {
            current = 0;
        }
        // Integer division floors the position to the minute: a position of 125000 ms gives
        // 120000, so the request covers 120000 to 180000.
        current = current / 60000 * 60000;

        final String url = baseUrl + "&start_time=" + current + "&end_time=" + (current + 60000);
        // Later ticks within the same minute return here, so each minute window is requested only
        // once. A failed or invalid response stores nothing, so the next tick retries.
        if (mData.containsKey(url)) {
            return;
        }
        Log.i("HHH", url);
        DataRequestUtil.getInstance(context).request(url, 2000, new DataRequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String data) {
                if (ValidateHelper.isHogeValidData(context, data)) {
                    // Checked again because a later tick can request the same URL before this
                    // response arrives; only the first response to return is processed.
                    if (mData.containsKey(url)) {
                        return;
                    }
                    mData.put(url, data);
                    getNew(data);
                }
            }
        }, null);
    }

    public void getNew(final String data) {
        if (data.equals("[]")) {
            return;
        }
        try {
            final JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                // i changes on each pass, so the anonymous Runnable needs this final copy to
                // capture.
                final int j = i;
                service.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            send(array.getJSONObject(j));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析一条弹幕数据并添加到弹幕视图
     *
     * @param obj
     */
    public void send(JSONObject obj) {
        if (obj == null || obj.length() == 0) {
            return;
        }
        String id = obj.optString("id");
        // The id is recorded before parsing, so an entry that fails to parse is still skipped next
        // time.
        if (mDanmu.contains(id)) {
            return;
        }
        mDanmu.add(id);
        // Splits on the literal *#* sequence. Parts 0 to 4 are content, color, size code, type
        // code and play time, and any further parts are ignored.
        String[] str = id.split("\\*\\#\\*");
        try {
            if (str.length < 5) {
                return;
            }
            // A non-numeric part throws NumberFormatException, a kind of IllegalArgumentException,
            // so the catch below drops the entry.
            long exact_play_time = Long.parseLong(str[4]);
            if (exact_play_time < 1000) {
                return;
            }
            int type = Integer.parseInt(str[3]);
            int fontsize = Integer.parseInt(str[2]);
            String color = str[1];
            String content = str[0];
            // Type codes map 1 to 1, 2 to 5 and 3 to 4; any other code passes through unchanged.
            if (type == 1) {
                type = 1;
            } else if (type == 2) {
                type = 5;
            } else if (type == 3) {
                type = 4;
            }
            if (fontsize == 1) {
                fontsize = 22;

            } else if (fontsize == 2) {
                fontsize = 24;
            } else {
                fontsize = 22;
            }
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            //将屏幕参数赋值到dm
            wm.getDefaultDisplay().getMetrics(dm);
            // Scales by screen density minus 0.6: at density 2.0 a size of 22 becomes (int)(22 ×
            // 1.4) = 30, and at density 1.0 it becomes 8.
            fontsize = (int) (fontsize * (dm.density - 0.6f));
            if (mVideoViewLayout.getDanmakuUtil() != null) {
                // The color is parsed as a hex string with # added in front; an entry whose
                // color Color.parseColor rejects is dropped by the catch below.
                mVideoViewLayout.getDanmakuUtil().addDanmaku(content, type, 12, 0,
                        true, exact_play_time, fontsize, Color.parseColor("#" + color));
            }
        } catch (IllegalArgumentException e) {
            return;
        }
    }

}
