/*
 * Content server replacement: the road conditions endpoints (/road/...), from
 * stubs/server/data/road.json. The categories (road_sort); the reports (road), by category sort_id
 * or, with show_my=1, the signed-in member's own, newest first, paged by offset and count (20
 * without one); road_creat stores a member's report in its category with text, address and point
 * (jd, wd); road_delete removes the member's reports among the ids; scence lists the live scenes,
 * newest first, paged; scence_create stores a member's uploaded photo (multipart part Filedata) with
 * its text, address and point, and /road/pic/<id> serves it. The data's reports and scenes are
 * loaded into the store at start (kinds "road_report", "road_scene"), so that the new ones join them
 * and deletions last. Times are seconds, the data's given as minutes before the server's clock.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ContentServer.error;
import static stubserver.ContentServer.map;

class RoadApi {
    private final Map<String, JSONObject> sorts = new LinkedHashMap<>();

    RoadApi(JSONObject data, ContentServer server) {
        for (Object s : data.getJSONArray("sorts")) sorts.put(((JSONObject) s).getString("id"), (JSONObject) s);
        long now = ContentServer.clock.millis() / 1000;
        for (String kind : new String[]{"road_report", "road_scene"}) {
            for (Object o : data.getJSONArray(kind.equals("road_report") ? "reports" : "scenes")) {
                Map<String, Object> r = new LinkedHashMap<>((JSONObject) o);
                r.put("create_time", String.valueOf(now - 60 * Long.parseLong((String) r.remove("minutes_ago"))));
                server.save(kind, r);
            }
        }
    }

    Object answer(String name, Map<String, String> p, String host, ContentServer server) {
        switch (name) {
            case "road_sort": {
                List<Object> out = new ArrayList<>();
                for (JSONObject s : sorts.values()) out.add(map("id", s.getString("id"), "title", s.getString("title"),
                        "name", s.getString("title"), "color", s.getString("color")));
                return out;
            }
            case "road": return reports(p, host, server);
            case "road_creat": return create(p, server);
            case "road_delete": return delete(p, server);
            case "scence": return scenes(p, host, server);
            case "scence_create": return createScene(p, server);
            default: return null;
        }
    }

    /** The photo of the scene with this id, else null. */
    byte[] picture(String id, ContentServer server) {
        for (Map<String, String> s : server.records("road_scene")) {
            if (id.equals(s.get("id")) && s.get("photo") != null) return Base64.getDecoder().decode(s.get("photo"));
        }
        return null;
    }

    private Object reports(Map<String, String> p, String host, ContentServer server) {
        String memberId = null;
        if ("1".equals(p.get("show_my"))) {
            Map<String, String> m = member(p, server);
            if (m == null) return error("NO_LOGIN", "no member with this access_token");
            memberId = m.get("member_id");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> r : newest(server.records("road_report"))) {
            if (memberId != null ? !memberId.equals(r.get("member_id"))
                    : !isEmpty(p.get("sort_id")) && !p.get("sort_id").equals(r.get("sort_id"))) continue;
            JSONObject sort = sorts.get(r.get("sort_id"));
            out.add(map("id", r.get("id"), "sort_id", r.get("sort_id"), "sort_name", sort.getString("title"),
                    "color", sort.getString("color"), "content", r.get("content"), "address", r.get("address"),
                    "baidu_latitude", r.get("baidu_latitude"), "baidu_longitude", r.get("baidu_longitude"),
                    "create_time", r.get("create_time"), "pic", pic(host, r.get("pic"))));
        }
        return page(out, p);
    }

    private Object create(Map<String, String> p, ContentServer server) {
        Map<String, String> m = member(p, server);
        if (m == null) return error("NO_LOGIN", "no member with this access_token");
        if (isEmpty(p.get("content"))) return error("NO_CONTENT", "content is empty");
        if (!sorts.containsKey(p.get("sort_id"))) return error("NO_SORT", "no such sort_id: " + p.get("sort_id"));
        Map<String, String> r = server.save("road_report", map("id", nextId(server.records("road_report")), "member_id", m.get("member_id"), "sort_id", p.get("sort_id"),
                "content", p.get("content"), "address", nz(p.get("address")), "baidu_latitude", nz(p.get("wd")),
                "baidu_longitude", nz(p.get("jd")), "create_time", String.valueOf(ContentServer.clock.millis() / 1000)));
        return java.util.Collections.singletonList(map("id", r.get("id")));
    }

    private Object delete(Map<String, String> p, ContentServer server) {
        Map<String, String> m = member(p, server);
        if (m == null) return error("NO_LOGIN", "no member with this access_token");
        List<String> ids = Arrays.asList(nz(p.get("id")).split(","));
        List<Object> deleted = new ArrayList<>();
        server.records("road_report").removeIf(r -> {
            boolean mine = ids.contains(r.get("id")) && m.get("member_id").equals(r.get("member_id"));
            if (mine) deleted.add(map("id", r.get("id")));
            return mine;
        });
        return deleted;
    }

    private Object scenes(Map<String, String> p, String host, ContentServer server) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, String> s : newest(server.records("road_scene"))) {
            Map<String, Object> pic = s.get("photo") != null
                    ? map("host", "http://" + host + "/", "dir", "road/pic/", "filepath", "", "filename", s.get("id"))
                    : pic(host, s.get("pic"));
            out.add(map("id", s.get("id"), "user_name", s.get("user_name"), "content", s.get("content"),
                    "address", s.get("address"), "baidu_latitude", s.get("baidu_latitude"),
                    "baidu_longitude", s.get("baidu_longitude"), "create_time", s.get("create_time"), "pic", pic));
        }
        return page(out, p);
    }

    private Object createScene(Map<String, String> p, ContentServer server) {
        Map<String, String> m = member(p, server);
        if (m == null) return error("NO_LOGIN", "no member with this access_token");
        if (isEmpty(p.get("Filedata"))) return error("NO_FILE", "no photo in Filedata");
        Map<String, String> s = server.save("road_scene", map("id", nextId(server.records("road_scene")), "member_id", m.get("member_id"), "user_name", m.get("nick_name"),
                "content", nz(p.get("content")), "address", nz(p.get("address")), "baidu_latitude", nz(p.get("wd")),
                "baidu_longitude", nz(p.get("jd")), "create_time", String.valueOf(ContentServer.clock.millis() / 1000),
                "photo", p.get("Filedata")));
        return java.util.Collections.singletonList(map("id", s.get("id"), "notice", "实景已发布"));
    }

    /**
     * Reads a multipart/form-data body into the parameters: text parts as they are, file parts as
     * their bytes in Base64.
     */
    static void parseMultipart(String contentType, byte[] body, Map<String, String> into) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            String value = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            into.put(name.group(1), head.contains("filename=") ? Base64.getEncoder().encodeToString(bytes)
                    : new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, Object> pic(String host, String file) {
        return isEmpty(file) ? null : map("host", "http://" + host + "/", "dir", "icons/", "filepath", "", "filename", file);
    }

    private static List<Map<String, String>> newest(List<Map<String, String>> records) {
        List<Map<String, String>> out = new ArrayList<>(records);
        out.sort((a, b) -> Long.compare(Long.parseLong(b.get("create_time")), Long.parseLong(a.get("create_time"))));
        return out;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> p) {
        int offset = Math.min(all.size(), Math.max(0, num(p.get("offset"), 0)));
        int count = num(p.get("count"), 20);
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + count)));
    }

    /** One more than the highest id held, so that an id stays unique after deletions. */
    private static String nextId(List<Map<String, String>> records) {
        int max = 0;
        for (Map<String, String> r : records) max = Math.max(max, num(r.get("id"), 0));
        return String.valueOf(max + 1);
    }

    private static Map<String, String> member(Map<String, String> p, ContentServer server) {
        String token = p.get("access_token");
        if (isEmpty(token)) return null;
        for (Map<String, String> m : server.records("member")) {
            if (token.equals(m.get("access_token"))) return m;
        }
        return null;
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
