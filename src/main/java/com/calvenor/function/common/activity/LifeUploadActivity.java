/*
 * Lets the user pick an image from the album or the camera, has ImagePickHelper crop it, and posts
 * the cropped file path on the event bus before closing. The LifeUploadBean passed in the intent
 * supplies the crop width, height, maximum size and name, and its type decides which event class
 * carries the path. The intent's "type" extra chooses between scaled and plain cropping. The
 * request codes chain together: a camera or album result starts a crop with requestCrop, and that
 * crop's result goes to handleCropResult.
 */
package com.calvenor.function.common.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ImagePickHelper;
import com.dk.frame.utils.ToastUtils;
import com.calvenor.R;
import com.calvenor.app.base.BaseActivity;
import com.calvenor.function.common.bean.LifeUploadBean;
import com.calvenor.function.mine.bean.ImageSelectEvent;
import com.calvenor.function.mine.bean.SubtitleBean;
import com.calvenor.function.mine.bean.SummaryBean;
import com.umeng.analytics.MobclickAgent;

public class LifeUploadActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImagePickHelper uploadHelper;
    private RelativeLayout picLayout;
    private LifeUploadBean uploadBean;
    /**
     * Read from the "type" extra, defaulting to -1 when it is missing; only the value 1 selects
     * the scaled crop variants.
     */
    private int uploadType;
    /**
     * These three codes tell the results apart in onActivityResult. Being final and set from
     * literals, they can be used as switch case labels.
     */
    public final int requestCamera = 1;
    public final int requestPick = 2;
    public final int requestCrop = 3;

    @Override
    public int getLayoutId() {
        return R.layout.life_activity_upload_ly;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void initViews(View view) {
        context = this;

        // The bean is used at once with no null check, so callers must always put it under this
        // key.
        uploadBean = (LifeUploadBean) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        uploadType = getIntent().getIntExtra("type", -1);
        uploadHelper = new ImagePickHelper(context, uploadBean.getWidth(), uploadBean.getHeight(), uploadBean.getMaxSize(), uploadBean.getName());
        picLayout = (RelativeLayout) view.findViewById(R.id.mine_uphead_to_pic_ly);
        picLayout.setOnClickListener(this);

        view.findViewById(R.id.mine_uphead_to_camera_ly).setOnClickListener(this);
        view.findViewById(R.id.mine_uphead_to_cancel_ly).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart and onPageEnd so the analytics start and end
        // calls match.
        MobclickAgent.onPageStart("上传头像"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("上传头像");
        MobclickAgent.onPause(this);
    }

    @Override
    protected int getContentLayoutId() {
        return getResources().getColor(R.color.life_transparence_act_bg_col);
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isShowStatusBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mine_uphead_to_cancel_ly) {
            finish();

        } else if (id == R.id.mine_uphead_to_pic_ly) {
            uploadHelper.openAlbum(this, requestPick);

        } else if (id == R.id.mine_uphead_to_camera_ly) {
            uploadHelper.openCamera(this, requestCamera);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped, except for the crop request, which goes on to the
        // null-data check. For example, a cancelled camera capture (code 1, result not OK) returns
        // here.
        if (resultCode != RESULT_OK && requestCode != requestCrop) {
            return;
        }
        switch (requestCode) {
            case requestCamera:
                // A type of 1 selects the scaled crop; every other value, including the -1
                // default, uses the plain crop. Both send their result back under requestCrop.
                if (uploadType == 1) {
                    uploadHelper.cropFromCameraScaled(this, requestCamera, requestCrop);
                } else {
                    uploadHelper.cropFromCamera(this, requestCamera, requestCrop);
                }
                break;
            case requestPick:
                if (uploadType == 1) {
                    uploadHelper.cropFromGalleryScaled(this, requestPick, data, requestCrop);
                } else {
                    uploadHelper.cropFromGallery(this, requestPick, data, requestCrop);
                }
                break;
            case requestCrop:
                if (null == data) {
                    return;
                }
                uploadHelper.handleCropResult(new ImagePickHelper.ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The path comes from the helper's cropOutput, not from the result object
                        // passed to this callback.
                        final String imgPath = uploadHelper.cropOutput.getPath();
                        if (TextUtils.isEmpty(imgPath)) {
                            // The error toast is skipped if the activity is already finishing.
                            // When shown, it is posted onto picLayout's queue.
                            if (!isFinishing()) {
                                picLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(context, context.getString(R.string.life_uphead_sel_pic_err));
                                    }
                                });
                            }
                            return;
                        }
                        // Type 1 posts a SummaryBean, type 2 posts an ImageSelectEvent with the
                        // bean's param, and type 3 posts a SubtitleBean. Any other type posts
                        // nothing, but the activity still finishes.
                        switch (uploadBean.getType()) {
                            case 1:
                                EventBusHelper.getInstance().post(new SummaryBean(imgPath));
                                break;
                            case 2:
                                EventBusHelper.getInstance().post(new ImageSelectEvent(imgPath, uploadBean.getParam()));
                                break;
                            case 3:
                                EventBusHelper.getInstance().post(new SubtitleBean(imgPath));
                                break;
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(Object result) {
                        // A failed crop only shows a toast and leaves the activity open, so the
                        // user can pick again.
                        picLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(context, context.getString(R.string.life_uphead_sel_pic_err));
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                break;
        }
    }
}
