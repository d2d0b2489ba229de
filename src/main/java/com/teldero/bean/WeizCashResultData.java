/*
 * Three public string fields, paytime, cash and alipay, with no accessors or checks.
 */
package com.teldero.bean;

/**
 * 提现
 */

public class WeizCashResultData {

    public String paytime;
    public String cash;
    public String alipay;
}
