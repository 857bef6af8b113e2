package com.calvenor.function.hotel.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenor.AppTest;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.activity.MyDateActivity;
import com.calvenor.function.hotel.bean.HotelListItemBean;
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

/** Job 20: the hotel home the lists' hotel entries open: search with sort, star filter and stay dates. */
public class HotelFilterActivityTest extends AppTest {

    @Test
    public void listsHotelsSortsFiltersByStarPicksDatesAndEnds() throws Exception {
        LifeSfDetailsBean entry = new LifeSfDetailsBean();
        entry.setTagId(2);
        Intent home = LifeIntentFactory.obtainGinshopHomeIntent().putExtra("ACT_BEAN_EXTRAS_KEY", entry);
        assertEquals(HotelFilterActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(home, 0).activityInfo.name);
        final Activity list = Robolectric.buildActivity(HotelFilterActivity.class, home).setup().get();
        waitUntil(() -> names(list).size() == 3);

        list.findViewById(R.id.cate_filter_bar_taxis_ly).performClick();
        waitUntil(() -> withText(list, "低价优先") != null);
        ListView sorts = list.findViewById(R.id.cate_filter_list);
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
        Intent pick = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity calendar = Robolectric.buildActivity(MyDateActivity.class, new Intent(pick)).setup().get();
        List<View> days = new ArrayList<>();
        openDays(calendar.findViewById(R.id.pickerView), days);
        days.get(1).performClick();
        days.get(3).performClick();
        shadowOf(list).receiveResult(pick, 1358, shadowOf(calendar).getResultIntent());
        Calendar in = Calendar.getInstance();
        in.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("住" + (in.get(Calendar.MONTH) + 1) + "-" + in.get(Calendar.DAY_OF_MONTH),
                texts(list, R.id.ginshop_title_search_in).get(0));
    }

    /** The names of the hotels the list holds, in order. */
    private static List<String> names(Activity list) {
        ListView rows = list.findViewById(R.id.cate_filter_listview);
        List<String> names = new ArrayList<>();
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
}
