package com.calvenor.function.home.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calvenor.function.cate.bean.HomeCateLikesItemNewBean;
import com.calvenor.function.common.bean.LifeGuessLikesGoodsBean;
import com.calvenor.function.common.bean.LifepromotionActivityBean;

import java.io.Serializable;
import java.util.List;

/**
 * Home data response. The "info" object is parsed into HomeBean, and "list" is kept untyped.
 */
public class RspHomeBean implements Serializable {


    @JSONField(name = "info")
    private HomeBean info;

    /**
     * Typed as Object, so any JSON shape is accepted here. Callers must check the runtime type
     * before casting.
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


    public class HomeBean implements Serializable {

        /**
         * The JSON key is guessTravelLikesGoods, not the field name. Parsing follows the
         * annotation, so renaming the field has no effect on it.
         */
        @JSONField(name = "guessTravelLikesGoods")
        private List<LifeGuessLikesGoodsBean> guessLikesGoods;
        @JSONField(name = "guessLikesStorefronts")
        private List<HomeCateLikesItemNewBean> guessLikesStorefronts;
        @JSONField(name = "promotionActivitys")
        private List<LifepromotionActivityBean> promotionActivitys;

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
    }
}
