package com.calvenor.function.login.activity;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.login.UserSessionManager;

import org.junit.Test;

import static com.calvenor.function.login.activity.LifeTelLoginActivityTest.open;
import static org.junit.Assert.assertEquals;

/** Job 5: reset a forgotten login password with an SMS code, then log in with the new one. */
public class ResetPasswordTest extends AppTest {
    private static final String PHONE = "13800000005";

    @Test
    public void resetsThePasswordAndLogsInWithTheNewOne() throws Exception {
        JSONObject user = backend.store.createUser(PHONE, "old123");
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        login.findViewById(R.id.tel_login_forget_pw).performClick();
        LifeInTelActivity tel = open(LifeInTelActivity.class, nextStarted(login));
        ((EditText) tel.findViewById(R.id.tel_reg_tel_edit)).setText(PHONE);
        tel.findViewById(R.id.tel_reg_btn).performClick();
        LifeGetAuthcodeActivity code = open(LifeGetAuthcodeActivity.class, nextStarted(tel));
        waitUntil(() -> backend.store.smsCode(PHONE) != null);
        ((EditText) code.findViewById(R.id.setpasswd_authcode_edit)).setText(backend.store.smsCode(PHONE));
        ((EditText) code.findViewById(R.id.setpasswd_pw_edit)).setText("new456");
        code.findViewById(R.id.setpasswd_btn).performClick();

        LifeTelLoginActivity again = open(LifeTelLoginActivity.class, nextStarted(code));
        assertEquals("密码重置成功", lastToast());
        ((EditText) again.findViewById(R.id.tel_login_tel_edit)).setText(PHONE);
        ((EditText) again.findViewById(R.id.tel_login_pw_edit)).setText("new456");
        again.findViewById(R.id.tel_login_btn).performClick();
        waitUntil(again::isFinishing);
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(again).getToken());
    }
}
