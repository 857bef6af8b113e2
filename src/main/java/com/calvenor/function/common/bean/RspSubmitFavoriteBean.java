/*
 * Holds the favoritesId returned under the JSON key of the same name; it reads 0 when never set.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

//参数	类型	说明
//favoritesId	Integer	收藏表ID
public class RspSubmitFavoriteBean implements Serializable{
    @JSONField(name = "favoritesId")
    private int favoritesId;
    public int getFavoritesId() {
        return favoritesId;
    }

    public void setFavoritesId(int favoritesId) {
        this.favoritesId = favoritesId;
    }
}
