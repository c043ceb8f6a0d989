/*
 * Part of the server stand-in: MixSDK's service-centre routes (feedback: add, list, details;
 * the top proclamation; the integral mall's exchange notice). It keeps the feedback each user
 * submits, so that the records and details list it, and the platform's replies to it.
 */
package stubserver;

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

        Feedback(int id, Map<String, String> p) {
            this.id = id;
            this.user = p.get("username");
            this.type = Integer.parseInt(p.get("type"));
            this.content = p.get("content");
            this.pics = p.getOrDefault("pics", "");
            this.zone = p.getOrDefault("user_zone", "");
            this.role = p.getOrDefault("user_role", "");
            this.email = p.get("user_email");
            this.created = now();
        }
    }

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

    static void register() {
        MixApi.on("ADD_FEEDBACK", (p, ex) -> {
            if (empty(p.get("username"))) {
                return MixApi.fail("1", "请先登录");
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
            FEEDBACK.add(new Feedback(NEXT_FEEDBACK.incrementAndGet(), p));
            return MixApi.ok(null);
        });
        MixApi.on("GET_FEEDBACK_LIST", (p, ex) -> {
            String answered = p.getOrDefault("answer_count_type", "0");
            List<Feedback> mine = new ArrayList<>();
            for (Feedback f : FEEDBACK) {
                if (f.user.equals(p.get("username")) && ("0".equals(answered)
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
                if (String.valueOf(f.id).equals(p.get("id")) && f.user.equals(p.get("username"))) {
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
                MixApi.ok(Map.of("status", EXCHANGED.remove(String.valueOf(p.get("username"))) ? "1" : "0")));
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
