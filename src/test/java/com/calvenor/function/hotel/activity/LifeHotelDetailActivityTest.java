/*
 * Opens LifeHotelDetailActivity for hotel 1, then checks its header and introduction screen. It
 * also checks the login gate on "预订", the reload after stay dates come back from MyDateActivity,
 * and the all-rooms screen. openHotel waits for a room name, a review and a hotel name before
 * returning, so each test starts with the whole page filled. A test may edit backend.store before
 * calling openHotel, as the last one does, so the page loads the edited data.
 */
package com.calvenor.function.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.activity.MyDateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static com.calvenor.ShownViews.tap;
import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A hotel with its rooms, reviews, introduction, stay dates and all its rooms. */
public class LifeHotelDetailActivityTest extends AppTest {

    /** Opens hotel 1 as the hotel lists do. */
    private static Activity openHotel() throws Exception {
        // The same intent and hotel id the booking helper uses.
        Intent intent = LifeIntentFactory.obtainGinshopIntent().putExtra("ACT_HOTEL_EXTRAS_ID", 1);
        final Activity hotel = Robolectric.buildActivity(LifeHotelDetailActivity.class, intent).setup().get();
        // All three strings must be found before the test goes on, since each comes from a
        // different part of the page.
        waitUntil(() -> withText(hotel, "豪华双床房") != null && withText(hotel, "房间干净，早餐丰富，海景很美。") != null
                && withText(hotel, "广州白天鹅宾馆") != null);
        return hotel;
    }

    @Test
    public void showsHotelRoomsReviewIntroductionAndBooksOnlyWhenLoggedIn() throws Exception {
        Activity hotel = openHotel();
        assertEquals("深圳湾万怡酒店", ((CollapsingToolbarLayout) hotel.findViewById(R.id.hotel_detail_ct)).getTitle());
        assertEquals("深圳市南山区科苑南路3099号", texts(hotel, R.id.life_detail_address).get(0));

        hotel.findViewById(R.id.ginshop_detail_introduce).performClick();
        Activity introduction = Robolectric.buildActivity(LifeHotelIntroduceActivity.class, nextStarted(hotel)).setup().get();
        assertNotNull(withText(introduction, "临近深圳湾公园的商务酒店。"));

        ((ExpandableListView) hotel.findViewById(R.id.hotel_detail_room_type_epv)).expandGroup(0);
        waitUntil(() -> withText(hotel, "预订") != null);
        tap(hotel, "预订");
        // The first tap, made while logged out, starts login. After login the same button opens
        // booking, with the check-out extra later than check-in.
        assertEquals(LifeIntentFactory.loginAction, nextStarted(hotel).getAction());
        login("13800002101");
        tap(hotel, "预订");
        Intent booking = nextStarted(hotel);
        assertEquals(HotelBookingActivity.class.getName(), booking.getComponent().getClassName());
        assertTrue(booking.getLongExtra("GINSHOP_DATA_LAST", 0) > booking.getLongExtra("GINSHOP_DATA_FIRST", 0));
    }

    /** Stay dates picked on the calendar reload the hotel for that stay. */
    @Test
    public void stayDatesFromTheCalendarReloadTheHotel() throws Exception {
        Activity hotel = openHotel();
        hotel.findViewById(R.id.hotel_live_time_ly).performClick();
        // The calendar is built from a copy of the request's intent. 1358 is the result code it
        // sets once two days are picked.
        Intent pick = shadowOf(hotel).getNextStartedActivityForResult().intent;
        assertEquals(LifeIntentFactory.myDateAction, pick.getAction());
        Activity calendar = Robolectric.buildActivity(MyDateActivity.class, new Intent(pick)).setup().get();
        List<View> days = new ArrayList<>();
        openDays(calendar.findViewById(R.id.pickerView), days);
        // Days 0 and 2 are today and today plus two: a two-night stay, matching the count text
        // checked below.
        days.get(0).performClick();
        days.get(2).performClick();
        assertEquals(1358, shadowOf(calendar).getResultCode());

        // Clearing the recorded calls first means the wait below can only be met by the detail
        // request the new dates cause.
        backend.calls.clear();
        shadowOf(hotel).receiveResult(pick, 1358, shadowOf(calendar).getResultIntent());
        waitUntil(() -> backend.calls.contains("/hotel/getHotelDetail"));
        assertEquals(hotel.getString(R.string.gh_home_search_date_cnt, 2), texts(hotel, R.id.ginshop_detail_stay_time).get(0));
    }

    /** The days of the calendar that take a tap, today first. */
    private static void openDays(View view, List<View> days) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                openDays(((ViewGroup) view).getChildAt(i), days);
            }
        } else if (view instanceof TextView && view.hasOnClickListeners()) {
            days.add(view);
        }
    }

    /** With more than four room types the hotel offers all of them on their own page. */
    @Test
    public void moreThanFourRoomTypesOpenAllRooms() throws Exception {
        // Three copies of the hotel's first room, ids 101 to 103 with new names, are added to
        // hotel 1 in the store, making five room types. Parsing the serialized room yields a new
        // object, so the edits leave the first room as it was.
        JSONObject h = backend.store.find("hotels", "id", 1);
        for (int i = 1; i <= 3; i++) {
            JSONObject room = JSON.parseObject(h.getJSONArray("hotelRooms").getJSONObject(0).toJSONString());
            room.put("id", 100 + i);
            room.put("name", "行政房" + i);
            h.getJSONArray("hotelRooms").add(room);
        }
        Activity hotel = openHotel();
        tap(hotel, "查看全部房型");
        Activity rooms = Robolectric.buildActivity(LifeHotelAllRoomsActivity.class, nextStarted(hotel)).setup().get();
        assertNotNull(withText(rooms, "高级大床房"));
        // All five room types appear as groups on the all-rooms screen.
        assertEquals(5, ((ExpandableListView) rooms.findViewById(R.id.hotel_room_type_ev)).getExpandableListAdapter().getGroupCount());
    }
}
