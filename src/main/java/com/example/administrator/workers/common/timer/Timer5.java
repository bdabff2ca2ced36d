/*
 * The caller supplies the text to restore and must call start(); the view keeps its state until
 * the first tick.
 */
package com.example.administrator.workers.common.timer;

import android.os.CountDownTimer;
import android.widget.TextView;

//提交按钮防重复点击：倒计时期间不可点并显示剩余秒数，结束后恢复原文字
public class Timer5 extends CountDownTimer {
    private TextView view;
    private String text;

    public Timer5(long millisInFuture, long countDownInterval, TextView view, String text) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.text = text;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        // Rounds up so the last partial second still shows: 4001 ms left gives 5秒, 4000 gives 4秒.
        view.setText((millisUntilFinished + 999) / 1000 + "秒");
    }

    @Override
    public void onFinish() {
        view.setText(text);
        view.setEnabled(true);
    }
}
