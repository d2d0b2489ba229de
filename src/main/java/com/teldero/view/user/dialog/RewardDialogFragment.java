/*
 * A dialog fragment showing the score and gold just gained, with a button offering extra coins for
 * watching a video. initView fills each text from the saved-state bundle. The OK button dismisses
 * the dialog, logs a "signin_video" event through EventUtils, and then passes the click to an
 * optional ViewClickListener set by setClickListener. The close button only dismisses.
 */
package com.teldero.view.user.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.teldero.app.R;
import com.teldero.base.BaseDialog;
import com.teldero.callback.ViewClickListener;
import com.teldero.config.ControlConstants;
import com.teldero.utils.EventUtils;

/**
 * Sign-in success dialog offering extra gold for watching a video.
 */
public class RewardDialogFragment extends BaseDialog {

    private Button okButton;
    private ImageView closeView;
    private TextView scoreText;
    private TextView goldText;
    private String score;
    private String gold;
    private String coins;
    private OnAddGoldListener goldListener;

    private ViewClickListener clickListener;

    public static RewardDialogFragment getInstance(Bundle bundle) {
        RewardDialogFragment rewardDialogFragment = new RewardDialogFragment();
        rewardDialogFragment.setArguments(bundle);
        return rewardDialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_success_ad;
    }

    @Override
    protected boolean isOptionEnabled() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without a saved-state bundle, score, gold and coins stay null. Each text shows "+"
        // followed by its value, and coins goes inside the button label.
        if (savedInstanceState != null) {
            score = savedInstanceState.getString(ControlConstants.Keys.keyScore);
            gold = savedInstanceState.getString(ControlConstants.Keys.keyGold);
            coins = savedInstanceState.getString(ControlConstants.Keys.keyGoldVideo);
        }
        okButton = rootView.findViewById(R.id.btnOk);
        scoreText = rootView.findViewById(R.id.tvScore);
        goldText = rootView.findViewById(R.id.tvGold);
        closeView = rootView.findViewById(R.id.ivClose);
        scoreText.setText("+" + score);
        goldText.setText("+" + gold);
        okButton.setText("看视频再领"+coins+"金币");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // dismiss runs first, so the dialog is already closing when the event is logged and the
        // caller's listener runs.
        okButton.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                dismiss();
                EventUtils.event("signin_video","签到激励视频");
                // clickListener is optional. Without it the button only dismisses and logs.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
        closeView.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {

            @Override
            public void onDebouncingClick(View v) {
                dismiss();
            }
        });
    }

    public void setClickListener(ViewClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Stores an OnAddGoldListener, whose onAddGold receives an ad id string.
     */
    public void setOnOpenClick(OnAddGoldListener goldListener){
        this.goldListener = goldListener;
    }


    public interface OnAddGoldListener{
        void onAddGold(String adId);
    }

}
