/*
 * Trade record response: fastjson reads the list key into a List of TradeRecodeInfo entries; the
 * bean adds no logic, and list is null when the key is absent.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * <dl>
 * <dd>Description:交易记录</dd>
 * </dl>
 */
public class RspTradeRecodeBean implements Serializable {
    @JSONField(name = "list")
    private List<TradeRecodeInfo> list;

    public List<TradeRecodeInfo> getList() {
        return list;
    }

    public void setList(List<TradeRecodeInfo> list) {
        this.list = list;
    }
}
