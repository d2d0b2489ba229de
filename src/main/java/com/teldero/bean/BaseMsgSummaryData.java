/*
 * Message-summary entry whose biz_info JSON string is parsed lazily into an info object whose type
 * is chosen by service_type.
 */
package com.teldero.bean;

import com.alibaba.fastjson.JSONObject;
import com.teldero.view.message.data.MsgSummaryBizInfoForPrivateMsg;

import java.io.Serializable;

public class BaseMsgSummaryData implements Serializable {

	public final static String SERVICE_TYPE_PRI = "private_msg";
	public final static String SERVICE_TYPE_SYS = "service";

	private static final long serialVersionUID = 4260536636884133699L;
	public String service_type;
	public String biz_info;
	public String is_login;
	public int unread_count =0 ;

	private BaseMsgSummaryBizInfoData infoData;

	/**
	 * Returns the cached object once a parse has produced one. "private_msg" parses into
	 * MsgSummaryBizInfoForPrivateMsg and "service" into the base type; any other type returns null
	 * and is retried on each call, and parse failures propagate to the caller.
	 */
	public BaseMsgSummaryBizInfoData getBizInfoEntity() throws Exception{
		if( infoData != null){
			return infoData;
		}
		if(SERVICE_TYPE_PRI.equals(service_type)){
			infoData =  JSONObject.parseObject(biz_info, MsgSummaryBizInfoForPrivateMsg.class);
		}else if(SERVICE_TYPE_SYS.equals(service_type)){
			infoData =  JSONObject.parseObject(biz_info,BaseMsgSummaryBizInfoData.class);
		}
		return infoData;
	}
}
