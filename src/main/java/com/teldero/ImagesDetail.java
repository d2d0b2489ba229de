/*
 * Shows one picture album in a swipeable pager, with a per-image description, a page indicator, a
 * favourite toggle, saving the current image, commenting and sharing. onCreate reads the ImgList
 * from the Intent, starts an asynchronous favourite-state query, wires the pager, then requests
 * the album detail over HTTP. loadDetailFromCache builds the pages from an offline copy of the
 * same request. Once detailBean is set, the current pager position picks the image URL and
 * description for sharing, saving and the comment screen. A global back-gesture flag is turned off
 * while the user swipes past the first page and turned back on when a page settles or the activity
 * is destroyed.
 */
package com.teldero;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.adapter.PhotoPagerAdapter;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ImageDetailBean;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContent;
import com.teldero.config.AppConfig;
import com.teldero.common.ClipboardUtil;
import com.teldero.db.DatabaseManager;
import com.teldero.db.SaveTable;
import com.teldero.utils.ApkInstaller;
import com.teldero.g.CommentDialog;
import com.teldero.utils.ShareUtil;
import com.teldero.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

/**
 * 图片后详情页面
 * 
 */
public class ImagesDetail extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, TextWatcher {

    @ViewInject(R.id.content_loading)
    ProgressBar progressBar;
    @ViewInject(R.id.image_desc)
    TextView descView;
    @ViewInject(R.id.wv_comment)
    TextView commentButton;
    @ViewInject(R.id.comment_numb)
    TextView commentCountView;
    @ViewInject(R.id.comment)
    View commentLayout;

    @ViewInject(R.id.viewPager)
    private HackyViewPager viewPager;

    /**
     * Text of the form "current/total", set to "1/N" by bindDetail and updated by onPageSelected.
     */
    TextView pageIndicator;

    /**
     * Backing list for pagerAdapter. Views are appended to it and the adapter is notified, so the
     * two must stay in step.
     */
    List<PhotoView> photoViews;
    PhotoPagerAdapter pagerAdapter;

    private HttpUtils httpUtils;

    /**
     * Set by toggleFavorite, and presumably by the favourite-state callback; read only when the
     * popup menu picks its collect icon.
     */
    boolean isFavorite;

    private ImgList imgList;
    /**
     * Null until a detail response or cache file is parsed. Every use of the current position
     * indexes both its image list and its description list, so both lists must be at least as long
     * as the page count.
     */
    ImageDetailBean detailBean;
    private PopupWindow popupWindow;
    private Dialog shareDialog;

    private CommentDialog commentDialog;

    private EditText commentEditText;
    private TextView sendButton;

    /**
     * Handler given to CommentDialog.sendComment, so the comment result is delivered back to this
     * activity.
     */
    private Handler handler = new ImagesDetailHandler(this);

    /**
     * 获取图片网络地址
     */
    private String getImageUrl(int index) {
        // Any failure while reading the URL list yields "" instead of throwing, for example an
        // index past the end. A two-image album therefore gives "" for index 2.
        String url = "";
        try {
            url = imgList.getImgurls().get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    private void showPopupMenu(ImageView anchorView) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_images, null);
        ((TextView) popupView.findViewById(R.id.image_comment)).setOnClickListener(this);
        ((TextView) popupView.findViewById(R.id.image_share)).setOnClickListener(this);
        TextView collectButton = (TextView) popupView.findViewById(R.id.image_collect);
        collectButton.setOnClickListener(this);
        Drawable drawable;
        // The collect item's left icon is chosen by isFavorite. setBounds is required because
        // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing without bounds.
        if (isFavorite) {
            drawable = getResources().getDrawable(R.drawable.channel_list_menu_fav);
        } else {
            drawable = getResources().getDrawable(R.drawable.channel_list_menu_faved);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collectButton.setCompoundDrawables(drawable, null, null, null);

        ((TextView) popupView.findViewById(R.id.image_save)).setOnClickListener(this);
        // Focusable with outside touch enabled. The background drawable is what lets a touch
        // outside the window dismiss it on older Android versions.
        popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0fff));
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    /**
     * 读取意图
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the "imgList" extra is missing, this stays null, even though the Intent itself is
            // non-null.
            imgList = (ImgList) intent.getSerializableExtra("imgList");
        } else {
            imgList = new ImgList();
        }
    }

    private void initViews() {
        ViewUtils.inject(this);
        viewPager.setOnPageChangeListener(this);
        photoViews = new ArrayList<PhotoView>();
        pagerAdapter = new PhotoPagerAdapter(photoViews);
        viewPager.setAdapter(pagerAdapter);

        findViewById(R.id.back_icon).setOnClickListener(this);
        pageIndicator = (TextView) findViewById(R.id.image_indicator);
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }

        // Responses are decoded as GBK. The charset is set again on every call because httpUtils
        // may already have been created by downloadImage.
        httpUtils.configResponseTextCharset("GBK");
        String imageUrl = new StringBuilder("http://api.wap.newsportal.example/api/pic_arc.php?id=")
                .append(imgList.getId()).toString();

        // The callback receives this activity; loadDetailFromCache and bindDetail are
        // package-visible so that code outside this class can reach them.
        httpUtils.send(HttpMethod.GET, imageUrl, new ImagesDetailLoadCallback(this));
    }

    /**
     * 从离线缓存加载详情
     */
    final void loadDetailFromCache() {
        // Uses the same URL as loadDetail, because the offline copy is looked up by that request
        // URL.
        String url = new StringBuilder("http://api.wap.newsportal.example/api/pic_arc.php?id=")
                .append(imgList.getId()).toString();
        File cacheFile = ApkInstaller.getOffFileByUrl(url);
        // A missing or empty cached file is treated as having no network, and the user gets the
        // no-network toast.
        if (cacheFile == null) {
            ToastUtil.makeText("无可用网络");
            return;
        }
        String cacheContent = ApkInstaller.file2String(cacheFile, null);
        if (cacheContent == null || "".equals(cacheContent)) {
            ToastUtil.makeText("无可用网络");
            return;
        }
        detailBean = JSONObject.parseObject(cacheContent, ImageDetailBean.class);
        if (detailBean == null) {
            return;
        }
        // Any error code other than "0" stops here without a toast, leaving the pager empty.
        if (!detailBean.getError().equals("0")) {
            return;
        }
        // One PhotoView per image URL, in URL order, so pager index i shows image i. Each image
        // loads asynchronously, and the page exists before its bitmap arrives.
        for (int i = 0; i < detailBean.getImgurls().size(); i++) {
            PhotoView view = new PhotoView(this);
            String imgUrl = detailBean.getImgurls().get(i);
            AppApplication.getBitmapBig().display(
                    view,
                    imgUrl,
                    new ImagesDetailImageCallback(this));
            photoViews.add(view);
        }
        // The adapter must be notified after photoViews changes, otherwise the pager keeps its old
        // page count.
        pagerAdapter.notifyDataSetChanged();
        bindDetail();
    }

    /**
     * 绑定详情
     */
    final void bindDetail() {
        findViewById(R.id.image_menu).setOnClickListener(this);
        ((TextView) findViewById(R.id.image_title_main)).setText(imgList.getTitle());
        // The comment count comes from the Intent's ImgList, not from the detail response.
        commentCountView.setText(imgList.getCommentNum());
        pageIndicator.setText(new StringBuilder("1/").append(detailBean.getImgurls().size())
                .toString());

        // 描述变化
        descView.setText(detailBean.getDesc().get(0));
    }

    /**
     * 弹出分享对话框
     */
    private void showShareDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_images_share, null);
        dialogView.findViewById(R.id.share_wtweixin).setOnClickListener(this);
        dialogView.findViewById(R.id.share_wtweixin).setOnClickListener(this);
        dialogView.findViewById(R.id.share_wtweixin_).setOnClickListener(this);
        dialogView.findViewById(R.id.share_weibo).setOnClickListener(this);
        dialogView.findViewById(R.id.share_qq).setOnClickListener(this);
        dialogView.findViewById(R.id.share_qzone).setOnClickListener(this);
        dialogView.findViewById(R.id.share_tweibo).setOnClickListener(this);
        dialogView.findViewById(R.id.cancel_share).setOnClickListener(this);
        // The dialog is shown before its window is configured. An AlertDialog builds its own
        // content during show(), which would replace content set earlier. The window is full
        // screen width, anchored to the bottom, with wrapping height.
        shareDialog = new AlertDialog.Builder(this).create();
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
        Window window = shareDialog.getWindow();
        window.setWindowAnimations(R.style.showDialogAnimation);// 设置窗口弹出动画
        window.setLayout(ClipboardUtil.getWindowsWidth(this),
                LayoutParams.WRAP_CONTENT);// 设置dialog宽度,高度自动
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(dialogView);
    }

    /**
     * 创建分享内容
     */
    private NewsContent buildShareContent() {
        NewsContent shareContent = new NewsContent();
        if (detailBean != null) {
            // The current page selects the pair of description and image, e.g. page 2 shares
            // desc[2] and imgurls[2]. When detailBean is null, an empty NewsContent is still
            // returned after the toast.
            int pos = viewPager.getCurrentItem();

            shareContent.setShareAbstract(detailBean.getDesc().get(pos));
            shareContent.setShareImg(detailBean.getImgurls().get(pos));
            shareContent.setShareUrl(detailBean.getShareUrl());
            shareContent.setTitle(imgList.getTitle());
        } else {
            ToastUtil.makeText("分享失败,请稍后重试");
        }
        return shareContent;
    }

    /**
     * 开始下载
     */
    private void downloadImage() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        String url = detailBean.getImgurls().get(viewPager.getCurrentItem());
        // The file name is the text after the last '/'. For example, ".../p/abc.jpg" gives
        // "abc.jpg", which is appended to the SD card path and the save directory.
        String imageName = url.substring(url.lastIndexOf("/") + 1);
        String filePath = new StringBuilder(String.valueOf(AppConfig.sdcardPath)).append(AppConfig.imageSaveDir)
                .append(imageName).toString();
        // The two flags ask xUtils to resume a partial download and to rename the saved file from
        // the server's response.
        httpUtils.download(url, filePath, true, true, new ImagesDetailDownloadCallback(this));
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String sqlValue(Object value) {
        // Doubles every single quote so the value can sit inside a '...' SQL literal. For example,
        // it's becomes it''s. Null becomes the text "null".
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * 收藏或取消收藏
     */
    private void toggleFavorite() {
        // Positional INSERT with no column list, so the order and count of values must match the
        // table's columns exactly. The three getImageUrl calls store up to the first three image
        // URLs, or "" for any that are missing.
        String sql = "insert into " + SaveTable.TABLE_NAME + " values('" + sqlValue(imgList.getId()) + "','','0','"
                + sqlValue(imgList.getCommentNum()) + "','0','" + sqlValue(imgList.getTitle())
                + "','','','','','','','','','','','','false','false','false','false','"
                + sqlValue(getImageUrl(0)) + "','" + sqlValue(getImageUrl(1)) + "','" + sqlValue(getImageUrl(2))
                + "','" + sqlValue(imgList.getImgSum()) + "','" + sqlValue(imgList.getType())
                + "','','','','2');";
        DatabaseManager dataManager = DatabaseManager.getInstance();
        // A failed insert is taken to mean the item is already a favourite, so the row is deleted
        // by _id. isFavorite becomes false even if that delete also fails.
        if (dataManager.changeData(this, sql)) {
            ToastUtil.makeText(R.drawable.is_collect,"收藏成功");
            isFavorite = true;
        } else {
            // 取消收藏
            sql = "delete from " + SaveTable.TABLE_NAME + " where _id=" + imgList.getId();
            if (dataManager.changeData(this, sql)) {
                ToastUtil.makeText(R.drawable.toast_collect_icon,"取消收藏");
            }
            isFavorite = false;
        }

    }

    /**
     * 弹出评论框
     */
    private void showCommentDialog() {
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this,this);
        }
        commentDialog.showDialog("");
    }

    /**
     * 分享到腾讯微博
     */
    private void shareToTencentWeibo() {

        // The current page's image and description plus the album title and share URL are passed
        // as extras; type 0 is passed as is.
        if (detailBean != null) {
            int pos = viewPager.getCurrentItem();
            Intent intent = new Intent(this, TencentWeiboShareActivity.class);
            intent.putExtra("image", detailBean.getImgurls().get(pos));
            intent.putExtra("content", detailBean.getDesc().get(pos));
            intent.putExtra("title", imgList.getTitle());
            intent.putExtra("url", detailBean.getShareUrl());
            intent.putExtra("type", 0);
            startActivity(intent);
        } else {
            ToastUtil.makeText("分享失败,请稍后重试");
        }
    }

    /**
     * 查询收藏状态
     */
    private void checkFavoriteState() {
        if (imgList != null) {
            DatabaseManager dataManager = DatabaseManager.getInstance();
            // Selects the whole table. The item id and the callback are passed separately, so the
            // match against this album is done inside getDataState.
            String sql = "select * from " + SaveTable.TABLE_NAME;
            dataManager.getDataState(this, sql, imgList.getId(), new ImagesDetailFavoriteStateCallback(this));

        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is not trimmed, so spaces alone enable the send button.
        if ("".equals(commentEditText.getText().toString())) {
            sendButton.setEnabled(false);
        } else {
            sendButton.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_icon:
                onBackPressed();
                break;
            case R.id.image_menu:
                showPopupMenu((ImageView) v);
                break;
            case R.id.wv_comment:
                showCommentDialog();
                break;
            case R.id.comment:
                // Hands the current page's description and image to the comment screen as its
                // share content. That screen parses "id" as a decimal string, and detailBean must
                // already be loaded.
                Intent intent = new Intent(this, ImagesCommentActivity.class);
                intent.putExtra("id", imgList.getId());

                int pos = viewPager.getCurrentItem();
                intent.putExtra("share_desc", detailBean.getDesc().get(pos));
                intent.putExtra("share_imgurls", detailBean.getImgurls().get(pos));
                intent.putExtra("share_url", detailBean.getShareUrl());
                intent.putExtra("share_title", imgList.getTitle());
                startActivity(intent);
                break;
            // Each popup item dismisses and clears popupWindow after acting, so the next menu tap
            // builds a fresh popup with an up-to-date collect icon.
            case R.id.image_comment:
                showCommentDialog();
                popupWindow.dismiss();
                popupWindow = null;
                break;
            case R.id.image_save:
                if (detailBean == null || !detailBean.getError().equals("0")) {
                    ToastUtil.makeText("数据未加载完全");
                } else {
                    downloadImage();
                }
                popupWindow.dismiss();
                popupWindow = null;
                break;
            case R.id.editor_submit:
                commentDialog.sendComment(imgList.getId(), context, commentDialog, handler);
                break;
            case R.id.image_share:
                showShareDialog();
                popupWindow.dismiss();
                popupWindow = null;
                break;
            case R.id.editor_share_weibo:
                ShareUtil.shareNews(this, buildShareContent(), SinaWeibo.NAME);
                break;
            case R.id.editor_share_wtweibo:
                shareToTencentWeibo();
                break;
            case R.id.editor_share_qzone:
                ShareUtil.shareByQZ(buildShareContent(), this);
                break;
            case R.id.editor_share_wechat:
                ShareUtil.shareActivity = this;
                ShareUtil.shareNews(this, buildShareContent(), WechatMoments.NAME);
                break;
            // Each share-dialog target closes the dialog first and then shares the current page,
            // so the dialog does not stay on screen over the share flow.
            case R.id.share_wtweixin:
                shareDialog.dismiss();
                ShareUtil.shareActivity = this;
                ShareUtil.shareNews(this, buildShareContent(), Wechat.NAME);
                break;
            case R.id.share_wtweixin_:
                shareDialog.dismiss();
                ShareUtil.shareActivity = this;
                ShareUtil.shareNews(this, buildShareContent(), WechatMoments.NAME);
                break;
            case R.id.share_weibo:
                shareDialog.dismiss();
                ShareUtil.shareNews(this, buildShareContent(), SinaWeibo.NAME);

                break;
            case R.id.share_qq:
                shareDialog.dismiss();
                ShareUtil.shareByQQ(this.buildShareContent(),this);

                break;
            case R.id.share_qzone:
                shareDialog.dismiss();
                ShareUtil.shareByQZ(this.buildShareContent(),this);

                break;
            case R.id.share_tweibo:
                shareDialog.dismiss();
                shareToTencentWeibo();
                break;
            case R.id.cancel_share:
                shareDialog.cancel();
                break;
            case R.id.image_collect:
                if (imgList != null) {
                    toggleFavorite();
                } else {
                    ToastUtil.makeText(R.drawable.toast_wrong,"数据不全,收藏失败");
                }
                popupWindow.dismiss();
                popupWindow = null;
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedBackGesture(true);
        setContentView(R.layout.activity_image_detail);

        // readIntent must run first, because both the favourite query and loadDetail use imgList's
        // id.
        readIntent();
        checkFavoriteState();
        initViews();

        loadDetail();

    }

    @Override
    protected void onDestroy() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog.cancel();
        }
        if (commentDialog != null) {
            commentDialog.dismissDialog();
        }
        // Restores the shared back-gesture flag, which onPageScrolled may have left false, so
        // other screens are not left without the gesture.
        AppConfig.enableBackGesture = true;
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        // While swiping, the back gesture is disabled unless the current item is the first page.
        // Only page 0 lets a swipe count as going back.
        AppConfig.enableBackGesture = false;
        if (viewPager.getCurrentItem() == 0) {
            AppConfig.enableBackGesture = true;
        }
    }

    @Override
    public void onPageSelected(int pos) {
        AppConfig.enableBackGesture = true;
        // The gesture is re-enabled once a page settles. Text is only updated when a valid detail
        // is loaded, e.g. pos 0 of 5 shows "1/5".
        if (detailBean == null || !detailBean.getError().equals("0")) {
            return;
        }

        // 描述变化
        descView.setText(detailBean.getDesc().get(pos));
        // 指示器变化
        pageIndicator.setText(new StringBuilder(String.valueOf(pos + 1)).append("/")
                .append(detailBean.getImgurls().size()).toString());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared before addIntegral runs, so each time the flag is set, points are
        // added at most once.
        if (AppConfig.needAddIntegral) {
            AppConfig.needAddIntegral = false;
            ShareUtil.addIntegral(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
