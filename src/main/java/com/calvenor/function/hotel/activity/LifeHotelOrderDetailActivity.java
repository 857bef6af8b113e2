/*
 * Shows one hotel order. It reads the list-item bean passed in the intent, requests the full order
 * detail by that bean's order number, and when the response arrives fills the room header, status
 * buttons, rating, address, payment block, guest list and price list from it. Until that response
 * arrives orderDetail is null, so the click handlers attached earlier check for it first. The
 * status buttons lead to cancel, pay, QR code, refund, delete or comment flows, and each of these
 * finishes this activity once it hands off or its request succeeds. A praise-state event received
 * through the event bus redraws the rating area.
 */
package com.calvenor.function.hotel.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.utils.StringUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.LifeGoodsDetailPayInfoBean;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.common.bean.RspGetQrcodeBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.function.hotel.adapter.CustomerInfoAdapter2;
import com.calvenor.function.hotel.adapter.RoomPriceAdapter;
import com.calvenor.function.hotel.bean.RspHotelOrderDetailInfo;
import com.calvenor.function.mine.bean.LifeGenCodeBean;
import com.calvenor.function.mine.bean.LifeOrderItemsNewBean;
import com.calvenor.function.mine.bean.CheckedFlagBean;
import com.calvenor.function.mine.bean.SelectedPositionBean;
import com.calvenor.utils.DialogUtils;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity calls the hooks below for the layout id, toolbar, status bar and title, and the
 * real work starts in initViews.
 */
public class LifeHotelOrderDetailActivity extends BaseActivity {

    /**
     * Payment block views, looked up in initOrderFields. bindPayInfo fills them only when the
     * status is not 1 and pay info exists.
     */
    private TextView statusText;
    private TextView orderNoText;
    private TextView payTypeText;
    private TextView payTimeText;
    private TextView countText;
    private TextView priceTotalText;
    private TextView priceRealText;
    /**
     * Shows the order's real amount, which is kept in hundredths and divided by 100 for display.
     */
    private TextView totalPriceText;
    /**
     * This row is shown only when the coupon amount is positive; see bindPrice.
     */
    private LinearLayout couponLayout;
    private TextView couponPriceText;

    /**
     * Holds the same object as this activity, so the anonymous listeners and callbacks can reach a
     * Context without qualifying this.
     */
    private Context activityContext;

    /**
     * List-item bean from the caller. Its order number drives the detail, cancel, delete and
     * refund requests.
     */
    private LifeOrderItemsNewBean orderItem;
    /**
     * Detail from the server. It is null until loadOrderDetail succeeds and null again after
     * onDestroy releases it. The bind methods dereference it without checks, so they run from the
     * success callback.
     */
    private RspHotelOrderDetailInfo.InfoBean orderDetail;

    private ListView customerListView;

    @Override
    public int getLayoutId() {
        return R.layout.life_hotel_order_detail_activity_ly;
    }

    @Override
    public void initViews(View parent) {
        activityContext = this;

        Intent intent = getIntent();
        // The caller must put a LifeOrderItemsNewBean under this key, because loadOrderDetail
        // reads its order number at the end of initViews.
        orderItem = (LifeOrderItemsNewBean) intent.getSerializableExtra("ACT_BEAN_EXTRAS_KEY");

        //注册监听
        EventBusHelper.getInstance().register(this);

        // Themes the toolbar colours and makes the back button simply finish the activity.
        GeneralToolBar myToolBar = this.getToolBar();
        myToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        myToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        myToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LifeHotelOrderDetailActivity.this.finish();
            }
        });

        // These views are looked up on the inflated parent, while the helper init methods use the
        // activity's findViewById. telLayout and addressLayout must be assigned before
        // setClickListeners attaches handlers to them.
        commentIcon = (ImageView) parent.findViewById(R.id.life_order_detail_comment_icon_go);
        starLayout = (RelativeLayout) parent.findViewById(R.id.life_order_detail_star_ly);
        commentText = (TextView) parent.findViewById(R.id.life_order_detail_comment_txt);
        ratingBar = (RatingBar) parent.findViewById(R.id.life_order_detail_star);
        hotelNameText = (TextView) parent.findViewById(R.id.life_order_detail_address_name);
        addressText = (TextView) parent.findViewById(R.id.life_detail_address);
        telLayout = (RelativeLayout) parent.findViewById(R.id.life_detail_tel_ly);
        addressLayout = (RelativeLayout) parent.findViewById(R.id.life_detail_address_ly);
        customerListView = (ListView) parent.findViewById(R.id.hotel_order_customer_detail_lv);
        roomPriceListView = (ListView) parent.findViewById(R.id.hotel_order_detail_room_price_lv);
        totalPriceText = (TextView) parent.findViewById(R.id.hotel_order_detail_total_price);
        couponLayout = (LinearLayout) parent.findViewById(R.id.booking_detail_coupon_ly);
        couponPriceText = (TextView) parent.findViewById(R.id.booking_detail_couponprice);

        // Order matters: every view field must be assigned before loadOrderDetail, because its
        // success callback binds into all of them.
        initHeaderViews();
        initButtons();
        setClickListeners();
        initOrderFields();
        //http获取订单详情
        loadOrderDetail();
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public boolean isStatusBarTinted() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name and resume call pair with the end and pause calls in onPause, so analytics
        // can time this page.
        MobclickAgent.onPageStart("酒店详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("酒店详情");
        MobclickAgent.onPause(this);
    }

    private void loadOrderDetail() {
        // The loading overlay stays up until the success path hides it or an error layout replaces
        // it.
        getLoadingLayout().showLoading(getString(R.string.life_loading));
        ShopApi.getInstance().getHotelOrderDetail(this, orderItem.getOrderNo(), new HttpCallback<RspHotelOrderDetailInfo>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int warnCode, int errCode, RspHotelOrderDetailInfo ret, String msg) {
                // Error type for the shared error layout is 2 when warnCode equals
                // HttpErrorMessages.successCode and 1 otherwise. A null body on success uses 3
                // instead.
                int errType = HttpErrorMessages.successCode == warnCode ? 2 : 1;
                HttpErrorMessages.showErrorLayout(activityContext, getLoadingLayout(), activityContext.getString(R.string
                                .life_http_req_retry_btn), errType, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The retry button reruns the whole request, which shows the
                                // loading overlay again.
                                loadOrderDetail();
                            }
                        }, warnCode
                        , errCode, msg);
            }

            @Override
            public void onSuccess(int warnCode, RspHotelOrderDetailInfo ret) {
                // A successful call with no body is shown as an error of type 3 with the same
                // retry action, and nothing is bound.
                if (ret == null) {
                    HttpErrorMessages.showErrorLayout(activityContext, getLoadingLayout(), activityContext.getString(R.string
                                    .life_http_req_retry_btn), 3, new View
                                    .OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    loadOrderDetail();
                                }
                            }, HttpErrorMessages.successCode
                            , warnCode, null);
                    return;
                }

                // The field must be set before binding, because every bind method reads it.
                orderDetail = ret.getInfo();

                bindOrderDetail();

                // The overlay is hidden only after all views are bound.
                getLoadingLayout().hideLoading();
            }
        });
    }

    private void bindOrderDetail() {
        // bindStatusButtons must run before bindRating. bindRating ends in bindPraiseState, which
        // hides the whole button bar when the order is already praised and so overrides whatever
        // the status switch chose.
        bindRoomInfo();

        bindStatusButtons();

        bindRating();

        bindAddress();
        bindPayInfo();
        bindCustomerList();

        bindPrice();
    }


    private void bindCustomerList() {
        ArrayList<String> customers = new ArrayList<String>();
        // Guests come as one pipe-separated string. An empty string still splits into one empty
        // element, so it adds one blank row.
        String[] arrString = orderDetail.getOrderDetailHotel().getCustomers().split("\\|");
        // The first row is the room count with the 间 suffix. For example, 2 rooms and "A|B" give
        // the rows "2间", "A" and "B".
        customers.add(orderDetail.getOrderDetailHotel().getRoomNumber() + "间");
        if (arrString.length > 0) {
            int n = arrString.length;
            for (int i = 0; i < n; i++) {
                customers.add(arrString[i]);
            }
        }
        CustomerInfoAdapter2 adapter = new CustomerInfoAdapter2(activityContext, customers);
        customerListView.setAdapter(adapter);
    }

    /**
     * Lists nightly rates through RoomPriceAdapter, filled in bindPrice.
     */
    private ListView roomPriceListView;

    private void bindPrice() {
        List<RspHotelOrderDetailInfo.InfoBean.OrderDetailHotelBean.TradecHotelRoomNightlyRateListBean> pricelist = orderDetail.getOrderDetailHotel().getTradecHotelRoomNightlyRateList();
        for (RspHotelOrderDetailInfo.InfoBean.OrderDetailHotelBean.TradecHotelRoomNightlyRateListBean bean : pricelist) {
            bean.getSalePrice();
        }
        // A realAmount of 45800 is passed as 458.0 to the format string.
        totalPriceText.setText(activityContext.getString(R.string.life_hotel_room_type_price, orderDetail.getRealAmount() / 100f));
        // The adapter receives the room count together with the nightly rate list from the detail.
        roomPriceListView.setAdapter(new RoomPriceAdapter(activityContext, orderDetail.getOrderDetailHotel().getRoomNumber(), orderDetail.getOrderDetailHotel().getTradecHotelRoomNightlyRateList()));
        // The coupon text is always set, but its row is shown only for a positive coupon. A coupon
        // of zero or below hides it.
        couponPriceText.setText(activityContext.getString(R.string.life_hotel_coupon_price, orderDetail.getCoupon() / 100f));
        if (orderDetail.getCoupon() > 0) {
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Called from onDestroy. The null check turns a destroy before the detail loaded into a no-op.
     */
    private void releaseOrderDetail() {
        if (orderDetail != null) {
            orderDetail.deinit();
            orderDetail = null;
        }
    }

    // 订单操作
    private RelativeLayout buttonLayout;
    /**
     * These are the left and right buttons inside buttonLayout. bindStatusButtons gives them text
     * and listeners for each status and hides the bar for any status it does not handle.
     */
    private Button leftButton;
    private Button rightButton;

    /**
     * These are found on the activity window and must be assigned before the detail arrives.
     */
    private void initButtons() {
        buttonLayout = (RelativeLayout) findViewById(R.id.order_detail_btn_ly);
        leftButton = (Button) findViewById(R.id.order_detail_left_btn);
        rightButton = (Button) findViewById(R.id.order_detail_right_btn);
    }

    /**
     * Chooses button actions from the numeric order status. Statuses 13 and 3 show only a comment
     * button, 1 offers cancel and pay, 2 offers the QR code plus a refund when cash was paid, 7
     * offers delete, 8 offers refund, and any other status hides the bar. Only case 2 ever makes
     * the left button visible here; elsewhere the layout's default visibility applies.
     */
    private void bindStatusButtons() {
        int status = orderDetail.getStatus();
        if (status == 13) {
            leftButton.setVisibility(View.GONE);
            rightButton.setText(activityContext.getString(R.string.mine_order_list_btn_comment));
            rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    openCommentPage();
                }
            });
        } else {
            switch (status) {
                case 1:
                    leftButton.setText(activityContext.getString(R.string.mine_order_list_btn_cancel));
                    leftButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmCancel();
                        }
                    });
                    rightButton.setText(activityContext.getString(R.string.mine_order_list_btn_pay));
                    rightButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openPay();
                        }
                    });
                    break;
                case 2:
                    rightButton.setText(activityContext.getString(R.string.mine_order_list_waituse));
                    rightButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openQrCode();
                        }
                    });
                    // Without pay info the left button stays hidden.
                    if (orderDetail.getPayInfo() != null) {
                        // Cash part of the payment is amount minus coupon minus points. For
                        // example, 30000 - 5000 - 25000 = 0 hides the refund button, while 30000 -
                        // 5000 - 0 = 25000 shows it.
                        float realAmount = orderDetail.getPayInfo().getAmount() - orderDetail.getPayInfo()
                                .getCoupon() - orderDetail.getPayInfo().getPoints();
                        if (realAmount == 0) {
                            leftButton.setVisibility(View.GONE);
                        } else {
                            leftButton.setVisibility(View.VISIBLE);
                            leftButton.setText(activityContext.getString(R.string.life_refundment_title));
                            leftButton.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openRefundPage();
                                }
                            });
                        }
                    } else {
                        leftButton.setVisibility(View.GONE);
                    }
                    break;
                case 3:
                    leftButton.setVisibility(View.GONE);
                    rightButton.setText(activityContext.getString(R.string.mine_order_list_btn_comment));
                    rightButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openCommentPage();
                        }
                    });
                    break;
                case 7:
                    leftButton.setVisibility(View.GONE);
                    rightButton.setText(activityContext.getString(R.string.mine_order_list_btn_del));
                    rightButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDelete();
                        }
                    });
                    break;
                case 8:
                    leftButton.setVisibility(View.GONE);
                    rightButton.setText(activityContext.getString(R.string.mine_order_list_btn_dement_rereq));
                    rightButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            openRefundPage();

                        }
                    });
                    break;
                default:
                    // Unhandled statuses hide the whole bar, both buttons included.
                    buttonLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Requests a QR code for the loaded order. onFinish dismisses the loading dialog whatever the
     * outcome.
     */
    private void openQrCode() {
        LoadingDialog.show(activityContext, activityContext.getString(R.string
                .mine_order_get_qrcode_tip));
        ShopApi.getInstance();
        ShopApi.getHotelOrderQrCode(activityContext, orderDetail.getOrderNo(), new
                HttpCallback<RspGetQrcodeBean>() {

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }

                    @Override
                    public void onFailure(int warnCode, int errCode, RspGetQrcodeBean ret, String msg) {
                        HttpErrorMessages.handleResponseCode(activityContext, warnCode, errCode,
                                msg);
                    }

                    @Override
                    public void onSuccess(int warnCode, RspGetQrcodeBean ret) {
                        // A missing body or info only shows a toast, and the screen stays open.
                        if (ret == null || ret.getInfo() == null) {
                            ToastUtils.show(activityContext, activityContext.getString(R.string
                                    .mine_order_get_qrcode_err_tip));
                            return;
                        }
                        // Packs the hotel name, order number and the returned code number and
                        // token into a LifeGenCodeBean with business type 2. It then opens the
                        // code screen and closes this one.
                        Intent intent = LifeIntentFactory.obtainGenCodeIntent();
                        LifeGenCodeBean bean = new LifeGenCodeBean();
                        bean.setSfName(orderDetail.getOrderDetailHotel().getHotelName());
                        bean.setOrderNo(orderDetail.getOrderNo());
                        bean.setQrCodeNo(ret.getInfo().getQrCodeNo());
                        bean.setQrToken(ret.getInfo().getQrToken());
                        bean.setBusinessType(2);
                        intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                        activityContext.startActivity(intent);
                        LifeHotelOrderDetailActivity.this.finish();
                    }
                });
    }

    /**
     * Uses the order number from the list item rather than the loaded detail, then finishes this
     * activity.
     */
    private void openRefundPage() {
        Intent intent = LifeIntentFactory.obtainRefundmentIntent();
        intent.putExtra("ACT_BEAN_EXTRAS_KEY", orderItem.getOrderNo());
        activityContext.startActivity(intent);
        LifeHotelOrderDetailActivity.this.finish();
    }


    /**
     * Asks for confirmation first, and the negative listener is empty. On success it shows a
     * toast, posts SelectedPositionBean(true, 0) on the event bus for other subscribers and
     * finishes. A failure goes through handleResponseCode and the screen stays open.
     */
    private void confirmDelete() {
        DialogUtils.createConfirmDialog(activityContext, activityContext.getString(R.string
                        .mine_order_delete_tip),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.show(activityContext, activityContext.getString(R.string
                                .mine_order_delete_subminting_tip));
                        ShopApi.getInstance().deleteOrder(activityContext, orderItem.getOrderNo(), new
                                HttpCallback<Object>() {

                                    @Override
                                    public void onFinish() {
                                        LoadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(int warnCode, int errCode, Object ret, String msg) {
                                        HttpErrorMessages.handleResponseCode(activityContext,
                                                warnCode, errCode, msg);
                                    }

                                    @Override
                                    public void onSuccess(int warnCode, Object ret) {
                                        ToastUtils.show(activityContext, activityContext.getString(R
                                                .string.mine_order_delete_suc_tip));
                                        EventBusHelper.getInstance().post(new
                                                SelectedPositionBean(true, 0));
                                        LifeHotelOrderDetailActivity.this.finish();
                                    }
                                });
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    /**
     * Opens the critique screen with the order number, business type and storefront id under the
     * three extra keys, then finishes. bindPraiseState builds the same intent for the star row but
     * does not finish.
     */
    private void openCommentPage() {
        Intent intent = LifeIntentFactory.obtainSendCritiqueIntent();
        intent.putExtra("ACT_BEAN_EXTRAS_KEY", orderDetail.getOrderNo());
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", orderItem.getBusinessType());
        intent.putExtra("ACT_BEAN_EXTRAS_KEY_V", orderItem.getStorefrontId());
        activityContext.startActivity(intent);
        LifeHotelOrderDetailActivity.this.finish();
    }

    /**
     * Same confirm, request, event and finish flow as confirmDelete, but it calls cancelOrder.
     */
    private void confirmCancel() {
        DialogUtils.createConfirmDialog(activityContext, activityContext.getString(R.string
                        .mine_order_cancel_tip),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.show(activityContext, activityContext.getString(R.string
                                .mine_order_cancel_subminting_tip));
                        ShopApi.getInstance().cancelOrder(activityContext, orderItem.getOrderNo(), new
                                HttpCallback<Object>() {

                                    @Override
                                    public void onFinish() {
                                        LoadingDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(int warnCode, int errCode, Object ret, String msg) {
                                        HttpErrorMessages.handleResponseCode(activityContext,
                                                warnCode, errCode, msg);
                                    }

                                    @Override
                                    public void onSuccess(int warnCode, Object ret) {
                                        ToastUtils.show(activityContext, activityContext.getString(R
                                                .string.mine_order_cancel_suc_tip));
                                        EventBusHelper.getInstance().post(new
                                                SelectedPositionBean(true, 0));
                                        LifeHotelOrderDetailActivity.this.finish();
                                    }
                                });
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Fetches the user's asset summary first, because the pay bean takes both point balances from
     * it. onFinish closes the loading dialog whatever the outcome.
     */
    private void openPay() {
        LoadingDialog.show(activityContext, activityContext.getString(R.string
                .mine_order_get_qrcode_tip));
        //http 获取余额
        ShopApi.getInstance();
        ShopApi.getAssetSummaryInfo(activityContext, new HttpCallback<RspUserAssetBean>() {

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(int warnCode, int errCode, RspUserAssetBean ret, String msg) {
                HttpErrorMessages.handleResponseCode(activityContext, warnCode, errCode, msg);
            }

            @Override
            public void onSuccess(int warnCode, RspUserAssetBean ret) {
                // A success with no body is reported with the warn code passed as the error code,
                // and the pay screen is not opened.
                if (ret == null) {
                    HttpErrorMessages.handleResponseCode(activityContext, HttpErrorMessages
                                    .successCode,
                            warnCode, null);
                    return;
                }
                // LifePayBean mixes three sources. The hotel name, order number, pay percent and
                // points come from the list item, both point balances from the asset response, and
                // the amount due from the loaded detail's real amount.
                Intent intent = LifeIntentFactory.obtainPayIntent();
                LifePayBean bean = new LifePayBean();
                bean.setSerName(orderItem.getOrderDetailHotel().getHotelName());
                bean.setOrderNo(orderItem.getOrderNo());
                bean.setIntegral(ret.getInfo().getConsumptionPoints());
                bean.setLpPoints(ret.getInfo().getVirtualPoints());
                bean.setAmount(orderDetail.getRealAmount());
                bean.setBrokerRewardPointsPayPercent(orderItem.getBrokerRewardPointsPayPercent());
                bean.setPoints(orderItem.getPoints());
                bean.setWaitPay(true);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                activityContext.startActivity(intent);
                LifeHotelOrderDetailActivity.this.finish();
            }
        });
    }

    // 首部主要信息
    private ImageView roomImage;
    private TextView roomTypeText;

    private TextView descriptionText;
    private TextView pricePerPersonText;

    /**
     * Header views for the room image, type, description and per-person price, which
     * bindRoomDetails fills.
     */
    private void initHeaderViews() {

        roomImage = (ImageView) findViewById(R.id.life_order_detail_icon);
        roomTypeText = (TextView) findViewById(R.id.life_order_detail_sfname);
        descriptionText = (TextView) findViewById(R.id.life_order_detail_des);
        pricePerPersonText = (TextView) findViewById(R.id.life_order_detail_price_pre);
    }

    private void bindRoomInfo() {
        bindRoomDetails();
    }

    private void bindRoomDetails() {
        // The thumbnail is loaded only for a non-empty URL. The appended query asks for a
        // 360-wide, auto-oriented, quality-70 JPEG.
        String imageUrl = orderDetail.getOrderDetailHotel().getRoomThumbPicUrl();
        if (StringUtils.isEmpty(imageUrl) == false) {
            ImageHelper.getInstance().displayImage(imageUrl + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", roomImage);
        }

        // An empty room type clears its text, while an empty description hides its view instead.
        if (StringUtils.isEmpty(orderDetail.getOrderDetailHotel().getRoomTypeName()) == false) {
            roomTypeText.setText(orderDetail.getOrderDetailHotel().getRoomTypeName());
        } else {
            roomTypeText.setText("");
        }

        if (StringUtils.isEmpty(orderDetail.getOrderDetailHotel().getOrderDescription()) == false) {
            descriptionText.setText(orderDetail.getOrderDetailHotel().getOrderDescription());
        } else {
            descriptionText.setVisibility(View.GONE);
        }
        // The sale price is also in hundredths, so 29900 is passed as 299.0.
        pricePerPersonText.setText(activityContext.getString(R.string.life_order_detials_percapita,
                orderDetail.getOrderDetailHotel().getSalePrice() / 100f));
    }

    //评分展示
    private ImageView commentIcon;
    private RelativeLayout starLayout;
    private TextView commentText;
    private RatingBar ratingBar;

    /**
     * A null star leaves the rating bar untouched. A non-numeric star string throws
     * NumberFormatException from parseFloat.
     */
    private void bindRating() {
        // 星级按半颗取整
        if (orderDetail.getStar() != null) {
            // Rounds down to the nearest half: 4.3 gives 4.0, while 4.5 and 4.8 both give 4.5.
            float level = Float.parseFloat(orderDetail.getStar());
            int level2 = (int) level;
            float level3 = level2;
            if (level - level3 < 0.5) {
                level = level3;
            } else {
                level = (float) (level2 + 0.5);
            }
            ratingBar.setRating(level);
        }
        // 点赞信息展示
        bindPraiseState();
    }

    /**
     * Phone and address rows. initViews attaches their handlers before the detail exists.
     */
    private RelativeLayout telLayout;

    private RelativeLayout addressLayout;
    private TextView hotelNameText;
    private TextView addressText;

    /**
     * Both handlers return early while orderDetail is null, because they can be tapped before the
     * request completes or after it failed.
     */
    private void setClickListeners() {
        telLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (orderDetail == null) {
                    return;
                }
                // Dials the phone number from the hotel base record.
                LifeIntentFactory.dialPhone(activityContext, orderDetail.getOrderDetailHotel().getHotelBase().getPhone());
            }
        });

        addressLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (orderDetail == null) {
                    return;
                }
                // Passes the hotel's latitude, longitude and name to the map chooser.
                AppNavigator.showMapChooser(activityContext, orderDetail.getOrderDetailHotel().getHotelBase().getLatitude(),
                        orderDetail.getOrderDetailHotel().getHotelBase().getLongitude(), orderDetail.getOrderDetailHotel().getHotelName());
            }
        });
    }

    /**
     * An empty address hides the address block. Otherwise the hotel name opens the hotel page by
     * hotel id, and the address text is filled.
     */
    private void bindAddress() {
        String address = orderDetail.getOrderDetailHotel().getHotelBase().getAddress();
        if (TextUtils.isEmpty(address)) {
            findViewById(R.id.life_order_detail_address_ly).setVisibility(View.GONE);

        } else {
            hotelNameText.setText(orderDetail.getOrderDetailHotel().getHotelName());
            hotelNameText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = LifeIntentFactory.obtainGinshopIntent();
                    intent.putExtra("ACT_HOTEL_EXTRAS_ID", orderDetail.getOrderDetailHotel().getHotelId());
                    activityContext.startActivity(intent);
                }
            });
            addressText.setText(address);
        }
    }

    /**
     * Payment block views. couponText, pointsText and lpPointsText are declared further down, next
     * to payInfo.
     */
    private void initOrderFields() {
        statusText = (TextView) findViewById(R.id.life_order_detail_status);
        orderNoText = (TextView) findViewById(R.id.life_order_detail_order_no_txt);
        payTypeText = (TextView) findViewById(R.id.life_order_detail_paytype_txt);
        payTimeText = (TextView) findViewById(R.id.life_order_detail_paytime_txt);
        countText = (TextView) findViewById(R.id.life_order_detail_cnt_txt);
        priceTotalText = (TextView) findViewById(R.id.life_order_detail_price_total_txt);
        priceRealText = (TextView) findViewById(R.id.life_order_detail_price_real_txt);
        couponText = (TextView) findViewById(R.id.life_order_detail_coupon);
        pointsText = (TextView) findViewById(R.id.life_order_detail_points);
        lpPointsText = (TextView) findViewById(R.id.life_order_detail_lp_points);
    }

    /**
     * Pay info of the last bound detail, which bindPayInfo stores here.
     */
    private LifeGoodsDetailPayInfoBean payInfo;

    private TextView couponText;
    private TextView pointsText;
    private TextView lpPointsText;

    /**
     * Status 1 hides the order block entirely. For any other status, missing pay info leaves every
     * field at its layout default, statusText included.
     */
    private void bindPayInfo() {
        payInfo = orderDetail.getPayInfo();
        if (orderDetail.getStatus() == 1) { //待付款
            findViewById(R.id.life_order_detail_order_ly).setVisibility(View.GONE);
        } else {
            if (payInfo == null)
                return;
            // The label is looked up by the numeric status in AppNavigator.statusLabels.
            statusText.setText(AppNavigator.statusLabels.get(orderDetail.getStatus()));

            if (TextUtils.isEmpty(payInfo.getOrderNo())) {
                orderNoText.setText("");
            } else {
                orderNoText.setText(payInfo.getOrderNo());
            }

            if (TextUtils.isEmpty(payInfo.getPaymentMethodStr())) {
                payTypeText.setText("");
            } else {
                payTypeText.setText(payInfo.getPaymentMethodStr());
            }

            // createAt is parsed as a long and shown as yyyy-MM-dd HH:mm, and an empty value
            // clears the text. A non-numeric value throws NumberFormatException.
            if (!TextUtils.isEmpty(payInfo.getCreateAt())) {
                long timestamp = Long.parseLong(payInfo.getCreateAt());
                payTimeText.setText(DateUtils.format(timestamp, "yyyy-MM-dd HH:mm"));
            } else {
                payTimeText.setText("");
            }
            int roomcnt = orderDetail.getOrderDetailHotel().getRoomNumber();
            countText.setText(getString(R.string.life_order_detail_cnt, roomcnt));
            // All amounts are in hundredths: an amount of 50000, coupon of 5000 and points of
            // 10000 show as 500.0, 50.0 and 100.0. Both point kinds share one format string.
            priceTotalText.setText(getString(R.string.life_order_detail_price, payInfo.getAmount() / 100f));
            couponText.setText(getString(R.string.life_order_detail_coupon, payInfo.getCoupon() / 100f));
            pointsText.setText(getString(R.string.life_order_detail_point, payInfo.getPoints() / 100f));
            lpPointsText.setText(getString(R.string.life_order_detail_point, payInfo.getVirtualPoints() / 100f));
            priceRealText.setText(getString(R.string.life_order_detail_price, payInfo.getRealAmount() / 100f));
        }
    }

    /**
     * Handles CheckedFlagBean events while this activity is registered. It stores checked as
     * praise status 1 and unchecked as 0, then redraws the rating area.
     */
    public void onEventMainThread(CheckedFlagBean bean) {
        int status = bean.isChecked() ? 1 : 0;
        orderDetail.setPraiseStatus(status);
        bindPraiseState();
    }


    /**
     * Praise status 1 shows the has-comment text and hides the icon and the whole button bar.
     * Otherwise status 3 makes the star row clickable, and every other case blanks the comment
     * text and hides the icon and star row.
     */
    private void bindPraiseState() {
        if (1 == orderDetail.getPraiseStatus()) {
            commentText.setText(getString(R.string.life_order_detail_hascomment));
            commentIcon.setVisibility(View.GONE);
            buttonLayout.setVisibility(View.GONE);
        } else if (3 == orderDetail.getStatus()) {
            // For status 3 the star row opens the critique screen, and unlike openCommentPage it
            // keeps this screen open.
            starLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = LifeIntentFactory.obtainSendCritiqueIntent();
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY", orderDetail.getOrderNo());
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", orderItem.getBusinessType());
                    intent.putExtra("ACT_BEAN_EXTRAS_KEY_V", orderItem.getStorefrontId());
                    activityContext.startActivity(intent);
                }
            });
        } else {
            commentText.setText("");
            if (commentIcon != null)
                commentIcon.setVisibility(View.GONE);
            if (starLayout != null)
                starLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_order_detail_title);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters before releasing the detail, so no CheckedFlagBean event can reach
        // onEventMainThread after orderDetail is set to null.
        EventBusHelper.getInstance().unregister(this);
        releaseOrderDetail();
    }
}
