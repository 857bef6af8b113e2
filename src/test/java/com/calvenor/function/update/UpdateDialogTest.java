/*
 * Drives the update checks HomeActivity runs at start. The backend's versions object holds an
 * "app" entry, which offered waits to see shown as an UpdateDialog, and an "area" entry for the
 * area database. Tests edit these entries before the home screen is built, because they are read
 * when it starts. download clicks the update button and checks that the progress row appears. The
 * outcome is then read from the install intent, the permission request, a toast, or the file
 * written at FrameConfig.AREA_DB_PATH.
 */
package com.calvenor.function.update;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.home.activity.HomeActivity;
import com.dk.frame.FrameConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The update the stand-in announces is offered at home, downloaded and handed to the installer. */
public class UpdateDialogTest extends AppTest {
    private HomeActivity home;

    /**
     * Returns the stored object itself, so edits made to it take effect on the next version check.
     */
    private JSONObject appVersion() {
        return backend.store.object("versions").getJSONObject("app");
    }

    private UpdateDialog offered() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits for the latest dialog to be an UpdateDialog that is also showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (UpdateDialog) ShadowDialog.getLatestDialog();
    }

    private static void download(Dialog dialog) {
        dialog.findViewById(R.id.life_update_dialog_btn_update).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.life_update_progerss_ly).getVisibility());
    }

    @Test
    public void announcedUpdateIsDownloadedAndInstalled() throws Exception {
        // With install permission granted, a finished download goes straight to the installer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        UpdateDialog dialog = offered();
        assertEquals(appVersion().getString("prompt"),
                ((TextView) dialog.findViewById(R.id.life_update_content)).getText().toString());
        // The cancel button is visible when the update is not forced.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.life_update_dialog_btn_cancel).getVisibility());
        download(dialog);

        Intent install = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer reads the apk through the app's file provider.
        assertEquals("content", install.getData().getScheme());
        // Reading the content URI through the resolver returns the bytes served for the download,
        // so the installer sees the downloaded file.
        assertEquals("calvenor 1.1 (stand-in package)", new String(
                home.getContentResolver().openInputStream(install.getData()).readAllBytes(), StandardCharsets.UTF_8));
    }

    /** On O and later without the install permission it is asked for, and a refusal opens the system setting. */
    @Test
    public void installPermissionIsAskedThenTheSettingOpened() throws Exception {
        // Without install permission, the download ends in a permission request instead of the
        // installer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        download(offered());
        waitUntil(() -> shadowOf(home).getLastRequestedPermission() != null);
        // The result below must be delivered with this same code, 10010, for home to handle it.
        assertEquals(10010, shadowOf(home).getLastRequestedPermission().requestCode);
        assertEquals(Arrays.asList("android.permission.REQUEST_INSTALL_PACKAGES"),
                Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions));

        home.onRequestPermissionsResult(10010, new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = nextStarted(home);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // The setting is opened for this app's own package.
        assertEquals("package:" + home.getPackageName(), settings.getDataString());
    }

    @Test
    public void forcedUpdateHasNoCancel() throws Exception {
        // isForce 1 hides the cancel button.
        appVersion().put("isForce", 1);
        assertEquals(View.GONE, offered().findViewById(R.id.life_update_dialog_btn_cancel).getVisibility());
    }

    @Test
    public void failedDownloadToastsAndOffersRetry() throws Exception {
        // The backend has nothing at this path, so the download fails.
        appVersion().put("url", "/download/missing.apk");
        final UpdateDialog dialog = offered();
        download(dialog);
        waitUntil(() -> home.getString(R.string.upgrade_dialog_download_failure_retry).equals(lastToast()));
        TextView retry = dialog.findViewById(R.id.life_update_dialog_btn_update);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // The update button stays visible, with the failure text, so the user can retry.
        assertEquals(home.getString(R.string.upgrade_dialog_btn_download_failure), retry.getText().toString());
    }

    @Test
    public void upToDateAppIsOfferedNothing() throws Exception {
        // Version 1.0 makes the app count as up to date, so no dialog is expected.
        appVersion().put("version", "1.0");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil(() -> backend.calls.contains("/version/checkVersion") && backend.calls.contains("/home/getHomePrompts"));
        // The sleep and idle give any dialog posted after the responses time to appear before its
        // absence is checked.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }

    /** A newer area database the stand-in announces is downloaded over the app's one. */
    @Test
    public void announcedAreaDatabaseReplacesTheLocalOne() throws Exception {
        final byte[] areaDb = "area database version 2".getBytes(StandardCharsets.UTF_8);
        // serveFile makes these bytes available for download at that path.
        backend.serveFile("/download/area-2.db", areaDb);
        JSONObject area = new JSONObject();
        area.put("version", "2");
        area.put("url", "/download/area-2.db");
        backend.store.object("versions").put("area", area);
        // The app entry is removed so no update dialog gets in the way.
        backend.store.object("versions").remove("app");
        final File local = new File(FrameConfig.AREA_DB_PATH);
        // The parent directory is created so the download has somewhere to write.
        local.getParentFile().mkdirs();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the file exists and holds exactly the served bytes, so a partly written file
        // does not pass.
        waitUntil(() -> local.exists() && Arrays.equals(areaDb, Files.readAllBytes(local.toPath())));
        assertArrayEquals(areaDb, Files.readAllBytes(local.toPath()));
    }
}
