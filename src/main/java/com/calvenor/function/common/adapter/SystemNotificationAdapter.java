/*
 * Lists system notifications, one LifeSystemNotificationBean.Info per row, showing a title, the
 * content text and the creation time. Rows are recycled through a NotificationHolder kept in the
 * view tag; its views are looked up once at inflation and filled again by bind on every getView.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.frame.utils.DateUtils;
import com.calvenor.R;
import com.calvenor.function.common.bean.LifeSystemNotificationBean;
import com.calvenor.function.common.bean.LifeSystemNotificationBean.Info;

import java.util.List;

public class SystemNotificationAdapter extends BaseAdapter {

    private Context context;
    private List<Info> infos;
    private LayoutInflater inflater;

    public SystemNotificationAdapter(Context context, List<Info> sources) {
        super();
        this.context = context;
        // The list is held by reference, so the caller's changes appear after
        // notifyDataSetChanged, and a null list gives zero rows.
        this.infos = sources;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Info getInfo(int position) {
        // Null list gives null, but an index outside the list throws.
        return infos == null ? null : infos.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return bindView(convertView, position);
    }

    private View bindView(View convertView, int position) {
        final LifeSystemNotificationBean.Info info = infos.get(position);
        NotificationHolder holder = null;
        if (null == convertView) {
            holder = new NotificationHolder();
            convertView = inflater.inflate(R.layout.life_system_notification_item_ly, null);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NotificationHolder) convertView.getTag();
        }

        holder.bind(info);

        return convertView;
    }

    private class NotificationHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;

        public void findViews(View view) {
            titleView = (TextView) view.findViewById(R.id.life_system_notification_title);
            contentView = (TextView) view.findViewById(R.id.life_system_notification_content);
            timeView = (TextView) view.findViewById(R.id.life_system_notification_time);
        }

        public void bind(LifeSystemNotificationBean.Info info) {
            // An empty title or content is set to empty text explicitly, so a recycled row does
            // not keep the previous notification's text.
            if (!TextUtils.isEmpty(info.getTitle())) {
                titleView.setText(info.getTitle());
            } else {
                titleView.setText("");
            }
            long dateCal = info.getCreatedAt();
            // The pattern includes no year, so two notifications on the same month, day and minute
            // of different years print the same time text.
            String date = DateUtils.format(dateCal, "MM-dd HH:mm");

            timeView.setText(date);

            if (!TextUtils.isEmpty(info.getContent())) {
                contentView.setText(info.getContent());
            } else {
                contentView.setText("");
            }
        }
    }

}
