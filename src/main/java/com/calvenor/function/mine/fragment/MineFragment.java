/*
 * Builds the account tab screen. It wires each entry row to its target screen and keeps the header
 * showing either the signed-in user's avatar, nickname and id or a login prompt. It also shows the
 * title bar name once the page is scrolled far enough. initViews must run before anything else,
 * because it registers the fragment with EventBusHelper and fills the view fields that the other
 * methods read; onDestroy unregisters it. Profile data comes from ShopApi.getMyProfile, is stored
 * through UserSessionManager and is then drawn by refreshUserInfo, which also sends push tags. Bus
 * events drive later updates: avatar and nickname changes, logout, new notifications and scanned
 * order codes, which are confirmed with the server.
 */
package com.calvenor.function.mine.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.cache.ContextHolder;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.common.activity.LifeSystemNotificationActivity;
import com.calvenor.function.common.bean.LifeSystemNotificationBean;
import com.calvenor.function.login.UserSessionManager;
import com.calvenor.function.login.UserStatusListener;
import com.calvenor.function.mine.activity.CouponActivity;
import com.calvenor.function.mine.activity.InviteMerchantActivity;
import com.calvenor.function.mine.activity.LifeAboutActivity;
import com.calvenor.function.mine.activity.LifeConsumePointActivity;
import com.calvenor.function.mine.activity.LifeInviteFriendActivity;
import com.calvenor.function.mine.activity.LifeMineCritiqueActivity;
import com.calvenor.function.mine.activity.LifeMineStowActivity;
import com.calvenor.function.mine.activity.LifePersonalnfoActivity;
import com.calvenor.function.mine.activity.LifeSettingActivity;
import com.calvenor.function.mine.activity.LifeSetupShopActivity;
import com.calvenor.function.mine.activity.LifeTradeRecodActivity;
import com.calvenor.function.mine.bean.ContentBean;
import com.calvenor.function.mine.bean.EnabledFlagBean;
import com.calvenor.function.mine.bean.RspUserInfo;
import com.calvenor.function.mine.bean.TitleBean;
import com.calvenor.function.mine.bean.UserInfo;
import com.calvenor.function.mine.bean.VisibleFlagBean;
import com.calvenor.function.jpush.JPushManager;
import com.calvenor.function.webview.WebLauncher;
import com.calvenor.zenrorel.module.thirauth.sharein.bean.LifeShareBean;
import com.calvenor.mode.zxing.event.ScanResultEvent;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.calvenor.widgets.GradationScrollView;
import com.calvenor.widgets.LoadingDialog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.umeng.analytics.MobclickAgent;

import java.util.Set;
import java.util.TreeSet;

/**
 * Acts as the click handler for the settings icon and the login text, and as the scroll listener
 * that toggles the title bar name.
 */
@SuppressLint("WrongConstant")
public class MineFragment extends BaseFragment implements
		View.OnClickListener, GradationScrollView.ScrollViewListener {

	private RelativeLayout userInfoLayout;
	private RelativeLayout titleBarLayout;

	private GradationScrollView scrollView;
	private TextView titleNameText;
	private CircleImageView headIcon;
	private TextView loginText;
	private ImageView autonymIcon;
	private TextView loginSubText;
	private View msgRedDot;
	/**
	 * Pixel height of the user info header, read once after the first layout pass; the scroll
	 * threshold is derived from it.
	 */
	private int headerHeight;

	private ImageView userTypeIcon;
	@Override
	public int getLayoutId() {
		// Changes the window's status bar flags as a side effect before handing back the layout,
		// so the change applies to the host activity's whole window and not only to this fragment.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getActivity().getWindow();
			// 取消半透明状态栏
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// 由窗口绘制系统栏背景
			window.addFlags(
				WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		}
		return R.layout.mine_fragment_ly;
	}

	@Override
	public void initViews(View getView) {
		// Registration comes first so that the onEventMainThread handlers below can receive events
		// as soon as the views exist; onDestroy undoes it.
		EventBusHelper.getInstance().register(this);

		getView.findViewById(R.id.mine_head_userinfo_ly).setOnClickListener(
				new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Most rows follow this same gate: without a login the user is sent to the login
				// screen and the target screen is not opened.
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())){
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				Intent intent = new Intent(getActivity(),
						LifePersonalnfoActivity.class);
				startActivity(intent);
			}
		});

		titleBarLayout = (RelativeLayout) getView
				.findViewById(R.id.mine_titlebar_in_ly);
		View titleMsgLayout = getView.findViewById(R.id.home_title_msg_ly);
		msgRedDot = getView.findViewById(R.id.home_title_msg_red_icon);
		titleMsgLayout.setVisibility(View.VISIBLE);
		titleMsgLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())) {
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				Intent intent = new Intent(getActivity(),
						LifeSystemNotificationActivity.class);
				startActivity(intent);
				// The dot is hidden only after the notification screen has been started, so a
				// logged-out tap leaves it as it was.
				msgRedDot.setVisibility(View.GONE);
			}
		});

		getView.findViewById(R.id.mine_titlebar_in_ly);
		// 读取系统状态栏高度（结果未使用）
		try {
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimenInstance = dimenClass.newInstance();
			int status_bar_size = Integer
					.parseInt(dimenClass.getField("status_bar_height").get(
							dimenInstance).toString());
			getResources().getDimensionPixelSize(status_bar_size);
		} catch (Exception e) {
			e.printStackTrace();
		}

		getView.findViewById(R.id.mine_bill_ly).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!UserSessionManager.getInstance().isLoggedIn(
								getActivity())) {
							LifeIntentFactory.startLoginActivity(getActivity());
							return;
						}
						Intent intent = new Intent(getActivity(),
								LifeTradeRecodActivity.class);
						getActivity().startActivity(intent);
					}
				});

		getView.findViewById(R.id.mine_burse_ly).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!UserSessionManager.getInstance().isLoggedIn(
								getActivity())) {
							LifeIntentFactory.startLoginActivity(getActivity());
							return;
						}
						Intent intent = new Intent(getActivity(),
								LifeConsumePointActivity.class);
						getActivity().startActivity(intent);
					}
				});
		RelativeLayout orderRL = (RelativeLayout)getView.findViewById(R.id.mine_order_title_ly);
		orderRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())){
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				// The four order rows open the same order screen and differ only in the int extra,
				// which is 0, 1, 2 and 3 in row order.
				Intent intent = LifeIntentFactory.obtainMineOrderIntent();
				intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
				startActivity(intent);
			}
		});
		RelativeLayout payjNameRL = (RelativeLayout)getView.findViewById(R.id.mine_pay_name_ly);
		payjNameRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())){
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				Intent intent = LifeIntentFactory.obtainMineOrderIntent();
				intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
				startActivity(intent);
			}
		});
		RelativeLayout useNameRL = (RelativeLayout)getView.findViewById(R.id.mine_use_name_ly);
		useNameRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())){
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				Intent intent = LifeIntentFactory.obtainMineOrderIntent();
				intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
				startActivity(intent);
			}
		});
		RelativeLayout afterServicesRL = (RelativeLayout)getView.findViewById(R.id.mine_afterservices_ly);
		afterServicesRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())){
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				Intent intent = LifeIntentFactory.obtainMineOrderIntent();
				intent.putExtra("ACT_INT_EXTRAS_KEY", 3);
				startActivity(intent);
			}
		});

		RelativeLayout collectionRL = (RelativeLayout)getView.findViewById(R.id.mine_collection_view);
		collectionRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())){
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				Intent intent = new Intent(getActivity(),
						LifeMineStowActivity.class);
				getActivity().startActivity(intent);
			}
		});

		RelativeLayout couponRL = (RelativeLayout)getView.findViewById(R.id.mine_coupon_ly);
		couponRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())) {
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				Intent intent = new Intent(getActivity(),
						CouponActivity.class);
				startActivity(intent);
			}
		});

		RelativeLayout locaRL = (RelativeLayout)getView.findViewById(R.id.mine_source_ly);
		locaRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())) {
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				Intent intent = new Intent(getActivity(),
						LifeMineCritiqueActivity.class);
				startActivity(intent);
			}
		});

		RelativeLayout brokerRL = (RelativeLayout)getView.findViewById(R.id.mine_broker_ly);
		brokerRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a fixed web page without a login check, unlike the rows around it.
				WebLauncher.openWebPage(getActivity(), true, null, "https://www.lifeapp.example/register-merchant.html");
			}

		});

		RelativeLayout inviteMerchantRL = (RelativeLayout)getView.findViewById(R.id.mine_invite_merchant_ly);
		inviteMerchantRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())){
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				Intent intent = new Intent(getActivity(),
						InviteMerchantActivity.class);
				startActivity(intent);
			}
		});

		RelativeLayout setupShopRL = (RelativeLayout)getView.findViewById(R.id.mine_setupshop_ly);
		setupShopRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())){
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				// Asks for the cooperation category first; the chosen list position maps through
				// the types array, so position 0 sends type 1 and position 1 sends type 2 to the
				// setup shop screen.
				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
				builder.setTitle("合作品类");
				String[] items = new String[] {
						getString(R.string.life_cooptype_cate),
						getString(R.string.life_cooptype_ginshop) };
				final int[] types = new int[] { 1, 2 };
				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int type = types[which];
						Intent intent = new Intent(getActivity(),
								LifeSetupShopActivity.class);
						intent.putExtra("ACT_INT_TYPE", type);
						getActivity().startActivity(intent);
					}
				});

				builder.show();
			}
		});

		getView.findViewById(R.id.mine_invite_business_ly)
				.setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (!UserSessionManager.getInstance().isLoggedIn(getActivity())){
									LifeIntentFactory.startLoginActivity(getActivity());
									return;
								}
								// The shared link carries the current user's numeric id as a
								// referrer parameter, read from the stored user info at tap time.
								AppNavigator.shareLife(
										getActivity(),
										"您的好友邀请您入驻乐享生活，获取巨大的用户流量。",
										"吃喝玩乐，应有尽有，样样超优惠，还有[DP]送！",
										"https://static.lifeapp.example/activity/share/my_invit_merchant_img_head.png",
										"https://www.lifeapp.example/share/storefront/toSubmitStorefrontApply.html?from=groupmessage&refererUid="+ UserSessionManager.getInstance().getUserInfo(getActivity()).getId());
							}
						});

		getView.findViewById(R.id.mine_invite_fired_ly).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(!UserSessionManager.getInstance().isLoggedIn(getActivity())){
							LifeIntentFactory.startLoginActivity(getActivity());
							return;
						}
						// The invitation link carries the user's telephone number as its referrer;
						// the bean is passed as an extra, so LifeShareBean must be storable in an
						// Intent.
						LifeShareBean shareDataBean = new LifeShareBean("吃喝玩乐，应有尽有", "吃喝玩乐，样样超优惠，还有[DP]送。", "https://static.lifeapp.example/activity/share/my_invit_merchant_img_head.png", 50, 50, "https://www.lifeapp.example/share/user/toInviteCheckRegister.html?refererPhone="+
								UserSessionManager.getInstance().getUserInfo(getActivity()).getTelephone());
						Intent intent = new Intent(getActivity(), LifeInviteFriendActivity.class);
						intent.putExtra("ACT_BEAN_EXTRAS_KEY", shareDataBean);
						getActivity().startActivity(intent);
					}
				});
		getView.findViewById(R.id.mine_service_center_ly).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the service center web page; like the about row below, it needs no
						// login.
						WebLauncher.openWebPage(getActivity(), true, null, "https://www.lifeapp.example/customer-center.html");
					}
				});

		getView.findViewById(R.id.mine_about_ly).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								LifeAboutActivity.class);
						getActivity().startActivity(intent);
					}
				});

		ImageView setIcon = (ImageView) getView.findViewById(R.id.mine_setting_icon);
		// The settings icon and the login text share the fragment-level onClick, which tells them
		// apart by view id.
		setIcon.setOnClickListener(this);

		titleNameText = (TextView) getView.findViewById(R.id.mine_titlebar_name);
		// Starts hidden; onScrollChanged shows it once the header has mostly scrolled away.
		titleNameText.setVisibility(View.INVISIBLE);
		headIcon = (CircleImageView) getView.findViewById(R.id.mine_head_icon);
		loginText = (TextView) getView.findViewById(R.id.mine_login_txt);
		autonymIcon = (ImageView) getView.findViewById(R.id.mine_head_autonym_icon);
		loginText.setOnClickListener(this);
		userTypeIcon = (ImageView) getView.findViewById(R.id.mine_head_user_type_icon);
		loginSubText = (TextView) getView.findViewById(R.id.mine_login_sub_txt);

		scrollView = (GradationScrollView)getView.findViewById(R.id.mine_scrollview);
		userInfoLayout = (RelativeLayout)getView.findViewById(R.id.mine_head_userinfo_ly);
		userInfoLayout.setFocusable(true);
		userInfoLayout.setFocusableInTouchMode(true);
		userInfoLayout.requestFocus();
		// Must follow the assignments of userInfoLayout, titleBarLayout and scrollView, because
		// the layout callback reads all three.
		observeHeaderHeight();
		// A stored token means a session may exist: the cached info is drawn at once while a fresh
		// profile is requested. Without a token, the session check decides which header to show.
		if (!TextUtils.isEmpty(UserSessionManager.getInstance()
				.getUserInfo(getActivity()).getToken())) {
			requestUserInfo();
			refreshUserInfo();
		} else {
			checkLoginState();
		}
	}

	/**
	 * request user info {@link UserInfo}.
	 */
	private void requestUserInfo() {
		// Only a response code of 0 with a body counts as success; any other code reaching
		// onSuccess is ignored without a message.
		HttpCallback<RspUserInfo> callback = new HttpCallback<RspUserInfo>() {
			@Override
			public void onFinish() {
			}

			@Override
			public void onSuccess(int responseCode, RspUserInfo entity) {
				if (responseCode == 0 && entity != null) {
					UserSessionManager.getInstance().setOnline(true);
					// Stores the info with the application context, so the session is updated even
					// if the fragment has been detached by the time the reply arrives; only the
					// redraw needs the activity.
					UserSessionManager.getInstance().setUserInfo(
							ContextHolder.getInstance().getContext(),
							entity.getInfo());
					if (getActivity() != null) {
						refreshUserInfo();
					}
				}
			}

			@Override
			public void onFailure(int httpCode, int responseCode, RspUserInfo entity,
						  String errMsg) {
				// A reply that arrives after the fragment has left its activity is dropped,
				// because the error handler needs an activity.
				if (getActivity() == null) {
					return;
				}
				HttpErrorMessages.handleResponseCode(getActivity(), httpCode,
						responseCode, errMsg);
			}
		};
		// Asynchronous: the header is redrawn only later, in onSuccess.
		ShopApi.getInstance().getMyProfile(getActivity(), callback);
	}

	private void observeHeaderHeight() {
		// The header height is zero until layout has run, so it is read in a global layout
		// callback rather than right here.
		userInfoLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						//noinspection deprecation
						titleBarLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						headerHeight = userInfoLayout.getHeight();
						// The scroll listener is attached only after headerHeight is set, so
						// onScrollChanged never compares against the initial zero.
						scrollView.setScrollViewListener(MineFragment.this);
					}
				});
	}

	/**
	 * @param scrollView
	 *            GradationScrollView
	 * @param x
	 *            x
	 * @param y
	 *            scroll y
	 * @param oldx
	 *            old x
	 * @param oldy
	 *            old y
	 */
	@Override
	public void onScrollChanged(GradationScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// The name appears once the page has scrolled two thirds of the header height; integer
		// division rounds down, so a 300 px header gives 200, and y = 199 hides while y = 200
		// shows. A 301 px header gives 602 / 3 = 200 as well.
		if (y >= (2 * headerHeight) / 3) {
			titleNameText.setVisibility(View.VISIBLE);
		} else {
			titleNameText.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 *
	 * @param v
	 *            views
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Reached only while the login text still has this fragment as its listener;
		// refreshUserInfo clears that listener and showLoggedOut installs its own.
		if (id == R.id.mine_login_txt) {
			LifeIntentFactory.startLoginActivity(getActivity());

		} else if (id == R.id.mine_setting_icon) {
			startActivity(new Intent(getActivity(), LifeSettingActivity.class));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initViews so the bus no longer delivers events to a
		// destroyed fragment.
		EventBusHelper.getInstance().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Refreshes the profile each time the tab is shown again, but only while a token is
		// stored; hiding the tab does nothing.
		if (!hidden
				&& !TextUtils.isEmpty(UserSessionManager.getInstance()
						.getUserInfo(getActivity()).getToken())) {
			requestUserInfo();
		}
	}

	@Override
	public boolean isTitleBarHidden() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets both header backgrounds to the same fixed opaque color on every resume.
		userInfoLayout.setBackgroundColor(0xffffdc2e);
		titleBarLayout.setBackgroundColor(0xffffdc2e);
		// Page start and end calls in onResume and onPause bracket the analytics page view under
		// one page name.
		MobclickAgent.onPageStart("我的");
		// The stored preference decides the dot on every resume, so a dot hidden by a tap can
		// reappear here if the preference is still enabled.
		if (UserPrefs.getInstance().isMsgEnabled(getActivity())) {
			msgRedDot.setVisibility(View.VISIBLE);
		} else {
			msgRedDot.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我的");
	}

	/**
	 * show head image.
	 *
	 * @param visibleFlagBean
	 *            EnabledFlagBean
	 */
	public void onEventMainThread(EnabledFlagBean visibleFlagBean) {
		// Redraws the header from stored session data only when the flag is set; a false flag is
		// ignored.
		if (visibleFlagBean.isEnabled()) {
			refreshUserInfo();
		}
	}

	/**
	 * show login text.
	 *
	 * @param visibleFlagBean
	 *            show login text view
	 */
	public void onEventMainThread(VisibleFlagBean visibleFlagBean) {
		// Switches the header to the logged-out layout only when the flag is set.
		if (visibleFlagBean.isVisible()) {
			showLoggedOut();
		}
	}

	/**
	 * set head portrait.
	 *
	 * @param contentBean
	 *            content
	 */
	public void onEventMainThread(ContentBean contentBean) {
		// The event's content is not read; the image always comes from the stored head path.
		setHeadImage(contentBean);
	}

	/**
	 * set title nick name.
	 * 
	 * @param titleBean
	 *            title
	 */
	public void onEventMainThread(TitleBean titleBean) {
		setNickname(titleBean);
	}

	/**
	 * set nick name.
	 * 
	 * @param titleBean
	 *            title
	 * 
	 */
	private void setNickname(TitleBean titleBean) {
		// Replaces only the displayed nickname; the stored session data is left as it was.
		loginText.setText(titleBean.getTitle());
	}

	/**
	 * confirm orders.
	 *
	 * @param event
	 *            orders
	 */
	public void onEventMainThread(ScanResultEvent event) {
		// Expects the order id and code joined by an underscore. The split uses the first
		// underscore, so "123_abc" gives order "123" and code "abc", "1_2_3" gives "1" and "2_3",
		// and "_x" gives an empty order id with code "x".
		if (!TextUtils.isEmpty(event.getResult()) && event.getResult().contains("_")) {
			// The loading dialog is dismissed in both onSuccess and onFailure, so each reply
			// closes it.
			LoadingDialog.show(getActivity(), "正在校验扫码信息...");
			int connector = event.getResult().indexOf("_");
			String orderId = event.getResult().substring(0, connector);
			String code = event.getResult().substring(connector + 1);
			ShopApi.scanOrderQrCode(getActivity(), orderId, code,
					new HttpCallback<Object>() {
						@Override
						public void onSuccess(int code,
								Object data) {
							// Any success callback is reported as a confirmed use; the response
							// code is not checked here.
							LoadingDialog.dismiss();
							ToastUtils.show(getActivity(),
									"已成功确认套餐的使用");
						}

						@Override
						public void onFinish() {
						}

						@Override
						public void onFailure(int httpCode,
								int responseCode,
								Object data,
								String errMsg) {
							LoadingDialog.dismiss();// 处理请求失败的情况
							HttpErrorMessages.handleResponseCode(
									getActivity(),
									httpCode,
									responseCode,
									errMsg);
						}
					});
		} else {
			ToastUtils.show(getActivity(), "此二维码未识别到有订单信息！");
		}
	}

	/**
	 * show dot.
	 *
	 * @param noticeBean
	 *            message
	 */
	public void onEventMainThread(LifeSystemNotificationBean noticeBean) {
		// Guarded because msgRedDot is assigned only in initViews, and an event may come before it
		// runs.
		if (msgRedDot != null) {
			msgRedDot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * set head portrait.
	 * 
	 * @param contentBean
	 *            content
	 */
	private void setHeadImage(ContentBean contentBean) {
		// Also called from image loader callbacks, which may run after the fragment has left its
		// activity.
		if (getActivity() == null) {
			return;
		}
		// The head path is a local file that is loaded from disk; with no path the default avatar
		// is shown. The bean argument is never read, so callers pass null.
		String path = UserPrefs.getInstance().getUserHeadPath(getActivity());
		if (TextUtils.isEmpty(path)) {
			headIcon.setImageResource(R.mipmap.life_default_head_01);
			return;
		}

		ImageHelper.getInstance().loadFileToView(path, headIcon);
	}

	/**
	 * refresh user info.
	 */
	private void refreshUserInfo() {
		// A stored local head path wins over the session's face URL; the face URL is used only
		// when no local path exists.
		String faceUrl = UserPrefs.getInstance().getUserHeadPath(getActivity());
		if (TextUtils.isEmpty(faceUrl)) {
			faceUrl = UserSessionManager.getInstance().getFaceUrl(getActivity());
		}
		LogUtils.debug(AppNavigator.loginTag,
				"LifeUserManager -> getHeadUrl : headUrl=" + faceUrl);

		String nickname = UserSessionManager.getInstance().getNickname(
				getActivity());
		if (!TextUtils.isEmpty(faceUrl)) {
			// Appends image processing query parameters to request a resized, re-encoded copy. A
			// failed or cancelled load falls back to setHeadImage, which shows the local file or
			// the default avatar.
			ImageHelper.getInstance().displayImage(faceUrl + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg", headIcon, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					setHeadImage(null);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					setHeadImage(null);
				}
			});
		} else {
			setHeadImage(null);
		}

		if(!TextUtils.isEmpty(nickname)){
			loginText.setText(nickname);
		} else {
			// An empty nickname clears the text instead of leaving whatever the logged-out layout
			// showed.
			loginText.setText("");
		}

		// Removes the login tap target, because the header now shows a user; showLoggedOut
		// restores one.
		loginText.setOnClickListener(null);
		UserInfo userInfo = UserSessionManager.getInstance().getUserInfo(getActivity());
		loginSubText.setVisibility(View.VISIBLE);
		// Shows the numeric user id after a localized label; with no stored info the id comes from
		// whatever UserInfo the session manager returns.
		loginSubText.setText(getActivity().getString(R.string.login_id_tip_txt) + "  " + String.valueOf(userInfo.getId()));
		int myId = UserSessionManager.getInstance().getUserInfo(getActivity()).getId();
		// Every caller gets the tag "pro_all". A logged-in user also gets "pro_" plus their id, so
		// id 42 yields the sorted set {pro_42, pro_all}.
		Set<String> set = new TreeSet<>();
		set.add("pro_all");
		if (UserSessionManager.getInstance().isLoggedIn(getActivity())) {
			set.add("pro_" + myId);
		}

		// Hands the tag set to JPushManager as a tag action rather than an alias action; the
		// action and sequence numbers are passed through as given.
		JPushManager.PushParams p = new JPushManager.PushParams();
		p.tags = set;
		p.action = 2;
		p.isAliasAction = false;
		JPushManager.getInstance().handleAction(getActivity(), 1, p);
		
	}

	/**
	 * User has not logged in.
	 */
	private void showLoggedOut() {
		// Restores the login prompt, removes any drawables on the text, and gives it its own
		// listener in place of the one refreshUserInfo cleared.
		loginText.setText(getActivity().getString(R.string.hit_login_txt));
		loginText.setCompoundDrawables(null, null, null, null);
		loginText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LifeIntentFactory.startLoginActivity(getActivity());
			}
		});
		loginSubText.setVisibility(View.GONE);
		// Resets the avatar directly to the default image, ignoring any stored head path.
		headIcon.setImageResource(R.mipmap.life_default_head_01);
		userTypeIcon.setVisibility(View.GONE);
	}

	/**
	 * check login state.
	 */
	private void checkLoginState() {
		// The status check reports through callbacks. Both onOnline and onSyncStart draw the
		// cached user info, onNoLogin shows the logged-out layout, and onSyncFailed leaves the
		// header unchanged.
		UserSessionManager.getInstance().doCheckUserStatus(
				getActivity(), new UserStatusListener() {
					@Override
					public void onNoLogin() {
						showLoggedOut();
					}

					@Override
					public void onOnline() {
						refreshUserInfo();
					}

					@Override
					public void onSyncFailed() {
					}

					@Override
					public void onSyncStart() {
						refreshUserInfo();
					}
				});
	}
}
