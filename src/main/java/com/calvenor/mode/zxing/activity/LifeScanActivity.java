package com.calvenor.mode.zxing.activity;

import android.graphics.Bitmap;

import com.calvenor.mode.zxing.event.ScanResultEvent;
import com.dk.frame.even.EventBusHelper;
import com.google.zxing.Result;

import cn.com.karics.library.zxing.android.CaptureActivity;

/**
 * 扫一扫 (LIFESCANACTIVITY): the decoded text goes out as a ScanResultEvent, which the mine tab takes as an
 * order's code ("qrCodeNo_qrToken") to confirm, and the screen closes.
 */
public class LifeScanActivity extends CaptureActivity {

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        EventBusHelper.getInstance().post(new ScanResultEvent(rawResult.getText()));
        finish();
    }
}
