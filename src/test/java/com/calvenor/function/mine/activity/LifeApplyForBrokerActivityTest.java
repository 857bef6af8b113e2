/*
 * Exercises the broker application path: the broker web page's bridge starts the apply form, the
 * form loads the user's card and the receiving account, and submitting writes an application that
 * the records screen lists. page fetches raw HTML from the backend, so a test can check that the
 * page contains the bridge call it then makes directly. addCard seeds the store with a card for a
 * given user. The tests cover an apply with an inviter, a second apply blocked during review, the
 * records list order and states, and the refusal when no card is bound.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.webview.BrokerApplyBridge;
import com.calvenor.function.webview.activity.InnerWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static com.calvenor.function.mine.activity.LifeSetupShopActivityTest.text;
import static com.calvenor.function.mine.activity.LifeSetupShopActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Apply as a broker from the broker web page (its JSInterface bridge) and see the applications. */
public class LifeApplyForBrokerActivityTest extends AppTest {

    /**
     * Reads the whole body as one token, because the \\A delimiter matches only at the start of
     * input; an empty body makes next() throw. try-with-resources closes the stream.
     */
    private static String page(String path) throws Exception {
        try (InputStream in = new URL(backend.url() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /**
     * The form shows this card as the account the transfer comes from, and the stored application
     * copies its holder name.
     */
    private static void addCard(JSONObject user) {
        JSONObject card = new JSONObject();
        card.put("uid", user.getIntValue("id"));
        card.put("bankName", "招商银行");
        card.put("bankSubName", "科技园支行");
        card.put("bankCardNo", "6225881234567890");
        card.put("bankCardRealName", "钱五");
        backend.store.insert("bankCards", card);
    }

    @Test
    public void aUserAppliesFromTheBrokerPageAndSeesHisApplication() throws Exception {
        // The referrer is created before login so it exists when its phone is typed as the invite
        // code. The last assertion expects it to hold the id just below the logged-in user's.
        backend.store.createUser("13800000155", "abc123");
        JSONObject user = login("13800000055");
        addCard(user);
        // The mine tab's broker entry starts the in-app web screen, which is built from that
        // intent.
        FragmentActivity home = LifeInviteFriendActivityTest.mineTab();
        home.findViewById(R.id.mine_broker_ly).performClick();
        InnerWebActivity web = Robolectric.buildActivity(InnerWebActivity.class, nextStarted(home)).setup().get();
        // The broker page's apply button for the first level calls the bridge the screen registered.
        String call = "JSInterface.submitBrokerApply('1','999','黄金经纪人')";
        // Checking the served page for this exact call ties the direct bridge call below to what
        // the page's button runs, since Robolectric's WebView does not execute page script.
        assertTrue(page("/v1/broker/toBrokerDetail.html").contains(call));
        ((BrokerApplyBridge) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("JSInterface"))
                .submitBrokerApply("1", "999", "黄金经纪人");
        // The bridge is expected to start the broker apply action, carrying the level id, amount
        // and name it received.
        Intent apply = nextStarted(web);
        assertEquals(LifeIntentFactory.lifeBrokerAction, apply.getAction());

        LifeApplyForBrokerActivity form = Robolectric.buildActivity(LifeApplyForBrokerActivity.class, apply).setup().get();
        // The tip repeats the amount and level name that came through the bridge.
        assertEquals("请用已绑银行账户向以下公司账户转账999元，转账时备注【黄金经纪人】。并提交转出银行账户信息",
                text(form, R.id.apply_for_broker_tip));
        // The user's card and the company's receiving card both load asynchronously and must be
        // shown before submit.
        waitUntil(() -> text(form, R.id.apply_for_broker_account_code_txt).equals("6225881234567890"));
        waitUntil(() -> text(form, R.id.apply_for_broker_receivables_card).equals("6222020200112233445"));
        // The invite code is the referrer's phone; inviterUid below checks that it was resolved to
        // that user.
        type(form, R.id.apply_for_broker_invite_code, "13800000155");
        form.findViewById(R.id.setup_shop_submit_btn).performClick();
        waitUntil(() -> ShadowToast.showedToast("提交申请成功"));
        JSONObject application = backend.store.table("applications").get(0);
        assertEquals("broker", application.getString("kind"));
        assertEquals("黄金经纪人", application.getString("membershipName"));
        assertEquals("钱五", application.getString("bankCardRealName"));
        assertEquals(user.getIntValue("id") - 1, application.getIntValue("inviterUid"));

        // A second one waits for the review of the first.
        form.findViewById(R.id.setup_shop_submit_btn).performClick();
        // Submitting again while the first application awaits review is refused, and the table
        // keeps its single row.
        waitUntil(() -> ShadowToast.showedToast("您已有经纪人申请正在审核中"));
        assertEquals(1, backend.store.table("applications").size());
    }

    /** The records list the user's applications, newest first, with their review state and memo. */
    @Test
    public void theRecordsShowTheReviewStates() throws Exception {
        // A refused application with a fixed creation time is seeded first, so the one submitted
        // below is newer and should be listed first.
        JSONObject user = login("13800000055");
        JSONObject refused = new JSONObject();
        refused.put("kind", "broker");
        refused.put("uid", user.getIntValue("id"));
        refused.put("membershipName", "钻石经纪人");
        // Status 3 and its memo are expected in the older item's state and date fields, as
        // asserted at the end.
        refused.put("approveStatus", 3);
        refused.put("approveMemo", "未收到转账");
        refused.put("createdAt", 1765000000000L);
        backend.store.insert("applications", refused);
        addCard(user);
        // The intent is built with the same extras the bridge passes, without going through the
        // web page.
        Intent apply = LifeIntentFactory.obtainLifeBrokerIntent().putExtra("BROKER_ID", "2")
                .putExtra("BROKER_MONEY", "2999").putExtra("BROKER_TYPE", "铂金经纪人");
        LifeApplyForBrokerActivity form = Robolectric.buildActivity(LifeApplyForBrokerActivity.class, apply).setup().get();
        waitUntil(() -> text(form, R.id.apply_for_broker_account_code_txt).equals("6225881234567890"));
        form.findViewById(R.id.setup_shop_submit_btn).performClick();
        waitUntil(() -> ShadowToast.showedToast("提交申请成功"));

        LifeBrokerRecordActivity records = Robolectric.buildActivity(LifeBrokerRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.broker_record_pulllist);
        // Two child views mean both applications have been fetched and laid out.
        waitUntil(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        assertEquals("申请为铂金经纪人", ((TextView) newest.findViewById(R.id.points_record_list_item_name)).getText().toString());
        assertEquals("申请中", ((TextView) newest.findViewById(R.id.points_record_list_item_price)).getText().toString());
        View old = list.getChildAt(1);
        assertEquals("财务审批拒绝", ((TextView) old.findViewById(R.id.points_record_list_item_price)).getText().toString());
        assertEquals("未收到转账", ((TextView) old.findViewById(R.id.points_record_list_item_date)).getText().toString());
    }

    /** A user with no bank card bound is asked to bind one first; nothing is sent. */
    @Test
    public void withoutABoundCardSubmitAsksToBindOne() throws Exception {
        login("13800000057");
        Intent apply = LifeIntentFactory.obtainLifeBrokerIntent().putExtra("BROKER_ID", "1")
                .putExtra("BROKER_MONEY", "999").putExtra("BROKER_TYPE", "黄金经纪人");
        LifeApplyForBrokerActivity form = Robolectric.buildActivity(LifeApplyForBrokerActivity.class, apply).setup().get();
        // Waiting for the receiving card means loading, including the empty card list, has
        // finished before submit is pressed.
        waitUntil(() -> text(form, R.id.apply_for_broker_receivables_card).equals("6222020200112233445"));
        form.findViewById(R.id.setup_shop_submit_btn).performClick();
        // The toast is read right after the click with no wait, so the refusal is expected during
        // the click itself rather than after a request.
        assertEquals("请先绑定银行卡", lastToast());
        assertTrue(backend.store.table("applications").isEmpty());
    }
}
