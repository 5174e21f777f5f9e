/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch: transit plans computed from the stand-in data
 * /stubdata/bus.json, answered asynchronously on the main looper. A plan walks from the start to a
 * station within NEAR_M, rides one line, or two with a change at a station they share, and walks
 * from a station within NEAR_M to the end. Rides take half the line's interval of waiting, the
 * distance between the stations at the line's speed and the dwell at each stop passed. Per line
 * sequence the best plan by the policy is kept; the plans are ordered by the policy (time: duration;
 * transfer: rides, then duration; walk: walking distance, then duration; the data holds buses only,
 * so no subway orders by duration) and at most MAX_PLANS are answered.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep;
import com.baidu.mapapi.search.route.TransitRouteLine.TransitStep.TransitRouteStepType;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubdata.StubData;

public class RoutePlanSearch {

    static final double NEAR_M = 1200;
    static final double WALK_M_PER_S = 1.2;
    static final double PLACE_NAME_M = 300;
    static final int MAX_PLANS = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * Computes the plans right away on the calling thread and always returns true, whereas Baidu's
     * transitSearch returns false when the search could not be started.
     */
    public boolean transitSearch(TransitRoutePlanOption option) {
        final TransitRouteResult result = new TransitRouteResult(plan(option));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetTransitRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    /** One ride: a line in a direction, boarding at index from and alighting at index to. */
    private static final class Ride {
        final JSONObject line;
        final String direction;
        final List<JSONObject> stations;
        final int from;
        final int to;

        Ride(JSONObject line, String direction, List<JSONObject> stations, int from, int to) {
            this.line = line;
            this.direction = direction;
            this.stations = stations;
            this.from = from;
            this.to = to;
        }
    }

    private static List<TransitRouteLine> plan(TransitRoutePlanOption option) {
        List<TransitRouteLine> plans = new ArrayList<>();
        if (option.from == null || option.to == null || !StubData.inCity(option.city)) return plans;
        LatLng a = option.from.location;
        LatLng b = option.to.location;
        List<Ride> directions = new ArrayList<>();
        for (Object o : StubData.bus().getJSONArray("lines")) {
            for (String direction : new String[]{"1", "2"}) {
                List<JSONObject> stations = StubData.stationsOf((JSONObject) o, direction);
                directions.add(new Ride((JSONObject) o, direction, stations, 0, stations.size() - 1));
            }
        }
        Comparator<TransitRouteLine> order = order(option.policy);
        Map<String, TransitRouteLine> best = new LinkedHashMap<>();
        for (Ride first : directions) {
            for (int i = 0; i < first.stations.size(); i++) {
                if (!near(a, first.stations.get(i))) continue;
                for (int k = i + 1; k < first.stations.size(); k++) {
                    if (near(b, first.stations.get(k))) {
                        keep(best, order, line(a, b, new Ride(first.line, first.direction, first.stations, i, k)));
                    }
                    String change = first.stations.get(k).getString("id");
                    for (Ride second : directions) {
                        if (second.line == first.line) continue;
                        int m = indexOf(second.stations, change);
                        for (int n = m + 1; m >= 0 && n < second.stations.size(); n++) {
                            if (near(b, second.stations.get(n))) {
                                keep(best, order, line(a, b, new Ride(first.line, first.direction, first.stations, i, k),
                                        new Ride(second.line, second.direction, second.stations, m, n)));
                            }
                        }
                    }
                }
            }
        }
        plans.addAll(best.values());
        Collections.sort(plans, order);
        return plans.size() > MAX_PLANS ? new ArrayList<>(plans.subList(0, MAX_PLANS)) : plans;
    }

    private static Comparator<TransitRouteLine> order(final TransitRoutePlanOption.TransitPolicy policy) {
        return new Comparator<TransitRouteLine>() {
            @Override
            public int compare(TransitRouteLine x, TransitRouteLine y) {
                int c = 0;
                if (policy == TransitRoutePlanOption.TransitPolicy.EBUS_TRANSFER_FIRST) {
                    c = Integer.compare(rides(x), rides(y));
                } else if (policy == TransitRoutePlanOption.TransitPolicy.EBUS_WALK_FIRST) {
                    c = Integer.compare(walk(x), walk(y));
                }
                return c != 0 ? c : Integer.compare(x.getDuration(), y.getDuration());
            }
        };
    }

    private static void keep(Map<String, TransitRouteLine> best, Comparator<TransitRouteLine> order, TransitRouteLine line) {
        StringBuilder key = new StringBuilder();
        for (TransitStep step : line.getAllStep()) {
            if (step.getVehicleInfo() != null) key.append(step.getVehicleInfo().getTitle()).append(' ');
        }
        TransitRouteLine kept = best.get(key.toString());
        if (kept == null || order.compare(line, kept) < 0) best.put(key.toString(), line);
    }

    private static int rides(TransitRouteLine line) {
        int n = 0;
        for (TransitStep step : line.getAllStep()) if (step.getStepType() != TransitRouteStepType.WAKLING) n++;
        return n;
    }

    private static int walk(TransitRouteLine line) {
        int m = 0;
        for (TransitStep step : line.getAllStep()) if (step.getStepType() == TransitRouteStepType.WAKLING) m += step.getDistance();
        return m;
    }

    private static TransitRouteLine line(LatLng a, LatLng b, Ride... rides) {
        RouteNode start = new RouteNode(placeName(a, "起点"), a);
        RouteNode end = new RouteNode(placeName(b, "终点"), b);
        ArrayList<TransitStep> steps = new ArrayList<>();
        steps.add(walk(start, node(rides[0].stations.get(rides[0].from))));
        for (Ride ride : rides) steps.add(ride(ride));
        Ride last = rides[rides.length - 1];
        steps.add(walk(node(last.stations.get(last.to)), end));
        return new TransitRouteLine(start, end, steps);
    }

    private static TransitStep walk(RouteNode from, RouteNode to) {
        int distance = (int) Math.round(DistanceUtil.getDistance(from.getLocation(), to.getLocation()));
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(from.getLocation());
        points.add(to.getLocation());
        return new TransitStep(TransitRouteStepType.WAKLING, from, to, null, points, distance,
                (int) Math.round(distance / WALK_M_PER_S), "步行" + distance + "米,到达" + to.getTitle());
    }

    private static TransitStep ride(Ride ride) {
        ArrayList<LatLng> points = new ArrayList<>();
        double distance = 0;
        for (int i = ride.from; i <= ride.to; i++) {
            LatLng p = StubData.point(ride.stations.get(i));
            if (!points.isEmpty()) distance += DistanceUtil.getDistance(points.get(points.size() - 1), p);
            points.add(p);
        }
        int stops = ride.to - ride.from;
        double seconds = ride.line.getDoubleValue("interval_min") * 30
                + distance / (ride.line.getDoubleValue("speed_kmh") / 3.6)
                + ride.line.getDoubleValue("dwell_min") * 60 * (stops - 1);
        RouteNode entrance = node(ride.stations.get(ride.from));
        RouteNode exit = node(ride.stations.get(ride.to));
        String name = ride.line.getString("name");
        VehicleInfo vehicle = new VehicleInfo(name, ride.line.getString("id") + "_" + ride.direction, stops);
        return new TransitStep(TransitRouteStepType.BUSLINE, entrance, exit, vehicle, points, (int) Math.round(distance),
                (int) Math.round(seconds), "乘坐" + name + ",经过" + stops + "站,到达" + exit.getTitle());
    }

    /** A station as a route node: its name, ending in 站 as station titles do. */
    private static RouteNode node(JSONObject station) {
        String name = station.getString("name");
        return new RouteNode(name.endsWith("站") ? name : name + "站", StubData.point(station));
    }

    private static String placeName(LatLng p, String otherwise) {
        JSONObject place = StubData.nearestPlace(p);
        return DistanceUtil.getDistance(p, StubData.point(place)) <= PLACE_NAME_M ? place.getString("key") : otherwise;
    }

    private static boolean near(LatLng p, JSONObject station) {
        return DistanceUtil.getDistance(p, StubData.point(station)) <= NEAR_M;
    }

    private static int indexOf(List<JSONObject> stations, String id) {
        for (int i = 0; i < stations.size(); i++) if (stations.get(i).getString("id").equals(id)) return i;
        return -1;
    }
}
