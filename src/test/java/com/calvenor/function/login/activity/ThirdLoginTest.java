/*
 * Tests sign-in through third-party apps, with SignInApps playing each app's reply. A first login
 * whose third-party account is not yet linked goes to phone entry and the code screen, which bind
 * a phone to it. A later login with the same authorisation logs straight in, closing the login
 * screen with the bound user's token. WeChat creates a new account with a password, while Alipay
 * binds to a phone that already has an account and asks for no password. The error test checks the
 * toast each failing service shows.
 */
package com.calvenor.function.login.activity;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.SignInApps;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;

import org.junit.BeforeClass;
import org.junit.Test;

import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.codeSentTo;
import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in with WeChat, QQ or Alipay, binding a phone to a new third-party account. */
public class ThirdLoginTest extends AppTest {

    /** WeChat's OAuth calls go to the stand-in (read when the app starts). */
    @BeforeClass
    public static void weChatOAuthOnTheStandIn() {
        System.setProperty("calvenor.wx.api.host", backend.url());
    }

    @Test
    public void weChatLoginBindsAPhoneToTheNewAccountThenLogsStraightIn() throws Exception {
        // WeChat must appear installed; without this the icon gives the not-installed toast, as
        // the error test shows.
        SignInApps.installWeChat();
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        login.findViewById(R.id.tel_login_thir_wx_icon).performClick();
        // WeChat's callback screen closes once it has passed the code back.
        assertTrue(SignInApps.weChatSignIn("code-of-xiaoming").isFinishing());
        // A WeChat account with no phone bound is sent to phone entry.
        LifeInTelActivity tel = open(LifeInTelActivity.class, nextStarted(login));
        ((EditText) tel.findViewById(R.id.tel_reg_tel_edit)).setText("13800000006");
        tel.findViewById(R.id.tel_reg_btn).performClick();
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, nextStarted(tel));
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(codeSentTo(code, "13800000006"));
        ((EditText) code.findViewById(R.id.setpasswd_pw_edit)).setText("wx1234");
        code.findViewById(R.id.setpasswd_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(code).getComponent().getClassName());
        JSONObject user = backend.store.find("users", "telephone", "13800000006");
        // The new account keeps the WeChat profile saved during binding.
        assertTrue(user.getString("wxNickname").startsWith("微信用户"));
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(code).getToken());

        // Logged out, the same WeChat user now logs straight in.
        UserSessionManager.getInstance().clearUserInfo(code);
        LifeTelLoginActivity again = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        again.findViewById(R.id.tel_login_thir_wx_icon).performClick();
        // The same code maps to the same WeChat identity, which is now bound, so no phone entry
        // follows.
        SignInApps.weChatSignIn("code-of-xiaoming");
        waitUntil(again::isFinishing);
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(again).getToken());
    }

    /** An Alipay account with no phone is bound to a registered one (no password asked), then logs straight in. */
    @Test
    public void alipayLoginBindsTheAccountToARegisteredPhone() throws Exception {
        JSONObject user = backend.store.createUser("13800000016", "abc123");
        LifeTelLoginActivity login = alipayLogin("ali-code-16");
        LifeInTelActivity tel = open(LifeInTelActivity.class, nextStarted(login));
        ((EditText) tel.findViewById(R.id.tel_reg_tel_edit)).setText("13800000016");
        tel.findViewById(R.id.tel_reg_btn).performClick();
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, nextStarted(tel));
        // The password field is hidden because this phone already has an account.
        assertEquals(View.GONE, code.findViewById(R.id.setpasswd_pw_ly).getVisibility());
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(codeSentTo(code, "13800000016"));
        code.findViewById(R.id.setpasswd_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(code).getComponent().getClassName());
        // Binding leaves the existing password untouched.
        assertEquals("abc123", user.getString("password"));
        // The Alipay id is stored on the existing user record.
        assertTrue(user.getString("alipayOpenid").startsWith("2088"));

        UserSessionManager.getInstance().clearUserInfo(code);
        LifeTelLoginActivity again = alipayLogin("ali-code-16");
        waitUntil(again::isFinishing);
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(again).getToken());
    }

    /** The login screen's Alipay button, Alipay authorising the user with the code. */
    private static LifeTelLoginActivity alipayLogin(String authCode) {
        // The authorisation is set up before the click, so Alipay replies with this code when the
        // button calls it.
        SignInApps.alipayAuthorises(authCode);
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        login.findViewById(R.id.tel_login_thir_aliy_icon).performClick();
        return login;
    }

    /** QQ (its stand-in has no QQ app), WeChat not installed, Alipay cancelled: each shows its login error. */
    @Test
    public void signInServiceErrorsShowTheLoginErrorToast() throws Exception {
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        // QQ fails at authorisation and shows login_thir_err_auth.
        login.findViewById(R.id.tel_login_thir_qq_icon).performClick();
        waitUntil(() -> login.getString(R.string.login_thir_err_auth).equals(lastToast()));
        login.findViewById(R.id.tel_login_thir_wx_icon).performClick();
        // installWeChat is not called in this test, so WeChat counts as missing.
        waitUntil(() -> login.getString(R.string.login_thir_err_noinstall).equals(lastToast()));
        login.findViewById(R.id.tel_login_thir_aliy_icon).performClick();
        waitUntil(() -> login.getString(R.string.login_err_getauth_cancel).equals(lastToast()));
        // None of the three failures closes the screen or leaves a session.
        assertFalse(login.isFinishing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn(login));
    }
}
