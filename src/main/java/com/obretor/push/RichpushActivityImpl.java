/*
 * Shows the screen behind a rich push notification for a host activity, which passes itself to
 * onCreate and then forwards lifecycle, click and back events. onCreate parses the notification
 * JSON from the launching intent. It picks a display mode from the click action type, or the
 * article mode when the intent's article flag is set. It then inflates a layout looked up by
 * resource name and fills in one of five modes: a timed landing page, a popup dialog, an info-flow
 * list or card, a web page, or an article body. Click and back handlers parse the same intent JSON
 * again instead of keeping the parsed object. They then either delete the cached image and close,
 * or relaunch the same activity class with new extras. The activity field set in onCreate must be
 * in place before any other method runs.
 */
package com.obretor.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obretor.util.ClickActionType;
import com.obretor.util.NotifyInfo;
import com.obretor.util.PushUtil;
import com.obretor.plugin.PluginManager;
import com.obretor.plugin.IRichpushActivity;
import com.obretor.sync.ArticleListAdapter;

import java.util.List;

/**
 * Acts as its own click listener for every view wired in initViews and as the item listener of the
 * info-flow list, so all taps arrive in onClick or onItemClick.
 */
public class RichpushActivityImpl implements View.OnClickListener, AdapterView.OnItemClickListener, IRichpushActivity {
	
	private RelativeLayout rootLayout;
	private ImageView landingImageView;
	private ImageView dialog1ImageView;
	private ImageView dialog2ImageView;
	private ImageView closeImageView;
	private ImageView close2ImageView;
	private Button dialogButton;
	private WebView webView;
	private RelativeLayout landingPageLayout;
	/**
	 * Despite its name, holds the milliseconds left on the landing-page countdown: it starts at
	 * landingDelayMs and drops by 1000 on each startCountdown call.
	 */
	long countdownSeconds;
	TextView jumpView;
	/**
	 * Shared by the landing-page timeout and the countdown ticks, both posted from this class.
	 */
	private Handler handler = new UiHandler(this);
	private ImageView infoImageView;
	private ListView infoListView;
	private TextView titleView;
	private RelativeLayout backLayout;
	private RelativeLayout dialog1Layout;
	private RelativeLayout dialog2Layout;
	private LinearLayout titleLayout;
	private ScrollView articleScrollView;
	private TextView articleTextView;
	private ImageView articleImageView;
	private RelativeLayout style2Layout;
	private TextView infoTitleView;
	private TextView infoContentView;
	private TextView msgView;
	private TextView dialog1MsgView;
	private TextView dialog2TitleView;
	/**
	 * Landing-page display time in milliseconds, displaySeconds times 1000; 5 seconds gives 5000.
	 */
	private long landingDelayMs;
	/**
	 * Host activity received in onCreate; every other method reads its intent, resources and views
	 * through it.
	 */
	private Activity activity;

	public void onCreate(Activity activity, Bundle savedInstanceState) {
		PushUtil.log("RichpushActivityImpl", "RichpushActivityImpl onCreate called!");
		this.activity = activity;
		Intent intent = activity.getIntent();
		String data = intent.getStringExtra("RICHPUSH_ENTITY_JSON");
		NotifyInfo richpushData = new NotifyInfo(data);
		if (richpushData == null) {
			PushUtil.log("RichpushActivityImpl", "RichPushNotificationData is null!");
			return;
		}
		int richpushType = richpushData.clickActionType;
		// openArticleAt sets this flag when it relaunches this activity. The flag overrides the
		// type in the JSON, so the article body is shown even though the JSON still carries the
		// info-flow type.
		boolean isArticle = activity.getIntent().getBooleanExtra("RICHPUSH_ARTICLE_STYLE", false);
		if (isArticle) {
			richpushType = ClickActionType.RICHPUSH_INFOMATION_CUSTOM_ARTICLE.getValue();
		}
		PushUtil.log("RichpushActivityImpl", "dispatchRichpushEvent is start!, richpushData.mClickActionTyp is " + ClickActionType.fromValue(richpushType));
		switch (ClickActionType.fromValue(richpushType)) {
		case RICHPUSH_LANDINGPAGE: {
			//落地页
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			initViews();
			landingPageLayout.setVisibility(RelativeLayout.VISIBLE);
			msgView.setText(richpushData.message);
			Bitmap landingBitmap = BitmapFactory.decodeFile(richpushData.imagePath);
			landingImageView.setImageBitmap(landingBitmap);
			landingDelayMs = richpushData.displaySeconds * 1000;
			// The timeout is posted whether or not the skip label is shown, so the page always has
			// its full delay scheduled.
			handler.postDelayed(new LandingPageTimeout(this, richpushData), landingDelayMs);
			if (richpushData.showSkip == 1) {
				jumpView.setVisibility(TextView.VISIBLE);
				// With displaySeconds 5 the label reads " 5 跳过 ", and startCountdown at once
				// lowers the count to 4000 before posting the next tick one second later.
				countdownSeconds = landingDelayMs;
				jumpView.setText(" " + (countdownSeconds / 1000) + " 跳过 ");
				startCountdown();
			} else {
				jumpView.setVisibility(TextView.GONE);
			}
			break;
		}
		case RICHPUSH_POPUP: {
			//弹框
			int dialogStyleId = activity.getResources().getIdentifier("obretorDialogStyle", "style", activity.getPackageName());
			if (dialogStyleId == 0) {
				PushUtil.log("RichpushActivityImpl", "dialogStyle is null!");
				activity.finish();
				return;
			}
			// The theme is applied before initViews inflates the layout, so the dialog style takes
			// effect on the inflated views.
			activity.setTheme(dialogStyleId);
			initViews();
			int widthPixels= ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
			int obretorDialogMargin = 20;
			// Subtracts a 20 dp margin converted to pixels. A 1080 px wide screen at density 3
			// gives 1080 - 60 = 1020.
			widthPixels = widthPixels - (activity != null ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, obretorDialogMargin, activity.getResources().getDisplayMetrics()) : -1);
			// Width and height both use the reduced width, so the popup is square, for example
			// 1020 by 1020.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(widthPixels ,widthPixels);
			rootLayout.setLayoutParams(params);
			// Popup style 1 shows the image with the message as text. Any other value shows the
			// image, the popup title and a button labelled with the message.
			if (1 == richpushData.popupStyle) {
				dialog1Layout.setVisibility(RelativeLayout.VISIBLE);
				Bitmap dialogBitmap = BitmapFactory.decodeFile(richpushData.imagePath);
				dialog1MsgView.setText(richpushData.message);
				dialog1ImageView.setImageBitmap(dialogBitmap);
			} else {
				dialog2Layout.setVisibility(RelativeLayout.VISIBLE);
				Bitmap dialogBitmap = BitmapFactory.decodeFile(richpushData.imagePath);
				dialog2ImageView.setImageBitmap(dialogBitmap);
				dialogButton.setText(richpushData.message);
				dialog2TitleView.setText(richpushData.popupTitle);
			}
			break;
		}
		case RICHPUSH_INFOMATION: {
			//信息流
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			initViews();
			titleLayout.setVisibility(View.VISIBLE);
			int bgColor = activity.getResources().getIdentifier("infoflow_bkg", "color", activity.getPackageName());
			// If the background color resource is missing, the method returns with the title bar
			// visible but with no title, list or card filled in.
			if (bgColor == 0) {
				return;
			}
			rootLayout.setBackgroundResource(bgColor);
			titleView.setText(richpushData.title);
			// Style 2 lists every article and sends taps to onItemClick. Any other style shows
			// only the first article as a card, and tapping the card opens article 0.
			if (2 == richpushData.infoFlowStyle) {
				//标题+列表
				infoListView.setVisibility(RelativeLayout.VISIBLE);
				List<PluginManager> articles = richpushData.articles;
				ArticleListAdapter adapter = new ArticleListAdapter(activity, articles);
				infoListView.setAdapter(adapter);
				infoListView.setOnItemClickListener(this);
			} else {
				style2Layout.setVisibility(RelativeLayout.VISIBLE);
				List<PluginManager> articles = richpushData.articles;
				if(!articles.isEmpty()) {
					PluginManager article = articles.get(0);
					if (article != null) {
						infoTitleView.setText(article.title);
						infoContentView.setText(article.summary);
						Bitmap articleBitmap = BitmapFactory.decodeFile(article.image);
						infoImageView.setImageBitmap(articleBitmap);
					}
				}
			}
			break;
		}
		case RICHPUSH_URL: {
			//网页
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			initViews();
			titleView.setText("");
			titleLayout.setVisibility(View.VISIBLE);
			webView.setVisibility(View.VISIBLE);
			String url = richpushData.url;
			// An empty url leaves the blank web view showing and only logs the JSON.
			if (TextUtils.isEmpty(url)) {
				PushUtil.log("RichpushActivityImpl", "url地址为空, data is :" + richpushData.toJson() + "  ");
				return;
			}
			webView.loadUrl(url);
			break;
		}
		case RICHPUSH_INFOMATION_CUSTOM_ARTICLE: //资讯正文
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
			initViews();
			titleLayout.setVisibility(View.VISIBLE);
			articleScrollView.setVisibility(View.VISIBLE);
			titleView.setText(richpushData.title);
			List<PluginManager> articles = richpushData.articles;
			// The position comes from openArticleAt's extra, defaulting to 0, and indexes the
			// article list parsed from the same JSON.
			int articlePosition = activity.getIntent().getIntExtra("RICHPUSH_ARTICLE_POSITION", 0);
			PluginManager article = articles.get(articlePosition);
			if (article != null) {
				// The image is decoded only when a path is given; the text is set either way.
				if (!TextUtils.isEmpty(article.image)) {
					Bitmap articleBitmap = BitmapFactory.decodeFile(article.image);
					articleImageView.setImageBitmap(articleBitmap);
				}
				articleTextView.setText(article.text);
			}
			break;
		// Other types skip initViews, so no content view is set.
		default:
			break;
		}
	}

	/**
	 * Each call removes one second and posts a CountdownTask one second later while the result is
	 * still above zero. A call that brings the count to 0 or below posts nothing.
	 */
	final void startCountdown() {
		countdownSeconds -= 1000;
		if (countdownSeconds > 0) {
			handler.postDelayed(new CountdownTask(this), 1000);
		}
	}
	
	/**
	 * Inflates the rich push layout by its resource name and binds every view field, so the layout
	 * must contain every listed id. A missing id makes findViewByIdentifier throw, which aborts
	 * onCreate. Every mode calls this, so views for the other modes are bound and wired as well.
	 */
	private void initViews() {
		Resources resources = activity.getResources();
		String packageName = activity.getPackageName();
		int layoutId = resources.getIdentifier("obretor_richpush_layout", "layout", packageName);
		activity.setContentView(layoutId);

		webView = (WebView) findViewByIdentifier(resources, packageName, "obretor_rp_webview", "id");
		rootLayout = (RelativeLayout) findViewByIdentifier(resources, packageName, "richpushRootLayout", "id");
		landingImageView = (ImageView) findViewByIdentifier(resources, packageName, "obretor_rp_iv_landingpage", "id");
		dialog1ImageView = (ImageView) findViewByIdentifier(resources, packageName, "obretor_rp_iv_dialog", "id");
		dialog2ImageView = (ImageView) findViewByIdentifier(resources, packageName, "obretor_rp_iv_dialog2", "id");
		dialogButton = (Button) findViewByIdentifier(resources, packageName, "obretor_rp_bt_dialogclick", "id");
		closeImageView = (ImageView) findViewByIdentifier(resources, packageName, "obretor_rp_iv_cancle", "id");
		close2ImageView = (ImageView) findViewByIdentifier(resources, packageName, "obretor_rp_iv_cancle2", "id");
		infoListView = (ListView) findViewByIdentifier(resources, packageName, "obretor_rp_listview", "id");
		titleView = (TextView) findViewByIdentifier(resources, packageName, "obretor_rp_title", "id");
		dialog2TitleView = (TextView) findViewByIdentifier(resources, packageName, "obretor_rp_tv_dialog2title", "id");
		msgView= (TextView) findViewByIdentifier(resources, packageName, "obretor_rp_tv_msg", "id");
		dialog1MsgView= (TextView) findViewByIdentifier(resources, packageName, "obretor_rp_tv_dialog1msg", "id");
		jumpView = (TextView) findViewByIdentifier(resources, packageName, "obretor_rp_tv_jump", "id");
		landingPageLayout = (RelativeLayout) findViewByIdentifier(resources, packageName, "obretor_rp_rl_landingpage", "id");
		titleLayout = (LinearLayout) findViewByIdentifier(resources, packageName, "obretor_titleLayout", "id");
		backLayout = (RelativeLayout) findViewByIdentifier(resources, packageName, "obretor_rp_rl_back", "id");
		dialog1Layout = (RelativeLayout) findViewByIdentifier(resources, packageName, "obretor_rp_rl_dialog1", "id");
		dialog2Layout = (RelativeLayout) findViewByIdentifier(resources, packageName, "obretor_rp_rl_dialog2", "id");
		articleScrollView = (ScrollView) findViewByIdentifier(resources, packageName, "obretor_rp_sv_article", "id");
		articleTextView = (TextView) findViewByIdentifier(resources, packageName, "obretor_rp_tv_article", "id");
		articleImageView = (ImageView) findViewByIdentifier(resources, packageName, "obretor_rp_iv_article", "id");
		style2Layout = (RelativeLayout) findViewByIdentifier(resources, packageName, "obretor_rp_rl_style2layout", "id");
		infoTitleView = (TextView) findViewByIdentifier(resources, packageName, "obretor_rp_infoflow_textview", "id");
		infoImageView = (ImageView) findViewByIdentifier(resources, packageName, "obretor_rp_infoflow_imageview", "id");
		infoContentView= (TextView) findViewByIdentifier(resources, packageName, "obretor_rp_infoflow_content", "id");

		// Every clickable view routes to onClick, which tells them apart by id.
		jumpView.setOnClickListener(this);
		landingImageView.setOnClickListener(this);
		close2ImageView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		msgView.setOnClickListener(this);
		closeImageView.setOnClickListener(this);
		dialogButton.setOnClickListener(this);
		dialog1ImageView.setOnClickListener(this);
		style2Layout.setOnClickListener(this);
		dialog1MsgView.setOnClickListener(this);
		dialog2ImageView.setOnClickListener(this);
		// Both settings are made before the URL mode calls loadUrl, so they apply from the first
		// page loaded.
		webView.setWebViewClient(new RichpushWebClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
	}
	
	/**
	 * 通过资源名称,类型，包名查找id, 并返回对应的View
	 * 
	 * @return View
	 */
	private View findViewByIdentifier(Resources resources, String packageName,
			String name, String type) {
		// Resolves the name to an id in the host package. An id of 0 means the resource is absent,
		// and the method throws with the missing name in the message instead of returning null.
		int id = resources.getIdentifier(name, type, packageName);
		if (id == 0) {
			PushUtil.log("RichpushActivityImpl", "initContentView, " + name + " is not found!");
			throw new NullPointerException(name
					+ " is not found! please check you layout file.");
		}
		return activity.findViewById(id);
	}
	
	/**
	 * 删除file后，根据当前任务栈中的Activity个数，直接关闭或先执行应用行为再关闭
	 */
	private void handleFilePath(String filePath) {
		PushUtil.log("RichpushActivityImpl", "filePath: " + filePath + " ");
		if (!TextUtils.isEmpty(filePath)) {
			PushUtil.deleteFile(filePath);
		}
		// Stays 0 when no task list is returned, which leads to the branch that runs the app
		// action.
		int runningTasksCount = 0;
		List<ActivityManager.RunningTaskInfo> runningTasks2 = PushUtil.getRunningTasks2(activity);
		if (runningTasks2 != null) {
			//获取任务栈
			ActivityManager.RunningTaskInfo taskInfo = runningTasks2.get(0);
			//获得当前正在运行的task，关联着多少个Activity
			runningTasksCount = taskInfo.numActivities;
		}
		// When other activities sit in the same task, this one only finishes. When it is alone and
		// not already finishing, the app action runs first and the activity then finishes.
		if (runningTasksCount > 1) {
			activity.finish();
		} else if (!activity.isFinishing()) {
			//回退，执行应用行为
			CommandDispatcher.executeAppAction(activity);
			activity.finish();
		}
	}

	/**
	 * Re-reads the JSON and resolves the type the same way onCreate does, so a relaunched article
	 * screen is handled as the article type. Landing-page and popup types reach the default case
	 * and stay open.
	 */
	public void onBackPressed() {
		Intent intent = activity.getIntent();
		String data = intent.getStringExtra("RICHPUSH_ENTITY_JSON");
		NotifyInfo richpushData = new NotifyInfo(data);
		if (richpushData == null) {
			activity.finish();
			return;
		}
		int richpushType = richpushData.clickActionType;
		boolean isArticle = activity.getIntent().getBooleanExtra("RICHPUSH_ARTICLE_STYLE", false);
		if (isArticle) {
			richpushType = ClickActionType.RICHPUSH_INFOMATION_CUSTOM_ARTICLE.getValue();
		}
		switch (ClickActionType.fromValue(richpushType)) {
		case RICHPUSH_INFOMATION: {
			List<PluginManager> articles = richpushData.articles;
			for (PluginManager article : articles) {
				PushUtil.deleteFile(article.image);//信息流列表点返回，图片被删除
			}
			// Passing null skips the single-file delete, because the article images were already
			// removed one by one.
			handleFilePath(null);
			break;
		}
		case RICHPUSH_URL:
			handleFilePath(richpushData.imagePath);
			break;
		// The article screen only finishes, returning to the list or card screen that launched it
		// without deleting any image.
		case RICHPUSH_INFOMATION_CUSTOM_ARTICLE:
			activity.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = activity.getIntent();
		String data = intent.getStringExtra("RICHPUSH_ENTITY_JSON");
		// A fresh copy is parsed on every tap, so the changes openUrlInWebActivity makes to its
		// copy never reach the stored intent extra.
		NotifyInfo richpushData = new NotifyInfo(data);

		// The skip label and both close icons delete the cached image and close through
		// handleFilePath. Images and message texts open their click URLs, and the back bar behaves
		// like the back key.
		if (isSameView(jumpView, v.getId())) {
			handleFilePath(richpushData.imagePath);
		} else if (isSameView(landingImageView, v.getId())) {
			openUrlInWebActivity(richpushData, richpushData.imageClickUrl);
		} else if (isSameView(msgView, v.getId())) {
			openUrlInWebActivity(richpushData, richpushData.textClickUrl);
		} else if (isSameView(dialog1ImageView, v.getId())) {
			openUrlInWebActivity(richpushData, richpushData.imageClickUrl);
		} else if (isSameView(dialogButton, v.getId())) {
			openUrlInWebActivity(richpushData, richpushData.textClickUrl);
		} else if (isSameView(closeImageView, v.getId())) {
			handleFilePath(richpushData.imagePath);
		} else if (isSameView(backLayout, v.getId())) {
			onBackPressed();
		} else if (isSameView(style2Layout, v.getId())) {
			openArticleAt(0);
		} else if (isSameView(dialog1MsgView, v.getId())){
			openUrlInWebActivity(richpushData, richpushData.textClickUrl);
		} else if (isSameView(dialog2ImageView, v.getId())) {
			openUrlInWebActivity(richpushData, richpushData.imageClickUrl);
		} else if (isSameView(close2ImageView, v.getId())) {
			handleFilePath(richpushData.imagePath);
		}
	}
	
	/**
	 * Compares ids rather than references. A field that is still null because initViews has not
	 * run never matches.
	 */
	private static boolean isSameView(View view, int targetId) {
		return view != null && view.getId() == targetId;
	}

	/**
	 * Does nothing when the URL is empty. Otherwise it rewrites the parsed copy into a URL-type
	 * notification and starts a new rich push activity with that JSON. It then deletes the cached
	 * image and finishes this one. A landing-page image tap with imageClickUrl set therefore
	 * becomes a web page screen.
	 */
	private void openUrlInWebActivity(NotifyInfo richpushData, String url) {
		if (richpushData == null || TextUtils.isEmpty(url)) {
			return;
		}
		richpushData.url = url;
		richpushData.clickActionType = ClickActionType.RICHPUSH_URL.getValue();

		Intent intent = new Intent();
		String clsName = "com.obretor.push.RichpushActivity";
		intent.setClassName(activity, clsName);
		intent.putExtra("RICHPUSH_ENTITY_JSON", richpushData.toJson());
		activity.startActivity(intent);

		PushUtil.deleteFile(richpushData.imagePath);
		activity.finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		openArticleAt(position);
	}
	
	/**
	 * Relaunches the rich push activity with the unchanged JSON plus the chosen position and the
	 * article flag. This activity is not finished, so the article screen's back press returns
	 * here.
	 */
	private void openArticleAt(int position) {
		//跳转资讯正文
		PushUtil.log("RichpushActivityImpl", "onItemClick , toArticle, position is :" + position + "．");
		Intent intent = activity.getIntent();
		String data = intent.getStringExtra("RICHPUSH_ENTITY_JSON");
		NotifyInfo richpushData = new NotifyInfo(data);
		List<PluginManager> articles = richpushData.articles;
		if(!articles.isEmpty()) {
			articles.get(position);
			if (articles != null) {
				Intent itArticle = new Intent();
				String clsName = "com.obretor.push.RichpushActivity";
				itArticle.setClassName(activity, clsName);
				itArticle.putExtra("RICHPUSH_ENTITY_JSON", richpushData.toJson());
				itArticle.putExtra("RICHPUSH_ARTICLE_POSITION", position);
				itArticle.putExtra("RICHPUSH_ARTICLE_STYLE", true);
				activity.startActivity(itArticle);
			}
		}
	}

	/**
	 * These lifecycle hooks belong to the interface and do nothing here.
	 */
	@Override
	public void onRestart() {
	}

	@Override
	public void onStart() {
	}

	/**
	 * A new notification delivered to the running activity is shown by starting another rich push
	 * activity with its JSON. This one keeps its current content, and an empty JSON is ignored.
	 */
	@Override
	public void onNewIntent(Intent newIntent) {
		Log.e("RichpushActivityImpl", "onNewIntent is called~ ");
		String richpushJson = newIntent.getStringExtra("RICHPUSH_ENTITY_JSON");
		if(!TextUtils.isEmpty(richpushJson)) {
			Intent intent = new Intent();
			String clsName = "com.obretor.push.RichpushActivity";
			intent.setClassName(activity, clsName);
			intent.putExtra("RICHPUSH_ENTITY_JSON", richpushJson);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPostResume() {
	}

	@Override
	public void onStop() {
	}

}
