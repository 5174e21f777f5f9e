/*
 * The login and news endpoints of the content server replacement: the member addresses that the
 * login screens call (/userInfo/m_login, m_check_bind, m_send_code, m_check_code, m_code_login,
 * m_bind), working on the server's stored members, and the news module's article address
 * (/news/article), answering from data/news.json. Sent codes are random, kept as stored kind
 * "mobile_code" (mobile or email, type, code, used); login attempts as kind "login" (username).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.ContentServer.error;
import static stubserver.ContentServer.map;

class AccountNewsApi {
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> articles = new LinkedHashMap<>();

    AccountNewsApi(String newsJson) {
        for (Object a : JSON.parseObject(newsJson).getJSONArray("articles")) {
            articles.put(((JSONObject) a).getString("id"), (JSONObject) a);
        }
    }

    Object answer(String path, Map<String, String> p, ContentServer server) {
        String address = p.get("mobile") != null ? p.get("mobile") : p.get("email");
        switch (path) {
            case "/news/article": {
                JSONObject article = articles.get(p.get("id"));
                return article == null ? error("NO_CONTENT", "没有这篇文章") : article;
            }
            case "/userInfo/m_login": {
                server.save("login", map("username", p.get("username")));
                Map<String, String> m = find(server, "member_name", p.get("username"));
                if (m == null || !m.get("password").equals(p.get("password"))) {
                    return error("LOGIN_FAILED", "用户名或密码错误");
                }
                return member(m);
            }
            case "/userInfo/m_check_bind":
                return map("is_bind", find(server, p.get("mobile") != null ? "mobile" : "email", address) == null ? "0" : "1");
            case "/userInfo/m_send_code": {
                if (address == null || address.isEmpty()) return error("NO_ADDRESS", "请输入手机号");
                if ("3".equals(p.get("type")) && find(server, "mobile", address) == null) {
                    return error("NO_MEMBER", "该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                server.save("mobile_code", map("address", address, "type", p.get("type"), "code", code, "used", "0"));
                return map("status", "1");
            }
            case "/userInfo/m_check_code":
                return code(server, address, p.get("code")) == null ? error("CODE_WRONG", "验证码错误") : map("status", "1");
            case "/userInfo/m_code_login": {
                Map<String, String> code = code(server, address, p.get("code"));
                if (code == null) return error("CODE_WRONG", "验证码错误");
                Map<String, String> m = find(server, "mobile", address);
                if (m == null) return error("NO_MEMBER", "该手机号未注册");
                code.put("used", "1");
                return member(m);
            }
            case "/userInfo/m_bind": {
                Map<String, String> m = find(server, "access_token", p.get("access_token"));
                if (m == null) return error("NO_LOGIN", "no member with this access_token");
                Map<String, String> code = code(server, address, p.get("code"));
                if (code == null) return error("CODE_WRONG", "验证码错误");
                Map<String, String> holder = find(server, "mobile", address);
                if (holder != null && holder != m) return error("MOBILE_BINDED", "该手机号已被其他帐号绑定");
                code.put("used", "1");
                m.put("mobile", address);
                return map("status", "1");
            }
            default:
                return null;
        }
    }

    private static Map<String, String> find(ContentServer server, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> m : server.records("member")) {
            if (value.equals(m.get(field))) return m;
        }
        return null;
    }

    /** The newest unused code sent to the address, when it is this code. */
    private static Map<String, String> code(ContentServer server, String address, String code) {
        List<Map<String, String>> codes = server.records("mobile_code");
        for (int i = codes.size() - 1; i >= 0; i--) {
            Map<String, String> c = codes.get(i);
            if (c.get("address").equals(address) && "0".equals(c.get("used"))) {
                return c.get("code").equals(code) ? c : null;
            }
        }
        return null;
    }

    private static Map<String, Object> member(Map<String, String> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String key : ContentServer.MEMBER_FIELDS) out.put(key, m.get(key));
        return out;
    }
}
