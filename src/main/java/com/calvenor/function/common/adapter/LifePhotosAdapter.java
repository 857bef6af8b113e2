/*
 * Fills a grid of photo thumbnails from LifePhotosNewBean items, each with an optional caption.
 * Rows are recycled through a LifePhotosHolder kept in the view tag. Tapping a thumbnail opens the
 * photo viewer with every non-empty image URL in the list and the index of the tapped photo among
 * them.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.common.bean.RspPhotosNewBean.LifePhotosNewBean;
import com.calvenor.utils.ImageHelper;

import java.util.ArrayList;
import java.util.List;

public class LifePhotosAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<LifePhotosNewBean> beans;
    private LayoutInflater inflater;

    public LifePhotosAdapter(Context context, List<LifePhotosNewBean> sources) {
        super();
        this.context = context;
        // Same rule as the cast elsewhere: the list must be an ArrayList or null, or
        // ClassCastException is thrown; it is held by reference, not copied.
        this.beans = (ArrayList<LifePhotosNewBean>) sources;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public LifePhotosNewBean getBean(int position) {
        // Null list gives null, but an index outside the list throws.
        return beans == null ? null : beans.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return bindView(convertView, position);
    }

    private View bindView(View convertView, final int position) {
        final LifePhotosNewBean preview = beans.get(position);
        LifePhotosHolder holder = null;
        if (null == convertView) {
            holder = new LifePhotosHolder();
            convertView = inflater.inflate(R.layout.life_photos_gv_item_ly, null);
            holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.life_photos_gv_item_title_ly);
            holder.titleView = (TextView) convertView.findViewById(R.id.life_photos_gv_item_title);
            holder.iconView = (ImageView) convertView.findViewById(R.id.life_photos_gv_item_icon);
            // The listener is created only when a new view is inflated, and it reads beans at
            // click time, so the URL list reflects the data when the tap happens.
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ArrayList<String> imageUrls = new ArrayList<String>();
                    // A null or empty list starts nothing.
                    if (null != beans && beans.size() > 0) {
                        for (LifePhotosNewBean bean : beans) {
                            String url = bean.getImgUri();
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }
                            imageUrls.add(url);
                        }
                        Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
                        intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", imageUrls);
                        // The start index is the index within the filtered URL list.
                        int start = 0;
                        // For URLs [a, empty, c] and a tap at position 2, only index 0 is counted,
                        // so start is 1, which is c's index in the filtered list [a, c].
                        for (int i = 0; i < position; i++) {
                            if (!TextUtils.isEmpty(beans.get(i).getImgUri())) {
                                start++;
                            }
                        }
                        intent.putExtra("ACT_INT_EXTRAS_KEY", start);
                        context.startActivity(intent);
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (LifePhotosHolder) convertView.getTag();
        }

        String imageUrl = preview.getImgUri();
        if (!TextUtils.isEmpty(imageUrl)) {
            // The grid loads a resized, quality-reduced JPEG through the query string, while the
            // viewer receives the plain URLs.
            ImageHelper.getInstance().displayImage(imageUrl + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", holder.iconView);
        }
        if (!TextUtils.isEmpty(preview.getName())) {
            holder.titleView.setText(preview.getName());
        } else {
            // A missing name hides the whole caption layout rather than showing empty text.
            holder.titleLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class LifePhotosHolder {
        ImageView iconView;
        TextView titleView;
        RelativeLayout titleLayout;
    }
}
