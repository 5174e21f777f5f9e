/*
 * The group-buy endpoints of the content server replacement (/groupbuy/...), answering from
 * data/groupbuy.json (slides, categories, merchants, goods, comments): the slideshow (istype 1 the
 * home, 2 a goods' pictures by type_id), the categories, the goods list, the merchants of a
 * category with their goods lines, a goods' detail (its merchant, comment count, the member's
 * favourite and the shop's other goods), its comments by appraise (3 positive, 2 moderate, 1
 * negative, 0 all) ten a page, praises, favourites, and the phone change's code and number.
 * Stored kinds: "groupbuy_collect" (member_id, goods_id), "groupbuy_praise" (member_id,
 * comment_id), "groupbuy_code" (member_id, mobile, code) and "groupbuy_mobile" (member_id, mobile).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static stubserver.ContentServer.error;
import static stubserver.ContentServer.map;

class GroupBuyApi {
    private final SecureRandom random = new SecureRandom();
    private final JSONObject data;

    GroupBuyApi(JSONObject data) {
        this.data = data;
    }

    Object answer(String path, Map<String, String> p, String host, ContentServer server) {
        Object out = answer(path, p, server);
        // picture addresses in the data are relative to the server
        return out == null ? null : JSON.parse(JSON.toJSONString(out).replace("\"icons/", "\"http://" + host + "/icons/"));
    }

    private Object answer(String path, Map<String, String> p, ContentServer server) {
        Map<String, String> member = member(server, p.get("access_token"));
        switch (path) {
            case "slideshow": {
                List<Object> out = new ArrayList<>();
                for (JSONObject s : list("slides")) {
                    if (s.getString("istype").equals(p.getOrDefault("istype", "1"))
                            && (!"2".equals(p.get("istype")) || s.getString("goods_id").equals(p.get("type_id")))) {
                        out.add(s);
                    }
                }
                return out;
            }
            case "category":
                return list("categories");
            case "goods_list":
                return list("goods");
            case "seller_list": {
                List<Object> out = new ArrayList<>();
                for (JSONObject m : list("merchants")) {
                    if (p.get("category_id") != null && !p.get("category_id").equals(m.getString("category_id"))) continue;
                    JSONObject seller = (JSONObject) m.clone();
                    JSONArray lines = new JSONArray();
                    for (JSONObject g : list("goods")) {
                        if (g.getString("business_id").equals(m.getString("id"))) {
                            lines.add(map("id", g.getString("id"), "good_type", g.getString("good_type"), "title", g.getString("title")));
                        }
                    }
                    seller.put("goodsData", lines);
                    out.add(seller);
                }
                return out;
            }
            case "goods_detail": {
                JSONObject goods = find("goods", p.get("id"));
                if (goods == null) return error("NO_CONTENT", "商品不存在");
                JSONObject out = (JSONObject) goods.clone();
                JSONObject seller = find("merchants", goods.getString("business_id"));
                for (String key : new String[]{"business_name", "addr", "mark", "latitude", "longitude"}) {
                    out.put(key, seller.getString(key));
                }
                int comments = 0;
                for (JSONObject c : list("comments")) if (c.getString("content_id").equals(goods.getString("id"))) comments++;
                out.put("comment_num", String.valueOf(comments));
                out.put("is_collect", member != null && collect(server, member, goods.getString("id")) != null ? "1" : "0");
                JSONArray others = new JSONArray();
                for (JSONObject g : list("goods")) {
                    if (g.getString("business_id").equals(goods.getString("business_id")) && !g.getString("id").equals(goods.getString("id"))) {
                        others.add(g);
                    }
                }
                out.put("goods_info", others);
                return out;
            }
            case "comment_show": {
                String appraise = p.getOrDefault("appraise", "0");
                int offset = Integer.parseInt(p.getOrDefault("offset", "0"));
                List<Object> out = new ArrayList<>();
                int n = 0;
                for (JSONObject c : list("comments")) {
                    if (!c.getString("content_id").equals(p.get("content_id"))) continue;
                    if (!"0".equals(appraise) && !appraise.equals(c.getString("appraise"))) continue;
                    if (n++ < offset || out.size() >= 10) continue;
                    JSONObject comment = (JSONObject) c.clone();
                    int praises = 0;
                    for (Map<String, String> r : server.records("groupbuy_praise")) if (r.get("comment_id").equals(c.getString("id"))) praises++;
                    comment.put("praise_num", String.valueOf(c.getIntValue("praise_num") + praises));
                    out.add(comment);
                }
                return out;
            }
            case "comment_praise": {
                if (member == null) return error("NO_LOGIN", "请先登录");
                if (find("comments", p.get("id")) == null) return error("NO_CONTENT", "评论不存在");
                Iterator<Map<String, String>> it = server.records("groupbuy_praise").iterator();
                boolean had = false;
                while (it.hasNext()) {
                    Map<String, String> r = it.next();
                    if (r.get("member_id").equals(member.get("member_id")) && r.get("comment_id").equals(p.get("id"))) {
                        had = true;
                        if ("del".equals(p.get("op"))) it.remove();
                    }
                }
                if ("add".equals(p.get("op")) && !had) {
                    server.save("groupbuy_praise", map("member_id", member.get("member_id"), "comment_id", p.get("id")));
                }
                return map("status", "1");
            }
            case "collect": {
                if (member == null) return error("NO_LOGIN", "请先登录");
                if (find("goods", p.get("id")) == null) return error("NO_CONTENT", "商品不存在");
                Map<String, String> old = collect(server, member, p.get("id"));
                if ("del".equals(p.get("op"))) {
                    server.records("groupbuy_collect").remove(old);
                } else if (old == null) {
                    server.save("groupbuy_collect", map("member_id", member.get("member_id"), "goods_id", p.get("id")));
                }
                return map("status", "1");
            }
            case "send_code": {
                if (member == null) return error("NO_LOGIN", "请先登录");
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) return error("MOBILE_WRONG", "请输入正确格式的手机号");
                server.save("groupbuy_code", map("member_id", member.get("member_id"), "mobile", mobile,
                        "code", String.format("%06d", random.nextInt(1000000))));
                return map("status", "1");
            }
            case "change_mobile": {
                if (member == null) return error("NO_LOGIN", "请先登录");
                Map<String, String> sent = null;
                for (Map<String, String> r : server.records("groupbuy_code")) {
                    if (r.get("member_id").equals(member.get("member_id")) && r.get("mobile").equals(p.get("mobile"))) sent = r;
                }
                if (sent == null || !sent.get("code").equals(p.get("code"))) return error("CODE_WRONG", "验证码错误");
                member.put("mobile", p.get("mobile"));
                server.save("groupbuy_mobile", map("member_id", member.get("member_id"), "mobile", p.get("mobile")));
                return map("status", "1");
            }
            default:
                return null;
        }
    }

    private List<JSONObject> list(String kind) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : data.getJSONArray(kind)) out.add((JSONObject) o);
        return out;
    }

    private JSONObject find(String kind, String id) {
        for (JSONObject o : list(kind)) if (o.getString("id").equals(id)) return o;
        return null;
    }

    private static Map<String, String> member(ContentServer server, String token) {
        if (token == null || token.isEmpty()) return null;
        for (Map<String, String> m : server.records("member")) if (token.equals(m.get("access_token"))) return m;
        return null;
    }

    private static Map<String, String> collect(ContentServer server, Map<String, String> member, String goodsId) {
        for (Map<String, String> r : server.records("groupbuy_collect")) {
            if (r.get("member_id").equals(member.get("member_id")) && r.get("goods_id").equals(goodsId)) return r;
        }
        return null;
    }
}
