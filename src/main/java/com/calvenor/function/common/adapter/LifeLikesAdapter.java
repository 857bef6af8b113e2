/*
 * Builds rows of recommended shops from CateLikesItemNewBean data: a cover image, name,
 * description, half-star rating, per-person spend, sales, distance, a points-rate badge and an
 * activity tag. The cover image loads asynchronously through ImageHelper, and the row tags guard
 * against drawing a bitmap into a row that has since been reused. A tap on a row copies a few
 * fields from the bean in the row's tag into a new LifeSfDetailsBean and passes it to the
 * ShopItemClickListener. Whether distance is shown depends on a stored preference read on each
 * bind.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dk.frame.utils.DimenUtils;
import com.dk.frame.utils.PrefUtils;
import com.calvenor.R;
import com.calvenor.function.cate.bean.CateLikesItemNewBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.ShopItemClickListener;
import com.calvenor.utils.BitmapUtils;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.XCRoundRectImageView;

import java.util.List;

public class LifeLikesAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CateLikesItemNewBean> beans;
    private ShopItemClickListener listener;

    public LifeLikesAdapter(Context context, List<CateLikesItemNewBean> beans,
                            ShopItemClickListener listener) {
        this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public Object getItem(int i) {
        return getBean(i);
    }

    public CateLikesItemNewBean getBean(int i) {
        return beans == null ? null : beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Always returns false, so an AdapterView treats this adapter as having content and does not
     * switch to its empty view, even when there are zero rows.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        return bindView(convertView, position);
    }

    private View bindView(View convertView, int position) {

        // Rows are reused without a holder, so every view is looked up again on each bind.
        final CateLikesItemNewBean bean = beans.get(position);
        View rowView = convertView;
        if (rowView == null) {
            rowView = inflater.inflate(
                    R.layout.home_life_likes_list_item_ly, null);
        }

        XCRoundRectImageView icon = (XCRoundRectImageView) rowView
                .findViewById(R.id.life_likes_list_item_icon);
        TextView name = (TextView) rowView
                .findViewById(R.id.life_likes_list_item_name);
        TextView aveConsume = (TextView) rowView
                .findViewById(R.id.life_likes_list_item_aveconsume);
        TextView workOff = (TextView) rowView
                .findViewById(R.id.life_likes_list_item_workoff);
        TextView distance = (TextView) rowView
                .findViewById(R.id.life_likes_list_item_distance);
        TextView describe = (TextView) rowView
                .findViewById(R.id.life_likes_list_item_describe);
        TextView activityTag = (TextView) rowView.findViewById(R.id.is_activity_tv);
        View proportionLayout = rowView.findViewById(R.id.ll_proportion);
        RatingBar star = (RatingBar) rowView.findViewById(R.id.life_detail_cover_star);
        TextView proportion = (TextView) rowView.findViewById(R.id.tv_proportion);
        // The old image and URL tag are cleared first, so a reused row shows nothing until its own
        // bitmap arrives and an earlier load for this row is ignored.
        icon.setImageDrawable(null);
        icon.setTag(R.id.life_likes_list_item_icon, null);
        if (bean.getCoversImage() != null) {
            // A fixed image-processing query is appended to the cover URL; the full string also
            // serves as the key for the stale-load check below.
            final String imgUrl = bean.getCoversImage().getImgUri() + "?x-oss-process=image/resize,m_fill,h_200,w_200/rounded-corners,r_8/format,png";
            icon.setTag(R.id.life_likes_list_item_icon, imgUrl);
            ImageHelper.getInstance().loadBitmapAsync(imgUrl,
                    new ImageHelper.ImageLoadCallback() {
                        @Override
                        public void onLoadFailed(String url, String s) {

                        }

                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            // When the row has been rebound to a different URL before this load
                            // finishes, the tag no longer matches and the bitmap is dropped.
                            if (!imgUrl.equals(icon.getTag(R.id.life_likes_list_item_icon))) {
                                return;
                            }
                            if (bitmap != null) {
                                // The bitmap is scaled to 114 by 88 dp, turned into pixels for
                                // this device, before being set; a null from either step leaves
                                // the icon empty.
                                Bitmap scaled = BitmapUtils.zoomBitmap(bitmap, DimenUtils.dp2px(context, 114.0f), DimenUtils.dp2px(context, 88.0f));
                                if (scaled != null) {
                                    icon.setImageBitmap(scaled);
                                }
                            }
                        }
                    });
        }

        if (!TextUtils.isEmpty(bean.getStorefrontName())) {
            name.setText(bean.getStorefrontName());
        } else {
            name.setText("");
        }

        if (!TextUtils.isEmpty(bean.getShortDescription())) {
            describe.setText(bean.getShortDescription());
        } else {
            describe.setText("");
        }
        if (bean.getRestaurantSituationBase() != null) {
            // Stars are rounded down to the nearest half: 3.2 gives 3.0, and 3.7 gives (int)3.7 +
            // 0.5 = 3.5.
            float sar = bean.getRestaurantSituationBase().getStars();
            float afsar = (float) ((int) sar);
            if (sar - afsar < 0.5) {
                star.setRating(afsar);
            } else {
                star.setRating((float) ((int) sar + 0.5));
            }
        } else {
            star.setRating(0f);
        }

        if (bean.getRestaurantSituationBase() != null) {
            float price = 0f;
            // Each branch below shows the same value: consumptionPerPerson times 0.01, truncated
            // to an int. For example, 2550 shows as 25 and 99 shows as 0.
            price = (float) (bean.getConsumptionPerPerson() - ((int) bean.getConsumptionPerPerson()));

            if (price > 0) {
                if ((price * (float) 10) - ((int) (price * (float) 10)) > 0) {
                    aveConsume.setText(((int) (bean.getConsumptionPerPerson() * 0.01)) + "");
                } else {
                    aveConsume.setText(((int) (bean.getConsumptionPerPerson() * 0.01)) + "");
                }
            } else {
                aveConsume.setText(((int) (bean.getConsumptionPerPerson() * 0.01)) + "");
            }


            if (!TextUtils.isEmpty(bean.getRestaurantSituationBase().getSales() + "")) {
                workOff.setText(context.getString(R.string.life_has_sales, bean.getRestaurantSituationBase().getSales()));
            } else {
                workOff.setText("");
            }
        } else {
            aveConsume.setText("");
            workOff.setText("");
        }

        String dinstanceStr = "";

        // Distances above 1000 go through the kilometre string with distance/1000; exactly 1000
        // and below use the metre string.
        if (bean.getDistance() > 1000) {
            dinstanceStr = context.getString(R.string.life_distance_km, bean.getDistance()/1000);
        } else {
            dinstanceStr = context.getString(R.string.life_distance_m, bean.getDistance());
        }

        // Distance is shown only when the stored location type is 1; otherwise the view is hidden
        // but keeps its space in the layout.
        if (PrefUtils.getInstance().getInt(context, "life_location_type") == 1) {
            distance.setText(dinstanceStr);
        } else {
            distance.setVisibility(View.INVISIBLE);
        }

        // The rate is shown as a whole percent: 0.15 gives "15%", and 0.005 gives "0%" while still
        // showing the badge, because only the raw rate is tested against zero.
        if (bean.getVirtualPointsRate() > 0f) {
            proportion.setText(((int)(bean.getVirtualPointsRate() * 100f)) + "%");
            proportionLayout.setVisibility(View.VISIBLE);
        } else {
            proportionLayout.setVisibility(View.GONE);
        }

        //点击事件  itemView
        rowView.setTag(bean);
        // The click handler reads the bean from the view's tag, which was set on this bind, so a
        // reused row reports the shop it shows now. The star value is copied only when situation
        // data exists.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag();
                if (o == null) {
                    return;
                }
                CateLikesItemNewBean bean = (CateLikesItemNewBean) o;
                if (listener != null) {
                    LifeSfDetailsBean bean1 = new LifeSfDetailsBean();
                    bean1.setTagId(bean.getBusinessSubType());
                    bean1.setBusinessType(bean.getBusinessType());
                    bean1.setId(bean.getId());
                    bean1.setName(bean.getStorefrontName());
                    if (bean.getRestaurantSituationBase() != null) {
                        bean1.setStar(bean.getRestaurantSituationBase().getStars());
                    }
                    listener.onItemClick(bean1);
                }

            }
        });
        // The activity tag shows only when inActivity is 2; any other value hides it.
        if( bean.getInActivity() == 2) {
            activityTag.setVisibility(View.VISIBLE);
        } else {
            activityTag.setVisibility(View.GONE);
        }

        return rowView;
    }
}
