/*
 * Reads a trade password from a LifePasswordInputView and checks it with
 * ShopApi.checkTransPassword once at least six characters are entered, after a 200 ms delay. On
 * success it posts a HomeCheckEvent when the source extra is "HOMEFRAGMENT", otherwise a
 * LifeEbCheckTreadPwBean carrying the entered text, and then finishes. On error it clears the
 * input and passes the codes to HttpErrorMessages. The isActive flag, set in initViews and cleared
 * in onDestroy, keeps delayed runnables and HTTP callbacks from touching a destroyed activity.
 * Each onResume focuses the input and opens the soft keyboard.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.mine.bean.LifeEbCheckTreadPwBean;
import com.calvenor.widgets.LifePasswordInputView;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * input tradp passwd activity
 *
 */
public class LifeInputTradePwActivity extends BaseActivity {

    private Context context;
    /**
     * password input view
     *
     */
    private LifePasswordInputView pwInput;
    /**
     * 是否已激活
     */
    private boolean isActive;
    /**
     * 来源
     *
     */
    private String source;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_trade_pw_ly;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public boolean isStatusBarTinted() {
        return false;
    }

    @Override
    public void initViews(View root) {
        context = this;
        // Checked by the delayed check runnable and by the success and error callbacks. onDestroy
        // clears it.
        isActive = true;

        // May be null; only the exact value "HOMEFRAGMENT" changes which event is posted.
        source = getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY_T");

        pwInput = (LifePasswordInputView) root.findViewById(R.id.pwinput_view);
        pwInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputValue = pwInput.getText().toString();
                // Text shorter than six characters does nothing. The clear() in onError also lands
                // here with empty text, so clearing never triggers a new check.
                if (TextUtils.isEmpty(inputValue) || inputValue.length() < 6) {
                    return;
                }

                // Every edit that leaves six or more characters schedules its own check. These
                // runnables are never cancelled, so several edits can each send a request.
                pwInput.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActive) {
                            return;
                        }

                        LifeInputTradePwActivity.this.checkTradePassword();
                    }
                }, 200L);
            }
        });

        root.findViewById(R.id.trade_input_close_btn_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void checkTradePassword() {
        // The dialog is dismissed in onComplete and again in onDestroy.
        LoadingDialog.show(context, getString(R.string.input_trade_passwd_check_submit_ing));
        // The text is read when the check runs, not when it was scheduled, so edits made during
        // the 200 ms delay are included.
        String passwd = pwInput.getText().toString();
        ShopApi.getInstance().checkTransPassword(LifeInputTradePwActivity.this, passwd, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                if (!isActive) {
                    return;
                }

                if (source != null && "HOMEFRAGMENT".equals(source)) {
                    EventBusHelper.getInstance().post(new LifeEbCheckTreadPwBean.HomeCheckEvent());
                } else {
                    // Listeners receive the password text as it stands when the response arrives.
                    EventBusHelper.getInstance().post(new LifeEbCheckTreadPwBean(pwInput.getText().toString()));
                }

                finish();
            }

            @Override
            public void onError(int code, int stautsCode, Object data, String url) {
                if (!isActive) {
                    return;
                }

                // 重新输入密码
                pwInput.getText().clear();

                HttpErrorMessages.handleResponseCode(context, code, stautsCode, url);
            }

            @Override
            public void onComplete() {
                // Runs whether or not the activity is still active, so the dialog is always
                // closed.
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        MobclickAgent.onResume(this);

        // post defers the focus request until after the current main-thread work, so it runs once
        // the resume has completed.
        pwInput.post(new Runnable() {
            @Override
            public void run() {
                focusAndShowKeyboard(pwInput);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isActive = false;
        LoadingDialog.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_transparence_act_bg_col);
    }

    public void focusAndShowKeyboard(final EditText et) {
        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        et.requestFocus();
        et.requestFocusFromTouch();
        // A new Timer is created on each call. Its task runs on the timer's own thread 200 ms
        // after the focus request and then asks the InputMethodManager to show the keyboard.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et, 0);
            }
        };
        timer.schedule(task, 200);
    }
}
