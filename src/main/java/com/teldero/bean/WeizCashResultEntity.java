/*
 * Response built on BaseResponse that carries one WeizCashResultData as data.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

/**
 * 提现
 */
public class WeizCashResultEntity extends BaseResponse {



    public WeizCashResultData data;

}
