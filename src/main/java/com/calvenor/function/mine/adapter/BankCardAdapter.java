/*
 * Feeds a ListView with bank-card rows built from a list of BankInfo.ListBean items. getView
 * reuses a recycled row when one is given and takes its view holder from the row's tag. It then
 * re-finds the holder's views and fills in icon, bank name and formatted card number. A null list
 * yields zero rows.
 */
package com.calvenor.function.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dk.frame.utils.PhoneUtils;
import com.calvenor.R;
import com.calvenor.function.common.bean.BankInfo;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BankInfo.ListBean> banks;

	public BankCardAdapter(Context context,
			List<BankInfo.ListBean> banks) {
		this.banks = banks;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return banks == null ? 0 : banks.size();
	}

	@Override
	public Object getItem(int position) {
		return getBank(position);
	}

	public BankInfo.ListBean getBank(int position) {
		// Returns null for a null list; a position outside the list still throws from List.get.
		return banks == null ? null : banks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Every row inflates the same layout, and getItemViewType is not overridden, so all rows
		// report the default type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		return getRowView(convertView, position, parent);
	}

	private View getRowView(View convertView, int position,
			final ViewGroup parent) {
		BankInfo.ListBean data = banks.get(position);
		BankCardViewHolder h = null;
		View rowView = convertView;
		if (rowView == null) {
			h = new BankCardViewHolder();
			rowView = inflater.inflate(
					R.layout.life_bankcard_list_item_ly, parent,
					false);
			rowView.setTag(h);
		} else {
			h = (BankCardViewHolder) rowView.getTag();
		}
		// Runs on every call, so even recycled rows re-find their views before binding.
		h.bindViews(rowView);
		h.bind(data);
		return rowView;
	}

	private static class BankCardViewHolder {
		CircleImageView icon;
		TextView nameView;
		TextView typeView;
		TextView numberView;

		public void bindViews(View view) {
			icon = (CircleImageView) view.findViewById(R.id.life_bankcard_list_item_icon);
			nameView = (TextView) view.findViewById(R.id.life_bankcard_list_item_name);
			typeView = (TextView) view.findViewById(R.id.life_bankcard_list_item_type);
			numberView = (TextView) view.findViewById(R.id.life_bankcard_list_item_no);
		}

		public void bind(BankInfo.ListBean data) {
			// With no bank URL the icon is cleared.
			if (!TextUtils.isEmpty(data.getBankUrl())) {
				// The appended x-oss-process query requests a resized width-360, quality-70 JPEG
				// rather than the original file.
				ImageHelper.getInstance().displayImage(data.getBankUrl()+"?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", icon);
			} else {
				icon.setImageDrawable(null);
			}
			if(!TextUtils.isEmpty(data.getBankName())){
				nameView.setText(data.getBankName());
			}else{
				// Empty strings are set explicitly so a recycled row never keeps the previous
				// bank's text.
				nameView.setText("");
			}
			String bankNo = data.getBankCardNo();
			if (!TextUtils.isEmpty(bankNo)){
				numberView.setText(PhoneUtils.formatCardNumber(bankNo));
			}else{
				numberView.setText("");
			}
		}
	}
}
