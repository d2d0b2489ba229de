package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

/**
 * Response carrying a public list of avatar choices.
 */
public class MierAvatarEntity extends BaseResponse {
    public List<MierAvatarBean> data;
}
