/*
 * Part of the server stand-in: MixSDK's user-centre routes (profile, messages, red dots,
 * vouchers, coins, recharge records, phone change, account cancellation,
 * agreements) and the object storage (OSS) that avatars are uploaded to and agreements are
 * served from. Accounts are the login routes' (MixLoginApi); what each user has here is kept
 * per user name.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MixCenterApi {

    /** A voucher of a user; status 1 usable, 11 used, 12 expired (as the user centre shows them). */
    public static final class Voucher {
        final String key;
        final String name;
        final String amount;
        final String minimum;
        final long start;
        final long end;
        volatile int status = 1;

        Voucher(String key, String name, String amount, String minimum, long start, long end) {
            this.key = key;
            this.name = name;
            this.amount = amount;
            this.minimum = minimum;
            this.start = start;
            this.end = end;
        }
    }

    /** What the user centre keeps for one account. */
    static final class Profile {
        volatile String nickname;
        volatile String birthday = "";
        volatile String email = "";
        volatile String address = "";
        volatile String avatar = "";
        volatile double exclusiveCoins;
        volatile double platformCoins;
        final Map<String, String> otherGameCoins = new LinkedHashMap<>();
        final List<Voucher> vouchers = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> recharges = new CopyOnWriteArrayList<>();
        final List<Map<String, Object>> messages = new CopyOnWriteArrayList<>();
        volatile boolean messagesRead = true;
        /** The agreement versions (updatedAt) the user has read. */
        volatile String userAgreementRead = "";
        volatile String privacyRead = "";
        /** When the phone was last changed (ms), for the cancellation check. */
        volatile long phoneChanged;
        /** The proofs handed out by VERIFY_CANCELLATION: step 1's, then step 2's. */
        volatile String cancelStep1;
        volatile String cancelStep2;
    }

    public static final String OSS_BUCKET = "mix-avatar";
    public static final String OSS_KEY_ID = "stub-oss-key";
    private static final String OSS_SECRET = "stub-oss-secret";
    /** The agreements' versions (their updatedAt); a test may publish a new one. */
    public static volatile String userAgreementVersion = "2024-01-01 00:00:00";
    public static volatile String privacyVersion = "2024-01-01 00:00:00";

    private static final Map<String, Profile> PROFILES = new ConcurrentHashMap<>();
    /** Voucher codes not yet exchanged: code → the voucher it gives. */
    private static final Map<String, Voucher> CODES = new ConcurrentHashMap<>();
    /** The objects stored in the OSS: "bucket/object" → bytes. */
    private static final Map<String, byte[]> OBJECTS = new ConcurrentHashMap<>();

    private MixCenterApi() {
    }

    // ─── what the platform's staff and the other areas do (tests call these) ───────

    /** Issues a voucher code worth amount, usable from start (s) for days. */
    public static void addVoucherCode(String code, String name, String amount, String minimum, long start, int days) {
        CODES.put(code, new Voucher(code, name, amount, minimum, start, start + days * 86400L));
    }

    /** Sets the user's coins: this game's exclusive coins and the platform coins. */
    public static void setCoins(String user, double exclusive, double platform) {
        Profile p = profile(user);
        p.exclusiveCoins = exclusive;
        p.platformCoins = platform;
    }

    /** The user's exclusive coins in another game of the platform. */
    public static void setOtherGameCoins(String user, String game, String coins) {
        profile(user).otherGameCoins.put(game, coins);
    }

    /** Records a finished recharge (a paid order, or platform coins bought) at time (s). */
    public static void addRecharge(String user, String order, String amount, String bank, boolean coins, long time) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("recharge_pid", "1");
        r.put("recharge_username", user);
        r.put("recharge_order", order);
        r.put("recharge_amount", amount);
        r.put("recharge_sendTime", format(time));
        r.put("recharge_finishTime", format(time));
        r.put("pid_name", coins ? "平台币" : "示例游戏");
        r.put("is_coin_recharge", coins ? "1" : "0");
        r.put("bank_name", bank);
        r.put("time", time);
        profile(user).recharges.add(r);
    }

    /** Posts a system message to the user (a ban notice and the like); it is unread. */
    public static void postMessage(String user, String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("content", content);
        m.put("time", format(System.currentTimeMillis() / 1000));
        Profile p = profile(user);
        p.messages.add(0, m);
        p.messagesRead = false;
    }

    /** The object stored in the OSS under "bucket/object", or null. */
    public static byte[] ossObject(String path) {
        return OBJECTS.get(path);
    }

    /** The user's profile as the platform keeps it: nickname, birthday, email, address, avatar. */
    public static Map<String, String> profileOf(String user) {
        Profile p = profile(user);
        Map<String, String> out = new LinkedHashMap<>();
        out.put("nickname", p.nickname);
        out.put("birthday", p.birthday);
        out.put("email", p.email);
        out.put("address", p.address);
        out.put("avatar", p.avatar);
        return out;
    }

    /** The user's vouchers' keys with their status, e.g. "CODE:1". */
    public static List<String> vouchersOf(String user) {
        List<String> out = new ArrayList<>();
        for (Voucher v : profile(user).vouchers) {
            out.add(v.key + ":" + status(v));
        }
        return out;
    }

    /** Adds what the user centre keeps to a user's info (GET_USER_INFO, LOGIN). */
    public static void addProfile(MixLoginApi.User user, Map<String, Object> info) {
        Profile p = profile(user.name);
        info.put("nikeName", p.nickname != null ? p.nickname : user.name);
        info.put("birthday", p.birthday);
        info.put("avatarPicture", p.avatar);
        info.put("gameName", "示例游戏");
        info.put("giftNum", "0");
        int usable = 0;
        for (Voucher v : p.vouchers) {
            usable += status(v) == 1 ? 1 : 0;
        }
        info.put("voucherNum", String.valueOf(usable));
        info.put("ZSB", Map.of("ZSBNum", p.exclusiveCoins, "ZSBState", "1"));
        info.put("PTB", Map.of("PTBNum", p.platformCoins, "PTBState", "1"));
        info.put("bannedStatus", p.messagesRead ? "0" : "1");
        info.put("newProtocol", Map.of("user", userAgreementVersion.equals(p.userAgreementRead) ? "0" : "1",
                "privacy", privacyVersion.equals(p.privacyRead) ? "0" : "1"));
    }

    /** The red dot of a float-ball tab: the personal tab's while a message or an agreement is unread. */
    public static String dot(MixLoginApi.User user, String moduleType) {
        Profile p = profile(user.name);
        boolean unread = !p.messagesRead || !userAgreementVersion.equals(p.userAgreementRead)
                || !privacyVersion.equals(p.privacyRead);
        return "5".equals(moduleType) && unread ? "1" : "0";
    }

    // ─── routes ─────────────────────────────────────────────────────────────────────

    static void register() {
        Map<String, Object> oss = new LinkedHashMap<>();
        oss.put("accesKey", OSS_KEY_ID);
        oss.put("serectKey", OSS_SECRET);
        oss.put("bucket", OSS_BUCKET);
        oss.put("endPoint", StubServer.BASE + "oss");
        MixCoreApi.SETTINGS.put("OSSData", oss);
        OBJECTS.put(OSS_BUCKET + "/protocol/user.html", page("用户协议", "欢迎使用本平台的游戏服务。").getBytes(StandardCharsets.UTF_8));
        OBJECTS.put(OSS_BUCKET + "/protocol/privacy.html", page("隐私政策", "我们如何收集、使用和保护您的个人信息。").getBytes(StandardCharsets.UTF_8));
        OBJECTS.put(OSS_BUCKET + "/protocol/cancellation.html", page("账号注销协议", "注销后账号的数据将被删除且无法恢复。").getBytes(StandardCharsets.UTF_8));

        MixApi.on("GET_USER_OTHER", (p, ex) -> withUser(p, ex, (user, pr) -> {
            Map<String, Object> other = new LinkedHashMap<>();
            other.put("other_email", pr.email);
            other.put("other_address", pr.address);
            other.put("other_phone", user.phone);
            return MixApi.ok(other);
        }));
        MixApi.on("UPDATE_USER_OTHER", (p, ex) -> withUser(p, ex, (user, pr) -> {
            String email = p.get("email");
            String nickname = p.get("nickname");
            if (email != null && !email.isEmpty() && !email.matches("[\\w.\\-]+@[\\w\\-]+(\\.[\\w\\-]+)+")) {
                return MixApi.fail("1", "邮箱格式有误");
            }
            if (nickname != null && (nickname.trim().isEmpty() || nickname.length() > 15)) {
                return MixApi.fail("1", "昵称为1-15个字符");
            }
            String birthday = p.get("birthday");
            if (birthday != null && !birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                return MixApi.fail("1", "生日格式有误");
            }
            String image = p.get("image");
            if (image != null && !image.isEmpty() && OBJECTS.get(objectOf(image)) == null) {
                return MixApi.fail("1", "头像图片不存在");
            }
            pr.nickname = nickname != null ? nickname : pr.nickname;
            pr.email = email != null ? email : pr.email;
            pr.birthday = birthday != null ? birthday : pr.birthday;
            pr.address = p.get("address") != null ? p.get("address") : pr.address;
            pr.avatar = image != null && !image.isEmpty() ? StubServer.BASE + "oss/" + objectOf(image) : pr.avatar;
            return MixApi.ok(null);
        }));
        MixApi.on("GET_BANNED_LIST", (p, ex) -> withUser(p, ex, (user, pr) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", pr.messages.size());
            data.put("list", page(pr.messages, p));
            return MixApi.ok(data);
        }));
        MixApi.on("SET_RED_DOT_DATA", (p, ex) -> withUser(p, ex, (user, pr) -> {
            String type = p.getOrDefault("dotType", "");
            if ("3".equals(type)) {
                pr.messagesRead = true;
            } else if ("4".equals(type)) {
                pr.privacyRead = p.getOrDefault("relKey", "");
            } else if ("5".equals(type)) {
                pr.userAgreementRead = p.getOrDefault("relKey", "");
            } else if (!"1".equals(type) && !"2".equals(type)) {
                return MixApi.fail("1", "未知的红点类型");
            }
            return MixApi.ok(null);
        }));
        MixApi.on("AUTH_QUERY", (p, ex) -> withUser(p, ex, (user, pr) -> MixApi.ok(Map.of("isIdVerified", user.verified))));
        MixApi.on("GET_USER_VOUCHER", (p, ex) -> withUser(p, ex, (user, pr) -> {
            List<Map<String, Object>> usable = new ArrayList<>();
            for (Voucher v : pr.vouchers) {
                if (status(v) == 1) {
                    usable.add(voucher(v));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", usable.size());
            data.put("vouDataList", page(usable, p));
            return MixApi.ok(data);
        }));
        MixApi.on("USER_UNAVAILABLE_VOUCHERS", (p, ex) -> withUser(p, ex, (user, pr) -> {
            List<Map<String, Object>> unusable = new ArrayList<>();
            for (Voucher v : pr.vouchers) {
                if (status(v) != 1) {
                    unusable.add(voucher(v));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", unusable.size());
            data.put("list", page(unusable, p));
            return MixApi.ok(data);
        }));
        MixApi.on("EXCHANGE_VOUCHER", (p, ex) -> withUser(p, ex, (user, pr) -> {
            Voucher v = CODES.remove(p.getOrDefault("key", "").trim());
            if (v == null) {
                return MixApi.fail("1", "激活码无效或已被使用");
            }
            pr.vouchers.add(v);
            return MixApi.ok(null);
        }));
        MixApi.on("GET_USER_ZS_COIN", (p, ex) -> withUser(p, ex, (user, pr) -> {
            List<Map<String, Object>> others = new ArrayList<>();
            pr.otherGameCoins.forEach((game, coins) -> others.add(Map.of("pidName", game, "coinNum", coins)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("selfCoinNum", pr.exclusiveCoins);
            data.put("coinState", 1);
            data.put("otherCoinNumList", others);
            return MixApi.ok(data);
        }));
        MixApi.on("GET_USER_RECHARGES", (p, ex) -> withUser(p, ex, (user, pr) -> {
            long from;
            long to;
            try {
                from = Long.parseLong(p.get("t1"));
                to = Long.parseLong(p.get("t2"));
            } catch (NumberFormatException e) {
                return MixApi.fail("1", "查询时间有误");
            }
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> r : pr.recharges) {
                long time = (Long) r.get("time");
                if (time >= from && time <= to) {
                    found.add(0, r);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", found.size());
            data.put("list", page(found, p));
            return MixApi.ok(data);
        }));
        MixApi.on("CHANGE_PHONE", (p, ex) -> withUser(p, ex, (user, pr) -> {
            String oldPhone = p.get("old_phone");
            String newPhone = p.getOrDefault("new_phone", "");
            if (!user.phone.equals(oldPhone) || !codeOf(oldPhone, p.get("old_phone_code"))) {
                return MixApi.fail("1", "当前手机验证码错误");
            }
            if (!codeOf(newPhone, p.get("new_phone_code"))) {
                return MixApi.fail("1", "新手机验证码错误");
            }
            user.phone = newPhone;
            pr.phoneChanged = System.currentTimeMillis();
            return MixApi.ok(null);
        }));
        MixApi.on("VERIFY_CANCELLATION", (p, ex) -> withUser(p, ex, (user, pr) -> {
            String confirmation = p.get("confirmation");
            if (confirmation == null) {
                if ("1".equals(user.cancellation)) {
                    return MixApi.fail("1", "该账号已提交注销申请");
                }
                if (System.currentTimeMillis() - pr.phoneChanged < 7 * 86400_000L) {
                    return MixApi.fail("1", "注销失败，该账号近期修改过手机号码等敏感信息，账号可能存在风险，暂时无法注销账号。");
                }
                pr.cancelStep1 = "c1-" + UUID.randomUUID();
                return MixApi.ok(Map.of("code", pr.cancelStep1));
            }
            if (!confirmation.equals(pr.cancelStep1)) {
                return MixApi.fail("1", "请重新发起注销");
            }
            boolean proved = p.get("password") != null
                    ? user.password.equals(MixLoginApi.password(p.get("password")))
                    : user.phone.equals(p.get("phone")) && codeOf(user.phone, p.get("code"));
            if (!proved) {
                return MixApi.fail("1", p.get("password") != null ? "密码错误" : "验证码错误");
            }
            pr.cancelStep2 = "c2-" + UUID.randomUUID();
            return MixApi.ok(Map.of("code", pr.cancelStep2));
        }));
        MixApi.on("CANCELLATION", (p, ex) -> withUser(p, ex, (user, pr) -> {
            String proof = p.getOrDefault("password_code", p.get("phone_code"));
            if (proof == null || !proof.equals(pr.cancelStep2)) {
                return MixApi.fail("1", "身份校验已失效，请重新验证");
            }
            pr.cancelStep1 = null;
            pr.cancelStep2 = null;
            user.cancellation = "1";
            return MixApi.ok(Map.of("auditDays", "15"));
        }));
        MixApi.on("USER_PROTOCOL", (p, ex) -> protocol("user", userAgreementVersion));
        MixApi.on("PRIVACY_PROTOCOL", (p, ex) -> protocol("privacy", privacyVersion));
        MixApi.on("CANCELLATION_PROTOCOL", (p, ex) -> protocol("cancellation", userAgreementVersion));
    }

    /** The platform-coin recharge page (the gateway's "PAY" url): the account's balance and the amounts on offer. */
    static void payPage(HttpExchange ex) throws java.io.IOException {
        String query = ex.getRequestURI().getQuery() == null ? "" : ex.getRequestURI().getQuery();
        String name = null;
        for (String pair : query.split("&")) {
            if (pair.startsWith("username=")) {
                name = pair.substring("username=".length());
            }
        }
        MixLoginApi.User user = MixLoginApi.byName(name);
        String body = user == null ? page("平台币充值", "账号不存在")
                : page("平台币充值", "账号：" + user.name + "<br>平台币余额：" + String.format("%.2f", profile(user.name).platformCoins)
                + "<br>充值金额：6元 / 30元 / 98元 / 328元");
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        StubServer.send(ex, user == null ? 404 : 200, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The account-cancellation agreement (the gateway's "CANCELLATION_AGREEMENT" url). */
    static void cancellationAgreement(HttpExchange ex) throws java.io.IOException {
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        StubServer.send(ex, 200, OBJECTS.get(OSS_BUCKET + "/protocol/cancellation.html"));
    }

    /**
     * The object storage, path-style: PUT /oss/bucket/object stores the body (the key id in the
     * Authorization header must be the one NOW_TIME hands out), GET serves it.
     */
    static void oss(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().substring("/oss/".length());
        if ("PUT".equals(ex.getRequestMethod())) {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("OSS " + OSS_KEY_ID + ":") || !path.startsWith(OSS_BUCKET + "/")) {
                StubServer.send(ex, 403, new byte[0]);
                return;
            }
            OBJECTS.put(path, StubServer.readAll(ex.getRequestBody()));
            StubServer.send(ex, 200, new byte[0]);
            return;
        }
        byte[] body = OBJECTS.get(path);
        if (body == null) {
            StubServer.send(ex, 404, new byte[0]);
        } else {
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".html") ? "text/html;charset=utf-8" : "image/jpeg");
            StubServer.send(ex, 200, body);
        }
    }

    // ─── helpers ────────────────────────────────────────────────────────────────────

    private interface UserRoute {
        Object answer(MixLoginApi.User user, Profile profile) throws Exception;
    }

    private static Object withUser(Map<String, String> p, HttpExchange ex, UserRoute route) throws Exception {
        MixLoginApi.User user = MixLoginApi.current(p, ex);
        return user == null ? MixApi.fail("10", "登录已失效") : route.answer(user, profile(user.name));
    }

    static Profile profile(String user) {
        return PROFILES.computeIfAbsent(user, k -> new Profile());
    }

    static int status(Voucher v) {
        long now = System.currentTimeMillis() / 1000;
        return v.status != 1 ? v.status : now > v.end ? 12 : now < v.start ? 14 : 1;
    }

    static Map<String, Object> voucher(Voucher v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type_id", Math.abs(v.key.hashCode() % 100000));
        m.put("type_sid", "全区服");
        m.put("type_name", v.name);
        m.put("type_amount", v.amount);
        m.put("type_Minimum", v.minimum);
        m.put("voucher_key", v.key);
        m.put("type_stime", v.start);
        m.put("type_etime", v.end);
        m.put("using", status(v) == 1 ? 1 : 0);
        m.put("voucher_status", status(v));
        return m;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("per_page", "20")));
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static boolean codeOf(String phone, String code) {
        return phone != null && code != null && code.equals(MixLoginApi.lastCode(phone));
    }

    /** "bucket/object" of an object's url (path-style: endPoint/bucket/object). */
    private static String objectOf(String url) {
        int oss = url.indexOf("/oss/");
        return oss < 0 ? url : url.substring(oss + "/oss/".length());
    }

    private static Object protocol(String name, String version) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("url", StubServer.BASE + "oss/" + OSS_BUCKET + "/protocol/" + name + ".html");
        data.put("updatedAt", version);
        return MixApi.ok(data);
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + body + "</p></body></html>";
    }

    private static String format(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
