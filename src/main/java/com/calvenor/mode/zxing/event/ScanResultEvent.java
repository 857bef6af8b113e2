/*
 * Carries the scanned text as a value that is set once and read-only after that.
 */
package com.calvenor.mode.zxing.event;

/**
 * 扫码结果事件（EventBus）
 */
public class ScanResultEvent {
    /** 扫出的文字 */
    private final String result;

    public ScanResultEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
