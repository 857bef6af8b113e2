/*
 * Binds system messages to list rows, each showing a title, a date and the content. getView
 * delegates to bindView, which inflates a row only when no recycled view is passed and otherwise
 * takes the holder from the row's tag. The holder then copies the message's three text fields into
 * its views.
 */
package com.calvenor.function.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.mine.bean.LifeSystemMsgBean;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {

    private Context context;
    private List<LifeSystemMsgBean> messages;
    private LayoutInflater inflater;

    public SystemMsgAdapter(Context context, List<LifeSystemMsgBean> messages) {
        this.context = context;
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    /**
     * Returns null when the list itself is null; otherwise List.get throws for a position outside
     * the list.
     */
    public LifeSystemMsgBean getMessage(int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        return bindView(view, position);
    }

    /**
     * Keeping the holder as the view tag lets recycled rows skip findViewById. getCount returns 0
     * for a null list, so messages is non-null whenever this runs.
     */
    private View bindView(View view, int position) {
        LifeSystemMsgBean bean = messages.get(position);
        SystemMsgViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new SystemMsgViewHolder();
            view = inflater.inflate(R.layout.system_msg_list_item_ly, null);
            viewHolder.initViews(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SystemMsgViewHolder) view.getTag();
        }
        viewHolder.bindMessage(bean);
        return view;
    }

    private class SystemMsgViewHolder {

        public TextView titleView;
        public TextView contentView;
        public TextView dateView;

        public void initViews(View view) {
            titleView = (TextView) view.findViewById(R.id.system_msg_list_item_title);
            dateView = (TextView) view.findViewById(R.id.system_msg_list_item_date);
            contentView = (TextView) view.findViewById(R.id.system_msg_list_item_content);
        }

        /**
         * Each field falls back to an empty string when null or empty, which also clears text a
         * recycled row kept from the message it showed before.
         */
        public void bindMessage(LifeSystemMsgBean bean) {
            if (!TextUtils.isEmpty(bean.getTitle())) {
                titleView.setText(bean.getTitle());
            } else {
                titleView.setText("");
            }
            if (!TextUtils.isEmpty(bean.getDate())) {
                dateView.setText(bean.getDate());
            } else {
                dateView.setText("");
            }
            if (!TextUtils.isEmpty(bean.getContent())) {
                contentView.setText(bean.getContent());
            } else {
                contentView.setText("");
            }
        }
    }
}
