/*
 * Lets the user change the login password. Two length-capped fields drive the submit button's
 * enabled state, and a tap on the new-password row switches that field between masked and plain
 * text. Submit checks the new password locally, then calls ShopApi.modifyLoginPassword while a
 * LoadingDialog is shown. The isAlive flag, set in initViews and cleared in onDestroy, stops the
 * HTTP callbacks from toasting or finishing once the activity is destroyed, while onFinish still
 * dismisses the dialog.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改登录密码
 */

public class LifeMdyLoginPwActivity extends BaseActivity {

    private Context context ;
    private GeneralToolBar toolBar ;

    private EditText oldPwEdit ;
    private EditText newPwEdit  ;
    private Button submitButton ;
    private ImageView hidePwIcon ;
    /**
     * false means the new-password field is masked. Each tap on the mdy_loginpw_new_ly row flips
     * it.
     */
    private boolean passwordVisible;

    private boolean isAlive;

    @Override
    public void initViews(View view) {
        isAlive = true ;
        context = this;
        passwordVisible = false;
        toolBar = getToolBar() ;
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        oldPwEdit = (EditText) view.findViewById(R.id.mdy_loginpw_old_edit);
        // LengthFilter(16) rejects input beyond 16 characters. Together with the minimum in
        // updateSubmitState, a password that can be submitted is 6 to 16 characters long.
        oldPwEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        oldPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are checked again after every edit to either one.
                updateSubmitState();
            }
        });
        newPwEdit = (EditText) view.findViewById(R.id.mdy_loginpw_new_edit);
        newPwEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        newPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });
        // The click target is the whole row, not the icon. hidePwIcon is looked up only below, but
        // it is used only inside this listener, which runs after initViews has returned.
        view.findViewById(R.id.mdy_loginpw_new_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                if (!passwordVisible) {
                    hidePwIcon.setBackgroundResource(R.mipmap.register_icon_show_nor);
                    //设置密码不可见
                    newPwEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Puts the cursor after the last character once the input type has changed.
                    newPwEdit.setSelection(newPwEdit.getText().length());
                } else {
                    hidePwIcon.setBackgroundResource(R.mipmap.register_icon_show_pre);
                    //设置密码可见
                    newPwEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPwEdit.setSelection(newPwEdit.getText().length());

                }
            }
        });
        hidePwIcon = (ImageView) view.findViewById(R.id.mdy_loginpw_hide_pw_icon);

        submitButton = (Button) view.findViewById(R.id.mdy_loginpw_submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unregisterActive();
            }
        });
        // The button starts disabled; only updateSubmitState enables it.
        submitButton.setEnabled(false);
    }

    // 两个密码都至少6位时才允许提交
    private void updateSubmitState() {

        String oldPw = oldPwEdit.getText().toString();
        String newPw = newPwEdit.getText().toString();

        // TextUtils.isEmpty is true for null as well as an empty string, so either case counts as
        // length 0. For example, an 8-character old password with a 5-character new one keeps the
        // button disabled.
        int oldLength = TextUtils.isEmpty(oldPw) ? 0 : oldPw.length();
        int newLength = TextUtils.isEmpty(newPw) ? 0 : newPw.length();

        if(oldLength < 6 || newLength < 6){
            submitButton.setEnabled(false);
        }else{
            submitButton.setEnabled(true);
        }

    }

    /**
     * Runs when submit is tapped. An all-digit new password is refused locally: 123456 gets the
     * toast, while abc123 is sent. Both strings reach the server unchanged.
     */
    private void unregisterActive(){

        String oldPassword = oldPwEdit.getText().toString();
        String newPassword = newPwEdit.getText().toString();

        if(TextUtils.isDigitsOnly(newPassword)){
            ToastUtils.show(context,"新密码不能为纯数字");
            return;
        }

        // The dialog is shown before the request starts; onFinish dismisses it without checking
        // isAlive.
        LoadingDialog.show(context, getString(R.string.mdy_submiting));
        ShopApi.getInstance().modifyLoginPassword(context, oldPassword, newPassword, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                if (!isAlive) {
                    return;
                }

                ToastUtils.show(context, context.getString(R.string.mdy_login_suc_tip));
                finish();
            }

            @Override
            public void onFailure(int code, int e, Object data, String msg) {
                if (!isAlive) {
                    return;
                }
                // Server errors go through HttpErrorMessages, with a fallback message saying the
                // old password entered is wrong.
                HttpErrorMessages.handleResponseCode(context, code, e,"你输入的原密码有误");
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });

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
    public String getTitleText() {
        return getString(R.string.mdy_login_pw_title);
    }

    @Override
    protected int getContentLayoutId() {//设置状态栏的颜色
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy, so callbacks that arrive later see false and skip toasts
        // and finish.
        isAlive = false ;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_mdy_login_pw_ly;
    }

    @Override
    public boolean enableBackButton() {
        // Returns false here; the toolbar left button set in initViews still finishes the
        // activity.
        return false;
    }

    @Override
    public boolean enableStatusBarTint() {
        return true;
    }

    @Override
    public boolean enableAnimation() {
        return false;
    }
}
