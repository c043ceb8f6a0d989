/*
 * Part of the server stand-in: MixSDK's account routes (login by password, token and box
 * token, register, SMS codes, captcha, forgotten passwords, real name, phone binding, the
 * revoke of a cancellation, the customer-service and float-ball data that login asks for) and
 * the juhe site's login. It keeps the accounts that register; other areas' routes find the
 * logged-in user through the public look-ups here.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public final class MixLoginApi {

    /** One account as the platform keeps it. */
    public static final class User {
        public final String name;
        public final String userId;
        public volatile String password;
        public volatile String phone = "";
        public volatile String token;
        public volatile String accessToken;
        public volatile String refreshToken;
        /** The juhe site's account for this user (made at its first juhe login). */
        public volatile String juheName;
        public volatile String juheToken;
        /** "0" none, "1" verified, "2" submitted and waiting. */
        public volatile String verified = "0";
        public volatile String realName = "";
        public volatile String idCard = "";
        /** "1" while an application to cancel the account is pending. */
        public volatile String cancellation = "0";

        User(String name, String password) {
            this.name = name;
            this.password = password;
            this.userId = String.valueOf(NEXT_ID.incrementAndGet());
            newTokens(this);
        }
    }

    /** Wrong passwords allowed before the login asks for the captcha. */
    public static volatile int captchaAfterFails = 3;
    /** The platform's setting: logins and registrations must bind a phone. */
    public static volatile boolean forceBindPhone;
    /** The platform's setting: the customer-service marketing dialog after login / register. */
    public static volatile boolean marketing;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(10000);
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, User> USERS = new ConcurrentHashMap<>();
    /** Phone → the last SMS code sent to it. */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Account → wrong passwords since its last login. */
    private static final Map<String, Integer> FAILS = new ConcurrentHashMap<>();
    private static final Set<String> CAPTCHA_PASSES = ConcurrentHashMap.newKeySet();
    /** The marketing reports (CUSTOMER_MARKET_REPORT): "username report_type", oldest first. */
    public static final List<String> MARKET_REPORTS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Box token → user name, as the box app (番茄Fun) was told when the user authorised it. */
    private static final Map<String, String> BOX_TOKENS = new ConcurrentHashMap<>();

    private MixLoginApi() {
    }

    // ─── look-ups for every area's routes ───────────────────────────────────────────

    /** The user by platform or juhe user name, or null. */
    public static User byName(String name) {
        if (name == null) {
            return null;
        }
        User user = USERS.get(name);
        if (user != null) {
            return user;
        }
        for (User u : USERS.values()) {
            if (name.equals(u.juheName)) {
                return u;
            }
        }
        return null;
    }

    /** The user by access token, login token or juhe token, or null. */
    public static User byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : USERS.values()) {
            if (token.equals(u.accessToken) || token.equals(u.token) || token.equals(u.juheToken)) {
                return u;
            }
        }
        return null;
    }

    /** The user a request speaks for: its accessToken header, else its username field. */
    public static User current(Map<String, String> params, HttpExchange ex) {
        User user = ex == null ? null : byToken(ex.getRequestHeaders().getFirst("accessToken"));
        return user != null ? user : byName(params.get("username"));
    }

    /** An account made on the platform's side (as by its web site), verified, with no phone. */
    public static User addUser(String name, String password) {
        User user = new User(name, password);
        user.verified = "1";
        user.realName = "张三";
        user.idCard = "11010519491231002X";
        USERS.put(name, user);
        return user;
    }

    /** The last SMS code sent to the phone (what its owner reads), or null. */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    /** A pass that the captcha page hands over when a person solves it. */
    public static String solveCaptcha() {
        String pass = "vaptcha-" + random(16);
        CAPTCHA_PASSES.add(pass);
        return pass;
    }

    /** The token the box app gets when the user authorises this game for the account. */
    public static String authoriseBox(String name) {
        String token = "box-" + random(16);
        BOX_TOKENS.put(token, name);
        return token;
    }

    /** Lets the user's access token run out (the refresh token stays good). */
    public static void expireAccessToken(String name) {
        byName(name).accessToken = "at-" + random(24);
    }

    // ─── routes ─────────────────────────────────────────────────────────────────────

    static void register() {
        MixCoreApi.SETTINGS.put("vaptchaUrl", StubServer.putFile("vaptcha.html", ("<html><head><title>手势验证</title></head>"
                + "<body><p>请按住滑块完成手势验证</p></body></html>").getBytes(StandardCharsets.UTF_8)));
        MixApi.on("LOGIN", (p, ex) -> "4".equals(p.get("loginType")) ? loginByToken(p) : loginByPassword(p));
        MixApi.on("REFRESH_TOKEN", (p, ex) -> {
            User user = null;
            for (User u : USERS.values()) {
                if (u.refreshToken.equals(p.get("refreshToken"))) {
                    user = u;
                }
            }
            if (user == null) {
                return MixApi.fail("1", "登录已失效，请重新登录");
            }
            newTokens(user);
            return MixApi.ok(userInfo(user));
        });
        MixApi.on("BOX_LOGIN", (p, ex) -> {
            User user = byName(BOX_TOKENS.get(p.get("boxToken")));
            if (user == null || !user.name.equals(p.get("username"))) {
                return MixApi.fail("1", "授权已失效，请重新授权");
            }
            return MixApi.ok(userInfo(user));
        });
        MixApi.on("REGISTER", (p, ex) -> {
            String name = p.get("username");
            boolean byPhone = "3".equals(p.get("type"));
            if (USERS.containsKey(name)) {
                return MixApi.fail("1", "该账号已被注册");
            }
            if (byPhone && (p.get("code") == null || !p.get("code").equals(CODES.get(name)))) {
                return MixApi.fail("1", "验证码错误");
            }
            User user = new User(name, password(p.get("password")));
            if (byPhone) {
                user.phone = name;
            }
            USERS.put(name, user);
            return MixApi.ok(userInfo(user));
        });
        MixApi.on("SEND_PHONE_CODE", (p, ex) -> {
            String phone = p.get("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return MixApi.fail("1", "手机号格式有误");
            }
            CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return MixApi.ok(null);
        });
        MixApi.on("VAPTCHA_VERIFY", (p, ex) -> CAPTCHA_PASSES.remove(String.valueOf(p.get("vaptchaToken")))
                ? MixApi.ok(null) : MixApi.fail("1", "手势验证失败，请重试"));
        MixApi.on("USER_LIST", (p, ex) -> {
            String phone = p.get("phone");
            if (!codeMatches(phone, p.get("code"))) {
                return MixApi.fail("1", "验证码错误");
            }
            List<String> names = new ArrayList<>();
            for (User u : USERS.values()) {
                if (u.phone.equals(phone)) {
                    names.add(u.name);
                }
            }
            return names.isEmpty() ? MixApi.fail("1", "该手机号未绑定账号") : MixApi.ok(names);
        });
        MixApi.on("UPDATE_PWD", (p, ex) -> {
            User user = byName(p.get("username"));
            if (user == null) {
                return MixApi.fail("1", "账号不存在");
            }
            boolean byOld = p.get("password") != null;
            if (byOld ? !user.password.equals(password(p.get("password"))) : !codeMatches(user.phone, p.get("code"))) {
                return MixApi.fail("1", byOld ? "原密码错误" : "验证码错误");
            }
            user.password = password(p.get("newPassword"));
            FAILS.remove(user.name);
            return MixApi.ok(null);
        });
        MixApi.on("GET_USER_INFO", (p, ex) -> {
            User user = current(p, ex);
            return user == null ? MixApi.fail("10", "登录已失效") : MixApi.ok(userInfo(user));
        });
        MixApi.on("GET_USER_REAL_NAME", (p, ex) -> {
            User user = current(p, ex);
            if (user == null) {
                return MixApi.fail("1", "账号不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("isIdVerified", user.verified);
            info.put("realName", user.realName.isEmpty() ? "" : user.realName.charAt(0) + "**");
            info.put("idCard", user.idCard.isEmpty() ? "" : user.idCard.substring(0, 4) + "**********" + user.idCard.substring(14));
            return MixApi.ok(info);
        });
        MixApi.on("REAL_NAME", (p, ex) -> {
            User user = current(p, ex);
            if (user == null) {
                return MixApi.fail("1", "账号不存在");
            }
            String name = p.getOrDefault("realName", "");
            String idCard = p.getOrDefault("idCard", "");
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}") || !idCardValid(idCard)) {
                return MixApi.fail("1", "姓名或身份证号码有误，请检查后提交");
            }
            String phone = p.get("phone");
            if (phone != null && !codeMatches(phone, p.get("code"))) {
                return MixApi.fail("1", "验证码错误");
            }
            user.realName = name;
            user.idCard = idCard.toUpperCase();
            user.verified = "1";
            if (phone != null) {
                user.phone = phone;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("isIdVerified", "1");
            info.put("isBindPhoneSuccess", phone != null ? "1" : "0");
            return MixApi.ok(info);
        });
        MixApi.on("BIND_PHONE", (p, ex) -> {
            User user = current(p, ex);
            if (user == null) {
                return MixApi.fail("1", "账号不存在");
            }
            if (!codeMatches(p.get("phone"), p.get("code"))) {
                return MixApi.fail("1", "验证码错误");
            }
            if (p.get("password") != null && !user.password.equals(password(p.get("password")))) {
                return MixApi.fail("1", "密码错误");
            }
            user.phone = p.get("phone");
            return MixApi.ok(null);
        });
        MixApi.on("DELETE_CANCELLATION", (p, ex) -> {
            User user = current(p, ex);
            if (user == null || !"1".equals(user.cancellation)) {
                return MixApi.fail("1", "没有待撤销的注销申请");
            }
            user.cancellation = "0";
            return MixApi.ok(null);
        });
        MixApi.on("CUSTOMER_SERVICE_INFO", (p, ex) -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("serviceType", "0");
            info.put("serviceTypeDesc", "在线客服");
            info.put("FaqInfoList", new ArrayList<>());
            info.put("kefuMarketShow", marketing ? 1 : 0);
            info.put("kefuMarketTitle", "专属客服");
            info.put("kefuMarketImg", "");
            info.put("kefuMarketMsg", "添加专属客服，领取新手礼包");
            info.put("kefuMarketLink", StubServer.BASE + "mix/kefu?username=" + p.getOrDefault("username", ""));
            info.put("kefuMarketLoginJumpShow", 1);
            info.put("kefuMarketRegJumpShow", 1);
            info.put("kefuMarketRoleGradeLimit", 0);
            info.put("kefuMarketRechargeShow", MixPayApi.rechargeMarketing ? 1 : 0);
            info.put("kefuMarketPopLimit", 0);
            return MixApi.ok(info);
        });
        MixApi.on("CUSTOMER_MARKET_REPORT", (p, ex) -> {
            User user = current(p, ex);
            if (user == null) {
                return MixApi.fail("1", "账号不存在");
            }
            MARKET_REPORTS.add(user.name + " " + p.get("report_type"));
            return MixApi.ok(null);
        });
        MixApi.on("AD_DATA", (p, ex) -> {
            if ("4".equals(p.get("type"))) {
                return MixApi.ok(MixPayApi.advert());
            }
            if (!"3".equals(p.get("type"))) {
                return MixApi.ok(null);
            }
            Map<String, Object> ad = new LinkedHashMap<>();
            ad.put("carouselName", "新用户注册即送新手礼包");
            ad.put("carouselLink", StubServer.BASE + "mix/ad/3");
            ad.put("carouselImage", "");
            return MixApi.ok(ad);
        });
        MixApi.on("FLOAT_BALL_DATA", (p, ex) -> {
            User user = current(p, ex);
            if (user == null) {
                return MixApi.fail("10", "登录已失效");
            }
            List<Map<String, Object>> items = new ArrayList<>();
            String[][] modules = {{"5", "我的"}, {"3", "礼包"}, {"9", "福利"}, {"6", "客服"}};
            for (int i = 0; i < modules.length; i++) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("module_type", modules[i][0]);
                item.put("module_name", modules[i][1]);
                item.put("weight", String.valueOf(modules.length - i));
                item.put("position", i);
                item.put("dotTag", MixCenterApi.dot(user, modules[i][0]));
                items.add(item);
            }
            Map<String, Object> ball = new LinkedHashMap<>();
            ball.put("module_name", user.name);
            ball.put("module_type", "1");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("floatBall", ball);
            data.put("floatBallAnother", items);
            return MixApi.ok(data);
        });
        MixApi.Route juhe = (p, ex) -> {
            User user = byName(p.get("openid"));
            Map<String, Object> answer = new LinkedHashMap<>();
            if (user == null || !user.token.equals(p.get("token"))) {
                answer.put("state", "2");
                answer.put("errcMsg", "聚合登录失败：渠道票据无效");
                return answer;
            }
            if (user.juheToken == null) {
                user.juheName = "jh" + user.userId;
                user.juheToken = "jt-" + random(24);
            }
            answer.put("state", "1");
            answer.put("errcMsg", "");
            answer.put("token", user.juheToken);
            answer.put("username", user.juheName);
            return answer;
        };
        MixApi.on("api/login", juhe);
        MixApi.on("Api/login", juhe);
    }

    private static Object loginByPassword(Map<String, String> p) throws Exception {
        String account = p.getOrDefault("username", "");
        User user = USERS.get(account);
        if (user == null) {
            for (User u : USERS.values()) {
                if (u.phone.equals(account)) {
                    user = u;
                }
            }
        }
        if (user == null) {
            return MixApi.fail("1", "账号不存在");
        }
        String pass = p.get("vaptchaToken");
        if (pass != null && !CAPTCHA_PASSES.remove(pass)) {
            return MixApi.fail("1", "手势验证失败，请重试");
        }
        if (pass == null && FAILS.getOrDefault(user.name, 0) >= captchaAfterFails) {
            Map<String, Object> answer = MixApi.fail("1", "请先完成手势验证");
            answer.put("inLimit", "1");
            return answer;
        }
        if (!user.password.equals(password(p.get("password")))) {
            FAILS.merge(user.name, 1, Integer::sum);
            return MixApi.fail("1", "账号或密码错误");
        }
        FAILS.remove(user.name);
        newTokens(user);
        return MixApi.ok(userInfo(user));
    }

    private static Object loginByToken(Map<String, String> p) {
        User user = byName(p.get("username"));
        if (user == null) {
            return MixApi.fail("1", "账号不存在");
        }
        if (user.accessToken.equals(p.get("accessToken"))) {
            return MixApi.ok(userInfo(user));
        }
        if (user.refreshToken.equals(p.get("refreshToken"))) {
            return MixApi.fail("10", "accessToken已过期");
        }
        return MixApi.fail("1", "登录已失效，请重新登录");
    }

    private static Map<String, Object> userInfo(User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userName", user.name);
        info.put("userId", user.userId);
        info.put("nikeName", user.name);
        info.put("token", user.token);
        info.put("accessToken", user.accessToken);
        info.put("refreshToken", user.refreshToken);
        info.put("bindingPhone", user.phone);
        info.put("isIdVerified", user.verified);
        info.put("agreePrivacy", "1");
        info.put("cancellationStatus", user.cancellation);
        info.put("forceBindPhone", forceBindPhone ? "1" : "0");
        if ("1".equals(user.verified)) {
            // the verified identity, which the anti-addiction reports are made with
            info.put("verifiedData", Map.of("realName", user.realName, "identityCard", user.idCard));
        }
        MixCenterApi.addProfile(user, info);
        return info;
    }

    private static void newTokens(User user) {
        user.token = "tk-" + random(24);
        user.accessToken = "at-" + random(24);
        user.refreshToken = "rt-" + random(24);
    }

    private static boolean codeMatches(String phone, String code) {
        return phone != null && code != null && code.equals(CODES.get(phone));
    }

    /** Checks the 18-digit resident id: its birth date and its check character. */
    static boolean idCardValid(String id) {
        if (id == null || !id.matches("\\d{6}(19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Decodes a password as PasswordCipher encodes it: URL-encoded, DES/CBC (key = IV = "YOUR_KEY"), hex. */
    static String password(String hex) throws Exception {
        if (hex == null) {
            return "";
        }
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        byte[] key = "YOUR_KEY".getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
                new IvParameterSpec(key));
        return URLDecoder.decode(new String(cipher.doFinal(data), StandardCharsets.UTF_8), "UTF-8");
    }

    private static String random(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) {
            out.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return out.toString();
    }
}
