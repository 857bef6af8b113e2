package com.calvenor.zenrorel.module.thirauth;

/**
 * 第三方登录、分享、支付模块常量
 */
public class ThirAuthConstants {
    /** Tag of this module's log lines. */
    public static final String TAG = "thirauth";

    /** QQ 登录/分享 */
    public static final boolean QQ_ENABLED = true;
    /** 微信登录/分享 */
    public static final boolean WX_ENABLED = true;
    /** 微信朋友圈分享 */
    public static final boolean WX_TIMELINE_ENABLED = true;
    /** 单点登录 */
    public static final boolean SSO_ENABLED = true;
    /** 新浪微博登录/分享 */
    public static final boolean WEIBO_ENABLED = true;
}
