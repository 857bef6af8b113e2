/*
 * Defines a download task for APK files that adds install, cleanup and scheduling flags plus a
 * package name to the base download task. Each setter returns the task itself, so options can be
 * chained before start. Listeners are never attached to the task directly: they are registered
 * with the shared ApkDownloader, and the task reports to that downloader's dispatcher.
 */
package com.zenrorel.module.apkdownloader;

import com.zenrorel.frame.download.DownloadTask;
import com.zenrorel.frame.download.FileTaskManager;

/**
 * apkDownloader下载的任务,可以新增各种数据字段
 */
public class ApkDownloadTask extends DownloadTask {

    /**
     * Only read by getDisplayName, which falls back to the package name when this is null or
     * empty.
     */
    private String displayName;
    // 下载完成后是否安装
    private boolean autoInstall = false;
    // 重试次数
    private int retryTimes = -1;

    private boolean installOnFinish = true;
    private boolean deleteFileAfterInstall = false;
    private boolean autoSchedule = false;

    /**
     * Also the key under which ApkDownloader groups tasks when install broadcasts are matched to
     * tasks.
     */
    private String packageName = null; // 包名，也是任务下载记录的key
    /**
     * 构造下载的Task
     * 
     * @param url ： 下载地址
     */
    public ApkDownloadTask(String url) {
        super(url);
    }

    /**
     * 设置下载完成是否自动安装
     * 
     * @param autoInstall
     */
    public ApkDownloadTask setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;

        return this;
    }

    public ApkDownloadTask setPackageName(String packageName) {
        this.packageName = packageName;

        return this;
    }

    public boolean isAutoInstall() {
        return autoInstall;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isInstallOnFinish() {
        return installOnFinish;
    }

    public ApkDownloadTask setInstallOnFinish(boolean installOnFinish) {
        this.installOnFinish = installOnFinish;
        return this;
    }
    
    public boolean isDeleteFileAfterInstall() {
        return deleteFileAfterInstall;
    }

    public ApkDownloadTask setDeleteFileAfterInstall(boolean deleteFileAfterInstall) {
        this.deleteFileAfterInstall = deleteFileAfterInstall;
        return this;
    }
    
    public boolean isAutoSchedule() {
        return autoSchedule;
    }

    public ApkDownloadTask setAutoSchedule(boolean auto) {
        this.autoSchedule = auto;
        return this;
    }

    /**
     * 获取显示名称，未设置时返回包名
     * 
     * @return
     */
    public String getDisplayName() {
        // For example, with displayName "" and packageName "com.example.app" this returns
        // "com.example.app"; if both are unset it returns null.
        if (displayName == null || "".equals(displayName)) {
            return getPackageName();
        }
        return displayName;
    }

    /**
     * The listener passed in is stored by ApkDownloader, and the task itself always gets the
     * dispatcher, which forwards events on to the registered listeners.
     */
    public ApkDownloadTask setListener(ApkDownloadListener listener) {
        // 将监听器加入ApkDownloader，任务本身使用其调度器
        if (ApkDownloader.getInstance().getDispatcher() != listener) {
            ApkDownloader.getInstance().addListener(listener);
        }
        // The cast relies on the base setListener returning this task.
        return (ApkDownloadTask) super.setListener(ApkDownloader.getInstance().getDispatcher());

    }

    /**
     * 启动任务，自动调度时登记到FileTaskManager
     */
    @Override
    public int start() {
        // The base start runs first so the id and path are set before registration. The task is
        // registered with FileTaskManager whatever value start returns.
        int ret = super.start();
        if (isAutoSchedule()) {
            FileTaskManager.getInstance().addTask(getId(), getPath(), getDisplayName());
        }
        return ret;
    }
}
