/*
 * Sets up the app at startup. It stores the shared context, initialises framework utilities,
 * logging, third-party login, saved user switches, the SDK and the APK downloader, then JPush and
 * Umeng analytics. It then installs a StrictMode VM policy and registers default
 * SmartRefreshLayout header and footer factories. attachBaseContext installs MultiDex before
 * onCreate runs, so classes in secondary dex files can be loaded during this setup.
 */
package com.calvenor.app;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.dk.frame.config.FrameConfig;
import com.dk.frame.utils.AppUtils;
import com.dk.frame.utils.LogUtils;
import com.calvenor.R;
import com.calvenor.app.cache.AppConfig;
import com.calvenor.app.cache.ContextHolder;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.bdapi.SdkManager;
import com.calvenor.zenrorel.module.thirauth.ThirAuthManager;
import com.zenrorel.module.apkdownloader.ApkDownloader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class LifeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		final Context context = getApplicationContext();
		// Stored before any other setup call, so the context is already available through
		// ContextHolder to code that those calls run.
		ContextHolder.getInstance().setContext(getApplicationContext());

		AppUtils.init(this, true);
		FrameConfig.setDebugMode(false);
		LogUtils.init(this, AppConfig.logPath, AppConfig.apiHost,false);
		ThirAuthManager.getInstance().init(this);
		UserPrefs.getInstance().loadSwitches(context);
		SdkManager.getInstance().init(context);
		ApkDownloader.init(this);


		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

        // Initialised as a phone with no push secret, before the MobclickAgent settings below are
        // applied.
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        //用户不活动超过30秒后，再被激活时，将作为2次启动
        MobclickAgent.setSessionContinueMillis(1000 * 30);

        //加密传输
        UMConfigure.setEncryptEnabled(true);

		// Install a VM policy built without any detection enabled
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			builder.detectFileUriExposure();
		}

		// Every SmartRefreshLayout that has no header of its own gets a ClassicsHeader that
		// translates with the content and uses white and 0xff666666 as its primary colours.
		SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				ClassicsHeader classicsHeader = new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);
				classicsHeader.setPrimaryColors(ContextCompat.getColor(context,R.color.white), 0xff666666);
				return classicsHeader;
			}
		});
		// Likewise, the default footer is a ClassicsFooter on a white background that uses the
		// Scale spinner style.
		SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				ClassicsFooter footer = new ClassicsFooter(context);
				footer.setBackgroundResource(android.R.color.white);
				footer.setSpinnerStyle(SpinnerStyle.Scale);
				return footer;
			}
		});
		initScreenMetrics();
	}

	public void initScreenMetrics() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		DisplayMetrics dm = new DisplayMetrics();

		wm.getDefaultDisplay().getMetrics(dm);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs from attachBaseContext, which the system calls before onCreate, so secondary dex
		// files are installed before any class in them is needed.
		MultiDex.install(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
