/*
 * Part of the server stand-in: MixSDK's billing routes. It keeps the orders (the juhe site's
 * buildOrder, the pre-order, the order built for a pay way), each user's vouchers and coins, and
 * answers the pay centre, the order queries and the user centre's voucher, coin and recharge
 * lists from them. Like any billing stand-in, an order stays unpaid unless a test's own call
 * (markPaid) or the user's own coins and vouchers pay it. The web cashier pages of the web and QR
 * pay ways and their last pages (NOW_TIME's paySuccessUrl / payCancelUrl) are served under
 * /mix/cashier.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class MixPayApi {

    /** One order as the platform keeps it. */
    static final class Order {
        final String id;
        final String cpOrder;
        final String user;
        final String pid;
        final long created = now();
        volatile double amount;
        volatile String productName = "";
        volatile String server = "";
        volatile String bank = "";
        volatile String voucher;
        volatile double due;
        volatile long paidAt;

        Order(String id, String cpOrder, String user, String pid) {
            this.id = id;
            this.cpOrder = cpOrder;
            this.user = user;
            this.pid = pid;
        }
    }

    /** One voucher a user holds; times in seconds. */
    static final class Voucher {
        final String key;
        final String user;
        final String name;
        final double amount;
        final double minimum;
        final String server;
        final long start;
        final long end;
        volatile long usedAt;

        Voucher(String key, String user, String name, double amount, double minimum, String server, long start, long end) {
            this.key = key;
            this.user = user;
            this.name = name;
            this.amount = amount;
            this.minimum = minimum;
            this.server = server;
            this.start = start;
            this.end = end;
        }

        /** 0 usable, 1 used, 2 expired, 4 not valid yet (UnusedPayVoucherAdapter's marks). */
        int status() {
            long now = now();
            return usedAt > 0 ? 1 : now > end ? 2 : now < start ? 4 : 0;
        }
    }

    /** The pay ways the platform offers: id, name, bank code. */
    static final String[][] WAYS = {
            {"3", "平台币", "YLSDK"}, {"1", "支付宝", "ALIPAY"}, {"12", "微信支付", "WXH5"},
            {"13", "扫码支付", "QRPAY"}, {"27", "微信小程序", "WXMINI"}};
    /** The mini-program that pay way 27 opens. */
    static final String MINI_APP_ID = "wx0000stubpay";
    static final String MINI_ORIGIN_ID = "gh_stubpay";
    /** The platform's games by pid. */
    static final Map<String, String> GAMES = Map.of("1001", "sgrlz");
    /** The customer-service marketing dialog shows when a pay is closed (CUSTOMER_SERVICE_INFO). */
    public static volatile boolean rechargeMarketing;

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final List<Voucher> VOUCHERS = new CopyOnWriteArrayList<>();
    /** User → {platform coins, this game's exclusive coins}. */
    private static final Map<String, double[]> COINS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT = new AtomicInteger(5000);

    private MixPayApi() {
    }

    // ─── what only tests call ──────────────────────────────────────────────────────

    /** Marks the order made for the game's order (or the platform's order id) paid, as the pay channel's notice would. */
    public static boolean markPaid(String order) {
        for (Order o : ORDERS.values()) {
            if (o.paidAt == 0 && (order.equals(o.id) || order.equals(o.cpOrder))) {
                pay(o);
                return true;
            }
        }
        return false;
    }

    /** Gives the user a voucher worth amount, usable from minimum on any server for days; returns its key. */
    public static String giveVoucher(String user, String name, double amount, double minimum, int days) {
        String key = "V" + NEXT.incrementAndGet();
        VOUCHERS.add(new Voucher(key, user, name, amount, minimum, "", now() - 60, now() + days * 86400L));
        return key;
    }

    /** Sets the user's platform coins and this game's exclusive coins. */
    public static void setCoins(String user, double platform, double exclusive) {
        COINS.put(user, new double[]{platform, exclusive});
    }

    public static double[] coins(String user) {
        return COINS.getOrDefault(user, new double[2]).clone();
    }

    /** Whether the order made for the game's order (or the platform order) is paid. */
    public static boolean isPaid(String order) {
        for (Order o : ORDERS.values()) {
            if (order.equals(o.id) || order.equals(o.cpOrder)) {
                return o.paidAt > 0;
            }
        }
        return false;
    }

    // ─── routes ─────────────────────────────────────────────────────────────────────

    static void register() {
        // the web cashier's last pages, which the pay pages watch for (NOW_TIME hands them out)
        MixCoreApi.SETTINGS.put("paySuccessUrl", StubServer.BASE + "mix/cashier?result=success");
        MixCoreApi.SETTINGS.put("payCancelUrl", StubServer.BASE + "mix/cashier?result=cancel");
        MixApi.Route juhe = (p, ex) -> {
            MixLoginApi.User user = MixLoginApi.byName(p.get("username"));
            Map<String, Object> answer = new LinkedHashMap<>();
            if (user == null) {
                answer.put("state", "2");
                answer.put("errcMsg", "聚合下单失败：账号不存在");
                return answer;
            }
            Order order = new Order("JH" + NEXT.incrementAndGet(), p.get("order"), user.name, p.get("pid"));
            order.amount = Double.parseDouble(p.get("amount"));
            ORDERS.put(order.id, order);
            answer.put("state", "1");
            answer.put("errcMsg", "");
            answer.put("orderid", order.id);
            answer.put("recharge_amount", order.amount);
            answer.put("original_price", money(order.amount));
            answer.put("discount", "");
            return answer;
        };
        MixApi.on("api/buildOrder", juhe);
        MixApi.on("Api/buildOrder", juhe);
        MixApi.on("PRE_CREATE_ORDER", MixPayApi::preOrder);
        MixApi.on("BUILD_ORDER", MixPayApi::buildOrder);
        MixApi.on("QUERY_ORDER", (p, ex) -> {
            Order order = ORDERS.get(String.valueOf(p.get("orderNum")));
            if (order == null) {
                return MixApi.fail("1", "订单不存在");
            }
            if (order.paidAt == 0) {
                return MixApi.fail("1", "订单未支付");
            }
            return MixApi.ok(Map.of("orderNum", order.id, "amount", money(order.amount)));
        });
        MixApi.on("GET_USER_VOUCHER", (p, ex) -> voucherPage(p, ex, "vouDataList", true));
        MixApi.on("USER_UNAVAILABLE_VOUCHERS", (p, ex) -> voucherPage(p, ex, "list", false));
        MixApi.on("GET_USER_ZS_COIN", (p, ex) -> {
            MixLoginApi.User user = MixLoginApi.current(p, ex);
            if (user == null) {
                return MixApi.fail("10", "登录已失效");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("selfCoinNum", coins(user.name)[1]);
            data.put("coinState", 1);
            data.put("otherCoinNumList", new ArrayList<>());
            return MixApi.ok(data);
        });
        MixApi.on("GET_USER_RECHARGES", (p, ex) -> {
            MixLoginApi.User user = MixLoginApi.current(p, ex);
            if (user == null) {
                return MixApi.fail("10", "登录已失效");
            }
            long from = Long.parseLong(p.get("t1"));
            long to = Long.parseLong(p.get("t2"));
            List<Map<String, Object>> all = new ArrayList<>();
            ORDERS.values().stream().filter(o -> o.user.equals(user.name) && o.paidAt >= from && o.paidAt <= to)
                    .sorted((a, b) -> Long.compare(b.paidAt, a.paidAt)).forEach(o -> {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("recharge_pid", o.pid);
                        item.put("recharge_username", o.user);
                        item.put("recharge_order", o.id);
                        item.put("recharge_amount", money(o.amount));
                        item.put("recharge_sendTime", time(o.created));
                        item.put("recharge_finishTime", time(o.paidAt));
                        item.put("pid_name", GAMES.getOrDefault(o.pid, o.pid));
                        item.put("is_coin_recharge", "0");
                        item.put("bank_name", wayName(o.bank));
                        all.add(item);
                    });
            return MixApi.ok(page(all, p, "list"));
        });
    }

    /** The pay centre's banner (AD_DATA type 4): a small GIF that the stand-in serves. */
    static Map<String, Object> advert() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(241, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream gif = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "gif", gif);
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("carouselName", "首充双倍");
        ad.put("carouselLink", StubServer.BASE + "mix/ad/4");
        ad.put("carouselImage", StubServer.putFile("pay-advert.gif", gif.toByteArray()));
        return ad;
    }

    /** PRE_CREATE_ORDER: keeps the order and answers the pay centre's page (PreOrderInfo). */
    private static Object preOrder(Map<String, String> p, HttpExchange ex) throws Exception {
        MixLoginApi.User user = MixLoginApi.current(p, ex);
        if (user == null) {
            return MixApi.fail("10", "登录已失效");
        }
        String id = p.get("order");
        Order order = ORDERS.get(id);
        if (order != null && (!order.user.equals(user.name) || order.paidAt > 0)) {
            return MixApi.fail("1", "订单号已使用");
        }
        if (order == null) {
            order = new Order(id, id, user.name, p.get("pid"));
            ORDERS.put(id, order);
        }
        order.amount = Double.parseDouble(p.get("amount"));
        order.productName = decode(p.get("productName"));
        order.server = decode(p.get("serverNum"));

        Map<String, Object> data = new LinkedHashMap<>();
        data.put("order", order.id);
        data.put("amount", order.amount);
        data.put("payAmount", order.amount);
        data.put("productId", p.get("productId"));
        data.put("productName", order.productName);
        data.put("serverNum", order.server);
        data.put("serverName", decode(p.get("serverName")));
        data.put("playerId", decode(p.get("playerId")));
        data.put("playerName", decode(p.get("playerName")));
        data.put("extra", decode(p.get("extra")));
        data.put("orderSign", sign(order));
        data.put("originalPrice", p.get("original_price"));
        data.put("discount", p.get("discount"));
        data.put("pidName", GAMES.getOrDefault(order.pid, order.pid));
        data.put("pidVouBanned", "1");
        List<Map<String, Object>> ways = new ArrayList<>();
        for (String[] way : WAYS) {
            ways.add(Map.of("id", Integer.parseInt(way[0]), "payname", way[1], "paybank", way[2]));
        }
        data.put("payList", ways);
        List<Map<String, Object>> vouchers = new ArrayList<>();
        for (Voucher v : VOUCHERS) {
            if (v.user.equals(user.name) && v.status() == 0) {
                Map<String, Object> item = voucherJson(v);
                String why = unusable(v, order);
                item.put("voucher_use_status", why == null ? "1" : "0");
                item.put("voucher_pInfo", why == null ? "" : why);
                vouchers.add(item);
            }
        }
        data.put("voucherList", vouchers);
        double[] coins = coins(user.name);
        data.put("BiData", Map.of("PTBNum", coins[0], "PTBState", "1", "ZSBNum", coins[1], "ZSBState", "1"));
        data.put("miniProgram", Map.of("appId", MINI_APP_ID, "originId", MINI_ORIGIN_ID));
        return MixApi.ok(data);
    }

    /** BUILD_ORDER: pays with vouchers and coins at once, or answers what the pay way needs. */
    private static Object buildOrder(Map<String, String> p, HttpExchange ex) throws Exception {
        MixLoginApi.User user = MixLoginApi.current(p, ex);
        if (user == null) {
            return MixApi.fail("10", "登录已失效");
        }
        Order order = ORDERS.get(String.valueOf(p.get("order")));
        if (order == null || !order.user.equals(user.name) || !sign(order).equals(p.get("orderSign"))) {
            return MixApi.fail("1", "订单不存在");
        }
        if (order.paidAt > 0) {
            return MixApi.fail("1", "订单已支付");
        }
        double due = order.amount;
        Voucher voucher = null;
        String key = p.get("vouKey");
        if (key != null && !key.isEmpty()) {
            for (Voucher v : VOUCHERS) {
                if (v.key.equals(key) && v.user.equals(user.name)) {
                    voucher = v;
                }
            }
            String why = voucher == null ? "代金券不存在" : voucher.status() != 0 ? "代金券已失效" : unusable(voucher, order);
            if (why != null) {
                return MixApi.fail("1", why);
            }
            due = Math.max(0, round(due - voucher.amount));
        }
        String bank = p.get("bank");
        order.bank = bank;
        order.voucher = voucher == null ? null : voucher.key;
        order.due = due;
        Map<String, Object> data = new LinkedHashMap<>();
        if ("VOUYL".equals(bank)) {
            if (due > 0) {
                return MixApi.fail("1", "代金券不足以支付订单");
            }
            pay(order);
            data.put("internalPay", "4");
            return MixApi.ok(data);
        }
        int coinWay = "YLSDK".equals(bank) ? 1 : "YLZS".equals(bank) ? 2 : "NORLATRO".equals(bank) ? 3 : 0;
        if (coinWay > 0) {
            synchronized (COINS) {
                double[] coins = coins(user.name);
                double platform = coinWay == 2 ? 0 : Math.min(coins[0], due);
                double exclusive = coinWay == 1 ? 0 : Math.min(coins[1], round(due - platform));
                if (round(platform + exclusive) < due) {
                    return MixApi.fail("1", "余额不足，请先充值");
                }
                COINS.put(user.name, new double[]{round(coins[0] - platform), round(coins[1] - exclusive)});
            }
            pay(order);
            data.put("internalPay", String.valueOf(coinWay));
            return MixApi.ok(data);
        }
        String way = null;
        for (String[] w : WAYS) {
            if (w[2].equals(bank)) {
                way = w[0];
            }
        }
        if (way == null || due <= 0) {
            return MixApi.fail("1", "支付方式未开通");
        }
        data.put("internalPay", "0");
        if ("1".equals(way)) {
            String biz = "{\"out_trade_no\":\"" + order.id + "\",\"total_amount\":\"" + money(due)
                    + "\",\"subject\":\"" + order.productName + "\"}";
            data.put("orderInfo", "app_id=" + MINI_APP_ID + "&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&method=alipay.trade.app.pay&sign=" + sign(order));
        } else {
            data.put("payUrl", StubServer.BASE + "mix/cashier?order=" + order.id + "&way=" + way);
        }
        return MixApi.ok(data);
    }

    /** The web cashier under /mix/cashier: an order's page (?order=, &way=) and its last pages (?result=). */
    static void page(HttpExchange ex) throws java.io.IOException {
        Map<String, String> q = StubServer.form(ex);
        String body;
        Order order = q.containsKey("order") ? ORDERS.get(q.get("order")) : null;
        if (order != null) {
            body = "<h3>收银台</h3><p>订单 " + order.id + "：" + order.productName + "</p><p>待支付 " + money(order.due)
                    + " 元" + (order.paidAt > 0 ? "（已支付）" : "") + "</p>"
                    + ("13".equals(q.get("way")) ? "<p>请使用微信扫码支付</p>" : "")
                    + "<p><a href=\"weixin://wap/pay?prepayid=" + order.id + "\">微信支付</a></p>"
                    + "<p><a href=\"alipays://platformapi/startapp?appId=20000067&orderId=" + order.id + "\">支付宝支付</a></p>"
                    + "<p><a href=\"" + StubServer.BASE + "mix/cashier?result=cancel\">取消支付</a></p>";
        } else if (q.containsKey("result")) {
            body = "<h3>" + ("success".equals(q.get("result")) ? "支付完成" : "支付已取消") + "</h3>";
        } else {
            StubServer.send(ex, 404, new byte[0]);
            return;
        }
        byte[] html = ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        StubServer.send(ex, 200, html);
    }

    private static Object voucherPage(Map<String, String> p, HttpExchange ex, String listName, boolean usable) {
        MixLoginApi.User user = MixLoginApi.current(p, ex);
        if (user == null) {
            return MixApi.fail("10", "登录已失效");
        }
        String server = p.getOrDefault("sid", "");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Voucher v : VOUCHERS) {
            boolean ok = v.status() == 0 || v.status() == 4;
            if (v.user.equals(user.name) && ok == usable
                    && (!usable || v.server.isEmpty() || server.isEmpty() || v.server.equals(server))) {
                all.add(voucherJson(v));
            }
        }
        return MixApi.ok(page(all, p, listName));
    }

    private static Map<String, Object> page(List<Map<String, Object>> all, Map<String, String> p, String listName) {
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("per_page", "20")));
        int from = Math.max(0, Integer.parseInt(p.getOrDefault("page", "1")) - 1) * size;
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put(listName, all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
        return data;
    }

    private static Map<String, Object> voucherJson(Voucher v) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("type_id", Integer.parseInt(v.key.substring(1)));
        item.put("type_pid", 0);
        item.put("type_sid", v.server.isEmpty() ? "全服" : v.server);
        item.put("type_name", v.name);
        item.put("type_amount", money(v.amount));
        item.put("type_Minimum", money(v.minimum));
        item.put("voucher_key", v.key);
        item.put("voucher_useTime", v.usedAt);
        item.put("type_stime", v.start);
        item.put("type_etime", v.end);
        item.put("using", v.status() == 0 ? 1 : 0);
        item.put("voucher_status", v.status());
        return item;
    }

    /** Why the voucher cannot pay the order, or null. */
    private static String unusable(Voucher v, Order order) {
        if (!v.server.isEmpty() && !v.server.equals(order.server)) {
            return "该代金券不适用于当前区服";
        }
        if (order.amount < v.minimum) {
            return "该代金券满" + money(v.minimum) + "元可用";
        }
        return null;
    }

    private static void pay(Order order) {
        order.paidAt = now();
        for (Voucher v : VOUCHERS) {
            if (v.key.equals(order.voucher)) {
                v.usedAt = order.paidAt;
            }
        }
    }

    private static String wayName(String bank) {
        for (String[] w : WAYS) {
            if (w[2].equals(bank)) {
                return w[1];
            }
        }
        return "VOUYL".equals(bank) ? "代金券" : "YLZS".equals(bank) ? "专属币" : "NORLATRO".equals(bank) ? "平台币+专属币" : bank;
    }

    private static String sign(Order order) {
        return Integer.toHexString((order.id + "/" + money(order.amount) + "/" + order.user).hashCode());
    }

    private static String decode(String value) throws Exception {
        return value == null ? "" : URLDecoder.decode(value, "UTF-8");
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String money(double value) {
        return new java.math.BigDecimal(String.valueOf(round(value))).stripTrailingZeros().toPlainString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }
}
