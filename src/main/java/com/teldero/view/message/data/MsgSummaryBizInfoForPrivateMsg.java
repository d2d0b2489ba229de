/*
 * Message-summary data for a private message: the base fields plus the sender's avatar, id, name
 * and user group with its logo.
 */
package com.teldero.view.message.data;

import com.teldero.bean.BaseMsgSummaryBizInfoData;

public class MsgSummaryBizInfoForPrivateMsg extends BaseMsgSummaryBizInfoData {

	public String from_user_avatar;
	public String from_uid;
	public String from_username;

	public String user_group;
	public String user_group_logo;
}
