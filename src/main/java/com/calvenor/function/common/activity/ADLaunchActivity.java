/*
 * Full-screen splash that shows an ad banner and moves on to HomeActivity after a three-second
 * countdown or when the skip button is tapped. onCreate sets up the window, measures the screen,
 * places and labels the skip button, starts the countdown on a Handler, and then loads the first
 * cached banner image. Both exits go through goHome, which starts HomeActivity and finishes this
 * activity. The skip path and onDestroy clear the Handler's queue so that a pending tick cannot
 * call goHome afterwards.
 */
package com.calvenor.function.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvenor.R;
import com.calvenor.app.business.CateHomeCache;
import com.calvenor.function.common.bean.RspBannerBean;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.utils.BitmapUtils;
import com.calvenor.utils.CoordinateFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

public class ADLaunchActivity extends  AppCompatActivity{
    private Button skipButton;
    private int countdown;
    private Handler handler;
    private int screenWidth = 0;
    private int screenHeight = 0;
    private float screenXdpi = 0;
    /**
     * Banner data read from CateHomeCache in onCreate; only the first entry of its list is used.
     */
    private RspBannerBean bannerBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature and flags are set before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Lollipop and later the layout extends under a transparent status bar; older versions
        // get the layout-in-screen and no-limits window flags instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            getWindow().getDecorView().setSystemUiVisibility(16);
        }
        setContentView(R.layout.activity_ad_view);

        // Screen size in pixels; screenWidth later becomes the banner's width once the image
        // loads.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenXdpi = dm.xdpi;

        skipButton = (Button) findViewById(R.id.btn_colse);
        layoutSkipButton();
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancels the pending countdown tick first so it cannot trigger a second goHome
                // after this one.
                handler.removeCallbacksAndMessages(null);
                goHome();
            }
        });

        // Started before the image load, so the three seconds run whether or not a banner is
        // shown.
        startCountdown();

        final ImageView imageView = (ImageView)findViewById(R.id.imageView2);
        CateHomeCache cache = CateHomeCache.getInstance();
        bannerBean = cache.getBanner(this, 1000);

        // With no cached banner, or an empty list, the image view keeps its layout default while
        // the countdown still runs to HomeActivity.
        if(bannerBean != null && bannerBean.getList() != null && bannerBean.getList().size() > 0) {
            // The OSS processing suffix requests a copy resized to width 360 at quality 70 as
            // JPEG.
            ImageLoader.getInstance().displayImage(bannerBean.getList().get(0).getImgUri()
                            + "?x-oss-process=image/resize,w_360/auto-orient,1/quality,q_70/format,jpg",
                    imageView, new ImageLoadingListener() {

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }


                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The layout is set only once the real bitmap is known. The view takes
                            // the full screen width, and its height comes from
                            // BitmapUtils.computeScaledSize, given that width and the bitmap's own
                            // width and height.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                    screenWidth,
                                    BitmapUtils.computeScaledSize(screenWidth,
                                            (int) loadedImage.getWidth(),
                                            (int) loadedImage.getHeight()));
                            view.setLayoutParams(layoutParams);
                            imageView.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    /**
     * Pins the skip button to the parent's right edge. Its size and its top and right margins are
     * given as plain numbers and converted to pixels with CoordinateFormatter.toPx.
     */
    private void layoutSkipButton() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                (int) CoordinateFormatter.toPx(this, 75), /*button width*/
                (int) CoordinateFormatter.toPx(this, 30) /*button height*/);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        int marginTop = (int) CoordinateFormatter.toPx(this, 41 /*button.y*/);
        int marginRight =(int) CoordinateFormatter.toPx(this, 17 /*margin of right of screen*/);
        layoutParams.setMargins(0, marginTop, marginRight, 0);
        skipButton.setLayoutParams(layoutParams);
    }

    /**
     * Shows "跳过 3", then ticks once per second. The first tick shows 2 and the second shows 1. The
     * third tick brings countdown to 0 and calls goHome instead of reposting, so HomeActivity
     * opens about three seconds after onCreate.
     */
    protected void startCountdown() {
        countdown = 3;
        String buttonTxt = "跳过" + " " + countdown;
        skipButton.setText(buttonTxt);
        handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                countdown--;
                if (countdown > 0) {
                    String buttonTxt = "跳过" + " " + countdown;
                    skipButton.setText(buttonTxt);
                    handler.postDelayed(this, 1000);
                } else {
                    goHome();
                }
            }
        };
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session and page timing are opened here and closed in onPause under the same
        // page name, so the two calls must stay paired.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("广告页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("广告页");
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so goHome cannot start HomeActivity after this activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Shared exit for the countdown and the skip button. finish takes the splash off the back
     * stack, so Back from home does not return to it.
     */
    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }
}
