/*
 * Shows one coupon passed in the "data" extra, lets the user pick a quantity, and runs the checks
 * that lead to buying it with DP points. The displayed DP cost is always recomputed as the
 * quantity text times the coupon's deduction points. Pressing the change_now_btn view fetches the
 * wallet binding status, then checks the cached user's binding and trade-password flags, and
 * finally opens the password input screen. onResume refreshes the cached binding flag before any
 * of these checks run. The purchase request is sent only from onEventMainThread, which receives
 * LifeEbCheckTreadPwBean events through the event-bus registration made in initViews and removed
 * in onDestroy.
 */
package com.calvenor.function.mine.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.HaveinStatusBean;
import com.calvenor.function.mine.bean.LifeEbCheckTreadPwBean;
import com.calvenor.function.mine.bean.RspBindingStatusBean;
import com.calvenor.function.mine.bean.RspCouponMallBean;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.utils.DialogUtils;
import com.calvenor.widgets.CommonDialog;
import com.calvenor.widgets.LoadingDialog;

public class ChangeCouponActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels filled from the coupon; buyCountText also stores the selected quantity, which every
     * handler reads back with Integer.parseInt.
     */
    private TextView needDpText, dateText, pvText, titleText, unitText, buyCountText, dpText;
    /**
     * Coupon read from the "data" intent extra; null leaves the labels unfilled, but onClick and
     * the purchase still dereference it.
     */
    private RspCouponMallBean.Info coupon;
    private ImageView lessButton, addButton;
    /**
     * Latest wallet binding info saved by the status request in onLongPress.
     */
    private HaveinStatusBean.Infe bindingInfo;

    @Override
    @SuppressLint("StringFormatMatches")
    public void initViews(View view) {
        GeneralToolBar mTopToolBar = getToolBar();
        lessButton = (ImageView) findViewById(R.id.less_iv);
        addButton = (ImageView) findViewById(R.id.add_iv);
        buyCountText = (TextView) findViewById(R.id.buy_count_tv);
        needDpText = (TextView) findViewById(R.id.need_dp_tv);
        pvText = (TextView) findViewById(R.id.pv_tv);
        dateText = (TextView) findViewById(R.id.date_tv);
        titleText = (TextView) findViewById(R.id.title_tv);
        unitText = (TextView) findViewById(R.id.tv_unit);
        dpText = (TextView) findViewById(R.id.dp_tv);
        addButton.setOnClickListener(this);
        lessButton.setOnClickListener(this);
        // Read before any label is filled, because every label below depends on it.
        coupon = (RspCouponMallBean.Info) getIntent().getSerializableExtra("data");

        mTopToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        mTopToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        mTopToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeCouponActivity.this.finish();
            }
        });
        // Registration lets onEventMainThread receive the password-check event; onDestroy undoes
        // it.
        EventBusHelper.getInstance().register(this);
        if (null != coupon) {
            needDpText.setText(String.format(getResources().getString(R.string.change_txt1, coupon.getDeductionPoint() + "")));
            // Expiry type 0 shows only the start date with dots; any other type shows a
            // start-to-end range with dashes, which requires getExpiresAt to be non-null.
            if (coupon.getExpiresType() == 0) {
                String startTime = DateUtils.formatDate(coupon.getCreateAt().getTime(), "yyyy.MM.dd");
                dateText.setText(String.format(getResources().getString(R.string.card_coupon_item_time), startTime));
            } else {
                String startTime = DateUtils.formatDate(coupon.getCreateAt().getTime(), "yyyy-MM-dd");
                String endTime = DateUtils.formatDate(coupon.getExpiresAt().getTime(), "yyyy-MM-dd");
                dateText.setText(String.format(getResources().getString(R.string.card_coupon_item_time2), startTime, endTime));
            }

            pvText.setText(coupon.getPoint() + "");

            // An empty or null title becomes an empty string, so the layout's placeholder text
            // never stays on screen.
            if (!TextUtils.isEmpty(coupon.getTitle())) {
                titleText.setText(coupon.getTitle());
            } else {
                titleText.setText("");
            }
            unitText.setText(coupon.getSymbol());
            // Initial cost is the quantity already in buyCountText times the deduction points,
            // e.g. quantity 1 and 80 points show 80; the text must parse as an integer or parseInt
            // throws NumberFormatException.
            dpText.setText((Integer.parseInt(buyCountText.getText().toString()) * coupon.getDeductionPoint()) + "");
        }

    }

    @Override
    public String getTitleString() {
        return getString(R.string.title_activity_change_coupon);
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_change_coupon;
    }


    @Override
    protected int getToolBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The plus and minus buttons change the quantity stored in buyCountText and refresh dpText
        // with quantity times deduction points.
        switch (v.getId()) {
            case R.id.less_iv:
                int buyCount = Integer.parseInt(buyCountText.getText().toString());
                // At quantity 1 the minus button only shows its disabled icon, so the quantity
                // never drops below 1.
                if (buyCount == 1) {
                    lessButton.setImageResource(R.mipmap.global_icon_minus_small_dis);
                } else if (buyCount == 2) {
                    lessButton.setImageResource(R.mipmap.global_icon_minus_small_dis);
                    buyCountText.setText((buyCount - 1) + "");
                    dpText.setText((Integer.parseInt(buyCountText.getText().toString()) * coupon.getDeductionPoint()) + "");
                } else {
                    lessButton.setImageResource(R.mipmap.global_icon_minus_small_nor);
                    buyCountText.setText((buyCount - 1) + "");
                    dpText.setText((Integer.parseInt(buyCountText.getText().toString()) * coupon.getDeductionPoint()) + "");
                }
                break;
            case R.id.add_iv:
                // Incrementing has no upper bound and always re-enables the minus icon, since the
                // new quantity is at least 2.
                buyCount = Integer.parseInt(buyCountText.getText().toString());
                int addCount = buyCount + 1;
                buyCountText.setText(addCount + "");
                lessButton.setImageResource(R.mipmap.global_icon_minus_small_nor);
                dpText.setText((Integer.parseInt(buyCountText.getText().toString()) * coupon.getDeductionPoint()) + "");
                break;
            // Starts the chain of binding and password checks; the purchase itself waits for the
            // password event.
            case R.id.change_now_btn:
                onLongPress();
                break;
        }
    }


    /**
     * Runs the checks in a fixed order and stops at the first one that fails, showing the dialog
     * for that case: wallet consumer binding from the server, then the cached account binding
     * flag, then the cached trade-password flag.
     */
    private void onLongPress() {
        getProgressLayout().showLoading(getString(R.string.life_loading));
        // The loading overlay shown above is hidden in onFinish, so it clears on success and on
        // failure.
        ShopApi.getInstance().getWalletBindingStatus(this, new HttpCallback<HaveinStatusBean>() {

            @Override
            public void onSuccess(int statusCode, HaveinStatusBean currentUser) {
                // A null response or a null list ends the flow silently, with no dialog.
                if (null != currentUser && null != currentUser.getList()) {
                    bindingInfo = currentUser.getList();
                    // The consumer-binding flag from the server is checked first; the dialog's
                    // right button opens an external web page and the cancel button only closes
                    // it.
                    if (!bindingInfo.isIsBingConsumer()) {
                        String operation = getResources().getString(R.string.dd_burse_dp_havein_binding);
                        CommonDialog commonDialog = new CommonDialog.Builder(ChangeCouponActivity.this).setTitle("绑定消费商账号").setMessage("兑换卡券，需要Havein账号已绑定消费商账号").setRightButton(operation, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                WebLauncher.openHaveinWeb(ChangeCouponActivity.this, true, null, "https://www.havein.net/", false, -1, true, false);
                            }
                        }).setLeftButton(getResources().getString(R.string.common_dialog_btn_cancel), getResources().getColor(R.color.dk_ymd_txt_col), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                        commonDialog.show();
                    } else {
                        //验证账号是否绑定havein
                        if (!UserSessionManager.getInstance().getUserInfo(ChangeCouponActivity.this).isBingHving()) {
                            // Uses the flag refreshed in onResume; confirming opens the same
                            // external web page.
                            DialogUtils.showConfirmDialog(ChangeCouponActivity.this, getString(R.string.change_txt4), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    WebLauncher.openHaveinWeb(ChangeCouponActivity.this, true, null, "https://www.havein.net/", false, -1, true, false);
                                }
                            }, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).show();

                            // Returning here means the purchase cannot continue until the flag
                            // changes, which is re-fetched when this screen resumes.
                            return;
                        } else {
                            //账号绑定havein
                            if (!UserSessionManager.getInstance().getUserInfo(ChangeCouponActivity.this).isHasTransPassword()) {
                                // Shown when no trade password is set; confirming opens the trade
                                // setting screen.
                                AlertDialog.Builder alertCancelBuilder = new AlertDialog.Builder(ChangeCouponActivity.this);
                                alertCancelBuilder.setTitle(getResources().getString(R.string.title_dialog));
                                alertCancelBuilder.setMessage(getString(R.string.change_txt3));
                                alertCancelBuilder.setPositiveButton(getResources().getString(R.string.ok),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                Intent retrievePwIntent = LifeIntentFactory.obtainTradeSettingIntent();
                                                // Extra value 1 is passed to the trade setting
                                                // screen under "ACT_INT_EXTRAS_KEY".
                                                retrievePwIntent.putExtra("ACT_INT_EXTRAS_KEY", 1);
                                                startActivity(retrievePwIntent);

                                            }
                                        });
                                alertCancelBuilder.setNegativeButton(getResources().getString(R.string.no), null);
                                alertCancelBuilder.show();
                                return;
                            } else {
                                // All checks passed; the password input screen is opened, and the
                                // purchase is sent later from onEventMainThread.
                                Intent intent = LifeIntentFactory.obtainInputPwIntent();
                                startActivity(intent);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, int errodCode, HaveinStatusBean errResponse, String message) {
                // Server and network errors are handed to the shared response-code handler.
                HttpErrorMessages.handleResponseCode(ChangeCouponActivity.this, statusCode, errodCode, message);
            }

            @Override
            public void onFinish() {
                getProgressLayout().hideLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means the binding flag is current after returning from the
        // web page or the settings screen.
        unregisterActive();
    }

    private void unregisterActive() {
        // Stores the server's card binding result in the session user info, where onLongPress
        // later reads it; no loading overlay is shown.
        ShopApi.getInstance().getCardBindingStatus(this, new HttpCallback<RspBindingStatusBean>() {

            @Override
            public void onSuccess(int statusCode, RspBindingStatusBean isBindingInfo) {
                // A null response leaves the cached flag unchanged.
                if (null == isBindingInfo) return;
                UserSessionManager.getInstance().getUserInfo(ChangeCouponActivity.this).setBingHving(isBindingInfo.isInfo());
            }

            @Override
            public void onFailure(int statusCode, int errorCode, RspBindingStatusBean errResponse, String message) {
                HttpErrorMessages.handleResponseCode(ChangeCouponActivity.this, statusCode, errorCode, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a purchase loading dialog that may still be showing when the screen closes.
        LoadingDialog.dismiss();
        EventBusHelper.getInstance().unregister(this);
    }

    /**
     * Handles a successful password check by buying the selected quantity of the coupon.
     */
    public void onEventMainThread(LifeEbCheckTreadPwBean pwBean) {
        //密码验证成功
        LoadingDialog.show(this, "兑换中...");
        // The quantity is read from buyCountText at this moment, so later stepper changes do not
        // affect the request already sent.
        ShopApi.getInstance().buyGiftCard(this, coupon.getId(), Integer.parseInt(buyCountText.getText().toString()), new HttpCallback<Object>() {
            @Override
            public void onSuccess(int i, Object o) {
                // On success the coupon and the quantity are passed to the success screen, which
                // uses them to compute the totals it shows.
                Intent intent = new Intent(ChangeCouponActivity.this, ChangeCouponSuccessActivity.class);
                intent.putExtra("data", coupon);
                intent.putExtra("buy_count", Integer.parseInt(buyCountText.getText().toString()));
                startActivity(intent);
            }

            @Override
            public void onFailure(int statusCode, int errorCode, Object o, String message) {
                HttpErrorMessages.handleResponseCode(ChangeCouponActivity.this, statusCode, errorCode, message);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure so the loading dialog opened above always closes.
                LoadingDialog.dismiss();
            }
        });

    }
}
