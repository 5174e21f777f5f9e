/*
 * Stand-in helper (not a library type): loads the shared stand-in data /stubdata/bus.json
 * (stubs/data, on the classpath) for the Baidu stand-ins, and finds the place nearest a point.
 */
package stubdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StubData {

    private static JSONObject bus;

    private StubData() {
    }

    /** The parsed bus.json: city, center, stations, lines, places. */
    public static synchronized JSONObject bus() {
        if (bus == null) {
            try (InputStream in = StubData.class.getResourceAsStream("/stubdata/bus.json")) {
                if (in == null) throw new IllegalStateException("resource /stubdata/bus.json not on the classpath");
                bus = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return bus;
    }

    /** The entry of bus.json "places" nearest to the point. */
    public static JSONObject nearestPlace(LatLng point) {
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Object o : bus().getJSONArray("places")) {
            JSONObject place = (JSONObject) o;
            double d = DistanceUtil.getDistance(point, new LatLng(place.getDoubleValue("lat"), place.getDoubleValue("lng")));
            if (d < bestDistance) {
                bestDistance = d;
                best = place;
            }
        }
        return best;
    }

    /** The stations of a line in riding order: as listed for direction "1", reversed for "2". */
    public static List<JSONObject> stationsOf(JSONObject line, String direction) {
        List<JSONObject> out = new ArrayList<>();
        for (Object id : line.getJSONArray("stations")) {
            for (Object s : bus().getJSONArray("stations")) {
                if (((JSONObject) s).getString("id").equals(id)) out.add((JSONObject) s);
            }
        }
        if ("2".equals(direction)) Collections.reverse(out);
        return out;
    }

    public static LatLng point(JSONObject o) {
        return new LatLng(o.getDoubleValue("lat"), o.getDoubleValue("lng"));
    }

    /** Whether the city of a search is the data's city (no city means any). */
    public static boolean inCity(String city) {
        String dataCity = bus().getString("city");
        return city == null || city.isEmpty() || dataCity.contains(city) || city.contains(dataCity);
    }
}
