/*
 * Lets the user compose and publish a forum post with a title, a body containing inline images, an
 * optional location and a chosen channel. Picked images go into the body as tag strings carrying a
 * clickable image span. On publish, a worker thread pulls those tags out with a regex and shrinks
 * each image to a file. uploadImageAt then uploads the files one by one on the UI thread, swapping
 * each tag for an img element, and ends in postThread or, for the prize-win flow, in sharePost. A
 * draft opened by id is rebuilt by insertContentWithImages, which hands text and image pieces to
 * handleMessage and waits on a monitor until each image has loaded. Back-press and a failed post
 * save drafts, and finish stores or clears the text in preferences depending on the sent flag.
 */
package com.teldero.view.circle.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.library.mierviews.view.MierBiaoQin;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.BaiduMapJWBean;
import com.teldero.bean.DraftsData;
import com.teldero.bean.EGoITDetailsBean;
import com.teldero.bean.ImageItem;
import com.teldero.bean.IndianaGetBean;
import com.teldero.bean.SendArticalBase;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.ImageTagListener;
import com.teldero.config.AppConstants;
import com.teldero.config.ApiUrls;
import com.teldero.config.ContentData;
import com.teldero.d.DbDataStore;
import com.teldero.service.LocationSvc;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.BitmapUtils;
import com.teldero.utils.CommentSender;
import com.teldero.utils.LoginManager;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.span.ClickableImageSpan;
import com.teldero.view.circle.span.SpanClickMovementMethod;
import com.teldero.view.onemoneyshop.activity.ShaiDanDetailActivity;
import com.teldero.view.shop.activity.ShoppingAddressOneList;
import com.teldero.view.user.drafts.DraftsActivity;
import com.teldero.view.user.drafts.DraftsManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Acts as its own click, focus and item listener; as Handler.Callback it receives the
 * draft-restore messages on the main thread through the handler built in init.
 */
public class SendArticleActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
		AdapterView.OnItemClickListener, Handler.Callback {
	public String tag = SendArticleActivity.class.getSimpleName();

	private EditText titleEdit;
	private EditText contentEdit;
	private TextView addressText;
	private TextView channelText;
	private ImageView deleteButton;
	/**
	 * Bottom panel holding the emoji view; its height is fixed once in onWindowFocusChanged so it
	 * fills the space below bottomView.
	 */
	private View menuLayout;
	private LinearLayout indianaLayout;
	private TextView goodsTitleText;
	private TextView phaseSnText;
	private TextView luckyNumText;
	private TextView winTimeText;
	/**
	 * imageShow and imageContainer form a preview overlay opened from the image-span dialog and
	 * closed by tapping it or pressing back.
	 */
	private ImageView imageShow;
	private RelativeLayout imageContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.activity_sendarticle);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Location is requested again on each resume when permission is held; startLocation
		// restarts the service but registers the receiver just once.
		if (PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
			startLocation();
		} else {
			// Without permission the label shows locationHint, and onClick compares the label with
			// that hint to decide whether to start locating or open the address list.
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(locationHint);
		}
	}

	private void init() {
		// draftsStore and handler are created before the views because initViews5 may restore a
		// draft, which posts messages to handler.
		draftsStore = new DraftsManager(this);
		handler = new Handler(this);
		readIntentExtras();
		initViews5();
		// When this check returns false the activity finishes right away, after its views are
		// built but before the one-time guide overlay is shown.
		boolean isOk = LoginManager.getInstence().isRefularArmy(this, 4);
		if (!isOk) {
			// 未授权
			AppManager.getAppManager().finishActivity(this);
			return;
		}
		showGuideOnce();
	}

	private void readIntentExtras() {
		// The prize-win flag and phase id switch the page to the share flow: the channel row is
		// hidden and sharePost is used instead of postThread.
		fromIndiana = getIntent().getBooleanExtra("fromindiana", false);
		phaseId = getIntent().getIntExtra("indiana_phase_id", 0);
		forumId = getIntent().getStringExtra("fid");
		channelName = getIntent().getStringExtra("name");
		// A missing fid or the value "-1" falls back to forum "671", and a missing name falls back
		// to the default channel label.
		if (TextUtils.isEmpty(forumId) || "-1".equals(forumId)) {
			forumId = "671";
		}
		if (TextUtils.isEmpty(channelName)) {
			channelName = "战友畅谈";
		}
		title = getIntent().getStringExtra("art_title");
		content = getIntent().getStringExtra("art_cont");
		// -1 means no stored draft; initViews5 and buildDraft both test for it.
		dbId = getIntent().getLongExtra("art_db_id", -1);
		artDbUid = getIntent().getStringExtra("art_db_uid");
	}

	// 键盘menu高度控制
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (bottomView != null && menuLayout != null) {
			if (bottomView.getTag() != null) {
				// 计算过菜单，就不计算了.不然菜单面板不停的被顶楼
				return;
			}
			// The one second delay lets layout and the keyboard settle before measuring. The panel
			// height is screen height minus the bottom edge of bottomView; for example, a 1920 px
			// screen with bottomView at y 1100 and 120 px tall gives 1920 - 1220 = 700 px.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					int location[] = new int[2];
					bottomView.getLocationOnScreen(location);
					float y = location[1] + bottomView.getHeight();
					float s = ScreenUtils.getHeightPixels() - y;
					menuLayout.getLayoutParams().height = (int) s;
					// The tag marks the panel as measured so later focus changes skip this work.
					bottomView.setTag(true);
				}
			}, 1000);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		/* 防止底部表情影响输入 自动收起 */
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
		}
	}

	private void initViews5() {

		((TextView) findViewById(R.id.textView_apptitle)).setText(AppApplication.getApp().getString(
				R.string.sendarticleactivity_isscard));
		TextView mSendNew = (TextView) findViewById(R.id.page_head_function);
		mSendNew.setText(AppApplication.getApp().getString(R.string.sendcommentactivity_iss));
		mSendNew.setVisibility(View.VISIBLE);
		mSendNew.setOnClickListener(this);
		imageShow = (ImageView) findViewById(R.id.image_show);
		imageContainer = (RelativeLayout) findViewById(R.id.re_show_img);
		imageContainer.setOnClickListener(this);
		// The two EditTexts are looked up through another module's R class, so their ids differ
		// from this app's R ids.
		titleEdit = (EditText) findViewById(com.milavia.ad.R.id.title);
		contentEdit = (EditText) findViewById(com.milavia.ad.R.id.content);
		indianaLayout = (LinearLayout) findViewById(R.id.ll_indianaresult);
		goodsTitleText = (TextView) findViewById(R.id.tv_goodstitle);
		phaseSnText = (TextView) findViewById(R.id.tv_phase_sn);
		luckyNumText = (TextView) findViewById(R.id.tv_num);
		winTimeText = (TextView) findViewById(R.id.tv_time);
		addressText = (TextView) findViewById(R.id.text_address);
		channelText = (TextView) findViewById(R.id.text_channel);
		deleteButton = (ImageView) findViewById(R.id.text_delete);
		channelText.setText(channelName);
		channelText.setOnClickListener(this);
		titleEdit.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		addressText.setOnClickListener(this);
		titleEdit.setOnFocusChangeListener(this);
		contentEdit.setOnClickListener(this);
		contentEdit.setOnFocusChangeListener(this);
		// In the prize-win flow the channel picker is hidden and the phase summary is loaded;
		// otherwise the summary block is hidden.
		if (fromIndiana) {
			channelText.setVisibility(View.GONE);
			loadPhaseInfo();
		} else {
			indianaLayout.setVisibility(View.GONE);
			channelText.setVisibility(View.VISIBLE);
		}

		bottomView = findViewById(R.id.includeBottom);
		menuLayout = findViewById(R.id.menushowLayout);
		findViewById(R.id.menu1).setOnClickListener(this);
		findViewById(R.id.menu3).setOnClickListener(this);
		View v = findViewById(R.id.menu2);
		v.setVisibility(View.VISIBLE);
		v.setOnClickListener(this);
		emojiView = (MierBiaoQin) findViewById(R.id.mierbiaoqing);
		emojiView.addList(ContentData.BQGreenTxtList(), ContentData.BQGreenPiclist());
		emojiView.addList(ContentData.BQWhiteTxtList(), ContentData.BQWhitePiclist());
		// The emoji view starts out typing into contentEdit; onFocusChange retargets it to
		// whichever field gains focus.
		emojiView.configView(contentEdit, bottomView, 5, R.drawable.yuandian);
		// The watchers are attached after 500 ms, so the draft title set synchronously further
		// down does not mark textChanged and a back-press right after opening a draft does not
		// prompt to save.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				contentEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
						textChanged = true;
					}
				});
				titleEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
					}

					@Override
					public void afterTextChanged(Editable arg0) {
						textChanged = true;
					}
				});
				// Tapping the body makes the cursor visible again after an image-span click hid
				// it; returning false lets the EditText still handle the touch.
				contentEdit.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							contentEdit.setCursorVisible(true);
						}
						return false;
					}
				});
			}
		}, 500);
		// A draft is loaded only by id; its message goes through insertContentWithImages so the
		// image tags in it become spans again.
		if (dbId != -1) {
			drafts = findDraft(dbId, null, null);
		}
		if (drafts != null) {
			if (drafts.getSubject() != null) {
				titleEdit.setText(drafts.getSubject());
			}
			if (drafts.getMessage() != null) {
				insertContentWithImages(drafts.getMessage());
			}
		}
	}

	/**
	 * Fetches the phase details for phaseId. The summary block is shown only when the response
	 * parses, has error 0 and carries data; a parse failure leaves the bean null and the block
	 * hidden.
	 */
	private void loadPhaseInfo() {
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("homepage", "phase");
		params.addBodyParameter("phase_id", phaseId);
		netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				Gson g = new Gson();
				IndianaGetBean b = null;
				try {
					b = g.fromJson(result, IndianaGetBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (b != null && b.getError() == 0) {
					IndianaGetBean.DataBean data = b.getData();
					if (data == null) {
						indianaLayout.setVisibility(View.GONE);
					} else {
						showIndianaInfo(data);
						indianaLayout.setVisibility(View.VISIBLE);
					}
				} else {
					// 数据出错了，应该隐藏
					indianaLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(HttpException error, String msg) {
				indianaLayout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fills the four labelled lines of the prize summary from the phase data.
	 */
	private void showIndianaInfo(IndianaGetBean.DataBean data) {
		goodsTitleText.setText("夺宝商品：" + data.getTitle());
		phaseSnText.setText("期      号：" + data.getPhase_sn());
		luckyNumText.setText("幸运号：" + data.getNumber());
		winTimeText.setText("夺宝时间：" + data.getWin_time());
	}

	private void startLocation() {
		// The service is started on every call, but the early return keeps the receiver from being
		// registered twice; onDestroy unregisters it.
		startService(new Intent(SendArticleActivity.this, LocationSvc.class));
		if (locationReceiver != null) {
			return;
		}
		locationReceiver = new LocationReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(LocationSvc.ACTION_LOCATION);
		registerReceiver(locationReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		if (locationReceiver != null) {
			unregisterReceiver(locationReceiver);
		}
		super.onDestroy();
	}

	/**
	 * Receives location broadcasts from LocationSvc and turns coordinates into an address label.
	 */
	private class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (LocationSvc.ACTION_LOCATION.equals(intent.getAction())) {
				// Missing extras read as 0.0, and a latitude of 0 is treated as no fix, which
				// shows the failure text together with the delete button.
				double lat = intent.getDoubleExtra(LocationSvc.EXTRA_LATITUDE, 0.0);
				double lon = intent.getDoubleExtra(LocationSvc.EXTRA_LONGITUDE, 0.0);
				// The coordinates are stored as strings for postThread, even when no address is
				// resolved.
				longitude = "" + lon;
				latitude = "" + lat;
				if (lat != 0) {
					reverseGeocode(lat, lon);
				} else {
					addressText.setText("无法获取位置信息");
					addressText.setVisibility(View.VISIBLE);
					deleteButton.setVisibility(View.VISIBLE);
				}
			}
		}

		/**
		 * Reverse-geocodes through the geocoder URL with "lat,lon" appended and reads
		 * result.addressComponent. The label becomes city followed by district, and address copies
		 * the label text; any parse exception is swallowed, leaving the label unchanged.
		 */
		private void reverseGeocode(double lat, double lon) {
			String url = ApiUrls.geocoderLocationUrl + lat + "," + lon + "&output=json";
			HttpClient2 httpClient = new HttpClient2();
			httpClient.send_get(url, new HttpResponseHandler() {
				@Override
				public void onSuccess(String result) {
					try {
						if (addressText != null) {
							org.json.JSONObject object2 = new org.json.JSONObject(result);
							org.json.JSONObject optJSONObject = object2.optJSONObject("result");
							org.json.JSONObject addressJObject = optJSONObject.optJSONObject("addressComponent");
							String province = addressJObject.optString("province");
							String city = addressJObject.optString("city");
							String district = addressJObject.optString("district");
							if (province.equals(city)) {
								addressText.setText(city + district);
							} else {
								addressText.setText(city + district);
							}
							address = addressText.getText().toString();
							addressText.setVisibility(View.VISIBLE);
							deleteButton.setVisibility(View.VISIBLE);
						}
					} catch (Exception e) {
					}
				}

				@Override
				public void onError(HttpException error, String msg) {

				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.page_head_function:
			// 发布 需要先判断是否登录
			DialogUtils.getInstance().closeSoftKeyBoard(this, contentEdit);
			publish();
			break;
		case R.id.re_show_img:
			imageContainer.setVisibility(View.GONE);
			break;
		case R.id.text_delete:
			// Hiding the address row is enough to drop location from the post, because postThread
			// sends coordinates only while this label is visible.
			addressText.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			break;
		case R.id.tv_cancel:
			DialogUtils.getInstance().dismissDialog();
			break;
		case R.id.text_channel:
			MobclickAgent.onEvent(activity, "1156", "发帖页面：圈子选择");
			Intent i = new Intent(activity, CircleListActivity.class);
			i.putExtra("sendarticle", "sendarticle");
			// Request code 103 comes back to onActivityResult as the channel result carrying
			// circleId and circleName.
			startActivityForResult(i, 103);
			break;
		case R.id.text_address:
		case R.id.menu3:
			// Asks for the LOCATION permission group; the rationale callback always lets the
			// request repeat.
			PermissionUtils.permission("LOCATION").rationale(new PermissionUtils.OnRationaleListener() {
				@Override
				public void rationale(UtilsTransActivity activity,
						PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
					shouldRequest.again(true);
				}
			}).callback(new PermissionUtils.FullCallback() {
				@Override
				public void onGranted(List<String> permissionsGranted) {
					// While the label still shows the hint, locating starts; once an address is
					// shown, a tap opens the address list under request code 104 instead.
					if (locationHint.contentEquals(addressText.getText())) {
						//启动定位
						startLocation();
					} else {
						startActivityForResult(new Intent(SendArticleActivity.this, ShoppingAddressOneList.class), 104);
					}
				}

				@Override
				public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
					LogUtils.e(permissionsDeniedForever.toString());
					// Only permanently denied permissions lead to the dialog offering the app
					// settings page; a plain denial does nothing further.
					if (!com.blankj.utilcode.util.CollectionUtils.isEmpty(permissionsDeniedForever)) {
						DialogUtils.getInstance().showTwoBtnDialog(SendArticleActivity.this,
								"获取定位权限失败",
								"请在设置 权限中开启定位", "去设置",
								"取消", new DialogUtils.OnDialogTwoBtnClick() {
									@Override
									public void onOkClick() {
										PermissionUtils.launchAppDetailsSettings();
									}

									@Override
									public void onCancleClick() {

									}
								});
					}
				}
			}).request();
			// The analytics event is logged right after the request is issued, before its result
			// arrives.
			MobclickAgent.onEvent(activity, "1156", "发帖页面：地址选择");
			break;
		case R.id.menu1:
			pickImages();
			break;
		case R.id.menu2:
			// Taps within 500 ms of the last toggle are ignored; for example, taps at 1000 ms and
			// 1300 ms toggle once, and a third tap at 1600 ms toggles again.
			if (System.currentTimeMillis() - lastClickTime > 500) {
				toggleEmojiPanel();
				lastClickTime = System.currentTimeMillis();
			}
			break;
		case com.milavia.ad.R.id.title:
		case com.milavia.ad.R.id.content:
			// Tapping either text field closes the emoji panel and brings up the keyboard.
			hideInputPanels();
			break;
		}
	}

	/**
	 * Shows the guide overlay on the first run and returns whether it was shown. The flag defaults
	 * to true and is saved as false at once, so the overlay appears once even if it is never
	 * tapped.
	 */
	private boolean showGuideOnce() {
		boolean flag = AppApplication.getApp().getBooleanInConfigFile(AppConstants.prefSendArticleHint, true);
		if (flag) {
			final RelativeLayout hint = (RelativeLayout) findViewById(R.id.re_hint);
			hint.setVisibility(View.VISIBLE);
			hint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hint.setVisibility(View.GONE);
				}
			});
			AppApplication.getApp().saveBooleanInConfigFile(AppConstants.prefSendArticleHint, false);
		}
		return flag;
	}

	private void pickImages() {
		// Storage permission is checked only on API 16 and above; a request under code 103 calls
		// pickImages again from onRequestPermissionsResult once granted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
				&& ActivityCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			requestPermission("android.permission.READ_EXTERNAL_STORAGE", getString(R.string.mis_permission_rationale),
					103);
		} else {
			// The selector offers the camera and up to 6 images per pick; results return under
			// code 102 as "select_result".
			MultiImageSelector selector = MultiImageSelector.create(this);
			selector.showCamera(true);
			selector.count(6);
			selector.multi();
			selector.start(this, 102);
		}
	}

	/**
	 * Shows the rationale dialog first when the system says one is due, and requests the
	 * permission only if the user confirms; otherwise it requests directly.
	 */
	private void requestPermission(final String permission, String rationale, final int requestCode) {
		if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
			new AlertDialog.Builder(this).setTitle(R.string.mis_permission_dialog_title).setMessage(rationale)
					.setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ActivityCompat.requestPermissions(SendArticleActivity.this, new String[] { permission },
									requestCode);
						}
					}).setNegativeButton(R.string.mis_permission_dialog_cancel, null).create().show();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { permission }, requestCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Code 103 here is the storage request from pickImages; it shares its number with the
		// channel picker, but the two arrive through different callbacks.
		if (requestCode == 103) {
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				pickImages();
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Closes the bottom panel and emoji view and shows the keyboard on the body field.
	 */
	private void hideInputPanels() {
		if (menuLayout != null) {
			menuLayout.setVisibility(View.GONE);
		}
		if (emojiView != null) {
			emojiView.setVisibility(View.GONE);
		}
		PullToRefreshUtils.showSoftwareByView(contentEdit);
	}

	private void toggleEmojiPanel() {
		if (menuLayout == null || emojiView == null) {
			return;
		}
		// When both the panel and the emoji view are visible they are hidden; otherwise the emoji
		// view is shown and the panel appears 100 ms later.
		if (menuLayout.getVisibility() == View.VISIBLE && emojiView.getVisibility() == View.VISIBLE) {
			emojiView.hideView();
			menuLayout.setVisibility(View.GONE);
		} else {
			emojiView.showView();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					menuLayout.setVisibility(View.VISIBLE);
				}
			}, 100);
		}
	}

	// 发布文章判断是否登陆
	private void publish() {
		// Without login the login flow starts and nothing is sent. Otherwise the title must be
		// non-empty and at most 30 characters and the body non-empty, each failure showing a
		// toast.
		if (!AppApplication.getApp().isLogin()) {
			LoginManager.getInstence().login(this);
		} else {
			// errorSender is created here, and every path into saveDraftOnError starts from this
			// method.
			errorSender = new CommentSender();
			title = titleEdit.getText().toString();
			final String text = contentEdit.getText().toString();
			if (TextUtils.isEmpty(title)) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_title_null));
				return;
			}
			if (title.length() > 30) {
				ToastUtils.makeText("标题字数不能超过30");
				return;
			}
			if (TextUtils.isEmpty(text)) {
				ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_null));
				return;
			}
			// 解析图片
			DialogUtils.getInstance().showUpLoadImgProgressDialog(this, "正在上传图片");
			// Image decoding and compression run off the UI thread; the upload chain then returns
			// to it through runOnUiThread.
			new Thread() {
				public void run() {
					super.run();
					// 解析文字里面的图片集合.
					final List<ImageItem> list = new ArrayList<ImageItem>();
					Pattern pt = Pattern.compile("file:.*mier");
					Matcher mc = pt.matcher(text);
					while (mc.find()) {
						ImageItem item = new ImageItem();
						String result = mc.group();
						int index = result.indexOf("##");
						String sourcePath = result.substring(7, index);
						item.sourcePath = sourcePath;
						// imageName keeps the whole tag so uploadImageAt can find and replace it
						// in the text.
						item.imageName = result;
						list.add(item);
					}
					// 开始压缩图片和上传..
					if (list.size() != 0) {
						for (ImageItem imageItem : list) {
							File file = AppFileUtils.getOffFileByUrl(imageItem.imageName);
							// Each image is downsampled to fit 800 by 480 and written to a file
							// derived from its tag; the bitmap size is kept for the img element's
							// width and height.
							Bitmap bitm = BitmapUtils.sampBitmapForSize(imageItem.sourcePath, 800f, 480f);
							BitmapUtils.saveBitmap2file(bitm, file);
							imageItem.file = file;
							if (bitm != null) {
								imageItem.width = bitm.getWidth();
								imageItem.hight = bitm.getHeight();
							}
						}
					}
					runOnUiThread(new Runnable() {
						public void run() {
							// The chain starts at index 0; an empty list makes uploadImageAt go
							// straight to posting.
							uploadImageAt(0, list, text);
						}
					});
				}
			}.start();
		}
	}

	/**
	 * Publishes the prize-win share with title, content and phase_id. On error 0 it returns the
	 * new sid as the result, opens the share detail page and finishes; every other outcome
	 * dismisses the dialog and shows a toast.
	 */
	private void sharePost(final List<ImageItem> list, String content, String subject) {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		DialogUtils.getInstance().hintSeekBar("正在发表");
		ApiRequestParams params = new ApiRequestParams();
		params.addBodyParameter("controller", "Order");
		params.addBodyParameter("action", "share");
		params.addBodyParameter("title", subject);
		params.addBodyParameter("content", content);
		params.addBodyParameter("phase_id", "" + phaseId);
		HttpClient2 httpClient = new HttpClient2();
		httpClient.postEgoByVolley(activity, params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException error, String msg) {
				DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
				ToastUtils.makeText("晒单失败,请稍后再试");
			}

			@Override
			public void onSuccess(String result) {
				Gson g = new Gson();
				EGoITDetailsBean bean = null;
				try {
					bean = g.fromJson(result, EGoITDetailsBean.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (bean != null && bean.getData() != null) {
					if (bean.getError() == 0) {
						ToastUtils.makeText(bean.getMsg());
						int sid = bean.getData().getSid();
						Intent data = new Intent();
						data.putExtra("sid", sid);
						setResult(RESULT_OK, data);
						// 发布成功后跳转到晒单详情页面
						Intent intent = new Intent(SendArticleActivity.this.activity, ShaiDanDetailActivity.class);
						intent.putExtra("sid", sid);
						SendArticleActivity.this.startActivity(intent);
						DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
						AppManager.getAppManager().finishActivity();

					} else {
						DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
						ToastUtils.makeText(bean.getMsg());
					}
				} else {
					DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
					ToastUtils.makeText("晒单失败,请稍后再试");
				}
			}
		});
	}

	/**
	 * Posts a normal thread to the selected forum, falling back to "671" if forumId is empty.
	 * Location fields are sent only when the address row is visible and address, latitude and
	 * longitude are all non-empty.
	 */
	private void postThread(final List<ImageItem> list, String content, String subject) {
		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		DialogUtils.getInstance().hintSeekBar("正在发表");
		RequestParams params = new RequestParams();
		if (TextUtils.isEmpty(forumId)) {
			forumId = "671";
		}
		params.addBodyParameter("controller", "Thread");
		params.addBodyParameter("action", "postThread");
		params.addBodyParameter("fid", forumId);
		params.addBodyParameter("subject", subject);
		params.addBodyParameter("message", content);
		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("username", userInfo.getNickname());
		if (addressText.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(longitude)
				&& !TextUtils.isEmpty(latitude)) {
			params.addBodyParameter("latitude", latitude);
			params.addBodyParameter("address", address);
			params.addBodyParameter("longitude", longitude);
		}
		ApiUrls.addPublicParams(params);
		HttpClient2 httpClient = new HttpClient2();
		final String title = subject;
		final String cont = content;
		// title and cont are captured as finals so the error path can save exactly the text that
		// failed as a draft.
		httpClient.send(HttpRequest.HttpMethod.POST, ApiUrls.bbsRootUrl, params, new HttpResponseHandler() {
			@Override
			public void onError(HttpException error, String msg) {
				// A network failure in the prize flow only shows a toast; a normal post is saved
				// as a draft instead.
				if (fromIndiana) {
					ToastUtils.makeText("没有可用网络");
				} else {
					saveDraftOnError(title, cont);
				}
				DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
			}

			@Override
			public void onSuccess(String result) {
				SendArticalBase parseObject = null;
				try {
					parseObject = JSONObject.parseObject(result, SendArticalBase.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On error 0 the loaded draft is deleted before onPublished, which deletes it as
				// well.
				if (parseObject != null && parseObject.error == 0) {
					if (drafts != null) {
						draftsStore.deleteDrafts(drafts.getUuid());
					}
					// upload success
					onPublished(parseObject);
					DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
				} else if (parseObject != null) {
					DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
					ToastUtils.makeText(parseObject.msg);
				} else {
					DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
					ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_themeno));
				}
			}
		});
	}

	/**
	 * Uploads images recursively, one per call, and carries the text forward with each finished
	 * tag replaced. With 3 images, calls for index 0 and 1 recurse, and the call for index 2 posts
	 * the final text.
	 */
	private void uploadImageAt(final int index, final List<ImageItem> list, final String text) {
		if (list == null || list.size() == 0) {
			// With no images, the prize flow asks whether to add pictures, where "add" reopens the
			// picker and the other button shares directly; a normal post is sent at once.
			if (fromIndiana) {
				DialogUtils.getInstance().showTwoBtnDialog(activity, "提示",
						"您还没有上传图片,添加图片可以让战友们更好的了解您的战利品!是否添加图片?", "添加图片", "直接发表",
						new DialogUtils.OnDialogTwoBtnClick() {

							@Override
							public void onOkClick() {
								DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
								DialogUtils.getInstance().dismissDialog();
								pickImages();
							}

							@Override
							public void onCancleClick() {
								DialogUtils.getInstance().dismissDialog();
								sharePost(list, text, title);
							}
						});
			} else {
				// 不是中奖晒单发帖，直接跳转
				postThread(list, text, title);
			}
			return;
		} else if (list.size() > 9) {
			// 图片数量超出9张限制
			DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
			ToastUtils.makeText("图片数量不能大于9张");
			return;
		}
		if (index == 0) {
			// The progress bar is created once, sized to the image count, on the first upload.
			DialogUtils.getInstance().showSeekBar(list.size());
		}
		final ImageItem imageItem = list.get(index);

		RequestParams params = new RequestParams();

		params.addBodyParameter("controller", "Thread");
		params.addBodyParameter("action", "imgUpload");
		params.addBodyParameter("img", imageItem.file);

		ApiUrls.addPublicParams(params);

		new HttpClient2().send(HttpRequest.HttpMethod.POST, ApiUrls.bbsIndexUrl, params, new HttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				String fileName = null;
				String errorMsg = null;
				try {
					org.json.JSONObject object = new org.json.JSONObject(result);
					org.json.JSONObject jsonObject = object.optJSONObject("data");
					errorMsg = object.optString("msg");
					fileName = jsonObject.optString("fileName");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A non-empty fileName counts as success; the tag in the text becomes an img
				// element with data-src set to the server file name and the recorded width and
				// height.
				if (!TextUtils.isEmpty(fileName)) {
					String imgUrl = "<img class=\"image\" src=\"\" data-src=\"" + fileName + "\" width=\""
							+ imageItem.width + "\" height=\"" + imageItem.hight + "\" " + ">";
					String cont = text.replace(imageItem.imageName, imgUrl);
					imageItem.imageName = imgUrl;
					if (index == list.size() - 1) {
						// 图片上传完成
						if (fromIndiana) {
							sharePost(list, cont, title);
						} else {
							// upload success
							postThread(list, cont, title);
						}
					} else {
						uploadImageAt(index + 1, list, cont);
					}
				} else if (errorMsg != null) {
					DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
					ToastUtils.makeText(errorMsg);
				} else {
					DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
					ToastUtils.makeText(AppApplication.getApp().getString(R.string.sendarticleactivity_themeno));
				}
			}

			@Override
			public void onError(HttpException error, String msg) {
				ToastUtils.makeText("没有可用网络");
				DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if (isUploading) {
					// Upload progress is a truncated percentage; for example, 512 of 2048 bytes
					// gives 25, shown for image index + 1 of the total.
					double rate = current / (total * 1.0);
					rate = rate * 100;
					int i = (int) rate;
					DialogUtils.getInstance().updateSeekBar(list.size(), i, index + 1);
				}
			};
		});
	}

	/**
	 * Handles a successful normal post. sent is set so finish clears the saved text. When art_cont
	 * was passed in, the result is RESULT_OK with art_sucess; otherwise result code 50000 carries
	 * the new thread. The detail page for the thread is then opened.
	 */
	private void onPublished(SendArticalBase base) {
		DialogUtils.getInstance().dismissUpLoadImgProgressDialog();
		sent = true;
		ToastUtils.makeText(base.msg);
		if (drafts != null) {
			draftsStore.deleteDrafts(drafts.getUuid());
		}
		if (this.content != null) {
			Intent a = new Intent().putExtra("art_sucess", true);
			setResult(RESULT_OK, a);
		} else {
			Intent i = new Intent(activity, CircleActivity.class);
			i.putExtra("sendArticl", base.getData().getThread());
			setResult(50000, i);
		}
		AppManager.getAppManager().finishActivity();

		/** 跳转到文章详情页面 */
		Intent intent = new Intent(activity, CircleDetailActivity.class);
		intent.putExtra("news", base.getData().getThread());
		intent.putExtra("isShowHeadCircle", true);
		activity.startActivity(intent);

	}

	/**
	 * Saves the failed post as a draft, reusing a record found by id or by matching text, or else
	 * a new type 6 record whose uuid is the current time. After errorSender reports back, it sets
	 * draftSaved, returns the text as the result and closes with the slide-out animation.
	 */
	private void saveDraftOnError(final String title, final String cont) {
		try {
			DraftsData draft = findDraft(dbId, title, cont);
			if (draft == null) {
				draft = new DraftsData();
				draft.setPid("");
				draft.setTid("");
				draft.setType(6);
				draft.setUuid(System.currentTimeMillis());
			}
			draft.setSubject(title);
			draft.setMessage(cont);
			new DraftsManager(this).saveToDrafts(draft, null);
			final DraftsData data = draft;
			errorSender.onErrorSend(this, cont, data, "网络异常，发帖失败", "贴子", new CommentSender.ErrorSendCallback() {
				@Override
				public void result(boolean flag) {
					draftSaved = true;
					DialogUtils.getInstance().dismissProgressDialog();
					if (cont != null) {
						Intent intent = new Intent(SendArticleActivity.this, DraftsActivity.class);
						intent.putExtra("art_title", title);
						intent.putExtra("art_cont", cont);
						setResult(RESULT_OK, intent);
					}
					AppManager.getAppManager().finishActivity();
					overridePendingTransition(0, R.anim.translate_slide_out_bottom);
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Returns null when there is nothing to match on. A draft id takes precedence; otherwise the
	 * query matches subject and message equality for whichever of the two is non-empty.
	 */
	private DraftsData findDraft(long draftId, String title, String cont) {
		if (draftId == -1 && title == null && cont == null) {
			return null;
		}
		DbDataStore dataStore = new DbDataStore(DraftsData.class);
		Selector selector = Selector.from(DraftsData.class);
		boolean flag = false;
		if (draftId != -1) {
			selector.where("id", "=", draftId);
		} else {
			if (title != null && !TextUtils.isEmpty(title)) {
				selector.where("subject", "==", title);
				flag = true;
			}
			if (cont != null && !TextUtils.isEmpty(cont)) {
				if (flag) {
					selector.and("message", "==", cont);
				} else {
					selector.where("message", "==", cont);
				}
			}
		}
		return (DraftsData) dataStore.findDataByTid(selector);

	}

	/**
	 * 102 is the image selector, 103 the channel picker and 104 the address list, all started from
	 * this activity.
	 */
	private static final int RESULT_FROM_MULTI_IMAGE_SELECTOR = 102;
	private static final int RESULT_FROM_LOCATION_CHANNEL = 103;
	private static final int RESULT_FROM_LOCATION_DIALOG = 104;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without an Intent, such as most cancellations, are ignored.
		if (data == null) {
			return;
		}
		if (requestCode == RESULT_FROM_MULTI_IMAGE_SELECTOR) {
			if (resultCode == RESULT_OK) {
				List<String> list = data.getStringArrayListExtra("select_result");
				if (list == null || list.size() == 0) {
					return;
				}
				for (int i = 0; i < list.size(); i++) {
					// Each picked path is inserted at the cursor as a new image span, with
					// surrounding newlines.
					addImage(list.get(i), false, null);
				}
			}
		} else if (requestCode == RESULT_FROM_LOCATION_CHANNEL) {
			if (resultCode == RESULT_OK) {
				forumId = data.getStringExtra("circleId");
				channelName = data.getStringExtra("circleName");
				channelText.setText(channelName);
			}
		} else if (requestCode == RESULT_FROM_LOCATION_DIALOG) {
			if (resultCode == RESULT_OK) {
				String address = data.getStringExtra("address");
				if (address == null) {
					return;
				}
				// The address comes as three "&"-separated parts. When the first two are equal
				// only one is kept, so "X&X&Y" becomes "XY" while "P&C&D" becomes "PCD". The text
				// is then geocoded to fill the coordinates.
				String split[] = address.split("&");
				if (split.length == 3) {
					String result = null;
					if (split[0].equals(split[1])) {
						result = split[1] + split[2];
					} else {
						result = split[0] + split[1] + split[2];
					}
					if (addressText != null) {
						addressText.setText(result);
						this.address = result;
						geocodeAddress(result);
						addressText.setVisibility(View.VISIBLE);
						deleteButton.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	/**
	 * Forward-geocodes the chosen address; only a status of "OK" with a location updates latitude
	 * and longitude, and errors leave the old values.
	 */
	private void geocodeAddress(String address) {
		HttpClient2 httpClient2 = new HttpClient2();
		httpClient2.send(HttpRequest.HttpMethod.GET, ApiUrls.geocoderUrl + "?output=json&address=" + address, null,
				new HttpResponseHandler() {
					@Override
					public void onSuccess(String result) {
						BaiduMapJWBean b = null;
						try {
							b = new Gson().fromJson(result, BaiduMapJWBean.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (b != null && "OK".equals(b.getStatus())) {
							BaiduMapJWBean.ResultBean resultBean = b.getResult();
							if (resultBean != null && resultBean.getLocation() != null) {
								BaiduMapJWBean.ResultBean.LocationBean app = resultBean.getLocation();
								latitude = "" + app.getLat();
								longitude = "" + app.getLng();
							}
						}
					}
				});
	}

	/**
	 * Rebuilds a draft body on a worker thread. For "hi\nTAG\nbye" it sends "hi\n" as text, then
	 * the tag's path as an image request delayed 100 ms, waits, and finally sends "\nbye". The
	 * delay keeps each image after its preceding text in the handler queue.
	 */
	private void insertContentWithImages(final String text) {
		// 逐段回填文字和图片，每张图片加载完成后由 handleMessage 唤醒再继续
		thread = new Thread() {
			public void run() {
				// The thread field is set before start, so this locks the running Thread object
				// itself; wait() below waits on that same monitor, which the ImageTagListener in
				// handleMessage notifies once the image has loaded, failed or been cancelled.
				synchronized (SendArticleActivity.this.thread) {
					Pattern pt = Pattern.compile("file:.*mier");
					Matcher mc = pt.matcher(text);
					int start = 0;
					while (mc.find()) {
						String shuifu = text.substring(start, mc.start());
						Message msg = Message.obtain();
						msg.obj = shuifu;
						msg.what = 1;
						handler.sendMessage(msg);
						start = mc.end();
						String result = mc.group();
						String path = result.substring(0, result.indexOf("##"));
						msg = Message.obtain();
						msg.obj = path;
						msg.what = 2;
						handler.sendMessageDelayed(msg, 100);
						try {
							wait();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					String s = text.substring(start, text.length());
					Message msg = Message.obtain();
					msg.obj = s;
					msg.what = 1;
					handler.sendMessage(msg);
				}
			};
		};
		thread.start();
	}

	/**
	 * 添加图片
	 */
	private void addImage(String path, final boolean isInmitiative, final ImageTagListener l) {
		if (!path.startsWith("file")) {
			path = "file://" + path;
		}
		// The random part keeps two insertions of the same file distinct, and the "-mier" ending
		// is what the publish regex looks for at the end of each tag.
		String random = Math.random() + "-mier";
		String idx = path + "##" + random;
		final String imageTag = idx;
		int width = 400;
		int hight = 400;
		final ImageSize size = new ImageSize(width, hight);
		DialogUtils.getInstance().showProgressDialog(SendArticleActivity.this, "正在添加图片");
		ImageLoader.getInstance().loadImage(path, size,
				new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						if (l != null) {
							l.onLoadingFailed(imageUri, view, failReason);
						}
						DialogUtils.getInstance().dismissProgressDialog();
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The bitmap is redrawn at a width of 400 with its aspect kept; for
						// example, a 1200 by 900 image gives scale 1/3 and a 400 by 300 span.
						int with = size.getWidth();
						float scale = with / (float) loadedImage.getWidth();
						int scaleHight = (int) (loadedImage.getHeight() * scale);
						Bitmap resizedBitmap = Bitmap.createBitmap(with, scaleHight, loadedImage.getConfig());
						Canvas canvas = new Canvas(resizedBitmap);
						Rect source = new Rect(0, 0, with, scaleHight);
						canvas.drawBitmap(loadedImage, null, source, null);
						insertImageSpan(imageTag, resizedBitmap, isInmitiative);
						if (l != null) {
							l.onLoadingComplete(imageUri, view, loadedImage);
						}
						DialogUtils.getInstance().dismissProgressDialog();
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						if (l != null) {
							l.onLoadingCancelled(imageUri, view);
						}
						DialogUtils.getInstance().dismissProgressDialog();
					}
				});
	}

	/**
	 * Inserts the tag string with a clickable image span at the cursor, or appends it when the
	 * cursor is missing or at the end. Outside restores the image ends up between newlines; for
	 * "abc|def" the insert branch yields "abc\nTAG\ndef", because each insert at the same index
	 * pushes earlier text right.
	 */
	private void insertImageSpan(final String tag, final Bitmap bitmap, final boolean isInmitiative) {
		int index = contentEdit.getSelectionStart();
		final Editable editable = contentEdit.getEditableText();
		boolean ll = false;
		if (index < 0 || index >= editable.length()) {
			ll = true;
		}
		SpannableString a = new SpannableString("\n");
		if (!TextUtils.isEmpty(editable.toString())) {
			if (!editable.toString().endsWith("\n") && index != 0) {
				if (!isInmitiative) {
					if (ll) {
						editable.append(a);
					} else {
						editable.insert(index, a);
					}
				}
			}
		}
		SpannableString ss = new SpannableString(tag);
		ClickableImageSpan clickable = new ClickableImageSpan(SendArticleActivity.this, bitmap) {

			@Override
			public void onClick(View widget, Object data) {
				// Focus and cursor are turned off so the tap does not open the keyboard, then
				// restored after 500 ms.
				contentEdit.setFocusable(false);
				contentEdit.setCursorVisible(false);
				contentEdit.postDelayed(new Runnable() {
					@Override
					public void run() {
						contentEdit.setFocusableInTouchMode(true);
						contentEdit.setFocusable(true);
						PullToRefreshUtils.closeInputSoft(SendArticleActivity.this, contentEdit);
					}
				}, 500);
				PullToRefreshUtils.closeInputSoft(SendArticleActivity.this, contentEdit);
				View dialogCoustomView = LayoutInflater.from(SendArticleActivity.this).inflate(
						R.layout.dialog_send_article_delete, null);
				dialogCoustomView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String content = contentEdit.getText().toString();
						// Delete removes the first occurrence of this span's tag text from the
						// body.
						int index = content.indexOf((String) data);
						if (index != -1) {
							editable.delete(index, index + ((String) data).length());
						}
						DialogUtils.getInstance().dismissDialog();
					}
				});
				dialogCoustomView.findViewById(R.id.btn_find).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String str = (String) data;
						// The text before the first "#" of the tag is the image URI shown in the
						// preview overlay; a tag without a usable "#" just closes the dialog.
						int index = str.indexOf("#");
						if (index > str.length() || index <= 1) {
							DialogUtils.getInstance().dismissDialog();
							return;
						}
						String sub = str.substring(0, index);
						imageContainer.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(sub, imageShow);
						DialogUtils.getInstance().dismissDialog();
					}
				});
				DialogUtils.getInstance().showCoustomDialog(SendArticleActivity.this, dialogCoustomView);
			}
		};
		clickable.setTag(tag);
		ss.setSpan(clickable, 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The span-aware movement method is what lets taps reach ClickableImageSpan.onClick.
		contentEdit.setMovementMethod(SpanClickMovementMethod.getInstance());
		if (ll || isInmitiative) {
			editable.append(ss);
			if (!isInmitiative) {
				editable.append(a);
			}
		} else {
			editable.insert(index, ss);
			if (!isInmitiative) {
				editable.insert(index, a);
			}
		}
	}

	/**
	 * Time of the last emoji toggle, used for the 500 ms debounce in onClick.
	 */
	private long lastClickTime = 0;
	private Handler handler;
	/**
	 * The draft-restore worker; it is also the monitor that handleMessage notifies.
	 */
	private Thread thread;

	@Override
	public void finish() {
		// After a successful post the saved title and content preferences are cleared; otherwise
		// the current text is stored so it can be picked up again.
		if (sent) {
			AppApplication.getApp().getSharedPreferences(AppConstants.prefConfigFile, MODE_PRIVATE).edit()
					.putString(AppConstants.prefSendArticleTitle, "")
					.putString(AppConstants.prefSendArticleContent, "").commit();
		} else {
			if (titleEdit == null || contentEdit == null) {
				return;
			}
			String title = titleEdit.getText().toString();
			String content = contentEdit.getText().toString();
			AppApplication.getApp().getSharedPreferences(AppConstants.prefConfigFile, MODE_PRIVATE).edit()
					.putString(AppConstants.prefSendArticleTitle, title)
					.putString(AppConstants.prefSendArticleContent, content).commit();
		}
		super.finish();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int viewId = parent.getId();
		switch (viewId) {

		default:
			break;
		}
	}

	@Override
	public void onFocusChange(View v, boolean has) {
		if (v.getId() == com.milavia.ad.R.id.title) {
			if (emojiView != null)
				emojiView.setMsgEditView(titleEdit);
		} else if (v.getId() == com.milavia.ad.R.id.content) {
			if (emojiView != null)
				emojiView.setMsgEditView(contentEdit);
		}
		if (has) {
			hideInputPanels();
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the emoji panel, then the image preview, and only then leaves the
		// page.
		if (menuLayout != null && menuLayout.getVisibility() == View.VISIBLE) {
			menuLayout.setVisibility(View.GONE);
			return;
		} else if (imageContainer != null && imageContainer.getVisibility() == View.VISIBLE) {
			imageContainer.performClick();
		} else {
			Editable contentText = contentEdit.getText();
			Editable titleText = titleEdit.getText();
			// Leaving with both fields empty skips the draft prompt.
			if (contentText == null || titleText == null
					|| (TextUtils.isEmpty(contentText.toString()) && TextUtils.isEmpty(titleText.toString()))) {
				DialogUtils.getInstance().closeSoftKeyBoard(this, contentEdit);
				AppManager.getAppManager().finishActivity();
				overridePendingTransition(0, R.anim.translate_slide_out_bottom);
				return;
			}
			DialogUtils.getInstance().closeSoftKeyBoard(this, contentEdit);
			if (TextUtils.isEmpty(contentText.toString()) && TextUtils.isEmpty(titleText.toString())) {
				AppManager.getAppManager().finishActivity();
				overridePendingTransition(0, R.anim.translate_slide_out_bottom);
				return;
			} else {
				// The save prompt appears only when the user has typed since the watchers were
				// attached and no draft has been saved for this session.
				if (textChanged && !draftSaved) {
					DialogUtils.getInstance().showDraftsDialog(SendArticleActivity.this, new DialogUtils.OnDraftsDialogBtnClick() {

						@Override
						public void onOkClick() {// 存草稿箱
							draftsStore.saveToDrafts(buildDraft(), new DbDataStore.DataCallback() {

								@Override
								public void onSuccess(List obj) {
									// An empty save result counts as failure; draftSaved is still
									// set, so the next back-press leaves without prompting.
									if (obj == null || obj.size() <= 0) {
										ToastUtils.makeText("保存失败");
										draftSaved = true;
									} else {
										ToastUtils.makeText("保存成功");
										returnDraftResult();
										AppManager.getAppManager().finishActivity();
										overridePendingTransition(0, R.anim.translate_slide_out_bottom);
									}
								}
							});
						}

						@Override
						public void onNoClick() {// 不保存
							AppManager.getAppManager().finishActivity();
							overridePendingTransition(0, R.anim.translate_slide_out_bottom);
						}

						@Override
						public void onCancleClick() {

						}
					});
				} else {
					AppManager.getAppManager().finishActivity();
					overridePendingTransition(0, R.anim.translate_slide_out_bottom);
				}

			}
		}

	}

	/**
	 * Returns the current text and draft id to the caller only when the page was opened with a
	 * title or content extra; a missing art_db_id is sent as 0.
	 */
	private void returnDraftResult() {
		if (title != null || content != null) {
			Intent intent = new Intent(this, DraftsActivity.class);
			intent.putExtra("art_title", titleEdit.getText().toString());
			intent.putExtra("art_cont", contentEdit.getText().toString());
			intent.putExtra("art_db_id", getIntent().getLongExtra("art_db_id", 0));
			setResult(RESULT_OK, intent);
		}
	}

	/**
	 * Picks the record to save: by id when one was passed, otherwise the loaded draft if its text
	 * is unchanged, or a record with matching subject and message. A found record gets the current
	 * text, with empty fields stored as "". With no match, a new type 6 draft is built with
	 * channel, timestamp and a time-based uuid.
	 */
	private DraftsData buildDraft() {
		DraftsData data = null;
		if (dbId == -1) {
			if (drafts != null) {
				if (drafts.getSubject().equals(titleEdit.getText().toString())
						&& drafts.getMessage().equals(contentEdit.getText().toString())) {
					// 和找到的草稿数据相等，就无需重新找了
					data = drafts;
				} else {
					data = findDraft(-1, titleEdit.getText().toString(), contentEdit.getText().toString());
				}
			} else {
				data = findDraft(-1, titleEdit.getText().toString(), contentEdit.getText().toString());
			}
		} else {
			data = findDraft(dbId, null, null);
		}
		if (data != null) {
			if (titleEdit.getText().toString() != null && !TextUtils.isEmpty(titleEdit.getText().toString())) {
				data.setSubject(titleEdit.getText().toString());
			} else {
				data.setSubject("");
			}
			if (contentEdit.getText().toString() != null && !TextUtils.isEmpty(contentEdit.getText().toString())) {
				data.setMessage(contentEdit.getText().toString());
			} else {
				data.setMessage("");
			}
		} else {
			data = new DraftsData();
			data.setSubject(titleEdit.getText().toString());
			data.setMessage(contentEdit.getText().toString());
			data.setFid(forumId);
			data.setFname(channelName);
			data.setType(6);
			data.setTime(TimeUtils.getStrTime_ymd_hms(System.currentTimeMillis()));
			data.setUuid(System.currentTimeMillis());
		}
		return data;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Message 1 carries plain text, set when the body is empty and appended otherwise. Message 2
	 * carries an image path whose listener wakes the restore thread on completion, failure or
	 * cancellation, so one bad image does not stall it.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (TextUtils.isEmpty(contentEdit.getText().toString())) {
				contentEdit.setText((String) msg.obj);
			} else {
				contentEdit.append((String) msg.obj);
			}

			break;
		case 2:
			addImage((String) msg.obj, true, new ImageTagListener() {

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					synchronized (SendArticleActivity.this.thread) {
						if (SendArticleActivity.this.thread != null) {
							SendArticleActivity.this.thread.notify();
						}
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					synchronized (SendArticleActivity.this.thread) {
						SendArticleActivity.this.thread.notify();
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					synchronized (SendArticleActivity.this.thread) {
						SendArticleActivity.this.thread.notify();
					}
				}
			});
			break;
		}
		return false;
	}

	private MierBiaoQin emojiView;
	private View bottomView;
	/** 是否是从中奖晒单发表 */
	private boolean fromIndiana = false;
	/**
	 * Starts as the art_title extra and is replaced by the typed title in publish; the upload
	 * chain sends it as the subject.
	 */
	String title;
	/**
	 * The art_cont extra; non-null makes onPublished return RESULT_OK instead of the new thread.
	 */
	String content;
	/**
	 * latitude, longitude and address are filled by reverse or forward geocoding and read by
	 * postThread.
	 */
	String latitude;
	String longitude;
	String address;
	long dbId;
	private String channelName;
	/**
	 * Forum id sent with the post; it defaults to "671" and is changed by the channel picker.
	 */
	private String forumId;
	/**
	 * The draft loaded by id; when present it is deleted after a successful post.
	 */
	private DraftsData drafts;
	private DraftsManager draftsStore;
	/**
	 * Set after a successful post so finish clears the saved text instead of storing it.
	 */
	private boolean sent;
	private boolean textChanged;
	/**
	 * Non-null once registered, which keeps startLocation from registering twice and lets
	 * onDestroy unregister.
	 */
	private LocationReceiver locationReceiver;
	private CommentSender errorSender;
	private boolean draftSaved = false;
	private String artDbUid;
	/**
	 * Placeholder label text; onClick compares against it to tell whether a location has been
	 * resolved.
	 */
	private String locationHint = "点击获取位置";
	private int phaseId;
}
