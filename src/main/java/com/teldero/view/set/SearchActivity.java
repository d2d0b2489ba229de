/*
 * Activity that searches news articles and users. A keyword can come from the text box or keyboard
 * action, the hot-word grid, the history grid, pull-to-refresh or an intent extra, and each of
 * these ends in search(). search() posts a paged request and fills a pull-to-refresh list, with a
 * header row of user avatars and counts. Two panes share the screen: a scroll view holding hot
 * words and history, and the result list. The button label ("搜索", "取消", "返回") follows which pane
 * shows and whether the box is empty, and onClick reads that label to choose between searching and
 * going back. History is kept in memory newest-first and capped at ten, and is also appended to a
 * file as "__"-separated entries that loadHistory reads back at startup.
 */
package com.teldero.view.set;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.customview.CircleImageView;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.adapter.HotSearchAdapter;
import com.teldero.adapter.NewsListAdapter3;
import com.teldero.adapter.SearchHintAdapter;
import com.teldero.base.BaseActivity;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.SearchHotBean;
import com.teldero.bean.SearchResultBean;
import com.teldero.bean.SearchResultBean.SearchResultData.UsersBean;
import com.teldero.config.AppConstants;
import com.teldero.customview.MyGridView;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.user.homepage.OtherHomePageActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * onClick routes the buttons, and onItemClick serves only the hot-word grid, because the result
 * list and the history grid get their own anonymous listeners. The two refresh callbacks reload or
 * extend the current keyword's results.
 */
public class SearchActivity extends BaseActivity implements OnClickListener, OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Intent extra key; when it carries non-empty text, onCreate fills the box with it and starts
     * a first-page search at once.
     */
    public static String SEARCH_CONTENT_KEY = "searchcontent";

    @ViewInject(R.id.gridView1)
    private MyGridView hotWordGrid;
    @ViewInject(R.id.editText_search)
    private EditText searchEditText;
    @ViewInject(R.id.listView_search)
    private PullToRefreshListView resultListView;
    private ImageView deleteButton;
    private NewsListAdapter3 resultAdapter;
    private HotSearchAdapter hotWordAdapter;
    /**
     * 1-based page number sent with each request; a reset search sets it to 1 and a load-more
     * search increments it before posting.
     */
    private int pageNo = 1;
    /**
     * Backing list of resultAdapter; a reset search clears it, and every successful response with
     * articles appends to it.
     */
    private List<NewsEntity> resultList;
    private ScrollView scrollView;
    private RelativeLayout hotTopView;
    private RelativeLayout historyClearView;
    private MyGridView historyGrid;
    /**
     * Search history, newest first, at most ten entries; it is handed to historyAdapter, which is
     * notified after searches change it.
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * 清空搜索历史按钮
     */
    private TextView clearHistoryButton;
    /**
     * 历史记录记录适配器
     */
    private SearchHintAdapter historyAdapter;
    /**
     * Hot words shown in hotWordGrid, padded with a blank entry when the count is odd.
     */
    private List<String> hotWords;
    /**
     * The end listeners hide the opposite pane: slide-out hides the result list, and slide-in
     * hides the scroll view.
     */
    private Animation slideOutAnimation, slideInAnimation;
    //搜索的关键字
    String currentKeyword;
    //最后一次搜索的关键字
    private String lastKeyword;
    /**
     * Holds the last searched keyword under AppConstants.prefSearchEdit; onDestroy resets it to
     * "".
     */
    private SharedPreferences appConfigFile;
    private TextView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // History is loaded before initHistory runs, so the adapter is built on an already filled
        // list.
        appConfigFile = AppApplication.getApp().getAppConfigFile();
        //加载已经存在的历史记录
        historyList.addAll(loadHistory());
        //初始化控件
        initViews();
        //初始化动画
        initAnimations();
        // Runs after initViews because it reads the box and toggles views. The screen starts with
        // the result list hidden and the hot/history pane shown.
        showSearchBox();
        //读取热门搜索词
        loadHotWords();
        //隐藏软键盘
        hideKeyboard();
        //初始化历史记录控件
        initHistory();
        // With saved history, the history grid and its clear bar replace the hot-words header;
        // with none, only the header shows.
        if (historyList != null && historyList.size() > 0) {
            historyGrid.setVisibility(View.VISIBLE);
            historyClearView.setVisibility(View.VISIBLE);
            hotTopView.setVisibility(View.GONE);
        } else {
            historyGrid.setVisibility(View.GONE);
            historyClearView.setVisibility(View.GONE);
            hotTopView.setVisibility(View.VISIBLE);
        }
        //获取传递进来的搜索关键字
        Intent intent = getIntent();
        if (intent != null) {
            //设定搜索关键字
            String content = intent.getStringExtra(SEARCH_CONTENT_KEY);
            // An intent keyword is put in the box and searched as a fresh first page.
            if (!TextUtils.isEmpty(content)) {
                searchEditText.setText(content);
                search(content, true);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Fills the @ViewInject fields; until this runs, searchEditText, resultListView and
        // hotWordGrid are null, and the code below uses them.
        ViewUtils.inject(this);
        // 调整输入框宽度
        ScreenUtils.changeW(searchEditText, 250);

        deleteButton = (ImageView) findViewById(R.id.search_delete);
        historyGrid = (MyGridView) findViewById(R.id.hint_gridView);
        hotTopView = (RelativeLayout) findViewById(R.id.rl_tophintview);
        scrollView = (ScrollView) findViewById(com.milavia.ad.R.id.scrollView);
        clearHistoryButton = (TextView) findViewById(R.id.tv_clearhistory);
        historyClearView = (RelativeLayout) findViewById(R.id.rl_clearhintview);
        searchButton = (TextView) findViewById(R.id.tv_search_button);
        // Keeps the delete icon and button label in step with the box text. onClick treats any
        // label other than "搜索" as back.
        searchEditText.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    deleteButton.setVisibility(View.GONE);
                    // With an empty box, the label is "返回" while results are showing and "取消"
                    // otherwise.
                    if (resultListView.getVisibility() == View.VISIBLE) {
                        searchButton.setText("返回");
                    } else {
                        searchButton.setText("取消");
                    }
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                    searchButton.setText("搜索");
                }
            }
        });

        searchButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        // The result header is added before setAdapter below; older Android versions reject list
        // headers added after an adapter is set.
        addResultHeader();

        resultListView.setOnRefreshListener(this);
        PullToRefreshUtils.initPullToRefreshListView(activity, resultListView);
        resultListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                if (resultList == null || resultList.isEmpty()) {
                    return;
                }
                // Positions 0 and 1 are header rows, so position 2 maps to resultList index 0; for
                // example, position 5 opens resultList.get(3).
                if (position <= 1) {// 头部
                    return;
                }
                Intent intent = new Intent(SearchActivity.this, DetailsActivity.class);
                try {
                    // If the index is out of range, the exception is only printed and the detail
                    // screen still opens, without the "news" extra.
                    intent.putExtra("news", (Serializable) resultList.get(position - 2));

                } catch (IndexOutOfBoundsException ex) {
                    ex.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });

        // Created after the click listener is registered; the listener reads it only when a row is
        // clicked, by which point it exists.
        resultList = new ArrayList<NewsEntity>();
        resultAdapter = new NewsListAdapter3(resultList, this);
        resultAdapter.setType(1);
        resultListView.setAdapter(resultAdapter);

        /* 最热搜索gridView */
        hotWords = new ArrayList<String>();
        hotWordAdapter = new HotSearchAdapter(hotWords, this);
        hotWordGrid.setAdapter(hotWordAdapter);
        hotWordGrid.setOnItemClickListener(this);
        // 清除历史
        clearHistoryButton.setOnClickListener(this);
        // Every editor action, whatever its actionId, runs doSearch and is consumed.
        searchEditText.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                doSearch();
                return true;
            }
        });

    }

    /**
     * Inflates the header that holds up to six avatars plus article and user counts, and attaches
     * it to the inner ListView of the pull-to-refresh list. Both the header row and the more-users
     * arrow send clicks to onClick, where only iv_gotomore has a case.
     */
    private void addResultHeader() {
        View view = LayoutInflater.from(activity).inflate(R.layout.search_result_head, null);
        userLayout = (LinearLayout) view.findViewById(R.id.search_user_linear);
        userHeadView = (LinearLayout) view.findViewById(R.id.ll_headview);
        moreUsersImage = (ImageView) view.findViewById(R.id.iv_gotomore);
        userHeadView.setOnClickListener(this);
        moreUsersImage.setOnClickListener(this);
        newsCountText = (TextView) view.findViewById(R.id.tv_news_num);
        userCountText = (TextView) view.findViewById(R.id.tv_user_num);
        ((ListView) resultListView.getRefreshableView()).addHeaderView(view);

    }

    /**
     * The panes are swapped by animating the result list. The end listeners finish the swap, so
     * both panes are visible while the animation runs.
     */
    private void initAnimations() {
        slideOutAnimation = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.slide_out_right);
        slideInAnimation = AnimationUtils.loadAnimation(SearchActivity.this, R.anim.slide_in_right);
        slideOutAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resultListView.setVisibility(View.GONE);
            }
        });

        slideInAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {


            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scrollView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 显示等待进度条
     */
    private void showProgress() {
        // Shown only for reset searches (see onStart in search) and dismissed in both the error
        // and success callbacks.
        DialogUtils.getInstance().showProgressDialog(this, getResources().getString(R.string.searchactivity_beginss));
    }


    /**
     * Header views, set in addResultHeader and filled by search and showUsers.
     */
    private LinearLayout userLayout;
    private LinearLayout userHeadView;
    private ImageView moreUsersImage;
    private TextView newsCountText;
    private TextView userCountText;

    /**
     * 加载最热搜索关键字
     */
    private void loadHotWords() {
        // Fetches hot words once at startup. Errors are ignored, so the grid simply stays empty.
        ApiRequestParams params = new ApiRequestParams();
        params.addPublicParameter("system", "hot_word");
        netUtils.postByVolley(activity, params,
                new HttpResponseHandler() {

                    @Override
                    public void onError(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(String content) {
                        SearchHotBean bean = null;
                        try {
                            bean = JSONObject.parseObject(content, SearchHotBean.class);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        if (bean != null && bean.getError() == 0) {
                            hotWords.addAll(bean.getData());
                            // Pads the list to an even count; for example, 5 words become 6 cells,
                            // with a blank last cell. Tapping the blank cell searches "" and shows
                            // the empty-content toast.
                            if (hotWords.size() % 2 != 0) {
                                hotWords.add("");
                            }
                            hotWordAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 搜索
     *
     * @param keyword 关键字
     * @param reset   是否重置搜索页面:重新开始一轮查询
     */


    private void search(final String keyword, final boolean reset) {

        // The keyword is stored before validation, so even a blank keyword is written to the
        // preference.
        SharedPreferences.Editor editor = appConfigFile.edit();
        editor.putString(AppConstants.prefSearchEdit, keyword);
        editor.commit();

        currentKeyword = keyword;
        hideKeyboard();

        // Trimming rejects whitespace-only text such as "  ". The check also catches a null
        // lastKeyword when the user pulls to refresh before any search.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            ToastUtils.makeText("搜索内容不能为空");
            showSearchBox();
            return;
        } else {
            // 更新用户搜索记录历史
            addHistory(keyword);
            // Remembered for the refresh callbacks only after passing the blank check.
            lastKeyword = keyword;
            // The first accepted keyword switches the pane from the hot-words header to the
            // history grid.
            if (historyGrid.getVisibility() != View.VISIBLE) {
                historyGrid.setVisibility(View.VISIBLE);
                historyClearView.setVisibility(View.VISIBLE);
                hotTopView.setVisibility(View.GONE);
            }
            historyAdapter.notifyDataSetChanged();
            // The file gets the raw keyword on every search, duplicates included; loadHistory
            // removes duplicates when reading.
            saveHistory(keyword);
            // Example: a reset search asks for page 1, and two pull-ups after it ask for pages 2
            // and 3.
            if (reset) {
                pageNo = 1;
            } else {
                pageNo++;
            }

            ApiRequestParams params = new ApiRequestParams();
            params.addPublicParameter("search", "index");
            params.addBodyParameter("apiVersion", "v1");
            params.addBodyParameter("keyword", keyword);
            params.addBodyParameter("page", pageNo);
            netUtils.postByVolley(activity, params, new HttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    // Load-more requests show no dialog, since the pull-to-refresh footer already
                    // shows progress.
                    if (reset)
                        showProgress();
                }

                @Override
                public void onError(HttpException error, String msg) {
                    // Dismisses the dialog and ends the refresh so the pull indicator stops after
                    // a failed request.
                    ToastUtils.makeText(getResources().getString(R.string.advertorialdetailsactivity_network));
                    DialogUtils.getInstance().dismissProgressDialog();
                    resultListView.onRefreshComplete();
                }

                @Override
                public void onSuccess(String content) {
                    SearchResultBean bean = null;
                    try {
                        bean = JSONObject.parseObject(content, SearchResultBean.class);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    //更新界面
                    if (bean == null || bean.getData() == null || bean.getData().getArticles() == null) {
                        // A null bean, data or article list means nothing came back. Load-more
                        // shows a no-more-data toast, while a reset search shows the no-result
                        // toast and returns to the search pane.
                        if (!reset) {
                            ToastUtils.makeText(getResources().getString(R.string.newsdetailfragment_nomoredate));
                        } else {
                            //第一次搜索没有取到数据的时候，销毁之前的搜索数据
                            ToastUtils.makeText(getResources().getString(R.string.searchactivity_noss));
                            showSearchBox();
                        }
                    } else {
                        // A fresh search scrolls to the top and empties the old results before the
                        // new articles are appended below.
                        if (reset) {
                            if (resultListView != null) {
                                ((ListView) resultListView.getRefreshableView()).setSelection(0);
                            }
                            resultList.clear();

                            // The article count arrives as a string; for example, "12" shows
                            // "12篇文章", while "" or "0" hides the text.
                            if (!TextUtils.isEmpty(bean.getData().getArticles_count()) && StringUtils.toInt(bean.getData().getArticles_count()) != 0) {
                                newsCountText.setVisibility(View.VISIBLE);
                                newsCountText.setText(bean.getData().getArticles_count() + "篇文章");
                            } else {
                                newsCountText.setVisibility(View.GONE);
                            }
                            // When both lists are empty, the results pane is swapped for the
                            // search box with no animation. A missing users list counts as empty.
                            if (resultListView.getVisibility() == View.VISIBLE && bean.getData().getArticles().size() == 0 && (bean.getData().getUsers() == null || bean.getData().getUsers().size() == 0)) {

                                resultListView.setVisibility(View.GONE);
                                scrollView.setVisibility(View.VISIBLE);
                                ToastUtils.makeText(getResources().getString(R.string.searchactivity_noss));

                            }
                            // Runs on every reset search, so the avatar row is rebuilt or hidden
                            // even when there are no users.
                            showUsers(bean.getData().getUsers(), bean.getData().getUsers_count());
                        }

                        //判断是否有单独显示的用户
                        List<UsersBean> users = bean.getData().getUsers();
                        // Articles are appended for reset and load-more alike; reset has already
                        // cleared the list above.
                        resultList.addAll(bean.getData().getArticles());

                        // The panes switch only when the list is hidden. Results are shown if
                        // there are any articles or any users; with neither, the no-result toast
                        // is shown.
                        if (resultListView.getVisibility() != View.VISIBLE) {
                            if (resultList != null && resultList.size() > 0) {
                                showResults();
                            }else{
                                if (users == null || users.size() == 0) {
                                    ToastUtils.makeText(getResources().getString(R.string.searchactivity_noss));
                                } else {
                                    showResults();
                                }
                            }
                        }

                        resultAdapter.notifyDataSetChanged();
                    }
                    // Reached on every success path, so the dialog and pull indicator end whatever
                    // the response held.
                    DialogUtils.getInstance().dismissProgressDialog();
                    resultListView.onRefreshComplete();
                }
            });
        }
    }

    /**
     * 加载用户图标
     *
     * @param users
     */
    private void showUsers(List<UsersBean> users, String userCount) {
        // Shows at most six avatars; for example, 9 users give 6 avatars and, with userCount "9",
        // the text "9个用户". A null or empty list hides the whole row.
        if (users == null) {
            userHeadView.setVisibility(View.GONE);
            return;
        }
        userHeadView.setVisibility(View.VISIBLE);

        int userNum = users.size() > 6 ? 6 : users.size();
        if (userNum == 0) {
            userHeadView.setVisibility(View.GONE);
            return;
        }
        // Clears the previous search's avatars so repeated searches do not stack them.
        userLayout.removeAllViews();
        for (int i = 0; i < userNum; i++) {
            UsersBean user = users.get(i);
            CircleImageView civ = new CircleImageView(activity);
            // Each avatar is 40dp square with 7dp side margins, converted to pixels for the
            // current screen density.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DisplayUtils.dip2px(activity, 40.0F),
                    DisplayUtils.dip2px(activity, 40.0F));
            linearParams.setMargins(DisplayUtils.dip2px(activity, 7.0F), 0, DisplayUtils.dip2px(activity, 7.0F), 0);
            civ.setLayoutParams(linearParams);
            ImageLoaderHelper.getInstance().loadSmallImage(civ, user.getHeadIconUrl());
            // The user is stored on the view so that the click handler reads it from whichever
            // avatar was tapped.
            civ.setTag(R.id.tag_goods, user);
            civ.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    UsersBean user = (UsersBean) arg0.getTag(R.id.tag_goods);
                    Intent i = new Intent();
                    i.setClass(activity, OtherHomePageActivity.class);
                    i.putExtra("intent_key_str_user_id", user.getUserId());
                    i.putExtra("intent_key_str_my_user_id", AppApplication.getApp().getMyUserId());
                    startActivity(i);
                }
            });
            userLayout.addView(civ);
        }
        if (TextUtils.isEmpty(userCount)) {
            userCountText.setVisibility(View.GONE);
        } else {
            userCountText.setVisibility(View.VISIBLE);
            userCountText.setText(userCount + "个用户");
        }
    }


    /**
     * 显示搜索框
     */
    private void showSearchBox() {
        // Swaps panes at once, with no animation, and sets the label from the box text. Used at
        // startup and when a search yields nothing.
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            deleteButton.setVisibility(View.GONE);
            searchButton.setText("取消");
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            searchButton.setText("搜索");
        }
        resultListView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏结果区
     */
    private void hideResults() {
        // Does nothing when the search pane already shows. Otherwise it shows the scroll view
        // first and slides the list out; the list is hidden when the animation ends.
        if (scrollView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (TextUtils.isEmpty(searchEditText.getText().toString())) {
            deleteButton.setVisibility(View.GONE);
            searchButton.setText("取消");
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            searchButton.setText("搜索");
        }
        scrollView.setVisibility(View.VISIBLE);
        resultListView.setAnimation(slideOutAnimation);
        resultListView.startAnimation(slideOutAnimation);
    }

    /**
     * 显示搜索结果区
     */
    private void showResults() {
        // Puts the cursor at the end of the box and slides the list in; the scroll view is hidden
        // when the animation ends.
        searchButton.setText("返回");
        searchEditText.setSelection(searchEditText.getText().length());
        resultListView.setVisibility(View.VISIBLE);
        resultListView.setAnimation(slideInAnimation);
        resultListView.startAnimation(slideInAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_delete:// 删除搜索关键字
                // Clearing the text fires the watcher, and hideResults then sets the label again
                // for the search pane.
                searchEditText.setText("");
                hideResults();
                break;
            case R.id.tv_clearhistory:// 清除历史记录
                DialogUtils.getInstance().showTwoBtnDialog(this, "清除历史", "您确定要清除历史记录吗?", null, null, new DialogUtils.OnDialogTwoBtnClick() {
                    @Override
                    public void onOkClick() {
                        historyList.clear();
                        ToastUtils.makeText("数据已清除");
                        historyGrid.setVisibility(View.GONE);
                        historyClearView.setVisibility(View.GONE);
                        hotTopView.setVisibility(View.VISIBLE);

                        // Deletes the same file that saveHistory appends to and loadHistory reads.
                        File user = new File(AppConstants.searchHistoryDir);
                        File filePath = new File(user.getAbsolutePath() + File.separator + "search");
                        filePath.delete();

                    }

                    @Override
                    public void onCancleClick() {

                    }
                });

                break;
            case R.id.tv_search_button:// 搜索
                PullToRefreshUtils.closeInputSoft(activity, searchEditText);
                // The action depends on the label text, so the label rules in the watcher,
                // showSearchBox, hideResults and showResults decide what this button does.
                if ("搜索".equals(searchButton.getText())) {
                    doSearch();
                } else {// "取消" 或 "返回"
                    onBackPressed();
                }
                break;
            case R.id.iv_gotomore:// 更多用户
                // Opens the full user list for the keyword of the most recent accepted or
                // attempted search.
                Intent intent = new Intent(activity, MoreUserActivity.class);
                intent.putExtra("searchUser", currentKeyword);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void doSearch() {
        // Records an analytics event, then searches the trimmed box text as a new first page.
        StatService.onEvent(activity, "1003", "搜索新闻", 1);
        search(searchEditText.getText().toString().trim(), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while results are visible returns to the search pane instead of leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultListView.getVisibility() == View.VISIBLE) {
                hideResults();
                // Refreshes the history grid, since searches made while results were showing
                // changed historyList.
                historyAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The request is posted before the box text is set; the response arrives later and
        // switches the panes.
        search(hotWords.get(position), true);
        if (searchEditText != null) {
            searchEditText.setText(hotWords.get(position));
            searchEditText.setSelection(searchEditText.getText().length());
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Hides the soft keyboard using the search box's window token.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Resets the stored keyword so it does not outlive this screen.
        Editor editor = appConfigFile.edit();
        editor.putString(AppConstants.prefSearchEdit, "");
        editor.commit();
        hideKeyboard();
        super.onDestroy();
    }

    private void initHistory() {
        // Must run after loadHistory has filled historyList and initViews has found historyGrid.
        historyAdapter = new SearchHintAdapter(activity, historyList);
        historyGrid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The history grid has no header, so the position indexes historyList directly.
                String keyword = historyList.get(position);
                search(keyword, true);
                if (searchEditText != null) {
                    searchEditText.setText(keyword);
                    searchEditText.setSelection(searchEditText.getText().length());
                }
            }
        });
        historyGrid.setAdapter(historyAdapter);
    }

    /**
     * 保存记录
     *
     * @param keyword
     */
    private void saveHistory(String keyword) {
        // Creates the directory and file when missing, then appends the keyword plus "__". For
        // example, searching "a" then "b" leaves "a__b__" in the file.
        File user = new File(AppConstants.searchHistoryDir);
        if (!user.exists()) {
            user.mkdirs();
        }
        File filePath = new File(user.getAbsolutePath() + File.separator + "search");

        try {
            if (!filePath.exists()) {
                filePath.createNewFile();
            }

            FileWriter writer = new FileWriter(filePath, true);
            writer.write(keyword + "__");
            writer.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取历史记录
     */
    private List<String> loadHistory() {

        // Returns an empty list when the file is missing or empty. Lines are joined without
        // separators, so only "__" divides entries.
        List<String> tempHistoryList = new ArrayList<String>();
        File user = new File(AppConstants.searchHistoryDir);
        File input = new File(user.getAbsolutePath() + File.separator + "search");
        FileReader reader;
        String temp = "";
        try {
            if (!input.exists() || input.length() == 0)
                return tempHistoryList;
            reader = new FileReader(input);
            BufferedReader br = new BufferedReader(reader);
            String data = "";
            while ((data = br.readLine()) != null) {
                temp = temp + data;
            }
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception ex) {

            ex.printStackTrace();
        }
        // String.split drops trailing empty strings. For example, "a__b__a__" gives ["a","b","a"];
        // scanning from the end adds "a", then "b", skips the earlier "a", and returns [a, b],
        // newest first.
        String[] split = temp.split("__");
            /* 按最后 录入排列 */
        for (int i = split.length - 1; i >= 0; i--) {

            // Skips the empty pieces that a blank entry between separators would produce, as in
            // "a____b".
            if (split[i] == null || split[i].equals("")) {
                continue;
            }
            if (!tempHistoryList.contains(split[i])) {
                tempHistoryList.add(split[i]);
                // Stops after ten distinct keywords, so older entries stay in the file but are not
                // loaded.
                if (tempHistoryList.size() == 10)// 只显示10条
                {
                    break;
                }
            }
        }

        return tempHistoryList;
    }

    /**
     * 添加搜索记录
     */
    private void addHistory(String keyword) {
        // Moves the keyword to the front without duplicates, then trims to ten. For example, [b,
        // c] plus "c" gives [c, b]; ten entries plus a new keyword give eleven, and index 10 is
        // removed once. Both branches perform the same steps.
        if (historyList.size() <= 10) {
            // 显示在最前
            List<String> tempHistoryList = new ArrayList<String>();
            tempHistoryList.addAll(historyList);
            if (historyList.contains(keyword)) {
                tempHistoryList.remove(historyList.indexOf(keyword));
            }
            historyList.clear();
            historyList.add(keyword);
            historyList.addAll(tempHistoryList);
            tempHistoryList.clear();

            // Excess count after the insert; it is at most one unless the list already held more
            // than ten entries.
            int delete = historyList.size() - 10;
            if (delete > 0) {
                for (int i = 0; i < delete; i++) {
                    historyList.remove(10);
                }
            }

        } else {

            // 显示在最前
            List<String> tempHistoryList = new ArrayList<String>();
            tempHistoryList.addAll(historyList);
            if (historyList.contains(keyword)) {
                tempHistoryList.remove(historyList.indexOf(keyword));
            }
            historyList.clear();
            historyList.add(keyword);
            historyList.addAll(tempHistoryList);
            tempHistoryList.clear();

            int delete = historyList.size() - 10;
            for (int i = 0; i < delete; i++) {
                historyList.remove(10);
            }
        }
    }

    @Override
    public void doBack(View view) {
        // Title-bar back mirrors the hardware back key: it leaves results first, and only then
        // uses the base behaviour.
        PullToRefreshUtils.closeInputSoft(activity, searchEditText);
        if (resultListView.getVisibility() == View.VISIBLE) {
            hideResults();
            historyAdapter.notifyDataSetChanged();
        } else {
            super.doBack(view);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads the first page of the last accepted keyword.
        search(lastKeyword, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up requests the next page of the last accepted keyword, and the response is
        // appended to resultList.
        search(lastKeyword, false);

    }

}
