/*
 * Walks the settings screen opened from home's settings icon. First it writes a 2048-byte file
 * into the image cache so the cache size label is not 0KB. It opens the reminder settings and
 * turns on two switches, then checks the session flags and the user record. It then tries clearing
 * the cache and logging out. Each is first cancelled, then confirmed, through the dialog that
 * answer() clicks.
 */
package com.calvenor.function.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.utils.ImageHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings: reminder switches, clearing the image cache and logging out, each behind its confirmation. */
public class LifeSettingActivityTest extends AppTest {

    /**
     * Clicks the given button of the latest AlertDialog. It then idles the main looper so that
     * work posted by the click has run before the caller asserts.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void remindersCacheAndLogout() throws Exception {
        JSONObject user = login("13800000049");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("HOME_EXTRAS_TYPE", 2)).setup().get();
        File cached = new File(ImageHelper.getInstance().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 zero bytes make the cache big enough for the label to show a non-zero KB
            // figure.
            out.write(new byte[2048]);
        }
        home.findViewById(R.id.mine_setting_icon).performClick();
        LifeSettingActivity setting = Robolectric.buildActivity(LifeSettingActivity.class, nextStarted(home)).setup().get();
        // Idling lets posted work finish, so the size label is read after it has been filled in.
        shadowOf(Looper.getMainLooper()).idle();
        TextView cacheSize = setting.findViewById(R.id.mine_clear_buffer_txt_size);
        assertTrue(cacheSize.getText().toString().endsWith("KB") && !"0KB".contentEquals(cacheSize.getText()));

        // Reminders: each switch sends all three server-side ones.
        setting.findViewById(R.id.mine_remid_setting_ly).performClick();
        LifeRemindSettingActivity remind = Robolectric.buildActivity(LifeRemindSettingActivity.class,
                nextStarted(setting)).setup().get();
        UserInfo session = UserSessionManager.getInstance().getUserInfo(remind);
        remind.findViewById(R.id.mine_notification_impush_switch).performClick();
        // The test waits on the session's flag, since the switch's effect arrives after the click.
        waitUntil(session::isNotificationImPush);
        remind.findViewById(R.id.mine_notification_system_msg_switch).performClick();
        waitUntil(session::isNotificationSystemMsg);
        assertTrue(user.getBooleanValue("notificationImPush") && user.getBooleanValue("notificationSystemMsg"));
        // Only two switches were tapped, so the inner message flag stays false in the stored
        // record.
        assertFalse(user.getBooleanValue("notificationInnerMsg"));

        // The image cache: "cancel" keeps it, "OK" empties it.
        setting.findViewById(R.id.mine_clear_buffer_ly).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the dialog leaves the cached file on disk.
        assertTrue(cached.exists());
        setting.findViewById(R.id.mine_clear_buffer_ly).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(cached.exists());
        // After confirming, the label is updated to 0KB on the same screen.
        assertEquals("0KB", cacheSize.getText().toString());

        // Logging out: "cancel" keeps the session, "OK" ends it.
        setting.findViewById(R.id.mine_setting_exit_ly).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling keeps the user logged in.
        assertTrue(UserSessionManager.getInstance().isLoggedIn(setting));
        setting.findViewById(R.id.mine_setting_exit_ly).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(UserSessionManager.getInstance().isLoggedIn(setting));
        // Confirming the logout also finishes the settings screen.
        assertTrue(setting.isFinishing());
    }
}
