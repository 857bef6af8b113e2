/*
 * Binds LifeWarepagNewBean product rows for a BaseQuickAdapter list. convert casts each raw item
 * and hands it to convertProduct. That method loads the cover, fills in sales, name and
 * description, and wires the buy button to the order screen. It also sets the price, market price
 * and points-rate views. Items of any other type fail with ClassCastException at the cast.
 * Market-price visibility is decided twice, and the later check wins.
 */
package com.calvenor.function.industry.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeSubmitOrderActivity;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.utils.ImageHelper;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;

public class ProductAdapter extends BaseQuickAdapter {
    public ProductAdapter(int product_cate_pag_item_ly, List arrayList) {
        super(product_cate_pag_item_ly, arrayList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertProduct(helper, (LifeWarepagNewBean) item);
    }

    protected void convertProduct(BaseViewHolder helper, final LifeWarepagNewBean item) {
        if (!TextUtils.isEmpty(item.getGoodsCoverImg())) {
            // Requests a 200 by 200 filled crop with rounded corners as PNG; nothing is requested
            // when the URL is empty.
            ImageHelper.getInstance()
                    .displayImage(item.getGoodsCoverImg() + "?x-oss-process=image/resize,m_fill,h_200,w_200/rounded-corners,r_8/format,png",
                            (ImageView) helper.getView(R.id.life_cate_pag_item_icon));
        }

        // Without sales data the row shows a count of 0.
        if (item.getRestaurantGoodsSituation() != null) {
            helper.setText(R.id.life_cate_pag_item_has_txt,
                    mContext.getString(R.string.life_has_sales_pag,
                            item.getRestaurantGoodsSituation().getSales()));
        } else {
            helper.setText(R.id.life_cate_pag_item_has_txt,
                    mContext.getString(R.string.life_has_sales_pag, 0));
        }

        if (!TextUtils.isEmpty(item.getGoodsName())) {
            helper.setText(R.id.life_cate_pag_item_name, item.getGoodsName());
        }
        if (!TextUtils.isEmpty(item.getShortDescription())) {
            helper.setText(R.id.life_cate_pag_item_dec, item.getShortDescription());
        }

        Button mRobBtn = helper.getView(R.id.life_cate_pag_item_btn);
        // The button text is blanked on every bind.
        mRobBtn.setText("");
        mRobBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest goes to login instead. A logged-in user reaches the order screen with
                // mode 2 and a bean carrying id, price, goods name and store name.
                if (!UserSessionManager.getInstance().isLoggedIn(mContext)) {
                    LifeIntentFactory.startLoginActivity(mContext);
                    return;
                }
                Intent intent = new Intent(mContext, LifeSubmitOrderActivity.class);

                intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
                LifeWarepagNewBean control = new LifeWarepagNewBean();
                control.setId(item.getId());
                control.setPrice(item.getPrice());
                control.setGoodsName(item.getGoodsName());
                control.setSerName(item.getStorefrontName());

                intent.putExtra("ACT_BEAN_EXTRAS_KEY", control);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", item.getBusinessType());
                mContext.startActivity(intent);
            }
        });
        TextView mTv8 = helper.getView(R.id.is_activity_tv);
        NumberFormat nf = NumberFormat.getInstance();
        // Price is in hundredths: 2500 shows as "25" under the default locale format.
        helper.setText(R.id.life_cate_pag_item_price, "" + nf.format(item.getPrice() * 0.01));

        // Text is filled only for a positive rack rate; the visibility set here is overwritten a
        // few lines below.
        if (item.getRackRate() > 0) {
            helper.setText(R.id.life_cate_pag_item_price_old, mContext.getString(R.string.life_old_price,
                    nf.format(item.getRackRate() * 0.01)));
        } else {
            helper.setVisible(R.id.life_cate_pag_item_price_old, false);
        }

        mTv8.setVisibility(View.GONE);
        //价格为0的时候处理
        if (Float.compare(item.getPrice(), 0) == 0) {
            // A zero price hides the market price even when a rack rate exists, e.g. price 0 with
            // rack rate 5000 stays hidden.
            helper.setVisible(R.id.life_cate_pag_item_price_old, false);
        } else {
            // Otherwise the market price shows only for a positive rack rate, e.g. price 1990 with
            // rack rate 2500 shows it.
            helper.setVisible(R.id.life_cate_pag_item_price_old, item.getRackRate() > 0);
        }

        View proportionLayout = helper.getView(R.id.ll_proportion);
        if (item.getVirtualPointsRate() > 0) {
            // Converting from the decimal string keeps the printed digits, so a rate of 0.15
            // becomes 15 and shows "15%". intValue drops any remainder, so 0.125 shows "12%".
            int proportion = new BigDecimal(String.valueOf(item.getVirtualPointsRate())).movePointRight(2).intValue();
            helper.setText(R.id.tv_proportion, proportion + "%");
            proportionLayout.setVisibility(View.VISIBLE);
        } else {
            proportionLayout.setVisibility(View.GONE);
        }


        TextView mTextView = helper.getView(R.id.life_cate_pag_item_price_old);
        // setFlags leaves strike-through as the only paint flag, which is why anti-aliasing is set
        // again on the next line.
        mTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mTextView.getPaint().setAntiAlias(true);//抗锯齿
    }
}
