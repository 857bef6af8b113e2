/*
 * Shows a report screen for a merchant record passed in as a LifeReportBean and lets the user pick
 * one of four error categories or cancel. Category 1 forwards the bean to LifeBaseReportActivity
 * for details. Categories 2 to 4 submit the bean directly, calling reportHotelError when the
 * bean's type is 2 and reportError otherwise. Each direct submission shows a LoadingDialog first
 * and dismisses it in onFinish. Success shows a toast and closes the screen, while failure leaves
 * it open after HttpErrorMessages reports the codes.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.LifeReportBean;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 商家信息报错页面
 */
public class LifeSfInfoReportActivity extends BaseActivity {

    /**
     * Set to this activity in initViews and used as the Context for the intent, dialogs, toasts
     * and API calls inside the click listeners.
     */
    private Context context;
    /**
     * Read from the launching intent; every option except cancel writes its category into this
     * same object before sending or forwarding it, so an intent without that extra makes those
     * taps fail on a null bean.
     */
    private LifeReportBean reportBean;

    /**
     * This flag and the two below all return false, turning off the drawer, home-up and title bar
     * options that BaseActivity asks about.
     */
    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public boolean isHomeUpEnabled() {
        return false;
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sfinfo_report_ly;
    }

    /**
     * Wires five rows: one forward to a detail screen, three direct submissions and cancel; the
     * listeners read the fields when tapped, so reportBean must already be set here.
     */
    @Override
    public void initViews(View view) {
        context = this;

        // The extra is cast without a type check, so the launcher must put a LifeReportBean under
        // ACT_BEAN_EXTRAS_KEY.
        reportBean = (LifeReportBean) getIntent().getSerializableExtra(
                "ACT_BEAN_EXTRAS_KEY");
        // 基本信息异常
        findViewById(R.id.life_report_base).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Category 1 is not submitted from here; the bean, now marked 1, travels
                        // to LifeBaseReportActivity under the same extras key.
                        reportBean.setErrorCategory(1);
                        Intent intent = new Intent(context,
                                LifeBaseReportActivity.class);
                        intent.putExtra("ACT_BEAN_EXTRAS_KEY",
                                reportBean);
                        context.startActivity(intent);
                        // Finishing right after starting the detail screen means back navigation
                        // from it skips this chooser.
                        finish();
                    }
                });
        // 电话无法接通
        findViewById(R.id.life_report_tel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is shown before the request starts, and both callback objects
                        // dismiss it in onFinish, so show and dismiss stay paired whichever branch
                        // runs.
                        LoadingDialog.show(
                                context,
                                getString(R.string.life_order_sf_reporting));
                        // Set before the type check so whichever endpoint is chosen receives
                        // category 2.
                        reportBean.setErrorCategory(2);
                        // For example a bean with type 2 and category 2 goes to reportHotelError,
                        // while one with type 1 and category 2 goes to reportError; the callbacks
                        // in both branches are identical.
                        if(reportBean.getType() == 2){// type 为 2 时走另一个上报接口
                            ShopApi.getInstance().reportHotelError(
                                    context,
                                    reportBean,
                                    new HttpCallback<Object>() {
                                        @Override
                                        public void onSuccess(int code, Object d) {
                                            // Nothing from the response object d is read; success
                                            // only confirms with a toast and closes the screen.
                                            ToastUtils.show(
                                                    context,
                                                    context.getString(
                                                            R.string.life_order_sf_report_success));
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int code, int returnCode, Object d,
                                                         String returnMsg) {
                                            // Failure keeps the screen open so another category
                                            // can be tried; the HTTP code, the server return code
                                            // and its message are all handed on for display.
                                            HttpErrorMessages
                                                    .handleResponseCode(context, code, returnCode,
                                                            returnMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            // Dismisses the dialog that was shown before the
                                            // request began.
                                            LoadingDialog.dismiss();
                                        }
                                    });
                        }else{
                            // Any type other than 2, such as 0 or 1, uses reportError with the
                            // same callback behaviour as the other branch.
                            ShopApi.getInstance().reportError(
                                    context,
                                    reportBean,
                                    new HttpCallback<Object>() {
                                        @Override
                                        public void onSuccess(int code, Object d) {
                                            ToastUtils.show(
                                                    context,
                                                    context.getString(
                                                            R.string.life_order_sf_report_success));
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int code, int returnCode, Object d,
                                                         String returnMsg) {
                                            HttpErrorMessages
                                                    .handleResponseCode(context, code, returnCode,
                                                            returnMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            LoadingDialog.dismiss();
                                        }
                                    });
                        }

                    }
                });

        // 地址信息错误
        findViewById(R.id.life_report_posit).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.show(
                                context,
                                getString(R.string.life_order_sf_reporting));
                        // Category 3 follows exactly the same send path as category 2; only the
                        // number written into the bean differs.
                        reportBean.setErrorCategory(3);
                        if(reportBean.getType() == 2){// type 为 2 时走另一个上报接口
                            ShopApi.getInstance().reportHotelError(
                                    context,
                                    reportBean,
                                    new HttpCallback<Object>() {
                                        @Override
                                        public void onSuccess(int code, Object d) {
                                            ToastUtils.show(
                                                    context,
                                                    context.getString(
                                                            R.string.life_order_sf_report_success));
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int code, int returnCode, Object d,
                                                         String returnMsg) {
                                            HttpErrorMessages
                                                    .handleResponseCode(context, code, returnCode,
                                                            returnMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            LoadingDialog.dismiss();
                                        }
                                    });
                        }else{
                            ShopApi.getInstance().reportError(
                                    context,
                                    reportBean,
                                    new HttpCallback<Object>() {
                                        @Override
                                        public void onSuccess(int code, Object d) {
                                            ToastUtils.show(
                                                    context,
                                                    context.getString(
                                                            R.string.life_order_sf_report_success));
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int code, int returnCode, Object d,
                                                         String returnMsg) {
                                            HttpErrorMessages
                                                    .handleResponseCode(context, code, returnCode,
                                                            returnMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            LoadingDialog.dismiss();
                                        }
                                    });
                        }

                    }
                });
        // 商家已经关闭
        findViewById(R.id.life_report_close).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.show(
                                context,
                                getString(R.string.life_order_sf_reporting));
                        // Category 4 repeats the same path again, so any change to the callbacks
                        // has to be made in all six copies across categories 2, 3 and 4.
                        reportBean.setErrorCategory(4);
                        if(reportBean.getType() == 2){// type 为 2 时走另一个上报接口
                            ShopApi.getInstance().reportHotelError(
                                    context,
                                    reportBean,
                                    new HttpCallback<Object>() {
                                        @Override
                                        public void onSuccess(int code, Object d) {
                                            ToastUtils.show(
                                                    context,
                                                    context.getString(
                                                           R.string.life_order_sf_report_success));
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int code, int returnCode, Object d,
                                                         String returnMsg) {
                                            HttpErrorMessages
                                                    .handleResponseCode(context, code, returnCode,
                                                            returnMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            LoadingDialog.dismiss();
                                        }
                                    });
                        }else{
                            ShopApi.getInstance().reportError(
                                    context,
                                    reportBean,
                                    new HttpCallback<Object>() {
                                        @Override
                                        public void onSuccess(int code, Object d) {
                                            ToastUtils.show(
                                                    context,
                                                    context.getString(
                                                            R.string.life_order_sf_report_success));
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int code, int returnCode, Object d,
                                                         String returnMsg) {
                                            HttpErrorMessages
                                                    .handleResponseCode(context, code, returnCode,
                                                            returnMsg);
                                        }

                                        @Override
                                        public void onFinish() {
                                            LoadingDialog.dismiss();
                                        }
                                    });
                        }
                    }
                });

        // 取消
        findViewById(R.id.life_report_cancel).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the screen; the bean is neither sent nor forwarded.
                        finish();
                    }
                });
    }

    @Override
    protected int getContentLayoutId() {
        // Returns the resolved color int of life_transparence_act_bg_col through this override.
        return getResources().getColor(R.color.life_transparence_act_bg_col);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one given to onPageEnd in onPause so Umeng can pair the
        // start and end of each visit.
        MobclickAgent.onPageStart("商家信息报错");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page visit started in onResume, using the identical name string.
        MobclickAgent.onPageEnd("商家信息报错");
        MobclickAgent.onPause(this);
    }
}
