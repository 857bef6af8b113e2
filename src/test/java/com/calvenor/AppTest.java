package com.calvenor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import backend.BackendServer;
import backend.Store;
import backend.UserRoutes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free port, and the app is pointed at it by
 * the calvenor.api.host setting that AppConfig reads at start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) {
            backend = new BackendServer(Store.seeded()).start(0);
            System.setProperty("calvenor.api.host", backend.url());
        }
    }

    /** Each case starts from the seed data, logged out, with a new event bus. */
    @Before
    public void freshState() throws Exception {
        backend.reset(Store.seeded());
        backend.calls.clear();
        UserSessionManager.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A user registered in the backend with a login password, logged in on the app as the login screen does. */
    protected static JSONObject login(String telephone) {
        JSONObject user = backend.store.issueToken(backend.store.createUser(telephone, "abc123"));
        UserSessionManager.getInstance().setUserInfo(RuntimeEnvironment.getApplication(),
                JSON.parseObject(JSON.toJSONString(UserRoutes.profile(user)), UserInfo.class));
        UserSessionManager.getInstance().setOnline(true);
        return user;
    }

    /** Runs the main looper until the condition holds (network answers arrive from worker threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    /** The next activity the given one started (system permission requests left out), waiting for it. */
    protected static Intent nextStarted(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(() -> {
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next[0].getAction());
        });
        return next[0];
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
