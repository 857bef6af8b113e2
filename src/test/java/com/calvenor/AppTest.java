package com.calvenor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.baidu.location.LocationClient;
import com.calvenor.function.common.activity.LifeSystemNotificationActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.UserInfo;
import com.dk.frame.FrameConfig;
import com.dk.frame.FrameConstants;
import com.dk.frame.dkhttp.DKHttpClient;

import cn.com.karics.library.zxing.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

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

    /**
     * App singletons that outlive a case (one JVM runs every case): the screen and tab fragment of an earlier case
     * (TabManager), data read once (the area database opened, or found missing, by the first case that asked; city
     * lists), a started location client with its listeners and last fix, a login or an update in progress.
     */
    private static final String[] SINGLETONS = {"com.calvenor.utils.TabManager.mInstance",
            "com.calvenor.db.RegionDb.instance", "com.calvenor.db.RegionDb.database",
            "com.calvenor.city.area.CityDataManager.instance", "com.calvenor.CityDataManager.instance",
            "com.calvenor.city.citypicker.CityListManager.instance",
            "com.calvenor.app.cache.LifeLocationManager.instance", "com.calvenor.bdapi.location.BaiduApiManager.instance",
            "com.calvenor.zenrorel.module.thirauth.login.ThirdLoginManager.instance",
            "com.calvenor.function.update.UpdateManager.instance"};

    /** Each case starts as on a new install: seed data, logged out, a new event bus, no app or stand-in state. */
    @Before
    public void freshState() throws Exception {
        backend.reset(Store.seeded());
        backend.calls.clear();
        UserSessionManager.getInstance().clearUserInfo(RuntimeEnvironment.getApplication());
        setStatic(EventBus.class, "defaultInstance", null);
        for (String name : SINGLETONS) {
            int dot = name.lastIndexOf('.');
            setStatic(Class.forName(name.substring(0, dot)), name.substring(dot + 1), null);
        }
        // The area database lives in this case's data directory (the paths were fixed by the first case).
        FrameConfig.AREA_DB_PATH = RuntimeEnvironment.getApplication().getDatabasePath("area.db").getPath();
        FrameConstants.CITY_DB_PATH = FrameConfig.AREA_DB_PATH;
        LifeSystemNotificationActivity.isResumed = false;
        LocationClient.setFix(null);
        PayTask.setNextResultForTest(null);
        AuthTask.setNextResultForTest(null);
        CaptureActivity.setNextScanForTest(null);
    }

    /**
     * Requests still on their way when a case ends would answer into the next case (its toasts, its screens, a
     * store reset under them): let them answer in their own case.
     */
    @After
    public void settleRequests() throws Exception {
        Field field = DKHttpClient.class.getDeclaredField("executor");
        field.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(DKHttpClient.getInstance());
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while ((requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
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
