package com.teldero.view.message;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.teldero.app.AppApplication;
import com.teldero.bean.BaseMsgSummaryBizInfoData;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.bean.MoreMsgData;
import com.teldero.bean.MsgCenterSummaryData;
import com.teldero.bean.PushForMsgCenter;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.d.DbDataStore;
import com.teldero.utils.AppManager;
import com.teldero.utils.RedPointManager;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.teldero.view.message.activity.CommentMineActivity;
import com.teldero.view.message.activity.FollowMeActivity1;
import com.teldero.view.message.activity.MoreMessageActivity;
import com.teldero.view.message.activity.PraiseMineActivity;
import com.teldero.view.message.activity.SystemMsgActivity1;
import com.teldero.view.message.activity.SystemMsgOldActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：读取用户的消息服务列表，有未读消息的服务在主界面“我的”上标红点，
 * 打开各服务的消息页，记住每个服务最后读到的消息ID并回报服务器。
 */
public class MessageManager {

	private static MessageManager instance;

	/** 最近一次读到的消息服务列表 */
	private List<BaseMsgSummaryData> summaries = new ArrayList<BaseMsgSummaryData>();

	public static MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	public static MessageManager getInstance(Context context) {
		return getInstance();
	}

	/**
	 * 请求消息服务列表，成功后刷新主界面红点。
	 */
	public void requestMessageCenterListData(MainActivity activity) {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("action", "message_center");
		new HttpClient2().postNoCache(params, ApiUrls.messageUrl, new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
				MsgCenterSummaryData data = null;
				try {
					data = JSONObject.parseObject(result, MsgCenterSummaryData.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (data == null || data.error != 0 || data.data == null || data.data.user_services == null) {
					return;
				}
				summaries = data.data.user_services;
				checkMainRedPoint();
			}
		});
	}

	/**
	 * 评论、赞、关注、系统消息中有未读的，在主界面的红点上登记；读完的去掉。
	 */
	public void checkMainRedPoint() {
		MainActivity mainActivity = (MainActivity) AppManager.getAppManager().getActivity(MainActivity.class);
		if (mainActivity == null) {
			return;
		}
		for (BaseMsgSummaryData summary : summaries) {
			String key = redPointKey(domainOf(summary));
			if (key == null) {
				continue;
			}
			if (summary.unread_count > 0) {
				RedPointManager.getInstence().addChild(mainActivity.commentRedDot, key);
			} else {
				RedPointManager.getInstence().deleteChild(mainActivity.commentRedDot, key);
			}
		}
	}

	/**
	 * 打开一个服务（user_comment、user_praise、user_follow、user_sys_msg）的消息页。
	 */
	public void jumpMessageActivity(Context context, String domain) {
		BaseMsgSummaryData summary = null;
		for (BaseMsgSummaryData item : summaries) {
			if (domain.equals(domainOf(item))) {
				summary = item;
			}
		}
		if (summary == null) {
			// 还没有读到服务列表时，按服务域名建一个空的摘要
			BaseMsgSummaryBizInfoData info = new BaseMsgSummaryBizInfoData();
			info.service_domain = domain;
			summary = new BaseMsgSummaryData();
			summary.service_type = BaseMsgSummaryData.SERVICE_TYPE_SYS;
			summary.biz_info = info.toJson();
		}
		actionDistribution(context, summary);
	}

	/**
	 * 按服务域名打开该服务的消息页，摘要随 "message_center_biz_msg" 传入；其他域名不打开。
	 */
	public void actionDistribution(Context context, BaseMsgSummaryData summary) {
		String domain = domainOf(summary);
		Class<?> cls;
		if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_COM.equals(domain)) {
			cls = CommentMineActivity.class;
		} else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_PRA.equals(domain)) {
			cls = PraiseMineActivity.class;
		} else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_FOLLOW.equals(domain)) {
			cls = FollowMeActivity1.class;
		} else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SYS_COMMENT.equals(domain)) {
			cls = SystemMsgActivity1.class;
		} else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SYS.equals(domain)) {
			cls = SystemMsgOldActivity.class;
		} else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MORE.equals(domain)) {
			cls = MoreMessageActivity.class;
		} else {
			return;
		}
		summary.unread_count = 0;
		checkMainRedPoint();
		Intent intent = new Intent(context, cls);
		intent.putExtra("message_center_biz_msg", summary);
		context.startActivity(intent);
	}

	/**
	 * 推送来的服务摘要：是当前用户的（或发给所有人的，user_id 为 0），替换列表里同一服务的摘要，再刷新红点。
	 */
	public void updataMsgDataForPush(String userId, PushForMsgCenter push) {
		if (!"0".equals(userId) && !userId.equals(AppApplication.getApp().getUserId_2())) {
			return;
		}
		BaseMsgSummaryData summary = new BaseMsgSummaryData();
		summary.biz_info = JSONObject.toJSONString(push.biz_info);
		summary.service_type = push.service_type;
		summary.unread_count = push.unread_count;
		String domain = push.biz_info == null ? null : push.biz_info.service_domain;
		List<BaseMsgSummaryData> list = new ArrayList<BaseMsgSummaryData>();
		for (BaseMsgSummaryData item : summaries) {
			if (domain == null || !domain.equals(domainOf(item))) {
				list.add(item);
			}
		}
		list.add(summary);
		summaries = list;
		checkMainRedPoint();
	}

	/**
	 * 告诉服务器该服务的消息已读到 lastMsgId。
	 */
	public void callbackReadBiz(BaseMsgSummaryData summary, String lastMsgId, HttpResponseHandler handler) {
		BaseMsgSummaryBizInfoData info;
		try {
			info = summary.getBizInfoEntity();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (info == null) {
			return;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("action", "callback_read_service");
		params.addBodyParameter("service_id", info.service_id);
		params.addBodyParameter("service_domain", info.service_domain);
		params.addBodyParameter("last_msgid", lastMsgId);
		new HttpClient2().postNoCache(params, ApiUrls.messageUrl, handler != null ? handler : new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
			}
		});
	}

	/**
	 * 记下该服务的消息已读（read 为 true）：它的未读数清零，主界面红点随之刷新。
	 */
	public void saveMsgStatus(String domain, boolean read) {
		if (!read) {
			return;
		}
		for (BaseMsgSummaryData summary : summaries) {
			if (domain != null && domain.equals(domainOf(summary))) {
				summary.unread_count = 0;
			}
		}
		checkMainRedPoint();
	}

	/** 当前用户在该服务最后读到的消息ID，没有时为"0"。 */
	public String getLastMsgId(String domain) {
		return SharePrefUtils.getSharePf(lastMsgIdKey(domain), "0");
	}

	public void saveLastMsgId(String domain, String msgId) {
		SharePrefUtils.saveSharePf(lastMsgIdKey(domain), msgId);
	}

	/**
	 * 记下“更多”里打开过的服务消息，再读列表时它算已读。
	 */
	public void saveMoreMsgId(BaseMsgSummaryBizInfoData info) {
		MoreMsgData data = new MoreMsgData();
		data.setId(info.msg_id);
		data.setServerce_id(info.service_id);
		List<MoreMsgData> list = new ArrayList<MoreMsgData>();
		list.add(data);
		new DbDataStore<MoreMsgData>(MoreMsgData.class).saveData(list, AppApplication.getApp().getUserId_2());
	}

	private String lastMsgIdKey(String domain) {
		return "last_msgid_" + domain + AppApplication.getApp().getUserId_2();
	}

	private static String domainOf(BaseMsgSummaryData summary) {
		try {
			BaseMsgSummaryBizInfoData info = summary.getBizInfoEntity();
			return info == null ? null : info.service_domain;
		} catch (Exception e) {
			return null;
		}
	}

	/** 服务域名对应主界面红点的名字（与“我的”页去红点时用的名字相同） */
	private static String redPointKey(String domain) {
		if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_COM.equals(domain)) {
			return "comment";
		} else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_PRA.equals(domain)) {
			return "zan";
		} else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_FOLLOW.equals(domain)) {
			return "follow";
		} else if (BaseMsgSummaryBizInfoData.SERVICE_DO_MAIN_SYS_COMMENT.equals(domain)) {
			return "system";
		}
		return null;
	}
}
