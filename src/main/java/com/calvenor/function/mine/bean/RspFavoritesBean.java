/*
 * Favorites response: fastjson fills list from the list key with LifeFavoriteListItemBean entries,
 * and the bean has no other state or logic.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspFavoritesBean implements Serializable {
    @JSONField(name = "list")
    private List<LifeFavoriteListItemBean> list;

    public List<LifeFavoriteListItemBean> getList() {
        return list;
    }

    public void setList(List<LifeFavoriteListItemBean> list) {
        this.list = list;
    }
}
