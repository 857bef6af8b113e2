/*
 * Shows one editable name row per guest and writes each edit straight back into the CustomerInfo
 * list passed to the constructor. The caller can therefore read the entered names from that same
 * list. Every getView call inflates a fresh row and ignores convertView, so each row view gets
 * exactly one text watcher, bound to its own position.
 */
package com.calvenor.function.hotel.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.hotel.bean.CustomerInfo;

import java.util.ArrayList;

/**
 * 酒店 入住人
 */
public class CustomerInfoAdapter extends BaseAdapter {

    private ArrayList<CustomerInfo> customers = new ArrayList<>();
    private Context context;

    public CustomerInfoAdapter(Context context, ArrayList<CustomerInfo> customers) {
        this.context = context;
        this.customers = customers;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_customer_info, parent, false);
        TextView nameTv = view.findViewById(R.id.customer_name_tv);
        EditText nameEt = view.findViewById(R.id.customer_name_et);
        // Guest labels are one-based: position 0 shows 入住人1.
        nameTv.setText("入住人" + (position+1));
        // The stored name is filled in before the watcher is attached, so this initial setText
        // does not write back.
        nameEt.setText(customers.get(position).getName());
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit replaces the name of the CustomerInfo at this row's position with the
                // full current text.
                customers.get(position).setName(s.toString());
            }
        });
        return view;
    }
}
