/*
 * Shows the signed-in user's wallet: consumption points, cash earnings and available virtual
 * points, all loaded from the asset summary request. initViews builds the toolbar and the row
 * click handlers, then starts two independent requests. onLongPress fetches the system config,
 * whose percentage feeds the info dialog. unregisterActive fetches the asset summary, shows a
 * loading overlay and offers an error layout with retry. The loaded asset bean is kept in a field
 * and passed to the consume-point screen. Returning from the withdraw screen triggers a fresh
 * asset load.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.RspSystemConfigBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 钱包类
 */
public class LifeBurseActivity extends BaseActivity {
    /**
     * Holds the activity itself so anonymous listeners and callbacks can reach it without
     * qualifying this.
     */
    private Context context;
    private TextView pointsView;
    private TextView balanceView;
    private TextView consumePointSumView;

    /**
     * Stays null until the system config request succeeds with a non-null body, and the info
     * dialog checks it before use.
     */
    private RspSystemConfigBean.Info configInfo;

    /**
     * Assigned only when an asset response with non-null info arrives; before that the
     * consume-point row passes null as its extra.
     */
    private RspUserAssetBean assetBean;// 用户资产

    @Override
    public void initViews(View layoutView) {
        context = this;
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setRightBtn(-1, getString(R.string.life_burse_info), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 配置尚未加载成功时不弹出
                if (configInfo == null) {
                    return;
                }
                // 弹出层
                String text = (int) (configInfo.getBrokerRewardPointsPayPercent() * 100.0) + "%";// 转成整型，否则最后出现.0%
                DialogUtils
                        .createDialog(context, "金额&DP说明", context.getString(R.string.life_pay_dialog_info_v2,
                                text), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();

            }
        });
        toolbar.build();

        pointsView = (TextView) findViewById(R.id.life_burse_jf);
        balanceView = (TextView) findViewById(R.id.life_burse_yue);
        consumePointSumView = (TextView) findViewById(R.id.life_burse_consume_point_sum);

        findViewById(R.id.life_burse_BankCard_ly).setOnClickListener(new View.OnClickListener() {//银行卡
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, LifeBankCardActivity.class);
                startActivity(intent);

            }
        });
        findViewById(R.id.life_burse_TransactionRecord_ly).setOnClickListener(new View.OnClickListener() {//交易记录
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(context, LifeTradeRecodActivity.class);
                context.startActivity(intent);
            }
        });
        findViewById(R.id.life_burse_integralRecord_ly).setOnClickListener(new View.OnClickListener() {//积分记录
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(LifeBurseActivity.this, LifePointsRecordActivity.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.life_burse_consume_point_ly).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LifeBurseActivity.this, LifeConsumePointActivity.class);
                        // Hands the whole response bean, not just its info, to the consume-point
                        // screen under this key.
                        intent.putExtra("ACT_BEAN_EXTRAS_KEY", assetBean);
                        startActivity(intent);
                    }
                });

        findViewById(R.id.life_burse_withdraw_ly).setOnClickListener(new View.OnClickListener() {//提现
            public void onClick(View v) {
                // Reads the cached session user info, so withdrawal opens only when that info
                // reports a bound bank card; otherwise a toast asks the user to bind one.
                if (UserSessionManager.getInstance().getUserInfo(context).isHasBankCard()) {
                    Intent intent = new Intent(LifeBurseActivity.this, LifeWithdrawActivity.class);
                    // Request code 152 is matched in onActivityResult to reload the balances when
                    // this screen returns.
                    startActivityForResult(intent, 152);// 申请提现
                } else
                    ToastUtils.show(context, "请先绑定银行卡再提现");
            }
        });

        // Both requests run in parallel; the loading overlay tracks only the asset request, and
        // the info button stays inert until the config arrives.
        onLongPress();
        unregisterActive();
    }

    /**
     * On success stores the response's info, which may itself be null; a null response leaves
     * configInfo unchanged, and failures go to HttpErrorMessages with no retry.
     */
    private void onLongPress() {
        // 获取消费DP折算金额比例
        ShopApi.getInstance().getSystemConfig(this,
                new HttpCallback<RspSystemConfigBean>() {
                    @Override
                    public void onSuccess(int taskCode, RspSystemConfigBean obj) {
                        if (obj != null) {
                            configInfo = obj.getInfo();
                        }
                    }

                    @Override
                    public void onFailure(int taskCode, int rspCode, RspSystemConfigBean objList, String errMsg) {
                        HttpErrorMessages.handleResponseCode(context, taskCode, rspCode, errMsg);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("钱包");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("钱包");
        MobclickAgent.onPause(this);
    }

    /**
     * Shows the loading overlay, then requests the asset summary; every retry button calls this
     * method again, so each retry shows the overlay anew.
     */
    private void unregisterActive() {
        getProgressLayout().showLoading(getString(R.string.life_inte_getting_tip));
        ShopApi.getInstance();
        ShopApi.getAssetSummaryInfo(this, new HttpCallback<RspUserAssetBean>() {
            @Override
            public void onSuccess(int taskCode, RspUserAssetBean obj) {
                // Balances are drawn and the overlay hidden only when both the response and its
                // info are present.
                if (obj != null && obj.getInfo() != null) {
                    assetBean = obj;
                    showAssetBalances();
                    getProgressLayout().hideLoading();
                } else {
                    // A response that arrives without info is shown as error type 2 with the fixed
                    // error tip, the same as a server-side failure.
                    HttpErrorMessages.showErrorLayout(context,
                            getProgressLayout(),
                            getString(R.string.life_inte_get_retry_btn),
                            2,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unregisterActive();
                                }
                            }, HttpErrorMessages.successCode, taskCode, getString(R.string.life_inte_get_err_tip));
                }
            }

            @Override
            public void onFailure(int taskCode, int rspCode, RspUserAssetBean objList, String errMsg) {
                // A failure that still carries the success response code gets type 2, while any
                // other code, such as a network error, gets type 1.
                int type = HttpErrorMessages.successCode == rspCode ? 2 : 1;

                HttpErrorMessages.showErrorLayout(context,
                        getProgressLayout(),
                        getString(R.string.life_inte_get_retry_btn),
                        type,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unregisterActive();
                            }
                        }, taskCode, rspCode, errMsg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Amounts arrive in hundredths and are multiplied by 0.01, so 12345 becomes 123.45 before the
     * string resource formats it.
     */
    private void showAssetBalances() {
        pointsView.setText(getString(R.string.life_burse_balance_sl, assetBean.getInfo().getConsumptionPoints() * 0.01));
        balanceView.setText(getString(R.string.life_burse_balance_sl, assetBean.getInfo().getCashEarnings() * 0.01));
        // 可用金额
        consumePointSumView.setText("可用" + getString(R.string.life_coupon_price, assetBean.getInfo().getVirtualPoints() * 0.01));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so balances reload whether the withdraw screen finished or
        // was cancelled.
        if (152 == requestCode) {// 申请提现界面返回
            unregisterActive();
        }
    }


    @Override
    public String getTitleText() {
        return getString(R.string.life_burse_activity_title);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_burse_ly;
    }

    @Override
    public boolean hasToolBar() {
        return true;
    }

    @Override
    public boolean hasProgressLayout() {
        return true;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }
}
