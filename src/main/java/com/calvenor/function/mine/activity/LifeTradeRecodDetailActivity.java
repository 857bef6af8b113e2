/*
 * Shows the details of one wallet or trade record, whose id comes in the launching intent, and
 * logs page start and end to Umeng analytics. initViews styles the toolbar, binds the views in
 * onLongPress and then calls unregisterActive, which requests the record from ShopApi and shows
 * loading, content or a retry layout through the progress layout. A successful response goes to
 * showDetail, which fills the header views in one of two ways depending on the record's action
 * type, and then to addPayInfo, which inflates a payment-info block and appends it to
 * subContentLayout. The active flag, cleared in onDestroy, stops late network callbacks from
 * touching the views.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.mine.bean.LifeTransDetailPayInfoBean;
import com.calvenor.function.mine.bean.LifeTransOrderItemBean;
import com.calvenor.function.mine.bean.RspTransDetailBean;
import com.calvenor.function.mine.bean.TradeRecodeInfo;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Screen for a single trade record, with a themed toolbar, a header (icon, name, description,
 * type, status, amount, memo) and an appended payment-info block.
 */
public class LifeTradeRecodDetailActivity extends BaseActivity {
    /**
     * Holds the activity itself so the anonymous callbacks can call getString and build error
     * layouts.
     */
    private Context context;
    /**
     * True from initViews until onDestroy; each HTTP callback returns at once when it is false, so
     * a response that arrives after the screen is gone changes nothing.
     */
    private boolean active;
    /**
     * Record id read from the intent; it is sent unchanged to getBillDetail and may be null if the
     * extra is absent.
     */
    private String tradeId;
    private CircleImageView iconView;
    private TextView nameView, descView, typeView, statusView, moneyView;
    private EditText memoEdit;
    private LinearLayout subContentLayout;
    /**
     * Filled only by the first branch of showDetail, from the pay info's trade number.
     */
    private String tradeNo;
    /**
     * Filled only by the first branch of showDetail, from the record info's memo.
     */
    private String memo;

    @Override
    public void initViews(View view) {
        context = this;
        active = true;
        // The record id arrives under the "ACT_BEAN_EXTRAS_KEY" string extra.
        tradeId = getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY");
        GeneralToolBar generalToolBar = getToolBar();
        generalToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        generalToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));

        // The back button on the left of the toolbar just finishes the activity.
        generalToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Binds the header views and the container that addPayInfo appends to.
        onLongPress();
        // Starts the first load; the retry button on the error layout calls this same method
        // again.
        unregisterActive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("交易记录详情");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("交易记录详情");
        MobclickAgent.onPause(this);
    }

    /**
     * Looks up every header view once; these fields are the ones showDetail and addPayInfo later
     * write to.
     */
    private void onLongPress() {
        iconView = (CircleImageView) findViewById(R.id.trade_record_detail_icon);
        nameView = (TextView) findViewById(R.id.trade_record_detail_name);
        descView = (TextView) findViewById(R.id.trade_record_detail_des);
        typeView = (TextView) findViewById(R.id.trade_record_detail_type);
        statusView = (TextView) findViewById(R.id.trade_record_detail_status);
        moneyView = (TextView) findViewById(R.id.trade_record_detail_money);
        subContentLayout = (LinearLayout) findViewById(R.id.trade_record_detail_sub_content_ly);
        memoEdit = (EditText) findViewById(R.id.trade_record_detail_edit);
    }

    /**
     * Shows the loading state and fetches the record; the layout leaves loading only through
     * showContent or showErrorLayout, because onFinish does nothing.
     */
    private void unregisterActive() {
        getProgressLayout().showLoading(getString(R.string.life_loading));
        ShopApi.getInstance().getBillDetail(this, tradeId, new HttpCallback<RspTransDetailBean>() {
            @Override
            public void onSuccess(int successCode, RspTransDetailBean data) {
                // Guard for a response that lands after onDestroy.
                if (!active)
                    return;
                // A success code with no body is treated as an error, and the layout shows the
                // error view without a retry listener.
                if (data == null) {
                    HttpErrorMessages.showErrorLayout(context, getProgressLayout(), null, 3, null, HttpErrorMessages.successCode, successCode, null);
                } else {
                    // Content is filled before showContent so the views are already populated when
                    // they become visible.
                    showDetail(data);
                    getProgressLayout().showContent();
                }
            }

            @Override
            public void onFailure(int errorCode, int failureCode, RspTransDetailBean data, String msg) {
                if (!active)
                    return;
                // Shows the error layout with a retry listener that re-runs the whole request,
                // loading state included.
                HttpErrorMessages.showErrorLayout(context, getProgressLayout(), getString(R.string.life_retry_load), 2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unregisterActive();
                    }
                }, errorCode, failureCode, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Picks one of two layouts for the header. The first is used when both list and info are
     * present and the action type is neither "1" nor "4"; it takes names from the order items and
     * store. The second covers everything else, and there the type, sign and status come from the
     * action type.
     */
    private void showDetail(RspTransDetailBean data) {

        // getActionType must be non-null here, since equals is called on it directly once info is
        // non-null.
        if (data.getList() != null
                && data.getInfo() != null
                && !data.getInfo().getActionType().equals("1")
                && !data.getInfo().getActionType().equals("4")) {
            // In this branch the pay info is dereferenced later without a null check, so it must
            // be present in the response.
            LifeTransDetailPayInfoBean payInfoBean = data.getList().getPayInfo();//支付信息
            List<LifeTransOrderItemBean> itemBean = data.getList().getOrderItems();//订单商品
            String shopName = data.getList().getStorefrontName();//店铺

            // Goods names are joined with commas. For items "A" and "B" the loop builds "A,B," and
            // the trim below gives "A,B". An empty list leaves "" and skips the trim.
            String itemName = "";//多种商品以逗号","分割显示
            if (itemBean != null) {
                for (LifeTransOrderItemBean orderItemBean : itemBean) {
                    itemName += orderItemBean.getGoodsName() + ",";
                }
                if (itemName.contains(","))
                    itemName = itemName.substring(0, itemName.length() - 1);
            }

            // A non-empty icon URL gets an OSS resize, orient, quality and format query appended
            // before loading; with no URL, only type "5" gets a fixed icon, and any other type
            // leaves the icon view unchanged.
            if (!TextUtils.isEmpty(data.getInfo().getActionIcon())) {
                ImageHelper.getInstance().displayImage(data.getInfo().getActionIcon() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", iconView);
            } else if (data.getInfo().getActionType().equals("5")) {
                iconView.setImageResource(R.mipmap.shop_home_list_icon_pay);
            }

            //标题 商品名称
            if (!TextUtils.isEmpty(itemName)) {
                // The joined goods names take priority. Without them, type "5" gets a fixed label,
                // then the action title is used, and failing that the name is blank.
                nameView.setText(itemName);
            } else {
                if (data.getInfo().getActionType().equals("5")) {
                    nameView.setText("优惠买单");
                } else if (!TextUtils.isEmpty(data.getInfo().getActionTitle())) {
                    nameView.setText(data.getInfo().getActionTitle());
                } else {
                    nameView.setText("");
                }
            }
            //子标题  店铺
            if (!TextUtils.isEmpty(shopName)) {
                // The store name from the list becomes the subtitle in this branch.
                descView.setText(shopName);
            } else {
                descView.setText("");
            }
            //类型
            if (!TextUtils.isEmpty(payInfoBean.getTradeCategory()))
                typeView.setText(payInfoBean.getTradeCategory());
            else
                typeView.setText("");
            //金额
            moneyView.setText(context.getString(R.string.life_burse_balance_sl, data.getInfo().getValueIncrement() * 0.01));
            //状态
            statusView.setText("交易成功");
            //备注
            if (!TextUtils.isEmpty(data.getInfo().getMemo()))
                memoEdit.setText(data.getInfo().getMemo());
            else
                memoEdit.setText("");

            // Memo and trade number are kept in fields; the amount above is valueIncrement in
            // hundredths, so 1250 is passed to the format string as 12.5.
            memo = data.getInfo().getMemo();//备注
            tradeNo = payInfoBean.getTradeNo();//订单编号
            // Appends the payment block; both list and info are known non-null at this point.
            addPayInfo(data);

        } else {
            // Reached when list or info is null or the type is "1" or "4"; with no info there is
            // nothing to show, so the method returns and no pay block is added.
            TradeRecodeInfo task = data.getInfo();
            if (task == null)
                return;
            //头像
            if (!TextUtils.isEmpty(task.getActionIcon()))
                ImageHelper.getInstance().displayImage(task.getActionIcon() + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", iconView);
            //标题
            if (!TextUtils.isEmpty(task.getActionTitle())) {
                nameView.setText(task.getActionTitle());
            } else {
                nameView.setText("");
            }

            if (!TextUtils.isEmpty(task.getActionDesc())) {
                descView.setText(task.getActionDesc());
            } else {
                descView.setText("");
            }
            //type
            if (task.getActionType().equals("1")) {
                // For type "1" the amount is valueIncrement in hundredths. A positive value gets
                // an explicit "+", while a negative one relies on the minus sign of the formatted
                // number, so -5000 is passed as -50.0.
                typeView.setText("提现");
                if (data.getInfo().getValueIncrement() > 0) {
                    moneyView.setText("+" + context.getString(R.string.life_burse_balance_sl, data.getInfo().getValueIncrement() * 0.01));
                } else {
                    moneyView.setText(context.getString(R.string.life_burse_balance_sl, data.getInfo().getValueIncrement() * 0.01));
                }


            } else if (task.getActionType().equals("2") || task.getActionType().equals("5")) {
                // Types "2" and "5" show the list amount with a "-" prefix, so 899 becomes "-"
                // followed by 8.99 formatted; with no list the amount is blank.
                typeView.setText("消费");
                moneyView.setText(data.getList() == null ? "" : "-" + context.getString(R.string.life_burse_balance_sl, data.getList().getAmount() * 0.01));
            } else if (task.getActionType().equals("3")) {
                // Type "3" shows the list amount with a "+" prefix, or a blank if there is no
                // list.
                typeView.setText("退款");
                moneyView.setText(data.getList() == null ? "" : "+" + context.getString(R.string.life_burse_balance_sl, data.getList().getAmount() * 0.01));

            } else if (task.getActionType().equals("4")) {
                // Type "4" is shown the same way as type "3", with a different label.
                typeView.setText("奖励");
                moneyView.setText(data.getList() == null ? "" : "+" + context.getString(R.string.life_burse_balance_sl, data.getList().getAmount() * 0.01));
                // Sets the fixed icon after any URL-based load started above for this type.
                iconView.setImageResource(R.mipmap.my_wallet_bill_icon_reward);
            } else {
                typeView.setText("");
            }

            //status
            if (task.getActionType().equals("1") && data.getList() != null) {
                // Approval status 1, 2 and 3 map to three labels; any other value leaves the
                // status blank. Only a type "1" record with a list takes this path.
                String tradeStatus = "";
                if (data.getList().getApproveStatus() == 1) {
                    tradeStatus = "申请中";
                } else if (data.getList().getApproveStatus() == 2) {
                    tradeStatus = "审批通过";
                } else if (data.getList().getApproveStatus() == 3) {
                    tradeStatus = "审批拒绝";
                }
                statusView.setText(tradeStatus);
            } else {
                // Every other record, including type "1" without a list, is shown as successful.
                statusView.setText("交易成功");
            }


            if (!TextUtils.isEmpty(data.getInfo().getMemo())) {
                memoEdit.setText(data.getInfo().getMemo());
            } else {
                memoEdit.setText("");
            }
            // Does nothing if the list is null, so records without a list get no pay block.
            addPayInfo(data);
        }
    }

    /**
     * Inflates a new payment-info block from the record's info and list and appends it to
     * subContentLayout. Rows with zero or negative coupon, points or penalty amounts are hidden,
     * and withdrawals show bank details instead of the order number.
     */
    private void addPayInfo(RspTransDetailBean data) {
        // Both sources are needed, since fields are read from both the info and the list below.
        if (data == null || data.getList() == null || data.getInfo() == null)
            return;

        TradeRecodeInfo task = data.getInfo();
        RspTransDetailBean.Bean bean = data.getList();
        // A fresh block is inflated on every call, so each call adds one more child to the
        // container.
        View view = LayoutInflater.from(LifeTradeRecodDetailActivity.this).inflate(R.layout.trade_recorddetail_payinfo_ly, null);
        View parent = view.findViewById(R.id.trade_detail_payinfo_reason_ly);
        View withdrawParent = view.findViewById(R.id.trade_detail_payinfo_withdraw_ly);
        View orderNoParent = view.findViewById(R.id.trade_detail_payinfo_orderno_ly);
        View orderAmoutParent = view.findViewById(R.id.trade_detail_order_amount_ly);
        View couponParent = view.findViewById(R.id.trade_detail_coupon_ly);
        View pointParent = view.findViewById(R.id.trade_detail_points_ly);
        View penaltyFeeParent = view.findViewById(R.id.trade_detail_penaltyFee_ly);
        View realPriceParent = view.findViewById(R.id.trade_detail_price_real_ly);
        TextView typeStatus = (TextView) view.findViewById(R.id.trade_detail_payinfo_type);
        TextView payinfoReason = (TextView) view.findViewById(R.id.trade_detail_payinfo_reason);
        TextView payinfoWithdraw = (TextView) view.findViewById(R.id.trade_detail_payinfo_withdraw);
        TextView payinfoOrderno = (TextView) view.findViewById(R.id.trade_detail_payinfo_orderno);
        TextView payinfoCreatdate = (TextView) view.findViewById(R.id.trade_detail_payinfo_creatdate);
        TextView payinfoAmount = (TextView) view.findViewById(R.id.trade_detail_order_amount);
        TextView coupon = (TextView) view.findViewById(R.id.trade_detail_coupon);
        TextView point = (TextView) view.findViewById(R.id.trade_detail_points);
        TextView penaltyFee = (TextView) view.findViewById(R.id.trade_detail_penaltyFee);
        TextView realPrice = (TextView) view.findViewById(R.id.trade_detail_price_real);


        // Action type "1" shows the bank card row and the optional reason row instead of the order
        // number.
        if (task.getActionType().equals("1")) {
            withdrawParent.setVisibility(View.VISIBLE);

            // The bank name is the text before the first "-" in the action description, so "X-Y"
            // gives "X"; a description without a hyphen gives an empty name.
            String bankName = !TextUtils.isEmpty(data.getInfo().getActionDesc()) && data.getInfo().getActionDesc().contains("-") ? data.getInfo().getActionDesc().split("-")[0] : "";
            String bankNumber = bean.getBankCardNo();
            String accountName = bean.getBankUserName();

            // Shows the last four characters of the card number, so "…7890" becomes "X(****7890)"
            // followed by the holder name; the card number must be non-null and at least four
            // characters long.
            payinfoWithdraw.setText(bankName + "(****" + bankNumber.substring(bankNumber.length() - 4, bankNumber.length()) + ")" + accountName);

            // The reason row is shown only when an approval memo exists.
            if (!TextUtils.isEmpty(bean.getApproveMemo())) {
                payinfoReason.setText(bean.getApproveMemo());
                parent.setVisibility(View.VISIBLE);
            } else {
                parent.setVisibility(View.GONE);
            }

            // Withdrawals have no order number row.
            orderNoParent.setVisibility(View.GONE);

        } else {
            // Non-withdrawal records show the reference id as the order number, or a blank.
            if (!TextUtils.isEmpty(task.getReferenceId()))
                payinfoOrderno.setText(task.getReferenceId());
            else
                payinfoOrderno.setText("");
        }

        // The pay info is dereferenced here for every type, so the list must carry one.
        if (!TextUtils.isEmpty(bean.getPayInfo().getPaymentMethod()))
            typeStatus.setText(bean.getPayInfo().getPaymentMethod());
        else
            typeStatus.setText("");
        // createdAt is formatted as year-month-day hour:minute through DateUtils.
        payinfoCreatdate.setText(DateUtils.format(task.getCreatedAt(), "yyyy-MM-dd HH:mm"));
        // Amounts are stored in hundredths. A negative total is shown without the "￥" prefix, so
        // -300 shows as the formatted -3.0 and 300 as "￥" plus 3.0.
        double amount = task.getAmount() * 0.01;//订单金额
        if (amount < 0) {
            payinfoAmount.setText(context.getString(R.string.life_burse_balance_sl, amount));
        } else {
            payinfoAmount.setText("￥" + context.getString(R.string.life_burse_balance_sl, amount));
        }

        // The coupon row is hidden unless the discount is positive; 500 shows as "-￥" plus 5.0.
        double couponAmoutDouble = (task.getCouponAmount() * 0.01);//优惠券
        if (couponAmoutDouble <= 0) {
            couponParent.setVisibility(View.GONE);
        } else {
            coupon.setText("-￥" + context.getString(R.string.life_burse_balance_sl, couponAmoutDouble));
        }

        // The points discount follows the same rule as the coupon row.
        double pointAmountDouble = (task.getPointsAmount() * 0.01);//积分
        if (pointAmountDouble <= 0) {
            pointParent.setVisibility(View.GONE);
        } else {
            point.setText("-￥" + context.getString(R.string.life_burse_balance_sl, pointAmountDouble));
        }

        // The penalty fee comes from the nested ZhuSu pay info; without it, or with a non-positive
        // fee, the row is hidden.
        if (bean.getZhuSuPayInfo() != null) {
            double penaltyFeeDouble = (bean.getZhuSuPayInfo().getPenaltyFee() * 0.01);

            if (penaltyFeeDouble <= 0) {
                penaltyFeeParent.setVisibility(View.GONE);
            } else {
                penaltyFee.setText("￥" + context.getString(R.string.life_burse_balance_sl, penaltyFeeDouble));
            }
        } else {
            penaltyFeeParent.setVisibility(View.GONE);
        }


        // The real amount is always shown with "￥", even when it is zero.
        double realAmountDouble = (task.getRealAmount() * 0.01);
        realPrice.setText("￥" + context.getString(R.string.life_burse_balance_sl, realAmountDouble));
        // Appends the block below the header content.
        subContentLayout.addView(view);
    }

    @Override
    public String getTitleText() {
        // Toolbar title from a string resource.
        return getString(R.string.life_trade_record_detail_activity_title);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void onDestroy() {
        // Clearing active here makes any pending getBillDetail callback return without touching
        // views.
        super.onDestroy();
        active = false;
    }

    @Override
    public int getLayoutId() {
        // Root layout of the screen; it holds the views bound in onLongPress.
        return R.layout.acivity_trade_record_detail_ly;
    }

    @Override
    public boolean hasToolBar() {
        // A toolbar is required, since initViews styles it through getToolBar.
        return true;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }
}
