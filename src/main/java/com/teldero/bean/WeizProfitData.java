/*
 * Response built on BaseResponse that carries one WeizProfitEntity as data.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

/**
 *  收益数据
 */
public class WeizProfitData extends BaseResponse {

    public WeizProfitEntity data;

}
