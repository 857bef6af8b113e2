/*
 * Runs one download through ApkDownloader on a background thread and forwards its lifecycle to a
 * DownloadCallback. start2 spawns a thread whose run reports onStart, then download reports
 * onPrepare, builds the library task and attaches a listener. That listener maps both received and
 * progress events to onProgress and, for the task it was built with, reports onFinish then onDone
 * and marks this object finished, after which it cannot be started again. The running and finished
 * flags are atomics because they are set from the library's listener and read by start2 and
 * isFinished on other threads.
 */
package com.calvenor.function.update;

import android.util.Log;

import com.zenrorel.module.apkdownloader.ApkDownloadListener;
import com.zenrorel.module.apkdownloader.ApkDownloadTask;
import com.zenrorel.module.apkdownloader.ApkDownloader;

import java.util.concurrent.atomic.AtomicBoolean;

class DownloadTask implements Runnable {
    protected String fileName;
    protected DownloadCallback callback;
    protected String url;
    /**
     * Once true, start2 throws; UpdateManager checks isFinished to decide whether to build a new
     * task.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Set before the thread starts so a second start2 call returns instead of launching a second
     * download.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    ApkDownloadTask pendingTask = null;
    ApkDownloadTask currentTask = null;


    public DownloadTask(String filePath, DownloadCallback callback, String url) {
        this.fileName = filePath;
        this.callback = callback;
        this.url = url;
    }


    /**
     * 启动下载
     */
    public synchronized void start2() {
        if (finished.get()) {
            Log.d("life_update", "download is finish!");
            // A completed task is one-shot; another attempt needs a new DownloadTask.
            throw new RuntimeException("download is finish!");
        }
        // Checking and setting running inside this synchronized method stops two concurrent
        // callers from both starting a thread.
        if (running.get()) {
            Log.d("life_update", "download is download!");
            return;
        }
        running.set(true);
        Thread thread = new Thread(this);
        thread.start();

    }

    public boolean isFinished() {
        return finished.get();
    }

    @Override
    public void run() {
        if (callback != null) {
            // onStart and onPrepare run on the thread started by start2, not on the caller's
            // thread.
            callback.onStart();
        }
        download();
    }

    private void download() {

        if (callback != null) {
            callback.onPrepare();
        }

        // Installing is left to the caller: automatic install and install-on-finish are off, and
        // the file is not deleted after install.
        currentTask = ApkDownloader.getInstance().createTask(url, "com.calvenor").
                setInstallOnFinish(false).
                setDeleteFileAfterInstall(false).//装完apk后是否删除
                setAutoInstall(false).setAutoSchedule(true);
        // The adapter stores currentTask, assigned just above, so events carrying any other task
        // object are dropped.
        currentTask.setListener(new DownloadListenerAdapter(currentTask) {
            @Override
            public void onReceived(Object task, int recivedSize, int totalSize) {
                // Both received and progress events reach the callback as onProgress with the same
                // sizes.
                onTaskReceived((ApkDownloadTask) task, recivedSize, totalSize);
            }

            @Override
            public void onProgress(Object task, int recivedSize, int totalSize) {
                onTaskProgress((ApkDownloadTask) task, recivedSize, totalSize);
            }

            @Override
            public void onTaskProgress(ApkDownloadTask task, int recivedSize, int totalSize) {
                if (!isCurrentTask(task)){
                    return;
                }
                if (callback != null) {
                    callback.onProgress(recivedSize, totalSize);
                }
            }

            @Override
            public void onTaskReceived(ApkDownloadTask task, int recivedSize, int totalSize) {
                if (!isCurrentTask(task)){
                    return;
                }
                if (callback != null) {
                    callback.onProgress(recivedSize, totalSize);
                }
            }

            @Override
            public void onCompleted(ApkDownloadTask task) {
                if (!isCurrentTask(task)){
                    return;
                }
                if (callback != null) {
                    // onFinish carries the library's file path and onDone follows it; the flags
                    // are updated after both.
                    callback.onFinish(true, task.getFilePath());
                    callback.onDone();
                    running.set(false);
                    finished.set(true);
                }
            }

            @Override
            public void onError(ApkDownloadTask task, Throwable e) {

                if (!isCurrentTask(task)){
                    return;
                }
                if (callback != null) {
                    // Failure also reports the task's file path, with isSucc false.
                    callback.onFinish(false, task.getFilePath());
                    Log.d("life_update", "downloadUrlAddress,error,e:" + e);
                    callback.onDone();
                    running.set(false);
                    finished.set(true);
                }

            }
        });

        // The listener is attached before init and start run.
        currentTask.init();
        currentTask.start();
    }

    /**
     * Turns the library's Object-typed callbacks into typed onTask hooks with empty defaults, and
     * remembers one task so subclasses can ignore events from others.
     */
    public static class DownloadListenerAdapter extends ApkDownloadListener {
        protected ApkDownloadTask task;


        public DownloadListenerAdapter(ApkDownloadTask task){
            this.task = task;
        }

        protected   boolean isCurrentTask(ApkDownloadTask otherTask){
            // Compares by reference, not by equals.
            return task == otherTask;
        }

        @Override
        public void onReceived(Object task, int recivedSize, int totalSize) {
            onTaskReceived((ApkDownloadTask) task, recivedSize, totalSize);
        }

        @Override
        public void onStateChanged(Object task) {
            onTaskStateChanged((ApkDownloadTask) task);
        }

        @Override
        public void onProgress(Object task, int recivedSize, int totalSize) {
            onTaskProgress((ApkDownloadTask) task, recivedSize, totalSize);
        }

        @Override
        public void onCanceled(ApkDownloadTask task) {
        }

        @Override
        public void onCompleted(ApkDownloadTask task) {
        }

        public void onTaskProgress(ApkDownloadTask task, int recivedSize, int totalSize) {
        }

        @Override
        public void onError(ApkDownloadTask task, Throwable e) {
        }

        public void onTaskReceived(ApkDownloadTask task,int recivedSize,int totalSize) {
        }

        @Override
        public void onInstall(ApkDownloadTask task, boolean silent) {
        }

        @Override
        public void onBytesProgress(ApkDownloadTask task,int totalSize,int recivedSize) {
        }

        public void onTaskStateChanged(ApkDownloadTask task) {
        }

    }


    /**
     * Events come in the order onStart, onPrepare, any number of onProgress, then onFinish and
     * onDone.
     */
    public interface DownloadCallback {
        void onStart();

        void onPrepare();

        void onProgress(int current, int total);

        void onFinish(boolean isSucc, String filePath);

        void onDone();
    }


}
