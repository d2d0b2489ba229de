/*
 * Shows a game detail screen: it reads a serialized NewsEntity from the launching intent, builds
 * the layout, and hosts a GameDetailFragment in the content frame. Taps on the title, the hint
 * images and the comment bar go to the fragment's scroll methods. The comment text opens a comment
 * composer, but only for a logged-in user. After setUrl has run, a URL overlay with a soft
 * keyboard can be toggled. Back navigation first steps back through the fragment's web view
 * history when webBackMode is nonzero, and it can restart MainActivity when that activity is not
 * in the AppManager stack.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.DraftsData;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.config.AppConstants;
import com.teldero.detail.NewsUiCallback;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.fragment.GameDetailFragment;
import com.teldero.view.news.fragment.NewsNewDetailFragment;

public class DetailsToGameActivity extends BaseActivity implements View.OnClickListener, NewsUiCallback ,NewsNewDetailFragment.CallBack {

	/**
	 * Never null once initNews has run; changeMode and buildDraft dereference it without checks.
	 */
	private NewsEntity news;
	private RelativeLayout commentLayout;
	public FrameLayout contentLayout;
	private GameDetailFragment newsDetailFragment;
	private TextView commentText;
	/**
	 * Null until the callback sendResult stores a value.
	 */
	public NewsContent newsContent;
	private EditText shadeUrlEdit;
	private View urlLayout, hideSoftView, shadeView;
	private TextView urlText;
	private View bottomLayout, titleView;
	private ImageView moreImage, backImage;
	private ImageView topViewImage,bottomViewImage;
	private LinearLayout imageBgLayout;
	private LinearLayout imageBackBgLayout;
	
	/**
	 * initNews must run before changeMode, because changeMode reads news.getNewsAttribute().
	 */
	@Override protected void onCreate(Bundle arg0) {
		initNews();
		
		super.onCreate(arg0);
		changeMode();
	
	}

	/**
	 * Reuses a fragment already attached to the content frame (as after recreation) and adds a new
	 * one only when none is added, so a restored fragment is not attached twice.
	 */
	public void changeMode() {
		setContentView(R.layout.activity_detail);
		contentLayout = (FrameLayout) findViewById(R.id.newsdetail_content);
		
		commentText =  (TextView) findViewById(R.id.detail_textview_comment);
		
		
		commentLayout = (RelativeLayout) findViewById(R.id.newsDetail_comment_layout);
		
		commentLayout.setVisibility(View.VISIBLE);
		commentLayout.setOnClickListener(this);
		bottomLayout = findViewById(R.id.linearLayout_bottom);
		titleView = findViewById(R.id.newsDetail_title);
		findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
		topViewImage = (ImageView) findViewById(R.id.iv_topview);
		bottomViewImage= (ImageView)findViewById(R.id.iv_bottomview);
		topViewImage.setOnClickListener(this);
		bottomViewImage.setOnClickListener(this);

		
		newsDetailFragment = (GameDetailFragment) getSupportFragmentManager().findFragmentById(R.id.newsdetail_content);
		if (newsDetailFragment == null) {
			newsDetailFragment = new GameDetailFragment();
		}
		// Only entries whose attribute is exactly "is_video" get the restyled title from
		// hintTitle.
		if ("is_video".equals(news.getNewsAttribute())) {
			hintTitle();
		}

		FragmentTransaction fts = getSupportFragmentManager().beginTransaction();
		if (!newsDetailFragment.isAdded()) {
			fts.add(R.id.newsdetail_content, newsDetailFragment);
			fts.commit();
		}
	}

	/**
	 * Shows the top hint, then after 100 ms loads detailtopview and starts it; the cast requires
	 * that resource to be an AnimationDrawable. Two seconds later, handler message 0 hides the
	 * hint and records it in config.
	 */
	public void setViewVisible(){
		topViewImage.setVisibility(View.VISIBLE);
		topViewImage.postDelayed(new Runnable(){
			@Override
			public void run() {
				topViewImage.setImageResource(R.drawable.detailtopview);
				AnimationDrawable animationDrawable = (AnimationDrawable) topViewImage.getDrawable();
				animationDrawable.start();
			}
		}, 100);
		
		handler.sendEmptyMessageDelayed(0, 2000);
	}
	/**
	 * Same pattern for the bottom hint without animation, hidden by handler message 1 after 2000
	 * ms.
	 */
	public  void setBottomViewVisible(){
			bottomViewImage.setVisibility(View.VISIBLE);
			bottomViewImage.setImageResource(R.drawable.inside_collection);
			handler.sendEmptyMessageDelayed(1, 2000);
	}
	
	/**
	 * 初始化news
	 */
	private void initNews() {
		Intent intent = getIntent();
		if (intent != null) {
			news = (NewsEntity) intent.getSerializableExtra("news");
		}
		// A missing extra becomes an empty NewsEntity, which is also put into the intent under
		// "news" so later intent reads find an entity.
		if (news == null) {
			news = new NewsEntity();
			getIntent().putExtra("news", news);
		}
	}

	@Override public void onClick(View view) {
		
		switch (view.getId()) {
			
		// This view only has this listener after changeUI has run.
		case R.id.detail_textview_comment:
				openComment();
			break;
		case R.id.newsDetail_comment_layout:
			scrollToCommentSection();
			break;
		// urlText is registered with this listener inside setUrl.
		case R.id.editView_url:
			toggleUrlInput();
			break;
		// Shade and hide-soft views get listeners only in toggleUrlInput's first call, so
		// urlLayout and shadeView are bound whenever these cases run.
		case R.id.newsDetail_shade:
			PullToRefreshUtils.closeInputSoft(activity, shadeUrlEdit);
			urlLayout.setVisibility(View.GONE);
			shadeView.setVisibility(View.GONE);
			break;
		case R.id.imageView_hidesoft:
			PullToRefreshUtils.closeInputSoft(activity, shadeUrlEdit);
			urlLayout.setVisibility(View.GONE);
			shadeView.setVisibility(View.GONE);
			break;
		// Applies until setUrl replaces the title listener with one that toggles the URL input.
		case R.id.newsDetail_include_title:
			newsDetailFragment.scrollToTop();
			break;
		case R.id.iv_topview:
			topViewImage.setVisibility(View.GONE);
			newsDetailFragment.scrollToTop();
			break;
		case R.id.iv_bottomview:
			bottomViewImage.setVisibility(View.GONE);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves the current entity so onRestoreInstanceState can hand it back.
		outState.putSerializable("news", news);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Runs after onCreate, so initNews has already set the field; this only updates the intent
		// extra for later getIntent readers.
		NewsEntity news1 = (NewsEntity) savedInstanceState.getSerializable("news");
		if(news1!=null){
			getIntent().putExtra("news", news1);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void scrollToCommentSection() {
		newsDetailFragment.scrollToComment();
	}
	
	@Override public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
	

		super.onWindowAttributesChanged(params);
	}

	/**
	 * Not logged in: hands off to LoginManager and opens nothing. Otherwise the save key is built
	 * from the id, e.g. id 42 gives "news_42". Request code 1 returns through onActivityResult,
	 * which forwards it to the fragment when resultCode is 1.
	 */
	private void openComment() {
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(DetailsToGameActivity.this);
			return;
		}
		Intent info = new Intent(this, SendCommentActivity.class);
		info.putExtra("com_obj", buildDraft());
		info.putExtra("saveKey", "news_" + news.getId());
		startActivityForResult(info, 1);
		overridePendingTransition(R.anim.base_slide_bottom_in,R.anim.base_slide_bottom_out);
	
	}

	
	/**
	 * tid is the id as a string; the article image is the first picture, and it is set only when
	 * the list is non-null and non-empty.
	 */
	private DraftsData buildDraft() {
		DraftsData data = new DraftsData();
		data.setTid(news.getId() + "");
		data.setArtTitle(news.getTitle());
		if (news.getPicList() != null && news.getPicList().size() > 0) {
			data.setArtImg(news.getPicList().get(0));
		}
		return data;
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Resets the global sending flag and clears the stored "commentMsg" before queued requests
		// tagged with this activity are cancelled.
		AppConstants.commentSending = false;
		SharePrefUtils.saveSharePf("commentMsg", "");


		// 取消网络请求排队等待的Request
		AppApplication.getApp().cancelAllRequests(this);

		
		super.onDestroy();
	}

	@Nullable @Override public CharSequence onCreateDescription() {
		return super.onCreateDescription();
	}

	@Override
	public NewsContent getNewsContent() {
		return newsContent;
	}

	@Override public void sendResult(NewsContent newsContent) {
		this.newsContent = newsContent;
	}

	/**
	 * Hides the title and lazily finds urlText. The trimmed URL stays INVISIBLE, so it keeps its
	 * layout space. A null url throws at trim().
	 */
	@Override public void setUrl(String url) {
		titleView.setVisibility(View.GONE);
		if (urlText == null) {
			urlText = (TextView) findViewById(R.id.editView_url);
		}
		urlText.setText(url.trim());
		urlText.setVisibility(View.INVISIBLE);
		urlText.setOnClickListener(this);
		// From now on a title tap toggles the URL overlay instead of scrolling to the top.
		findViewById(R.id.newsDetail_include_title).setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0) {
				toggleUrlInput();
			}
		});

	}

	@Override public void changeUI() {
		commentText.setOnClickListener(this);

	}

	/**
	 * Binds the overlay views once. Opening copies urlText into the edit box, so setUrl must
	 * already have run. Closing hides the keyboard before hiding the layouts.
	 */
	private void toggleUrlInput() {
		if (urlLayout == null) {
			urlLayout = findViewById(R.id.newsDetail_include_url);
			shadeUrlEdit = (EditText) findViewById(R.id.editView_shadeurl);
			hideSoftView = findViewById(R.id.imageView_hidesoft);
			shadeView = findViewById(R.id.newsDetail_shade);
			hideSoftView.setOnClickListener(this);
			shadeView.setOnClickListener(this);
		}
		if (urlLayout.getVisibility() == View.VISIBLE) {
			PullToRefreshUtils.closeInputSoft(activity, shadeUrlEdit);
			urlLayout.setVisibility(View.GONE);
			shadeView.setVisibility(View.GONE);
		} else {
			shadeUrlEdit.setText(urlText.getText().toString());
			urlLayout.setVisibility(View.VISIBLE);
			shadeView.setVisibility(View.VISIBLE);
			shadeUrlEdit.requestFocus();
			PullToRefreshUtils.showSoftwareByView(shadeUrlEdit);
		}

	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards to the fragment only for these request codes. Codes 2111, 1 and 2 require
		// resultCode 1, while 2000 and 301 require -1 (Activity.RESULT_OK). Every result still
		// reaches super afterwards.
		switch (requestCode) {
			case 2111:
				if (resultCode == 1) {
					if (newsDetailFragment != null) {
						newsDetailFragment.onActivityResult(requestCode, resultCode, data);
						
					}
				}
				break;
		case 1:
			if (resultCode == 1) {
				newsDetailFragment.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 2:
			if (resultCode == 1) {
				newsDetailFragment.onActivityResult(requestCode, resultCode, data);
			}
			break;
			
		case 2000:
			if (resultCode == -1) {
				if(newsDetailFragment!=null)
				newsDetailFragment.onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 301:
			if (resultCode == -1){
				if(newsDetailFragment!=null)
				newsDetailFragment.onActivityResult(requestCode, resultCode, data);
			}
			break;
		
		}
		
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	/**
	 * On back, with webBackMode nonzero and web history present, goes back one web page and
	 * consumes the key. For parameter2 "1018" with no MainActivity in the AppManager stack, it
	 * finishes via AppManager and starts MainActivity. Other cases fall to the default handling,
	 * which ends in onBackPressed.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent extar = getIntent();
			if(extar!=null){
				if(AppConstants.webBackMode!=0){
				if (newsDetailFragment!=null && newsDetailFragment.getmWebView()!=null && newsDetailFragment.getmWebView().canGoBack()) {//是否有向后导航的可能性
					newsDetailFragment.getmWebView().goBack(); //goBack()表示返回WebView的上一页面
				
					return true;
				}	}
				if("1018".equals(extar.getStringExtra("parameter2"))){
					if(AppManager.getAppManager().isHaveActivity(
							MainActivity.class)){
						return super.onKeyDown(keyCode, event);
					}else{
						Intent intentMain = new Intent(DetailsToGameActivity.this,
								MainActivity.class);
						AppManager.getAppManager().finishActivity();
						startActivity(intentMain);
						return true;
					}
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}	@Override
	public void onBackPressed(){
		if(AppManager.getAppManager().isHaveActivity(
				MainActivity.class)){
			super.onBackPressed();
		}else{
			Intent intentMain = new Intent(DetailsToGameActivity.this,
					MainActivity.class);
			AppManager.getAppManager().finishActivity();
			startActivity(intentMain);
		}
	
	}
	
	@Override
	public void doBack(View v) {
		Intent extar = getIntent();
		if(extar!=null){
			if(AppConstants.webBackMode!=0){
				if (newsDetailFragment!=null && newsDetailFragment.getmWebView()!=null && newsDetailFragment.getmWebView().canGoBack()) {//是否有向后导航的可能性
					newsDetailFragment.getmWebView().goBack(); //goBack()表示返回WebView的上一页面
				
					return ;
				}	}
			if("1018".equals(extar.getStringExtra("parameter2"))){
				if(AppManager.getAppManager().isHaveActivity(
						MainActivity.class)){
					super.doBack(v);
					return;
				}else{
					Intent intentMain = new Intent(DetailsToGameActivity.this,
							MainActivity.class);
					AppManager.getAppManager().finishActivity();
					startActivity(intentMain);
					return;
				}
			}
			super.doBack(v);
		}else{
			super.doBack(v);
		}
	}

	@Override
	public Handler getHandler() {
		return null;
	}


	/**
	 * Message 0 hides the top hint and message 1 hides the bottom hint; each stores its
	 * "first_show…" flag as true. commit() writes synchronously.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				topViewImage.setVisibility(View.GONE);
			
				SharedPreferences.Editor configFileEdit = AppApplication.getApp()
						.getAppConfigFile().edit();
				configFileEdit.putBoolean("first_showtopview", true);
				configFileEdit.commit();
				
				
			}else if(msg.what==1){
				bottomViewImage.setVisibility(View.GONE);
				SharedPreferences.Editor configFileEdit = AppApplication.getApp()
						.getAppConfigFile().edit();
				configFileEdit.putBoolean("first_showbottomview", true);
				configFileEdit.commit();
			}
			
		}
		
	};

	/**
	 * Video-style title: a 28dp back button, day or night icons chosen by isDayMode, and the same
	 * background drawable for both icon holders in either mode.
	 */
	public void hintTitle() {
		backImage = (ImageView) findViewById(R.id.imageView_back);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.Dp2Px(activity, 28), ScreenUtils.Dp2Px(activity, 28));
		backImage.setLayoutParams(params);
		imageBgLayout = (LinearLayout) findViewById(R.id.ll_image_bg);
		imageBackBgLayout = (LinearLayout) findViewById(R.id.ll_imageback_bg);
		moreImage = (ImageView) findViewById(R.id.newsDetail_img_more);
		if (!AppConstants.isDayMode){
			backImage.setImageResource(R.drawable.btn_back_normal_night);
			moreImage.setImageResource(R.drawable.article_nav_more_night);
			imageBgLayout.setBackgroundResource(R.drawable.image_view_bg);
			imageBackBgLayout.setBackgroundResource(R.drawable.image_view_bg);
			
		} else {			
				backImage.setImageResource(R.drawable.btn_back_normal);
				moreImage.setImageResource(R.drawable.article_nav_more_normal);
				imageBgLayout.setBackgroundResource(R.drawable.image_view_bg);
				imageBackBgLayout.setBackgroundResource(R.drawable.image_view_bg);

		}

		// The content frame fills the parent but stays above the bottom bar, replacing its
		// previous layout params.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		param.addRule(RelativeLayout.ABOVE,R.id.linearLayout_bottom);
		contentLayout.setLayoutParams(param);
		View titleInclude=findViewById(R.id.newsDetail_include_title);

		// When compareBuildSDk(16) holds, this uses setBackground, which arrived at API 16;
		// otherwise it uses the older setBackgroundDrawable to clear the same three backgrounds.
		if (AppUtils.compareBuildSDk(16)) {

			titleInclude.setBackground(null);
			titleInclude.findViewById(R.id.imageView_back).setBackground(null);
			titleInclude.findViewById(R.id.newsDetail_img_more).setBackground(null);

		} else {
			titleInclude.setBackgroundDrawable(null);
			titleInclude.findViewById(R.id.imageView_back).setBackgroundDrawable(null);
			titleInclude.findViewById(R.id.newsDetail_img_more).setBackgroundDrawable(null);

		}
		// Hides the title divider and title frame, leaving only the icon buttons visible.
		titleInclude.findViewById(R.id.title_line).setVisibility(View.GONE);
		titleInclude.findViewById(R.id.frameLayout_title).setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}
}
