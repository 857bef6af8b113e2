/*
 * Collects a refund reason for one order and submits it to the server. Four check boxes act as one
 * single-choice group: each click handler passes its index (0 to 3) to selectRefundType, which
 * stores it in refundType and unchecks the other boxes. The submit button calls onLongPress, which
 * shows a loading dialog and sends orderId, refundType and the free-text reason through
 * ShopApi.applyRefund. On success it shows a toast, posts a SelectedPositionBean on the event bus
 * and closes the screen; on failure the error goes to HttpErrorMessages and the screen stays open.
 */
package com.calvenor.function.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.mine.bean.SelectedPositionBean;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 申请退款界面
 */
public class LifeRefundmentActivity extends BaseActivity {

	private Context activityContext;
	private boolean isActive;
	private int refundType;
	private String orderId;

	private CheckBox wxModeCheckBox, errCheckBox, noReasonCheckBox, otherCheckBox;
	private TextView submitButton;
	private EditText reasonEdit;

	@Override
	public void initViews(View view) {
		activityContext = this;
		isActive = true;
		// The order id comes from the intent extra "ACT_BEAN_EXTRAS_KEY". If that extra is absent
		// it is null, and it is still passed to applyRefund unchanged.
		orderId = getIntent().getStringExtra("ACT_BEAN_EXTRAS_KEY");

		GeneralToolBar toolbar = getToolBar();
		toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
		toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
		toolbar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		wxModeCheckBox = (CheckBox) view.findViewById(R.id.refundment_item_mode_cb_wx);
		wxModeCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The CheckBox has already toggled itself when onClick runs. Returning on an
				// unchecked box means tapping the selected box only clears it, and refundType
				// keeps its previous index.
				if (!wxModeCheckBox.isChecked())
					return;
				selectRefundType(0);
			}
		});
		errCheckBox = (CheckBox) view.findViewById(R.id.refundment_item_err_cb_wx);
		errCheckBox.setChecked(true);
		// keep the submitted type in line with the box checked by default
		refundType = 1;
		errCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!errCheckBox.isChecked())
					return;
				selectRefundType(1);
			}
		});
		noReasonCheckBox = (CheckBox) view.findViewById(R.id.refundment_item_noreason_cb_wx);
		noReasonCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!noReasonCheckBox.isChecked())
					return;
				selectRefundType(2);
			}
		});
		otherCheckBox = (CheckBox) view.findViewById(R.id.refundment_item_orther_cb_wx);
		otherCheckBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!otherCheckBox.isChecked())
					return;
				selectRefundType(3);
			}
		});
		reasonEdit = (EditText) view.findViewById(R.id.refundment_edit);
		// The submit control is a TextView used as a button; nothing here disables it while a
		// request is in flight.
		submitButton = (TextView) view.findViewById(R.id.refundment_sumbit_btn);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLongPress();
			}
		});
	}

	/**
	 * 选择退款理由
	 */
	private void selectRefundType(int selectedIndex) {
		// The index is stored before the switch, so any value is recorded even if it matches no
		// case. For example, index 2 unchecks the wx, err and other boxes and leaves noReason
		// checked by the click, so at most one box stays checked.
		refundType = selectedIndex;
		switch (selectedIndex) {
			case 0:
				errCheckBox.setChecked(false);
				noReasonCheckBox.setChecked(false);
				otherCheckBox.setChecked(false);
				break;
			case 1:
				wxModeCheckBox.setChecked(false);
				noReasonCheckBox.setChecked(false);
				otherCheckBox.setChecked(false);
				break;
			case 2:
				wxModeCheckBox.setChecked(false);
				errCheckBox.setChecked(false);
				otherCheckBox.setChecked(false);
				break;
			case 3:
				wxModeCheckBox.setChecked(false);
				errCheckBox.setChecked(false);
				noReasonCheckBox.setChecked(false);
				break;
		}
	}

	/**
	 * 提交退款申请
	 */
	private void onLongPress() {
		// The dialog is shown before the request starts, and both onSuccess and onFailure dismiss
		// it; onFinish is left empty.
		LoadingDialog.show(this, getString(R.string.life_refundment_subimting));

		// The reason text is sent as typed, including an empty string, with no check on the choice
		// of refund type.
		ShopApi.getInstance().applyRefund(this, orderId, refundType, reasonEdit.getText().toString(), new HttpCallback<Object>() {
			@Override
			public void onSuccess(int taskId, Object entity) {
				LoadingDialog.dismiss();
				ToastUtils.show(activityContext, activityContext.getString(R.string.life_refundment_subimt_suc));
				// The event is posted before finish(), so subscribers elsewhere learn of the
				// refund while this screen closes.
				EventBusHelper.getInstance().post(new SelectedPositionBean(true, 2));
				finish();
			}

			@Override
			public void onFailure(int taskId, int errorCode, Object errorInfo, String errorMsg) {
				LoadingDialog.dismiss();
				// Only the dialog is dismissed here, so the user can change the choice and submit
				// again.
				HttpErrorMessages.handleResponseCode(activityContext, taskId, errorCode, errorMsg);
			}

			@Override
			public void onFinish() {
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_refundment_ly;
	}

	@Override
	protected int getContentLayoutId(){
        return  getResources().getColor(R.color.life_theme_color);
    }

	@Override
	public boolean hasToolbar() {
		return true;
	}

	@Override
	public boolean isTranslucent() {
		return false;
	}

	@Override
	public boolean isFullScreen() {
		return false;
	}

	@Override
	public String getPageTitle() {
		return "申请退款";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isActive = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is used in onPageStart and onPageEnd so the analytics library can
		// pair the two calls.
		MobclickAgent.onPageStart("申请退款");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("申请退款");
		MobclickAgent.onPause(this);
	}
}
