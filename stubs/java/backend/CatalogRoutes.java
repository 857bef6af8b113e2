/* Part of the backend stand-in: merchant lists (near list with paging, filters and sorting), search, goods lists
 * by filter, filter metadata and campaigns. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ok;

class CatalogRoutes {
    static void register(BackendServer server) {
        server.route("/storefront/getNearList", CatalogRoutes::nearList);
        server.route("/storefront/search", CatalogRoutes::searchStorefronts);
        server.route("/goods/search", CatalogRoutes::searchGoods);
        server.route("/goods/getGoodsByFilter", CatalogRoutes::goodsByFilter);
        server.route("/storefront/getMetaData", req -> ok("restaurantSortBaseList",
                req.store.object("cateMeta").get("restaurantSortBaseList"),
                "restaurantFilterBaseList", req.store.object("cateMeta").get("restaurantFilterBaseList")));
        server.route("/hotel/getMetaData", req -> ok("info", req.store.object("hotelMeta")));
        server.route("/home/getActivityData", CatalogRoutes::campaign);
    }

    /**
     * Merchants whose name or description holds the keyword, of the business type (and sub-type) asked for,
     * nearest first, one page of 10.
     */
    static JSONObject searchStorefronts(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : req.store.table("storefronts")) {
            if (matches(req, s, s.getString("storefrontName"), s.getString("shortDescription"))) {
                rows.add(listItem(s));
            }
        }
        rows.sort(Comparator.comparingInt(i -> i.getIntValue("distance")));
        return page(rows, req.num("page"), 10);
    }

    /** Goods whose name or description holds the keyword, of the business type asked for, one page of 10. */
    static JSONObject searchGoods(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : req.store.table("goods")) {
            if (matches(req, g, g.getString("goodsName"), g.getString("shortDescription"))) {
                rows.add(goodsItem(req.store, g));
            }
        }
        rows.sort(Comparator.comparingInt(i -> -i.getIntValue("goodsSeleNum")));
        return page(rows, req.num("page"), 10);
    }

    private static boolean matches(Req req, JSONObject row, String name, String description) {
        String keyword = req.str("keyword").trim();
        return (req.num("businessType") <= 0 || row.getIntValue("businessType") == req.num("businessType"))
                && (req.num("businessSubType") <= 0 || row.getIntValue("businessSubType") == req.num("businessSubType"))
                && (String.valueOf(name).contains(keyword) || String.valueOf(description).contains(keyword));
    }

    /**
     * Goods of one industry's sub-type, one page of 10. TourismListFragment sends the sub-type in businessType
     * (an industry's own type is taken too), its sort in categoryCode (2 price up, 3 price down, 4 sales; anything
     * else, like 0, 1 or the default "12", nearest merchant first) and the industry in sortMode.
     */
    static JSONObject goodsByFilter(Req req) {
        int type = req.num("businessType");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : req.store.table("goods")) {
            if (type <= 0 || g.getIntValue("businessSubType") == type || g.getIntValue("businessType") == type) {
                rows.add(goodsItem(req.store, g));
            }
        }
        Comparator<JSONObject> order;
        switch (parse(req.str("categoryCode"))) {
            case 2: order = Comparator.comparingInt(i -> i.getIntValue("price")); break;
            case 3: order = Comparator.comparingInt(i -> -i.getIntValue("price")); break;
            case 4: order = Comparator.comparingInt(i -> -i.getIntValue("goodsSeleNum")); break;
            default: order = Comparator.comparingInt(i -> i.getIntValue("distance"));
        }
        rows.sort(order);
        return page(rows, req.num("page"), 10);
    }

    /** A goods row as the product lists (LifeWarepagNewBean, ListBean) read it, with its merchant's name. */
    static JSONObject goodsItem(Store store, JSONObject g) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"id", "storefrontId", "goodsName", "shortDescription", "price", "rackRate",
                "promotionalPrice", "goodsSeleNum", "goodsCoverImg", "virtualPointsRate", "businessType", "inActivity"}) {
            item.put(key, g.get(key));
        }
        JSONObject shop = store.find("storefronts", "id", g.get("storefrontId"));
        item.put("storefrontName", shop == null ? "" : shop.getString("storefrontName"));
        item.put("distance", shop == null ? 0 : shop.getIntValue("distance"));
        JSONObject situation = new JSONObject(true);
        situation.put("sales", g.get("goodsSeleNum"));
        item.put("goodsSituation", situation);
        return item;
    }

    /** A campaign page: its texts and its restaurants (or, for business type 2, its hotels). */
    static JSONObject campaign(Req req) {
        JSONObject c = req.store.find("campaigns", "id", req.num("activityId"));
        if (c == null) {
            throw new BackendServer.Fail(300001, "活动不存在或已结束");
        }
        JSONObject info = new JSONObject(true);
        for (String key : new String[]{"bannerUrl", "title", "header", "description", "businessType"}) {
            info.put(key, c.get(key));
        }
        List<JSONObject> shops = new ArrayList<>();
        List<JSONObject> hotels = new ArrayList<>();
        JSONArray ids = c.getJSONArray("memberIds");
        for (int i = 0; ids != null && i < ids.size(); i++) {
            if (c.getIntValue("businessType") == 2) {
                JSONObject h = req.store.find("hotels", "id", ids.get(i));
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"id", "name", "thumbPicUrl", "category", "starRate", "lowestPrice",
                        "address", "salesVolume", "virtualPointsRate", "averageEvaluateStars", "hotelType"}) {
                    item.put(key, h.get(key));
                }
                hotels.add(item);
            } else {
                shops.add(listItem(req.store.find("storefronts", "id", ids.get(i))));
            }
        }
        info.put("catestoreList", shops);
        info.put("hotelstoreList", hotels);
        return ok("info", info);
    }

    /**
     * Merchants of a business type (and sub-type), in the region asked for or within the radius of the coordinates,
     * ordered by orderRule ("sort" or "sort|filter": sort 0/1 distance, 2 price up, 3 price down, 4 sales,
     * 5 stars; filter 1 in a campaign, 2 under 100 yuan (10000 cents) a head, 3 from 100 yuan), one page of them.
     */
    static JSONObject nearList(Req req) {
        String[] rule = req.str("orderRule").split("\\|");
        int sort = parse(rule[0]);
        int filter = rule.length > 1 ? parse(rule[1]) : 0;
        boolean byCoords = !req.str("longitude").isEmpty() && !req.str("latitude").isEmpty();
        double radius = req.dbl("radius");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject s : req.store.table("storefronts")) {
            if (req.num("businessType") > 0 && s.getIntValue("businessType") != req.num("businessType")
                    || req.num("businessSubType") > 0 && s.getIntValue("businessSubType") != req.num("businessSubType")
                    || filter == 1 && s.getIntValue("inActivity") == 0
                    || filter == 2 && s.getIntValue("consumptionPerPerson") >= 10000
                    || filter == 3 && s.getIntValue("consumptionPerPerson") < 10000) {
                continue;
            }
            int distance = byCoords ? distance(s, req.dbl("latitude"), req.dbl("longitude")) : s.getIntValue("distance");
            if (byCoords ? radius > 0 && distance > radius : !s.getString("city").equals(req.str("region"))) {
                continue;
            }
            JSONObject item = listItem(s);
            item.put("distance", distance);
            rows.add(item);
        }
        Comparator<JSONObject> order;
        switch (sort) {
            case 2: order = Comparator.comparingDouble(i -> i.getDoubleValue("consumptionPerPerson")); break;
            case 3: order = Comparator.comparingDouble(i -> -i.getDoubleValue("consumptionPerPerson")); break;
            case 4: order = Comparator.comparingInt(i -> -i.getJSONObject("storefrontSituationBase").getIntValue("sales")); break;
            case 5: order = Comparator.comparingDouble(i -> -i.getJSONObject("storefrontSituationBase").getDoubleValue("stars")); break;
            default: order = Comparator.comparingInt(i -> i.getIntValue("distance"));
        }
        rows.sort(order);
        return page(rows, req.num("pageNo"), req.num("pageSize"));
    }

    /** A merchant as the app's list rows (LifeListItemNewBean / CateLikesItemNewBean) read it. */
    static JSONObject listItem(JSONObject s) {
        JSONObject item = new JSONObject(true);
        for (String key : new String[]{"id", "storefrontName", "shortDescription", "consumptionPerPerson", "distance",
                "businessType", "businessSubType", "inActivity", "virtualPointsRate"}) {
            item.put(key, s.get(key));
        }
        item.put("coversImage", image(s.getString("coverImg")));
        JSONObject situation = new JSONObject(true);
        situation.put("sales", s.get("sales"));
        situation.put("stars", s.get("stars"));
        item.put("storefrontSituationBase", situation);
        return item;
    }

    static JSONObject image(String uri) {
        JSONObject img = new JSONObject(true);
        img.put("imgUri", uri);
        return img;
    }

    /** One page (1-based; size 10 when not given) of rows, with the paginator the app reads. */
    static JSONObject page(List<JSONObject> rows, int page, int size) {
        page = Math.max(page, 1);
        size = size > 0 ? size : 10;
        JSONObject paginator = new JSONObject(true);
        paginator.put("page", page);
        paginator.put("page_size", size);
        paginator.put("total_page", (rows.size() + size - 1) / size);
        paginator.put("total_result", rows.size());
        int from = Math.min(rows.size(), (page - 1) * size);
        return ok("paginator", paginator, "list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    /** Metres between a merchant and a point. */
    static int distance(JSONObject s, double lat, double lng) {
        double dLat = Math.toRadians(s.getDoubleValue("latitude") - lat);
        double dLng = Math.toRadians(s.getDoubleValue("longitude") - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(s.getDoubleValue("latitude"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (int) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
