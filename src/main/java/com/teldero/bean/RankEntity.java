/*
 * Holds a list of RankData and a rank icon base URL.
 */
package com.teldero.bean;

import android.text.TextUtils;

import com.teldero.utils.SharePrefUtils;

import java.util.List;

public class RankEntity {
    public List<RankData> data;
    public String rank_icon_base_url;

	public String getRank_icon_base_url() {
		return rank_icon_base_url;
	}
	public void setRank_icon_base_url(String rank_icon_base_url) {
		// Only a non-empty URL is saved to shared preferences under "rank_icon_base_url". A null
		// or empty value updates the field but leaves the stored one. Assigning the public field
		// directly skips this save.
		if(!TextUtils.isEmpty(rank_icon_base_url)){
			SharePrefUtils.saveSharePf("rank_icon_base_url", rank_icon_base_url);
		}
		this.rank_icon_base_url = rank_icon_base_url;
	}
    
}
