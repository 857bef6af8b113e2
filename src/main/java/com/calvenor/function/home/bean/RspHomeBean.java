/*
 * Holds the home-page reply as fastjson parses it: the "info" object maps to the inner HomeBean,
 * and "list" stays an untyped Object for the caller to cast or parse again. HomeBean only holds
 * one list per home section, each bound by @JSONField to its reply key, with plain getters and
 * setters and no logic.
 */
package com.calvenor.function.home.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.cate.bean.CateLikesItemNewBean;
import com.calvenor.function.cate.bean.HomeCateLikesItemNewBean;
import com.calvenor.function.common.bean.LifeBusinessTypeBean;
import com.calvenor.function.common.bean.LifeGuessLikesGoodsBean;
import com.calvenor.function.common.bean.LifepromotionActivityBean;
import com.calvenor.function.hotel.bean.HotelListItemBean;

import java.io.Serializable;
import java.util.List;

public class RspHomeBean implements Serializable {


    @JSONField(name = "info")
    private HomeBean info;

    /**
     * Declared as Object, so fastjson stores whatever the reply holds here, a JSONObject or
     * JSONArray for structured JSON; null when the key is absent.
     */
    @JSONField(name = "list")
    private Object list;

    public Object getList() {
        return list;
    }

    public void setList(Object list) {
        this.list = list;
    }

    public HomeBean getInfo() {
        return info;
    }

    public void setInfo(HomeBean info) {
        this.info = info;
    }


    /**
     * HomeBean is a non-static inner class, so each instance refers to its enclosing RspHomeBean,
     * and Java serialization of a HomeBean writes that outer object too.
     */
    public class HomeBean implements Serializable {

        /**
         * The reply key is "guessTravelLikesGoods" while the field and accessors say
         * guessLikesGoods, so getGuessLikesGoods returns the travel goods list.
         */
        @JSONField(name = "guessTravelLikesGoods")
        private List<LifeGuessLikesGoodsBean> guessLikesGoods;
        /**
         * Storefronts use HomeCateLikesItemNewBean, while the restaurant lists below use
         * CateLikesItemNewBean, so the two lists are not interchangeable.
         */
        @JSONField(name = "guessLikesStorefronts")
        private List<HomeCateLikesItemNewBean> guessLikesStorefronts;
        /**
         * The key is spelled "promotionActivitys" and must match the reply exactly for the list to
         * be filled.
         */
        @JSONField(name = "promotionActivitys")
        private List<LifepromotionActivityBean> promotionActivitys;
        /**
         * The sections of the older home reply, read by HomeFragment: advertised and "guess you like"
         * restaurants and hotels, and advertised goods grouped by business type. Null when the reply has no
         * such key.
         */
        @JSONField(name = "advertisedRestaurants")
        private List<CateLikesItemNewBean> advertisedRestaurants;
        @JSONField(name = "guessLikesRestaurants")
        private List<CateLikesItemNewBean> guessLikesRestaurants;
        @JSONField(name = "advertisedHotels")
        private List<HotelListItemBean> advertisedHotels;
        @JSONField(name = "guessLikesHotels")
        private List<HotelListItemBean> guessLikesHotels;
        /**
         * A list of lists: each inner list is one group of goods, and both levels may be empty or
         * null.
         */
        @JSONField(name = "advertisedGoods")
        private List<List<LifeGuessLikesGoodsBean>> advertisedGoods;
        /**
         * Business types of the home reply; like every list here it is returned as parsed, with no
         * copy and no null check.
         */
        @JSONField(name = "systemBusinessTypeBases")
        private List<LifeBusinessTypeBean> systemBusinessTypeBases;

        public List<HomeCateLikesItemNewBean> getGuessLikesStorefronts() {
            return guessLikesStorefronts;
        }

        public void setGuessLikesStorefronts(List<HomeCateLikesItemNewBean> guessLikesStorefronts) {
            this.guessLikesStorefronts = guessLikesStorefronts;
        }

        public List<LifeGuessLikesGoodsBean> getGuessLikesGoods() {
            return guessLikesGoods;
        }

        public void setGuessLikesGoods(List<LifeGuessLikesGoodsBean> guessLikesGoods) {
            this.guessLikesGoods = guessLikesGoods;
        }

        public List<LifepromotionActivityBean> getPromotionActivitys() {
            return promotionActivitys;
        }

        public void setPromotionActivitys(List<LifepromotionActivityBean> promotionActivitys) {
            this.promotionActivitys = promotionActivitys;
        }

        public List<CateLikesItemNewBean> getAdvertisedRestaurants() {
            return advertisedRestaurants;
        }

        public void setAdvertisedRestaurants(List<CateLikesItemNewBean> advertisedRestaurants) {
            this.advertisedRestaurants = advertisedRestaurants;
        }

        public List<CateLikesItemNewBean> getGuessLikesRestaurants() {
            return guessLikesRestaurants;
        }

        public void setGuessLikesRestaurants(List<CateLikesItemNewBean> guessLikesRestaurants) {
            this.guessLikesRestaurants = guessLikesRestaurants;
        }

        public List<HotelListItemBean> getAdvertisedHotels() {
            return advertisedHotels;
        }

        public void setAdvertisedHotels(List<HotelListItemBean> advertisedHotels) {
            this.advertisedHotels = advertisedHotels;
        }

        public List<HotelListItemBean> getGuessLikesHotels() {
            return guessLikesHotels;
        }

        public void setGuessLikesHotels(List<HotelListItemBean> guessLikesHotels) {
            this.guessLikesHotels = guessLikesHotels;
        }

        public List<List<LifeGuessLikesGoodsBean>> getAdvertisedGoods() {
            return advertisedGoods;
        }

        public void setAdvertisedGoods(List<List<LifeGuessLikesGoodsBean>> advertisedGoods) {
            this.advertisedGoods = advertisedGoods;
        }

        public List<LifeBusinessTypeBean> getSystemBusinessTypeBases() {
            return systemBusinessTypeBases;
        }

        public void setSystemBusinessTypeBases(List<LifeBusinessTypeBean> systemBusinessTypeBases) {
            this.systemBusinessTypeBases = systemBusinessTypeBases;
        }
    }
}
