/*
 * Shows a game's score screen: a per-star breakdown in ScoreView, a StartView set to 9.4, and a
 * text score that animates from 0 to the same 9.4 over 1200 ms.
 */
package com.teldero.view.game.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.customview.ScoreView;
import com.teldero.customview.StartView;
import com.teldero.utils.MathUtils;

public class GameScoreActivty extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_score);
        ScoreView scoreView=(ScoreView)findViewById(R.id.score_view);
        // Labels and values pair by index, from five stars down to one; the values add up to 100
        // (10+8+50+10+22).
        scoreView.initData(new String[]{"5星","4星","3星","2星","1星"},
                new float[]{10f,8f,50f,10f,22f},
                200);

        StartView startView=(StartView)findViewById(R.id.start_view);
        startView.initData(9.4f);

        final TextView  scoreText=(TextView)findViewById(R.id.tv_score);
        ValueAnimator animator=ValueAnimator.ofFloat(0.0f,9.4f);
        animator.setDuration(1200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
               // Runs on every animation frame, so the text follows the animated float up to 9.4;
               // each value first goes through MathUtils.div with divisor 1.0 and 1 as the last
               // argument.
               float v=(float)(animation.getAnimatedValue());
               double score= MathUtils.div(v,1.0,1);
               scoreText.setText(score+"");
            }
        });
        animator.start();
    }
}
