package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * One line of a hotel booking's details. No member is read by the app.
 */
public class BookingDetailBean implements Serializable {
}
