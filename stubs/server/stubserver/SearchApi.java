/*
 * The search endpoints (/search/...) of the content server replacement, computed from
 * stubs/server/data/search.json: items of several modules (title, module_id, id, content_fromid,
 * outlink, bundle_id, publish_time), the hot words in rank order, and the filter bar's types (by
 * bundle_id) and time ranges (by day, the days back). Response shapes follow what SearchParseJson
 * reads.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ContentServer.map;

class SearchApi {

    /** search_list answers at most this many items from offset. */
    static final int PAGE = 20;

    private final JSONObject data;

    SearchApi(JSONObject data) {
        this.data = data;
    }

    Object answer(String name, Map<String, String> p) {
        switch (name) {
            case "search_list": return list(p);
            case "textsearch": return hot();
            case "search_type": return map("type", data.getJSONArray("type"), "time", data.getJSONArray("time"));
            default: return null;
        }
    }

    /**
     * The items whose title contains each space-separated word of search_text, of the type bundle_id
     * (any when empty) and, with a time of n days, published in the last n days counting today;
     * newest first, PAGE from offset.
     */
    private List<Object> list(Map<String, String> p) {
        String[] words = p.getOrDefault("search_text", "").trim().split(" +");
        String bundle = p.getOrDefault("bundle_id", "");
        String time = p.getOrDefault("time", "");
        LocalDate since = time.isEmpty() ? null : LocalDate.now(ContentServer.clock).minusDays(Integer.parseInt(time) - 1);
        List<JSONObject> found = new ArrayList<>();
        items:
        for (Object o : data.getJSONArray("items")) {
            JSONObject item = (JSONObject) o;
            for (String word : words) if (!item.getString("title").contains(word)) continue items;
            if (!bundle.isEmpty() && !bundle.equals(item.getString("bundle_id"))) continue;
            if (since != null && LocalDate.parse(item.getString("publish_time")).isBefore(since)) continue;
            found.add(item);
        }
        found.sort((a, b) -> b.getString("publish_time").compareTo(a.getString("publish_time")));
        int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
        return new ArrayList<>(found.subList(Math.min(offset, found.size()), Math.min(offset + PAGE, found.size())));
    }

    private List<Object> hot() {
        List<Object> list = new ArrayList<>();
        JSONArray words = data.getJSONArray("hot");
        for (int i = 0; i < words.size(); i++) list.add(map("name", words.getString(i)));
        return list;
    }
}
