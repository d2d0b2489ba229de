/*
 * Shows an image album one picture at a time, with its captions, comment count, saving, sharing,
 * downloading, commenting and optional background music. onCreate reads the album from the intent
 * and binds the views, then posts a request for the album detail. A successful response is cached
 * in a local store and shown; on failure the cached copy is shown instead. Image 0 is loaded
 * first, then one thread per remaining image; bitmaps fill slots by index, loadStatus records each
 * index's outcome, and handler2 on the main thread redraws the current picture or retries failed
 * ones. Touch gestures and the up button call changeImage, whose animation ends in
 * showCurrentImage; the image animation's end starts the text animation, and that end calls
 * updateScrollState, which may reveal the overlay.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.audio.AudioPlayer;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ImageDetailBase;
import com.teldero.bean.ImageDetailBean;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.customview.DetailScrollView;
import com.teldero.d.DbDataStore;
import com.teldero.detail.NewsUiCallback;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.utils.CommentSender;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for clicks, the picture entry animations, the music checkbox,
 * the scroll view's bottom callback and the detail callback interface.
 */
public class ImagesDetail_h5 extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, CompoundButton.OnCheckedChangeListener, DetailScrollView.ScrollListener, NewsUiCallback {
	private RelativeLayout imageLayout, upLayout;
	private ImageView imageView, upButton;
	private TextView titleText, moveUpText, noPicText;
	TextView countText;
	private LinearLayout textLayout;
	@ViewInject(com.milavia.ad.R.id.progressBar1)
	ProgressBar loadingProgress;
	private DetailScrollView scrollView;
	/**
	 * atTop is true when the scroll view sat at scrollY 0 at the last touch-up or text animation
	 * end; atBottom, read at ACTION_DOWN, arms the pull-up-to-next gesture.
	 */
	private boolean atTop, atBottom;
	private List<Animation> animations;
	/**
	 * currentIndex indexes both urlList and bitmaps. lastAnimIndex starts at 0, so the first pick
	 * from pickRandomAnimation is never image_in_left.
	 */
	private int currentIndex, lastAnimIndex;
	/**
	 * dragOffset is the vertical distance since ACTION_DOWN, positive when the finger moves down;
	 * yPos is where the touch started.
	 */
	private int dragOffset;
	private float yPos;
	/**
	 * Once loadImageList has run, this has one slot per URL, null until that image loads; loader
	 * callbacks write it and main-thread code reads it.
	 */
	private List<Bitmap> bitmaps;
	private List<String> urlList;
	private DisplayImageOptions bigImageOptions;
	private CheckBox musicCheckBox;
	private AudioPlayer mPlayer;
	private DbDataStore<ImageDetailBean> dataStore;
	// load state per image index, keyed by the index as a string
	private Map<String, String> loadStatus = new HashMap<String, String>();
	/**
	 * Values stored in loadStatus; only failedStr is ever compared against, by the retry branch of
	 * handler2.
	 */
	private String loadedStr = "0", loadingStr = "1", failedStr = "2";
	private ImageDetailBean bean;
	/**
	 * True while a next-picture animation runs or the content is taller than the screen; while
	 * true, an ACTION_DOWN cannot arm the pull-up gesture.
	 */
	private boolean animBusy;
	@ViewInject(R.id.newsDetail_comment_layout)
	View reView;
	@ViewInject(R.id.textView_content)
	TextView contentText;
	@ViewInject(R.id.newsDetail_textView_commentSum)
	TextView commentTextView;
	/**
	 * Armed at ACTION_DOWN when the previous touch left the view at the bottom with no animation
	 * busy; cleared once the finger moves more than 5 px down.
	 */
	private boolean pull2;
	/**
	 * Set from the saved preference or when the box is checked; unchecking only pauses the player
	 * and leaves this true.
	 */
	private boolean musicOn;
	/**
	 * Counts retry rounds; with the increment before the test, rounds 1 to 4 retry and every later
	 * round does nothing.
	 */
	private int loadTimes = 0;
	// -10: current image finished loading; 10: retry failed images; anything else: one more comment
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case -10:
					// Reads the slot for currentIndex at handling time, on the main thread, so
					// views can be touched here although the load ended in a loader callback.
					imageView.setImageBitmap(bitmaps.get(currentIndex));
					upButton.setVisibility(View.VISIBLE);
					moveUpText.setVisibility(View.VISIBLE);
					loadProgress.setVisibility(View.INVISIBLE);
					noPicText.setVisibility(View.GONE);
					break;
				case 10:
					loadTimes++;
					// Matching sizes mean loadImageList has filled both lists, so every index
					// below is valid in both.
					if (loadTimes < 5 && urlList != null && bitmaps != null && urlList.size() == bitmaps.size()) {
						// Starts at 1 because image 0 is requested again whenever it is shown
						// without a bitmap.
						for (int i = 1; i < urlList.size(); i++) {
							String tag = loadStatus.get(i + "");
							// Only slots still empty and last marked failed are retried; indexes
							// still loading or never started are skipped.
							if (bitmaps.get(i) == null && tag != null && tag.equals(failedStr)) {
								new Thread(new ImageLoadTask(i)).start();
							}
						}
					}
					break;
				default:
					// The current count text is parsed as an integer, so it must hold only digits
					// or this throws.
					commentTextView.setText(String.valueOf(Integer.parseInt(commentTextView.getText().toString()) + 1));
					break;
			}
		}
	};
	private ImgList list;
	@ViewInject(R.id.detail_textview_comment)
	TextView contentComment;
	private CommentSender mSender;
	private ProgressBar loadProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initDb sets list before refreshCollectIcon and requestDetail read it, and
		// initViews18 injects the views that the request callbacks write.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_images_detail_h5);
		initAnimations();
		initDb();
		refreshCollectIcon();
		initViews18();
		requestDetail();
	}

	private void initDb() {
		// The album comes from the "imgList" extra; its id is published with type "1" as the
		// current article in AppConstants.
		Intent intent = getIntent();
		if (intent != null) {
			list = (ImgList) intent.getSerializableExtra("imgList");
		} else {
			list = new ImgList();
		}
		AppConstants.currentArticleId = "" + list.getId();
		AppConstants.currentArticleType = "1";
	}

	private void initViews18() {
		// Fills the annotated fields (loadingProgress, reView, contentText, commentTextView,
		// contentComment); it must run before any callback touches them.
		ViewUtils.inject(this);
		urlList = new ArrayList<String>();
		imageView = (ImageView) findViewById(R.id.image_content);
		imageLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		ImageView img = (ImageView) findViewById(R.id.imageView_back);
		scrollView = (DetailScrollView) findViewById(R.id.scrollView1);
		scrollView.setScrollViewListener(this);
		upButton = (ImageView) findViewById(R.id.image_up);
		upButton.setOnClickListener(this);
		noPicText = (TextView) findViewById(R.id.text_no_pic);
		moveUpText = (TextView) findViewById(R.id.text_moveup);
		loadProgress = (ProgressBar) findViewById(R.id.load_progress);
		titleText = (TextView) findViewById(R.id.textView_title);
		upLayout = (RelativeLayout) findViewById(R.id.relayout_up);
		textLayout = (LinearLayout) findViewById(R.id.lin_layout);
		img.setOnClickListener(this);
		countText = (TextView) findViewById(R.id.textView_count);
		musicCheckBox = (CheckBox) findViewById(R.id.check_music);
		if (AppConstants.showMusic) {
			musicCheckBox.setVisibility(View.VISIBLE);
			// The listener is attached before restoreMusicState, so restoring a checked state
			// calls onCheckedChanged; urlList is still empty then, so no music starts yet.
			musicCheckBox.setOnCheckedChangeListener(this);
			restoreMusicState();
		} else {
			musicCheckBox.setVisibility(View.GONE);
		}
		bigImageOptions = DisplayOptions.getBigImageOptions();
		findViewById(R.id.newsDetail_comment_layout).setOnClickListener(this);
		findViewById(R.id.re_image_save).setOnClickListener(this);
		findViewById(R.id.re_image_share).setOnClickListener(this);

	}

	private void requestDetail() {
		// Posts the album id; a parse exception is printed and leaves bean null, which sends the
		// flow to the cache fallback below.
		ApiRequestParams apiRequestParams = new ApiRequestParams();
		apiRequestParams.addPublicParameter("album", "cms_album_arc");
		apiRequestParams.addBodyParameter("arc_id", list.getId());
		netUtils.post(apiRequestParams, new HttpResponseHandler() {

			@Override
			public void onError(HttpException arg0, String arg1) {
				onDetailLoadFailed(null);
				loadingProgress.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onSuccess(String arg0) {
				try {

					ImageDetailBase word2 = JSONObject.parseObject(arg0, ImageDetailBase.class);
					bean = word2.getData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bean != null) {
					// The response is cached before it is shown, so a later failed request can
					// still display this album.
					cacheDetail(bean);
					showDetail(bean);
				} else {
					loadingProgress.setVisibility(View.INVISIBLE);
					onDetailLoadFailed(bean);
				}
			}
		});
	}

	private void showDetail(ImageDetailBean bean) {
		// Fills the title, "1/N" counter and first caption, sets the comment count, then starts
		// loading the pictures.
		fillDetailViews();
		commentTextView.setText(bean.getComment_num());
		List<String> imageUrls = bean.getImgurls();
		loadImageList(imageUrls);

	}

	private void onDetailLoadFailed(ImageDetailBean bean) {
		// Both callers pass null, so the cached copy looked up by album id is what gets shown; a
		// cache miss only shows a toast and nothing is displayed.
		ensureDao();
		if (bean != null) {
			ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_open));
		} else {
			// fall back to the cached copy
			this.bean = (ImageDetailBean) dataStore.findDataById(list.getId());
			if (this.bean == null) {
				ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_open));
				return;
			} else {
				showDetail(this.bean);
			}
		}
	}

	private void cacheDetail(ImageDetailBean bean) {
		// Stamping the album id on the bean lets findDataById(list.getId()) find it on a later
		// failed load; the local list shadows the field.
		bean.setId(list.getId());
		ensureDao();
		List<ImageDetailBean> list = new ArrayList<ImageDetailBean>();
		list.add(bean);
		dataStore.saveData(list);
	}

	private void ensureDao() {
		// The store is created lazily on first save or lookup, ordered by time, newest first, with
		// a limit of 20.
		if (dataStore == null) {
			dataStore = new DbDataStore<ImageDetailBean>(ImageDetailBean.class);
			dataStore.setOrderByTime(true);
			dataStore.setOrderByDes(true);
			dataStore.setLimit(20);
		}
	}

	private void fillDetailViews() {
		ImageView shareBtn = (ImageView) findViewById(R.id.imageView_menu);
		shareBtn.setOnClickListener(this);
		titleText.setText(list.getTitle());
		// Reads the bean field, not a parameter; both display paths set that field before calling
		// here, so it matches the album being shown.
		countText.setText("1" + "/" + bean.getImgurls().size());
		if (bean.getDesc() != null && bean.getDesc().size() > 0)
			contentText.setText(bean.getDesc().get(0));
	}

	private void showShareDialog() {
		// Every share icon routes back to onClick of this activity; a "show_more_share" preference
		// of "0" hides two share rows, and the default "1" keeps them.
		View view = getLayoutInflater().inflate(R.layout.share_dialog, null);
		((ImageView) view.findViewById(R.id.imageView_wechat)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.imageView_wechat)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.imageView_wechatmoments)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.imageView_sinaweibo)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.imageView_qq)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.imageView_qzone)).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.imageView_tencentweibo)).setOnClickListener(this);
		view.findViewById(R.id.text_cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtils.getInstance().dismissDialog();
			}
		});
		if ("0".equals(SharePrefUtils.getSharePf("show_more_share", "1"))) {
			view.findViewById(R.id.re_share_wechat).setVisibility(View.GONE);
			view.findViewById(R.id.re_share_qq).setVisibility(View.GONE);
		}
		DialogUtils.getInstance().showShareCustomDialog(this, view);

	}

	private NewsContent buildShareContent() {
		// Uses currentIndex so the shared image and abstract follow the picture on screen; the
		// abstract is set only when a caption exists for that index, and the result is null before
		// the detail has loaded. The album id must parse as an int.
		NewsContent nc = null;
		if (bean != null) {
			nc = new NewsContent();
			if (bean.getDesc() != null && bean.getDesc().size() > currentIndex) {
				nc.setShareAbstract(bean.getDesc().get(currentIndex));
			}
			nc.setShareImg(bean.getImgurls().get(currentIndex));
			nc.setShareUrl(bean.getShareUrl());
			nc.setTitle(list.getTitle());
			nc.setShareUrl(bean.getShareUrl());
			nc.setShareUrl_share(bean.getShareUrl());
			nc.setShareUrl_wx(bean.getShareUrl());
			nc.setId(Integer.parseInt(list.getId()));
		}

		return nc;
	}

	private void downloadCurrentImage() {
		// The file name is the text after the last "/", so "a/b/c.jpg" is saved as imgDir plus the
		// separator plus "c.jpg"; the success toast appends the string the download callback
		// reports.
		String imageUrl = bean.getImgurls().get(currentIndex);
		String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
		fileName = AppConstants.imgDir + AppConstants.fileSeparator + fileName;
		new HttpClient2().downLoad(imageUrl, fileName, new HttpResponseHandler() {

			@Override
			public void onError(HttpException arg0, String arg1) {
				ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_open_sd));
			}

			@Override
			public void onSuccess(String arg0) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.imagesdetail_yessave) + arg0);
			}

			@Override
			public void onStart() {
				ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_start));
			}
		});
	}

	private void toggleCollect() {
		// The comment count is copied into list first because addCollect serializes list into the
		// saved row.
		if (bean == null) {
			list.setCommentNum("0");
		} else {
			list.setCommentNum(bean.getComment_num());
		}
		final SaveDateManager s = new SaveDateManager(this);
		// The server is asked whether album type 3 is already saved; postOperation then adds or
		// deletes, and only on server success is the local row added or removed.
		s.queryCollectedStatus(3, "" + list.getId(), new SaveDateManager.CollectStatusCallback() {

			@Override
			public void result(boolean hasSave) {
				s.postOperation(hasSave, "3", new String[] { "" + list.getId() }, new SaveCallback() {

					@Override
					public void addSucess() {
						addCollect();
					}

					@Override
					public void deleteSucess() {
						removeCollect();
					}

					@Override
					public void onFailed() {
						ToastUtils.makeText("网络异常，提交失败！");
					}
				});
			}
		});

	}

	private void removeCollect() {
		// Deletes the first local row found for this album and type 3; the icon and toast change
		// only when a row was found.
		final GreenDaoManager instance = GreenDaoManager.getInstance();
		instance.findSaveBeanById(3, "" + list.getId(), new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

			@Override
			public void onSuccess(List<GDSaveBean> result) {
				if (result != null && result.size() > 0) {
					GDSaveBeanDao beanDao = instance.getSession().getGDSaveBeanDao();
					try {
						beanDao.deleteByKey(result.get(0).getGd_id());
					} catch (Exception e) {
						e.printStackTrace();
					}
					((ImageView) findViewById(R.id.image_save)).setImageResource(R.drawable.pic_base_action_bar_back_shoucang);
					ToastUtils.makeText(com.teldero.app.R.drawable.collect_remove, getString(R.string.circledetailactivity_collectcancel));
				}
			}
		});
	}

	private void addCollect() {
		long gdid = 0;
		long time = 0;
		String json = null;
		try {
			GDSaveBean bean = JSONObject.parseObject(JSONObject.toJSONString(list), GDSaveBean.class);
			// The row key is album id plus user id plus 1230000, so album 5 saved by user 7 gets
			// key 1230012. If serializing throws, the key and time stay 0 and json stays null, and
			// the row below is still written.
			gdid = StringUtils.toLong(list.getId()) + StringUtils.toLong(AppApplication.getApp().getUserId_2()) + 1230000;
			time = System.currentTimeMillis();
			bean.setGd_id(gdid);
			bean.setDbTag(AppApplication.getApp().getUserId_2());
			bean.setPublishTime(time + "");
			bean.setAllType("3");
			json = JSONObject.toJSONString(bean);

		} catch (Exception e) {
			e.printStackTrace();
		}
		GreenDaoManager instance = GreenDaoManager.getInstance();
		GDSaveBeanDao beanDao = instance.getSession().getGDSaveBeanDao();
		GDSaveBean bean = new GDSaveBean(gdid, "" + list.getId(), AppApplication.getApp().getUserId_2(), time, json, "3");
		try {
			// insertOrReplace means the same user saving the same album again overwrites the row
			// with that key.
			beanDao.insertOrReplace(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ToastUtils.makeText(com.teldero.app.R.drawable.collect_add, getResources().getString(R.string.circledetailactivity_collectsucceed));
		((ImageView) findViewById(R.id.image_save)).setImageResource(R.drawable.pic_base_action_bar_back_shoucang_press);
	}

	private void openComment() {
		// Without a login the login flow starts instead; otherwise the composer opens with request
		// code 1, and its result is handled in onActivityResult.
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(this);
			return;
		}
		Intent intent = new Intent(ImagesDetail_h5.this, SendCommentActivity.class);
		intent.putExtra("saveKey", "news_" + list.getId());
		intent.putExtra("com_obj", list);
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.re_image_save:
				//收藏
				if (AppApplication.getApp().isLogin()) {
					if (LoginManager.getInstence().isRefularArmy(this, 1)) {
						if (list != null) {
							toggleCollect();
						} else {
							ToastUtils.makeText(com.teldero.app.R.drawable.handle_fail, getResources().getString(R.string.imagesdetail_datalackfail));
						}
					}
				} else {
					LoginManager.getInstence().login(this, false, null);
				}

				break;
			case R.id.re_image_share:
				showShareDialog();
				break;
			case R.id.imageView_back:
				onBackPressed();

				break;
			case R.id.newsDetail_comment_layout:
				// Opens the comment list only after the detail has loaded; it passes the first
				// caption and first image as share data, so the caption list must not be empty.
				if (bean == null) {
					break;
				}
				list.setCommentNum(bean.getComment_num());
				Intent intent = new Intent(this, ImagesCommentActivity.class);
				intent.putExtra("imgList", list);
				intent.putExtra("id", list.getId());
				intent.putExtra("share_desc", bean.getDesc().get(0));
				intent.putExtra("share_imgurls", bean.getImgurls().get(0));
				intent.putExtra("share_url", bean.getShareUrl());
				intent.putExtra("share_title", list.getTitle());
				intent.putExtra("news_id", list.getId());
				startActivity(intent);
				break;
			case R.id.detail_textview_comment:
				openComment();
				break;
			case R.id.image_up:
				// Advances like the pull-up gesture; on the last picture the index is clamped and
				// nothing changes.
				if (currentIndex < urlList.size() - 1) {
					currentIndex++;
					changeImage(true);
				} else {
					currentIndex = urlList.size() - 1;
				}

				break;
			// This icon is wired in fillDetailViews and downloads the picture on screen.
			case R.id.imageView_menu:
				if (bean != null) {
					downloadCurrentImage();
				} else {
					ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_datalack));
				}
				break;
			case R.id.imageView_wechat:
				// Each share target closes the dialog first, then passes the content for the
				// current picture to ShareUtils.
				DialogUtils.getInstance().dismissDialog();
				ShareUtils.shareByWeChat(this, buildShareContent(), AppConstants.wechatFriendScene);
				break;
			case R.id.imageView_wechatmoments:
				DialogUtils.getInstance().dismissDialog();
				ShareUtils.shareByWeChat(this, buildShareContent(), AppConstants.wechatMomentsScene);
				break;
			case R.id.imageView_qq:
				DialogUtils.getInstance().dismissDialog();
				ShareUtils.shareByQQ(buildShareContent(), this);
				break;
			case R.id.imageView_qzone:
				DialogUtils.getInstance().dismissDialog();
				ShareUtils.shareByQZ(buildShareContent(), this);
				break;
			case R.id.imageView_sinaweibo:
				DialogUtils.getInstance().dismissDialog();
				ShareUtils.shareSinaWeiBo(this, buildShareContent());
				break;
			case R.id.imageView_tencentweibo:
				DialogUtils.getInstance().dismissDialog();
				ShareUtils.shareNews(activity, buildShareContent());
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The checkbox state is saved to "music_play" only when a player was created; the
		// AppConstants flags are always updated.
		if (mPlayer != null) {
			mPlayer.pauseMusic();
			mPlayer.releaseMusic();
			if (musicCheckBox.isChecked()) {
				SharePrefUtils.saveSharePf("music_play", true);
			} else {
				SharePrefUtils.saveSharePf("music_play", false);
			}
		}
		AppConstants.detailOpened = false;
		AppConstants.returnedFromDetail = true;
		super.onDestroy();
	}

	private void refreshCollectIcon() {
		// Shows the pressed save icon when a local saved row exists for this album and type 3.
		if (list == null) {
			return;
		}
		GreenDaoManager instance = GreenDaoManager.getInstance();
		instance.findSaveBeanById(3, "" + list.getId(), new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {

			@Override
			public void onSuccess(List<GDSaveBean> result) {
				if (result != null && result.size() > 0) {
					((ImageView) findViewById(R.id.image_save)).setImageResource(R.drawable.pic_base_action_bar_back_shoucang_press);
				} else {
					((ImageView) findViewById(R.id.image_save)).setImageResource(R.drawable.pic_base_action_bar_back_shoucang);
				}
			}
		});

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// pull2 is computed from atBottom as left by the previous touch, before atBottom
				// is refreshed for this one.
				dragOffset = 0;
				yPos = ev.getY();
				pull2 = atBottom && !animBusy;
				atBottom = scrollView.isBottom();
				break;
			case MotionEvent.ACTION_MOVE:
				dragOffset = (int) (ev.getY() - yPos);
				// Any drag of more than 5 px downward disarms the pull-up gesture for this touch.
				if (dragOffset > 5) {
					pull2 = false;
					atBottom = false;
					animBusy = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// Next-picture swipes also need the page spinner hidden, which happens in
				// showFirstImage or on a failed request, and no image, text or layout animation
				// attached.
				boolean pull3 = pull2 && loadingProgress.getVisibility() == View.INVISIBLE && imageView.getAnimation() == null && contentText.getAnimation() == null
						&& imageLayout.getAnimation() == null;
				// pulled down at the top: previous image
				if (atTop && dragOffset > 100 && imageLayout.getAnimation() == null) {
					if (currentIndex > 0) {
						if (textLayout.getAnimation() != null) {
							textLayout.getAnimation().cancel();
						}
						currentIndex--;
						changeImage(false);
					} else {
						currentIndex = 0;
					}
					return true;
				}
				// pulled up at the bottom: next image
				if (pull3 && dragOffset < -100 && scrollView.isBottom()) {
					if (currentIndex < urlList.size() - 1) {
						currentIndex++;
						MobclickAgent.onEvent(this, "1167", getResources().getString(R.string.imagesdetail_h5_tk));
						changeImage(true);
					} else {
						currentIndex = urlList.size() - 1;
					}
					return true;
				}
				// atTop is refreshed only after the checks, so a gesture uses the top state left
				// by the previous touch or by updateScrollState.
				if (scrollView.getScrollY() == 0) {
					atTop = true;
				} else {
					atTop = false;
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showOverlay() {
		// changeImage hides upLayout, so this runs once per picture; the fade animation object is
		// shared by the layout and the counter.
		if (upLayout.getVisibility() != View.VISIBLE) {
			upLayout.setVisibility(View.VISIBLE);
			upLayout.setAnimation(null);
			Animation anim = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
			anim.setDuration(1000);
			upLayout.startAnimation(anim);
			countText.setVisibility(View.VISIBLE);
			countText.setAnimation(anim);
			countText.startAnimation(anim);
			if (currentIndex == urlList.size() - 1) {
				// A null tag means showCurrentImage found no bitmap, so the spinner is shown in
				// place of the hints.
				if (imageView.getTag() == null) {
					loadProgress.setVisibility(View.VISIBLE);
					upButton.setVisibility(View.INVISIBLE);
					noPicText.setVisibility(View.INVISIBLE);
					moveUpText.setVisibility(View.INVISIBLE);
				} else {
					loadProgress.setVisibility(View.INVISIBLE);
					// The up arrow may still have an animation from an earlier image.
					if (upButton.getAnimation() != null) {
						upButton.getAnimation().cancel();
					}
					upButton.setAnimation(null);
					upButton.setVisibility(View.INVISIBLE);
					noPicText.setVisibility(View.VISIBLE);
					moveUpText.setVisibility(View.GONE);
				}
			} else {
				if (imageView.getTag() == null) {
					loadProgress.setVisibility(View.VISIBLE);
					upButton.setVisibility(View.INVISIBLE);
					noPicText.setVisibility(View.INVISIBLE);
					moveUpText.setVisibility(View.INVISIBLE);
				} else {
					loadProgress.setVisibility(View.INVISIBLE);
					upButton.setVisibility(View.VISIBLE);
					noPicText.setVisibility(View.GONE);
					moveUpText.setVisibility(View.VISIBLE);
					if (upButton.getAnimation() == null) {
						Animation upAnimation = AnimationUtils.loadAnimation(activity, R.anim.iamge_note_up);
						upAnimation.reset();
						upButton.setAnimation(upAnimation);
						upButton.startAnimation(upAnimation);
					}
				}
			}
		}
	}

	private void changeImage(boolean isNext) {
		// The counter and overlay are hidden while the picture changes; showOverlay brings them
		// back once the text animation ends.
		countText.setVisibility(View.GONE);
		// Next animates the whole layout with image_next_anim; previous fades it out over 500 ms,
		// and reaching index 0, as on the first display from showFirstImage, shows the picture
		// with no outgoing animation.
		if (isNext) {
			animBusy = true;
			Animation next = AnimationUtils.loadAnimation(activity, R.anim.image_next_anim);
			next.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					imageLayout.setAnimation(null);
					showCurrentImage();
				}
			});

			imageLayout.setAnimation(next);
			imageLayout.startAnimation(next);
		} else if (currentIndex != 0) {
			Animation prevAnim = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
			prevAnim.setDuration(500);
			prevAnim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					imageLayout.setAnimation(null);
					showCurrentImage();
				}
			});
			imageLayout.setAnimation(prevAnim);
			imageLayout.startAnimation(prevAnim);
		} else {
			showCurrentImage();
		}
		upLayout.setVisibility(View.GONE);
	}

	private void showCurrentImage() {
		// Text is hidden until the picture's entry animation ends; this activity is that
		// animation's listener, so onAnimationEnd brings the text back.
		titleText.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);
		contentText.setVisibility(View.GONE);
		Animation nextAnimation = pickRandomAnimation();
		imageView.setVisibility(View.VISIBLE);
		Bitmap bitmap = bitmaps.get(currentIndex);
		// With no bitmap the view gets a 200 by 200 placeholder and a null tag, and a load thread
		// starts for every missing slot, the current one included.
		if (bitmap == null) {
			imageView.setImageBitmap(null);
			imageView.setTag(null);
			ScreenUtils.changeImageHW(imageView, 200f, 200f);
			if (urlList != null && urlList.size() == bitmaps.size()) {
				for (int i = 0; i < urlList.size(); i++) {
					if (bitmaps.get(i) == null) {
						new Thread(new ImageLoadTask(i)).start();
					}
				}
			}
		} else {
			imageView.setImageBitmap(bitmap);
			imageView.setTag(bitmap);
			PullToRefreshUtils.chengeViewFullScreenL(imageView, DisplayUtils.dip2px(this, 13));
		}
		nextAnimation.setAnimationListener(this);
		imageView.setAnimation(nextAnimation);
		imageView.startAnimation(nextAnimation);
		if (bean != null) {
			if (bean.getDesc() != null && bean.getDesc().size() > currentIndex) {
				contentText.setText(bean.getDesc().get(currentIndex));
				// The counter is updated only when a caption exists for this index.
				countText.setText(currentIndex + 1 + "/" + bean.getImgurls().size());
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 with result code 1 comes from the comment composer; data must then be non-null
		// and carry "commentMsg".
		if (requestCode == 1 && resultCode == 1) {
			if (mSender == null) {
				mSender = new CommentSender();
			}
			NewsEntity newsEntity = new NewsEntity();
			if (list.getImgurls() != null && list.getImgurls().size() > 0) {
				newsEntity.addPic(list.getImgurls().get(0));
			}
			newsEntity.setTitle(list.getTitle());
			try {
				// A non-numeric album id leaves the entity id unset and the comment is still sent.
				newsEntity.setId(Integer.valueOf(list.getId()));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			String msg = data.getStringExtra("commentMsg");
			mSender.sendNewsComment(activity, null, newsEntity, null, msg, null, 4);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// never returns the same animation twice in a row
	private Animation pickRandomAnimation() {
		// Redraws until the index differs from the last one; this only ends with at least two
		// animations, and initAnimations supplies three, so each draw succeeds with chance 2/3.
		while (true) {
			int index = (int) (Math.random() * animations.size());
			if (index != lastAnimIndex) {
				lastAnimIndex = index;
				break;
			}
		}
		return animations.get(lastAnimIndex);
	}

	private void initAnimations() {
		animations = new ArrayList<Animation>();
		// List positions matter: index 0 is image_in_left, which the first pick skips because
		// lastAnimIndex starts at 0.
		Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.image_in_left);
		animations.add(anim1);
		Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.image_right_in);
		animations.add(anim2);
		Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.image_fade_in);
		animations.add(anim3);
	}

	private void loadImageList(final List<String> urls) {
		// Slots are created once, all null, sized to the URL list; urls must hold at least one
		// entry for the get(0) below.
		if (bitmaps == null) {
			this.bitmaps = new ArrayList<Bitmap>();
			for (int i = 0; i < urls.size(); i++) {
				bitmaps.add(null);
			}

		}

		urlList.addAll(urls);
		// Image 0 is loaded first. Only after it arrives or fails are the rest fetched in
		// parallel, one thread each.
		ImageLoaderHelper.getInstance().loadBigImage(urls.get(0), imageView, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String arg0, View arg1) {

			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				// Slot 0 stays null, so showCurrentImage requests every missing image.
				showFirstImage();
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
				// Remove then add at 0 keeps the list length equal to urlList, which the retry and
				// reload guards compare.
				bitmaps.remove(0);
				bitmaps.add(0, arg2);
				showFirstImage();
				for (int i = 1; i < urls.size(); i++) {
					new Thread(new ImageLoadTask(i)).start();
				}
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1) {

			}
		});
	}

	/** Shows the page at image 0 once its first load has ended, loaded or failed. */
	private void showFirstImage() {
		loadingProgress.setVisibility(View.INVISIBLE);
		contentComment.setOnClickListener(ImagesDetail_h5.this);
		reView.setOnClickListener(ImagesDetail_h5.this);
		// The picture stays hidden until showCurrentImage makes it visible with its entry
		// animation.
		imageView.setVisibility(View.INVISIBLE);
		scrollView.setVisibility(View.VISIBLE);
		changeImage(false);
		// Music can start only once at least one URL is known, and not while the activity is
		// finishing.
		if (!isFinishing()) {
			playMusicIfNeeded();
		}
	}

	/**
	 * The thread only starts an asynchronous load and marks the index as loading; the outcome
	 * arrives in the listener below.
	 */
	class ImageLoadTask implements Runnable {
		private int index;

		public ImageLoadTask(int index) {
			this.index = index;
		}

		@Override
		public void run() {
			loadStatus.put(index + "", loadingStr);
			ImageLoader.getInstance().loadImage(urlList.get(index), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {

				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					// Each failure restarts a 3 s timer, so a burst of failures yields a single
					// retry round 3 s after the last one.
					if (!handler2.hasMessages(10)) {
						handler2.sendEmptyMessageDelayed(10, 3000);
					} else {
						handler2.removeMessages(10);
						handler2.sendEmptyMessageDelayed(10, 3000);
					}
					loadStatus.remove(index + "");
					loadStatus.put(index + "", failedStr);
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
					bitmaps.set(index, arg2);
					loadStatus.remove(index + "");
					loadStatus.put(index + "", loadedStr);
					// Only a picture that is on screen when it arrives triggers a redraw; the
					// others wait in their slots until shown.
					if (index == currentIndex) {
						Message m = handler2.obtainMessage();
						m.what = -10;
						handler2.sendMessage(m);
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					if (!handler2.hasMessages(10)) {
						handler2.sendEmptyMessageDelayed(10, 3000);
					} else {
						handler2.removeMessages(10);
						handler2.sendEmptyMessageDelayed(10, 3000);
					}
					loadStatus.remove(index + "");
					loadStatus.put(index + "", failedStr);
				}
			});
		}
	}

	private void updateScrollState() {
		// The image height, caption height and 53 dp converted to pixels are compared with the
		// viewport; if the content fits, the bottom counts as reached and the overlay shows at
		// once, otherwise onScrollBottom1 does this later.
		if (scrollView.getScrollY() == 0) {
			atTop = true;
		} else {
			atTop = false;
		}
		// For example, a 1600 px view with a 1000 px image, 400 px caption and about 159 px for 53
		// dp at density 3 totals 1559, which fits.
		if (scrollView.getHeight() >= imageView.getLayoutParams().height + contentText.getHeight() + DisplayUtils.dip2px(activity, 53.0F)) {
			animBusy = false;
			showOverlay();
			atBottom = true;
		} else {
			animBusy = true;
			atBottom = scrollView.isBottom();
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Posted so the scroll happens after layout, and only if the image animation is still
		// attached.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				if (imageView.getAnimation() != null) {
					scrollView.smoothScrollTo(0, 0);
				}
			}
		});
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Animation objects are reused between pictures, so the listener is cleared and the next
		// one reset before it starts again.
		animation.setAnimationListener(null);
		imageView.setAnimation(null);
		Animation nextAnimation = pickRandomAnimation();
		// The title block is shown only on the first picture; the caption is shown on every
		// picture.
		if (currentIndex == 0) {
			titleText.setVisibility(View.VISIBLE);
			textLayout.setVisibility(View.VISIBLE);
		}
		contentText.setVisibility(View.VISIBLE);
		nextAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setAnimationListener(null);
				textLayout.setAnimation(null);
				contentText.setAnimation(null);
				// Only after the text animation ends is the page checked for fitting on screen and
				// the overlay possibly shown.
				updateScrollState();
			}
		});
		nextAnimation.reset();
		if (currentIndex == 0) {
			textLayout.setVisibility(View.VISIBLE);
			textLayout.setAnimation(nextAnimation);
			textLayout.startAnimation(nextAnimation);
		} else {
			textLayout.setVisibility(View.GONE);
		}
		contentText.setAnimation(nextAnimation);
		contentText.startAnimation(nextAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Called by the scroll view when it reaches the bottom; arms the pull-up gesture and shows the
	 * overlay.
	 */
	@Override
	public void onScrollBottom1() {
		animBusy = false;
		atBottom = true;
		showOverlay();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checking starts playback through the usual checks; unchecking only pauses.
		if (isChecked) {
			musicOn = true;
			playMusicIfNeeded();
		} else {
			pauseMusic();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseMusic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		playMusicIfNeeded();
	}

	private void playMusicIfNeeded() {
		// Plays only when music is enabled app-wide, turned on, checked, and the album has
		// pictures; the player is created on first use.
		if (AppConstants.showMusic && musicOn && urlList != null && urlList.size() > 0) {
			if (musicCheckBox.isChecked()) {
				if (mPlayer == null) {
					mPlayer = new AudioPlayer(activity);
				}
				// If the player does not report a media player, the checkbox is hidden, but
				// playMusic is still called.
				if (!mPlayer.isMediaPlayer()) {
					if (musicCheckBox != null) {
						musicCheckBox.setVisibility(View.GONE);
					}
				}
				mPlayer.playMusic();
			}

		}
	}

	private void pauseMusic() {
		if (mPlayer == null) {
			return;
		}
		mPlayer.pauseMusic();
	}

	private void restoreMusicState() {
		// With no saved preference music defaults to on.
		musicOn = SharePrefUtils.getSharePf("music_play", true);
		musicCheckBox.setChecked(musicOn);
		musicCheckBox.invalidate();
		musicCheckBox.requestLayout();
	}

	@Override
	public NewsContent getNewsContent() {
		// Only the title and album id are filled, and only after the detail has loaded; the id
		// must parse as an int.
		NewsContent nc = null;
		if (bean != null) {
			nc = new NewsContent();
			nc.setTitle(list.getTitle());
			nc.setId(Integer.parseInt(list.getId()));
		}
		return nc;
	}

	@Override
	public void changeUI() {

	}

	@Override
	public Handler getHandler() {
		return null;
	}
}
