/*
 * Serializable message-summary record with public fields and constants naming the service domains
 * a message can come from. BaseMsgSummaryData parses it from its biz_info JSON string, and toJson
 * turns an instance back into JSON text with fastjson.
 */
package com.teldero.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class BaseMsgSummaryBizInfoData implements Serializable{
	public static final String SERVICE_DO_MAIN_COM = "user_comment";// 内容评论
	public static final String SERVICE_DO_MAIN_PRA = "user_praise";// 点赞
	public static final String SERVICE_DO_MAIN_FOLLOW = "user_follow";// 关注
	public static final String SERVICE_DO_MAIN_SYS = "sys_msg";// 系统消息
	public static final String SERVICE_DO_MAIN_SYS_COMMENT = "user_sys_msg";// 系统消息
	public static final String SERVICE_DO_MORE = "more";//互动中心全部
	public static final String SERVICE_DO_MY_MSG = "my_msg";// 我的消息

    public static final String SERVICE_DO_MAIN_GAME = "game";       //游戏头条
    public static final String SERVICE_DO_MMAIN_JIANDAN = "jiandan";//煎蛋
    public static final String SERVICE_DO_MAIN_SHOP = "shop";       //商品上新

	/**
	 * Fixed so serialized instances stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -1959995001303825089L;
	public String msg_id;
	public String service_domain;
	public int service_id;
	public String service_desc;
	public String service_logo;
	public String service_name;
	public int is_verify;
	public String msg;
	public String extend_type;
	public String extend_url;
	public String update_time;
	/*用户名*/
	public String from_username;
	public String verify_name;
	/*最新收到的消息ID*/
	public String last_msg_id;
	/*最新的消息*/
	public String last_msg;

	/**
	 * fastjson serializes the runtime class, so calling this on a MsgSummaryBizInfoForPrivateMsg
	 * also writes that subclass's fields.
	 */
	public String toJson(){
		return JSON.toJSONString(this);
	}
}
