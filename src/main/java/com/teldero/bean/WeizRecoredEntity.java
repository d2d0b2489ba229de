/*
 * Response built on BaseResponse that carries a list of WeizRecoredData records as data.
 */
package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

/**
 * 提现
 */
public class WeizRecoredEntity extends BaseResponse {



    public List<WeizRecoredData> data;

}
