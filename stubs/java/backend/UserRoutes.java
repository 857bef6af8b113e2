/* Part of the backend stand-in: accounts, sessions and profiles (the app's /user/... methods). */
package backend;

import com.alibaba.fastjson.JSONObject;

import static backend.BackendServer.ok;

public class UserRoutes {
    static void register(BackendServer server) {
        server.route("/user/getMyProfile", req -> ok("info", profile(req.user()), "tokenStatus", 1));
    }

    /** The user as the app's UserInfo reads it, without the login password. */
    public static JSONObject profile(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.remove("transPassword");
        info.put("hasLoginPwd", user.getString("password") == null ? 0 : 1);
        info.put("isHasTransPassword", user.getString("transPassword") != null);
        return info;
    }
}
