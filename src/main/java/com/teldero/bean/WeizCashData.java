/*
 * Response built on BaseResponse whose data payload is a single string.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

/**
 * 提现
 */
public class WeizCashData extends BaseResponse {
    public String data;

}
