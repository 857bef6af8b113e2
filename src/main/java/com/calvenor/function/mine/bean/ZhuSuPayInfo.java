/*
 * Carries one penaltyFee amount read from the "penaltyFee" JSON key; the transaction detail Bean
 * holds it as zhuSuPayInfo.
 */
package com.calvenor.function.mine.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ZhuSuPayInfo implements Serializable {

    /**
     * A plain double that reads 0.0 when the key is absent.
     */
    @JSONField(name = "penaltyFee")
    private double penaltyFee;

    public double getPenaltyFee() {
        return penaltyFee;
    }

    public void setPenaltyFee(double penaltyFee) {
        this.penaltyFee = penaltyFee;
    }
}
