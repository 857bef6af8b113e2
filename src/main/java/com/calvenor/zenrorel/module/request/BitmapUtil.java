package com.calvenor.zenrorel.module.request;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * @Description : 图片处理工具类
 */
public class BitmapUtil {
    /**
     * Transform the bitmap to png bytes, in order to
     * broadcast to other software.
     *
     * @param bitmap
     *            the bitmap to be transformed
     * @param recycle
     *            true:will recycle the bitmap ,false:will not recycle the
     *            bitmap
     * @return return the png bytes of the bitmap
     */
    public static byte[] toPngBytes(Bitmap bitmap, boolean recycle) {
        // transform the bitmap to png type
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // recycle the bitmap if necessary
        if (recycle) {
            bitmap.recycle();
        }
        // read the bytes out
        byte[] bitmapByte = baos.toByteArray();

        // close the stream,and return
        try {
            // Closing a ByteArrayOutputStream has no effect. The bytes were already copied out
            // above.
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmapByte;
    }
}
