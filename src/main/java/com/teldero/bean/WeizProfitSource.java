/*
 * One income record held as three public strings: time, source and cash.
 */
package com.teldero.bean;

/**
 * 收益来源记录
 */
public class WeizProfitSource {

    public String time;
    public String source;// 收入渠道
    public String cash;//收入金额

}
