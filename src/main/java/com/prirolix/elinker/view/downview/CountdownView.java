/*
 * TextView that counts down and shows the remaining time as mm:ss. start replaces any running
 * CountDownTimer, and each tick updates the text once a second. On finish it shows 00:00 and
 * notifies the optional end listener. The timer is cancelled by stop and when the view leaves the
 * window.
 */
package com.prirolix.elinker.view.downview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时控件：显示 分:秒
 */
public class CountdownView extends TextView {

    private CountDownTimer timer;
    private OnCountdownEndListener listener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(long millis) {
        // Stopping first ensures a second start call does not leave two timers writing the text.
        stop();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long left) {
                show(left);
            }

            @Override
            public void onFinish() {
                show(0);
                if (listener != null) {
                    listener.onEnd(CountdownView.this);
                }
            }
        };
        // The full time is shown at once, before the first tick arrives.
        show(millis);
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show(long millis) {
        // Seconds round up, so a tick at 59990 ms still shows 01:00 and 1 ms shows 00:01. Minutes
        // are not capped: 3600000 ms shows 60:00.
        long s = (millis + 999) / 1000;
        setText(String.format("%02d:%02d", s / 60, s % 60));
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops both the ticks and the end callback once the view is detached.
        stop();
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
