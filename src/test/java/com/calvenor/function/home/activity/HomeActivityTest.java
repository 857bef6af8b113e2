/*
 * Drives the home screen. It covers the tabs built from the configuration and switched through
 * TabManager, two back presses to leave, and the HOME_EXTRAS_TYPE extra that picks the starting
 * tab. It also checks the JPush tags set for a logged-in or a logged-out user. A helper starts the
 * screen and waits for its business-type call before any check. The tag test opens settings, logs
 * out through the confirm dialog, and then checks the tags and the mine header.
 */
package com.calvenor.function.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.by.ByFragment;
import com.calvenor.function.home.fragment.HomeFragment2;
import com.calvenor.function.mine.activity.LifeSettingActivity;
import com.calvenor.function.mine.fragment.MineFragment;
import com.calvenor.utils.TabManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The home tabs, leaving the app and the push tags; the mine tab's header. */
public class HomeActivityTest extends AppTest {

    private static HomeActivity startHome(Intent intent) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Waits for the business-type request so start-up work has run before the caller checks
        // anything.
        waitUntil(() -> backend.calls.contains("/businessType/getAllBusinessTypes"));
        return home;
    }

    /**
     * The tabs are the widget's children in order, index 0 to 2.
     */
    private static void clickTab(HomeActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.home_tab_widget)).getChildAt(index).performClick();
    }

    private static void pressBack(HomeActivity home) {
        // Calls onKeyDown directly with a back key-down event, where the screen's exit handling
        // runs.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsFromTheConfigSwitchAndTwoBacksLeave() throws Exception {
        HomeActivity home = startHome(new Intent());
        ViewGroup tabs = home.findViewById(R.id.home_tab_widget);
        // Three tabs are built; each child holds an icon group and then a label, and tab 1 is
        // labelled for nearby and has an icon loaded.
        assertEquals(3, tabs.getChildCount());
        assertEquals("附近", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1)).getText().toString());
        assertNotNull(((ImageView) ((ViewGroup) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getChildAt(0)).getDrawable());
        assertTrue(TabManager.getInstance().getLastFragment() instanceof HomeFragment2);

        // Each switch changes TabManager's last fragment and the selected tab; going back to 0
        // shows the home fragment again.
        clickTab(home, 1);
        assertTrue(TabManager.getInstance().getLastFragment() instanceof ByFragment);
        assertTrue(TabManager.getInstance().getLastFragment().isVisible());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        clickTab(home, 2);
        assertTrue(TabManager.getInstance().getLastFragment() instanceof MineFragment);
        clickTab(home, 0);
        assertTrue(TabManager.getInstance().getLastFragment() instanceof HomeFragment2);
        assertTrue(TabManager.getInstance().getLastFragment().isVisible());

        // The first back press only shows the press-again toast, and the second finishes the
        // screen.
        pressBack(home);
        assertEquals(home.getString(R.string.repress_exit) + home.getString(R.string.life_app_name), lastToast());
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeExtrasTypePicksTheTab() throws Exception {
        // Extra 2 starts the screen on the mine tab and marks tab 2 selected.
        HomeActivity home = startHome(new Intent().putExtra("HOME_EXTRAS_TYPE", 2));
        assertTrue(TabManager.getInstance().getLastFragment() instanceof MineFragment);
        assertTrue(((ViewGroup) home.findViewById(R.id.home_tab_widget)).getChildAt(2).isSelected());
    }

    /**
     * The tags set at start (pro_all, pro_<uid>) are removed when the user logs out in the settings. The
     * mine tab shows the profile the stand-in answers.
     */
    @Test
    public void pushTagsFollowTheUserAndLogoutRemovesThem() throws Exception {
        JSONObject user = login("13800000003");
        // The nickname is set on the user record before start, so the mine header shows it once
        // the profile loads.
        user.put("nickname", "小明");
        HomeActivity home = startHome(new Intent().putExtra("HOME_EXTRAS_TYPE", 2));
        // A logged-in start sets two tags: the shared one and one built from the user id.
        assertEquals(new HashSet<>(Arrays.asList("pro_all", "pro_" + user.getIntValue("id"))),
                JPushInterface.getTagsForTest(home));
        final TextView name = home.findViewById(R.id.mine_login_txt);
        waitUntil(() -> "小明".contentEquals(name.getText()));

        home.findViewById(R.id.mine_setting_icon).performClick();
        Intent settings = nextStarted(home);
        assertEquals(LifeSettingActivity.class.getName(), settings.getComponent().getClassName());
        LifeSettingActivity setting = Robolectric.buildActivity(LifeSettingActivity.class, settings).setup().get();
        setting.findViewById(R.id.mine_setting_exit_ly).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(setting::isFinishing);
        // After logout, no tags remain and the header goes back to the login hint.
        assertTrue(JPushInterface.getTagsForTest(home).isEmpty());
        assertEquals(home.getString(R.string.hit_login_txt), name.getText().toString());
    }

    @Test
    public void loggedOutUserGetsOnlyTheCommonTagAndMineEntriesAskForLogin() throws Exception {
        HomeActivity home = startHome(new Intent().putExtra("HOME_EXTRAS_TYPE", 2));
        // When logged out, only the shared tag is set and no profile request is made; the order
        // entry then starts login.
        assertEquals(new HashSet<>(Arrays.asList("pro_all")), JPushInterface.getTagsForTest(home));
        assertFalse(backend.calls.contains("/user/getMyProfile"));
        home.findViewById(R.id.mine_order_title_ly).performClick();
        assertEquals(LifeIntentFactory.loginAction, nextStarted(home).getAction());
    }
}
