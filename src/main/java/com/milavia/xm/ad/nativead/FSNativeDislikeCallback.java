package com.milavia.xm.ad.nativead;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

/**
 * 信息流广告点击不喜欢的弹窗中，按钮的点击回调接口
 */
@Keep
public interface FSNativeDislikeCallback {

    /**
     * 展示不喜欢的弹窗完成
     */
    void onShow();

    /**
     * 点击了拒绝
     */
    void onCancel();

    /**
     * 拒绝广告确认回调，点击了拒绝，并且点击了确定
     */
    void onRefuse();

    /**
     * 点击了选择理由，提交了“拒绝”原因
     * @param position 选中理由的位置
     * @param reason   选中的理由，可能为 null
     */
    void onSelected(int position, @Nullable String reason);
}
