/*
 * Response model for the coupon mall. fastjson fills list from the JSON key of the same name, and
 * each element becomes an Info carrying one coupon's id, title, point values, symbol, stock,
 * expiry settings and creation time. Both classes only hold data and have no logic, so every value
 * is exactly what the response supplied, and int fields read 0 when their key is missing.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * <dl>
 * <dd>Description:优惠券商城model</dd>
 * </dl>
 */
public class RspCouponMallBean implements Serializable {
    @JSONField(name = "list")
    private List<Info> list;

    public List<Info> getList() {
        return list;
    }

    public void setList(List<Info> list) {
        this.list = list;
    }
    /**
     * Declared without static, so each Info belongs to an enclosing RspCouponMallBean instance and
     * keeps a reference to it.
     */
    public class Info implements Serializable{
        @JSONField(name = "id")
        private int id;
        @JSONField(name = "title")
        private String title;
        @JSONField(name = "point")
        private int point;
        @JSONField(name = "deductionPoint")
        private int deductionPoint;
        @JSONField(name = "symbol")
        private String symbol;
        @JSONField(name = "stock")
        private int stock;
        @JSONField(name = "expiresType")
        private int expiresType;
        @JSONField(name = "expiresAt")
        private Date expiresAt;
        /**
         * The JSON key is createdAt, while the field and its accessors are spelled createAt; the
         * annotation is what links the two.
         */
        @JSONField(name = "createdAt")
        private Date createAt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getDeductionPoint() {
            return deductionPoint;
        }

        public void setDeductionPoint(int deductionPoint) {
            this.deductionPoint = deductionPoint;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public int getExpiresType() {
            return expiresType;
        }

        public void setExpiresType(int expiresType) {
            this.expiresType = expiresType;
        }

        public Date getExpiresAt() {
            return expiresAt;
        }

        public void setExpiresAt(Date expiresAt) {
            this.expiresAt = expiresAt;
        }

        public Date getCreateAt() {
            return createAt;
        }

        public void setCreateAt(Date createAt) {
            this.createAt = createAt;
        }
    }
}
