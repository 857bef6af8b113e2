/*
 * Holds QQ profile fields that fastjson fills from nickname, figureurl and figureurl_1. It also
 * holds the RspQQOpenid of the same login, which JSON neither reads nor writes because both
 * directions are turned off, so a profile and its credentials can travel as one Serializable
 * object.
 */
package com.calvenor.zenrorel.module.thirauth.login.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * QQ 用户资料
 */
public class RspQQUserInfo implements Serializable {
    @JSONField(name = "nickname")
    private String nickname;
    /** 30x30 头像 */
    @JSONField(name = "figureurl")
    private String figureurl;
    /** 50x50 头像 */
    @JSONField(name = "figureurl_1")
    private String figureurl_1;
    /** 登录时得到的 openid，解析后由登录流程附上 */
    @JSONField(serialize = false, deserialize = false)
    private RspQQOpenid rspQQOpenid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getFigureurl_1() {
        return figureurl_1;
    }

    public void setFigureurl_1(String figureurl_1) {
        this.figureurl_1 = figureurl_1;
    }

    /**
     * Returns null until setRspQQOpenid is called, because parsing never fills this field.
     */
    public RspQQOpenid getRspQQOpenid() {
        return rspQQOpenid;
    }

    public void setRspQQOpenid(RspQQOpenid rspQQOpenid) {
        this.rspQQOpenid = rspQQOpenid;
    }
}
