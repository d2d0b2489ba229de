/*
 * Hosts a help page and a feedback page in a ViewPager, with a two-button radio group acting as
 * tabs above it. The order of fragmentList fixes the page indices: help is 0 and feedback is 1,
 * and both listeners depend on that order. Checking a button moves the pager through
 * onCheckedChanged. Selecting a page updates the indicator views and checked buttons through
 * onPageSelected. A returning activity result switches the pager back to the help page and passes
 * the result to that fragment's resultHandler.
 */
package com.teldero.view.set.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.teldero.R;
import com.teldero.adapter.FragmentListAdapter;
import com.teldero.base.BaseActivity;
import com.teldero.view.set.feedback.fragment.FeedbackFragment;
import com.teldero.view.set.feedback.fragment.HelpFragment;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseActivity implements OnPageChangeListener, View.OnClickListener, OnCheckedChangeListener {

    public static String TAG = FeedBackActivity.class.getSimpleName();
    private ViewPager vpMyFeedBack;
    private HelpFragment helpFragment;
    private FeedbackFragment feedbackFragment;
    private List<Fragment> fragmentList;
    private RadioGroup rgFeedBack;
    private RadioButton rbMyFeedBack, rbHelp;
    private FragmentListAdapter pagerAdapter;
    private View rbIndicatorMyFeedBack, rbIndicatorHelp;
    private TextView tvTitle;
    private LinearLayout header4Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initViews();
    }

    /**
     * Must run before any other setup, because initViews and both listeners use the views found
     * here.
     */
    private void findViews() {
        vpMyFeedBack = (ViewPager)findViewById(R.id.vp_common_fragment);
        rgFeedBack = (RadioGroup)findViewById(R.id.rg_feedbck_head);
        tvTitle = (TextView)findViewById(R.id.center);
        rbMyFeedBack = (RadioButton)findViewById(R.id.rb_feedback_myfeedback);
        rbHelp = (RadioButton)findViewById(R.id.rb_feedback_help);
        rbIndicatorMyFeedBack = findViewById(R.id.rb_indicator_feedback_myfeeback);
        rbIndicatorHelp = findViewById(R.id.rb_indicator_feedback_help);
        // Both listeners are registered on this activity, so tabs and pager stay in sync in each
        // direction.
        vpMyFeedBack.setOnPageChangeListener(this);
        rgFeedBack.setOnCheckedChangeListener(this);
        header4Activity = (LinearLayout)findViewById(R.id.header_4_activity);
        // A click on the header bar is handled by a BackClickListener that holds this activity.
        header4Activity.setOnClickListener(new BackClickListener(this));
    }

    public void initViews() {
        findViews();
        tvTitle.setText("帮助与反馈");
        helpFragment = new HelpFragment();
        feedbackFragment = new FeedbackFragment();
        // The list order is the page order: index 0 is help and index 1 is feedback.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(helpFragment);
        fragmentList.add(feedbackFragment);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragmentList);
        vpMyFeedBack.setAdapter(pagerAdapter);
        // The pager opens on page 0 (help), so the tabs are set to match it.
        onPageSelected(0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the "my feedback" button maps to page 1; any other checked id, including the help
        // button, requests page 0.
        if (checkedId == rbMyFeedBack.getId()) {
            vpMyFeedBack.setCurrentItem(1, true);
        } else {
            vpMyFeedBack.setCurrentItem(0, true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Calling setChecked here fires onCheckedChanged, which then asks the pager for the page it is
     * already on.
     */
    @Override
    public void onPageSelected(int position) {
        // Position 1 lights the "my feedback" indicator and button; every other position lights
        // the help indicator and button.
        if (position == 1) {
            rbIndicatorMyFeedBack.setVisibility(View.VISIBLE);
            rbIndicatorHelp.setVisibility(View.INVISIBLE);
            rbMyFeedBack.setChecked(true);
            rbHelp.setChecked(false);
        } else {
            rbIndicatorMyFeedBack.setVisibility(View.INVISIBLE);
            rbIndicatorHelp.setVisibility(View.VISIBLE);
            rbMyFeedBack.setChecked(false);
            rbHelp.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the help fragment, whatever its requestCode. The pager first moves
        // back to page 0 so that fragment is visible. Both the fragment and its handler are
        // null-checked before the call.
        vpMyFeedBack.setCurrentItem(0, true);
        if (helpFragment != null) {
            if (helpFragment.resultHandler != null) {
                helpFragment.resultHandler.onResult(helpFragment.handlerHost, helpFragment.handlerTarget, requestCode, resultCode, data);
            }
        }
    }
}
