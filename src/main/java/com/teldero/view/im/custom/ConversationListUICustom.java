/*
 * Customizes the conversation-list page for the IM SDK. It supplies a title bar with a fixed title
 * and back button, the highlight colour for pinned conversations, the background and the
 * empty-list text, plus switches for the network warning, pull to refresh and search. The back
 * button and onDestroy share isStartMain, cleared in onActivityCreated. As a result, when
 * AppContext's manager holds no MainActivity, leaving the list starts MainActivity from the button
 * or from onDestroy, not from both.
 */
package com.teldero.view.im.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.teldero.app.R;
import com.teldero.utils.AppContext;
import com.teldero.view.MainActivity;

/**
 * 阿里百川 IM定制回话界面
 * 
 */
public class ConversationListUICustom extends IMConversationListUI {

	public ConversationListUICustom(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 自定义对话列表的标题栏
	 */
	@Override
	public View getCustomConversationListTitle(final Fragment fragment, Context context, LayoutInflater inflater) {
		RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.page_head_layout_custom,
				new RelativeLayout(context), false);
		ImageView imageView_back = (ImageView) view.findViewById(R.id.imageView_back);
		TextView tvTitle = (TextView) view.findViewById(R.id.page_head_title);
		tvTitle.setText("我的私信");
		imageView_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starting MainActivity here sets isStartMain, so the onDestroy check that follows
				// finish does not start a second one.
				if (AppContext.getAppManager().getActivity(MainActivity.class) == null && !isStartMain) {
					Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
					fragment.getActivity().startActivity(intent);
					isStartMain = true;
				}
				fragment.getActivity().finish();
				fragment.getActivity().overridePendingTransition(0, R.anim.base_slide_right_out);
			}
		});

		return view;
	}

	@Override
	public String getCustomTopConversationColor() {
		// Background colour for pinned conversations, given as a hex colour string.
		return "#e1f5fe";
	}

	/**
	 * 对话列表背景颜色
	 */
	@Override
	public int getCustomBackgroundResId() {
		return R.color.common_bg_gray4_day;
	}

	/*
	 * 无网络情况下隐藏网络错误的提示View
	 */
	@Override
	public boolean needHideNullNetWarn(Fragment fragment) {
		// Returning true hides the no-network warning view.
		return true;
	}

	/**
	 * 是否支持下拉刷新,true支持下拉刷新
	 */
	@Override
	public boolean getPullToRefreshEnabled() {
		return true;
	}

	/**
	 * 是否显示搜索框，false为隐藏
	 */
	@Override
	public boolean enableSearchConversations(Fragment rootFragment) {
		return false;
	}

	/**
	 * 回话列表为空视图
	 */
	@Override
	public View getCustomEmptyViewInConversationUI(Context context) {
		// Plain centred text at 18sp, shown when the list has no conversations.
		TextView textView = new TextView(context);
		textView.setText("还没有会话哦，快去找人聊聊吧!");
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(18);
		return textView;
	}

	private boolean isStartMain;

	@Override
	public void onDestroy(Fragment fragment) {
		if (AppContext.getAppManager().getActivity(MainActivity.class) == null && !isStartMain) {
			Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
			fragment.getActivity().startActivity(intent);
		}
		super.onDestroy(fragment);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState, Fragment fragment) {
		super.onActivityCreated(savedInstanceState, fragment);
		// Cleared on each creation, so an earlier back-button launch does not block the onDestroy
		// launch.
		isStartMain = false;
		
	}

	@Override
	public void onResume(Fragment fragment) {
		
		super.onResume(fragment);
	}

}
