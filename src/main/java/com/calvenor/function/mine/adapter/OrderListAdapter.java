/*
 * Shows a scrolling list of orders, one OrderViewHolder row per entry, and lets the user act on
 * each order from its row. bind splits on business type: type 2 rows are filled from the housing
 * detail and get status text and button labels from bindPayStatusButtons, while every other type
 * lists its goods through addGoodsViews and gets working buttons from bindStatusButtons. The
 * holder's order field is state shared by bind, the row click listener and the action helpers, so
 * bind sets it before any helper that reads it runs. Cancel, delete, pay and QR code actions call
 * ShopApi behind a loading dialog. A successful cancel or delete posts a SelectedPositionBean
 * carrying the adapter's type on the event bus, and the detail, pay, code and comment screens are
 * started for result with request code 1345.
 */
package com.calvenor.function.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.activity.LifeCateDetailActivityV2;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.common.bean.RspGetQrcodeBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.function.industry.IndustryShopDetailActivity;
import com.calvenor.function.mine.bean.LifeGenCodeBean;
import com.calvenor.function.mine.bean.LifeOrderItemsGoodsBean;
import com.calvenor.function.mine.bean.LifeOrderItemsNewBean;
import com.calvenor.function.mine.bean.SelectedPositionBean;
import com.calvenor.function.webview.activity.ActivityWebActivity;
import com.calvenor.utils.DialogUtils;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.LoadingDialog;

import java.util.List;

/**
 * Takes its Context, the order list and a type from the constructor. Each for-result launch in the
 * holder casts the context to Activity, so it must be an Activity.
 */
public class OrderListAdapter extends RecyclerView.Adapter {
    /**
     * Used for inflation, resources, dialogs and launches. Casting it to Activity on a for-result
     * click throws ClassCastException if a plain Context was passed.
     */
    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes show up on the next bind once the
     * caller notifies the adapter. It may be null, which getItemCount treats as an empty list.
     */
    private List<LifeOrderItemsNewBean> orders;
    /**
     * Not used for display. It is only put into the SelectedPositionBean posted after a successful
     * cancel or delete, so subscribers can tell which list the change came from.
     */
    private int type;
    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder class, so onBindViewHolder can cast without
        // checking the view type. Passing the parent with attachToRoot false keeps the item's own
        // layout parameters and leaves attaching to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.mine_order_list_item_ly, parent, false);
        return new OrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns OrderViewHolder.
        OrderViewHolder hold = (OrderViewHolder) holder;
        LifeOrderItemsNewBean order = orders.get(position);
        // bind does all the work, including replacing the holder's order field, which the row
        // click listener set up in the constructor reads later.
        hold.bind(order);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before data arrives.
        return orders == null ? 0 : orders.size();
    }


    /**
     * Stores the arguments without checks; orders may be null and is kept as the same list object.
     */
    public OrderListAdapter(Context context, List<LifeOrderItemsNewBean> orders, int type) {
        this.context = context;
        this.orders = orders;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    /**
     * One order row. The order field is replaced on every bind and read at click time by the row
     * listener and by the cancel, delete, QR code, comment and refund helpers. Those helpers
     * therefore act on whichever order was bound last, while the pay listener uses the order
     * captured when its buttons were bound.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until the first bind, then it holds the order this row currently shows.
         */
        LifeOrderItemsNewBean order;
        ImageView icon;
        TextView name,status, date, count, total, buttonText;
        LinearLayout contentLayout,buttonLayout;
        Button firstButton,leftButton,rightButton;

        public OrderViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once and reused across binds. Any view that bind does not reset
            // keeps what the previous order in this holder left on it.
            icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            name = (TextView) itemView.findViewById(R.id.order_list_item_name);
            status = (TextView) itemView.findViewById(R.id.order_list_item_status);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.order_list_item_content);
            date = (TextView) itemView.findViewById(R.id.order_list_item_date);
            count = (TextView) itemView.findViewById(R.id.order_list_item_cnt);
            total = (TextView) itemView.findViewById(R.id.order_list_item_total);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.life_order_btn_ly);
            firstButton = (Button) itemView.findViewById(R.id.order_list_item_btn1);
            leftButton = (Button) itemView.findViewById(R.id.order_list_item_left_btn);
            rightButton = (Button) itemView.findViewById(R.id.order_list_item_right_btn);
            buttonText = (TextView) itemView.findViewById(R.id.order_list_item_btn_txt);

            // Attached once per holder. Because it reads the order field at click time, it always
            // follows the latest bind.
            itemView.findViewById(R.id.order_list_item_ly).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Business type 2 opens a web page, passing the hotel order id when hotel
                    // detail exists; a hotel room booked here opens the hotel order detail. Other
                    // types open order detail with the whole order.
                    if (order.getBusinessType() == 2 && order.getOrderDetailHotel() == null) {
                        Intent intent = new Intent(context, ActivityWebActivity.class);
                        // ACT_INT_TYPE 2 and the fixed URL tell the web screen what to load. The
                        // housing order id goes under ACT_BEAN_EXTRAS_KEY only when touOrderDetail
                        // exists; otherwise the page opens without it.
                        intent.putExtra("ACT_INT_TYPE", 2);
                        if (order != null && order.getTouOrderDetail() != null) {
                            intent.putExtra("ACT_BEAN_EXTRAS_KEY", order.getTouOrderDetail().getTouOrderId());
                        }
                        intent.putExtra("URL", "https://m.stay.example/order");
                        context.startActivity(intent);
                    } else {
                        // Any row with hotel order detail goes to the hotel detail action,
                        // whatever its business type. All remaining rows use the factory's order
                        // detail intent, and both get the whole order bean as the extra.
                        Intent intent = order.getOrderDetailHotel() != null ? new Intent(LifeIntentFactory.hotelOrderDetailsAction)
                                : LifeIntentFactory.obtainOrderDetailsIntent();
                        // 1345 is the request code used by every for-result launch in this
                        // adapter, so the host activity cannot tell these screens apart by code
                        // alone.
                        intent.putExtra("ACT_BEAN_EXTRAS_KEY", order);
                        ((Activity) context).startActivityForResult(intent, 1345);
                    }
                }
            });
        }


        /**
         * Fills the row for one order and sets its click behavior. Non-type-2 orders use
         * storefront data and goods lines. Type 2 orders use the housing detail, and first drop
         * every listener that an earlier bind set on the name and the three buttons.
         */
        public void bind(final LifeOrderItemsNewBean bean) {
            if (bean.getBusinessType() != 2) {
                // A minimal storefront bean is built from the order, so the detail screen has a
                // name and id before it loads its own data. The short description is fixed text
                // and the star rating starts at 0.
                final LifeSfDetailsBean sfDetails = new LifeSfDetailsBean();
                sfDetails.setName(bean.getStorefrontName());
                sfDetails.setId(bean.getStorefrontId());
                sfDetails.setShortDescript("跳转前的简介");
                sfDetails.setStar(0.0f);

                // A new listener is set on each bind so it captures this bean. Type 1 opens
                // LifeCateDetailActivityV2 with sfDetails; every other non-2 type opens
                // IndustryShopDetailActivity with the storefront id and business type.
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bean.getBusinessType() == 1) {
                            Intent intent = new Intent(context, LifeCateDetailActivityV2.class);
                            intent.putExtra("ACT_BEAN_EXTRAS_KEY", sfDetails);
                            context.startActivity(intent);
                        } else {
                            // The id is turned into a string and parsed back to int, so an id that
                            // does not fit in an int throws NumberFormatException when the name is
                            // tapped.
                            IndustryShopDetailActivity.start(context, Integer.parseInt("" + bean.getStorefrontId()), bean.getBusinessType());
                        }
                    }
                });

                // Must be set before addGoodsViews and the payInfo check below, which read the
                // field rather than bean.
                order = bean;

                // The explicit empty text matters because the TextView is reused; without it a
                // recycled row would keep the previous storefront name.
                if (!TextUtils.isEmpty(bean.getStorefrontName())) {
                    name.setText(bean.getStorefrontName());
                } else {
                    name.setText("");
                }

                // Status text comes from the shared label maps. Status 4 prefers the refund label
                // for its pay status: status 4 with pay status 3 shows refundLabels.get(3) if that
                // key exists, and falls back to the plain status label if it does not. Unknown
                // statuses show empty text.
                if (AppNavigator.statusLabels.containsKey(bean.getStatus())) {
                    if (bean.getStatus() == 4) {
                        if (AppNavigator.refundLabels.containsKey(bean.getPayStatus())) {
                            status.setText(AppNavigator.refundLabels.get(bean.getPayStatus()));
                        } else {
                            status.setText(AppNavigator.statusLabels.get(bean.getStatus()));
                        }
                    } else {
                        status.setText(AppNavigator.statusLabels.get(bean.getStatus()));
                    }
                } else {
                    status.setText("");
                }

                // createAt is shown exactly as the bean holds it, with no formatting here.
                date.setText(bean.getCreateAt());

                // Total quantity over all goods lines: lines with item counts 2 and 3 give 5. A
                // null or empty list leaves 0.
                int cnt = 0;

                if (bean.getItemList() != null && bean.getItemList().size() > 0) {
                    for (LifeOrderItemsNewBean.ItemList goods : bean.getItemList()) {
                        cnt += goods.getItemNum();
                    }
                }

                // The sum fills the mine_order_list_item_cnt format string.
                count.setText(context.getString(R.string.mine_order_list_item_cnt, cnt));

                // Rebuilds the goods lines in contentLayout from the order field set above.
                addGoodsViews();
                if (order.getPayInfo() != null) {
                    // realAmount is divided by 100 before formatting, so 1250 reaches
                    // life_pay_money_price_tip as 12.5. A missing payInfo blanks the total.
                    total.setText(context.getString(R.string.life_pay_money_price_tip, order.getPayInfo().getRealAmount() / 100f));
                } else {
                    total.setText("");
                }

                // These resets undo what a type 2 bind may have left on this recycled holder: the
                // button bar is shown again, the first button is hidden and the icon cleared.
                // bindStatusButtons may still hide the bar again.
                buttonLayout.setVisibility(View.VISIBLE);
                firstButton.setVisibility(View.GONE);
                icon.setImageDrawable(null);
                bindStatusButtons(bean);
            } else {
                // Set first so the row click listener and addHotelViews read this order.
                order = bean;
                // Listeners from an earlier non-type-2 bind are removed, so in this branch tapping
                // the name or any of the three buttons does nothing. bindPayStatusButtons only
                // sets their look and text.
                name.setOnClickListener(null);
                name.setClickable(false);
                firstButton.setOnClickListener(null);
                leftButton.setOnClickListener(null);
                rightButton.setOnClickListener(null);
                // Without housing detail or merchant, name, date, count, total, icon and goods
                // lines keep what an earlier bind set, and only bindPayStatusButtons still runs.
                if (bean.getTouOrderDetail() != null && bean.getTouOrderDetail().getMerchant() != null) {

                    LifeOrderItemsNewBean.HousingBase hotelDetail = bean.getTouOrderDetail();

                    // The merchant owner's user name is shown in place of a storefront name, and
                    // the text is empty when there is no owner or no name.
                    if (hotelDetail.getMerchant().getOwner() != null && !TextUtils.isEmpty(hotelDetail.getMerchant().getOwner().getUserName())) {
                        name.setText(hotelDetail.getMerchant().getOwner().getUserName());
                    } else {
                        name.setText("");
                    }

                    if (hotelDetail.getMerchant().getOwner() != null && !TextUtils.isEmpty(hotelDetail.getMerchant().getOwner().getFaceUrl())) {
                        // The suffix asks the image service for a 360-pixel-wide, auto-oriented
                        // JPEG at quality 70. With no face URL the icon keeps whatever it showed
                        // before.
                        ImageHelper.getInstance().displayImage(hotelDetail.getMerchant().getOwner().getFaceUrl() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", icon);
                    }
                    date.setText(bean.getCreateAt());
                    // For these orders the count line is a fixed string, not a sum.
                    count.setText(context.getString(R.string.mine_order_hotel_item_cnt));
                    addHotelViews();
                    // actuallyPaidPrice is divided by 100.0 as a double, so 35800 is formatted as
                    // 358.0.
                    total.setText(context.getString(R.string.life_pay_money_price_tip, hotelDetail.getActuallyPaidPrice() / 100.0));
                    buttonLayout.setVisibility(View.VISIBLE);
                }

                // Runs even when the housing detail is missing, since it reads only status and pay
                // status.
                bindPayStatusButtons(bean);
            }
        }


        /**
         * Maps the order status to button labels, listeners and status color for non-type-2 rows.
         * The listeners capture the order parameter, but the helpers they call read the holder's
         * order field. Visibility is set per case on top of bind's reset, which has already shown
         * the bar and hidden firstButton.
         */
        private void bindStatusButtons(final LifeOrderItemsNewBean order) {
            int status = order.getStatus();
            switch (status) {
                // Status 1 shows cancel on the left and pay on the right.
                case 1:
                    leftButton.setText(context.getString(R.string.mine_order_list_btn_cancel));
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmCancel();
                        }
                    });
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setText(context.getString(R.string.mine_order_list_btn_pay));
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pay button loads the user's asset summary first, because the pay
                            // bean needs the current consumption and virtual point balances along
                            // with the order data.
                            LoadingDialog.show(context, context.getString(R.string.mine_order_get_qrcode_tip));

                            ShopApi.getInstance().getAssetSummaryInfo(context, new HttpCallback<RspUserAssetBean>() {

                                @Override
                                public void onSuccess(int code, RspUserAssetBean obj) {
                                    // A success reply without info is passed to handleResponseCode
                                    // with successCode in place of the request id, and the pay
                                    // screen is not opened.
                                    if (obj == null || obj.getInfo() == null) {
                                        HttpErrorMessages.handleResponseCode(context, HttpErrorMessages.successCode, code, null);
                                    } else {
                                        // The pay screen is started for result with the shared
                                        // code 1345, like the detail screens.
                                        Intent intent = LifeIntentFactory.obtainPayIntent();
                                        LifePayBean bean = new LifePayBean();

                                        // These values come from the order the button was bound
                                        // to, even if the holder shows another one by now. The
                                        // amount is the one due, as the row shows it.
                                        bean.setSerName(order.getStorefrontName());
                                        bean.setOrderNo(order.getOrderNo());
                                        bean.setIntegral(obj.getInfo().getConsumptionPoints());
                                        bean.setLpPoints(obj.getInfo().getVirtualPoints());
                                        // Without payInfo the amount is left at whatever
                                        // LifePayBean holds by default.
                                        if (order.getPayInfo() != null) {
                                            bean.setAmount(order.getPayInfo().getRealAmount());
                                        }
                                        bean.setBrokerRewardPointsPayPercent(order.getBrokerRewardPointsPayPercent());
                                        bean.setPoints(order.getPoints());

                                        bean.setWaitPay(true);
                                        intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                                        ((Activity) context).startActivityForResult(intent, 1345);
                                    }
                                }

                                @Override
                                public void onFailure(int url, int code, RspUserAssetBean obj, String note) {
                                    HttpErrorMessages.handleResponseCode(context, url, code, note);
                                }

                                @Override
                                public void onFinish() {
                                    // Closes the loading dialog that was opened before the
                                    // request.
                                    LoadingDialog.dismiss();
                                }
                            });
                        }
                    });
                    rightButton.setVisibility(View.VISIBLE);
                    // Every status uses the t3 status color except 4, which uses t5.
                    this.status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                    break;
                // Status 2 shows refund on the left and the usage code on the right.
                case 2:
                    int payStatus = order.getPayStatus();
                    rightButton.setText(context.getString(R.string.mine_order_list_waituse));
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showQrCode();
                        }
                    });
                    leftButton.setText(context.getString(R.string.life_refundment_title));
                    leftButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openRefund();
                        }
                    });
                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);

                    this.status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                    break;
                // Status 3 shows one button only: praise status 1 offers delete, and any other
                // value offers comment.
                case 3:
                    leftButton.setVisibility(View.GONE);
                    if (1 == order.getPraiseStatus()) {
                        rightButton.setText(context.getString(R.string.mine_order_list_btn_del));
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDelete();
                            }
                        });
                        rightButton.setVisibility(View.VISIBLE);
                    } else {
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setText(context.getString(R.string.mine_order_list_btn_comment));
                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openComment();
                            }
                        });
                    }
                    this.status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                    break;
                // Status 4 switches on pay status. Pay status 1 or 2 hides the whole button bar,
                // and 3 through 7 show only delete. Any other pay status leaves the buttons as an
                // earlier bind set them.
                case 4:
                    switch (order.getPayStatus()) {
                        case 1:
                            buttonLayout.setVisibility(View.GONE);
                            break;
                        case 2:
                            buttonLayout.setVisibility(View.GONE);
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            rightButton.setText(context.getString(R.string.mine_order_list_btn_del));
                            rightButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDelete();
                                }
                            });
                            rightButton.setVisibility(View.VISIBLE);
                            leftButton.setVisibility(View.GONE);
                            break;
                    }
                    this.status.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
                    break;
                // Statuses 5 and 6 show only delete.
                case 5:
                case 6:
                    rightButton.setText(context.getString(R.string.mine_order_list_btn_del));
                    rightButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDelete();
                        }
                    });
                    rightButton.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.GONE);
                    this.status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                    break;
                // Unknown statuses hide the button bar and keep the t3 color.
                default:
                    buttonLayout.setVisibility(View.GONE);
                    this.status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                    break;
            }
        }

        //酒店订单：按订单状态和支付状态设置按钮与状态文字
        private void bindPayStatusButtons(final LifeOrderItemsNewBean order) {
            // Each branch sets the visibility of all three buttons plus the status text and color,
            // but styles only the buttons it shows. Status 1, and status 2 or 3 with pay status 1,
            // all show cancel, contact and pay and differ only in the status string: wait_pay,
            // wait_pay_1 or wait_pay_2. A pair that no branch matches, such as status 2 with pay
            // status 3 or status 17, changes nothing, so buttons and status text keep what this
            // holder showed before.
            if (order.getStatus() == 1) {
                firstButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                firstButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                firstButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                firstButton.setText(context.getText(R.string.mine_order_list_btn_cancel));
                leftButton.setText(context.getText(R.string.contact_landlord));
                rightButton.setText(context.getText(R.string.pay_now));
                status.setText(context.getText(R.string.wait_pay));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 2 && order.getPayStatus() == 1) {
                firstButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                firstButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                firstButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                firstButton.setText(context.getText(R.string.mine_order_list_btn_cancel));
                leftButton.setText(context.getText(R.string.contact_landlord));
                rightButton.setText(context.getText(R.string.pay_now));
                status.setText(context.getText(R.string.wait_pay_1));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 2 && order.getPayStatus() == 2) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                leftButton.setText(context.getText(R.string.contact_landlord));
                rightButton.setText(context.getText(R.string.request_refund));
                status.setText(context.getText(R.string.payed_1));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 3 && order.getPayStatus() == 1) {
                firstButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                firstButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                firstButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                firstButton.setText(context.getText(R.string.mine_order_list_btn_cancel));
                leftButton.setText(context.getText(R.string.contact_landlord));
                rightButton.setText(context.getText(R.string.pay_now));
                status.setText(context.getText(R.string.wait_pay_2));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 3 && order.getPayStatus() == 2) {
                firstButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                firstButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                firstButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                firstButton.setText(context.getText(R.string.request_refund));
                leftButton.setText(context.getText(R.string.contact_landlord));
                rightButton.setText(context.getText(R.string.check_in_certificate));
                status.setText(context.getText(R.string.wait_check_in));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 4 && order.getPayStatus() == 1) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.delete_order));
                status.setText(context.getText(R.string.canceled));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 4 && order.getPayStatus() == 2) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setText(context.getText(R.string.delete_order));
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.complaint_suggestion));
                status.setText(context.getText(R.string.refunded));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 4 && order.getPayStatus() == 3) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.complaint_suggestion));
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setText(context.getText(R.string.delete_order));
                status.setText(context.getText(R.string.refunded));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 4 && (order.getPayStatus() == 8 || order.getPayStatus() == 9)) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setText(context.getText(R.string.delete_order));
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.complaint_suggestion));
                status.setText(context.getText(R.string.refunding));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
            } else if (order.getStatus() == 5 && order.getPayStatus() == 1) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.delete_order));
                status.setText(context.getText(R.string.canceled));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 5 && (order.getPayStatus() == 8 || order.getPayStatus() == 9)) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.complaint_suggestion));
                status.setText(context.getText(R.string.refunding));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
            } else if (order.getStatus() == 5 && order.getPayStatus() == 4) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.delete_order));
                status.setText(context.getText(R.string.canceled));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 5 && order.getPayStatus() == 2) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setText(context.getText(R.string.delete_order));
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.complaint_suggestion));
                status.setText(context.getText(R.string.refunded));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 6) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.delete_order));
                status.setText(context.getText(R.string.canceled));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 7 && order.getPayStatus() == 5) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setText(context.getText(R.string.delete_order));
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.complaint_suggestion));
                status.setText(context.getText(R.string.refunded));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 7 && (order.getPayStatus() == 2 || order.getPayStatus() == 8 || order.getPayStatus() == 9)) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setText(context.getText(R.string.delete_order));
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.complaint_suggestion));
                status.setText(context.getText(R.string.refunding));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
            } else if (order.getStatus() == 8) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.delete_order));
                status.setText(context.getText(R.string.canceled));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 9) {
                firstButton.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                firstButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                firstButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                firstButton.setText(context.getText(R.string.request_refund));
                leftButton.setText(context.getText(R.string.contact_landlord));
                rightButton.setText(context.getText(R.string.check_in_certificate));
                status.setText(context.getText(R.string.wait_check_in));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 10) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.contact_landlord));
                status.setText(context.getText(R.string.checkined));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 11) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setText(context.getText(R.string.contact_landlord));
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.contact_service));
                status.setText(context.getText(R.string.dispute_processing));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
            } else if (order.getStatus() == 12) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                leftButton.setText(context.getText(R.string.complaint_suggestion));
                rightButton.setText(context.getText(R.string.immediate_evaluation));
                status.setText(context.getText(R.string.wait_comment));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
            } else if (order.getStatus() == 13) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                leftButton.setText(context.getText(R.string.contact_landlord));
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                rightButton.setText(context.getText(R.string.contact_service));
                status.setText(context.getText(R.string.dispute_processing));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
            } else if (order.getStatus() == 14) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                leftButton.setText(context.getText(R.string.complaint_suggestion));
                rightButton.setText(context.getText(R.string.immediate_evaluation));
                status.setText(context.getText(R.string.wait_comment));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t5_col));
            } else if (order.getStatus() == 15) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                leftButton.setText(context.getText(R.string.complaint_suggestion));
                rightButton.setText(context.getText(R.string.add_evaluation));
                status.setText(context.getText(R.string.commented));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            } else if (order.getStatus() == 16) {
                firstButton.setVisibility(View.GONE);
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
                leftButton.setBackgroundResource(R.drawable.mine_order_left_btn_bg_style);
                rightButton.setBackgroundResource(R.drawable.mine_order_right_btn_bg_style);
                leftButton.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
                rightButton.setTextColor(context.getResources().getColor(R.color.life_them_t1_col));
                leftButton.setText(context.getText(R.string.delete_order));
                rightButton.setText(context.getText(R.string.complaint_suggestion));
                status.setText(context.getText(R.string.done));
                status.setTextColor(context.getResources().getColor(R.color.life_them_t3_col));
            }
        }

        /**
         * Asks for confirmation, then cancels the order once the positive button is pressed. On
         * success it shows a toast and posts SelectedPositionBean(true, type) so the list owner
         * can reload; failures go to handleResponseCode, and onFinish closes the loading dialog.
         * The negative handler does nothing itself.
         */
        private void confirmCancel() {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.mine_order_cancel_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoadingDialog.show(context, context.getString(R.string.mine_order_cancel_subminting_tip));
                    // order is read when the user confirms, so the cancel applies to the order
                    // bound at that moment.
                    ShopApi.getInstance().cancelOrder(context, order.getOrderNo(), new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(int code, Object obj) {
                            ToastUtils.show(context, context.getString(R.string.mine_order_cancel_suc_tip));
                            // The event is the only way this change reaches the list; the adapter
                            // never edits orders itself.
                            EventBusHelper.getInstance().post(new SelectedPositionBean(true, type));
                        }

                        @Override
                        public void onFailure(int url, int code, Object obj, String note) {
                            HttpErrorMessages.handleResponseCode(context, url, code, note);
                        }

                        @Override
                        public void onFinish() {
                            LoadingDialog.dismiss();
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
         * Same flow as confirmCancel, but it calls deleteOrder with its own prompt and toast
         * strings. Both post an identical event, so subscribers cannot tell a delete from a cancel
         * by the event alone.
         */
        private void confirmDelete() {
            DialogUtils.showConfirmDialog(context, context.getString(R.string.mine_order_delete_tip), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoadingDialog.show(context, context.getString(R.string.mine_order_delete_subminting_tip));
                    ShopApi.getInstance().deleteOrder(context, order.getOrderNo(), new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(int code, Object obj) {
                            ToastUtils.show(context, context.getString(R.string.mine_order_delete_suc_tip));
                            EventBusHelper.getInstance().post(new SelectedPositionBean(true, type));
                        }

                        @Override
                        public void onFailure(int url, int code, Object obj, String note) {
                            HttpErrorMessages.handleResponseCode(context, url, code, note);
                        }

                        @Override
                        public void onFinish() {
                            LoadingDialog.dismiss();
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
         * Fetches the usage code for the bound order behind a loading dialog, then opens the code
         * screen for result.
         */
        private void showQrCode() {
            LoadingDialog.show(context, context.getString(R.string.mine_order_get_qrcode_tip));

            // Uses the order field as read when the button is tapped.
            ShopApi.getInstance().getOrderQrCode(context, order.getOrderNo(), new HttpCallback<RspGetQrcodeBean>() {
                @Override
                public void onSuccess(int code, RspGetQrcodeBean obj) {
                    // A null or empty body shows an error toast instead of opening the code screen.
                    if (obj == null || obj.getInfo() == null) {
                        ToastUtils.show(context, context.getString(R.string.mine_order_get_qrcode_err_tip));
                    } else {
                        // The code bean combines the storefront name and order number from the
                        // order with the code number and token from the response.
                        Intent intent = LifeIntentFactory.obtainGenCodeIntent();
                        LifeGenCodeBean bean = new LifeGenCodeBean();
                        bean.setSfName(order.getStorefrontName());
                        bean.setOrderNo(order.getOrderNo());
                        bean.setQrCodeNo(obj.getInfo().getQrCodeNo());
                        bean.setQrToken(obj.getInfo().getQrToken());
                        // The business type in the code bean is fixed at 1, whatever type the
                        // order has.
                        bean.setBusinessType(1);
                        intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
                        ((Activity) context).startActivityForResult(intent, 1345);
                    }
                }

                @Override
                public void onFailure(int url, int code, RspGetQrcodeBean obj, String note) {
                    HttpErrorMessages.handleResponseCode(context, url, code, note);
                }

                @Override
                public void onFinish() {
                    LoadingDialog.dismiss();
                }
            });
        }

        /**
         * Opens the comment screen for result. Business type goes under the _U key, the order
         * number under the plain key and the storefront id under the _V key, and the receiving
         * screen must read the same keys.
         */
        private void openComment() {
            Intent intent = LifeIntentFactory.obtainSendCritiqueIntent();
            intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", order.getBusinessType());
            intent.putExtra("ACT_BEAN_EXTRAS_KEY", order.getOrderNo());
            intent.putExtra("ACT_BEAN_EXTRAS_KEY_V", order.getStorefrontId());
            ((Activity) context).startActivityForResult(intent, 1345);
        }

        /**
         * Started with startActivity, not for result, so returning from the refund screen does not
         * reach the host's onActivityResult with 1345.
         */
        private void openRefund() {
            Intent intent = LifeIntentFactory.obtainRefundmentIntent();
            intent.putExtra("ACT_BEAN_EXTRAS_KEY", order.getOrderNo());
            context.startActivity(intent);
        }

        /**
         * Rebuilds contentLayout with one inflated line per goods entry of the order field and
         * returns the sum of quantity times price. Every path clears the layout first, so lines
         * from a previous bind never stay.
         */
        private float addGoodsViews() {
            // With no items this clears contentLayout and returns 0.
            if (order.getItemList() == null || order.getItemList().size() == 0) {
                contentLayout.removeAllViews();
                return 0;
            }
            float allPrice = 0f;
            final int count = order.getItemList().size();
            contentLayout.removeAllViews();
            for (int i = 0; i < count; i++) {
                final LifeOrderItemsNewBean.ItemList goods = order.getItemList().get(i);

                LifeOrderItemsGoodsBean item = goods.getGoodsBase();
                // A null goods base throws inside the try. The catch resets the running sum to 0
                // and the loop continues, so only later entries count: 2×500, then an entry
                // without a base, then 1×300 returns 300.
                try {
                    allPrice += goods.getItemNum() * item.getPrice();
                } catch (Exception e) {
                    allPrice = 0;
                }

                // With a null parent, the line's root layout attributes are not applied, and
                // addView then gives it LinearLayout default parameters.
                View view = LayoutInflater.from(context).inflate(R.layout.mine_order_list_pag_item_ly, null);
                ImageView iv = (ImageView) view.findViewById(R.id.mine_order_list_pag_item_icon);
                TextView price = (TextView) view.findViewById(R.id.mine_order_list_pag_item_price);
                TextView oldPrice = (TextView) view.findViewById(R.id.mine_order_list_pag_item_old_price);
                TextView cnt = (TextView) view.findViewById(R.id.mine_order_list_pag_item_cnt);
                TextView name = (TextView) view.findViewById(R.id.mine_order_list_pag_item_name);
                TextView dec = (TextView) view.findViewById(R.id.mine_order_list_pag_item_dec);
                TextView date = (TextView) view.findViewById(R.id.mine_order_list_pag_item_date);
                // The image is requested only when a thumbnail URL exists. The view is freshly
                // inflated, so no older image can show.
                if (item != null && !TextUtils.isEmpty(item.getThumbnailPicUrl())) {
                    ImageHelper.getInstance().displayImage(item.getThumbnailPicUrl() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", iv);
                }
                if (item != null && !TextUtils.isEmpty(item.getGoodsName())) {
                    name.setText(item.getGoodsName());
                } else {
                    name.setText("");
                }

                if (item != null && !TextUtils.isEmpty(item.getShortDescription())) {
                    dec.setText(item.getShortDescription());
                } else {
                    dec.setText("");
                }
                if (item != null) {
                    // The unit price is divided by 100 like the totals: 990 shows as 9.9.
                    price.setText(context.getString(R.string.life_pay_money_price_tip, item.getPrice() / 100f));
                } else {
                    price.setText("");
                }
                // The struck-through old price is the origin price for activity items, or
                // otherwise the market price when it is positive. If neither applies, the text
                // stays as the inflated layout defines it.
                if (goods.getIsActivity() == 1) {
                    oldPrice.setText(context.getString(R.string.life_pay_money_price_tip, goods.getOriginPrice() / 100f));
                } else {
                    if (goods.getMarketPrice() > 0) {
                        oldPrice.setText(context.getString(R.string.life_pay_money_price_tip, goods.getMarketPrice() / 100f));
                    }
                }
                // The strike-through is applied whether or not a price was set.
                oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // Quantity appears as x followed by the count, for example x3.
                cnt.setText("x" + goods.getItemNum());

                contentLayout.addView(view);
            }
            return allPrice;
        }

        /**
         * Builds the single content line for a type 2 order from its housing detail and merchant,
         * and returns 0 in every path. When the detail or merchant is missing it returns before
         * clearing contentLayout, but bind calls it only after checking both.
         */
        private float addHotelViews() {
            if (order == null || order.getTouOrderDetail() == null || order.getTouOrderDetail().getMerchant() == null) {
                return 0;
            }
            contentLayout.removeAllViews();
            View view = LayoutInflater.from(context).inflate(R.layout.mine_order_list_pag_item_ly, null);
            ImageView iv = (ImageView) view.findViewById(R.id.mine_order_list_pag_item_icon);
            TextView price = (TextView) view.findViewById(R.id.mine_order_list_pag_item_price);
            TextView oldPrice = (TextView) view.findViewById(R.id.mine_order_list_pag_item_old_price);
            TextView cnt = (TextView) view.findViewById(R.id.mine_order_list_pag_item_cnt);
            TextView name = (TextView) view.findViewById(R.id.mine_order_list_pag_item_name);
            TextView dec = (TextView) view.findViewById(R.id.mine_order_list_pag_item_dec);
            TextView date = (TextView) view.findViewById(R.id.mine_order_list_pag_item_date);

            LifeOrderItemsNewBean.HousingBase detailBean = order.getTouOrderDetail();

            // Only the first banner is used, and only when it is non-empty.
            if (detailBean.getMerchant().getBanners() != null && detailBean.getMerchant().getBanners().size() > 0) {
                if (!TextUtils.isEmpty(detailBean.getMerchant().getBanners().get(0))) {
                    ImageHelper.getInstance().displayImage(detailBean.getMerchant().getBanners().get(0)
                            + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", iv);
                }
            }

            if (!TextUtils.isEmpty(detailBean.getMerchant().getName())) {
                name.setText(detailBean.getMerchant().getName());
            } else {
                name.setText("");
            }

            // For merchant type 1 with a room type, the description joins sub-type name, room name
            // and counts. Sub-type A, room B, 2 living rooms, 1 drawing room, 3 beds and 1 toilet
            // give A·B·2{room}1{drawingroom} 3{bed}1{toilet}, each brace being its string
            // resource. Type 1 without a room type and every type other than 2 get empty text,
            // while type 2 keeps the layout's own text.
            if (detailBean.getMerchant().getMerchantTypeId() == 1 && detailBean.getHotelRoomType() != null) {
                dec.setText(detailBean.getMerchant().getMerchantSubTypeName() + "·" + detailBean.getHotelRoomType().getName()
                        + "·" + detailBean.getHotelRoomType().getLivingRoomNum() + context.getResources().getString(R.string.room)
                        + detailBean.getHotelRoomType().getDrawingRoomNum() + context.getResources().getString(R.string.drawingroom)
                        + " " + detailBean.getHotelRoomType().getTotalBedNum() + context.getResources().getString(R.string.bed)
                        + detailBean.getHotelRoomType().getToiletNum() + context.getResources().getString(R.string.toilet));
            } else if (detailBean.getMerchant().getMerchantTypeId() != 2) {
                dec.setText("");
            }

            // Here the old-price view carries the actual paid price, divided by 100.0, without the
            // strike-through that goods lines get.
            oldPrice.setText(context.getString(R.string.life_pay_money_price_tip, detailBean.getActuallyPaidPrice() / 100.0));
            // The date view shows the order description, not a date.
            date.setText(detailBean.getOrderDescription());
            contentLayout.addView(view);
            return 0;
        }
    }


}
