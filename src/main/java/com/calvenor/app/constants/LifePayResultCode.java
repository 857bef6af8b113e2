package com.calvenor.app.constants;

/**
 * 支付错误码（ThirPayManager 回调 onError 的 code）
 */
public enum LifePayResultCode {
    /** 重复请求（支付宝 resultStatus 5000） */
    eSTATE_PAY_ERR_USER_EXIST(-89892),
    /** 支付参数为空或错误 */
    eSTATE_PAY_ERR_PAY_INFO(-89893),
    /** 未安装微信 */
    eSTATE_PAY_ERR_WX_NOTINSTALLED(-89995),
    /** 未安装支付宝 */
    eSTATE_PAY_ERR_ALI_NOTINSTALLED(-89894);

    private final int index;

    LifePayResultCode(int index) {
        this.index = index;
    }

    /**
     * The numeric code of code.
     */
    public static int getIndex(LifePayResultCode code) {
        return code.index;
    }
}
