/*
 * Stateless helpers that work out a scaled height and stretch a Bitmap to a given size.
 */
package com.calvenor.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片尺寸计算与缩放
 */
public class BitmapUtils {

    /**
     * 按原图宽高比，宽为 targetWidth 时的高度；原图宽为 0 时返回 0。
     */
    public static int computeScaledSize(int targetWidth, int srcWidth, int srcHeight) {
        if (srcWidth <= 0) {
            return 0;
        }
        // Widening to long keeps the product from overflowing int. Example: targetWidth 720 with a
        // 1080x1920 source gives 720*1920/1080 = 1280.
        return (int) ((long) targetWidth * srcHeight / srcWidth);
    }

    /**
     * 缩放到 width x height（不保持宽高比）；bitmap 为 null 或目标尺寸不大于 0 时原样返回。
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0 || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Separate x and y factors, so the aspect ratio changes whenever the target ratio differs
        // from the source.
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // The last argument turns on filtering, which smooths the scaled pixels; a new Bitmap is
        // returned and the source is left as it is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
