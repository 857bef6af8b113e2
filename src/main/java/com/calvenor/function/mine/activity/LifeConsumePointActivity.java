/*
 * Shows the user's consume-points balance and the binding status of a linked account, with entries
 * to the points record, the coupon mall and a binding web page. initViews sets up the toolbar and
 * click targets, then requests the system config. When that config succeeds, a right-hand toolbar
 * button is added that opens an explanation page. Each resume with needsReload set requests the
 * asset summary. A good summary fills the balance and the auto-exchange entry, then chains into
 * the binding-status request, so the status is fetched only after assets load.
 */
package com.calvenor.function.mine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.RspSystemConfigBean;
import com.calvenor.function.common.bean.RspUserAssetBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.HaveinStatusBean;
import com.calvenor.function.webview.WebLauncher;

/**
 * 消费积分界面
 */
public class LifeConsumePointActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds this activity, assigned in initViews before any request is made; the network callbacks
     * use it for error messages and web launches.
     */
    private Context context;

    // 我的积分
    private TextView balanceText;
    // 绑定状态
    private TextView havingStatusText;
    // 绑定状态信息
    private HaveinStatusBean.Infe havingStatusInfo;
    // 自动兑换入口
    private View autoExchangeView;
    private GeneralToolBar toolBar;
    private int sourceType;
    /**
     * Last asset summary whose info was non-null; showBalance reads from it, so it must be
     * assigned before that call.
     */
    private RspUserAssetBean userAsset;

    // 页面恢复时是否重新加载数据
    private boolean needsReload = true;
    private boolean alive;
    private RspSystemConfigBean.Info sysConfigInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cousume_point_ly;
    }

    @Override
    public void initViews(View rootView) {
        alive = true;
        // 初始化标题栏
        toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolBar.show();
        // Must be assigned before loadSystemConfig below, whose failure handler passes it to
        // HttpErrorMessages.
        context = this;
        balanceText = (TextView) findViewById(R.id.life_burse_lp);
        havingStatusText = (TextView) findViewById(R.id.tv_hving_status);
        autoExchangeView = findViewById(R.id.ll_automatic_exchange);
        //dp记录
        findViewById(R.id.ll_dp_record).setOnClickListener(this);
        //dp商城
        findViewById(R.id.ll_dp_mall).setOnClickListener(this);
        //账户绑定
        findViewById(R.id.ll_dp_havein).setOnClickListener(this);
        sourceType = 2;
        // The config request runs once per initViews, while the asset request repeats on every
        // resume.
        loadSystemConfig();
    }

    /**
     * Divides the stored virtual points by 100 and passes the result to the balance format string;
     * for example, 12345 stored points become 123.45. Requires userAsset with a non-null info,
     * which its only caller has just checked.
     */
    private void showBalance() {
        String bapanceLabel = getString(R.string.life_burse_balance_sl,
                userAsset.getInfo().getVirtualPoints() * 0.01);
        balanceText.setText(bapanceLabel);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // needsReload starts true and nothing in this class clears it, so every return to this
        // screen refetches assets and then binding status.
        if (needsReload) {
            loadUserAsset();
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.consume_point_txt);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_dp_record: //dp记录
                startActivity(new Intent(LifeConsumePointActivity.this, LifePointsRecordActivity.class));
                break;
            case R.id.ll_dp_mall:    //dpmall
                startActivity(new Intent(LifeConsumePointActivity.this, LifeCouponMallActivity.class));
                break;
            // The binding entry opens a web page through WebLauncher with fixed flags instead of
            // starting a native screen.
            case R.id.ll_dp_havein:
                WebLauncher.openHaveinWeb(this, true, null, "https://www.partner.example/",
                        false, -1, true, false);
                break;
            default:
                break;
        }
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
    public boolean isFullScreen() {
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        markDestroyed();
    }

    private void markDestroyed() {
        alive = false;
    }

    // 读取系统配置，成功后在标题栏右侧显示说明按钮
    private void loadSystemConfig() {
        ShopApi.getInstance().getSystemConfig(this, new HttpCallback<RspSystemConfigBean>() {
            @Override
            public void onSuccess(int code, RspSystemConfigBean systemConfig) {
                sysConfigInfo = systemConfig.getInfo();
                // The explanation button is added only when the config carries info; a failed
                // request leaves the toolbar without it and runs only the generic error handling.
                if (sysConfigInfo != null) {
                    toolBar.setRightBtn(-1, getString(R.string.life_burse_info), new View.OnClickListener() {
                        @Override
                        @SuppressLint("StringFormatInvalid")
                        public void onClick(View v) {
                            WebLauncher.openWebPage(context, true, null, "https://www.shop.example/DP-explain.html");
                        }
                    });
                }
            }

            @Override
            public void onFailure(int code, int errorCode, RspSystemConfigBean rspSystemConfig, String msg) {
                HttpErrorMessages.handleResponseCode(context, code, errorCode, msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void loadUserAsset() {
        // Shows the progress layout, which onFinish hides; loadHavingStatus then shows its own
        // progress for the second request.
        getProgressLayout().showProgress(getString(R.string.life_inte_getting_tip));
        ShopApi.getInstance().getAssetSummaryInfo(this, new HttpCallback<RspUserAssetBean>() {

            @Override
            public void onSuccess(int code, RspUserAssetBean userAsset) {
                // A success with no body or no info is handled as an error: the error layout with
                // a retry button calling this method again is shown, with the success code in the
                // HTTP-code slot and the response code in the error-code slot.
                if (userAsset == null || userAsset.getInfo() == null) {
                    HttpErrorMessages.showErrorLayout(context, getProgressLayout(),
                            getString(R.string.life_inte_get_retry_btn), 2, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadUserAsset();
                                }
                            }, HttpErrorMessages.successCode, code, getString(R.string.life_inte_get_err_tip));
                } else {
                    LifeConsumePointActivity.this.userAsset = userAsset;
                    showBalance();
                    // The auto-exchange entry follows the server flag on each load, so it can
                    // appear or disappear between resumes.
                    if (userAsset.getInfo().getDpAutoExchangeStatus()) {
                        autoExchangeView.setVisibility(View.VISIBLE);
                    } else {
                        autoExchangeView.setVisibility(View.GONE);
                    }

                    // Binding status is requested only after assets arrive, so a failed or empty
                    // asset response leaves the binding text as it was.
                    loadHavingStatus();
                }
            }

            @Override
            public void onFailure(int code, int errorCode, RspUserAssetBean rspUserAsset, String msg) {
                getProgressLayout().hideProgress();
                int btnType;
                // Button type 2 when errorCode equals the success code, otherwise 1; the retry
                // click restarts from this method.
                if (HttpErrorMessages.successCode == errorCode) {
                    btnType = 2;
                } else {
                    btnType = 1;
                }
                HttpErrorMessages.showErrorLayout(context, getProgressLayout(),
                        getString(R.string.life_inte_get_retry_btn), btnType, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadUserAsset();
                            }
                        }, code, errorCode, msg);
            }

            @Override
            public void onFinish() {
                getProgressLayout().hideProgress();
            }
        });
    }

    private void loadHavingStatus() {
        getProgressLayout().showProgress(getString(R.string.life_loading));
        ShopApi.getInstance().getWalletBindingStatus(this, new HttpCallback<HaveinStatusBean>() {

            @Override
            public void onSuccess(int code, HaveinStatusBean rspTransactionInfo) {
                // A null response or list leaves both the status text and the session flag
                // unchanged.
                if (rspTransactionInfo != null && rspTransactionInfo.getList() != null) {
                    havingStatusInfo = rspTransactionInfo.getList();
                    // Copies the bound flag into the session user info so that other readers of
                    // UserSessionManager see the current state.
                    UserSessionManager.getInstance().getUserInfo(LifeConsumePointActivity.this).setBingHving(havingStatusInfo.isIsBingHavein());
                    // Bound shows the linked account name; unbound shows a bind prompt instead.
                    if (havingStatusInfo.isIsBingHavein()) {
                        havingStatusText.setText(havingStatusInfo.getHaveinAccount());
                    } else {
                        havingStatusText.setText("绑定");
                    }
                }
            }

            @Override
            public void onFailure(int code, int errorCode, HaveinStatusBean postBean, String msg) {
                HttpErrorMessages.handleResponseCode(context, code, errorCode, msg);
            }

            @Override
            public void onFinish() {
                getProgressLayout().hideProgress();
            }
        });
    }
}
