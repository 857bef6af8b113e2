package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * 注册的返回. Only checked for non-null.
 */
public class RspRegisterInfo implements Serializable {
}
