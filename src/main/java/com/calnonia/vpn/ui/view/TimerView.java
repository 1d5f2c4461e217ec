package com.calnonia.vpn.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown shown while an upsell screen cannot be closed yet: the remaining whole seconds,
 * updated on the main looper once a second until they reach zero.
 */
public final class TimerView extends TextView {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    public long endTime;

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts counting down from durationMs; a running countdown is replaced.
     */
    public final void start(long durationMs) {
        // uptimeMillis is the clock that postAtTime uses.
        endTime = SystemClock.uptimeMillis() + durationMs;
        update();
    }

    /**
     * Shows the remaining seconds rounded up, and schedules the next update for the moment the
     * shown number drops by one. At most one update is pending at a time.
     */
    public final void update() {
        long remaining = Math.max(endTime - SystemClock.uptimeMillis(), 0L);
        // This rounds up: 2500 ms left shows 3, 1 ms shows 1, and 0 ms shows 0.
        long seconds = (remaining + 999L) / 1000L;
        setText(String.valueOf(seconds));
        // Drops any pending tick so that repeated start or update calls never queue two.
        handler.removeCallbacks(tick);
        if (seconds > 0L) {
            // Example: with endTime 10000 and 3 seconds shown, the tick is posted at 8000, when 2
            // seconds remain.
            handler.postAtTime(tick, endTime - (seconds - 1L) * 1000L);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown started before a detach carries on from where it is now.
        if (endTime != 0L) {
            update();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // No ticks run while detached. onAttachedToWindow starts them again.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
