package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Banks a card can be bound to, as the server sends them (array under key "list"); handed on whole to the bank
 * picker.
 */
public class SupportBankInfo implements Serializable {

    @JSONField(name = "list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One bank: its id and name.
     */
    public static class ListBean implements Serializable {

        @JSONField(name = "id")
        private int id;
        @JSONField(name = "bankName")
        private String bankName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }
    }
}
