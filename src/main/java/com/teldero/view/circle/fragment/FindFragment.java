/*
 * Shows the discovery screen. It has six tiles, and each one logs an analytics event and opens its
 * own activity with a slide-in from the right. A first-run guide overlay takes two taps: the first
 * swaps its contribute hint for the reward hint, and the second hides it and stores FINDGUIDEPAGE.
 * A red dot on the community tile shows until the app config flag isshowfindcirclered is true;
 * tapping that tile sets the flag and hides the dot. The layout is inflated once and cached in
 * view.
 */
package com.teldero.view.circle.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.utils.PrefsUtils;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.activity.CommunityActivity;
import com.teldero.view.circle.activity.FindAppActivity;
import com.teldero.view.circle.activity.SubmitPieceActivity;
import com.teldero.view.earn.activity.EarnListActivity;
import com.teldero.view.game.GameListActivity;
import com.teldero.view.mall.activity.MallActivity;

/**
 * 发现
 */
public class FindFragment extends Fragment implements View.OnClickListener {
    
    /**
     * Cached root view; later onCreateView calls return it, so initView runs once.
     */
    private View view;

    /**
     * Set in onAttach, where the cast throws if the host is not MainActivity. Every tile click
     * uses it to start the activity and run the transition.
     */
    private MainActivity mActivity;

    private RelativeLayout find_CriclePage, find_tougao, find_shopping, find_jinbi,find_games,find_app;
    private ImageView tv_findcircle_red;// 发现圈子红点显示

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Preference key recording that the guide overlay has been dismissed.
     */
    public static final String FINDGUIDEPAGE = "findguidepage";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_find, null);
            initView(view);
        }
        return view;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        find_CriclePage = (RelativeLayout) view.findViewById(R.id.find_CriclePage);
        find_tougao = (RelativeLayout) view.findViewById(R.id.find_tougao);
        find_shopping = (RelativeLayout) view.findViewById(R.id.find_shopping);
        find_jinbi = (RelativeLayout) view.findViewById(R.id.find_jinbi);
        find_games = (RelativeLayout) view.findViewById(R.id.find_games);
        find_app = (RelativeLayout) view.findViewById(R.id.find_app);
        tv_findcircle_red = (ImageView) view.findViewById(R.id.tv_findcircle_red);
        find_CriclePage.setOnClickListener(this);
        find_tougao.setOnClickListener(this);
        find_shopping.setOnClickListener(this);
        find_jinbi.setOnClickListener(this);
        find_games.setOnClickListener(this);
        find_app.setOnClickListener(this);

        showHintLayout(view);
        // True means the community tile has been opened before, so the dot stays hidden; with the
        // flag unset the default false shows it.
        if (AppApplication.getApp().getAppConfigFile().getBoolean("isshowfindcirclered", false)) {
            tv_findcircle_red.setVisibility(View.GONE);
        } else {
            tv_findcircle_red.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏、显示 引导什么按钮 只显示一次
     *
     * @param v
     */
    private void showHintLayout(View v) {
        // The overlay is shown and wired for clicks only while this preference is not yet true;
        // otherwise it is left as the layout declares it.
        if (!PrefsUtils.getInstance(getContext()).getBoolean(FINDGUIDEPAGE)) {
            RelativeLayout re_hint = (RelativeLayout) v.findViewById(R.id.re_hint);
            re_hint.setVisibility(View.VISIBLE);
            re_hint.setOnClickListener(this);
            ImageView img_hint_contribute = (ImageView) v.findViewById(R.id.img_hint_contribute);
            img_hint_contribute.setImageResource(R.drawable.lead_hint_contribute);
            img_hint_contribute.setVisibility(View.VISIBLE);
            ImageView img_hint_delete = (ImageView) v.findViewById(R.id.img_delete);
            img_hint_delete.setImageResource(R.drawable.lead_hint_no);
            img_hint_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_hint:
                // Here v is the overlay itself, so both hint images are looked up among its
                // children. While the contribute hint is visible, a tap is step one; once that
                // hint is gone, the next tap is step two.
                ImageView img_hint_contribute = (ImageView) v.findViewById(R.id.img_hint_contribute);
                if (img_hint_contribute.getVisibility() == View.VISIBLE) {
                    img_hint_contribute.setVisibility(View.GONE);
                    ImageView img_hint_reward = (ImageView) v.findViewById(R.id.img_hint_money);
                    img_hint_reward.setImageResource(R.drawable.lead_hint_money);
                    img_hint_reward.setVisibility(View.VISIBLE);
                } else {
                    // Step two hides the overlay and stores the flag, so showHintLayout skips it
                    // on every later view.
                    v.setVisibility(View.GONE);
                    PrefsUtils.getInstance(getContext()).putBoolean(FINDGUIDEPAGE, true);
                }
                break;
            case R.id.find_CriclePage:// 米尔社区
                StatService.onEvent(getContext(), "1155", "发现页米尔社区", 1);
                // commit() writes the flag synchronously before the dot is hidden and
                // CommunityActivity opens.
                AppApplication.getApp().getAppConfigFile().edit().putBoolean("isshowfindcirclered", true).commit();
                tv_findcircle_red.setVisibility(View.GONE);
                // The activity is started through the fragment's startActivity, while the
                // transition is applied on the host activity.
                Intent intent = new Intent(mActivity, CommunityActivity.class);
                startActivity(intent);
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_tougao:// 我要投稿
                StatService.onEvent(getContext(), "1156", "发现页我要投稿", 1);
                startActivity(new Intent(mActivity, SubmitPieceActivity.class));
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_shopping:// 我的微赚
                StatService.onEvent(getContext(), "1157", "发现页我的微赚", 1);
                startActivity(new Intent(mActivity, EarnListActivity.class));
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_jinbi:// 金币兑换
                StatService.onEvent(getContext(), "1158", "发现页金币兑换", 1);
                startActivity(new Intent(mActivity, MallActivity.class));
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_games:
                // The game and app tiles pass the activity as the analytics context; the other
                // tiles pass getContext().
                StatService.onEvent(mActivity, "1172", "游戏中心按钮", 1);
                startActivity(new Intent(mActivity, GameListActivity.class));
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
            case R.id.find_app:
                StatService.onEvent(mActivity, "1174", "推荐应用按钮", 1);
                startActivity(new Intent(mActivity, FindAppActivity.class));
                mActivity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
                break;
        }
    }
}
