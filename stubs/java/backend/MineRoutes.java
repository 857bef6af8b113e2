/* Part of the backend stand-in: addresses, favorites lists, my reviews, points, gift cards, messages and profile changes. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import static backend.BackendServer.ok;

/**
 * Tables it keeps: addresses {id, uid, personName, tel, provinceId, cityId, countyId, idCode, address, isDefault},
 * giftCards {id, title, point, deductionPoint, symbol, stock, expiresType (0 open-ended), expiresAt, createdAt},
 * pointsRecords {id, uid, actionRemark, amount, newPoints, newConsumptionPoints, createAt}, messages {id, uid (0 for
 * everybody), title, content, createdAt} and realNameAuths {id, uid, realName, idCardNo, status, createdAt}. On the
 * user row: faceUrl, birthday (ms), nickname, realStatus (0 none, 1 passed, 2 under review, 3 photos rejected, 4
 * details rejected, as the app's screens read it), isHasDefaultAddress and the partner bindings isBingHavein,
 * isBingConsumer, isOpenAutoExchange, haveinAccount (made on the partner's own site, not here). Points are kept in
 * hundredths of a DP, as the wallet shows them; a gift card costs deductionPoint whole DP. Area names come from the
 * app's own area.xml, the same data its picker shows.
 */
class MineRoutes {
    static void register(BackendServer server) {
        server.route("/address/getAddressList", req -> ok("list", addresses(req.store, req.user())));
        server.route("/address/addAddress", MineRoutes::addAddress);
        server.route("/address/modifyAddress", MineRoutes::modifyAddress);
        server.route("/address/deleteAddress", MineRoutes::deleteAddress);
        server.route("/address/setDefaultAddress", req -> {
            JSONObject user = req.user();
            makeDefault(req.store, user, address(req, user));
            return ok();
        });
        server.route("/favorites/getFavorites", MineRoutes::favorites);
        server.route("/favorites/getHotelFavorites", MineRoutes::hotelFavorites);
        server.route("/favorites/deleteFavorites", req -> deleteFavorites(req, DetailRoutes.MERCHANT, "storefrontIds"));
        server.route("/favorites/deleteHotelFavorites", req -> deleteFavorites(req, DetailRoutes.HOTEL, "hotelIds"));
        server.route("/evaluation/getMyEvaluations", MineRoutes::myEvaluations);
        server.route("/evaluation/getMyHotelEvaluations", MineRoutes::myHotelEvaluations);
        server.route("/coupon/getGiftCardList", req -> {
            req.user();
            return CatalogRoutes.page(req.store.table("giftCards"), req.num("page"), req.num("pageSize"));
        });
        server.route("/coupon/buyGiftCard", MineRoutes::buyGiftCard);
        server.route("/wallet/getPointsRecords", req -> CatalogRoutes.page(newestFirst(req.store, "pointsRecords",
                "createAt", req.user().getIntValue("id"), false), req.num("page"), req.num("pageSize")));
        server.route("/wallet/getWalletBindingStatus", req -> {
            JSONObject user = req.user();
            JSONObject status = new JSONObject(true);
            for (String key : new String[]{"isBingHavein", "isBingConsumer", "isOpenAutoExchange"}) {
                status.put(key, user.getBooleanValue(key));
            }
            status.put("haveinAccount", user.getString("haveinAccount"));
            return ok("list", status);
        });
        server.route("/wallet/getCardBindingStatus", req -> ok("info", req.user().getBooleanValue("isBingHavein")));
        server.route("/message/getUserMessages", req -> CatalogRoutes.page(newestFirst(req.store, "messages",
                "createdAt", req.user().getIntValue("id"), true), req.num("page"), req.num("pageSize")));
        server.route("/user/modifyProfile", MineRoutes::modifyProfile);
        server.route("/user/submitRealNameAuth", MineRoutes::submitRealNameAuth);
    }

    // ---------------------------------------------------------------- addresses

    /** The user's addresses, the default first, then the newest; with the area names. */
    static List<JSONObject> addresses(Store store, JSONObject user) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : store.table("addresses")) {
            if (a.getIntValue("uid") == user.getIntValue("id")) {
                JSONObject item = new JSONObject(true);
                item.put("addressId", a.getIntValue("id"));
                item.put("personName", a.getString("personName"));
                item.put("tel", a.getString("tel"));
                item.put("proviceId", a.getIntValue("provinceId"));
                item.put("proviceName", Areas.name(a.getString("provinceId")));
                item.put("cityId", a.getIntValue("cityId"));
                item.put("cityName", Areas.name(a.getString("cityId")));
                item.put("countyId", a.getIntValue("countyId"));
                item.put("areaName", Areas.name(a.getString("countyId")));
                item.put("address", a.getString("address"));
                item.put("isDefault", a.getIntValue("isDefault"));
                list.add(item);
            }
        }
        list.sort(Comparator.comparingInt((JSONObject a) -> -a.getIntValue("isDefault"))
                .thenComparingInt(a -> -a.getIntValue("addressId")));
        return list;
    }

    /** A new address; the user's first one, or one asked to be, becomes the default. */
    static JSONObject addAddress(Req req) {
        JSONObject user = req.user();
        JSONObject a = new JSONObject(true);
        a.put("uid", user.getIntValue("id"));
        fillAddress(req, a);
        boolean first = addresses(req.store, user).isEmpty();
        req.store.insert("addresses", a);
        if (first || req.num("isDefault") == 1) {
            makeDefault(req.store, user, a);
        }
        JSONObject info = new JSONObject(true);
        info.put("addressId", a.getIntValue("id"));
        return ok("info", info);
    }

    static JSONObject modifyAddress(Req req) {
        JSONObject user = req.user();
        JSONObject a = address(req, user);
        JSONObject changed = new JSONObject(true);
        fillAddress(req, changed);
        a.putAll(changed);
        if (req.num("isDefault") == 1) {
            makeDefault(req.store, user, a);
        } else if (a.getIntValue("isDefault") == 1) {
            a.put("isDefault", 0);
            user.put("isHasDefaultAddress", false);
        }
        return ok();
    }

    static JSONObject deleteAddress(Req req) {
        JSONObject user = req.user();
        JSONObject a = address(req, user);
        req.store.delete("addresses", a);
        if (a.getIntValue("isDefault") == 1) {
            user.put("isHasDefaultAddress", false);
        }
        return ok();
    }

    private static JSONObject address(Req req, JSONObject user) {
        JSONObject a = req.store.find("addresses", "id", req.num("addressId"));
        if (a == null || a.getIntValue("uid") != user.getIntValue("id")) {
            throw new BackendServer.Fail(1, "地址不存在");
        }
        return a;
    }

    private static void makeDefault(Store store, JSONObject user, JSONObject address) {
        for (JSONObject a : store.table("addresses")) {
            if (a.getIntValue("uid") == user.getIntValue("id")) {
                a.put("isDefault", a == address ? 1 : 0);
            }
        }
        user.put("isHasDefaultAddress", true);
    }

    /** The form's fields, checked: a name, a phone number, a detail and an area of the area list, city within province. */
    private static void fillAddress(Req req, JSONObject a) {
        String name = req.str("personName").trim();
        if (name.length() < 2) {
            throw new BackendServer.Fail(1, "请填写收货人姓名");
        }
        if (!req.str("tel").trim().matches("[0-9+\\-]{7,20}")) {
            throw new BackendServer.Fail(1, "请填写正确的手机号码");
        }
        if (req.str("address").trim().length() < 6) {
            throw new BackendServer.Fail(1, "请填写详细地址");
        }
        String province = req.str("provinceId");
        String city = req.str("cityId");
        String county = req.str("areaId");
        if (Areas.name(province) == null || !city.isEmpty() && !province.equals(Areas.parent(city))
                || !county.isEmpty() && !city.equals(Areas.parent(county))) {
            throw new BackendServer.Fail(1, "请选择所在地区");
        }
        a.put("personName", name);
        a.put("tel", req.str("tel").trim());
        a.put("provinceId", province);
        a.put("cityId", city);
        a.put("countyId", county);
        a.put("idCode", req.str("idCode"));
        a.put("address", req.str("address").trim());
    }

    /** Province, city, district and business area ids of the app's area.xml, with their names and parents. */
    static final class Areas {
        private static Map<String, String[]> byId;

        static String name(String id) {
            String[] area = load().get(id);
            return area == null ? null : area[0];
        }

        static String parent(String id) {
            String[] area = load().get(id);
            return area == null ? null : area[1];
        }

        private static synchronized Map<String, String[]> load() {
            if (byId == null) {
                final Map<String, String[]> map = new HashMap<>();
                final List<String> path = new ArrayList<>();
                try {
                    SAXParserFactory.newInstance().newSAXParser().parse(new File(System.getProperty("calvenor.areaXml",
                            "src/main/assets/area.xml")), new DefaultHandler() {
                        @Override
                        public void startElement(String uri, String local, String qName, Attributes attrs) {
                            String id = attrs.getValue("id");
                            if (id != null) {
                                map.put(id, new String[]{attrs.getValue("name"), path.isEmpty() ? null
                                        : path.get(path.size() - 1)});
                            }
                            path.add(id);
                        }

                        @Override
                        public void endElement(String uri, String local, String qName) {
                            path.remove(path.size() - 1);
                        }
                    });
                } catch (Exception e) {
                    throw new IllegalStateException("can't read the area list", e);
                }
                byId = map;
            }
            return byId;
        }
    }

    // ---------------------------------------------------------------- favorites

    private static List<JSONObject> favoriteRows(Store store, JSONObject user, int targetType) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : store.table("favorites")) {
            if (f.getIntValue("uid") == user.getIntValue("id") && f.getIntValue("targetType") == targetType) {
                rows.add(f);
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject f) -> -f.getLongValue("createdAt"))
                .thenComparingInt(f -> -f.getIntValue("id")));
        return rows;
    }

    /** The user's favorite merchants of a business type, the latest first, as the favorites list reads them. */
    static JSONObject favorites(Req req) {
        JSONObject user = req.user();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : favoriteRows(req.store, user, DetailRoutes.MERCHANT)) {
            JSONObject s = req.store.find("storefronts", "id", f.get("targetId"));
            if (s == null || s.getIntValue("businessType") != req.num("businessType")) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("storefrontId", s.getIntValue("id"));
            item.put("name", s.getString("storefrontName"));
            item.put("shortDescription", s.getString("shortDescription"));
            item.put("coverImgUrl", s.getString("coverImg"));
            item.put("price", lowestPrice(req.store, s) / 100.0);
            item.put("inActivity", s.getIntValue("inActivity"));
            item.put("star", (int) s.getDoubleValue("stars"));
            item.put("businessType", s.getIntValue("businessType"));
            item.put("virtualPointsRate", s.getDoubleValue("virtualPointsRate"));
            item.put("sales", s.getIntValue("sales"));
            item.put("discount", s.containsKey("discount") ? s.get("discount") : new JSONArray());
            list.add(item);
        }
        return ok("list", list);
    }

    /** A restaurant's cost a head; for other trades, the lowest price of its goods (cents). */
    private static long lowestPrice(Store store, JSONObject s) {
        long lowest = s.getLongValue("consumptionPerPerson");
        if (s.getIntValue("businessType") != 1) {
            for (JSONObject g : store.table("goods")) {
                if (g.getIntValue("storefrontId") == s.getIntValue("id")) {
                    lowest = Math.min(lowest, g.getLongValue("price"));
                }
            }
        }
        return lowest;
    }

    static JSONObject hotelFavorites(Req req) {
        JSONObject user = req.user();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject f : favoriteRows(req.store, user, DetailRoutes.HOTEL)) {
            JSONObject h = req.store.find("hotels", "id", f.get("targetId"));
            if (h == null) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("id", f.getIntValue("id"));
            item.put("createdAt", f.getString("createdAt"));
            item.put("hotelId", h.getIntValue("id"));
            item.put("hotelName", h.getString("name"));
            item.put("hotelThumbPicURL", h.getString("thumbPicUrl"));
            item.put("lowestPrice", h.getDoubleValue("lowestPrice"));
            item.put("averageEvaluateStars", String.valueOf(h.getDoubleValue("averageEvaluateStars")));
            item.put("salesVolume", h.getIntValue("salesVolume"));
            item.put("introduction", h.getString("introduction"));
            item.put("prompted", h.getBooleanValue("isPrompted"));
            item.put("virtualPointsRate", h.getDoubleValue("virtualPointsRate"));
            list.add(item);
        }
        return ok("list", list);
    }

    /** Removes the user's favorites of the ids listed (comma separated; empty parts are skipped). */
    static JSONObject deleteFavorites(Req req, int targetType, String param) {
        JSONObject user = req.user();
        Set<String> ids = new HashSet<>();
        for (String id : req.str(param).split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            throw new BackendServer.Fail(1001, "参数无效");
        }
        for (JSONObject f : favoriteRows(req.store, user, targetType)) {
            if (ids.contains(f.getString("targetId"))) {
                req.store.delete("favorites", f);
            }
        }
        return ok();
    }

    // ---------------------------------------------------------------- my reviews

    private static List<JSONObject> myReviews(Req req, int targetType) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : newestFirst(req.store, "evaluations", "createdAt", req.user().getIntValue("id"), false)) {
            if (e.getIntValue("targetType") == targetType) {
                rows.add(e);
            }
        }
        return rows;
    }

    private static List<String> images(JSONObject e) {
        List<String> urls = new ArrayList<>();
        if (e.getJSONArray("images") != null) {
            for (Object url : e.getJSONArray("images")) {
                urls.add(String.valueOf(url));
            }
        }
        return urls;
    }

    /** A page (10) of the user's reviews of merchants, newest first, with the merchant's and the goods' names. */
    static JSONObject myEvaluations(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : myReviews(req, DetailRoutes.MERCHANT)) {
            JSONObject s = req.store.find("storefronts", "id", e.get("targetId"));
            JSONObject g = req.store.find("goods", "id", e.get("goodsId"));
            JSONObject item = new JSONObject(true);
            item.put("name", s == null ? "" : s.getString("storefrontName"));
            item.put("goods_name", g == null ? "" : g.getString("goodsName"));
            item.put("faceUrl", e.getString("faceUrl"));
            item.put("stars", e.getDoubleValue("stars"));
            item.put("content", e.getString("content"));
            item.put("imgUrlList", images(e));
            item.put("praiseAt", e.getLongValue("createdAt"));
            rows.add(item);
        }
        return CatalogRoutes.page(rows, req.num("page"), 10);
    }

    /** A page of the user's reviews of hotels, newest first. */
    static JSONObject myHotelEvaluations(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : myReviews(req, DetailRoutes.HOTEL)) {
            JSONObject h = req.store.find("hotels", "id", e.get("targetId"));
            JSONObject item = new JSONObject(true);
            item.put("hotelName", h == null ? "" : h.getString("name"));
            item.put("hotelThumbPicURL", h == null ? "" : h.getString("thumbPicUrl"));
            item.put("faceUrl", e.getString("faceUrl"));
            item.put("stars", e.getDoubleValue("stars"));
            item.put("content", e.getString("content"));
            List<JSONObject> images = new ArrayList<>();
            for (String url : images(e)) {
                images.add(CatalogRoutes.image(url));
            }
            item.put("images", images);
            item.put("createdAt", e.getLongValue("createdAt"));
            rows.add(item);
        }
        return CatalogRoutes.page(rows, req.num("page"), req.num("pageSize"));
    }

    // ---------------------------------------------------------------- coupons, gift cards, points

    /**
     * Redeems count gift cards with the user's DP points: the user must have bound the partner accounts, the
     * card must be in stock and not expired, and the points must cover count x deductionPoint. The points are
     * taken, the stock lowered, and the change kept as a points record and a message.
     */
    static JSONObject buyGiftCard(Req req) {
        JSONObject user = req.user();
        JSONObject card = req.store.find("giftCards", "id", req.num("giftCardId"));
        int count = req.num("count");
        if (card == null || count < 1) {
            throw new BackendServer.Fail(1001, "参数无效");
        }
        if (!user.getBooleanValue("isBingConsumer") || !user.getBooleanValue("isBingHavein")) {
            throw new BackendServer.Fail(1, "请先绑定消费商账号");
        }
        if (card.getIntValue("expiresType") != 0 && card.getLongValue("expiresAt") < System.currentTimeMillis()) {
            throw new BackendServer.Fail(1, "该券已过期");
        }
        if (card.getIntValue("stock") < count) {
            throw new BackendServer.Fail(1, "该券库存不足");
        }
        long cost = (long) count * card.getIntValue("deductionPoint") * 100;
        long points = user.getLongValue("virtualPoints");
        if (cost > points) {
            throw new BackendServer.Fail(1, "DP积分不足");
        }
        user.put("virtualPoints", points - cost);
        card.put("stock", card.getIntValue("stock") - count);
        long now = System.currentTimeMillis();
        JSONObject record = new JSONObject(true);
        record.put("uid", user.getIntValue("id"));
        record.put("actionRemark", "兑换" + card.getString("title") + " x" + count);
        record.put("amount", -cost);
        record.put("newPoints", points - cost);
        record.put("newConsumptionPoints", user.getLongValue("consumptionPoints"));
        record.put("createAt", now);
        req.store.insert("pointsRecords", record);
        JSONObject message = new JSONObject(true);
        message.put("uid", user.getIntValue("id"));
        message.put("title", "卡券兑换成功");
        message.put("content", "您已用" + cost / 100 + "DP兑换" + card.getString("title") + " " + count + "张。");
        message.put("createdAt", now);
        req.store.insert("messages", message);
        return ok();
    }

    /** The user's rows of a table (and, when asked, those for everybody: uid 0), the newest first. */
    private static List<JSONObject> newestFirst(Store store, String table, final String timeKey, int uid,
                                                boolean withBroadcasts) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : store.table(table)) {
            if (row.getIntValue("uid") == uid || withBroadcasts && row.getIntValue("uid") == 0) {
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> -r.getLongValue(timeKey))
                .thenComparingInt(r -> -r.getIntValue("id")));
        return rows;
    }

    // ---------------------------------------------------------------- profile and real name

    /** modifyType 1: the avatar (faceImage, served back under /img/), 2: the birthday (yyyyMMdd), 3: the nickname. */
    static JSONObject modifyProfile(Req req) {
        JSONObject user = req.user();
        switch (req.num("modifyType")) {
            case 1: {
                byte[] image = req.files.get("faceImage");
                if (image == null || image.length == 0) {
                    throw new BackendServer.Fail(1, "请选择头像图片");
                }
                String path = "/img/face_" + user.getIntValue("id") + "_" + System.currentTimeMillis() + ".jpg";
                req.server.serveFile(path, image);
                user.put("faceUrl", path);
                return ok("info", UserRoutes.profile(user));
            }
            case 2: {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                format.setLenient(false);
                long birthday;
                try {
                    birthday = format.parse(req.str("birthday")).getTime();
                } catch (ParseException e) {
                    throw new BackendServer.Fail(1001, "生日格式不正确");
                }
                if (birthday > System.currentTimeMillis()) {
                    throw new BackendServer.Fail(1, "生日不能晚于今天");
                }
                user.put("birthday", birthday);
                return ok("info", UserRoutes.profile(user));
            }
            case 3: {
                String nickname = req.str("nickname");
                if (nickname.trim().length() < 2 || nickname.length() > 10) {
                    throw new BackendServer.Fail(1, "昵称长度为2-10个字符");
                }
                user.put("nickname", nickname);
                return ok("info", UserRoutes.profile(user));
            }
            default:
                throw new BackendServer.Fail(1001, "参数无效");
        }
    }

    /**
     * Keeps a real-name request with its two ID photos. It goes under review (2) unless the details fail the
     * automatic check of the name and of the ID number's form and check digit (4, details rejected). A user under
     * review or already verified can't send another.
     */
    static JSONObject submitRealNameAuth(Req req) {
        JSONObject user = req.user();
        int current = user.getIntValue("realStatus");
        if (current == 1) {
            throw new BackendServer.Fail(1, "您已通过实名认证");
        }
        if (current == 2) {
            throw new BackendServer.Fail(1, "实名认证审核中，请耐心等待");
        }
        for (String photo : new String[]{"idCardFront", "idCardBack"}) {
            if (req.files.get(photo) == null || req.files.get(photo).length == 0) {
                throw new BackendServer.Fail(1, "请上传身份证正反面照片");
            }
        }
        String name = req.str("realName").trim();
        String number = req.str("idCardNo").trim().toUpperCase();
        int status = name.length() >= 2 && validIdNumber(number) ? 2 : 4;
        JSONObject auth = new JSONObject(true);
        auth.put("uid", user.getIntValue("id"));
        auth.put("realName", name);
        auth.put("idCardNo", number);
        auth.put("status", status);
        auth.put("createdAt", System.currentTimeMillis());
        req.store.insert("realNameAuths", auth);
        user.put("realStatus", status);
        JSONObject info = new JSONObject(true);
        info.put("realStatus", status);
        return ok("list", info);
    }

    /** A 15-digit (old) number, or 17 digits and the check character of GB 11643. */
    static boolean validIdNumber(String number) {
        if (number.matches("\\d{15}")) {
            return true;
        }
        if (!number.matches("\\d{17}[0-9X]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * weights[i];
        }
        return "10X98765432".charAt(sum % 11) == number.charAt(17);
    }
}
