/*
 * Redeems gift cards of the DP mall and checks what stops a redemption. boundUser gives the
 * logged-in record points, both partner bindings and a trade password, and sets the session flag
 * that matches. openMall reaches the mall from the points screen and waits both for the card list
 * and for the session to take on the record's partner binding. openCard taps a title and builds
 * the redeem screen from the started intent. A redemption then goes through the trade password
 * screen, takes points and stock in the store, writes a points record and ends on a success screen
 * that links to the partner's site.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.activity.LifeInputTradePwActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.webview.activity.HaveinWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.withText;
import static com.calvenor.function.mine.activity.LifeTradeSettingActivityTest.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Redeem a gift card of the DP mall with points. */
public class LifeCouponMallActivityTest extends AppTest {

    /**
     * Casts to TextView, so the id must name a TextView or a subclass.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A user with 1500 DP, both partner accounts bound (on the partner's site) and a trade password. */
    private static JSONObject boundUser() {
        JSONObject user = login("13800000045");
        user.put("virtualPoints", 150000);
        user.put("isBingHavein", true);
        user.put("isBingConsumer", true);
        user.put("transPassword", "135790");
        // The session flag is set by hand because the redeem screen checks the session, not the
        // record, for a trade password.
        UserSessionManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).setIsHasTransPassword(true);
        return user;
    }

    /** Opens the mall from the points screen; on showing, it reads the user's partner binding. */
    private static LifeCouponMallActivity openMall(JSONObject user) throws Exception {
        LifeConsumePointActivity points = Robolectric.buildActivity(LifeConsumePointActivity.class).setup().get();
        points.findViewById(R.id.ll_dp_mall).performClick();
        LifeCouponMallActivity mall = Robolectric.buildActivity(LifeCouponMallActivity.class, nextStarted(points))
                .setup().get();
        waitUntil(() -> withText(mall, "视频会员月卡") != null);
        // Until the session matches the record's binding, a tap would act on the earlier value;
        // the third test relies on this when it unbinds the partner.
        waitUntil(() -> UserSessionManager.getInstance().getUserInfo(mall).isBingHving()
                == user.getBooleanValue("isBingHavein"));
        return mall;
    }

    private static ChangeCouponActivity openCard(LifeCouponMallActivity mall, String title) throws Exception {
        tap(mall, title);
        return Robolectric.buildActivity(ChangeCouponActivity.class, nextStarted(mall)).setup().get();
    }

    @Test
    public void redeemsTwoCardsWithPointsAfterTheTradePassword() throws Exception {
        JSONObject user = boundUser();
        LifeCouponMallActivity mall = openMall(user);
        ChangeCouponActivity change = openCard(mall, "咖啡50元电子券");
        // One card costs 500 DP.
        assertEquals("500", text(change, R.id.dp_tv));
        // The count never drops below 1, so pressing minus at 1 leaves it there.
        change.findViewById(R.id.less_iv).performClick();
        assertEquals("1", text(change, R.id.buy_count_tv));
        change.findViewById(R.id.add_iv).performClick();
        // Two cards: 2 × 500 = 1000 DP.
        assertEquals("1000", text(change, R.id.dp_tv));

        change.findViewById(R.id.change_now_btn).performClick();
        Intent askPassword = nextStarted(change);
        assertEquals(LifeIntentFactory.inputPwTreadAction, askPassword.getAction());
        LifeInputTradePwActivity input = Robolectric.buildActivity(LifeInputTradePwActivity.class,
                askPassword.setClass(change, LifeInputTradePwActivity.class)).setup().get();
        typePassword(input, R.id.pwinput_view, "135790");
        Intent success = nextStarted(change);
        // The success screen is found among the starts of the redeem screen, after the password
        // has been typed.
        assertEquals(ChangeCouponSuccessActivity.class.getName(), success.getComponent().getClassName());
        // 150000 - 2 × 50000 = 50000 hundredths, so 500 DP are left.
        assertEquals(50000, user.getIntValue("virtualPoints"));
        // Card 1 has 18 left after two are taken.
        assertEquals(18, backend.store.find("giftCards", "id", 1).getIntValue("stock"));
        List<JSONObject> records = backend.store.table("pointsRecords");
        // The record keeps the debit in hundredths as well: -100000 is 1000 DP.
        assertEquals(-100000, records.get(0).getIntValue("amount"));
        assertEquals(50000, records.get(0).getIntValue("newPoints"));

        ChangeCouponSuccessActivity done = Robolectric.buildActivity(ChangeCouponSuccessActivity.class, success)
                .setup().get();
        assertEquals("2张", text(done, R.id.total_change_tv));
        // Two cards of 50 yuan each give 100 yuan.
        assertEquals("100元", text(done, R.id.total_pv_tv));
        assertEquals("-1000DP", text(done, R.id.total_dp_tv));
        done.findViewById(R.id.look_over_rela).performClick();
        Intent partner = nextStarted(done);
        assertEquals(HaveinWebActivity.class.getName(), partner.getComponent().getClassName());
        HaveinWebActivity web = Robolectric.buildActivity(HaveinWebActivity.class, partner).setup().get();
        assertEquals("https://www.havein.net/", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theStandInRefusesMorePointsThanTheUserHas() throws Exception {
        JSONObject user = boundUser();
        // 40000 hundredths is 400 DP, less than the 500 one card costs.
        user.put("virtualPoints", 40000);
        ChangeCouponActivity change = openCard(openMall(user), "咖啡50元电子券");
        change.findViewById(R.id.change_now_btn).performClick();
        LifeInputTradePwActivity input = Robolectric.buildActivity(LifeInputTradePwActivity.class,
                nextStarted(change).setClass(change, LifeInputTradePwActivity.class)).setup().get();
        typePassword(input, R.id.pwinput_view, "135790");
        // The server refuses, which the screen reports as a toast.
        waitUntil(() -> "DP积分不足".equals(lastToast()));
        // The refusal leaves the points unchanged and starts no screen.
        assertEquals(40000, user.getIntValue("virtualPoints"));
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void missingBindingsOrPasswordStopTheRedeemWithADialog() throws Exception {
        JSONObject user = boundUser();
        // The partner account stays bound but the second binding is missing, which the redeem
        // button checks.
        user.put("isBingConsumer", false);
        LifeCouponMallActivity mall = openMall(user);
        // A sold-out card only says so.
        tap(mall, "视频会员月卡");
        assertEquals("该券已兑完", lastToast());
        ChangeCouponActivity change = openCard(mall, "咖啡50元电子券");
        change.findViewById(R.id.change_now_btn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog asks the user to bind the missing account instead of going on.
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "绑定消费商账号"));

        user.put("isBingConsumer", true);
        // The bindings are complete again, but the session now says there is no trade password.
        UserSessionManager.getInstance().getUserInfo(change).setIsHasTransPassword(false);
        // getLatestDialog keeps returning the last dialog shown, so the earlier one is kept to
        // tell a new dialog from it.
        Dialog before = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.change_now_btn).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                change.getString(R.string.change_txt3)));
        // Neither dialog starts a screen.
        assertNull(shadowOf(change).getNextStartedActivity());

        // Without the partner binding, the mall offers to bind instead of opening the card.
        user.put("isBingHavein", false);
        // openMall waits until the session also reads the partner as unbound, so the tap below
        // sees it.
        LifeCouponMallActivity unbound = openMall(user);
        Dialog shown = ShadowDialog.getLatestDialog();
        tap(unbound, "咖啡50元电子券");
        // A new dialog shows while no screen is started.
        assertTrue(ShadowDialog.getLatestDialog() != shown);
        assertNull(shadowOf(unbound).getNextStartedActivity());
    }
}
