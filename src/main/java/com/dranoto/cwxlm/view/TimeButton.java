package com.dranoto.cwxlm.view;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.dranoto.cwxlm.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A "get code" button: a tap runs the screen's listener and then, while the flag is set, counts
 * down a minute before it can be tapped again. The countdown outlives the screen, so a screen that
 * is made anew (onCreate) goes on with it; onDestroy stops the ticking.
 */
public class TimeButton extends Button implements View.OnClickListener {
    private static final long LENGTH = 60 * 1000;
    private static final Map<Integer, Long> END_TIMES = new HashMap<>();

    private final CharSequence normalText;
    private OnClickListener listener;
    private boolean flag = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Long end = END_TIMES.get(getId());
            long left = end == null ? 0 : end - SystemClock.elapsedRealtime();
            if (left > 0) {
                setEnabled(false);
                setText(getContext().getString(R.string.time_button_countdown, (left + 999) / 1000));
                postDelayed(this, 1000);
            } else {
                END_TIMES.remove(getId());
                setEnabled(true);
                setText(normalText);
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalText = getText();
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        if (flag) {
            END_TIMES.put(getId(), SystemClock.elapsedRealtime() + LENGTH);
            tick.run();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (END_TIMES.containsKey(getId())) {
            tick.run();
        }
    }

    public void onDestroy() {
        removeCallbacks(tick);
    }
}
