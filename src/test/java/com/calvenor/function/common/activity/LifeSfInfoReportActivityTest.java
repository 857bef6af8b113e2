/*
 * Tests merchant error reports. A shared helper walks from a restaurant's detail through the
 * report chooser to the base-information form. One test edits and submits that form, and another
 * submits it with blank fields. A third test reports a hotel's phone from the hotel detail's
 * chooser. Each test checks the saved report rows in the backend store or the list of calls it
 * received.
 */
package com.calvenor.function.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2Test;
import com.calvenor.function.hotel.activity.LifeHotelDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Report wrong merchant (or hotel) information; the stand-in keeps the reports. */
public class LifeSfInfoReportActivityTest extends AppTest {

    /**
     * Logs in, opens the restaurant, taps its report icon and checks the started action, then
     * picks the base-information entry and builds the form from the intent the chooser started;
     * callers get the form ready to edit.
     */
    private static Activity reportFormOfRestaurant() throws Exception {
        login("13800002701");
        Activity detail = LifeCateDetailActivityV2Test.openRestaurant();
        detail.findViewById(R.id.report_icon).performClick();
        Intent choose = nextStarted(detail);
        assertEquals(LifeIntentFactory.sfinfoReportAction, choose.getAction());
        Activity chooser = Robolectric.buildActivity(LifeSfInfoReportActivity.class, choose).setup().get();
        chooser.findViewById(R.id.life_report_base).performClick();
        return Robolectric.buildActivity(LifeBaseReportActivity.class, nextStarted(chooser)).setup().get();
    }

    @Test
    public void baseInfoReportIsKeptWithTheCorrectedFields() throws Exception {
        final Activity form = reportFormOfRestaurant();
        EditText address = form.findViewById(R.id.life_base_report_address_edit);
        // The form opens filled with the merchant's current address, which the test then changes.
        assertEquals("深圳市南山区海德三道126号", address.getText().toString());
        ((EditText) form.findViewById(R.id.life_base_report_name_edit)).setText("海底捞火锅(南山店)");
        address.setText("深圳市南山区海德三道128号");
        // The add-number button is tapped before the mobile field is filled; the saved phones need
        // only begin with the number entered.
        form.findViewById(R.id.life_base_report_add_mobtel_btn).performClick();
        ((EditText) form.findViewById(R.id.life_base_report_mobnumber_edit)).setText("13912345678");
        form.findViewById(R.id.life_base_report_submit_btn).performClick();
        waitUntil(form::isFinishing);
        assertEquals(form.getString(R.string.life_order_sf_report_success), lastToast());

        // Exactly one row is written; for this restaurant report, category and target id are both
        // 1, and the row holds the edited name and address.
        List<JSONObject> reports = backend.store.table("reports");
        assertEquals(1, reports.size());
        assertEquals(1, reports.get(0).getIntValue("errorCategory"));
        assertEquals(1, reports.get(0).getIntValue("targetId"));
        assertEquals("深圳市南山区海德三道128号", reports.get(0).getString("storefrontAddress"));
        assertEquals("海底捞火锅(南山店)", reports.get(0).getString("storefrontName"));
        assertTrue(reports.get(0).getString("phones").startsWith("13912345678"));
    }

    @Test
    public void emptyNameOrAddressIsRefusedBeforeSending() throws Exception {
        Activity form = reportFormOfRestaurant();
        // Calls made while the form was opened are cleared so the final check sees only what the
        // two submit taps sent.
        backend.calls.clear();
        EditText name = form.findViewById(R.id.life_base_report_name_edit);
        EditText address = form.findViewById(R.id.life_base_report_address_edit);
        // A blank name is checked first and has its own toast; once a name is filled, the blank
        // address gets the other toast.
        name.setText("");
        form.findViewById(R.id.life_base_report_submit_btn).performClick();
        assertEquals(form.getString(R.string.life_order_base_report_sumbit_err_sfname), lastToast());
        name.setText("海底捞");
        address.setText("");
        form.findViewById(R.id.life_base_report_submit_btn).performClick();
        assertEquals(form.getString(R.string.life_order_base_report_sumbit_err_address), lastToast());
        // Neither refused submit sent a request to the backend.
        assertTrue(backend.calls.isEmpty());
    }

    /** A hotel's report goes to the hotel report call, here "phone unreachable". */
    @Test
    public void hotelPhoneReportIsKept() throws Exception {
        login("13800002702");
        // The hotel detail is built straight from its intent with hotel id 1, not through the
        // restaurant helper.
        Intent open = LifeIntentFactory.obtainGinshopIntent().putExtra("ACT_HOTEL_EXTRAS_ID", 1);
        final Activity hotel = Robolectric.buildActivity(LifeHotelDetailActivity.class, open).setup().get();
        // Waiting for a room name makes sure the detail has loaded before its report button is
        // used.
        waitUntil(() -> withText(hotel, "高级大床房") != null);
        hotel.findViewById(R.id.hotel_report_error).performClick();
        final Activity chooser = Robolectric.buildActivity(LifeSfInfoReportActivity.class, nextStarted(hotel)).setup().get();
        // The phone entry sends the report straight from the chooser, with no form, and then the
        // chooser finishes.
        chooser.findViewById(R.id.life_report_tel).performClick();
        waitUntil(chooser::isFinishing);
        JSONObject report = backend.store.table("reports").get(0);
        // The hotel report is stored with target type 2 and category 2, and it goes through the
        // hotel report path.
        assertEquals(2, report.getIntValue("targetType"));
        assertEquals(2, report.getIntValue("errorCategory"));
        assertTrue(backend.calls.contains("/report/reportHotelError"));
    }
}
