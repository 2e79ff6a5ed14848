package com.zalsalix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import static com.zalsalix.backend.BackendServer.encrypt;
import static com.zalsalix.backend.BackendServer.fail;
import static com.zalsalix.backend.BackendServer.str;

/**
 * Wallet recharge: the amounts per account type, and on the pay path the signed calls that store a
 * recharge order (unpaid: no payment service here ever pays it) and answer its Alipay and WeChat
 * pay strings.
 */
final class RechargeEndpoints {
    private RechargeEndpoints() {
    }

    static void install(BackendServer s) {
        s.on("getRechargeList", body -> {
            String type = str(body, "rechargeType");
            JsonArray commodities = new JsonArray();
            for (JsonElement c : s.data.getAsJsonArray("rechargeCommodities")) {
                if (str(c.getAsJsonObject(), "rechargeType").equals(type)) {
                    commodities.add(c);
                }
            }
            JsonObject out = new JsonObject();
            out.add("description", s.data.getAsJsonObject("rechargeDescriptions").get(type));
            out.add("rechargeCommodityList", commodities);
            return out;
        });
        s.on("paymentOrderPreserveEI", body -> {
            JsonObject req = signed(body);
            JsonObject commodity = null;
            for (JsonElement c : s.data.getAsJsonArray("rechargeCommodities")) {
                if (str(c.getAsJsonObject(), "id").equals(str(req, "itemId"))) {
                    commodity = c.getAsJsonObject();
                }
            }
            if (commodity == null || !str(commodity, "commodityPrice").equals(str(req, "orderAmount"))) {
                throw fail("充值金额有误");
            }
            JsonArray orders = s.list("orders");
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (orders.size() + 1));
            order.addProperty("userId", str(req, "userId"));
            order.addProperty("goodsId", str(req, "itemId"));
            order.addProperty("goodsType", "recharge");
            order.addProperty("goodsName", str(req, "orderSource"));
            order.addProperty("amount", Double.parseDouble(str(req, "orderAmount")));
            order.addProperty("payAccount", !"1".equals(str(req, "userType")) ? "4"
                    : "2".equals(str(commodity, "rechargeType")) ? "2" : "1");
            order.addProperty("paid", false);
            order.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            orders.add(order);
            JsonObject number = new JsonObject();
            number.addProperty("orderNumber", str(order, "orderNo"));
            return new JsonPrimitive(encrypt(number.toString()));
        });
        s.on("getAliSecretKeyEI", body -> {
            JsonObject order = unpaid(s, signed(body));
            // The pay string carries out_trade_no, total_amount and subject as plain top-level
            // parameters and has no signature. Alipay's app-pay order strings put these inside
            // biz_content and need an RSA sign, so this string cannot open a real Alipay payment.
            return new JsonPrimitive(encrypt("app_id=civapalmpass&method=alipay.trade.app.pay&out_trade_no="
                    + str(order, "orderNo") + "&total_amount=" + str(order, "amount") + "&subject=" + str(order, "goodsName")));
        });
        s.on("getWxSecretKeyEI", body -> {
            JsonObject order = unpaid(s, signed(body));
            JsonObject pay = new JsonObject();
            pay.addProperty("appid", "YOUR_WECHAT_APP_ID");
            pay.addProperty("partnerid", "civapalmpass");
            pay.addProperty("prepayid", "wx" + str(order, "orderNo"));
            pay.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            pay.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("package", "Sign=WXPay");
            // The sign here is a lowercase MD5 of this object's JSON text. WeChat Pay instead
            // signs the sorted key=value parameters joined with the merchant key, so WeChat would
            // not accept this sign.
            pay.addProperty("sign", md5(pay.toString()));
            return new JsonPrimitive(encrypt(pay.toString()));
        });
    }

    /** The order a key request names, which must exist and be unpaid. */
    private static JsonObject unpaid(BackendServer s, JsonObject req) throws BackendServer.Failure {
        for (JsonElement o : s.list("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (str(order, "orderNo").equals(str(req, "orderNumber"))) {
                if (order.get("paid").getAsBoolean()) {
                    throw fail("订单已支付");
                }
                return order;
            }
        }
        throw fail("订单不存在");
    }

    /**
     * The opened body of a signed call, whose query signature must be MD5(echostr) + MD5(timestamp)
     * + MD5(nonce) over the raw values (echostr and timestamp arrive encrypted), as the app signs.
     */
    static JsonObject signed(JsonObject body) throws BackendServer.Failure {
        Map<String, String> query = new HashMap<>();
        try {
            for (String pair : str(body, "query").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String expected = md5(BackendServer.decrypt(query.get("echostr")))
                    + md5(BackendServer.decrypt(query.get("timestamp"))) + md5(query.get("nonce"));
            if (!expected.equals(query.get("signature"))) {
                throw fail("签名错误");
            }
        } catch (GeneralSecurityException | UnsupportedEncodingException | RuntimeException e) {
            throw fail("签名错误");
        }
        return BackendServer.opened(body);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
