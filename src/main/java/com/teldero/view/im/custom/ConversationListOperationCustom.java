/*
 * Customizes conversation-list gestures for the IM SDK. Taps are left to the default handling. A
 * long press on a one-to-one conversation opens a dialog whose first button toggles pinning and
 * whose second deletes the conversation. Both buttons fetch the conversation service from IMHelper
 * when clicked, then close the dialog through DialogUtils.
 */
package com.teldero.view.im.custom;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.view.im.helper.IMHelper;

/**
 * 消息列表页操作扩展
 */
public class ConversationListOperationCustom extends IMConversationListOperation {

	public ConversationListOperationCustom(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 消息列表中点击事件，返回false交给默认处理
	 */
	@Override
	public boolean onItemClick(final Fragment fragment, final YWConversation conversation) {
		
		return false;
	}

	/**
	 * 消息列表中长按事件，单聊会话弹出置顶/删除对话框
	 */
	@Override
	public boolean onConversationItemLongClick(Fragment fragment, final YWConversation conversation) {
		// Other conversation types return false, so the long press is left unhandled here.
		if (conversation.getConversationType() == YWConversationType.P2P) {
			View viewR = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_im, null);
			TextView tvOK = (TextView) viewR.findViewById(R.id.tv_ok);
			final TextView tvOK1 = (TextView) viewR.findViewById(R.id.tv_ok1);
			// The label shows the pin state when the dialog opens. The click handler reads isTop
			// again, so it acts on the state at the moment of the click.
			if (conversation.isTop())
				tvOK.setText("取消置顶");
			else
				tvOK.setText("置顶会话");
			tvOK1.setText("删除会话");
			tvOK.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IYWConversationService service = IMHelper.getInstance().getIMKit().getConversationService();
					if (conversation.isTop())
						service.removeTopConversation(conversation);
					else
						service.setTopConversation(conversation);
					DialogUtils.getInstance().dismissDialog();
				}
			});
			tvOK1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					IYWConversationService service = IMHelper.getInstance().getIMKit().getConversationService();
					service.deleteConversation(conversation);
					DialogUtils.getInstance().dismissDialog();
				}
			});
			DialogUtils.getInstance().showCoustomDialog(fragment.getActivity(), viewR);
			return true;
		}
		return false;
	}
}
