/*
 * Looks up public transit route plans between two bus stations passed in the launching bundle and
 * shows them in an expandable list. onCreate reads the stations, turns their coordinates into
 * PlanNodes and starts a Baidu RoutePlanSearch transit search; onGetTransitRouteResult turns each
 * returned route into a summary group (station and vehicle-leg counts) and a child list of step
 * instructions, then hands both to MyListAdapter. The swap button flips isPositive and searches
 * the other way, and the failure layout retries whichever direction isPositive names. In each
 * plan's last child row, a button stores or removes the plan through fdb, keyed by its joined
 * instructions.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BusFavorTransferBean;
import com.zenbefen.android.factory.bean.BusStationsBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InjectByName;
import com.zenbefen.android.factory.util.Injection;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealTimeBusTransferDetailActivity extends BaseSimpleActivity implements OnGetRoutePlanResultListener {

    /**
     * Set by Injection.init(this) in onCreate; used only after that call.
     */
    @InjectByName
    private LinearLayout bus_transfer_detail_exchange_layout;
    @InjectByName
    private TextView bus_transfer_name;
    @InjectByName
    private ExpandableListView list_view;
    @InjectByName
    private ImageView bus_transfer_exchange_btn;
    /**
     * Null until the first successful transit result; each later successful search replaces it,
     * along with its favored flags.
     */
    private MyListAdapter adapter;
    /**
     * Both come from the bundle in onCreate; if either is missing the activity finishes before any
     * search runs.
     */
    private BusStationsBean start, end;
    private String start_name, end_name;
    /**
     * Built once from the station coordinates and reused for both directions, so swapping only
     * exchanges the from and to nodes.
     */
    private PlanNode eNode, sNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        actionBar.setTitle("换乘方案");
        View v = mLayoutInflater.inflate(R.layout.bus_transfer_detail, null);
        setContentView(v);
        // Falls back to white when the configuration has no list background colour.
        v.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        Injection.init(this);
        initBaseViews();
        View view = mLayoutInflater.inflate(R.layout.list_header_94dip, null);
        // The header is added before any adapter is set, which older Android versions require for
        // list header views.
        list_view.addHeaderView(view);
        // Removes the default group indicator; getGroupView draws its own up or down arrow
        // instead.
        list_view.setGroupIndicator(null);
        setListeners();
        // The search object is created and its listener registered before any transitSearch call;
        // onDestroy releases it.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);

        start = (BusStationsBean) bundle.getSerializable("start");
        end = (BusStationsBean) bundle.getSerializable("end");
        if (start == null || end == null) {
            showToast("抱歉，未找到结果", 0);
            finish();
        } else {
            start_name = start.getStationname();
            end_name = end.getStationname();
            bus_transfer_name.setText(start_name + " - " + end_name);
            // A coordinate string that is null or not a number makes parseDouble throw, which
            // lands in the catch and ends the activity with the same not-found toast.
            try {
                // LatLng takes latitude first, then longitude.
                LatLng start_ll = new LatLng(Double.parseDouble(start.getBlatitude()), Double.parseDouble(start.getBlongitude()));
                sNode = PlanNode.withLocation(start_ll);
                LatLng end_ll = new LatLng(Double.parseDouble(end.getBlatitude()), Double.parseDouble(end.getBlongitude()));
                eNode = PlanNode.withLocation(end_ll);
                // Shows the loading layout and hides the list until onGetTransitRouteResult
                // decides between show and the failure layout.
                hide();
                mSearch.transitSearch(new TransitRoutePlanOption().from(sNode).city(Variable.CITY_NAME).to(eNode));
            } catch (Exception e) {
                showToast("抱歉，未找到结果", 0);
                finish();
            }
        }
    }

    /**
     * Hides both the loading and failure layouts and reveals the swap bar and the plan list.
     */
    private void show() {
        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        bus_transfer_detail_exchange_layout.setVisibility(View.VISIBLE);
        list_view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the loading layout; the swap bar and list stay hidden while a search is in
     * flight.
     */
    private void hide() {
        mRequestLayout.setVisibility(View.VISIBLE);
        mLoadingFailureLayout.setVisibility(View.GONE);
        bus_transfer_detail_exchange_layout.setVisibility(View.GONE);
        list_view.setVisibility(View.GONE);
    }

    private void setListeners() {
        bus_transfer_exchange_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                // isPositive true means the list currently shows start to end, so this tap
                // searches end to start and flips the flag; the header text is updated before the
                // result arrives.
                if (isPositive) {
                    bus_transfer_name.setText(end_name + " - " + start_name);
                    mSearch.transitSearch(new TransitRoutePlanOption().from(eNode).city(Variable.CITY_NAME).to(sNode));
                    isPositive = false;
                } else {
                    bus_transfer_name.setText(start_name + " - " + end_name);
                    mSearch.transitSearch(new TransitRoutePlanOption().from(sNode).city(Variable.CITY_NAME).to(eNode));
                    isPositive = true;
                }
            }
        });

        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failure layout switches back to the loading view and runs the search
                // of the current direction again.
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                mSearch.transitSearch(isPositive ? new TransitRoutePlanOption().from(sNode).city(Variable.CITY_NAME).to(eNode)
                        : new TransitRoutePlanOption().from(eNode).city(Variable.CITY_NAME).to(sNode));
            }
        });
        // Expanding one group collapses every other group, so at most one plan is open; for
        // example, with three plans, expanding plan 1 collapses plans 0 and 2.
        list_view.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int count = adapter.getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i)
                        list_view.collapseGroup(i);
                }
            }
        });
    }

    /**
     * Shared by onCreate, the swap and retry listeners and onDestroy.
     */
    private RoutePlanSearch mSearch = null;

    /**
     * True while the current direction is start to end; read by the retry listener and toggled by
     * the swap button.
     */
    private boolean isPositive = true;

    /**
     * Only transit searches are issued, so the driving and walking callbacks do nothing.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {

    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // On failure the loading layout gives way to the failure layout, whose tap searches again.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未找到结果", 0);
            mRequestLayout.setVisibility(View.GONE);
            mLoadingFailureLayout.setVisibility(View.VISIBLE);
            return;
        }
        if (result.error != SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR && result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Each route line becomes one group map and one child list at the same index, which
            // keeps groups and childs aligned for the adapter.
            List<TransitRouteLine> list = result.getRouteLines();
            List<Map<String, Integer>> groups = new ArrayList<Map<String, Integer>>();
            List<List<String>> childs = new ArrayList<List<String>>();
            for (TransitRouteLine route : list) {
                Map<String, Integer> group = new HashMap<String, Integer>();
                List<String> child = new ArrayList<String>();
                List<TransitRouteLine.TransitStep> steps = route.getAllStep();
                int transfer_num = 0, num = 0;
                for (TransitRouteLine.TransitStep step : steps) {
                    // Only steps that ride a vehicle past at least one station add to the counts.
                    // For example, a walk, a 5-station bus and a 3-station bus give station_num 8
                    // and transfer_num 2, which is shown as one transfer.
                    if (step.getVehicleInfo() != null && step.getVehicleInfo().getPassStationNum() > 0) {
                        num += step.getVehicleInfo().getPassStationNum();
                        transfer_num++;
                    }
                    // Every step, walking included, becomes a child row, so a plan's child count
                    // equals its step count.
                    child.add(step.getInstructions());
                }
                childs.add(child);
                group.put("station_num", num);
                group.put("transfer_num", transfer_num);
                groups.add(group);
            }
            adapter = new MyListAdapter(groups, childs);
            list_view.setAdapter(adapter);
            // Opens the first plan by default; the expand listener then keeps it as the only open
            // group.
            list_view.expandGroup(0);
            show();
        }

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the route search created in onCreate.
        mSearch.destroy();
    }

    /**
     * Reads two parallel lists where index i of groups (the counts) and of childs (the
     * instructions) describe the same plan.
     */
    private class MyListAdapter extends BaseExpandableListAdapter {
        private List<Map<String, Integer>> groups;
        private List<List<String>> childs;
        /**
         * One flag per plan, refreshed from fdb each time one of its child rows is drawn and read
         * by the favor button's click handler.
         */
        private final boolean[] favored;

        public MyListAdapter(List<Map<String, Integer>> groups, List<List<String>> childs) {
            this.groups = groups;
            this.childs = childs;
            this.favored = new boolean[groups.size()];
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Row data is read straight from childs by position, so no child object or id is
            // exposed.
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View view,
                                 ViewGroup parent) {
            // A fresh row is inflated on every call instead of reusing the passed view, so its
            // icons, lines and listener are always set from scratch.
            view = mLayoutInflater.inflate(R.layout.bus_transfer_detail_list_child_item, null);
            ImageView icon = (ImageView) view.findViewById(R.id.child_item_icon);
            TextView content = (TextView) view.findViewById(R.id.child_item_content);
            final ImageView favor_btn = (ImageView) view.findViewById(R.id.child_item_favor_btn);
            View top_line = view.findViewById(R.id.child_item_top_line);
            View bottom_line = view.findViewById(R.id.child_item_bottom_line);
            RelativeLayout favor_btn_layout = (RelativeLayout) view.findViewById(R.id.child_item_favor_layout);
            favor_btn_layout.setBackgroundColor(Color.rgb(0xfa, 0xfa, 0xfa));
            content.setText(childs.get(groupPosition).get(childPosition));
            // Steps whose instruction contains the walking word get the walk icon; all others get
            // the bus icon.
            if (childs.get(groupPosition).get(childPosition).contains("步行")) {
                ThemeUtil.setImageResource(mContext, icon, R.drawable.realtimebus_icon_walk_2x);
            } else {
                ThemeUtil.setImageResource(mContext, icon, R.drawable.realtimebus_icon_bus_2x);
            }

            // The plan key joins all step instructions of the group with '%'
            String s = "";
            for (String st : childs.get(groupPosition)) {
                s += st + "%";
            }
            // Cuts the trailing '%'; for instructions A and B the loop builds "A%B%" and this
            // leaves "A%B". Child rows only exist for plans with at least one step, so a '%' is
            // always present.
            s = s.substring(0, s.lastIndexOf("%"));
            final String plan = s;
            // Single quotes in the key are doubled so the key stays one quoted SQL string literal
            // in the where clause.
            List<BusFavorTransferBean> list = fdb.findAllByWhere(BusFavorTransferBean.class, "plan='" + s.replace("'", "''") + "'");
            // Any stored record with the same plan key counts as favored, whatever direction or
            // name it was saved under.
            if (list.size() > 0) {
                ThemeUtil.setImageResource(mContext, favor_btn, R.drawable.bus_interchange_favored_btn_select_bg);
                favored[groupPosition] = true;
            } else {
                ThemeUtil.setImageResource(mContext, favor_btn, R.drawable.bus_interchange_favor_btn_select_bg);
                favored[groupPosition] = false;
            }
            // The connecting line above a step is hidden for the first step; the bottom line and
            // favor button show only on the last step, giving one favor button per plan.
            if (childPosition == 0) {
                top_line.setVisibility(View.GONE);
            } else {
                top_line.setVisibility(View.VISIBLE);
            }

            if (isLastChild) {
                bottom_line.setVisibility(View.VISIBLE);
                favor_btn_layout.setVisibility(View.VISIBLE);
            } else {
                bottom_line.setVisibility(View.GONE);
                favor_btn_layout.setVisibility(View.GONE);
            }
            favor_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles on the per-plan flag, so the button removes an existing favorite or
                    // saves a new one; on an exception the icon and flag stay as they were and
                    // only a failure toast appears.
                    if (favored[groupPosition]) {
                        try {
                            fdb.deleteByWhere(BusFavorTransferBean.class, "plan='" + plan.replace("'", "''") + "'");
                            ThemeUtil.setImageResource(mContext, favor_btn, R.drawable.bus_interchange_favor_btn_select_bg);
                            favored[groupPosition] = false;
                            showToast(R.string.remove_favor_success, 102);
                        } catch (Exception e) {
                            showToast(R.string.remove_favor_fail, 101);
                        }
                    } else {
                        try {
                            BusFavorTransferBean bean = new BusFavorTransferBean();
                            // Saves the header text as shown, so a plan found after swapping is
                            // stored as "end - start".
                            bean.setStationname(bus_transfer_name.getText().toString());
                            bean.setPlan(plan);
                            // Uses the same summary format as the group header: stations in total
                            // and vehicle legs minus one as transfers.
                            bean.setNum("共" + groups.get(groupPosition).get("station_num") + "站 换乘" + (groups.get(groupPosition).get("transfer_num") - 1) + "次");
                            fdb.save(bean);
                            ThemeUtil.setImageResource(mContext, favor_btn, R.drawable.bus_interchange_favored_btn_select_bg);
                            favored[groupPosition] = true;
                            showToast(R.string.add_favor_success, 102);
                        } catch (Exception e) {
                            showToast(R.string.add_favor_fail, 101);
                        }

                    }
                }
            });
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Number of steps in the plan, which is also the number of instructions joined into
            // its key.
            return childs.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View view, ViewGroup parent) {
            view = mLayoutInflater.inflate(R.layout.bus_transfer_detail_list_group_item, null);
            TextView group_index = (TextView) view.findViewById(R.id.group_item_index);
            TextView group_content = (TextView) view.findViewById(R.id.group_item_content);
            ImageView group_arrow = (ImageView) view.findViewById(R.id.group_item_arrow);
            View line = view.findViewById(R.id.group_item_line);
            LinearLayout group_item_layout = (LinearLayout) view.findViewById(R.id.group_item_layout);
            // A clickable row keeps taps from reaching the list's own group click handling, so
            // expanding and collapsing come only from the two listeners below.
            view.setClickable(true);
            group_index.setText("方案" + (groupPosition + 1));
            // Transfers are counted as vehicle legs minus one, so a single-bus plan shows zero
            // transfers.
            group_content.setText("共" + groups.get(groupPosition).get("station_num") + "站 换乘" + (groups.get(groupPosition).get("transfer_num") - 1) + "次");
            // The open plan gets a white-on-blue index, a light content background, no separator
            // line and an up arrow; closed plans get the muted colours and a down arrow.
            if (isExpanded) {
                group_index.setTextColor(Color.WHITE);
                group_index.setBackgroundColor(0xff3b9ac6);
                group_content.setBackgroundColor(0xfffafafa);
                line.setVisibility(View.GONE);
                ThemeUtil.setImageResource(mContext, group_arrow, R.drawable.realtimebus_arrow_up_2x);
                group_arrow.setBackgroundColor(0xfffafafa);
            } else {
                group_index.setTextColor(0xff666666);
                group_index.setBackgroundColor(0xfffafafa);
                group_content.setBackgroundColor(Color.WHITE);
                line.setVisibility(View.VISIBLE);
                ThemeUtil.setImageResource(mContext, group_arrow, R.drawable.realtimebus_arrow_down_2x);
                group_arrow.setBackgroundColor(0xfffafafa);
            }
            // Both listeners act on the isExpanded value captured when the row was drawn; the list
            // draws the row again after each expand or collapse, which keeps that value current.
            group_index.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        list_view.collapseGroup(groupPosition);
                    } else {
                        list_view.expandGroup(groupPosition);
                    }
                }
            });
            // The rest of the row toggles the plan the same way as the index label.
            group_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpanded) {
                        list_view.collapseGroup(groupPosition);
                    } else {
                        list_view.expandGroup(groupPosition);
                    }
                }
            });
            return view;
        }

        @Override
        public boolean hasStableIds() {
            // False because every group and child id returned here is 0.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Step rows accept selection, though no child click listener is set on the list.
            return true;
        }

    }

}
