/*
 * Shows promotion cards from LifepromotionActivityBean data as a grid of image, title and
 * introduction, using a view holder kept in each row's tag. Each card's background is picked by
 * its position, which gives rounded corners to the first two and last two cells. Images are loaded
 * through ImageHelper from the icon URL plus a resize-and-format query.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.frame.utils.LogUtils;
import com.calvenor.R;
import com.calvenor.function.common.bean.LifepromotionActivityBean;
import com.calvenor.utils.ImageHelper;

import java.util.List;

public class LifepromotionAdapter extends BaseAdapter {

    private Context context;
    private List<LifepromotionActivityBean> beans;

    public LifepromotionAdapter(Context context, List<LifepromotionActivityBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // Assumes a non-null list; unlike the other adapters here there is no null guard.
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers cannot get a bean back from an AdapterView item lookup
        // and must read the list they supplied.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LifepromotionViewHolder viewHolder = null;
        View rowView = convertView;
        LifepromotionActivityBean bean = beans.get(position);

        // Views are looked up only when a row is inflated; recycled rows take them from the holder
        // stored in the tag.
        if (rowView == null) {
            viewHolder = new LifepromotionViewHolder();
            rowView = LayoutInflater.from(context).inflate(R.layout.home_cate_recommend_item_ly, null);
            viewHolder.icon = (ImageView) rowView.findViewById(R.id.home_cate_recommend_item1_img);
            viewHolder.title = (TextView) rowView.findViewById(R.id.home_cate_recommend_item1_title);
            viewHolder.brief = (TextView) rowView.findViewById(R.id.home_cate_recommend_item1_brief);
            viewHolder.layout = (LinearLayout) rowView.findViewById(R.id.home_cate_recommend_item1_ly);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (LifepromotionViewHolder) rowView.getTag();
        }
        // A null bean leaves the row as it was, so a recycled row keeps the earlier content.
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getIconUrl())) {
                LogUtils.debug("BANNER_DEBUG", "imgUrl : " + bean.getIconUrl());
                ImageHelper.getInstance().displayImage(bean.getIconUrl() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", viewHolder.icon);
            }
            viewHolder.title.setText(bean.getTitle());
            viewHolder.brief.setText(bean.getIntroduction());
            // The checks run in this order, so the top corners win over the bottom ones. With 4
            // items, positions 0–3 get top-left, top-right, bottom-left and bottom-right. With 3
            // items, position 1 is both second and second-to-last and gets top-right. Middle cells
            // get a plain white background.
            if ( position == 0){
                viewHolder.layout.setBackgroundResource(R.drawable.bg_8dp_top_left);
            } else if ( position == 1) {
                viewHolder.layout.setBackgroundResource(R.drawable.bg_8dp_top_right);
            } else if ( position+2 == beans.size()) {
                viewHolder.layout.setBackgroundResource(R.drawable.bg_8dp_bottom_left);
            } else if ( position+1 == beans.size()) {
                viewHolder.layout.setBackgroundResource(R.drawable.bg_8dp_bottom_right);
            } else {
                viewHolder.layout.setBackgroundResource(R.color.white);
            }
        }

        return rowView;
    }

    class LifepromotionViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView brief;
        public LinearLayout layout;
    }
}
