/*
 * Runs the checkout screen for a hotel room booking: it reads the chosen room, rate plan and stay
 * dates from the launching intent, shows the stay, prices and refund terms, and collects the room
 * count, arrival time, guest names, phone and optional coupon. Prices are kept in shared fields:
 * the per-room price for the whole stay, the total for the chosen room count, and the coupon
 * discount, and every displayed total is recomputed from them. Submitting first validates the
 * input, then fetches the user's asset summary, then creates the order, and finally opens either
 * the order list or the payment screen. The window is laid out under the system bars, so the
 * toolbar and a spacer view are resized by the status bar and navigation bar heights.
 */
package com.calvenor.function.hotel.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.DateFormatUtils;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.DimenUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.function.hotel.adapter.CustomerInfoAdapter;
import com.calvenor.function.hotel.adapter.RoomDateAdapter;
import com.calvenor.function.hotel.adapter.SimpleTextAdapter;
import com.calvenor.function.hotel.adapter.RoomNumberAdapter;
import com.calvenor.function.hotel.bean.CustomerInfo;
import com.calvenor.function.hotel.bean.HotelDetailBean;
import com.calvenor.function.hotel.bean.PayInfo;
import com.calvenor.function.hotel.bean.TextWithFlag;
import com.calvenor.function.mine.bean.BookingDetailBean;
import com.calvenor.utils.NavigationBarUtils;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * 酒店预定
 */
public class HotelBookingActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Set to this activity in unregisterActive, which initViews calls before any code that uses
	 * it.
	 */
	private Context context;

	/**
	 * 酒店民宿下单
	 */
	private HotelDetailBean.InfoBean hotelInfo;
	/**
	 * Check-in and check-out times from the intent extras; each defaults to 0 when the extra is
	 * absent.
	 */
	private long checkInMillis;
	private long checkOutMillis;
	private Calendar checkInCal;
	private Calendar checkOutCal;
	/**
	 * Per-night rates of the selected rate plan, shared with the nightly-rate adapter in the
	 * booking detail panel.
	 */
	private List<HotelDetailBean.InfoBean.HotelRoomsBean.HotelRoomRatePlansBean.HotelRoomNightlyRatesBean> nightlyRates;

	private LinearLayout rootLayout;
	private TextView roomNumTv;
	private TextView arriveTimeTv;
	private PopupWindow roomNumPopup;
	private PopupWindow arriveTimePopup;
	private RoomNumberAdapter roomNumAdapter;
	private ArrayList<TextWithFlag> roomNumOptions = new ArrayList<>();
	private ArrayList<CustomerInfo> customers = new ArrayList<>();
	private CustomerInfoAdapter customerAdapter;
	private SimpleTextAdapter arriveTimeAdapter;
	private ArrayList<TextWithFlag> arriveTimeOptions = new ArrayList<>();
	private TextView priceTv;
	private EditText phoneEt;
	//酒店民宿下单
	private String phone;
	private TextView totalPriceTv;
	private StringBuilder customerNames;
	/**
	 * Sum of the sale prices of every night for one room, e.g. nights at 200 and 250 give 450.
	 */
	private float unitPrice;
	/**
	 * unitPrice times the chosen room count; the coupon discount is subtracted only when a price
	 * is displayed or sent for payment.
	 */
	private float totalPrice;
	private ArrayList<BookingDetailBean> bookingDetails = new ArrayList<>();
	private RoomDateAdapter nightlyRateAdapter;
	private TextView couponTv;
	private TextView couponPriceTv;
	private View couponLayout;
	private TextView detailToggleTv;
	private View bookingDetailView;
	private ScrollView scrollView;
	private LinearLayout bookingInfoLl;
	/**
	 * Discount in currency units, already divided by 100 from the coupon screen's value.
	 */
	private float couponDiscount = 0.00f;
	/**
	 * Null until a coupon result arrives; it becomes an empty string when the result carries no
	 * coupon id.
	 */
	private String couponId;

	/**
	 * Stored by submitOrder and read by createOrder's success path for the user's point balances.
	 */
	private RspUserAssetBean userAsset;
	/**
	 * Arrival offsets in milliseconds, index-aligned with arriveTimeOptions so one list position
	 * selects both label and offset.
	 */
	private ArrayList<Long> arriveTimeMillis = new ArrayList<>();
	/**
	 * Defaults to 18 hours, which matches the first arrival option being pre-checked; it is added
	 * to checkInMillis when the order is created.
	 */
	private long arriveTimeOffset = 18 * 60 * 60 * 1000;
	
	@SuppressLint("WrongConstant")
	@Override
	public void initViews(View only_one_container) {
		fictitiousView = (View) findViewById(R.id.v_fictitious_ly);
		// setupLayoutListener must run first so the window flags are set; unregisterActive must
		// run before everything below because it fills context, hotelInfo, the calendars and
		// nightlyRates.
		setupLayoutListener();
		unregisterActive();
		rootLayout = (LinearLayout) findViewById(R.id.hotel_booking_ll);
		roomNumTv = (TextView) findViewById(R.id.choose_room_num_tv);
		arriveTimeTv = (TextView) findViewById(R.id.choose_arrive_time_tv);
		Toolbar toolbar = (Toolbar) findViewById(R.id.life_detail_titlebar_ly);
		toolbar.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		TextView title = (TextView) findViewById(R.id.app_title);
		LinearLayout rl = (LinearLayout)findViewById(R.id.ll_other);
		rl.setVisibility(View.GONE);
		ListView customerInfoLv = (ListView) findViewById(R.id.customer_info_lv);
		//酒店民宿
		TextView roomTypeNameTv = (TextView) findViewById(R.id.room_type_name_tv);
		TextView roomBookingMetaTv = (TextView) findViewById(R.id.room_booking_meta_tv);
		priceTv = (TextView) findViewById(R.id.hotel_booking_price_tv);
		TextView startTv = (TextView) findViewById(R.id.start_date);
		TextView endTv = (TextView) findViewById(R.id.end_date);
		TextView totalTv = (TextView) findViewById(R.id.total_day);
		TextView bookingTv = (TextView) findViewById(R.id.hotel_booking_tv);
		phoneEt = (EditText) findViewById(R.id.customer_phone_et);
		TextView orderMessageTv = (TextView) findViewById(R.id.hotel_booking_order_message_tv);
		couponTv = (TextView) findViewById(R.id.hotel_booking_coupon_tv);
		detailToggleTv = (TextView) findViewById(R.id.hotel_booking_detail_tv);
		bookingInfoLl = (LinearLayout) findViewById(R.id.booking_info_ll);
		scrollView = (ScrollView) findViewById(R.id.hotel_booking_sv);
		//酒店民宿预定详情
		bookingDetailView = findViewById(R.id.gh_booking_deail_ly);
		View bookingDetailBackIv = findViewById(R.id.gh_booking_deail_back);
		totalPriceTv = (TextView) findViewById(R.id.booking_detail_total_price);
		ListView bookingDetailLv = (ListView) findViewById(R.id.booking_detail_lv);
		couponLayout = findViewById(R.id.booking_detail_coupon_ly);
		couponPriceTv = (TextView) findViewById(R.id.booking_detail_couponprice);
		//酒店民宿预定详情
		totalPriceTv.setText(context.getString(R.string.life_hotel_room_type_price, totalPrice - couponDiscount));
		nightlyRateAdapter = new RoomDateAdapter(context, nightlyRates);
		bookingDetailLv.setAdapter(nightlyRateAdapter);
		// Closing the panel with its back control restores the same up-arrow icon that the toggle
		// uses for the hidden state.
		bookingDetailBackIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				bookingDetailView.setVisibility(View.GONE);
				
				Drawable drawableRight = context.getResources().getDrawable(R.mipmap.hotel_details_icon_arrow_up);
				detailToggleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
			}
		});
		
		title.setText(hotelInfo.getName());
		roomNumTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRoomNumPopup();
			}
		});
		arriveTimeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showArriveTimePopup();
			}
		});
		// The form starts with one guest row, which matches the default of one room.
		customers.add(new CustomerInfo());
		customerAdapter = new CustomerInfoAdapter(context, customers);
		customerInfoLv.setAdapter(customerAdapter);

		//酒店民宿
		{
			// The selected room is indexed by group position and the rate plan by child position
			// inside hotelInfo.
			roomTypeNameTv.setText(hotelInfo.getHotelRooms().get(hotelInfo.getGroupPosition())
					.getName());
			StringBuilder roomMetaSb = new StringBuilder();
			HotelDetailBean.InfoBean.HotelRoomsBean roomsBean = hotelInfo.getHotelRooms()
					.get(hotelInfo.getGroupPosition());
			// Joins at most the first three meta values with "|": a list of two gives "a|b", and a
			// list of five gives "a|b|c".
			for (int i = 0; i < 3; i++) {
				if (roomsBean.getRoomMetaDataList() != null && roomsBean.getRoomMetaDataList().size() > i) {
					roomMetaSb.append(roomsBean.getRoomMetaDataList().get(i).getMetaValue());
					if (i != 2 && roomsBean.getRoomMetaDataList().size() > i + 1) {
						roomMetaSb.append("|");
					}
				}
			}
			roomBookingMetaTv.setText(roomMetaSb.toString());
			// Adds up every night's sale price for the selected plan, so unitPrice is the one-room
			// price for the whole stay.
			for (int i = 0; i < hotelInfo.getHotelRooms().get
					(hotelInfo.getGroupPosition()).getHotelRoomRatePlans().get
					(hotelInfo.getChildPosition()).getHotelRoomNightlyRates().size(); i++) {
				unitPrice+=hotelInfo.getHotelRooms().get
		        		(hotelInfo.getGroupPosition()).getHotelRoomRatePlans().get
		        		(hotelInfo.getChildPosition()).getHotelRoomNightlyRates().get(i).getSalePrice();
			}
			totalPrice=unitPrice;
			priceTv.setText(context.getString(R.string.life_hotel_room_type_price,
					unitPrice - couponDiscount));
		}
		
		{
			startTv.setText("入住：" + (checkInCal.get(Calendar.MONTH) + 1) + "-" + checkInCal.get(Calendar.DAY_OF_MONTH) + DateFormatUtils.formatWeek(checkInCal));
			endTv.setText("离店：" + (checkOutCal.get(Calendar.MONTH) + 1) + "-" + checkOutCal.get(Calendar.DAY_OF_MONTH) + DateFormatUtils.formatWeek(checkOutCal));
			
			// Nights are counted from day-of-year numbers; when the years differ, the check-in
			// year's length is added, e.g. check-in on day 364 of a 365-day year and check-out on
			// day 2 give 2 + 365 - 364 = 3.
			int days;
			if (checkInCal.get(Calendar.YEAR) == checkOutCal.get(Calendar.YEAR)) {
				days = checkOutCal.get(Calendar.DAY_OF_YEAR) - checkInCal.get(Calendar.DAY_OF_YEAR);
			} else {
				int dayCountOfYear = checkInCal.getActualMaximum(Calendar.DAY_OF_YEAR);
				days = checkOutCal.get(Calendar.DAY_OF_YEAR) + dayCountOfYear - checkInCal.get(Calendar.DAY_OF_YEAR);
			}
			totalTv.setText("共计：" + context.getString(R.string.gh_home_search_date_cnt, days));
		}
		
		bookingTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				validateAndSubmit();
			}
		});

		{//酒店民宿退款时间提示
			// Builds the refund notice from the plan's refund type, the refund window in minutes
			// before check-in, and the deduction percent.
			HotelDetailBean.InfoBean.HotelRoomsBean.HotelRoomRatePlansBean ratePlansBean = hotelInfo.getHotelRooms()
					.get(hotelInfo.getGroupPosition()).getHotelRoomRatePlans().get
					(hotelInfo.getChildPosition());
			String rule;
			if (ratePlansBean.getRefundRuleType().equals("CAN_REFUND")) {
				// The deadline is check-in minus refundRelativeMinute minutes, e.g. 120 minutes
				// gives a time two hours before check-in.
				String time = DateFormatUtils.formatDateTime(checkInCal.getTimeInMillis() - ratePlansBean.getRefundRelativeMinute() * 60 * 1000);
				// A positive window selects the time1/time3 strings and any other value selects
				// time/time2; in each pair, the second string is used when a deduction percent
				// applies.
				if (ratePlansBean.getRefundRelativeMinute() > 0) {
					if (ratePlansBean.getDeductPercent() == 0) {
						rule = context.getString(R.string.life_Hotel_refund_time1, time) + "，逾期不可取消或退款";
					} else {
						rule = context.getString(R.string.life_Hotel_refund_time3, time) + "，将收取" + ratePlansBean.getDeductPercent() + "%手续费，逾期不可取消或退款";
					}
				} else {
					if (ratePlansBean.getDeductPercent() == 0) {
						rule = context.getString(R.string.life_Hotel_refund_time, time) + "，逾期不可取消或退款";
					} else {
						rule = context.getString(R.string.life_Hotel_refund_time2, time) + "，将收取" + ratePlansBean.getDeductPercent() + "%手续费，逾期不可取消或退款";
					}
				}
			} else {
				rule = "即为消费，不适用退款规则。取消订单商家将收取全额房费";
			}
			String msg = "订单确认后，" + rule + "。房间将整晚保留，请及时入住。";
			SpannableStringBuilder style = new SpannableStringBuilder(msg);
			// The span starts at 6 because the fixed prefix before the rule has six characters, so
			// exactly the rule text is colored.
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#fa3c05")), 6, 6 + rule.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			orderMessageTv.setText(style);
		}
		couponTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Passes the current total so the coupon screen can check the spend threshold,
				// along with the current coupon id when one is set; the result comes back through
				// onActivityResult with request code 2000.
				Intent intent = LifeIntentFactory.obtainCouponIntent();
				intent.putExtra("coupon_is_return",true);
				intent.putExtra("coupon_full_reduction",totalPrice);
				if (couponId!=null&&!"".equals(couponId)){
					intent.putExtra("coupon_id",Integer.parseInt(couponId));
				}
				startActivityForResult(intent,2000);
			}
		});
		detailToggleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bookingDetailView.getVisibility() == View.GONE) {
					// Totals can change after a room count or coupon choice, so the panel text is
					// rewritten before it is shown.
					totalPriceTv.setText(context.getString(R.string.life_hotel_room_type_price, totalPrice - couponDiscount));
					bookingDetailView.setVisibility(View.VISIBLE);
					
					Drawable drawableRight = context.getResources().getDrawable(R.mipmap.hotel_details_icon_arrow_down);
					detailToggleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
				} else {
					bookingDetailView.setVisibility(View.GONE);
					
					Drawable drawableRight = context.getResources().getDrawable(R.mipmap.hotel_details_icon_arrow_up);
					detailToggleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
				}
			}
		});
		// Reads the status bar height through reflection on internal resources. If that fails the
		// value stays 0.
		int statusBarHeight = 0;
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object object = dimenClass.newInstance();
			int height = Integer.parseInt(dimenClass.getField("status_bar_height").get(object).toString());
			statusBarHeight = this.context.getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("HotelBookingActivity","statusBarHeight2 : "+statusBarHeight);
		// The window is allowed to draw under the status bar, so the toolbar grows by that height
		// and is padded down to keep its content below the bar.
		ViewGroup.LayoutParams params = toolbar.getLayoutParams();
		params.height += statusBarHeight;
		toolbar.setLayoutParams(params);
		toolbar.setPadding(0, statusBarHeight, 0, 0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported under the same page name so the analytics library can
		// pair them.
		MobclickAgent.onPageStart("酒店预定");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("酒店预定");
		MobclickAgent.onPause(this);
	}
	
	private void unregisterActive() {
		context = this;
		
		hotelInfo = (HotelDetailBean.InfoBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
		checkInMillis = getIntent().getLongExtra("GINSHOP_DATA_FIRST", 0);
		checkOutMillis = getIntent().getLongExtra("GINSHOP_DATA_LAST", 0);
		checkInCal = Calendar.getInstance();
		checkOutCal = Calendar.getInstance();
		checkInCal.setTimeInMillis(checkInMillis);
		checkOutCal.setTimeInMillis(checkOutMillis);
		
		int minValue;
		List<Integer> instantConfirmCounts = new ArrayList<>();
		// Uses the same group and child positions as initViews, so both read the same rate plan.
		nightlyRates = hotelInfo.getHotelRooms().get(hotelInfo.getGroupPosition()).getHotelRoomRatePlans()
				.get(hotelInfo.getChildPosition()).getHotelRoomNightlyRates();
		// A night's capacity is its available rooms plus its instant-confirm count, and the
		// smallest value across all nights caps how many rooms can be booked.
		for (HotelDetailBean.InfoBean.HotelRoomsBean.HotelRoomRatePlansBean.HotelRoomNightlyRatesBean rates : nightlyRates) {
			instantConfirmCounts.add(rates.getAvailableRooms() + rates.getInstantConfirmCount());
		}
		// After sorting, index 0 holds the minimum, e.g. nights with capacity 3 and 5 give three
		// room-count options; an empty rate list gives none.
		Collections.sort(instantConfirmCounts);
		if (instantConfirmCounts.size() > 0) {
			minValue = instantConfirmCounts.get(0);
		} else {
			minValue = 0;
		}
		if (minValue > 0) {
			for (int i = 0; i < minValue; i++) {
				if (i == 0) {
					// Only the first option is flagged as selected, matching the default of one
					// room.
					roomNumOptions.add(new TextWithFlag("", true));
				} else {
					roomNumOptions.add(new TextWithFlag("", false));
				}
			}
		}
		
		arriveTimeOptions.add(new TextWithFlag("18:00点之前", true));
		arriveTimeOptions.add(new TextWithFlag("20:00点之前", false));
		arriveTimeOptions.add(new TextWithFlag("23:59点之前", false));
		arriveTimeOptions.add(new TextWithFlag("次日凌晨06:00点之前", false));
		arriveTimeMillis.add((long)(18 * 60 * 60 * 1000));
		arriveTimeMillis.add((long)(20 * 60 * 60 * 1000));
		// 23:59 is 23 hours plus 59 minutes, i.e. 86,340,000 ms after the check-in time.
		arriveTimeMillis.add((long)(23 * 60 * 60 * 1000 + 59 * 60 * 1000));
		// Next-day 06:00 is expressed as 30 hours, 108,000,000 ms past the check-in time.
		arriveTimeMillis.add((long) ((24 + 6) * 60 * 60 * 1000));
	}
	
	private void validateAndSubmit() {
		phone = phoneEt.getText().toString();
		// Accepts any 11-character input; no other format check is made here.
		if (phone.length() != 11) {
			ToastUtils.showToast(context, "请输入合法的手机号码");
			return;
		}
		
		boolean canSubmit = true;
		customerNames = new StringBuilder();
		// Every guest name must be non-empty; the names are joined with "|", e.g. "A|B" for two
		// guests, and the first empty name stops submission with a toast.
		for (int i = 0; i < customers.size(); i++) {
			String name = customers.get(i).getName();
			if ("".equals(name) || customers.get(i).getName() == null) {
				ToastUtils.showToast(context, "请完整输入入住人姓名");
				canSubmit = false;
				break;
			}
			customerNames.append(customers.get(i).getName());
			if (i != customers.size() - 1) {
				customerNames.append("|");
			}
		}
		
		if (canSubmit) {
			submitOrder();
		}
	}

	private void submitOrder() {
		// The loading dialog spans both requests: it is dismissed on either failure path, or by
		// createOrder's onFinish once the order request completes.
		LoadingDialog.show(HotelBookingActivity.this, getString(R.string.life_submiting_order));
		ShopApi.getInstance().getAssetSummaryInfo(this,
				new HttpCallback<RspUserAssetBean>() {
					@Override
					public void onSuccess(int statusCode, RspUserAssetBean data) {
						// A missing body or info is reported through the shared response-code
						// handler and stops the flow before any order is created.
						if (data == null || data.getInfo() == null) {
							LoadingDialog.dismiss();
							HttpErrorMessages.handleResponseCode(context,
									HttpErrorMessages.successCode, statusCode, null);
						} else {
							userAsset = data;
							// The asset summary is stored before createOrder runs because
							// createOrder's payment branch reads its point balances.
							createOrder(customerNames.toString());
						}
					}

					@Override
					public void onFailure(int successCode, int errorCode,
								  RspUserAssetBean headers, String rawData) {
						LoadingDialog.dismiss();
						HttpErrorMessages.handleResponseCode(context,
								successCode, errorCode, rawData);
					}

					@Override
					public void onFinish() {
					}
				}
		);
	}
	
	private void createOrder(String name) {
			ShopApi.getInstance().createHotelOrder(this,
					name,
					customers.size(),
					phone,
					couponId,
					hotelInfo,
					checkInMillis,
					checkOutMillis,
					checkInMillis + arriveTimeOffset,
					new HttpCallback<PayInfo>() {
						@Override
						public void onSuccess(int statusCode, PayInfo data) {
							if (data == null || data.getInfo() == null) {
								ToastUtils.showToast(context, "创建订单失败");
							} else {
								// Operator orders skip payment and open the order list at tab 0;
								// all other orders go to the payment screen.
								if (data.getInfo().isIsOperatorOrder()) {
									ToastUtils.showToast(context, "刷单成功");
									Intent intent = LifeIntentFactory.obtainMineOrderIntent();
									intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
									startActivity(intent);
									finish();
								} else {
									Intent intent = LifeIntentFactory.obtainPayIntent();
									LifePayBean lifePayBean = new LifePayBean();
									lifePayBean.setIntegral(userAsset.getInfo().getConsumptionPoints());
									lifePayBean.setLpPoints(userAsset.getInfo().getVirtualPoints());
									lifePayBean.setOrderNo(data.getInfo().getOrderId());
									lifePayBean.setSerName(hotelInfo.getName());
									// The amount is sent in hundredths, e.g. a total of 900 with a
									// 10 discount gives 89000.
									lifePayBean.setAmount((totalPrice - couponDiscount) * 100);
									lifePayBean.setBrokerRewardPointsPayPercent(data.getInfo().getBrokerRewardPointsPayPercent());
									lifePayBean.setWaitPay(false);
                                    intent.putExtra("ACT_BEAN_EXTRAS_KEY",lifePayBean);
									context.startActivity(intent);
									finish();
								}
							}
						}

						@Override
						public void onFailure(int successCode, int errorCode,
									  PayInfo headers, String rawData) {
							HttpErrorMessages.handleResponseCode(context,
									successCode, errorCode, rawData);
						}

						@Override
						public void onFinish() {
							LoadingDialog.dismiss();
						}
					}
			);
	}

	private void showRoomNumPopup() {
		// A new popup and adapter are built on every open, but they use the same roomNumOptions
		// list, so earlier selection flags are kept.
		View view = LayoutInflater.from(context).inflate(R.layout.gh_room_num_popup_ly, null);
		roomNumPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				DimenUtils.dp2px(context, 265), true);
		roomNumPopup.setContentView(view);
		ListView roomNumLv = (ListView) view.findViewById(R.id.room_num_lv);
		roomNumAdapter = new RoomNumberAdapter(context, roomNumOptions);
		roomNumLv.setAdapter(roomNumAdapter);
		roomNumLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 means one room; the guest list is rebuilt with blank entries, so any
				// names already typed are discarded.
				customers.clear();
				int customerNum = position + 1;
				for (int i = 0; i < customerNum; i++) {
					customers.add(new CustomerInfo());
				}
				customerAdapter.notifyDataSetChanged();
				
				roomNumPopup.dismiss();
				roomNumTv.setText(customerNum + "间");
				// The total is recomputed from unitPrice and the new count while the current
				// coupon discount is kept, e.g. 450 for 2 rooms minus 10 shows 890.
				totalPrice=unitPrice*customerNum;
				priceTv.setText(context.getString(R.string.life_hotel_room_type_price, totalPrice - couponDiscount));
				
				roomNumAdapter.clearSelection();
				roomNumAdapter.setRoomChecked(position, true);
				if (nightlyRateAdapter != null) {
					// The adapter receives the zero-based position, not the room count.
					nightlyRateAdapter.applyRoomNum(position);
				}
			}
		});
		
		roomNumPopup.setBackgroundDrawable(new ColorDrawable());
		roomNumPopup.setOutsideTouchable(true);
		roomNumPopup.setTouchable(true);
		// The activity window is dimmed while the popup is open, and the dismiss listener restores
		// full opacity however the popup closes.
		setWindowAlpha(0.6f);
		roomNumPopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
		roomNumPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
	}
	
	private void showArriveTimePopup() {
		View view = LayoutInflater.from(context).inflate(R.layout.gh_arrive_time_popup_ly, null);
		arriveTimePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				DimenUtils.dp2px(context, 265), true);
		arriveTimePopup.setContentView(view);
		ListView arriveTimeLv = (ListView) view.findViewById(R.id.arrive_time_lv);
		arriveTimeAdapter = new SimpleTextAdapter(context, arriveTimeOptions);
		arriveTimeLv.setAdapter(arriveTimeAdapter);
		
		arriveTimePopup.setBackgroundDrawable(new ColorDrawable());
		arriveTimePopup.setOutsideTouchable(true);
		arriveTimePopup.setTouchable(true);
		setWindowAlpha(0.6f);
		arriveTimePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
		arriveTimePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1.0f);
			}
		});
		
		arriveTimeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The label and the offset share the list position, so choosing the third entry
				// sets arriveTimeOffset to 86,340,000.
				arriveTimeTv.setText(arriveTimeOptions.get(position).getText());
				arriveTimeOffset = arriveTimeMillis.get(position);
				
				arriveTimeAdapter.clearChecked();
				arriveTimeAdapter.setItemChecked(position, true);
				
				arriveTimePopup.dismiss();
			}
		});
	}
	
	private void setWindowAlpha(float value) {
		// FLAG_DIM_BEHIND is added on each call, and the alpha value sets how opaque the window
		// is.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = value;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setAttributes(params);
	}
	
	@Override
	public boolean isSwipeBackEnabled() {
		return false;
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for the coupon request (2000) with result code 2001 are handled; other
		// results are ignored.
		if (requestCode==2000&&resultCode==2001){
			// The returned price is in hundredths, e.g. 1000 becomes a 10.0 discount.
			couponDiscount = data.getFloatExtra("coupon_valid_price",0)/100;
			int couponIdInt = data.getIntExtra("coupon_id",-1);
			// A result without an id leaves couponId empty, so the next coupon click sends no id.
			if (couponIdInt!=-1){
				couponId = ""+couponIdInt;
			}else {
				couponId = "";
			}
			// A positive discount shows the amount in the button and in the detail panel;
			// otherwise the coupon rows revert to their default text and the detail row is hidden.
			if (0 < couponDiscount) {
				couponTv.setText("-￥" + context.getString(R.string.life_coupon_price, couponDiscount));
				couponTv.setTextColor(0xFFFA5741);
				couponPriceTv.setText("-￥" + context.getString(R.string.life_coupon_price, couponDiscount));
				couponLayout.setVisibility(View.VISIBLE);
			} else {
				couponTv.setText("使用优惠券");
				couponTv.setTextColor(0xFF66625C);
				couponPriceTv.setText("");
				couponLayout.setVisibility(View.GONE);
			}
			priceTv.setText(context.getString(R.string.life_hotel_room_type_price, totalPrice - couponDiscount));
		}
	}

	private void setupLayoutListener() {
		// These flags let the window extend under the status and navigation bars, which is why the
		// toolbar and fictitiousView are resized to make room for them.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		FrameLayout contentLayout = (FrameLayout) findViewById(android.R.id.content);
		// The posted runnable runs after the pending layout, so layout passes before it are
		// skipped; after it runs the counter stays at 1, and every later layout pass calls
		// onLongPress again.
		contentLayout.post(new Runnable() {
			@Override
			public void run() {
				layoutPassCount++;
			}
		});
		contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * Spacer view that is resized to the navigation bar height so content stays clear of that bar.
	 */
	private View fictitiousView;
	private int layoutPassCount = 0;

	@Override
	public void onGlobalLayout() {
		if (layoutPassCount != 1) {
			return;
		}
		onLongPress();
	}

	private int navigationBarHeight;

	protected void onLongPress() {
		navigationBarHeight = 0;
		// The height is read from the platform dimen named navigation_bar_height only when a
		// navigation bar is reported; a missing resource leaves it 0.
		if (NavigationBarUtils.hasNavigationBar(this)) {
			Resources resources = getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height",
					"dimen", "android");
			if (resourceId > 0) {
				navigationBarHeight = resources.getDimensionPixelSize(resourceId);
			}
		}
		// When the height is 0, the spacer keeps its layout height.
		if (navigationBarHeight > 0) {
			ViewGroup.LayoutParams params = fictitiousView.getLayoutParams();
			params.height = navigationBarHeight;
			fictitiousView.setLayoutParams(params);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_hotel_booking;
	}

	@Override
	public boolean isTitleBarHidden() {
		return false;
	}
}
