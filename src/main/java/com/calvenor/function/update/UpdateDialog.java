/*
 * Shows an update offer that the user cannot close by back press or outside touch, and walks it
 * through download, progress, and then install or retry. The single action button is rewired by
 * updateButtonState for each stage; clicking download calls startDownload, whose DownloadCallback
 * feeds updateProgress and, on finish, switches the button to install and clicks it, or switches
 * it to retry. Downloads are shared through UpdateManager, keyed by the bean's APK file and URL.
 * The dismissed flag, set by dismiss and cancel, makes the callback's handlers return early so a
 * closed dialog's views are left untouched.
 */
package com.calvenor.function.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dk.frame.utils.ScreenUtils;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.function.mine.bean.RspVersionCheckBean;
import com.calvenor.function.update.DownloadTask.DownloadCallback;
import com.zenrorel.module.apkdownloader.install.ApkInstaller;

/**
 * 版本升级对话框
 */
class UpdateDialog extends Dialog {
    /**
     * -1 means no progress is shown; otherwise it is the last percent drawn, used to skip
     * redundant redraws.
     */
    protected int progress = -1;
    protected Button cancelButton;
    protected Button updateButton;
    protected View dividerView;
    protected TextView titleView;
    protected ProgressBar progressBar;
    protected TextView progressText;
    protected TextView contentView;
    protected View progressContainer;
    protected RelativeLayout progressLayout;
    protected Context context;
    protected final RspVersionCheckBean versionBean;
    /**
     * Held in a field because UpdateManager's dispatcher keeps only weak references to callbacks;
     * without it the callback could be collected mid-download.
     */
    private DownloadCallback downloadCallback;
    /**
     * Set in dismiss, which Dialog.cancel also reaches, and never cleared, so a dismissed dialog
     * ignores download events for good.
     */
    private boolean dismissed = false;
    private int screenWidth = -1;
    private InstallPermissionCallback installCallback;

    public UpdateDialog(Context context, RspVersionCheckBean versionBean, InstallPermissionCallback callback) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
        this.versionBean = versionBean;
        this.installCallback = callback;
        // The user can close it only with the cancel button, which forced updates hide.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views exist only after onCreate, which runs on the first show; the state methods below
        // assume it has run.
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }

    /**
     * 是否 强制更新
     */
    private boolean isForceUpdate() {
        // Only an is_force value of 1 forces the update; any other value leaves it optional.
        return 1 == versionBean.getBean().getIs_force();
    }

    protected void initView() {
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.life_update_dialog_ly, null);

        progressLayout = (RelativeLayout) dialogView.findViewById(R.id.life_update_progerss_ly);
        titleView = (TextView) dialogView.findViewById(R.id.life_update_title);

        contentView = (TextView) dialogView.findViewById(R.id.life_update_content);
        contentView.setText(versionBean.getBean().getDownload_prompt());

        cancelButton = (Button) dialogView.findViewById(R.id.life_update_dialog_btn_cancel);
        updateButton = (Button) dialogView.findViewById(R.id.life_update_dialog_btn_update);
        dividerView = dialogView.findViewById(R.id.life_dialog_left_btn_line);

        boolean isForce = isForceUpdate();
        updateCancelButton(isForce);
        // Every dialog opens in the download state, even if a download for this bean is already
        // running.
        updateButtonState(UPDATE_BTN_ACTION_DOWNLOAD);

        // Width is 85% of the screen, truncated: a 1080 px screen gives 918 px.
        this.setContentView(dialogView, new ViewGroup.LayoutParams((int) (screenWidth * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    private void updateCancelButton(boolean isForce) {
        if (isForce) {//强制更新，对话框没有左侧取消按钮
            if (cancelButton.getVisibility() != View.GONE) {
                cancelButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            }
        } else {
            if (cancelButton.getVisibility() != View.VISIBLE) {
                cancelButton.setBackgroundResource(R.drawable.life_dialog_left_btn_bg_style);
                cancelButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // cancel ends in dismiss, which sets dismissed.
                    cancel();
                }
            });
        }
    }

    /**
     * Stages for updateButtonState; a value outside these three leaves the button's text and
     * listener unchanged.
     */
    static final int UPDATE_BTN_ACTION_DOWNLOAD = 0;
    static final int UPDATE_BTN_ACTION_INSTALL = 1;
    static final int UPDATE_BTN_ACTION_RETRY = 2;

    private void updateButtonState(int buttonAction) {
        if (updateButton.getVisibility() != View.VISIBLE) {
            updateButton.setVisibility(View.VISIBLE);
        }

        switch (buttonAction) {
            // Install stage: on API 26 and above the package manager is asked whether this app may
            // request installs, and if not the host is told through installCallback instead of
            // installing; older versions install without that check.
            case UPDATE_BTN_ACTION_INSTALL:
                updateButton.setText(R.string.upgrade_dialog_btn_install);
                dividerView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                updateButton.setBackgroundResource(R.drawable.life_dialog_single_btn_bg_normal_style);
                updateButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (Build.VERSION.SDK_INT >= 26) {//8.0安装方式
                            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                            if (haveInstallPermission) {
                                ApkInstaller.install(context, versionBean.getBean().getApkFile());
                            } else {
                                installCallback.onPermissionRequired();
                            }
                        } else {//8.0之前安装
                            ApkInstaller.install(context, versionBean.getBean().getApkFile());
                        }

                    }

                });
                break;
            case UPDATE_BTN_ACTION_DOWNLOAD:
                updateButton.setText(R.string.upgrade_dialog_btn_download);
                updateButton.setBackgroundResource(R.drawable.life_dialog_single_btn_bg_normal_style);
                updateButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The update button is about to hide, leaving cancel alone, so cancel
                        // takes the single-button background.
                        cancelButton.setBackgroundResource(R.drawable.life_dialog_single_btn_bg_style);
                        updateButton.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        startDownload();
                    }

                });
                break;
            case UPDATE_BTN_ACTION_RETRY:
                dividerView.setVisibility(View.VISIBLE);
                updateButton.setText(context.getString(R.string.upgrade_dialog_btn_download_failure));
                updateButton.setBackgroundResource(R.drawable.life_dialog_single_btn_bg_normal_style);
                updateButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Retry mirrors the download click but leaves the cancel button's
                        // background as the first download click set it.
                        updateButton.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.VISIBLE);
                        startDownload();
                    }

                });
                break;
            default:
                break;
        }
    }

    private void updateProgress(int p) {
        // A negative value hides the progress area and resets progress to -1, but only if the area
        // was looked up by an earlier non-negative call.
        if (p < 0) {
            if (progressContainer != null) {
                progressContainer.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                progress = -1;
            }
            return;
        }

        // 下载进度（下载时才会显示进度）
        if (progressContainer == null) {
            // Looked up lazily on first use; it has the same view id as progressLayout.
            progressContainer = findViewById(R.id.life_update_progerss_ly);
            progressBar = (ProgressBar) progressContainer.findViewById(R.id.life_update_progerss);
            progressText = (TextView) progressContainer.findViewById(R.id.life_update_progerss_txt);
        }

        if (progressContainer.getVisibility() != View.VISIBLE) {
            progressContainer.setVisibility(View.VISIBLE);
        }

        // Redraw only on change: two events that both map to 37% draw once.
        if (progress != p) {

            progressBar.setProgress(p);
            progressText.setText(p + "%");
            progress = p;
        }
    }

    private void startDownload() {
        // A dismissed dialog starts nothing.
        if (dismissed) {
            return;
        }
        // Shows 0% at once, before the first event arrives.
        updateProgress(0);
        downloadCallback = new DownloadCallback() {

            @Override
            public void onStart() {
                if (dismissed) {
                    return;
                }
            }

            @Override
            public void onPrepare() {
                if (dismissed) {
                    return;
                }
            }

            @Override
            public void onProgress(int downloadedSize, int totalSize) {
                if (dismissed) {
                    return;
                }

                // Computed in float because with 30,000,000 bytes received, 100 times that in int
                // would exceed Integer.MAX_VALUE; for example 512,000 of 2,048,000 bytes gives 25.
                int p = (int) (100f * downloadedSize / totalSize);
                updateProgress(p);
            }

            @Override
            public void onFinish(boolean isSucc, String filePath) {
                if (dismissed) {
                    return;
                }
                // On success the downloaded path is stored in the bean, then the button is
                // switched to install and clicked at once, so installing starts without waiting
                // for the user and reads that path.
                if (isSucc) {
                    // 下载完成，安装
                    versionBean.getBean().setApkFile(filePath);
                    updateProgress(-1);
                    updateButtonState(UPDATE_BTN_ACTION_INSTALL);
                    updateButton.performClick();
                } else {
                    // 下载失败
                    ToastUtils.show(context, context.getString(R.string.upgrade_dialog_download_failure_retry), Toast.LENGTH_LONG);
                    updateProgress(-1);
                    // The button becomes retry; pressing it calls startDownload again, which
                    // builds a new task because the failed one is finished.
                    updateButtonState(UPDATE_BTN_ACTION_RETRY);
                }

            }

            @Override
            public void onDone() {

            }

        };

        // UpdateManager reuses an unfinished download with the same file and URL and only adds
        // this callback, so reopening the dialog joins a running download.
        UpdateManager.getInstance().startDownload(getContext(), versionBean.getBean().getApkFile(), versionBean.getBean().getDownload_url(), downloadCallback);

    }
}
