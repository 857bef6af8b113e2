/*
 * Reaches HotelBookingActivity the way a user does: open hotel 1's page, expand its first room
 * type, tap "预订". It then checks the form's checks and the order written to the backend store.
 * bookRoom and bookFirstRoom are public and static so other tests can reuse this path.
 * bookFirstRoom needs a created hotel page and a logged-in user, because a logged-out tap on "预订"
 * starts login instead.
 */
package com.calvenor.function.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.LifePayBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;

/** Book a room of a hotel for the stay its page shows, then the pay screen. */
public class HotelBookingActivityTest extends AppTest {

    /** The booking screen for the first rate plan of hotel 1, as its page's book button opens it. */
    public static Activity bookRoom(String phone) throws Exception {
        // Login must come first; otherwise the book button's intent is the login action, not the
        // booking screen.
        login(phone);
        Intent intent = LifeIntentFactory.obtainGinshopIntent().putExtra("ACT_HOTEL_EXTRAS_ID", 1);
        return bookFirstRoom(Robolectric.buildActivity(LifeHotelDetailActivity.class, intent).setup().get(), "高级大床房");
    }

    /** The booking screen for the first rate plan of the hotel page's first room (shown by that name). */
    public static Activity bookFirstRoom(final Activity hotel, final String room) throws Exception {
        // Waits for the room name, then expands group 0 so its rate plans and their "预订" buttons
        // are laid out. Tapping before that would find no button.
        waitUntil(() -> withText(hotel, room) != null);
        ((ExpandableListView) hotel.findViewById(R.id.hotel_detail_room_type_epv)).expandGroup(0);
        waitUntil(() -> withText(hotel, "预订") != null);
        tap(hotel, "预订");
        // The started intent is only recorded, so the booking activity is built from it here.
        return Robolectric.buildActivity(HotelBookingActivity.class, nextStarted(hotel)).setup().get();
    }

    @Test
    public void booksARoomOnceThePhoneAndTheGuestAreGiven() throws Exception {
        Activity booking = bookRoom("13800002201");
        EditText phone = booking.findViewById(R.id.customer_phone_et);
        // A ten-digit phone fails the phone check. With a valid phone the empty guest name is
        // reported next, and no order row has been written at either step.
        phone.setText("1380000220");
        booking.findViewById(R.id.hotel_booking_tv).performClick();
        assertEquals("请输入合法的手机号码", lastToast());
        phone.setText("13800002201");
        booking.findViewById(R.id.hotel_booking_tv).performClick();
        assertEquals("请完整输入入住人姓名", lastToast());
        assertEquals(0, backend.store.table("orders").size());

        ((EditText) booking.findViewById(R.id.customer_name_et)).setText("张三");
        booking.findViewById(R.id.hotel_booking_tv).performClick();
        Intent pay = nextStarted(booking);
        assertEquals(LifeIntentFactory.payAction, pay.getAction());
        LifePayBean bean = (LifePayBean) pay.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        // The pay bean and the stored order, matched by orderNo, both hold 65800. The guest name
        // entered is kept in the order's hotel part.
        assertEquals(65800, bean.getAmount(), 0);
        JSONObject order = backend.store.find("orders", "orderNo", bean.getOrderNo());
        assertEquals(65800, order.getIntValue("amount"));
        assertEquals("张三", order.getJSONObject("hotel").getString("customers"));
    }
}
