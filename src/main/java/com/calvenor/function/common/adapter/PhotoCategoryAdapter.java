/*
 * Shows photo categories as a list in which each row holds a title and a WrapHeightGridView filled
 * by a LifePhotosAdapter over that category's photos. Rows come from a map keyed by row position,
 * and each row's title depends on both the mode passed to the constructor and the position.
 * Recycled rows keep their holder but get a new LifePhotosAdapter for the current group on every
 * bind.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.function.common.bean.RspPhotosNewBean.LifePhotosNewBean;
import com.calvenor.widgets.WrapHeightGridView;

import java.util.List;
import java.util.Map;

public class PhotoCategoryAdapter extends BaseAdapter {

    private Context context;
    private final int mode;
    /**
     * Looked up with the row position boxed as an Integer key, so keys should run from 0 to size -
     * 1. A missing key gives a null group, which LifePhotosAdapter shows as an empty grid.
     */
    private Map<Integer, List<LifePhotosNewBean>> groups;
    private LayoutInflater inflater;

    public PhotoCategoryAdapter(Context context, int mode, Map<Integer, List<LifePhotosNewBean>> groups) {
        super();
        this.context = context;
        this.mode = mode;
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // groups must not be null here, even though getGroup guards against null.
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<LifePhotosNewBean> getGroup(int position) {
        return groups == null ? null : groups.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return bindView(convertView, position);
    }

    private View bindView(View convertView, int position) {
        final List<LifePhotosNewBean> gridSource = groups.get(position);
        PhotoCategoryHolder holder = null;
        if (null == convertView) {
            holder = new PhotoCategoryHolder();
            convertView = inflater.inflate(R.layout.life_photos_all_list_item_ly, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.life_photos_list_item_title);
            holder.gridView = (WrapHeightGridView) convertView.findViewById(R.id.life_photos_list_item_gridview);
            holder.adapter = new LifePhotosAdapter(context, gridSource);
            convertView.setTag(holder);
        } else {
            holder = (PhotoCategoryHolder) convertView.getTag();
            // A new adapter is needed because the recycled holder's adapter still wraps the
            // previous row's photos.
            holder.adapter = new LifePhotosAdapter(context, gridSource);
        }

        // Mode 2 maps positions 0 to 3 onto codes 7 to 10, mode 1 maps 0 to 2 onto codes 2 to 4,
        // and any other mode maps 0 and 1 onto codes 3 and 4. For example, mode 1 at position 1
        // uses code 3. Positions past these cases leave the title unchanged.
        if (mode == 2) {
            switch (position) {
                case 0:
                    holder.titleView.setText(getCategoryName(7));
                    break;
                case 1:
                    holder.titleView.setText(getCategoryName(8));
                    break;
                case 2:
                    holder.titleView.setText(getCategoryName(9));
                    break;
                case 3:
                    holder.titleView.setText(getCategoryName(10));
                    break;
            }
        } else if (mode == 1) {
            switch (position) {
                case 0:
                    holder.titleView.setText(getCategoryName(2));
                    break;
                case 1:
                    holder.titleView.setText(getCategoryName(3));
                    break;
                case 2:
                    holder.titleView.setText(getCategoryName(4));
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    holder.titleView.setText(getCategoryName(3));
                    break;
                case 1:
                    holder.titleView.setText(getCategoryName(4));
                    break;
            }
        }

        // Setting the adapter on every bind makes the grid rebuild its cells for the current
        // group.
        holder.gridView.setAdapter(holder.adapter);
        return convertView;
    }

    // Maps a photo category code to its display title; unknown codes give null.
    private String getCategoryName(int itemType) {
        switch (itemType) {
            case 0:
                return context.getString(R.string.life_photocategory_cate_all);
            case 2:
                return context.getString(R.string.life_photocategory_cate_class);
            case 3:
                return context.getString(R.string.life_photocategory_cate_enti);
            case 4:
                return context.getString(R.string.life_photocategory_cate_other);
            case 6:
                return context.getString(R.string.life_photocategory_ginshop_all);
            case 7:
                return context.getString(R.string.life_photocategory_ginshop_enti);
            case 8:
                return context.getString(R.string.life_photocategory_ginshop_guestroom);
            case 9:
                return context.getString(R.string.life_photocategory_ginshop_publicesta);
            case 10:
                return context.getString(R.string.life_photocategory_ginshop_other);
            default:
                return null;
        }
    }

    /**
     * Kept in the row view's tag, so the two views are found once per inflation, and only adapter
     * is replaced between binds.
     */
    private static class PhotoCategoryHolder {
        TextView titleView;
        WrapHeightGridView gridView;
        LifePhotosAdapter adapter;
    }

}
