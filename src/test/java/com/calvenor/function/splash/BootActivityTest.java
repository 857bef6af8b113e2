/*
 * Starts BootActivity under different conditions and follows where it goes. nextStarted reveals
 * the screen it launches, and backend.calls shows whether it asked for the profile. Permissions
 * are granted on the shadow application before each boot, except in the denial case, where the
 * PermissionActivity screens AndPermission starts are built by hand and answered with denials. The
 * location cases feed a fix to LocationClient through a static setter and read back the city
 * BootActivity stores in UserPrefs.
 */
package com.calvenor.function.splash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.calvenor.AppTest;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.UserInfo;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start the app, from the launcher to the home screen. */
public class BootActivityTest extends AppTest {
    /**
     * Granting all four groups up front means boot starts no permission request and goes straight
     * on.
     */
    private void grantAll() {
        for (String[] group : new String[][]{Permission.STORAGE, Permission.CAMERA, Permission.LOCATION,
                Permission.PHONE}) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(group);
        }
    }

    @Test
    public void withoutTokenGoesHomeWithoutAskingTheProfile() throws Exception {
        grantAll();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // With no saved session, boot goes home and never calls /user/getMyProfile.
        assertEquals(HomeActivity.class.getName(), nextStarted(boot).getComponent().getClassName());
        assertFalse(backend.calls.contains("/user/getMyProfile"));
    }

    /** The location fix the device reports is posted, and the start screen stores its city. */
    @Test
    public void locationFixStoresTheCity() throws Exception {
        assertEquals("广州", cityAfterStartWithFix("广州", "中国"));
    }

    /** A fix abroad is taken as Shenzhen. */
    @Test
    public void locationAbroadFallsBackToShenzhen() throws Exception {
        assertEquals("深圳", cityAfterStartWithFix("Tokyo", "日本"));
    }

    private String cityAfterStartWithFix(String city, String country) throws Exception {
        BDLocation fix = new BDLocation();
        // Coordinates are the same in both location cases; only city and country vary.
        fix.setLatitude(23.13);
        fix.setLongitude(113.26);
        fix.setCity(city);
        fix.setCountry(country);
        // The fix is static, so the finally block clears it to keep it out of other tests.
        LocationClient.setFix(fix);
        ActivityController<BootActivity> started = null;
        try {
            grantAll();
            started = Robolectric.buildActivity(BootActivity.class).setup();
            final BootActivity boot = started.get();
            // The fix is handled asynchronously, so this waits until a non-empty city is stored.
            waitUntil(() -> !UserPrefs.getInstance().getLocationCity(boot).isEmpty());
            return UserPrefs.getInstance().getLocationCity(boot);
        } finally {
            LocationClient.setFix(null);
            // Closed, its 3 s timer to the home screen does not fire in a later case.
            if (started != null) {
                started.pause().stop().destroy();
            }
        }
    }

    @Test
    public void deniedPermissionsShowTheDialogWhoseNoCarriesOn() throws Exception {
        // Without grantAll the permissions are missing, so boot asks for them.
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        // AndPermission first checks for a rationale in one PermissionActivity, then asks in a second one.
        PermissionActivity asking;
        // Builds each PermissionActivity that is started until one actually issues a permission
        // request.
        do {
            Intent ask = nextStarted(boot);
            assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
            asking = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        } while (shadowOf(asking).getLastRequestedPermission() == null);
        String[] asked = shadowOf(asking).getLastRequestedPermission().requestedPermissions;
        // One denial for each permission asked, so both arrays have the same length.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // The result is delivered with the request's own code so the library can match it.
        asking.onRequestPermissionsResult(shadowOf(asking).getLastRequestedPermission().requestCode, asked, denied);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's negative button carries on, and the next started screen is home.
        clickNegative(dialog);
        assertEquals(HomeActivity.class.getName(), nextStarted(boot).getComponent().getClassName());
    }

    /**
     * The dialog may be a framework or a support AlertDialog, so it is cast to whichever class it
     * is.
     */
    private static void clickNegative(Dialog dialog) {
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
    }

    @Test
    public void withSavedTokenFetchesTheProfileThenGoesHome() throws Exception {
        // Creates a user with a token in the backend; the saved session holds only the id and
        // token.
        JSONObject user = backend.store.issueToken(backend.store.createUser("13800000001", "abc123"));
        UserInfo saved = new UserInfo();
        saved.setId(user.getIntValue("id"));
        saved.setToken(user.getString("token"));
        UserSessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(), saved);
        grantAll();

        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(boot).getComponent().getClassName());
        assertTrue(backend.calls.contains("/user/getMyProfile"));
        // The saved session had no telephone, so this value can only have come from the profile
        // fetch.
        assertEquals("13800000001",
                UserSessionManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).getTelephone());
    }
}
