/*
 * Shows one hotel's introduction from the HotelDetailBean.InfoBean passed in the Intent:
 * description, name, category label, renovation and opening years, a phone icon that dials the
 * hotel, and a grid of service items. initViews sets the toolbar and looks up the views, then
 * fills them through onLongPress only when the extra is present. Without it the screen keeps only
 * the toolbar and the layout's own contents.
 */
package com.calvenor.function.hotel.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.utils.DKGridView;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.adapter.SimpleTextInfoAdapter;
import com.calvenor.function.hotel.bean.HotelDetailBean;
import com.umeng.analytics.MobclickAgent;

/**
 * 酒店介绍Activity
 */

public class LifeHotelIntroduceActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_ginshop_details_ly;
    }

    private TextView introductionText;
    private TextView nameText;
    private TextView categoryText;
    private ImageView phoneButton;
    private TextView renovationText;
    private TextView openingText;

    private Context context;

    private HotelDetailBean.InfoBean hotelInfo;

    private DKGridView serviceGrid;

    @Override
    public void initViews(View view) {
        context = this;
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setTitle(getString(R.string.gh_detail_title));
        // Null if the starter did not put this extra, which the check below handles.
        hotelInfo = (HotelDetailBean.InfoBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        introductionText = (TextView) findViewById(R.id.hotel_detail_introduce);
        nameText = (TextView) findViewById(R.id.hotel_introduce_name);
        categoryText = (TextView) findViewById(R.id.hotel_introduce_category);
        phoneButton = (ImageView) findViewById(R.id.life_detail_tel);
        renovationText = (TextView) findViewById(R.id.fitment_time);
        openingText = (TextView) findViewById(R.id.open_time);
        serviceGrid = (DKGridView) findViewById(R.id.ginshop_detail_seriver_gridview);
        // onLongPress dereferences hotelInfo throughout, so it runs only when the extra was
        // supplied.
        if (hotelInfo != null) {
            onLongPress();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name matches the onPageEnd call in onPause so analytics timing pairs up.
        MobclickAgent.onPageStart("酒店介绍");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("酒店介绍");
        MobclickAgent.onPause(this);
    }

    /**
     * Copies the hotel info fields into the views found in initViews and wires the dial action; it
     * needs those views looked up first.
     */
    private void onLongPress() {
        introductionText.setText(hotelInfo.getIntroduction());
        nameText.setText(hotelInfo.getName());
        String hotelCategoryStr = "";
        // Maps category codes 1 to 5 to labels, for example 3 gives "三星级舒适". Any other code leaves
        // the empty string, so the category text is blank.
        switch (hotelInfo.getCategory()) {
            case 1:
                hotelCategoryStr = "经济型";
                break;
            case 2:
                hotelCategoryStr = "二星级";
                break;
            case 3:
                hotelCategoryStr = "三星级舒适";
                break;
            case 4:
                hotelCategoryStr = "四星级高档";
                break;
            case 5:
                hotelCategoryStr = "五星级";
                break;
        }
        categoryText.setText(hotelCategoryStr);
        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read from hotelInfo when the icon is tapped, not when the
                // listener is set.
                LifeIntentFactory.dialPhone(context, hotelInfo.getPhone());
            }
        });

        // Each value is shown with the year character appended; a null value would show as
        // "null年".
        renovationText.setText(hotelInfo.getRenovationDate() + "年");
        openingText.setText(hotelInfo.getEstablishmentDate() + "年");

        // The grid gets one entry per item of the hotel's service item list.
        serviceGrid.setAdapter(new SimpleTextInfoAdapter(context, hotelInfo.getAllServiceItemList()));
    }
}
