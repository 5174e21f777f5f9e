/*
 * Content server replacement (test side): a small HTTP server on the JDK's com.sun.net.httpserver
 * with only the endpoints that the app calls. Every answer is computed from the data files and the
 * request; what the app sends is stored in memory, per server instance.
 *
 * - Address: config_map.server of src/main/assets/config.json (bound on 127.0.0.1 at its port).
 * - Data: stubs/server/data/members.json, modules.json, news.json, weizhang.json, information.json,
 *   groupbuy.json, road.json, community.json, search.json, spot_hotshot.json and icons/*.png, read
 *   as files relative to the working directory (the project root); the bus data is the classpath
 *   resource
 *   /stubdata/bus.json (stubs/data), shared with the Baidu stand-ins in stubs/java.
 * - Parameters: the query string, plus for POST an application/x-www-form-urlencoded UTF-8 body or a
 *   multipart/form-data body (file parts in Base64).
 * - Errors: {"ErrorCode":"..","ErrorText":".."} with HTTP 200 (404 for an unknown path).
 * - Tests: ContentServer s = ContentServer.start(); ... s.stored("correction"); s.stop();
 *   Stored kinds: "member" (the members, with password), "mobile_client", "correction", "login",
 *   "mobile_code", "weizhang_query", "road_report", "road_scene", "bbs_care", "bbs_silenced", and
 *   the group-buy kinds that GroupBuyApi names.
 *   The time of day comes from the public field clock (Asia/Shanghai), which tests may replace.
 * - Manual start from the project root: java -cp <test and main classes, fastjson> stubserver.ContentServer
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {

    public static Clock clock = Clock.system(ZoneId.of("Asia/Shanghai"));

    static final Path DATA = Paths.get("stubs/server/data");
    static final Path CONFIG = Paths.get("src/main/assets/config.json");
    /** The member fields that m_member answers (never the password). */
    static final String[] MEMBER_FIELDS = {"member_id", "member_name", "nick_name", "mobile", "avatar",
            "access_token", "graname", "credit1"};

    private final HttpServer http;
    private final Map<String, List<Map<String, String>>> store = new HashMap<>();
    private final JSONArray modules;
    private final String signCredits;
    private final BusApi bus;
    private final AccountNewsApi account;
    private final ViolationApi weizhang;
    private final InformationApi information;
    private final GroupBuyApi groupbuy;
    private final RoadApi road;
    private final CommunityBbsApi bbs;
    private final SearchApi search;
    private final SpotHotShotApi spotHotShot;

    private ContentServer(int port) throws IOException {
        modules = JSON.parseArray(read(DATA.resolve("modules.json")));
        JSONObject members = JSON.parseObject(read(DATA.resolve("members.json")));
        signCredits = members.getString("sign_credits");
        for (Object m : members.getJSONArray("members")) addMember((JSONObject) m);
        try (InputStream in = ContentServer.class.getResourceAsStream("/stubdata/bus.json")) {
            if (in == null) throw new IOException("resource /stubdata/bus.json not on the classpath");
            bus = new BusApi(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        account = new AccountNewsApi(read(DATA.resolve("news.json")));
        weizhang = new ViolationApi(JSON.parseObject(read(DATA.resolve("weizhang.json"))));
        information = new InformationApi(JSON.parseObject(read(DATA.resolve("information.json"))),
                JSON.parseObject(read(CONFIG)).getJSONObject("modules").keySet());
        groupbuy = new GroupBuyApi(JSON.parseObject(read(DATA.resolve("groupbuy.json"))));
        road = new RoadApi(JSON.parseObject(read(DATA.resolve("road.json"))), this);
        bbs = new CommunityBbsApi(JSON.parseObject(read(DATA.resolve("community.json"))));
        search = new SearchApi(JSON.parseObject(read(DATA.resolve("search.json"))));
        spotHotShot = new SpotHotShotApi(JSON.parseObject(read(DATA.resolve("spot_hotshot.json"))));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts the server on the port of config_map.server in src/main/assets/config.json. */
    public static ContentServer start() throws IOException {
        JSONObject config = JSON.parseObject(read(CONFIG));
        int port = URI.create(config.getJSONObject("config_map").getString("server")).getPort();
        ContentServer server = new ContentServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the records of one kind ("member", "mobile_client", "correction"). */
    public synchronized List<Map<String, String>> stored(String kind) {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> r : store.getOrDefault(kind, new ArrayList<>())) copy.add(new LinkedHashMap<>(r));
        return copy;
    }

    /** Adds a member (member_id, member_name, nick_name, mobile, password, avatar, access_token, graname, credit1). */
    public synchronized void addMember(Map<String, ?> member) {
        Map<String, String> m = save("member", member);
        m.putIfAbsent("sign_date", "");
        m.putIfAbsent("credit1", "0");
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("content server replacement listening on " + JSON.parseObject(read(CONFIG))
                .getJSONObject("config_map").getString("server"));
        Thread.currentThread().join();
    }

    /** The stored records of one kind themselves, for the endpoint classes to change. */
    synchronized List<Map<String, String>> records(String kind) {
        return store.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    synchronized Map<String, String> save(String kind, Map<String, ?> record) {
        List<Map<String, String>> list = store.computeIfAbsent(kind, k -> new ArrayList<>());
        Map<String, String> r = new LinkedHashMap<>();
        for (Map.Entry<String, ?> e : record.entrySet()) r.put(e.getKey(), String.valueOf(e.getValue()));
        r.putIfAbsent("id", String.valueOf(list.size() + 1));
        list.add(r);
        return r;
    }

    static Map<String, Object> error(String code, String text) {
        return map("ErrorCode", code, "ErrorText", text);
    }

    /** An ordered JSON object from key, value, key, value... */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.matches("/icons/[A-Za-z0-9_]+\\.png") && Files.exists(DATA.resolve(path.substring(1)))) {
                send(ex, 200, "image/png", Files.readAllBytes(DATA.resolve(path.substring(1))));
                return;
            }
            String playlist = path.matches("/spot/video/\\w+\\.m3u8") ? spotHotShot.playlist(path.substring(12, path.length() - 5)) : null;
            if (playlist != null) {
                send(ex, 200, "application/vnd.apple.mpegurl", playlist.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if ("POST".equals(ex.getRequestMethod()) && type != null && type.startsWith("multipart/form-data")) {
                RoadApi.parseMultipart(type, ex.getRequestBody().readAllBytes(), p);
            } else if ("POST".equals(ex.getRequestMethod())) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            }
            byte[] photo;
            synchronized (this) {
                photo = path.startsWith("/road/pic/") ? road.picture(path.substring(10), this) : null;
            }
            if (photo != null) {
                send(ex, 200, "image/jpeg", photo);
                return;
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            Object answer;
            synchronized (this) {
                answer = answer(path, p, host == null ? "127.0.0.1:" + http.getAddress().getPort() : host);
            }
            if (answer == null) {
                sendJson(ex, 404, error("NO_API", "no such endpoint: " + path));
            } else {
                sendJson(ex, 200, answer);
            }
        } catch (RuntimeException e) {
            sendJson(ex, 500, error("SERVER_ERROR", String.valueOf(e)));
        }
    }

    private Object answer(String path, Map<String, String> p, String host) {
        switch (path) {
            case "/baseset/app_right":
                List<Object> list = new ArrayList<>();
                for (Object o : modules) {
                    JSONObject m = (JSONObject) o;
                    list.add(map("module_id", m.getString("module_id"), "name", m.getString("name"),
                            "icon", "http://" + host + "/icons/" + m.getString("sign") + ".png",
                            "outlink", "module://" + m.getString("sign")));
                }
                return list;
            case "/mobile_client_api":
                return map("id", save("mobile_client", p).get("id"));
            case "/userInfo/m_member": {
                Map<String, String> m = member(p.get("access_token"));
                if (m == null) return error("NO_LOGIN", "no member with this access_token");
                Map<String, String> out = new LinkedHashMap<>();
                for (String key : MEMBER_FIELDS) out.put(key, m.get(key));
                out.put("isSign", today().equals(m.get("sign_date")) ? "1" : "0");
                String avatar = out.get("avatar");
                if (avatar != null && avatar.startsWith("icons/")) out.put("avatar", "http://" + host + "/" + avatar);
                return Collections.singletonList(out);
            }
            case "/userInfo/m_membersign": {
                Map<String, String> m = member(p.get("access_token"));
                if (m == null) return error("NO_LOGIN", "no member with this access_token");
                if (today().equals(m.get("sign_date"))) return map("status", "0", "copywriting_credit", "0");
                m.put("sign_date", today());
                m.put("credit1", String.valueOf(Integer.parseInt(m.get("credit1")) + Integer.parseInt(signCredits)));
                return map("status", "1", "copywriting_credit", signCredits);
            }
            default:
                if (InformationApi.PATHS.contains(path)) return information.answer(path, p, host);
                if (path.startsWith("/userInfo/") || path.startsWith("/news/")) return account.answer(path, p, this);
                if (path.startsWith("/weizhang/")) return weizhang.answer(path.substring(10), p, host, this);
                if (path.startsWith("/groupbuy/")) return groupbuy.answer(path.substring(10), p, host, this);
                if (path.startsWith("/road/")) return road.answer(path.substring(6), p, host, this);
                if (path.startsWith("/bbs/")) return bbs.answer(path.substring(5), p, host, this);
                if (path.startsWith("/search/")) return search.answer(path.substring(8), p);
                if (path.startsWith("/spot/") || path.startsWith("/hotshot/")) return spotHotShot.answer(path, p, host);
                return path.startsWith("/bus/") ? bus.answer(path.substring(5), p, this) : null;
        }
    }

    private Map<String, String> member(String token) {
        if (token == null || token.isEmpty()) return null;
        for (Map<String, String> m : store.getOrDefault("member", new ArrayList<>())) {
            if (token.equals(m.get("access_token"))) return m;
        }
        return null;
    }

    private static String today() {
        return LocalDate.now(clock).toString();
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            into.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }
}
