package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * <dl>
 * <dd>Description:重置密码</dd>
 * </dl>
 */
public class RspResetPasswd implements Serializable {
}
