/*
 * Lists payment modes as single-choice rows, each with an icon chosen by mode id, a name and a
 * check mark. The selection is kept as a mode id in selectedId, with -1 meaning none, and every
 * change calls notifyDataSetChanged so all visible rows redraw their check marks. Row clicks
 * change the selection only while enabled is true, which setSelectable controls.
 */
package com.calvenor.function.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.mine.bean.RspUsablePaymentInfo;

import java.util.List;

public class PayModeAdapter extends BaseAdapter {

    private Context context;
    private List<RspUsablePaymentInfo.UsablePaymentBean> payModes;
    private LayoutInflater inflater;
    /**
     * Holds a payment mode id, not a list position; -1 means nothing is selected.
     */
    private int selectedId;
    private boolean enabled = true;

    public PayModeAdapter(Context context, List<RspUsablePaymentInfo.UsablePaymentBean> pays) {
        super();
        this.context = context;
        this.payModes = pays;
        inflater = LayoutInflater.from(context);
        this.selectedId = -1;
    }

    @Override
    public int getCount() {
        return payModes == null ? 0 : payModes.size();
    }

    @Override
    public Object getItem(int position) {
        return getPayMode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public RspUsablePaymentInfo.UsablePaymentBean getPayMode(int position) {
        return payModes == null ? null : payModes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return bindView(convertView, position);
    }

    private View bindView(View convertView, int position) {
        final RspUsablePaymentInfo.UsablePaymentBean payMode = payModes.get(position);
        PayModeHolder holder = null;
        if (null == convertView) {
            holder = new PayModeHolder();
            convertView = inflater.inflate(R.layout.item_pay_mode_ly, null);
            holder.findViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayModeHolder) convertView.getTag();
        }
        holder.bind(payMode);
        return convertView;
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Any id is accepted, including one that is not in the list, in which case no row shows as
     * checked.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    /**
     * Enabling keeps an existing selection and otherwise picks the first mode's id; with a null or
     * empty list, selectedId stays -1. Disabling clears the selection to -1 until something sets
     * it again.
     */
    public void setSelectable(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            if (payModes != null && payModes.size() > 0 && selectedId == -1) {
                selectedId = payModes.get(0).getId();
            }
        } else {
            selectedId = -1;
        }
        notifyDataSetChanged();
    }

    /**
     * Non-static, so bind and its click listener read and write the adapter's selectedId and
     * enabled directly.
     */
    private class PayModeHolder {
        public View itemLayout;
        public ImageView iconView;
        public TextView nameView;
        public ImageView checkView;

        public void findViews(View contentView) {
            itemLayout = contentView.findViewById(R.id.rl_item);
            iconView = (ImageView) contentView.findViewById(R.id.life_pay_item_icon);
            nameView = (TextView) contentView.findViewById(R.id.tv_pay_name);
            checkView = (ImageView) contentView.findViewById(R.id.life_pay_item_mode_image);
        }

        @SuppressLint("StringFormatMatches")
        public void bind(final RspUsablePaymentInfo.UsablePaymentBean payMode) {
            // Ids 96 and 98 get the Alipay icon, and 97 and 99 the WeChat icon; any other id sets
            // no background here.
            switch (payMode.getId()) {
                case 96:
                case 98:
                    iconView.setBackgroundResource(R.mipmap.global_pay_icon_alipay);
                    break;
                case 97:
                case 99:
                    iconView.setBackgroundResource(R.mipmap.global_pay_icon_wechat);
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(payMode.getName())) {
                nameView.setText(payMode.getName());
            } else {
                nameView.setText("");
            }
            // Rows compare by id, so if two modes share an id, both show as checked.
            if (selectedId == payMode.getId()) {
                checkView.setImageResource(R.mipmap.global_icon_check_sle);
            } else {
                checkView.setImageResource(R.mipmap.global_icon_check_nor);
            }
            // The listener is replaced on each bind and captures this row's mode, so a click
            // stores the id of the mode the row currently shows.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (enabled) {
                        selectedId = payMode.getId();
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }
}
