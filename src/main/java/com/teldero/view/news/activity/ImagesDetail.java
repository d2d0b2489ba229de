/*
 * Shows a photo album as swipeable pages. It reads the album entry from the launching intent,
 * posts a request for the album's details, and builds one image page per URL plus one trailing
 * recommendation page. It keeps an "n/total description" caption in step with the selected page.
 * Tapping an image slides the caption panel out or in, and any page that is not an image hides the
 * bottom bar. The bar offers favoriting (server call, then a local GreenDao row), a share dialog,
 * comments and a download of the current image. imgList comes from the intent and imageDetail from
 * the response, and most actions read one or both.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.adapter.ImagePagerAdapter3;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ImageDetailBase;
import com.teldero.bean.ImageDetailBean;
import com.teldero.bean.ImgDetailReBase;
import com.teldero.bean.ImgList;
import com.teldero.bean.NewsContent;
import com.teldero.bean.NewsEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.IndexClickListener;
import com.teldero.config.AppConstants;
import com.teldero.customview.ImageScrollView;
import com.teldero.customview.LoadView;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDSaveBean;
import com.teldero.greendao.gen.GDSaveBeanDao;
import com.teldero.utils.AnimationUtil;
import com.teldero.utils.DisplayOptions;
import com.teldero.utils.LoginManager;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.CommentSender;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.circle.activity.SendCommentActivity;
import com.teldero.view.news.fragment.ImageFragment;
import com.teldero.view.user.save.SaveCallback;
import com.teldero.view.user.save.SaveDateManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.HackyViewPager;

/**
 * 图集详情
 */
public class ImagesDetail extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {


    @ViewInject(R.id.newsDetail_comment_layout)
    RelativeLayout commentLayout;
    @ViewInject(R.id.re_image_save)
    RelativeLayout saveLayout;
    @ViewInject(R.id.re_image_share)
    RelativeLayout shareLayout;
    @ViewInject(R.id.image_save)
    ImageView saveImage;
    @ViewInject(R.id.viewPager)
    private HackyViewPager viewPager;
    @ViewInject(R.id.newsDetail_textView_commentSum)
    TextView commentCountView;
    TextView currentCountView;
    @ViewInject(R.id.textView_content)
    TextView contentView;
    @ViewInject(R.id.scrollView1)
    ImageScrollView scrollView;
    @ViewInject(R.id.comment_bottom)
    private View bottomBar;
    /**
     * True while the caption scroll view is animated off screen. Only toggleBarAnimation flips it,
     * and onPageSelected reads it to decide whether to hide the caption.
     */
    private boolean barHidden;

    /**
     * Stays null until loadDetail gets a successful response, so click handlers check it before
     * using it.
     */
    private ImageDetailBean imageDetail;
    private ImgList imgList;
    /**
     * Holds one image fragment per URL followed by one recommendation fragment. When it is
     * non-empty, its size is the image count plus one, and that size is the "total" shown in
     * captions.
     */
    private List<ImageFragment> fragments;
    private DisplayImageOptions displayOptions;
    private ImagePagerAdapter3 pagerAdapter;

    /**
     * Together with lastPageTime, lets onPageSelected spot forward swipes and swipes made less
     * than a second apart.
     */
    private int currentPage;
    private long lastPageTime;
    private CommentSender commentSender;
    private TranslateAnimation inAnimation, outAnimation;
    private LoadView loadView;


    /**
     * Adds one to the displayed comment count on any message it receives. It parses the view's
     * current text, so that text must be a plain integer.
     */
    private Handler commentCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            int commentCount = Integer.parseInt(commentCountView.getText()
                    .toString()) + 1;
            commentCountView.setText(String.valueOf(commentCount));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_detail);
        // Must run first, because checkCollectState and loadDetail both read imgList.
        loadIntentData();
        checkCollectState();
        // Views are injected and loadView is found here, so this must come before loadDetail calls
        // loadView.showLoadPage.
        initViews();
        loadDetail();//加载数据
    }


    /**
     * 加载启动intent携带的数据
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            imgList = (ImgList) intent.getSerializableExtra("imgList");
        } else {
            imgList = new ImgList();
        }
        // Publishes the album id and type "1" into global constants that other code can read as
        // the item currently open.
        AppConstants.currentNewsId = imgList.getId() + "";
        AppConstants.currentNewsType = "1";
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // Fills the @ViewInject fields; the listener wiring below depends on them not being null.
        ViewUtils.inject(this);
        saveLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
        findViewById(R.id.imageView_back).setOnClickListener(this);

        loadView = (LoadView) findViewById(R.id.loadView);
        loadView.setBackgroundColor(getResources().getColor(com.milavia.ad.R.color.black));
        // The error page retries the same request.
        loadView.setErrorPageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        currentCountView = (TextView) findViewById(R.id.textView_current_count);
        outAnimation = AnimationUtil.getOutScreenBottom();
        inAnimation = AnimationUtil.getInScreenBottom();
        displayOptions = DisplayOptions.getBigImageOptions();
        // Starts empty; showImages appends to it once the response arrives.
        fragments = new ArrayList<ImageFragment>();
        findViewById(R.id.detail_textview_comment).setOnClickListener(this);
    }

    /**
     * 载入数据
     */
    private void loadDetail() {
        ApiRequestParams apiRequestParams = new ApiRequestParams();
        // The request names the album endpoint in the public parameters and sends the album id as
        // arc_id in the body.
        apiRequestParams.addPublicParameter("album", "cms_album_arc");
        apiRequestParams.addBodyParameter("arc_id", imgList.getId());
        // The loading page stays up until onSuccess or onError switches it to content or to an
        // error page.
        loadView.showLoadPage();
        netUtils.post(apiRequestParams, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                showError(null);
            }

            @Override
            public void onSuccess(String result) {
                ImageDetailBase base = null;

                // If parsing throws, imageDetail keeps its earlier value (null on a first load)
                // and base stays null. showError(null) then shows the generic refresh error text.
                try {
                    base = JSONObject.parseObject(result, ImageDetailBase.class);
                    imageDetail = base.getData();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Images are shown only when data parsed and the server's error code is 0. A
                // non-zero code shows the server's msg on the error page.
                if (imageDetail != null && base.error == 0) {
                    showImages(imageDetail);
                } else {
                    showError(base);
                }
            }
        });
    }

    /**
     * 显示图片
     */
    private void showImages(ImageDetailBean imageDetail) {
        loadView.showSuccess();
        // Sharing is enabled only here, after detail data exists for buildShareContent to use.
        shareLayout.setOnClickListener(this);
        commentCountView.setText(imageDetail.getComment_num());
        List<String> imgurls = imageDetail.getImgurls();

        // Each image page gets its URL, its index and img_type 0. onPageSelected uses img_type to
        // tell image pages from the recommendation page.
        for (int i = 0; i < imgurls.size(); i++) {
            ImageFragment fragment = new ImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("img_url", imgurls.get(i));
            bundle.putInt("img_position", i);
            bundle.putInt("img_type", 0);

            fragment.setArguments(bundle);
            // A tap on any image toggles the caption panel.
            fragment.setOnClickPhotoView(new IndexClickListener() {
                @Override
                public void onClick(int index) {
                    toggleBarAnimation();
                }
            });
            fragments.add(fragment);


            // After the last image, adds one recommendation page with img_type 1 and the recommend
            // data wrapped in ImgDetailReBase. For example, 3 URLs give 4 fragments: indices 0–2
            // are images and 3 is the recommendation. An empty URL list adds no pages at all.
            if (i == imgurls.size() - 1) {
                ImageFragment recommendFragment = new ImageFragment();
                ImgDetailReBase base = new ImgDetailReBase();
                base.setData(imageDetail.getRecommend());//图片详情推荐
                Bundle recommendBundle = new Bundle();
                recommendBundle.putSerializable("data", base);
                recommendBundle.putInt("img_type",1);
                recommendFragment.setArguments(recommendBundle);
                fragments.add(recommendFragment);
            }
        }

        // The adapter is created on the first load; later loads, such as a retry, only notify it.
        if (pagerAdapter == null) {
            pagerAdapter = new ImagePagerAdapter3(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        updateTitle();
    }

    /**
     * 网络加载失败
     */
    private void showError(ImageDetailBase imageDetailBase) {
        if (imageDetailBase == null) {
            loadView.showErrorPage(getString(R.string.refresh_error2));
        } else {
            loadView.showErrorPage(imageDetailBase.msg);
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle() {

        // Leaves the title, count and caption unset when there are no images or no descriptions.
        if (imageDetail.getImgurls() == null
                || imageDetail.getImgurls().size() <= 0 || imageDetail.getDesc() == null
                || imageDetail.getDesc().size() <= 0) {
            return;
        }
        findViewById(R.id.imageView_menu).setOnClickListener(this);
        ((TextView) findViewById(R.id.textView_title)).setText(imgList.getTitle());
        ((TextView) findViewById(R.id.textView_count)).setText("/" + fragments.size());
        currentCountView.setText("1");

        // Builds the first-page caption, for example "1/4 first description".
        String result = "1" + "/" + fragments.size() + " "
                + imageDetail.getDesc().get(0);

        String a = "" + fragments.size();
        SpannableString ss = new SpannableString(result);

        // With a = "4", the first span covers 0..3, which is "1/4" in the 14 style, and the rest
        // uses the 16 style. The +2 covers the "1/" prefix. Flag 33 is
        // Spanned.SPAN_EXCLUSIVE_INCLUSIVE.
        ss.setSpan(new TextAppearanceSpan(this, R.style.stylesize14), 0, a.length() + 2, 33);
        ss.setSpan(new TextAppearanceSpan(this, R.style.stylesize16), a.length() + 2, result.length(), 33);
        contentView.setText(ss, TextView.BufferType.SPANNABLE);
        scrollView.setView(contentView);
    }

    /**
     * 显示分享面板<br>
     */
    private void showShareDialog() {
        // The share icons route back to this activity's onClick, which dismisses the dialog and
        // shares.
        View cv = getLayoutInflater().inflate(R.layout.share_dialog, null);
        cv.findViewById(R.id.imageView_wechat).setOnClickListener(this);
        cv.findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissDialog();
            }
        });
        cv.findViewById(R.id.imageView_wechat).setOnClickListener(this);
        cv.findViewById(R.id.imageView_wechatmoments).setOnClickListener(this);
        cv.findViewById(R.id.imageView_sinaweibo).setOnClickListener(this);
        cv.findViewById(R.id.imageView_qq).setOnClickListener(this);
        cv.findViewById(R.id.imageView_qzone).setOnClickListener(this);
        cv.findViewById(R.id.imageView_tencentweibo).setOnClickListener(this);
        cv.findViewById(R.id.text_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().dismissDialog();
            }
        });
        // The preference defaults to "1". Only an explicit "0" hides the WeChat and QQ rows.
        if ("0".equals(SharePrefUtils.getSharePf("show_more_share", "1"))) {
            cv.findViewById(R.id.re_share_wechat).setVisibility(View.GONE);
            cv.findViewById(R.id.re_share_qq).setVisibility(View.GONE);
        }
        DialogUtils.getInstance().showShareCustomDialog(this, cv);
    }

    /**
     * 构建当前实体类的分享内容
     */
    private NewsContent buildShareContent() {
        // Returns null until details have loaded; callers hand the result straight to ShareUtils.
        if (imageDetail != null) {
            NewsContent newsContent = new NewsContent();
            // The current page index is clamped to the last entry of each list for the caption
            // and image, since the recommendation page is one past the last entry.
            int index = viewPager.getCurrentItem();
            if (imageDetail.getDesc() != null && imageDetail.getDesc().size() > 0) {
                newsContent.setShareAbstract(imageDetail.getDesc().get(
                        Math.min(index, imageDetail.getDesc().size() - 1)));
            }
            newsContent.setShareImg(imageDetail.getImgurls().get(
                    Math.min(index, imageDetail.getImgurls().size() - 1)));
            // The single share URL from the response fills all three URL fields.
            newsContent.setShareUrl(imageDetail.getShareUrl());
            newsContent.setShareUrl_share(imageDetail.getShareUrl());
            newsContent.setShareUrl_wx(imageDetail.getShareUrl());
            newsContent.setTitle(imgList.getTitle());
            newsContent.setId(Integer.parseInt(imgList.getId()));
            return newsContent;
        }
        return null;
    }

    /**
     * 下载图片
     */
    private void downloadImage() {
        // Returns without action on the recommendation page, whose index equals the image count.
        if (viewPager.getCurrentItem() >= imageDetail.getImgurls().size())
            return;
        String url = imageDetail.getImgurls().get(viewPager.getCurrentItem());
        // Saves under the last path segment of the URL. For example, ".../a/b.jpg" becomes imgDir
        // + separator + "b.jpg".
        String fileName = AppConstants.imgDir + AppConstants.fileSeparator
                + url.substring(url.lastIndexOf("/") + 1);
        // 保存到本地
        new HttpClient2().downLoad(url, fileName, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_open_sd));
            }

            @Override
            public void onSuccess(String filePath) {
                ToastUtils.makeText(((AppApplication.getApp().getString(
                        R.string.imagesdetail_yessave)) + filePath));
            }

            @Override
            public void onStart() {
                ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_start));
            }
        });
    }

    /**
     * 收藏 - 取消动作
     */
    private void toggleCollect() {
        // "收藏"数据构造
        if (imageDetail == null) {
            // Copies the comment count onto imgList, or "0" if details have not loaded, before it
            // is stored as the favorite's data.
            imgList.setCommentNum("0");
        } else {
            imgList.setCommentNum(imageDetail.getComment_num());
        }

        final SaveDateManager saveDateManager = new SaveDateManager(this);
        // Looks up the server-side favorite status for type 3 and this id, then passes it to
        // postOperation. The postOperation callbacks update the local copy: addCollect after an
        // add, removeCollect after a delete.
        saveDateManager.queryCollectedStatus(3, "" + imgList.getId(), new SaveDateManager.CollectStatusCallback() {
            @Override
            public void result(boolean isSaved) {
                saveDateManager.postOperation(isSaved, "3", new String[]{imgList.getId() + ""}, new SaveCallback() {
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

    /**
     * 取消收藏
     */
    private void removeCollect() {
        final GreenDaoManager saveGreenDao = GreenDaoManager.getInstance();
        // Finds the local favorite row of type 3 for this id. If none exists, nothing on screen
        // changes.
        saveGreenDao.findSaveBeanById(3, imgList.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
            @Override
            public void onSuccess(List<GDSaveBean> data) {
                if (data != null && data.size() > 0) {
                    GDSaveBeanDao gdSaveBeanDao = saveGreenDao.getSession()
                            .getGDSaveBeanDao();
                    try {
                        // Deletes the first match by its key. The lookup that follows checks
                        // whether the row is really gone before resetting the icon.
                        gdSaveBeanDao.deleteByKey(data.get(0).getGd_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    saveGreenDao.findSaveBeanById(3, imgList.getId() + "", new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
                        @Override
                        public void onSuccess(List<GDSaveBean> data) {
                            // A row still present after the delete is reported as a failure, and
                            // the icon keeps its saved state.
                            if (data != null && data.size() > 0) {
                                ToastUtils.makeText(R.drawable.handle_fail, AppApplication.getApp().getString(R.string.newforumcommentadapter_fail));
                            } else {
                                saveImage.setImageResource(R.drawable.pic_base_action_bar_back_shoucang);
                                ToastUtils.makeText(R.drawable.collect_remove, getString(R.string.circledetailactivity_collectcancel));

                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 添加收藏
     */
    private void addCollect() {
        String NewsListJson = null, bcrowId = null;
        long gd_id = 0, publishTime = 0;
        try {
            // Turns imgList into a GDSaveBean by a JSON round trip, so fields with matching names
            // carry over.
            GDSaveBean saveBean = JSONObject.parseObject(JSONObject.toJSONString(imgList), GDSaveBean.class);
            // The local key is album id + user id + 1230000. For example, id 500 and user 20 give
            // 1230520.
            gd_id = StringUtils.toLong(imgList.getId())
                    + StringUtils.toLong(AppApplication.getApp().getUserId_2())
                    + 1230000;// 本地数据库的id
            publishTime = System.currentTimeMillis();
            saveBean.setGd_id(gd_id);
            bcrowId = AppApplication.getApp().getUserId_2();
            // Tags the row with the current user id and type "3", the same type the lookups in
            // this class use.
            saveBean.setDbTag(bcrowId);// 保存当前用户id
            saveBean.setPublishTime(publishTime + "");
            saveBean.setAllType("3");
            NewsListJson = JSONObject.toJSONString(saveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GreenDaoManager faceGreenDao = GreenDaoManager.getInstance();
        GDSaveBeanDao gdSaveBeanDao = faceGreenDao.getSession()
                .getGDSaveBeanDao();
        GDSaveBean gdSaveBean = new GDSaveBean(gd_id, imgList.getId() + "",
                AppApplication.getApp().getUserId_2(), publishTime, NewsListJson, "3");
        try {
            // insertOrReplace overwrites any row with the same key, so saving twice keeps one row.
            gdSaveBeanDao.insertOrReplace(gdSaveBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        saveImage.setImageResource(R.drawable.pic_base_action_bar_back_shoucang_press);
        ToastUtils.makeText(R.drawable.collect_add, getResources().getString(R.string.circledetailactivity_collectsucceed));

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

        // Swipe-back is allowed only when there are no pages, or on the first page when that
        // fragment reports isGoBack. Every other state turns it off.
        if (fragments == null || fragments.size() == 0) {
            AppConstants.swipeBackEnabled = true;
        } else if (viewPager.getCurrentItem() == 0 && fragments.get(0).isGoBack()) {
            AppConstants.swipeBackEnabled = true;
        } else {
            AppConstants.swipeBackEnabled = false;
        }

    }

    @Override
    public void onPageSelected(int position) {

        // 滑动不允许后退
        if (fragments == null || fragments.size() == 0) {
            AppConstants.swipeBackEnabled = true;
        } else if (position == 0 && fragments.get(0).isGoBack()) {
            AppConstants.swipeBackEnabled = true;
        } else {
            AppConstants.swipeBackEnabled = false;
        }
        //分享数据不显示底部
        if (fragments != null) {
            // Image pages (img_type 0) show the bottom bar. The recommendation page hides it and
            // forces the caption panel out if it is still shown.
            if (fragments.get(position).getArguments().getInt("img_type", 0) == 0) {
                showBottomBar();
            } else {
                hideBottomBar();
                if (!barHidden) {
                    toggleBarAnimation();
                }
            }
        }

        if (imageDetail != null && imageDetail.getDesc() != null) {
            // Clamps to the last description, so the recommendation page repeats the last caption.
            // For example, with 3 descriptions and 4 fragments, position 3 becomes 2 and the
            // caption reads "3/4" plus the third description. The clamped value is also what gets
            // stored in currentPage.
            if (position >= imageDetail.getDesc().size()) {
                position = imageDetail.getDesc().size() - 1;
            }
            String result = (position + 1) + "/" + fragments.size() + " "
                    + imageDetail.getDesc().get(position);

            // Unlike updateTitle, the small-style span covers the whole "n/total" prefix, so page
            // numbers with several digits are styled correctly.
            String a = (position + 1) + "/" + fragments.size();
            SpannableString ss = new SpannableString(result);
            ss.setSpan(new TextAppearanceSpan(this, R.style.stylesize14), 0, a.length(), 33);
            ss.setSpan(new TextAppearanceSpan(this, R.style.stylesize16), a.length(), result.length(), 33);

            contentView.setText(ss, TextView.BufferType.SPANNABLE);
        }
        // A move to a higher index logs analytics event "1167". If it comes less than 1000 ms
        // after the previous selection, the page just left stops loading.
        if (currentPage < position) {// 向左滑动
            MobclickAgent.onEvent(this, "1167", getResources().getString(R.string.imagesdetail_lefeslide));
            if (System.currentTimeMillis() - lastPageTime < 1000 && position >= 1) {
                fragments.get(position - 1).cancleLoad();
            }
        }
        // Recorded on every selection, in either direction, so the one-second window always
        // measures time from the last page change.
        lastPageTime = System.currentTimeMillis();

        currentPage = position;

    }

    /**
     * 底部下载栏显示
     */
    private void showBottomBar() {
        // Acts only on a real visibility change. It shows the bar, the download icon and the
        // caption, and hides the plain title.
        if (bottomBar.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
            findViewById(R.id.imageView_menu).setVisibility(View.VISIBLE);
            findViewById(R.id.text_title).setVisibility(View.INVISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 下载栏隐藏
     */
    private void hideBottomBar() {
        // The reverse of showBottomBar, except that the caption is set to GONE rather than
        // INVISIBLE.
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.setVisibility(View.INVISIBLE);
            findViewById(R.id.imageView_menu).setVisibility(View.INVISIBLE);
            findViewById(R.id.text_title).setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * 图集评论
     */
    private void openComment() {
        // Sends users who are not logged in to login and does not open the editor.
        if (!AppApplication.getApp().isLogin()) {
            LoginManager.getInstence().login(this);
            return;
        }
        Intent commentIntent = new Intent(this, SendCommentActivity.class);
        commentIntent.putExtra("saveKey", "news_" + imgList.getId());
        commentIntent.putExtra("com_obj", imgList);
        // Request code 1 is the one onActivityResult checks to send the written comment.
        startActivityForResult(commentIntent, 1);
        overridePendingTransition(R.anim.base_slide_bottom_in, R.anim.base_slide_bottom_out);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.detail_textview_comment://评论
                openComment();
                break;

            case R.id.re_image_save:// 收藏
                // Favoriting needs a login and a passing isRefularArmy check before toggleCollect
                // runs.
                if (!AppApplication.getApp().isLogin()) {
                    LoginManager.getInstence().login(this, false, null);
                } else if (LoginManager.getInstence().isRefularArmy(this, 1)) {
                    if (imgList != null) {// 收藏图文
                        toggleCollect();
                    } else {
                        ToastUtils.makeText(R.drawable.handle_fail, getResources().getString(R.string.imagesdetail_datalackfail));
                    }
                }
                break;

            case R.id.imageView_back:
                onBackPressed();
                break;

            case R.id.re_image_share:
                showShareDialog();
                break;

            // Download needs loaded details; otherwise it toasts that data is missing.
            case R.id.imageView_menu:
                if (imageDetail != null) {
                    downloadImage();
                } else {
                    ToastUtils.makeText(getResources().getString(R.string.imagesdetail_h5_datalack));
                }
                break;

            case R.id.imageView_wechat:
                // Each share option closes the dialog first, then shares the current page's
                // content.
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByWeChat(this, buildShareContent(), AppConstants.weChatFriendType);
                break;

            //分享到微信朋友圈
            case R.id.imageView_wechatmoments:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByWeChat(this, buildShareContent(), AppConstants.weChatMomentsType);
                break;

            case R.id.imageView_sinaweibo:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareSinaWeiBo(this, buildShareContent());
                break;

            case R.id.imageView_qq:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByQQ(buildShareContent(), this);
                break;

            case R.id.imageView_qzone:
                DialogUtils.getInstance().dismissDialog();
                ShareUtils.shareByQZ(buildShareContent(), this);
                break;

            case R.id.imageView_tencentweibo:
                DialogUtils.getInstance().dismissDialog();
                shareTencentWeibo();
                break;

            case R.id.newsDetail_comment_layout: //评论
                // Opens the comment list only once details have loaded. It also returns without
                // starting the activity when the current index has no description or image, as on
                // the recommendation page.
                if (imageDetail == null) {
                    return;
                }
                // Refreshes the comment count on imgList before it is passed along in the intent.
                imgList.setCommentNum(imageDetail.getComment_num());
                Intent commentIntent = new Intent(this, ImagesCommentActivity.class);
                commentIntent.putExtra("imgList", imgList);
                commentIntent.putExtra("id", imgList.getId());
                int index = viewPager.getCurrentItem();
                if (index >= imageDetail.getDesc().size())
                    return;
                if (index >= imageDetail.getImgurls().size())
                    return;

                commentIntent.putExtra("share_desc", imageDetail.getDesc().get(index));
                commentIntent.putExtra("share_imgurls", imageDetail.getImgurls().get(index));
                commentIntent.putExtra("share_url", imageDetail.getShareUrl());
                commentIntent.putExtra("share_title", imgList.getTitle());
                commentIntent.putExtra("news_id", imgList.getId());
                startActivity(commentIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 腾讯微博分享
     */
    private void shareTencentWeibo() {
        ShareUtils.shareNews(activity, buildShareContent());
    }

    @Override
    protected void onDestroy() {
        // Page handlers may have left this global flag false, so it is restored before the
        // activity goes away.
        AppConstants.swipeBackEnabled = true;
        super.onDestroy();
    }

    /**
     * 是否已经收藏
     */
    private void checkCollectState() {
        // Sets the favorite icon from the local database alone: pressed if a type-3 row exists for
        // this id, normal otherwise.
        if (imgList == null) {
            return;
        }
        GreenDaoManager.getInstance().findSaveBeanById(3,
                imgList.getId() + "",  new GreenDaoManager.OnFindGDDataListener<GDSaveBean>() {
                    @Override
                    public void onSuccess(List<GDSaveBean> data) {
                        if (data != null && data.size() > 0) {
                            saveImage.setImageResource(R.drawable.pic_base_action_bar_back_shoucang_press);
                        } else {
                            saveImage.setImageResource(R.drawable.pic_base_action_bar_back_shoucang);
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 1 with result code 1, the pair used by openComment.
        if (requestCode == 1 && resultCode == 1) {
            // Created on the first comment and reused for later ones.
            if (commentSender == null) {
                commentSender = new CommentSender();
            }
            NewsEntity entity = new NewsEntity();
            // Builds the comment target from the first image, the title and the numeric id. A
            // non-numeric id leaves the entity's id unset.
            if (imgList.getImgurls() != null && imgList.getImgurls().size() > 0) {
                entity.addPic(imgList.getImgurls().get(0));
            }
            entity.setTitle(imgList.getTitle());
            try {
                entity.setId(Integer.valueOf(imgList.getId()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The comment text comes back in the "commentMsg" extra and is sent with type 4.
            String msg = data.getStringExtra("commentMsg");

            commentSender.sendNewsComment(activity, null, entity, null, msg, null, 4);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 切换描述栏的显示/隐藏
     */
    private void toggleBarAnimation() {
        // barHidden is the only record of the panel's position, so the flag and the animation must
        // change together.
        if (!barHidden) {
            barHidden = true;
            scrollView.startAnimation(outAnimation);
        } else {
            barHidden = false;
            scrollView.startAnimation(inAnimation);
        }
    }

}
