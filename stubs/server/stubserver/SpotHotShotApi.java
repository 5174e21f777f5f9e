/*
 * The live spot and hot shot endpoints of the content server replacement, computed from
 * stubs/server/data/spot_hotshot.json:
 * - /spot/live_spot_list: the spots by id order, filtered by id, is_recommend=1 and show_tailer
 *   (1: notices, time_status 0; 2: live, 1; 0: records, 2), then paged by offset and count; each
 *   with its picture, its host (name, avatar) and the address of its video playlist.
 * - /spot/video/ID.m3u8: the spot's HLS playlist, 10-second segments adding up to its duration.
 * - /hotshot/readily_take: the posts newest first, filtered by weight when given, paged by
 *   offset and count (20 by default).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.ContentServer.map;

class SpotHotShotApi {
    private final JSONObject data;

    SpotHotShotApi(JSONObject data) {
        this.data = data;
    }

    Object answer(String path, Map<String, String> p, String host) {
        switch (path) {
            case "/spot/live_spot_list":
                return spots(p, host);
            case "/hotshot/readily_take":
                return posts(p, host);
            default:
                return null;
        }
    }

    private List<Object> spots(Map<String, String> p, String host) {
        String state = p.get("show_tailer");
        String status = state == null ? null : "1".equals(state) ? "0" : "2".equals(state) ? "1" : "2";
        List<Object> out = new ArrayList<>();
        for (Object o : data.getJSONArray("spots")) {
            JSONObject s = (JSONObject) o;
            if (p.containsKey("id") && !s.getString("id").equals(p.get("id"))) continue;
            if ("1".equals(p.get("is_recommend")) && !"1".equals(s.getString("is_recommend"))) continue;
            if (status != null && !status.equals(s.getString("time_status"))) continue;
            JSONObject h = data.getJSONArray("hosts").getJSONObject(s.getIntValue("host"));
            out.add(map("id", s.getString("id"), "title", s.getString("title"), "style", s.getString("style"),
                    "time_status", s.getString("time_status"), "is_recommend", s.getString("is_recommend"),
                    "click_num", s.getString("click_num"), "module_id", "spot", "outlink", "",
                    "indexpic", pic(host, "spot_pic.png"),
                    "user", map("username", h.getString("username"), "avatar", pic(host, h.getString("avatar"))),
                    "video_url", "http://" + host + "/spot/video/" + s.getString("id") + ".m3u8"));
        }
        return page(out, p, out.size());
    }

    /** The playlist of the spot with this id, or null. */
    String playlist(String id) {
        for (Object o : data.getJSONArray("spots")) {
            JSONObject s = (JSONObject) o;
            if (!s.getString("id").equals(id)) continue;
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:10\n");
            int left = s.getIntValue("duration");
            for (int i = 0; left > 0; i++, left -= 10) {
                m3u8.append("#EXTINF:").append(Math.min(10, left)).append(".0,\n").append(id).append('_').append(i).append(".ts\n");
            }
            return m3u8.append("#EXT-X-ENDLIST\n").toString();
        }
        return null;
    }

    private List<Object> posts(Map<String, String> p, String host) {
        List<Object> out = new ArrayList<>();
        JSONArray posts = data.getJSONArray("posts");
        for (int i = posts.size() - 1; i >= 0; i--) {
            JSONObject post = posts.getJSONObject(i);
            if (p.containsKey("weight") && !p.get("weight").equals(post.getString("weight"))) continue;
            out.add(map("id", post.getString("id"), "title", post.getString("title"), "user_name", post.getString("user_name"),
                    "weight", post.getString("weight"), "indexpic", pic(host, "hotshot_pic.png")));
        }
        return page(out, p, 20);
    }

    private static Map<String, Object> pic(String host, String file) {
        return map("host", "http://" + host + "/", "dir", "icons/", "filepath", "", "filename", file);
    }

    private static List<Object> page(List<Object> all, Map<String, String> p, int defaultCount) {
        int offset = Math.min(all.size(), Math.max(0, toInt(p.get("offset"), 0)));
        int count = Math.max(0, toInt(p.get("count"), defaultCount));
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + count)));
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }
}
