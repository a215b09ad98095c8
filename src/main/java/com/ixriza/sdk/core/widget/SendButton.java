package com.ixriza.sdk.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A submit button that shows it is sending: start() disables it and adds a growing ellipsis to its
 * text until stop().
 */
public class SendButton extends AppCompatButton {

    private CharSequence label;
    private int dots;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            dots = dots % 3 + 1;
            setText(label + "...".substring(0, dots));
            postDelayed(this, 400);
        }
    };

    public SendButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (label == null) {
            label = getText();
            setEnabled(false);
            post(tick);
        }
    }

    public void stop() {
        removeCallbacks(tick);
        if (label != null) {
            setText(label);
            label = null;
        }
        setEnabled(true);
    }
}
