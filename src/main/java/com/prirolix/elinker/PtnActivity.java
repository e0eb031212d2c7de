/*
 * Shows the user's stored points as an animated circular progress bar, a numeric label and a rank
 * title. initView reads the "PTNADDUP" preference and turns it into two derived values: a rank
 * text chosen by the 500 and 2000 thresholds, and a progress fraction that rises 0.2 per 100
 * points, capping at 1.0 from 400. animate then runs an ObjectAnimator for 1000 ms on the bar's
 * "progress" property. Each frame writes the raw points into the text view, and the end callback
 * sets the final progress and the rank text.
 */
package com.prirolix.elinker;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirolix.util.PrefrenceUtils;
import com.prirolix.widget.HoloCircularProgressBar;

public class PtnActivity extends BaseActivity {
    ImageView ivBack;
    HoloCircularProgressBar holoCircularProgressBar;
    private String userPtn;
    /**
     * Progress fraction from 0 to 1 passed to the bar; the 0.2f default is overwritten in every
     * branch of initView except for negative points.
     */
    float integral = 0.2f;
    TextView tv_num;
    private ObjectAnimator mProgressBarAnimator;
    private String type;
    /**
     * Stays 0.0 when the preference is empty or "0", so the label then shows "0.0".
     */
    private double points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ptn);
        initView();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.regis_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_num = (TextView) findViewById(R.id.tv_integral_num);
        holoCircularProgressBar = (HoloCircularProgressBar) findViewById(R.id.holoCircularProgressBar);
        userPtn = PrefrenceUtils.getStringUser("PTNADDUP", this);
        // With no points the bar animates to 0 and type is left null.
        if (userPtn.equals("") || userPtn.equals("0")) {
            integral = 0.0f;
        } else {
            // Double.valueOf throws NumberFormatException if the stored text is not numeric.
            points = Double.valueOf(userPtn);
            // Rank example: 350 and 500 give the first title, 1500 the second, and 2500 the third.
            if (points >= 0 && points <= 500) {
                type = " 开门小白";
            } else if (points <= 2000) {
                type = " 开门学徒";
            } else {
                type = " 开门大师";
            }
            // Fraction example: 50 gives 0.2, 250 gives 0.6, and anything from 400 up gives 1.0.
            if (points > 0 && points < 100) {
                integral = 0.2f;
            } else if (points >= 100 && points < 200) {
                integral = 0.4f;
            } else if (points >= 200 && points < 300) {
                integral = 0.6f;
            } else if (points >= 300 && points < 400) {
                integral = 0.8f;
            } else if (points >= 400) {
                integral = 1.0f;
            }
        }
        // Animates to the computed fraction over 1000 ms with no extra listener.
        animate(holoCircularProgressBar, null, integral, 1000);
    }

    private void animate(final HoloCircularProgressBar progressBar, final Animator.AnimatorListener listener, final float progress, final int duration) {
        // With a single target value, ObjectAnimator reads the start value through the bar's
        // getProgress and drives setProgress.
        mProgressBarAnimator = ObjectAnimator.ofFloat(progressBar, "progress", progress);
        mProgressBarAnimator.setDuration(duration);

        mProgressBarAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Sets the exact target at the end, and only then puts the rank title on the bar.
                progressBar.setProgress(progress);
                holoCircularProgressBar.setThumbStrokeText(type);
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }

            @Override
            public void onAnimationStart(final Animator animation) {
            }
        });
        if (listener != null) {
            mProgressBarAnimator.addListener(listener);
        }
        mProgressBarAnimator.reverse();
        mProgressBarAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                // Copies each frame's value into the bar and rewrites the points text, e.g. 350
                // displays as "350.0" through double-to-string concatenation.
                progressBar.setProgress((Float) animation.getAnimatedValue());
                tv_num.setText(points + "");
            }
        });
        mProgressBarAnimator.start();
    }
}
