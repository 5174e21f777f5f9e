/*
 * Content server replacement, community endpoints (/bbs/...): columns, forums with their managers
 * and posts from stubs/server/data/community.json, members from the server's stored members.
 * Follows of a forum (care_type 1) or a member (care_type 2) and mutes are stored per signed-in
 * member, known by access_token (kinds "bbs_care" and "bbs_silenced"), and the later answers count
 * them: a forum's followers, a member's followed members and fans, the followed forums. A mute is
 * taken only from a manager of the forum; a missing part of its length (day, hours, minute)
 * counts as 0.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class CommunityBbsApi {
    private final JSONObject data;

    CommunityBbsApi(JSONObject data) {
        this.data = data;
    }

    Object answer(String path, Map<String, String> p, String host, ContentServer server) {
        Map<String, String> me = member(server, p.get("access_token"));
        switch (path) {
            case "forum_index": {
                if (p.get("fid") == null) {
                    List<Object> columns = new ArrayList<>();
                    for (Object c : data.getJSONArray("columns")) columns.add(c);
                    return columns;
                }
                List<Object> out = new ArrayList<>();
                for (JSONObject f : forums()) {
                    if (f.getString("column_id").equals(p.get("fid"))) out.add(forum(f, me, server));
                }
                return page(out, p);
            }
            case "forum_detail": {
                JSONObject f = forumById(p.get("forum_id"));
                if (f == null) return ContentServer.error("NO_FORUM", "没有这个版块");
                List<Object> out = new ArrayList<>();
                out.add(forum(f, me, server));
                return out;
            }
            case "post_index": {
                List<Object> out = new ArrayList<>();
                JSONObject f = forumById(p.get("forum_id"));
                for (Object o : data.getJSONArray("posts")) {
                    JSONObject post = (JSONObject) o;
                    if (!post.getString("forum_id").equals(p.get("forum_id"))) continue;
                    if ("1".equals(p.get("is_hot")) && !"1".equals(post.getString("is_hot"))) continue;
                    if ("1".equals(p.get("is_essence")) && !"1".equals(post.getString("is_essence"))) continue;
                    Map<String, String> author = memberById(server, post.getString("user_id"));
                    List<String> pics = new ArrayList<>();
                    JSONArray given = post.getJSONArray("pics");
                    for (int i = 0; given != null && i < given.size(); i++) pics.add("http://" + host + "/" + given.getString(i));
                    out.add(ContentServer.map("id", post.getString("id"), "css_id", post.getString("css_id"),
                            "title", post.getString("title"), "forum_id", f.getString("id"), "forum_title", f.getString("title"),
                            "user_id", post.getString("user_id"), "username", author == null ? "" : author.get("nick_name"),
                            "avatar", author == null ? "" : avatar(author, host), "create_time", post.getString("create_time"),
                            "comment_num", post.getString("comment_num"), "praise_num", post.getString("praise_num"),
                            "is_hot", "1".equals(post.getString("is_hot")) ? "1" : "0",
                            "is_essence", "1".equals(post.getString("is_essence")) ? "1" : "0", "pics", String.join(",", pics)));
                }
                return page(out, p);
            }
            case "care_care":
            case "care_deleteCare": {
                if (me == null) return ContentServer.error("NO_LOGIN", "请先登录");
                String type = p.get("care_type");
                String id = p.get("uorf_id");
                boolean forum = "1".equals(type);
                if (forum ? forumById(id) == null : !"2".equals(type) || memberById(server, id) == null) {
                    return ContentServer.error("NO_TARGET", "没有这个版块或用户");
                }
                if (!forum && id.equals(me.get("member_id"))) return ContentServer.error("SELF", "不能关注自己");
                Map<String, String> held = null;
                for (Map<String, String> c : server.records("bbs_care")) {
                    if (c.get("member_id").equals(me.get("member_id")) && c.get("care_type").equals(type) && c.get("uorf_id").equals(id)) held = c;
                }
                if (path.equals("care_care")) {
                    if (held != null) return ContentServer.error("CARED", "已经关注过了");
                    server.save("bbs_care", ContentServer.map("member_id", me.get("member_id"), "care_type", type, "uorf_id", id));
                    return ContentServer.map("care", "关注成功");
                }
                if (held == null) return ContentServer.error("NOT_CARED", "还没有关注");
                server.records("bbs_care").remove(held);
                return ContentServer.map("care", "取消关注成功");
            }
            case "care_careForum": {
                if (me == null) return ContentServer.error("NO_LOGIN", "请先登录");
                List<Object> out = new ArrayList<>();
                for (JSONObject f : forums()) {
                    if (cares(server, me.get("member_id"), "1", f.getString("id"))) out.add(forum(f, me, server));
                }
                return out;
            }
            case "index_forum": {
                List<Object> out = new ArrayList<>();
                for (JSONObject f : forums()) {
                    if ("1".equals(f.getString("recommend"))) out.add(forum(f, me, server));
                }
                return out;
            }
            case "otherhome_index": {
                Map<String, String> m = memberById(server, p.get("user_id"));
                if (m == null) return ContentServer.error("NO_USER", "没有这个用户");
                String id = m.get("member_id");
                int cares = 0, fans = 0, posts = 0;
                for (Map<String, String> c : server.records("bbs_care")) {
                    if (!"2".equals(c.get("care_type"))) continue;
                    if (c.get("member_id").equals(id)) cares++;
                    if (c.get("uorf_id").equals(id)) fans++;
                }
                for (Object o : data.getJSONArray("posts")) if (((JSONObject) o).getString("user_id").equals(id)) posts++;
                boolean manager = false;
                for (JSONObject f : forums()) manager |= f.getJSONArray("managers").contains(id);
                String replies = data.getJSONObject("replies").getString(id);
                List<Object> out = new ArrayList<>();
                out.add(ContentServer.map("user_id", id, "username", m.get("nick_name"), "avatar", avatar(m, host),
                        "is_manager", manager ? "1" : "0", "cares_num", String.valueOf(cares), "fans_num", String.valueOf(fans),
                        "post_num", String.valueOf(posts), "reply_post_num", replies == null ? "0" : replies,
                        "is_care", me != null && cares(server, me.get("member_id"), "2", id) ? "1" : "0"));
                return out;
            }
            case "silenced_addsilenced": {
                if (me == null) return ContentServer.error("NO_LOGIN", "请先登录");
                JSONObject f = forumById(p.get("forum_id"));
                if (f == null) return ContentServer.error("NO_FORUM", "没有这个版块");
                if (!f.getJSONArray("managers").contains(me.get("member_id"))) {
                    return ContentServer.error("NO_PERMISSION", "只有版主可以禁言");
                }
                if (memberById(server, p.get("user_id")) == null) return ContentServer.error("NO_USER", "没有这个用户");
                int day = number(p.get("day")), hours = number(p.get("hours")), minute = number(p.get("minute"));
                int minutes = (day * 24 + hours) * 60 + minute;
                if (minutes <= 0) return ContentServer.error("NO_LENGTH", "请选择禁言时长");
                Map<String, String> r = server.save("bbs_silenced", ContentServer.map("forum_id", f.getString("id"),
                        "user_id", p.get("user_id"), "by", me.get("member_id"), "minutes", String.valueOf(minutes)));
                return ContentServer.map("id", r.get("id"), "user_id", p.get("user_id"), "minutes", r.get("minutes"));
            }
            default:
                return null;
        }
    }

    private List<JSONObject> forums() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray("forums")) out.add((JSONObject) o);
        return out;
    }

    private JSONObject forumById(String id) {
        for (JSONObject f : forums()) if (f.getString("id").equals(id)) return f;
        return null;
    }

    private Map<String, Object> forum(JSONObject f, Map<String, String> me, ContentServer server) {
        String id = f.getString("id");
        int cares = 0, posts = 0;
        for (Map<String, String> c : server.records("bbs_care")) {
            if ("1".equals(c.get("care_type")) && id.equals(c.get("uorf_id"))) cares++;
        }
        for (Object o : data.getJSONArray("posts")) if (((JSONObject) o).getString("forum_id").equals(id)) posts++;
        return ContentServer.map("id", id, "title", f.getString("title"), "brief", f.getString("brief"), "picUrl", "",
                "module_bg_url", "", "cares_num", String.valueOf(cares), "all_post_num", String.valueOf(posts),
                "is_my_care", me != null && cares(server, me.get("member_id"), "1", id) ? "1" : "0");
    }

    private static boolean cares(ContentServer server, String member, String type, String id) {
        for (Map<String, String> c : server.records("bbs_care")) {
            if (c.get("member_id").equals(member) && c.get("care_type").equals(type) && c.get("uorf_id").equals(id)) return true;
        }
        return false;
    }

    private static List<Object> page(List<Object> all, Map<String, String> p) {
        int offset = Math.max(0, number(p.get("offset")));
        int count = p.get("count") == null ? 20 : number(p.get("count"));
        return new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + count, all.size())));
    }

    /** A whole number, 0 when missing or no number ("null" included). */
    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static Map<String, String> member(ContentServer server, String token) {
        if (token == null || token.isEmpty()) return null;
        for (Map<String, String> m : server.records("member")) if (token.equals(m.get("access_token"))) return m;
        return null;
    }

    private static Map<String, String> memberById(ContentServer server, String id) {
        for (Map<String, String> m : server.records("member")) if (m.get("member_id").equals(id)) return m;
        return null;
    }

    private static String avatar(Map<String, String> m, String host) {
        String a = m.get("avatar");
        return a != null && a.startsWith("icons/") ? "http://" + host + "/" + a : a;
    }
}
