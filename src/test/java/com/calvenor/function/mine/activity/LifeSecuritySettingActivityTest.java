/*
 * Tests the security settings screen and the screens it opens, checking both what is shown and the
 * backend's user record. A class-level setup sets the WeChat API host property to the backend's
 * URL before any test runs. The main test binds WeChat, then Alipay, then changes the login
 * password and the phone, in that order, on one logged-in user. The other tests cover four cases.
 * An account with no phone finds the rows refusing it and binds a phone through the number and
 * code screens. The new login password is checked. A refused phone binding is shown.
 * loginWithoutPhone builds such an account directly in the store and the session.
 */
package com.calvenor.function.mine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.SignInApps;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.login.activity.LifeGetAuthcodeActivity;
import com.calvenor.function.login.activity.LifeInTelActivity;
import com.calvenor.function.mine.bean.UserInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.UserRoutes;

import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.codeSentTo;
import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The security settings: bind WeChat and Alipay, change the bound phone and the login password. */
public class LifeSecuritySettingActivityTest extends AppTest {

    /** WeChat's OAuth calls go to the stand-in (read when the app starts). */
    @BeforeClass
    public static void weChatOAuthOnTheStandIn() {
        // With the host set to backend.url(), OAuth requests reach the same backend whose store
        // the tests later read.
        System.setProperty("calvenor.wx.api.host", backend.url());
    }

    /**
     * Casts the view to TextView, so the id must point at a TextView or at a subclass of it.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsWeChatAndAlipayChangesThePhoneAndTheLoginPassword() throws Exception {
        JSONObject user = login("13800000050");
        SignInApps.installWeChat();
        LifeSettingActivity setting = Robolectric.buildActivity(LifeSettingActivity.class).setup().get();
        setting.findViewById(R.id.mine_safety_setting_ly).performClick();
        // open builds the security screen from the intent that the settings row started.
        LifeSecuritySettingActivity security = open(LifeSecuritySettingActivity.class, nextStarted(setting));
        // The phone is shown masked: the first three digits, four stars, then the last four, so
        // 13800000050 is shown as 138****0050.
        assertEquals("138****0050", text(security, R.id.mine_security_tel_bind_txt));
        String bound = security.getString(R.string.mine_has_bind);

        // For WeChat the row is tapped first and the sign-in is answered after it. For Alipay the
        // answer is arranged before the tap.
        security.findViewById(R.id.mine_bind_third_wx_ly).performClick();
        SignInApps.weChatSignIn("code-of-user-50");
        waitUntil(() -> bound.equals(text(security, R.id.mine_bind_third_wx_txt)));
        assertEquals(security.getString(R.string.mine_bind_suc_tip), lastToast());
        SignInApps.alipayAuthorises("ali-code-50");
        security.findViewById(R.id.mine_bind_third_aliy_ly).performClick();
        waitUntil(() -> bound.equals(text(security, R.id.mine_bind_third_aliy_txt)));
        // The session object is taken once and then polled, so the bindings must update this same
        // UserInfo for the wait to end.
        UserInfo session = UserSessionManager.getInstance().getUserInfo(security);
        waitUntil(() -> session.getIsBindWx() == 1 && session.getIsBindAlipay() == 1);
        // The open IDs are read from the user record that login returned, so the bindings must
        // write them onto that record. Only their prefixes are checked.
        assertTrue(user.getString("wxOpenId").startsWith("o") && user.getString("alipayOpenid").startsWith("2088"));

        security.findViewById(R.id.mine_pw_manager_login_ly).performClick();
        LifeMdyLoginPwActivity password = open(LifeMdyLoginPwActivity.class, nextStarted(security));
        ((EditText) password.findViewById(R.id.mdy_loginpw_old_edit)).setText("abc123");
        ((EditText) password.findViewById(R.id.mdy_loginpw_new_edit)).setText("xyz789");
        password.findViewById(R.id.mdy_loginpw_submit_btn).performClick();
        waitUntil(password::isFinishing);
        assertEquals(password.getString(R.string.mdy_login_suc_tip), lastToast());
        // The new password is read straight from the user record, which the backend changes in
        // place.
        assertEquals("xyz789", user.getString("password"));

        security.findViewById(R.id.mine_security_tel_bind_ly).performClick();
        LifeChangeBindTelActivity change = open(LifeChangeBindTelActivity.class, nextStarted(security));
        ((EditText) change.findViewById(R.id.change_bind_tel_edit)).setText("13900000050");
        change.findViewById(R.id.change_bind_tel_auth_code_btn).performClick();
        ((EditText) change.findViewById(R.id.change_bind_tel_auth_code_edit)).setText(codeSentTo(change, "13900000050"));
        change.findViewById(R.id.change_bind_tel_submit_btn).performClick();
        waitUntil(change::isFinishing);
        assertEquals("13900000050", user.getString("telephone"));
        // The security screen, still open underneath, must show the new masked number without
        // being reopened.
        assertEquals("139****0050", text(security, R.id.mine_security_tel_bind_txt));
    }

    /** An account without a phone: bindings and passwords ask for one first; the phone row binds one. */
    @Test
    public void withoutAPhoneTheRowsAskForOneAndThePhoneRowBindsIt() throws Exception {
        JSONObject user = loginWithoutPhone("o-without-phone");
        LifeSecuritySettingActivity security = Robolectric.buildActivity(LifeSecuritySettingActivity.class).setup().get();
        // Without a phone the login password row is hidden.
        assertEquals(View.GONE, security.findViewById(R.id.mine_pw_manager_login_ly).getVisibility());
        // The QQ, Alipay and trade password rows each answer with the no-phone tip instead of
        // opening a screen.
        for (int row : new int[]{R.id.mine_bind_third_qq_ly, R.id.mine_bind_third_aliy_ly, R.id.mine_pw_manager_trade_ly}) {
            security.findViewById(row).performClick();
            assertEquals(security.getString(R.string.mine_nobind_tel_tip), lastToast());
        }
        // The WeChat row gets no click listener at all, so tapping it does nothing.
        assertFalse(security.findViewById(R.id.mine_bind_third_wx_ly).hasOnClickListeners());

        security.findViewById(R.id.mine_security_tel_bind_ly).performClick();
        // The phone row leads first to LifeInTelActivity for the number. Its button then starts
        // LifeGetAuthcodeActivity for the code and a password.
        LifeInTelActivity tel = open(LifeInTelActivity.class, nextStarted(security));
        ((EditText) tel.findViewById(R.id.tel_reg_tel_edit)).setText("13800000150");
        tel.findViewById(R.id.tel_reg_btn).performClick();
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, nextStarted(tel));
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(codeSentTo(code, "13800000150"));
        ((EditText) code.findViewById(R.id.setpasswd_pw_edit)).setText("bind123");
        code.findViewById(R.id.setpasswd_btn).performClick();
        waitUntil(code::isFinishing);
        assertEquals(code.getString(R.string.new_bindtel_number_suc), lastToast());
        // Finishing the code screen also finishes the number screen before it, so the user lands
        // back on the security screen.
        assertTrue(tel.isFinishing());
        assertEquals("13800000150", user.getString("telephone"));
        assertEquals("bind123", user.getString("password"));
        assertEquals("138****0150", text(security, R.id.mine_security_tel_bind_txt));
    }

    /** The new login password: submit waits for 6 characters in both; all digits and a wrong old one are refused. */
    @Test
    public void newLoginPasswordChecks() throws Exception {
        JSONObject user = login("13800000250");
        LifeMdyLoginPwActivity password = Robolectric.buildActivity(LifeMdyLoginPwActivity.class).setup().get();
        EditText old = password.findViewById(R.id.mdy_loginpw_old_edit);
        EditText fresh = password.findViewById(R.id.mdy_loginpw_new_edit);
        View submit = password.findViewById(R.id.mdy_loginpw_submit_btn);
        // An old password of 5 characters keeps submit disabled even though the new one already
        // has 6.
        old.setText("abc12");
        fresh.setText("xyz789");
        assertFalse(submit.isEnabled());
        old.setText("abc123");
        // An all-digit new password is refused on the device with a toast, so the toast is read
        // right after the click without waiting.
        fresh.setText("789789");
        submit.performClick();
        assertEquals("新密码不能为纯数字", lastToast());
        // An old password of 6 characters that does not match reaches the backend. Its refusal
        // arrives later, so the test waits for it.
        old.setText("abc124");
        fresh.setText("xyz789");
        submit.performClick();
        waitUntil(() -> "你输入的原密码有误".equals(lastToast()));
        assertFalse(password.isFinishing());
        // After both refusals the stored password is still the original abc123.
        assertEquals("abc123", user.getString("password"));
    }

    /** A refused phone binding (wrong code) takes the "submitting" dialog away and stays on the screen. */
    @Test
    public void aRefusedPhoneBindingClosesTheDialog() throws Exception {
        loginWithoutPhone("o-without-phone-2");
        // The code screen is started directly with the extras that the new-binding path uses:
        // ENTRY_TYPE TYPE_NEWBIND, the number and prefix 86.
        LifeGetAuthcodeActivity code = Robolectric.buildActivity(LifeGetAuthcodeActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), LifeGetAuthcodeActivity.class)
                        .putExtra("ENTRY_TYPE", "TYPE_NEWBIND").putExtra("TEL_KEY", "13800000350")
                        .putExtra("mobilPrefix", "86")).setup().get();
        // The sent code is read so that a code surely differing from it can be typed: 000000, or
        // 111111 if 000000 was the one sent.
        String sent = codeSentTo(code, "13800000350");
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(sent.equals("000000") ? "111111" : "000000");
        ((EditText) code.findViewById(R.id.setpasswd_pw_edit)).setText("bind123");
        code.findViewById(R.id.setpasswd_btn).performClick();
        waitUntil(() -> "抱歉,手机号或验证码错误".equals(lastToast()));
        // After the refusal, the latest dialog, the submitting one, must no longer be showing.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(code.isFinishing());
    }

    /** Logs in a WeChat account that has no phone yet. */
    private static JSONObject loginWithoutPhone(String wxOpenId) {
        // JSONObject(true) keeps keys in insertion order.
        JSONObject user = new JSONObject(true);
        user.put("nickname", "微信用户");
        user.put("wxOpenId", wxOpenId);
        // Stores the user, then issues a token for the inserted record so that backend calls made
        // with the session are accepted.
        backend.store.issueToken(backend.store.insert("users", user));
        // Builds the session's UserInfo by serialising what UserRoutes.profile returns for the
        // user and parsing it, so the app sees the profile the backend would send.
        UserSessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(),
                JSON.parseObject(JSON.toJSONString(UserRoutes.profile(user)), UserInfo.class));
        // Callers read this object after each flow and expect the backend's changes to appear on
        // it.
        return user;
    }
}
