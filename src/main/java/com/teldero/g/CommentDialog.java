package com.teldero.g;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.teldero.app.R;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.NewsEntity;
import com.teldero.utils.CommenDialog;
import com.teldero.utils.PullToRefreshUtils;

/**
 * The comment input of the older detail screens: a text box and a send button at the bottom of the
 * screen. The send button's click goes to the screen, which then calls sendComment or
 * sendForumComment; the comment itself is sent by {@link CommenDialog}.
 */
public class CommentDialog {

	private final Activity activity;
	private final View.OnClickListener sendListener;
	private final int sendButtonId;
	private Dialog dialog;
	private EditText editText;

	public CommentDialog(Activity activity, View.OnClickListener sendListener) {
		this(activity, sendListener, R.id.btn_send_comment);
	}

	protected CommentDialog(Activity activity, View.OnClickListener sendListener, int sendButtonId) {
		this.activity = activity;
		this.sendListener = sendListener;
		this.sendButtonId = sendButtonId;
	}

	public void showDialog(String hint) {
		if (dialog == null) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setBackgroundColor(0xFFFFFFFF);
			editText = new EditText(activity);
			layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			Button send = new Button(activity);
			send.setId(sendButtonId);
			send.setText("发送");
			send.setOnClickListener(sendListener);
			layout.addView(send);
			dialog = new Dialog(activity, R.style.CustomDialogStyle);
			dialog.setContentView(layout);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		editText.setHint(hint);
		dialog.show();
		PullToRefreshUtils.showSoftwareByView(editText);
	}

	/** Sends the text as a comment on the article; the handler hears how it went. */
	public void sendComment(String articleId, Activity activity, CommentDialog dialog, Handler handler) {
		NewsEntity news = new NewsEntity();
		news.setId(Integer.parseInt(articleId));
		String content = dialog.getContent();
		new CommenDialog().sendNewsComment(activity, null, news, null, content, handler, 0);
		dialog.clearOnceSent(content);
	}

	/** Sends the text as a reply to the post; the handler hears how it went. */
	public void sendForumComment(ForumEntity forum, Activity activity, CommentDialog dialog, Handler handler) {
		String content = dialog.getContent();
		new CommenDialog().sendFourmComment(activity, null, forum, null, content, handler);
		dialog.clearOnceSent(content);
	}

	private String getContent() {
		return editText == null ? "" : editText.getText().toString().trim();
	}

	/** An empty text stays open (the sender says it is empty); a sent one is cleared and closed. */
	private void clearOnceSent(String content) {
		if (!TextUtils.isEmpty(content)) {
			editText.setText("");
			dismissDialog();
		}
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
