/*
 * Drives the agent membership form from start to the transfer screen under Robolectric, then
 * checks what the backend store ends up holding. agentForm seeds the business-type cache and the
 * membership template before starting the form, and it must run after login because the form reads
 * the session when it is created. fill types the details, picks an area and enters the SMS code
 * the store issued. Each test submits the form and builds the transfer screen from the intent the
 * form started. It then expects either a stored application, or a refusal toast with the
 * applications table left empty.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.mine.bean.LifeMembershipTemplateInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import static backend.BackendServer.ok;
import static com.calvenor.function.mine.activity.LifeSetupShopActivityTest.chooseInDialog;
import static com.calvenor.function.mine.activity.LifeSetupShopActivityTest.pickArea;
import static com.calvenor.function.mine.activity.LifeSetupShopActivityTest.text;
import static com.calvenor.function.mine.activity.LifeSetupShopActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * An agent applies for the paid membership (its host starts the form with the template) and submits
 * the bank transfer details. The code comes from the login methods' /user/getAuthCode: here the test
 * has the stand-in send it.
 */
public class LifeApplyForAgentActivityTest extends AppTest {

    /** The form as its host starts it, with the business types the home page caches. */
    private static LifeApplyForAgentActivity agentForm() {
        // The cache is filled by turning the backend's list response into JSON text and parsing it
        // as the bean the home page would have saved, so the cooperation-type dialog has entries
        // to offer.
        CateHomeCache.getInstance().saveBusinessType(RuntimeEnvironment.getApplication(), JSON.parseObject(
                JSON.toJSONString(ok("list", backend.store.table("businessTypes"))), RspBusinessTypeBean.class));
        // Template row 4 is read from the store at call time, so a test that changes its dues
        // beforehand, as the second test does, sees the new amount on the form and the transfer
        // screen.
        LifeMembershipTemplateInfo.Info agent = JSON.parseObject(
                backend.store.find("memberships", "id", "4").toJSONString(), LifeMembershipTemplateInfo.Info.class);
        // setup() runs the activity through create, start and resume, so the returned form already
        // shows its initial values.
        return Robolectric.buildActivity(LifeApplyForAgentActivity.class,
                new Intent().putExtra("ACT_BEAN_EXTRAS_KEY", agent)).setup().get();
    }

    private static void fill(LifeApplyForAgentActivity form) throws Exception {
        type(form, R.id.setupshop_name_edit, "赵代理");
        type(form, R.id.setupshop_shopname_edit, "赵记商行");
        // The three positions choose the area; the first test expects this choice to reach the
        // stored application as countyId 440304.
        pickArea(form, 2, 1, 1);
        // The code is issued for the logged-in phone and read back from the store, then typed into
        // the field as a user would.
        backend.store.sendSms("13800000054");
        type(form, R.id.setupshop_auth_code_edit, backend.store.smsCode("13800000054"));
    }

    @Test
    public void anAgentAppliesAndSubmitsTheTransferFromHisCard() throws Exception {
        // The card is inserted straight into the store under this user's id, so the transfer
        // screen can load it as the account the money comes from.
        JSONObject user = login("13800000054");
        JSONObject card = new JSONObject();
        card.put("uid", user.getIntValue("id"));
        card.put("bankName", "中国建设银行");
        card.put("bankSubName", "福田支行");
        card.put("bankCardNo", "6217001234567890");
        card.put("bankCardRealName", "赵四");
        backend.store.insert("bankCards", card);

        LifeApplyForAgentActivity form = agentForm();
        // The phone field is prefilled from the session set by login, which is why login comes
        // before agentForm.
        assertEquals("13800000054", text(form, R.id.setupshop_mobtel_edit));
        assertTrue(form.findViewById(R.id.setupshop_auth_code_btn).isEnabled());
        fill(form);
        form.findViewById(R.id.setupshop_cooperte_ly).performClick();
        // The first dialog entry is expected to become category 1 in the stored application.
        chooseInDialog(0);
        assertEquals("美食", text(form, R.id.setupshop_cooperte));
        form.findViewById(R.id.setup_shop_submit_btn).performClick();

        // The transfer screen is built from the intent the form started, which carries what was
        // entered.
        LifeTransferInformationActivity transfer = Robolectric.buildActivity(LifeTransferInformationActivity.class,
                nextStarted(form)).setup().get();
        assertEquals("请用已绑银行账户向以下公司账户转账19999元，转账时备注【商家代理商】。并提交转出银行账户信息",
                text(transfer, R.id.transfer_message));
        // Both the source card and the receiving account load asynchronously, so the test waits
        // for them before pressing submit.
        waitUntil(() -> text(transfer, R.id.transfer_from_bank_num).equals("6217001234567890"));
        waitUntil(() -> text(transfer, R.id.transfer_to_bank_name).equals("中国工商银行广州天河支行"));
        assertEquals("广州卡尔维诺网络科技有限公司", text(transfer, R.id.transfer_to_company));
        transfer.findViewById(R.id.submit_transfer_info).performClick();
        // The backend writes the application after the request, hence the wait before reading row
        // 0.
        waitUntil(() -> !backend.store.table("applications").isEmpty());
        JSONObject application = backend.store.table("applications").get(0);
        assertEquals("agent", application.getString("kind"));
        assertEquals("商家代理商", application.getString("membershipName"));
        assertEquals(1, application.getIntValue("category"));
        assertEquals(440304, application.getIntValue("countyId"));
        assertEquals("6217001234567890", application.getString("bankCardNo"));
    }

    /** The settle-in gating plus a cooperation type; a referrer's phone is shown and sent as the invitation. */
    @Test
    public void submitWaitsForTheTypeAndAReferrerIsTheInvitation() throws Exception {
        backend.store.createUser("13800000154", "abc123");
        // Dues of 1999950 are expected to show as 19999.5 in the message, so the amount is divided
        // by 100 and keeps its fraction.
        backend.store.find("memberships", "id", "4").put("membershipDues", 1999950);
        login("13800000054");
        // The referrer phone goes on the session's user info before the form is created, so it is
        // there when the form is built.
        com.calvenor.function.login.UserSessionManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication())
                .setReferrerPhone("13800000154");
        LifeApplyForAgentActivity form = agentForm();
        assertEquals("13800000154", text(form, R.id.setupshop_invitation_tv));
        assertEquals(View.GONE, form.findViewById(R.id.setupshop_invitation_edit).getVisibility());
        View submit = form.findViewById(R.id.setup_shop_submit_btn);
        fill(form);
        // With every field filled but no cooperation type chosen, submit stays disabled; picking
        // one enables it.
        assertFalse(submit.isEnabled());
        form.findViewById(R.id.setupshop_cooperte_ly).performClick();
        chooseInDialog(1);
        assertTrue(submit.isEnabled());
        String code = text(form, R.id.setupshop_auth_code_edit);
        // Dropping the first character leaves the code one short, which disables submit again;
        // retyping the full code restores it.
        type(form, R.id.setupshop_auth_code_edit, code.substring(1));
        assertFalse(submit.isEnabled());
        type(form, R.id.setupshop_auth_code_edit, code);
        submit.performClick();
        Intent next = nextStarted(form);
        // The referrer phone reaches the transfer screen as the bean's invitation code.
        assertEquals("13800000154", ((com.calvenor.function.mine.bean.LifeSetupShopBean)
                next.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getInvitecode());

        // Without a bound card the stand-in refuses the transfer, and keeps nothing.
        LifeTransferInformationActivity transfer = Robolectric.buildActivity(LifeTransferInformationActivity.class, next).setup().get();
        assertTrue(text(transfer, R.id.transfer_message).contains("转账19999.5元"));
        // Waiting for the card request to reach the backend means the empty card list has been
        // fetched before submit is pressed.
        waitUntil(() -> backend.calls.contains("/bankcard/getUserBankCards"));
        transfer.findViewById(R.id.submit_transfer_info).performClick();
        waitUntil(() -> ShadowToast.showedToast("请先绑定银行卡"));
        assertTrue(backend.store.table("applications").isEmpty());
    }
}
