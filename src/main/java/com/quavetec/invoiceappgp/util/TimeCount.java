package com.quavetec.invoiceappgp.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码重发倒计时: the view is disabled and shows the seconds left ("59s"), then gets its text
 * back and is enabled again.
 */
public class TimeCount extends CountDownTimer {
    private final TextView textView;
    private final CharSequence text;

    public TimeCount(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText(text);
        textView.setEnabled(true);
    }
}
