/*
 * Part of the server stand-in: MixSDK's gift centre (GET_GIFT_LIST, GET_GIFT_DETAIL, SEL_GIFT,
 * GET_MY_GIFT_KEYS, RANDOM_GIFT), the roles a player may pick (ROLE_LIST) and the welfare centre,
 * which RebateApi sends to DISPATCH_CPS as a ruleName with a queryJson. It keeps the gifts'
 * codes and who took them, and per player and role the applications (rebates, service names,
 * custom titles), the issues they make, the integral accounts and their exchanges.
 */
package stubserver;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MixWelfareApi {

    /** A gift of the gift centre: its codes, and which user took which. */
    public static final class Gift {
        public final String id;
        final String name, content, method;
        final List<String> codes;
        /** user → the code the user took */
        public final Map<String, String> taken = new ConcurrentHashMap<>();

        Gift(String id, String name, String content, String method, List<String> codes) {
            this.id = id;
            this.name = name;
            this.content = content;
            this.method = method;
            this.codes = codes;
        }

        int left() {
            return codes.size() - taken.size();
        }
    }

    /** A prop a gear hands out: an in-game item (delivered when the role's level allows) or an activation code. */
    static final class Prop {
        final int id, day, num, minLevel;
        final String name, type, group;
        final double value;

        Prop(int id, int day, String name, String type, double value, int num, int minLevel, String group) {
            this.id = id;
            this.day = day;
            this.name = name;
            this.type = type;
            this.value = value;
            this.num = num;
            this.minLevel = minLevel;
            this.group = group;
        }

        boolean code() {
            return "激活码".equals(type);
        }
    }

    /** A gear of a rebate: reached at a role level (numDown), or a name whose length lies in numDown..numUp. */
    static final class Gear {
        final int id, activeType, numDown, numUp;
        final String typeName;
        final double maxValue;
        final List<Prop> props;

        Gear(int id, int activeType, String typeName, int numDown, int numUp, double maxValue, Prop... props) {
            this.id = id;
            this.activeType = activeType;
            this.typeName = typeName;
            this.numDown = numDown;
            this.numUp = numUp;
            this.maxValue = maxValue;
            this.props = Arrays.asList(props);
        }
    }

    static final class Active {
        final int id, type;
        final String name, pointsName;
        final List<Gear> gears;

        Active(int id, int type, String name, String pointsName, Gear... gears) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.pointsName = pointsName;
            this.gears = Arrays.asList(gears);
        }
    }

    /** One prop handed to a role: status 0 pending, 3 issuing (a code to fetch), 1 issued, 2 failed. */
    public static final class Issue {
        final int id, gearId, applyId, num;
        final String user, roleId, serverId, date;
        final Prop prop;
        public volatile int status;
        volatile String remark = "";

        Issue(String user, String roleId, String serverId, int gearId, int applyId, Prop prop, int num, String date) {
            this.id = NEXT.incrementAndGet();
            this.user = user;
            this.roleId = roleId;
            this.serverId = serverId;
            this.gearId = gearId;
            this.applyId = applyId;
            this.prop = prop;
            this.num = num;
            this.date = date;
        }
    }

    /** A service name or a custom title applied for: status 0 waiting, 1 approved, 2 rejected, 3 issued. */
    public static final class Named {
        final String user, roleId, serverId, time;
        public final String name;
        final int gearId, tempId;
        public volatile int status;
        volatile String remark = "";

        Named(String user, String roleId, String serverId, int gearId, String name, int tempId) {
            this.user = user;
            this.roleId = roleId;
            this.serverId = serverId;
            this.gearId = gearId;
            this.name = name;
            this.tempId = tempId;
            this.time = now(0);
        }
    }

    /** A role's integral account of an exchange rebate, with its changes (the grant, the exchanges). */
    static final class Account {
        final int id = NEXT.incrementAndGet();
        volatile double integral;
        final List<Map<String, Object>> changes = new CopyOnWriteArrayList<>();
    }

    static final AtomicInteger NEXT = new AtomicInteger(5000);
    static final Map<String, Gift> GIFTS = new ConcurrentHashMap<>();
    static final List<Active> ACTIVES = new ArrayList<>();
    /** The integral exchange's items: relation id → {prop (a group when its group is set), points, limit per role (0: none)}. */
    static final Map<Integer, Object[]> EXCHANGE_ITEMS = new LinkedHashMap<>();
    public static final List<Issue> ISSUES = new CopyOnWriteArrayList<>();
    public static final List<Named> SERVICE_NAMES = new CopyOnWriteArrayList<>();
    public static final List<Named> TITLES = new CopyOnWriteArrayList<>();
    /** "user/roleId/activeId" → account */
    static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    /** The points an integral account starts with. */
    public static final double GRANT = 100;
    static final String[] TEMPLATES = {"王者之师", "天下无双", "一骑当千", "傲视群雄"};

    static {
        addGift("新手礼包", "金币x1000、经验药水x5", "进入游戏后在设置-兑换码中输入", 5);
        addGift("进阶礼包", "钻石x100", "进入游戏后在设置-兑换码中输入", 3);
        Gift gone = addGift("限量礼包", "限定坐骑x1", "进入游戏后在设置-兑换码中输入", 2);
        gone.taken.put("player-a", gone.codes.get(0));
        gone.taken.put("player-b", gone.codes.get(1));
        ACTIVES.add(new Active(101, 2, "冲级返利", "",
                new Gear(1011, 2, "等级达到1级", 1, 1, 40,
                        new Prop(1, 1, "金币", "道具", 5, 4, 0, null),
                        new Prop(2, 1, "神兵", "道具", 10, 2, 30, null),
                        new Prop(3, 1, "月卡激活码", "激活码", 8, 1, 0, null),
                        new Prop(4, 2, "新手礼包组", "道具组", 6, 1, 0, "金币x10、经验药水x5")),
                new Gear(1012, 2, "等级达到10级", 10, 10, 50,
                        new Prop(5, 1, "钻石", "道具", 10, 3, 0, null)),
                new Gear(1013, 2, "等级达到99级", 99, 99, 100,
                        new Prop(6, 1, "至尊礼包", "道具", 50, 2, 0, null))));
        ACTIVES.add(new Active(102, 22, "区服冠名", "", new Gear(1021, 22, "区服冠名", 2, 6, 0)));
        ACTIVES.add(new Active(103, 21, "定制称号", "", new Gear(1031, 21, "定制称号", 2, 6, 0)));
        ACTIVES.add(new Active(104, 31, "有礼兑换", "福利积分"));
        EXCHANGE_ITEMS.put(201, new Object[]{new Prop(11, 1, "金币", "道具", 0, 0, 0, null), 10.0, 0});
        EXCHANGE_ITEMS.put(202, new Object[]{new Prop(12, 1, "坐骑激活码", "激活码", 0, 0, 0, null), 30.0, 1});
        EXCHANGE_ITEMS.put(203, new Object[]{new Prop(13, 1, "强化礼包组", "道具组", 0, 0, 50, "强化石x10、祝福油x2"), 20.0, 2});
    }

    private MixWelfareApi() {
    }

    /** A gift the platform publishes with the given number of codes; returns it. */
    public static Gift addGift(String name, String content, String method, int codes) {
        String id = String.valueOf(NEXT.incrementAndGet());
        List<String> list = new CopyOnWriteArrayList<>();
        for (int i = 0; i < codes; i++) {
            list.add("GIFT" + id + "-" + (1000 + i));
        }
        Gift gift = new Gift(id, name, content, method, list);
        GIFTS.put(id, gift);
        return gift;
    }

    /** The platform's review of a service name or custom title: 1 approved, 2 rejected (with the reason), 3 issued. */
    public static void review(Named named, int status, String reason) {
        named.status = status;
        named.remark = status == 2 ? reason : "";
    }

    // ─── the current user and the roles the game reported ─────────────────────────────

    /** The player a request speaks for: its username field, else its accessToken's user. */
    static String user(Map<String, String> p, HttpExchange ex) {
        MixLoginApi.User user = p.get("username") == null ? MixLoginApi.current(p, ex) : null;
        return user != null ? user.name : String.valueOf(p.get("username"));
    }

    /** The roles the game reported for the user (INSERT_GAME_INFO), each its last report. */
    static List<Map<String, String>> roles(String user) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> e : MixCoreApi.ROLES.entrySet()) {
            if (e.getKey().startsWith(user + "/")) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    static int level(String user, String roleId) {
        Map<String, String> role = MixCoreApi.ROLES.get(user + "/" + roleId);
        return role == null ? -1 : num(role.get("level"));
    }

    // ─── routes ─────────────────────────────────────────────────────────────────────

    static void register() {
        MixApi.on("GET_GIFT_LIST", (p, ex) -> {
            List<Object> list = new ArrayList<>();
            for (Gift gift : GIFTS.values()) {
                list.add(giftInfo(gift, user(p, ex)));
            }
            list.sort((a, b) -> ((String) ((Map) a).get("gift_id")).compareTo((String) ((Map) b).get("gift_id")));
            Map<String, Object> data = page(list, num(p.get("per_page")), num(p.get("page")), "total");
            data.put("current_page", num(p.get("page")));
            data.put("per_page", num(p.get("per_page")));
            return MixApi.ok(data);
        });
        MixApi.on("GET_GIFT_DETAIL", (p, ex) -> {
            Gift gift = GIFTS.get(p.get("id"));
            return gift == null ? MixApi.fail("1", "礼包不存在") : MixApi.ok(giftInfo(gift, user(p, ex)));
        });
        MixApi.on("SEL_GIFT", (p, ex) -> {
            Gift gift = GIFTS.get(p.get("gift_id"));
            MixLoginApi.User user = MixLoginApi.current(p, ex);
            if (gift == null) {
                return MixApi.fail("1", "礼包不存在");
            } else if (user == null || user.phone.isEmpty()) {
                return MixApi.fail("1", "请先绑定手机号");
            } else if (gift.taken.containsKey(user(p, ex))) {
                return MixApi.fail("1", "您已经领取过该礼包");
            }
            synchronized (gift) {
                for (String code : gift.codes) {
                    if (!gift.taken.containsValue(code)) {
                        gift.taken.put(user(p, ex), code);
                        return MixApi.ok(Map.of("gift_key", code, "gift_method", gift.method));
                    }
                }
            }
            return MixApi.fail("1", "礼包已领完");
        });
        MixApi.on("RANDOM_GIFT", (p, ex) -> {
            Gift gift = GIFTS.get(p.get("gift_id"));
            List<String> handed = gift == null ? new ArrayList<>() : new ArrayList<>(gift.taken.values());
            if (handed.isEmpty()) {
                return MixApi.fail("1", "暂无可淘的礼包码");
            }
            return MixApi.ok(Map.of("gift_key", handed.get((int) (Math.random() * handed.size())), "gift_method", gift.method));
        });
        MixApi.on("GET_MY_GIFT_KEYS", (p, ex) -> {
            List<Object> list = new ArrayList<>();
            for (Gift gift : GIFTS.values()) {
                String code = gift.taken.get(user(p, ex));
                if (code != null) {
                    Map<String, Object> info = new LinkedHashMap<>();
                    info.put("gift_id", gift.id);
                    info.put("gift_name", gift.name);
                    info.put("gift_key", code);
                    info.put("gift_method", gift.method);
                    info.put("gift_etime", "2099-12-31");
                    list.add(info);
                }
            }
            return MixApi.ok(page(list, num(p.get("per_page")), num(p.get("page")), "total"));
        });
        MixApi.on("ROLE_LIST", (p, ex) -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, String> role : roles(user(p, ex))) {
                list.add(Map.of("role_id", role.get("roleid"), "role_name", String.valueOf(role.get("roleName")),
                        "server_num", role.get("serverNum"), "server_name", String.valueOf(role.get("serverName"))));
            }
            return list.isEmpty() ? MixApi.fail("1", "当前账号还没有游戏角色") : MixApi.ok(list);
        });
        MixApi.on("DISPATCH_CPS", (p, ex) -> {
            Map<String, Object> q = MixApi.GSON.fromJson(p.get("queryJson"), new TypeToken<Map<String, Object>>() { }.getType());
            return rule(p.get("ruleName"), q, user(p, ex));
        });
    }

    private static Map<String, Object> giftInfo(Gift gift, String user) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("gift_id", gift.id);
        info.put("gift_name", gift.name);
        info.put("gift_type", "1");
        info.put("gift_content", gift.content);
        info.put("gift_method", gift.method);
        info.put("gift_stime", "2024-01-01");
        info.put("gift_etime", "2099-12-31");
        info.put("pic", "");
        info.put("gift_number", String.valueOf(gift.left()));
        info.put("gift_total", String.valueOf(gift.codes.size()));
        info.put("userGetStatus", gift.taken.containsKey(user));
        info.put("gift_key", gift.taken.getOrDefault(user, ""));
        return info;
    }

    // ─── the welfare centre's rules ─────────────────────────────────────────────────

    static Object rule(String name, Map<String, Object> q, String user) {
        String roleId = str(q.get("roleId")), serverId = str(q.get("serverId"));
        Active active = active(num(q.get("activeId")) != 0 ? num(q.get("activeId")) : num(q.get("rebateActiveSetId")));
        Gear gear = gear(num(q.get("gearId")));
        switch (name) {
            case "rebateList": {
                List<Object> list = new ArrayList<>();
                for (Active a : ACTIVES) {
                    list.add(activeInfo(a, user));
                }
                return MixApi.ok(page(list, num(q.get("pageSize")), num(q.get("currentPage")), "count"));
            }
            case "rebateDetail":
                return active == null ? MixApi.fail("1", "活动不存在") : MixApi.ok(activeInfo(active, user));
            case "rebateGearList": {
                if (active == null) {
                    return MixApi.fail("1", "活动不存在");
                }
                List<Object> list = new ArrayList<>();
                for (Gear g : active.gears) {
                    list.add(gearInfo(g, user, roleId, serverId));
                }
                return MixApi.ok(page(list, num(q.get("pageSize")), num(q.get("currentPage")), "count"));
            }
            case "rebateGearPropList":
                return gear == null ? MixApi.fail("1", "档位不存在") : MixApi.ok(gearProps(gear));
            case "rebateApply":
                return applyRebate(gear, user, roleId, serverId, (List<Map<String, Object>>) q.get("propList"));
            case "rebateIssueList":
                return MixApi.ok(issueList(user, roleId, serverId, num(q.get("gearId")), num(q.get("rebateApplyId")),
                        num(q.get("issueStatus")), num(q.get("pageSize")), num(q.get("currentPage"))));
            case "getActivationCode": {
                for (Issue issue : ISSUES) {
                    if (String.valueOf(issue.id).equals(str(q.get("issueId"))) && issue.user.equals(user) && issue.status == 3) {
                        List<String> codes = new ArrayList<>();
                        for (int i = 0; i < issue.num; i++) {
                            codes.add("ACT" + issue.id + "-" + (i + 1));
                        }
                        issue.status = 1;
                        issue.remark = "激活码已领取";
                        return MixApi.ok(Map.of("list", codes));
                    }
                }
                return MixApi.fail("1", "发放记录不存在");
            }
            case "rebateIssue":
                return retry(user, roleId, gearId -> gear != null && gearId == gear.id, -1);
            case "againIssueBatchByIssueId":
                return retry(user, roleId, gearId -> true, num(q.get("rebateApplyId")));
            case "refreshCreateRole":
                return createRoleGift(active, user, roleId, serverId);
            case "rebateApplyServerName":
                return applyName(SERVICE_NAMES, gear, user, roleId, serverId, str(q.get("serverName")), 0);
            case "rebateServerNameIssueList":
                return MixApi.ok(named(SERVICE_NAMES, user, roleId, serverId, num(q.get("gearId")), -1, q));
            case "rebateTitleTempList": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; gear != null && i < TEMPLATES.length; i++) {
                    list.add(Map.of("tempId", i + 1, "titleTempName", TEMPLATES[i], "titlePicture", picture(i + 1)));
                }
                return MixApi.ok(page(list, num(q.get("pageSize")), num(q.get("currentPage")), "count"));
            }
            case "rebateApplyTitle": {
                int tempId = num(q.get("tempId"));
                if (tempId < 1 || tempId > TEMPLATES.length) {
                    return applyFail("", "称号模板不存在");
                }
                return applyName(TITLES, gear, user, roleId, serverId, str(q.get("titleName")), tempId);
            }
            case "rebateTitleIssueList":
                return MixApi.ok(named(TITLES, user, roleId, serverId, num(q.get("gearId")), num(q.get("issueStatus")), q));
            case "getAccount":
                return active == null || active.type != 31 ? MixApi.fail("1", "活动不存在") : MixApi.ok(accountInfo(active, user, roleId, serverId));
            case "pageExchangeableProp":
                return MixApi.ok(exchangeItems(user, roleId, num(q.get("rebateActiveSetId")), str(q.get("propName")), num(q.get("pageSize")), num(q.get("currentPage"))));
            case "applyRechargePoints":
                return exchange(active, user, roleId, num(q.get("rebateSetIntegralAccountId")), (List<Map<String, Object>>) q.get("propList"),
                        (List<Map<String, Object>>) q.get("propGroupList"));
            case "pageExchangeRecord": {
                Account account = ACCOUNTS.get(user + "/" + roleId + "/" + num(q.get("rebateActiveSetId")));
                List<Object> list = new ArrayList<>();
                if (account != null) {
                    for (int i = account.changes.size() - 1; i >= 0; i--) {
                        Map<String, Object> change = new LinkedHashMap<>(account.changes.get(i));
                        int changeId = num(change.get("changeId"));
                        change.remove("items");
                        change.put("ingIssueCount", count(user, roleId, null, 0, changeId, 3));
                        change.put("failIssueCount", count(user, roleId, null, 0, changeId, 2));
                        list.add(change);
                    }
                }
                return MixApi.ok(page(list, num(q.get("pageSize")), num(q.get("currentPage")), "count"));
            }
            case "listExchangeRecordDetail": {
                for (Account account : ACCOUNTS.values()) {
                    for (Map<String, Object> change : account.changes) {
                        if (num(change.get("changeId")) == num(q.get("id")) && change.get("items") != null) {
                            return MixApi.ok(page((List<Object>) change.get("items"), num(q.get("pageSize")), num(q.get("currentPage")), "count"));
                        }
                    }
                }
                return MixApi.fail("1", "兑换记录不存在");
            }
            default:
                return MixApi.fail("1", "unknown rule " + name);
        }
    }

    private static Map<String, Object> activeInfo(Active a, String user) {
        boolean applied = false;
        for (Issue issue : ISSUES) {
            applied |= issue.user.equals(user) && a.gears.stream().anyMatch(g -> g.id == issue.gearId);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("activeId", a.id);
        info.put("activeType", a.type);
        info.put("activeTypeName", a.name);
        info.put("activeName", a.name);
        info.put("activeTimeType", "永久有效");
        info.put("foreverTimeFlag", 1);
        info.put("activeBeginStatus", a.type == 31 ? 5 : 0);
        info.put("applyFlag", a.type == 2 && !applied ? 1 : 0);
        info.put("finishFlag", 0);
        info.put("activeRuleUrl", StubServer.putFile("welfare-rule-" + a.id + ".html",
                ("<html><body><h3>" + a.name + "活动规则</h3><p>活动期间达到档位条件即可申请奖励。</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        info.put("redemptionTimeRange", "永久有效");
        info.put("pointsName", a.pointsName);
        return info;
    }

    private static Map<String, Object> gearInfo(Gear g, String user, String roleId, String serverId) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("gearId", g.id);
        info.put("gearAmount", "-1");
        info.put("numDown", g.numDown);
        info.put("numUp", g.numUp);
        info.put("activeType", g.activeType);
        info.put("activeTypeName", g.typeName);
        if (g.activeType == 21 || g.activeType == 22) {
            List<Named> names = g.activeType == 22 ? SERVICE_NAMES : TITLES;
            int ok = 0, rejected = 0, waiting = 0;
            for (Named n : names) {
                if (n.user.equals(user) && n.roleId.equals(roleId) && n.gearId == g.id) {
                    ok += n.status == 1 || n.status == 3 ? 1 : 0;
                    rejected += n.status == 2 ? 1 : 0;
                    waiting += n.status == 0 ? 1 : 0;
                }
            }
            info.put("checkSuccessCount", ok);
            info.put("checkFailCount", rejected);
            info.put("optType", ok + rejected + waiting == 0 ? 1 : waiting + ok > 0 ? 2 : 3);
            return info;
        }
        boolean applied = count(user, roleId, serverId, g.id, 0, -1) > 0;
        info.put("unIssueCount", count(user, roleId, serverId, g.id, 0, 0));
        info.put("ingIssueCount", count(user, roleId, serverId, g.id, 0, 3));
        info.put("successIssueCount", count(user, roleId, serverId, g.id, 0, 1));
        info.put("failIssueCount", count(user, roleId, serverId, g.id, 0, 2));
        info.put("unApplyCount", applied ? 0 : 1);
        info.put("optType", applied ? 2 : level(user, roleId) >= g.numDown ? 1 : 0);
        return info;
    }

    private static Map<String, Object> gearProps(Gear g) {
        Map<Integer, List<Object>> days = new LinkedHashMap<>();
        for (Prop prop : g.props) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("rebateGearPropId", prop.id);
            info.put("propName", prop.name);
            info.put("propType", prop.type);
            info.put("propValue", prop.value);
            info.put("propNum", prop.num);
            info.put("propGroupFlag", prop.group != null);
            info.put("propGroupId", prop.group != null ? prop.id : 0);
            info.put("propGroupRelStr", prop.group != null ? prop.group : "");
            days.computeIfAbsent(prop.day, d -> new ArrayList<>()).add(info);
        }
        List<Object> list = new ArrayList<>();
        days.forEach((day, props) -> list.add(Map.of("dayNum", day, "propList", props)));
        return Map.of("maxValue", g.maxValue, "list", list);
    }

    /** A rebate's application: its items' counts within their limits and the gear's maximum; day N's items wait N-1 days. */
    private static Object applyRebate(Gear g, String user, String roleId, String serverId, List<Map<String, Object>> picked) {
        if (g == null) {
            return applyFail("", "档位不存在");
        } else if (level(user, roleId) < 0) {
            return applyFail("", "角色不存在");
        } else if (level(user, roleId) < g.numDown) {
            return applyFail("1", "角色未达到档位条件");
        } else if (count(user, roleId, serverId, g.id, 0, -1) > 0) {
            return applyFail("2", "该档位已申请");
        }
        double total = 0;
        List<Object[]> chosen = new ArrayList<>();
        for (Map<String, Object> item : picked == null ? new ArrayList<Map<String, Object>>() : picked) {
            Prop prop = g.props.stream().filter(x -> x.id == num(item.get("rebateGearPropId"))).findFirst().orElse(null);
            int n = num(item.get("propNum"));
            if (prop == null || n < 0 || n > prop.num) {
                return applyFail("", "道具数量超出可申请数量");
            }
            total += prop.value * n;
            chosen.add(new Object[]{prop, n});
        }
        if (chosen.isEmpty()) {
            return applyFail("", "请选择道具");
        } else if (total > g.maxValue) {
            return applyFail("", "申请金额超出可申请额度");
        }
        int applyId = NEXT.incrementAndGet();
        for (Object[] c : chosen) {
            Prop prop = (Prop) c[0];
            Issue issue = new Issue(user, roleId, serverId, g.id, applyId, prop, (Integer) c[1], now(prop.day - 1));
            ISSUES.add(issue);
            if (prop.day <= 1) {
                deliver(issue);
            }
        }
        return applyOk();
    }

    /** Hands an issue to the game: a code waits for the player to fetch it; an item needs the role's level. */
    private static void deliver(Issue issue) {
        if (issue.prop.code()) {
            issue.status = 3;
            issue.remark = "请领取激活码";
        } else if (level(issue.user, issue.roleId) < issue.prop.minLevel) {
            issue.status = 2;
            issue.remark = "角色等级不足" + issue.prop.minLevel + "级，发放失败";
        } else {
            issue.status = 1;
            issue.remark = "已发放至角色";
        }
    }

    private interface GearFilter {
        boolean test(int gearId);
    }

    private static Object retry(String user, String roleId, GearFilter gears, int applyId) {
        int tried = 0;
        for (Issue issue : ISSUES) {
            if (issue.status == 2 && issue.user.equals(user) && issue.roleId.equals(roleId) && gears.test(issue.gearId)
                    && (applyId < 0 || issue.applyId == applyId)) {
                deliver(issue);
                tried++;
            }
        }
        return tried == 0 ? MixApi.fail("1", "没有发放失败的记录") : MixApi.ok(null);
    }

    /** "立即获取": a role's creation gift, once, for a role the game reported. */
    private static Object createRoleGift(Active active, String user, String roleId, String serverId) {
        if (active == null || level(user, roleId) < 0) {
            return applyFail("", "角色不存在");
        }
        Gear g = active.gears.get(0);
        if (count(user, roleId, serverId, g.id, 0, -1) > 0) {
            return applyFail("2", "已领取");
        }
        Issue issue = new Issue(user, roleId, serverId, g.id, NEXT.incrementAndGet(), g.props.get(0), 1, now(0));
        ISSUES.add(issue);
        deliver(issue);
        return applyOk();
    }

    private static Map<String, Object> issueList(String user, String roleId, String serverId, int gearId, int applyId, int status, int size, int page) {
        List<Object> list = new ArrayList<>();
        for (Issue issue : ISSUES) {
            if (issue.user.equals(user) && issue.roleId.equals(roleId) && issue.status == status
                    && (applyId > 0 ? issue.applyId == applyId : issue.gearId == gearId && issue.serverId.equals(serverId))) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("issueId", String.valueOf(issue.id));
                info.put("propName", issue.prop.name);
                info.put("propNum", issue.num);
                info.put("issueDate", issue.date);
                info.put("issueType", issue.status == 3 ? 3 : 1);
                info.put("remark", issue.remark);
                info.put("belongPropGroupName", issue.prop.group != null ? issue.prop.name : "");
                info.put("propGroupRelStr", issue.prop.group != null ? issue.prop.group : "");
                list.add(info);
            }
        }
        return page(list, size, page, "count");
    }

    /** Issues of a role by gear (or by application / exchange when applyId > 0) and status (-1: any). */
    static int count(String user, String roleId, String serverId, int gearId, int applyId, int status) {
        int n = 0;
        for (Issue issue : ISSUES) {
            if (issue.user.equals(user) && issue.roleId.equals(roleId) && (status < 0 || issue.status == status)
                    && (applyId > 0 ? issue.applyId == applyId : issue.gearId == gearId && issue.serverId.equals(serverId))) {
                n++;
            }
        }
        return n;
    }

    /** A service name or custom title: its length within the gear's bounds, unique, one waiting at a time. */
    private static Object applyName(List<Named> names, Gear g, String user, String roleId, String serverId, String name, int tempId) {
        if (g == null) {
            return applyFail("", "档位不存在");
        } else if (level(user, roleId) < 0) {
            return applyFail("", "角色不存在");
        } else if (name.length() < g.numDown || name.length() > g.numUp) {
            return applyFail("", "名称需为" + g.numDown + "-" + g.numUp + "个字");
        }
        for (Named n : names) {
            if (n.user.equals(user) && n.roleId.equals(roleId) && n.gearId == g.id && n.status == 0) {
                return applyFail("2", "已有申请正在审核中");
            } else if (n.name.equals(name) && n.status != 2) {
                return applyFail("", "该名称已被申请");
            }
        }
        names.add(new Named(user, roleId, serverId, g.id, name, tempId));
        return applyOk();
    }

    private static Map<String, Object> named(List<Named> names, String user, String roleId, String serverId, int gearId, int status, Map<String, Object> q) {
        List<Object> list = new ArrayList<>();
        for (Named n : names) {
            if (n.user.equals(user) && n.roleId.equals(roleId) && n.serverId.equals(serverId) && n.gearId == gearId
                    && (status < 0 || n.status == status)) {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("aliasServerName", n.name);
                info.put("titleName", n.name);
                info.put("titleTempName", n.tempId > 0 ? TEMPLATES[n.tempId - 1] : "");
                info.put("titlePicture", n.tempId > 0 ? picture(n.tempId) : "");
                info.put("applyTime", n.time);
                info.put("remark", n.remark);
                info.put("status", n.status);
                list.add(info);
            }
        }
        return page(list, num(q.get("pageSize")), num(q.get("currentPage")), "count");
    }

    // ─── integral exchange ───────────────────────────────────────────────────────────

    private static Account account(int activeId, String user, String roleId) {
        return ACCOUNTS.computeIfAbsent(user + "/" + roleId + "/" + activeId, k -> {
            Account account = new Account();
            account.integral = GRANT;
            Map<String, Object> grant = new LinkedHashMap<>();
            grant.put("changeId", NEXT.incrementAndGet());
            grant.put("rebateSetChangeType", 1);
            grant.put("rebateSetChangeTypeName", "活动赠送");
            grant.put("changeAmount", GRANT);
            grant.put("remark", "");
            grant.put("createTime", now(0));
            account.changes.add(grant);
            return account;
        });
    }

    private static Map<String, Object> accountInfo(Active active, String user, String roleId, String serverId) {
        Account account = account(active.id, user, roleId);
        int unIssue = 0, ing = 0, ok = 0, failed = 0;
        for (Map<String, Object> change : account.changes) {
            int id = num(change.get("changeId"));
            unIssue += count(user, roleId, serverId, 0, id, 0);
            ing += count(user, roleId, serverId, 0, id, 3);
            ok += count(user, roleId, serverId, 0, id, 1);
            failed += count(user, roleId, serverId, 0, id, 2);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", account.id);
        info.put("hasApply", account.changes.size() > 1);
        info.put("unIssueCount", unIssue);
        info.put("ingIssueCount", ing);
        info.put("successIssueCount", ok);
        info.put("failIssueCount", failed);
        info.put("activeName", active.name);
        info.put("integral", account.integral);
        info.put("activeBeginStatus", 5);
        return info;
    }

    /** How many of the exchange item the role has taken so far. */
    private static int redeemed(String user, String roleId, int activeId, int relationId) {
        Account account = ACCOUNTS.get(user + "/" + roleId + "/" + activeId);
        int n = 0;
        for (Map<String, Object> change : account == null ? new ArrayList<Map<String, Object>>() : account.changes) {
            for (Object item : change.get("items") == null ? new ArrayList<>() : (List<Object>) change.get("items")) {
                Map<String, Object> m = (Map<String, Object>) item;
                n += num(m.get("relationId")) == relationId ? num(m.get("exchangeNum")) : 0;
            }
        }
        return n;
    }

    private static Map<String, Object> exchangeItems(String user, String roleId, int activeId, String search, int size, int page) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Object[]> e : EXCHANGE_ITEMS.entrySet()) {
            Prop prop = (Prop) e.getValue()[0];
            if (!search.isEmpty() && !prop.name.contains(search)) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("id", e.getKey());
            info.put("rebateActiveSetId", activeId);
            info.put("rebatePropInfoId", prop.group == null ? String.valueOf(prop.id) : "");
            info.put("rebatePropGroupId", prop.group != null ? String.valueOf(prop.id) : "");
            info.put("propGroupFlag", prop.group != null);
            info.put("propName", prop.name);
            info.put("propType", prop.type);
            info.put("requiredPoints", e.getValue()[1]);
            int limit = (Integer) e.getValue()[2];
            info.put("limitQuantity", limit);
            // redeemCount: what the role may still take
            info.put("redeemCount", limit == 0 ? 0 : limit - redeemed(user, roleId, activeId, e.getKey()));
            info.put("propGroupRelStr", prop.group != null ? prop.group : "");
            info.put("limitType", limit == 0 ? 1 : 2);
            info.put("limitTypeName", limit == 0 ? "不限次数" : "每个角色限兑" + limit + "次");
            list.add(info);
        }
        return page(list, size, page, "count");
    }

    /** An exchange: the items within their limits, paid for with the account's points, then handed to the role. */
    private static Object exchange(Active active, String user, String roleId, int accountId, List<Map<String, Object>> props, List<Map<String, Object>> groups) {
        Account account = active == null ? null : ACCOUNTS.get(user + "/" + roleId + "/" + active.id);
        if (account == null || account.id != accountId) {
            return applyFail("", "积分账户不存在");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        all.addAll(props == null ? new ArrayList<>() : props);
        all.addAll(groups == null ? new ArrayList<>() : groups);
        double total = 0;
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> picked : all) {
            int relation = num(picked.get("rebateSetPropRelationId")), n = num(picked.get("exchangeNum"));
            Object[] item = EXCHANGE_ITEMS.get(relation);
            if (item == null || n <= 0) {
                return applyFail("", "道具不存在");
            } else if ((Integer) item[2] > 0 && redeemed(user, roleId, active.id, relation) + n > (Integer) item[2]) {
                return applyFail("", ((Prop) item[0]).name + "超出兑换上限");
            }
            total += (Double) item[1] * n;
            Prop prop = (Prop) item[0];
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("relationId", relation);
            info.put("rebatePropInfoId", prop.id);
            info.put("propName", prop.name);
            info.put("exchangeNum", n);
            info.put("consumedPoints", (Double) item[1] * n);
            info.put("belongPropGroupId", prop.group != null ? String.valueOf(prop.id) : "");
            info.put("belongPropGroupName", prop.group != null ? prop.name : "");
            info.put("propGroupRelStr", prop.group != null ? prop.group : "");
            items.add(info);
        }
        if (items.isEmpty()) {
            return applyFail("", "请选择道具");
        }
        synchronized (account) {
            if (total > account.integral) {
                return applyFail("", "积分不足");
            }
            account.integral -= total;
            int changeId = NEXT.incrementAndGet();
            Map<String, Object> change = new LinkedHashMap<>();
            change.put("changeId", changeId);
            change.put("rebateSetChangeType", 2);
            change.put("rebateSetChangeTypeName", "积分兑换");
            change.put("changeAmount", -total);
            change.put("remark", "");
            change.put("createTime", now(0));
            change.put("items", items);
            account.changes.add(change);
            for (Object o : items) {
                Map<String, Object> m = (Map<String, Object>) o;
                Issue issue = new Issue(user, roleId, "", 0, changeId, (Prop) EXCHANGE_ITEMS.get(num(m.get("relationId")))[0], num(m.get("exchangeNum")), now(0));
                ISSUES.add(issue);
                deliver(issue);
            }
        }
        return applyOk();
    }

    // ─── plumbing ───────────────────────────────────────────────────────────────────

    /** The apply rules answer a ResultWrapper whose data is another, holding {code, msg} on failure. */
    private static Map<String, Object> applyOk() {
        return MixApi.ok(MixApi.ok(null));
    }

    /** code "1": back to the welfare centre; "2": back to the rebate, refreshed; "": stay. */
    private static Map<String, Object> applyFail(String code, String msg) {
        Map<String, Object> inner = MixApi.fail("1", msg);
        inner.put("data", Map.of("code", code, "msg", msg));
        Map<String, Object> outer = MixApi.fail("1", msg);
        outer.put("data", inner);
        return outer;
    }

    private static Active active(int id) {
        return ACTIVES.stream().filter(a -> a.id == id).findFirst().orElse(null);
    }

    private static Gear gear(int id) {
        for (Active a : ACTIVES) {
            for (Gear g : a.gears) {
                if (g.id == id) {
                    return g;
                }
            }
        }
        return null;
    }

    /** One page of the list (all of it when no page size is given), with its total under countKey. */
    static Map<String, Object> page(List<Object> all, int size, int page, String countKey) {
        size = size > 0 ? size : Math.max(all.size(), 1);
        int from = Math.min(all.size(), (Math.max(page, 1) - 1) * size);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(countKey, all.size());
        data.put("list", new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }

    static int num(Object value) {
        try {
            return (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** A custom-title template's picture, served under /files/. */
    static String picture(int tempId) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new java.awt.Color(0x4894ff + tempId * 0x101000));
        g.fillRect(0, 0, 120, 40);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return StubServer.putFile("title-" + tempId + ".png", out.toByteArray());
    }

    /** Beijing time, days from now. */
    static String now(int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(System.currentTimeMillis() + days * 86400000L));
    }
}
