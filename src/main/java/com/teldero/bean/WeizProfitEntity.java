/*
 * Public fields: two amount strings and a list of WeizProfitSource records, each null when not
 * set.
 */
package com.teldero.bean;

import java.util.List;

/**
 * 收益信息
 */
public class WeizProfitEntity {

    public String profit;//可提现金额
    public String  today_profit;//今日可提现
    public List<WeizProfitSource> list;

}
