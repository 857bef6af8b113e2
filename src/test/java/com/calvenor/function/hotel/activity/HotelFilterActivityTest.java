/*
 * Opens HotelFilterActivity with the factory's hotel home intent and tag 2, then checks the list
 * of the backend's three hotels. The tests cover default stay dates, the sort panel, the star
 * filter, paging to the end, a new stay picked in MyDateActivity, and a price drag on ATDragView.
 * The picked stay is followed into LifeHotelDetailActivity and a booking through
 * HotelBookingActivityTest.bookFirstRoom, ending with the last stored order. names() reads the
 * list adapter and dateLabels() the title bar's date texts. label() reduces a day to a prefix plus
 * month-day, so dates compare without the time of day.
 */
package com.calvenor.function.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.activity.MyDateActivity;
import com.calvenor.function.hotel.bean.HotelListItemBean;
import com.calvenor.widgets.customview.ATDragView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.calvenor.ShownViews.texts;
import static com.calvenor.ShownViews.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hotel home the lists' hotel entries open: search with sort, star filter and stay dates; the stay picked there is booked. */
public class HotelFilterActivityTest extends AppTest {

    @Test
    public void listsHotelsSortsFiltersByStarPicksDatesAndEnds() throws Exception {
        LifeSfDetailsBean entry = new LifeSfDetailsBean();
        entry.setTagId(2);
        Intent home = LifeIntentFactory.obtainGinshopHomeIntent().putExtra("ACT_BEAN_EXTRAS_KEY", entry);
        // Resolving the intent through the package manager checks that the factory's intent maps
        // to HotelFilterActivity.
        assertEquals(HotelFilterActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(home, 0).activityInfo.name);
        final Activity list = Robolectric.buildActivity(HotelFilterActivity.class, home).setup().get();
        // Three names means the first search has returned.
        waitUntil(() -> names(list).size() == 3);
        // Opened without dates, the stay is today to tomorrow, and a hotel opens for it.
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Today and tomorrow are compared by month and day only. For a stay from 5 March this
        // gives "住3-5" and "离3-6".
        assertEquals(Arrays.asList(label("住", today), label("离", tomorrow)), dateLabels(list));
        Intent hotel = openFirstHotel(list);
        // The hotel intent carries the stay as millisecond extras, which are reduced the same way
        // before comparing.
        assertEquals(label("", today), label("", hotel.getLongExtra("GINSHOP_DATA_FIRST", 0)));
        assertEquals(label("", tomorrow), label("", hotel.getLongExtra("GINSHOP_DATA_LAST", 0)));

        list.findViewById(R.id.cate_filter_bar_taxis_ly).performClick();
        waitUntil(() -> withText(list, "低价优先") != null);
        ListView sorts = list.findViewById(R.id.cate_filter_list);
        // Position 2 of the sort list is "低价优先". The bar's label takes that text, and the list
        // reloads in the order asserted next.
        sorts.performItemClick(sorts.getChildAt(2), 2, 2);
        assertEquals("低价优先", texts(list, R.id.cate_filter_bar_taxis_txt).get(0));
        waitUntil(() -> names(list).equals(Arrays.asList("如家快捷酒店(福田店)", "深圳湾万怡酒店", "广州白天鹅宾馆")));

        list.findViewById(R.id.cate_filter_bar_class_ly).performClick();
        ((CheckBox) list.findViewById(R.id.sinshop_star_type_five)).setChecked(true);
        list.findViewById(R.id.ginshop_star_btn_Determine).performClick();
        waitUntil(() -> names(list).equals(Arrays.asList("广州白天鹅宾馆")));

        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadmore();
        waitUntil(() -> list.getString(R.string.life_load_end).equals(lastToast()));

        list.findViewById(R.id.ginshop_title_search_date_ly).performClick();
        // The date row starts the calendar for a result. Building MyDateActivity from a copy of
        // that intent, then handing its result back with code 1358 through receiveResult, plays
        // out the round trip.
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity calendar = Robolectric.buildActivity(MyDateActivity.class, new Intent(pick)).setup().get();
        List<View> days = new ArrayList<>();
        openDays(calendar.findViewById(R.id.pickerView), days);
        // openDays lists the tappable days with today first. Index 1 is tomorrow and index 3 is
        // today plus three, so the stay is two nights.
        days.get(1).performClick();
        days.get(3).performClick();
        shadowOf(list).receiveResult(pick, 1358, shadowOf(calendar).getResultIntent());
        Calendar out = Calendar.getInstance();
        out.add(Calendar.DAY_OF_MONTH, 3);
        assertEquals(Arrays.asList(label("住", tomorrow), label("离", out)), dateLabels(list));

        // The picked stay reaches the hotel's page (two nights) and the order booked there.
        login("13800002001");
        Activity page = Robolectric.buildActivity(LifeHotelDetailActivity.class, openFirstHotel(list)).setup().get();
        // Month and day joined with no separator, so 6 March gives "36". Only the start of the
        // page's check-in text is compared.
        String day = "" + (tomorrow.get(Calendar.MONTH) + 1) + tomorrow.get(Calendar.DAY_OF_MONTH);
        assertEquals(day, texts(page, R.id.ginshop_detail_check_time).get(0).substring(0, day.length()));
        assertEquals(page.getString(R.string.gh_home_search_date_cnt, 2), texts(page, R.id.ginshop_detail_stay_time).get(0));
        Activity booking = HotelBookingActivityTest.bookFirstRoom(page, "江景大床房");
        ((EditText) booking.findViewById(R.id.customer_phone_et)).setText("13800002001");
        ((EditText) booking.findViewById(R.id.customer_name_et)).setText("张三");
        booking.findViewById(R.id.hotel_booking_tv).performClick();
        // Takes the pay intent the booking started. The order just booked is the last row of the
        // orders table.
        nextStarted(booking);
        List<JSONObject> orders = backend.store.table("orders");
        JSONObject stay = orders.get(orders.size() - 1).getJSONObject("hotel");
        // The order keeps the picked stay: two nights, arriving tomorrow.
        assertEquals(2, stay.getIntValue("nights"));
        assertEquals(label("", tomorrow), label("", stay.getLongValue("arrivalDate")));
    }

    /**
     * The millis go into a Calendar in the default time zone, then through the Calendar overload.
     */
    private static String label(String prefix, long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        return label(prefix, day);
    }

    /**
     * Calendar.MONTH counts from zero, hence the +1; 5 March gives prefix + "3-5".
     */
    private static String label(String prefix, Calendar day) {
        return prefix + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The first visible text of the check-in view and of the check-out view, in that order.
     */
    private static List<String> dateLabels(Activity list) {
        return Arrays.asList(texts(list, R.id.ginshop_title_search_in).get(0), texts(list, R.id.ginshop_title_search_out).get(0));
    }

    /** Taps the first hotel of the list; the hotel's page is opened with this intent. */
    private static Intent openFirstHotel(Activity list) throws Exception {
        // Clearing the queue first makes nextStarted return the intent from this tap, not one left
        // by an earlier tap.
        shadowOf(list).clearNextStartedActivities();
        ((ListView) list.findViewById(R.id.cate_filter_listview)).getChildAt(0).findViewById(R.id.hoter_ly).performClick();
        return nextStarted(list);
    }

    /** The names of the hotels the list holds, in order. */
    private static List<String> names(Activity list) {
        ListView rows = list.findViewById(R.id.cate_filter_listview);
        List<String> names = new ArrayList<>();
        // While the list view is not visible the loop adds nothing, so a hidden list reads as
        // empty and the waits keep polling.
        for (int i = 0; rows.getVisibility() == View.VISIBLE && i < rows.getAdapter().getCount(); i++) {
            names.add(((HotelListItemBean) rows.getAdapter().getItem(i)).getName());
        }
        return names;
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

    /** The top-price thumb let go between ¥300 and ¥600 takes ¥300, the step drawn under it. */
    @Test
    public void aPriceThumbLetGoBetweenTwoStepsTakesTheLowerOne() throws Exception {
        LifeSfDetailsBean entry = new LifeSfDetailsBean();
        entry.setTagId(2);
        final Activity list = Robolectric.buildActivity(HotelFilterActivity.class,
                LifeIntentFactory.obtainGinshopHomeIntent().putExtra("ACT_BEAN_EXTRAS_KEY", entry)).setup().get();
        waitUntil(() -> names(list).size() == 3);
        list.findViewById(R.id.cate_filter_bar_class_ly).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ATDragView prices = list.findViewById(R.id.at_dragView);
        // start is the x, in pixels, of the track's left end: 31dp times the screen density.
        float start = 31 * list.getResources().getDisplayMetrics().density; // padding 20dp + thumb radius 11dp
        // The track is the width minus both ends, split into five gaps between six marks. Going
        // 2.6 gaps in lands 60% of the way from the ¥300 mark toward the ¥600 mark.
        float x = start + 2.6f * (prices.getWidth() - 2 * start) / 5; // six ranges: ¥0 ¥150 ¥300 ¥600 ¥1000 不限
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same x, 50 ms apart and 20 px down, act as a tap released at
        // that point.
        prices.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        prices.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
        list.findViewById(R.id.ginshop_star_btn_Determine).performClick();
        // With the top price at ¥300 only one hotel is left.
        waitUntil(() -> names(list).equals(Arrays.asList("如家快捷酒店(福田店)")));
    }
}
