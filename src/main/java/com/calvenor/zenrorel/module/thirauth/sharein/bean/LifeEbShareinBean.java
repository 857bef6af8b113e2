/*
 * Event on the event bus giving a share's result code, which is set once in the constructor;
 * WXEntryActivity posts 1 on success.
 */
package com.calvenor.zenrorel.module.thirauth.sharein.bean;

/**
 * 分享结果事件（EventBus）
 */
public class LifeEbShareinBean {
    /** 分享结果类型，如 2 失败，3 取消 */
    private int resultType;

    public LifeEbShareinBean(int resultType) {
        this.resultType = resultType;
    }

    public int getResultType() {
        return resultType;
    }
}
