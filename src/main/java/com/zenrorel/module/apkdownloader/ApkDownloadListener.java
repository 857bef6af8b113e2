package com.zenrorel.module.apkdownloader;

import com.zenrorel.frame.download.DownloadListener;

/**
 * apk 下载/安装事件的监听器。下载引擎回调 pending/connected/progress/blockComplete/completed/error/
 * paused/warn/installComplete；默认实现把它们转给 on* 回调，子类覆盖需要的那一组即可。
 */
public class ApkDownloadListener extends DownloadListener<ApkDownloadTask> {

    // ---- engine callbacks, forwarded to the on* callbacks ----

    @Override
    public void pending(Object task, int soFarBytes, int totalBytes) {
        onStateChanged(task);
    }

    @Override
    public void connected(ApkDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
        onReceived(task, soFarBytes, totalBytes);
    }

    @Override
    public void progress(Object task, int soFarBytes, int totalBytes) {
        onProgress(task, soFarBytes, totalBytes);
        onBytesProgress((ApkDownloadTask) task, totalBytes, soFarBytes);
    }

    @Override
    public void blockComplete(Object task) {
        onStateChanged(task);
    }

    @Override
    public void completed(Object task) {
        onCompleted((ApkDownloadTask) task);
    }

    @Override
    public void paused(ApkDownloadTask task, int soFarBytes, int totalBytes) {
        onCanceled(task);
    }

    @Override
    public void error(ApkDownloadTask task, Throwable e) {
        onError(task, e);
    }

    @Override
    public void warn(Object task) {
        onStateChanged(task);
    }

    @Override
    public void installComplete(ApkDownloadTask task, boolean success) {
        onInstall(task, success);
    }

    // ---- task callbacks ----

    /** Connected; receivedSize bytes of totalSize are already there (resume). */
    public void onReceived(Object task, int receivedSize, int totalSize) {
    }

    /** Pending, waiting behind the same URL, or a block written. */
    public void onStateChanged(Object task) {
    }

    public void onProgress(Object task, int receivedSize, int totalSize) {
    }

    /** Same as onProgress, with the sizes the other way round. */
    public void onBytesProgress(ApkDownloadTask task, int totalSize, int receivedSize) {
    }

    /** Paused. */
    public void onCanceled(ApkDownloadTask task) {
    }

    public void onCompleted(ApkDownloadTask task) {
    }

    public void onError(ApkDownloadTask task, Throwable e) {
    }

    public void onInstall(ApkDownloadTask task, boolean success) {
    }
}
