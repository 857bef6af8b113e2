package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * A birthday picked in the date picker, posted on the event bus as year, month and day strings.
 */
public class BirthdayBean implements Serializable {
    private String year;
    private String month;
    private String day;

    public BirthdayBean(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }
}
