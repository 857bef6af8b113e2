package com.calvenor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import backend.BackendServer;

/** Orders a test user places and pays through the stand-in's own endpoints, as the app would from another screen. */
public final class Orders {
    private Orders() {
    }

    /** Posts the form to the stand-in with the user's token; answers the reply. */
    public static JSONObject call(BackendServer backend, JSONObject user, String path, Object... form) throws Exception {
        StringBuilder body = new StringBuilder("token=" + user.getString("token"));
        for (int i = 0; i + 1 < form.length; i += 2) {
            body.append('&').append(form[i]).append('=').append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
        }
        return JSON.parseObject(reply.toString("UTF-8"));
    }

    /** A new order of nums of one goods item, to pay; its number. */
    public static String place(BackendServer backend, JSONObject user, int goodsId, int nums) throws Exception {
        return place(backend, user, goodsId, nums, "");
    }

    /** The same, less the coupon of that id ("" for none). */
    public static String place(BackendServer backend, JSONObject user, int goodsId, int nums, String couponId) throws Exception {
        return call(backend, user, "/order/submitOrder", "businessType", 1, "orderType", 2, "couponId", couponId,
                "goods", "[{\"goodsId\":" + goodsId + ",\"nums\":" + nums + "}]").getJSONObject("info").getString("orderNo");
    }

    /** Pays the order with Alipay, the payment service reporting it paid. */
    public static void pay(BackendServer backend, JSONObject user, String orderNo) throws Exception {
        String info = call(backend, user, "/order/newPayForOrder", "orderNo", orderNo, "payTools", 96)
                .getJSONObject("info").getString("payInfo");
        String tradeNo = info.replaceAll(".*out_trade_no=([^&]*).*", "$1");
        String amount = info.replaceAll(".*total_amount=([^&]*).*", "$1");
        call(backend, user, "/order/alipayNotify", "out_trade_no", tradeNo, "total_amount", amount,
                "trade_status", "TRADE_SUCCESS");
    }

    /** A paid order of one goods item, to use. */
    public static String paid(BackendServer backend, JSONObject user, int goodsId) throws Exception {
        String orderNo = place(backend, user, goodsId, 1);
        pay(backend, user, orderNo);
        return orderNo;
    }

    /** A room of hotel 1 (rate plan 111) for one night from tomorrow, to pay; its number. */
    public static String book(BackendServer backend, JSONObject user) throws Exception {
        long day = 24L * 3600 * 1000, arrival = (System.currentTimeMillis() / day + 1) * day;
        return call(backend, user, "/order/createHotelOrder", "customerNames", "张三", "roomCount", 1,
                "phone", "13800000000", "hotelId", 1, "roomTypeId", 11, "ratePlanId", 111, "arrivalDate", arrival,
                "departureDate", arrival + day).getJSONObject("info").getString("orderId");
    }
}
