/*
 * Walks the bank card flow. The card list asks for the trade password, and the edit screen
 * collects bank, holder, number and branch. The submit screen then confirms with an SMS code
 * before the backend stores or updates the card. userWithTradePassword must run first, so the list
 * goes to the password prompt instead of the setup dialog. afterTradePassword and pickBank chain
 * the screens by building each started intent into its activity. Tests cover binding, editing one
 * of two cards, the no-password dialog, and the lengths and wrong codes that keep buttons disabled
 * or the card unsaved.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.bank.BankPickerActivity;
import com.calvenor.function.common.activity.LifeInputTradePwActivity;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.LifeEbCheckTreadPwBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import static com.calvenor.function.mine.activity.LifeTradeSettingActivityTest.typePassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind or edit a bank card. */
public class LifeBankCardActivityTest extends AppTest {
    private static final String PHONE = "13800000047";

    /** A logged-in user with a trade password (as set on the trade setting screen). */
    private static JSONObject userWithTradePassword() {
        // The trade password is put on the user object that login returned, and the session flag
        // is set so the card screens treat the user as having one.
        JSONObject user = login(PHONE);
        user.put("transPassword", "135790");
        UserSessionManager.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).setHasTransPassword(true);
        return user;
    }

    /**
     * Button state is asserted straight after each call, so the screens are expected to re-check
     * their inputs on every text change.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The edit screen the card list opens once the password dialog accepts the trade password. */
    private static LifeBankcardInfoEditActivity afterTradePassword(LifeBankCardActivity cards) throws Exception {
        // The list starts the password prompt first. Once the typed password is accepted, the list
        // itself starts the edit screen, which is the next intent read from it.
        Intent ask = nextStarted(cards);
        assertEquals(LifeIntentFactory.inputPwTreadAction, ask.getAction());
        LifeInputTradePwActivity input = Robolectric.buildActivity(LifeInputTradePwActivity.class, ask).setup().get();
        // 135790 matches the password that userWithTradePassword set.
        typePassword(input, R.id.pwinput_view, "135790");
        return Robolectric.buildActivity(LifeBankcardInfoEditActivity.class, nextStarted(cards)).setup().get();
    }

    /** Picks a bank on the bank picker the edit screen opens, and hands the result back. */
    private static void pickBank(LifeBankcardInfoEditActivity edit, int position) throws Exception {
        // The edit screen loads its bank list asynchronously into supportBankInfo; the test waits
        // for it before tapping the bank name.
        waitUntil(() -> ReflectionHelpers.getField(edit, "supportBankInfo") != null);
        edit.findViewById(R.id.add_bank_name_tv).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        Intent pick = asked.intent;
        // Resolving the intent through the package manager confirms that it targets the bank
        // picker.
        assertEquals(BankPickerActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(pick, 0).activityInfo.name);
        BankPickerActivity picker = Robolectric.buildActivity(BankPickerActivity.class, pick).setup().get();
        ListView banks = (ListView) picker.findViewById(R.id.bank_picker_list);
        shadowOf(banks).performItemClick(position);
        assertTrue(picker.isFinishing());
        // The result of a separately built activity is not routed back to its caller. So the
        // picker's result code and intent are passed, by reflection, to the edit screen's
        // onActivityResult together with the request code it used.
        ReflectionHelpers.callInstanceMethod(Activity.class, edit, "onActivityResult",
                ClassParameter.from(int.class, asked.requestCode),
                ClassParameter.from(int.class, shadowOf(picker).getResultCode()),
                ClassParameter.from(Intent.class, shadowOf(picker).getResultIntent()));
    }

    @Test
    public void bindsACardWithTheSmsCode() throws Exception {
        JSONObject user = userWithTradePassword();
        LifeBankCardActivity cards = Robolectric.buildActivity(LifeBankCardActivity.class).setup().get();
        waitUntil(() -> cards.findViewById(R.id.life_bank_no_bank_list).getVisibility() == View.VISIBLE);
        cards.findViewById(R.id.add_bank_card).performClick();
        LifeBankcardInfoEditActivity edit = afterTradePassword(cards);
        // Position 1 is expected to be stored below as bankId 2.
        pickBank(edit, 1);
        assertEquals("中国建设银行", ((TextView) edit.findViewById(R.id.add_bank_name_tv)).getText().toString());
        type(edit, R.id.add_user_name_et, "张三");
        type(edit, R.id.add_bank_num_et, "6217001234567890");
        type(edit, R.id.add_bank_second_name_et, "天河支行");
        edit.findViewById(R.id.validate_btn).performClick();

        LifeBankCardBindSubmitActivity submit = Robolectric.buildActivity(LifeBankCardBindSubmitActivity.class,
                nextStarted(edit)).setup().get();
        // The code sendSms returns for the user's phone is what the submit screen must receive.
        type(submit, R.id.msg_auth_code_edit, backend.store.sendSms(PHONE));
        submit.findViewById(R.id.bankcard_bindtel_submit_btn).performClick();
        waitUntil(() -> "绑定成功".equals(lastToast()));
        // After success the submit screen starts the card list again.
        assertEquals(LifeBankCardActivity.class.getName(), nextStarted(submit).getComponent().getClassName());
        List<JSONObject> stored = backend.store.table("bankCards");
        assertEquals(1, stored.size());
        assertEquals(user.getIntValue("id"), stored.get(0).getIntValue("uid"));
        assertEquals("张三", stored.get(0).getString("bankCardRealName"));
        assertEquals(2, stored.get(0).getIntValue("bankId"));
        assertEquals("6217001234567890", stored.get(0).getString("bankCardNo"));
        // The session is updated too, so later screens see that a card is bound.
        assertTrue(UserSessionManager.getInstance().getUserInfo(submit).isHasBankCard());

        LifeBankCardActivity listed = Robolectric.buildActivity(LifeBankCardActivity.class).setup().get();
        // A fresh list screen loads the stored card.
        waitUntil(() -> ((ListView) listed.findViewById(R.id.life_bankcard_list_view)).getCount() == 1);
    }

    /**
     * Inserts the card and returns the same object. The edit test asserts on these objects, so it
     * relies on the store updating them in place.
     */
    private static JSONObject card(JSONObject user, int bankId, String bankName, String cardNo) {
        JSONObject card = new JSONObject();
        card.put("uid", user.getIntValue("id"));
        card.put("bankId", bankId);
        card.put("bankName", bankName);
        card.put("bankSubName", "天河支行");
        card.put("bankCardNo", cardNo);
        card.put("bankCardRealName", "张三");
        backend.store.insert("bankCards", card);
        return card;
    }

    /** Of two cards, the tapped second one is edited; the first stays as it was. */
    @Test
    public void editsTheTappedCardThroughItsPopup() throws Exception {
        JSONObject user = userWithTradePassword();
        JSONObject first = card(user, 1, "中国工商银行", "6222021234567890");
        JSONObject second = card(user, 2, "中国建设银行", "6217001234567890");

        LifeBankCardActivity cards = Robolectric.buildActivity(LifeBankCardActivity.class).setup().get();
        ListView list = (ListView) cards.findViewById(R.id.life_bankcard_list_view);
        waitUntil(() -> list.getCount() == 2);
        // Tapping the second item opens a popup, and its edit action again goes through the trade
        // password.
        shadowOf(list).performItemClick(1);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.edit_bank_card).performClick();
        LifeBankcardInfoEditActivity edit = afterTradePassword(cards);
        // The holder is shown, not asked again; the rest of the card fills the form.
        assertEquals("张三", ((TextView) edit.findViewById(R.id.user_name_tv)).getText().toString());
        assertEquals("6217001234567890", ((EditText) edit.findViewById(R.id.add_bank_num_et)).getText().toString());
        // Position 4 changes the bank; only the number is retyped and the branch is kept.
        pickBank(edit, 4);
        type(edit, R.id.add_bank_num_et, "6225881234567890");
        edit.findViewById(R.id.validate_btn).performClick();

        LifeBankCardBindSubmitActivity submit = Robolectric.buildActivity(LifeBankCardBindSubmitActivity.class,
                nextStarted(edit)).setup().get();
        type(submit, R.id.msg_auth_code_edit, backend.store.sendSms(PHONE));
        submit.findViewById(R.id.bankcard_bindtel_submit_btn).performClick();
        waitUntil(() -> "编辑成功".equals(lastToast()));
        assertEquals("招商银行", second.getString("bankName"));
        assertEquals("6225881234567890", second.getString("bankCardNo"));
        assertEquals("张三", second.getString("bankCardRealName"));
        // The first card keeps its bank and number, so only the tapped card was edited.
        assertEquals("中国工商银行", first.getString("bankName"));
        assertEquals("6222021234567890", first.getString("bankCardNo"));
    }

    @Test
    public void withoutATradePasswordADialogOffersToSetOne() throws Exception {
        login(PHONE);
        LifeBankCardActivity cards = Robolectric.buildActivity(LifeBankCardActivity.class).setup().get();
        cards.findViewById(R.id.add_bank_card).performClick();
        // Without the session flag, the add button shows a dialog instead of the password prompt.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent setting = nextStarted(cards);
        assertEquals(LifeIntentFactory.tradeSettingAction, setting.getAction());
        // The positive button opens trade settings with 1 as the int extra.
        assertEquals(1, setting.getIntExtra("ACT_INT_EXTRAS_KEY", 0));
    }

    @Test
    public void theFormAndTheCodeGateTheirButtons() throws Exception {
        userWithTradePassword();
        // The edit screen is started directly with a password bean and false as the boolean extra,
        // skipping the list and the prompt.
        LifeBankcardInfoEditActivity edit = Robolectric.buildActivity(LifeBankcardInfoEditActivity.class,
                new Intent().putExtra("ACT_BEAN_EXTRAS_KEY_T", new LifeEbCheckTreadPwBean("135790"))
                        .putExtra("ACT_BEAN_EXTRAS_KEY_U", false)).setup().get();
        View validate = edit.findViewById(R.id.validate_btn);
        // Nothing is picked yet, so validate starts disabled.
        assertFalse(validate.isEnabled());
        pickBank(edit, 0);
        type(edit, R.id.add_bank_second_name_et, "天河支行");
        type(edit, R.id.add_bank_num_et, "1234567");
        type(edit, R.id.add_user_name_et, "张");
        // A one-character holder name keeps validate disabled, even with bank, branch and a
        // seven-digit number set; two characters enable it.
        assertFalse(validate.isEnabled());
        type(edit, R.id.add_user_name_et, "张三");
        assertTrue(validate.isEnabled());
        // Six digits disable it again, so the number needs at least seven.
        type(edit, R.id.add_bank_num_et, "123456");
        assertFalse(validate.isEnabled());
        type(edit, R.id.add_bank_num_et, "1234567");
        validate.performClick();

        LifeBankCardBindSubmitActivity submit = Robolectric.buildActivity(LifeBankCardBindSubmitActivity.class,
                nextStarted(edit)).setup().get();
        View button = submit.findViewById(R.id.bankcard_bindtel_submit_btn);
        String sent = backend.store.sendSms(PHONE);
        // A five-character code keeps the button disabled.
        type(submit, R.id.msg_auth_code_edit, "12345");
        assertFalse(button.isEnabled());
        // The chosen code always differs from the one sent, so the backend is expected to reject
        // it with the toast below.
        type(submit, R.id.msg_auth_code_edit, sent.equals("000000") ? "111111" : "000000");
        button.performClick();
        waitUntil(() -> "抱歉,手机号或验证码错误".equals(lastToast()));
        // A rejected code leaves no card stored.
        assertTrue(backend.store.table("bankCards").isEmpty());
    }
}
