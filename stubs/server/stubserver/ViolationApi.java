/*
 * The violation endpoints (/weizhang/...) of the content server replacement, standing in for the
 * outside violation lookup service, computed from stubs/server/data/weizhang.json: provinces, plate
 * types (hpzl), cities with their engine and chassis number rules, and registered cars with their
 * violations (each picture a file in stubs/server/data/icons/). Answers have the service's shape
 * that the violation screens read: {"error_code": "0" or a code, "response": message, "result": ..}.
 * A city rule: engine/classa "0" when the engine/chassis number is not asked, engineno/classno how
 * many of its last characters are asked ("0": all of it). Every query is stored as "weizhang_query".
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ContentServer.map;

class ViolationApi {
    private final JSONObject data;

    ViolationApi(JSONObject data) {
        this.data = data;
    }

    Object answer(String name, Map<String, String> p, String host, ContentServer server) {
        switch (name) {
            case "get_base":
                return ok("查询成功", map("province", data.getJSONArray("provinces"), "hpzl", data.getJSONArray("hpzl")));
            case "get_params": {
                JSONObject city = find("cities", "city_code", p.get("city"));
                if (city == null) return fail("203601", "暂不支持该城市的违章查询");
                return ok("查询成功", map("city_code", city.getString("city_code"), "city_name", city.getString("city_name"),
                        "engine", city.getString("engine"), "engineno", city.getString("engineno"),
                        "classa", city.getString("classa"), "classno", city.getString("classno")));
            }
            case "query":
                server.save("weizhang_query", p);
                return query(p, host);
            default:
                return null;
        }
    }

    /** The car by province prefix, plate and type, its numbers checked by its city's rules, then its violations. */
    private Object query(Map<String, String> p, String host) {
        JSONObject car = null;
        for (Object o : data.getJSONArray("cars")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("province").equals(p.get("car_province")) && c.getString("hphm").equalsIgnoreCase(p.get("hphm"))
                    && c.getString("hpzl").equals(p.get("hpzl"))) {
                car = c;
            }
        }
        if (car == null) return fail("203606", "没有找到该车辆，请核对车牌号和车辆类型");
        JSONObject city = find("cities", "city_code", car.getString("city"));
        if (!matches(city.getString("engine"), city.getString("engineno"), car.getString("engineno"), p.get("engineno"))) {
            return fail("203607", "发动机号有误，请核对后重新查询");
        }
        if (!matches(city.getString("classa"), city.getString("classno"), car.getString("classno"), p.get("classno"))) {
            return fail("203608", "车架号有误，请核对后重新查询");
        }
        List<Object> lists = new ArrayList<>();
        int fen = 0, money = 0, untreated = 0, untreatedFen = 0, untreatedMoney = 0;
        for (Object o : car.getJSONArray("violations")) {
            JSONObject v = (JSONObject) o;
            fen += v.getIntValue("fen");
            money += v.getIntValue("money");
            if (!"1".equals(v.getString("handled"))) {
                untreated++;
                untreatedFen += v.getIntValue("fen");
                untreatedMoney += v.getIntValue("money");
            }
            lists.add(map("date", v.getString("date"), "area", v.getString("area"), "act", v.getString("act"),
                    "money", v.getString("money"), "fen", v.getString("fen"), "handled", v.getString("handled"),
                    "pic", List.of("http://" + host + "/icons/" + v.getString("pic"))));
        }
        return ok(lists.isEmpty() ? "未发现违章记录" : "查询成功", map("hphm", car.getString("province") + car.getString("hphm"),
                "total", String.valueOf(lists.size()), "total_fen", String.valueOf(fen), "total_money", String.valueOf(money),
                "untreated", String.valueOf(untreated), "untreated_fen", String.valueOf(untreatedFen),
                "untreated_money", String.valueOf(untreatedMoney), "lists", lists));
    }

    /** Whether the given number is the one that the rule asks for: nothing when not asked, else the last n characters (n "0": all). */
    private static boolean matches(String asked, String n, String number, String given) {
        if ("0".equals(asked)) return true;
        int last = Integer.parseInt(n);
        String want = last == 0 || last >= number.length() ? number : number.substring(number.length() - last);
        return want.equalsIgnoreCase(given == null ? "" : given.trim());
    }

    private JSONObject find(String list, String key, String value) {
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    private static Object ok(String message, Object result) {
        return map("error_code", "0", "response", message, "result", result);
    }

    private static Object fail(String code, String message) {
        return map("error_code", code, "response", message);
    }
}
