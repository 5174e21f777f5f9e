/*
 * The bus endpoints (/bus/...) of the content server replacement, computed from the shared stand-in
 * data /stubdata/bus.json: lines with their ordered stations (direction "1" as listed, "2"
 * reversed), station coordinates, first/last departure, departure interval, speed and dwell time.
 * Response shapes follow what BusTypeTwoJsonUtil and the bus screens read. The data holds Baidu
 * (BD-09) points, as the Baidu stand-ins report them; a point in a request is GPS (WGS-84), as the
 * app sends it, and is turned into BD-09 before it is compared.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.ContentServer.map;

class BusApi {

    /** station_nearby answers the stations within this distance. */
    static final double NEARBY_RADIUS_M = 1500;

    private final Map<String, JSONObject> stations = new LinkedHashMap<>();
    private final List<JSONObject> lines = new ArrayList<>();

    BusApi(JSONObject data) {
        for (Object s : data.getJSONArray("stations")) stations.put(((JSONObject) s).getString("id"), (JSONObject) s);
        for (Object l : data.getJSONArray("lines")) lines.add((JSONObject) l);
    }

    Object answer(String name, Map<String, String> p, ContentServer server) {
        switch (name) {
            case "n_transit_search": return search(p.get("k"));
            case "station_nearby": return nearby(p.get("lat"), p.get("lng"));
            case "through_station_info": return throughStation(p.get("stationid"));
            case "show_line_info": return lineInfo(p.get("routeid"));
            case "realtime_businfo": return realtime(p);
            case "correction_info": return correction(p, server);
            default: return null;
        }
    }

    /** Lines whose name and stations whose name contain k; an error answer when none does. */
    private Object search(String k) {
        List<Map<String, Object>> data = new ArrayList<>();
        String key = k == null ? "" : k.trim().toLowerCase();
        if (!key.isEmpty()) {
            for (JSONObject line : lines) {
                if (!line.getString("name").toLowerCase().contains(key)) continue;
                List<JSONObject> st = stationsOf(line, "1");
                data.add(map("line_name", line.getString("name"), "line_no", line.getString("id"),
                        "start_station", name(st.get(0)), "end_station", name(st.get(st.size() - 1))));
            }
            for (JSONObject s : stations.values()) {
                if (!name(s).toLowerCase().contains(key)) continue;
                data.add(map("stationname", name(s), "stationid", s.getString("id"), "line_names", lineNames(s)));
            }
        }
        return data.isEmpty() ? ContentServer.error("NO_DATA", "没有找到相关线路或站点") : map("data", data);
    }

    /** Stations within NEARBY_RADIUS_M of lat/lng, nearest first. */
    private Object nearby(String lat, String lng) {
        double la, ln;
        try {
            double[] bd = gpsToBaidu(Double.parseDouble(lat), Double.parseDouble(lng));
            la = bd[0];
            ln = bd[1];
        } catch (RuntimeException e) {
            return ContentServer.error("PARAM_ERROR", "lat and lng are required numbers");
        }
        List<Object[]> found = new ArrayList<>();
        for (JSONObject s : stations.values()) {
            double d = distance(s, la, ln);
            if (d <= NEARBY_RADIUS_M) found.add(new Object[]{d, s});
        }
        found.sort((a, b) -> Double.compare((Double) a[0], (Double) b[0]));
        List<Map<String, Object>> data = new ArrayList<>();
        for (Object[] f : found) {
            JSONObject s = (JSONObject) f[1];
            data.add(map("station_id", s.getString("id"), "station_name", name(s), "Lng", s.getString("lng"),
                    "Lat", s.getString("lat"), "diatance", Math.round((Double) f[0]) + "米", "line_names", lineNames(s)));
        }
        return map("data", data, "message", data.isEmpty() ? "附近" + (int) NEARBY_RADIUS_M + "米内没有公交站点" : "");
    }

    /** The lines through a station: one group per line, its entries per direction (non-terminal first). */
    private Object throughStation(String id) {
        if (id == null || id.isEmpty()) return ContentServer.error("PARAM_ERROR", "stationid is required");
        JSONObject station = stations.get(id);
        if (station == null) return ContentServer.error("NOT_FOUND", "no station " + id);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JSONObject line : lines) {
            if (!line.getJSONArray("stations").contains(id)) continue;
            List<Map<String, Object>> data = new ArrayList<>();
            int head = 0;
            for (String direct : new String[]{"1", "2"}) {
                List<JSONObject> st = stationsOf(line, direct);
                int i = st.indexOf(station);
                Map<String, Object> e = map("station_no", String.valueOf(i + 1), "stationseq", direct, "station_id", id,
                        "stationname", name(station), "next_stationname", i + 1 < st.size() ? name(st.get(i + 1)) : "终点站",
                        "starttime", times(line), "start_station", name(st.get(0)), "end_station", name(st.get(st.size() - 1)));
                if (i + 1 < st.size()) data.add(head++, e); else data.add(e);
            }
            list.add(map("routeid", line.getString("id"), "line_name", line.getString("name"), "data", data));
        }
        return map("list", list);
    }

    /** The stations of a line in order, one group per direction. */
    private Object lineInfo(String routeid) {
        if (routeid == null || routeid.isEmpty()) return ContentServer.error("PARAM_ERROR", "routeid is required");
        JSONObject line = line(routeid);
        if (line == null) return ContentServer.error("NOT_FOUND", "no line " + routeid);
        List<Map<String, Object>> groups = new ArrayList<>();
        for (String direct : new String[]{"1", "2"}) {
            List<JSONObject> st = stationsOf(line, direct);
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = 0; i < st.size(); i++) {
                JSONObject s = st.get(i);
                data.add(map("line_no", line.getString("id"), "line_name", line.getString("name"),
                        "station_no", String.valueOf(i + 1), "stationid", s.getString("id"), "stationname", name(s),
                        "line_direct", direct, "bgps", s.getString("lng") + "," + s.getString("lat")));
            }
            groups.add(map("start_station", name(st.get(0)), "end_station", name(st.get(st.size() - 1)),
                    "starttime", times(line), "data", data));
        }
        return groups;
    }

    /**
     * Buses of a line and direction at the current time (ContentServer.clock): a bus leaves the first
     * station every interval_min from first to last, waits dwell_min at each station and drives at
     * speed_kmh. The target station is segmentid (a station_no), else the station nearest lat/lng.
     */
    private Object realtime(Map<String, String> p) {
        JSONObject line = line(p.get("line_no"));
        if (line == null) return ContentServer.error("NOT_FOUND", "no line " + p.get("line_no"));
        String direct = "2".equals(p.get("stationseq")) ? "2" : "1";
        List<JSONObject> st = stationsOf(line, direct);
        int target;
        try {
            if (p.get("segmentid") != null && !p.get("segmentid").isEmpty()) {
                target = Integer.parseInt(p.get("segmentid"));
            } else {
                double[] bd = gpsToBaidu(Double.parseDouble(p.get("lat")), Double.parseDouble(p.get("lng")));
                double la = bd[0], ln = bd[1];
                target = 1;
                for (int i = 1; i < st.size(); i++) {
                    if (distance(st.get(i), la, ln) < distance(st.get(target - 1), la, ln)) target = i + 1;
                }
            }
        } catch (RuntimeException e) {
            return ContentServer.error("PARAM_ERROR", "segmentid, or lat and lng, are required numbers");
        }
        if (target < 1 || target > st.size()) return ContentServer.error("NOT_FOUND", "no station_no " + target);

        LocalTime now = LocalTime.now(ContentServer.clock);
        double t = now.toSecondOfDay() / 60.0;
        double first = minutes(line.getString("first")), last = minutes(line.getString("last"));
        double interval = line.getDoubleValue("interval_min"), dwell = line.getDoubleValue("dwell_min");
        double metresPerMin = line.getDoubleValue("speed_kmh") * 1000 / 60;
        List<Map<String, Object>> data = new ArrayList<>();
        for (int k = 0; first + k * interval <= Math.min(t, last); k++) {
            double e = t - (first + k * interval);
            for (int i = 0; i < st.size(); i++) {
                JSONObject a = st.get(i);
                boolean atStop = e < dwell;
                double lat = a.getDoubleValue("lat"), lng = a.getDoubleValue("lng");
                if (!atStop) {
                    e -= dwell;
                    if (i == st.size() - 1) break; // finished its run
                    JSONObject b = st.get(i + 1);
                    double hop = distance(b, lat, lng) / metresPerMin;
                    if (e >= hop) {
                        e -= hop;
                        continue;
                    }
                    lat += (b.getDoubleValue("lat") - lat) * e / hop;
                    lng += (b.getDoubleValue("lng") - lng) * e / hop;
                }
                int cur = i + 1;
                int away = atStop || target > cur ? target - cur : -1;
                Map<String, Object> info = map("bus_id", line.getString("id") + "-" + direct + "-" + (k + 1),
                        "bus_no", "鲁F" + line.getString("id") + direct + String.format("%02d", (k + 1) % 100),
                        "Longitude", String.format(Locale.ROOT, "%.6f", lng), "Latitude", String.format(Locale.ROOT, "%.6f", lat),
                        "runtime", now.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
                data.add(map("stop", atStop ? "1" : "0", "station_id", a.getString("id"),
                        "cur_station_no", String.valueOf(cur), "away_no", String.valueOf(away), "businfo", info));
                break;
            }
        }
        return map("status", data.isEmpty() ? "1" : "0", "message", data.isEmpty() ? "当前没有运营车辆" : "",
                "station_no", String.valueOf(target), "line_direct", direct, "line_no", line.getString("id"), "data", data);
    }

    /** Stores a correction report; correction_type, error_type and mobile are required. */
    private Object correction(Map<String, String> p, ContentServer server) {
        for (String required : new String[]{"correction_type", "error_type", "mobile"}) {
            if (p.get(required) == null || p.get(required).isEmpty()) {
                return ContentServer.error("PARAM_ERROR", required + " is required");
            }
        }
        return map("status", "1", "id", server.save("correction", p).get("id"));
    }

    private JSONObject line(String id) {
        for (JSONObject l : lines) if (l.getString("id").equals(id)) return l;
        return null;
    }

    private List<JSONObject> stationsOf(JSONObject line, String direct) {
        List<JSONObject> st = new ArrayList<>();
        for (Object id : line.getJSONArray("stations")) st.add(stations.get(id));
        if ("2".equals(direct)) Collections.reverse(st);
        return st;
    }

    private String lineNames(JSONObject station) {
        StringBuilder b = new StringBuilder();
        for (JSONObject l : lines) {
            if (l.getJSONArray("stations").contains(station.getString("id"))) {
                b.append(b.length() > 0 ? "," : "").append(l.getString("name"));
            }
        }
        return b.toString();
    }

    private static String name(JSONObject station) {
        return station.getString("name");
    }

    private static String times(JSONObject line) {
        return line.getString("first") + "-" + line.getString("last");
    }

    private static double minutes(String hhmm) {
        return LocalTime.parse(hhmm).toSecondOfDay() / 60.0;
    }

    /** Great-circle distance in metres from a station to lat/lng. */
    private static double distance(JSONObject station, double lat, double lng) {
        double p1 = Math.toRadians(station.getDoubleValue("lat")), p2 = Math.toRadians(lat);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2)
                * Math.pow(Math.sin(Math.toRadians(lng - station.getDoubleValue("lng")) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** WGS-84 to GCJ-02 (the published offset formula), then GCJ-02 to BD-09. */
    static double[] gpsToBaidu(double lat, double lng) {
        double x = lng - 105.0, y = lat - 35.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
                + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double a = 6378245.0, ee = 0.00669342162296594323, radLat = Math.toRadians(lat);
        double magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat), sqrtMagic = Math.sqrt(magic);
        double gLat = lat + dLat * 180.0 / ((a * (1 - ee)) / (magic * sqrtMagic) * Math.PI);
        double gLng = lng + dLng * 180.0 / (a / sqrtMagic * Math.cos(radLat) * Math.PI);
        double xPi = Math.PI * 3000.0 / 180.0;
        double z = Math.sqrt(gLng * gLng + gLat * gLat) + 0.00002 * Math.sin(gLat * xPi);
        double theta = Math.atan2(gLat, gLng) + 0.000003 * Math.cos(gLng * xPi);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }
}
