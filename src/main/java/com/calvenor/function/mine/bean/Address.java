package com.calvenor.function.mine.bean;

import java.io.Serializable;

/**
 * The user's address as nested in UserInfo. No member is read by the app.
 */
public class Address implements Serializable {
}
