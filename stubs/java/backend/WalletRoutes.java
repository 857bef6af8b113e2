/* Part of the backend stand-in: wallet, assets, system config, bank cards, bills and the trade password. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.ok;

/**
 * The user's cash is the sum of the valueIncrement (cents) of his bills; his points sit on his user row
 * (consumptionPoints, virtualPoints, in cents) and his trade password under "transPassword" there. Amounts the
 * app types are yuan; everything stored is cents.
 */
class WalletRoutes {
    static void register(BackendServer server) {
        server.route("/wallet/getAssetSummary", WalletRoutes::assetSummary);
        server.route("/system/getSystemConfig", req -> ok("info", req.store.object("systemConfig")));
        server.route("/bankcard/getSupportedBanks", req -> ok("list", req.store.table("banks")));
        server.route("/bankcard/getUserBankCards", req -> ok("list", cards(req.store, req.user())));
        server.route("/bankcard/bindBankCard", WalletRoutes::bindCard);
        server.route("/bankcard/modifyBankCard", WalletRoutes::modifyCard);
        server.route("/wallet/applyWithdraw", WalletRoutes::withdraw);
        server.route("/wallet/getBillList", WalletRoutes::billList);
        server.route("/wallet/getBillDetail", WalletRoutes::billDetail);
        server.route("/wallet/checkTransPassword", req -> {
            checkTransPassword(req.user(), req.str("transPassword"));
            return ok();
        });
        server.route("/wallet/setTransPassword", WalletRoutes::setTransPassword);
        server.route("/wallet/modifyTransPassword", req -> {
            JSONObject user = req.user();
            checkTransPassword(user, req.str("oldTransPassword"));
            user.put("transPassword", newTransPassword(req));
            return ok();
        });
        server.route("/wallet/resetTransPassword", req -> {
            JSONObject user = req.user();
            String password = newTransPassword(req);
            checkSms(req, user);
            user.put("transPassword", password);
            return ok();
        });
    }

    static JSONObject assetSummary(Req req) {
        JSONObject user = req.user();
        JSONObject info = new JSONObject(true);
        info.put("cashEarnings", cash(req.store, user.getIntValue("id")));
        info.put("consumptionPoints", user.getLongValue("consumptionPoints"));
        info.put("virtualPoints", user.getLongValue("virtualPoints"));
        info.put("dpAutoExchangeStatus", user.getBooleanValue("dpAutoExchangeStatus"));
        return ok("info", info);
    }

    /** The user's cash in cents: what his bills add up to. */
    static long cash(Store store, int uid) {
        long sum = 0;
        for (JSONObject bill : store.table("bills")) {
            if (bill.getIntValue("uid") == uid) {
                sum += bill.getLongValue("valueIncrement");
            }
        }
        return sum;
    }

    private static List<JSONObject> cards(Store store, JSONObject user) {
        List<JSONObject> cards = new ArrayList<>();
        for (JSONObject card : store.table("bankCards")) {
            if (card.getIntValue("uid") == user.getIntValue("id")) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** Binds a card: needs the trade password, the SMS code sent to the user's phone and a supported bank. */
    static JSONObject bindCard(Req req) {
        JSONObject user = req.user();
        checkTransPassword(user, req.str("transPassword"));
        if (req.str("bankCardRealName").trim().length() < 2) {
            throw new BackendServer.Fail(1, "请填写持卡人姓名");
        }
        JSONObject card = new JSONObject(true);
        card.put("uid", user.getIntValue("id"));
        card.put("bankCardRealName", req.str("bankCardRealName").trim());
        fillCard(req, card);
        checkSms(req, user);
        req.store.insert("bankCards", card);
        user.put("isHasBankCard", true);
        return ok("list", cards(req.store, user));
    }

    /** Changes the bank, branch and number of one of the user's cards (the holder stays). */
    static JSONObject modifyCard(Req req) {
        JSONObject user = req.user();
        checkTransPassword(user, req.str("transPassword"));
        JSONObject card = req.store.find("bankCards", "id", req.str("userCardId"));
        if (card == null || card.getIntValue("uid") != user.getIntValue("id")) {
            throw new BackendServer.Fail(1, "银行卡不存在");
        }
        JSONObject changed = new JSONObject(true);
        fillCard(req, changed);
        checkSms(req, user);
        card.putAll(changed);
        return ok("list", cards(req.store, user));
    }

    private static void fillCard(Req req, JSONObject card) {
        JSONObject bank = req.store.find("banks", "id", req.str("bankId"));
        if (bank == null) {
            throw new BackendServer.Fail(1, "请选择支持的银行");
        }
        String number = req.str("bankCardNo").replace(" ", "");
        if (!number.matches("\\d{7,30}")) {
            throw new BackendServer.Fail(1, "银行卡号不正确");
        }
        if (req.str("bankSubName").trim().isEmpty()) {
            throw new BackendServer.Fail(1, "请填写开户支行");
        }
        card.put("bankId", bank.getIntValue("id"));
        card.put("bankName", bank.getString("bankName"));
        card.put("bankUrl", bank.getString("bankUrl"));
        card.put("bankSubName", req.str("bankSubName").trim());
        card.put("bankCardNo", number);
    }

    /**
     * A withdrawal to one of the user's cards, within the limits of the system config and the balance: it is
     * booked at once as a bill under review (approveStatus 1), less the fee. The app names the card by the bank
     * id of its first card (BankInfo.ListBean.bankId), sent as bankCardId.
     */
    static JSONObject withdraw(Req req) {
        JSONObject user = req.user();
        int uid = user.getIntValue("id");
        JSONObject config = req.store.object("systemConfig");
        long amount = Math.round(req.dbl("amount") * 100);
        if (amount <= 0 || amount < config.getLongValue("withdrawMinBalance")) {
            throw new BackendServer.Fail(1, "提现金额不能低于" + config.getLongValue("withdrawMinBalance") / 100 + "元");
        }
        if (amount > config.getLongValue("withdrawMaxEveryTime")) {
            throw new BackendServer.Fail(1, "单次提现不能超过" + config.getLongValue("withdrawMaxEveryTime") / 100 + "元");
        }
        JSONObject card = null;
        for (JSONObject c : cards(req.store, user)) {
            if (c.getIntValue("bankId") == req.num("bankCardId")) {
                card = c;
                break;
            }
        }
        if (card == null) {
            throw new BackendServer.Fail(1, "请先绑定银行卡再提现");
        }
        long before = cash(req.store, uid);
        if (amount > before) {
            throw new BackendServer.Fail(1, "余额不足");
        }
        double rate = config.getDoubleValue("withdrawRate");
        long fee = Math.round(amount * rate);
        String number = card.getString("bankCardNo");
        JSONObject bill = new JSONObject(true);
        bill.put("uid", uid);
        bill.put("actionType", "1");
        bill.put("actionIcon", card.getString("bankUrl"));
        bill.put("actionTitle", "提现");
        bill.put("actionDesc", card.getString("bankName") + "-" + number.substring(number.length() - 4));
        bill.put("createdAt", System.currentTimeMillis());
        bill.put("valueIncrement", -amount);
        bill.put("amount", amount);
        bill.put("realAmount", amount - fee);
        bill.put("approveStatus", 1);
        bill.put("bankCardNo", number);
        bill.put("bankUserName", card.getString("bankCardRealName"));
        bill.put("bankIcon", card.getString("bankUrl"));
        bill.put("withdrawRate", rate);
        bill.put("withdrawRateMoney", fee);
        bill.put("beforeCashEarnings", before);
        bill.put("newCashEarnings", before - amount);
        bill.put("paymentMethod", "银行卡");
        req.store.insert("bills", bill);
        return ok();
    }

    private static final String[] RECORD_KEYS = {"id", "actionType", "actionIcon", "actionTitle", "actionDesc", "memo",
            "referenceId", "createdAt", "valueIncrement", "amount", "couponAmount", "pointsAmount", "realAmount"};

    /** The user's bills, newest first, a page at a time. */
    static JSONObject billList(Req req) {
        int uid = req.user().getIntValue("id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject bill : req.store.table("bills")) {
            if (bill.getIntValue("uid") == uid) {
                rows.add(record(bill));
            }
        }
        rows.sort(Comparator.comparingLong((JSONObject r) -> -r.getLongValue("createdAt"))
                .thenComparingInt(r -> -r.getIntValue("id")));
        return CatalogRoutes.page(rows, req.num("page"), req.num("pageSize"));
    }

    private static JSONObject record(JSONObject bill) {
        JSONObject record = new JSONObject(true);
        for (String key : RECORD_KEYS) {
            record.put(key, bill.get(key));
        }
        return record;
    }

    /** One of the user's bills: the record under "info", the order or withdrawal behind it under "list". */
    static JSONObject billDetail(Req req) {
        JSONObject user = req.user();
        JSONObject bill = req.store.find("bills", "id", req.str("tradeId"));
        if (bill == null || bill.getIntValue("uid") != user.getIntValue("id")) {
            throw new BackendServer.Fail(1, "账单不存在");
        }
        JSONObject detail = new JSONObject(true);
        for (String key : new String[]{"id", "uid", "approveStatus", "approveMemo", "amount", "beforeCashEarnings",
                "newCashEarnings", "withdrawRate", "withdrawRateMoney", "bankIcon", "bankCardNo", "bankUserName",
                "createdAt", "storefrontName"}) {
            detail.put(key, bill.get(key));
        }
        detail.put("actionType", bill.getIntValue("actionType"));
        detail.put("flowDirection", bill.getLongValue("valueIncrement") < 0 ? 2 : 1);
        detail.put("orderItems", bill.containsKey("orderItems") ? bill.get("orderItems") : new JSONArray());
        JSONObject payInfo = new JSONObject(true);
        payInfo.put("orderNo", bill.getString("referenceId"));
        payInfo.put("tradeNo", bill.getString("tradeNo"));
        payInfo.put("tradeCategory", bill.getString("tradeCategory"));
        payInfo.put("paymentMethod", bill.getString("paymentMethod"));
        payInfo.put("amount", bill.get("amount"));
        detail.put("payInfo", payInfo);
        return ok("info", record(bill), "list", detail);
    }

    static JSONObject setTransPassword(Req req) {
        JSONObject user = req.user();
        if (user.getString("transPassword") != null) {
            throw new BackendServer.Fail(1024, "抱歉,交易密码已设置");
        }
        user.put("transPassword", newTransPassword(req));
        return ok();
    }

    private static void checkTransPassword(JSONObject user, String password) {
        if (user.getString("transPassword") == null) {
            throw new BackendServer.Fail(1, "请先设置交易密码");
        }
        if (!user.getString("transPassword").equals(password)) {
            throw new BackendServer.Fail(1025, "抱歉,交易密码错误");
        }
    }

    /** The new trade password of the request: six digits. */
    private static String newTransPassword(Req req) {
        String password = req.str("transPassword");
        if (!password.matches("\\d{6}")) {
            throw new BackendServer.Fail(1026, "抱歉,密码长度不合法");
        }
        return password;
    }

    /** The SMS code of the request must be the last one sent to the user's phone (/user/getAuthCode). */
    private static void checkSms(Req req, JSONObject user) {
        if (!req.store.checkSms(user.getString("telephone"), req.str("smsCode"))) {
            throw new BackendServer.Fail(1021, "抱歉,手机号或验证码错误");
        }
    }
}
