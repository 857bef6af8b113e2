/*
 * Wraps a hotel filter response by mapping the JSON key list to HotelListItemBean entries. The
 * list is stored and returned by reference and stays null until set.
 */
package com.calvenor.function.hotel.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspHotelFilterInfo implements Serializable {
    @JSONField(name = "list")
    private List<HotelListItemBean> list;

    public List<HotelListItemBean> getList() {
        return this.list;
    }

    public void setList(List<HotelListItemBean> list) {
        this.list = list;
    }
}
