/*
 * Tests registration across three screens. The login screen's register link opens phone entry,
 * which opens the code-and-password screen, and its submit creates the account, logs the user in
 * and goes home. Other tests open the phone and code screens directly with ENTRY_TYPE_REGISTER
 * extras. They check how the buttons wait for input, the refusal of a registered number, the local
 * refusal of all-digit passwords, that a wrong code creates no user, and how the phone field
 * treats a typed space.
 */
package com.calvenor.function.login.activity;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.codeSentTo;
import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with phone, SMS code and password, and be logged in. */
public class RegisterTest extends AppTest {
    /**
     * Every test here uses this number: aRegisteredNumberIsTurnedAway creates the account first,
     * and the other tests expect it to have none.
     */
    private static final String PHONE = "13800000004";

    @Test
    public void registersWithTheCodeTheStandInSentAndIsLoggedIn() throws Exception {
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        login.findViewById(R.id.tel_login_reg).performClick();
        LifeInTelActivity tel = open(LifeInTelActivity.class, nextStarted(login));
        ((EditText) tel.findViewById(R.id.tel_reg_tel_edit)).setText(PHONE);
        tel.findViewById(R.id.tel_reg_btn).performClick();
        // The code screen opens only once the number is accepted; opening it triggers the SMS that
        // codeSentTo then waits for.
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, nextStarted(tel));
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(codeSentTo(code, PHONE));
        ((EditText) code.findViewById(R.id.setpasswd_pw_edit)).setText("pass123");
        code.findViewById(R.id.setpasswd_btn).performClick();

        // A successful registration goes to the home screen, not back to login.
        assertEquals(HomeActivity.class.getName(), nextStarted(code).getComponent().getClassName());
        JSONObject user = backend.store.find("users", "telephone", PHONE);
        // The backend record holds the password exactly as typed.
        assertEquals("pass123", user.getString("password"));
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(code).getToken());
        // All three screens of the flow close once the user is logged in.
        assertTrue(code.isFinishing() && tel.isFinishing() && login.isFinishing());
    }

    /** "Next" waits for 11 digits; a number that has an account is turned away. */
    @Test
    public void aRegisteredNumberIsTurnedAway() throws Exception {
        backend.store.createUser(PHONE, "abc123");
        LifeInTelActivity tel = open(LifeInTelActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LifeInTelActivity.class).putExtra("ENTRY_TYPE", "ENTRY_TYPE_REGISTER"));
        EditText number = tel.findViewById(R.id.tel_reg_tel_edit);
        number.setText("1380000000");
        // Ten digits keep Next disabled; eleven are needed.
        assertFalse(tel.findViewById(R.id.tel_reg_btn).isEnabled());
        number.setText(PHONE);
        tel.findViewById(R.id.tel_reg_btn).performClick();
        waitUntil(() -> tel.getString(R.string.hasregister_tip).equals(lastToast()));
        // A refused number opens no code screen.
        assertNull(shadowOf(tel).getNextStartedActivity());
    }

    /** Submit waits for a 6-character code and password; an all-digit password and a wrong code are refused. */
    @Test
    public void digitsOnlyPasswordAndWrongCodeAreRefused() throws Exception {
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LifeGetAuthcodeActivity.class).putExtra("ENTRY_TYPE", "ENTRY_TYPE_REGISTER").putExtra("TEL_KEY", PHONE)
                .putExtra("mobilPrefix", "86"));
        String sent = codeSentTo(code, PHONE);
        EditText authCode = code.findViewById(R.id.setpasswd_authcode_edit);
        EditText password = code.findViewById(R.id.setpasswd_pw_edit);
        // Dropping the first character leaves a five-character code, one short, so submit stays
        // disabled even with a six-character password.
        authCode.setText(sent.substring(1));
        password.setText("123456");
        assertFalse(code.findViewById(R.id.setpasswd_btn).isEnabled());
        authCode.setText(sent);
        code.findViewById(R.id.setpasswd_btn).performClick();
        assertEquals("密码不能为纯数字", lastToast());
        // The all-digit check runs before any request, so no register call is recorded.
        assertFalse(backend.calls.contains("/user/register"));

        // Picks a six-digit code that surely differs from the real one: if the real code is
        // "000000", "111111" is used instead.
        authCode.setText(sent.equals("000000") ? "111111" : "000000");
        password.setText("pass123");
        code.findViewById(R.id.setpasswd_btn).performClick();
        waitUntil(() -> "抱歉,手机号或验证码错误".equals(lastToast()));
        // The wrong code leaves no user record for the number.
        assertNull(backend.store.find("users", "telephone", PHONE));
        assertFalse(code.isFinishing());
    }

    /** A space typed after part of the number is dropped, the number stays as it was. */
    @Test
    public void aSpaceAfterAPartNumberIsDropped() throws Exception {
        LifeInTelActivity tel = open(LifeInTelActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                LifeInTelActivity.class).putExtra("ENTRY_TYPE", "ENTRY_TYPE_REGISTER"));
        EditText number = tel.findViewById(R.id.tel_reg_tel_edit);
        number.setText("1381");
        // A space goes in after the first three digits, so "1381" shows as "138 1".
        assertEquals("138 1", number.getText().toString());
        number.append(" ");
        // Appending a space to "138 1" leaves the text unchanged.
        assertEquals("138 1", number.getText().toString());
    }
}
