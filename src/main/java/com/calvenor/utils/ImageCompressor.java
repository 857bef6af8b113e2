/*
 * Shrinks an image file in place. compressImageFile first reads only the image bounds, asks
 * calculateInSampleSize for a subsampling factor against a 960 by 1280 limit, decodes with that
 * factor and rewrites the same path as JPEG at quality 60. When decoding returns no bitmap, the
 * file is left untouched.
 */
package com.calvenor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class ImageCompressor {

    private final static int MAX_IMG_LIMITED_WIDHT = 960;

    private final static int MAX_IMG_LIMITED_HEIGHT = 1280;

    /***
     * 计算压缩比
     *
     * @param options 编码参数
     * @return 返回压缩尺寸
     */
    public static int calculateInSampleSize(BitmapFactory.Options options) {

        int height = options.outHeight;
        int width = options.outWidth;

        int powerOf2 = 1;


        // The longer side chooses the limit. A 3000x2000 landscape gives 3000/960 = 3, a 1500x2000
        // portrait gives 2000/1280 = 1, and an image within the limit keeps 1.
        if (width >= height && width > MAX_IMG_LIMITED_WIDHT) {
            powerOf2 = width
                    / MAX_IMG_LIMITED_WIDHT;
        } else if (width < height && height > MAX_IMG_LIMITED_HEIGHT) {
            powerOf2 = height
                    / MAX_IMG_LIMITED_HEIGHT;
        }


        // Inside either branch the dimension exceeds its divisor, so the quotient is at least 1;
        // the guard still ensures the result is never below 1.
        return powerOf2 <= 0 ? 1 : powerOf2;
    }

    /***
     * 压缩图片并覆盖原文件
     *
     * @param filePath 文件路径
     */
    public static void compressImageFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        // 不去真的解析图片，只是获取图片的头部信息，包含宽高等；
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        // 得到一个缩放的比例
        options.inSampleSize = calculateInSampleSize(options);

        // 告诉BitmapFactory解码图片
        options.inJustDecodeBounds = false;

        // 重新读入图片，根据上面得到的比例得到一个缩小的对象
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

        File ossFile = new File(filePath);

        try {
            FileOutputStream fos = new FileOutputStream(ossFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
