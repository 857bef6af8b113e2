package com.calvenor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yanzhenjie.permission.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would: Robolectric creates the Application named in the manifest, then this starts
 * the launcher activity (the user allows the permissions it asks for), follows the screens it opens until one
 * stays, and prints what that screen shows. Run it (README) with -Dcalvenor.api.host pointing at the backend.
 * Not one of the tests: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String[] group : new String[][]{Permission.STORAGE, Permission.CAMERA, Permission.LOCATION,
                Permission.PHONE}) {
            shadowOf(app).grantPermissions(group);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Backend: " + System.getProperty("calvenor.api.host", "(default)"));
        Activity screen = open(launcher.activityInfo.name, launch);
        for (Intent next; (next = nextScreen(screen)) != null; ) {
            System.out.println("Opened: " + screen.getClass().getName() + " -> " + next.getComponent().getClassName());
            screen = open(next.getComponent().getClassName(), next);
        }
        System.out.println("Landed on: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static Activity open(String className, Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
    }

    /** The next screen the activity opens within 6 s, or null when it stays. */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 6000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
