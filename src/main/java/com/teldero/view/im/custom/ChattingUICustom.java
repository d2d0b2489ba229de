/*
 * Customizes the chat page's look for the IM SDK: background and text colours, bubble drawables,
 * bubble-shaped clipping of image messages, and a custom title bar. For one-to-one chats the title
 * bar takes the display name from the conversation's contact, then from the contact service, and
 * finally falls back to the user id. The back button and onDestroy share the isStartMain flag,
 * which is reset in onActivityCreated. When AppContext's manager holds no MainActivity, leaving
 * the chat opens either the conversation list (from the back button) or MainActivity (from
 * onDestroy), but not both.
 */
package com.teldero.view.im.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMChattingPageUI;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.utility.YWIMImageUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.utils.AppContext;
import com.teldero.view.MainActivity;
import com.teldero.view.im.helper.IMHelper;

public class ChattingUICustom extends IMChattingPageUI {

	public ChattingUICustom(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 本方法用于设置单聊页面的背景色
	 * 
	 * @return 指定的背景色资源id
	 */
	@Override
	public int getChattingBackgroundResId() {
		return R.color.common_bg_gray4_day;
	}

	/**
	 * 自定义消息字体颜色
	 * 
	 * @param conversation
	 *            当前回话
	 * @param isSentByMe
	 *            当前是否是自己发送的消息
	 * @param customtextViewTypeId
	 *            文本类型，1为普通消息，2、3使用默认字体颜色，其余交给父类处理
	 */
	@Override
	public int getCustomTextColor(YWConversation conversation, boolean isSentByMe, final int customtextViewTypeId) {
		// Type 1 depends on direction: white for your own messages and the standard font colour
		// for the other side. Types 2 and 3 use the standard colour, and every other type takes
		// the parent's colour. For example, (1, true) gives R.color.white and (3, true) gives
		// common_font_color_2_day.
		int colorId = R.color.common_font_color_2_day;
		switch (customtextViewTypeId) {
		case 1:
			if (isSentByMe)
				colorId = R.color.white;//自己发送的消息颜色
			else
				colorId = R.color.common_font_color_2_day;//对方消息颜色
			break;
		case 2:
		case 3:
			colorId = R.color.common_font_color_2_day;
			break;
		default:
			colorId = super.getCustomTextColor(conversation, isSentByMe, customtextViewTypeId);
		}

		return colorId;
	}

	/**
	 * 自定义来消息背景
	 * 
	 * @param conversation
	 *            当前回话
	 * @param msg
	 *            当前消息
	 * @param isSent
	 *            当前是否是自己发送的消息
	 * @return
	 */
	@Override
	public int getMsgBackgroundResId(YWConversation conversation, YWMessage msg, boolean isSent) {
		// Sent messages use the r bubble and received ones the l bubble; conversation and message
		// are not consulted.
		if (isSent)
			return R.drawable.aliwx_comment_r_bg;//右边消息背景
		return R.drawable.aliwx_comment_l_bg;//左边消息背景

	}

	/*
	 * 录音按钮不做自定义绘制
	 */
	@Override
	public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
	}

	/**
	 * 用左侧气泡九宫格图裁剪收到的图片消息
	 */
	@Override
	public Bitmap processBitmapOfLeftImageMsg(Bitmap input) {
		// Creates a transparent ARGB_8888 bitmap the size of the input and stretches the left
		// bubble nine-patch over it. It then draws the input with SRC_ATOP, so image pixels appear
		// only where the bubble is opaque and everything outside the bubble stays transparent.
		Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap bubble = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.aliwx_comment_l);
		// The chunk from getNinePatchChunk supplies the stretch regions, so the bubble scales to
		// any image size without stretching its corners.
		NinePatch ninePatch = new NinePatch(bubble, bubble.getNinePatchChunk(), null);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
		ninePatch.draw(canvas, new RectF(0.0F, 0.0F, input.getWidth(), input.getHeight()));
		canvas.drawARGB(0, 0, 0, 0);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(input, rect, rect, paint);
		return output;
	}

	/**
	 * 用右侧气泡九宫格图裁剪发送的图片消息
	 */
	@Override
	public Bitmap processBitmapOfRightImageMsg(Bitmap input) {
		// Same clipping as the left variant, but with the right bubble, for images the user sent.
		Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
		Bitmap bubble = YWIMImageUtils.getFromCacheOrDecodeResource(R.drawable.aliwx_comment_r);
		NinePatch ninePatch = new NinePatch(bubble, bubble.getNinePatchChunk(), null);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
		ninePatch.draw(canvas, new RectF(0.0F, 0.0F, input.getWidth(), input.getHeight()));
		canvas.drawARGB(0, 0, 0, 0);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		canvas.drawBitmap(input, rect, rect, paint);
		return output;
	}

	@Override
	public int getRightImageMsgBackgroundResId() {
		// Returns -1 here and for the left side; image messages get their bubble shape from the
		// processBitmap methods above.
		return -1;
	}

	@Override
	public int getLeftImageMsgBackgroundResId() {
		return -1;
	}

	@Override
	public boolean needRoundChattingImage() {
		// Rounding is off; image shape comes only from the bubble clipping.
		return false;
	}

	/**
	 * Assigned only when the contact has no show name. It can therefore still be null when the
	 * back button runs, and the button then skips opening the conversation list.
	 */
	YWIMKit imKit;

	@Override
	public View getCustomTitleView(final Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
		RelativeLayout v = (RelativeLayout) inflater.inflate(R.layout.page_head_layout_custom,
				new RelativeLayout(context), false);
		ImageView imageView_back = (ImageView) v.findViewById(R.id.imageView_back);
		TextView page_head_title = (TextView) v.findViewById(R.id.page_head_title);
		String title = null;
		// Only one-to-one chats get a title; for other conversation types title stays null.
		if (conversation.getConversationType() == YWConversationType.P2P) {
			YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation.getConversationBody();
			if (!TextUtils.isEmpty(conversationBody.getContact().getShowName())) {
				title = conversationBody.getContact().getShowName();
			} else {
				IMHelper helper = IMHelper.getInstance();
				// Initialises the IM kit with the current user id when it is missing, so that the
				// contact service below can be reached.
				if (helper.getIMKit() == null) {
					helper.initIMKit(AppApplication.getApp().getUserId_2(), "YOUR_APP_KEY");
					imKit = helper.getIMKit();
				} else {
					imKit = helper.getIMKit();
				}
				IYWContact contactProfileInfo = imKit.getContactService()
						.getContactProfileInfo(conversationBody.getContact().getUserId(), conversationBody.getContact().getAppKey());
				if (contactProfileInfo != null && !TextUtils.isEmpty(contactProfileInfo.getShowName())) {
					title = contactProfileInfo.getShowName();
				}
			}
			// Falls back to the raw user id when neither the contact nor its profile supplies a
			// show name.
			if (TextUtils.isEmpty(title)) {
				title = conversationBody.getContact().getUserId();
			}
		}
		page_head_title.setText(title);
		imageView_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the conversation list when no MainActivity is registered and a kit is
				// available. It sets isStartMain so that onDestroy does not also launch
				// MainActivity.
				if (AppContext.getAppManager().getActivity(MainActivity.class) == null && imKit != null) {
					Intent intent = imKit.getConversationActivityIntent();
					fragment.getActivity().startActivity(intent);
					isStartMain = true;
				}
				fragment.getActivity().finish();
				// Replaces the exit animation with a slide to the right.
				fragment.getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});

		return v;
	}

	private boolean isStartMain;

	@Override
	public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
		super.onActivityCreated(savedInstanceState, fragment, conversation);
		// Cleared whenever the chat activity is created, so onDestroy starts from false unless the
		// back button has opened the list.
		isStartMain = false;
	}

	@Override
	public void onDestroy(Fragment fragment, YWConversation conversation) {
		// Starts MainActivity when none is registered and the back button has not already opened
		// the conversation list.
		if (AppContext.getAppManager().getActivity(MainActivity.class) == null && !isStartMain) {
			Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
			fragment.getActivity().startActivity(intent);
		}
		super.onDestroy(fragment, conversation);
	}
}
