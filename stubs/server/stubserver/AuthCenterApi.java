/*
 * Part of the server stand-in: the real-name auth centre under /auth/, where MixSDK's
 * RealNameAuth reports a verified player's logins and online time (REPORT_BEHAVIOR_LOGIN /
 * REPORT_BEHAVIOR_ONLINE). Its own cipher: AES-CBC with the centre's secret key (handed out by
 * the gateway as auth_center_key) and an IV of the 10-digit timestamp + the key's first six
 * characters; the request's timestamp is a header, the answer's one too.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AuthCenterApi implements HttpHandler {

    public static final String BASE = StubServer.BASE + "auth/";
    public static final String APP_ID = "mix-auth-1001";
    public static final String SECRET;
    /** Minutes one REPORT_BEHAVIOR_ONLINE stands for (SystemTimerReceiver reports every 5). */
    static final int ONLINE_MINUTES = 5;

    /** Each report, as "KEY {fields}". */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();
    /** Online minutes of each identity card since its last login report. */
    public static final Map<String, Integer> ONLINE = new ConcurrentHashMap<>();

    static {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            key.append(chars.charAt(random.nextInt(chars.length())));
        }
        SECRET = key.toString();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String key = ex.getRequestURI().getPath().substring("/auth/".length());
            String time = ex.getRequestHeaders().getFirst("timestamp");
            Map<String, Object> answer;
            if (!APP_ID.equals(ex.getRequestHeaders().getFirst("appId")) || time == null) {
                answer = MixApi.fail("1", "应用未授权");
            } else {
                String plain = Keys.decrypt(StubServer.form(ex).get("requestData"), SECRET, time + SECRET.substring(0, 6));
                Map<String, String> p = MixApi.GSON.fromJson(plain, new TypeToken<Map<String, String>>() { }.getType());
                LOG.add(key + " " + p);
                answer = report(key, p);
            }
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            String out = Keys.encrypt(MixApi.GSON.toJson(answer), SECRET, now + SECRET.substring(0, 6));
            ex.getResponseHeaders().set("timestamp", now);
            StubServer.reply(ex, MixApi.GSON.toJson(Map.of("responseData", out)));
        } catch (Exception e) {
            e.printStackTrace();
            StubServer.send(ex, 500, new byte[0]);
        }
    }

    private static Map<String, Object> report(String key, Map<String, String> p) {
        String card = p.get("idCard");
        if (card == null || card.isEmpty() || p.get("realName") == null || p.get("realName").isEmpty()) {
            return MixApi.fail("1", "实名信息不完整");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if ("REPORT_BEHAVIOR_LOGIN".equals(key)) {
            ONLINE.put(card, 0);
        } else if ("REPORT_BEHAVIOR_ONLINE".equals(key)) {
            ONLINE.merge(card, ONLINE_MINUTES, Integer::sum);
        } else {
            return MixApi.fail("1", "unknown request " + key);
        }
        data.put("onlineMinutes", ONLINE.get(card));
        return MixApi.ok(data);
    }
}
