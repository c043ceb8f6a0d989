/*
 * Part of the server stand-in: MixSDK's billing routes. It keeps the orders (the juhe site's
 * buildOrder, the pre-order, the order built for a pay way) and answers the pay centre and the
 * order queries; the user's vouchers and coins are the ones the user centre keeps (MixCenterApi),
 * and a paid order joins the user's recharge records there. Like any billing stand-in, an order
 * stays unpaid unless a test's own call (markPaid) or the user's own coins and vouchers pay it.
 * The web cashier pages of the web and QR pay ways and their last pages (NOW_TIME's
 * paySuccessUrl / payCancelUrl) are served under /mix/cashier.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class MixPayApi {

    /** One order as the platform keeps it. */
    static final class Order {
        final String id;
        final String cpOrder;
        final String user;
        final String pid;
        volatile double amount;
        volatile String productName = "";
        volatile String server = "";
        volatile String bank = "";
        volatile MixCenterApi.Voucher voucher;
        volatile double due;
        volatile long paidAt;

        Order(String id, String cpOrder, String user, String pid) {
            this.id = id;
            this.cpOrder = cpOrder;
            this.user = user;
            this.pid = pid;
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

    /** The platform gives the user a voucher (a promotion's) worth amount, usable from minimum, for days. */
    public static void giveVoucher(String user, String name, String amount, String minimum, int days) {
        MixCenterApi.profile(user).vouchers.add(new MixCenterApi.Voucher("V" + NEXT.incrementAndGet(), name, amount,
                minimum, now() - 60, now() + days * 86400L));
    }

    /** The user's platform coins and this game's exclusive coins. */
    public static double[] coins(String user) {
        return new double[]{MixCenterApi.profile(user).platformCoins, MixCenterApi.profile(user).exclusiveCoins};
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
        for (MixCenterApi.Voucher v : MixCenterApi.profile(user.name).vouchers) {
            if (MixCenterApi.status(v) == 1) {
                Map<String, Object> item = MixCenterApi.voucher(v);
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
        MixCenterApi.Voucher voucher = null;
        String key = p.get("vouKey");
        if (key != null && !key.isEmpty()) {
            for (MixCenterApi.Voucher v : MixCenterApi.profile(user.name).vouchers) {
                if (v.key.equals(key)) {
                    voucher = v;
                }
            }
            String why = voucher == null ? "代金券不存在" : MixCenterApi.status(voucher) != 1 ? "代金券已失效" : unusable(voucher, order);
            if (why != null) {
                return MixApi.fail("1", why);
            }
            due = Math.max(0, round(due - Double.parseDouble(voucher.amount)));
        }
        String bank = p.get("bank");
        order.bank = bank;
        order.voucher = voucher;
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
            MixCenterApi.Profile coins = MixCenterApi.profile(user.name);
            synchronized (coins) {
                double platform = coinWay == 2 ? 0 : Math.min(coins.platformCoins, due);
                double exclusive = coinWay == 1 ? 0 : Math.min(coins.exclusiveCoins, round(due - platform));
                if (round(platform + exclusive) < due) {
                    return MixApi.fail("1", "余额不足，请先充值");
                }
                coins.platformCoins = round(coins.platformCoins - platform);
                coins.exclusiveCoins = round(coins.exclusiveCoins - exclusive);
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

    /** Why the voucher cannot pay the order, or null. */
    private static String unusable(MixCenterApi.Voucher v, Order order) {
        double minimum = v.minimum.isEmpty() ? 0 : Double.parseDouble(v.minimum);
        return order.amount < minimum ? "该代金券满" + money(minimum) + "元可用" : null;
    }

    /** The order is paid: its voucher is used, and the user centre lists the recharge. */
    private static void pay(Order order) {
        order.paidAt = now();
        if (order.voucher != null) {
            order.voucher.status = 11;
        }
        MixCenterApi.addRecharge(order.user, order.id, money(order.amount), wayName(order.bank), false, order.paidAt);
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
}
