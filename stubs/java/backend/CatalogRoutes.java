/* Part of the backend stand-in: merchant lists (near list with paging, filters and sorting), search, goods lists
 * by filter, filter metadata and campaigns. */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ok;

class CatalogRoutes {
    static void register(BackendServer server) {
        server.route("/storefront/getNearList", CatalogRoutes::nearList);
    }

    /**
     * Merchants of a business type (and sub-type), in the region asked for or within the radius of the coordinates,
     * ordered by orderRule ("sort" or "sort|filter": sort 0/1 distance, 2 price up, 3 price down, 4 sales,
     * 5 stars; filter 1 in a campaign, 2 under 100 yuan a head, 3 from 100 yuan), one page of them.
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
                    || filter == 2 && s.getIntValue("consumptionPerPerson") >= 100
                    || filter == 3 && s.getIntValue("consumptionPerPerson") < 100) {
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
