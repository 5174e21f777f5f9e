/*
 * Binds each program entry of a mixed-media list into a row with logo, program name, title, time
 * range and a progress bar that fills by how much of the slot from getTime to getNexttime has
 * passed. Tapping a row opens either the interactive live page or the ModMixMediaStyle3LiveDetail1
 * page, chosen by the module's attrs/isInteract setting. When showPlayBtn is set, each row also
 * has a play toggle. The id being played is stored under the preference key live_play_id and
 * mirrored in selectedPos, and both are read back while binding so only the matching row shows as
 * selected. Play and pause are requests sent to AudioService through startService.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle3.R;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.Map;

public class ModMixMediaStyle3ListAdapter extends DataListAdapter {
    private RelativeLayout.LayoutParams progresspar;
    private Context mContext;
    private int picWidth;
    private int picHeight;
    private int button_color;
    private boolean showPlayBtn;
    private SharedPreferenceService mSharedPreferenceService;
    /**
     * Position of the row whose play toggle is on, or -1 for none. It changes on toggle clicks and
     * whenever a bound row's id matches the stored live_play_id.
     */
    private int selectedPos = -1;
    private Map<String, String> module_data;
    /**
     * Raw attrs/isInteract value, default "0", turned into a boolean on each row click to pick the
     * navigation target.
     */
    private String isInteract;

    public ModMixMediaStyle3ListAdapter(Context context, Map<String, String> module_data, boolean showPlayBtn) {
        mContext = context;
        this.module_data = module_data;
        this.showPlayBtn = showPlayBtn;
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        // Logo size is derived from Variable.WIDTH: for 1080 it gives 486 wide and (int)(486 *
        // 0.57) = 277 high, and the same pair is passed to the image loader.
        picWidth = (int) (Variable.WIDTH * 0.45);
        picHeight = (int) (picWidth * 0.57);
        isInteract = ConfigureUtils.getMultiValue(module_data, "attrs/isInteract", "0");
        // Module-configured colour, default #fa4347, painted on each row's progress bar when the
        // row is first inflated.
        button_color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#fa4347");
    }

    public ModMixMediaStyle3ListAdapter(Context context, Map<String, String> module_data) {
        this(context, module_data, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia3_header_list_item, null);
            holder.mMixmedia3_list_item_image = (ImageView) convertView.findViewById(R.id.mixmedia3_list_item_image);
            holder.mMixmedia3_list_item_progress = convertView.findViewById(R.id.mixmedia3_list_item_progress);
            holder.mMixmedia3_list_item_current_program_name = (TextView) convertView.findViewById(R.id.mixmedia3_list_item_current_program_name);
            Util.setCompoundDrawables(holder.mMixmedia3_list_item_current_program_name, Util.toDip(28f), Util.toDip(15f), 0);
            holder.mMixmedia3_list_item_video_play_tiltle = (TextView) convertView.findViewById(R.id.mixmedia3_list_item_video_play_tiltle);
            holder.mMixmedia3_list_item_video_play_time = (TextView) convertView.findViewById(R.id.mixmedia3_list_item_video_play_time);
            holder.mMixmedia3_list_item_line = convertView.findViewById(R.id.mixmedia3_list_item_line);
            holder.mMixmediaVideoPlayIv = (ImageView) convertView.findViewById(R.id.mixmedia3_list_item_video_play_iv);
            holder.mMixmedia3_list_item_progress.setBackgroundColor(button_color);
            // The logo gets a fixed picWidth by picHeight box, vertically centred; this runs only
            // on inflation, so recycled rows keep it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(picWidth, picHeight);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.mMixmedia3_list_item_image.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each row's own layout params; each bind sets their width and reassigns them before returning.
        progresspar = (RelativeLayout.LayoutParams) holder.mMixmedia3_list_item_progress.getLayoutParams();
        final MixMediaBean bean = (MixMediaBean) items.get(position);
        holder.mMixmedia3_list_item_current_program_name.setText(bean.getProgram());
        holder.mMixmedia3_list_item_video_play_tiltle.setText(bean.getName());
        ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getLogo(), holder.mMixmedia3_list_item_image, picWidth, picHeight);
        holder.mMixmedia3_list_item_video_play_time.setText(bean.getTime() + "-" + bean.getNexttime());
        float progresswidth;
        try {
            // All three times are parsed with the same HH:mm pattern, so only the clock time
            // counts. Example: slot 10:00-11:00 at 10:30 gives 30 min / 60 min = 0.5 and a bar of
            // dip2px(60).
            long nexttime = DataConvertUtil.stringToTimestamp(bean.getNexttime(), "HH:mm");
            long curtime = DataConvertUtil.stringToTimestamp(bean.getTime(), "HH:mm");
            long nowtime = DataConvertUtil.stringToTimestamp(DataConvertUtil.getNowTime("HH:mm"), "HH:mm");
            progresswidth = (float) (nowtime - curtime) * 1.0f / (float) (nexttime - curtime);
            // Ratios above 1, where the slot is already over, are clamped to the full 120 dip.
            // Exactly 0 is raised to 0.1, so a slot that has just started still shows 12 dip.
            progresspar.width = Util.dip2px(120 * (progresswidth > 1 ? 1 : progresswidth == 0 ? 0.1f : progresswidth));
        } catch (Exception e) {
            // Any parse or conversion failure falls back to a fixed width of 60 rather than
            // keeping the recycled row's previous width.
            progresspar.width = 60;
        }
        holder.mMixmedia3_list_item_progress.setLayoutParams(progresspar);
        // The divider is hidden under the last row only.
        Util.setVisibility(holder.mMixmedia3_list_item_line, position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
        if (showPlayBtn) {
            // The stored id sets the selection: a row whose id equals live_play_id becomes
            // selectedPos as soon as it is bound, for example after the adapter is recreated.
            String restoreId = mSharedPreferenceService.get("live_play_id", "");
            if (TextUtils.equals(restoreId, bean.getId())) {
                selectedPos = position;
            }
            ResourceUtils.setVisibility(holder.mMixmediaVideoPlayIv, View.VISIBLE);
            // Selected state is recomputed on every bind so a recycled view does not keep another
            // row's state.
            holder.mMixmediaVideoPlayIv.setSelected(selectedPos == position);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> args = new HashMap<>();
                args.put("id", bean.getId());
                args.put("isAudio", bean.getAudio_only());
                // Both routes pass the bean's id and audio-only flag together with its outlink.
                if (ConvertUtils.toBoolean(isInteract)) {
                    Go2Util.goLiveInteractive(mContext, module_data.get("uniqueid"), args, null, bean.getOutlink());
                } else {
                    Go2Util.goTo(mContext, Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle3LiveDetail1", args), bean.getOutlink(), "", null);
                }
            }
        });
        holder.mMixmediaVideoPlayIv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Clicking the selected row pauses playback and clears the stored id. Clicking any
                // other row stores its id, starts its stream and moves the selection there.
                if (selectedPos == position) {
                    mSharedPreferenceService.put("live_play_id", "");
                    pauseAudio(bean.getId());
                    selectedPos = -1;
                } else {
                    mSharedPreferenceService.put("live_play_id", bean.getId());
                    playAudio(bean.getId(), bean.getM3u8());
                    selectedPos = position;
                }
                // Rebinding all rows also updates the button of the previously selected row.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private void playAudio(String id, String url) {
        Intent intent = new Intent(mContext, AudioService.class);
        // AudioService.MODE is a static field set before the start request: empty when the list
        // shows play buttons, "live" otherwise.
        AudioService.MODE = showPlayBtn ? "" : "live";
        intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "play");
        intent.putExtra("url", url);
        Map<String, String> args = new HashMap<>();
        args.put("id", id);
        // The outLink sent with the audio request points at the same detail page that a row click
        // opens.
        intent.putExtra("outLink", Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle3LiveDetail1", args));
        mContext.startService(intent);
    }

    private void pauseAudio(String id) {
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "pause");
        Map<String, String> args = new HashMap<>();
        args.put("id", id);
        intent.putExtra("outLink", Go2Util.join(module_data.get("uniqueid"), "ModMixMediaStyle3LiveDetail1", args));
        mContext.startService(intent);
    }

    /**
     * Clears only the stored id; selectedPos keeps its value until a toggle click changes it.
     */
    public void clearCache() {
        mSharedPreferenceService.put("live_play_id", "");
    }

    /**
     * Views of one inflated row, kept in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        ImageView mMixmedia3_list_item_image;
        View mMixmedia3_list_item_progress;
        TextView mMixmedia3_list_item_current_program_name;
        TextView mMixmedia3_list_item_video_play_tiltle;
        TextView mMixmedia3_list_item_video_play_time;
        View mMixmedia3_list_item_line;
        ImageView mMixmediaVideoPlayIv;
    }
}
