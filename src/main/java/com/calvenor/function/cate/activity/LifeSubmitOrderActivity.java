/*
 * Shows an order-submit screen in one of two modes picked by an int extra: mode 2 buys one goods
 * item with an editable count, and mode 1 submits the cart list held in WaitPayCache for a service
 * id. Prices arrive in fen and are shown in yuan (times 0.01). A coupon picked on a coupon screen
 * is subtracted from the displayed paid amount. Submitting first fetches the user's asset summary,
 * then posts the order as a small JSON array, and on success opens the pay screen with points and
 * order fields. The submitting flag, together with removing and re-adding the button's click
 * listener, allows one request at a time.
 */
package com.calvenor.function.cate.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.PhoneUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.cate.adapter.OrderItemAdapter;
import com.calvenor.function.cate.bean.BoolFlagBean;
import com.calvenor.function.cate.bean.EmptyBean;
import com.calvenor.function.cate.bean.LifeCateWaitPayBean;
import com.calvenor.function.cate.bean.LifeEbToSubmitOrder;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.cate.bean.LifetCateWaitPayItemBean;
import com.calvenor.function.cate.bean.RspSubitOrderBean;
import com.calvenor.function.common.bean.LifePayBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.text.NumberFormat;
import java.util.List;

/**
 * @ClassName: LifeSubmitOrderActivity
 * @Description:提交订单页面
 */
@SuppressLint("WrongConstant")
public class LifeSubmitOrderActivity extends BaseActivity {

    /**
     * Set to the activity itself in initViews; callbacks and cache lookups use it instead of an
     * outer-class reference.
     */
    private Context context;

    private LinearLayout pagLayout;
    /**
     * 订单类型【1 对应单品列表，2 对应按数量购买的商品】
     */
    private int orderType;

    /**
     * Read from the "ACT_BEAN_EXTRAS_KEY_U" extra, -1 when absent, and sent unchanged with the
     * order request.
     */
    private int userId;
    /**
     * 将购买的商品（orderType 为 2 时）
     */
    private LifeWarepagNewBean goodsBean;
    /**
     * 将购买的商品（orderType 为 1 时）
     */
    private LifeEbToSubmitOrder submitBean;

    private LinearLayout singleLayout;

    /**
     * Bound to the name view of whichever layout the order type shows, so both paths write through
     * the same field.
     */
    private TextView goodsNameText;
    /**
     * Bound only in mode 2, so the count methods (readCount, increaseCount, decreaseCount) are
     * only reached on that path.
     */
    private EditText countEdit;
    private TextView pagPriceText;
    private TextView discountNameText;
    private TextView totalPriceText;
    /**
     * Shows the amount after the coupon, clamped to ¥0 when the discount exceeds the price.
     */
    private TextView factPriceText;
    /**
     * Holds the formatted phone number; accountLayout is hidden instead when no phone is known.
     */
    private TextView accountText;
    private RelativeLayout accountLayout;

    /**
     * 使用的优惠券id
     */
    private String couponId;
    /**
     * 优惠券的优惠金额，单位：元
     */
    private float discountAmount;
    /**
     * 订单总价多少钱？单位：分
     */
    private double rawTotalPrice;
    /**
     * 购买数量上限
     */
    private final int maxCount = 9999;
    /**
     * 实付款
     */
    private float totalAmount;

    /**
     * Cart item list, bound only in mode 1.
     */
    private ListView singleList;

    /**
     * True from a submit click until the asset or order request ends; the callbacks reset it
     * together with the click listener.
     */
    private boolean submitting;

    private Button submitButton;

    /**
     * Filled by fetchUserAsset just before doSubmitOrder runs; the success callback of
     * doSubmitOrder reads points from it.
     */
    private RspUserAssetBean userAsset;

    /**
     * Default-locale NumberFormat used for every yuan value, so an amount like 1234.5 is shown
     * with locale grouping, e.g. 1,234.5 in an English locale.
     */
    private NumberFormat priceFormat;

    @Override
    public int getLayoutId() {
        return R.layout.cate_submit_order_activity_ly;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.submit_order);
    }

    @Override
    public boolean isTitleBarShown() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    /**
     * Registers for events, wires the toolbar, coupon row and submit button, then branches on the
     * order type read from the intent; a type other than 1 or 2 leaves both product layouts hidden
     * and no goods loaded.
     */
    @Override
    public void initViews(View baseView) {
        context = this;
        // Paired with unregister in onDestroy; while registered, onEventMainThread(EmptyBean)
        // receives posted events.
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be created before the mode-specific loaders below, which format prices right away.
        priceFormat = NumberFormat.getInstance();

        RelativeLayout disLayout = (RelativeLayout) baseView.findViewById(R.id.cate_submit_order_dis_ly);
        disLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent couponIntent = LifeIntentFactory.obtainCouponIntent();
                // Asks the coupon screen to return its choice through onActivityResult.
                couponIntent.putExtra("coupon_is_return", true);
                if (2 == orderType) {
                    // Passes the current amount in yuan to the coupon screen. For type 2 this is
                    // the unit price in fen times the count, before any discount. The string
                    // round trip turns the double into a float.
                    couponIntent.putExtra("coupon_full_reduction", Float.parseFloat("" + (goodsBean.getPrice() * readCount() * 0.01)));
                } else if (1 == orderType) {
                    // In mode 1 rawTotalPrice holds fen from refreshTotalPrice, e.g. 2590 fen is
                    // sent as 25.9.
                    couponIntent.putExtra("coupon_full_reduction", Float.parseFloat("" + (rawTotalPrice * 0.01)));
                }
                // A previously chosen coupon is passed back so it can be preselected; null or ""
                // sends nothing.
                if (!TextUtils.isEmpty(couponId)) {
                    couponIntent.putExtra("coupon_id", Integer.parseInt(couponId));
                }
                // Request code 2000 is matched in onActivityResult together with result code 2001.
                startActivityForResult(couponIntent, 2000);
            }
        });
        submitButton = (Button) baseView.findViewById(R.id.cate_submit_order_btn);
        submitting = false;
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is cleared before the flag check, so repeated taps do nothing until
                // a callback installs a fresh listener.
                submitButton.setOnClickListener(null);
                if (submitting) return;
                submitting = true;
                submitOrder();
            }
        });
        factPriceText = (TextView) baseView.findViewById(R.id.cate_submit_order_fact_price);
        discountNameText = (TextView) baseView.findViewById(R.id.cate_submit_order_use_dis_name);
        accountText = (TextView) baseView.findViewById(R.id.cate_submit_order_account_txt);
        accountLayout = (RelativeLayout) baseView.findViewById(R.id.cate_submit_order_account_ly);

        // Both extras default to -1 when missing.
        orderType = getIntent().getIntExtra("ACT_INT_EXTRAS_KEY", -1);
        userId = getIntent().getIntExtra("ACT_BEAN_EXTRAS_KEY_U", -1);
        // Each init method binds the views that the following loader writes to, so the pairs must
        // run in this order.
        if (2 == orderType) {
            initPagView(baseView);
            onLongPress();
        } else if (1 == orderType) {
            initSingleView(baseView);
            unregisterActive();
        }
    }

    /**
     * Binds the mode-2 views: name, unit price, count field with minus and plus buttons, and the
     * pre-discount total.
     */
    private void initPagView(View baseView) {
        pagLayout = (LinearLayout) baseView.findViewById(R.id.cate_submit_order_pag_ly);
        pagLayout.setVisibility(View.VISIBLE);
        goodsNameText = (TextView) baseView.findViewById(R.id.cate_submit_order_pag_name);
        pagPriceText = (TextView) baseView.findViewById(R.id.cate_submit_order_pag_price);
        TextView countNameText = (TextView) baseView.findViewById(R.id.cate_submit_order_cnt_name);
        countNameText.setText(getString(R.string.cate_cnt));
        Button minusButton = (Button) baseView.findViewById(R.id.cate_submit_order_dec_btn);
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseCount();
            }
        });
        Button addButton = (Button) baseView.findViewById(R.id.cate_submit_order_inc_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseCount();
            }
        });
        countEdit = (EditText) baseView.findViewById(R.id.cate_submit_order_cnt);
        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher can fire before onLongPress loads goodsBean, hence the null check.
                // Every edit, including setText from the buttons, refreshes both totals, and the
                // fact-price call must come last because it overwrites totalAmount.
                if (goodsBean != null) {
                    refreshTotalByCount();
                    refreshFactPriceByCount();
                }
            }
        });
        totalPriceText = (TextView) baseView.findViewById(R.id.cate_submit_order_total_price);
    }

    /**
     * Binds the mode-1 views: service name, cart item list and total.
     */
    private void initSingleView(View baseView) {
        singleLayout = (LinearLayout) baseView.findViewById(R.id.cate_submit_order_single_ly);
        singleLayout.setVisibility(View.VISIBLE);
        goodsNameText = (TextView) baseView.findViewById(R.id.cate_submit_order_single_name);
        singleList = (ListView) baseView.findViewById(R.id.cate_submit_order_single_list);
        totalPriceText = (TextView) baseView.findViewById(R.id.cate_submit_order_single_total_price);
    }

    /**
     * Loads the goods bean for mode 2 from the "ACT_BEAN_EXTRAS_KEY" extra and closes the screen
     * when it is missing. Otherwise it fills the name and unit price and computes totals from the
     * current count field.
     */
    private void onLongPress() {
        goodsBean = (LifeWarepagNewBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        if (goodsBean == null) {
            finish();
            return;
        }
        if (2 == orderType) {
            if (TextUtils.isEmpty(goodsBean.getGoodsName())) {
                goodsNameText.setText("");
            } else {
                goodsNameText.setText(goodsBean.getGoodsName());
            }
        } else if (1 == orderType) {
            if (TextUtils.isEmpty(goodsBean.getSerName())) {
                goodsNameText.setText("");
            } else {
                goodsNameText.setText(goodsBean.getSerName());
            }
        }
        // Unit price in fen shown in yuan, e.g. 1990 becomes ¥19.9.
        pagPriceText.setText("\uFFE5" + priceFormat.format(goodsBean.getPrice() * 0.01));
        // The count field's starting text goes through readCount, so a blank or non-numeric field
        // counts as 1.
        refreshTotalByCount();
        refreshFactPriceByCount();
        refreshAccount();
    }

    /**
     * Loads the mode-1 bean, shows the cached cart items for its service id through
     * OrderItemAdapter, and fills the name, paid amount, total and account row.
     */
    private void unregisterActive() {
        submitBean = (LifeEbToSubmitOrder) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        if (submitBean == null) {
            finish();
            return;
        }
        LifeCateWaitPayBean cateWaitPayBean = WaitPayCache.getInstance().getWaitPay(context, 1, submitBean.getSerId());
        OrderItemAdapter itemAdapter = new OrderItemAdapter(context, cateWaitPayBean.getList());
        singleList.setAdapter(itemAdapter);
        if (TextUtils.isEmpty(submitBean.getSerName())) {
            goodsNameText.setText("");
        } else {
            goodsNameText.setText(submitBean.getSerName());
        }
        // Both refreshes read the same cached total; refreshTotalPrice also stores rawTotalPrice,
        // which the coupon row reads later.
        refreshFactPrice();
        refreshTotalPrice();
        refreshAccount();
    }

    /**
     * Converts the yuan discount back to fen before subtracting, then scales to yuan, e.g. cache
     * total 2590 fen with a 5 yuan coupon gives (2590 - 500) * 0.01 = 20.9.
     */
    private void refreshFactPrice() {
        double price = (WaitPayCache.getInstance().getWaitPayTotalPrice(context, 1, submitBean.getSerId()) - discountAmount * 100) * 0.01;
        // A discount larger than the cart total would go negative, so ¥0 is shown instead.
        if (0 > (float) price) {
            factPriceText.setText("\uFFE50");
        } else {
            factPriceText.setText("\uFFE5" + priceFormat.format(price));
        }
    }

    /**
     * Stores the pre-discount cache total in fen and shows it in yuan, e.g. 2590 becomes ¥25.9.
     */
    private void refreshTotalPrice() {
        rawTotalPrice = WaitPayCache.getInstance().getWaitPayTotalPrice(context, 1, submitBean.getSerId());
        totalPriceText.setText("\uFFE5" + priceFormat.format(rawTotalPrice * 0.01));
    }

    /**
     * Shows the session user's phone through PhoneUtils.formatPhone, or hides the whole account
     * row when there is no user or phone.
     */
    private void refreshAccount() {
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(this);
        if ((null != userInfo) && (!TextUtils.isEmpty(userInfo.getTelephone()))) {
            accountText.setText(PhoneUtils.formatPhone(userInfo.getTelephone()));
        } else {
            accountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes totalAmount in fen, net of the discount. It runs after refreshTotalByCount, so
     * this value replaces the yuan total set there. The count is read through readCount.
     */
    private void refreshFactPriceByCount() {
        int count = readCount();
        // E.g. unit price 1990 fen, count 3 and a 5 yuan coupon give 5970 - 500 = 5470 fen, shown
        // as ¥54.7.
        totalAmount = goodsBean.getPrice() * count - discountAmount * 100;
        float amount = (float) (totalAmount * 0.01);
        // Clamps the display to ¥0 when the coupon exceeds the goods total; totalAmount itself
        // keeps the negative value.
        if (0 > amount) {
            factPriceText.setText("\uFFE50");
        } else {
            factPriceText.setText("\uFFE5" + priceFormat.format(totalAmount * 0.01));
        }
    }

    /**
     * Pre-discount total in yuan: the unit price is scaled first, then multiplied by the count,
     * e.g. 19.9 * 3 = 59.7.
     */
    private void refreshTotalByCount() {
        float priceCnt = readCount();
        float totalPrice = (float) (goodsBean.getPrice() * 0.01) * priceCnt;
        totalAmount = totalPrice;
        totalPriceText.setText("\uFFE5" + priceFormat.format(totalPrice));
    }

    /**
     * Reads the count field, giving 1 when it is not an integer and keeping it within 1 and
     * maxCount.
     */
    private int readCount() {
        int count;
        try {
            count = Integer.parseInt(countEdit.getText().toString());
        } catch (NumberFormatException e) {
            return 1;
        }
        // E.g. "0" or "-3" give 1, and "12000" gives 9999.
        return Math.max(1, Math.min(count, maxCount));
    }

    /**
     * Serializes the cached cart as a JSON array, e.g.
     * [{"goodsId":7,"nums":2},{"goodsId":9,"nums":1}], with commas only between entries. It
     * returns null when the cache has no entry or an empty list, and that null is then sent as the
     * order payload.
     */
    private String buildCartJson() {
        LifeCateWaitPayBean cateWaitPayBean = WaitPayCache.getInstance().getWaitPay(context, 1, submitBean.getSerId());
        if (null == cateWaitPayBean) return null;
        List<LifetCateWaitPayItemBean> itemBeanList = cateWaitPayBean.getList();
        if (null == itemBeanList || 0 == itemBeanList.size()) return null;
        LifetCateWaitPayItemBean itemBean;
        StringBuffer jsonBuf = new StringBuffer();
        jsonBuf.append("[");
        for (int index = 0; index < itemBeanList.size(); ++index) {
            itemBean = itemBeanList.get(index);
            jsonBuf.append("{");
            jsonBuf.append("\"goodsId\":");
            jsonBuf.append(itemBean.getGoodsId());
            jsonBuf.append(",");
            jsonBuf.append("\"nums\":");
            jsonBuf.append(itemBean.getCnt());
            jsonBuf.append("}");
            if (index != itemBeanList.size() - 1) {
                jsonBuf.append(",");
            }
        }
        jsonBuf.append("]");
        return jsonBuf.toString();
    }

    /**
     * Builds a one-element array for mode 2, e.g. [{"goodsId":42,"nums":3}].
     */
    private String buildGoodsJson() {
        StringBuffer jsonBuf = new StringBuffer();
        jsonBuf.append("[{");
        jsonBuf.append("\"goodsId\":");
        jsonBuf.append(goodsBean.getId());
        jsonBuf.append(",");
        jsonBuf.append("\"nums\":");
        // The count is inserted through readCount, so it stays within the limits set by the minus
        // and plus buttons.
        jsonBuf.append(readCount());
        jsonBuf.append("}]");
        return jsonBuf.toString();
    }

    /**
     * 功能描述: <减少数量><br>
     */
    private void decreaseCount() {
        int count = readCount();
        if (1 >= count) {
            return;
        }
        countEdit.setText(String.valueOf(--count));
    }

    /**
     * 功能描述: <增加数量><br>
     */
    private void increaseCount() {
        int count = readCount();
        if (count >= maxCount) {
            return;
        }
        countEdit.setText(String.valueOf(++count));
    }

    /**
     * 功能描述： 提交订单<br/>
     */
    private void submitOrder() {
        fetchUserAsset();
    }

    /**
     * 功能描述： 提交订单<br/>
     */
    private void doSubmitOrder() {
        LoadingDialog.show(this, getString(R.string.life_submiting_order));
        String jsonStr = null;
        // couponId is null when no coupon was ever picked and "" when the picker returned no id;
        // either is sent as is.
        String cpId = couponId;
        if (2 == orderType) {
            jsonStr = buildGoodsJson();
        } else if (1 == orderType) {
            jsonStr = buildCartJson();
        }
        ShopApi.getInstance().submitOrder(this, userId, orderType, cpId, jsonStr, new HttpCallback<RspSubitOrderBean>() {
            @Override
            public void onSuccess(int retCode, RspSubitOrderBean returnObj) {
                // A success code with an empty body is reported through handleResponseCode with
                // successCode, and onFinish still runs to re-enable the button.
                if (null == returnObj || null == returnObj.getInfo()) {
                    HttpErrorMessages.handleResponseCode(context, HttpErrorMessages.successCode, retCode, null);
                    return;
                }
                // When the response marks the order as an operator order, a toast is shown and the
                // mine-order screen opens with extra 0 in place of the pay screen.
                if (returnObj.getInfo().isIsOperatorOrder()) {
                    ToastUtils.show(context, "刷单成功");
                    Intent intent2 = LifeIntentFactory.obtainMineOrderIntent();
                    intent2.putExtra("ACT_INT_EXTRAS_KEY", 0);
                    startActivity(intent2);
                    finish();
                    return;
                }
                // The service name is copied from the bean that matches the order type so the pay
                // screen can show it.
                if (2 == orderType) {
                    returnObj.getInfo().setSerName(goodsBean.getSerName());
                } else if (1 == orderType) {
                    returnObj.getInfo().setSerName(submitBean.getSerName());
                }
                // Posts BoolFlagBean(true) on the event bus before the pay screen opens.
                EventBusHelper.getInstance().post(new BoolFlagBean(true));
                Intent intent = LifeIntentFactory.obtainPayIntent();
                LifePayBean payBean = new LifePayBean();
                // Consumption points go to integral and virtual points to lpPoints, both from the
                // summary stored by fetchUserAsset.
                payBean.setIntegral(userAsset.getInfo().getConsumptionPoints());
                payBean.setLpPoints(userAsset.getInfo().getVirtualPoints());
                payBean.setOrderNo(returnObj.getInfo().getOrderNo());
                payBean.setSerName(returnObj.getInfo().getSerName());
                payBean.setAmount(returnObj.getInfo().getAmount());
                payBean.setBrokerRewardPointsPayPercent(returnObj.getInfo().getBrokerRewardPointsPayPercent());
                payBean.setWaitPay(false);
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", payBean);
                context.startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int retCode, int bizRetCode, RspSubitOrderBean returnObj,
                                  String errorMsg) {
                HttpErrorMessages.handleResponseCode(context, retCode, bizRetCode, errorMsg);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure: it clears the flag, reinstalls the same guarded
                // listener and dismisses the loading dialog.
                submitting = false;
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitButton.setOnClickListener(null);
                        if (submitting) return;
                        submitting = true;
                        submitOrder();
                    }
                });
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Shows the loading dialog and requests the asset summary. A non-empty result is stored and
     * triggers doSubmitOrder; an empty result or a failure resets the submit button.
     */
    private void fetchUserAsset() {
        LoadingDialog.show(this, getString(R.string.life_submiting_order));
        ShopApi.getInstance();
        ShopApi.getAssetSummaryInfo(this, new HttpCallback<RspUserAssetBean>() {
            @Override
            public void onSuccess(int retCode, RspUserAssetBean returnObj) {
                // An empty result means doSubmitOrder will not run, so the flag and listener are
                // restored here so the user can tap again.
                if (null == returnObj || null == returnObj.getInfo()) {
                    HttpErrorMessages.handleResponseCode(context, HttpErrorMessages.successCode, retCode, null);
                    submitting = false;
                    submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            submitButton.setOnClickListener(null);
                            if (submitting) return;
                            submitting = true;
                            submitOrder();
                        }
                    });
                    return;
                }
                userAsset = returnObj;
                doSubmitOrder();
            }

            @Override
            public void onFailure(int retCode, int bizRetCode, RspUserAssetBean returnObj,
                                  String errorMsg) {
                // Same reset as the empty-result path, done before the error is shown.
                submitting = false;
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitButton.setOnClickListener(null);
                        if (submitting) return;
                        submitting = true;
                        submitOrder();
                    }
                });
                HttpErrorMessages.handleResponseCode(context, retCode, bizRetCode, errorMsg);
            }

            @Override
            public void onFinish() {
                // On success doSubmitOrder has shown its own dialog, which its callback dismisses.
                if (!submitting) {
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Handles the coupon picker result. The returned price is in fen and divided by 100 to yuan,
     * e.g. 500 becomes 5.0. An id of -1 clears couponId to "". The paid amount is then recomputed
     * for the current mode. Other request or result codes leave the coupon unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2000 && resultCode == 2001) {
            discountAmount = intent.getFloatExtra("coupon_valid_price", 0) / 100;
            int cpId = intent.getIntExtra("coupon_id", -1);
            if (-1 != cpId) {
                couponId = "" + cpId;
            } else {
                couponId = "";
            }
            // A positive discount is shown as e.g. -¥5; zero shows the "use a coupon" prompt
            // string.
            if (0 < discountAmount) {
                discountNameText.setText("-\uFFE5" + priceFormat.format(discountAmount));
            } else {
                discountNameText.setText(getString(R.string.cate_discount_use_ticket));
            }
            if (2 == orderType) {
                refreshFactPriceByCount();
            } else if (1 == orderType) {
                refreshFactPrice();
            }
        }
    }

    /**
     * Recomputes the paid amount for the current mode whenever an EmptyBean is posted on the bus;
     * EventBus runs methods with this name on the main thread.
     */
    public void onEventMainThread(EmptyBean message) {
        if (2 == orderType) {
            refreshFactPriceByCount();
        } else if (1 == orderType) {
            refreshFactPrice();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register call in initViews.
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page under the name "提交订单" to Umeng analytics, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("提交订单");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("提交订单");
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }
}
