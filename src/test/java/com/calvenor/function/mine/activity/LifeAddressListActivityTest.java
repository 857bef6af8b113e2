/*
 * Tests the address list and its add/edit form against the backend's addresses table. Helpers find
 * a list row by name, fill the form, save through the toolbar, pick a region on the picker, and
 * open a blank form from the list. The main test adds two addresses, moves the default, edits one
 * and deletes one. Another checks that each bad field gets its own toast and that nothing is sent.
 * The last checks that a reused row, after scrolling, still edits the address it shows.
 */
package com.calvenor.function.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.function.mine.bean.LifeAddressBean;
import com.calvenor.function.picker.DKPEAPickerActivity;
import com.calvenor.views.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.calvenor.function.mine.activity.LifePersonalnfoActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage the delivery addresses from the profile. */
public class LifeAddressListActivityTest extends AppTest {

    /**
     * The tests read get(0) and get(1) as the first and second address added.
     */
    private static List<JSONObject> storedAddresses() {
        return backend.store.table("addresses");
    }

    /**
     * Searches only the rows now laid out, so an address scrolled out of view is not found and the
     * test fails with an AssertionError.
     */
    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.address_list_item_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row of " + name);
    }

    private static void type(LifeAddressAddActivity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.add_address_name_edit)).setText(name);
        ((EditText) form.findViewById(R.id.add_address_number_edit)).setText(phone);
        ((EditText) form.findViewById(R.id.add_address_address_edit)).setText(detail);
    }

    private static void save(LifeAddressAddActivity form) {
        // The form has no save view of its own; saving is the toolbar's right button.
        form.getToolBar().getRightBtn().performClick();
    }

    /** Picks 广东省 深圳 福田区 on the province, city and district wheels. */
    private static void pickFutian(LifeAddressAddActivity form) throws Exception {
        // The area row opens the picker, and its intent is replayed to build the picker screen.
        form.findViewById(R.id.add_address_area_ly).performClick();
        DKPEAPickerActivity picker = Robolectric.buildActivity(DKPEAPickerActivity.class, nextStarted(form))
                .setup().get();
        // Row indexes 2, 1 and 1 on the province, city and district wheels give 广东省 深圳 福田区, as the
        // assert below checks.
        tapRow((WheelView) picker.findViewById(R.id.dk_pca_picker_p), 2);
        tapRow((WheelView) picker.findViewById(R.id.dk_pca_picker_c), 1);
        tapRow((WheelView) picker.findViewById(R.id.dk_pca_picker_a), 1);
        picker.findViewById(R.id.dk_pca_picker_btn_sure).performClick();
        assertEquals("广东省 深圳 福田区", ((TextView) form.findViewById(R.id.add_address_area)).getText().toString());
    }

    private static LifeAddressAddActivity addForm(LifeAddressListActivity list) {
        list.findViewById(R.id.adress_manage_btn).performClick();
        // The list starts the form for a result, so its intent is read from
        // getNextStartedActivityForResult.
        return Robolectric.buildActivity(LifeAddressAddActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
    }

    @Test
    public void addsDefaultsEditsAndDeletesAddresses() throws Exception {
        JSONObject user = login("13800000039");
        LifePersonalnfoActivity profile = Robolectric.buildActivity(LifePersonalnfoActivity.class).setup().get();
        profile.findViewById(R.id.mine_personal_address_ly).performClick();
        LifeAddressListActivity screen = Robolectric.buildActivity(LifeAddressListActivity.class,
                nextStarted(profile)).setup().get();
        ListView list = screen.findViewById(R.id.adress_manage_list);
        // The empty text shows once loading has finished with no addresses.
        waitUntil(() -> screen.findViewById(R.id.adress_manage_list_empty_txt).getVisibility() == View.VISIBLE);

        LifeAddressAddActivity form = addForm(screen);
        type(form, "张三", "13800000039", "科技园路1号A座");
        pickFutian(form);
        save(form);
        waitUntil(form::isFinishing);
        waitUntil(() -> list.getChildCount() == 1);
        // The row joins province, city and district with no spaces, then adds one space before the
        // street address.
        assertEquals("广东省深圳福田区 科技园路1号A座",
                ((TextView) row(list, "张三").findViewById(R.id.address_list_item_address)).getText().toString());
        // The first address is the default one.
        assertEquals(1, storedAddresses().get(0).getIntValue("isDefault"));
        // The picked district is stored on the record as countyId.
        assertEquals("440304", storedAddresses().get(0).getString("countyId"));

        form = addForm(screen);
        type(form, "李四", "0755-8600123", "华强北路1002号");
        pickFutian(form);
        save(form);
        waitUntil(() -> list.getChildCount() == 2);
        // Ticking 李四's box makes that address the default and clears the flag on the first one, so
        // only one default is kept.
        row(list, "李四").findViewById(R.id.address_list_item_cb).performClick();
        waitUntil(() -> screen.getString(R.string.life_default_set_sus).equals(lastToast()));
        assertEquals(1, storedAddresses().get(1).getIntValue("isDefault"));
        assertEquals(0, storedAddresses().get(0).getIntValue("isDefault"));

        // Editing: an unchanged form is not sent; a changed one is.
        row(list, "张三").findViewById(R.id.address_list_item_btn_edit).performClick();
        LifeAddressAddActivity edit = Robolectric.buildActivity(LifeAddressAddActivity.class, nextStarted(screen))
                .setup().get();
        assertEquals("张三", ((EditText) edit.findViewById(R.id.add_address_name_edit)).getText().toString());
        save(edit);
        // Saving an unchanged edit form only shows life_address_mdy_no and keeps the form open.
        assertEquals(edit.getString(R.string.life_address_mdy_no), lastToast());
        ((EditText) edit.findViewById(R.id.add_address_address_edit)).setText("科技园路2号B座");
        save(edit);
        waitUntil(edit::isFinishing);
        // The edit updates the first stored record in place rather than adding a new one.
        assertEquals("科技园路2号B座", storedAddresses().get(0).getString("address"));
        // The list reads the addresses again.
        waitUntil(() -> ((TextView) row(list, "张三").findViewById(R.id.address_list_item_address)).getText()
                .toString().endsWith("科技园路2号B座"));

        // Deleting 李四 removes it from the store and from the list.
        row(list, "李四").findViewById(R.id.address_list_item_btn_del).performClick();
        waitUntil(() -> storedAddresses().size() == 1);
        waitUntil(() -> list.getChildCount() == 1);
        assertEquals(screen.getString(R.string.life_address_del_suc), lastToast());
        // 李四 was the default, so after deleting it the user record reports no default address.
        assertFalse(user.getBooleanValue("isHasDefaultAddress"));
    }

    @Test
    public void eachMistakeGivesItsOwnToastAndNothingIsSent() throws Exception {
        login("13800000039");
        LifeAddressAddActivity form = Robolectric.buildActivity(LifeAddressAddActivity.class).setup().get();
        // Clearing the recorded calls keeps the requests made at login out of the final check.
        backend.calls.clear();
        // A one-character name is the first thing refused.
        type(form, "张", "13800000039", "科技园路1号A座");
        save(form);
        assertEquals(form.getString(R.string.life_address_name_err), lastToast());
        // A six-digit phone number is refused next.
        type(form, "张三", "138000", "科技园路1号A座");
        save(form);
        assertEquals(form.getString(R.string.life_address_tel_err), lastToast());
        // "科技园路1" is refused as too short a street address.
        type(form, "张三", "13800000039", "科技园路1");
        save(form);
        assertEquals(form.getString(R.string.life_address_address_err), lastToast());
        // Every text field is now valid, but no region has been picked, so the city error follows.
        type(form, "张三", "13800000039", "科技园路1号A座");
        save(form);
        assertEquals(form.getString(R.string.life_address_city_err), lastToast());
        assertFalse(form.isFinishing());
        assertTrue(storedAddresses().isEmpty());
        assertFalse(backend.calls.contains("/address/addAddress"));
    }

    /** After scrolling, a row's edit button opens the address that row shows (rows are reused for other addresses). */
    @Test
    public void editOnARowScrolledIntoViewOpensThatAddress() throws Exception {
        JSONObject user = login("13800000040");
        // Twelve addresses are more than fit on screen, so scrolling makes the list reuse rows.
        for (int i = 1; i <= 12; i++) {
            // An ordered fastjson object keeps the keys in the order they are put.
            JSONObject a = new JSONObject(true);
            a.put("uid", user.getIntValue("id"));
            a.put("personName", "收件人" + i);
            a.put("tel", "13800000040");
            a.put("address", "科技园路" + i + "号");
            a.put("isDefault", 0);
            backend.store.insert("addresses", a);
        }
        LifeAddressListActivity screen = Robolectric.buildActivity(LifeAddressListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.adress_manage_list);
        waitUntil(() -> list.getChildCount() > 0);
        // Twenty half-height scrolls go far past the end, so the last laid-out row is the last in
        // the list.
        for (int i = 0; i < 20; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        View row = list.getChildAt(list.getChildCount() - 1);
        String name = ((TextView) row.findViewById(R.id.address_list_item_name)).getText().toString();
        // The first address inserted is expected to be the one that ends the list.
        assertEquals("收件人1", name);
        row.findViewById(R.id.address_list_item_btn_edit).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // The edit intent must carry the LifeAddressBean of the row tapped; a reused row that kept
        // an earlier position would open another address.
        assertEquals(name, ((LifeAddressBean) edit.getSerializableExtra("ACT_BEAN_EXTRAS_KEY")).getPersonName());
    }
}
