package com.calvenor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvenor.app.cache.ContextHolder;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 图片加载：Universal-Image-Loader 的封装。第一次 getInstance() 时用默认配置初始化。
 */
public class ImageHelper {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static ImageHelper instance;

    /** Network images: kept in memory and on disk. */
    private final DisplayImageOptions defaultOptions;
    /** Local files: not cached, because a file at the same path can be replaced (e.g. a new head picture). */
    private final DisplayImageOptions localOptions;

    /**
     * Synchronized so that two threads calling at the same time cannot build two helpers.
     */
    public static synchronized ImageHelper getInstance() {
        if (null == instance) {
            instance = new ImageHelper(ContextHolder.getInstance().getContext());
        }
        return instance;
    }

    private ImageHelper(Context context) {
        // RGB_565 uses 2 bytes per pixel instead of 4, at the cost of transparency.
        defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        localOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Skips setup when the loader is already initialised, keeping that earlier configuration.
        // With a null context, no setup happens here at all.
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited() && context != null) {
            // Uses the application context, so the loader does not hold on to the context it was
            // given.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .threadPoolSize(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheSize(50 * 1024 * 1024)
                    .defaultDisplayImageOptions(defaultOptions)
                    .build();
            loader.init(config);
        }
    }

    /**
     * Uses the cached network options.
     */
    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(url, imageView, defaultOptions, listener);
    }

    /**
     * Same as the three-argument displayImage.
     */
    public void displayImageWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(url, imageView, options);
    }

    /**
     * Same as displayImage with the default options; loadUrl and displayImage can be used in place
     * of each other.
     */
    public void loadUrl(String url, ImageView imageView) {
        displayImage(url, imageView);
    }

    public void loadUrl(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, listener);
    }

    /**
     * Shows a file from local storage, given as a plain path or as a file:// uri.
     */
    public void loadFileToView(String path, ImageView imageView) {
        // Always uses the uncached options, so a replaced file at the same path is read again.
        ImageLoader.getInstance().displayImage(toFileUri(path), imageView, localOptions);
    }

    public void loadLocal(String path, ImageView imageView) {
        loadFileToView(path, imageView);
    }

    /**
     * Loads the image into a Bitmap; the callback comes on the main thread.
     */
    public void loadBitmapAsync(final String url, final ImageLoadCallback callback) {
        // Loads without a target view, using the cached network options.
        ImageLoader.getInstance().loadImage(url, defaultOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (callback != null) {
                    callback.onBitmapLoaded(url, loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callback != null) {
                    String reason = null;
                    if (failReason != null) {
                        // Prefers the cause's text; when there is no cause, the reason is the
                        // failure type's name instead.
                        reason = (failReason.getCause() != null) ? failReason.getCause().toString()
                                : String.valueOf(failReason.getType());
                    }
                    callback.onLoadFailed(url, reason);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if (callback != null) {
                    // A cancelled load is reported as a failure with the reason "cancelled", so
                    // callers need only the two callbacks.
                    callback.onLoadFailed(url, "cancelled");
                }
            }
        });
    }

    /**
     * The disk cache directory of the loaded images, or "" when there is none.
     */
    public String getCacheDir() {
        // The loader's disk cache; the empty-string result also covers a cache that has no
        // directory.
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        if (diskCache == null || diskCache.getDirectory() == null) {
            return "";
        }
        return diskCache.getDirectory().getAbsolutePath();
    }

    private static String toFileUri(String path) {
        if (path == null || path.contains("://")) {
            return path;
        }
        return "file://" + new File(path).getAbsolutePath();
    }

    /**
     * Receives the outcome of loadBitmapAsync; exactly one of the two methods is called for each
     * load.
     */
    public interface ImageLoadCallback {
        void onBitmapLoaded(String url, Bitmap bitmap);

        void onLoadFailed(String url, String errorMsg);
    }
}
