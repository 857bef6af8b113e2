package com.zenrorel.module.apkdownloader.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zenrorel.frame.download.util.Logger;

import java.io.File;

/**
 * 安装下载好的 apk
 */
public class ApkInstaller {

    /**
     * Opens the system package installer for the apk at apkPath. Nothing happens when the file
     * is missing.
     */
    public static void install(Context context, String apkPath) {
        if (context == null || apkPath == null) {
            Logger.error("ApkInstaller", "install: no context or path");
            return;
        }
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            Logger.error("ApkInstaller", "install: file not found " + apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From N on a file:// address may not leave the app: the installer is given a content
        // address from the app's file provider, with leave to read it.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile)
                : Uri.fromFile(apkFile);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
