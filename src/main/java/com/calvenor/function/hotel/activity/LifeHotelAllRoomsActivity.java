/*
 * Shows all room types and rate plans of one hotel in an expandable list, using the room list,
 * hotel info and check-in/check-out dates passed in the starting Intent. A tap on a plan's book
 * action, or on the book button in a room detail popup, sends a logged-out user to login.
 * Otherwise it records the chosen group and child positions on the shared hotel info and starts
 * HotelBookingActivity with that info and both dates. A tap on a room opens a popup with refund
 * rule, facilities, picture, price and name. The activity window stays dimmed while the popup is
 * open.
 */
package com.calvenor.function.hotel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dk.frame.utils.DimenUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.hotel.adapter.RoomExpandableAdapter;
import com.calvenor.function.hotel.adapter.RoomMetaAdapter;
import com.calvenor.function.hotel.bean.HotelDetailBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.utils.ImageHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 酒店全部房型Activity
 */

public class LifeHotelAllRoomsActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.activity_room_type_list;
    }

    private ExpandableListView roomTypeList;
    /**
     * Shared by both booking paths and the popup; its group and child positions are overwritten
     * before each booking start, so the last tap decides what HotelBookingActivity receives.
     */
    private HotelDetailBean.InfoBean hotelInfo;
    private Calendar checkInDate;
    private Calendar checkOutDate;

    private Context context;

    @Override
    public void initViews(View view) {
        context = this;
        // Unchecked casts of the four extras the starter must supply; a missing extra yields null.
        // The list goes only to the adapter, while the popup indexes hotelInfo.getHotelRooms()
        // with the adapter's positions, so both lists are expected to share the same order.
        ArrayList<HotelDetailBean.InfoBean.HotelRoomsBean> hotelRoomList = (ArrayList<HotelDetailBean.InfoBean.HotelRoomsBean>) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        hotelInfo = (HotelDetailBean.InfoBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_T");
        checkInDate = (Calendar) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_U");
        checkOutDate = (Calendar) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_V");


        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolBar.setTitle("全部房型");

        roomTypeList = (ExpandableListView) view.findViewById(R.id.hotel_room_type_ev);
        RoomExpandableAdapter roomExpandableAdapter = new RoomExpandableAdapter(context, true
                , hotelRoomList, new RoomExpandableAdapter.PlanClickListener() {
                    @Override
                    public void onBookClick(int groupId, int childId) {
                        // Booking needs a session: a logged-out user is sent to login and no
                        // booking screen opens.
                        if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                            LifeIntentFactory.startLoginActivity(context);
                            return;
                        }
                        Intent act = new Intent(context, HotelBookingActivity.class);
                        // The booking screen gets the whole hotel info, so the chosen room and
                        // plan travel as these two positions stored on it.
                        hotelInfo.setGroupPosition(groupId);
                        hotelInfo.setChildPosition(childId);
                        act.putExtra("ACT_BEAN_EXTRAS_KEY", hotelInfo);
                        // Both dates are dereferenced here and sent as epoch milliseconds, so the
                        // date extras must have been present.
                        act.putExtra("GINSHOP_DATA_FIRST", checkInDate.getTimeInMillis());
                        act.putExtra("GINSHOP_DATA_LAST", checkOutDate.getTimeInMillis());
                        startActivity(act);
                    }

                    @Override
                    public void onRoomClick(int groupId, int childId) {
                        showRoomDetailPopup(groupId, childId);
                    }
                });
        roomTypeList.setAdapter(roomExpandableAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name must match the onPageEnd call in onPause so the analytics page timing pairs
        // up.
        MobclickAgent.onPageStart("全部房型列表");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("全部房型列表");
        MobclickAgent.onPause(this);
    }

    /**
     * 展示房型详情
     */
    private void showRoomDetailPopup(final int treePosition, final int levelPosition) {
        // Builds and shows a bottom popup for the rate plan at levelPosition of the room at
        // treePosition; every lookup below indexes hotelInfo with these two positions.
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.gh_deails_popup_ly, null);
        int screenHeight = DimenUtils.getScreenHeight(context);
        // Integer division runs before the multiply, so a 1000 px screen gives 1000/6=166, times 5
        // = 830 px. The popup is focusable, so it takes touches and back presses.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 6 * 5, true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.pop_window_anim);  //设置加载动画

        GridView roomTypeInfoGv = (GridView) view.findViewById(R.id.room_type_info_gv);
        ImageView iconCloseIv = (ImageView) view.findViewById(R.id.icon_close);
        TextView hotelRoomRefundRuleTv = (TextView) view.findViewById(R.id.room_refund_rule);
        String refundStr;
        // getRefundRuleType must be non-null here. Only "CAN_REFUND" shows the plan's refund time
        // text; any other value shows the non-refundable wording.
        if (hotelInfo.getHotelRooms().get(treePosition).getHotelRoomRatePlans().get(levelPosition).getRefundRuleType().equals("CAN_REFUND")) {
            refundStr = "可退" + " " + hotelInfo.getHotelRooms().get(treePosition).getHotelRoomRatePlans().get(levelPosition).getRefundTimeStr() + "。";
        } else {
            refundStr = "不可退" + " " + "该订单一经订购即为消费，不适用退款规则。取消订单商家将收取全额房费。";
        }

        // The leading character is a placeholder at index 0 that the ImageSpan below replaces with
        // the warning icon.
        refundStr = "| " + refundStr;

        SpannableStringBuilder spStr = new SpannableStringBuilder(refundStr);
        //设置颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#f39c11"));
        // Colours from the start through the first "退". For "| 可退 …" indexOf gives 3, so the span
        // is 0..4 and covers icon, space and "可退". For "| 不可退 …" it is 0..5.
        spStr.setSpan(colorSpan, 0, refundStr.indexOf("退") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        Drawable drawable = context.getResources().getDrawable(R.mipmap.hotel_details_room_icon_warn);
        // ImageSpan draws using the drawable's bounds; without setBounds they are empty and no
        // icon shows.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spStr.setSpan(imgSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        hotelRoomRefundRuleTv.setText(spStr);

        RoomMetaAdapter adapter = new RoomMetaAdapter(context, hotelInfo.getHotelRooms().get(treePosition).getRoomMetaDataList());

        roomTypeInfoGv.setAdapter(adapter);
        ImageView roomTypeImage = (ImageView) view.findViewById(R.id.room_type_iv);
        // Image-processing query parameters are appended to the room thumbnail URL before loading.
        ImageHelper.getInstance().displayImage(hotelInfo.getHotelRooms().get(treePosition).getThumbPicUrl(context) + "?x-oss-process=image/resize,w_960/auto-orient,1/quality,q_70/format,jpg", roomTypeImage);
        // Dims the activity before the popup appears; the dismiss listener restores full opacity.
        setWindowAlpha(0.6F);
        popupWindow.showAtLocation(roomTypeList, Gravity.BOTTOM, 0, 0);
        TextView bookingOrderTv = (TextView) view.findViewById(R.id.hotel_booking_tv);
        iconCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        bookingOrderTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                Intent act = new Intent(context, HotelBookingActivity.class);
                hotelInfo.setGroupPosition(treePosition);
                hotelInfo.setChildPosition(levelPosition);
                act.putExtra("ACT_BEAN_EXTRAS_KEY", hotelInfo);
                act.putExtra("GINSHOP_DATA_FIRST", checkInDate.getTimeInMillis());
                act.putExtra("GINSHOP_DATA_LAST", checkOutDate.getTimeInMillis());
                startActivity(act);
                // Closing the popup after starting the booking screen also fires the dismiss
                // listener, which undims the window.
                popupWindow.dismiss();
            }
        });

        // Runs on every way of closing (close icon, booking, back, outside touch), so the alpha
        // reset lives here and not in each button.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1F);
            }
        });

        TextView price = (TextView) view.findViewById(R.id.room_type_price_tv);
        // The price shown is the first nightly rate's sale price; the plan's nightly rate list
        // must not be empty.
        float priceNum = hotelInfo.getHotelRooms().get(treePosition).getHotelRoomRatePlans().get(levelPosition).getHotelRoomNightlyRates().get(0).getSalePrice();
        price.setText(context.getString(R.string.life_hotel_room_type_price, priceNum));
        TextView roomTypeName = (TextView) view.findViewById(R.id.room_type_name);
        roomTypeName.setText(hotelInfo.getHotelRooms().get(treePosition).getName());
    }

    /**
     * Sets the window's alpha attribute, adds FLAG_DIM_BEHIND and reapplies the attributes, since
     * changes to the LayoutParams copy only take effect through setAttributes. The Float argument
     * is unboxed on assignment, so null would throw.
     */
    private void setWindowAlpha(Float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }
}
