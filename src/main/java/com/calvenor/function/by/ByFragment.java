/*
 * Builds a tabbed screen with a title bar over a ViewPager. The title bar holds a city label, a
 * search entry and a message icon, and the pager has one LifeGvListNewFragment page per cached
 * business type. initViews wires the title views, fills the pager from CateHomeCache, attaches the
 * tab strip and then shows the stored city. The city label is written from three places: the
 * stored preference at startup, location events from the event bus, and city-change callbacks from
 * each page. The message red dot is set from a preference on each resume, shown by notification
 * events and hidden after the notifications screen is opened.
 */
package com.calvenor.function.by;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.calvenor.R;
import com.calvenor.app.base.BaseFragment;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.app.constants.LifeIntentFactory;
import com.calvenor.bean.DKLocationEbBean;
import com.calvenor.function.common.activity.LifeSearchActivityV2;
import com.calvenor.function.common.activity.LifeSystemNotificationActivity;
import com.calvenor.function.common.bean.LifeBusinessTypeBean;
import com.calvenor.function.common.bean.LifeSystemNotificationBean;
import com.calvenor.function.common.bean.RspBusinessTypeBean;
import com.calvenor.function.common.fragment.LifeGvListNewFragment;
import com.calvenor.function.login.UserSessionManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class ByFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private View titleBar;
	/**
	 * Red marker on the message icon; onResume, the notification event handler and the message
	 * click all change its visibility.
	 */
	private View msgRedDot;
	private TextView addressText;
	/**
	 * Activity captured in onCreate; setupPager reads it for the cache lookup and the search click
	 * reads it to build its intent.
	 */
	private Context context;

	/**
	 * Order matters: addressText must exist before refreshCity writes to it, and setupPager must
	 * give the pager its adapter before tabLayout.setViewPager builds the tabs from that adapter's
	 * page titles.
	 */
	@Override
	public void initViews(View parent) {
		titleBar = parent.findViewById(R.id.by_titlebar_ly);
		initAddress(parent);
		initSearchAndMsg(parent);
		tabLayout = (SlidingTabLayout) parent.findViewById(R.id.by_tab_layout);
		viewPager = (ViewPager) parent.findViewById(R.id.by_view_pager);
		// Keeps up to two pages on each side of the current one alive, so swiping between nearby
		// tabs does not rebuild their lists.
		viewPager.setOffscreenPageLimit(2);
		setupPager(viewPager);
		tabLayout.setViewPager(viewPager);
		refreshCity();
	}

	private void refreshCity() {
		String city = UserPrefs.getInstance().getLocationCity(getActivity());
		// A null or empty stored city shows the unknown-city string instead.
		addressText.setText(TextUtils.isEmpty(city) ? getString(R.string.life_nokonw_city) : city);
	}

	@Override
	public void onCreate(Bundle p) {
		super.onCreate(p);
		context = getActivity();
		// Pairs with the unregister in onDestroy; the bus can call the onEventMainThread handlers
		// only between these two calls.
		EventBusHelper.getInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBusHelper.getInstance().unregister(this);
	}

	private void initAddress(View parent) {
		addressText = (TextView) parent.findViewById(R.id.by_title_address);
		addressText.setOnClickListener(this);
	}

	private void initSearchAndMsg(View parent) {
		RelativeLayout searchLy = (RelativeLayout) parent.findViewById(R.id.by_title_search_ly);
		searchLy.setOnClickListener(this);
		View msgLy = parent.findViewById(R.id.home_title_msg_ly);
		msgRedDot = parent.findViewById(R.id.home_title_msg_red_icon);
		msgLy.setVisibility(View.VISIBLE);
		msgLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A logged-out tap goes to login and returns early, so the red dot stays as it
				// was.
				if (!UserSessionManager.getInstance().isLoggedIn(getActivity())) {
					LifeIntentFactory.startLoginActivity(getActivity());
					return;
				}
				startActivity(new Intent(getActivity(), LifeSystemNotificationActivity.class));
				// Hidden only after a logged-in user opens the notifications screen.
				msgRedDot.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Location events replace the label with the event's city name.
	 */
	public void onEventMainThread(DKLocationEbBean lb) {
		 showCityName(lb);
	}

	private void showCityName(DKLocationEbBean lb) {
		// Guards against events arriving before initViews has created the label.
		if(addressText != null) {
			addressText.setText(lb.getCityName());
		}
	}

	/**
	 * Adds pages in cache list order; if the cache returns null or a null list, the adapter is
	 * still set but has no pages, so no tabs appear.
	 */
	private void setupPager(ViewPager viewPager) {
		BusinessPagerAdapter adapter = new BusinessPagerAdapter(getChildFragmentManager());
		RspBusinessTypeBean rspBean = CateHomeCache.getInstance().getBusinessType(context);
		if (rspBean != null && rspBean.getList() != null) {
			for (final LifeBusinessTypeBean bean : rspBean.getList()) {
				// Type id 2 gets no tab.
				if(bean.getId() == 2) {
					continue;
				}
				LifeGvListNewFragment fragment = new LifeGvListNewFragment();
				fragment.setListType(bean.getId());
				// Each page can write its own city into the shared title label.
				fragment.setCityChangeListener(new LifeGvListNewFragment.OnCityChangeListener() {
					@Override
					public void onCityChanged(String city) {
						addressText.setText(city);
					}
				});
				adapter.addTab(fragment,bean.getName());
			}
		}
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.by_title_address) {
			Intent addressI = LifeIntentFactory.obtainCityPickerIntent();
			// Sends the label's current text as the picker's "city" extra, which may be the
			// unknown-city placeholder.
			addressI.putExtra("city", addressText.getText().toString());
			startActivity(addressI);
		} else if (viewId == R.id.by_title_search_ly) {
			Intent i = new Intent(context, LifeSearchActivityV2.class);
			i.putExtra("type", 1);
			startActivity(i);
		}
	}

	@Override
	public boolean isTitleBarHidden() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		titleBar.setBackgroundColor(0xffffdc2e);
		MobclickAgent.onPageStart("附近");
		// The dot follows the preference on every resume, so a dot shown by an event while the
		// fragment was paused can be cleared here.
		if(UserPrefs.getInstance().isMsgEnabled(getActivity())) {
			msgRedDot.setVisibility(View.VISIBLE);
		} else {
			msgRedDot.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing started in onResume under the same page name.
		MobclickAgent.onPageEnd("附近");
	}

	public void onEventMainThread(LifeSystemNotificationBean sysMsgBean) {
		if(msgRedDot != null) {
			msgRedDot.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.by_fragment_ly;
	}

	/**
	 * Keeps pages and titles in two parallel lists that only addTab fills, so one index always
	 * gives a page and its tab title; getItem returns the pre-built instance rather than creating
	 * a new one.
	 */
	static class BusinessPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList<>();
		private final List<String> titles = new ArrayList<>();

		public BusinessPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void addTab(Fragment fragment, String t) {
			fragments.add(fragment);
			titles.add(t);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}
}
