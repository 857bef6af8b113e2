/*
 * Binds product rows for one shop and routes taps by the adapter-wide type. Type 1 rows are not
 * clickable, and their button hands a wait-pay bean to the WaitPayListener. Type 2 rows open
 * ticket details, and their button opens order submission with the full product bean. Any other
 * type opens ProductDetailActivity, and its button submits an order built from a trimmed copy of
 * the product. Prices are stored in hundredths and shown divided by 100 through the default-locale
 * NumberFormat.
 */
package com.calvenor.function.cate.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenor.R;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.function.cate.activity.LifeSubmitOrderActivity;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.LifeTicketDetailsExtanNewBean;
import com.calvenor.function.cate.bean.LifeWaitPayActBean;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.common.WaitPayListener;
import com.calvenor.function.industry.ProductDetailActivity;
import com.calvenor.utils.ImageHelper;

import java.text.NumberFormat;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {

	private List<LifeWarepagNewBean> products;
	private Context context;
	/**
	 * Supplies the id, name, tag and phone used by the type 1 and type 2 actions; it is read only
	 * when a tap happens.
	 */
	private LifeSfDetailsBean shop;
	/**
	 * Fixed for the whole adapter; only 1 and 2 get their own handling, and every other value
	 * takes the product-detail path.
	 */
	private int type;
	private WaitPayListener actionListener;

	public ProductListAdapter(Context c,int type, List<LifeWarepagNewBean> ls,
                              LifeSfDetailsBean shop, WaitPayListener actionListener) {
		this.context = c;
		this.type = type;
		products = ls;
		this.shop = shop;
		this.actionListener = actionListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(context).inflate(
				R.layout.life_cate_pag_item_ly, parent, false);
		return new ProductViewHolder(inflate);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ProductViewHolder vh = (ProductViewHolder) holder;
		final LifeWarepagNewBean bean = products.get(position);
		if(type == 1) {
			vh.container.setClickable(false);
		} else if(type == 2) {
			vh.container.setClickable(true);
			vh.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Writes the shop name into the list's own item before passing it on, so the
					// item in the list is changed too.
					bean.setSerName(shop.getName());
					LifeTicketDetailsExtanNewBean extraBean = new LifeTicketDetailsExtanNewBean();
					extraBean.setPagBean(bean);
					extraBean.setTagId(shop.getTagId());
					extraBean.setShopId(shop.getId());
					extraBean.setPhone(shop.getPhone());
					Intent detailsI = LifeIntentFactory.obtainCateTicketDetailsIntent();
					detailsI.putExtra("ACT_BEAN_EXTRAS_KEY", extraBean);
					context.startActivity(detailsI);
				}
			});
		} else {
			vh.container.setClickable(true);
			vh.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductDetailActivity.start(context, bean.getId());
				}
			});
		}
		if(type == 1) {
			vh.buyButton.setText(context.getString(R.string.life_pag_item_join_pay));
		} else {
			vh.buyButton.setText(context.getString(R.string.life_pag_item_btn_buy));
		}
		vh.buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(type == 1) {
					LifeWaitPayActBean payBean = new LifeWaitPayActBean();
					payBean.setSerId(shop.getId());
					payBean.setSerName(shop.getName());
					payBean.setPagName(bean.getGoodsName());
					// Integer.parseInt throws NumberFormatException if the product id is not a
					// plain integer string.
					payBean.setPagId(Integer.parseInt(bean.getId()));
					payBean.setPrice(bean.getPrice());
					payBean.setCategory(type);
					// Data is handed over before the start callback, so the listener already holds
					// the bean when onWaitPayStart runs.
					actionListener.onWaitPayData(payBean);
					actionListener.onWaitPayStart();
				} else if(type == 2) {
					// Type 2 sends the whole, name-updated item with a fixed second extra of 1.
					bean.setSerName(shop.getName());
					Intent orderI = new Intent(context,LifeSubmitOrderActivity.class);
					orderI.putExtra("ACT_INT_EXTRAS_KEY", 2);
					orderI.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
					orderI.putExtra("ACT_BEAN_EXTRAS_KEY_U", 1);
					context.startActivity(orderI);
				} else {
					// Other types send a new bean holding only id, price, name and storefront
					// name, with the product's business type as the second extra.
					Intent orderI = new Intent(context,LifeSubmitOrderActivity.class);
					orderI.putExtra("ACT_INT_EXTRAS_KEY",2);
					LifeWarepagNewBean newBean = new LifeWarepagNewBean();
					newBean.setId(bean.getId());
					newBean.setPrice(bean.getPrice());
					newBean.setGoodsName(bean.getGoodsName());
					newBean.setSerName(bean.getStorefrontName());
					orderI.putExtra("ACT_BEAN_EXTRAS_KEY",newBean);
					orderI.putExtra("ACT_BEAN_EXTRAS_KEY_U",bean.getBusinessType());
					context.startActivity(orderI);
				}
			}
		});
		// With no cover URL the image is cleared, so a recycled row does not keep the previous
		// cover.
		if (!TextUtils.isEmpty(bean.getGoodsCoverImg())) {
			ImageHelper.getInstance().displayImage(
					bean.getGoodsCoverImg() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg",
					vh.cover);
		} else {
			vh.cover.setImageDrawable(null);
		}
		// Shows a sales count of 0 when the situation object is missing.
		if (bean.getRestaurantGoodsSituation() != null) {
			vh.salesText.setText(context.getString(R.string.life_has_sales_pag,
					bean.getRestaurantGoodsSituation().getSales()));
		} else {
			vh.salesText.setText(context.getString(R.string.life_has_sales_pag,
					0));
		}
		if (!TextUtils.isEmpty(bean.getGoodsName())) {
			vh.nameText.setText(bean.getGoodsName());
		} else {
			vh.nameText.setText("");
		}
		if (!TextUtils.isEmpty(bean.getShortDescription())) {
			vh.descText.setText(bean.getShortDescription());
		} else {
			vh.descText.setText("");
		}
		NumberFormat nf = NumberFormat.getInstance();
		// Example: a price of 1999 becomes 19.99, and in an English locale 123456 shows as
		// 1,234.56 with a grouping separator.
		vh.priceText.setText(nf.format(bean.getPrice() * 0.01));
		if(type != 1){
			vh.oldPriceText.setText(context.getString(R.string.life_old_price,
					nf.format(bean.getRackRate() * 0.01)));
		}
		// The activity tag and the old price end up hidden on every row, whatever the type.
		vh.activityTag.setVisibility(View.GONE);
		vh.oldPriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		vh.oldPriceText.setVisibility(View.GONE);
	}

	@Override
	public int getItemCount() {
		return products.size();
	}

	private class ProductViewHolder extends RecyclerView.ViewHolder {

		View container;
		ImageView cover;
		TextView salesText;
		TextView nameText;
		TextView descText;
		TextView priceText;
		TextView oldPriceText;
		Button buyButton;
		TextView activityTag;

		public ProductViewHolder(View view) {
			super(view);
			container = view.findViewById(R.id.life_cate_pag_item_ly);
			cover = (ImageView) view.findViewById(R.id.life_cate_pag_item_icon);
			salesText = (TextView) view
					.findViewById(R.id.life_cate_pag_item_has_txt);
			nameText = (TextView) view
					.findViewById(R.id.life_cate_pag_item_name);
			descText = (TextView) view
					.findViewById(R.id.life_cate_pag_item_dec);
			priceText = (TextView) view
					.findViewById(R.id.life_cate_pag_item_price);
			oldPriceText = (TextView) view
					.findViewById(R.id.life_cate_pag_item_price_old);
			buyButton = (Button) view
					.findViewById(R.id.life_cate_pag_item_btn);
			activityTag = (TextView) view.findViewById(R.id.is_activity_tv);
		}

	}

}
