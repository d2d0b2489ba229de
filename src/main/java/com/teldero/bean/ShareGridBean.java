/*
 * Holds the payload of a share list response and can also be stored through the xUtils database
 * layer, with aid as its key. The reward and hot comment getters create and keep an empty object
 * on first read, so they never return null; getShare_list can return null. setComment_type turns a
 * code into a display label.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.util.ArrayList;
import java.util.List;

/**
 *获取分享列表的App  -- bean->data的对象
 */
public class ShareGridBean extends DBBaseEntity {

	/**
	 * aid is stored in column id and has to be set by the caller, since the key is not generated.
	 */
	@Id(column = "id")
	@NoAutoIncrement
	private String aid;
	private String error;
	private String share_num;
	private String comment_type;
	private RewardList rewardList;
	private List<Comment> hotcommentList;
	private List<ShareGridList> share_list;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getShare_num() {
		return share_num;
	}

	public void setShare_num(String share_num) {
		this.share_num = share_num;
	}

	public RewardList getRewardList() {
		if (rewardList == null) {
			rewardList = new RewardList();
		}
		return rewardList;
	}

	public void setRewardList(RewardList rewardList) {
		this.rewardList = rewardList;
	}

	public List<Comment> getHotcommentList() {
		if (hotcommentList == null) {
			hotcommentList = new ArrayList<Comment>();
		}
		return hotcommentList;
	}

	public void setHotcommentList(List<Comment> hotcommentList) {
		this.hotcommentList = hotcommentList;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public List<ShareGridList> getShare_list() {
		return share_list;
	}

	public void setShare_list(ArrayList<ShareGridList> share_list) {
		this.share_list = share_list;
	}

	public String getComment_type() {
		return comment_type;
	}



	public void setComment_type(String comment_type) {
		// Stores the label, not the code: 2 gives 最新评论, while 1, null or any other value gives
		// 精彩评论.
		if("1".equals(comment_type)){
			this.comment_type = "精彩评论";
		}else if("2".equals(comment_type)){
			this.comment_type = "最新评论";
		}else{
			this.comment_type = "精彩评论";
		}
	}

}
