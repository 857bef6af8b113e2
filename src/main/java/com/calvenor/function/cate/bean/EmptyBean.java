/*
 * Class with no fields or methods, usable where a type is required but no data is carried.
 */
package com.calvenor.function.cate.bean;

public class EmptyBean {
}
