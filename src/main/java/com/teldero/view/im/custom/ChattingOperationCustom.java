/*
 * Customizes the chat page's behaviour for the IM SDK. It passes the SDK's time string through
 * unchanged and leaves plain taps unhandled. On a long press it builds a dialog from the dialog_im
 * layout whose buttons delete the message, copy its text or flip the earpiece flag. The static
 * mUserInCallMode flag is shared by every instance: the long-press dialog reads it to label the
 * toggle button, and useInCallMode hands it back to the SDK. Each button handler closes the dialog
 * through DialogUtils after it acts.
 */
package com.teldero.view.im.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageOperateion;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.model.YWIMSmiley;
import com.alibaba.mobileim.ui.chat.widget.YWSmilyMgr;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.R;
import com.teldero.utils.ClipboardUtils;
import com.teldero.view.im.helper.IMHelper;

import org.json.JSONObject;

public class ChattingOperationCustom extends IMChattingPageOperateion {

	public ChattingOperationCustom(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 对话时间的显示格式，保持原样
	 * 
	 * @param fragment
	 * @param conversation
	 *            当前的对话
	 * @param msgTimeFormat
	 *            消息时间字符串
	 * @return
	 */
	@Override
	public String getCustomTimeString(Fragment fragment, YWConversation conversation, String msgTimeFormat) {
		// The SDK-formatted string is returned as is, so the fragment and conversation play no
		// part in the result.
		return msgTimeFormat;
	}

	@Override
	public boolean onMessageClick(Fragment fragment, YWMessage message) {
		// Returning false leaves the tap unconsumed, so the default handling runs.
		return false;
	}

	/**
	 * Reads the "url" field from the JSON content of a custom message body. It returns null when
	 * the body is of another type, when the content does not parse, or when getString throws
	 * because the field is missing.
	 */
	private String getImageUrl(YWMessage message) {
		String url = null;
		if (message.getMessageBody() instanceof YWCustomMessageBody) {
			try {
				final String jsonStr = message.getMessageBody().getContent();
				final JSONObject jsonObject = new JSONObject(jsonStr);
				url = jsonObject.getString("url");

			} catch (Exception e) {

			}
		}
		return url;
	}

	/**
	 * Because the flag is static, the earpiece choice outlives a single chat page and is seen by
	 * every instance for the life of the process. It starts false, which the dialog labels as
	 * speaker mode.
	 */
	private static boolean mUserInCallMode = false;

	@Override
	public boolean useInCallMode(Fragment fragment, YWMessage message) {
		return mUserInCallMode;
	}

	/**
	 * 长按消息事件，弹出删除、复制或切换听筒模式的对话框
	 * 消息为空时,只返回值处理
	 * 
	 * @param fragment
	 * @param message
	 * @return
	 */
	@Override
	public boolean onMessageLongClick(final Fragment fragment, final YWMessage message) {
		final Context context = fragment.getContext();
		if (message != null) {
			View viewR = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_im, null);
			LinearLayout ll1 = (LinearLayout) viewR.findViewById(R.id.content1);
			LinearLayout ll2 = (LinearLayout) viewR.findViewById(R.id.content2);
			TextView tvOK = (TextView) viewR.findViewById(R.id.tv_ok);
			final TextView tvOK1 = (TextView) viewR.findViewById(R.id.tv_ok1);
			TextView tvOK2 = (TextView) viewR.findViewById(R.id.tv_ok2);

			String tv2Str = "";
			// Subtypes 1 and 4 switch to the second layout, whose only action is delete. Subtype 2
			// gets the earpiece toggle and any other subtype gets copy. For example, subType 2
			// with mUserInCallMode false labels the button "使用听筒模式".
			if (message.getSubType() != 1 && message.getSubType() != 4) {
				if (message.getSubType() == 2) {
					tv2Str = mUserInCallMode ? "使用扬声器模式" : "使用听筒模式";
				} else {
					tv2Str = "复制消息";
				}
			} else {
				ll1.setVisibility(View.GONE);
				ll2.setVisibility(View.VISIBLE);
				tvOK2.setText("删除消息");
			}
			// tvOK and tvOK1 are filled even when content1 is hidden, so for subtypes 1 and 4
			// tvOK1 keeps an empty label.
			tvOK.setText("删除消息");
			tvOK1.setText(tv2Str);
			// The conversation is looked up once, when the dialog opens. A null result makes both
			// delete buttons show a failure toast instead of deleting.
			final YWConversation conversation = IMHelper.getInstance().getIMKit().getConversationService().getConversationByConversationId(message.getConversationId());
			tvOK.setOnClickListener(new View.OnClickListener() {//删除

				@Override
				public void onClick(View v) {
					if (conversation != null)
						conversation.getMessageLoader().deleteMessage(message);
					else
						IMNotificationUtils.getInstance().showToast(context, "删除失败，请稍后重试");
					DialogUtils.getInstance().dismissDialog();
				}
			});
			tvOK1.setOnClickListener(new View.OnClickListener() {//复制或切换听筒模式

				@Override
				public void onClick(View v) {
					// The action is picked by the button's current label, so this literal must
					// match the copy label set above exactly, or copy turns into the mode toggle.
					if ("复制消息".equals(tvOK1.getText().toString().trim())) {
						String st = message.getContent();
						// Empty content is not copied: the dialog is closed and the handler
						// returns early.
						if (!TextUtils.isEmpty(st)) {
							ClipboardUtils.copy(st, fragment.getContext());
						} else {
							DialogUtils.getInstance().dismissDialog();
							return;
						}
					} else {
						// Flips the shared flag; the new value is what useInCallMode returns from
						// then on.
						if (mUserInCallMode)
							mUserInCallMode = false;
						else
							mUserInCallMode = true;
					}
					DialogUtils.getInstance().dismissDialog();
				}
			});
			tvOK2.setOnClickListener(new View.OnClickListener() {//删除

				@Override
				public void onClick(View v) {
					if (conversation != null)
						conversation.getMessageLoader().deleteMessage(message);
					else
						IMNotificationUtils.getInstance().showToast(context, "删除失败，请稍后重试");
					DialogUtils.getInstance().dismissDialog();
				}
			});
			DialogUtils.getInstance().showCoustomDialog(fragment.getActivity(), viewR);
			// Returns true once the dialog is shown; a null message shows no dialog and returns
			// false.
			return true;
		}
		return false;
	}

	/**
	 * 添加回话界面中使用的动态表情
	 */
	public static void addImageSmiley(int[] drawables, int drawableCountXPerPage, int drawableCountYPerPage) {
		// Registers a new smiley set with the given drawables, laid out drawableCountXPerPage
		// across and drawableCountYPerPage down on each page.
		YWIMSmiley smiley = new YWIMSmiley(drawables);
		smiley.setHorizontalCount(drawableCountXPerPage);
		smiley.setVerticalCount(drawableCountYPerPage);
		YWSmilyMgr.addNewSmiley(smiley);
	}

}
