/*
 * Pairs a float ratio with a map from integer keys to integer amounts; the map starts empty and is
 * filled in place through getAmounts.
 */
package com.calvenor.function.common.bean;

import java.util.HashMap;
import java.util.Map;

public class RatioMapBean {

    private float ratio;
    private Map<Integer, Integer> amounts = new HashMap<>();

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public Map<Integer, Integer> getAmounts() {
        return amounts;
    }
}
