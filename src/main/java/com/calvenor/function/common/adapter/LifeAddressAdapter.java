/*
 * Displays a list of saved delivery addresses, one row per LifeAddressBean, and reports row
 * actions to an IndexChangeListener by row index. Rows use a view holder: the holder is built and
 * its three click listeners are attached once, when a row is inflated, and the holder is then kept
 * in the row's tag. Each bind writes the current position into the holder before filling its
 * fields. Listeners read that stored position when clicked, so a recycled row reports the item it
 * shows now.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.common.IndexChangeListener;
import com.calvenor.function.mine.bean.LifeAddressBean;

import java.util.List;

public class LifeAddressAdapter extends BaseAdapter {

    private Context context;
    private List<LifeAddressBean> addresses;
    private IndexChangeListener listener;
    private LayoutInflater inflater;

    public LifeAddressAdapter(Context context, List<LifeAddressBean> addresses,
                              IndexChangeListener listener) {
        this.context = context;
        this.addresses = addresses;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never asks for a view, and bindView never
        // reads the list without a null check.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return getAddressAt(i);
    }

    public LifeAddressBean getAddressAt(int i) {
        // Returns null only when the whole list is null; an index outside a non-null list is
        // passed straight to List.get.
        return addresses == null ? null : addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return bindView(convertView, position);
    }

    /**
     * 绑定视图
     *
     * @param convertView
     * @param position
     * @return
     */
    private View bindView(View convertView, int position) {
        LifeAddressBean bean = addresses.get(position);
        View itemView = convertView;
        AddressViewHolder holder = null;
        // Only a newly inflated row gets a new holder and new listeners; a recycled row gets its
        // holder back from the tag that was set below.
        if (convertView == null) {
            holder = new AddressViewHolder();
            itemView = inflater.inflate(R.layout.address_list_item_ly, null);

            setupHolder(itemView, holder, position);

            itemView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        // This must run on every bind, recycled rows included, because the click listeners read
        // holder.position at click time rather than the position they were created with.
        holder.position = position;
        fillHolder(bean, holder);

        return itemView;
    }

    /**
     * Each listener captures the holder, not the position argument, so a click always uses the
     * index from the row's latest bind. The checkbox maps to onIndexChanged, edit to
     * onIndexSelected and delete to onIndexReset; a null listener makes all three clicks do
     * nothing.
     */
    private void setupHolder(View itemView, final AddressViewHolder holder, final int position) {
        holder.nameView = (TextView) itemView.findViewById(R.id.address_list_item_name);
        holder.telView = (TextView) itemView.findViewById(R.id.address_list_item_tel);
        holder.addressView = (TextView) itemView.findViewById(R.id.address_list_item_address);

        holder.defaultBox = (CheckBox) itemView.findViewById(R.id.address_list_item_cb);
        holder.defaultBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIndexChanged(holder.position);
                }
            }
        });
        holder.editButton = (TextView) itemView.findViewById(R.id.address_list_item_btn_edit);
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIndexSelected(holder.position);
                }
            }
        });

        holder.deleteButton = (TextView) itemView.findViewById(R.id.address_list_item_btn_del);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onIndexReset(holder.position);
                }
            }
        });

    }

    /**
     * Empty fields are set to "" explicitly, so a recycled row never keeps text from the address
     * it showed before.
     */
    private void fillHolder(LifeAddressBean bean, AddressViewHolder holder) {
        if (!TextUtils.isEmpty(bean.getPersonName())) {
            holder.nameView.setText(bean.getPersonName());
        } else {
            holder.nameView.setText("");
        }

        if (!TextUtils.isEmpty(bean.getTel())) {
            holder.telView.setText(bean.getTel());
        } else {
            holder.telView.setText("");
        }

        // Province, city and area are joined with no separator, and a single space is put before
        // the street address only when one exists. For example, "A", "B", "C" and "D" give "ABC
        // D", and an address alone gives " D".
        StringBuffer addressBuffer = new StringBuffer();

        if (!TextUtils.isEmpty(bean.getProviceName())) {
            addressBuffer.append(bean.getProviceName());
        }
        if (!TextUtils.isEmpty(bean.getCityName())) {
            addressBuffer.append(bean.getCityName());
        }
        if (!TextUtils.isEmpty(bean.getAreaName())) {
            addressBuffer.append(bean.getAreaName());
        }
        if (!TextUtils.isEmpty(bean.getAddress())) {
            addressBuffer.append(" ");
            addressBuffer.append(bean.getAddress());
        }
        holder.addressView.setText(addressBuffer.toString());
        // Only an isDefault value of exactly 1 checks the box; any other value clears it, which
        // also resets recycled rows.
        holder.defaultBox.setChecked(1 == bean.getIsDefault());
    }

    public static class AddressViewHolder {
        TextView nameView, telView, addressView;
        CheckBox defaultBox;
        TextView editButton, deleteButton;
        int position;
    }
}
