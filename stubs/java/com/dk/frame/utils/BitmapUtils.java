/* Stand-in for the outside dk frame library (not available): BitmapUtils, scaling, saving to the gallery and cache-folder helpers. */
package com.dk.frame.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class BitmapUtils {

    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The height that keeps srcW x srcH's aspect ratio at width targetW. */
    public static int computeScaledSize(int targetW, int srcW, int srcH) {
        if (srcW <= 0) {
            return 0;
        }
        return (int) ((long) targetW * srcH / srcW);
    }

    /**
     * Saves the bitmap as a JPEG into the pictures folder (under dirPrefix when given) and makes it
     * visible to the gallery. Characters not allowed in file names are dropped from fileName.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName, String dirPrefix) {
        if (context == null || bitmap == null) {
            return false;
        }
        String name = (fileName == null || fileName.length() == 0) ? System.currentTimeMillis() + ".jpg"
                : fileName.replaceAll("[\\\\/:*?\"<>|\\s]", "");
        String sub = dirPrefix == null ? "" : dirPrefix.replaceAll("[\\\\:*?\"<>|]", "");
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH,
                        Environment.DIRECTORY_PICTURES + (sub.length() == 0 ? "" : "/" + sub));
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    OutputStream out = context.getContentResolver().openOutputStream(uri);
                    if (out != null) {
                        try {
                            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } finally {
                            out.close();
                        }
                    }
                }
            } catch (Exception ignored) {
                // fall back to a file
            }
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.exists() || dir.mkdirs()) || !dir.canWrite()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (sub.length() > 0) {
            dir = new File(dir, sub);
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** "512B", "1.2KB", "3.4MB", "1.05GB". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Deletes everything under path; the folder itself too when deleteThisDir. */
    public static void deleteFolderFile(String path, boolean deleteThisDir) {
        if (path == null || path.length() == 0) {
            return;
        }
        deleteRecursively(new File(path), deleteThisDir);
    }

    private static void deleteRecursively(File file, boolean deleteSelf) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child, true);
                }
            }
        }
        if (deleteSelf) {
            file.delete();
        }
    }

    public static void deleteFile(String path) {
        FileUtils.deleteLocalFile(path);
    }
}
