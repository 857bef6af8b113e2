/*
 * Reacts to the system's package added and replaced broadcasts by telling the APK downloader that
 * a package was installed. The package name is taken from the intent data and checked against
 * PackageManager. It is then looked up in the downloader's tasks grouped by package, and
 * installComplete is fired on the dispatcher once for each matching task.
 */
package com.zenrorel.module.apkdownloader.accessibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenrorel.frame.download.util.Logger;
import com.zenrorel.module.apkdownloader.ApkDownloadListener;
import com.zenrorel.module.apkdownloader.ApkDownloadTask;
import com.zenrorel.module.apkdownloader.ApkDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PackageBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.intent.action.PACKAGE_ADDED") || action.equals("android.intent.action.PACKAGE_REPLACED")) {
            String packageName = intent.getDataString();

            // The data string has the form "package:com.example.app", so the text after the last
            // colon, "com.example.app", is the bare package name.
            String completePackagename = packageName.substring(packageName.lastIndexOf(":") + 1);
            // 安装之后通知下载器
            notifyInstalled(context, completePackagename);
        }
    }

    public void notifyInstalled(Context context, String packageName) {
        Logger.info("PackageBroadcastReceiver", "notify Downloader:" + packageName);
        // A missing package, an empty task map, no tasks for this package or no dispatcher all end
        // the method quietly, with no callback.
        if (!isPackageInstalled(context, packageName)) {
            return;
        }
        Map<String, List<ApkDownloadTask>> tasksByPackage = ApkDownloader.getInstance().getTasksByPackage();
        if (tasksByPackage == null) {
            return;
        }
        if (!tasksByPackage.containsKey(packageName)) {
            return;
        }
        ApkDownloadListener l = ApkDownloader.getInstance().getDispatcher();
        if (l == null) {
            return;
        }
        List<ApkDownloadTask> tasks = tasksByPackage.get(packageName);
        // A copy is iterated so installComplete can change the stored task list while the loop
        // runs.
        for (ApkDownloadTask apkDownloadTask : new ArrayList<ApkDownloadTask>(tasks)) {
            l.installComplete(apkDownloadTask, true);
        }
        Logger.info("PackageBroadcastReceiver", "notify Downloader:" + packageName + " end");
    }
    
    public boolean isPackageInstalled(Context context, String targetPackage) {
        if (targetPackage == null || "".equals(targetPackage)) {
            return false;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept. Any
            // package unknown to PackageManager throws NameNotFoundException, which means false.
            packageManager.getApplicationInfo(targetPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
