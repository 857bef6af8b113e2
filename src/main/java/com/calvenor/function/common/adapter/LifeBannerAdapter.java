/*
 * Turns home page banner beans into pager pages. updateData inflates one page per banner, loads
 * its image, and wires a click that dispatches the banner's action and records an analytics event.
 * The PagerAdapter methods only attach and detach those stored views.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dk.frame.utils.LogUtils;
import com.calvenor.R;
import com.calvenor.app.cache.AppNavigator;
import com.calvenor.function.common.bean.LifeBannerBean;
import com.calvenor.utils.ImageHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图适配器创建Adapter类，继承PagerAdapter（生活首页类型）
 */
public class LifeBannerAdapter extends PagerAdapter {
    private ArrayList<View> views;
    private List<LifeBannerBean> banners;
    private Context context;

    public LifeBannerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * The incoming list's elements are copied into the field, so later changes to the caller's
     * list do not alter the pages. Every view is rebuilt on each call, and banners must not be
     * null.
     */
    public void updateData(List<LifeBannerBean> banners) {
        if (views == null) views = new ArrayList<>();
        if (this.banners == null) this.banners = new ArrayList<>();

        views.clear();
        this.banners.clear();
        this.banners.addAll(banners);

        for (int i = 0; i < this.banners.size(); i++) {
            final LifeBannerBean banner = this.banners.get(i);
            LayoutInflater mInflater = LayoutInflater.from(context);
            BannerHolder holder = new BannerHolder();
            View view = mInflater.inflate(R.layout.life_banner_item_ly, null);
            holder.container = view.findViewById(R.id.life_banner_item_ly);
            holder.iconView = view.findViewById(R.id.life_banner_item_icon);
            holder.iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // An empty URL skips loading and leaves the freshly inflated image view blank.
            String imgUrl = banner.getIconUrl(context);
            if (!TextUtils.isEmpty(imgUrl)) {
                LogUtils.debug("BANNER_DEBUG", "imgUrl : " + imgUrl);
                // The appended query asks Alibaba Cloud OSS image processing for a fill resize to
                // width 960, auto orientation, quality 70, rounded corners of radius 8 and JPEG
                // output. It assumes the URL carries no query string of its own.
                ImageHelper.getInstance().displayImage(imgUrl + "?x-oss-process=image/resize,m_fill,w_960/auto-orient,1/quality,q_70/rounded-corners,r_8/format,jpg", holder.iconView);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click passes the captured banner's action type, action and title to
                    // AppNavigator, then logs the BannerAdvertisement event with Umeng analytics.
                    AppNavigator.dispatchAction(context, banner.getActionType(), banner.getAction(), banner.getTitle());
                    MobclickAgent.onEvent(context, "BannerAdvertisement");
                }
            });
            views.add(view);
        }
    }

    private static class BannerHolder {
        FrameLayout container;
        ImageView iconView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
