/*
 * Shows five on/off switches, drawn as ImageViews whose selected state means on, and keeps each
 * one in step with where its value is stored. Push and audio are local preferences in UserPrefs,
 * and a click flips them at once. The three notification switches live on the server. A click
 * flips the view, then sends the current state of all three switches as 1 or 0 through
 * setNotificationSettings. On success the cached user info from UserSessionManager takes the new
 * value; on failure the view goes back to its earlier state.
 */
package com.calvenor.function.mine.activity;

import android.view.View;
import android.widget.ImageView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.login.UserSessionManager;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置提醒界面
 */
public class LifeRemindSettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * All five views route clicks to this activity's onClick, which tells them apart by view id.
	 */
	private ImageView pushSwitch, audioSwitch, impushSwitch, innerMsgSwitch, systemMsgSwitch;

	@Override
	public void initViews(View view) {
		GeneralToolBar toolbar = getToolBar();
		toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
		toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
		toolbar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pushSwitch = (ImageView) view.findViewById(R.id.mine_remind_push_switch);
		pushSwitch.setOnClickListener(this);
		audioSwitch = (ImageView) view.findViewById(R.id.mine_remind_audio_switch);
		audioSwitch.setOnClickListener(this);
		impushSwitch = (ImageView) view.findViewById(R.id.mine_notification_impush_switch);
		impushSwitch.setOnClickListener(this);
		innerMsgSwitch = (ImageView) view.findViewById(R.id.mine_notification_inner_msg_switch);
		innerMsgSwitch.setOnClickListener(this);
		systemMsgSwitch = (ImageView) view.findViewById(R.id.mine_notification_system_msg_switch);
		systemMsgSwitch.setOnClickListener(this);

		// Initial states come from two sources: the first two from UserPrefs, the last three from
		// the cached user info. The screen shows those values until a click changes them.
		pushSwitch.setSelected(UserPrefs.getInstance().isPushSwitchOn(this));
		audioSwitch.setSelected(UserPrefs.getInstance().isAudioSwitchOn(this));
		impushSwitch.setSelected(UserSessionManager.getInstance().getUserInfo(this).isNotificationImPush());
		innerMsgSwitch.setSelected(UserSessionManager.getInstance().getUserInfo(this).isNotificationInnerMsg());
		systemMsgSwitch.setSelected(UserSessionManager.getInstance().getUserInfo(this).isNotificationSystemMsg());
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
	public int getLayoutId() {
		return R.layout.mine_remind_setting_ly;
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
	public String getPageTitle() {
		return getString(R.string.mine_setting_remind);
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
	public void onClick(View v) {
		int vId = v.getId();
		if (R.id.mine_remind_push_switch == vId) {
			// The new state comes from the stored preference, not from the view. The view and the
			// preference are both set from the flipped stored value, so they match after every
			// click.
			if (UserPrefs.getInstance().isPushSwitchOn(this)) {
				pushSwitch.setSelected(false);
				UserPrefs.getInstance().setPushSwitch(this, false);
			} else {
				pushSwitch.setSelected(true);
				UserPrefs.getInstance().setPushSwitch(this, true);
			}
		} else if (R.id.mine_remind_audio_switch == vId) {
			if (UserPrefs.getInstance().isAudioSwitchOn(this)) {
				audioSwitch.setSelected(false);
				UserPrefs.getInstance().setAudioSwitch(this, false);
			} else {
				audioSwitch.setSelected(true);
				UserPrefs.getInstance().setAudioSwitch(this, true);
			}
		} else if (R.id.mine_notification_impush_switch == vId) {
			// The state before the flip is kept in a final local so the callbacks can either store
			// its inverse or restore it.
			final boolean checked = impushSwitch.isSelected();
			if (checked)
				impushSwitch.setSelected(false);
			else
				impushSwitch.setSelected(true);
			// The request carries all three flags, not just the changed one. For example, with
			// impush on, inner on and system off, a tap on impush sends 0, 1, 0.
			ShopApi.getInstance().setNotificationSettings(this,
					impushSwitch.isSelected() ? 1 : 0,
					innerMsgSwitch.isSelected() ? 1 : 0,
					systemMsgSwitch.isSelected() ? 1 : 0, new HttpCallback<Object>() {
						@Override
						public void onSuccess(int taskId, Object entity) {
							// The cache is updated only after the server accepts the change.
							// getApplicationContext is used because `this` inside the callback is
							// the HttpCallback, not the activity.
							UserSessionManager.getInstance().getUserInfo(getApplicationContext()).setNotificationImPush(!checked);
						}

						@Override
						public void onFailure(int taskId, int errorCode, Object errorInfo, String errorMsg) {
							// On failure only the view is reset; the cache was never changed, so
							// it still holds the old value.
							impushSwitch.setSelected(checked);
						}

						@Override
						public void onFinish() {
						}
					});
		} else if (R.id.mine_notification_inner_msg_switch == vId) {
			// Same flow as the impush switch, with the inner-message flag as the one that changes.
			final boolean checked = innerMsgSwitch.isSelected();
			if (checked)
				innerMsgSwitch.setSelected(false);
			else
				innerMsgSwitch.setSelected(true);
			ShopApi.getInstance().setNotificationSettings(this,
					impushSwitch.isSelected() ? 1 : 0,
					innerMsgSwitch.isSelected() ? 1 : 0,
					systemMsgSwitch.isSelected() ? 1 : 0, new HttpCallback<Object>() {
						@Override
						public void onSuccess(int taskId, Object entity) {
							// !checked is the value that was sent for this switch, and it becomes
							// the cached value once the server confirms it.
							UserSessionManager.getInstance().getUserInfo(getApplicationContext()).setNotificationInnerMsg(!checked);
						}

						@Override
						public void onFailure(int taskId, int errorCode, Object errorInfo, String errorMsg) {
							innerMsgSwitch.setSelected(checked);
						}

						@Override
						public void onFinish() {
						}
					});

		} else if (R.id.mine_notification_system_msg_switch == vId) {
			// Same flow again, for the system-message flag.
			final boolean checked = systemMsgSwitch.isSelected();
			if (checked)
				systemMsgSwitch.setSelected(false);
			else
				systemMsgSwitch.setSelected(true);
			ShopApi.getInstance().setNotificationSettings(this,
					impushSwitch.isSelected() ? 1 : 0,
					innerMsgSwitch.isSelected() ? 1 : 0,
					systemMsgSwitch.isSelected() ? 1 : 0, new HttpCallback<Object>() {
						@Override
						public void onSuccess(int taskId, Object entity) {
							UserSessionManager.getInstance().getUserInfo(getApplicationContext()).setNotificationSystemMsg(!checked);
						}

						@Override
						public void onFailure(int taskId, int errorCode, Object errorInfo, String errorMsg) {
							// If a second tap was sent before this failure arrived, this restores
							// the state from before the first tap.
							systemMsgSwitch.setSelected(checked);
						}

						@Override
						public void onFinish() {
						}
					});
		}
	}
}
