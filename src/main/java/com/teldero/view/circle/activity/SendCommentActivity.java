/*
 * A comment entry screen. It checks the account, shows an input field with an emoji panel, and on
 * send validates the text, rejects a likely repeat, stores the comment in shared preferences and
 * returns the text to the caller in the result intent. Unsent text is kept in the static
 * draftCache under saveKey when the user backs out, and is restored the next time the screen opens
 * with the same key. saveKey is static and overwritten on each launch, so removeComt acts on the
 * key of the latest launch. readIntentExtras must run before setupViews and checkDraft, which read
 * the fields and draftsStore it sets.
 */
package com.teldero.view.circle.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.mierviews.view.MierBiaoQin;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.config.ContentData;
import com.teldero.utils.AppManager;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.user.drafts.DraftsBuilder;
import com.teldero.view.user.drafts.DraftsManager;

import java.util.HashMap;
import java.util.Map;

/**
 *	发表评论页面
 */
public class SendCommentActivity extends BaseActivity implements OnClickListener, 
	OnItemClickListener {
	private EditText commentEdit;//输入内容框
	private ImageView emojiButton;//表情
	private TextView sendButton;//发表评论
	private View blankView ;//背景View
	private String showMessage;//输入框提示内容
	private MierBiaoQin emojiPanel;//表情框
	private static String saveKey=null;//草稿箱使用到的key
	private static Map<String,String> draftCache = new HashMap<String,String>();//上次未发送成功的缓存
	private DraftsManager draftsStore;//草稿箱存储
	private DraftsBuilder draftsHelper;//草稿箱辅助
	private boolean hasDraft;//含有草稿的
	boolean edited;//是否编辑过
	private String initialText;//初始评论文本
	private String draftMessage;//草稿箱传入的评论文本
	private boolean fromDrafts = false;//从草稿箱进来
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// If LoginManager's isRefularArmy check with 2 fails, the activity finishes before any
		// view is set up.
		if(!LoginManager.getInstence().isRefularArmy(this,2)){
			AppManager.getAppManager().finishActivity(this);
			return;
		}
		readIntentExtras();
		setContentView(R.layout.activity_sendcomment);
		setupViews();
		hasDraft =checkDraft();
	}
	/**
	 * 加载控件
	 */
	private void setupViews() {
		emojiButton = (ImageView) findViewById(R.id.menu1);
		emojiButton.setImageResource(R.drawable.biaoqing_btn_bg);
		emojiButton.setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.comment_mesg);//输入内容框
		commentEdit.setOnClickListener(this);
		sendButton = (TextView)findViewById(R.id.fabu_comment);
		sendButton.setOnClickListener(this);
		blankView = (View)findViewById(R.id.kongbai_view);
		blankView.setOnClickListener(this);
		// A given name becomes an "@name" hint. Otherwise a default hint is stored in showMessage
		// and shown.
		if(showMessage != null && !TextUtils.isEmpty(showMessage)){
			commentEdit.setHint("@"+showMessage);
		}else{
			showMessage = "参与评论可升级军衔";
			commentEdit.setHint(showMessage);
		}
		// Restores text cached by an earlier back press for this key. Text passed from the drafts
		// box is applied after it, so it wins when both exist.
		String message = draftCache.get(saveKey);
		if (message!=null && !"".equals(message)) {
			commentEdit.setText(message);
			sendButton.setBackgroundResource(R.drawable.app_text_bg_select);
		}
			if(!TextUtils.isEmpty(draftMessage)){
				commentEdit.setText(draftMessage);
			}
		// Captured after restoring, so it holds the starting text that checkDraft passes to
		// draftsStore.
		initialText=commentEdit.getText().toString();
		commentEdit.addTextChangedListener(new TextWatcher(){
		@Override
			public void afterTextChanged(Editable s) {
				edited = true ;
				// The send button looks active only while the field holds text.
				if(commentEdit.getText().toString().length() > 0){
					sendButton.setBackgroundResource(R.drawable.app_text_bg_select);
				}else{
					sendButton.setBackgroundResource(R.drawable.app_text_bg_no_select);
				}
			}
		@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
		@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
		});
		//表情框的处理
		emojiPanel = (MierBiaoQin) findViewById(R.id.mierbiaoqing);
		emojiPanel.addList(ContentData.BQGreenTxtList(),
				ContentData.BQGreenPiclist());
		emojiPanel.addList(ContentData.BQWhiteTxtList(),
				ContentData.BQWhitePiclist());
		emojiPanel.configView(commentEdit, emojiButton, 5, R.drawable.yuandian);
		commentEdit.requestFocus();
	}
	/**
	 * 检测有无草稿
	 */
	private boolean checkDraft(){
		// Any non-null result from the drafts store counts as an existing draft.
		if (draftsStore.getDratfsDatas("", "",initialText, "")!= null) {
			hasDraft = true;
		}
		return hasDraft;
	}
	
	private boolean isDuplicateComment() {
		// The repeat check applies only when the last_comment_success preference is true, which is
		// also its default.
		if (SharePrefUtils.getSharePf("last_comment_success", true) !=true)
			return false;
		String tail = SharePrefUtils.getSharePf("last_comment_content", ""); 
		String head = tail;
		// Splits the last comment in half; new text counts as similar if it starts with the first
		// half or ends with the second. For example, a last comment of "abcdef" gives "abc" and
		// "def", so "abcxyz" matches. A one-character comment is used whole for both halves.
		if (tail.length() > 1){ //串的前半段和后半段
			head = tail.substring(0, tail.length()/2);
			tail = tail.substring(tail.length()/2);
		}
		String content = commentEdit.getText().toString().trim();
		if(!(content.startsWith(head) || content.endsWith(tail) ))//不匹配
			return false;
		// Only comments made under the same saveKey are compared.
		if (!SharePrefUtils.getSharePf("last_comment_user", "").equals(SendCommentActivity.saveKey)) 
			return false;
		long now = System.currentTimeMillis();
		long past = SharePrefUtils.getSharePf().getLong("last_comment_time",0);
		// A stored time later than now means the clock went back, so the comment is not treated as
		// a repeat.
		if(past>now) //上次发表时间晚于当前时间
			return false;
		// A repeat must also fall within 60,000 ms of the last send.
		return now -past<1*60*1000; //判定两次发表时间间隔小于1分钟
	}
	@SuppressLint("NewApi")
	private void readIntentExtras() {
		Intent intent = getIntent();
		draftsHelper=new DraftsBuilder(this);
		if (intent == null)
			return;
		fromDrafts=intent.getBooleanExtra("fromDrafts",false);
		draftMessage=intent.getStringExtra("drafts_commentMsg");
		saveKey = intent.getStringExtra("saveKey");
		this.showMessage = intent.getStringExtra("showMesg");
		draftsStore=new DraftsManager(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fabu_comment://发表评论
			submitComment();
			break;
		case R.id.menu1://表情
			emojiPanel.showOrHideView();
			break;
		case R.id.comment_mesg://输入框 
			emojiPanel.setVisibility(View.GONE);
			PullToRefreshUtils.showSoftwareByView(commentEdit);
			break;
		case R.id.kongbai_view://空白处
			onBackPressed();
			break;
		default:
			break;
		}
	}
	private  void submitComment() {
		// Without a login the login flow starts and nothing is sent.
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(this);
			return;
		}
		String commentMes=commentEdit.getText().toString().trim();
		//评论不可以为空
		if(TextUtils.isEmpty(commentMes)){
			ToastUtils.makeText(getResources().getString(R.string.sendcommentactivity_contentnull));
			return;
		}else if (isDuplicateComment()){//防止用户短时间内重复提交相同内容
			ToastUtils.makeText("您发表评论过于频繁\n请稍后再次发送");
			return;
		}else{
		//关闭软键盘
		PullToRefreshUtils.closeInputSoft(this, commentEdit);
		
		// Stores content, time and key for the next isDuplicateComment check.
		Editor editor = SharePrefUtils.getSharePf().edit();
		editor.putString("last_comment_content", commentMes);
		editor.putLong("last_comment_time", System.currentTimeMillis());
		editor.putString("last_comment_user", SendCommentActivity.saveKey);
		editor.commit();
		//取出intent传来的额外参数
		Intent intent = getIntent();
		// The result travels back on the launching intent, with the trimmed text under commentMsg.
		intent.putExtra("commentMsg", commentMes);//把评论信息回传过去
		removeComt();//移除相对应的缓存
		// A launch from the drafts box returns RESULT_OK with the "001" flag; other launches
		// return result code 1.
		if(fromDrafts){//如果来源于草稿箱
			intent.putExtra("001", true);//返回操作成功标志
			setResult(Activity.RESULT_OK, intent);
		}else{
			//设置回传信息
			setResult(1, intent);
		}
		//退出动画
		AppManager.getAppManager().finishActivity();
		overridePendingTransition(0,R.anim.translate_slide_out_bottom);
		}
		
	}
	/**
	 * Clears the cached unsent text for the current static saveKey.
	 */
	public static void removeComt(){
		draftCache.remove(saveKey);
	}
	// 回退时缓存未发送的内容并退出
	@Override
	public void onBackPressed() {
		String commentMsg=commentEdit.getText().toString();
		// Empty text is not cached, but an existing cache entry for the key is left in place.
		if(!"".equals(commentMsg)){
			draftCache.put(saveKey, commentMsg);
		}
		//关闭输入法
		PullToRefreshUtils.closeInputSoft(this, commentEdit);
		//关闭当前页面
		AppManager.getAppManager().finishActivity();
		//切换界面动画
		overridePendingTransition(0,R.anim.base_slide_bottom_out);
	}
	//点击item处理
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Object o = view.getTag();
		if (o != null) {
			// Appends the clicked view's tag as text to the input.
			commentEdit.append(o.toString());
		}
	}
	// 隐藏表情框
	@Override
	protected void onStop() {
		super.onStop();
		emojiPanel.setVisibility(View.GONE);
	}
}
