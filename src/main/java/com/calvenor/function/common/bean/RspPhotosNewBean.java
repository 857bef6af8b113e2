/*
 * Wraps the photo list under the JSON key list. Each photo carries a small and a large image URI,
 * a name, and integer id, category and storefront fields. deinit on the wrapper runs deinit on
 * every photo and then drops the list. After that getList returns null and a second call does
 * nothing.
 */
package com.calvenor.function.common.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class RspPhotosNewBean implements Serializable {
    @JSONField(name = "list")
    private List<LifePhotosNewBean> list;

    public List<LifePhotosNewBean> getList() {
        return list;
    }

    public void setList(List<LifePhotosNewBean> list) {
        this.list = list;
    }

    /**
     * Each element must be non-null, since the loop calls deinit on it directly.
     */
    public void deinit(){
        if(list!=null){
            for(LifePhotosNewBean bean:list){
                bean.deinit();
            }
            list=null;
        }
    }

    /**
     * Static, so photos can be created on their own without an enclosing RspPhotosNewBean.
     */
    public static class LifePhotosNewBean implements Serializable {
        public LifePhotosNewBean(){

        }

        /**
         * Sets only imgUri; the other text fields stay null and the int fields stay 0.
         */
        public LifePhotosNewBean(String imgUri){
            this.imgUri = imgUri;
        }

        public String getBigImgUri() {
            return bigImgUri;
        }

        public void setBigImgUri(String bigImgUri) {
            this.bigImgUri = bigImgUri;
        }

        public String getImgUri() {
            return imgUri;
        }

        public void setImgUri(String imgUri) {
            this.imgUri = imgUri;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getImgCategory() {
            return imgCategory;
        }

        public void setImgCategory(int imgCategory) {
            this.imgCategory = imgCategory;
        }

        public int getStorefrontId() {
            return storefrontId;
        }

        public void setStorefrontId(int storefrontId) {
            this.storefrontId = storefrontId;
        }

        @JSONField(name = "imgUri")
        private String imgUri;

        @JSONField(name = "bigImgUri")
        private String bigImgUri;

        @JSONField(name = "name")
        private String name;
        @JSONField(name = "id")
        private int id;
        @JSONField(name = "imgCategory")
        private int imgCategory;

        @JSONField(name = "storefrontId")
        private int storefrontId;

        /**
         * Clears only the three String fields; id, imgCategory and storefrontId keep their values.
         */
        public void deinit(){
            imgUri = null;
            bigImgUri = null;
            name = null;
        }

    }
}
