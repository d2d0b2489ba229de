/*
 * Shows one news article by hosting a detail fragment. initNews picks the article from intent
 * extras, then a deep-link URI, else an empty entity. changeMode then applies the day or night
 * theme, inflates the layout and adds the fragment. The fragment calls back through setUrl,
 * changeUI and sendResult, and the activity passes chosen activity results back to it. Both back
 * paths first let the web view step back when webGoBackMode is nonzero. They then go to
 * MainActivity when none is tracked: onBackPressed always, the others only for "1018" launches.
 * Guide images are hidden by delayed handler messages that also store preference flags.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.teldero.utils.StringUtils;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.fragment.NewsNewDetailFragment;
import com.umeng.analytics.MobclickAgent;

public class WebToDetailsActivity extends BaseActivity implements View.OnClickListener, NewsUiCallback,
		 NewsNewDetailFragment.CallBack {
	/**
	 * Filled by the fragment through sendResult and handed back through getNewsContent; stays null
	 * until the fragment reports.
	 */
	public NewsContent newsContent;
	public FrameLayout contentLayout;
	private View urlLayout;
	private EditText shadeUrlEdit;
	private RelativeLayout commentLayout;
	private View shadeView;
	private View hideSoftView;
	private TextView urlText;
	private View titleView;
	private View bottomLayout;
	private TextView commentText;
	private NewsNewDetailFragment detailFragment;
	/**
	 * Set by initNews before super.onCreate runs, and used for the video check, the comment draft
	 * and the save key.
	 */
	private NewsEntity news;
	private ImageView backImage;
    private ImageView topGuideImage;
    private ImageView bottomGuideImage;
    private ImageView moreImage;
	private LinearLayout imageBgLayout;
	private LinearLayout imageBackBgLayout;
	/**
	 * Callers of the base getHandler get nothing here; the guide timers post to the handler field
	 * below instead.
	 */
	@Override
	    public Handler getHandler() {
	        return null;
	    }
    /**
     * what 0 hides the top guide and what 1 the bottom one; each also records in the app config
     * file that the guide was shown. commit writes synchronously, so the flag is stored before the
     * message finishes.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                topGuideImage.setVisibility(View.GONE);
                SharedPreferences.Editor editor = AppApplication.getApp().getAppConfigFile().edit();
                editor.putBoolean("first_showtopview", true);
                editor.commit();
            } else if (msg.what == 1) {
                bottomGuideImage.setVisibility(View.GONE);
                SharedPreferences.Editor editor = AppApplication.getApp().getAppConfigFile().edit();
                editor.putBoolean("first_showbottomview", true);
                editor.commit();
            }
        };
    };
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        // Runs before super.onCreate, so news and the intent's news extra are in place before
	        // base setup and before changeMode reads news.
	        initNews();
	        super.onCreate(savedInstanceState);
	        // setTheme has to be called before setContentView inflates the layout, which is why
	        // theme and layout setup share changeMode.
	        changeMode();
	    }
	  public void changeMode() {
	        // Defaults to day mode when the preference is unset; the result is kept in the global
	        // flag that hintTitle reads later.
	        AppConstants.isDayMode = getSharedPreferences(AppConstants.prefConfigFile, MODE_PRIVATE)
	                .getBoolean(AppConstants.prefReadMode, true);
	        if (AppConstants.isDayMode) {
	            setTheme(R.style.AppThemeDefault);
	        } else {
	            setTheme(R.style.AppThemeNight);
	        }
	        setContentView(R.layout.activity_detail);
	        contentLayout = (FrameLayout) findViewById(R.id.newsdetail_content);
	        commentText = (TextView) findViewById(R.id.detail_textview_comment);
	        commentLayout = (RelativeLayout) findViewById(R.id.newsDetail_comment_layout);
	        commentLayout.setVisibility(View.VISIBLE);
	        commentLayout.setOnClickListener(this);
	        bottomLayout = findViewById(R.id.linearLayout_bottom);
	        titleView = findViewById(R.id.newsDetail_title);
	        findViewById(R.id.newsDetail_include_title).setOnClickListener(this);
	        topGuideImage = (ImageView) findViewById(R.id.iv_topview);
	        bottomGuideImage = (ImageView) findViewById(R.id.iv_bottomview);
	        topGuideImage.setOnClickListener(this);
	        bottomGuideImage.setOnClickListener(this);
	        // After recreation the fragment manager may already hold the restored fragment in this
	        // container, so a new one is made only if none is found.
	        detailFragment = (NewsNewDetailFragment) getSupportFragmentManager().findFragmentById(R.id.newsdetail_content);
	        if (detailFragment == null) {
	            detailFragment = new NewsNewDetailFragment();
	        }
	        // Video articles get a transparent title bar over the content through hintTitle.
	        if ("is_video".equals(news.getNewsAttribute())) {
	            hintTitle();
	        }
	        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	        // A fragment restored from saved state is reused, so the check keeps a second add
	        // from happening for it or if this method is called again on the same fragment.
	        if (!detailFragment.isAdded()) {
	            transaction.add(R.id.newsdetail_content, detailFragment);
	            transaction.commit();
	        }
	    }
	  // 设置第一次打开应用引导图提示
	    public void setViewVisible() {
	        topGuideImage.setVisibility(View.VISIBLE);
	        // The animation drawable is set and started after 100 ms; the cast needs the drawable
	        // resource to be an animation list.
	        topGuideImage.postDelayed(new Runnable() {
	            public void run() {
	                topGuideImage.setImageResource(R.drawable.detailtopview);
	                AnimationDrawable anim = (AnimationDrawable) topGuideImage.getDrawable();
	                anim.start();
	            };
	        }, 100);
	        // Message 0 hides the top guide two seconds after it is shown and marks it as seen.
	        handler.sendEmptyMessageDelayed(0, 2000);
	    }

	    /**
	     * Same flow as the top guide but with a static image and message 1, with no delay before
	     * the image is set.
	     */
	    public void setBottomViewVisible() {
	        bottomGuideImage.setVisibility(View.VISIBLE);
	        bottomGuideImage.setImageResource(R.drawable.inside_collection);
	        handler.sendEmptyMessageDelayed(1, 2000);
	    }
	    private void initNews() {
	        Intent intent = getIntent();
	        if (intent != null) {
	            String stringExtra = intent.getStringExtra("parameter1");
	            String stringExtra2 = intent.getStringExtra("parameter2");
	            // If either extra is missing, both fall back to the defaults, so a lone parameter1
	            // without parameter2 is discarded.
	            if (TextUtils.isEmpty(stringExtra) || TextUtils.isEmpty(stringExtra2)) {
	                stringExtra = "generalDetail";
	                stringExtra2 = "1017";
	            }
	            // "1018" marks a push launch; the same value later decides whether back navigation
	            // opens MainActivity.
	            if ("1018".equals(stringExtra2)) {
	                getIntent().putExtra("isPush", true);
	            }
	            // Logs analytics event "1164" with the launch source, for example "generalDetail"
	            // when no extras were given.
	            MobclickAgent.onEvent(activity, "1164", stringExtra);
	            news = (NewsEntity) intent.getSerializableExtra("news");
	        }
	        // Deep-link fallback. For ?newsid=42&newsCategoryId=3 the id becomes 42 and the
	        // attribute is_video; category "0" gives is_news. A missing category leaves the
	        // attribute unset, and a missing or unparsable id becomes 0.
	        if (news == null) {
	            Uri data = intent.getData();// uri自定义的格式
	            if (data != null) {
	                String newsid = data.getQueryParameter("newsid");
	                String catid = data.getQueryParameter("newsCategoryId");
	                news = new NewsEntity();
	                news.setId(StringUtils.toInt(newsid, 0));
	                if (!TextUtils.isEmpty(catid)) {
	                    if ("0".equals(catid)) {
	                        news.setNewsAttribute("is_news");
	                    } else {
	                        news.setNewsAttribute("is_video");
	                    }
	                }
	                // Written back into the intent so later readers of the "news" extra see the
	                // same entity.
	                intent.putExtra("news", news);
	            } else {
	                // Neither an extra nor a URI was given, so an empty entity is used to keep
	                // news non-null for later calls.
	                news = new NewsEntity();
	                getIntent().putExtra("news", news);
	            }
	        }
	    }


	    @Override
	    public void onClick(View v) {
	        switch (v.getId()) {
	        case R.id.iv_topview:
	            topGuideImage.setVisibility(View.GONE);
	            // Tapping the top guide both dismisses it and scrolls the article to the top.
	            detailFragment.scrollToTop();// 回到顶部
	            break;
	        case R.id.iv_bottomview:
	            bottomGuideImage.setVisibility(View.GONE);
	            break;
	        case R.id.detail_textview_comment:
	            openCommentEditor();
	            break;
	        case R.id.newsDetail_include_title:
	            // Title taps scroll to top only until setUrl replaces this listener with the
	            // URL-overlay toggle.
	            detailFragment.scrollToTop();
	            break;
	        case R.id.newsDetail_comment_layout:
	            goToComment();
	            break;
	        case R.id.editView_url:
	            toggleUrlLayout();
	            break;
	        // The shade and hide-keyboard listeners are only registered by toggleUrlLayout, so
	        // these cases run only after the overlay has been opened once.
	        case R.id.newsDetail_shade:
	            PullToRefreshUtils.closeInputSoft(activity, shadeUrlEdit);
	            urlLayout.setVisibility(View.GONE);
	            shadeView.setVisibility(View.GONE);
	            break;
	        case R.id.imageView_hidesoft:// 隐藏键盘
	            PullToRefreshUtils.closeInputSoft(activity, shadeUrlEdit);
	            urlLayout.setVisibility(View.GONE);
	            shadeView.setVisibility(View.GONE);
	            break;
	        default:
	            break;
	        }
	    }


	  
	    
	    @Override
	    protected void onSaveInstanceState(Bundle outState) {
	        // Stores the current article so a recreated activity can recover it.
	        outState.putSerializable("news", news);
	        super.onSaveInstanceState(outState);
	    }


	    
		    @Override
	    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	        // A saved entity is copied into the intent's news extra; a null one leaves the extra
	        // unchanged.
	        NewsEntity newsEntity = (NewsEntity) savedInstanceState.getSerializable("news");
	        if (newsEntity != null) {
	            getIntent().putExtra("news", newsEntity);
	        }
	        super.onRestoreInstanceState(savedInstanceState);
	    }


	    /**
	     * Comment-bar taps only scroll the fragment to its comment section; writing a comment goes
	     * through openCommentEditor.
	     */
	    private void goToComment() {
	        detailFragment.scrollToComment();
	    }



		@Override
			public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
				super.onWindowAttributesChanged(params);
			}
		// 打开评论
		    private void openCommentEditor() {
		        // Users who are not logged in are sent to the login flow and no editor opens.
		        if (!AppApplication.getApp().isLogin()) {
		            LoginManager.getInstence().login(this);
		            return;
		        }
		        Intent intent = new Intent(this, SendCommentActivity.class);
		        // 文章标题发评论引用
		        intent.putExtra("com_obj", buildDraftsData());
		        // The key is per article, for example "news_42", so each article gets its own
		        // saved draft.
		        intent.putExtra("saveKey", "news_" + news.getId());
		        // Request code 1 comes back in onActivityResult, which forwards it to the fragment
		        // only when resultCode is 1.
		        startActivityForResult(intent, 1);
		        overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
		    }


		    private DraftsData buildDraftsData() {
		        DraftsData commentObj = new DraftsData();
		        NewsEntity article = news;
		        // The id is stored as a string, so 42 becomes "42".
		        commentObj.setTid(article.getId() + "");
		        commentObj.setArtTitle(article.getTitle());
		        // An empty or null picture list leaves the draft without an image.
		        if (news.getPicList() != null && news.getPicList().size() > 0) {
		            commentObj.setArtImg(news.getPicList().get(0));
		        }
		        return commentObj;
		    }


	    @Override
	    public void onResume() { 
	        super.onResume();
	    }

    @Override
    protected void onDestroy() {
        // Clears the global in-detail flag and the stored comment text, then cancels network
        // requests tagged with this activity before base teardown.
        AppConstants.isInDetail = false;
        SharePrefUtils.saveSharePf("commentMsg", "");
        AppApplication.getApp();
		AppApplication.cancelAllRequests(this);
        super.onDestroy();
    }


	@Nullable
	@Override
	public CharSequence onCreateDescription() {
		return super.onCreateDescription();
	}

	@Override
	    public void sendResult(NewsContent content) {
	        newsContent = content;
	    }

	    @Override
	    public void setUrl(String url) {
	        // Once a URL is known, the title bar is hidden and the URL text is filled in but kept
	        // INVISIBLE, so it still holds the URL and takes clicks.
	        titleView.setVisibility(View.GONE);
	        if (urlText == null) {
	            urlText = (TextView) findViewById(R.id.editView_url);
	        }
	        urlText.setText(url.trim());
	        urlText.setVisibility(View.INVISIBLE);
	        urlText.setOnClickListener(this);
	        // Replaces the scroll-to-top listener set in changeMode, so title taps now toggle the
	        // URL overlay.
	        findViewById(R.id.newsDetail_include_title).setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                toggleUrlLayout();
	            }
	        });
	    }

	    @Override
	    public void changeUI() {
	        // Tapping the comment text does nothing until the fragment calls this to register the
	        // click listener.
	        commentText.setOnClickListener(this);
	    }


	    private void toggleUrlLayout() {
	        // The overlay views are looked up and their listeners set only on the first call. Both
	        // callers are listeners registered in setUrl, so urlText is already set.
	        if (urlLayout == null) {
	            urlLayout = findViewById(R.id.newsDetail_include_url);
	            shadeUrlEdit = (EditText) findViewById(R.id.editView_shadeurl);
	            hideSoftView = findViewById(R.id.imageView_hidesoft);
	            shadeView = findViewById(R.id.newsDetail_shade);
	            hideSoftView.setOnClickListener(this);
	            shadeView.setOnClickListener(this);
	        }
	        if (urlLayout.getVisibility() == View.VISIBLE) {
	            // Closes the keyboard before hiding the overlay, so the keyboard does not stay up
	            // over the page.
	            PullToRefreshUtils.closeInputSoft(activity, shadeUrlEdit);
	            urlLayout.setVisibility(View.GONE);
	            shadeView.setVisibility(View.GONE);
	        } else {
	            // The editor is refilled from the current URL text each time it opens, so earlier
	            // edits are dropped.
	            shadeUrlEdit.setText(urlText.getText().toString());
	            urlLayout.setVisibility(View.VISIBLE);
	            shadeView.setVisibility(View.VISIBLE);
	            shadeUrlEdit.requestFocus();
	            PullToRefreshUtils.showSoftwareByView(shadeUrlEdit);
	        }

	    }

	    @Override
	    public NewsContent getNewsContent() {
	        return newsContent;
	    }

	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        // Codes 301 and 2000 are forwarded on RESULT_OK. Codes 1, 2 and 2111 are forwarded
	        // only when resultCode is 1, a custom value that differs from RESULT_OK. The base
	        // method still runs for every code.
	        switch (requestCode) {
	        case 301:
	            if (resultCode == RESULT_OK) {
	                if (detailFragment != null) {
	                    detailFragment.onActivityResult(requestCode, resultCode, data);
	                }
	            }
	            break;
	        case 1:// 准备semd评论 一
	            if (resultCode == 1) {
	                detailFragment.onActivityResult(requestCode, resultCode, data);
	            }
	            break;
	        case 2:
	            if (resultCode == 1) {
	            	detailFragment.onActivityResult(requestCode, resultCode, data);
	            }
	            break;
	        case 2000:
	            if (resultCode == RESULT_OK) {
	                if (detailFragment != null) {
	                    detailFragment.onActivityResult(requestCode, resultCode, data);
	                }
	            }
	            break;
	        case 2111:
	            if (resultCode == 1) {
	                if (detailFragment != null) {
	                    detailFragment.onActivityResult(requestCode, resultCode, data);
	                }
	            }
	            break;
	        default:
	            break;
	        }
	        super.onActivityResult(requestCode, resultCode, data);
	    }
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// 当按下了返回键 并且网页能够返回的时候 就让网页进行返回
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Intent intent = getIntent();
				if (intent != null) {
					// Web history comes first: with a nonzero webGoBackMode, the key steps the
					// page back and is consumed.
					if (AppConstants.webGoBackMode != 0) {
						if (detailFragment != null && detailFragment.getmWebView() != null) {
							if (detailFragment.getmWebView().canGoBack()) {
								detailFragment.getmWebView().goBack();
								return true;
							}
						}
					}
					// A push launch with no tracked MainActivity calls AppManager's finishActivity
					// and starts MainActivity, so back leads into the app rather than out of it.
					if ("1018".equals(intent.getStringExtra("parameter2"))) {
						if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
							return super.onKeyDown(keyCode, event);
						} else {
							Intent i = new Intent(this, MainActivity.class);
							AppManager.getAppManager().finishActivity();
							startActivity(i);
							return true;
						}
					}
				}
			}

			return super.onKeyDown(keyCode, event);

		}

		// 判断上一级activit是不是mainAcitivity
		@Override
		public void onBackPressed() {
			// Unlike onKeyDown and doBack, this check does not depend on the launch source.
			if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
				super.onBackPressed();
			} else {
				Intent intent = new Intent(this, MainActivity.class);
				AppManager.getAppManager().finishActivity();
				startActivity(intent);
			}
		}

		@Override
		public void doBack(View view) {
			Intent intent = getIntent();
			if (intent != null) {
				if (AppConstants.webGoBackMode != 0) {
					if (detailFragment != null && detailFragment.getmWebView() != null) {
						if (detailFragment.getmWebView().canGoBack()) {
							detailFragment.getmWebView().goBack();
							return;
						}
					}
				}
				if ("1018".equals(intent.getStringExtra("parameter2"))) {
					if (AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
						super.doBack(view);
					} else {
						Intent i = new Intent(this, MainActivity.class);
						AppManager.getAppManager().finishActivity();
						startActivity(i);
					}
				} else {
					super.doBack(view);
				}
			} else {
				super.doBack(view);
			}
		}
		public void hintTitle() {
	        backImage = (ImageView) findViewById(R.id.imageView_back);
	        // Fixes the back icon at 28 dp square so it fits the compact overlay title.
	        LinearLayout.LayoutParams backParam = new LinearLayout.LayoutParams(ScreenUtils.Dp2Px(activity, 28),
	                ScreenUtils.Dp2Px(activity, 28));
	        backImage.setLayoutParams(backParam);

	        imageBgLayout = (LinearLayout) findViewById(R.id.ll_image_bg);
	        imageBackBgLayout = (LinearLayout) findViewById(R.id.ll_imageback_bg);
	        moreImage = (ImageView) findViewById(R.id.newsDetail_img_more);
	        // Only the icons differ between day and night; both modes use the same background.
	        if (AppConstants.isDayMode) { 
	            backImage.setImageResource(R.drawable.btn_back_normal);
	            moreImage.setImageResource(R.drawable.article_nav_more_normal);
	            imageBgLayout.setBackgroundResource(R.drawable.image_view_bg);
	            imageBackBgLayout.setBackgroundResource(R.drawable.image_view_bg);
	        } else {
	            backImage.setImageResource(R.drawable.btn_back_normal_night);
	            moreImage.setImageResource(R.drawable.article_nav_more_night);
	            imageBgLayout.setBackgroundResource(R.drawable.image_view_bg);
	            imageBackBgLayout.setBackgroundResource(R.drawable.image_view_bg);
	        }

	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
	                RelativeLayout.LayoutParams.MATCH_PARENT);
	        // Content is placed above the bottom bar, filling the parent, so the page runs up
	        // under the now transparent title.
	        params.addRule(RelativeLayout.ABOVE, R.id.linearLayout_bottom);
	        contentLayout.setLayoutParams(params);
	        View newsDetail_include_title = findViewById(R.id.newsDetail_include_title);
	        // setBackground exists only from API 16, so older versions clear backgrounds with
	        // setBackgroundDrawable.
	        if (AppUtils.compareBuildSDk(16)) {
	            newsDetail_include_title.setBackground(null);
	            newsDetail_include_title.findViewById(R.id.imageView_back).setBackground(null);
	            newsDetail_include_title.findViewById(R.id.newsDetail_img_more).setBackground(null);
	        } else {
	            newsDetail_include_title.setBackgroundDrawable(null);
	            newsDetail_include_title.findViewById(R.id.imageView_back).setBackgroundDrawable(null);
	            newsDetail_include_title.findViewById(R.id.newsDetail_img_more).setBackgroundDrawable(null);
	        }
	        // Hides the divider and the title frame, leaving only the back and more icons over the
	        // content.
	        newsDetail_include_title.findViewById(R.id.title_line).setVisibility(View.GONE);
	        newsDetail_include_title.findViewById(R.id.frameLayout_title).setVisibility(View.GONE);

	    }

}
