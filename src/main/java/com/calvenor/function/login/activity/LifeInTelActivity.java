/*
 * Collects a phone number to register, reset a password or bind an account, then asks the server
 * whether it is registered before moving on to the verification-code screen. The launching
 * intent's entry type, read once in getLayoutId, decides the hint, the title and what each server
 * answer leads to. A text watcher formats input as 3-4-4 digits and re-checks the submit button
 * after every edit. Tapping submit strips the spaces, sends the number, and the callback either
 * opens the code screen or shows a toast. Country-code picking runs through a separate activity
 * whose result rewrites the prefix label.
 */
package com.calvenor.function.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.bean.LoginToggle;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * @Description: 手机注册以及找回密码的界面
 * 
 */
public class LifeInTelActivity extends BaseActivity implements OnClickListener{
	
	private EditText telEdit;
	
	private Button submitButton;
	
	private TextView countryCodeView;
	private TextView tipView;
	
	/**
	 * Set from the launching intent in getLayoutId; null when the extra is absent, so none of the
	 * string comparisons below match.
	 */
	private String entryType;
	// 第三方登陆的类型，用于第三方补充绑定
    private int bindType;
    
    private Context context;

	@Override
	public int getLayoutId() {
		entryType = getIntent().getStringExtra("ENTRY_TYPE");
		// Defaults to 0 when the caller passes no bind type; forwarded unchanged to the code
		// screen.
		bindType = getIntent().getIntExtra("BING_TYPE", 0);
		return R.layout.life_telreg_activity_ly;
	}

	@Override
	public void initViews(View parentView) {
		context=this;
		// Subscribes to LoginToggle events handled by onEventMainThread; released in onDestroy.
		EventBusHelper.getInstance().register(this);
		GeneralToolBar baseToolBar = getToolBar();
		baseToolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
		baseToolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
		baseToolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		submitButton = (Button) findViewById(R.id.tel_reg_btn);
		submitButton.setOnClickListener(this);
		// 按钮状态初始化
		submitButton.setEnabled(false);
		
		countryCodeView = (TextView) findViewById(R.id.tv_country_code);
		countryCodeView.setOnClickListener(this);

		telEdit = (EditText) findViewById(R.id.tel_reg_tel_edit);
		
		/**
		 * 限制输入的手机号格式
		 */		
		telEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if(s==null||s.length()==0)return;
				StringBuilder sb = new StringBuilder();
				// 去掉多余空格，在第 4、9 位保持空格（3-4-4 格式）
				for (int i = 0; i < s.length(); i++){
					// Keeps every non-space character, plus whatever sits at index 3 or 8. For
					// input "1381234", after "138" the '1' makes sb "1381" (length 4), so a space
					// is inserted before it to give "138 1", ending as "138 1234".
					if (i==3 || i==8 || s.charAt(i) != ' ') {
						sb.append(s.charAt(i));
						if ((sb.length()==4 || sb.length()==9) && sb.charAt(sb.length()-1) !=' ') {
	                        sb.insert(sb.length()-1, ' ');
						}
					}
				}
				if (!sb.toString().equals(s.toString())) {
					// The cursor goes one past the edit point; if a space now sits there it moves
					// forward on insert (before 0) and back on delete, and a plain one-character
					// delete steps back by one.
					int index = start + 1;
					if (start < sb.length() && sb.charAt(start) == ' ') {
						if (before == 0) {
							index++;
						} else {
							index--;
						}
					} else {
						if (before == 1) {
							index--;
						}
					}
					
					telEdit.setText(sb.toString());
					// Clamped so a cursor past the shortened text cannot go out of range.
					telEdit.setSelection(Math.min(index, sb.length()));
				}
			}			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}			
			@Override
			public void afterTextChanged(Editable s) {				
				// Runs after each change so the button reflects the formatted length.
				onLongPress();				
			}
		});
		
		
		if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
			telEdit.setHint(getString(R.string.tel_reg_tel_tip_txt));
		} else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
			telEdit.setHint(getString(R.string.set_pw_inputtel_hit_txt));
		} else if("TYPE_NEWBIND".equals(entryType)){
		    telEdit.setHint(getString(R.string.title_bindtel_title));
		}
		tipView =  (TextView)parentView.findViewById(R.id.tv_tip);
		String tip1 =  getString(R.string.tel_login_tip_txt1);
		String tip2 = getString(R.string.tel_login_tip_txt2);
		String tip3 = getString( R.string.tel_login_tip_txt3);
		String tip4 = getString(R.string.tel_login_tip_txt4);
		
		String string =  tip1 + tip2 + tip3 + tip4;
		// The first clickable span covers exactly tip2 and the second covers tip4; tip1 and tip3
		// stay plain text.
		SpannableStringBuilder stylable = new SpannableStringBuilder(string);
		stylable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				clearSpanHighlight(widget);
				WebLauncher.openWebPage(context,true, null, "https://www.service.example/user-service-contract.html");
				
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.life_them_t6_col));
				ds.setUnderlineText(false);
			}
		}, tip1.length(),tip1.length()+tip2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		stylable.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				clearSpanHighlight(widget);
				WebLauncher.openWebPage(context,true, null, "https://www.service.example/toPrivacyAgreement.html");

			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setColor(getResources().getColor(R.color.life_them_t6_col));
				ds.setUnderlineText(false);
			}
		}, tip1.length()+tip2.length()+tip3.length(),string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the ClickableSpans would draw but not respond to taps.
		tipView.setMovementMethod(LinkMovementMethod.getInstance());
		tipView.setText(stylable);
	}
	/**
	 * 清除高亮显示
	 * @param widget
	 */
	private void clearSpanHighlight(View widget){
		// Makes the tap highlight transparent so the link does not keep a coloured background
		// after opening the page.
		if (widget instanceof TextView) {
			((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("获取验证码"); //统计页面
		MobclickAgent.onResume(this);          //统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("获取验证码");
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 999 matches the request code used when opening the country list; only the prefix extra
		// is shown, with a leading "+" that goToAuthcode strips again.
		if(resultCode == 999){
			String name = data.getStringExtra("name");
			String code = data.getStringExtra("code");
			String mobilePrefix = data.getStringExtra("mobilPrefix");
			String continent = data.getStringExtra("continent");
			countryCodeView.setText("+" + mobilePrefix);
		}

	}
	
	private void onLongPress() {
		// 13 characters is 11 digits plus the two spaces the watcher inserts, e.g. "138 1234
		// 5678".
		if (telEdit.getText().length()>=13) {
			submitButton.setEnabled(true);
			submitButton.setTextColor(getResources().getColor(R.color.life_them_t1_col));
		}else {
			submitButton.setTextColor(getResources().getColor(R.color.life_them_t3_col));
			submitButton.setEnabled(false);
		}
	}
	
	@Override
	protected int getContentLayoutId() {
		return getResources().getColor(R.color.life_theme_color);
	}

	@Override
	public String getTitleText() {
		if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
			return getString(R.string.tel_reg_title);
		} else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
			return "设置新密码";
		} else if("TYPE_THIRD_NEWBIND".equals(entryType)){
		    // 第三方快速绑定
		    return getString(R.string.title_bindtel_title);
		}
		return null;
	}

	@Override
	public boolean isSwipeBackEnabled() {
		return true;
	}

	@Override
	public void onClick(View view) {
		
		switch(view.getId()){
		// Submit is enabled only once onLongPress has seen 13 characters.
		case R.id.tel_reg_btn:
			unregisterActive();
			break;
		case R.id.tv_country_code:
			Intent intent =new Intent(LifeInTelActivity.this, GeoCountryListActivity.class);
			intent.putExtra("Actitity", "LoginsActivity");
			startActivityForResult(intent, 999);
			break;
		}
	}
	
	/**
	 * 检查手机号码是否已经注册
	 * */
	private void unregisterActive(){
		LoadingDialog.show(this, getString(R.string.checking_hasreg_tip));
		// 检查是否存在此电话号码
		final String tel = telEdit.getText().toString().replace(" ", "");
		ShopApi.getInstance().checkTelephone(this, tel, new HttpCallback<Object>() {

			@Override
			public void onSuccess(int result, Object t) {
		        // A success reply lets register and both bind types continue, while password reset
		        // stops with a toast because there is no account to reset.
		        if ("ENTRY_TYPE_REGISTER".equals(entryType) || "TYPE_NEWBIND".equals(entryType)
		                || "TYPE_THIRD_NEWBIND".equals(entryType)
		                ) {
	                goToAuthcode();
	            } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
	            	ToastUtils.show(context, context.getString(R.string.noregister_tip));
	            }
			}
			@Override
			public void onFailed(int httpResult, int result, Object t, String msg) {
				LogUtils.debug("DEBUG", "reqCheckTelHasReg ---------- onFail");
				// A non-200 HTTP status still sends the user on to the code screen; only an HTTP
				// 200 with a non-zero result code is treated as an answer about the number.
				if (200 != httpResult) {
					goToAuthcode();
				} else if (0 != result) {
		            if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
		            	ToastUtils.show(context, context.getString(R.string.hasregister_tip));
		            }
		            else if("ENTRY_TYPE_SETPASSWD".equals(entryType)){
		                goToAuthcode();
		            }
		            else if("TYPE_THIRD_NEWBIND".equals(entryType)){
		                Intent itent = new Intent(LifeInTelActivity.this, LifeGetAuthcodeActivity.class);
		                Bundle bundle = new Bundle();
		                bundle.putString("ENTRY_TYPE", entryType);
		                bundle.putString("TEL_KEY",telEdit.getText().toString().replace(" ", ""));
		                bundle.putInt("BING_TYPE", bindType);
		                bundle.putBoolean("IF_REGISTER", true);
		                itent.putExtras(bundle);
		                startActivity(itent);
		            }
				} 
			}

			@Override
			public void onFinish() {
				// Called whichever way the request ends, so the dialog shown at the start of
				// unregisterActive is always closed.
				LoadingDialog.dismiss();
			}
		});
	}

	/**
	 * 跳转到输入验证码界面
	 * */
	private void goToAuthcode(){
		Intent itent = new Intent(this, LifeGetAuthcodeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("ENTRY_TYPE", entryType);
		bundle.putString("TEL_KEY",telEdit.getText().toString().replace(" ", ""));
		// The label holds "+" plus digits; the code screen receives only the digits.
		bundle.putString("mobilPrefix",countryCodeView.getText().toString().replace("+",""));
		bundle.putInt("BING_TYPE", bindType);
		itent.putExtras(bundle);
		startActivity(itent);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}
	
	/**
	 * Any LoginToggle with enabled set closes this screen, letting a finished login flow dismiss
	 * it from elsewhere.
	 */
	public void onEventMainThread(LoginToggle toggle){
		if(toggle.getEnabled())
		finish();
	}

}
