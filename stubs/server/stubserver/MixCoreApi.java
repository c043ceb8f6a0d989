/*
 * Part of the server stand-in: MixSDK's core routes (the gateway and what auth, role and
 * event reports, notices and online-time reports ask).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class MixCoreApi {

    /** A notice the platform publishes; a download notice is shown on its own page. */
    public static final class Notice {
        public final int id;
        public final String title;
        public final String url;
        public final boolean download;

        Notice(int id, String title, String url, boolean download) {
            this.id = id;
            this.title = title;
            this.url = url;
            this.download = download;
        }
    }

    /** A hot-update package the platform offers: MixFixPackage.zip of a fix version. */
    static final class Patch {
        final String version;
        final byte[] zip;
        final boolean mandatory;
        final String desc;

        Patch(String version, byte[] zip, boolean mandatory, String desc) {
            this.version = version;
            this.zip = zip;
            this.mandatory = mandatory;
            this.desc = desc;
        }
    }

    /** The platform's switches that NOW_TIME hands out (tests of every area may change them). */
    public static final Map<String, Object> SETTINGS = new ConcurrentHashMap<>();
    /** Devices seen: imei → what ACTIVE / ACTIVEINFO told (ad_type, model …). */
    public static final Map<String, Map<String, String>> DEVICES = new ConcurrentHashMap<>();
    /** Roles the game reported: "user/roleid" → the last report's fields. */
    public static final Map<String, Map<String, String>> ROLES = new ConcurrentHashMap<>();
    /** Roles reported to the juhe site (api/getRole): "user/roleID" → fields. */
    public static final Map<String, Map<String, String>> JUHE_ROLES = new ConcurrentHashMap<>();
    /** Tracked events (REPORT_EVENT_TRACKING), each the decoded jsonStr. */
    public static final List<Map<String, Object>> EVENTS = new CopyOnWriteArrayList<>();
    /** Clicks counted by CLICK_DATA_COLLECTION / CLICK_LOCATION_STATISTICS: "KEY:type" → count. */
    public static final Map<String, Integer> CLICKS = new ConcurrentHashMap<>();
    /** Time spent on pages (CLICK_OL_TIME_COLLECTION): "user:type" → seconds. */
    public static final Map<String, Long> BROWSE = new ConcurrentHashMap<>();

    private static final List<Notice> NOTICES = new CopyOnWriteArrayList<>();
    /** "user/noticeId" of the notices read. */
    private static final Set<String> READS = ConcurrentHashMap.newKeySet();
    private static final AtomicInteger NEXT_NOTICE = new AtomicInteger(100);
    private static volatile Patch patch;

    static {
        SETTINGS.put("certificationsStatus", "1");
        SETTINGS.put("verificationStatus", "1");
        SETTINGS.put("payRestrictStatus", "1");
        SETTINGS.put("authTiming", "1");
        SETTINGS.put("loginRealNameSwitch", "1");
        SETTINGS.put("noticeReadSecond", "3");
        SETTINGS.put("boxLoginStatus", "0");
        SETTINGS.put("scene", "0");
        SETTINGS.put("hasPfmCoin", "1");
        SETTINGS.put("pfmCoinName", "平台币");
        // the box app's (番茄Fun) download page, which LoginOtherDialog's 安装 opens in a browser
        SETTINGS.put("AppUrl", StubServer.putFile("fanqiefun.html",
                "<html><body>番茄Fun 下载</body></html>".getBytes(StandardCharsets.UTF_8)));
    }

    private MixCoreApi() {
    }

    /** Publishes a notice (a download notice when download is set); returns its id. */
    public static int publishNotice(String title, String url, boolean download) {
        int id = NEXT_NOTICE.incrementAndGet();
        NOTICES.add(new Notice(id, title, url, download));
        return id;
    }

    /** Whether the user has read the notice. */
    public static boolean hasRead(String user, int noticeId) {
        return READS.contains(user + "/" + noticeId);
    }

    /** Offers a hot-update package of the given fix version to clients below it. */
    public static void offerPatch(String version, byte[] zip, boolean mandatory, String desc) {
        patch = new Patch(version, zip, mandatory, desc);
    }

    static void register() {
        MixApi.on("api/v1/handler", (p, ex) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            Map<String, String> urls = MixApi.urls();
            urls.put("REPORT_BEHAVIOR_LOGIN", AuthCenterApi.BASE + "REPORT_BEHAVIOR_LOGIN");
            urls.put("REPORT_BEHAVIOR_ONLINE", AuthCenterApi.BASE + "REPORT_BEHAVIOR_ONLINE");
            urls.put("USER_AGREEMENT", StubServer.BASE + "oss/" + MixCenterApi.OSS_BUCKET + "/protocol/user.html");
            urls.put("PRIVACY_AGREEMENT", StubServer.BASE + "oss/" + MixCenterApi.OSS_BUCKET + "/protocol/privacy.html");
            data.put("urls", urls);
            data.put("primary_key", Map.of("aes", Keys.KEY, "iv", Keys.IV, "rsa", Keys.RSA));
            data.put("auth_center_key", Map.of("appId", AuthCenterApi.APP_ID, "secretKey", AuthCenterApi.SECRET));
            return MixApi.ok(data);
        });
        MixApi.on("NOW_TIME", (p, ex) -> {
            Map<String, Object> data = new LinkedHashMap<>(SETTINGS);
            data.put("nowTime1", beijingNow());
            return MixApi.ok(data);
        });
        MixApi.on("HOT_UPDATE", (p, ex) -> {
            Patch offer = patch;
            Map<String, Object> data = new LinkedHashMap<>();
            if (offer == null || compareVersions(p.get("usdkver"), offer.version) >= 0) {
                data.put("updataState", "0");
                return MixApi.ok(data);
            }
            // "3": the package also holds the resource apk that the next start uses
            data.put("updataState", holds(offer.zip, "MixFixResApk.apk") ? "3" : "1");
            data.put("lastUsdkver", offer.version);
            data.put("downloadUrl", StubServer.putFile("MixFixPackage-" + offer.version + ".zip", offer.zip));
            data.put("md5", md5(offer.zip));
            data.put("mandatoryUpdate", offer.mandatory ? 1 : 0);
            data.put("updateDesc", offer.desc);
            return MixApi.ok(data);
        });
        MixApi.on("ACTIVE", (p, ex) -> {
            Map<String, String> device = DEVICES.computeIfAbsent(p.get("imei"), k -> new ConcurrentHashMap<>());
            device.put("active", p.get("timestamp"));
            device.put("ad_type", p.getOrDefault("ad_type", "0"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("nowTime1", beijingNow());
            return MixApi.ok(data);
        });
        MixApi.on("ACTIVEINFO", (p, ex) -> {
            Map<String, String> device = DEVICES.computeIfAbsent(p.get("imei"), k -> new ConcurrentHashMap<>());
            if (device.containsKey("activeInfo")) {
                return MixApi.fail("1", "设备已激活");
            }
            device.put("activeInfo", p.get("timestamp"));
            device.put("model", p.get("model"));
            return MixApi.ok(null);
        });
        MixApi.on("INSERT_GAME_INFO", (p, ex) -> {
            if (empty(p.get("roleid")) || empty(p.get("serverNum"))) {
                return MixApi.fail("1", "角色信息不完整");
            }
            ROLES.put(p.get("username") + "/" + p.get("roleid"), new LinkedHashMap<>(p));
            return MixApi.ok(null);
        });
        MixApi.Route juheRole = (p, ex) -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            if (empty(p.get("username")) || empty(p.get("roleID"))) {
                answer.put("state", "2");
                answer.put("errcMsg", "角色信息不完整");
                return answer;
            }
            JUHE_ROLES.put(p.get("username") + "/" + p.get("roleID"), new LinkedHashMap<>(p));
            answer.put("state", "1");
            answer.put("errcMsg", "");
            return answer;
        };
        MixApi.on("api/getRole", juheRole);
        MixApi.on("Api/getRole", juheRole);
        MixApi.on("REPORT_EVENT_TRACKING", (p, ex) -> {
            Map<String, Object> event = MixApi.GSON.fromJson(p.get("jsonStr"), Map.class);
            if (event == null || empty((String) event.get("evenId"))) {
                return MixApi.fail("1", "事件不能为空");
            }
            EVENTS.add(event);
            return MixApi.ok(null);
        });
        MixApi.on("CLICK_DATA_COLLECTION", (p, ex) -> count("CLICK_DATA_COLLECTION:" + p.get("type")));
        MixApi.on("CLICK_LOCATION_STATISTICS", (p, ex) -> count("CLICK_LOCATION_STATISTICS:" + p.get("clickType")));
        MixApi.on("CLICK_OL_TIME_COLLECTION", (p, ex) -> {
            long seconds;
            try {
                seconds = Long.parseLong(p.get("browseTime"));
            } catch (NumberFormatException e) {
                return MixApi.fail("1", "浏览时长有误");
            }
            BROWSE.merge(p.get("username") + ":" + p.get("type"), seconds, Long::sum);
            return MixApi.ok(null);
        });
        MixApi.on("NOTICE_LIST", (p, ex) -> {
            String user = p.get("username");
            List<Map<String, Object>> list = new ArrayList<>();
            List<Map<String, Object>> downloads = new ArrayList<>();
            for (Notice n : NOTICES) {
                // a known player is not shown what he has read (at login the list is asked anonymously)
                if (n.download ? !"1".equals(p.get("download_notice")) : user != null && hasRead(user, n.id)) {
                    continue;
                }
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("noticeId", n.id);
                item.put("title", n.title);
                item.put("detailUrl", n.url);
                (n.download ? downloads : list).add(item);
            }
            Map<String, Object> answer = MixApi.ok(list);
            if (!downloads.isEmpty()) {
                answer.put("download_notice_data", downloads);
            }
            return answer;
        });
        MixApi.on("READ_NOTICE", (p, ex) -> {
            for (Notice n : NOTICES) {
                if (String.valueOf(n.id).equals(p.get("noticeId"))) {
                    READS.add(p.get("username") + "/" + n.id);
                    return MixApi.ok(null);
                }
            }
            return MixApi.fail("1", "公告不存在");
        });
    }

    private static Object count(String key) {
        CLICKS.merge(key, 1, Integer::sum);
        return MixApi.ok(null);
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The platform's clock, Beijing time, as NOW_TIME gives it. */
    static String beijingNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format.format(new Date());
    }

    /** Compares dotted versions ("4.8.2" vs "4.10"); a missing version is the lowest. */
    static int compareVersions(String a, String b) {
        String[] x = a == null || a.isEmpty() ? new String[0] : a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int v = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private static boolean holds(byte[] zip, String name) throws Exception {
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String md5(byte[] body) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(body)) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
