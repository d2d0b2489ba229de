/*
 * Lets a logged-in user submit an article link together with its page title. Each edit of the link
 * field runs checkLink. A link without the expected host opens a dialog that clears the field. An
 * accepted link has its page title fetched with Jsoup on a background thread, and the title
 * reaches titleView through the handler. The submit button checks both fields, sends the user to
 * login if needed, and then posts the title and link while a progress dialog is shown; a success
 * resets both fields.
 */
package com.teldero.view.circle.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SubmitPieceFragment extends android.support.v4.app.Fragment {
	public static final String TAG = "e";
	private Button submitButton;
	private TextView titleView, copyHint;
	public EditText linkInput;
	private Context context;
	/**
	 * The message code shared by the worker thread in getTitle and the handler that writes the
	 * title into titleView.
	 */
	private final int titleMessageWhat = 273;

	public static SubmitPieceFragment newInstance() {
		SubmitPieceFragment submitPieceFragment = new SubmitPieceFragment();
		return submitPieceFragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle customize) {
		View view = inflater.inflate(R.layout.fragment_submit_piece, container,false);
		titleView = view.findViewById(R.id.submitPieceTitle);
		copyHint = view.findViewById(R.id.tellCopyAritice);
		linkInput = view.findViewById(R.id.submitPieceContent);
		submitButton = view.findViewById(R.id.submitPiece);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This analytics event is sent on every tap, before any validation.
				MobclickAgent.onEvent(context, "1154", "我要投稿页提交按钮");
				submitArticle();
			}
		});
		copyHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewsEntity news = new NewsEntity();
				news.setNewsAttribute("is_weixincopy");
				// Opens the copy-tip page by passing a NewsEntity marked with this attribute and
				// carrying its URL to PayDetailsActivity.
				news.getOtherData().setUrl(ApiUrls.copyTipUrl);
				Intent intent = new Intent(context, PayDetailsActivity.class);
				intent.putExtra("news", news);
				context.startActivity(intent);
			}
		});

		linkInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every change re-runs checkLink, including the clearing the code does itself.
				// Empty text returns early, so clearing opens no dialog.
				checkLink(s.toString());
			}
		});

		linkInput.setFocusable(false);
		linkInput.setFocusableInTouchMode(true);
		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending httpHandler request when the fragment is destroyed.
		cancelRequest();
	}

	private void submitArticle() {
		// The soft keyboard is closed first. If either field is empty, a toast appears and nothing
		// is sent. If the user is not logged in, only the login flow starts, and the user must
		// press submit again afterwards.
		PullToRefreshUtils.closeInputSoft((Activity) context, linkInput);
		if (TextUtils.isEmpty(titleView.getText().toString()) || TextUtils.isEmpty(linkInput.getText().toString())) {
			ToastUtils.makeText("投稿链接不能为空！");
			return;
		}
		if (AppApplication.getApp().isLogin() == false) {
			LoginManager.getInstence().login(context);
		} else {
			postArticle();
		}
	}

	private void postArticle() {
		// The progress dialog is shown before the request and dismissed in both the error and
		// success callbacks.
		DialogUtils.getInstance().showProgressDialog(getContext());
		ApiRequestParams params = new ApiRequestParams();
		params.addBodyParameter("controller", "Contribute");// 参数
		params.addBodyParameter("action", "postArticleInfo");
		params.addBodyParameter("article_title", titleView.getText().toString());
		params.addBodyParameter("article_url", linkInput.getText().toString());// 链接
		HttpClient2 ht = new HttpClient2();
		ht.post(params, "http://api.wap.portal.example/api/apps/index.php?", new HttpResponseHandler() {
			@Override
			public void onError(HttpException error, String msg) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.newsdetailfragment_ffnetworkfail));
				DialogUtils.getInstance().dismissProgressDialog();
			}

			@Override
			public void onSuccess(String responseInfo) {
				// The defaults mean a reply that fails to parse is treated as failure, with
				// whatever msg was read, possibly empty. An error value other than "0" or "1"
				// shows no toast but still closes the dialog.
				String error="1";
				String msg="";
				try {
					JSONObject object = new JSONObject(responseInfo);
					error=object.getString("error");  //0提交成功，1失败
					msg=object.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(error.equals("0")){
					ToastUtils.makeText("提交成功，等待审核");
					linkInput.setText("");
					// Puts the placeholder title text back after a successful submission.
					titleView.setText("此处为自动读取复制后的链接标题");
				}else if(error.equals("1")){
					ToastUtils.makeText(msg);
				}
				DialogUtils.getInstance().dismissProgressDialog();
			}
		}, false, false);
	}


	/*
	*判断连接是否正确
	* */
	private void checkLink(String link) {
		if (TextUtils.isEmpty(link)) return;
		// A link without this host gets a dialog whose button clears the field. That clearing
		// re-enters checkLink with empty text and stops at the first check.
		if (!link.contains("mp.weixin.qq.com"))  {
			DialogUtils.getInstance().showSimpleBtnDialog(context, getString(R.string.myarcriesactivity_ts), getString(R.string.monitor_link_come_error), getString(R.string.confrim), new DialogUtils.OnDialogSimpleBtnClick() {
				@Override
				public void onClick() {
					linkInput.setText("");
				}
			});
			return;
		}
		getTitle(link);
		cancelRequest();
	}

	HttpHandler<String> httpHandler;
	HttpUtils httpUtils = new HttpUtils();
	/*
	 * 取消未完成的请求
	 */
	private void cancelRequest() {
		// Cancels only when a handler exists that has not already been cancelled.
		if (httpHandler != null && !httpHandler.isCancelled()) {
			httpHandler.cancel();
		}
	}


	/**获取复制链接的 标题
	 * @param link
	 */
	public void getTitle(final String link) {
		try {
			// The fetch runs on a plain thread because Android forbids network access on the main
			// thread. Jsoup waits at most 5000 ms, and the title text comes from the title element
			// in the page head.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Document doc = null;
					String pageTitle = "";
					try {
						doc = Jsoup.parse(new URL(link), 5000);
					} catch (IOException e) {
						// On an IO error the error title is posted here and posted again below,
						// because doc stays null and pageTitle stays empty.
						handler.obtainMessage(titleMessageWhat, AppApplication.getApp().getString(R.string.link_title_error)).sendToTarget();
						e.printStackTrace();
					}
					if (doc != null) {
						Element head = doc.head();
						if (head != null) {
							Elements title = head.getElementsByTag("title");
							pageTitle = title.text();
						}
					}
					// A missing or empty title is replaced by the link_title_error string, so
					// titleView always receives some text.
					String shownTitle = TextUtils.isEmpty(pageTitle) ? AppApplication.getApp().getString(R.string.link_title_error) : pageTitle;
					handler.obtainMessage(titleMessageWhat, shownTitle).sendToTarget();
				}
			}).start();

		} catch (Exception e) {
		}

	}

	/**
	 * The Handler is bound to the looper of the thread that creates the fragment. It acts only on
	 * titleMessageWhat, writing the message text into titleView.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case titleMessageWhat:
					titleView.setText(msg.obj.toString());
					break;
			}
		}
	};
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
