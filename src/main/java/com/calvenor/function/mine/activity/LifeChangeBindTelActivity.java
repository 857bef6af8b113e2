/*
 * Lets the user move the account to a new phone number in two steps. sendAuthCode checks the typed
 * number, asks the server to text a code and starts a 60-second countdown on the code button.
 * submit sends the number with the code, stores the number in the session, posts it on the event
 * bus and closes the screen. Both requests share the alive flag, which onDestroy clears so late
 * callbacks do nothing. They also share the countDown field, which is replaced on each successful
 * send and reset on destroy. The loading dialog is shown before each request and dismissed in
 * onFinish.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.calvenor.function.mine.bean.TextBean;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 更换绑定手机: shows the bound number, sends an SMS code to the new number and binds it. Opened
 * from the security settings with ACT_INT_EXTRAS_KEY 1 when a number is already bound.
 */
public class LifeChangeBindTelActivity extends BaseActivity {

    /**
     * Kept so the anonymous callbacks can show toasts and dialogs; set to this in initViews.
     */
    private Context context;
    /**
     * True from initViews until onDestroy; the success and failure callbacks check it before
     * touching views or finishing.
     */
    private boolean alive;

    private EditText telEdit;
    private EditText authCodeEdit;
    private Button authCodeBtn;
    /**
     * Timer that drives the code button's countdown; null when none has been started or after
     * cancelCountDown.
     */
    private VerifyCodeTimer countDown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_bind_tel_ly;
    }

    @Override
    public void initViews(View rootView) {
        context = this;
        alive = true;

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView oldTelText = (TextView) rootView.findViewById(R.id.change_bind_tel_old);
        oldTelText.setText("当前绑定手机: " + PhoneUtils.mask(UserSessionManager.getInstance().getTelephone(this)));
        telEdit = (EditText) rootView.findViewById(R.id.change_bind_tel_edit);
        authCodeEdit = (EditText) rootView.findViewById(R.id.change_bind_tel_auth_code_edit);
        authCodeBtn = (Button) rootView.findViewById(R.id.change_bind_tel_auth_code_btn);
        authCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAuthCode();
            }
        });
        rootView.findViewById(R.id.change_bind_tel_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        getProgressLayout().showContent();
    }

    /**
     * Spaces are stripped, so a number typed as 3-4-4 digit groups with spaces becomes 11
     * characters; any other character is kept as typed.
     */
    private String getNewTelephone() {
        return telEdit.getText().toString().replace(" ", "");
    }

    private void sendAuthCode() {
        final String telephone = getNewTelephone();
        // Only the length is tested: exactly 11 characters after the spaces are removed.
        if (telephone.length() != 11) {
            ToastUtils.show(context, "请输入正确的手机号");
            return;
        }
        // A code for the number that is already bound is refused before any request is sent.
        if (telephone.equals(UserSessionManager.getInstance().getTelephone(context))) {
            ToastUtils.show(context, "新手机号不能与当前绑定的手机号相同");
            return;
        }
        LoadingDialog.show(context, getString(R.string.geting_auth_code_tip));
        ShopApi.getInstance().getAuthCode(context, telephone, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                if (!alive) {
                    return;
                }
                // Any earlier timer is reset and dropped first, so only the new one drives the
                // button.
                cancelCountDown();
                countDown = new VerifyCodeTimer();
                // 60 * 1000L is 60 000 ms of countdown on authCodeBtn, with the button's normal
                // text from resources passed along.
                countDown.start(authCodeBtn, 60 * 1000L, "s",
                        getString(R.string.get_auth_code_btn_str), "#f29c11", "#f29c11");
                ToastUtils.show(context, getString(R.string.get_auth_code_suc));
            }

            @Override
            public void onFailure(int httpCode, int retCode, Object data, String message) {
                if (!alive) {
                    return;
                }
                HttpErrorMessages.handleResponseCode(context, httpCode, retCode, message);
            }

            @Override
            public void onFinish() {
                // Unlike the other two callbacks, this one has no alive check, so the dialog is
                // dismissed even after onDestroy.
                LoadingDialog.dismiss();
            }
        });
    }

    private void submit() {
        final String telephone = getNewTelephone();
        // The code is trimmed. The new number is checked only for length here, not compared with
        // the bound number as in sendAuthCode.
        String authCode = authCodeEdit.getText().toString().trim();
        if (telephone.length() != 11) {
            ToastUtils.show(context, "请输入正确的手机号");
            return;
        }
        // TextUtils.isEmpty also catches input that was only whitespace, since it has already been
        // trimmed.
        if (TextUtils.isEmpty(authCode)) {
            ToastUtils.show(context, "请输入验证码");
            return;
        }
        LoadingDialog.show(context, getString(R.string.mdy_submiting));
        ShopApi.getInstance().changeBindTelephone(context, telephone, authCode, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                if (!alive) {
                    return;
                }
                // The session keeps the new number, so the settings screens show it at once.
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
                // telephone is the final local captured by this callback, so it is the number the
                // request carried, even if the field was edited meanwhile.
                userInfo.setTelephone(telephone);
                UserSessionManager.getInstance().setUserInfo(context, userInfo);
                // The security settings screen shows the new number from this event.
                EventBusHelper.getInstance().post(new TextBean(telephone));
                ToastUtils.show(context, "手机号更换成功");
                finish();
            }

            @Override
            public void onFailure(int httpCode, int retCode, Object data, String message) {
                if (!alive) {
                    return;
                }
                HttpErrorMessages.handleResponseCode(context, httpCode, retCode, message);
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    private void cancelCountDown() {
        if (countDown != null) {
            countDown.reset();
            countDown = null;
        }
    }

    @Override
    public String getToolBarTitle() {
        return "更换绑定手机";
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so callbacks that arrive later return early; the timer is
        // reset so it stops updating the button.
        alive = false;
        cancelCountDown();
        super.onDestroy();
    }
}
