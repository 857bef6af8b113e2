/*
 * Binds up to four recommended goods into rows of a shared goods item layout. Tapping the row body
 * passes the position to an optional ItemClickListener. Tapping the buy button starts the order
 * submission screen for that good, or opens the login screen when there is no logged-in session.
 * Prices and rack rates arrive in cents and are formatted for the default locale. The
 * struck-through rack rate is shown only when it is nonzero. Rows are recycled through a
 * ViewHolder kept in the view tag.
 */
package com.calvenor.function.cate.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeSubmitOrderActivity;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.utils.ImageHelper;

import java.text.NumberFormat;
import java.util.List;

public class RecommendGoodsAdapter extends BaseAdapter {
    private Context context;
    private List<LifeWarepagNewBean> items;
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onClick(int position);
    }

    public RecommendGoodsAdapter(Context context, List<LifeWarepagNewBean> items,
                                 ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    // Shows at most four goods.
    @Override
    public int getCount() {
        // For example, six goods give 4 rows, two give 2 and a null list gives 0.
        return items == null ? 0 : (items.size() > 4 ? 4 : items.size());
    }

    public LifeWarepagNewBean getBean(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("WrongConstant")
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final LifeWarepagNewBean bean = getBean(position);
        ViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.life_cate_pag_item_ly, parent, false);
            vh = new ViewHolder();
            vh.imageView = view.findViewById(R.id.life_cate_pag_item_icon);
            vh.hasText = view.findViewById(R.id.life_cate_pag_item_has_txt);
            vh.nameText = view.findViewById(R.id.life_cate_pag_item_name);
            vh.descText = view.findViewById(R.id.life_cate_pag_item_dec);
            vh.priceText = view.findViewById(R.id.life_cate_pag_item_price);
            vh.oldPriceText = view.findViewById(R.id.life_cate_pag_item_price_old);
            vh.buyButton = view.findViewById(R.id.life_cate_pag_item_btn);
            vh.layout = view.findViewById(R.id.life_cate_pag_item_ly);
            vh.activityText = view.findViewById(R.id.is_activity_tv);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.buyButton.setText(context.getString(R.string.life_pag_item_btn_buy));
        // The listener is replaced on each bind so it captures this row's bean, not one from an
        // earlier use of the view.
        vh.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a session, the click opens login and returns before any order screen is
                // started.
                if (!UserSessionManager.getInstance().isLoggedIn(context)) {
                    LifeIntentFactory.startLoginActivity(context);
                    return;
                }
                Intent intent = new Intent(context, LifeSubmitOrderActivity.class);
                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                // putExtra accepts the bean here only because its type is Serializable or
                // Parcelable.
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", 1);
                context.startActivity(intent);
            }
        });
        if (bean != null && !TextUtils.isEmpty(bean.getGoodsCoverImg())) {
            // Requests the same fill-cropped, rounded PNG image as the join-pay list.
            ImageHelper.getInstance().displayImage(bean.getGoodsCoverImg() + "?x-oss-process=image/resize,m_fill,h_200,w_200/rounded-corners,r_8/format,png",
                    vh.imageView);
        }
        // A missing sales record is shown as zero sales.
        if (bean.getRestaurantGoodsSituation() != null) {
            vh.hasText.setText(context.getString(R.string.life_has_sales_pag,
                    bean.getRestaurantGoodsSituation().getSales()));
        } else {
            vh.hasText.setText(context.getString(R.string.life_has_sales_pag, 0));
        }
        if (!TextUtils.isEmpty(bean.getGoodsName())) {
            vh.nameText.setText(bean.getGoodsName());
        }
        if (!TextUtils.isEmpty(bean.getShortDescription())) {
            vh.descText.setText(bean.getShortDescription());
        }
        // The row body and the buy button handle clicks separately: the body only reports the
        // position, while the button handles ordering itself.
        vh.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        NumberFormat nf = NumberFormat.getInstance();
        // For example, a price of 1999 shows as 19.99 in an English locale.
        vh.priceText.setText(nf.format(bean.getPrice() * 0.01));
        if (bean.getRackRate() > 0) {
            // A positive rack rate fills the old-price string. For example, 2599 is formatted as
            // 25.99 inside life_old_price.
            vh.oldPriceText.setText(context.getString(R.string.life_old_price, nf.format(bean.getRackRate() * 0.01)));
        } else {
            vh.oldPriceText.setVisibility(View.INVISIBLE);
        }
        vh.activityText.setVisibility(View.GONE);
        // This step decides the final visibility, after the earlier branch. A rack rate exactly
        // equal to zero hides the view, and any other value shows it.
        if (Float.compare(bean.getRackRate(), 0) == 0) {
            vh.oldPriceText.setVisibility(View.GONE);
        } else {
            vh.oldPriceText.setVisibility(View.VISIBLE);
        }
        // setFlags replaces all the paint's flags with strike-through alone, so anti-aliasing is
        // switched back on in the next step.
        vh.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        vh.oldPriceText.getPaint().setAntiAlias(true);
        return view;
    }

    /**
     * Also caches the row container so its click listener can be reset on each bind.
     */
    private static class ViewHolder {
        public ImageView imageView;
        public TextView hasText;
        public TextView nameText;
        public TextView descText;
        public TextView priceText;
        public TextView oldPriceText;
        public Button buyButton;
        public LinearLayout layout;
        public TextView activityText;
    }
}
