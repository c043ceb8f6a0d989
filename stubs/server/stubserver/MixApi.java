/*
 * Part of the server stand-in: MixSDK's back end under /mix/. The gateway (api/v1/handler)
 * answers with the URL map (each URL key → /mix/u/<KEY>) and the session keys; every later
 * request is routed by its URL key (or juhe path, e.g. "api/login") to the route an area
 * registered, and answered in the ResultWrapper format, ciphered as the request was.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class MixApi implements HttpHandler {

    /** Answers one request: params are the decrypted JSON fields, headers the request's. */
    public interface Route {
        Object answer(Map<String, String> params, HttpExchange exchange) throws Exception;
    }

    public static final Gson GSON = new Gson();
    static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    /** Each request the server got, as "KEY {params}", for tests that check what was sent. */
    public static final java.util.List<String> LOG = new java.util.concurrent.CopyOnWriteArrayList<>();

    static {
        MixCoreApi.register();
        MixLoginApi.register();
        MixServiceApi.register();
        MixPayApi.register();
        MixCenterApi.register();
        MixWelfareApi.register();
    }

    public static void on(String key, Route route) {
        ROUTES.put(key, route);
    }

    /** The URL keys that MixSDK reads from the gateway's map. */
    static final String[] URL_KEYS = {
            "ACTIVE", "ACTIVEINFO", "ADD_FEEDBACK", "AD_DATA", "AUTH_QUERY", "BIND_PHONE",
            "BOX_LOGIN", "BUILD_ORDER", "CANCELLATION", "CANCELLATION_AGREEMENT",
            "CANCELLATION_PROTOCOL", "CHANGE_PHONE", "CLICK_DATA_COLLECTION",
            "CLICK_LOCATION_STATISTICS", "CLICK_OL_TIME_COLLECTION", "CUSTOMER_MARKET_REPORT",
            "CUSTOMER_SERVICE_INFO", "DELETE_CANCELLATION", "DISPATCH_CPS", "EXCHANGE_VOUCHER",
            "FLOAT_BALL_DATA", "GET_BANNED_LIST", "GET_FEEDBACK", "GET_FEEDBACK_LIST",
            "GET_GIFT_DETAIL", "GET_GIFT_LIST", "GET_MY_GIFT_KEYS", "GET_USER_INFO",
            "GET_USER_OTHER", "GET_USER_REAL_NAME", "GET_USER_RECHARGES", "GET_USER_VOUCHER",
            "GET_USER_ZS_COIN", "HOT_UPDATE", "INSERT_GAME_INFO", "LOGIN", "NOTICE_LIST",
            "NOW_TIME", "PAY", "PRE_CREATE_ORDER", "PRIVACY_AGREEMENT", "PRIVACY_PROTOCOL",
            "QUERY_ORDER", "RANDOM_GIFT", "READ_NOTICE", "REAL_NAME", "REFRESH_TOKEN", "REGISTER",
            "REPORT_BEHAVIOR_LOGIN", "REPORT_BEHAVIOR_ONLINE", "REPORT_EVENT_TRACKING",
            "ROLE_LIST", "SEL_GIFT", "SEND_PHONE_CODE", "SET_RED_DOT_DATA", "TOP_PROCLAMATION",
            "UPDATE_PWD", "UPDATE_USER_OTHER", "USER_AGREEMENT", "USER_EXCHANGE_NOTICE",
            "USER_LIST", "USER_PROTOCOL", "USER_UNAVAILABLE_VOUCHERS", "VAPTCHA_VERIFY",
            "VERIFY_CANCELLATION"
    };

    /** The URL map the gateway hands out: each key → /mix/u/KEY. */
    static Map<String, String> urls() {
        Map<String, String> urls = new LinkedHashMap<>();
        for (String key : URL_KEYS) {
            urls.put(key, StubServer.BASE + "mix/u/" + key);
        }
        return urls;
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", "0");
        answer.put("errMsg", "");
        answer.put("errcMsg", "");
        answer.put("data", data);
        return answer;
    }

    public static Map<String, Object> fail(String state, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        answer.put("errMsg", message);
        answer.put("errcMsg", message);
        return answer;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/mix/".length());
            String cipher = StubServer.form(ex).get("requestData");
            boolean gateway = path.equals("api/v1/handler");
            String plain = gateway ? Keys.decrypt(cipher, Keys.ALL_KEY, Keys.ALL_IV) : Keys.decryptSession(cipher);
            Map<String, String> params = GSON.fromJson(plain, new TypeToken<Map<String, String>>() { }.getType());
            String key = path.startsWith("u/") ? path.substring(2) : path;
            LOG.add(key + " " + params);
            Route route = ROUTES.get(key);
            Object answer = route == null ? fail("1", "unknown request " + key) : route.answer(params, ex);
            String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
            String out = gateway ? Keys.encrypt(json, Keys.ALL_KEY, Keys.ALL_IV) : Keys.encrypt(json, Keys.KEY, Keys.IV);
            StubServer.reply(ex, GSON.toJson(Map.of("responseData", out)));
        } catch (Exception e) {
            e.printStackTrace();
            StubServer.send(ex, 500, new byte[0]);
        }
    }
}
