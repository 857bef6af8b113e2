/*
 * Process-wide coordinator for update checks, the update dialog and a shared download. Check
 * results are stored in versionBean and, for checkUpdate, also posted on the event bus.
 * startDownload tracks one current DownloadTask, reusing it for the same URL and file path and
 * otherwise replacing it, and fans its events out to every registered callback through
 * CallbackDispatcher. checkAndAutoDownload follows the same download path for the region database
 * file, moving the result into place on success.
 */
package com.calvenor.function.update;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dk.frame.FrameConfig;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.FileUtils;
import com.dk.frame.utils.WeakListenerHolder;
import com.calvenor.R;
import com.calvenor.app.http.ShopApi;
import com.calvenor.function.mine.bean.RspVersionCheckBean;
import com.calvenor.function.update.DownloadTask.DownloadCallback;
import com.calvenor.widgets.LoadingDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * 负责管理生活-版本更新
 */
public class UpdateManager {

    private static UpdateManager instance = null;
    private RspVersionCheckBean versionBean;//版本更新实体
    /**
     * Belongs to the current downloadTask and is replaced together with it.
     */
    private CallbackDispatcher dispatcher;
    protected UpdateDialog dialog = null;
    private DownloadTask downloadTask = null;
    /**
     * URL and file path of the current task, compared by startDownload to decide whether to reuse
     * it.
     */
    private String currentUrl = null;
    private String currentFilePath = null;
    /**
     * Keeps the auto-download callback strongly reachable, since the dispatcher holds callbacks
     * only through weak references.
     */
    private DownloadCallback autoDownloadCallback = null;

    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 版本检查，检查结果以EventBus接口抛出
     */
    public void checkUpdate(Context mContext) {
        LoadingDialog.show(mContext, mContext.getString(R.string.mine_order_get_qrcode_tip));
        ShopApi.getInstance().checkVersion(mContext, new HttpCallback<RspVersionCheckBean>() {

            @Override
            public void onSuccess(int theConnectURL, RspVersionCheckBean rspObject) {
                // A missing bean or empty download URL ends the check silently, with nothing
                // posted and any earlier versionBean kept.
                if (rspObject == null || rspObject.getBean() == null || TextUtils.isEmpty(rspObject.getBean().getDownload_url())) {
                    return;
                }

                versionBean = rspObject;
                EventBusHelper.getInstance().post(rspObject);
            }

            @Override
            public void onFailure(int theCallId, int returnCode, RspVersionCheckBean rspObject, String s) {
                versionBean = null;
            }

            @Override
            public void onFinish() {
                LoadingDialog.dismiss();
            }
        });
    }

    public RspVersionCheckBean getVersionBean() {
        return versionBean;
    }

    public void clearVersion() {
        versionBean = null;
    }

    /**
     * 显示版本更新Dialog
     *
     * @param versionBean     服务器返回的版本实体数据
     */
    public void showUpdateDialog(Activity context, RspVersionCheckBean versionBean, InstallPermissionCallback installCallback) {

        if (dialog != null) {  //防止重复弹出Dialog
            // Cancelling the old dialog sets its dismissed flag, so its download callback stops
            // touching views even if the download continues.
            dialog.cancel();
            dialog = null;
        }

        // Any exception from building or showing the dialog is printed and dropped.
        try {
            dialog = new UpdateDialog(context, versionBean, installCallback);
            dialog.show();
        } catch (Exception e) {
            //防止崩溃
            e.printStackTrace();
        }
    }

    /**
     * 启动一个下载任务，已有同一地址和路径的未完成任务时只追加回调
     */
    public void startDownload(Context context, String filePath, String url, DownloadCallback callback) {
        // A new task is built when none exists, the last one finished, or the URL or path changed;
        // TextUtils.equals treats two nulls as equal.
        if (downloadTask == null || downloadTask.isFinished()
                || !TextUtils.equals(url, currentUrl) || !TextUtils.equals(filePath, currentFilePath)) {
            currentUrl = url;
            currentFilePath = filePath;
            // The new dispatcher starts with only this caller; listeners of a replaced task stay
            // with that task's own dispatcher.
            dispatcher = new CallbackDispatcher(callback);
            downloadTask = new DownloadTask(filePath, dispatcher, url);
            downloadTask.start2();
        } else {
            // A matching unfinished task just gains a listener, which receives events from this
            // point on, not ones already sent.
            dispatcher.addListener(callback);
        }
    }

    /**
     * 自动检测升级
     */
    public void checkAndAutoDownload(Context context) {
        ShopApi.getInstance().getQunarAreaVersion(context, new HttpCallback<RspVersionCheckBean>() {

            @Override
            public void onSuccess(int theConnectURL, RspVersionCheckBean rspObject) {
                if (rspObject == null || rspObject.getBean() == null || TextUtils.isEmpty(rspObject.getBean().getDownload_url())) {
                    return;
                }
                // The result replaces versionBean, the field checkUpdate also fills, and the
                // download targets the region database path that RegionDb opens.
                versionBean = rspObject;
                //自动下载
                downloadApk(context, FrameConfig.AREA_DB_PATH, rspObject.getBean().getDownload_url());
            }

            @Override
            public void onFailure(int theCallId, int returnCode, RspVersionCheckBean rspObject, String s) {
                versionBean = null;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 下载文件，下载成功后移动到 filePath
     *
     * @param filePath 文件保存的路径
     */
    private void downloadApk(Context context, final String filePath, String url) {

        DownloadCallback callback = new DownloadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onPrepare() {

            }

            @Override
            public void onProgress(int current, int total) {
            }

            @Override
            public void onFinish(boolean success, String path) {
                if (success) {
                    File destFile = new File(filePath);
                    File srcFile = new File(path);
                    // The downloaded file is moved over the target path; renameTo returns false
                    // rather than throwing when the move does not happen.
                    srcFile.renameTo(destFile);
                }
            }

            @Override
            public void onDone() {

            }
        };

        autoDownloadCallback = callback;
        String name = FileUtils.getFileName(filePath);
        // Only the file name is passed as the path, so the reuse check in startDownload compares
        // names, not full paths.
        startDownload(context, name, url, callback);


    }

    /**
     * Fans each DownloadTask event out to every registered callback still reachable; weakly held
     * callbacks that were collected are skipped.
     */
    private class CallbackDispatcher extends WeakListenerHolder<DownloadCallback> implements DownloadCallback {

        public CallbackDispatcher(DownloadCallback mcallback) {
            addListener(mcallback);
        }

        /**
         * Each method is synchronized on the dispatcher, so one event's fan-out finishes before
         * another event's starts.
         */
        @Override
        public synchronized void onStart() {
            for (Iterator<WeakReference<DownloadCallback>> iterator = getListeners().iterator(); iterator.hasNext(); ) {
                DownloadCallback callback = iterator.next().get();
                if (callback != null) {
                    callback.onStart();
                }
            }
        }

        @Override
        public synchronized void onPrepare() {
            for (Iterator<WeakReference<DownloadCallback>> iterator = getListeners().iterator(); iterator.hasNext(); ) {
                DownloadCallback callback = iterator.next().get();
                if (callback != null) {
                    callback.onPrepare();
                }
            }
        }

        @Override
        public synchronized void onProgress(int current, int total) {
            for (Iterator<WeakReference<DownloadCallback>> iterator = getListeners().iterator(); iterator.hasNext(); ) {
                DownloadCallback callback = iterator.next().get();
                if (callback != null) {
                    callback.onProgress(current, total);
                }
            }
        }

        @Override
        public synchronized void onFinish(boolean success, String path) {
            for (Iterator<WeakReference<DownloadCallback>> iterator = getListeners().iterator(); iterator.hasNext(); ) {
                DownloadCallback callback = iterator.next().get();
                if (callback != null) {
                    callback.onFinish(success, path);
                }
            }
        }

        @Override
        public synchronized void onDone() {
            for (Iterator<WeakReference<DownloadCallback>> iterator = getListeners().iterator(); iterator.hasNext(); ) {
                DownloadCallback callback = iterator.next().get();
                if (callback != null) {
                    callback.onDone();
                }
            }
        }

    }
}
