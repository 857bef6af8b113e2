/* Stand-in for the outside dk frame library (not available): ImagePickHelper, pick/take a picture, crop it in code and compress it. */
package com.dk.frame.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * openAlbum/openCamera start the picker or the camera; the cropFrom* methods (called with the
 * picker's or camera's result, cancelled or not) crop the picture in code into cropOutput and report
 * it to the activity as the result of cropReq (a pending result, else a call on its thread); handleCropResult compresses cropOutput to at most
 * maxSize bytes on a worker thread and calls the callback there.
 */
public class ImagePickHelper {
    private static final String TAG = "ImagePickHelper";

    public interface ResultCallback {
        void onSuccess(Object result);

        void onFailure(Object result);

        void onComplete();
    }

    /** The cropped (then compressed) picture. */
    public File cropOutput;

    private final Context context;
    private final int width;
    private final int height;
    private final long maxSize;
    private final File cameraFile;

    public ImagePickHelper(Context context, int width, int height, long maxSize, String namePrefix) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.width = width;
        this.height = height;
        this.maxSize = maxSize;
        String prefix = (namePrefix == null || namePrefix.length() == 0) ? "image" : namePrefix;
        File dir = this.context.getExternalCacheDir();
        if (dir == null) {
            dir = this.context.getCacheDir();
        }
        this.cameraFile = new File(dir, prefix + "_camera.jpg");
        this.cropOutput = new File(dir, prefix + "_crop.jpg");
    }

    public void openAlbum(Activity activity, int reqCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, reqCode);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(content, reqCode);
        }
    }

    public void openCamera(Activity activity, int reqCode) {
        File dir = cameraFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            activity.startActivityForResult(intent, reqCode);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no camera app", e);
        }
    }

    public void cropFromCamera(Activity activity, int cameraReq, int cropReq) {
        if (cameraFile.length() > 0) {
            crop(activity, Uri.fromFile(cameraFile), cropReq, false);
        }
    }

    public void cropFromCameraScaled(Activity activity, int cameraReq, int cropReq) {
        if (cameraFile.length() > 0) {
            crop(activity, Uri.fromFile(cameraFile), cropReq, true);
        }
    }

    public void cropFromGallery(Activity activity, int pickReq, Intent data, int cropReq) {
        if (data != null && data.getData() != null) {
            crop(activity, data.getData(), cropReq, false);
        }
    }

    public void cropFromGalleryScaled(Activity activity, int pickReq, Intent data, int cropReq) {
        if (data != null && data.getData() != null) {
            crop(activity, data.getData(), cropReq, true);
        }
    }

    public void handleCropResult(final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (compressOutput()) {
                        callback.onSuccess(cropOutput.getPath());
                    } else {
                        callback.onFailure(cropOutput.getPath());
                    }
                } catch (Throwable t) {
                    Log.w(TAG, "compress failed", t);
                    callback.onFailure(t);
                } finally {
                    callback.onComplete();
                }
            }
        }, "image-pick").start();
    }

    /** Crops (scaled: to exactly width x height; otherwise: fits into width x height) on a worker thread. */
    private void crop(final Activity activity, final Uri source, final int cropReq, final boolean scaled) {
        final PendingIntent result = activity.createPendingResult(cropReq,
                new Intent().setData(Uri.fromFile(cropOutput)),
                PendingIntent.FLAG_ONE_SHOT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = Activity.RESULT_CANCELED;
                try {
                    Bitmap src = decode(source);
                    if (src != null) {
                        Bitmap out = scaled ? centerCrop(src, width, height) : fitInto(src, width, height);
                        writeJpeg(out, 95, cropOutput);
                        code = Activity.RESULT_OK;
                    }
                } catch (Throwable t) {
                    Log.w(TAG, "crop failed", t);
                }
                try {
                    if (result != null) {
                        result.send(code);
                    } else {
                        deliver(activity, cropReq, code);
                    }
                } catch (PendingIntent.CanceledException e) {
                    Log.w(TAG, "activity gone", e);
                }
            }
        }, "image-crop").start();
    }

    /** Where the system makes no pending result (Robolectric), the crop's result is handed to the activity on its thread. */
    private void deliver(final Activity activity, final int cropReq, final int code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    java.lang.reflect.Method onResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, cropReq, code, new Intent().setData(Uri.fromFile(cropOutput)));
                } catch (Exception e) {
                    Log.w(TAG, "can't hand the crop to the activity", e);
                }
            }
        });
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int target = Math.max(Math.max(width, height), 720) * 2;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= target) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap;
        in = open(uri);
        try {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        } finally {
            in.close();
        }
        if (bitmap == null) {
            return null;
        }
        int degrees = rotation(uri);
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        return in;
    }

    private int rotation(Uri uri) {
        try {
            ExifInterface exif;
            if ("file".equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= 24) {
                InputStream in = open(uri);
                try {
                    exif = new ExifInterface(in);
                } finally {
                    in.close();
                }
            } else {
                return 0;
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static Bitmap centerCrop(Bitmap src, int w, int h) {
        if (w <= 0 || h <= 0) {
            return src;
        }
        int sw = src.getWidth();
        int sh = src.getHeight();
        int cw = sw;
        int ch = (int) ((long) sw * h / w);
        if (ch > sh) {
            ch = sh;
            cw = (int) ((long) sh * w / h);
        }
        Bitmap cropped = Bitmap.createBitmap(src, (sw - cw) / 2, (sh - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        return Bitmap.createScaledBitmap(cropped, w, h, true);
    }

    private static Bitmap fitInto(Bitmap src, int w, int h) {
        if (w <= 0 || h <= 0 || (src.getWidth() <= w && src.getHeight() <= h)) {
            return src;
        }
        float scale = Math.min((float) w / src.getWidth(), (float) h / src.getHeight());
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
    }

    private static void writeJpeg(Bitmap bitmap, int quality, File file) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }

    /** Re-encodes cropOutput until it is at most maxSize bytes (no limit when maxSize <= 0). */
    private boolean compressOutput() throws IOException {
        if (cropOutput == null || cropOutput.length() == 0) {
            return false;
        }
        if (maxSize <= 0 || cropOutput.length() <= maxSize) {
            return true;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(cropOutput.getPath());
        if (bitmap == null) {
            return false;
        }
        int quality = 90;
        while (true) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
            if (bos.size() <= maxSize || (quality <= 10 && Math.max(bitmap.getWidth(), bitmap.getHeight()) <= 64)) {
                FileOutputStream out = new FileOutputStream(cropOutput);
                try {
                    bos.writeTo(out);
                } finally {
                    out.close();
                }
                return true;
            }
            if (quality > 10) {
                quality -= 10;
            } else {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * 4 / 5),
                        Math.max(1, bitmap.getHeight() * 4 / 5), true);
            }
        }
    }
}
