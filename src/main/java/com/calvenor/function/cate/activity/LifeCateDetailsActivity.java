/*
 * Shows one restaurant storefront's detail screen. The screen is a list whose header holds the
 * cover, address and phone row, package and single-dish sections, the first review and seller
 * info, with other storefronts from the detail response listed below. initViews reads the
 * storefront bean from the launching intent, finds and hides views, then starts three requests:
 * storefront detail, packages (whose onFinish starts the dish request) and the praise list. Most
 * callbacks and render methods check the active flag, which onDestroy clears, before touching
 * views. The detail response is kept for the phone, map, share, report and package-order clicks,
 * and the wait-pay view is resynced with WaitPayCache on later resumes and after the goods list
 * returns result 1001.
 */
package com.calvenor.function.cate.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventCenter;
import com.dk.frame.utils.DateUtil;
import com.dk.frame.utils.DensityUtil;
import com.dk.frame.utils.LogUtil;
import com.dk.frame.utils.ToastUtil;
import com.calvenor.R;
import com.calvenor.app.business.WaitPayCache;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.app.http.ShopApi;
import com.calvenor.app.http.HttpErrorMessages;
import com.calvenor.function.cate.bean.CateLikesItemNewBean;
import com.calvenor.function.cate.bean.CateRefreshEvent;
import com.calvenor.function.cate.bean.LifeCateWaitPayBean;
import com.calvenor.function.cate.bean.LifeEbToSubmitOrder;
import com.calvenor.function.cate.bean.LifeSfBaseNewBean;
import com.calvenor.function.cate.bean.LifeSfDetailsBean;
import com.calvenor.function.cate.bean.LifeTicketDetailsExtanNewBean;
import com.calvenor.function.cate.bean.LifeWaitPayActBean;
import com.calvenor.function.cate.bean.LifeWarepagNewBean;
import com.calvenor.function.cate.bean.RspBaseNewBean;
import com.calvenor.function.cate.bean.RspWarepagNewBean;
import com.calvenor.function.common.activity.PreferentialPayActivity;
import com.calvenor.function.common.adapter.LikesAdapter;
import com.calvenor.function.common.BeanClickListener;
import com.calvenor.function.common.bean.LifePhotosActBean;
import com.calvenor.function.common.bean.LifeReportBean;
import com.calvenor.function.common.bean.RspSubmitFavoriteBean;
import com.calvenor.function.common.bean.RspUserPraiseBean;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.CircleImageView;
import com.calvenor.widgets.LifeWaitPayView;
import com.calvenor.widgets.LoadingDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnGlobalLayoutListener so layout passes of the content frame can size the placeholder
 * view under the navigation bar; initViews registers it.
 */
public class LifeCateDetailsActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {

	private ImageView collectIcon;

	/**
	 * Zero means not a favorite, and the collect icon click adds when zero and removes otherwise.
	 * It is set from the detail response's hasFavorites, to the storefront id after a successful
	 * add, and back to zero after a remove.
	 */
	private int favoriteStatus;

	private PullToRefreshListView listView;
	private LikesAdapter adapter;

	FrameLayout coverLayout;
	ImageView coverIcon;
	TextView coverName;
	RatingBar coverStar;
	TextView coverPicCount;
	TextView coverDesc;

	TextView addressText;
	RelativeLayout addressLayout;

	LinearLayout packageContentLayout;

	private LinearLayout packageLayout;

	private LinearLayout dishLayout;

	/**
	 * Set by renderPackageList for goods type 2 and read by renderPagItems, so it stays null until
	 * that request returns at least one item.
	 */
	private List<LifeWarepagNewBean> packageList;

	/**
	 * Same as packageList but for goods type 1; renderPagItems reads it only after
	 * renderPackageList has set it.
	 */
	private List<LifeWarepagNewBean> dishList;

	LinearLayout appraiseContentLayout;
	LinearLayout appraiseLayout;
	RelativeLayout appraiseAllLayout;
	TextView appraiseAllText;

	TextView sellerTimeText;
	TextView sellerDescText;

	Button onSaleBtn;

	LinearLayout sellerInfoLayout;
	private LinearLayout likesTipLayout;

	/**
	 * The list given to LikesAdapter; loadDetail clears and refills it, and releaseData calls
	 * deinit on each item before dropping it.
	 */
	private ArrayList<CateLikesItemNewBean> likesList;

	private LifeWaitPayView waitPayView;

	private Context context;

	/**
	 * True from initViews until onDestroy; render methods and most network callbacks return early
	 * when it is false, so responses arriving after destruction leave the views alone.
	 */
	private boolean active;

	private LifeSfDetailsBean storefrontBean;

	/**
	 * Null until the storefront detail request succeeds with a non-null info object; the phone,
	 * share, report and package row clicks read it and do nothing while it is null.
	 */
	private RspBaseNewBean detailResponse = null;

	private View fictitiousView;
	/**
	 * Set by a runnable posted in initViews; onGlobalLayout ignores every layout pass that arrives
	 * before that runnable has run.
	 */
	private boolean layoutReady = false;

	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages handled after onDestroy are dropped, because the adapter and likesList are
			// released there.
			if (!active) {
				return;
			}

			// Codes 0 to 4 all refresh the likes tip and adapter the same way; only code 2 also
			// shows the load-end toast.
			if (msg.what == 0) {
				refreshLikes();
				listView.j();
			} else if (msg.what == 1) {
				refreshLikes();
				listView.j();
			} else if (msg.what == 4) {
				refreshLikes();
				listView.j();
			} else if (msg.what == 3) {
				refreshLikes();
				listView.j();
			} else if (msg.what == 2) {
				refreshLikes();
				listView.j();
				ToastUtil.show(context, getString(R.string.life_load_end));
			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.cate_detail_activity_ly;
	}

	@Override
	public boolean isTitleOverlay() {
		return false;
	}

	/**
	 * Order matters here: initData runs first because initListView passes likesList to the adapter
	 * and every later step reads storefrontBean; the find methods run before fillCoverInfo,
	 * hideAddress and hideSellerInfo, which touch those views; initListView runs before
	 * setupTitleBar, which adds a scroll listener to listView.
	 */
	@Override
	public void initViews(View view) {
		setWindowFlags();
		context = this;
		active = true;
		initData();

		fictitiousView = findViewById(R.id.v_fictitious_ly);

		FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
		// The posted runnable runs later on the main thread, so layout passes that happen before
		// it are skipped by onGlobalLayout.
		layout.post(new Runnable() {
			@Override
			public void run() {
				layoutReady = true;
			}
		});

		layout.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// Paired with the unregister call in onDestroy; the two onEventMainThread methods below
		// take the events.
		EventCenter.getInstance().register(this);
		initListView(view);
		bindTitleBarActions(view);
		findCoverViews(view);
		bindAddressClicks(view);
		findPackageContent(view);
		findAppraiseViews(view);
		findSellerViews(view);
		findWaitPayView(view);
		fillCoverInfo();
		hideAddress();
		hideSellerInfo();
		loadDetail();
		loadPackages();
		loadPraise();
		setupTitleBar(view);

		MobclickAgent.onEvent(context, "LifeCateDetail");
	}

	/**
	 * Lets the window draw under the status bar and past the screen limits, which is why
	 * setupTitleBar pads the toolbar by the status bar height and adjustForNavigationBar sizes a
	 * placeholder for the navigation bar.
	 */
	private void setWindowFlags(){
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Grows the toolbar by the status bar height and pads its top so its content sits below the
	 * status bar, then fades its background in as the address row scrolls up.
	 */
	private void setupTitleBar(View view){
		// 获取状态栏高度
		int statusBarHeight = 0; //状态栏高度
		// Reads the status bar dimen id by reflection on the internal R class; on any exception
		// the height stays 0, so the toolbar keeps its layout height and gets no top padding.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtil.log(context,"statusbarHeight : " + statusBarHeight);


		final View addressTelLayout = view.findViewById(R.id.life_detail_address_tel_ly);
		Toolbar titleBarLayout = (Toolbar) view.findViewById(R.id.life_detail_titlebar_ly);
		titleBarLayout.setNavigationIcon(R.mipmap.nav_icon_back_black_nor);
		titleBarLayout.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		ViewGroup.LayoutParams layoutParams =  titleBarLayout.getLayoutParams();
		// Example: a toolbar laid out at 168px on a device with a 72px status bar becomes 240px
		// tall with 72px of top padding.
		layoutParams.height = layoutParams.height + statusBarHeight;
		titleBarLayout.setLayoutParams(layoutParams);
		titleBarLayout.setPadding(0, statusBarHeight, 0, 0);


		titleBarLayout.setBackgroundColor(0xffffdc2e);
		// The background starts fully transparent; the scroll listener raises its alpha as the
		// header moves away.
		titleBarLayout.getBackground().setAlpha(0);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Filled lazily with 237dp in pixels on the first scroll callback, and that first
			// callback leaves the alpha as it is.
			private int scrollRange = 0;
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {
				int[] location = new int[2];
				addressTelLayout.getLocationOnScreen(location);
				if(scrollRange == 0){
					scrollRange = DensityUtil.dpToPx(LifeCateDetailsActivity.this.context,237);
				}else{
					if (location[1] > 0) {
						int alpha = 255;
						// Alpha falls as the address row rises toward the top of the screen.
						// Example: with scrollRange 711px (237dp at density 3) and the row at
						// y=355, 355/711 is about 0.4993, times 255 gives 127, so alpha is 255-127
						// = 128.
						alpha = 255 - (int) (((double) location[1] / scrollRange) * 255);
						final Drawable background = titleBarLayout.getBackground();
						background.setAlpha(alpha);
					} else {
						// Once the row's top reaches or passes the screen top (y <= 0) the bar is
						// fully opaque.
						titleBarLayout.getBackground().setAlpha(255);
					}
				}
			}
		});

	}

	private void findWaitPayView(View view) {
		waitPayView = (LifeWaitPayView) view.findViewById(R.id.life_cate_details_waitpay_view);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean isSwipeEnabled() {
		return false;
	}

	@Override
	public boolean isStatusBarTranslucent() {
		return false;
	}

	@Override
	protected int getThemeColor() {
		return getResources().getColor(R.color.life_theme_color);
	}

	/**
	 * Reads the storefront bean passed under ACT_BEAN_EXTRAS_KEY; every later step reads it, so
	 * the launching intent must carry it.
	 */
	private void initData() {
		favoriteStatus = 0;

		storefrontBean = (LifeSfDetailsBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");

		// The cache lookup for category 1 and this storefront is made here but its result is not
		// kept; onResume and onActivityResult use the same call's result to decide whether to show
		// goods.
		WaitPayCache.getInstance().getWaitPay(LifeCateDetailsActivity.this, 1, storefrontBean.getId());

		likesList = new ArrayList<CateLikesItemNewBean>();

		// A single orderBean serves the whole screen: renderPraise stores the first review and
		// review count in it, and each package row click adds package, shop and contact fields
		// before sending it to the ticket details screen.
		orderBean = new LifeTicketDetailsExtanNewBean();
	}

	/**
	 * Called from onDestroy after active is cleared, so callbacks that arrive later return before
	 * reaching the released list or adapter.
	 */
	private void releaseData() {
		orderBean = null;

		if (likesList != null) {
			for (CateLikesItemNewBean item : likesList) {
				item.deinit();
			}
			likesList = null;
		}

		adapter = null;
	}

	/**
	 * Stores the favorite flag and switches the collect icon to its selected image only when the
	 * flag is 1; a 0 leaves the icon as laid out. Cover, address and seller sections are then
	 * filled from the same info object.
	 */
	private void renderDetail(RspBaseNewBean response) {
		if (!active) {
			return;
		}

		favoriteStatus = response.getInfo().getHasFavorites();
		if (1 == response.getInfo().getHasFavorites()) {
			collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);
		}

		renderStorefront(response.getInfo());
		renderAddress(response.getInfo());
		renderSellerInfo(response.getInfo());
	}

	private void findCoverViews(View view) {
		coverLayout = (FrameLayout) view.findViewById(R.id.cate_detail_cover_ly);
		coverIcon = (ImageView) view.findViewById(R.id.cate_detail_cover_icon);
		coverName = (TextView) view.findViewById(R.id.life_detail_cover_name);
		coverStar = (RatingBar) view.findViewById(R.id.life_detail_cover_star);
		coverPicCount = (TextView) view.findViewById(R.id.life_detail_cover_pic_cnt);
		// Opens the photos screen for this storefront with tag 1 and photo category 0, the same
		// bean the cover click builds in renderStorefront.
		coverPicCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LifePhotosActBean bean = new LifePhotosActBean();
				bean.setShopId(storefrontBean.getId());
				bean.setTagId(1);
				bean.setPhotoCategory(0);
				Intent intent = LifeIntentFactory.obtainPhotosIntent();
				intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
				startActivity(intent);
			}
		});

		coverDesc = (TextView) view.findViewById(R.id.life_detail_cover_des);
		onSaleBtn = (Button) view.findViewById(R.id.on_sale_btn);
	}

	/**
	 * Fills the header from the intent bean so it has content while the detail request runs;
	 * renderStorefront overwrites these values when the response arrives.
	 */
	private void fillCoverInfo() {
		if (TextUtils.isEmpty(storefrontBean.getName())) {
			coverName.setText("");
		} else {
			coverName.setText(storefrontBean.getName());
		}

		if (TextUtils.isEmpty(storefrontBean.getShortDescript())) {
			coverDesc.setText("");
		} else {
			coverDesc.setText(storefrontBean.getShortDescript());
		}

		// Rounds the star value down to the nearest half: 3.7 gives int 3 with remainder 0.7 >=
		// 0.5, so 3.5; 3.4 gives remainder 0.4, so 3.0. renderStorefront and renderPraise round
		// the same way.
		float cnt = storefrontBean.getStar();
		int number = (int) cnt;
		if ((cnt - number < 0.5)) {
			cnt = (float) number;
		} else {
			cnt = (float) (number + 0.5);
		}

		coverStar.setRating(cnt);

		// The photo count stays hidden until renderStorefront sees a positive photo count.
		coverPicCount.setVisibility(View.GONE);
	}

	/**
	 * Only overwrites a field when the response has a non-empty value for it, so the values from
	 * fillCoverInfo remain otherwise.
	 */
	private void renderStorefront(final LifeSfBaseNewBean storefront) {
		if (!active) {
			return;
		}

		if (null == storefront) {
			return;
		}

		if (null != storefront.getCoversImage() && !TextUtils.isEmpty(storefront.getCoversImage().getImgUri())) {
			ImageHelper.getInstance().displayImage(storefront.getCoversImage().getImgUri(), coverIcon);
		}

		if (!TextUtils.isEmpty(storefront.getStorefrontName())) {
			coverName.setText(storefront.getStorefrontName());
		}

		if (!TextUtils.isEmpty(storefront.getShortDescription())) {
			coverDesc.setText(storefront.getShortDescription());
		}

		if (null != storefront.getRestaurantSituationBase()) {
			float cnt = storefront.getRestaurantSituationBase().getStars();
			int number = (int) cnt;
			if ((cnt - number < 0.5)) {
				cnt = (float) number;
			} else {
				cnt = (float) (number + 0.5);
			}

			coverStar.setRating(cnt);
		}

		if (storefront.getPhotoCount() > 0) {
			coverPicCount.setVisibility(View.VISIBLE);
			coverPicCount.setText(String.valueOf(storefront.getPhotoCount()) + getString(R.string.life_pic_util));
			// The whole cover becomes clickable only when there are photos; the count label's own
			// listener from findCoverViews opens the same screen.
			coverLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					LifePhotosActBean bean = new LifePhotosActBean();
					bean.setShopId(storefrontBean.getId());
					bean.setTagId(1);
					bean.setPhotoCategory(0);
					Intent intent = LifeIntentFactory.obtainPhotosIntent();
					intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
					startActivity(intent);
				}
			});
		} else {
			coverPicCount.setVisibility(View.GONE);
		}

		// The on-sale button gets its listener only here, after the detail arrives, and passes the
		// response's storefront object to the pay screen.
		onSaleBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				PreferentialPayActivity.start(context,storefront);
			}
		});
	}

	/**
	 * The address row starts hidden; renderAddress shows it once the response has a non-empty
	 * address.
	 */
	private void hideAddress() {
		addressLayout.setVisibility(View.GONE);
	}

	private void renderAddress(LifeSfBaseNewBean storefront) {
		if (!active) {
			return;
		}

		if (null == storefront) {
			return;
		}

		// Without a location base the row keeps its current visibility, which is hidden from
		// initViews.
		if (null == storefront.getRestaurantLocationBase()) {
			return;
		}

		if (TextUtils.isEmpty(storefront.getRestaurantLocationBase().getAddress())) {
			addressLayout.setVisibility(View.GONE);
		} else {
			addressText.setText(storefront.getRestaurantLocationBase().getAddress());
			addressLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The seller section starts hidden; renderSellerInfo shows it once the detail response has
	 * info.
	 */
	private void hideSellerInfo() {
		sellerInfoLayout.setVisibility(View.GONE);
	}

	/**
	 * The field addressLayout holds the combined address and phone container, the same view
	 * setupTitleBar tracks for the fade; the local variable of the same name below is only the
	 * address row.
	 */
	private void bindAddressClicks(View view) {
		addressLayout = (RelativeLayout) view.findViewById(R.id.life_detail_address_tel_ly);

		RelativeLayout telLyaout = (RelativeLayout) view.findViewById(R.id.life_detail_tel_ly);
		telLyaout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The landline comes from the detail response, so taps before it loads are
				// ignored.
				if (detailResponse == null || detailResponse.getInfo() == null) {
					return;
				}

				LifeIntentFactory.dialPhone(context, detailResponse.getInfo().getLandline());
			}

		});

		RelativeLayout addressLayout = (RelativeLayout) view.findViewById(R.id.life_detail_address_ly);
		addressLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Latitude and longitude strings go through parsePrice, which maps null or empty
				// text to 0.0 before they are passed to the map chooser.
				AppNavigator.showMapChooser(context,
						parsePrice(detailResponse.getInfo().getRestaurantLocationBase().getLatitude()),
						parsePrice(detailResponse.getInfo().getRestaurantLocationBase().getLongitude()),
						detailResponse.getInfo().getStorefrontName());
			}
		});
		addressText = (TextView) view.findViewById(R.id.life_detail_address);
	}

	private void findPackageContent(View view) {
		packageContentLayout = (LinearLayout) view.findViewById(R.id.life_details_pag_content_ly);
	}

	private void findAppraiseViews(View view) {
		appraiseLayout = (LinearLayout) view.findViewById(R.id.life_details_appraise_ly);
		appraiseContentLayout = (LinearLayout) view.findViewById(R.id.life_details_appraise_content_ly);
		appraiseAllLayout = (RelativeLayout) view.findViewById(R.id.life_details_appraise_reviewall_ly);
		appraiseAllText = (TextView) view.findViewById(R.id.life_details_appraise_reviewall_txt);

		appraiseLayout.setVisibility(View.GONE);
	}

	/**
	 * Failures are ignored, so the review section stays hidden as findAppraiseViews left it.
	 */
	private void loadPraise() {
		ShopApi.getInstance().getPraiseList(this, 1, 1, storefrontBean.getId(), 1, new HttpCallback<RspUserPraiseBean>() {
			@Override
			public void onSuccess(int code, RspUserPraiseBean response) {
				if (!active) {
					return;
				}

				if (null == response) {
					return;
				}

				renderPraise(response);
			}

			@Override
			public void onFailure(int code, int errorCode, RspUserPraiseBean response, String message) {
				if (!active) {
					return;
				}
			}

			@Override
			public void onFinish() {
			}
		});
	}

	private LifeTicketDetailsExtanNewBean orderBean;

	/**
	 * Shows only the first review. A missing summary, a count of zero or less, or an empty item
	 * list returns early and leaves the section hidden; a total above 1 also shows a row that
	 * opens the full critique screen for this storefront.
	 */
	private void renderPraise(RspUserPraiseBean response) {
		if (null == response) {
			return;
		}

		RspUserPraiseBean.General general = response.getList2();
		if (null == general) {
			return;
		}

		if (general.getCount() <= 0) {
			return;
		}

		List<RspUserPraiseBean.RspUserPraiseItemBean> itemList = response.getList();
		if (null == itemList || itemList.size() <= 0) {
			return;
		}

		int appraiseTotal = general.getCount();
		if (appraiseTotal <= 1) {
			appraiseAllLayout.setVisibility(View.GONE);
		} else {
			appraiseAllText.setText(getString(R.string.life_review_critique_all, appraiseTotal));
			appraiseAllLayout.setVisibility(View.VISIBLE);
			appraiseAllLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = LifeIntentFactory.obtainCritiqueIntent();
					intent.putExtra("ACT_INT_EXTRAS_KEY", storefrontBean.getId());
					intent.putExtra("class", 1);
					context.startActivity(intent);
				}
			});
		}

		// picUrls is shared by the four thumbnail listeners; each passes its own index 0 to 3 so
		// the photo viewer opens on that picture.
		final RspUserPraiseBean.RspUserPraiseItemBean item = itemList.get(0);

		final ArrayList<String> picUrls = (ArrayList<String>) item.getImgUrlList();

		// The first review and the total are stored in orderBean before any package click, so the
		// ticket details screen receives them with the package.
		orderBean.setBean(item);
		orderBean.setCommentCnt(appraiseTotal);

		// Inflated without a parent and then appended, so each call adds one more review row to
		// the content layout.
		View custView = LayoutInflater.from(this).inflate(R.layout.life_critique_list_item_ly, null, false);
		appraiseContentLayout.addView(custView);

		CircleImageView headIcon = (CircleImageView) custView.findViewById(R.id.life_critique_list_item_head);
		TextView nameView = (TextView) custView.findViewById(R.id.life_critique_list_item_name);
		RatingBar starView = (RatingBar) custView.findViewById(R.id.life_critique_list_item_star);
		TextView dateView = (TextView) custView.findViewById(R.id.life_critique_list_item_date);
		TextView contentView = (TextView) custView.findViewById(R.id.life_critique_list_item_content);
		TextView shopNameView = (TextView) custView.findViewById(R.id.life_critique_list_item_shopname);
		LinearLayout iconPicsLayout = (LinearLayout) custView.findViewById(R.id.life_critique_list_item_pics_ly);

		ImageView icon1 = (ImageView) custView.findViewById(R.id.life_critique_list_item_icon1);
		FrameLayout icon4Ly = (FrameLayout) custView.findViewById(R.id.life_critique_list_item_icon4_ly);
		custView.findViewById(R.id.life_critique_list_item_div).setVisibility(View.GONE);

		icon1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
				intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", picUrls);
				intent.putExtra("ACT_INT_EXTRAS_KEY", 0);
				context.startActivity(intent);
			}
		});
		ImageView icon2 = (ImageView) custView.findViewById(R.id.life_critique_list_item_icon2);
		icon2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
				intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", picUrls);
				intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
				context.startActivity(intent);
			}
		});
		ImageView icon3 = (ImageView) custView.findViewById(R.id.life_critique_list_item_icon3);
		icon3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
				intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", picUrls);
				intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
				context.startActivity(intent);
			}
		});
		ImageView icon4 = (ImageView) custView.findViewById(R.id.life_critique_list_item_icon4);
		icon4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = LifeIntentFactory.obtainPhotosViewIntent();
				intent.putStringArrayListExtra("ACT_BEAN_EXTRAS_KEY", picUrls);
				intent.putExtra("ACT_INT_EXTRAS_KEY", 3);
				context.startActivity(intent);
			}
		});
		TextView icon4Cnt = (TextView) custView.findViewById(R.id.life_critique_list_item_pic_cnt);

		ArrayList<ImageView> icons = new ArrayList<ImageView>();
		icons.add(icon1);
		icons.add(icon2);
		icons.add(icon3);
		icons.add(icon4);

		if (!TextUtils.isEmpty(item.getFaceUri())) {
			DisplayImageOptions option = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.life_default_head_01)
					.showImageForEmptyUri(R.mipmap.life_default_head_01)
					.showImageOnFail(R.mipmap.life_default_head_01).cacheInMemory(true).cacheOnDisk(true).build();

			// The avatar URL gets an image-processing query asking for width 360; loading,
			// empty-URL and failure states all show the default head image.
			ImageHelper.getInstance().displayImageWithOptions(item.getFaceUri() + "?x-oss-process=image/resize,w_360",
					headIcon, option);
		} else {
			headIcon.setImageResource(R.mipmap.life_default_head_01);
		}

		if (!TextUtils.isEmpty(item.getNickName())) {
			nameView.setText(item.getNickName());
		} else {
			nameView.setText(context.getString(R.string.life_critique_ncriti_anonymity_name));
		}

		float cnt = item.getStars();
		int number = (int) cnt;
		if ((cnt - number < 0.5)) {
			cnt = (float) number;
		} else {
			cnt = (float) (number + 0.5);
		}

		starView.setRating(cnt);

		if (null != item.getCreateAt()) {
			long putTime = item.getCreateAt().getTime();
			// Dates in the current year omit the year: a review from this year shows MM-dd HH:mm,
			// older ones yyyy-MM-dd HH:mm.
			if (DateUtil.isThisYear(putTime)) {
				dateView.setText(DateUtil.format(putTime, "MM-dd HH:mm"));
			} else {
				dateView.setText(DateUtil.format(putTime, "yyyy-MM-dd HH:mm"));
			}
		} else {
			dateView.setText("");
		}

		if (!TextUtils.isEmpty(item.getContent())) {
			contentView.setText(item.getContent());
		} else {
			contentView.setText("");
		}

		shopNameView.setVisibility(View.GONE);

		float picHeight = 0;

		Resources resource = context.getResources();

		List<String> imgUrls = item.getImgUrlList();
		// Picks what to show by picture count: 0 hides the row; 1, 2 or 3 show that many
		// thumbnails with a matching row height; 4 shows all four without the count badge; 5 or
		// more shows four with the badge set to the total, so 7 pictures show four thumbnails and
		// 7.
		if (imgUrls.size() <= 0) {
			iconPicsLayout.setVisibility(View.GONE);
		} else if (imgUrls.size() <= 1) {
			iconPicsLayout.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.GONE);
			icon3.setVisibility(View.GONE);
			icon4Ly.setVisibility(View.GONE);

			picHeight = resource.getDimension(R.dimen.life_critique_item_pic_height_cnt1);
			ViewGroup.LayoutParams layoutParams = iconPicsLayout.getLayoutParams();
			// -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the picture row spans the parent's
			// width.
			layoutParams.width = (int) -1;
			layoutParams.height = (int) picHeight;
			iconPicsLayout.setLayoutParams(layoutParams);
		} else if (imgUrls.size() <= 2) {
			iconPicsLayout.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.VISIBLE);
			icon3.setVisibility(View.GONE);
			icon4Ly.setVisibility(View.GONE);

			picHeight = resource.getDimension(R.dimen.life_critique_item_pic_height_cnt2);
			ViewGroup.LayoutParams layoutParams = iconPicsLayout.getLayoutParams();
			layoutParams.width = (int) -1;
			layoutParams.height = (int) picHeight;
			iconPicsLayout.setLayoutParams(layoutParams);
		} else if (imgUrls.size() <= 3) {
			iconPicsLayout.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.VISIBLE);
			icon3.setVisibility(View.VISIBLE);
			icon4Ly.setVisibility(View.GONE);

			picHeight = resource.getDimension(R.dimen.life_critique_item_pic_height_cnt3);
			ViewGroup.LayoutParams layoutParams = iconPicsLayout.getLayoutParams();
			layoutParams.width = (int) -1;
			layoutParams.height = (int) picHeight;
			iconPicsLayout.setLayoutParams(layoutParams);
		} else if (imgUrls.size() <= 4) {
			iconPicsLayout.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.VISIBLE);
			icon3.setVisibility(View.VISIBLE);
			icon4.setVisibility(View.VISIBLE);
			icon4Ly.setVisibility(View.VISIBLE);
			icon4Cnt.setVisibility(View.GONE);

			picHeight = resource.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
			ViewGroup.LayoutParams layoutParams = iconPicsLayout.getLayoutParams();
			layoutParams.width = (int) -1;
			layoutParams.height = (int) picHeight;
			iconPicsLayout.setLayoutParams(layoutParams);
		} else {
			iconPicsLayout.setVisibility(View.VISIBLE);
			icon1.setVisibility(View.VISIBLE);
			icon2.setVisibility(View.VISIBLE);
			icon3.setVisibility(View.VISIBLE);
			icon4.setVisibility(View.VISIBLE);
			icon4Ly.setVisibility(View.VISIBLE);
			icon4Cnt.setVisibility(View.VISIBLE);

			picHeight = resource.getDimension(R.dimen.life_critique_item_pic_height_cnt4);
			ViewGroup.LayoutParams layoutParams = iconPicsLayout.getLayoutParams();
			layoutParams.width = (int) -1;
			layoutParams.height = (int) picHeight;
			iconPicsLayout.setLayoutParams(layoutParams);

			icon4Cnt.setText(String.valueOf(imgUrls.size()));
		}

		// Loads at most the first four URLs into the thumbnails in order, skipping empty ones,
		// which then keep whatever the layout shows.
		for (int i = 0; i < imgUrls.size() && i < 4; i++) {
			if (!TextUtils.isEmpty(imgUrls.get(i))) {
				ImageHelper.getInstance().displayImage(imgUrls.get(i), icons.get(i));
			}
		}

		// Reached only after every early return above has been passed, so the section is visible
		// only with a real review.
		appraiseLayout.setVisibility(View.VISIBLE);
	}

	private void findSellerViews(View view) {
		sellerInfoLayout = (LinearLayout) view.findViewById(R.id.life_details_seller_info_ly);
		sellerTimeText = (TextView) view.findViewById(R.id.life_details_seller_time);
		sellerDescText = (TextView) view.findViewById(R.id.life_details_seller_des);
	}

	/**
	 * Shows the seller section whenever info exists; open time and description are set only when
	 * non-empty, otherwise the layout's text stays.
	 */
	private void renderSellerInfo(LifeSfBaseNewBean storefront) {
		if (!active) {
			return;
		}

		if (null == storefront) {
			return;
		}

		if (!TextUtils.isEmpty(storefront.getOpenTime())) {
			sellerTimeText.setText(storefront.getOpenTime());
		}

		if (!TextUtils.isEmpty(storefront.getDetailDescription())) {
			sellerDescText.setText(storefront.getDetailDescription());
		}

		sellerInfoLayout.setVisibility(View.VISIBLE);
	}

	// 渲染套餐列表项
	private void renderPagItems(int pagType, int start, int cnt) {
		// Type 2 uses the package list and layout, type 1 the dish list and layout; any other type
		// leaves pagTotal at 0 and renders nothing.
		List<LifeWarepagNewBean> pagList = null;

		LinearLayout pagLayout = null;

		int pagTotal = 0;
		if (pagType == 2) {
			pagTotal = packageList.size();
			pagLayout = packageLayout;
			pagList = packageList;
		} else if (pagType == 1) {
			pagTotal = dishList.size();
			pagLayout = dishLayout;
			pagList = dishList;
		}

		// A call with start 0 while more than four rows are shown collapses the section instead of
		// rendering: it removes pagTotal - 4 views from index 4, so 9 rows shown become 4, and
		// returns. The expanded branch of the more link in renderPackageList relies on this.
		if (pagLayout != null && pagLayout.getChildCount() > 4 && start == 0) {
			pagLayout.removeViews(4, pagTotal - 4);
			return;
		}

		// Renders items start through start+cnt-1, stopping at the list end; start 0 and cnt 4
		// with 2 items renders indexes 0 and 1 only.
		for (int i = start; i < pagTotal && i < start + cnt; i++) {
			final LifeWarepagNewBean item = pagList.get(i);
			View custView = LayoutInflater.from(this).inflate(R.layout.life_cate_pag_item_ly, null, false);
			final LinearLayout appointLayout = (LinearLayout) custView.findViewById(R.id.life_cate_pag_item_ly);
			// Only package rows open ticket details on click; dish rows are set not clickable.
			if (pagType == 2) {
				appointLayout.setClickable(true);
				appointLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Phone and location come from the detail response, so row clicks before
						// it loads do nothing.
						if (detailResponse == null) {
							return;
						}
						// orderBean is shared, so each click overwrites its package, tag, shop,
						// name, phone and location fields before it is sent.
						item.setSerName(storefrontBean.getName());
						orderBean.setPagBean(item);
						orderBean.setTagId(storefrontBean.getTagId());
						orderBean.setShopId(storefrontBean.getId());
						orderBean.setSerName(storefrontBean.getName());
						orderBean.setPhone(detailResponse.getInfo().getLandline());
						orderBean.setLocationBase(detailResponse.getInfo().getRestaurantLocationBase());
						Intent intent = LifeIntentFactory.obtainCateTicketDetailsIntent();
						intent.putExtra("ACT_BEAN_EXTRAS_KEY", orderBean);
						context.startActivity(intent);
					}
				});
			} else if (pagType == 1) {
				appointLayout.setClickable(false);
			}

			ImageView icon = (ImageView) custView.findViewById(R.id.life_cate_pag_item_icon);
			TextView hasTxt = (TextView) custView.findViewById(R.id.life_cate_pag_item_has_txt);

			TextView nameText = (TextView) custView.findViewById(R.id.life_cate_pag_item_name);
			TextView decText = (TextView) custView.findViewById(R.id.life_cate_pag_item_dec);
			TextView nPriceText = (TextView) custView.findViewById(R.id.life_cate_pag_item_price);
			TextView oPriceText = (TextView) custView.findViewById(R.id.life_cate_pag_item_price_old);
			Button btnText = (Button) custView.findViewById(R.id.life_cate_pag_item_btn);

			if (pagType == 2) {
				btnText.setText(getString(R.string.life_pag_item_btn_buy));
			} else if (pagType == 1) {
				btnText.setText(getString(R.string.life_pag_item_join_pay));
			}


			// For a package the button opens the submit-order screen directly with type 2 and the
			// item; for a dish it builds a wait-pay bean, hands it to waitPayView and calls
			// showGoods.
			btnText.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (pagType == 2) {
						item.setSerName(storefrontBean.getName());
						Intent intent = new Intent(LifeCateDetailsActivity.this.context,
								LifeSubmitOrderActivity.class);
						intent.putExtra("ACT_INT_EXTRAS_KEY", 2);
						intent.putExtra("ACT_BEAN_EXTRAS_KEY", item);
						intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", 1);
						startActivity(intent);
					} else if (pagType == 1) {

						LifeWaitPayActBean waitpayBean = new LifeWaitPayActBean();
						waitpayBean.setSerId(storefrontBean.getId());
						waitpayBean.setSerName(storefrontBean.getName());
						waitpayBean.setPagName(item.getGoodsName());
						// Integer.parseInt throws NumberFormatException if the goods id is not a
						// decimal integer.
						waitpayBean.setPagId(Integer.parseInt(item.getId()));

						LogUtil.debug("DEBUG","waitpayBean---price1 : " + (float) (item.getPrice() * 0.01));
						// The price is stored in the item's own units; the log and the price text
						// divide by 100, so 2590 is shown as 25.9.
						waitpayBean.setPrice(item.getPrice());

						waitpayBean.setCategory(pagType);

						waitPayView.setLifeWaitPayActBean(waitpayBean);
						waitPayView.showGoods(storefrontBean.getId());
					}
				}
			});

			// The cover URL gets the same width-360 image-processing query as the review avatar.
			if (item.getGoodsCoverImg() != null
					&& !TextUtils.isEmpty(item.getGoodsCoverImg())) {
				ImageHelper.getInstance().displayImage(
						item.getGoodsCoverImg() + "?x-oss-process=image/resize,w_360", icon);
			}

			// The sales count falls back to 0 when the goods situation object is missing.
			if (null != item.getRestaurantGoodsSituation()) {
				hasTxt.setText(context.getString(R.string.life_has_sales_pag, item.getRestaurantGoodsSituation().getSales()));
			} else {
				hasTxt.setText(context.getString(R.string.life_has_sales_pag, (int) 0));
			}

			if (!TextUtils.isEmpty(item.getGoodsName())) {
				nameText.setText(item.getGoodsName());
			}

			if (!TextUtils.isEmpty(item.getShortDescription())) {
				decText.setText(item.getShortDescription());
			}

			nPriceText.setText(context.getString(R.string.life_new_price, (float) (item.getPrice() * 0.01)));

			// The struck-through rack rate appears only for packages with a nonzero rack rate;
			// dish rows always hide it.
			if (0 != item.getRackRate() && pagType == 2) {
				oPriceText.setText(context.getString(R.string.life_old_price2, (float) (item.getRackRate() * 0.01)));
				oPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				oPriceText.setVisibility(View.GONE);
			}

			// Adding at index i keeps rows in list order; i must not exceed the layout's current
			// child count, which holds when rendering starts at 0.
			if (pagType == 2) {
				packageLayout.addView(custView, i);
			} else if (pagType == 1) {
				dishLayout.addView(custView, i);
			}
		}
	}

	// 渲染套餐列表
	private void renderPackageList(RspWarepagNewBean response, int pagType) {
		if (!active) {
			return;
		}

		if (null == response) {
			return;
		}

		// Builds one section per goods type: inflates a titled container, stores it and its list
		// in the type's fields for renderPagItems, renders the first four rows, then appends the
		// section. Sections appear in the order responses arrive, and dishes are requested only
		// once the package request finishes.
		final List<LifeWarepagNewBean> list = response.getList();
		if (null == list || list.size() <= 0) {
			return;
		}

		View custView = LayoutInflater.from(this).inflate(R.layout.life_package_list_ly, null, false);

		final LinearLayout contentLayout = (LinearLayout) custView.findViewById(R.id.life_package_content_ly);
		TextView nameText = (TextView) custView.findViewById(R.id.life_package_name);

		final TextView moreText = (TextView) custView.findViewById(R.id.life_package_more);
		moreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With four or fewer items there is nothing more to show, so a type-specific toast
				// is shown instead.
				if (list.size() <= 4) {
					if (pagType == 2) {
						ToastUtil.show(LifeCateDetailsActivity.this.context,
								getString(R.string.cate_sf_pag_item_ismax_tip));
					} else if (pagType == 1) {
						ToastUtil.show(LifeCateDetailsActivity.this.context,
								getString(R.string.cate_sf_single_item_ismax_tip));
					}
					return;
				}

				// While four or fewer rows are shown, the link opens the full goods list for
				// result 1001, passing the storefront and both wait-pay beans; onActivityResult
				// reads the beans back from the returned intent.
				if (contentLayout.getChildCount() <= 4) {
					Intent intent = new Intent(LifeCateDetailsActivity.this.context,
							LifeCateGoodsAllList.class);
					intent.putExtra("storefront_Id", storefrontBean.getId());
					intent.putExtra("pag_type", pagType);

					intent.putExtra("ACT_BEAN_EXTRAS_KEY", storefrontBean);
					intent.putExtra("lcwpbean", waitPayView.getmLifeCaeWaitPayBean());
					intent.putExtra("lwpabean", waitPayView.getmLifeWaitPayActBean());
					LifeCateDetailsActivity.this.startActivityForResult(intent, 1001);
				} else {
					// With more than four rows shown, calling renderPagItems with start 0
					// collapses the section back to four rows, and the link text and right arrow
					// are restored.
					renderPagItems(pagType, 0, 4);
					moreText.setText(getString(R.string.life_review_all));
					Drawable nav_right = LifeCateDetailsActivity.this.context.getResources()
							.getDrawable(R.mipmap.global_icon_list_arrow);
					// setCompoundDrawables draws nothing without bounds, so the drawable's minimum
					// width and height are set first.
					nav_right.setBounds(0, 0, nav_right.getMinimumWidth(), nav_right.getMinimumHeight());
					moreText.setCompoundDrawables(null, null, nav_right, null);
				}
			}
		});

		if (list.size() <= 4) {
			moreText.setVisibility(View.GONE);
		}

		if (pagType == 2) {
			packageLayout = contentLayout;
			packageList = list;

			nameText.setText(getString(R.string.life_cate_pag_pre));
			moreText.setText(getString(R.string.life_more_pag));
		} else if (pagType == 1) {
			dishLayout = contentLayout;
			dishList = list;

			nameText.setText(getString(R.string.life_cate_single));
			moreText.setText(getString(R.string.life_more_dish));
		}


		renderPagItems(pagType, 0, 4);

		packageContentLayout.addView(custView);
	}

	private void loadDetail() {
		ShopApi.getInstance().getStorefrontDetail(this, storefrontBean.getId(), new HttpCallback<RspBaseNewBean>() {
			@Override
			public void onSuccess(int code, RspBaseNewBean response) {
				if (null == response || response.getInfo() == null) {
					return;
				}

				// The response is stored before the active check so the click handlers can use it;
				// renderDetail checks active itself.
				detailResponse = response;
				renderDetail(response);

				if (!active) {
					return;
				}

				// likesList is the list given to LikesAdapter, so it is cleared and refilled
				// rather than replaced.
				likesList.clear();

				LogUtil.debug("DEBUG", "LisesList : " + response.getList().size());

				likesList.addAll(response.getList());

				if (null != messageHandler) {
					// The refresh goes through the handler, which drops it if the activity was
					// destroyed before the message runs.
					messageHandler.sendEmptyMessage(0);
				}
			}

			@Override
			public void onFinish() {

			}

			@Override
			public void onFailure(int code, int errorCode, RspBaseNewBean response, String message) {

			}
		});
	}

	private void loadPackages() {
		// Requests goods type 2; onFinish starts the dish request, so the two sections are never
		// requested at the same time.
		ShopApi.getInstance().getGoodsList(this, storefrontBean.getId(), 2, new HttpCallback<RspWarepagNewBean>() {
			@Override
			public void onSuccess(int code, RspWarepagNewBean response) {
				if (null == response) {
					return;
				}

				// An empty or missing list adds no package section at all.
				if (null == response.getList() || response.getList().size() <= 0) {
					return;
				}

				LogUtil.debug("DEBUG", "rspWarepagBean : " + response.toString());

				renderPackageList(response, 2);
			}

			@Override
			public void onFinish() {
				loadDishes();
			}

			@Override
			public void onFailure(int code, int errorCode, RspWarepagNewBean response, String message) {

			}
		});
	}

	private void loadDishes() {
		// Same flow as loadPackages for goods type 1; nothing is started after it.
		ShopApi.getInstance().getGoodsList(this, storefrontBean.getId(), 1, new HttpCallback<RspWarepagNewBean>() {
			@Override
			public void onSuccess(int code, RspWarepagNewBean response) {
				if (null == response) {
					return;
				}

				if (null == response.getList() || response.getList().size() <= 0) {
					return;
				}

				LogUtil.debug("DEBUG", "rspWarepagBean : -----" + response.toString());

				renderPackageList(response, 1);
			}

			@Override
			public void onFailure(int code, int errorCode, RspWarepagNewBean response, String message) {

			}

			@Override
			public void onFinish() {
			}
		});
	}

	private void bindTitleBarActions(View view) {
		// The empty listener makes the toolbar clickable, so taps on it are consumed rather than
		// passed to views beneath.
		view.findViewById(R.id.life_detail_titlebar_ly).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		view.findViewById(R.id.life_detail_titlebar_share_icon).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share needs the detail response for the name, description and cover, so it does
				// nothing before that loads.
				if (null == detailResponse || null == detailResponse.getInfo()) {
					return;
				}

				LifeSfBaseNewBean bean = detailResponse.getInfo();

				String suffix = String.valueOf(bean.getId()) ;
				String url = "http://shop.example/appWebImpl/share/standard/toStorefrontShare.html?storefrontId=" + suffix;
				// A missing cover image sends null as the image URI to the share call.
				String imgUri = null == bean.getCoversImage() ? null : bean.getCoversImage().getImgUri();
				AppNavigator.shareLife(context,bean.getStorefrontName(),bean.getShortDescription(),imgUri,url);
			}
		});

		collectIcon = (ImageView) view.findViewById(R.id.life_detail_titlebar_collect_icon);
		collectIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any nonzero status, including the storefront id stored by addFavorite, leads to
				// removal.
				if (favoriteStatus == 0) {
					addFavorite();
				} else {
					removeFavorite();
				}
			}
		});

		view.findViewById(R.id.life_detail_titlebar_report_icon).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LifeReportBean bean = new LifeReportBean();
				bean.setStorefrontId(storefrontBean.getId());
				bean.setStorefrontName(storefrontBean.getName());
				// The address is optional; the report still opens with the id and name from the
				// intent bean.
				if (detailResponse != null && null != detailResponse.getInfo().getRestaurantLocationBase()) {
					bean.setStorefrontAddress(detailResponse.getInfo().getRestaurantLocationBase().getAddress());
				}

				Intent intent = LifeIntentFactory.obtainSfinfoReportIntent();
				intent.putExtra("ACT_BEAN_EXTRAS_KEY", bean);
				context.startActivity(intent);
			}
		});
	}

	private void addFavorite() {
		// On success the icon switches to selected and the status becomes the storefront id, which
		// the collect click treats as a favorite; failures go to the shared error handler and the
		// icon is left unchanged.
		ShopApi.getInstance().submitFavorite(context, "1", storefrontBean.getId(), 1, new HttpCallback<RspSubmitFavoriteBean>() {
			@Override
			public void onSuccess(int code, RspSubmitFavoriteBean response) {
				ToastUtil.show(context, getString(R.string.life_favorites_submint_sus_tip));

				collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_sle);

				favoriteStatus = storefrontBean.getId();
				MobclickAgent.onEvent(context, "BusinessFavor");
			}

			@Override
			public void onFailure(int code, int errorCode, RspSubmitFavoriteBean response, String message) {
				HttpErrorMessages.handleResponseCode(context, code, errorCode, message);
			}

			@Override
			public void onFinish() {
				// The loading dialog is dismissed in onFinish rather than in the success or
				// failure branch.
				LoadingDialog.dismiss();
			}
		});
	}

	private void removeFavorite() {
		// The storefront id is sent as a string; on success the icon returns to its normal image
		// and the status to 0.
		ShopApi.getInstance().cancelFavorite(context, String.valueOf(storefrontBean.getId()), new HttpCallback<Object>() {
			@Override
			public void onSuccess(int code, Object response) {
				ToastUtil.show(context, getString(R.string.life_favorites_cancel_sus_tip));

				collectIcon.setBackgroundResource(R.mipmap.nav_icon_collect_nor);

				favoriteStatus = 0;
			}

			@Override
			public void onFailure(int code, int errorCode, Object response, String message) {
				HttpErrorMessages.handleResponseCode(context, code, errorCode, message);
			}

			@Override
			public void onFinish() {
				LoadingDialog.dismiss();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Unregisters from EventCenter, then clears active before releaseData, so callbacks
		// arriving later return before touching released data.
		super.onDestroy();
		EventCenter.getInstance().unregister(this);
		active = false;

		releaseData();
	}

	/**
	 * The first resume follows initViews and skips the wait-pay refresh; later resumes, such as
	 * returning from another screen, show the wait-pay goods again when the cache holds items for
	 * this storefront.
	 */
	private boolean isFirstInActivity = true;

	@Override
	public void onResume() {
		super.onResume();
		if (isFirstInActivity) {
			isFirstInActivity = false;
		} else {

			LifeCateWaitPayBean bean = WaitPayCache.getInstance().getWaitPay(context, 1, storefrontBean.getId());
			if (bean != null && null != bean.getList() && bean.getList().size() > 0) {
				waitPayView.showGoods(storefrontBean.getId());
			}
		}
		MobclickAgent.onPageStart("餐饮商家详情");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("餐饮商家详情");
		MobclickAgent.onPause(this);
	}

	public void onEventMainThread(LifeEbToSubmitOrder event) {
		// Only event type 1 opens the submit-order screen, with int extra 1 and the event itself
		// as the bean; other types are ignored.
		if (1 == event.getEvenType()) {
			Intent intent = new Intent(context, LifeSubmitOrderActivity.class);
			intent.putExtra("ACT_INT_EXTRAS_KEY", 1);
			intent.putExtra("ACT_BEAN_EXTRAS_KEY", event);
			intent.putExtra("ACT_BEAN_EXTRAS_KEY_U", 1);
			startActivity(intent);
		}
	}

	public void onEventMainThread(CateRefreshEvent event) {
		if (event.isRefresh()) {
			// The price is refreshed only while the wait-pay view is visible.
			if (waitPayView.getVisibility() == View.VISIBLE) {
				waitPayView.refreshPrice();
			}
		}
	}

	private final int maxShownItems = 4;

	private void initListView(View view) {
		listView = (PullToRefreshListView) view.findViewById(R.id.life_cate_details_pulllist);
		View headerView = View.inflate(this, R.layout.cate_details_header_ly, null);
		((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		listView.a(this);
		// Pull gestures are disabled, so the list only scrolls.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		if (adapter == null) {
			adapter = new LikesAdapter(this, likesList, likesItemListener);
		}
		listView.setAdapter(adapter);
		likesTipLayout = (LinearLayout) view.findViewById(R.id.life_likes_tip_ly);
		likesTipLayout.setVisibility(View.GONE);
	}

	private void refreshLikes() {
		// The heading above the likes list shows only when there is at least one item.
		if (likesList.size() > 0) {
			likesTipLayout.setVisibility(View.VISIBLE);
		} else {
			likesTipLayout.setVisibility(View.GONE);
		}

		adapter.notifyDataSetChanged();
	}

	private BeanClickListener likesItemListener = new BeanClickListener() {
		@Override
		public void onBeanClick(LifeSfDetailsBean lifeSfDetailsBean) {
			// Opening another tag-1 storefront starts a new detail screen and finishes this one;
			// other tags only show a toast.
			if (1 == lifeSfDetailsBean.getTagId()) {
				Intent intent = LifeIntentFactory.obtainCateDetailsIntent();
				intent.putExtra("ACT_BEAN_EXTRAS_KEY", lifeSfDetailsBean);
				context.startActivity(intent);

				finish();
			} else {
				ToastUtil.show(context, getString(R.string.func_doing));
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request and result code 1001 are handled. If the cache holds goods for this
		// storefront, both returned wait-pay beans are applied and the goods shown; otherwise the
		// view is reset and only the pay bean is applied.
		if (requestCode == 1001 && resultCode == 1001) {
			LifeCateWaitPayBean bean = WaitPayCache.getInstance().getWaitPay(context, 1, storefrontBean.getId());
			if (bean != null && null != bean.getList() && bean.getList().size() > 0) {
				waitPayView.setLifeWaitPayActBean((LifeWaitPayActBean) data.getSerializableExtra("lwpabean"));
				waitPayView.setPayBean((LifeCateWaitPayBean) data.getSerializableExtra("lcwpbean"));
				waitPayView.showGoods(storefrontBean.getId());
			} else {
				waitPayView.reset();
				waitPayView.setPayBean((LifeCateWaitPayBean) data.getSerializableExtra("lcwpbean"));
			}
		}
	}

	/**
	 * Null or empty text gives 0.0; anything else goes to Double.parseDouble, so "31.23" gives
	 * 31.23 and non-numeric text throws NumberFormatException.
	 */
	public double parsePrice(String value) {
		if (value == null || TextUtils.isEmpty(value)) {
			return 0.0;
		}

		return Double.parseDouble(value);
	}

	@Override
	public void onGlobalLayout() {
		// Runs on every layout pass once layoutReady is set, so the placeholder height is applied
		// again after each pass.
		if (!layoutReady)
			return;
		adjustForNavigationBar();
	}

	/**
	 * Sizes the placeholder to the framework's navigation_bar_height dimen; if no bar is detected
	 * or the dimen is missing, the height is 0 and the placeholder keeps its current size.
	 */
	protected void adjustForNavigationBar() {
		int navbarHeight = 0;
		if (hasNavigationBar(this)) {
			Resources resources = getResources();
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				navbarHeight = resources.getDimensionPixelSize(resourceId);
			}
		}

		if (navbarHeight > 0) {
			ViewGroup.LayoutParams params = fictitiousView.getLayoutParams();
			params.height = navbarHeight;
			fictitiousView.setLayoutParams(params);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static boolean hasNavigationBar(Context context) {
		Resources resources = context.getResources();
		// Starts from the framework's config_showNavigationBar flag; a missing resource gives
		// false.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id != 0) {
			boolean hasNav = resources.getBoolean(id);

			if (hasNav) {
				// When the flag says a bar exists, the qemu.hw.mainkeys property overrides it: "1"
				// gives false, "0" gives true, and any other value, including null, keeps the
				// flag.
				String sNavBarOverride = getSystemProperty();
				if ("1".equals(sNavBarOverride)) {
					hasNav = false;
				} else if ("0".equals(sNavBarOverride)) {
					hasNav = true;
				}
			}

			return hasNav;
		} else {
			return false;
		}
	}

	private static String getSystemProperty() {
		// Reads the property through reflection on the hidden SystemProperties class; below KitKat
		// or on any throwable it returns null, which leaves hasNavigationBar's result unchanged.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
				Method method = systemPropertiesClass.getDeclaredMethod("get", String.class);
				method.setAccessible(true);
				return (String) method.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable thr) {
			}
		}
		return null;
	}
}
