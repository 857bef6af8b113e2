/*
 * Covers the share panel opened from a restaurant's detail. A helper checks the started share
 * intent and its bean, then builds the panel and returns its controller. Tests tap the WeChat, QQ
 * and Weibo icons, first with no apps installed and then with WeChat installed. Each app's answer
 * is then fed back, and the tests check the toast and whether the panel closes. Answers come back
 * by three paths: an event-bus post, WeChat's entry activity, and a new intent for Weibo.
 */
package com.calvenor.function.common.activity;

import android.app.Activity;
import android.content.Intent;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.SignInApps;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2Test;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeEbShareinBean;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeShareBean;
import com.dk.frame.even.EventBusHelper;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Share a merchant to WeChat, QQ or Weibo; the panel and Weibo's answer give their toasts. */
public class LifeShareinActivityTest extends AppTest {

    /**
     * Returns the controller rather than the activity, because the Weibo test delivers new intents
     * through it.
     */
    private static ActivityController<LifeShareinActivity> sharePanel() throws Exception {
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        detail.findViewById(R.id.share_icon).performClick();
        Intent share = nextStarted(detail);
        assertEquals(LifeIntentFactory.shareInAction, share.getAction());
        LifeShareBean bean = (LifeShareBean) share.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        // The bean's title is the restaurant name, the same title the WeChat message must carry
        // later.
        assertEquals("海底捞火锅(南山店)", bean.getTitle());
        return Robolectric.buildActivity(LifeShareinActivity.class, share).setup();
    }

    @Test
    public void sharingToAppsThatAreMissingSaysSoAndACancelClosesThePanel() throws Exception {
        final LifeShareinActivity panel = sharePanel().get();
        // With no app installed, the test taps all three icons and then waits for Weibo's
        // not-installed toast.
        panel.findViewById(R.id.sharein_icon_wx).performClick();
        panel.findViewById(R.id.sharein_icon_qq).performClick();
        panel.findViewById(R.id.sharein_icon_sinal).performClick();
        waitUntil(() -> panel.getString(R.string.weibo_err_weibo_notinstalled).equals(lastToast()));

        // An event-bus post with code 3 reaches the panel like an app's answer; the panel shows
        // the cancel toast and closes.
        EventBusHelper.getInstance().post(new LifeEbShareinBean(3));
        waitUntil(panel::isFinishing);
        assertEquals(panel.getString(R.string.sharein_cancel_tip), lastToast());
    }

    /** With WeChat installed, friends and Moments each get the restaurant's page; WeChat's answer reaches the panel. */
    @Test
    public void weChatFriendsAndMomentsGetTheRestaurantsPage() throws Exception {
        SignInApps.installWeChat();
        LifeShareinActivity panel = sharePanel().get();
        panel.findViewById(R.id.sharein_icon_wx).performClick();
        // The request is handed to WeChat by starting an activity, so the test waits until one has
        // been started.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The request is rebuilt from what was sent so its scene, title and link can be read.
        SendMessageToWX.Req req = new SendMessageToWX.Req(SignInApps.weChatRequest());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("海底捞火锅(南山店)", req.message.title);
        assertEquals("1", ((WXWebpageObject) req.message.mediaObject).webpageUrl); // the detail links its shop id
        // A default response reaches WeChat's entry activity, which finishes, and the panel closes
        // too.
        assertTrue(SignInApps.weChatAnswers(new SendMessageToWX.Resp()).isFinishing());
        assertTrue(panel.isFinishing());

        panel = sharePanel().get();
        // The Moments icon sends the same page, but with the timeline scene.
        panel.findViewById(R.id.sharein_icon_wx_quan).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        req = new SendMessageToWX.Req(SignInApps.weChatRequest());
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("海底捞火锅(南山店)", req.message.title);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        // A user-cancel code gives the cancel toast, and the panel still closes.
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        SignInApps.weChatAnswers(cancelled);
        assertEquals(panel.getString(R.string.sharein_cancel_tip), lastToast());
        assertTrue(panel.isFinishing());
    }

    /** Weibo answers the panel through a new intent: success closes it, failure keeps it open. */
    @Test
    public void weiboAnswersGiveTheirToasts() throws Exception {
        ActivityController<LifeShareinActivity> panel = sharePanel();
        panel.get().findViewById(R.id.sharein_icon_sinal).performClick();
        // The answers below are delivered only after the Weibo tap has shown its toast.
        waitUntil(() -> lastToast() != null);
        // Code 2 gives the error toast and leaves the panel open; code 0 then gives the success
        // toast and closes it.
        panel.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 2));
        assertEquals(panel.get().getString(R.string.sharein_err_tip), lastToast());
        panel.newIntent(new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 0));
        assertEquals(panel.get().getString(R.string.sharein_suc_tip), lastToast());
        assertTrue(panel.get().isFinishing());

        // Weibo's entry activity handles code 1 on its own: it shows the cancel text and finishes.
        WBEntryActivity entry = Robolectric.buildActivity(WBEntryActivity.class,
                new Intent().putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 1)).setup().get();
        assertEquals("分享取消", lastToast());
        assertTrue(entry.isFinishing());
    }
}
