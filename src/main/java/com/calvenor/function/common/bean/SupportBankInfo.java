package com.calvenor.function.common.bean;

import java.io.Serializable;

/**
 * Banks a card can be bound to, as the server sends them; handed on whole to the bank picker.
 */
public class SupportBankInfo implements Serializable {

}
