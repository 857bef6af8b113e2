/* Part of the backend stand-in: merchant, goods and hotel details, photos, reviews, favorites and reports.
 * Tables it keeps: favorites {id, uid, targetType (1 merchant, 2 hotel, 3 goods), targetId, businessType, createdAt}
 * and reports {id, uid, targetType (1 merchant, 2 hotel), targetId, storefrontName, storefrontAddress, phones, tels,
 * errorCategory (1 base info, 2 phone unreachable, 3 wrong position, 4 closed), createdAt}. It reads storefronts,
 * goods, hotels, photos and evaluations (targetType 1 merchant, 2 hotel). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ok;

/**
 * Registers detail, review, favorite and report routes on the server; each handler reads rows from
 * the request's store and answers through `ok`, while the `storefront`, `goods` and `hotel`
 * lookups throw `BackendServer.Fail` with their own codes when an id is unknown, which ends the
 * request. Favorite lookups go through the user found by the request token, so a logged-out caller
 * sees no favorites. Adding fails when one exists and removing fails when none does. `hotelDetail`
 * edits copies made by a JSON round trip, so the stored hotel and its rooms stay unchanged. Review
 * lists and averages come from one filter: category 1 all, 2 with images, 3 at least 4 stars, 4 at
 * most 2 stars, newest first.
 */
class DetailRoutes {
    static final int MERCHANT = 1, HOTEL = 2, GOODS = 3;
    private static final long DAY = 24L * 3600 * 1000;

    static void register(BackendServer server) {
        server.route("/storefront/getStorefrontDetail", DetailRoutes::storefrontDetail);
        server.route("/storefront/getMerchantDetail", DetailRoutes::merchantDetail);
        server.route("/storefront/getStorefrontPhotos", DetailRoutes::storefrontPhotos);
        server.route("/goods/getGoodsList", DetailRoutes::goodsList);
        server.route("/goods/getGoodsPage", DetailRoutes::goodsPage);
        server.route("/goods/getStorefrontPackages", DetailRoutes::storefrontPackages);
        server.route("/goods/getProductDetail", DetailRoutes::productDetail);
        server.route("/goods/getTicketDetails", DetailRoutes::ticketDetails);
        server.route("/goods/getGoodsImages", DetailRoutes::goodsImages);
        server.route("/hotel/getHotelDetail", DetailRoutes::hotelDetail);
        server.route("/hotel/getGuessLikeHotels", DetailRoutes::guessLikeHotels);
        server.route("/evaluation/getStorefrontEvaluations", DetailRoutes::storefrontEvaluations);
        server.route("/evaluation/getHotelEvaluations", DetailRoutes::hotelEvaluations);
        server.route("/favorites/submitFavorite", req -> addFavorite(req, MERCHANT, storefront(req.store,
                req.num("storefrontId")).getIntValue("id"), req.num("businessType")));
        server.route("/favorites/cancelFavorite", req -> removeFavorite(req, MERCHANT, req.num("storefrontId")));
        server.route("/favorites/submitHotelFavorite", req -> addFavorite(req, HOTEL, hotel(req.store,
                req.num("hotelId")).getIntValue("id"), 2));
        server.route("/favorites/removeHotelFavorite", req -> removeFavorite(req, HOTEL, req.num("hotelId")));
        server.route("/favorites/destroyFavorites", DetailRoutes::destroyFavorite);
        server.route("/report/reportError", req -> report(req, MERCHANT));
        server.route("/report/reportHotelError", req -> report(req, HOTEL));
    }

    // ---------------------------------------------------------------- merchants

    /** A merchant with what its detail pages show, and merchants of its business type in its city to like. */
    static JSONObject storefrontDetail(Req req) {
        JSONObject s = storefront(req.store, req.num("storefrontId"));
        List<JSONObject> likes = new ArrayList<>();
        for (JSONObject other : req.store.table("storefronts")) {
            if (other != s && other.getIntValue("businessType") == s.getIntValue("businessType")
                    && other.getString("city").equals(s.getString("city"))) {
                likes.add(CatalogRoutes.listItem(other));
            }
        }
        likes.sort(Comparator.comparingInt(i -> -i.getJSONObject("storefrontSituationBase").getIntValue("sales")));
        return ok("info", storefrontInfo(req, s), "list", likes);
    }

    /** An industry merchant, and the best-selling goods of other merchants of its business type. */
    static JSONObject merchantDetail(Req req) {
        JSONObject s = storefront(req.store, req.num("storefrontId"));
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : req.store.table("goods")) {
            if (g.getIntValue("businessType") == s.getIntValue("businessType")
                    && g.getIntValue("storefrontId") != s.getIntValue("id")) {
                goods.add(goodsItem(req.store, g));
            }
        }
        goods.sort(Comparator.comparingInt(g -> -g.getIntValue("goodsSeleNum")));
        return ok("info", storefrontInfo(req, s), "list", goods.subList(0, Math.min(10, goods.size())));
    }

    static JSONObject storefrontInfo(Req req, JSONObject s) {
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"id", "businessSubType", "storefrontName", "shortDescription",
                "detailDescription", "landline", "openTime", "consumptionPerPerson", "virtualPointsRate", "distance"}) {
            info.put(key, s.get(key));
        }
        info.put("businessType", s.getString("businessType"));
        info.put("status", 1);
        info.put("photoCount", photos(req.store, s.getIntValue("id"), 0).size());
        info.put("hasFavorites", favorite(req, MERCHANT, s.getIntValue("id")) == null ? 0 : 1);
        info.put("coversImage", s.getString("coverImg") == null ? null : CatalogRoutes.image(s.getString("coverImg")));
        JSONObject location = new JSONObject(true);
        location.put("storefrontId", s.get("id"));
        location.put("address", s.get("address"));
        location.put("latitude", s.get("latitude"));
        location.put("longitude", s.get("longitude"));
        info.put("storefrontLocationBase", s.get("address") == null ? null : location);
        JSONObject situation = new JSONObject(true);
        situation.put("sales", s.get("sales"));
        situation.put("stars", s.get("stars"));
        info.put("storefrontSituationBase", situation);
        return info;
    }

    /** A merchant's photos: all of them for category 0 (or 6), else that category (4, "other", also takes 1). */
    static JSONObject storefrontPhotos(Req req) {
        JSONObject s = storefront(req.store, req.num("storefrontId"));
        return ok("list", photos(req.store, s.getIntValue("id"), req.num("photoCategory")));
    }

    private static List<JSONObject> photos(Store store, int storefrontId, int category) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : store.table("photos")) {
            int c = p.getIntValue("imgCategory");
            if (p.getIntValue("storefrontId") == storefrontId && (category == 0 || category == 6 || c == category
                    || category == 4 && c == 1)) {
                list.add(photo(p));
            }
        }
        return list;
    }

    private static JSONObject photo(JSONObject p) {
        JSONObject photo = new JSONObject(true);
        for (String key : new String[]{"id", "storefrontId", "imgUri", "bigImgUri", "name", "imgCategory"}) {
            photo.put(key, p.get(key));
        }
        return photo;
    }

    // ---------------------------------------------------------------- goods

    /** A merchant's goods of one category (1 single dishes, 2 packages; 0 all), best sellers first. */
    static JSONObject goodsList(Req req) {
        return ok("list", goodsOf(req.store, storefront(req.store, req.num("storefrontId")), req.num("goodsCategory")));
    }

    /** One page of a merchant's goods (of one category when asked). */
    static JSONObject goodsPage(Req req) {
        List<JSONObject> goods = goodsOf(req.store, storefront(req.store, req.num("storefrontId")), req.num("goodsCategory"));
        return CatalogRoutes.page(goods, req.num("page"), req.num("pageSize"));
    }

    static JSONObject storefrontPackages(Req req) {
        return ok("list", goodsOf(req.store, storefront(req.store, req.num("storefrontId")), 2));
    }

    private static List<JSONObject> goodsOf(Store store, JSONObject s, int category) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : store.table("goods")) {
            if (g.getIntValue("storefrontId") == s.getIntValue("id")
                    && (category <= 0 || g.getIntValue("goodsCategory") == category)) {
                list.add(goodsItem(store, g));
            }
        }
        list.sort(Comparator.comparingInt(g -> -g.getIntValue("goodsSeleNum")));
        return list;
    }

    /** A goods row as the app's lists read it (LifeWarepagNewBean). */
    static JSONObject goodsItem(Store store, JSONObject g) {
        JSONObject item = new JSONObject(true);
        item.put("id", g.getString("id"));
        for (String key : new String[]{"goodsName", "shortDescription", "price", "rackRate", "promotionalPrice",
                "goodsCoverImg", "goodsSeleNum", "virtualPointsRate", "businessType", "inActivity"}) {
            item.put(key, g.get(key));
        }
        JSONObject s = store.find("storefronts", "id", g.get("storefrontId"));
        item.put("storefrontName", s == null ? "" : s.getString("storefrontName"));
        JSONObject situation = new JSONObject(true);
        situation.put("sales", g.get("goodsSeleNum"));
        item.put("goodsSituation", situation);
        return item;
    }

    /** A product (industry goods) with its merchant, notices and picture-text content. */
    static JSONObject productDetail(Req req) {
        JSONObject g = goods(req.store, req.num("goodsId"));
        JSONObject s = storefront(req.store, g.getIntValue("storefrontId"));
        JSONObject info = new JSONObject(true);
        info.put("id", g.getString("id"));
        for (String key : new String[]{"goodsName", "goodsCoverImg", "goodsSeleNum", "price", "rackRate",
                "shortDescription", "businessType"}) {
            info.put(key, g.get(key));
        }
        JSONArray contentImgs = g.getJSONArray("contentImgs") == null ? new JSONArray() : g.getJSONArray("contentImgs");
        info.put("imgNum", contentImgs.size());
        info.put("storefrontId", s.getString("id"));
        info.put("storefrontName", s.get("storefrontName"));
        info.put("landline", s.get("landline"));
        JSONObject location = new JSONObject(true);
        location.put("address", s.get("address"));
        location.put("latitude", s.get("latitude"));
        location.put("longitude", s.get("longitude"));
        info.put("storefrontLocationBase", s.get("address") == null ? null : location);
        info.put("goodsBuyNoticeList", notices(g));
        JSONObject content = new JSONObject(true);
        content.put("content", g.getString("content") != null ? g.getString("content") : g.getString("detailDescription"));
        info.put("goodsContentBase", content);
        List<JSONObject> imgs = new ArrayList<>();
        for (Object uri : contentImgs) {
            JSONObject img = new JSONObject(true);
            img.put("uri", uri);
            imgs.add(img);
        }
        info.put("goodsContentImgBaseList", imgs);
        return ok("info", info);
    }

    /** A package (ticket) with its contents, notices, pictures, merchant address and the user's favorite. */
    static JSONObject ticketDetails(Req req) {
        JSONObject g = goods(req.store, req.num("goodsId"));
        JSONObject s = storefront(req.store, g.getIntValue("storefrontId"));
        JSONObject info = new JSONObject(true);
        info.put("id", g.getString("id"));
        info.put("storefrontId", s.getString("id"));
        for (String key : new String[]{"goodsName", "shortDescription", "detailDescription", "price", "rackRate",
                "promotionalPrice", "goodsCoverImg", "inActivity"}) {
            info.put(key, g.get(key));
        }
        info.put("category", g.get("goodsCategory"));
        info.put("status", 1);
        JSONObject fav = favorite(req, GOODS, g.getIntValue("id"));
        info.put("hasFavorites", fav == null ? 0 : fav.getIntValue("id"));
        info.put("goodsBuyNoticeList", notices(g));
        List<JSONObject> images = new ArrayList<>();
        for (JSONObject p : goodsPhotos(req.store, g.getIntValue("id"))) {
            images.add(CatalogRoutes.image(p.getString("imgUri")));
        }
        info.put("goodsImageList", images);
        info.put("goodsPackageList", g.getJSONArray("packages") == null ? new JSONArray() : g.getJSONArray("packages"));
        JSONObject location = new JSONObject(true);
        location.put("address", s.get("address"));
        info.put("storefrontLocationBase", location);
        return ok("info", info);
    }

    static JSONObject goodsImages(Req req) {
        return ok("list", goodsPhotos(req.store, goods(req.store, req.num("goodsId")).getIntValue("id")));
    }

    /** The photos of a goods item: its merchant's photos of it, then its picture-text images. */
    private static List<JSONObject> goodsPhotos(Store store, int goodsId) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : store.table("photos")) {
            if (p.getIntValue("goodsId") == goodsId) {
                list.add(photo(p));
            }
        }
        JSONObject g = store.find("goods", "id", goodsId);
        if (g.getJSONArray("contentImgs") != null) {
            for (Object uri : g.getJSONArray("contentImgs")) {
                JSONObject photo = new JSONObject(true);
                photo.put("storefrontId", g.get("storefrontId"));
                photo.put("imgUri", uri);
                photo.put("bigImgUri", uri);
                photo.put("name", g.get("goodsName"));
                photo.put("imgCategory", 2);
                list.add(photo);
            }
        }
        return list;
    }

    private static JSONArray notices(JSONObject g) {
        return g.getJSONArray("buyNotices") == null ? new JSONArray() : g.getJSONArray("buyNotices");
    }

    // ---------------------------------------------------------------- hotels

    /**
     * A hotel with its rooms and, per rate plan, the nightly rates of the stay asked for (arrivalDate to
     * departureDate in ms; one night from today when not given), the user's favorite and its review count.
     */
    static JSONObject hotelDetail(Req req) {
        JSONObject h = hotel(req.store, req.num("hotelId"));
        long arrival = (long) req.dbl("arrivalDate");
        long departure = (long) req.dbl("departureDate");
        if (arrival <= 0) {
            arrival = System.currentTimeMillis() / DAY * DAY;
        }
        int nights = (int) Math.max(1, Math.round((departure - arrival) / (double) DAY));
        JSONObject info = JSONObject.parseObject(h.toJSONString());
        info.remove("hotelRooms");
        info.put("establishmentDate", h.get("establishmentDateStr"));
        info.put("renovationDate", h.get("renovationDateStr"));
        info.put("isFavorite", favorite(req, HOTEL, h.getIntValue("id")) != null);
        info.put("totalEvaluateCount", evaluations(req.store, HOTEL, h.getIntValue("id"), 1).size());
        JSONArray rooms = new JSONArray();
        for (Object r : h.getJSONArray("hotelRooms")) {
            JSONObject room = JSONObject.parseObject(((JSONObject) r).toJSONString());
            room.put("hotelId", h.get("id"));
            JSONArray metas = new JSONArray();
            for (String[] meta : new String[][]{{"面积", "area"}, {"楼层", "floor"}, {"床型", "bedType"},
                    {"窗户", "window"}, {"WiFi", "wifi"}, {"可住", "maxCustomers"}}) {
                JSONObject m = new JSONObject(true);
                m.put("metaName", meta[0]);
                m.put("metaValue", room.getString(meta[1]));
                metas.add(m);
            }
            room.put("roomMetaDataList", metas);
            for (Object p : room.getJSONArray("hotelRoomRatePlans")) {
                JSONObject plan = (JSONObject) p;
                plan.put("hotelId", h.get("id"));
                // Seed rule 1: free cancellation until 18:00 the day before arrival; otherwise not refundable.
                boolean refundable = plan.getIntValue("refundRuleType") == 1;
                plan.put("refundRuleType", refundable ? "CAN_REFUND" : "CAN_NOT_REFUND");
                plan.put("refundRelativeMinute", refundable ? 6 * 60 : 0);
                plan.put("deductPercent", 0);
                JSONArray rates = new JSONArray();
                for (int n = 0; n < nights; n++) {
                    JSONObject rate = new JSONObject(true);
                    rate.put("date", arrival + n * DAY);
                    rate.put("salePrice", plan.get("salePrice"));
                    rate.put("availableRooms", 10);
                    rate.put("saleStatus", true);
                    rate.put("instantConfirmation", true);
                    rate.put("roomTypeId", room.get("id"));
                    rate.put("ratePlanId", plan.get("id"));
                    rate.put("hotelId", h.get("id"));
                    rates.add(rate);
                }
                plan.put("hotelRoomNightlyRates", rates);
            }
            rooms.add(room);
        }
        info.put("hotelRooms", rooms);
        return ok("info", info);
    }

    /** Hotels to like: the best rated first, five at most. */
    static JSONObject guessLikeHotels(Req req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject h : req.store.table("hotels")) {
            list.add(hotelItem(h));
        }
        list.sort(Comparator.comparingDouble(h -> -h.getDoubleValue("averageEvaluateStars")));
        return ok("list", list.subList(0, Math.min(5, list.size())));
    }

    /** A hotel as the app's hotel lists read it (HotelListItemBean). */
    static JSONObject hotelItem(JSONObject h) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"id", "name", "thumbPicUrl", "category", "starRate", "lowestPrice", "address",
                "salesVolume", "virtualPointsRate", "introduction", "isPrompted", "allServiceItemList",
                "averageEvaluateStars", "renovationDateStr", "establishmentDateStr"}) {
            item.put(key, h.get(key));
        }
        item.put("distance", h.getIntValue("distance"));
        return item;
    }

    // ---------------------------------------------------------------- reviews

    /**
     * A page (10) of a merchant's reviews of one category (1 all, 2 with photos, 3 good: 4 stars and up, 4 bad:
     * 2 stars and down), newest first; list2 counts that category, list3 has the merchant's average stars.
     */
    static JSONObject storefrontEvaluations(Req req) {
        JSONObject s = storefront(req.store, req.num("storefrontId"));
        int category = req.num("categoryId") > 0 ? req.num("categoryId") : 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : evaluations(req.store, MERCHANT, s.getIntValue("id"), category)) {
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"id", "nickName", "faceUrl", "stars", "content"}) {
                item.put(key, e.get(key));
            }
            List<String> urls = images(e);
            item.put("imgUrlList", urls);
            List<JSONObject> images = new ArrayList<>();
            for (String url : urls) {
                images.add(CatalogRoutes.image(url));
            }
            item.put("images", images);
            item.put("createAt", e.get("createdAt"));
            item.put("createdAt", e.get("createdAt"));
            JSONObject g = req.store.find("goods", "id", e.get("goodsId"));
            item.put("goodsName", g == null ? "" : g.get("goodsName"));
            item.put("name", s.get("storefrontName"));
            rows.add(item);
        }
        JSONObject page = CatalogRoutes.page(rows, req.num("page"), 10);
        JSONObject general = new JSONObject(true);
        general.put("v", category);
        general.put("count", rows.size());
        JSONObject summary = new JSONObject(true);
        summary.put("star", averageStars(req.store, MERCHANT, s.getIntValue("id")));
        page.put("list2", general);
        page.put("list3", summary);
        return page;
    }

    /** A page of a hotel's reviews of one category, with the count of each category and the average stars. */
    static JSONObject hotelEvaluations(Req req) {
        JSONObject h = hotel(req.store, req.num("hotelId"));
        int category = req.num("categoryId") > 0 ? req.num("categoryId") : 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : evaluations(req.store, HOTEL, h.getIntValue("id"), category)) {
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"nickName", "faceUrl", "stars", "content", "createdAt"}) {
                item.put(key, e.get(key));
            }
            List<JSONObject> images = new ArrayList<>();
            for (String url : images(e)) {
                images.add(CatalogRoutes.image(url));
            }
            item.put("images", images);
            rows.add(item);
        }
        JSONObject page = CatalogRoutes.page(rows, req.num("page"), req.num("pageSize"));
        JSONArray statistics = new JSONArray();
        for (int type = 1; type <= 4; type++) {
            JSONObject stat = new JSONObject(true);
            stat.put("type", type);
            stat.put("totalNum", evaluations(req.store, HOTEL, h.getIntValue("id"), type).size());
            statistics.add(stat);
        }
        JSONObject info = new JSONObject(true);
        info.put("star", String.valueOf(averageStars(req.store, HOTEL, h.getIntValue("id"))));
        info.put("evaluationStatistics", statistics);
        info.put("evaluationList", page.remove("list"));
        return ok("info", info, "paginator", page.get("paginator"));
    }

    private static List<JSONObject> evaluations(Store store, int targetType, int targetId, int category) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : store.table("evaluations")) {
            double stars = e.getDoubleValue("stars");
            if (e.getIntValue("targetType") == targetType && e.getIntValue("targetId") == targetId
                    && (category == 1 || category == 2 && !images(e).isEmpty() || category == 3 && stars >= 4
                    || category == 4 && stars <= 2)) {
                list.add(e);
            }
        }
        list.sort(Comparator.comparingLong(e -> -e.getLongValue("createdAt")));
        return list;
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

    private static double averageStars(Store store, int targetType, int targetId) {
        List<JSONObject> all = evaluations(store, targetType, targetId, 1);
        double sum = 0;
        for (JSONObject e : all) {
            sum += e.getDoubleValue("stars");
        }
        return all.isEmpty() ? 0 : Math.round(sum / all.size() * 10) / 10.0;
    }

    // ---------------------------------------------------------------- favorites

    /** The logged-in user's favorite of a merchant, hotel or goods item (null when none or logged out). */
    private static JSONObject favorite(Req req, int targetType, int targetId) {
        JSONObject user = req.store.userByToken(req.str("token"));
        if (user == null) {
            return null;
        }
        for (JSONObject f : req.store.table("favorites")) {
            if (f.getIntValue("uid") == user.getIntValue("id") && f.getIntValue("targetType") == targetType
                    && f.getIntValue("targetId") == targetId) {
                return f;
            }
        }
        return null;
    }

    private static JSONObject addFavorite(Req req, int targetType, int targetId, int businessType) {
        JSONObject user = req.user();
        if (favorite(req, targetType, targetId) != null) {
            throw new BackendServer.Fail(30601, "已经收藏过了");
        }
        JSONObject f = new JSONObject(true);
        f.put("uid", user.getIntValue("id"));
        f.put("targetType", targetType);
        f.put("targetId", targetId);
        f.put("businessType", businessType);
        f.put("createdAt", System.currentTimeMillis());
        req.store.insert("favorites", f);
        return ok("favoritesId", f.getIntValue("id"));
    }

    private static JSONObject removeFavorite(Req req, int targetType, int targetId) {
        req.user();
        JSONObject f = favorite(req, targetType, targetId);
        if (f == null) {
            throw new BackendServer.Fail(30602, "尚未收藏");
        }
        req.store.delete("favorites", f);
        return ok();
    }

    /** Removes one of the user's favorites by its id. */
    static JSONObject destroyFavorite(Req req) {
        JSONObject user = req.user();
        JSONObject f = req.store.find("favorites", "id", req.num("favoritesId"));
        if (f == null || f.getIntValue("uid") != user.getIntValue("id")) {
            throw new BackendServer.Fail(30602, "尚未收藏");
        }
        req.store.delete("favorites", f);
        return ok();
    }

    // ---------------------------------------------------------------- reports

    /** Keeps a user's report of wrong merchant (or hotel) information; base-info reports need a name and address. */
    static JSONObject report(Req req, int targetType) {
        JSONObject user = req.user();
        int id = targetType == HOTEL ? hotel(req.store, req.num("storefrontId")).getIntValue("id")
                : storefront(req.store, req.num("storefrontId")).getIntValue("id");
        int category = req.num("errorCategory");
        if (category < 1 || category > 4) {
            throw new BackendServer.Fail(1001, "参数无效");
        }
        if (category == 1 && (req.str("storefrontName").trim().isEmpty() || req.str("storefrontAddress").trim().isEmpty())) {
            throw new BackendServer.Fail(1001, "参数无效");
        }
        JSONObject r = new JSONObject(true);
        r.put("uid", user.getIntValue("id"));
        r.put("targetType", targetType);
        r.put("targetId", id);
        for (String key : new String[]{"storefrontName", "storefrontAddress", "phones", "tels"}) {
            r.put(key, req.str(key));
        }
        r.put("errorCategory", category);
        r.put("createdAt", System.currentTimeMillis());
        req.store.insert("reports", r);
        return ok();
    }

    // ---------------------------------------------------------------- lookups

    static JSONObject storefront(Store store, int id) {
        JSONObject s = store.find("storefronts", "id", id);
        if (s == null) {
            throw new BackendServer.Fail(30401, "商家不存在");
        }
        return s;
    }

    static JSONObject goods(Store store, int id) {
        JSONObject g = store.find("goods", "id", id);
        if (g == null) {
            throw new BackendServer.Fail(30402, "商品不存在");
        }
        return g;
    }

    static JSONObject hotel(Store store, int id) {
        JSONObject h = store.find("hotels", "id", id);
        if (h == null) {
            throw new BackendServer.Fail(30403, "酒店不存在");
        }
        return h;
    }
}
