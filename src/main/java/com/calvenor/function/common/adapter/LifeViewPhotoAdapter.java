/*
 * Pages through a list of photo URLs for zoomable preview. Each position's view is inflated once
 * and kept in viewMap and imageViewMap, so scrolling back reuses it. A PhotoViewAttacher on each
 * new view handles its touch input and forwards long presses to the listener. The image is
 * reloaded at width 1080 whenever a page is instantiated.
 */
package com.calvenor.function.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.calvenor.R;
import com.calvenor.utils.ImageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 预览图片
 */
public class LifeViewPhotoAdapter extends PagerAdapter {

    private PhotoViewAttacher attacher;
    private int screenHeight = 0;
    private Context context;
    private List<String> photos;
    /**
     * Keyed by position and never cleared, so it holds at most one view per photo and keeps views
     * after the pager drops them.
     */
    private Map<Integer, View> viewMap;
    private Map<Integer, ImageView> imageViewMap;
    private OnLongPressListener longPressListener;

    /**
     * The context must be an Activity, because its window manager is read for the display size.
     */
    public LifeViewPhotoAdapter(Context context, OnLongPressListener longPressListener, List<String> photos) {
        this.context = context;
        viewMap = new HashMap<>();
        imageViewMap = new HashMap<>();
        this.photos = photos;
        this.longPressListener = longPressListener;

        WindowManager wm = ((Activity) context).getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(viewMap.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        String url = photos.get(position);
        View view;
        ImageView animateView;
        // A cached position was detached by destroyItem but not discarded, so the same view is
        // reattached instead of being inflated again.
        boolean cached = viewMap.containsKey(position);
        if (cached) {
            view = viewMap.get(position);
            animateView = imageViewMap.get(position);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.photo_pic_item_ly, null);
            PhotoView photoView = view.findViewById(R.id.life_photo_view_pic);
            viewMap.put(position, view);
            imageViewMap.put(position, photoView);
            animateView = photoView;
        }

        // An attacher is created only when a view is first inflated; cached views keep theirs. The field
        // only holds the most recent one.
        if (!cached) {
            attacher = new PhotoViewAttacher(animateView);
            attacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Log.i("DEBUG", "setOnLongClickListener");
                    if (longPressListener != null) longPressListener.onLongPress();
                    // Returning true marks the long press as handled.
                    return true;
                }
            });
        }
        String imgUrl = url;
        // Loads on every instantiation, cached or not, with a width 1080 resize, quality 70 and
        // JPEG output.
        ImageHelper.getInstance().displayImage(imgUrl + "?x-oss-process=image/resize,w_1080/auto-orient,1/quality,q_70/format,jpg", animateView);

        ((ViewPager) container).addView(view, 0);

        return view;
    }

    /**
     * Implemented by the caller and invoked on a long press on any page's image.
     */
    public interface OnLongPressListener {
        void onLongPress();
    }
}
