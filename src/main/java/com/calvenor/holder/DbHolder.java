/*
 * Carries a chosen Country through EventBus. The value is fixed in the constructor and never
 * changes.
 */
package com.calvenor.holder;

import com.calvenor.db.Country;

/**
 * 选中国家事件（EventBus）
 */
public class DbHolder {
    private final Country country;

    public DbHolder(Country country) {
        this.country = country;
    }

    public Country getCountry() {
        return country;
    }
}
