/*
 * Checks the invite screen, sharing to WeChat and Weibo, the rules page and the list of merchants
 * the user invited, reaching them from the mine tab or building them directly. mineTab hosts the
 * mine fragment in a bare activity; invited inserts rows into the applications table with the
 * inviter's uid, a reward in hundredths and a creation time. The user's brokerMembership picks the
 * screen's message: 1 gives the broker text, an unset value the plain-user text, and 5 only an
 * unknown-type toast. Shares end in the screen closing with the toast for the answer each app
 * sends back.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.SignInApps;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.fragment.MineFragment;
import com.calvenor.function.webview.activity.InnerWebActivity;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeShareBean;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends (share, the rules page) and see the merchants the user invited, from the mine tab. */
public class LifeInviteFriendActivityTest extends AppTest {

    static FragmentActivity mineTab() {
        // A bare FragmentActivity hosts the fragment in android.R.id.content; commitNow makes its
        // views exist before the method returns.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        return home;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void aBrokerInvitesFriendsReadsTheRulesAndSeesHisMerchants() throws Exception {
        JSONObject user = login("13800000052");
        user.put("brokerMembership", 1);
        SignInApps.installWeChat();
        FragmentActivity home = mineTab();
        // The mine tab refreshes the profile, where the membership comes from.
        waitUntil(() -> UserSessionManager.getInstance().getUserInfo(home).getBrokerMembership() == 1);
        home.findViewById(R.id.mine_invite_fired_ly).performClick();
        Intent invite = nextStarted(home);
        LifeInviteFriendActivity friends = Robolectric.buildActivity(LifeInviteFriendActivity.class, invite).setup().get();
        assertEquals("你已是黄金经纪人，邀请好友成为经纪人&商家代理，享受现金和DP收益", text(friends.getWindow().getDecorView(), R.id.life_user_message));
        // The invite code shown is the user's phone number.
        assertEquals("13800000052", text(friends.getWindow().getDecorView(), R.id.life_user_invite_code_tv));
        friends.findViewById(R.id.life_rewards_rule).performClick();
        Intent rules = nextStarted(friends);
        InnerWebActivity page = Robolectric.buildActivity(InnerWebActivity.class, rules).setup().get();
        assertEquals(backend.url() + "/v1/broker/toBrokerDetail.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        // Shared to WeChat friends: the request holds the invite link; WeChat's cancel closes the screen with its toast.
        friends.findViewById(R.id.life_share_icon_wx).performClick();
        // The share request shows up on the application's queue of started activities, not the
        // screen's.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        SendMessageToWX.Req req = new SendMessageToWX.Req(SignInApps.weChatRequest());
        // WXSceneSession sends to a single chat rather than to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("https://www.lifeapp.example/share/user/toInviteCheckRegister.html?refererPhone=13800000052",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        SignInApps.weChatAnswers(cancelled);
        // A cancel from WeChat gives the cancel toast and closes the screen.
        assertEquals(friends.getString(R.string.sharein_cancel_tip), lastToast());
        assertTrue(friends.isFinishing());

        // Shared to Weibo: its answer through a new intent closes the screen with the success toast.
        ActivityController<LifeInviteFriendActivity> again = Robolectric.buildActivity(LifeInviteFriendActivity.class, invite).setup();
        again.get().findViewById(R.id.life_share_icon_sina).performClick();
        // Weibo is not installed here, so tapping first gives that toast.
        waitUntil(() -> friends.getString(R.string.weibo_err_weibo_notinstalled).equals(lastToast()));
        // An error code of 0 in the new intent is read as a successful share.
        again.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 0));
        assertEquals(friends.getString(R.string.sharein_suc_tip), lastToast());
        assertTrue(again.get().isFinishing());

        // A shop that applied with his phone as invitation code, and one approved earlier that brought 150 (1.5) points.
        invited(user, "老王烧烤", 0, 1766000000000L);
        // Added later, so it is listed first.
        invited(user, "茶颜小铺", 150, 1766000001000L);
        home.findViewById(R.id.mine_invite_merchant_ly).performClick();
        InviteMerchantActivity merchants = Robolectric.buildActivity(InviteMerchantActivity.class, nextStarted(home)).setup().get();
        RecyclerView rows = (RecyclerView) merchants.findViewById(R.id.invite_merchant_list);
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("茶颜小铺", text(rows.getChildAt(0), R.id.tv_title));
        // 150 hundredths shows as 1.5, and 0 as 0.0.
        assertEquals("1.5", text(rows.getChildAt(0), R.id.tv_num));
        assertEquals("老王烧烤", text(rows.getChildAt(1), R.id.tv_title));
        assertEquals("0.0", text(rows.getChildAt(1), R.id.tv_num));

        // Inviting merchants shares the settle-in link that names him.
        home.findViewById(R.id.mine_invite_business_ly).performClick();
        Intent share = nextStarted(home);
        // Inviting merchants goes through the share screen, chosen by action, with the link in its
        // bean.
        assertEquals(LifeIntentFactory.shareInAction, share.getAction());
        assertTrue(((LifeShareBean) share.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getLinkUrl()
                .endsWith("refererUid=" + user.getIntValue("id")));
    }

    private static void invited(JSONObject inviter, String name, int reward, long at) {
        JSONObject row = new JSONObject();
        row.put("kind", "storefront");
        row.put("name", name);
        row.put("inviterUid", inviter.getIntValue("id"));
        row.put("rewardVirtualPoints", reward);
        row.put("createdAt", at);
        backend.store.insert("applications", row);
    }

    /** Plain users see why they earn nothing; an unknown membership only says so. The merchant list pages by 20. */
    @Test
    public void theMembershipDecidesTheTextAndTheMerchantListPages() throws Exception {
        JSONObject user = login("13800000052");
        // The bean is built by hand, so the screen opens without coming from the mine tab.
        Intent invite = new Intent().putExtra("ACT_BEAN_EXTRAS_KEY",
                new LifeShareBean("t", "d", null, 50, 50, "u"));
        LifeInviteFriendActivity plain = Robolectric.buildActivity(LifeInviteFriendActivity.class, invite).setup().get();
        // With no membership set, the user is plain: the rules link is gone and the plain-user
        // note shows.
        assertEquals(View.GONE, plain.findViewById(R.id.life_rewards_rule).getVisibility());
        assertEquals(View.VISIBLE, plain.findViewById(R.id.life_normal_user_tv).getVisibility());
        assertTrue(text(plain.getWindow().getDecorView(), R.id.life_user_message).startsWith("你还不是经纪人"));

        // 5 is not one of the memberships the screen knows.
        com.calvenor.function.login.UserSessionManager.getInstance().getUserInfo(plain).setBrokerMembership(5);
        // Only the setup matters here: the toast comes while the screen is created.
        Robolectric.buildActivity(LifeInviteFriendActivity.class, invite).setup();
        assertEquals("未知用户类型", lastToast());

        // 21 rows, one more than a page, so the last one comes with the second load.
        for (int i = 0; i < 21; i++) {
            invited(user, "商家" + i, 0, 1766000000000L + i);
        }
        InviteMerchantActivity merchants = Robolectric.buildActivity(InviteMerchantActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) merchants.findViewById(R.id.invite_merchant_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        // Scrolling far past the end makes the list ask for the next page.
        rows.scrollBy(0, 100000);
        waitUntil(() -> rows.getAdapter().getItemCount() == 21);
    }

    /** A reward of 57 hundredths shows as 0.57, not with a binary rounding tail. */
    @Test
    public void aRewardInHundredthsShowsItsTwoDecimals() throws Exception {
        JSONObject user = login("13800000053");
        invited(user, "小面馆", 57, 1766000000000L);
        InviteMerchantActivity merchants = Robolectric.buildActivity(InviteMerchantActivity.class).setup().get();
        RecyclerView rows = (RecyclerView) merchants.findViewById(R.id.invite_merchant_list);
        waitUntil(() -> rows.getChildCount() == 1);
        // 57 hundredths shows as exactly 0.57.
        assertEquals("0.57", text(rows.getChildAt(0), R.id.tv_num));
    }
}
