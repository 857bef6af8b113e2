/*
 * Maps a goods package from JSON through fastjson: a title and a list of
 * RestaurantGoodsPackageItem lines, each with its own title, count, description and price. The
 * outer list is kept as parsed, so it is null when the key is absent and callers must check it
 * before iterating.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * A goods package: a title and the lines it holds.
 */
public class LifeCateGoodsPackageBean implements Serializable {

    @JSONField(name = "title")
    private String title;

    /**
     * The annotation binds the field to the JSON key restaurantGoodsPackageItemList explicitly, so
     * renaming the field does not change what is parsed.
     */
    @JSONField(name = "restaurantGoodsPackageItemList")
    private List<RestaurantGoodsPackageItem> restaurantGoodsPackageItemList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<RestaurantGoodsPackageItem> getRestaurantGoodsPackageItemList() {
        return restaurantGoodsPackageItemList;
    }

    public void setRestaurantGoodsPackageItemList(List<RestaurantGoodsPackageItem> restaurantGoodsPackageItemList) {
        this.restaurantGoodsPackageItemList = restaurantGoodsPackageItemList;
    }

    /**
     * One line of a package: name, count, description and price (in cents).
     */
    public static class RestaurantGoodsPackageItem implements Serializable {

        @JSONField(name = "title")
        private String title;

        /**
         * num is 0 when the JSON omits it, since an int field cannot be null.
         */
        @JSONField(name = "num")
        private int num;

        @JSONField(name = "content")
        private String content;

        /**
         * The price is a double in cents, so 1250 stands for 12.50; divide by 100 for display.
         */
        @JSONField(name = "price")
        private double price;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
