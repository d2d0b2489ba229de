/*
 * Shows the logged-in user's stored profile and lets them replace the avatar, log out or submit a
 * password change. onCreate injects the annotated views and builds circular image options, then
 * loads UserInfo from the "useInfo" preferences and renders it. An avatar tap opens a dialog that
 * starts camera or album capture. onActivityResult routes the result to handleCameraResult or
 * handleGalleryResult, and each writes three successively resampled images and passes them to
 * uploadImages. A "200" reply updates the stored UserInfo, the application copy and the avatar
 * view.
 */
package com.teldero;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.config.AppConfig;
import com.teldero.config.ImageOptionsUtil;
import com.teldero.util.ApkInstaller;
import com.teldero.util.BitmapUtil;
import com.teldero.util.DialogUtil;
import com.teldero.util.ScreenUtil;
import com.teldero.util.ToastUtil;
import com.teldero.util.UserInfoStore;
import com.teldero.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @描述：个人信息界面
 */
public class UserInfoActivity extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.profile_img)
	CircleImageView avatar;// 个人头像
	@ViewInject(R.id.user_info_name)
	private TextView userName;// 用户名称
	@ViewInject(R.id.military_rank)
	private TextView militaryRank; 
	@ViewInject(R.id.military_exploit)
	private TextView militaryExploit; // 军事造诣
	@ViewInject(R.id.respectability)
	private TextView respectability;
	@ViewInject(R.id.contribution)
	private TextView contribution; // 贡献值
	@ViewInject(R.id.integral)
	private TextView integral; // 个人积分
	@ViewInject(R.id.b_count)
	private TextView original;// 原创
	@ViewInject(R.id.charm_count)
	private TextView glamour; // 魅力值
	@ViewInject(R.id.money_count)
	private TextView money; // 个人金钱
	@ViewInject(R.id.logout)
	private RelativeLayout logoutLayout;
	@ViewInject(R.id.avatar_layout)
	private RelativeLayout avatarLayout;
	/**
	 * Opened in onCreate and read and written by uploadImages and logout, so both depend on
	 * onCreate having run.
	 */
	SharedPreferences prefs;
	/**
	 * Loaded once in onCreate; its id is sent with uploads and password updates, and its stored
	 * password is sent as the old one.
	 */
	UserInfo userInfo;
	private ProgressDialog progressDialog;
	private DisplayImageOptions imageOptions;

	/**
	 * Request codes handed to ApkInstaller when launching the album or camera and matched again in
	 * onActivityResult.
	 */
	private static final int CHOOSE_PHOTO_BY_ALBUM = 100;
	private static final int CHOOSE_PHOTO_BY_CAMERA = 101;
	/**
	 * Source for resampling: a newly written JPEG after a camera capture, or the picked file's own
	 * path for the album.
	 */
	private File photoFile;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	/**
	 * Filled by readPasswordInputs just before checkPassword and updatePassword read them.
	 */
	private String newPassword;
	private String confirmPassword;

	/**
	 * @描述 拍照后的处理.
	 */
	@SuppressWarnings("deprecation")
	private void handleCameraResult(Intent data) {
		String sdStatus = Environment.getExternalStorageState();
		DateFormat df = new DateFormat();
		// The camera returns its picture as a Bitmap under the "data" extra; the caller has only
		// checked that the intent itself is non-null.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		FileOutputStream b = null;
		try {
			// The capture is written at JPEG quality 100 to a file so the later steps can resample
			// from a path; a failure is only printed.
			photoFile = ApkInstaller.getImageFile();
			b = new FileOutputStream(photoFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (b != null) {
					b.flush();
					b.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		// 小图设置
		File smallfile = null, checkfile = null, bigfile = null;
		// Three target files are requested in turn; the resampling chain below runs only when
		// smallfile was obtained.
		try {
			smallfile = ApkInstaller.getImageFile();
			bigfile = ApkInstaller.getImageFile();
			checkfile = ApkInstaller.getImageFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 压缩图片并且保存
		if (smallfile != null) {
			// Resampling is chained: sampBitmap on the source is saved to smallfile, sampBitmap1
			// on that file is saved to bigfile, and sampBitmap2 on that is saved to checkfile. A
			// failed save sets bitmap to null, and that null is passed on to the next save.
			bitmap = BitmapUtil.sampBitmap(photoFile.getAbsolutePath());
			if (BitmapUtil.saveBitmap2file(bitmap, smallfile)) {
				bitmap = BitmapUtil.sampBitmap1(smallfile.getAbsolutePath());
			} else {
				bitmap = null;
			}
			if (BitmapUtil.saveBitmap2file(bitmap, bigfile)) {
				bitmap = BitmapUtil.sampBitmap2(bigfile.getAbsolutePath());
			} else {
				bitmap = null;
			}
			// The upload starts only when the last save succeeds; otherwise a toast asks the user
			// to check the storage card.
			if (BitmapUtil.saveBitmap2file(bitmap, checkfile)) {
				uploadImages(smallfile, bigfile, checkfile);// 上传压缩后图片到服务器
			} else {
				ToastUtil.makeText("修改失败,请检查sd卡是否挂载");
			}

		}
	}

	/**
	 * @描述 显示用户信息到界面.
	 */
	private void showUserInfo(UserInfo userInfo) {
		userName.setText(userInfo.getUserName());// 用户名称
		militaryExploit.setText(userInfo.getMilitaryExploit()); // 军事造诣
		respectability.setText(userInfo.getRespectability());
		contribution.setText(userInfo.getContribution()); // 贡献值
		integral.setText(userInfo.getIntegral()); // 个人积分
		original.setText(userInfo.getOriginal()); // 原创
		glamour.setText(userInfo.getGlamour()); // 魅力值
		money.setText(userInfo.getMoney()); // 个人钱币

		militaryRank.setText(userInfo.getMilitaryRank());

		// The avatar URL is loaded asynchronously with the circular options, so initImageOptions
		// must run before this call, as it does in onCreate.
		ImageLoader.getInstance().displayImage(userInfo.getUserImg(), avatar,imageOptions);

	}

	/**
	 * Posts uid and the three resampled files as upavatar1, upavatar2 and upavatar3 in one
	 * multipart request; a failed request produces no feedback.
	 */
	private void uploadImages(final File smallfile, File bigfile, File checkfile) {
		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("upavatar1", smallfile);
		params.addBodyParameter("upavatar2", bigfile);
		params.addBodyParameter("upavatar3", checkfile);
		utils.send(HttpMethod.POST,"http://bbs.forum.example/api/edit_img.php", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					// The trimmed body is parsed as JSON. A "code" of "200" counts as success and
					// any other code shows the server's "message". A missing key or bad JSON is
					// caught and only printed.
					JSONObject obj = new JSONObject(arg0.result.trim());
					if (obj != null && obj.getString("code") != null&& obj.getString("code").equals("200")) {
						smallfile.delete();
						// The user record is read again from prefs rather than from the field. The
						// three returned image URLs are stored in it, published to the application
						// and saved back before the avatar is redrawn.
						UserInfo userInfo2 = UserInfoStore.getUserInfo(prefs);
						userInfo2.setUserImg(obj.getString("userImg"));
						userInfo2.setUserImg1(obj.getString("userImg1"));
						userInfo2.setUserImg2(obj.getString("userImg2"));
						AppApplication.getApp().setUserInfo(userInfo2);
						UserInfoStore.saveUserInfo(prefs, userInfo2);
						ImageLoader.getInstance().displayImage(obj.getString("userImg"), avatar, imageOptions);
					} else {
						ToastUtil.makeText(obj.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}

	/**
	 * @描述 检查密码有效性
	 */
	private boolean checkPassword(String newPassword, String confirmPassword) {
		boolean isValid = false;
		// Null or empty input returns false without any toast.
		if (newPassword == null || confirmPassword == null
				|| newPassword.equals("") || confirmPassword.equals("")) {
			return isValid;
		}

		// Both entries must be equal and made only of word characters (letters, digits,
		// underscore). For example, "abc_12" twice passes, "ab c" twice shows the
		// illegal-character toast, and "a" then "b" shows the mismatch toast.
		Pattern pattern = Pattern.compile("\\w*");
		if (newPassword.equals(confirmPassword)) {
			Matcher matcher = pattern.matcher(newPassword);
			if (matcher.matches()) {
				isValid = true;
			} else {
				ToastUtil.makeText("密码含有非法字符");
			}
		} else {
			ToastUtil.makeText("两次密码不一致");
		}

		return isValid;
	}

	/**
	 * Resolves the picked image's URI to a file path through the MediaStore DATA column, then runs
	 * the same three-step resample-and-upload chain as the camera path.
	 */
	private Bitmap handleGalleryResult(Intent data) {
		Uri selectedImage = data.getData();
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		// A null cursor, an empty result or a missing DATA column each end the method with nothing
		// uploaded.
		if (cursor == null) {
			return null;
		}
		String imgPath = null;
		try {
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

				if (columnIndex >= 0) {
					imgPath = cursor.getString(columnIndex);
				}
			}
		} finally {
			// Closing in finally releases the cursor even if reading the column throws.
			cursor.close();
		}
		if (imgPath == null) {
			return null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;

		// Unlike the camera path, the picked file itself is the resampling source, and no copy is
		// written first.
		photoFile = new File(imgPath);
		Bitmap bitmap = null;
		File smallfile = null, bigfile = null, checkfile = null;
		try {
			smallfile = ApkInstaller.getImageFile();
			bigfile = ApkInstaller.getImageFile();
			checkfile = ApkInstaller.getImageFile();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 压缩图片并且保存
		if (smallfile != null) {
			bitmap = BitmapUtil.sampBitmap(photoFile.getAbsolutePath());
			if (BitmapUtil.saveBitmap2file(bitmap, smallfile)) {
				bitmap = BitmapUtil.sampBitmap1(smallfile.getAbsolutePath());
			} else {
				bitmap = null;
			}
			if (BitmapUtil.saveBitmap2file(bitmap, bigfile)) {
				bitmap = BitmapUtil.sampBitmap2(bigfile.getAbsolutePath());
			} else {
				bitmap = null;
			}
			if (BitmapUtil.saveBitmap2file(bitmap, checkfile)) {
				uploadImages(smallfile, bigfile, checkfile);
			} else {
				ToastUtil.makeText("修改失败,请检查sd卡是否挂载");
			}

		}
		return null;

	}

	private void initView() {
		// Fills every @ViewInject field, so it has to run before any of them is used, including in
		// showUserInfo.
		ViewUtils.inject(this);

		avatarLayout.setOnClickListener(this);
		logoutLayout.setOnClickListener(this);
		// onClick maps this view to logout.
		findViewById(R.id.party).setOnClickListener(this);
		((TextView) findViewById(R.id.header_tv)).setText("个人中心");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Acts only on RESULT_OK with non-null data; cancelled picks and other request codes are
		// ignored.
		if (requestCode == CHOOSE_PHOTO_BY_ALBUM && resultCode == RESULT_OK
				&& null != data) {
			handleGalleryResult(data);
		} else if (requestCode == CHOOSE_PHOTO_BY_CAMERA
				&& resultCode == RESULT_OK && null != data) {
			handleCameraResult(data);
		}
	}

	final void showProgress() {
		// The dialog is created once and reused by later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在修改请稍后...");
		}
		progressDialog.show();
	}

	final void hideProgress() {
		// Dismisses only while the activity is not finishing; otherwise drops the reference so the
		// next showProgress builds a new dialog.
		if (progressDialog != null && !isFinishing()) {
			progressDialog.dismiss();
		} else {
			progressDialog = null;
		}
	}

	private void initImageOptions() {
		imageOptions=ImageOptionsUtil.getCirCleOptions();
	}

	/**
	 * @描述：显示头像选择的对话框
	 */
	private void showAvatarDialog() {
		View contentView = getLayoutInflater().inflate(R.layout.dialog_input_password, null);

		LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.dialog_layout);
		// The dialog is four fifths of the screen width, and the division happens first: 1080 px
		// gives 1080/5*4 = 864, and 1081 px also gives 864.
		layout.getLayoutParams().width = ScreenUtil.getWidthPixels() / 5 * 4;
		ImageView cancelButton = (ImageView) contentView.findViewById(R.id.dialog_cancel_button);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				DialogUtil.dismissDialog();
			}
		});
		TextView snapshotButton = (TextView) contentView.findViewById(R.id.dialog_snapshot);
		snapshotButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
				// Each choice closes the dialog before launching, using the request code that
				// onActivityResult later matches.
				ApkInstaller.getTakeIntent(CHOOSE_PHOTO_BY_CAMERA, UserInfoActivity.this);
			}
		});
		ImageView albumButton = (ImageView) contentView.findViewById(R.id.dialog_album_image);
		albumButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.dismissDialog();
				ApkInstaller.getAlbumIntent(CHOOSE_PHOTO_BY_ALBUM, UserInfoActivity.this);
			}
		});
		DialogUtil.creatDiaglog(this, contentView);
	}

	/**
	 * @描述：注销用户登录状态
	 */
	private void logout() {
		// Clears login in the application object, the AppConfig flag and the auto-login
		// preference, and removes the QQ and SinaWeibo accounts from ShareSDK. The preference edit
		// is committed after the account removals, and the screen then closes through
		// onBackPressed.
		AppApplication.getApp().setLogin(false);
		AppApplication.getApp().setUserInfo(null);
		Editor ed = prefs.edit();
		ed.putBoolean("isAutoLogin", false);
		AppConfig.isLogin = false;
		Platform qzone = ShareSDK.getPlatform(QQ.NAME);
		qzone.removeAccount();
		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform.removeAccount();
		ed.commit();
		onBackPressed();
	}

	private void updatePassword() {
		// Sends uid, the new password and the stored password as oldpwd. The reply is not
		// inspected.
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", userInfo.getId());
		params.addBodyParameter("pwd", newPassword);
		params.addBodyParameter("oldpwd", userInfo.getPassword());
		HttpUtils httpUtils = new HttpUtils();
		// A cache expiry of 0 keeps this POST's response out of the HTTP cache.
		httpUtils.configCurrentHttpCacheExpiry(0);
		String url="http://bbs.forum.example/api/edit_info.php";
		httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

			}
		});
	}

	private void readPasswordInputs() {
		newPassword = newPwdInput.getText().toString().trim();
		confirmPassword = confirmPwdInput.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.party:
			logout();
			break;

		case R.id.avatar_layout:
			showAvatarDialog();
			break;

		case R.id.cancel_button:
			DialogUtil.dismissDialog();
			break;
		case R.id.ok_button:
			// The fields are read first; checkPassword shows its own toasts, and the update is
			// posted only when it returns true.
			readPasswordInputs();
			if (checkPassword(newPassword, confirmPassword)) {
				updatePassword();

			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_admin);

		// ShareSDK is initialised here so that logout can later call getPlatform.
		ShareSDK.initSDK(this);
		initView();
		initImageOptions();
		// prefs must be opened before userInfo is read from it. initView and initImageOptions come
		// before showUserInfo because it writes to the injected views using those options.
		prefs = getSharedPreferences("useInfo", MODE_PRIVATE);
		userInfo = UserInfoStore.getUserInfo(prefs);
		showUserInfo(userInfo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
