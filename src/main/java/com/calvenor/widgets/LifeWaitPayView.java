/*
 * Floating cart bar for an ordering screen, holding one service's cart (payBean) that is loaded
 * from and saved to WaitPayCache under actBean's service id. setLifeWaitPayActBean adds one unit
 * of a goods item and saves the cart. The count frame opens or closes an item list built on
 * OrderCntAdapter, which gets itemListener as its change callback; that callback drops items whose
 * count has reached zero or below, saves again and refreshes the totals. An empty cart is removed
 * from the cache and the bar is hidden, and the pay button posts a LifeEbToSubmitOrder event only
 * while the cart has items. actBean must be set before any call that reads the service id.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.calvenor.R;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.function.cate.adapter.OrderCntAdapter;
import com.calvenor.function.cate.bean.LifeCateWaitPayBean;
import com.calvenor.function.cate.bean.LifeEbToSubmitOrder;
import com.calvenor.function.cate.bean.LifeWaitPayActBean;
import com.calvenor.function.cate.bean.LifetCateWaitPayItemBean;
import com.calvenor.function.common.RefreshListener;

import java.util.Iterator;
import java.util.List;

/**
 * 生活模块点餐购物车
 * 
 */
public class LifeWaitPayView extends LinearLayout {

	/** view */
	private View rootView;
	private RelativeLayout actLayout;
	private RelativeLayout listLayout;
	private ListView listView;
	private TextView serNameText;
	private TextView delText;
	private RelativeLayout bar;
	private TextView countText;
	private TextView priceText;
	
	/** bean */
	private LifeWaitPayActBean actBean;
	private LifeCateWaitPayBean payBean;  // 购物车
	
	/** control */
	private OrderCntAdapter adapter;
	private Context context;
	private RefreshListener payControl;

	public LifeWaitPayView(Context context) {
		super(context, null);
		// With attachToRoot true, inflate returns this view itself, so rootView is this layout
		// holding the inflated children.
		rootView = LayoutInflater.from(context).inflate(R.layout.life_waitpay_view_ly, this, true);
		initView();
	}

	public LifeWaitPayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rootView = LayoutInflater.from(context).inflate(R.layout.life_waitpay_view_ly, this, true);
		initView();
	}
	
	public void setLifeWaitPayActBean(LifeWaitPayActBean actBean){
		this.actBean = actBean;
		// addGoods loads the bean itself when none is held and saves it. loadPayBean then reads
		// the cart back from the cache for the same service id.
		addGoods(this.actBean.getPagId(), this.actBean.getPagName(), this.actBean.getPrice());
		loadPayBean();
	}

	public void initView() {
		context = getContext();
		bindViews(rootView);
		// At construction payBean is still null, so the cart always starts hidden. payControl is
		// not set yet, so hideCart fires no refresh here.
		if(payBean==null || payBean.getList().size() == 0){
			hideCart();
		}
	}
	
	private void bindViews(View view) {
		actLayout = (RelativeLayout) view.findViewById(R.id.life_shoppingcart_act_ly);
		
		listLayout = (RelativeLayout) view.findViewById(R.id.life_shopping_cart_list_ly);
		listView = (ListView) view.findViewById(R.id.life_shopping_cart_list);
		
		serNameText = (TextView) view.findViewById(R.id.life_shopping_cart_sername_txt);
		delText = (TextView) view.findViewById(R.id.life_shopping_cart_del);
		delText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clearCart();
				hideCart();
			}
		});
		
		bar = (RelativeLayout) view.findViewById(R.id.life_shopping_cart_bar_ly);
		// Setting a listener makes the bar clickable, so taps on it are consumed instead of
		// reaching views behind it.
		bar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		
		countText = (TextView) view.findViewById(R.id.life_shopping_cart_cnt_txt);
		priceText = (TextView) view.findViewById(R.id.life_shopping_cart_price_txt);
		
		Button payButton = (Button) view.findViewById(R.id.life_shopping_cart_btn);
		payButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(payBean==null || payBean.getList()==null || payBean.getList().size()==0){
					return;
				}
				//去结算
				EventBusHelper.getInstance().post(new LifeEbToSubmitOrder(actBean.getCategory(), actBean.getSerName(), actBean.getSerId()));
			}
		});

		FrameLayout cntFrame = (FrameLayout) view.findViewById(R.id.life_shopping_cart_cnt_ly);
		cntFrame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(payBean==null || payBean.getList()==null || payBean.getList().size()==0){
					return;
				}
				// Any visibility other than GONE, including INVISIBLE, counts as open, so the list
				// gets closed.
				if (View.GONE != listLayout.getVisibility()) {
					hideCartList();
				} else {
					showCartList();
				}
			}
		});
	}
	
	
	
	/**
	 * 隐藏浮动信息购物车
	 */
	private void hideCart(){
		actLayout.setVisibility(View.GONE);
		releasePayBean();
		if(payControl!=null){
			payControl.onRefresh();
		}
	}
	
	/**
	 * 显示条浮动信息购物车
	 * @param goodsId
	 */
	public void showGoods(int goodsId) {
		// The cache is keyed by goodsId here, while refreshPrice uses actBean.getSerId(). The
		// price is scaled by 0.01 before formatting, so a stored total of 1250 shows as 12.5.
		countText.setText(String.valueOf(WaitPayCache.getInstance().getWaitPayTotalCount(context, 1, goodsId)));
		priceText.setText(context.getString(R.string.life_new_price, (float) (WaitPayCache.getInstance().getWaitPayTotalPrice(context, 1, goodsId) * 0.01)));
		// Showing the bar always collapses the item list.
		listLayout.setVisibility(View.GONE);
		bar.setVisibility(View.VISIBLE);
		actLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 刷新总金额
	 */
	public void refreshPrice(){
		countText.setText(String.valueOf(WaitPayCache.getInstance().getWaitPayTotalCount(context, 1, actBean.getSerId())));
		priceText.setText(context.getString(R.string.life_new_price, (float) (WaitPayCache.getInstance().getWaitPayTotalPrice(context, 1, actBean.getSerId()) * 0.01)));
	}
	
	private void showCartList() {
		
		serNameText.setText(actBean.getSerName());
		// A fresh adapter is built on each open over the live item list, so edits in the list
		// change payBean directly.
		adapter = new OrderCntAdapter(context, payBean.getList(), itemListener);
		listView.setAdapter(adapter);
		listLayout.setVisibility(View.VISIBLE);
	}
	
	public void hideCartList() {
		this.adapter = null;
		listLayout.setVisibility(View.GONE);
	}
	
	public void loadPayBean() {
		// Falls back to an empty bean so addGoods can iterate its list without a null check.
		payBean = WaitPayCache.getInstance().getWaitPay(context, 1, actBean.getSerId());
		if(payBean==null){
			payBean = new LifeCateWaitPayBean();
		}
	}
	
	private void releasePayBean() {
		if(payBean!=null){
			payBean.deinit();
			payBean = null;
		}
	}
	
	/**
	 * 添加菜品
	 * @param goodsId
	 * @param name
	 * @param price
	 */
	private void addGoods(int goodsId, String name, float price){
		if(payBean==null){
			loadPayBean();
		}
		
		boolean hasItem = false;
		
		// A goodsId already in the cart only has its count raised by one. For example, adding id 7
		// twice leaves one row with count 2, not two rows.
		for(LifetCateWaitPayItemBean pay : payBean.getList()){
			if(goodsId==pay.getGoodsId()){
				pay.setCnt(pay.getCnt()+1);
				hasItem = true;
				break;
			}
		}
		
		if(!hasItem){
			LifetCateWaitPayItemBean pay = new LifetCateWaitPayItemBean(goodsId, name, price);
			payBean.getList().add(pay);
		}
		
		// The cart is saved after every add, so the cache always matches the last change.
		WaitPayCache.getInstance().saveWaitPay(context, 1, actBean.getSerId(), payBean);
	}
	
	/**
	 * Builds the adapter without attaching it to the list view, so that setPayBean has something
	 * to notify.
	 */
	public void createAdapter() {
		adapter = new OrderCntAdapter(context, payBean.getList(), itemListener);
	}
	
	/** 接口事件 */
	
	/** 菜品的增减接口 */
	private ChangeListener itemListener = new ChangeListener() {
		
		@Override
		public void onChanged() {
			removeEmptyItems();
			
		}
	};
	
	public interface ChangeListener {

		public void onChanged();

	}
	
	/**
	 * 刷新商品列表
	 */
	private void removeEmptyItems() {
		// clearCart does nothing on a null bean, so this path only hides the cart and notifies
		// payControl.
		if(payBean == null){
			hideCart();
			clearCart();
			return;
		}
		
		List<LifetCateWaitPayItemBean> pays = payBean.getList();
		if (null == pays || 0 == pays.size()) {
			clearCart();
			hideCart();
		} else {
			// Removing through the iterator avoids a ConcurrentModificationException while the
			// list is walked.
			Iterator<LifetCateWaitPayItemBean> it = pays.iterator();
			while (it.hasNext()) {
				LifetCateWaitPayItemBean pay = it.next();
				if (0 >= pay.getCnt()) {
					it.remove();
				}
			}
			if (0 == pays.size()) {
				clearCart();
				hideCart();
			} else {
				// adapter here is the one made by showCartList or createAdapter. This call
				// dereferences it without a null check.
				adapter.notifyDataSetChanged();
				WaitPayCache.getInstance().saveWaitPay(context, 1, actBean.getSerId(), payBean);
				refreshPrice();
			}
		}
	}

	// 清除购物车
	private void clearCart() {
		// Removes the cached cart and releases the bean. Because payBean becomes null, a following
		// hideCart's releasePayBean has nothing left to do.
		if (payBean != null) {
			WaitPayCache.getInstance().removeWaitPay(context, 1, actBean.getSerId());
			payBean.deinit();
			payBean = null;
		}
	}

	public void reset() {
		// clearCart runs first, while payBean is still held, so the cache entry is removed before
		// hideCart drops the bean.
		clearCart();
		hideCart();
	}

	/**
	 * 去结算：与结算按钮相同，购物车为空或未加载时不做任何事。
	 */
	public void continuePay() {
		if(payBean==null || payBean.getList()==null || payBean.getList().size()==0){
			return;
		}
		EventBusHelper.getInstance().post(new LifeEbToSubmitOrder(actBean.getCategory(), actBean.getSerName(), actBean.getSerId()));
	}
	
	/** getter setter */

	public LifeCateWaitPayBean getmLifeCaeWaitPayBean() {
		return payBean;
	}
	
	public LifeWaitPayActBean getmLifeWaitPayActBean(){
		return actBean;
	}
	
	public void setOnWaitPayControl(RefreshListener payControl) {
		this.payControl = payControl;
	}

	/**
	 * Same pruning as removeEmptyItems, but it creates an adapter when none exists. It also needs
	 * actBean to be set for the save and the price refresh.
	 */
	public void setPayBean(LifeCateWaitPayBean pay) {
		this.payBean = pay;
		
		if(this.payBean == null){
			hideCart();
			clearCart();
			return;
		}
		
		List<LifetCateWaitPayItemBean> pays = payBean.getList();
		if (null == pays || 0 == pays.size()) {
			clearCart();
			hideCart();
		} else {
			Iterator<LifetCateWaitPayItemBean> it = pays.iterator();
			while (it.hasNext()) {
				LifetCateWaitPayItemBean p = it.next();
				if (0 >= p.getCnt()) {
					it.remove();
				}
			}
			if (0 == pays.size()) {
				clearCart();
				hideCart();
			} else {
				if(adapter ==null){
					createAdapter();
				}
				adapter.notifyDataSetChanged();
				WaitPayCache.getInstance().saveWaitPay(context, 1, actBean.getSerId(), payBean);
				refreshPrice();
			}
		}
	}
}
