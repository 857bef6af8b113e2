/*
 * Lets the user change their nickname. A text field capped at 10 characters enables the submit
 * button only for 2 to 10 characters, and submitting sends the name through ShopApi.updateNickname
 * while a loading dialog shows. On success the new name is posted as a TitleBean event, written
 * into the UserInfo held by UserSessionManager, confirmed with a toast, and the screen closes. On
 * failure the response codes go to HttpErrorMessages. The active flag is set in initViews and
 * cleared in onDestroy, and it lets the network callbacks skip UI work once the activity is gone.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.mine.bean.TitleBean;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改昵称
 */
public class LifeMdyNicknameActivity extends BaseActivity {

    private GeneralToolBar toolBar;
    private EditText nicknameEdit;
    private Button submitButton;
    private Context context;
    /**
     * True from initViews until onDestroy. The HTTP callbacks read it so that a reply arriving
     * after the screen has closed does nothing beyond dismissing the dialog.
     */
    private boolean active;

    @Override
    protected int getContentLayoutId() {
        // Returns the theme color value from resources, the same value used below as the toolbar
        // background.
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public void initViews(View savedInstanceState) {
        active = true;
        context = this;
        toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Views are looked up on the View passed in as savedInstanceState, not on a saved-state
        // bundle.
        nicknameEdit = (EditText)savedInstanceState.findViewById(R.id.mdy_nickname_edit);
        // The length filter blocks input beyond 10 characters, so typing can reach the upper bound
        // checked in onLongPress but never exceed it.
        nicknameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state is re-evaluated after every edit; before the first edit it
                // keeps whatever state the layout gives it.
                onLongPress();
            }
        });
        submitButton = (Button)savedInstanceState.findViewById(R.id.mdy_nickname_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unregisterActive();
            }
        });
    }

    /**
     * Enables submit only for lengths 2 through 10: "Al" (2) enables it, while "A" (1) or an empty
     * field disables it. Length is String.length(), which counts UTF-16 chars.
     */
    private void onLongPress(){
        String nickname = nicknameEdit.getText().toString();
        if (nickname.length() >= 2 && nickname.length() <= 10){
            submitButton.setEnabled(true);
        }else {
            submitButton.setEnabled(false);
        }
    }

    private void unregisterActive(){
        // Captured as final so the success callback posts and stores exactly the text that was
        // sent, even if the field changes while the request is in flight.
        final String nickname = nicknameEdit.getText().toString();
        LoadingDialog.show(context, getString(R.string.mdy_submiting));
        // onFinish does nothing, so the dialog shown above is dismissed separately in onSuccess
        // and in onFailure.
        ShopApi.getInstance().updateNickname(context, 3, null, "", nickname, new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object data) {
                // Dismissed before the active check so the dialog closes even when the activity
                // has already been destroyed.
                LoadingDialog.dismiss();
                if (!active) {
                    return;
                }
                // The new name reaches event-bus subscribers first, and the session copy is then
                // updated so later reads of UserInfo see it as well.
                EventBusHelper.getInstance().post(new TitleBean(nickname));
                UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(context);
                userInfo.setNickname(nickname);
                UserSessionManager.getInstance().setUserInfo(context, userInfo);
                ToastUtils.show(context, context.getString(R.string.life_mdy_nickname_suc_tip));
                finish();
            }

            @Override
            public void onFailure(int code, int statusCode, Object data, String msg) {
                LoadingDialog.dismiss();
                if (!active) {
                    return;
                }
                // Reached only while the activity is alive; the code, HTTP status and message are
                // passed on unchanged for the shared error handling.
                HttpErrorMessages.handleResponseCode(context, code, statusCode, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng tracking is paired: this call and the one in onPause mark the page as shown and
        // hidden.
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.life_mdy_nickname_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so that any pending HTTP callback returns early.
        active = false;
    }

    @Override
    public boolean isSwipeBackDisabled() {
        return false;
    }

    @Override
    public boolean isToolBarVisible() {
        return true;
    }

    @Override
    public boolean isNavigationHidden() {
        return false;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_mdy_nickname_ly;
    }
}
