package com.calvenor.function.login.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: log in with WeChat, QQ or Alipay, binding a phone to a new third-party account. */
public class ThirdLoginTest extends AppTest {

    /** WeChat's OAuth calls go to the stand-in (read when the app starts). */
    @BeforeClass
    public static void weChatOAuthOnTheStandIn() {
        System.setProperty("calvenor.wx.api.host", backend.url());
    }

    /** A WeChat app on the device, signed with the certificate the OpenSDK checks (the long hex string in it). */
    private static void installWeChat() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = IWXAPI.class.getResourceAsStream("WXApiImplComm.class")) {
            for (int b; (b = in.read()) >= 0; ) {
                bytes.write(b);
            }
        }
        Matcher cert = Pattern.compile("[0-9a-f]{1000,}").matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
        assertTrue(cert.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(cert.group())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** WeChat answers the app's sign-in request, through the OpenSDK's channel, with the user's code. */
    private static WXEntryActivity weChatAnswers(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "com.zenrorel.MW_WX_REQ_STATE_GET_CODE";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        Application app = RuntimeEnvironment.getApplication();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        return open(WXEntryActivity.class, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void weChatLoginBindsAPhoneToTheNewAccountThenLogsStraightIn() throws Exception {
        installWeChat();
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        login.findViewById(R.id.tel_login_thir_wx_icon).performClick();
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getComponent().getPackageName());
        WXEntryActivity entry = weChatAnswers("code-of-xiaoming");
        assertTrue(entry.isFinishing());
        LifeInTelActivity tel = open(LifeInTelActivity.class, nextStarted(login));
        ((EditText) tel.findViewById(R.id.tel_reg_tel_edit)).setText("13800000006");
        tel.findViewById(R.id.tel_reg_btn).performClick();
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, nextStarted(tel));
        waitUntil(() -> backend.store.smsCode("13800000006") != null);
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(backend.store.smsCode("13800000006"));
        ((EditText) code.findViewById(R.id.setpasswd_pw_edit)).setText("wx1234");
        code.findViewById(R.id.setpasswd_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(code).getComponent().getClassName());
        JSONObject user = backend.store.find("users", "telephone", "13800000006");
        assertTrue(user.getString("wxNickname").startsWith("微信用户"));
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(code).getToken());

        // Logged out, the same WeChat user now logs straight in.
        UserSessionManager.getInstance().clearUserInfo(code);
        LifeTelLoginActivity again = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        again.findViewById(R.id.tel_login_thir_wx_icon).performClick();
        weChatAnswers("code-of-xiaoming");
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
        assertEquals(View.GONE, code.findViewById(R.id.setpasswd_pw_ly).getVisibility());
        waitUntil(() -> backend.store.smsCode("13800000016") != null);
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(backend.store.smsCode("13800000016"));
        code.findViewById(R.id.setpasswd_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(code).getComponent().getClassName());
        assertEquals("abc123", user.getString("password"));
        assertTrue(user.getString("alipayOpenid").startsWith("2088"));

        UserSessionManager.getInstance().clearUserInfo(code);
        LifeTelLoginActivity again = alipayLogin("ali-code-16");
        waitUntil(again::isFinishing);
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(again).getToken());
    }

    /** The login screen's Alipay button, Alipay authorising the user with the code. */
    private static LifeTelLoginActivity alipayLogin(String authCode) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=\"true\"&auth_code=\"" + authCode + "\"&result_code=\"200\"");
        AuthTask.setNextResultForTest(result);
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        login.findViewById(R.id.tel_login_thir_aliy_icon).performClick();
        return login;
    }

    /** QQ (its stand-in has no QQ app), WeChat not installed, Alipay cancelled: each shows its login error. */
    @Test
    public void signInServiceErrorsShowTheLoginErrorToast() throws Exception {
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        login.findViewById(R.id.tel_login_thir_qq_icon).performClick();
        waitUntil(() -> login.getString(R.string.login_thir_err_auth).equals(lastToast()));
        login.findViewById(R.id.tel_login_thir_wx_icon).performClick();
        waitUntil(() -> login.getString(R.string.login_thir_err_noinstall).equals(lastToast()));
        login.findViewById(R.id.tel_login_thir_aliy_icon).performClick();
        waitUntil(() -> login.getString(R.string.login_err_getauth_cancel).equals(lastToast()));
        assertFalse(login.isFinishing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn(login));
    }
}
