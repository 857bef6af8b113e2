/*
 * Maps the list of usable payment methods. fastjson fills list from the "list" key and builds one
 * UsablePaymentBean from each element.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 可用的支付方式
 */
public class RspUsablePaymentInfo implements Serializable {
    /**
     * Null when the response has no "list" key, so check before use.
     */
    @JSONField(name = "list")
    private List<UsablePaymentBean> list;

    public List<UsablePaymentBean> getList() {
        return list;
    }

    public void setList(List<UsablePaymentBean> list) {
        this.list = list;
    }

    /**
     * One payment method: id and name.
     */
    public static class UsablePaymentBean implements Serializable {
        /**
         * An int id; a missing key leaves 0.
         */
        @JSONField(name = "id")
        private int id;
        @JSONField(name = "name")
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
