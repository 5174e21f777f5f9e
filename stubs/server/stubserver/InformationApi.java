/*
 * The news home, list container, vote and special endpoints of the content server replacement,
 * answering from data/information.json, each list filtered by its id and paged by offset and
 * count (default 10):
 * - /news/app_head?id=  the columns of that news home whose module_id is a module (sign) of
 *   src/main/assets/config.json, in order;
 * - /news/column?fid=  a list container's columns; /news/column_content?column_id=  a column's contents;
 * - /vote/vote_list?sortid=  a category's votes, the picture as pictures_info on this server's /icons/;
 * - /special/special_column_content?special_column_id=  a special's contents.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.ContentServer.map;

class InformationApi {
    static final List<String> PATHS = Arrays.asList("/news/app_head", "/news/column", "/news/column_content",
            "/vote/vote_list", "/special/special_column_content");
    private final JSONObject data;
    private final Set<String> signs;

    InformationApi(JSONObject data, Set<String> signs) {
        this.data = data;
        this.signs = signs;
    }

    Object answer(String path, Map<String, String> p, String host) {
        switch (path) {
            case "/news/app_head": {
                JSONArray columns = new JSONArray();
                for (Object h : data.getJSONArray("app_head")) {
                    if (((JSONObject) h).getString("id").equals(p.get("id"))) columns = ((JSONObject) h).getJSONArray("columns");
                }
                List<Object> out = new ArrayList<>();
                for (Object c : columns) {
                    if (signs.contains(((JSONObject) c).getString("module_id"))) out.add(c);
                }
                return page(out, p);
            }
            case "/news/column":
                return page(filter("columns", "fid", p.get("fid")), p);
            case "/news/column_content":
                return page(filter("contents", "column_id", p.get("column_id")), p);
            case "/vote/vote_list": {
                List<Object> out = new ArrayList<>();
                for (Object o : filter("votes", "sortid", p.get("sortid"))) {
                    JSONObject v = (JSONObject) ((JSONObject) o).clone();
                    v.put("pictures_info", map("host", "http://" + host + "/", "dir", "icons/", "filepath", "",
                            "filename", v.remove("picture")));
                    out.add(v);
                }
                return page(out, p);
            }
            case "/special/special_column_content":
                return page(filter("specials", "special_column_id", p.get("special_column_id")), p);
            default:
                return null;
        }
    }

    private List<Object> filter(String list, String key, String value) {
        List<Object> out = new ArrayList<>();
        for (Object o : data.getJSONArray(list)) {
            if (((JSONObject) o).getString(key).equals(value)) out.add(o);
        }
        return out;
    }

    private static List<Object> page(List<Object> list, Map<String, String> p) {
        int offset = number(p.get("offset"), 0);
        int count = number(p.get("count"), 10);
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size())));
    }

    private static int number(String s, int def) {
        try {
            return Math.max(0, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
