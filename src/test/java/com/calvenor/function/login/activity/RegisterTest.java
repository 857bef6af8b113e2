package com.calvenor.function.login.activity;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;

import org.junit.Test;

import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: register with phone, SMS code and password, and be logged in. */
public class RegisterTest extends AppTest {
    private static final String PHONE = "13800000004";

    @Test
    public void registersWithTheCodeTheStandInSentAndIsLoggedIn() throws Exception {
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        login.findViewById(R.id.tel_login_reg).performClick();
        LifeInTelActivity tel = open(LifeInTelActivity.class, nextStarted(login));
        ((EditText) tel.findViewById(R.id.tel_reg_tel_edit)).setText(PHONE);
        tel.findViewById(R.id.tel_reg_btn).performClick();
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, nextStarted(tel));
        waitUntil(() -> backend.store.smsCode(PHONE) != null);
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(backend.store.smsCode(PHONE));
        ((EditText) code.findViewById(R.id.setpasswd_pw_edit)).setText("pass123");
        code.findViewById(R.id.setpasswd_btn).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted(code).getComponent().getClassName());
        JSONObject user = backend.store.find("users", "telephone", PHONE);
        assertEquals("pass123", user.getString("password"));
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(code).getToken());
        assertTrue(code.isFinishing() && tel.isFinishing() && login.isFinishing());
    }
}
