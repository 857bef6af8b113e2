/*
 * Shows a hotel's room types as expandable groups, with each room's rate plans as children. Group
 * headers show the room thumbnail, name, lowest first-night price and up to three metadata values.
 * Child rows show plan rules, the nights with no rooms left and the first-night price, and they
 * disable booking when any night is full. Every group and child view is inflated fresh rather than
 * recycled. Taps on a plan or its book button are reported through the listener as group and child
 * positions.
 */
package com.calvenor.function.hotel.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.calvenor.R;
import com.calvenor.function.hotel.bean.HotelDetailBean;
import com.calvenor.utils.ImageHelper;

import java.util.ArrayList;
import java.util.Collections;

public class RoomExpandableAdapter implements ExpandableListAdapter {

    private Context context;
    private boolean showAll;
    private ArrayList<HotelDetailBean.InfoBean.HotelRoomsBean> rooms = new ArrayList<HotelDetailBean.InfoBean.HotelRoomsBean>();
    private PlanClickListener listener;

    public RoomExpandableAdapter(Context context, boolean showAll, ArrayList<HotelDetailBean.InfoBean.HotelRoomsBean> rooms, PlanClickListener listener) {
        this.context = context;
        this.showAll = showAll;
        this.rooms = rooms;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        // Unless showAll is set, at most four room types are listed: six rooms give four groups
        // and three rooms give three.
        if (rooms != null) {
            return showAll ? rooms.size() : rooms.size() < 4 ? rooms.size() : 4;
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A room whose plan list is null has no children rather than failing.
        return rooms.get(groupPosition).getHotelRoomRatePlans() != null ? rooms.get(groupPosition).getHotelRoomRatePlans().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rooms.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return rooms.get(groupPosition).getHotelRoomRatePlans().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The local named holder is the room bean for this group, not a view holder. No
        // convertView reuse happens here.
        HotelDetailBean.InfoBean.HotelRoomsBean holder = rooms.get(groupPosition);
        View view = LayoutInflater.from(context).inflate(R.layout.gh_elist_parent_item, parent, false);
        TextView expandText = (TextView) view.findViewById(R.id.expand_txt);
        ImageView arrowImg = (ImageView) view.findViewById(R.id.icon_arrow_iv);
        ImageView picImg = view.findViewById(R.id.hotel_room_type_iv);
        TextView roomNameText = view.findViewById(R.id.hotel_room_type_name_tv);
        TextView roomPriceText = view.findViewById(R.id.hotel_room_type_price);
        TextView metaDataText = view.findViewById(R.id.meta_data_tv);
        ImageHelper.getInstance().displayImage(holder.getThumbPicUrl(context)+ "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg",picImg);
        roomNameText.setText(holder.getName());
        // Collects the first nightly sale price of every plan that has rates and sorts them
        // ascending. The header then shows the smallest, so first-night prices of 320, 280 and 300
        // show 280. If no plan has rates, the price text keeps its layout default. The plan list
        // itself must not be null here.
        ArrayList<Float> prices = new ArrayList<Float>();
        for (int i = 0; i < holder.getHotelRoomRatePlans().size(); i++) {
            if (holder.getHotelRoomRatePlans().get(i).getHotelRoomNightlyRates() != null && holder.getHotelRoomRatePlans().get(i).getHotelRoomNightlyRates().size() > 0) {
                prices.add(holder.getHotelRoomRatePlans().get(i).getHotelRoomNightlyRates().get(0).getSalePrice());
            }
        }
        Collections.sort(prices);
        if (prices.size() > 0) {
            roomPriceText.setText(context.getString(R.string.life_hotel_room_type_price, prices.get(0)));
        }
        if (isExpanded) {
            expandText.setText("收起");
            arrowImg.setImageResource(R.mipmap.hotel_details_icon_arrow_up);
        } else {
            expandText.setText("展开");
            arrowImg.setImageResource(R.mipmap.hotel_details_icon_arrow_down);
        }
        StringBuilder tag = new StringBuilder();
        // Joins the first three metadata values with "|" and no trailing separator, as in "A|B|C".
        // A null or empty list leaves the text empty. A non-empty list must hold at least three
        // entries, because indexes 0 to 2 are read unconditionally.
        for (int i = 0; i < 3; i++){
            if (holder.getRoomMetaDataList() != null && holder.getRoomMetaDataList().size() > 0){
                tag.append(holder.getRoomMetaDataList().get(i).getMetaValue());
                if (i == 2) continue;
                tag.append("|");
            }
        }
        metaDataText.setText(tag.toString());
        return view;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        HotelDetailBean.InfoBean.HotelRoomsBean.HotelRoomRatePlansBean roomPlan = rooms.get(groupPosition).getHotelRoomRatePlans().get(childPosition);
        View view = LayoutInflater.from(context).inflate(R.layout.gh_elv_child_item, parent, false);
        TextView bookTxt = (TextView) view.findViewById(R.id.hotel_room_type_book_tv);
        TextView roomTypeName = (TextView) view.findViewById(R.id.room_type_rule_1);
        TextView breakfast = (TextView) view.findViewById(R.id.room_type_rule_2);
        TextView minDays = (TextView) view.findViewById(R.id.room_type_rule_3);
        TextView fullDays = (TextView) view.findViewById(R.id.room_type_rule_4);
        TextView cleanType = (TextView) view.findViewById(R.id.room_type_rule_5);
        TextView roomPrice = (TextView) view.findViewById(R.id.room_type_price_tv);
        LinearLayout child = (LinearLayout) view.findViewById(R.id.room_child_item);
        // A product name such as "Deluxe-Breakfast" is split into the room name and the breakfast
        // text. Names with fewer than two parts leave both fields at their layout defaults.
        String[] title = roomPlan.getProductName().split("-");
        if (title.length >= 2) {
            roomTypeName.setText(title[0]);
            breakfast.setText(title[1]);
        }
        if (roomPlan.getHotelBookingRule() != null) {
            minDays.setText(context.getString(R.string.gh_hotel_detail_min_day, roomPlan.getHotelBookingRule().getMinDays()));
        }
        // Only the CAN_REFUND rule shows the plan's refund time text. Every other rule shows 不可取消.
        // The rule type must not be null.
        if (roomPlan.getRefundRuleType().equals("CAN_REFUND")) {
            cleanType.setText("不可取消");
            cleanType.setText(roomPlan.getRefundTimeStr());
        } else {
            cleanType.setText("不可取消");
        }
        // A night counts as full when instant-confirm and available rooms sum to zero. Full nights
        // are formatted and joined with "|" and then followed by 日满, and any full night greys out
        // and disables the book button.
        ArrayList<Long> noRooms = new ArrayList<Long>();
        if (roomPlan.getHotelRoomNightlyRates() != null && roomPlan.getHotelRoomNightlyRates().size() > 0) {
            for (int i = 0; i < roomPlan.getHotelRoomNightlyRates().size(); i++) {
                if (roomPlan.getHotelRoomNightlyRates().get(i).getInstantConfirmCount() + roomPlan.getHotelRoomNightlyRates().get(i).getAvailableRooms() == 0) {
                    noRooms.add(roomPlan.getHotelRoomNightlyRates().get(i).getDate());
                }
            }
        }
        StringBuilder builder = new StringBuilder();
        if (noRooms.size() > 0) {
            for (int i = 0; i < noRooms.size(); i++) {
                builder.append(DateUtils.formatShortDate(noRooms.get(i)));
                if (i != noRooms.size() - 1)
                    builder.append("|");
            }
        }
        if (builder.toString().isEmpty()) {
            fullDays.setText("");
            bookTxt.setEnabled(true);
            bookTxt.setBackground(context.getResources().getDrawable(R.drawable.life_btn_bg_normal_style));
        }
        else {
            fullDays.setText(builder.toString() + "日满");
            bookTxt.setEnabled(false);
            bookTxt.setBackground(context.getResources().getDrawable(R.drawable.life_btn_bg_grey_style));
        }
        // The shown price is the first night's sale price, so the nightly rate list must be
        // non-empty for every child.
        float price = roomPlan.getHotelRoomNightlyRates().get(0).getSalePrice();
        roomPrice.setText(context.getString(R.string.life_hotel_room_type_price, price));
        // Positions are captured as final values so the listener receives the indexes this view
        // was built for, even though the view itself is not reused.
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onRoomClick(groupPosition,childPosition);
                }
            }
        });
        bookTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onBookClick(groupPosition,childPosition);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // Follows the layout of BaseExpandableListAdapter. The top bit marks a child, bits 32 to
        // 62 hold the group id and the low 32 bits hold the child id. For example, group 2 with
        // child 5 gives 0x8000000200000005.
        return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32) | (childId & 0xFFFFFFFFL);
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        // The group id sits in bits 32 to 62 with the top bit clear, so group 2 gives
        // 0x0000000200000000 and can never equal a child's combined id.
        return (groupId & 0x7FFFFFFFL) << 32;
    }


    /**
     * Both callbacks receive the room's group position first and the rate plan's child position
     * second, as captured in getChildView.
     */
    public interface PlanClickListener{
         void onBookClick(int position, int childPosition);
         void onRoomClick(int position, int childPosition);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }
}
