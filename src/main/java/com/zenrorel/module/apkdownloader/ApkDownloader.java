package com.zenrorel.module.apkdownloader;

import android.app.Application;

import com.zenrorel.frame.download.BaseDownloader;
import com.zenrorel.frame.download.util.ContextHolder;
import com.zenrorel.frame.download.util.Logger;
import com.zenrorel.module.apkdownloader.accessibility.util.AccessibilityUtil;
import com.zenrorel.module.apkdownloader.install.ApkInstaller;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkDownloader extends BaseDownloader {

    private static ApkDownloader instance = null;

    private Map<String, List<ApkDownloadTask>> tasksByPackage = null;

    private List<ApkDownloadListener> listeners = Collections.synchronizedList(new ArrayList<ApkDownloadListener>());

    public static void init(Application context) {
        BaseDownloader.initialize(context);
    }

    public static ApkDownloader getInstance() {
        if (instance == null) {
            synchronized (ApkDownloader.class) {
                if (instance == null) {
                    instance = new ApkDownloader();
                }
            }
        }
        return instance;
    }

    private ApkDownloader() {

    }

    public ApkDownloadTask createTask(String url, String packageName) {
        ApkDownloadTask apkDownloadTask = new ApkDownloadTask(url);
        if (tasksByPackage == null) {
            tasksByPackage = new HashMap<String, List<ApkDownloadTask>>();
        }
        List<ApkDownloadTask> tasks = null;
        if (tasksByPackage.containsKey(packageName)) {
            tasks = tasksByPackage.get(packageName);
        } else {
            tasks = new ArrayList<ApkDownloadTask>();
        }
        tasks.add(apkDownloadTask);
        tasksByPackage.put(packageName, tasks);
        apkDownloadTask.setPackageName(packageName);

        return apkDownloadTask;
    }

    private synchronized void onTaskCompleted(ApkDownloadTask apkDownloadTask) {
        if (apkDownloadTask == null) {
            Logger.error("ApkDownload", "dispose downlaod complete event, apkDownloadTask is null");
            return;
        }
        if (apkDownloadTask.isAutoInstall() && AccessibilityUtil.isAccessibilityEnabled(ContextHolder.getContext())) {
            ApkInstaller.install(ContextHolder.getContext(), apkDownloadTask.getPath());
        } else if (apkDownloadTask.isInstallOnFinish()) {
            ApkInstaller.install(ContextHolder.getContext(), apkDownloadTask.getPath());
        }
    }

    public void addListener(ApkDownloadListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public ApkDownloadListener getDispatcher() {
        return this.dispatcher;
    }

    public Map<String, List<ApkDownloadTask>> getTasksByPackage() {
        return tasksByPackage;
    }

    private ApkDownloadListener dispatcher = new ApkDownloadListener() {

        @Override
        public void completed(Object t) {
            onCompleted((ApkDownloadTask) t);
        }

        @Override
        public void progress(Object t, int finishedCount, int totalCount) {
            onProgress((ApkDownloadTask) t, finishedCount, totalCount);
        }

        @Override
        public void warn(Object t) {
            onWarn((ApkDownloadTask) t);
        }

        @Override
        public void pending(Object t, int finishedCount, int totalCount) {
            onPending((ApkDownloadTask) t, finishedCount, totalCount);
        }

        @Override
        public void blockComplete(Object t) {
            onBlockComplete((ApkDownloadTask) t);

        }

        @Override
        public void connected(ApkDownloadTask apkDownloadTask, String etag, boolean isContinue, int finishedSize,
                int totalSize) {
            super.connected(apkDownloadTask, etag, isContinue, finishedSize, totalSize);
            Logger.debug("DownloadConnect", "name:" + apkDownloadTask.getPackageName() + " etag:" + etag + " isContinue:"
                    + isContinue);
            synchronized (listeners) {
                for (ApkDownloadListener l : listeners) {
                    l.connected(apkDownloadTask, etag, isContinue, finishedSize, totalSize);
                }
            }
        }

        @Override
        public void installComplete(ApkDownloadTask apkDownloadTask, boolean isInstallSuccess) {
            if (dispatcher != apkDownloadTask.getListener()) {
                return;
            }
            Logger.info("ApkDownloader", "installComplete,install " + apkDownloadTask.getPackageName() + "is InstallSuccess :"
                    + isInstallSuccess);
            synchronized (listeners) {
                for (ApkDownloadListener l : listeners) {
                    l.installComplete(apkDownloadTask, isInstallSuccess);
                }
            }
            if (apkDownloadTask.isDeleteFileAfterInstall()) {
                File apkFile = new File(apkDownloadTask.getPath());
                if (apkFile.exists()) {
                    apkFile.delete();
                }
            }
        }

        @Override
        public void error(ApkDownloadTask apkDownloadTask, Throwable e) {
            if (dispatcher != apkDownloadTask.getListener()) {
                return;
            }
            Logger.info("ApkDownloader", "error :" + apkDownloadTask.getPackageName());
            synchronized (listeners) {
                for (ApkDownloadListener l : listeners) {
                    l.error(apkDownloadTask, e);
                }
            }
        }

        public void onWarn(ApkDownloadTask apkDownloadTask) {
            if (dispatcher != apkDownloadTask.getListener()) {
                return;
            }
            Logger.info("ApkDownloader", "warn :" + apkDownloadTask.getPackageName());
            synchronized (listeners) {
                for (ApkDownloadListener l : listeners) {
                    l.warn(apkDownloadTask);
                }
            }
        }

        public void onPending(ApkDownloadTask apkDownloadTask, int finishedCount, int totalCount) {
            if (dispatcher != apkDownloadTask.getListener()) {
                return;
            }
            Logger.info("ApkDownloader", "pending :" + apkDownloadTask.getPackageName());
            synchronized (listeners) {
                for (ApkDownloadListener l : listeners) {
                    l.pending(apkDownloadTask, finishedCount, totalCount);
                }
            }
        }

        public void onProgress(ApkDownloadTask apkDownloadTask, int finishedCount, int totalCount) {
            if (dispatcher != apkDownloadTask.getListener()) {
                return;
            }
            Logger.info("ApkDownloader", "progress :" + apkDownloadTask.getPackageName() + " soFarBytes:" + finishedCount
                    + " total:" + totalCount);
            synchronized (listeners) {
                for (ApkDownloadListener l : listeners) {
                    l.progress(apkDownloadTask, finishedCount, totalCount);
                }
            }
        }

        @Override
        public void paused(ApkDownloadTask apkDownloadTask, int finishedCount, int totalCount) {
            if (dispatcher != apkDownloadTask.getListener()) {
                return;
            }
            Logger.info("ApkDownloader", "paused :" + apkDownloadTask.getPackageName());
            synchronized (listeners) {
                for (ApkDownloadListener l : listeners) {
                    l.paused(apkDownloadTask, finishedCount, totalCount);
                }
            }
        }

        public void onBlockComplete(ApkDownloadTask apkDownloadTask) {
            if (dispatcher != apkDownloadTask.getListener()) {
                return;
            }
            Logger.info("ApkDownloader", "blockComplete :" + apkDownloadTask.getPackageName());
            synchronized (listeners) {
                for (ApkDownloadListener l : listeners) {
                    l.blockComplete(apkDownloadTask);
                }
            }
        }

        public void onCompleted(ApkDownloadTask apkDownloadTask) {
            if (dispatcher != apkDownloadTask.getListener()) {
                return;
            }
            Logger.info("ApkDownloader", "completed :" + apkDownloadTask.getPackageName());
            synchronized (listeners) {
                for (ApkDownloadListener l : listeners) {
                    l.completed(apkDownloadTask);
                }
            }
            ApkDownloader.this.onTaskCompleted(apkDownloadTask);
        }
    };

}
