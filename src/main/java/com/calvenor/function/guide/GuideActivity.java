/*
 * Runs the first-launch guide. When the view is set up, it copies the city database from assets to
 * FrameConstants.CITY_DB_PATH if that file is absent, and it does this synchronously before
 * building the pager. It then shows four image pages in a ViewPager with a circle indicator, and
 * the enter button appears only on the last page. Tapping the button opens HomeActivity, records
 * in UserPrefs that the guide was shown, and finishes the guide.
 */
package com.calvenor.function.guide;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dk.frame.FrameConstants;
import com.dk.frame.utils.LogUtils;
import com.calvenor.CityDataManager;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.app.cache.UserPrefs;
import com.calvenor.bean.ProvinceModel;
import com.calvenor.function.home.activity.HomeActivity;
import com.calvenor.widgets.CircleIndicator;
import com.umeng.analytics.MobclickAgent;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private Context context;
    private ViewPager viewPager;
    private ImageView pageButton;

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.white);
    }

    @Override
    public void initViews(View mContentView) {
        context = GuideActivity.this;
        // Runs before any pager setup. On a first launch, the guide appears only after the whole
        // asset has been written.
        copyCityDb(context);
        viewPager = (ViewPager) mContentView.findViewById(R.id.guide_viewpager);
        CircleIndicator indicator = (CircleIndicator) mContentView.findViewById(R.id.guide_indicator);
        pageButton = (ImageView) mContentView.findViewById(R.id.guide_pag_btn);
        // Starts hidden because the pager opens on page 0.
        pageButton.setVisibility(View.INVISIBLE);
        pageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through this button is the one place here that sets the guide-shown
                // flag; other exits leave it unset.
                startActivity(new Intent(context, HomeActivity.class));
                UserPrefs.getInstance().setGuideShown(GuideActivity.this, true);
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 3 is the index of the last of the four pages added below. This constant must
                // change if pages are added or removed.
                if (3 == position) {
                    pageButton.setVisibility(View.VISIBLE);
                } else {
                    pageButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        List<GuidePage> dataList = new ArrayList<>();
        dataList.add(new GuidePage(0, R.mipmap.guidance_page_img_1));
        dataList.add(new GuidePage(1, R.mipmap.guidance_page_img_2));
        dataList.add(new GuidePage(2, R.mipmap.guidance_page_img_3));
        dataList.add(new GuidePage(3, R.mipmap.guidance_page_img_4, true));
        GuidePagerAdapter adapter = new GuidePagerAdapter(context, dataList);
        viewPager.setAdapter(adapter);
        // setFitsSystemWindows exists from API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= 14) {
            mContentView.setFitsSystemWindows(false);
        }
        // Bound after setAdapter, so the indicator attaches to a pager that already holds its
        // pages.
        indicator.setViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics session is resumed here and paused in onPause, keeping the two calls
        // paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 复制文件资源数据
     */
    public List<ProvinceModel> copyCityDb(Context context) {
        // The copy is written to a sibling ".tmp" file and then renamed. An interrupted copy
        // therefore never appears at the final path, and the next launch sees the file as missing
        // and tries again.
        LogUtils.debug("dk_citys", "DKCityDatasManager -> openCityDb");
        AssetManager asset = context.getAssets();
        try {
            LogUtils.debug("GuideActivity", "开始复制");
            File file = new File(FrameConstants.CITY_DB_PATH);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            LogUtils.debug("GuideActivity", "File : " + file.getPath());
            // An existing file is kept as it is, so a changed asset is not copied over a file
            // already present.
            if (!file.exists()) {
                LogUtils.debug("GuideActivity", "SD中文件不存在");
                File tmp = new File(file.getPath() + ".tmp");
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    tmp.createNewFile();
                    input = asset.open(CityDataManager.areaDbFile);
                    output = new FileOutputStream(tmp);
                    LogUtils.debug("GuideActivity", "开始流读取写入");
                    byte[] buffer = new byte[1024];
                    while (true) {
                        // Any count of zero or less ends the loop; read returns -1 at end of
                        // stream. Example: a 2500-byte asset is written as 1024, 1024 and 452
                        // bytes, then -1 stops the loop.
                        int readSize = input.read(buffer);
                        if (readSize > 0) {
                            output.write(buffer, 0, readSize);
                        } else {
                            break;
                        }
                    }
                    // Closed before the rename so all bytes are flushed. Setting it to null makes
                    // the closeQuietly in finally skip it.
                    output.close();
                    output = null;
                    // renameTo reports failure by returning false. The IOException thrown here is
                    // caught by the outer handler, and the finally block removes the temp file.
                    if (!tmp.renameTo(file)) {
                        throw new IOException("rename failed: " + tmp.getPath());
                    }
                } finally {
                    closeQuietly(output);
                    closeQuietly(input);
                    // After a successful rename the temp path no longer exists; after a failure
                    // this removes the partial copy.
                    tmp.delete();
                }
                LogUtils.debug("GuideActivity", "流读取写入结束");
            }
        } catch (IOException e) {
            LogUtils.debug("GuideActivity", "复制出错");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes a possibly null stream and ignores IOException, so cleanup in finally cannot replace
     * an exception already in flight.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static class GuidePage {
        public int index;
        public int iconRes;
        public boolean highlighted;
        /**
         * Holds the page's inflated view weakly, so it can be reused when the pager re-creates the
         * page and can still be garbage-collected while off screen.
         */
        public WeakReference<View> viewRef;

        public GuidePage(int index, int iconRes) {
            this(index, iconRes, false);
        }

        public GuidePage(int index, int iconRes, boolean highlighted) {
            this.index = index;
            this.iconRes = iconRes;
            this.highlighted = highlighted;
        }
    }

    private class GuidePagerAdapter extends PagerAdapter {

        Context context;
        LayoutInflater inflater;
        List<GuidePage> dataList;

        public GuidePagerAdapter(Context ctx, List<GuidePage> datas) {
            this.context = ctx;
            this.inflater = LayoutInflater.from(ctx);
            this.dataList = datas;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GuidePage page = dataList.get(position);
            View view = null;
            // Reuses the cached view while it is still reachable, and otherwise inflates a new one
            // and caches it.
            if (page.viewRef != null) {
                view = page.viewRef.get();
            }
            if (view == null) {
                // Inflated with no parent so that container.addView below can attach it. A reused
                // view must already have been removed by destroyItem, since adding a view that
                // still has a parent throws IllegalStateException.
                view = inflater.inflate(R.layout.guide_page_item, null);
                page.viewRef = new WeakReference<>(view);
            }
            ImageView ivIcon = (ImageView) view.findViewById(R.id.guide_pag_icon);
            // Set on every instantiation, including reused views.
            ivIcon.setBackgroundResource(page.iconRes);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view only; the weak reference in GuidePage still allows reuse if the
            // view has not been collected.
            container.removeView((View) object);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public boolean enableStatusBarTint() {
        return false;
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }
}
