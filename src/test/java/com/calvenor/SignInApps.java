package com.calvenor;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.alipay.sdk.app.AuthTask;
import com.calvenor.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in apps as the tests play them. WeChat: installed on the device with the certificate the OpenSDK checks,
 * it answers a sign-in or share request by opening the app's WXEntryActivity through the OpenSDK's own channel (its OAuth
 * server is the backend stand-in: the tests' classes set calvenor.wx.api.host before the app starts). Alipay: its
 * stand-in SDK answers the next auth request with what the test gives it.
 */
public final class SignInApps {
    private SignInApps() {
    }

    /** Installs WeChat, signed with the certificate the OpenSDK compares (the one long hex string in the SDK). */
    public static void installWeChat() throws IOException {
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

    /** WeChat takes the app's sign-in request and answers it with the code of the WeChat user; the entry screen handles it. */
    public static WXEntryActivity weChatSignIn(String code) {
        weChatRequest();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "com.zenrorel.MW_WX_REQ_STATE_GET_CODE";
        return weChatAnswers(resp);
    }

    /** The request that the app's last call started WeChat with. */
    public static Bundle weChatRequest() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", started.getComponent().getPackageName());
        return started.getExtras();
    }

    /** WeChat answers through the OpenSDK's channel; the app's entry screen handles the answer. */
    public static WXEntryActivity weChatAnswers(BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
    }

    /** Alipay authorises the next request, handing the app this auth code. */
    public static void alipayAuthorises(String authCode) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=\"true\"&auth_code=\"" + authCode + "\"&result_code=\"200\"");
        AuthTask.setNextResultForTest(result);
    }
}
