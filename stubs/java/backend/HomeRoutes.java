/* Part of the backend stand-in: the home page, business types, banners, nearby hotels and versions. */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ok;

public class HomeRoutes {
    /** Where the update of the app and the area database are downloaded from (seed "versions" names them). */
    static final String APK_PATH = "/download/calvenor-1.1.apk";
    static final String AREA_DB_PATH = "/download/area.db";

    /** Adds the routes and the served files (a test that replaced a route calls it again to restore them). */
    public static void register(BackendServer server) {
        server.route("/banner/getBannerAds", HomeRoutes::bannerAds);
        server.route("/businessType/getAllBusinessTypes", req -> ok("list", req.store.table("businessTypes")));
        server.route("/businessType/getBusinessSubTypes", HomeRoutes::subTypes);
        server.route("/home/getHomePrompts", HomeRoutes::homePrompts);
        server.route("/hotel/getNearbyHotels", HomeRoutes::nearbyHotels);
        server.route("/version/checkVersion", HomeRoutes::checkVersion);
        server.route("/version/getAreaVersion", req -> version(req, req.store.object("versions").getJSONObject("area")));
        // A stand-in package (not a real apk: the installer is not run here) and the app's own area database.
        server.serveFile(APK_PATH, "calvenor 1.1 (stand-in package)".getBytes(StandardCharsets.UTF_8));
        File areaDb = new File("src/main/assets/area.db");
        try {
            server.serveFile(AREA_DB_PATH, Files.readAllBytes(areaDb.toPath()));
        } catch (IOException e) {
            System.out.println("[backend] no area database to serve at " + areaDb.getAbsolutePath());
        }
    }

    /** The banners of an ad position (1000 launch ad, 1003 food home, 1004 home top, 1005 second, 1008 recommend). */
    public static JSONObject bannerAds(Req req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject b : req.store.table("banners")) {
            if (b.getIntValue("positionId") == req.num("positionId")) {
                list.add(b);
            }
        }
        return ok("list", list);
    }

    /** The sub-types of a business type, "推荐" (id 0, all of them) first where the seed has it. */
    static JSONObject subTypes(Req req) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject s : req.store.table("subTypes")) {
            if (s.getIntValue("businessType") == req.num("businessType")) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingInt(s -> s.getIntValue("id")));
        return ok("list", list);
    }

    /**
     * The home page's sections: the promotions, the three best-selling merchants of each business type that has
     * merchants, and the best-selling travel goods.
     */
    static JSONObject homePrompts(Req req) {
        List<JSONObject> groups = new ArrayList<>();
        for (JSONObject type : req.store.table("businessTypes")) {
            List<JSONObject> shops = new ArrayList<>();
            for (JSONObject s : req.store.table("storefronts")) {
                if (s.getIntValue("businessType") == type.getIntValue("id")) {
                    shops.add(CatalogRoutes.listItem(s));
                }
            }
            if (shops.isEmpty()) {
                continue;
            }
            shops.sort(Comparator.comparingInt(i -> -i.getJSONObject("storefrontSituationBase").getIntValue("sales")));
            JSONObject group = new JSONObject(true);
            group.put("businessTypeName", type.getString("name"));
            group.put("storefrontList", new ArrayList<>(shops.subList(0, Math.min(3, shops.size()))));
            groups.add(group);
        }
        List<JSONObject> travel = new ArrayList<>();
        for (JSONObject g : req.store.table("goods")) {
            if (g.getIntValue("businessType") == 3) {
                travel.add(g);
            }
        }
        travel.sort(Comparator.comparingInt(g -> -g.getIntValue("goodsSeleNum")));
        JSONObject info = new JSONObject(true);
        info.put("promotionActivitys", req.store.table("promotions"));
        info.put("guessLikesStorefronts", groups);
        info.put("guessTravelLikesGoods", new ArrayList<>(travel.subList(0, Math.min(4, travel.size()))));
        return ok("info", info);
    }

    /**
     * Hotels, ten a page, best-selling first; hotelType 2 to 5 keeps one grade (the hotel's category), 0 or -1
     * all of them.
     */
    static JSONObject nearbyHotels(Req req) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject h : req.store.table("hotels")) {
            if (req.num("hotelType") <= 0 || h.getIntValue("category") == req.num("hotelType")) {
                rows.add(h);
            }
        }
        rows.sort(Comparator.comparingInt(h -> -h.getIntValue("salesVolume")));
        int from = Math.min(rows.size(), (Math.max(req.num("page"), 1) - 1) * 10);
        return ok("list", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + 10))));
    }

    /** The latest app version, offered only when it is newer than the asking app's ("ver", its versionName). */
    static JSONObject checkVersion(Req req) {
        JSONObject latest = req.store.object("versions").getJSONObject("app");
        if (latest == null || compare(latest.getString("version"), req.str("ver")) <= 0) {
            return ok();
        }
        return version(req, latest);
    }

    /** A version as RspVersionCheckBean reads it ("list"), its url made whole; none when there is none. */
    static JSONObject version(Req req, JSONObject version) {
        if (version == null) {
            return ok();
        }
        JSONObject list = new JSONObject(true);
        list.putAll(version);
        if (list.getString("url").startsWith("/")) {
            list.put("url", req.server.url() + list.getString("url"));
        }
        return ok("list", list);
    }

    /** Compares dotted version names number by number ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
