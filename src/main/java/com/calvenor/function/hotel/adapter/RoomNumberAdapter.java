/*
 * Backs a room-count picker in which each TextWithFlag becomes a row labelled with its one-based
 * count. The flag marks the selected choice with a trailing icon and the theme text color.
 * setRoomChecked changes one flag and refreshes the list, while clearSelection resets all flags
 * without refreshing. A clear followed by setRoomChecked therefore redraws both changes in one
 * pass.
 */
package com.calvenor.function.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.hotel.bean.TextWithFlag;

import java.util.ArrayList;

/**
 * 房间数量
 */

public class RoomNumberAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TextWithFlag> rooms = new ArrayList<>();

    public RoomNumberAdapter(Context context, ArrayList<TextWithFlag> rooms) {
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RoomNumberViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.gh_simple_text_info_item, parent, false);
            holder = new RoomNumberViewHolder();
            holder.numberView = (TextView) convertView.findViewById(R.id.room_num_and_arrive_time_tv);
            convertView.setTag(holder);
        }else{
            holder = (RoomNumberViewHolder)convertView.getTag();
        }
        // Both branches set the icon and the color, so a recycled row that was once selected loses
        // its icon when its item is not.
        if(rooms.get(position).getFlag()){
            Drawable dis = context.getResources().getDrawable(R.mipmap.wineshop_tab_counter);
            holder.numberView.setCompoundDrawablesWithIntrinsicBounds(null,null,dis,null);
            holder.numberView.setTextColor(context.getResources().getColor(R.color.life_theme_color));
        }else{
            holder.numberView.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            holder.numberView.setTextColor(context.getResources().getColor(R.color.life_edit_col));
        }

        // The label comes from the position, not the item: position 0 reads "1间" and position 2
        // reads "3间".
        holder.numberView.setText((position + 1) + "间");
        return convertView;
    }

    public void setRoomChecked(int pos, boolean checked) {
        // An empty list returns early; otherwise pos must lie within 0..size-1.
        if (rooms.size() <= 0) {
            return;
        }
        rooms.get(pos).setFlag(checked);

        notifyDataSetChanged();
    }

    /**
     * Resets every flag without calling notifyDataSetChanged, so visible rows keep their old look
     * until the next refresh.
     */
    public void clearSelection(){
        for(TextWithFlag flag:rooms){
            flag.setFlag(false);
        }
    }
    private static class RoomNumberViewHolder{
        TextView numberView;
    }
}
