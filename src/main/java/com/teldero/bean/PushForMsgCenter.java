/*
 * Public-field holder for a message-center push: user, push type, service type, biz info and
 * unread counts.
 */
package com.teldero.bean;

public class PushForMsgCenter {
	public int user_id;

	public int push_type;

	public String service_type;
	public BaseMsgSummaryBizInfoData biz_info;

	public int total_unread;

	public int unread_count;
}
