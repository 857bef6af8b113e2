/*
 * Feeds a ListView with storefront rows built from a list of CateLikesItemNewBean. It inflates one
 * row layout and looks up and rebinds every child view on each getView call, because the adapter
 * keeps no view holder. Each bind fills the cover image, name, description, half-step star rating,
 * per-person spend, sales, distance and points percentage from the bean. The row's tag is set to
 * its bean, and the row's click handler reads that tag back to build a LifeSfDetailsBean for the
 * ShopItemClickListener. Distance text is filled in only when the shared preference
 * "life_location_type" is 1.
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

import java.math.BigDecimal;
import java.util.List;

public class CateLikesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows come straight from this list, which is held by reference; a null list yields zero rows.
     */
    private List<CateLikesItemNewBean> beans;
    private LayoutInflater inflater;
    private ShopItemClickListener listener;

    public CateLikesAdapter(Context context, List<CateLikesItemNewBean> beans,
			                ShopItemClickListener listener) {
    	this.context = context;
        this.beans = beans;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Null counts as empty, and a zero count keeps the ListView from calling getView, which
        // reads the list without a null check.
        return null == beans ? 0 : beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    public CateLikesItemNewBean getBean(int position) {
        return null == beans ? null : beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Always reports non-empty, so an AdapterView using this adapter will not switch to its empty
     * view even when getCount is 0.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGruop) {
        return bindView(view, position);
    }

    /**
     * Views are looked up again on every call. A recycled row still shows the previous bean's
     * values, which is why fields are reset to empty text or null when the bean lacks them.
     */
    private View bindView(View view, int position) {
    	final CateLikesItemNewBean bean = beans.get(position);
    	// A non-null view is a recycled row and is reused as it is; only a missing one is
    	// inflated.
    	if (null == view) {
    		view = inflater.inflate(R.layout.life_likes_list_item_ly,
					                null);
    	}
    
    	final XCRoundRectImageView icon = (XCRoundRectImageView) view
				.findViewById(R.id.life_likes_list_item_icon);
   TextView name = (TextView) view
					.findViewById(R.id.life_likes_list_item_name);
    	TextView aveConsume = (TextView) view
    			.findViewById(R.id.life_likes_list_item_aveconsume);
    	TextView workOff = (TextView) view
    			.findViewById(R.id.life_likes_list_item_workoff);
    	TextView distance = (TextView) view
    			.findViewById(R.id.life_likes_list_item_distance);
    	TextView describe = (TextView) view
    			.findViewById(R.id.life_likes_list_item_describe);
    	final TextView activityTag = (TextView)view.findViewById(R.id.is_activity_tv);
    	View proportionLayout  = view.findViewById(R.id.ll_proportion);
		RatingBar star = (RatingBar)view.findViewById(R.id.life_detail_cover_star);
		TextView proportionText = (TextView)view.findViewById(R.id.tv_proportion);
		
		if(bean.getCoversImage()!=null){
                // The query suffix asks the image server for a 200x200 fill crop with 8-pixel
                // rounded corners in PNG. The full URL also serves as the icon's tag.
                final String imgUrl = bean.getCoversImage().getImgUri()+"?x-oss-process=image/resize,m_fill,h_200,w_200/rounded-corners,r_8/format,png";
                // The tag records which URL this icon currently wants. The async callback compares
                // against it, so a bitmap that arrives after the row was recycled for another bean
                // is dropped.
                icon.setTag(imgUrl);
                ImageHelper.getInstance().loadBitmapAsync(imgUrl,
                        new ImageHelper.ImageLoadCallback() {
                  @Override
                  public void onBitmapLoaded(String s, Bitmap bitmap) {
                      if(null!=bitmap && imgUrl.equals(icon.getTag())){
                          // The bitmap is scaled to 114 by 88 dp, converted to pixels for the
                          // screen density, before it is shown.
                          Bitmap newBitmap = BitmapUtils.zoomBitmap(bitmap, DimenUtils.dp2px(context, 114.0F), DimenUtils.dp2px(context, 88.0F));
                          if(null!=newBitmap) {
                              icon.setImageBitmap(newBitmap);
                          }
                      }
                  }

                  @Override
                  public void onLoadFailed(String s, String s1) {

                  }
              });
		} else {
			// Clearing the tag also cancels the effect of any load still pending from the row's
			// previous bean, since that URL no longer matches.
			icon.setTag(null);
			icon.setImageDrawable(null);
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
		
		if(bean.getRestaurantSituationBase() != null){
			float starCount = bean.getRestaurantSituationBase().getStars();
			// Example: 3.7 stars gives an integer part of 3 and a fraction of 0.7, so the bar
			// shows 3.5; 3.4 gives a fraction of 0.4 and shows 3.0.
			int startLevel = (int)starCount;
			float level = (float)startLevel;	//只取整数部分
			float count = starCount - level;
			if(count < 0.5){	//小数部分不小于0.5按0.5处理，小于0.5则舍去
				
			}else{
				level += 0.5;
			}
			star.setRating(level);
		} else {
			star.setRating(0);
		}
		
		// Spend and sales are both shown only when the situation object exists; without it, both
		// fields are blanked.
		if (bean.getRestaurantSituationBase() != null) {
			// Every branch here scales the spend down by 100 and truncates it to a whole number,
			// so 2550 displays as 25, and so does 2599.
			if (bean.getConsumptionPerPerson() - (int)bean.getConsumptionPerPerson() > 0) {
				float coInt = (bean.getConsumptionPerPerson() - (int)bean.getConsumptionPerPerson()) * 10;
				if(coInt - (int)coInt > 0){
					aveConsume.setText("" + (int)(bean.getConsumptionPerPerson() * 0.01));
				}else{
					aveConsume.setText("" + (int)(bean.getConsumptionPerPerson() * 0.01));
				}
			} else {
				aveConsume.setText((int) (bean.getConsumptionPerPerson() * 0.01) + "");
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
			
		String dText = "";
		// Only values above 1000 are divided by 1000 for the kilometre string; exactly 1000 still
		// uses the metre string.
		if (bean.getDistance() > 1000) {
			dText = context.getString(R.string.life_distance_km,
					                  bean.getDistance() / 1000);
		} else {
			dText = context.getString(R.string.life_distance_m,
					                  bean.getDistance());
		}
		
		int locationType = PrefUtils.getInstance().getInt(context, "life_location_type");
		if (locationType == 1) {
			distance.setText(dText);
		} else {
		    // INVISIBLE keeps the distance view's space in the row, so the layout does not shift
		    // when the distance is hidden.
		    distance.setVisibility(View.INVISIBLE);
		}

		if(bean.getVirtualPointsRate()>0) {//返不返积分
			// Going through the decimal string keeps a rate of 0.29 at 29. Multiplying the binary
			// value by 100 can land just under 29 and truncate to 28. Example: 0.05 becomes "5%".
			int proportion = new BigDecimal(String.valueOf(bean.getVirtualPointsRate())).movePointRight(2).intValue();
			proportionText.setText(proportion+"%");
			proportionLayout.setVisibility(View.VISIBLE);
		}else {
			proportionLayout.setVisibility(View.GONE);
		}
		
		// The bean is stored on the row, so the click handler reads whichever bean was bound last
		// to this recycled view.
		view.setTag(bean);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CateLikesItemNewBean item = (CateLikesItemNewBean) v.getTag();
				// A row without a bean tag ignores the click.
				if (null == item) {
					return;
				}
				
				if(listener!=null) {
					LifeSfDetailsBean details = new LifeSfDetailsBean();
					// The business subtype travels as the tag id. The star value is copied only
					// when the situation object exists, so otherwise the details bean keeps its
					// default.
					details.setTagId(item.getBusinessSubType());
					details.setBusinessType(item.getBusinessType());
					details.setId(item.getId());
					details.setName(item.getStorefrontName());
					if (item.getRestaurantSituationBase() != null) {
						details.setStar(item.getRestaurantSituationBase().getStars());
					}
					listener.onItemClick(details);
				}
			}
		});

	    // An in-activity value of 2 shows the activity badge; any other value hides it.
	    if(bean.getInActivity()==2) {//活动
	    	activityTag.setVisibility(View.VISIBLE);
	    }else{
	    	activityTag.setVisibility(View.GONE);
	    }
    	
    	return view;
    }
}
