/*
 * Binds bus search entries from DataListAdapter's items list into list rows: places, lines,
 * stations, transfer plans and saved (collected) records. Each item is a BusSearchDataBean whose
 * type, 0 to 3, and collected flag together choose both the layout to inflate and which fields to
 * fill. getItemViewType keys recycling on the same pair, so a reused row comes back with a
 * matching layout. The constructor reads settings once from the module map and the template colour
 * scheme. Views inside a row are fetched through BusViewHolder.getView instead of a holder class.
 * Transfer-plan rows slide up into place the first time the list reaches a new highest position.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.BusSearchDataBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;

import java.util.Map;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class BusSearchAdapter extends DataListAdapter {
    private boolean isInteract = false;
    private Map<String, String> module_data;
    private int horizontal_space, vertical_space;
    private LinearLayout.LayoutParams layout_params, line_params;
    private Context context;
    /**
     * Highest position that has run the slide-in animation. It starts at -1 so that position 0
     * animates on first display, and it only grows.
     */
    private int lastPostion=-1;
    private int divider_color;
    /**
     * Main colour of the template scheme, with "#03b6a7" as the fallback argument; used for the
     * transfer plan's route text.
     */
    private int textColor;

    public BusSearchAdapter() {

    }

    public BusSearchAdapter(Context context, Map<String, String> module_data) {
        this.context = context;
        this.module_data = module_data;
        // When module_data is null, apiMap stays null, and the lookups below are given null maps
        // with "" or "0" as their default strings.
        Map<String, String> apiMap = null;
        if (module_data != null) {
            apiMap = ConfigureUtils.toMap(module_data.get("api"));
        }

        isInteract = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(apiMap, "isInteract", ""));
        horizontal_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_horizontal_space", "0"));
        vertical_space = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/card_vertical_space", "0"));
        textColor=  ConfigureUtils.getMultiColor(ConfigureUtils.template_map, "colorScheme/main", "#03b6a7");
    }

    @Override
    public int getItemViewType(int position) {
        // Item views are chosen by the bean's type, collected ones apart as they take the collect
        // layout, so every item must be a BusSearchDataBean.
        return ((BusSearchDataBean) items.get(position)).getType() + (((BusSearchDataBean) items.get(position)).isCollected() ? 50 : 0);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay greater than every value getItemViewType can return, because the framework
        // indexes recycled views by type; the shown layouts use types 0 to 3, collected 50 to 53.
        return 100;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Type and collected flag are read before the null check because they drive both the
        // choice of layout and the binding below.
        final BusSearchDataBean dataBean = (BusSearchDataBean) items.get(position);
        int type = dataBean.getType();
        boolean isCollected = dataBean.isCollected();
        // Inflation happens only without a recycled view. A recycled one has the right layout
        // because the framework recycles by the value of getItemViewType.
        if (convertView == null) {
            // Collected items of every type share one layout, so the collected branch below looks
            // up the same ids whatever the type.
            if (isCollected) {
                convertView = LayoutInflater.from(context).inflate(R.layout.bus_transfer_collect_item, null);
            } else {
                switch (type) {
                    case 0:
                        convertView = LayoutInflater.from(context).inflate(R.layout.bus_search_item1, null);
                        break;
                    case 1:
                        convertView = LayoutInflater.from(context).inflate(R.layout.bus_search_item2, null);
                        break;
                    case 2:
                        convertView = LayoutInflater.from(context).inflate(R.layout.bus_search_item3, null);
                        break;
                    case 3:
                        convertView = LayoutInflater.from(context).inflate(R.layout.bus_transfer_detail_item, null);
                        break;
                }
            }

        }

        // Only types 2 and 3 are bound for collected rows.
        if (isCollected) {
            TextView startstation = BusViewHolder.getView(convertView, R.id.bus_transfer_start_station);
            TextView endstation = BusViewHolder.getView(convertView, R.id.bus_transfer_end_station);
            TextView linefrom = BusViewHolder.getView(convertView, R.id.bus_transfer_line_from);
            TextView lineto = BusViewHolder.getView(convertView, R.id.bus_transfer_line_to);
            TextView collecttime = BusViewHolder.getView(convertView, R.id.bus_transfer_collect_time);
        LinearLayout businfo = BusViewHolder.getView(convertView, R.id.bus_transfer_collect_line_info);
            switch (type) {
                case 2:
                    // A saved line, with a non-empty line name, shows that name and its from and
                    // to route in the line info area. A saved station shows its station name
                    // instead, hides that area and clears lineto.
                    if(!TextUtils.isEmpty(dataBean.getLinename())){
                    startstation.setText(dataBean.getLinename());
                    businfo.setVisibility(View.VISIBLE);

                    SpannableString string = new SpannableString(dataBean.getRouteLineFrom() + " \u2192 ");
                     string.setSpan(new ForegroundColorSpan(Color.parseColor("#8E8E93")),
                        string.length() - 2,string.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    linefrom.setText(dataBean.getRouteLineFrom() + " \u2192 ");
                    lineto.setText(dataBean.getRouteLineTo());

                    }
                    else {
                        startstation.setText(dataBean.getStationName());
                        businfo.setVisibility(View.GONE);
                        lineto.setText("");
                    }
                    // The save time is shown for both saved lines and saved stations.
                    collecttime.setText(dataBean.getSaveTime());
                    break;

                // A saved transfer plan. The end text starts with a space, so the span from index
                // 1 to 2 greys just the arrow character.
                case 3:
                    startstation.setText(dataBean.getStationStart());

                    SpannableString string = new SpannableString(" \u2192 " + dataBean.getStationEnd());
                     string.setSpan(new ForegroundColorSpan(Color.parseColor("#8E8E93")),
                        1, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    endstation.setText(string);
                    linefrom.setText(dataBean.getRouteLineFrom());
                    lineto.setText(dataBean.getRouteLineTo());
                    collecttime.setText(dataBean.getSaveTime());
                    break;

            }

        } else {
            switch (type) {
                // A place result shows only its name.
                case 0:
                    TextView tv_place_name = BusViewHolder.getView(convertView, R.id.tv_place_name);
                    tv_place_name.setText(dataBean.getPlaceName());
                    break;
                case 1:
                    TextView tv_start1 = BusViewHolder.getView(convertView, R.id.tv_start);
                    TextView tv_end1 = BusViewHolder.getView(convertView, R.id.tv_end);
                   // The text ends in two spaces, an arrow and a space, so length()-2 to
                   // length()-1 covers the arrow. For example, "A" gives "A  → " of length 5 and a
                   // span from 3 to 4, which is the arrow.
                   SpannableString string = new SpannableString(dataBean.getRouteLineFrom() + "  \u2192 ");
                     string.setSpan(new ForegroundColorSpan(Color.parseColor("#8E8E93")),
                        string.length() - 2,string.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_start1.setText(string);
                    tv_end1.setText(dataBean.getRouteLineTo());

                    break;
                case 2:

                    TextView tv_line_name = BusViewHolder.getView(convertView, R.id.tv_line_name);
                    TextView tv_start2 = BusViewHolder.getView(convertView, R.id.tv_start);
                    TextView tv_end2 = BusViewHolder.getView(convertView, R.id.tv_end);
                    ImageView img_arrow = BusViewHolder.getView(convertView, R.id.bus_search_arrow);
                    // The arrow image is shown only for history entries.
                    if(!dataBean.isHistory())
                    {
                      img_arrow.setVisibility(convertView.GONE);
                    } else {
                      img_arrow.setVisibility(View.VISIBLE);
                    }
                      // A line result, with a non-empty line name, shows start → end under the
                      // name, with the arrow greyed the same way. Otherwise the item is a station:
                      // its name goes in the title, its line names in tv_start, and tv_end is
                      // cleared so that no old text stays.
                      if(!TextUtils.isEmpty(dataBean.getLinename()))
                      {
                    tv_line_name.setText(dataBean.getLinename());
                    SpannableString string2 = new SpannableString(dataBean.getStationStart() + "  \u2192 ");
                     string2.setSpan(new ForegroundColorSpan(Color.parseColor("#8E8E93")),
                        string2.length() - 2,string2.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tv_start2.setText(string2);
                    tv_end2.setText(dataBean.getStationEnd());
                      }
                      else
                      {
                    tv_line_name.setText(dataBean.getStationName());
                    tv_start2.setText(dataBean.getLinenames());
                    tv_end2.setText("");
                      }

                    break;
                case 3:

                    // A transfer plan. Its two route parts are joined with no separator into one
                    // text drawn in textColor.
                    TextView tv_line_from = BusViewHolder.getView(convertView, R.id.bus_transfer_line_from);
                    TextView tv_start_station = BusViewHolder.getView(convertView, R.id.bus_transfer_start_station);
                    TextView tv_duration = BusViewHolder.getView(convertView, R.id.bus_transfer_duration);
                    TextView tv_distance = BusViewHolder.getView(convertView, R.id.bus_transfer_distance);
                    TextView tv_walk_distance = BusViewHolder.getView(convertView, R.id.bus_transfer_walk_distance);
                    TextView tv_fast_line = BusViewHolder.getView(convertView, R.id.bus_transfer_isfast);
                    TextView tv_direct_line = BusViewHolder.getView(convertView, R.id.bus_transfer_isdirect);

                    // The walk distance is wrapped in parentheses here, so the bean's value should
                    // not carry its own.
                    tv_walk_distance.setText("(" + dataBean.getWalkDistance() + ")");
                    tv_start_station.setText(dataBean.getStationStart());
                    tv_duration.setText(dataBean.getDuration());
                    tv_distance.setText(dataBean.getDistance());
                    tv_line_from.setText(dataBean.getRouteLineFrom() + dataBean.getRouteLineTo());
                    tv_line_from.setTextColor(textColor);
                    
                    // Each badge's visibility is set in both branches because a recycled row may
                    // still show the badge of the item it held before.
                    if (!dataBean.isIdDirect()) {
                        tv_direct_line.setVisibility(View.GONE);
                    } else {
                        tv_direct_line.setVisibility(View.VISIBLE);
                    }

                    if (!dataBean.getIsFast()) {
                        tv_fast_line.setVisibility(View.GONE);
                    } else {
                        tv_fast_line.setVisibility(View.VISIBLE);
                    }

                     // Only a position past every one animated so far slides in, so scrolling back
                     // up or rebinding a row does not replay the animation. The row starts one
                     // screen height below its place and eases to 0 over 800 ms.
                     if(position>lastPostion)
                    {
                    	lastPostion = position;

                      convertView.setTranslationY(context.getResources().getDisplayMetrics().heightPixels);
                      convertView.animate().translationY(0).setDuration(800).
                       setInterpolator(new DecelerateInterpolator(3.f)).start();
                    }

                    break;
            }
        }
        return convertView;
    }

}
