/*
 * Shows the photo URLs from the intent in a full-screen pager that opens at the given index, with
 * a "current/total" indicator. A long press reported by LifeViewPhotoAdapter toggles a save panel.
 * Its save button loads the current photo's bitmap through ImageHelper and writes it with
 * BitmapUtils.saveBitmap, then shows a success or failure toast. currentIndex is shared by the
 * page listener, which updates it, and the save button, which reads it.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.utils.BitmapUtils;
import com.dk.frame.utils.DateUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.adapter.LifeViewPhotoAdapter;
import com.calvenor.utils.ImageHelper;
import com.calvenor.widgets.PhotoViewPager;
import com.calvenor.widgets.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class LifePhotoViewActivity extends BaseActivity implements LifeViewPhotoAdapter.OnLongPressListener {

    private PhotoViewPager photoPager;
    /**
     * Taken from the intent without a null check; its size feeds the indicator text.
     */
    private ArrayList<String> photoUrls;
    /**
     * Starts from the intent extra, defaulting to 0.
     */
    private int currentIndex;
    private TextView indexText;
    private RelativeLayout saveLayout;

    private String savePrefix;
    private Context context;

    @Override
    public int getLayoutId() {
        return R.layout.life_photo_view_activity_ly;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarTinted() {
        return false;
    }

    @Override
    public void initViews(View root) {
        context = this;
        Log.i("LifePhotoViewActivity", "initViews");
        savePrefix = "";

        photoUrls = getIntent().getStringArrayListExtra("ACT_BEAN_EXTRAS_KEY");
        currentIndex = getIntent().getIntExtra("ACT_INT_EXTRAS_KEY", 0);

        LifeViewPhotoAdapter photoAdapter = new LifeViewPhotoAdapter(context, this, photoUrls);

        photoPager = (PhotoViewPager) root.findViewById(R.id.life_photo_view_viewpager);
        photoPager.setAdapter(photoAdapter);
        photoPager.setCurrentItem(currentIndex);
        // The listener is added after setCurrentItem, so the initial position does not fire
        // onPageSelected. The indicator is therefore set by hand just below.
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Positions are zero-based but shown one-based: position 2 of 5 photos displays
                // "3/5".
                indexText.setText(String.valueOf(position + 1) + "/" + photoUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        indexText = (TextView) root.findViewById(R.id.life_photo_view_index);
        indexText.setText(String.valueOf(currentIndex + 1) + "/" + photoUrls.size());

        saveLayout = (RelativeLayout) root.findViewById(R.id.life_photo_view_save_ly);
        // Kept hidden until onLongPress shows it.
        saveLayout.setVisibility(View.GONE);


        Button saveBtn = (Button) root.findViewById(R.id.life_photo_view_save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is captured before the asynchronous load, so swiping during the load
                // still saves the photo that was shown at the click.
                final String photoUrl = photoUrls.get(currentIndex);
                saveLayout.setVisibility(View.GONE);
                LoadingDialog.show(context, getString(R.string.life_save_ing));
                // 异步加载Bitmap并保存
                ImageHelper.getInstance().loadBitmapAsync(photoUrl, new ImageHelper.ImageLoadCallback() {
                    @Override
                    public void onBitmapLoaded(String url, Bitmap bitmap) {
                        // The file name is the current time formatted by DateUtils with ".jpg"
                        // appended.
                        String imageName = DateUtils.format(DateUtils.now(), "") + ".jpg";
                        // The loading dialog is dismissed on both save outcomes and in
                        // onLoadFailed, so it never stays open after a callback.
                        if (BitmapUtils.saveBitmap(context, bitmap, imageName, savePrefix)) {
                            LoadingDialog.dismiss();
                            ToastUtils.show(context, context.getString(R.string.life_save_suc_tip));
                        } else {
                            LoadingDialog.dismiss();
                            ToastUtils.show(context, context.getString(R.string.life_save_err_tip));
                        }
                    }

                    @Override
                    public void onLoadFailed(String url, String reason) {
                        LoadingDialog.dismiss();
                        ToastUtils.show(context, context.getString(R.string.life_save_err_tip));
                    }
                });
            }
        });

        Button cancelBtn = (Button) root.findViewById(R.id.life_photo_view_cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLayout.setVisibility(View.GONE);
            }
        });

        root.findViewById(R.id.life_photo_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onLongPress() {
        // Any state other than GONE is hidden; GONE is made visible.
        if (saveLayout.getVisibility() != View.GONE) {
            saveLayout.setVisibility(View.GONE);
        } else {
            saveLayout.setVisibility(View.VISIBLE);
        }
    }
}
