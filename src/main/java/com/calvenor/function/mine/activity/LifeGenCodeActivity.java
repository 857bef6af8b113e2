/*
 * Shows the QR code and masked number for the order passed in the intent, keeps the code fresh,
 * and watches for the order to be used. A background thread posts to refreshHandler every 60 s.
 * The handler calls unregisterActive, which fetches a new qrCodeNo and qrToken for the order's
 * business type, redraws them through onLongPress and starts the next timer once the request
 * finishes. Separately, scheduleStatusCheck and checkPayStatus form a 2 s polling loop on the
 * order status that ends when the status reaches 3. The alive flag is set in initViews and cleared
 * in onDestroy, so queued handler messages and polling callbacks do nothing once the screen is
 * gone.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.karics.library.zxing.c.a;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.PhoneUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.bean.RspGetQrcodeBean;
import com.calvenor.function.common.bean.RspOrderStatusBean;
import com.calvenor.function.mine.bean.LifeGenCodeBean;
import com.calvenor.widgets.LoadingDialog;
import com.google.zxing.WriterException;
import com.umeng.analytics.MobclickAgent;

public class LifeGenCodeActivity extends BaseActivity implements View.OnClickListener {
    private TextView numberText;
    private ImageView qrImage;

    private Context context;
    /**
     * Read on the main thread by the handler and by every polling step. It is false before
     * initViews and after onDestroy, so late messages and responses return without touching views.
     */
    private boolean alive = false;

    private LifeGenCodeBean bean;
    // 刷新序号，只有序号未变的定时线程才会触发自动刷新
    private int refreshCount = 1;

    /**
     * Loop condition for every timer thread. onDestroy clears it, so each thread ends at its next
     * wake-up, up to 60 s later, instead of looping for good.
     */
    private boolean refreshRunning = true;

    /**
     * Built without a Looper argument on the thread that creates the activity. Messages sent from
     * the timer threads are therefore handled on that thread, where unregisterActive can update
     * views and show the dialog.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!alive) {
                return;
            }
            unregisterActive();
        }
    };
    private int payCheckCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.acivity_gencode_ly;
    }

    @Override
    public boolean needsToolbar() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initViews(final View rootView) {
        alive = true;
        context = this;
        // The bean must carry the order number, business type, name and a first qrCodeNo and
        // qrToken: the title, the first drawing and both loops read it without a null check.
        bean = (LifeGenCodeBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));

        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back opens the order list with 0 in the int extra rather than returning to the
                // previous screen.
                Intent intent = LifeIntentFactory.obtainMineOrderIntent();
                intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                startActivity(intent);
                finish();
            }
        });
        toolBar.setTitle(bean.getSfName());
        toolBar.apply();
        numberText = (TextView) rootView.findViewById(R.id.mine_gencode_mnumber);
        qrImage = (ImageView) rootView.findViewById(R.id.mine_gencode_img);
        qrImage.setOnClickListener(this);
        rootView.findViewById(R.id.mine_gencode_refresh).setOnClickListener(this);
        // Draws the code from the intent values first, then starts the first timer with count 1
        // and the status polling; the timer runs until destroy, the polling until destroy or
        // status 3.
        onLongPress();
        startRefreshTimer(refreshCount);
        scheduleStatusCheck();
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    /**
     * 重新获取二维码
     */
    private void unregisterActive() {
        // Raising the count before the request means a timer still sleeping with the old number
        // will not post, whether this call came from the timer or from a tap.
        refreshCount++;
        LoadingDialog.show(context, context.getString(R.string.mine_order_get_qrcode_tip));
        // Type 1 asks for a shop order code and type 2 for a service order code; the two branches
        // differ only in which API call they make.
        if (bean.getBusinessType() == 1) {
            ShopApi.getInstance().getShopOrderQrcode(context, bean.getOrderNo(), new HttpCallback<RspGetQrcodeBean>() {
                @Override
                public void onSuccess(int code, RspGetQrcodeBean data) {
                    if (data == null || data.getInfo() == null) {
                        ToastUtils.show(context, context.getString(R.string.mine_order_get_qrcode_err_tip));
                        return;
                    } else {
                        // Both values are stored on the bean so onLongPress uses the new pair. On
                        // an empty response the old code stays on screen.
                        bean.setQrCodeNo(data.getInfo().getQrCodeNo());
                        bean.setQrToken(data.getInfo().getQrToken());
                        onLongPress();
                    }
                }

                @Override
                public void onFailure(int code, int status, RspGetQrcodeBean data, String msg) {
                    HttpErrorMessages.handleResponseCode(context, code, status, msg);
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure, so a new timer always starts with the current
                    // count and automatic refresh continues even when a request fails.
                    LoadingDialog.dismiss();
                    startRefreshTimer(refreshCount);
                }
            });
        } else if (bean.getBusinessType() == 2) {
            ShopApi.getInstance().getServiceOrderQrcode(context, bean.getOrderNo(), new HttpCallback<RspGetQrcodeBean>() {
                @Override
                public void onSuccess(int code, RspGetQrcodeBean data) {
                    if (data == null || data.getInfo() == null) {
                        ToastUtils.show(context, context.getString(R.string.mine_order_get_qrcode_err_tip));
                        return;
                    } else {
                        bean.setQrCodeNo(data.getInfo().getQrCodeNo());
                        bean.setQrToken(data.getInfo().getQrToken());
                        onLongPress();
                    }
                }

                @Override
                public void onFailure(int code, int status, RspGetQrcodeBean data, String msg) {
                    HttpErrorMessages.handleResponseCode(context, code, status, msg);
                }

                @Override
                public void onFinish() {
                    LoadingDialog.dismiss();
                    startRefreshTimer(refreshCount);
                }
            });
        }
    }

    /**
     * Every call starts a new thread that wakes every 60 s until refreshRunning turns false or the
     * count moves on. It posts only while refreshNo still equals refreshCount. After a refresh
     * raises the count to 2, the thread started with 1 exits at its next wake-up without firing,
     * so only the newest timer triggers the next automatic refresh.
     */
    private void startRefreshTimer(final int refreshNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (refreshRunning && refreshNo == refreshCount) {
                    try {
                        Thread.sleep(60 * 1000);
                        if (refreshNo == refreshCount) {
                            refreshHandler.sendMessage(refreshHandler.obtainMessage());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * 生成二维码
     * qrCodeNo_qrToken
     */
    private void onLongPress() {
        // For qrCodeNo 123 and qrToken abc the content is 123_abc. The number line shows qrCodeNo
        // passed through PhoneUtils.hideMiddle with 3 and 4, not the content string.
        String content = bean.getQrCodeNo() + "_"
                + bean.getQrToken();
        numberText.setText(PhoneUtils.hideMiddle(bean.getQrCodeNo(), 3, 4));
        try {
            Bitmap qrBitmap = a.a(content);
            qrImage.setImageDrawable(new BitmapDrawable(qrBitmap));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same page name, so the
        // tracked page time covers only the visible period.
        MobclickAgent.onPageStart("使用订单");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("使用订单");
        MobclickAgent.onPause(this);
    }

    private void checkPayStatus() {
        // Each call makes one status request. Every outcome schedules the next check except status
        // 3 or a response that arrives after destroy, so the two methods form a loop.
        ShopApi.getInstance().getOrderStatus(this, bean.getOrderNo(), new HttpCallback<RspOrderStatusBean>() {
            @Override
            public void onSuccess(int code, RspOrderStatusBean data) {
                if (!alive) {
                    return;
                }
                payCheckCount++;
                if (data == null || (data.getInfo() == null)) {
                    scheduleStatusCheck();
                    return;
                }
                // Status 3 shows the success toast, opens the order list and closes this screen.
                // Returning without scheduling stops the polling.
                if (3 == data.getInfo().getOrderStatus()) {
                    ToastUtils.show(context, context.getString(R.string.life_pay_result_success));
                    Intent intent = LifeIntentFactory.obtainMineOrderIntent();
                    intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
                    startActivity(intent);
                    finish();
                    return;
                }
                scheduleStatusCheck();
            }

            @Override
            public void onFailure(int code, int status, RspOrderStatusBean data, String msg) {
                if (!alive) {
                    return;
                }
                scheduleStatusCheck();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void scheduleStatusCheck() {
        // Posting on qrImage runs the check on the main thread 2000 ms later. The alive test
        // covers a destroy during the wait, and checkPayStatus is called only from here.
        qrImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!alive) {
                    return;
                }
                checkPayStatus();
            }
        }, 1000 * 2);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both flags ends the timer threads at their next wake-up and makes pending
        // handler messages and polling callbacks return without work.
        refreshRunning = false;
        this.alive = false;
    }

    @Override
    public void onClick(View v) {
        // Tapping the image and the refresh button both refresh at once. Each tap raises the
        // count, so only the timer started after the latest request goes on to trigger the next
        // automatic refresh.
        switch (v.getId()) {
            case R.id.mine_gencode_img:
                unregisterActive();
                break;
            case R.id.mine_gencode_refresh:
                unregisterActive();
                break;
            default:
                break;
        }
    }
}
