package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * 新增收货地址的返回. No member is read by the app.
 */
public class RspAddressAddBean implements Serializable {
}
