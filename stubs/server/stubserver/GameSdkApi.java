/*
 * Part of the server stand-in: the gamesdk back end under /gamesdk/ (OUniConstants.BASE_URL).
 * api/v1/handler hands out the session keys (ciphered with the fixed ALL pair); Api/checkUpdata
 * and Api/hotUpdata answer from the version and patch a test published; Api/activeInfo keeps
 * the reports. Requests: form requestType=AES, requestData=AES(JSON); answers
 * {"responseData": AES({"state":"1","errMsg":…,"data":…})}, ciphered as the request was.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class GameSdkApi implements HttpHandler {

    /** Each request, as "path {params}". */
    public static final List<String> LOG = new CopyOnWriteArrayList<>();
    /** The active-info reports received (their params). */
    public static final List<Map<String, String>> ACTIVE_REPORTS = new CopyOnWriteArrayList<>();

    private static volatile Map<String, String> release;
    private static volatile Map<String, String> patch;

    /** Publishes a whole-app version newer clients are offered; returns its file name under /files/. */
    public static String publishVersion(String version, String readme, byte[] apk) {
        release = offer(version, readme, "gamesdk/app-" + version + ".apk", apk);
        return "gamesdk/app-" + version + ".apk";
    }

    /** Publishes a hot patch with a fix version; returns its file name under /files/. */
    public static String publishPatch(String fixVersion, byte[] apk) {
        patch = offer(fixVersion, "", "gamesdk/patch-" + fixVersion + ".apk", apk);
        return "gamesdk/patch-" + fixVersion + ".apk";
    }

    /** Takes back what was published. */
    public static void reset() {
        release = null;
        patch = null;
    }

    private static Map<String, String> offer(String version, String readme, String name, byte[] body) {
        Map<String, String> offer = new LinkedHashMap<>();
        offer.put("version", version);
        offer.put("releaseVersionReadme", readme);
        offer.put("releaseUrl", StubServer.putFile(name, body));
        offer.put("releaseMd5", md5(body));
        return offer;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/gamesdk/".length());
            String cipher = StubServer.form(ex).get("requestData");
            boolean gateway = path.equals("api/v1/handler");
            String plain = gateway ? Keys.decrypt(cipher, Keys.ALL_KEY, Keys.ALL_IV) : Keys.decrypt(cipher, Keys.KEY, Keys.IV);
            Map<String, String> params = MixApi.GSON.fromJson(plain, new TypeToken<Map<String, String>>() { }.getType());
            LOG.add(path + " " + params);
            Map<String, Object> answer = answer(path, params);
            String json = MixApi.GSON.toJson(answer);
            String out = gateway ? Keys.encrypt(json, Keys.ALL_KEY, Keys.ALL_IV) : Keys.encrypt(json, Keys.KEY, Keys.IV);
            StubServer.reply(ex, MixApi.GSON.toJson(Map.of("responseData", out)));
        } catch (Exception e) {
            e.printStackTrace();
            StubServer.send(ex, 500, new byte[0]);
        }
    }

    private static Map<String, Object> answer(String path, Map<String, String> p) {
        if (isEmpty(p.get("pid")) || isEmpty(p.get("flag"))) {
            return result("0", "缺少参数 pid/flag", null);
        }
        switch (path) {
            case "api/v1/handler":
                return result("1", "", Map.of("primary_key", Map.of("aes", Keys.KEY, "iv", Keys.IV, "rsa", Keys.RSA)));
            case "Api/checkUpdata":
                return update(release, p.get("version"));
            case "Api/hotUpdata":
                return update(patch, p.get("fixver"));
            case "Api/activeInfo":
                if (isEmpty(p.get("imei"))) {
                    return result("0", "缺少设备标识", null);
                }
                ACTIVE_REPORTS.add(p);
                return result("1", "上报成功", null);
            default:
                return result("0", "unknown request " + path, null);
        }
    }

    /** Offers the published file when its version is newer than the client's. */
    private static Map<String, Object> update(Map<String, String> offer, String clientVersion) {
        Map<String, String> data = new LinkedHashMap<>();
        if (offer == null || compare(offer.get("version"), clientVersion) <= 0) {
            data.put("updataState", "0");
            return result("1", "已是最新版本", data);
        }
        data.put("updataState", "1");
        data.putAll(offer);
        data.remove("version");
        return result("1", "发现新版本 " + offer.get("version"), data);
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = isEmpty(b) ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static Map<String, Object> result(String state, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        answer.put("errMsg", message);
        answer.put("data", data);
        return answer;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String md5(byte[] body) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
