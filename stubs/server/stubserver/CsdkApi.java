/*
 * Part of the server stand-in: path A's CSDK API under /csdk/ (com.lanritra.basicprj's
 * RequestApi). The gateway (api/v1/handler, ciphered with the fixed ALL pair) hands out the
 * session pair; every Api/... request is ciphered with the session pair (or, for the merged
 * groups 7 and 9, the fixed INFO pair) and answered with the same pair as {"responseData": ...}.
 * It keeps the accounts and their tokens, the orders and the roles it is told about.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class CsdkApi implements HttpHandler {

    /** One platform account, made at its first login from a channel account (channel + openid). */
    public static final class Account {
        public final String username;
        public final String openid;
        public volatile String token;

        Account(String username, String openid) {
            this.username = username;
            this.openid = openid;
        }
    }

    /** One order made by Api/buildOrder; it stays unpaid (the channel takes the payment). */
    public static final class Order {
        public final String orderid;
        public final Map<String, String> params;

        Order(String orderid, Map<String, String> params) {
            this.orderid = orderid;
            this.params = params;
        }
    }

    private static final Gson GSON = new Gson();
    private static final AtomicInteger SEQ = new AtomicInteger(1000);
    /** Accounts by "channel:openid"; live tokens → account. */
    public static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    public static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();
    /** The uid each channel token stands for (Api/checkChannelToken). */
    private static final Map<String, String> CHANNEL_TOKENS = new ConcurrentHashMap<>();
    /** Orders by the platform's order id. */
    public static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    /** Each role report as its params, by username, in order. */
    public static final Map<String, List<Map<String, String>>> ROLES = new ConcurrentHashMap<>();
    /** The notice of each game (pid): url, title, showWhere (0 before login, 1 after). */
    public static final Map<String, Map<String, Object>> NOTICES = new ConcurrentHashMap<>();
    /** The games (pid) whose logins are closed for maintenance. */
    public static final java.util.Set<String> CLOSED = ConcurrentHashMap.newKeySet();
    /** Each request the server got, as "path {params}". */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/csdk/".length()).toLowerCase();
        if (!path.startsWith("api/")) {
            // the pages the config and the notices link to (notice, bbs, ...)
            StubServer.send(ex, 200, ("<html><body><h3>" + path + "</h3><p>" + ex.getRequestURI().getQuery()
                    + "</p></body></html>").getBytes("UTF-8"));
            return;
        }
        boolean gateway = path.equals("api/v1/handler");
        String cipher = StubServer.form(ex).get("requestData");
        String[] pair = gateway ? new String[]{Keys.ALL_KEY, Keys.ALL_IV} : null;
        String plain = null;
        for (String[] p : gateway ? new String[][]{pair}
                : new String[][]{{Keys.KEY, Keys.IV}, {Keys.INFO_KEY, Keys.INFO_IV}}) {
            try {
                plain = Keys.decrypt(cipher, p[0], p[1]);
                pair = p;
                break;
            } catch (Exception e) {
                // not this pair
            }
        }
        if (plain == null) {
            // a key the server never handed out (or none): nothing it can read or answer
            LOG.add(path + " <unreadable>");
            StubServer.send(ex, 400, new byte[0]);
            return;
        }
        try {
            Map<String, String> params = GSON.fromJson(plain, new TypeToken<Map<String, String>>() { }.getType());
            LOG.add(path + " " + params);
            String json = GSON.toJson(answer(path, params));
            StubServer.reply(ex, GSON.toJson(Map.of("responseData", Keys.encrypt(json, pair[0], pair[1]))));
        } catch (Exception e) {
            e.printStackTrace();
            StubServer.send(ex, 500, new byte[0]);
        }
    }

    private static Map<String, Object> answer(String path, Map<String, String> p) throws Exception {
        String pid = p.get("pid");
        if (blank(pid)) {
            return fail("缺少游戏参数 pid");
        }
        switch (path) {
            case "api/v1/handler": {
                Map<String, String> urls = new LinkedHashMap<>();
                for (String api : new String[]{"login", "buildOrder", "getRole", "noticeUrl", "checkChannelToken", "checkToken"}) {
                    urls.put(api, StubServer.BASE + "csdk/Api/" + api);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("urls", urls);
                data.put("primary_key", Map.of("aes", Keys.KEY, "iv", Keys.IV, "rsa", Keys.RSA));
                data.put("auth_center_key", Map.of("appId", "csdk-" + pid + "-" + p.get("pfmId")));
                Map<String, Object> answer = state("1");
                answer.put("data", data);
                return answer;
            }
            case "api/noticeurl": {
                Map<String, Object> answer = state("1");
                answer.put("data", NOTICES.computeIfAbsent(pid, k -> new LinkedHashMap<>(Map.of(
                        "url", StubServer.BASE + "csdk/notice?pid=" + k, "title", "公告", "showWhere", 0))));
                return answer;
            }
            case "api/checkchanneltoken": {
                String channelToken = p.get("channelToken");
                if (blank(channelToken)) {
                    return fail("渠道 token 为空");
                }
                Map<String, Object> answer = state("1");
                answer.put("data", Map.of("userId", CHANNEL_TOKENS.computeIfAbsent(channelToken,
                        k -> String.valueOf(SEQ.incrementAndGet()))));
                return answer;
            }
            case "api/login": {
                String openid = p.get("openid");
                if (CLOSED.contains(pid)) {
                    return fail("服务器维护中，请稍后再试");
                }
                if (blank(openid) || blank(p.get("token"))) {
                    return fail("渠道账号或 token 为空");
                }
                Account account = ACCOUNTS.computeIfAbsent(p.get("channel") + ":" + openid,
                        k -> new Account("cs" + SEQ.incrementAndGet(), openid));
                if (account.token != null) {
                    TOKENS.remove(account.token);
                }
                account.token = java.util.UUID.randomUUID().toString().replace("-", "");
                TOKENS.put(account.token, account);
                Map<String, Object> answer = state("1");
                answer.put("token", account.token);
                answer.put("username", account.username);
                answer.put("gamename", "game " + pid);
                answer.put("gameToken", account.token);
                answer.put("data", "");
                return answer;
            }
            case "api/checktoken":
                return TOKENS.containsKey(String.valueOf(p.get("token"))) ? state("1") : fail("token 无效或已过期");
            case "api/buildorder": {
                double amount = Double.parseDouble(p.getOrDefault("amount", "0"));
                if (!isUser(p.get("username"))) {
                    return fail("用户不存在，请重新登录");
                }
                if (blank(p.get("order")) || amount <= 0) {
                    return fail("订单号或金额不正确");
                }
                Map<String, String> order = decoded(p);
                String orderid = "CS" + System.currentTimeMillis() + SEQ.incrementAndGet();
                ORDERS.put(orderid, new Order(orderid, order));
                Map<String, Object> answer = state("1");
                answer.put("orderid", orderid);
                answer.put("ordertime", String.valueOf(System.currentTimeMillis() / 1000));
                answer.put("channelOrder", Map.of("cpOrderId", order.get("order")));
                answer.put("amount_cny", p.get("amount"));
                answer.put("recharge_amount", amount);
                return answer;
            }
            case "api/getrole": {
                if (!isUser(p.get("username")) || blank(p.get("roleID"))) {
                    return fail("用户或角色不正确");
                }
                ROLES.computeIfAbsent(p.get("username"), k -> new CopyOnWriteArrayList<>()).add(decoded(p));
                return state("1");
            }
            default:
                return fail("未知接口 " + path);
        }
    }

    private static boolean isUser(String username) {
        for (Account account : ACCOUNTS.values()) {
            if (account.username.equals(username)) {
                return true;
            }
        }
        return false;
    }

    /** The params with the ones the client URL-encodes (names, subjects) decoded. */
    private static Map<String, String> decoded(Map<String, String> p) throws Exception {
        Map<String, String> out = new LinkedHashMap<>(p);
        for (String key : new String[]{"role", "serverName", "subject", "productName", "levename", "subjectDesc"}) {
            if (p.get(key) != null) {
                out.put(key, URLDecoder.decode(p.get(key), "UTF-8"));
            }
        }
        return out;
    }

    private static Map<String, Object> state(String state) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        return answer;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> answer = state("0");
        answer.put("msg", msg);
        return answer;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
