/*
 * Runs a multi-step screen that sets, changes or resets a six-character transaction password, with
 * the mode read from the launching intent. One password input is reused across steps. Its watcher
 * fires once six characters are present and then either checks the old password with the server
 * (modify mode, step 1) or calls onPasswordEntered, which stores the entry, moves step on and
 * calls goToNextStep. goToNextStep maps the pair (type, step) either to a screen update or to one
 * of the final server calls. Reset mode first shows an SMS code panel and only then the password
 * panel. Each server failure clears the stored entries and redraws step 1, and the alive flag
 * makes callbacks that arrive after onDestroy return without touching views.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.PhoneUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.login.countdown.VerifyCodeTimer;
import com.calvenor.function.mine.bean.BeanHolder;
import com.calvenor.widgets.LifePasswordInputView;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

public class LifeTradeSettingActivity extends BaseActivity {

    // 设置/重置支付密码界面

    Button submitBtn;

    private GeneralToolBar toolBar;
    private LinearLayout inputLayout;
    private TextView tipText;
    private LifePasswordInputView passwordInput;
    private LinearLayout msgLayout;
    private TextView msgTipText;
    private Button authCodeBtn;
    private EditText authCodeEdit;
    // 1--设置，2--修改，3-- 重置
    private int type;
    // 第几步
    private int step;
    /**
     * Set true in initViews and false in onDestroy; every network callback and the delayed
     * password check return early when it is false.
     */
    private boolean alive;
    private Context context;
    /**
     * Current SMS resend timer, or null when none runs; resetCountDown replaces it and
     * unregisterActive stops and drops it.
     */
    private VerifyCodeTimer countDown;
    private String telephone;
    /**
     * Caller tag from the intent; only the value "HOMEFRAGMENT" changes which event
     * submitNewPassword posts.
     */
    private String from;
    /**
     * Captured when submit is pressed in reset mode and sent with the new password by
     * resetPassword.
     */
    private String authCode;

    /**
     * These are compile-time constants, so showInitialStep and goToNextStep can use them as switch
     * case labels.
     */
    private final int typeSet = 1;
    private final int typeModify = 2;
    private final int typeReset = 3;

    /**
     * First stored entry: the new password in set and reset modes, but the server-verified old
     * password in modify mode; resetInput sets it back to null.
     */
    private String firstPassword = null;
    /**
     * Second entry: the repeated new password in set mode, the new password in modify mode; reset
     * mode never fills it.
     */
    private String confirmPassword = null;

    @Override
    public void initViews(View container) {
        alive = true;
        context = this;
        step = 1;
        // Defaults to 1 (set mode) when the extra is absent.
        type = getIntent().getIntExtra("ACT_INT_EXTRAS_KEY", 1);
        from = getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY_T");

        // Logged-in user's number, used as the SMS target in reset mode.
        telephone = UserSessionManager.getInstance().getUserInfo(this).getTelephone();

        toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        inputLayout = (LinearLayout) container.findViewById(R.id.reset_trade_input_ly);
        tipText = (TextView) container.findViewById(R.id.life_pwinput_view_txt_tip);
        passwordInput = (LifePasswordInputView) container.findViewById(R.id.life_pwinput_view);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                final String password = passwordInput.getText().toString();
                // Empty entries and entries shorter than six characters are ignored, so clearing
                // the input never starts a step.
                if (!TextUtils.isEmpty(password) && password.length() >= 6) {
                    // The decision runs 200 ms later on the input's message queue, so alive must
                    // be checked again inside the runnable; the password value was captured when
                    // the text changed.
                    passwordInput.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!alive) {
                                return;
                            }
                            Log.i("LIFETRADESETTING", "mStep : " + step);
                            Log.i("LIFETRADESETTING", "mType : " + type);
                            // 修改支付密码，输入原始密码时需要验证密码是否有误
                            if (typeReset != type && step < 2
                                    && typeSet != type) {
                                // Only modify mode at step 1 gets here, because the typed text is
                                // the old password and must pass the server check first. Example:
                                // type 2, step 1 goes to verifyPassword; type 1 or 3, or any step
                                // of 2 or more, goes to onPasswordEntered.
                                verifyPassword(password);
                            } else {
                                onPasswordEntered();
                            }
                        }
                    }, 200L);
                }
            }
        });
        initMsgViews(container);

        // step is already 1 here, so this draws the first screen of the chosen mode.
        showInitialStep();
    }

    private void initMsgViews(View container) {
        msgLayout = (LinearLayout) container.findViewById(R.id.reset_trade_msg_ly);
        msgTipText = (TextView) container.findViewById(R.id.msg_auth_tip);
        authCodeBtn = (Button) container.findViewById(R.id.msg_auth_code_btn);
        authCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAuthCode(telephone);
            }
        });

        authCodeEdit = (EditText) container.findViewById(R.id.msg_auth_code_edit);
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluates the submit button on every edit of the SMS code field.
                onLongPress();
            }
        });

        submitBtn = (Button) container.findViewById(R.id.change_bindtel_submit_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to reset step 2; the code is only stored here, and the server
                // checks it later in resetPassword.
                step = 2;
                authCode = authCodeEdit.getText().toString();
                showResetStep2();
            }
        });
    }
    /**
     * Enables submit only while the code field holds six or more characters: "12345" keeps it
     * disabled, "123456" enables it.
     */
    private void onLongPress() {
        String auCoStr = authCodeEdit.getText().toString();
        int len = TextUtils.isEmpty(auCoStr) ? 0 : auCoStr.length();
        if (len >= 6) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }
    /**
     * Requests an SMS code for the given number. On success a fresh countdown replaces any running
     * one and the tip shows the masked number; on failure any countdown is stopped. onFinish
     * dismisses the loading dialog whatever the outcome.
     */
    public void sendAuthCode(String phonenum) {
        LoadingDialog.show(this, getString(R.string.geting_auth_code_tip));
        ShopApi.getInstance().getAuthCode(this, phonenum, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                if (!alive) {
                    return;
                }
                resetCountDown(authCodeEdit, authCodeBtn);
                startCountDown(authCodeBtn);
                msgTipText.setText(context.getString(R.string.input_auth_code_tip, PhoneUtils.mask(telephone)));
                ToastUtils.show(context, context.getString(R.string.get_auth_code_suc));
            }

            @Override
            public void onFailure(int code, int subCode, Object data, String message) {
                if (!alive) {
                    return;
                }
                unregisterActive();
                HttpErrorMessages.handleResponseCode(context, code, subCode, message);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }


    /**
     * Stops and drops any existing timer before creating a new one, so at most one countdown
     * drives the button.
     */
    private void resetCountDown(EditText phoneEdt, Button btn) {
        unregisterActive();
        countDown = new VerifyCodeTimer();
    }

    /**
     * Does nothing when no timer exists, so both the failure path and onDestroy can call it.
     */
    private void unregisterActive() {
        if (countDown != null) {
            countDown.reset();
            countDown = null;
        }
    }

    /**
     * Counts down 60 * 1000 ms on the button; it must follow resetCountDown, since countDown is
     * null otherwise.
     */
    private void startCountDown(final Button btn) {
        countDown.start(btn, 60 * 1000L, "s",
                getString(R.string.get_auth_code_btn_str), "#f29c11", "#f29c11");
    }

    /**
     * A type other than 1, 2 or 3 matches no case and leaves the layout as inflated.
     */
    private void showInitialStep() {
        switch (type) {
            case typeSet:
                showSetStep1();
                break;
            case typeModify:
                showModifyStep1();
                break;
            case typeReset:
                showResetStep1();
                break;
        }
    }

    /**
     * Set mode: step 1 first entry, 2 confirmation entry, 3 submit. Modify mode: 1 old password, 2
     * shows the new-password prompt and moves step to 3, 3 submit. Reset mode: 1 SMS panel, 2
     * submit. After resetInput sets step to 1, the same call redraws the start screen.
     */
    private void goToNextStep() {
        // step是基于1开始的
        switch (type) {
            case typeSet:
                if (1 == step) {
                    showSetStep1();
                } else if (2 == step) {
                    showSetStep2();
                } else if (3 == step) {
                    submitNewPassword();
                }
                break;
            case typeModify:
                if (1 == step) {
                    showModifyStep1();
                } else if (2 == step) {
                    showModifyStep2();
                    // Without this increment the next entry would arrive at step 2, and since
                    // onPasswordEntered never advances step in modify mode, it would overwrite the
                    // verified old password held in firstPassword.
                    step++;
                } else if (3 == step) {
                    modifyPassword();
                }
                break;
            case typeReset:
                if (1 == step) {
                    showResetStep1();
                } else if (2 == step) {
                    resetPassword();
                }
                break;
        }
    }

    /**
     * On success it keeps the old password in firstPassword, clears the input and advances; on
     * failure it shows the error, clears all state and redraws step 1.
     */
    private void verifyPassword(final String password) {
        LoadingDialog.show(context, getString(R.string.trade_pw_setting_submit_verify));
        ShopApi.getInstance().checkTransactionPassword(this, password, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                if (!alive) {
                    return;
                }
                firstPassword = password;
                passwordInput.setText("");

                // Step goes from 1 to 2 here, and goToNextStep then moves it to 3.
                ++step;
                goToNextStep();
            }

            @Override
            public void onFailure(int code, int subCode, Object data, String message) {
                if (!alive) {
                    return;
                }
                HttpErrorMessages.handleResponseCode(context, code, subCode, message);

                resetInput();
                // 显示第一步
                goToNextStep();
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends the confirmed password for set mode. Success posts an event, marks the cached user as
     * having a transaction password and closes the screen.
     */
    private void submitNewPassword() {
        LoadingDialog.show(context, getString(R.string.trade_pw_setting_submit_tip));
        ShopApi.getInstance().setTransactionPassword(this, confirmPassword, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                if (!alive) {
                    return;
                }
                // A caller tagged HOMEFRAGMENT gets a BeanHolder.EmptyBean event; any other
                // caller, including a null tag, gets a plain BeanHolder.
                if ("HOMEFRAGMENT".equals(from)) {
                    EventBusHelper.getInstance().post(new BeanHolder.EmptyBean());
                } else {
                    EventBusHelper.getInstance().post(new BeanHolder());
                }

                // Updates the user info held by the session manager, so later reads of it report
                // that a password exists.
                UserSessionManager.getInstance().getUserInfo(context).setHasTransPassword(true);

                ToastUtils.show(context, getString(R.string.trade_pw_setting_submit_suc_tip));
                finish();
            }

            @Override
            public void onFailure(int code, int subCode, Object data, String message) {
                if (!alive) {
                    return;
                }
                HttpErrorMessages.handleResponseCode(context, code, subCode, message);

                // A failure restarts the whole flow, so both entries must be typed again.
                resetInput();
                // 显示第一步
                goToNextStep();
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends the verified old password and the new one in a single request; this mode takes the new
     * password once, with no confirmation entry.
     */
    private void modifyPassword() {
        LoadingDialog.show(context, getString(R.string.trade_pw_mdy_submit_tip));
        ShopApi.getInstance().modifyTransactionPassword(this, firstPassword, confirmPassword, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                if (!alive) {
                    return;
                }
                ToastUtils.show(context, getString(R.string.trade_pw_mdy_submit_suc_tip));
                finish();
            }

            @Override
            public void onFailure(int code, int subCode, Object data, String message) {
                if (!alive) {
                    return;
                }
                HttpErrorMessages.handleResponseCode(context, code, subCode, message);

                resetInput();
                // 显示第一步
                goToNextStep();
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Sends the SMS code with the new password held in firstPassword. On failure resetInput sets
     * step to 1, so goToNextStep shows the SMS panel again.
     */
    private void resetPassword() {
        LoadingDialog.show(context, getString(R.string.trade_pw_reset_submit_tip));
        ShopApi.getInstance().resetTransactionPassword(this, authCode, firstPassword, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                if (!alive) {
                    return;
                }
                ToastUtils.show(context, getString(R.string.trade_pw_reset_submit_suc_tip));
                finish();
            }

            @Override
            public void onFailure(int code, int subCode, Object data, String message) {
                if (!alive) {
                    return;
                }
                HttpErrorMessages.handleResponseCode(context, code, subCode, message);
                resetInput();
                // 显示第一步
                goToNextStep();
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Also restores panel visibility, because this screen is shown again after a mismatch or a
     * failure.
     */
    private void showSetStep1() {
        inputLayout.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.GONE);
        tipText.setText(getString(R.string.trade_pw_setting_step1_tip));

        toolBar.setTitle(getString(R.string.trade_pw_setting_step1_title));
    }

    /**
     * Only the texts change; the input panel stays visible from step 1.
     */
    private void showSetStep2() {
        tipText.setText(getString(R.string.trade_pw_setting_step2_tip));

        toolBar.setTitle(getString(R.string.trade_pw_setting_step2_title));
    }

    private void showModifyStep1() {
        inputLayout.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.GONE);
        tipText.setText(getString(R.string.trade_pw_mdy_step1_tip));
        toolBar.setTitle(getString(R.string.trade_pw_mdy_step1_title));
    }

    private void showModifyStep2() {
        tipText.setText(getString(R.string.trade_pw_mdy_step2_tip));
        toolBar.setTitle(getString(R.string.trade_pw_mdy_step2_title));
    }

    /**
     * Hides the password panel, shows the SMS panel and sets the button back to the get-code
     * label.
     */
    private void showResetStep1() {
        authCodeBtn.setText(getString(R.string.get_auth_code_btn_str));
        inputLayout.setVisibility(View.GONE);
        msgLayout.setVisibility(View.VISIBLE);
        msgTipText.setText(context.getString(R.string.get_auth_code_btn_input_tip));

        toolBar.setTitle(getString(R.string.trade_pw_reset_step1_title));
    }

    private void showResetStep2() {
        inputLayout.setVisibility(View.VISIBLE);
        msgLayout.setVisibility(View.GONE);
        tipText.setText(getString(R.string.trade_pw_reset_step_tip));

        toolBar.setTitle(getString(R.string.trade_pw_reset_step_title));
    }

    private void onPasswordEntered() {
        // Moves step on for set mode (up to 3) and reset mode (up to 2) but never for modify mode,
        // whose step is moved by verifyPassword and goToNextStep. Example, set mode: step 1
        // becomes 2 and the entry goes to firstPassword; step 2 becomes 3 and the entry goes to
        // confirmPassword for comparison.
        if ((typeSet == type && step < 3) || (typeReset == type && step < 2)) {
            ++step;
        }
        if (2 == step) {
            // 确认密码输入框显示
            firstPassword = passwordInput.getText().toString();
            // The input is cleared so the same view can collect the next entry.
            passwordInput.setText("");

        } else if (3 == step) {
            confirmPassword = passwordInput.getText().toString();
            // Modify mode skips the comparison because firstPassword holds the old password there.
            // On a mismatch, resetInput drops step to 1, so the goToNextStep call below shows step
            // 1 instead of submitting.
            if (typeModify != type && !firstPassword.equals(confirmPassword)) {
                ToastUtils.show(context, context.getString(R.string.trade_pw_input_check_err_tip));
                resetInput();
            }
        }
        goToNextStep();
    }

    /**
     * Returns to step 1 and forgets both entries; callers follow it with goToNextStep to redraw
     * step 1.
     */
    private void resetInput() {
        step = 1;
        passwordInput.setText("");
        firstPassword = null;
        confirmPassword = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.trade_pw_setting_step1_title);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so pending network callbacks and the delayed password check return early; the
        // SMS countdown is stopped as well.
        alive = false;
        unregisterActive();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_trade_setting_ly;
    }

    @Override
    public boolean shouldShowToolBar() {
        return true;
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public boolean isTransparentStatusBar() {
        return false;
    }
}
