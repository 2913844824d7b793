package com.valbevo.mobile.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The SMS-code countdown on the "get code" button: while it runs the button is disabled and
 * shows the seconds left; at the end it is enabled again and reads "重新获取".
 */
public class TimeCount extends CountDownTimer {

    private final TextView button;

    /**
     * @param millisInFuture    total time of the countdown
     * @param countDownInterval time between two ticks
     * @param button            the view the countdown drives
     */
    public TimeCount(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText("重新获取");
        button.setEnabled(true);
    }
}
