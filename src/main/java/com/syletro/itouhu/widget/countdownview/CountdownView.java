/*
 * Counts down to an end time on the elapsedRealtime clock. tick works out the time left, shows it,
 * and reposts the ticker until nothing remains; then it shows 00:00 and calls both listeners once.
 * Attaching resumes the ticks and detaching stops them. The end time is kept, so time spent
 * detached still counts.
 */
package com.syletro.itouhu.widget.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * 倒计时文本：显示剩余的“时:分:秒”（不足一小时显示“分:秒”），每秒刷新，到0时通知监听器一次。
 */
public class CountdownView extends TextView {

    /** 倒计时结束的时刻（SystemClock.elapsedRealtime），0表示还没有开始 */
    private long endTime;
    private boolean finished;
    private CountdownListener countdownListener;
    private OnCountdownFinishListener finishListener;
    private Runnable ticker = new CountdownTicker(this);

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting down from millis; zero or less shows 00:00 at once.
     */
    public void setCountdown(long millis) {
        // The end time is absolute, so a new call replaces a running countdown. removeCallbacks
        // keeps two tickers from running at once.
        endTime = SystemClock.elapsedRealtime() + millis;
        finished = false;
        removeCallbacks(ticker);
        tick();
    }

    public void setRemainingMillis(long millis) {
        setCountdown(millis);
    }

    public void setCountdownListener(CountdownListener listener) {
        countdownListener = listener;
    }

    public void setCountdownListener(OnCountdownFinishListener listener) {
        finishListener = listener;
    }

    void tick() {
        long remaining = endTime - SystemClock.elapsedRealtime();
        if (remaining <= 0) {
            setText(format(0));
            if (!finished) {
                finished = true;
                if (countdownListener != null) {
                    countdownListener.onFinish();
                }
                if (finishListener != null) {
                    finishListener.onCountdownFinish();
                }
            }
            return;
        }
        // 向上取整到秒，剩1.5秒时显示00:02
        setText(format((remaining + 999) / 1000));
        // The next tick waits until the time left reaches a whole second. With 1500 ms left, 2 is
        // shown and the next tick comes in 500 ms and shows 1. With exactly 2000 ms left, the wait
        // is a full 1000 ms.
        long delay = remaining % 1000;
        postDelayed(ticker, delay == 0 ? 1000 : delay);
    }

    /**
     * 3725 s gives 01:02:05 and 125 s gives 02:05. Hours are not capped at 24.
     */
    private static String format(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An end time of 0 means no countdown was ever set, so there is nothing to resume.
        if (endTime != 0 && !finished) {
            removeCallbacks(ticker);
            tick();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口就停止刷新，重新挂上时接着倒数
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
