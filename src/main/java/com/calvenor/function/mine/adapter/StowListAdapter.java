/*
 * Shows the user's saved items in a RecyclerView from one of two lists, chosen by type: hotel
 * items when type is 2, otherwise life-service favorites. Every row uses the same layout, and
 * StowViewHolder binds either kind of item into it. A bound row shows a name, a rating rounded
 * down to a half star, a price formatted by its decimals, a short text, sales and a rate
 * percentage. In select mode each row shows a check box, and each item's sel flag holds its ticked
 * state. Outside select mode, a click on a life row is passed to the ItemSelectListener with its
 * position.
 */
package com.calvenor.function.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.utils.DimenUtils;
import com.calvenor.R;
import com.calvenor.function.cate.ItemSelectListener;
import com.calvenor.function.mine.bean.GinshopStowListItem;
import com.calvenor.function.mine.bean.LifeFavoriteListItemBean;
import com.calvenor.utils.BitmapUtils;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.XCRoundRectImageView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 收藏列表adapter
 */
@SuppressLint("WrongConstant")
public class StowListAdapter extends RecyclerView.Adapter {

	/**
	 * Used to inflate rows, read strings and drawables, and convert dp to pixels.
	 */
	private Context context;

	/**
	 * Only the list matching type is read; the other may be null.
	 */
	private List<LifeFavoriteListItemBean> lifeItems;
	private List<GinshopStowListItem> ginshopItems;

	private ItemSelectListener listener;

	/**
	 * Read when a row is bound, for check box visibility, and when a life row is clicked, to
	 * choose between toggling and reporting. Rows that are already bound only change once they are
	 * rebound.
	 */
	private boolean selectMode;

	/**
	 * 列表类型, 2 时显示酒店数据
	 */
	private int type;

	public StowListAdapter(Context con, int type, List<LifeFavoriteListItemBean> items, List<GinshopStowListItem> items2) {
		this.context = con;
		this.lifeItems = items;
		this.ginshopItems = items2;
		this.type = type;
	}

	/**
	 * Leaving select mode clears sel on every item of the list matching type, so the next select
	 * session starts with nothing ticked. Entering select mode keeps the existing flags.
	 */
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
		if (!this.selectMode) {
			if (type == 2) {//酒店
				if (ginshopItems != null) {
					for (GinshopStowListItem item : ginshopItems) {
						item.setSel(false);
					}
				}
			} else {
				if (lifeItems != null) {
					for (LifeFavoriteListItemBean item : lifeItems) {
						item.setSel(false);
					}
				}
			}
		}
	}

	public void setOnItemClickListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(context).inflate(R.layout.mine_stow_list_item_ly, viewGroup, false);
		return new StowViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
		StowViewHolder vh = (StowViewHolder) viewHolder;
		// Hotel rows get no root click listener here; their selection changes only through the
		// check box.
		if (type == 2) {
			vh.bindGinshopItem(ginshopItems.get(index));
		} else {
			// Position, bean and holder are captured as finals for the listener. The listener is
			// replaced on each bind, so a click always acts on the row's current bean.
			final int position = index;
			final LifeFavoriteListItemBean bean = lifeItems.get(position);
			vh.bindLifeItem(bean);
			final StowViewHolder holder = vh;
			vh.root.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (!selectMode) {
						// listener is not null-checked, so setOnItemClickListener has to be called
						// before a life row is clicked outside select mode.
						listener.onItemSelected(position);
					} else {
						// Setting the check box also fires its change listener, which writes the
						// same value back to the bean.
						bean.setSel(!bean.isSel());
						holder.checkBox.setChecked(bean.isSel());
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// Counts only the list chosen by type; a null list gives zero rows.
		int count = 0;
		if (type == 2) {
			if (ginshopItems != null) {
				count = ginshopItems.size();
			}
		} else {
			if (lifeItems != null) {
				count = lifeItems.size();
			}
		}
		return count;
	}

	private class StowViewHolder extends RecyclerView.ViewHolder {

		public View root;

		public CheckBox checkBox;

		public XCRoundRectImageView icon;

		public TextView nameView;

		public RatingBar ratingBar;

		/**
		 * 人均消费
		 */
		public TextView priceView;

		public TextView addressView;

		/**
		 * 成交量
		 */
		public TextView salesView;

		public TextView distanceView;

		/**
		 * 优惠
		 */
		public TextView preferentialView;

		/**
		 * 预定
		 */
		public TextView ticketView;

        public RelativeLayout preferentialLayout;

        private View proportionLayout;

        private TextView proportionView;

		/**
		 * 当前绑定行所请求的图标地址
		 */
		private String iconRequestUrl;

		/**
		 * 推荐
		 */
		public TextView recommendView;

		public StowViewHolder(View view) {
			super(view);
			initViews(view);
		}

		public void initViews(View view) {
			root = view.findViewById(R.id.mine_stow_list_item_ly);
			checkBox = (CheckBox) view.findViewById(R.id.mine_stow_list_item_cb);
			icon = (XCRoundRectImageView) view.findViewById(R.id.mine_stow_list_item_icon);
			nameView = (TextView) view.findViewById(R.id.mine_stow_list_item_name);
			ratingBar = (RatingBar) view.findViewById(R.id.mine_stow_list_item_star);
			priceView = (TextView) view.findViewById(R.id.mine_stow_list_item_aveconsume);
			addressView = (TextView) view.findViewById(R.id.mine_stow_list_item_address);
			salesView = (TextView) view.findViewById(R.id.mine_stow_list_item_workoff);
			distanceView = (TextView) view.findViewById(R.id.mine_stow_list_item_distance);
			preferentialView = (TextView) view.findViewById(R.id.mine_stow_list_item_preferential);
			ticketView = (TextView) view.findViewById(R.id.mine_stow_list_item_preticket);
            proportionLayout = view.findViewById(R.id.ll_proportion);
            proportionView = (TextView) view.findViewById(R.id.tv_proportion);
            recommendView = (TextView) view.findViewById(R.id.is_recommend_tv);
			preferentialLayout = (RelativeLayout) view.findViewById(R.id.mine_stow_list_item_preferential_ly);
		}

		public void bindLifeItem(final LifeFavoriteListItemBean bean) {
			// The listener is attached before setChecked, so the callback fired by setChecked
			// writes to this bean and not to the previously bound one.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					bean.setSel(isChecked);
				}
			});
			checkBox.setChecked(bean.isSel());
			if (selectMode) {
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}
			String iconUrl = bean.getIconUrl(context);
			// Clears the old image and request first, so a recycled row shows no icon until its
			// own bitmap arrives.
			icon.setImageDrawable(null);
			iconRequestUrl = null;
			if (!TextUtils.isEmpty(iconUrl)) {
				// Adds resize and quality parameters to the request URL.
				final String requestUrl = iconUrl+"?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg";
				iconRequestUrl = requestUrl;
				ImageHelper.getInstance().loadBitmapAsync(requestUrl, new ImageHelper.ImageLoadCallback() {
					@Override
					public void onBitmapLoaded(String url, Bitmap bitmap) {
						// Compares against the field as it is at callback time. If the row was
						// rebound, iconRequestUrl holds the newer URL or null, and this bitmap is
						// ignored.
						if (bitmap != null && requestUrl.equals(iconRequestUrl)) {
							// Scaled to 114 x 88 dp for the icon; a null result leaves the
							// icon empty.
							bitmap = BitmapUtils.zoomBitmap(bitmap, DimenUtils.dpToPx(context, 114f), DimenUtils.dpToPx(context, 88f));
							if (bitmap != null) {
								icon.setImageBitmap(bitmap);
							}
						}
					}

					@Override
					public void onLoadFailed(String url, String errorMessage) {
					}
				});
			}
			if (!TextUtils.isEmpty(bean.getName())) {
				nameView.setText(bean.getName());
			} else {
				nameView.setText("");
			}
			// Rounds down to the nearest half star: 3.7 gives rateInt 3 and a fraction of 0.7,
			// which is at least 0.5, so the result is 3.5; 3.4 gives 3.0.
			float rate = bean.getStar();
			int rateInt = (int) rate;
			float rateStar = rateInt;
			if (rate - rateStar < 0.5) {
				rateStar = rateInt;
			} else {
				rateStar = (float) (rateInt + 0.5);
			}
			ratingBar.setRating(rateStar);
			// Picks one of three strings from the price's fraction. 25.0 has none and takes the
			// last branch; 25.5 gives tenths 5.0 with no remainder and takes the middle branch;
			// 25.25 gives tenths 2.5, whose remainder selects the first string.
			if (bean.getPrice() - (int) bean.getPrice() > 0) {
				float tenths = (bean.getPrice() - (int) bean.getPrice()) * 10;
				if (tenths - (int) tenths > 0) {
					// Types 1 and 2 use the percapita, percapita1 and percapita2 strings; any
					// other type uses the percapita3 to percapita5 set.
					if (type == 1 | type == 2) {
						priceView.setText(context.getString(R.string.life_percapita2, bean.getPrice()));
					} else {
						priceView.setText(context.getString(R.string.life_percapita5, bean.getPrice()));
					}
				} else {
					if (type == 1 | type == 2) {
						priceView.setText(context.getString(R.string.life_percapita1, bean.getPrice()));
					} else {
						priceView.setText(context.getString(R.string.life_percapita4, bean.getPrice()));
					}
				}
			} else {
				if (type == 1 | type == 2) {
					priceView.setText(context.getString(R.string.life_percapita, bean.getPrice()));
				} else {
					priceView.setText(context.getString(R.string.life_percapita3, bean.getPrice()));
				}
			}
			if (!TextUtils.isEmpty(bean.getShortDescription())) {
				addressView.setText(bean.getShortDescription());
				addressView.setVisibility(View.VISIBLE);
			} else {
				addressView.setVisibility(View.GONE);
			}
			salesView.setText(context.getString(R.string.life_has_sales, bean.getSales()));
			// Distance is hidden for every row, in both bind methods.
			distanceView.setVisibility(View.GONE);

            if(bean.getVirtualPointsRate() > 0){
                // Turns the rate into a whole percent through its decimal string: 0.15 moves two
                // places to 15 and shows as "15%". intValue drops any further digits, so 0.155
                // also shows 15%.
                int rateNum = new BigDecimal(String.valueOf(bean.getVirtualPointsRate())).movePointRight(2).intValue();
                proportionView.setText(rateNum + "%");
                proportionLayout.setVisibility(View.VISIBLE);
            }else {
                proportionLayout.setVisibility(View.GONE);
            }

            // Starts true and is cleared by any discount or ticket line that gets text, so the
            // whole block hides only when none of its lines has content.
            boolean isHiddenLayout = true;
			String content = bean.getDiscountContent(1);
			if (!TextUtils.isEmpty(content)) {
				preferentialView.setText(content);
				preferentialView.setVisibility(View.VISIBLE);
                isHiddenLayout = false;
			} else {
				preferentialView.setVisibility(View.GONE);
			}
			// businessType 1 shows discount content 2 with the ticket icon, and 2 shows the hotel
			// extension text with the other icon. Any other type, or empty text, hides the line.
			if (1 == bean.getBusinessType()) {
				content = bean.getDiscountContent(2);
				if (TextUtils.isEmpty(content)) {
					ticketView.setVisibility(View.GONE);
				} else {
					Drawable ticket = context.getResources().getDrawable(R.mipmap.global_icon_ticket);
					// setCompoundDrawables draws nothing without bounds, so the bounds are set to
					// the drawable's minimum size.
					ticket.setBounds(0, 0, ticket.getMinimumWidth(), ticket.getMinimumHeight());
					ticketView.setCompoundDrawables(ticket, null, null, null);
					ticketView.setText(content);
					ticketView.setVisibility(View.VISIBLE);
                    isHiddenLayout = false;
				}
			} else if (2 == bean.getBusinessType()) {
				//酒店
				content = bean.getGinshopExtend();
				if (TextUtils.isEmpty(content)) {
					ticketView.setVisibility(View.GONE);
				} else {
					Drawable ticket = context.getResources().getDrawable(R.mipmap.global_icon_preconcert);
					ticket.setBounds(0, 0, ticket.getMinimumWidth(), ticket.getMinimumHeight());
					ticketView.setCompoundDrawables(ticket, null, null, null);
					ticketView.setText(content);
					ticketView.setVisibility(View.VISIBLE);
                    isHiddenLayout = false;
				}
			} else {
				ticketView.setVisibility(View.GONE);
			}

			// inActivity 2 shows the fixed activity label; any other value hides it.
			if (bean.getInActivity() == 2) {
				recommendView.setText("活动");
				recommendView.setVisibility(View.VISIBLE);
			} else {
				recommendView.setVisibility(View.GONE);
			}
            if(isHiddenLayout){
                preferentialLayout.setVisibility(View.GONE);
            } else {
                preferentialLayout.setVisibility(View.VISIBLE);
            }
		}

		public void bindGinshopItem(final GinshopStowListItem item) {
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					item.setSel(isChecked);
				}
			});
			checkBox.setChecked(item.isSel());
			if (selectMode) {
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
			}
			// Hotel icons are handed straight to ImageHelper for the view, without the
			// scaled-bitmap callback and URL check used for life items.
			String iconUrl = item.getHotelThumbPicURL();
			if (!TextUtils.isEmpty(iconUrl)) {
				ImageHelper.getInstance().displayImage(iconUrl+"?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", icon);
			}
			if (!TextUtils.isEmpty(item.getHotelName())) {
				nameView.setText(item.getHotelName());
			} else {
				nameView.setText("");
			}
			// The star value arrives as text, and Float.parseFloat throws on null or non-numeric
			// text, so the item has to carry a numeric string. It is then rounded to a half star
			// as in bindLifeItem.
			float rate = Float.parseFloat(item.getAverageEvaluateStars());
			int rateInt = (int) rate;
			float rateStar = rateInt;
			if (rate - rateStar < 0.5) {
				rateStar = rateInt;
			} else {
				rateStar = (float) (rateInt + 0.5);
			}
			ratingBar.setRating(rateStar);
			// Uses the same three-way format choice as life items, but always with the percapita,
			// percapita1 and percapita2 strings.
			if (item.getLowestPrice() - (int) item.getLowestPrice() > 0) {
				float tenths = (item.getLowestPrice() - (int) item.getLowestPrice()) * 10;
				if (tenths - (int) tenths > 0) {
					priceView.setText(context.getString(R.string.life_percapita2, item.getLowestPrice()));
				} else {
					priceView.setText(context.getString(R.string.life_percapita1, item.getLowestPrice()));
				}
			} else {
				priceView.setText(context.getString(R.string.life_percapita, item.getLowestPrice()));
			}
			if (!TextUtils.isEmpty(item.getIntroduction())) {
				addressView.setText(item.getIntroduction());
				addressView.setVisibility(View.VISIBLE);
			} else {
				addressView.setVisibility(View.GONE);
			}
			// Hotel sales volume uses the consume string instead of the sales string.
			salesView.setText(context.getString(R.string.life_has_consume, item.getSalesVolume()));
			distanceView.setVisibility(View.GONE);

			// getPrompted is a Boolean, and null counts as not recommended.
			if (item.getPrompted() != null && item.getPrompted()) {
				recommendView.setVisibility(View.VISIBLE);
			} else {
				recommendView.setVisibility(View.GONE);
			}
            if(item.getVirtualPointsRate() > 0){
                int rateNum = new BigDecimal(String.valueOf(item.getVirtualPointsRate())).movePointRight(2).intValue();
                proportionView.setText(rateNum + "%");
                proportionLayout.setVisibility(View.VISIBLE);
            }else {
                proportionLayout.setVisibility(View.GONE);
            }
			// Hotel rows show no discount or ticket lines, so the whole block is hidden.
			ticketView.setVisibility(View.GONE);
			preferentialLayout.setVisibility(View.GONE);
		}
	}

}
