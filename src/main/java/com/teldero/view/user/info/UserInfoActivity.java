/*
 * Shows and edits the signed-in user's account profile: avatar, nickname, rank, level, points,
 * bound phone, password entry and delivery addresses, and also handles logout. Lifecycle hooks
 * read the user from the application object, and onResume repaints every section from it. onClick
 * routes each tap to a permission request, another screen or an SDK flow. Avatar changes go camera
 * or gallery, then the clip screen, then a JPEG on disk, then a retried multipart upload; results
 * come back through onActivityResult by request code. A successful upload sets userInfoChanged,
 * and both back paths turn that into RESULT_OK for the caller.
 */
package com.teldero.view.user.info;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.activity.CompleteMobileInfoActivity;
import com.velbenix.account.activity.ResetPasswordActivity;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.AccountManager;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.SyUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.image.loader.AvatarLoader;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ChangeImageBean;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.customview.CircleImageView;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.BitmapUtils;
import com.teldero.utils.MilitaryRankManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.SharePrefUtils;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.shop.activity.ShoppingAddressList;
import com.teldero.view.shop.MineOrderManager;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.user2.UserLoginNotifier;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class UserInfoActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Every view field below is filled by ViewUtils.inject inside initViews35, so they stay null
     * until onCreate has called it; no view field may be touched earlier.
     */
    @ViewInject(R.id.avatar1)
    private TextView rankNameText;
    @ViewInject(R.id.avatar5)
    private TextView levelText;
    @ViewInject(R.id.re_uid_text)
    private TextView uidText;
    @ViewInject(R.id.re_account_text)
    private TextView accountNameText;
    @ViewInject(R.id.avatar2)
    private TextView integralText;
    @ViewInject(R.id.avatar3)
    private TextView goldText;
    @ViewInject(R.id.text_bind_phone)
    private TextView boundPhoneText;
    @ViewInject(R.id.avatar)
    private CircleImageView avatarImage;
    @ViewInject(R.id.image_useicon)
    private RelativeLayout avatarLayout;
    @ViewInject(R.id.re_nickname)
    private RelativeLayout nicknameLayout;
    @ViewInject(R.id.re_nickname_text)
    private TextView nicknameText;
    @ViewInject(R.id.avatar_time)
    private TextView militaryTimeText;
    @ViewInject(R.id.re_layout_rank)
    private RelativeLayout rankLayout;
    @ViewInject(R.id.re_level)
    private RelativeLayout levelLayout;
    @ViewInject(R.id.re_account)
    private RelativeLayout accountLayout;
    @ViewInject(R.id.re_phone)
    private RelativeLayout phoneLayout;
    @ViewInject(R.id.re_bind_phone_password)
    private RelativeLayout passwordLayout;
    @ViewInject(R.id.receiptAddress)
    private RelativeLayout receiptAddressLayout;
    @ViewInject(R.id.re_bind_phone)
    private RelativeLayout bindPhoneLayout;
    @ViewInject(R.id.re_account_text_s)
    private TextView accountTipText;
    @ViewInject(R.id.text_bind_password1)
    private TextView bindPasswordText;
    @ViewInject(R.id.re_account_text_jinggao)
    private TextView passwordWarningText;
    @ViewInject(R.id.re_account_type)
    private TextView accountTypeText;

    /**
     * Current user taken from the application; replaced on every onResume, and a null value makes
     * the screen finish itself.
     */
    private UserInfo userInfo;
    /**
     * Target path handed to the camera as EXTRA_OUTPUT; it is saved across recreation so the
     * capture result (request 103) can still be found.
     */
    private File tempFile;
    /**
     * JPEG written by saveBitmapToFile from the clipped bitmap before it is resampled into the
     * upload file.
     */
    private File imageFile;
    /**
     * Attempts made by the current avatar upload; reset to 0 when the avatar row is tapped and
     * after the third failure.
     */
    private int uploadRetryCount;
    /**
     * Sent to ClipImageActivity as the "type" extra; nothing in this class changes it from 2.
     */
    private int clipType = 2;
    /**
     * Value of the "onBack" extra; logout compares it to decide whether to go back one screen or
     * two.
     */
    private String backAction;
    /**
     * Set only after a successful avatar upload; doBack and onKeyDown read it to return RESULT_OK.
     */
    private boolean userInfoChanged;
    private SharedPreferences preferences;
    /**
     * True when refreshBindPhone finds a stored phone number other than "0"; every branch there
     * rewrites it.
     */
    boolean isPhoneBound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the null-user check, so finishing early still leaves a fully
        // injected layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        // Must run before any capture can start, because the camera flow reads tempFile.
        initTempFile(savedInstanceState);
        userInfo = AppApplication.getApp().getUserInfo();
        initViews35();

        preferences = SharePrefUtils.getSharePf();
        // Without a logged-in user the screen closes before the analytics event is sent and before
        // backAction is read, so backAction stays null.
        if (null == userInfo) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        MobclickAgent.onEvent(this,"1157","用户中心页面");

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // May be null when the extra is absent; logout then takes the single-back branch.
        backAction = intent.getStringExtra("onBack");
    }



    /**
     * Reuses the saved path after recreation, so a capture already in progress still finds its
     * output; otherwise builds a new "<millis>.jpg" name under an "image" folder on external
     * storage.
     */
    private void initTempFile(Bundle savedInstanceState) {
        if (savedInstanceState == null
                || !savedInstanceState.containsKey("tempFile")) {
            String rootpath = Environment.getExternalStorageDirectory()
                    .getPath();
            // If ensureDirectory returns an empty string, the File is created relative to that
            // empty parent.
            String path = ensureDirectory(rootpath + "/image/");
            tempFile = new File(path, System.currentTimeMillis() + ".jpg");
        } else {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
        }
    }

    /**
     * Returns the input path unchanged, and returns "" for null or empty input; the boolean result
     * of mkdirs is ignored, so an existing or uncreatable directory both yield the same return
     * value.
     */
    private static String ensureDirectory(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return "";
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirPath;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with initTempFile: the key "tempFile" must match on both sides or the capture path
        // is lost on recreation.
        outState.putSerializable("tempFile", tempFile);
    }

    /**
     * Starts the cropper with request code 102; onActivityResult later decodes the Uri it returns.
     * A null Uri silently does nothing.
     */
    public void gotoClipActivity(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);

        intent.putExtra("type", clipType);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    /**
     * Turns a Uri into a filesystem path: a missing or file scheme returns the Uri path, a content
     * scheme reads the MediaStore DATA column from the first row, and any other scheme returns
     * null.
     */
    public static String getRealFilePathFromUri(Context context, Uri fileUri) {
        if (fileUri == null)
            return null;
        String realPath = null;
        String scheme = fileUri.getScheme();
        if (scheme == null) {
            realPath = fileUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            realPath = fileUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(
                    fileUri,
                    new String[]{android.provider.MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            // A null cursor, an empty result or an absent DATA column all leave realPath null; the
            // cursor is closed only when it was non-null.
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        realPath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return realPath;
    }

    /**
     * 保存图片到文件
     *
     * @param bm
     */
    private void saveBitmapToFile(Bitmap bm) {
        // A null bitmap arrives here when decoding the clip result failed, for example when
        // getRealFilePathFromUri returned null.
        if (bm == null) {
            ToastUtils.makeText("获取图片失败,请重新选择");
            return;
        }
        FileOutputStream fos = null;
        try {
            try {
                // Writes the bitmap at JPEG quality 100 to a fresh image file; any exception only
                // logs, leaving imageFile as it was before the call.
                imageFile = AppFileUtils.getImageFile();
                fos = new FileOutputStream(imageFile);
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try {
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File file = null;
        try {
            // A second call to getImageFile supplies the destination for the resampled copy that
            // is actually uploaded.
            file = AppFileUtils.getImageFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (imageFile != null) {
            // Reloads the full-quality JPEG through sampBitmap so the uploaded file comes from the
            // resampled bitmap rather than the clip output.
            Bitmap scaledBitmap = BitmapUtils.sampBitmap(
                    imageFile.getAbsolutePath());
            if (scaledBitmap == null) {
                ToastUtils.makeText("找不到图片,请检查图片是否存在");
                return;
            }

            // Upload starts only when both the destination exists and saveBitmap2file reports
            // success; otherwise a failure toast is shown and nothing is sent.
            if (file != null && BitmapUtils.saveBitmap2file(
                    scaledBitmap, file)) {
                uploadAvatar(file);
            } else {
                ToastUtils.makeText(getResources().getString(
                        R.string.sendarticleactivity_failsd));
            }

        } else {
            ToastUtils.makeText("修改失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so changes made on screens launched from here show up when the
        // user returns.
        userInfo = AppApplication.getApp().getUserInfo();
        if (null == userInfo) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        showUserInfo(userInfo);
        refreshBindPhone();
        updatePasswordVisibility();
        // Shows the same placeholder drawable while loading and on error.
        AvatarLoader.loadImageView(this, userInfo.getUserImg(), avatarImage,
                R.drawable.uer, R.drawable.uer);

    }

    /**
     * Decides the phone row's label and number: with a phone login whose stored number is not "0",
     * the number is shown with an edit label; in every other case the number is blanked and a bind
     * label is shown.
     */
    private void refreshBindPhone() {
        if (AppApplication.getApp().isPhone()) {
            AccountInformation phoneInfo = AccountManager.getInstance(this).getCurrLoginedAccountInfo(this);
            if (!"0".equals(phoneInfo.phone_number)) {
                bindPhoneLayout.setVisibility(View.VISIBLE);
                bindPasswordText.setText("修改");
                if (phoneInfo != null) {
                    boundPhoneText.setText(phoneInfo.phone_number);
                }
                isPhoneBound = true;
            } else {
                bindPhoneLayout.setVisibility(View.VISIBLE);
                boundPhoneText.setText("");
                bindPasswordText.setText("绑定");
                isPhoneBound = false;
            }
        } else {
            bindPhoneLayout.setVisibility(View.VISIBLE);
            bindPasswordText.setText("绑定");
            boundPhoneText.setText("");
            isPhoneBound = false;
        }
    }

    /**
     * Binds the annotated views first; every later line depends on them being non-null.
     */
    private void initViews35() {
        ViewUtils.inject(this);
        findViewById(R.id.shouhuo_layout).setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        levelLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        ((TextView) findViewById(R.id.textView_cancel_login))
                .setOnClickListener(this);
        ((TextView) findViewById(R.id.page_head_title)).setText("账号资料");
        // Looks up the title bar layout; the local is not used afterwards.
        RelativeLayout layout_title = (RelativeLayout) findViewById(
                R.id.re_layout_title);
        phoneLayout.setOnClickListener(this);
        passwordLayout.setOnClickListener(this);
        receiptAddressLayout.setOnClickListener(this);
    }

    /**
     * Chooses the password row's visibility from the user type: type 1 depends on username_status,
     * types 2 and default show it, type 3 hides it.
     */
    private void updatePasswordVisibility() {
        int type = AppApplication.getApp().getUserType();

        switch (type) {
            case 1:
                // With status "0" the password row is hidden and a styled warning is shown in its
                // place.
                if ("0".equals(AppApplication.getApp().getUserInfo().getUsername_status())) {
                    passwordLayout.setVisibility(View.GONE);
                    accountTipText.setVisibility(View.VISIBLE);
                    passwordWarningText.setVisibility(View.VISIBLE);
                    SpannableString spannable = new SpannableString("如果您还未绑定手机号和设置密码，请尽快绑定手机，用户名或手机号将是您再次登录米尔的重要凭证");
                    // The three spans cover characters 0–24, 24–31 and 31–44 of the warning,
                    // giving the middle phrase a larger style than the text around it.
                    spannable.setSpan(new TextAppearanceSpan(this, R.style.stylesize12), 0, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new TextAppearanceSpan(this, R.style.stylesize14), 24, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new TextAppearanceSpan(this, R.style.stylesize12), 31, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    passwordWarningText.setText(spannable, TextView.BufferType.SPANNABLE);
                } else {
                    passwordLayout.setVisibility(View.VISIBLE);
                    accountTipText.setVisibility(View.GONE);
                    passwordWarningText.setVisibility(View.GONE);
                }
                break;
            case 2:
                passwordLayout.setVisibility(View.VISIBLE);
                accountTipText.setVisibility(View.GONE);
                passwordWarningText.setVisibility(View.GONE);
                break;
            case 3:
                // Type 3 only hides the row and leaves the tip and warning visibility as they
                // already were.
                passwordLayout.setVisibility(View.GONE);
                break;
            default:
                passwordLayout.setVisibility(View.VISIBLE);
                break;
        }


    }

    /**
     * Shown from the upload handler's onStart, so it appears again on each retry attempt.
     */
    private void showProgressDialog2() {
        DialogUtils.getInstance().showProgressDialog(this,
                getResources().getString(R.string.userinfoactivity_updatewait));
    }

    private void dismissProgressDialog2() {
        DialogUtils.getInstance().dismissProgressDialog();
    }

    /**
     * Fills the profile rows from one UserInfo; level is parsed to an int only for the rank name,
     * while the level row shows the raw string.
     */
    private void showUserInfo(UserInfo userInfo) {
        showAccountType(userInfo);
        integralText.setText(userInfo.getIntegral());
        nicknameText.setText(userInfo.getNickname());
        goldText.setText(userInfo.getGold());
        int level = StringUtils.toInt(userInfo.getLevel());
        MilitaryRankManager.setRankName(rankNameText, level);
        // The rank listener is attached here, on every repaint, rather than in initViews35.
        rankLayout.setOnClickListener(this);
        goldText.setGravity(Gravity.CENTER);
        levelText.setText(userInfo.getLevel());
        uidText.setText(userInfo.getId());
        militaryTimeText.setText(userInfo.getMilitary_time());
    }

    /**
     * Maps user type to a login-method label: 1, 2, 3 and 4 each get their own text, 0 and 5 share
     * one, and any other value leaves the label empty.
     */
    private void showAccountType(UserInfo userInfo) {
        int uType = userInfo.getType();
        String strType = "";
        if (uType == 1) {
            strType = "QQ授权登录中";
        } else if (uType == 2) {
            strType = "新浪授权登录中";
        } else if (uType == 3) {
            strType = "手机号登录中";
        } else if (uType == 4) {
            strType = "微信授权登录中";
        } else if (uType == 0 || uType == 5) {
            strType = "米尔账号登录中";
        }
        accountNameText.setText(userInfo.getUserName());
        accountTypeText.setText(strType);
    }

    /**
     * Builds the avatar source picker with camera, gallery and built-in avatar choices; each
     * choice and cancel route back into onClick, where the dialog is dismissed first.
     */
    private void showAvatarDialog() {
        View avatorview = getLayoutInflater().inflate(R.layout.head_edit, null);
        LinearLayout layout = (LinearLayout) avatorview
                .findViewById(R.id.layout_mier_avatar);
        layout.setVisibility(View.VISIBLE);
        ImageView ivPhoto = (ImageView) avatorview.findViewById(R.id.iv_photo);
        ivPhoto.setOnClickListener(this);
        ImageView ivImages = (ImageView) avatorview
                .findViewById(R.id.iv_images);
        TextView tvCancel = (TextView) avatorview.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        ivImages.setOnClickListener(this);
        ((ImageView) avatorview.findViewById(R.id.iv_mier)).setOnClickListener(this);
        DialogUtils.getInstance().showCoustomDialog(this, avatorview);
    }

    @Override
    public void onClick(View view) {
        // All click targets, including the picker dialog's views, share this one switch keyed by
        // view id.
        switch (view.getId()) {
            case R.id.textView_cancel_login:
                logout();
                break;
            case R.id.iv_photo:
                DialogUtils.getInstance().dismissDialog();
                // When the system asks for a rationale, the request is simply repeated; on grant
                // the camera writes to tempFile and replies with request code 103.
                PermissionUtils.permission("CAMERA")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(final UtilsTransActivity activity,
                                                  final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                shouldRequest.again(true);
                            }
                        })
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                try {
                                    Intent intentFromCapture = new Intent(
                                            MediaStore.ACTION_IMAGE_CAPTURE);
                                    intentFromCapture.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(tempFile));
                                    // Exceptions here, such as no camera app, are only logged, so
                                    // the user gets no feedback.
                                    startActivityForResult(intentFromCapture,
                                            103);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showText("权限已拒绝");
                            }
                        })
                        .request();

                break;
            case R.id.tv_cancel:
                DialogUtils.getInstance().dismissDialog();
                break;
            case R.id.image_useicon:
                // Starting a new avatar change resets the retry counter so a previous upload's
                // attempts don't count against it.
                uploadRetryCount = 0;
                showAvatarDialog();
                break;
            case R.id.iv_images:// 本地图片
                DialogUtils.getInstance().dismissDialog();
                // Same permission pattern as the camera branch; the gallery result comes back with
                // code 101 and carries the picked Uri in its data.
                PermissionUtils.permission("STORAGE")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(final UtilsTransActivity activity,
                                                  final PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                shouldRequest.again(true);
                            }
                        })
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                // 打开本地图库
                                try {
                                    Intent intentFromGallery = new Intent(
                                            Intent.ACTION_PICK,
                                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    try {
                                        startActivityForResult(
                                                Intent.createChooser(
                                                        intentFromGallery,
                                                        "请选择图片"),
                                                101);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils.showText("权限已拒绝");
                            }
                        })
                        .request();

                break;
            case R.id.iv_mier:
                DialogUtils.getInstance().dismissDialog();
                startActivity(new Intent(UserInfoActivity.this,
                        MierAvatarActivity.class));
                break;
            case R.id.re_bind_phone:
                // A phone login opens the mobile info screen with isComp false; any other login
                // first tries the one-tap flow.
                if (AppApplication.getApp().isPhone()) {
                    Intent intent = new Intent(this,
                            CompleteMobileInfoActivity.class);
                    intent.putExtra("isComp", false);
                    startActivityForResult(intent, 2012);
                } else {
                    SyUtils.showBindPhone(new OpenLoginAuthListener() {
                        @Override
                        public void getOpenLoginAuthStatus(int code, String result) {
                            // Any auth-page status other than 1000 falls back to the SDK's own
                            // bind screen and closes the auth page.
                            if (code != 1000) {
                                AccountSdk.getInstance(Utils.getApp()).jumpBindPhone(activity);
                                SyUtils.finishAuth();
                            }
                        }
                    }, new OneKeyLoginListener() {
                        @Override
                        public void getOneKeyLoginStatus(int code, String result) {
                            // With status 1000 a non-empty token from the result JSON is bound on
                            // the server; status 1011 does nothing, and any other status falls
                            // back to the SDK bind screen.
                            if (code == 1000) {
                                String token = JsonUtils.getString(result, "token");
                                if (!com.teldero.utils.StringUtils.isEmpty(token)) {
                                    bindPhoneWithToken(token);
                                }
                            } else if (code != 1011) {
                                AccountSdk.getInstance(Utils.getApp()).jumpBindPhone(activity);
                            }
                        }
                    });
                }
                break;
            case R.id.re_bind_phone_password:
                gotoPasswordPage();
                break;
            case R.id.re_account:

                // Logged-out users get no response; only type 1 with username_status "0" may edit
                // the account name, status "1" and other types get a toast, and type 1 with any
                // other status does nothing.
                if (AppApplication.getApp().isLogin()) {
                    if (AppApplication.getApp().getUserType() == 1) {
                        if ("0".equals(userInfo.getUsername_status())) {
                            Intent intent = new Intent(this, EditAccountPwdActivity.class);
                            startActivityForResult(intent, 2089);
                        } else if ("1".equals(userInfo.getUsername_status())) {
                            ToastUtils.makeText("用户名作为登录名不可以修改～");
                        }
                    } else {
                        ToastUtils.makeText("用户名作为登录名不可以修改～");
                    }
                }

                break;
            case R.id.re_phone:
                AccountSdk.getInstance(this).jumpAssAccListActivity(this);
                break;
            // Opens the address list for a result (200), while the receiptAddress row opens the
            // same list with start_way "1" and no result.
            case R.id.shouhuo_layout:
                Intent intent = new Intent(this, ShoppingAddressList.class);
                startActivityForResult(intent, 200);
                break;
            case R.id.re_nickname:
                gotoNicknamePage();
                break;
            case R.id.re_layout_rank:// 军衔
            // Rank and level rows share one target: the pay details page loaded from
            // ApiUrls.payDetailsUrl.
            case R.id.re_level:
                Intent levelIntent = new Intent(this, PayDetailsActivity.class);
                levelIntent.putExtra("url", ApiUrls.payDetailsUrl);
                startActivity(levelIntent);
                break;
            case R.id.receiptAddress:// 收货地址
                Intent shopIntent = new Intent(this, ShoppingAddressList.class);
                shopIntent.putExtra("start_way", "1");
                startActivity(shopIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the one-tap token to the "bindMobile" action; on success the returned mobile number is
     * written into the stored account and the phone row is redrawn.
     */
    private void bindPhoneWithToken(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("controller", "Flash");
        params.put("token", token);
        HttpClient.getInstance().request(this, "bindMobile", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestFailure(Context context, String message) {
                super.requestFailure(context, message);
                LogUtils.e("bindError->" + message);
                // The auth page is closed on failure as well as success, so it never stays open
                // after the request ends.
                SyUtils.finishAuth();
            }

            @Override
            public void requestSuccess(String probableCode, String result) {
                LogUtils.e("bindCode->" + probableCode);
                LogUtils.e("bindJson->" + result);
                String phone = JsonUtils.getString(result, "mobile");
                // An empty or missing "mobile" field leaves the stored account and the phone row
                // unchanged.
                if (!com.teldero.utils.StringUtils.isEmpty(phone)) {
                    AccountInformation accountInfo = AccountManager.getInstance(Utils.getApp()).getCurrLoginedAccountInfo(Utils.getApp());
                    accountInfo.phone_number = phone;
                    AccountManager.getInstance(Utils.getApp()).setCurrLoginedAccount(accountInfo);
                    refreshBindPhone();
                }
                SyUtils.finishAuth();
            }
        });
    }

    private void gotoPasswordPage() {

        if (AppApplication.getApp().isLogin()) {
            int type = AppApplication.getApp().getUserType();
            AccountInformation loginedAccountInfo = AccountManager.getInstance(this)
                    .getCurrLoginedAccountInfo(this);
            // Types 2, 4 and 6 reset the password against the stored phone number; types 1 and 5
            // change it directly; other types and logged-out users get nothing.
            switch (type) {
                case 2:
                case 4:
                case 6:

                    Intent intent = new Intent(this, ResetPasswordActivity.class);
                    intent.putExtra("mobileNumber", loginedAccountInfo.phone_number);
                    startActivity(intent);
                    break;
                case 1:
                case 5:
                    Intent changePasswordIntent = new Intent(this, EditPwdActivity.class);
                    startActivity(changePasswordIntent);
                    break;
                default:
                    break;
            }
        }

    }

    private void gotoNicknamePage() {
        Intent intent = new Intent(this, UpdateNickName.class);
        // Request code 2088; the returned nickname is read back from userInfo in onActivityResult.
        startActivityForResult(intent, 2088);
    }

    /**
     * Tears down the session in sequence: broadcast logout, zero order counts, sign out of the
     * SDK, clear the user and avatar flag, record cancel_login, notify listeners, empty the cart,
     * then leave the screen.
     */
    private void logout() {
        LiveEventBus.get("logoutSuccess", Boolean.class).postOrderly(true);
        MineOrderManager.getInstance().returnToZero();

        AccountSdk.getInstance(this).loginOut(this);
        AppApplication.getApp().setUserInfo(null);
        AppConstants.titleAvatarLoaded = false;
        SharePrefUtils.saveSharePf("cancel_login", true);
        // 登录状态监听：退出登录
        UserLoginNotifier.getInstence().onUserLoginOrLoginOut();
        // 清空购物车
        ShopCartManager.getInstence().cleanShoppingCar();

        // When opened with this onBack value the screen backs out twice, so the screen below it is
        // closed too; otherwise only this screen closes.
        if ("intent_key_onback_zhuye".equals(backAction)) {
            // 返回两次
            onBackPressed();
            onBackPressed();
        } else {
            // 直接退出当前页面
            onBackPressed();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Camera output is read from tempFile, not from data, because the capture was directed
        // there via EXTRA_OUTPUT.
        if (requestCode == 103 && resultCode == RESULT_OK) {
            Uri uri = Uri.fromFile(tempFile);
            gotoClipActivity(uri);
        } else if (requestCode == 101 && resultCode == RESULT_OK
                && null != data) {
            Uri uri = data.getData();
            gotoClipActivity(uri);
        } else if (requestCode == 102 && resultCode == RESULT_OK
                && null != data) {
            Uri uri = data.getData();
            if (uri == null) {
                return;
            }
            Bitmap bitmap = BitmapFactory
                    .decodeFile(getRealFilePathFromUri(getApplicationContext(),
                            uri));
            saveBitmapToFile(bitmap);
        } else if (requestCode == 2088
                && resultCode == RESULT_OK) {
            // data must be non-null, but the text shown comes from userInfo rather than from the
            // intent.
            if (null != data && null != userInfo) {
                nicknameText.setText(userInfo.getNickname());
            }
        }

        else if (requestCode == 2089
                && resultCode == RESULT_OK) {
            // After a successful account edit the type label is refreshed and the warning state is
            // swapped for the visible password row, without re-reading username_status.
            if (null != data) {
                showAccountType(userInfo);
                passwordLayout.setVisibility(View.VISIBLE);
                accountTipText.setVisibility(View.GONE);
                passwordWarningText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Each call counts as one attempt. Errors call this method again until the count reaches 3.
     * After that a network toast is shown, the count goes back to zero and the file is deleted.
     */
    private void uploadAvatar(final File file) {
        // Trace: the first call makes the count 1, and failures at 1 and 2 retry, so a third
        // failure ends the loop with at most three requests.
        uploadRetryCount++;
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", userInfo.getId());
        params.addBodyParameter("upavatar", file);
        // Sends uid and the image file as multipart body parameters through netUtils without
        // caching.
        netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.editImgUrl, params,
                new HttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgressDialog2();
                    }

                    @Override
                    public void onError(HttpException error, String msg) {
                        if (uploadRetryCount < 3) {
                            uploadAvatar(file);
                        } else {
                            dismissProgressDialog2();
                            ToastUtils
                                    .makeText(getResources().getString(
                                            R.string.advertorialdetailsactivity_network));
                            uploadRetryCount = 0;
                            deleteTempFile(file);
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        dismissProgressDialog2();
                        ChangeImageBean bean = null;
                        try {
                            bean = JSONObject.parseObject(json,
                                    ChangeImageBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Success requires both a parsed bean and an error field equal to "0"; a
                        // parse failure counts as a failed change.
                        if (null != bean && bean.getError().equals("0")) {
                            // Shows the local file at once instead of waiting for the new server
                            // image.
                            AvatarLoader.loadImageView(UserInfoActivity.this,
                                    file.getAbsolutePath(), avatarImage,
                                    R.drawable.uer, R.drawable.uer);
                            AppConstants.titleAvatarLoaded = false;
                            userInfo.setUserImg(bean.getImg());
                            userInfo.setChangeImg(true);
                            // The disk cache entry for the new image URL is overwritten with the
                            // uploaded file when it exists, and the memory cache is cleared so
                            // stale avatars aren't reused.
                            File cacheFile = ImageLoader.getInstance().getDiscCache().get(userInfo.getUserImg());
                            if (cacheFile != null && cacheFile.exists()) {
                                AppFileUtils.copyfile(file, cacheFile, true);
                            }
                            ImageLoader.getInstance().clearMemoryCache();
                            ToastUtils.makeText("修改成功");
                            SharePrefUtils.saveUserInfo(userInfo);
                            userInfoChanged = true;
                        } else {
                            ToastUtils.makeText("修改失败");
                        }
                        // The upload file is removed after both success and failure responses.
                        deleteTempFile(file);
                    }
                });
    }

    /**
     * Removes any MediaStore row whose _data equals the file's absolute path before deleting the
     * file itself.
     */
    private void deleteTempFile(File file) {
        if (file != null && file.exists()) {
            getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    "_data=?", new String[]{file.getAbsolutePath()});
            file.delete();
        }
    }

    @Override
    public void doBack(View view) {
        // RESULT_OK tells the caller a new avatar was saved.
        if (userInfoChanged) {
            setResult(RESULT_OK);
        }
        super.doBack(view);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors doBack so the hardware back key reports the same result before default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userInfoChanged) {
                setResult(RESULT_OK);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
