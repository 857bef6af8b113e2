/*
 * Holds a named package and its list of LifePackageItem entries. The list is read from the JSON
 * key "packageItem" (singular), which the annotation maps onto the field packageItems.
 */
package com.calvenor.function.cate.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class LifePackageBean implements Serializable {

    @JSONField(name = "name")
    private String name;

    @JSONField(name = "packageItem")
    private List<LifePackageItem> packageItems;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LifePackageItem> getPackageItems() {
        return packageItems;
    }

    public void setPackageItems(List<LifePackageItem> packageItems) {
        this.packageItems = packageItems;
    }

    /**
     * The name is always cleared. The items are walked and each one's deinit is called, then the
     * list is dropped, so every element must be non-null. When the list is already null, only the
     * name is cleared.
     */
    public void deinit(){

        name = null;

        if (packageItems != null) {

            for (LifePackageItem item : packageItems){
                item.deinit();
            }

            packageItems = null;
        }

    }

}
