/*
 * Countdown for a get-code button that restores whatever text the view had when the timer was
 * built.
 */
package com.example.administrator.workers.common.timer;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

//获取验证码倒计时：期间不可点，结束后恢复原文字
public class TimerCode extends CountDownTimer {
    private TextView view;
    private CharSequence text;

    public TimerCode(long millisInFuture, long countDownInterval, TextView view, Context context) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        // Captured here, so build the timer before anything changes the button text; 59500 ms left
        // later shows 60秒后重新获取.
        this.text = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        view.setText(text);
        view.setEnabled(true);
    }
}
