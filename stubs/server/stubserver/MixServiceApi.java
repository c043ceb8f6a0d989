/*
 * Part of the server stand-in: MixSDK's service-centre routes (the customer-service data and the
 * float ball's service and H5 tabs, added to the answers of the login area's routes,
 * feedback: add, list, details; the top proclamation; the integral mall's exchange notice) and
 * the platform's H5 pages under /h5/ (the float ball's H5 tabs, the integral mall, the online
 * service, FAQ answers, the work-order pages, the service QR code). It keeps the feedback each
 * user submits, so that the records, details and work-order pages list it, and its replies.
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
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MixServiceApi {

    /** One feedback as the platform keeps it. */
    public static final class Feedback {
        public final int id;
        public final String user;
        public final int type;
        public final String content;
        /** The photos' URLs, as the JSON array the client sent ("" when none). */
        public final String pics;
        public final String zone;
        public final String role;
        public final String email;
        public final String created;
        /** The platform's replies, oldest first: {text, time}. */
        public final List<String[]> answers = new CopyOnWriteArrayList<>();

        Feedback(int id, String user, Map<String, String> p) {
            this.id = id;
            this.user = user;
            this.type = Integer.parseInt(p.get("type"));
            this.content = p.get("content");
            this.pics = p.getOrDefault("pics", "");
            this.zone = p.getOrDefault("user_zone", "");
            this.role = p.getOrDefault("user_role", "");
            this.email = p.get("user_email");
            this.created = now();
        }
    }

    /** How the platform offers its customer service: "0" FAQ and work orders, "1" an online
     *  service page, "2" an e-mail address, "3" a QR code (tests set it before the login). */
    public static volatile String serviceType = "0";
    public static final String EMAIL = "service@sgrlz-game.example";
    /** Whether the platform offers the H5 tabs (综合, 公告, 积分, 活动) besides the float ball's usual ones. */
    public static volatile boolean h5Tabs;
    /** Whether the float ball has the service tab (without it, the service centre opens as a page). */
    public static volatile boolean serviceTab = true;
    /** While set, the H5 pages cannot be reached: the server drops the connection. */
    public static volatile boolean pagesDown;
    /** Every feedback submitted, oldest first. */
    public static final List<Feedback> FEEDBACK = new CopyOnWriteArrayList<>();
    private static final AtomicInteger NEXT_FEEDBACK = new AtomicInteger(500);
    /** The top proclamation on show (TOP_PROCLAMATION), or null. */
    private static volatile Map<String, Object> proclamation;
    private static final AtomicInteger NEXT_PROCLAMATION = new AtomicInteger(1);
    /** Users with an integral-mall exchange not yet announced (USER_EXCHANGE_NOTICE). */
    private static final Set<String> EXCHANGED = ConcurrentHashMap.newKeySet();

    private MixServiceApi() {
    }

    /** The platform answers a feedback (the records then show it as replied). */
    public static void reply(int feedbackId, String answer) {
        for (Feedback f : FEEDBACK) {
            if (f.id == feedbackId) {
                f.answers.add(new String[]{answer, now()});
            }
        }
    }

    /** Puts a proclamation on top (null takes it down). */
    public static void proclaim(String content) {
        if (content == null) {
            proclamation = null;
            return;
        }
        Map<String, Object> top = new LinkedHashMap<>();
        top.put("id", NEXT_PROCLAMATION.incrementAndGet());
        top.put("topContent", content);
        proclamation = top;
    }

    /** The user exchanged points in the integral mall; the next exchange notice announces it. */
    public static void exchanged(String user) {
        EXCHANGED.add(user);
    }

    /** The customer-service part of CUSTOMER_SERVICE_INFO. */
    private static void serviceInfo(Map<String, Object> info) {
        info.remove("FaqInfoList");
        info.put("serviceType", serviceType);
        info.put("serviceTypeDesc", "2".equals(serviceType) ? EMAIL
                : StubServer.BASE + ("3".equals(serviceType) ? "h5/qrcode.png" : "h5/kefu"));
        List<Map<String, Object>> faq = new ArrayList<>();
        String[][] groups = {{"账号问题", "忘记密码怎么办？", "如何绑定手机？"}, {"充值问题", "充值未到账怎么办？"}};
        for (String[] group : groups) {
            List<Map<String, String>> questions = new ArrayList<>();
            for (int i = 1; i < group.length; i++) {
                questions.add(Map.of("question", group[i], "detail_url",
                        StubServer.BASE + "h5/faq?q=" + java.net.URLEncoder.encode(group[i], StandardCharsets.UTF_8)));
            }
            faq.add(Map.of("typeName", group[0], "questions", questions));
        }
        info.put("faqList", faq);
    }

    /** The float ball's tabs (FLOAT_BALL_DATA): the service tab and the H5 tabs when offered. */
    @SuppressWarnings("unchecked")
    private static void tabs(Map<String, Object> data) {
        List<Map<String, Object>> tabs = (List<Map<String, Object>>) data.get("floatBallAnother");
        tabs.removeIf(tab -> "6".equals(tab.getOrDefault("module_type", tab.get("moduleType"))) && !serviceTab);
        if (!h5Tabs) {
            return;
        }
        String[] h5 = {"2", "综合", "zone", "7", "公告", "information", "4", "积分", "integral", "8", "活动", "link_url"};
        for (int i = 0; i < h5.length; i += 3) {
            Map<String, Object> tab = new LinkedHashMap<>();
            tab.put("module_type", h5[i]);
            tab.put("module_name", h5[i + 1]);
            tab.put("weight", "0");
            tab.put("position", tabs.size());
            tab.put("dotTag", "0");
            tab.put(h5[i + 2], StubServer.BASE + "h5/" + h5[i + 2] + "?tab=" + h5[i]);
            tabs.add(tab);
        }
    }

    /** Adds the service area's part to the data of a route that another area answers. */
    @SuppressWarnings("unchecked")
    private static void extend(String key, java.util.function.Consumer<Map<String, Object>> part) {
        MixApi.Route route = MixApi.ROUTES.get(key);
        MixApi.on(key, (p, ex) -> {
            Object answer = route.answer(p, ex);
            if (answer instanceof Map && ((Map<String, Object>) answer).get("data") instanceof Map) {
                part.accept((Map<String, Object>) ((Map<String, Object>) answer).get("data"));
            }
            return answer;
        });
    }

    static void register() {
        extend("CUSTOMER_SERVICE_INFO", MixServiceApi::serviceInfo);
        extend("FLOAT_BALL_DATA", MixServiceApi::tabs);
        MixApi.on("ADD_FEEDBACK", (p, ex) -> {
            MixLoginApi.User user = MixLoginApi.current(p, ex);
            if (user == null) {
                return MixApi.fail("10", "登录已失效");
            }
            if (empty(p.get("content"))) {
                return MixApi.fail("1", "问题描述不能为空");
            }
            if (empty(p.get("user_email"))) {
                return MixApi.fail("1", "请填写联系邮箱");
            }
            int type;
            try {
                type = Integer.parseInt(p.get("type"));
            } catch (NumberFormatException e) {
                type = 0;
            }
            if (type < 1 || type > 6) {
                return MixApi.fail("1", "请选择问题类型");
            }
            FEEDBACK.add(new Feedback(NEXT_FEEDBACK.incrementAndGet(), user.name, p));
            return MixApi.ok(null);
        });
        MixApi.on("GET_FEEDBACK_LIST", (p, ex) -> {
            String user = name(p, ex);
            String answered = p.getOrDefault("answer_count_type", "0");
            List<Feedback> mine = new ArrayList<>();
            for (Feedback f : FEEDBACK) {
                if (f.user.equals(user) && ("0".equals(answered)
                        || "1".equals(answered) == !f.answers.isEmpty())) {
                    mine.add(f);
                }
            }
            if ("1".equals(p.get("time_desc"))) {
                java.util.Collections.reverse(mine);
            }
            int size = Integer.parseInt(p.getOrDefault("per_page", "20"));
            int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = Math.max(from, 0); i < Math.min(from + size, mine.size()); i++) {
                Feedback f = mine.get(i);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("feedback_id", f.id);
                item.put("feedback_type", f.type);
                item.put("feedback_content", f.content);
                item.put("feedback_created_at", f.created);
                item.put("feedback_answer_count", f.answers.size());
                list.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total", mine.size());
            data.put("list", list);
            return MixApi.ok(data);
        });
        MixApi.on("GET_FEEDBACK", (p, ex) -> {
            for (Feedback f : FEEDBACK) {
                if (String.valueOf(f.id).equals(p.get("id")) && f.user.equals(name(p, ex))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("feedback_id", f.id);
                    data.put("feedback_type", f.type);
                    data.put("feedback_content", f.content);
                    data.put("feedback_pics", f.pics);
                    data.put("feedback_user_email", f.email);
                    data.put("feedback_user_zone", f.zone);
                    data.put("feedback_user_name", f.user);
                    data.put("feedback_user_role", f.role);
                    data.put("feedback_created_at", f.created);
                    List<Map<String, Object>> answers = new ArrayList<>();
                    for (String[] a : f.answers) {
                        Map<String, Object> answer = new LinkedHashMap<>();
                        answer.put("feedback_id", f.id);
                        answer.put("feedback_answer", a[0]);
                        answer.put("feedback_answer_created_at", a[1]);
                        answer.put("feedback_answer_admin_username", "客服");
                        answers.add(answer);
                    }
                    data.put("feedback_answers", answers);
                    return MixApi.ok(data);
                }
            }
            return MixApi.fail("1", "反馈不存在");
        });
        MixApi.on("TOP_PROCLAMATION", (p, ex) -> MixApi.ok(proclamation));
        MixApi.on("USER_EXCHANGE_NOTICE", (p, ex) ->
                MixApi.ok(Map.of("status", EXCHANGED.remove(name(p, ex)) ? "1" : "0")));
    }

    /** Serves the platform's H5 pages; a page for a player needs the player's token. */
    static void page(HttpExchange ex) throws java.io.IOException {
        String path = ex.getRequestURI().getPath().substring("/h5/".length());
        if (pagesDown) {
            ex.close();
            return;
        }
        Map<String, String> q = StubServer.form(ex);
        MixLoginApi.User user = MixLoginApi.byToken(q.get("token"));
        String title;
        String body;
        if (path.equals("qrcode.png")) {
            ex.getResponseHeaders().set("Content-Type", "image/png");
            StubServer.send(ex, 200, qrCode());
            return;
        } else if (path.startsWith("sdkWorkOrder.html")) {
            Map<String, String> sign = workOrderSign(q.get("sign"));
            if (sign == null || MixLoginApi.byName(sign.get("playerAccount")) == null) {
                StubServer.send(ex, 403, new byte[0]);
                return;
            }
            String player = MixLoginApi.byName(sign.get("playerAccount")).name;
            title = path.endsWith("/order") ? "反馈记录" : path.endsWith("/customers") ? "客服中心" : "在线反馈";
            StringBuilder records = new StringBuilder();
            for (Feedback f : FEEDBACK) {
                records.append(f.user.equals(player) && path.endsWith("/order") ? "<li>" + f.content + "</li>" : "");
            }
            body = "玩家 " + player + "（渠道 " + sign.get("pfmPlatId") + "）" + "<ul>" + records + "</ul>";
        } else if (path.equals("kefu")) {
            title = "在线客服";
            body = "您好，请问有什么可以帮您？";
        } else if (path.equals("faq") || path.equals("notice")) {
            title = q.get("q");
            body = "请按页面提示操作，仍未解决请联系客服。";
        } else if (path.equals("link_url")) {
            title = "活动";
            body = "本期活动敬请期待";
        } else if (path.equals("integral/exchange") && user != null) {
            exchanged(user.name);
            title = "兑换成功";
            body = "兑换的道具将发放到存号箱";
        } else if ((path.equals("zone") || path.equals("information") || path.equals("integral")) && user != null) {
            title = path.equals("zone") ? "综合" : path.equals("information") ? "官方公告" : "积分商城";
            body = "欢迎你，" + user.name + (path.equals("integral")
                    ? "<a href=\"" + StubServer.BASE + "h5/integral/exchange?token=" + q.get("token") + "\">兑换</a>" : "");
        } else {
            StubServer.send(ex, path.isEmpty() ? 404 : 403, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        StubServer.send(ex, 200, ("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The work-order pages' parameters, encrypted with the fixed key pair as the SDK does, or null. */
    private static Map<String, String> workOrderSign(String sign) {
        try {
            Map<String, String> fields = new LinkedHashMap<>();
            for (String pair : Keys.decrypt(sign.replace(' ', '+'), Keys.INFO_KEY, Keys.INFO_IV).split("&")) {
                int eq = pair.indexOf('=');
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
            return fields;
        } catch (Exception e) {
            return null;
        }
    }

    /** The service's QR code: a small black-and-white PNG. */
    private static byte[] qrCode() throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(21, 21, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 21; x++) {
            for (int y = 0; y < 21; y++) {
                image.setRGB(x, y, ((x * 7 + y * 3) % 5 < 2 || (x < 7 && y < 7)) ? 0 : 0xffffff);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The player a request speaks for, by its access token or user name. */
    private static String name(Map<String, String> p, HttpExchange ex) {
        MixLoginApi.User user = MixLoginApi.current(p, ex);
        return user == null ? "" : user.name;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Beijing time, as the platform stamps records. */
    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        return format.format(new Date());
    }
}
