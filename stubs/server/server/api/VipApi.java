// Working stand-in for the app's backend (stubs/server): buying VIP — alipay/order/, weixin/order/
// and users/paid/.
package server.api;

import com.google.gson.JsonObject;
import server.BackendServer;
import server.Json;
import server.Request;
import server.Store;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

/**
 * An order is made for the VIP package pay_type ("year" or "forever") at the public config's price
 * and kept in {@link #ORDERS}. users/paid/ is the app's report that a payment went through: it is
 * noted on the user's order named by paid_mark, but no payment service is reachable to confirm
 * it, so the user's VIP state stays unpaid.
 */
public final class VipApi {
    /**
     * Table of VIP orders: id, user_id, channel ("alipay"/"weixin"), out_trade_no, prepayid (WeChat),
     * pay_type, total_amount, status ("unpaid", then "reported" once the app reports the payment),
     * paid_time, content, add_time.
     */
    public static final String ORDERS = "vip_orders";

    public static final String UNKNOWN_PACKAGE = "090";
    public static final String NO_ORDER = "091";

    /**
     * These credentials are fixed placeholders, so the WeChat sign made from WX_API_KEY cannot be
     * verified by WeChat Pay, unlike a backend holding real merchant keys.
     */
    private static final String ALIPAY_APP_ID = "ALIPAY_APP_ID_PLACEHOLDER";
    private static final String WX_APP_ID = "WX_APP_ID_PLACEHOLDER";
    private static final String WX_PARTNER_ID = "WX_PARTNER_ID_PLACEHOLDER";
    private static final String WX_API_KEY = "WX_API_KEY_PLACEHOLDER";
    private static final SecureRandom RANDOM = new SecureRandom();

    private VipApi() {
    }

    public static void register(BackendServer s) {
        s.route("alipay/order/", req -> order(req, "alipay"));
        s.route("weixin/order/", req -> order(req, "weixin"));
        s.route("users/paid/", VipApi::paid);
    }

    private static Object order(Request req, String channel) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String payType = req.str("pay_type");
        Store store = req.store();
        JsonObject answer = Json.ok();
        synchronized (store) {
            JsonObject prices = store.config().getAsJsonObject("vip_price");
            String price;
            if ("year".equals(payType)) {
                price = Json.str(prices, "price_year", null);
            } else if ("forever".equals(payType)) {
                price = Json.str(prices, "price_lift", null);
            } else {
                return Json.error(UNKNOWN_PACKAGE, "Unknown VIP package " + payType);
            }
            String amount = price == null ? "0" : price.replace("RMB", "").trim();
            int id = store.nextId();
            String tradeNo = "VIP" + System.currentTimeMillis() + id;
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(id));
            row.addProperty("user_id", String.valueOf(user.id));
            row.addProperty("channel", channel);
            row.addProperty("out_trade_no", tradeNo);
            row.addProperty("pay_type", payType);
            row.addProperty("total_amount", amount);
            row.addProperty("status", "unpaid");
            row.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            String subject = ("year".equals(payType) ? "VIP one year" : "VIP lifetime");
            if ("alipay".equals(channel)) {
                JsonObject biz = new JsonObject();
                biz.addProperty("out_trade_no", tradeNo);
                biz.addProperty("total_amount", amount);
                biz.addProperty("subject", subject);
                biz.addProperty("product_code", "QUICK_MSECURITY_PAY");
                Map<String, String> params = new TreeMap<>();
                params.put("app_id", ALIPAY_APP_ID);
                params.put("method", "alipay.trade.app.pay");
                params.put("charset", "utf-8");
                params.put("version", "1.0");
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                params.put("biz_content", biz.toString());
                // The order string is built without sign or sign_type parameters, unlike the
                // RSA-signed order string that Alipay's app payment expects, so the app receives
                // an unsigned order.
                StringBuilder order = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (order.length() > 0) {
                        order.append('&');
                    }
                    order.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
                }
                answer.addProperty("order", order.toString());
            } else {
                String prepayId = "wx" + Long.toHexString(RANDOM.nextLong());
                row.addProperty("prepayid", prepayId);
                Map<String, String> params = new TreeMap<>();
                params.put("appid", WX_APP_ID);
                params.put("partnerid", WX_PARTNER_ID);
                params.put("prepayid", prepayId);
                params.put("package", "Sign=WXPay");
                params.put("noncestr", Long.toHexString(RANDOM.nextLong()));
                params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    text.append(e.getKey()).append('=').append(e.getValue()).append('&');
                }
                JsonObject result = new JsonObject();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    result.addProperty(e.getKey(), e.getValue());
                }
                result.addProperty("sign", AccountApi.md5(text + "key=" + WX_API_KEY).toUpperCase());
                answer.add("result", result);
            }
            store.insert(ORDERS, row);
        }
        return answer;
    }

    /** The app's report of a payment: paid_mark (the order's out_trade_no, or its WeChat prepayid). */
    private static Object paid(Request req) {
        Store.User user = req.user();
        if (user == null) {
            return AccountApi.notLoggedIn();
        }
        String mark = req.str("paid_mark");
        Store store = req.store();
        synchronized (store) {
            JsonObject order = null;
            for (JsonObject row : store.find(ORDERS, "user_id", String.valueOf(user.id))) {
                if (mark != null && (mark.equals(Json.str(row, "out_trade_no", null)) || mark.equals(Json.str(row, "prepayid", null)))) {
                    order = row;
                }
            }
            if (order == null) {
                return Json.error(NO_ORDER, "No such order");
            }
            order.addProperty("status", "reported");
            order.addProperty("paid_time", req.str("paid_time") == null ? "" : req.str("paid_time"));
            order.addProperty("content", req.str("content") == null ? "" : req.str("content"));
        }
        return Json.ok();
    }
}
