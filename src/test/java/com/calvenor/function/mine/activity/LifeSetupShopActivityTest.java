/*
 * Tests the merchant sign-up form opened from the mine tab, checking results in the backend's
 * applications table. The static helpers type, text, chooseInDialog, pickArea, pickDistrict and
 * openForm are shared; the suggestion tests import type and text. openForm taps the sign-up row,
 * picks a row in the kind dialog (0 for a restaurant, 1 for a hotel here), and builds the form
 * from the intent that pick started. The tests cover a full restaurant application, the rules that
 * enable submit, and a hotel refused then accepted. They also cover the cooperation type picker
 * writing into an open form.
 */
package com.calvenor.function.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.ShownViews;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;
import com.calvenor.function.picker.DKPEAPickerActivity;
import com.calvenor.views.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.ok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A merchant settles in (商家入驻) from the mine tab: area, business district, the stand-in's SMS code. */
public class LifeSetupShopActivityTest extends AppTest {

    /**
     * Setting the text fires the field's watchers, which is how the form re-checks its submit
     * button after each call.
     */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps a row of the list dialog on screen. */
    static void chooseInDialog(int position) {
        // The dialog is cast to the support library's AlertDialog, so a framework dialog would
        // fail here.
        ListView items = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view comes from the adapter with no view to reuse. The position doubles as the
        // row id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    /** Picks province, city and district by position in the picker the form opens, and confirms. */
    static void pickArea(Activity form, int province, int city, int district) throws Exception {
        form.findViewById(R.id.setupshop_area_ly).performClick();
        // The picker is built from the intent that the area row started, so its result goes back
        // to this form.
        DKPEAPickerActivity picker = Robolectric.buildActivity(DKPEAPickerActivity.class, nextStarted(form)).setup().get();
        ((WheelView) picker.findViewById(R.id.dk_pca_picker_p)).setCurrentItem(province);
        ((WheelView) picker.findViewById(R.id.dk_pca_picker_c)).setCurrentItem(city);
        ((WheelView) picker.findViewById(R.id.dk_pca_picker_a)).setCurrentItem(district);
        // The picker must finish on confirm, or the form would not receive the area.
        picker.findViewById(R.id.dk_pca_picker_btn_sure).performClick();
        assertTrue(picker.isFinishing());
    }

    /** Opens the business districts of the chosen area and taps one. */
    static void pickDistrict(Activity form, int position) throws Exception {
        form.findViewById(R.id.setupshop_sotntown_ly).performClick();
        // The districts screen is built from the intent the form started, so it lists the
        // districts of the area already picked.
        LifeBusinessAreaActivity districts = Robolectric.buildActivity(LifeBusinessAreaActivity.class, nextStarted(form)).setup().get();
        ListView list = (ListView) districts.findViewById(R.id.business_area_listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * which is the row position in the kind dialog: 0 opens the restaurant form and 1 the hotel
     * form in these tests.
     */
    static LifeSetupShopActivity openForm(int which) throws Exception {
        FragmentActivity home = LifeInviteFriendActivityTest.mineTab();
        home.findViewById(R.id.mine_setupshop_ly).performClick();
        chooseInDialog(which);
        Intent start = nextStarted(home);
        return Robolectric.buildActivity(LifeSetupShopActivity.class, start).setup().get();
    }

    @Test
    public void aRestaurantSettlesInWithTheCodeTheStandInSent() throws Exception {
        // The inviter logs in first only so that a record with an id exists. The second login is
        // the one the form runs under.
        JSONObject inviter = login("13800000153");
        login("13800000053");
        LifeSetupShopActivity form = openForm(0);
        assertNotNull(ShownViews.withText(form, form.getString(R.string.life_setupshop_cate_activity_title)));
        type(form, R.id.setupshop_name_edit, "王大明");
        type(form, R.id.setupshop_shopname_edit, "老王烧烤");
        type(form, R.id.setupshop_mobtel_edit, "13900000053");
        type(form, R.id.setupshop_address_edit, "海德三道1号");
        type(form, R.id.setupshop_invitation_edit, "13800000153");
        // Positions 2, 1, 0 on the wheels give 广东省 深圳 南山区, which has business districts.
        pickArea(form, 2, 1, 0);
        assertEquals("广东省 深圳 南山区", text(form, R.id.setupshop_area));
        pickDistrict(form, 1);
        assertEquals("海岸城", text(form, R.id.setupshop_sotntown));

        form.findViewById(R.id.setupshop_auth_code_btn).performClick();
        waitUntil(() -> form.getString(R.string.get_auth_code_suc).equals(lastToast()));
        // With the code still empty, submit stays disabled even though every other field is
        // filled.
        assertFalse(form.findViewById(R.id.setup_shop_submit_btn).isEnabled());
        // The code is read from the backend's store for the phone typed into the form.
        type(form, R.id.setupshop_auth_code_edit, backend.store.smsCode("13900000053"));
        assertTrue(form.findViewById(R.id.setup_shop_submit_btn).isEnabled());
        form.findViewById(R.id.setup_shop_submit_btn).performClick();
        waitUntil(form::isFinishing);
        assertEquals(form.getString(R.string.life_setupshop_btn_submit_sec_tip), lastToast());

        List<JSONObject> applications = backend.store.table("applications");
        assertEquals(1, applications.size());
        JSONObject shop = applications.get(0);
        assertEquals("storefront", shop.getString("kind"));
        assertEquals("老王烧烤", shop.getString("name"));
        // The address joins area parts and street with no spaces: 广东省 + 深圳 + 南山区 + 海德三道1号. The
        // label shows spaces between the parts.
        assertEquals("广东省深圳南山区海德三道1号", shop.getString("address"));
        assertEquals(440305, shop.getIntValue("countyId"));
        assertEquals(44030502, shop.getIntValue("businessId"));
        // The invitation field held the inviter's phone, and the application stores that user's
        // id.
        assertEquals(inviter.getIntValue("id"), shop.getIntValue("inviterUid"));
    }

    /** The district needs an area that has districts; submit waits for names of 2, a phone of 11, a code of 6, an area. */
    @Test
    public void theFormGatesTheSubmitAndTheDistrictWaitsForAnArea() throws Exception {
        login("13800000053");
        LifeSetupShopActivity form = openForm(0);
        form.findViewById(R.id.setupshop_sotntown_ly).performClick();
        // Tapping the district row before any area is chosen only shows the select-city tip.
        assertEquals(form.getString(R.string.life_setupshop_sel_city_tip), lastToast());
        View submit = form.findViewById(R.id.setup_shop_submit_btn);
        type(form, R.id.setupshop_name_edit, "王大明");
        type(form, R.id.setupshop_shopname_edit, "老王烧烤");
        type(form, R.id.setupshop_mobtel_edit, "13900000053");
        type(form, R.id.setupshop_auth_code_edit, "123456");
        // Names, phone and code are all valid, but with no area submit stays disabled.
        assertFalse(submit.isEnabled());
        // 宝安区 has no business district.
        pickArea(form, 2, 1, 2);
        // An area alone enables submit; a district is not required when the area has none.
        assertTrue(submit.isEnabled());
        form.findViewById(R.id.setupshop_sotntown_ly).performClick();
        // For an area without districts, the district row shows the select-business tip.
        assertEquals(form.getString(R.string.life_setupshop_sel_business_tip), lastToast());
        type(form, R.id.setupshop_name_edit, "王");
        // A one-character name disables submit again.
        assertFalse(submit.isEnabled());
        type(form, R.id.setupshop_name_edit, "王大");
        type(form, R.id.setupshop_mobtel_edit, "1390000005");
        assertFalse(submit.isEnabled());
        // A 10-digit phone disables both submit and the code button.
        assertFalse(form.findViewById(R.id.setupshop_auth_code_btn).isEnabled());
        type(form, R.id.setupshop_mobtel_edit, "13900000053");
        type(form, R.id.setupshop_auth_code_edit, "12345");
        // A 5-digit code disables submit even with everything else valid.
        assertFalse(submit.isEnabled());
    }

    /** A hotel has no business district and asks the hotel methods; a wrong code keeps nothing and the form open. */
    @Test
    public void aHotelSettlesInOnlyWithTheRightCode() throws Exception {
        login("13800000053");
        LifeSetupShopActivity form = openForm(1);
        // The hotel form hides the business district row.
        assertEquals(View.GONE, form.findViewById(R.id.setupshop_sotntown_ly).getVisibility());
        type(form, R.id.setupshop_name_edit, "李掌柜");
        type(form, R.id.setupshop_shopname_edit, "湖景酒店");
        type(form, R.id.setupshop_mobtel_edit, "13900000054");
        // Hotels pick from the hotel regions of the area database that the app copies at start.
        Robolectric.buildActivity(com.calvenor.function.splash.BootActivity.class).get().copyCityDatabase(form);
        pickArea(form, 0, 0, 0);
        // Positions 0, 0, 0 here read 深圳市, not 深圳, because hotels pick from the hotel regions of
        // the copied database.
        assertEquals("广东省 深圳市 南山区", text(form, R.id.setupshop_area));
        form.findViewById(R.id.setupshop_auth_code_btn).performClick();
        // The test waits until a code is stored for the phone. It then checks that the hotel code
        // endpoint was the one called.
        waitUntil(() -> backend.store.smsCode("13900000054") != null);
        assertTrue(backend.calls.contains("/hotel/getApplyAuthCode"));
        String code = backend.store.smsCode("13900000054");
        // Types a code surely differing from the sent one: 000000, or 111111 if 000000 was sent.
        type(form, R.id.setupshop_auth_code_edit, code.equals("000000") ? "111111" : "000000");
        form.findViewById(R.id.setup_shop_submit_btn).performClick();
        waitUntil(() -> "抱歉,手机号或验证码错误".equals(lastToast()));
        assertFalse(form.isFinishing());
        // A refused code leaves the applications table empty.
        assertTrue(backend.store.table("applications").isEmpty());

        // The same form is resubmitted with the right code, with no reopening.
        type(form, R.id.setupshop_auth_code_edit, code);
        form.findViewById(R.id.setup_shop_submit_btn).performClick();
        waitUntil(form::isFinishing);
        JSONObject hotel = backend.store.table("applications").get(0);
        assertEquals("hotel", hotel.getString("kind"));
        assertEquals(2, hotel.getIntValue("category"));
        assertEquals(440305, hotel.getIntValue("countyId"));
    }

    /** The cooperation type picker (declared; no screen starts it) lists the food sub-types and hands over the one tapped. */
    @Test
    public void theCooperationTypePickerHandsOverTheTappedSubType() throws Exception {
        login("13800000053");
        // Collects the sub-types whose businessType is 1 from the store.
        List<JSONObject> food = new ArrayList<>();
        for (JSONObject sub : backend.store.table("subTypes")) {
            if (sub.getIntValue("businessType") == 1) {
                food.add(sub);
            }
        }
        // Wraps them in the backend's ok("list", ...) reply, parses that into the bean and saves
        // it in the cache under type 1, where the picker reads them.
        CateHomeCache.getInstance().saveSubBusinessType(RuntimeEnvironment.getApplication(), 1,
                JSON.parseObject(JSON.toJSONString(ok("list", food)), reqSubBusinessTypeBean.class));
        // The form is opened before the picker, because the picker writes its choice into the open
        // form's field.
        LifeSetupShopActivity form = openForm(0);
        LifeCooperateTypeSelActivity types = Robolectric.buildActivity(LifeCooperateTypeSelActivity.class).setup().get();
        // Rows: the group 美食, then its sub-types 推荐, 火锅, ...
        ListView rows = (ListView) types.findViewById(R.id.life_multileve_listview);
        rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
        assertEquals("美食 火锅", text(form, R.id.setupshop_cooperte));
        // The picker finishes on a delayed post, so the looper is advanced 200 ms before checking
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(types.isFinishing());
    }
}
