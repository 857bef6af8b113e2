/*
 * Covers the trade password flows. LifeTradeSettingActivity takes its mode from the int under
 * ACT_INT_EXTRAS_KEY: 1 sets a password, 2 changes it, 3 resets it with an SMS code. The last test
 * covers the LifeInputTradePwActivity dialog, which posts an accepted password on the event bus.
 * Each test logs in PHONE and later reads transPassword from the returned user object, relying on
 * the backend updating that object in place. Digits go in only through typePassword, which also
 * advances the main looper past the screens' delay so each entry is handled before the next step.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.common.activity.LifeInputTradePwActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.LifeEbCheckTreadPwBean;
import com.dk.frame.even.EventBusManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Set, change and reset the trade password. */
public class LifeTradeSettingActivityTest extends AppTest {
    /**
     * One phone number for every case; each test logs it in afresh.
     */
    private static final String PHONE = "13800000051";

    /** Types into a password box; the screens handle six digits 200 ms later. */
    static void typePassword(Activity screen, int id, String digits) {
        ((EditText) screen.findViewById(id)).setText(digits);
        // Runs the looper 250 ms, 50 ms past the 200 ms delay, so the handling of the six digits
        // has happened by the time this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /**
     * Builds the setting screen in mode type: 1 set, 2 change, 3 reset, as the tests use them.
     */
    private static LifeTradeSettingActivity settingScreen(int type) {
        return Robolectric.buildActivity(LifeTradeSettingActivity.class,
                new Intent().putExtra("ACT_INT_EXTRAS_KEY", type)).setup().get();
    }

    private static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.life_pwinput_view_txt_tip)).getText().toString();
    }

    @Test
    public void setsChangesAndResetsThePassword() throws Exception {
        JSONObject user = login(PHONE);
        // Set (the security screen starts it with type 1 when there is none): entered twice.
        LifeTradeSettingActivity set = settingScreen(1);
        typePassword(set, R.id.life_pwinput_view, "135790");
        // The second identical entry is the confirmation; only after it is the password sent and
        // the screen closed.
        typePassword(set, R.id.life_pwinput_view, "135790");
        waitUntil(set::isFinishing);
        assertEquals("135790", user.getString("transPassword"));
        // Besides the server copy, the local session now records that a password exists.
        assertTrue(UserSessionManager.getInstance().getUserInfo(set).isHasTransPassword());

        // Change, from the management screen: the old password is checked first, then the new one is sent.
        LifeTradeManageActivity manage = Robolectric.buildActivity(LifeTradeManageActivity.class).setup().get();
        // The change entry starts the setting screen, and its intent is passed on unchanged, so
        // the mode comes from the management screen itself.
        manage.findViewById(R.id.trade_manage_mdy_ly).performClick();
        LifeTradeSettingActivity modify = Robolectric.buildActivity(LifeTradeSettingActivity.class,
                nextStarted(manage)).setup().get();
        typePassword(modify, R.id.life_pwinput_view, "135790");
        // The tip switching to the step-2 text shows the server accepted the old password; only
        // then is the new one typed.
        waitUntil(() -> tip(modify).equals(modify.getString(R.string.trade_pw_mdy_step2_tip)));
        typePassword(modify, R.id.life_pwinput_view, "246802");
        waitUntil(modify::isFinishing);
        assertEquals("246802", user.getString("transPassword"));

        // Reset with the SMS code sent to the user's phone.
        manage.findViewById(R.id.trade_manage_reset_ly).performClick();
        LifeTradeSettingActivity reset = Robolectric.buildActivity(LifeTradeSettingActivity.class,
                nextStarted(manage)).setup().get();
        ((EditText) reset.findViewById(R.id.msg_auth_code_edit)).setText(backend.store.sendSms(PHONE));
        // Submitting the code moves on to the password box; the new password is sent after six
        // digits are typed.
        reset.findViewById(R.id.change_bindtel_submit_btn).performClick();
        typePassword(reset, R.id.life_pwinput_view, "112233");
        waitUntil(reset::isFinishing);
        assertEquals(reset.getString(R.string.trade_pw_reset_submit_suc_tip), lastToast());
        assertEquals("112233", user.getString("transPassword"));
    }

    @Test
    public void aConfirmationThatDoesNotMatchStartsOver() throws Exception {
        JSONObject user = login(PHONE);
        LifeTradeSettingActivity set = settingScreen(1);
        typePassword(set, R.id.life_pwinput_view, "135790");
        // This entry differs from the first only in its last digit, so the confirmation fails.
        typePassword(set, R.id.life_pwinput_view, "135791");
        assertEquals(set.getString(R.string.trade_pw_input_check_err_tip), lastToast());
        // The tip goes back to the step-1 text: a mismatch restarts from the first entry rather
        // than asking for the confirmation again.
        assertEquals(set.getString(R.string.trade_pw_setting_step1_tip), tip(set));
        assertFalse(set.isFinishing());
        // Nothing was sent, so the user still has no password at all.
        assertNull(user.getString("transPassword"));
    }

    @Test
    public void theOldPasswordIsCheckedOnlyAtSixDigitsAndAWrongOneIsRefused() throws Exception {
        login(PHONE).put("transPassword", "135790");
        LifeTradeSettingActivity modify = settingScreen(2);
        // Clears the calls made while the screen was being built, so the check below sees only
        // what typing caused.
        backend.calls.clear();
        // Five digits do not start the check; only a full six-digit entry does.
        typePassword(modify, R.id.life_pwinput_view, "13579");
        assertFalse(backend.calls.contains("/wallet/checkTransPassword"));
        // Six digits that differ from the stored 135790 in the last place, so the server refuses
        // them.
        typePassword(modify, R.id.life_pwinput_view, "135799");
        waitUntil(() -> "抱歉,交易密码错误".equals(lastToast()));
        // After the refusal the screen stays on the step-1 prompt, asking for the old password
        // again.
        assertEquals(modify.getString(R.string.trade_pw_mdy_step1_tip), tip(modify));
    }

    @Test
    public void resetNeedsSixCharactersAndTheRightCode() throws Exception {
        JSONObject user = login(PHONE);
        user.put("transPassword", "135790");
        String sent = backend.store.sendSms(PHONE);
        LifeTradeSettingActivity reset = settingScreen(3);
        EditText code = (EditText) reset.findViewById(R.id.msg_auth_code_edit);
        // With an empty code the submit button starts disabled, and five characters leave it
        // disabled.
        assertFalse(reset.findViewById(R.id.change_bindtel_submit_btn).isEnabled());
        code.setText("12345");
        assertFalse(reset.findViewById(R.id.change_bindtel_submit_btn).isEnabled());
        // Picks a six-digit code that can never equal the one sent: 111111 if the sent code is
        // 000000, otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        reset.findViewById(R.id.change_bindtel_submit_btn).performClick();
        typePassword(reset, R.id.life_pwinput_view, "112233");
        waitUntil(() -> "抱歉,手机号或验证码错误".equals(lastToast()));
        // The refused reset leaves the stored password unchanged.
        assertEquals("135790", user.getString("transPassword"));
    }

    /** The password dialog posts what was typed once the stand-in accepts it; a wrong one is cleared. */
    @Test
    public void thePasswordDialogPostsOnlyAnAcceptedPassword() throws Exception {
        login(PHONE).put("transPassword", "135790");
        Subscriber subscriber = new Subscriber();
        // Registered before the dialog is built, so the subscriber is on the bus when the post
        // happens.
        EventBusManager.getInstance().register(subscriber);
        LifeInputTradePwActivity input = Robolectric.buildActivity(LifeInputTradePwActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeInputTradePwActivity.class)).setup().get();
        typePassword(input, R.id.pwinput_view, "000000");
        // A refused password clears the box, so an empty field shows the check has finished.
        waitUntil(() -> ((EditText) input.findViewById(R.id.pwinput_view)).getText().length() == 0);
        assertNull(subscriber.posted);
        typePassword(input, R.id.pwinput_view, "135790");
        waitUntil(input::isFinishing);
        assertEquals("135790", subscriber.posted.getPassWd());
    }

    /**
     * Records the last bean delivered to onEventMainThread; it stays null until something is
     * posted.
     */
    public static class Subscriber {
        LifeEbCheckTreadPwBean posted;

        public void onEventMainThread(LifeEbCheckTreadPwBean bean) {
            posted = bean;
        }
    }
}
