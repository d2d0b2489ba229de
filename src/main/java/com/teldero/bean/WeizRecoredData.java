package com.teldero.bean;

/**
 * 提现
 */

public class WeizRecoredData {

    /**
     * Amount and status are Strings, so callers parse or compare them as text.
     */
    public String cash;//微币个数
    public String datetime;//时间
    public String status;//状态
    public String  type;//提现类型
}
