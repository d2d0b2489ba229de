/*
 * Callback passing a checked id together with a list of UnLikeEntity items.
 */
package com.teldero.callback;

import com.teldero.bean.UnLikeEntity;

import java.util.List;

/**
 * 不喜欢控件的回调；
 * 
 * 
 */
public interface UnlikeCheckListener {

	void onCheck(int checkId, List<UnLikeEntity> unList);
}
