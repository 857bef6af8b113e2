package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Reply of paying an order, under key "info": the request for the chosen pay mode (an Alipay order string, or the
 * WeChat pay fields as JSON), empty when the points paid the whole order.
 */
public class RspPayOrderBean implements Serializable {
    @JSONField(name = "info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public static class Info implements Serializable {
        @JSONField(name = "payTools")
        private int payTools;
        @JSONField(name = "payInfo")
        private String payInfo;

        public int getPayTools() {
            return payTools;
        }

        public void setPayTools(int payTools) {
            this.payTools = payTools;
        }

        public String getPayInfo() {
            return payInfo;
        }

        public void setPayInfo(String payInfo) {
            this.payInfo = payInfo;
        }
    }
}
