/*
 * Shows a list of Country records in a RecyclerView, one row per country with its Chinese name and
 * its dialing code prefixed by "+". Each row keeps its list position in its holder. Tapping a row
 * looks that position up in the adapter's list and posts the country on the event bus. It then
 * sends the country's fields back to the hosting activity as a result with code 999 and finishes
 * that activity. The list is held by reference, so the caller's list and this adapter share the
 * same entries.
 */
package com.calvenor.function.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.even.EventBusWrapper;
import com.calvenor.R;
import com.calvenor.db.Country;
import com.calvenor.holder.DbHolder;

import java.util.List;

/**
 * 国家列表的适配器
 */
public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private List<Country> data;
    Activity activity;

    /**
     * Only swaps the reference and does not call any notify method, so the caller must notify the
     * adapter for the rows to redraw.
     */
    public void setData(List<Country> data) {
        this.data = data;
    }

    public CountryListAdapter(List<Country> data, Activity activity) {
        this.data = data;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country, parent, false);
        return new CountryViewHolder(v);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only creator and always returns a
        // CountryViewHolder.
        CountryViewHolder vh = (CountryViewHolder) holder;
        Country country = data.get(position);
        // The switch key is the literal "zh", so the first case is the one taken and the name
        // comes from getNameZh.
        switch ("zh") {//显示语言固定为中文
            case "zh"://简体中文
                vh.nameText.setText(country.getNameZh());
                break;
            case "zh-HK"://繁体中文
                vh.nameText.setText(country.getNameZhHk());
                break;
            case "en"://英语
                vh.nameText.setText(country.getNameEn());
                break;
            case "ja"://日语
                vh.nameText.setText(country.getNameJa());
                break;
            case "ko"://韩语
                vh.nameText.setText(country.getNameKo());
                break;
            case "th"://泰语
                vh.nameText.setText(country.getNameTh());
                break;
            case "in"://印尼语
                vh.nameText.setText(country.getNameIn());
                break;
        }
        // The prefix is shown with a leading plus sign, so a prefix of 44 is displayed as "+44".
        vh.codeText.setText("+" + country.getMobilPrefix());
        // Set on every bind because holders are recycled across rows; the click listener reads
        // this field at click time to find the current row's country.
        vh.position = position;
    }

    @Override
    public int getItemCount() {
        // Reads the size of the list directly, so the list given to the constructor or setData
        // must not be null.
        return data.size();
    }

    @Override
    public void onClick(View v) {

    }

    class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView codeText;
        RelativeLayout itemLayout;
        int position;

        public CountryViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_country);
            codeText = (TextView) itemView.findViewById(R.id.tv_country_code);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rela_item);
            // Attached once when the holder is created; because the listener reads the holder's
            // position field when tapped, it follows whatever row the holder was last bound to.
            itemLayout.setOnClickListener(itemClickListener);
        }

        /**
         * Java runs field initializers before the rest of the constructor body, so this listener
         * already exists when the constructor registers it on the item layout.
         */
        public View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the adapter's list field; this must happen before the local Intent
                // named data is declared, because from then on that name refers to the Intent.
                Country country = data.get(position);
                EventBusWrapper.getInstance().post(new DbHolder(country));
                Intent data = new Intent();
                data.putExtra("code", country.getCode());
                // The name is requested with the "zh" language code, matching the name shown in
                // the row.
                data.putExtra("name", country.getName("zh"));
                data.putExtra("mobilPrefix", country.getMobilPrefix());
                data.putExtra("continent", country.getContinent());
                data.putExtra("id", country.getId());
                // The caller must check for result code 999 to read these extras; finish then
                // closes the picker and delivers the result.
                activity.setResult(999, data);
                activity.finish();
            }
        };
    }


}
