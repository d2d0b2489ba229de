/*
 * Lets a signed-in user rate a game from one to five stars, write a comment with optional emoji,
 * and post it to the server. readIntent takes the target id from the intent, onRatingChange
 * records starCount, and the send button calls submitComment, which checks login, text, id and
 * rating in that order before posting. Input-panel methods switch between the soft keyboard and an
 * emoji panel inside menuLayout. On success the new comment's details go back to the caller
 * through setResult, and the activity closes via onBackPressed.
 */
package com.teldero.view.gamenew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.library.mierviews.view.MierBiaoQin;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.CommentResult;
import com.teldero.bean.CommentResultBase;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ContentData;
import com.teldero.customview.MaxByteLengthEditText;
import com.teldero.utils.AppManager;
import com.teldero.utils.DialogManager;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.gamenew.view.RatingBarView;

public class GameCommentActivity extends BaseActivity implements TextWatcher,View.OnClickListener, View.OnFocusChangeListener,
		View.OnLayoutChangeListener,RatingBarView.OnRatingChangeListener{
	private View bottomLayout, menuLayout;
	private int menuHeight;
	private MierBiaoQin emojiView;
	private View emojiButton;
	private TextView sendButton;
	private MaxByteLengthEditText contentEdit; //输入框的变量
	private TextView  ratingPrompt;  //评分提示
	private String articleId ;
	private RatingBarView ratingBar;
	/**
	 * Indexed by starCount - 1, so rating 1 maps to entry 0 and rating 5 to entry 4.
	 */
	private String []  starTexts   =   new String[]{AppApplication.getApp().getString(R.string.game_one_star),
			AppApplication.getApp().getString(R.string.game_two_star),
			AppApplication.getApp().getString(R.string.game_three_star),
			AppApplication.getApp().getString(R.string.game_four_star),
			AppApplication.getApp().getString(R.string.game_five_star)};
    /**
     * Zero means no star chosen yet; submitComment refuses to post while it is zero.
     */
    private int  starCount=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.mPageName = GameCommentActivity.class.getSimpleName();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_comment);
		readIntent();
        initViews();
	}

	/**
	 * Time of the last accepted emoji-button click, used to ignore repeat taps within 500 ms.
	 */
	private long lastEmojiClickTime = 0L;

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			// When the extra is absent or the intent is null, articleId stays null and
			// submitComment rejects the post.
			articleId=  intent.getStringExtra("parameter1");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Hides the emoji/menu panel when the screen stops, so it is not still open on return.
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
		}
	}
	private void initViews() {
		contentEdit = (MaxByteLengthEditText) findViewById(com.milavia.ad.R.id.content);
		// Passes 600 as the input's maximum byte length.
		contentEdit.setMaxByteLength(600);
		contentEdit.addTextChangedListener(this);
		contentEdit.setOnClickListener(this);
		bottomLayout = findViewById(R.id.includeBottom);
		menuLayout = findViewById(R.id.menushowLayout);
		emojiButton = findViewById(R.id.iv_showbiaoqing);
		emojiButton.setOnClickListener(this);

		sendButton=(TextView)findViewById(R.id.tv_send);
		sendButton.setOnClickListener(this);

		emojiView = (MierBiaoQin) findViewById(R.id.biaoqingview);
		emojiView.configView(contentEdit, bottomLayout, 5, R.drawable.yuandian);
		emojiView.addList(ContentData.BQGreenTxtList(), ContentData.BQGreenPiclist());
		emojiView.addList(ContentData.BQWhiteTxtList(), ContentData.BQWhitePiclist());

		ratingBar=(RatingBarView)findViewById(R.id.rbv_star);
        ratingBar.setOnRatingChangeListener(this);


		ratingPrompt=(TextView)findViewById(com.chad.library.R.id.tv_prompt);

		findViewById(R.id.rl_activity).addOnLayoutChangeListener(this);
		// One third of the screen height, e.g. 640 on a 1920-pixel screen.
		menuHeight = ScreenUtils.getHeightPixels() / 3;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == com.milavia.ad.R.id.content) {
			showInputPanel();
		} else if (id == R.id.tv_send) {
			submitComment();
		} else if (id == R.id.iv_showbiaoqing) {
			long current = System.currentTimeMillis();
			// Example: a toggle accepted at t=1000 ms ignores a click at 1400 and accepts one at
			// 1600.
			if ((current - lastEmojiClickTime) > 500) {
				toggleEmojiPanel();
				lastEmojiClickTime = System.currentTimeMillis();
			}
		}
	}

	private void hideInputPanel(){
		PullToRefreshUtils.closeInputSoft(activity, contentEdit);
		if (menuLayout != null) {
			menuLayout.setVisibility(View.GONE);
		}
		if (emojiView!= null) {
			emojiView.setVisibility(View.GONE);
		}
	}
	private void showInputPanel() {
		if (menuLayout != null) {
			menuLayout.setVisibility(View.GONE);
		}
		if (emojiView != null) {
			emojiView.setVisibility(View.GONE);
		}
		// Brings back the bottom input bar, which onBackPressed may have hidden, before the
		// keyboard is shown.
		if (bottomLayout != null && (bottomLayout.getVisibility() == View.GONE)) {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		PullToRefreshUtils.showSoftwareByView(contentEdit);
		if (bottomLayout == null || menuLayout == null) {
			return;
		}
		// The tag marks that the panel height was already measured, so the delayed measurement
		// below runs once per activity.
		if(bottomLayout.getTag()!=null) return;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Runs 1000 ms later so the measurement happens after the keyboard request has had
				// time to change the layout. Panel height is the screen height minus the bar's
				// bottom edge: with a 1920-pixel screen, the bar at y=1000 and 120 high gives 1920
				// - 1120 = 800.
				int loc[] = new int[2];
				bottomLayout.getLocationOnScreen(loc);
				float bottomY = loc[1] + bottomLayout.getHeight();
				int menuHeight = (int) (ScreenUtils.getHeightPixels() - bottomY);
				menuLayout.getLayoutParams().height = menuHeight;
				menuLayout.requestLayout();
				bottomLayout.setTag(true);
			}
		}, 1000);
	}

	private void toggleEmojiPanel() {
		if (menuLayout == null || emojiView == null) {
			return;
		}
		// When both the menu and the emoji view are showing, one tap closes them; otherwise
		// showOrHideView runs first and, 300 ms later, both are set visible whatever that call
		// did.
		if (menuLayout.getVisibility() == View.VISIBLE && emojiView.getVisibility() == View.VISIBLE) {
			emojiView.showOrHideView();
			menuLayout.setVisibility(View.GONE);
		} else {
			emojiView.showOrHideView();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					menuLayout.setVisibility(View.VISIBLE);
					emojiView.setVisibility(View.VISIBLE);
				}
			}, 300);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == com.milavia.ad.R.id.content) {
			if (emojiView != null) {
				emojiView.setMsgEditView(contentEdit);
			}
		}
		// Gaining focus shows the emoji button and the input panel; losing focus changes nothing
		// here.
		if (hasFocus) {
			if (emojiButton != null) {
				emojiButton.setVisibility(View.VISIBLE);
			}
			showInputPanel();
		}
	}

	@Override
	public void onBackPressed() {
		// With the panel open, back only closes it and the input bar; the next back press finishes
		// the activity with the slide-out-bottom animation.
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		} else {
			AppManager.getAppManager().finishActivity();
			overridePendingTransition(0, R.anim.translate_slide_out_bottom);
		}
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
			int oldBottom) {
	}

	/**
	 * 提交评论,未登录时先跳转登录
	 */
	private void submitComment() {
		if (contentEdit == null) {
			return;
		}
		final String content = contentEdit.getText().toString().trim();
		// Login is checked before the content, so a signed-out user is sent to log in even with an
		// empty comment.
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().toLogin(activity);
			return;
		}

		// The content was trimmed, so text of only spaces counts as empty.
		if(TextUtils.isEmpty(content)){
			ToastUtils.showText("评论内容不能为空");
			return;
		}

		if(TextUtils.isEmpty(articleId)){
			ToastUtils.showText("评论失败 , 请稍后再试");
			return;
		}

		if(starCount==0){
			ToastUtils.makeText("请打分");
			return;
		}
		ApiRequestParams params= new ApiRequestParams();
		params.addPublicParameter("Game", "postComment");
        params.addBodyParameter("apiVersion", "v1");
		params.addBodyParameter("articleId", articleId);
		params.addBodyParameter("user_id", AppApplication.getApp().getUserInfo().getId());
		// The rating is sent as text, e.g. 4 becomes "4".
		params.addBodyParameter("star", starCount+"");
		params.addBodyParameter("content", content);
		params.addBodyParameter("original_cid", "");
		HttpClient2.getInstance().postByVolley(this,params, new HttpResponseHandler() {
				@Override
				public void onStart() {
					// The progress dialog opened here is dismissed in onError and in onSuccess,
					// whether parsing worked or not.
					DialogManager.getInstance().showProgressDialog(activity, "正在发表中...");
				}

				@Override
				public void onError(HttpException error, String msg) {
					DialogManager.getInstance().dismissProgressDialog();
					ToastUtils.showText(AppApplication.getApp().getString(R.string.net_error));
				}

				@Override
				public void onSuccess(String t) {
					CommentResultBase base=null;
					// A malformed body leaves base null and falls through to the generic failure
					// toast below.
					try {
						base = JSONObject.parseObject(t,  CommentResultBase.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					DialogManager.getInstance().dismissProgressDialog();
					if(base==null){
						 ToastUtils.makeText("评论失败,请稍候再试");
						 return ;
					}
					final CommentResult commentHot = base.getData(); 
					// A post counts as successful only with both a data object and no error flag;
					// otherwise the server's msg is shown.
					if(commentHot == null || !base.noError() ){
						ToastUtils.makeText(base.msg);
						return;
					}

					// hideInputPanel sets menuLayout to GONE, so the onBackPressed call below
					// takes its finish branch rather than only closing the panel.
					hideInputPanel();
					if (AppApplication.getApp().isLogin()) {
						ToastUtils.makeText("发表成功");
						// The result extras give the caller the new comment's id and floor value,
						// the game id, the posted text and the star count as strings, without
						// reloading.
						Intent  intent  =  new Intent  ();
						intent.putExtra("commentId",commentHot.getCommentId());
						intent.putExtra("commentLoushu",commentHot.getLoushu());
						intent.putExtra("gameId",""+GameCommentActivity.this.articleId);
						intent.putExtra("commentMsg",content);
						intent.putExtra("commentStar",""+starCount);
						setResult(RESULT_OK,intent);
						onBackPressed();
					} else {
						ToastUtils.showText("没有登录帐号,请先登录");
						
					}
						
				}
			});
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

    @Override
    public void onRatingChange(float rating) {
        if(ratingPrompt==null||contentEdit==null||sendButton==null){
        	return ;
		}
            // The cast drops any fraction, so 3.5 becomes 3, and starTexts[2] then shows the
            // three-star prompt.
            starCount=(int)rating;
			ratingPrompt.setText(starTexts[starCount-1]);

    }
}
