/* Part of the backend stand-in: orders, payment orders, QR codes, refunds, reviews and hotel search.
 * Tables it keeps: orders {id, orderNo, uid, storefrontId, storefrontName, businessType, orderType (1 dish cart,
 * 2 goods, 3 bill paid at the shop, 4 hotel room), goodsCategory, items [{goodsId, itemNum, price}], amount, coupon,
 * couponId, virtualPoints, consumptionPoints (all cents), status (1 to pay, 2 paid / to use, 3 used, 4 refunding,
 * 5 cancelled), payStatus, praiseStatus, isDeleted, createdAt, paidAt, usedAt, payTools, tradeNo, qrCodeNo,
 * qrToken, refundType, refundReason, hotel {...}} and coupons {id, uid (0: every user), title, decreaseAmount,
 * minimumPrice (cents), expireAt}. It reads storefronts, goods, hotels and users, and adds evaluations. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.BackendServer.ok;

/**
 * Payment: /order/newPayForOrder takes what the user's DP points pay (within the system's share of the order) and
 * answers the rest as an Alipay order string whose notify_url is /order/alipayNotify, where the payment service
 * reports the money (the Alipay stand-in does so only when a test set it to paid). WeChat pay is answered with
 * its request fields; nothing here plays WeChat's notification.
 */
class OrderRoutes {
    static final int TO_PAY = 1, TO_USE = 2, USED = 3, REFUNDING = 4, CANCELLED = 5;
    static final int CART = 1, GOODS = 2, AT_SHOP = 3, HOTEL_ROOM = 4;
    private static final long DAY = 24L * 3600 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer server) {
        server.route("/order/submitOrder", OrderRoutes::submitOrder);
        server.route("/order/submitPreferentialPayOrder", OrderRoutes::submitAtShop);
        server.route("/order/createHotelOrder", OrderRoutes::createHotelOrder);
        server.route("/order/getUsablePayments", req -> ok("list", JSON.parseArray(
                "[{\"id\":96,\"name\":\"支付宝\"},{\"id\":99,\"name\":\"微信支付\"}]")));
        server.route("/order/newPayForOrder", OrderRoutes::pay);
        server.route("/order/alipayNotify", OrderRoutes::alipayNotify);
        server.route("/order/getOrderList", OrderRoutes::orderList);
        server.route("/order/getOrderDetail", OrderRoutes::orderDetail);
        server.route("/order/getHotelOrderDetail", OrderRoutes::hotelOrderDetail);
        server.route("/order/getOrderStatus", OrderRoutes::orderStatus);
        server.route("/order/cancelOrder", OrderRoutes::cancel);
        server.route("/order/deleteOrder", OrderRoutes::delete);
        server.route("/order/applyRefund", OrderRoutes::refund);
        server.route("/order/getOrderQrCode", OrderRoutes::qrCode);
        server.route("/order/scanOrderQrCode", OrderRoutes::scan);
        server.route("/hotel/searchHotels", OrderRoutes::searchHotels);
        server.route("/evaluation/submitEvaluate", req -> review(req, DetailRoutes.MERCHANT));
        server.route("/evaluation/submitHotelEvaluation", req -> review(req, DetailRoutes.HOTEL));
        server.route("/coupon/getCoupons", req -> ok("list", coupons(req.store, req.user())));
    }

    // ---------------------------------------------------------------- placing orders

    /** An order of goods: one item with a count (orderType 2) or a restaurant's dish cart (1), less a coupon. */
    static JSONObject submitOrder(Req req) {
        JSONObject user = req.user();
        JSONArray lines = parseLines(req.str("goods"));
        JSONArray items = new JSONArray();
        JSONObject shop = null;
        long amount = 0;
        int category = req.num("orderType") == CART ? 1 : 0;
        for (int i = 0; i < lines.size(); i++) {
            JSONObject line = lines.getJSONObject(i);
            JSONObject g = DetailRoutes.goods(req.store, line.getIntValue("goodsId"));
            int nums = line.getIntValue("nums");
            if (nums < 1 || nums > 9999) {
                throw new BackendServer.Fail(1027, "订单数据无效");
            }
            JSONObject s = DetailRoutes.storefront(req.store, g.getIntValue("storefrontId"));
            if (shop != null && shop != s) {
                throw new BackendServer.Fail(1027, "订单数据无效");
            }
            shop = s;
            category = category == 0 ? g.getIntValue("goodsCategory") : category;
            JSONObject item = new JSONObject(true);
            item.put("goodsId", g.getIntValue("id"));
            item.put("itemNum", nums);
            item.put("price", g.getLongValue("price"));
            items.add(item);
            amount += g.getLongValue("price") * nums;
        }
        if (shop == null || req.num("orderType") == GOODS && items.size() != 1) {
            throw new BackendServer.Fail(1027, "订单数据无效");
        }
        JSONObject order = newOrder(req, user, shop.getIntValue("id"), shop.getString("storefrontName"),
                shop.getIntValue("businessType"), req.num("orderType"), amount);
        order.put("goodsCategory", category);
        order.put("items", items);
        JSONObject info = new JSONObject(true);
        info.put("orderNo", order.getString("orderNo"));
        info.put("amount", due(order));
        info.put("integral", 0);
        info.put("brokerRewardPointsPayPercent", pointsShare(req.store));
        info.put("isOperatorOrder", false);
        return ok("info", info);
    }

    /** A bill paid at the shop: the amount the user typed, in yuan. */
    static JSONObject submitAtShop(Req req) {
        JSONObject user = req.user();
        JSONObject shop = DetailRoutes.storefront(req.store, req.num("storefrontId"));
        long amount = Math.round(req.dbl("amount") * 100);
        if (amount <= 0) {
            throw new BackendServer.Fail(1001, "请输入有效金额");
        }
        JSONObject order = newOrder(req, user, shop.getIntValue("id"), shop.getString("storefrontName"),
                shop.getIntValue("businessType"), AT_SHOP, amount);
        order.put("goodsCategory", 1);
        order.put("items", new JSONArray());
        JSONObject info = new JSONObject(true);
        info.put("orderNo", order.getString("orderNo"));
        return ok("info", info);
    }

    /**
     * A hotel room for a stay (arrivalDate to departureDate, ms): one guest name a room, a phone of 11 digits, the
     * rate plan's price (yuan) each night, less a coupon.
     */
    static JSONObject createHotelOrder(Req req) {
        JSONObject user = req.user();
        JSONObject h = DetailRoutes.hotel(req.store, req.num("hotelId"));
        JSONObject room = null, plan = null;
        for (Object r : h.getJSONArray("hotelRooms")) {
            if (((JSONObject) r).getIntValue("id") == req.num("roomTypeId")) {
                room = (JSONObject) r;
                for (Object p : room.getJSONArray("hotelRoomRatePlans")) {
                    if (((JSONObject) p).getIntValue("id") == req.num("ratePlanId")) {
                        plan = (JSONObject) p;
                    }
                }
            }
        }
        String[] names = req.str("customerNames").split("\\|");
        long arrival = (long) req.dbl("arrivalDate");
        int nights = (int) Math.round(((long) req.dbl("departureDate") - arrival) / (double) DAY);
        if (plan == null || nights < 1 || req.num("roomCount") < 1 || names.length != req.num("roomCount")) {
            throw new BackendServer.Fail(1027, "订单数据无效");
        }
        for (String name : names) {
            if (name.trim().isEmpty()) {
                throw new BackendServer.Fail(1001, "请完整输入入住人姓名");
            }
        }
        if (!req.str("phone").matches("\\d{11}")) {
            throw new BackendServer.Fail(1001, "请输入合法的手机号码");
        }
        long nightPrice = Math.round(plan.getDoubleValue("salePrice") * 100);
        JSONObject order = newOrder(req, user, h.getIntValue("id"), h.getString("name"), 2, HOTEL_ROOM,
                nightPrice * nights * req.num("roomCount"));
        order.put("goodsCategory", 0);
        order.put("items", new JSONArray());
        JSONObject stay = new JSONObject(true);
        stay.put("hotelId", h.getIntValue("id"));
        stay.put("roomTypeId", room.getIntValue("id"));
        stay.put("roomTypeName", room.getString("name"));
        stay.put("roomThumbPicUrl", room.getString("thumbPicUrl"));
        stay.put("ratePlanId", plan.getIntValue("id"));
        stay.put("ratePlanName", plan.getString("productName"));
        stay.put("salePrice", nightPrice);
        stay.put("roomNumber", req.num("roomCount"));
        stay.put("nights", nights);
        stay.put("arrivalDate", arrival);
        stay.put("departureDate", arrival + nights * DAY);
        stay.put("latestArrivalTime", (long) req.dbl("latestArrivalTime"));
        stay.put("customers", req.str("customerNames"));
        stay.put("customerMobile", req.str("phone"));
        order.put("hotel", stay);
        JSONObject info = new JSONObject(true);
        info.put("orderId", order.getString("orderNo"));
        info.put("brokerRewardPointsPayPercent", pointsShare(req.store));
        info.put("isOperatorOrder", false);
        return ok("info", info);
    }

    private static JSONArray parseLines(String goods) {
        try {
            JSONArray lines = JSON.parseArray(goods);
            if (lines != null && !lines.isEmpty()) {
                return lines;
            }
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new BackendServer.Fail(1027, "订单数据无效");
    }

    /** A new order to pay, with the request's coupon taken off when the coupon is the user's, unused and met. */
    private static JSONObject newOrder(Req req, JSONObject user, int storefrontId, String storefrontName,
                                       int businessType, int orderType, long amount) {
        JSONObject order = new JSONObject(true);
        order.put("uid", user.getIntValue("id"));
        order.put("storefrontId", storefrontId);
        order.put("storefrontName", storefrontName);
        order.put("businessType", businessType);
        order.put("orderType", orderType);
        order.put("amount", amount);
        long coupon = 0;
        if (!req.str("couponId").isEmpty() && !"null".equals(req.str("couponId"))) {
            JSONObject c = null;
            for (JSONObject usable : coupons(req.store, user)) {
                if (usable.getString("id").equals(req.str("couponId"))) {
                    c = usable;
                }
            }
            if (c == null || amount < c.getLongValue("minimumPrice")) {
                throw new BackendServer.Fail(1027, "优惠券不可用");
            }
            coupon = Math.min(amount, c.getLongValue("decreaseAmount"));
            order.put("couponId", c.getIntValue("id"));
        }
        order.put("coupon", coupon);
        order.put("virtualPoints", 0);
        order.put("consumptionPoints", 0);
        order.put("status", TO_PAY);
        order.put("payStatus", 0);
        order.put("praiseStatus", 0);
        order.put("isDeleted", false);
        order.put("createdAt", System.currentTimeMillis());
        req.store.insert("orders", order);
        order.put("orderNo", new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%06d", order.getIntValue("id")));
        return order;
    }

    /** What is left to pay: the amount less the coupon and the points used. */
    private static long due(JSONObject order) {
        return order.getLongValue("amount") - order.getLongValue("coupon") - order.getLongValue("virtualPoints")
                - order.getLongValue("consumptionPoints");
    }

    private static double pointsShare(Store store) {
        return store.object("systemConfig").getDoubleValue("brokerRewardPointsPayPercent");
    }

    /** The user's coupons that are not expired and not held by one of his orders (cancelled ones free them). */
    static List<JSONObject> coupons(Store store, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : store.table("coupons")) {
            boolean used = false;
            for (JSONObject o : store.table("orders")) {
                used |= o.getIntValue("uid") == user.getIntValue("id") && o.getIntValue("couponId") == c.getIntValue("id")
                        && o.getIntValue("status") != CANCELLED;
            }
            if ((c.getIntValue("uid") == 0 || c.getIntValue("uid") == user.getIntValue("id")) && !used
                    && c.getLongValue("expireAt") > System.currentTimeMillis()) {
                list.add(c);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- paying

    /**
     * Pays an order to pay: DP points first (payTools aside), within the user's points and the system's share of
     * what is due; what is left goes to Alipay (96, 98) or WeChat (97, 99), or the order is paid when nothing is.
     */
    static JSONObject pay(Req req) {
        JSONObject user = req.user();
        JSONObject order = ownOrder(req, user);
        if (order.getIntValue("status") != TO_PAY) {
            throw new BackendServer.Fail(1027, "订单不是待支付状态");
        }
        long virtualPoints = Math.max(0, Math.round(req.dbl("virtualPoints")));
        long consumptionPoints = Math.max(0, Math.round(req.dbl("consumptionPoints")));
        long owed = due(order);
        if (virtualPoints > user.getLongValue("virtualPoints") || consumptionPoints > user.getLongValue("consumptionPoints")
                || virtualPoints > Math.round(owed * pointsShare(req.store)) || virtualPoints + consumptionPoints > owed) {
            throw new BackendServer.Fail(1027, "积分抵扣超出可用额度");
        }
        int tools = req.num("payTools");
        order.put("payTools", tools);
        order.put("pendingVirtualPoints", virtualPoints);
        order.put("pendingConsumptionPoints", consumptionPoints);
        order.put("tradeNo", "T" + order.getString("orderNo") + String.format("%03d", RANDOM.nextInt(1000)));
        long rest = owed - virtualPoints - consumptionPoints;
        JSONObject info = new JSONObject(true);
        info.put("orderNo", order.getString("orderNo"));
        info.put("payTools", tools);
        if (rest == 0) {
            paid(req.store, order, "积分支付");
            info.put("orderStatus", order.getIntValue("status"));
            return ok("info", info);
        }
        String amount = String.format("%d.%02d", rest / 100, rest % 100);
        if (tools == 96 || tools == 98) {
            // The order string here has a fixed app_id and no sign or sign_type, and it puts
            // out_trade_no, total_amount and subject at the top level. A real Alipay app-pay order
            // string carries those three inside biz_content and is signed with the merchant's key,
            // so Alipay's SDK would not accept this one as a payment.
            info.put("payInfo", "app_id=stand-in&method=alipay.trade.app.pay&charset=utf-8&notify_url="
                    + encode(req.server.url() + "/order/alipayNotify") + "&out_trade_no=" + order.getString("tradeNo")
                    + "&total_amount=" + amount + "&subject=" + encode(order.getString("storefrontName")));
        } else if (tools == 97 || tools == 99) {
            JSONObject wx = new JSONObject(true);
            // The appid is a placeholder, and partnerid and sign are fixed strings. The prepayid
            // is built from the trade number. In real WeChat app pay, the prepayid comes back from
            // WeChat's unified order call and sign is computed over these fields, so WeChat would
            // not open a payment from this request.
            wx.put("appid", "YOUR_WX_APP_ID");
            wx.put("partnerid", "stand-in");
            wx.put("prepayid", "wx" + order.getString("tradeNo"));
            wx.put("noncestr", Long.toHexString(RANDOM.nextLong()));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("package", "Sign=WXPay");
            wx.put("sign", "stand-in");
            info.put("payInfo", wx.toJSONString());
        } else {
            throw new BackendServer.Fail(1001, "请选择支付方式");
        }
        info.put("orderStatus", TO_PAY);
        return ok("info", info);
    }

    /** The payment service's report of a paid trade: the order becomes paid with its pending points. */
    static JSONObject alipayNotify(Req req) {
        // Only the trade number, trade_status and total_amount are checked here. Real Alipay
        // asynchronous notifications are signed, and the receiving server verifies the signature
        // against Alipay's public key before it treats the trade as paid.
        JSONObject order = req.store.find("orders", "tradeNo", req.str("out_trade_no"));
        if (order == null || !"TRADE_SUCCESS".equals(req.str("trade_status"))) {
            throw new BackendServer.Fail(1001, "参数无效");
        }
        long rest = due(order) - order.getLongValue("pendingVirtualPoints") - order.getLongValue("pendingConsumptionPoints");
        if (order.getIntValue("status") == TO_PAY && Math.round(req.dbl("total_amount") * 100) == rest) {
            paid(req.store, order, "支付宝");
        }
        return ok();
    }

    private static void paid(Store store, JSONObject order, String method) {
        JSONObject user = store.find("users", "id", order.getIntValue("uid"));
        long vp = order.getLongValue("pendingVirtualPoints"), cp = order.getLongValue("pendingConsumptionPoints");
        user.put("virtualPoints", user.getLongValue("virtualPoints") - vp);
        user.put("consumptionPoints", user.getLongValue("consumptionPoints") - cp);
        order.put("virtualPoints", vp);
        order.put("consumptionPoints", cp);
        order.put("paymentMethodStr", method);
        order.put("paidAt", System.currentTimeMillis());
        order.put("payStatus", 2);
        // A bill paid at the shop is done once paid; goods and rooms wait to be used.
        order.put("status", order.getIntValue("orderType") == AT_SHOP ? USED : TO_USE);
        order.put("qrCodeNo", String.format("8%05d%06d", order.getIntValue("id"), RANDOM.nextInt(1000000)));
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An order's state, with what was paid (cents). */
    static JSONObject orderStatus(Req req) {
        JSONObject order = ownOrder(req, req.user());
        JSONObject base = new JSONObject(true);
        base.put("storefrontName", order.getString("storefrontName"));
        base.put("amount", order.getLongValue("amount"));
        base.put("realAmount", due(order));
        base.put("coupon", order.getLongValue("coupon"));
        base.put("consumptionPoints", order.getLongValue("consumptionPoints"));
        base.put("virtualPoints", order.getLongValue("virtualPoints"));
        JSONObject info = new JSONObject(true);
        info.put("orderStatus", order.getIntValue("status"));
        info.put("paymentOrderBase", base);
        return ok("info", info);
    }

    // ---------------------------------------------------------------- my orders

    /** The user's orders of one tab (0 all, 1 to pay, 2 to use, 3 refunds), newest first, 10 a page. */
    static JSONObject orderList(Req req) {
        JSONObject user = req.user();
        int[] tabStatus = {0, TO_PAY, TO_USE, REFUNDING};
        int type = req.num("type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : req.store.table("orders")) {
            if (o.getIntValue("uid") == user.getIntValue("id") && !o.getBooleanValue("isDeleted")
                    && (type <= 0 || type > 3 || o.getIntValue("status") == tabStatus[type])) {
                rows.add(o);
            }
        }
        rows.sort(Comparator.comparingInt(o -> -o.getIntValue("id")));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject o : rows) {
            items.add(listItem(req.store, o));
        }
        return CatalogRoutes.page(items, req.num("page"), 10);
    }

    /** An order as the order list reads it (LifeOrderItemsNewBean). */
    static JSONObject listItem(Store store, JSONObject o) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"id", "orderNo", "status", "payStatus", "praiseStatus", "storefrontId",
                "storefrontName", "businessType", "orderType", "goodsCategory", "amount", "uid", "tradeNo"}) {
            item.put(key, o.get(key));
        }
        item.put("createAt", time(o.getLongValue("createdAt")));
        item.put("points", o.getIntValue("consumptionPoints"));
        item.put("isLockPoints", 0);
        item.put("brokerRewardPointsPayPercent", pointsShare(store));
        JSONArray lines = new JSONArray();
        for (Object l : o.getJSONArray("items")) {
            JSONObject line = (JSONObject) l;
            JSONObject g = store.find("goods", "id", line.get("goodsId"));
            JSONObject row = new JSONObject(true);
            row.put("goodsId", line.get("goodsId"));
            row.put("itemNum", line.get("itemNum"));
            row.put("amount", line.getLongValue("price") * line.getIntValue("itemNum"));
            row.put("originPrice", line.get("price"));
            row.put("marketPrice", g.get("rackRate"));
            row.put("isActivity", g.getIntValue("inActivity"));
            JSONObject base = new JSONObject(true);
            for (String key : new String[]{"id", "goodsName", "price", "rackRate", "promotionalPrice",
                    "shortDescription", "goodsCoverImg", "inActivity", "storefrontId"}) {
                base.put(key, g.get(key));
            }
            row.put("goodsBase", base);
            lines.add(row);
        }
        item.put("itemList", lines);
        item.put("payInfo", payInfo(o, time(o.getLongValue("paidAt"))));
        JSONObject stay = o.getJSONObject("hotel");
        if (stay != null) {
            JSONObject h = store.find("hotels", "id", stay.get("hotelId"));
            JSONObject owner = new JSONObject(true);
            owner.put("userName", h.getString("name"));
            owner.put("faceUrl", h.getString("thumbPicUrl"));
            JSONObject merchant = new JSONObject(true);
            merchant.put("name", stay.getString("roomTypeName"));
            merchant.put("merchantTypeId", 2);
            merchant.put("banners", JSON.parseArray("[\"" + stay.getString("roomThumbPicUrl") + "\"]"));
            merchant.put("owner", owner);
            JSONObject detail = new JSONObject(true);
            detail.put("touOrderId", o.getLongValue("id"));
            detail.put("actuallyPaidPrice", due(o));
            detail.put("dayCount", stay.getIntValue("nights"));
            detail.put("arrivalDate", time(stay.getLongValue("arrivalDate")));
            detail.put("departureDate", time(stay.getLongValue("departureDate")));
            detail.put("orderDescription", description(stay));
            detail.put("merchant", merchant);
            item.put("touOrderDetail", detail);
            JSONObject hotel = new JSONObject(true);
            hotel.putAll(stay);
            hotel.put("hotelName", h.getString("name"));
            hotel.put("hotelThumbPicUrl", h.getString("thumbPicUrl"));
            item.put("orderDetailHotel", hotel);
        }
        return item;
    }

    private static String description(JSONObject stay) {
        return stay.getString("ratePlanName") + " " + stay.getIntValue("roomNumber") + "间" + stay.getIntValue("nights") + "晚";
    }

    private static JSONObject payInfo(JSONObject o, String createAt) {
        JSONObject pay = new JSONObject(true);
        pay.put("orderNo", o.getString("orderNo"));
        pay.put("tradeNo", o.getString("tradeNo"));
        pay.put("amount", o.getLongValue("amount"));
        pay.put("totalAmount", o.getLongValue("amount"));
        pay.put("coupon", o.getLongValue("coupon"));
        pay.put("consumptionPoints", o.getLongValue("consumptionPoints"));
        pay.put("virtualPoints", o.getLongValue("virtualPoints"));
        pay.put("realAmount", due(o));
        pay.put("paymentMethod", o.getIntValue("payTools"));
        pay.put("paymentMethodStr", o.getString("paymentMethodStr"));
        pay.put("status", o.getIntValue("payStatus"));
        pay.put("createAt", createAt);
        pay.put("paymentAt", time(o.getLongValue("paidAt")));
        return pay;
    }

    private static String time(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    /** A goods order's detail (RspOrderDetailBean): its merchant, its goods with their packages, what was paid. */
    static JSONObject orderDetail(Req req) {
        JSONObject o = ownOrder(req, req.user());
        JSONObject s = DetailRoutes.storefront(req.store, o.getIntValue("storefrontId"));
        JSONObject info = new JSONObject(true);
        info.put("storefrontId", s.getIntValue("id"));
        info.put("storefrontName", s.getString("storefrontName"));
        info.put("address", s.getString("address"));
        info.put("latitude", s.getDoubleValue("latitude"));
        info.put("longitude", s.getDoubleValue("longitude"));
        info.put("phone", s.getString("landline"));
        info.put("shortDescript", s.getString("shortDescription"));
        info.put("detailDescript", s.getString("detailDescription"));
        info.put("coverImgUrl", s.getString("coverImg"));
        info.put("sales", s.getIntValue("sales"));
        info.put("star", String.valueOf(s.getDoubleValue("stars")));
        info.put("orderStatus", o.getIntValue("status"));
        info.put("payStatus", o.getIntValue("payStatus"));
        info.put("praiseStatus", o.getIntValue("praiseStatus"));
        info.put("businessType", o.getIntValue("businessType"));
        info.put("brokerRewardPointsPayPercent", pointsShare(req.store));
        info.put("consumptionPoints", o.getIntValue("consumptionPoints"));
        info.put("virtualPoints", o.getIntValue("virtualPoints"));
        JSONArray goods = new JSONArray();
        for (Object l : o.getJSONArray("items")) {
            JSONObject line = (JSONObject) l;
            JSONObject g = req.store.find("goods", "id", line.get("goodsId"));
            JSONObject item = new JSONObject(true);
            item.put("id", g.getIntValue("id"));
            item.put("goodsName", g.getString("goodsName"));
            item.put("shortDescript", g.getString("shortDescription"));
            item.put("shortDescription", g.getString("shortDescription"));
            item.put("descript", g.getString("detailDescription"));
            item.put("coverImgUrl", g.getString("goodsCoverImg"));
            item.put("itemNum", line.getIntValue("itemNum"));
            item.put("price", line.getLongValue("price"));
            item.put("rackRate", g.getLongValue("rackRate"));
            item.put("promotionalPrice", g.getLongValue("promotionalPrice"));
            item.put("isActivity", g.getIntValue("inActivity"));
            item.put("goodsCategory", g.getIntValue("goodsCategory"));
            JSONArray packages = new JSONArray();
            for (Object p : g.getJSONArray("packages") == null ? new JSONArray() : g.getJSONArray("packages")) {
                JSONObject pack = new JSONObject(true);
                pack.put("name", ((JSONObject) p).getString("title"));
                JSONArray parts = new JSONArray();
                for (Object part : ((JSONObject) p).getJSONArray("restaurantGoodsPackageItemList")) {
                    JSONObject entry = new JSONObject(true);
                    entry.put("name", ((JSONObject) part).getString("title"));
                    entry.put("num", ((JSONObject) part).getIntValue("num"));
                    entry.put("price", ((JSONObject) part).getLongValue("price"));
                    entry.put("content", ((JSONObject) part).getString("content"));
                    parts.add(entry);
                }
                pack.put("goodsDetailPackageItem", parts);
                packages.add(pack);
            }
            item.put("goodsDetailPackage", packages);
            goods.add(item);
        }
        info.put("price", goods.isEmpty() ? 0 : goods.getJSONObject(0).getLongValue("price"));
        info.put("goodsDetail", goods);
        info.put("orderItems", goods);
        JSONObject pay = payInfo(o, time(o.getLongValue("paidAt")));
        int count = 0;
        for (Object l : o.getJSONArray("items")) {
            count += ((JSONObject) l).getIntValue("itemNum");
        }
        pay.put("goodsNum", count);
        info.put("payInfo", pay);
        return ok("info", info);
    }

    /**
     * A hotel order's detail (RspHotelOrderDetailInfo). The hotel screen numbers its states its own way: closed
     * orders (cancelled) are 7, the others as in the order list.
     */
    static JSONObject hotelOrderDetail(Req req) {
        JSONObject o = ownOrder(req, req.user());
        JSONObject stay = o.getJSONObject("hotel");
        if (stay == null) {
            throw new BackendServer.Fail(1027, "订单不存在");
        }
        JSONObject h = DetailRoutes.hotel(req.store, stay.getIntValue("hotelId"));
        JSONObject hotel = new JSONObject(true);
        hotel.put("hotelId", h.getIntValue("id"));
        hotel.put("hotelName", h.getString("name"));
        hotel.put("roomTypeName", stay.getString("roomTypeName"));
        hotel.put("roomThumbPicUrl", stay.getString("roomThumbPicUrl"));
        hotel.put("orderDescription", description(stay));
        hotel.put("salePrice", stay.getLongValue("salePrice"));
        hotel.put("roomNumber", stay.getIntValue("roomNumber"));
        hotel.put("customers", stay.getString("customers"));
        JSONObject base = new JSONObject(true);
        base.put("address", h.getString("address"));
        base.put("phone", h.getString("phone"));
        base.put("latitude", h.getDoubleValue("latitude"));
        base.put("longitude", h.getDoubleValue("longitude"));
        hotel.put("hotelBase", base);
        JSONArray nights = new JSONArray();
        for (int n = 0; n < stay.getIntValue("nights"); n++) {
            JSONObject night = new JSONObject(true);
            night.put("date", stay.getLongValue("arrivalDate") + n * DAY);
            night.put("salePrice", stay.getLongValue("salePrice"));
            nights.add(night);
        }
        hotel.put("tradecHotelRoomNightlyRateList", nights);
        JSONObject info = new JSONObject(true);
        info.put("orderNo", o.getString("orderNo"));
        info.put("status", o.getIntValue("status") == CANCELLED ? 7 : o.getIntValue("status"));
        info.put("praiseStatus", o.getIntValue("praiseStatus"));
        info.put("star", String.valueOf(h.getDoubleValue("averageEvaluateStars")));
        info.put("realAmount", due(o));
        info.put("coupon", o.getLongValue("coupon"));
        info.put("payInfo", payInfo(o, o.getLongValue("paidAt") > 0 ? String.valueOf(o.getLongValue("paidAt")) : ""));
        info.put("orderDetailHotel", hotel);
        return ok("info", info);
    }

    // ---------------------------------------------------------------- changing orders

    static JSONObject cancel(Req req) {
        JSONObject o = ownOrder(req, req.user());
        if (o.getIntValue("status") != TO_PAY) {
            throw new BackendServer.Fail(1027, "该订单不能取消");
        }
        o.put("status", CANCELLED);
        return ok();
    }

    /** Deletes a finished order: used, refunded, cancelled (a refund under way or an open order stays). */
    static JSONObject delete(Req req) {
        JSONObject o = ownOrder(req, req.user());
        int status = o.getIntValue("status");
        if (status != USED && status != CANCELLED && !(status == REFUNDING && o.getIntValue("payStatus") >= 3)) {
            throw new BackendServer.Fail(1027, "该订单不能删除");
        }
        o.put("isDeleted", true);
        return ok();
    }

    /** A refund of a paid, unused order, for one of the four reasons (0-3) and the user's words. */
    static JSONObject refund(Req req) {
        JSONObject o = ownOrder(req, req.user());
        if (o.getIntValue("status") != TO_USE) {
            throw new BackendServer.Fail(1027, "该订单不能退款");
        }
        if (req.num("refundType") < 0 || req.num("refundType") > 3) {
            throw new BackendServer.Fail(1001, "参数无效");
        }
        o.put("status", REFUNDING);
        o.put("payStatus", 1);
        o.put("refundType", req.num("refundType"));
        o.put("refundReason", req.str("reason"));
        o.remove("qrToken");
        return ok();
    }

    /** A fresh code for an order to use (qrCodeNo stays, the token changes); others have none: an empty answer. */
    static JSONObject qrCode(Req req) {
        JSONObject o = ownOrder(req, req.user());
        if (o.getIntValue("status") != TO_USE) {
            return ok();
        }
        o.put("qrToken", Long.toHexString(RANDOM.nextLong() & 0xffffffffL));
        JSONObject info = new JSONObject(true);
        info.put("qrCodeNo", o.getString("qrCodeNo"));
        info.put("qrToken", o.getString("qrToken"));
        return ok("info", info);
    }

    /** A merchant (a user whose tenantStorefrontId is the order's) confirms the use of an order by its code. */
    static JSONObject scan(Req req) {
        JSONObject merchant = req.user();
        JSONObject o = req.store.find("orders", "qrCodeNo", req.str("qrCodeNo"));
        if (o == null) {
            throw new BackendServer.Fail(1027, "此二维码未识别到有订单信息！");
        }
        if (merchant.getIntValue("tenantStorefrontId") != o.getIntValue("storefrontId")) {
            throw new BackendServer.Fail(1027, "非本店订单，不能确认使用");
        }
        if (o.getIntValue("status") != TO_USE || !req.str("qrToken").equals(o.getString("qrToken"))) {
            throw new BackendServer.Fail(1027, "二维码已失效");
        }
        o.put("status", USED);
        o.put("usedAt", System.currentTimeMillis());
        o.remove("qrToken");
        return ok();
    }

    // ---------------------------------------------------------------- reviews

    /**
     * A review of a used order of the user, not yet reviewed: 1 to 5 stars, at least 15 characters, photos. It goes
     * into the merchant's (or hotel's) reviews under the user's nickname, or "匿名用户".
     */
    static JSONObject review(Req req, int targetType) {
        JSONObject user = req.user();
        JSONObject o = req.store.find("orders", "orderNo", req.str("orderItemId"));
        if (o == null || o.getIntValue("uid") != user.getIntValue("id")
                || (targetType == DetailRoutes.HOTEL) != (o.getJSONObject("hotel") != null)) {
            throw new BackendServer.Fail(1027, "订单不存在");
        }
        if (o.getIntValue("status") != USED || o.getIntValue("praiseStatus") == 1) {
            throw new BackendServer.Fail(1027, "该订单不能评价");
        }
        double stars = req.dbl("star");
        if (stars < 1 || stars > 5 || req.str("content").trim().length() < 15) {
            throw new BackendServer.Fail(1001, "参数无效");
        }
        JSONObject e = new JSONObject(true);
        e.put("targetType", targetType);
        e.put("targetId", targetType == DetailRoutes.HOTEL ? o.getJSONObject("hotel").getIntValue("hotelId")
                : o.getIntValue("storefrontId"));
        JSONArray lines = o.getJSONArray("items");
        e.put("goodsId", lines.isEmpty() ? 0 : lines.getJSONObject(0).getIntValue("goodsId"));
        e.put("uid", user.getIntValue("id"));
        boolean anonymous = req.num("anonymous") == 1;
        e.put("nickName", anonymous ? "匿名用户" : user.getString("nickname"));
        e.put("faceUrl", anonymous || user.getString("faceUrl") == null ? "" : user.getString("faceUrl"));
        e.put("stars", stars);
        e.put("content", req.str("content").trim());
        e.put("createdAt", System.currentTimeMillis());
        req.store.insert("evaluations", e);
        JSONArray images = new JSONArray();
        for (String field : new ArrayList<>(req.files.keySet())) {
            String path = "/img/review/" + e.getIntValue("id") + "_" + images.size() + ".jpg";
            req.server.serveFile(path, req.files.get(field));
            images.add(path);
        }
        e.put("images", images);
        o.put("praiseStatus", 1);
        return ok();
    }

    // ---------------------------------------------------------------- hotels

    /**
     * Hotels of the city (all when none), whose name or address holds the keyword, of the star rates ("3|4", -1
     * any) and hotel types asked for, lowest price (yuan) within minPrice..maxPrice (-1 or 0: open), sorted by sortType
     * (0 recommended, 1 distance, 2 price up, 3 price down, 5 reviews), 10 a page.
     */
    static JSONObject searchHotels(Req req) {
        List<String> stars = split(req.str("starRates"));
        List<String> types = split(req.str("hotelTypes"));
        double min = req.str("minPrice").isEmpty() ? -1 : req.dbl("minPrice");
        double max = req.str("maxPrice").isEmpty() ? -1 : req.dbl("maxPrice");
        String city = req.str("cityName").trim();
        String keyword = req.str("keyword").trim();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : req.store.table("hotels")) {
            double price = h.getDoubleValue("lowestPrice");
            if ((city.isEmpty() || "null".equals(city) || h.getString("city").equals(city))
                    && (h.getString("name").contains(keyword) || h.getString("address").contains(keyword))
                    && (stars.isEmpty() || stars.contains("-1") || stars.contains(h.getString("starRate")))
                    && (types.isEmpty() || types.contains(h.getString("hotelType")))
                    && (min < 0 || price >= min) && (max <= 0 || price <= max)) {
                rows.add(DetailRoutes.hotelItem(h));
            }
        }
        Comparator<JSONObject> order;
        switch (req.num("sortType")) {
            case 1: order = Comparator.comparingInt(h -> h.getIntValue("distance")); break;
            case 2: order = Comparator.comparingDouble(h -> h.getDoubleValue("lowestPrice")); break;
            case 3: order = Comparator.comparingDouble(h -> -h.getDoubleValue("lowestPrice")); break;
            case 5: order = Comparator.comparingDouble(h -> -h.getDoubleValue("averageEvaluateStars")); break;
            default: order = Comparator.comparingInt((JSONObject h) -> h.getBooleanValue("isPrompted") ? 0 : 1)
                    .thenComparingDouble(h -> -h.getDoubleValue("averageEvaluateStars"));
        }
        rows.sort(order);
        JSONObject page = CatalogRoutes.page(rows, req.num("page"), 10);
        return ok("list", page.get("list"));
    }

    private static List<String> split(String values) {
        List<String> list = new ArrayList<>();
        for (String v : values.split("\\|")) {
            if (!v.trim().isEmpty()) {
                list.add(v.trim());
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- lookups

    private static JSONObject ownOrder(Req req, JSONObject user) {
        JSONObject o = req.store.find("orders", "orderNo", req.str("orderNo"));
        if (o == null || o.getIntValue("uid") != user.getIntValue("id") || o.getBooleanValue("isDeleted")) {
            throw new BackendServer.Fail(1027, "订单不存在");
        }
        return o;
    }
}
