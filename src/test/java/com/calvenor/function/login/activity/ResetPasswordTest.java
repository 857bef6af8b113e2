/*
 * Tests resetting a forgotten password. The login screen's forgot link opens phone entry and then
 * the code screen, whose submit changes the password and returns to a new login screen, where the
 * new password logs in. The second test opens the screens directly with ENTRY_TYPE_SETPASSWD. It
 * checks that a number with no account is refused, and that an all-digit new password is refused
 * before any request, leaving the old password stored.
 */
package com.calvenor.function.login.activity;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.login.UserSessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.codeSentTo;
import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten login password with an SMS code, then log in with the new one. */
public class ResetPasswordTest extends AppTest {
    private static final String PHONE = "13800000005";

    @Test
    public void resetsThePasswordAndLogsInWithTheNewOne() throws Exception {
        // The user starts with the old password, and the token kept here is compared after the
        // reset and the new login.
        JSONObject user = backend.store.createUser(PHONE, "old123");
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        login.findViewById(R.id.tel_login_forget_pw).performClick();
        LifeInTelActivity tel = open(LifeInTelActivity.class, nextStarted(login));
        ((EditText) tel.findViewById(R.id.tel_reg_tel_edit)).setText(PHONE);
        tel.findViewById(R.id.tel_reg_btn).performClick();
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, nextStarted(tel));
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(codeSentTo(code, PHONE));
        ((EditText) code.findViewById(R.id.setpasswd_pw_edit)).setText("new456");
        code.findViewById(R.id.setpasswd_btn).performClick();

        // A reset leads to a fresh login screen rather than home, so the user must log in again.
        LifeTelLoginActivity again = open(LifeTelLoginActivity.class, nextStarted(code));
        assertEquals("密码重置成功", lastToast());
        ((EditText) again.findViewById(R.id.tel_login_tel_edit)).setText(PHONE);
        ((EditText) again.findViewById(R.id.tel_login_pw_edit)).setText("new456");
        again.findViewById(R.id.tel_login_btn).performClick();
        waitUntil(again::isFinishing);
        // The reset keeps the account's token, so logging in with the new password yields the same
        // one.
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(again).getToken());
    }

    /** A number without an account is turned away; an all-digit new password is refused. */
    @Test
    public void unknownNumberAndDigitsOnlyPasswordAreRefused() throws Exception {
        LifeInTelActivity tel = open(LifeInTelActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LifeInTelActivity.class).putExtra("ENTRY_TYPE", "ENTRY_TYPE_SETPASSWD"));
        ((EditText) tel.findViewById(R.id.tel_reg_tel_edit)).setText(PHONE);
        tel.findViewById(R.id.tel_reg_btn).performClick();
        // No account exists yet, so the screen shows noregister_tip and starts nothing.
        waitUntil(() -> tel.getString(R.string.noregister_tip).equals(lastToast()));
        assertNull(shadowOf(tel).getNextStartedActivity());

        // The account is created only after the refusal, so the code screen that follows can go
        // ahead.
        JSONObject user = backend.store.createUser(PHONE, "old123");
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LifeGetAuthcodeActivity.class).putExtra("ENTRY_TYPE", "ENTRY_TYPE_SETPASSWD").putExtra("TEL_KEY", PHONE));
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(codeSentTo(code, PHONE));
        ((EditText) code.findViewById(R.id.setpasswd_pw_edit)).setText("654321");
        code.findViewById(R.id.setpasswd_btn).performClick();
        assertEquals("密码不能为纯数字", lastToast());
        // No reset request was sent, and the stored password is still the old one.
        assertFalse(backend.calls.contains("/user/foundPassword"));
        assertEquals("old123", user.getString("password"));
    }
}
