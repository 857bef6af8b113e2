/* Part of the backend stand-in: accounts, sessions and profiles (the app's /user/... methods), and the two WeChat
 * OAuth endpoints ThirdLoginManager asks (played here because WeChat's servers can't be had). */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import static backend.BackendServer.ok;

/**
 * Users live in the table "users": telephone, password, nickname, token and securityKey of the last login, the
 * open ids of the WeChat, QQ and Alipay accounts bound to them (wxOpenId, qqOpenId, alipayOpenid, with nickname and
 * face), and the notification switches. Third-party accounts log in by open id; one without an account answers
 * 941303 and is bound to a phone with an SMS code. What the stand-in's WeChat and Alipay sides hand out (access
 * tokens) is kept in the tables "wxGrants" and "alipayGrants".
 */
public class UserRoutes {
    /** Login: a wrong phone or password (the app then drops the credential it saved for the number). */
    static final int WRONG_LOGIN = 941103;
    /** Login: the third-party account is bound to no phone. */
    static final int NO_PHONE = 941303;
    static final int REGISTERED = 941102;
    static final int NOT_REGISTERED = 941104;

    static void register(BackendServer server) {
        server.route("/user/getMyProfile", req -> ok("info", profile(req.user()), "tokenStatus", 1));
        server.route("/user/login", UserRoutes::login);
        server.route("/user/getAuthCode", req -> {
            req.store.sendSms(phone(req.str("telephone")));
            return ok();
        });
        server.route("/user/checkTelephone", req -> {
            if (req.store.find("users", "telephone", phone(req.str("telephone"))) != null) {
                throw new BackendServer.Fail(REGISTERED, "该手机号已注册");
            }
            return ok();
        });
        server.route("/user/register", UserRoutes::registerPhone);
        server.route("/user/foundPassword", UserRoutes::foundPassword);
        server.route("/user/modifyPassword", req -> {
            JSONObject user = req.user();
            if (!req.str("oldPassword").equals(user.getString("password"))) {
                throw new BackendServer.Fail(WRONG_LOGIN, "原密码错误");
            }
            user.put("password", password(req.str("newPassword")));
            return ok();
        });
        server.route("/user/bindTelephone", UserRoutes::bindTelephone);
        server.route("/user/changeBindTelephone", req -> {
            JSONObject user = req.user();
            String telephone = phone(req.str("telephone"));
            if (req.store.find("users", "telephone", telephone) != null) {
                throw new BackendServer.Fail(1023, "此手机号已被绑定，请使用其他号码");
            }
            checkSms(req, telephone);
            user.put("telephone", telephone);
            return ok();
        });
        server.route("/user/bindOpenAccount", UserRoutes::bindOpenAccount);
        server.route("/user/bindWx", req -> ok("info", profile(bind(req, req.user(), "wx", req.str("openId")))));
        server.route("/user/bindQq", req -> ok("info", profile(bind(req, req.user(), "qq", req.str("openId")))));
        server.route("/user/bindAlipay", req -> {
            bind(req, req.user(), "alipay", alipayGrant(req.store, req.str("authCode")).getString("openId"));
            return ok();
        });
        server.route("/user/setNotificationSettings", req -> {
            JSONObject user = req.user();
            user.put("notificationImPush", req.num("imPush") == 1);
            user.put("notificationInnerMsg", req.num("innerMsg") == 1);
            user.put("notificationSystemMsg", req.num("systemMsg") == 1);
            return ok();
        });
        server.route("/user/getAlipayAuthParams", req -> ok("info", alipayAuthParams()));
        server.route("/user/getAlipayAccessToken", req -> {
            JSONObject grant = alipayGrant(req.store, req.str("authCode"));
            JSONObject info = new JSONObject(true);
            info.put("openId", grant.getString("openId"));
            info.put("accessToken", grant.getString("accessToken"));
            return ok("info", info);
        });
        // WeChat's OAuth: the code the WeChat app handed over names the WeChat user; no envelope, WeChat's own JSON.
        server.route("/sns/oauth2/access_token", UserRoutes::wxAccessToken);
        server.route("/sns/userinfo", UserRoutes::wxUserinfo);
    }

    /** The user as the app's UserInfo reads it, without the login password. */
    public static JSONObject profile(JSONObject user) {
        JSONObject info = new JSONObject(true);
        info.putAll(user);
        info.remove("password");
        info.remove("transPassword");
        info.put("hasLoginPwd", user.getString("password") == null ? 0 : 1);
        info.put("isHasTransPassword", user.getString("transPassword") != null);
        info.put("isBindWx", empty(user.getString("wxOpenId")) ? 0 : 1);
        info.put("isBindQq", empty(user.getString("qqOpenId")) ? 0 : 1);
        info.put("isBindAlipay", empty(user.getString("alipayOpenid")) ? 0 : 1);
        return info;
    }

    /** accountType 1: phone and password; 2 WeChat, 3 QQ: open id (nickname and face in ticket, randStr); 5 Alipay. */
    static JSONObject login(Req req) {
        JSONObject user;
        switch (req.num("accountType")) {
            case 1:
                user = req.store.find("users", "telephone", req.str("account"));
                if (user == null || !req.str("credential").equals(user.getString("password"))) {
                    throw new BackendServer.Fail(WRONG_LOGIN, "账号或密码错误");
                }
                break;
            case 2:
                user = openAccount(req, "wxOpenId");
                break;
            case 3:
                user = openAccount(req, "qqOpenId");
                break;
            case 5:
                JSONObject grant = req.store.find("alipayGrants", "openId", req.str("account"));
                if (grant == null || !grant.getString("accessToken").equals(req.str("accessToken"))) {
                    throw new BackendServer.Fail(1022, "支付宝授权已失效");
                }
                user = openAccount(req, "alipayOpenid");
                break;
            default:
                throw new BackendServer.Fail(1001, "抱歉,存在无效输入参数");
        }
        return ok("info", profile(req.store.issueToken(user)));
    }

    private static JSONObject openAccount(Req req, String key) {
        JSONObject user = empty(req.str("account")) ? null : req.store.find("users", key, req.str("account"));
        if (user == null) {
            throw new BackendServer.Fail(NO_PHONE, "请先绑定手机号");
        }
        return user;
    }

    static JSONObject registerPhone(Req req) {
        String telephone = phone(req.str("telephone"));
        if (req.store.find("users", "telephone", telephone) != null) {
            throw new BackendServer.Fail(REGISTERED, "该手机号已注册");
        }
        String password = password(req.str("password"));
        checkSms(req, telephone);
        JSONObject info = new JSONObject(true);
        info.put("uid", req.store.createUser(telephone, password).getIntValue("id"));
        return ok("info", info);
    }

    static JSONObject foundPassword(Req req) {
        String telephone = phone(req.str("telephone"));
        JSONObject user = req.store.find("users", "telephone", telephone);
        if (user == null) {
            throw new BackendServer.Fail(NOT_REGISTERED, "该手机号未注册");
        }
        String password = password(req.str("password"));
        checkSms(req, telephone);
        user.put("password", password);
        return ok();
    }

    /** A logged-in account without a phone (a third-party one) gets one, with a login password. */
    static JSONObject bindTelephone(Req req) {
        JSONObject user = req.user();
        if (!empty(user.getString("telephone"))) {
            throw new BackendServer.Fail(1022, "已绑定手机号");
        }
        String telephone = phone(req.str("telephone"));
        if (req.store.find("users", "telephone", telephone) != null) {
            throw new BackendServer.Fail(1023, "此手机号已被绑定，请使用其他号码");
        }
        String password = password(req.str("password"));
        checkSms(req, telephone);
        user.put("telephone", telephone);
        user.put("password", password);
        return ok();
    }

    /**
     * bindType 1 WeChat, 2 QQ, 3 Alipay (with its access token). A registered phone gets the account (no password
     * sent); a new one becomes an account with the password sent. Answers as a login.
     */
    static JSONObject bindOpenAccount(Req req) {
        String kind = req.num("bindType") == 1 ? "wx" : req.num("bindType") == 2 ? "qq" : req.num("bindType") == 3 ? "alipay" : null;
        String openId = req.str("openId");
        if (kind == null || empty(openId)) {
            throw new BackendServer.Fail(1001, "抱歉,存在无效输入参数");
        }
        if ("alipay".equals(kind)) {
            JSONObject grant = req.store.find("alipayGrants", "openId", openId);
            if (grant == null || !grant.getString("accessToken").equals(req.str("accessToken"))) {
                throw new BackendServer.Fail(1022, "支付宝授权已失效");
            }
        }
        String telephone = phone(req.str("telephone"));
        JSONObject user = req.store.find("users", "telephone", telephone);
        String password = user == null ? password(req.str("password")) : null;
        checkSms(req, telephone);
        if (user == null) {
            user = req.store.createUser(telephone, password);
        }
        bind(req, user, kind, openId);
        return ok("info", profile(req.store.issueToken(user)));
    }

    /** Binds the third-party account (wx, qq, alipay) to the user; one bound elsewhere or another one of a kind fails. */
    static JSONObject bind(Req req, JSONObject user, String kind, String openId) {
        String key = "alipay".equals(kind) ? "alipayOpenid" : kind + "OpenId";
        JSONObject owner = empty(openId) ? null : req.store.find("users", key, openId);
        if (empty(openId) || (owner != null && owner != user)
                || (!empty(user.getString(key)) && !openId.equals(user.getString(key)))) {
            throw new BackendServer.Fail(1023, "此帐号已被绑定，请使用其他账号");
        }
        user.put(key, openId);
        if (!empty(req.str("nickname"))) {
            user.put(kind + "Nickname", req.str("nickname"));
        }
        if (!empty(req.str("faceUrl"))) {
            user.put(kind + "FaceUrl", req.str("faceUrl"));
        }
        return user;
    }

    /** The signed parameters the Alipay auth SDK is started with. */
    private static JSONObject alipayAuthParams() {
        JSONObject info = new JSONObject(true);
        info.put("app_id", "2021000000000000");
        info.put("app_name", "mc");
        info.put("biz_type", "openservice");
        info.put("pid", "2088000000000000");
        info.put("product_id", "APP_FAST_LOGIN");
        info.put("target_id", UUID.randomUUID().toString().replace("-", ""));
        info.put("auth_type", "AUTHACCOUNT");
        info.put("sign_type", "RSA2");
        info.put("sign", sha256(info.toJSONString()));
        return info;
    }

    /** What Alipay's server gives for an auth code from its SDK: the account's open id (the same for the same code). */
    private static JSONObject alipayGrant(Store store, String authCode) {
        if (empty(authCode)) {
            throw new BackendServer.Fail(1022, "支付宝授权失败");
        }
        String openId = String.format("2088%012d", Long.parseLong(sha256("alipay:" + authCode).substring(0, 12), 16) % 1000000000000L);
        JSONObject grant = store.find("alipayGrants", "openId", openId);
        if (grant == null) {
            grant = new JSONObject(true);
            grant.put("openId", openId);
            store.insert("alipayGrants", grant);
        }
        grant.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
        return grant;
    }

    /** WeChat: code -> access token and open id of the WeChat user the code came from. */
    static JSONObject wxAccessToken(Req req) {
        if (empty(req.str("code")) || !"authorization_code".equals(req.str("grant_type"))) {
            return wxError(40029, "invalid code");
        }
        JSONObject grant = new JSONObject(true);
        grant.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        grant.put("expires_in", 7200);
        grant.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        grant.put("openid", "o" + sha256("wx:" + req.str("code")).substring(0, 27));
        grant.put("scope", "snsapi_userinfo");
        req.store.insert("wxGrants", grant);
        JSONObject reply = new JSONObject(true);
        reply.putAll(grant);
        reply.remove("id");
        return reply;
    }

    /** WeChat: the user's profile for an access token it handed out. */
    static JSONObject wxUserinfo(Req req) {
        JSONObject grant = req.store.find("wxGrants", "access_token", req.str("access_token"));
        if (grant == null || !grant.getString("openid").equals(req.str("openid"))) {
            return wxError(40001, "invalid credential, access_token is invalid or not latest");
        }
        JSONObject info = new JSONObject(true);
        info.put("openid", grant.getString("openid"));
        info.put("nickname", "微信用户" + grant.getString("openid").substring(1, 5));
        info.put("sex", 0);
        info.put("headimgurl", "/img/wx_" + grant.getString("openid").substring(1, 5) + ".png");
        return info;
    }

    private static JSONObject wxError(int code, String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("errcode", code);
        reply.put("errmsg", msg);
        return reply;
    }

    private static String phone(String telephone) {
        if (!telephone.trim().matches("1\\d{10}")) {
            throw new BackendServer.Fail(1001, "请输入正确的手机号");
        }
        return telephone.trim();
    }

    /** A login password: 6 to 16 characters, not digits only (as the screens ask). */
    private static String password(String password) {
        if (password.length() < 6 || password.length() > 16 || password.matches("\\d+")) {
            throw new BackendServer.Fail(1026, "抱歉,密码长度不合法");
        }
        return password;
    }

    /** The SMS code of the request must be the last one /user/getAuthCode sent to the number. */
    private static void checkSms(Req req, String telephone) {
        if (!req.store.checkSms(telephone, req.str("smsCode"))) {
            throw new BackendServer.Fail(1021, "抱歉,手机号或验证码错误");
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
