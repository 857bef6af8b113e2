/*
 * Drives the wallet screen and the withdrawal screen under Robolectric against the backend the
 * tests share, then checks the texts, the button state, the toasts and the rows the withdrawal
 * writes to the store. userWithCard logs a user in, inserts a bank card row for that uid and sets
 * the session flag that says a card is bound. Each test logs in before it builds an activity,
 * because the screens read the session and ask the backend as they set up. Answers arrive
 * asynchronously, so every check that depends on one first polls with waitUntil.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.login.UserSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** See the wallet's balances and withdraw cash to the bank card. */
public class LifeBurseActivityTest extends AppTest {

    /**
     * Casts the view to TextView, so the id must name a TextView or a subclass such as EditText;
     * any other view type throws ClassCastException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The first user of a fresh stand-in: the seed's bills give him 500.00 - 88.00 in cash. */
    private static JSONObject userWithCard() {
        // The returned JSON object is the user's record: values put on it later, such as
        // consumptionPoints below, show up in what the screens load afterwards.
        JSONObject user = login("13800000046");
        JSONObject card = new JSONObject();
        card.put("uid", user.getIntValue("id"));
        card.put("bankId", 1);
        card.put("bankName", "中国工商银行");
        card.put("bankUrl", "/img/bank_icbc.png");
        card.put("bankSubName", "天河支行");
        card.put("bankCardNo", "6222021234567890");
        card.put("bankCardRealName", "张三");
        // The row is keyed by the logged-in user's id; its last four digits, 7890, are what the
        // withdrawal screen shows after the bank name.
        backend.store.insert("bankCards", card);
        // Without this flag the wallet refuses to open the withdrawal at all, as the second test
        // shows.
        UserSessionManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).setIsHasBankCard(true);
        return user;
    }

    @Test
    public void showsTheBalancesAndWithdrawsToTheCard() throws Exception {
        JSONObject user = userWithCard();
        // Points are kept in hundredths: 1250 is shown as 12.50 below.
        user.put("consumptionPoints", 1250);
        LifeBurseActivity burse = Robolectric.buildActivity(LifeBurseActivity.class).setup().get();
        // The balance comes from an asynchronous request; asserting at once would read the view
        // before the answer fills it.
        waitUntil(() -> text(burse, R.id.life_burse_yue).equals("412.00"));
        assertEquals("12.50", text(burse, R.id.life_burse_jf));

        burse.findViewById(R.id.life_burse_withdraw_ly).performClick();
        // The wallet starts the withdrawal for a result; its intent builds the next screen and its
        // request code is handed back below.
        ShadowActivity.IntentForResult asked = shadowOf(burse).getNextStartedActivityForResult();
        LifeWithdrawActivity withdraw = Robolectric.buildActivity(LifeWithdrawActivity.class, asked.intent).setup().get();
        // The rule text stays empty until the withdrawal config has loaded, so this wait also
        // makes sure the card and the minimum are known before any typing.
        waitUntil(() -> !text(withdraw, R.id.life_withdraw_rule).isEmpty());
        assertEquals("中国工商银行(7890)", text(withdraw, R.id.life_withdraw_code));
        assertEquals("100起提，手续费1.03个工作日到账", text(withdraw, R.id.life_withdraw_rule));
        EditText amount = (EditText) withdraw.findViewById(R.id.life_withdraw_sum_edit);
        View submit = withdraw.findViewById(R.id.tel_login_btn);
        // The minimum (100 yuan in the seed's config) gates the button; the fee preview follows the rate (1%).
        amount.setText("99");
        assertFalse(submit.isEnabled());
        amount.setText("200");
        assertTrue(submit.isEnabled());
        // The fee is 1% of 200, shown as 2.0; the amount paid out is 200 - 2 = 198.00.
        assertEquals("2.0", text(withdraw, R.id.life_withdraw_poundage_txt));
        assertEquals("198.00", text(withdraw, R.id.life_withdraw_sum_txt));
        submit.performClick();
        waitUntil(withdraw::isFinishing);
        assertEquals("提现申请成功", lastToast());

        List<JSONObject> bills = backend.store.table("bills");
        JSONObject bill = bills.get(bills.size() - 1);
        // Bill amounts are in hundredths of a yuan: -20000 debits 200.00 and realAmount 19800 pays
        // out 198.00.
        assertEquals(-20000, bill.getIntValue("valueIncrement"));
        assertEquals(19800, bill.getIntValue("realAmount"));
        assertEquals("6222021234567890", bill.getString("bankCardNo"));
        // Back on the wallet, the balances are read again.
        ReflectionHelpers.callInstanceMethod(Activity.class, burse, "onActivityResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(int.class, Activity.RESULT_CANCELED),
                ClassParameter.from(Intent.class, null));
        // The wallet reloads even on RESULT_CANCELED, which the test passes by calling the
        // protected method through reflection: 412.00 - 200.00 = 212.00.
        waitUntil(() -> text(burse, R.id.life_burse_yue).equals("212.00"));
    }

    @Test
    public void withoutABankCardTheWithdrawalIsNotOpened() throws Exception {
        // Logging in without userWithCard leaves the card flag unset.
        login("13800000046");
        LifeBurseActivity burse = Robolectric.buildActivity(LifeBurseActivity.class).setup().get();
        burse.findViewById(R.id.life_burse_withdraw_ly).performClick();
        assertEquals("请先绑定银行卡再提现", lastToast());
        // The toast is the only effect; no screen is started.
        assertNull(shadowOf(burse).getNextStartedActivity());
    }

    @Test
    public void onlyWholeYuanFromTheMinimumEnableTheSubmit() throws Exception {
        userWithCard();
        // Built with no intent, as the withdrawal needs nothing from the wallet to load.
        LifeWithdrawActivity withdraw = Robolectric.buildActivity(LifeWithdrawActivity.class).setup().get();
        waitUntil(() -> !text(withdraw, R.id.life_withdraw_rule).isEmpty());
        EditText amount = (EditText) withdraw.findViewById(R.id.life_withdraw_sum_edit);
        View submit = withdraw.findViewById(R.id.tel_login_btn);
        amount.setText("");
        assertFalse(submit.isEnabled());
        // INVISIBLE rather than GONE: the fee row keeps its space while no amount is typed.
        assertEquals(View.INVISIBLE, withdraw.findViewById(R.id.life_withdraw_poundage_ly).getVisibility());
        amount.setText("150");
        amount.setText("150.5");
        // A decimal amount turns the button off again even though 150 alone would pass the
        // minimum.
        assertFalse(submit.isEnabled());
        amount.setText("123456789012");
        // A 12-digit amount still enables the button, so the button does not compare the amount
        // against the balance of 412.00.
        assertTrue(submit.isEnabled());
        // "All" offers the whole yuan of the balance (412.00).
        withdraw.findViewById(R.id.life_all_txt).performClick();
        // Only whole yuan are put into the field, with no decimals.
        assertEquals("412", amount.getText().toString());
        assertTrue(submit.isEnabled());
    }

    /** A withdrawal the server refuses leaves its reason on the screen. */
    @Test
    public void aRefusedWithdrawalShowsItsReason() throws Exception {
        userWithCard();
        LifeWithdrawActivity withdraw = Robolectric.buildActivity(LifeWithdrawActivity.class).setup().get();
        waitUntil(() -> !text(withdraw, R.id.life_withdraw_rule).isEmpty());
        ((EditText) withdraw.findViewById(R.id.life_withdraw_sum_edit)).setText("500");
        withdraw.findViewById(R.id.tel_login_btn).performClick();
        waitUntil(() -> withText(withdraw, "余额不足 (1)") != null);
        // On a refusal the screen stays open with the server's message instead of finishing.
        assertFalse(withdraw.isFinishing());
    }

    /** A card flag the card list no longer bears out leaves the withdrawal on its retry, which finds a card bound since. */
    @Test
    public void withdrawalWithoutACardListedOffersARetry() throws Exception {
        JSONObject user = login("13800000046");
        // The flag says a card is bound while the store holds no card row for this user, so the
        // card request comes back without a card.
        UserSessionManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).setIsHasBankCard(true);
        LifeWithdrawActivity withdraw = Robolectric.buildActivity(LifeWithdrawActivity.class).setup().get();
        waitUntil(() -> withText(withdraw, withdraw.getString(R.string.life_inte_get_retry_btn)) != null);
        JSONObject card = new JSONObject();
        card.put("uid", user.getIntValue("id"));
        card.put("bankName", "中国工商银行");
        card.put("bankCardNo", "6222021234567890");
        // This row has only a bank name and a number, which is enough for the label the retry
        // fills in.
        backend.store.insert("bankCards", card);
        withText(withdraw, withdraw.getString(R.string.life_inte_get_retry_btn)).performClick();
        waitUntil(() -> text(withdraw, R.id.life_withdraw_code).equals("中国工商银行(7890)"));
    }
}
