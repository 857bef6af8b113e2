/* Part of the backend stand-in: merchant, agent and broker applications, feedback, invites and web pages. */
package backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static backend.BackendServer.ok;

/**
 * Applications are rows of "applications" with a kind: "storefront" (free restaurant settle-in, category 1),
 * "hotel" (category 2), "agent" (a paid membership by bank transfer) or "broker". A settle-in or agent
 * application needs the SMS code sent to the applicant's phone; its invitation code is the inviter's phone, and
 * the inviter sees it among his invited merchants. Membership templates (broker levels, the agent membership) are
 * "memberships"; dues are cents. approveStatus 1 = under review (the app's broker records read 1 to 5).
 */
class ApplyRoutes {
    static void register(BackendServer server) {
        server.route("/storefront/getApplyAuthCode", ApplyRoutes::authCode);
        server.route("/hotel/getApplyAuthCode", ApplyRoutes::authCode);
        server.route("/storefront/submitApply", req -> submitShop(req, "storefront", 1));
        server.route("/hotel/submitApply", req -> submitShop(req, "hotel", 2));
        server.route("/storefront/submitMembershipApply", ApplyRoutes::submitMembership);
        server.route("/broker/submitBrokerApply", ApplyRoutes::submitBroker);
        server.route("/broker/getBrokerApplyList", ApplyRoutes::brokerApplyList);
        server.route("/feedback/submitFeedback", ApplyRoutes::submitFeedback);
        server.route("/user/getInviteMerchantList", ApplyRoutes::inviteMerchantList);
        webPages(server);
    }

    /** Sends a settle-in code to the phone typed in the form (not necessarily the user's own). */
    static JSONObject authCode(Req req) {
        req.store.sendSms(phone(req.str("telephone")));
        return ok();
    }

    private static String phone(String telephone) {
        if (!telephone.trim().matches("1\\d{10}")) {
            throw new BackendServer.Fail(1, "请输入正确的手机号码");
        }
        return telephone.trim();
    }

    /** The form's fields that every settle-in kind checks, into a new application row. */
    private static JSONObject shopForm(Req req, String kind) {
        JSONObject user = req.user();
        if (req.str("person").trim().length() < 2) {
            throw new BackendServer.Fail(1, "请填写联系人姓名");
        }
        if (req.str("name").trim().length() < 2) {
            throw new BackendServer.Fail(1, "请填写店铺名称");
        }
        String telephone = phone(req.str("telephone"));
        if (req.num("countyId") <= 0 || req.num("cityId") <= 0 || req.num("provinceId") <= 0) {
            throw new BackendServer.Fail(1, "请选择所在地区");
        }
        JSONObject row = new JSONObject(true);
        row.put("kind", kind);
        row.put("uid", user.getIntValue("id"));
        for (String key : new String[]{"name", "person", "address", "invitecode"}) {
            row.put(key, req.str(key).trim());
        }
        row.put("telephone", telephone);
        for (String key : new String[]{"provinceId", "cityId", "countyId", "businessId", "category"}) {
            row.put(key, req.num(key));
        }
        if (!row.getString("invitecode").isEmpty()) {
            JSONObject inviter = req.store.find("users", "telephone", row.getString("invitecode"));
            if (inviter == null || inviter == user) {
                throw new BackendServer.Fail(1, "邀请人不存在");
            }
            row.put("inviterUid", inviter.getIntValue("id"));
        }
        row.put("approveStatus", 1);
        row.put("rewardVirtualPoints", 0);
        row.put("createdAt", System.currentTimeMillis());
        return row;
    }

    /** The code is checked (and used up) last, so a form error leaves it for the corrected form. */
    private static void checkSms(Req req, String telephone) {
        if (!req.store.checkSms(telephone, req.str("authCode"))) {
            throw new BackendServer.Fail(1021, "抱歉,手机号或验证码错误");
        }
    }

    /** A restaurant (category 1) or hotel (category 2) settle-in; one under review per phone and kind. */
    static JSONObject submitShop(Req req, String kind, int category) {
        JSONObject row = shopForm(req, kind);
        if (row.getIntValue("category") != category) {
            throw new BackendServer.Fail(1, "合作品类不正确");
        }
        for (JSONObject other : req.store.table("applications")) {
            if (kind.equals(other.getString("kind")) && row.getString("telephone").equals(other.getString("telephone"))
                    && other.getIntValue("approveStatus") == 1) {
                throw new BackendServer.Fail(1, "该手机号已提交入驻申请，请等待审核");
            }
        }
        checkSms(req, row.getString("telephone"));
        req.store.insert("applications", row);
        return ok();
    }

    private static JSONObject template(Req req) {
        JSONObject template = req.store.find("memberships", "id", req.str("membershipTemplateId"));
        if (template == null) {
            throw new BackendServer.Fail(1, "会员类型不存在");
        }
        return template;
    }

    /** An agent's paid membership: the form, a business type other than hotels, the template and his own card. */
    static JSONObject submitMembership(Req req) {
        JSONObject row = shopForm(req, "agent");
        JSONObject type = req.store.find("businessTypes", "id", row.getIntValue("category"));
        if (type == null || "酒店".equals(type.getString("name"))) {
            throw new BackendServer.Fail(1, "请选择合作类型");
        }
        JSONObject template = template(req);
        JSONObject card = req.store.find("bankCards", "id", req.str("bankCardId"));
        if (card == null || card.getIntValue("uid") != row.getIntValue("uid")) {
            throw new BackendServer.Fail(1, "请先绑定银行卡");
        }
        checkSms(req, row.getString("telephone"));
        row.put("membershipTemplateId", template.getString("id"));
        row.put("membershipName", template.getString("membershipName"));
        row.put("membershipDues", template.getLongValue("membershipDues"));
        row.put("bankCardNo", card.getString("bankCardNo"));
        req.store.insert("applications", row);
        return ok("list", Collections.singletonList(template));
    }

    /** A broker application paid by transfer from the card named; one under review per user. */
    static JSONObject submitBroker(Req req) {
        JSONObject user = req.user();
        JSONObject template = template(req);
        if (req.str("bankCardRealName").trim().isEmpty() || !req.str("bankCardNo").replace(" ", "").matches("\\d{7,30}")) {
            throw new BackendServer.Fail(1, "请先绑定银行卡");
        }
        for (JSONObject other : req.store.table("applications")) {
            if ("broker".equals(other.getString("kind")) && other.getIntValue("uid") == user.getIntValue("id")
                    && other.getIntValue("approveStatus") == 1) {
                throw new BackendServer.Fail(1, "您已有经纪人申请正在审核中");
            }
        }
        JSONObject row = new JSONObject(true);
        row.put("kind", "broker");
        row.put("uid", user.getIntValue("id"));
        String referrer = req.str("referrerPhone").trim();
        if (!referrer.isEmpty()) {
            JSONObject inviter = req.store.find("users", "telephone", referrer);
            if (inviter == null || inviter == user) {
                throw new BackendServer.Fail(1, "邀请人不存在");
            }
            row.put("inviterUid", inviter.getIntValue("id"));
        }
        row.put("referrerPhone", referrer);
        row.put("membershipTemplateId", template.getString("id"));
        row.put("membershipName", template.getString("membershipName"));
        row.put("membershipDues", template.getLongValue("membershipDues"));
        for (String key : new String[]{"bankCardRealName", "bankName", "bankSubName", "bankCardNo"}) {
            row.put(key, req.str(key).trim());
        }
        row.put("approveStatus", 1);
        row.put("createdAt", System.currentTimeMillis());
        req.store.insert("applications", row);
        return ok("list", Collections.singletonList(template));
    }

    /** The user's broker applications, newest first. */
    static JSONObject brokerApplyList(Req req) {
        JSONObject user = req.user();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : req.store.table("applications")) {
            if ("broker".equals(row.getString("kind")) && row.getIntValue("uid") == user.getIntValue("id")) {
                JSONObject item = new JSONObject(true);
                for (String key : new String[]{"membershipName", "approveStatus", "approveMemo", "createdAt"}) {
                    item.put(key, row.get(key));
                }
                list.add(0, item);
            }
        }
        return ok("list", list);
    }

    /** Text of 2 to 240 characters or a photo (at most 3); kept with the user when one is logged in. */
    static JSONObject submitFeedback(Req req) {
        JSONObject user = req.str("token").isEmpty() ? null : req.user();
        String content = req.str("content").trim();
        if (content.length() > 240) {
            throw new BackendServer.Fail(1, "反馈内容不能超过240字");
        }
        if (content.length() < 2 && req.files.isEmpty()) {
            throw new BackendServer.Fail(1, "请填写反馈内容");
        }
        if (req.files.size() > 3) {
            throw new BackendServer.Fail(1, "最多上传3张图片");
        }
        JSONObject row = new JSONObject(true);
        row.put("uid", user == null ? 0 : user.getIntValue("id"));
        row.put("content", content);
        List<Integer> sizes = new ArrayList<>();
        for (byte[] file : req.files.values()) {
            sizes.add(file.length);
        }
        row.put("imageSizes", sizes);
        row.put("createdAt", System.currentTimeMillis());
        req.store.insert("feedback", row);
        return ok();
    }

    /** The shops that applied with the user's phone as invitation code, newest first, a page at a time. */
    static JSONObject inviteMerchantList(Req req) {
        JSONObject user = req.user();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : req.store.table("applications")) {
            if (row.getIntValue("inviterUid") == user.getIntValue("id") && !"broker".equals(row.getString("kind"))) {
                JSONObject item = new JSONObject(true);
                item.put("storefrontName", row.getString("name"));
                item.put("storefrontIcon", row.getString("icon"));
                item.put("createAt", row.getLongValue("createdAt"));
                item.put("rewardVirtualPoints", row.getLongValue("rewardVirtualPoints"));
                list.add(0, item);
            }
        }
        return CatalogRoutes.page(list, req.num("page"), req.num("pageSize"));
    }

    /**
     * The pages the app opens at the stand-in's own address: the settle-in and agent agreement, the broker page
     * (one apply button per broker level, calling the app's JSInterface bridge), and the Mine tab's service centre
     * and merchant registration pages (at the paths the app names on its web host).
     */
    private static void webPages(BackendServer server) {
        page(server, "/appWebImpl/toRestaurantServiceContract.html", "商家入驻协议",
                "<p>商家提交入驻或代理申请，即表示同意本协议。平台在收到申请后三个工作日内完成审核，审核结果以短信通知。</p>");
        StringBuilder levels = new StringBuilder("<p>邀请好友消费、推荐商家入驻，经纪人可获得现金收益和DP奖励。</p>");
        for (JSONObject template : server.store.table("memberships")) {
            if (template.getBooleanValue("broker")) {
                String yuan = String.valueOf(template.getLongValue("membershipDues") / 100);
                levels.append("<p>").append(template.getString("membershipName")).append("：").append(yuan)
                        .append("元，现金收益").append(Math.round(template.getDoubleValue("brokerCashEarningPercent") * 100))
                        .append("% <button onclick=\"JSInterface.submitBrokerApply('").append(template.getString("id"))
                        .append("','").append(yuan).append("','").append(template.getString("membershipName"))
                        .append("')\">申请</button></p>");
            }
        }
        page(server, "/v1/broker/toBrokerDetail.html", "经纪人奖励规则", levels.toString());
        page(server, "/customer-center.html", "客服中心",
                "<p>客服热线：<a href=\"tel:400-0000-000\">400-0000-000</a>（每天 9:00-21:00）</p>"
                        + "<p>常见问题：订单退款将在1-3个工作日内原路退回。</p>");
        page(server, "/register-merchant.html", "经纪人中心",
                "<p>成为经纪人，推荐商家入驻即可获得奖励。</p><p><a href=\"/v1/broker/toBrokerDetail.html\">查看经纪人等级</a></p>");
    }

    private static void page(BackendServer server, String path, String title, String body) {
        server.serveFile(path, ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
