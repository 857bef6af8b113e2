/*
 * Holds a WeChat profile parsed by fastjson from nickname, headimgurl and openid, together with
 * the RspWxOpenid of the same login. JSON neither reads nor writes that object, so turning a
 * profile into JSON leaves the token out.
 */
package com.calvenor.zenrorel.module.thirauth.login.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 微信用户资料
 */
public class RspWxUserinfo implements Serializable {
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "headimgurl")
    private String headimgurl;
    @JSONField(name = "openid")
    private String openid;
    /** 登录时得到的 access_token/openid，解析后由登录流程附上 */
    @JSONField(serialize = false, deserialize = false)
    private RspWxOpenid rspWxOpenid;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * This openid object and the profile's own openid field are filled separately; nothing here
     * checks that they match.
     */
    public void setRspWxOpenid(RspWxOpenid rspWxOpenid) {
        this.rspWxOpenid = rspWxOpenid;
    }
}
