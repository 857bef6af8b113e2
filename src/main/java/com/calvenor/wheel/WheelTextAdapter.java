/*
 * Supplies string items to a wheel picker. The item at the index given at construction is drawn
 * larger and in the selected colour, and every other item smaller and in the normal colour.
 */
package com.calvenor.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.views.wheel.AbstractWheelTextAdapter;

import java.util.ArrayList;

public class WheelTextAdapter extends AbstractWheelTextAdapter {

        
        ArrayList<String> items;
		private Context context;
		private int currentIndex;

        public WheelTextAdapter(Context context, ArrayList<String> items, int currentIndex) {
                super(context, R.layout.wheelview_item_ly, 0,currentIndex,(int) context.getResources().getDimension(R.dimen.wheelview_text_max_size),
						(int) context.getResources().getDimension(R.dimen.wheelview_text_min_size));
				this.context = context;
				this.items = items;
				this.currentIndex = currentIndex;
				// The same view id is looked up again in getItemView to restyle the text.
				setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItemView(int index, View cachedView, ViewGroup parent) {
				View view = super.getItemView(index, cachedView, parent);
				TextView textView = (TextView)view.findViewById(R.id.tempValue);
				if (index==currentIndex) {
					// getDimension already returns pixels, so COMPLEX_UNIT_PX sets the size
					// without scaling it a second time. currentIndex is set only in the
					// constructor, so the highlight stays on that index.
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.wheelview_text_max_size));
					textView.setTextColor(context.getResources().getColor(R.color.dk_ymd_txt_sel_col));
				}else{
					textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.wheelview_text_min_size));
					textView.setTextColor(context.getResources().getColor(R.color.dk_ymd_txt_normal_col));
				}
				return view;
        }

        @Override
        public int getItemsCount() {
                // A null list counts as empty, and getItemText then returns null for any index.
                return items==null?0:items.size();
        }
        
        @Override
        public CharSequence getItemText(int index) {
                return items==null?null:items.get(index);
        }
}
