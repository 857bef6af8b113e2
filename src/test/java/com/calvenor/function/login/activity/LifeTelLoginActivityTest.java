/*
 * Tests phone-and-password login and provides helpers that the registration, reset and third-party
 * login tests import statically. open resolves an intent to its screen and builds that screen.
 * codeSentTo reads the SMS code from the backend once the app reports it sent, and loginFromStart
 * walks from a fresh boot through the home page to login. The tests cover picking a country code,
 * how the login button waits for valid input, local refusal of all-digit passwords, and a server
 * refusal that leaves no session.
 */
package com.calvenor.function.login.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.dk.frame.FrameConstants;
import com.calvenor.R;
import com.calvenor.ShownViews;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.splash.BootActivity;
import com.yanzhenjie.permission.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and password. */
public class LifeTelLoginActivityTest extends AppTest {

    /** Opens the screen the intent names (an implicit one through the manifest), checking it is the expected one. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // An implicit intent has no component, so the package manager resolves it through the
        // manifest's filters; if nothing matches, target is null and the next line throws.
        ComponentName target = intent.getComponent() != null ? intent.getComponent()
                : intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        // Fails at once when a flow opened a different screen than expected, instead of building
        // the wrong class from its intent.
        assertEquals(screen.getName(), target.getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The SMS code the stand-in sent to the number, once the screen has told the user it was sent. */
    public static String codeSentTo(Activity screen, String phone) throws Exception {
        // Waiting for the success toast means the send has completed before the backend's stored
        // code is read.
        waitUntil(() -> screen.getString(R.string.get_auth_code_suc).equals(lastToast()));
        return backend.store.smsCode(phone);
    }

    /** A fresh install started (permissions allowed) up to the login screen the home page's message bell opens. */
    static LifeTelLoginActivity loginFromStart() throws Exception {
        // Deleting the city database at its configured path lets boot run as on a first install.
        new File(FrameConstants.CITY_DB_PATH).delete();
        // Each permission group is granted up front, so boot can move on without stopping at
        // permission prompts.
        for (String[] group : new String[][]{Permission.STORAGE, Permission.CAMERA, Permission.LOCATION,
                Permission.PHONE}) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(group);
        }
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // Boot is expected to start the home screen directly, and open asserts this.
        HomeActivity home = open(HomeActivity.class, nextStarted(boot));
        home.findViewById(R.id.home_title_msg_ly).performClick();
        return open(LifeTelLoginActivity.class, nextStarted(home));
    }

    @Test
    public void logsInWithPhoneAndPassword() throws Exception {
        JSONObject user = backend.store.createUser("13800000003", "abc123");
        LifeTelLoginActivity login = loginFromStart();
        login.findViewById(R.id.tv_country_code).performClick();
        Intent countries = nextStarted(login);
        GeoCountryListActivity list = open(GeoCountryListActivity.class, countries);
        ((EditText) list.findViewById(R.id.ed_search)).setText("美");
        // Idling the main looper runs the pending filter work, so the list shows matches for "美"
        // before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        ShownViews.tap(list, "美国");
        assertTrue(list.isFinishing());
        // The picker's result is not passed back on its own here, so its code and intent are
        // handed to the login screen together with the original request intent.
        shadowOf(login).receiveResult(countries, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("+1", ((TextView) login.findViewById(R.id.tv_country_code)).getText().toString());

        ((EditText) login.findViewById(R.id.tel_login_tel_edit)).setText("13800000003");
        ((EditText) login.findViewById(R.id.tel_login_pw_edit)).setText("abc123");
        login.findViewById(R.id.tel_login_btn).performClick();
        // Login completes asynchronously, and the screen finishing marks success; the saved token
        // must then equal the backend user's.
        waitUntil(login::isFinishing);
        assertEquals(user.getString("token"), UserSessionManager.getInstance().getUserInfo(login).getToken());
    }

    /** The button waits for 11 digits and 6 characters; an all-digit password and a wrong one are turned away. */
    @Test
    public void loginButtonWaitsForTheFieldsAndBadPasswordsAreRefused() throws Exception {
        backend.store.createUser("13800000013", "abc123");
        LifeTelLoginActivity login = open(LifeTelLoginActivity.class, LifeIntentFactory.obtainLoginIntent());
        EditText tel = login.findViewById(R.id.tel_login_tel_edit);
        EditText password = login.findViewById(R.id.tel_login_pw_edit);
        Button button = login.findViewById(R.id.tel_login_btn);
        // Ten digits are one short of the eleven needed, so the button stays disabled even with a
        // valid password.
        tel.setText("1380000001");
        password.setText("abc123");
        assertFalse(button.isEnabled());
        tel.setText("13800000013");
        // The field regroups eleven digits as 3-4-4 with spaces: 13800000013 becomes "138 0000
        // 0013".
        assertEquals("138 0000 0013", tel.getText().toString());
        assertTrue(button.isEnabled());
        // Five characters fall one short of the six required, so the button is disabled again.
        password.setText("abc12");
        assertFalse(button.isEnabled());

        password.setText("123456");
        button.performClick();
        // The all-digit password is refused on the device, so the toast is already there with no
        // wait.
        assertEquals("密码不能为纯数字", lastToast());
        password.setText("abc124");
        button.performClick();
        waitUntil(() -> "账号或密码错误".equals(lastToast()));
        // Exactly one login request reaches the backend: the all-digit attempt never sends, and
        // only the wrong password does.
        assertEquals(1, Collections.frequency(backend.calls, "/user/login"));
        assertFalse(login.isFinishing());
        assertFalse(UserSessionManager.getInstance().isLoggedIn(login));
    }
}
