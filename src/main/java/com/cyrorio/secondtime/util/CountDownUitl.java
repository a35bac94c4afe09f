/*
 * CountDownTimer that passes each tick and the finish on to a CountDownListener, ticking every
 * mile milliseconds.
 */
package com.cyrorio.secondtime.util;

import android.os.CountDownTimer;

/**
 * 
 * @Description: 倒计时辅助类
 */
public class CountDownUitl extends CountDownTimer {

    // 设置interval是基数
    public static int mile = 1000;
    /**
     * Must be non-null, since onTick and onFinish call it without a check.
     */
    CountDownListener listener;

    /**
     * 倒计时辅助类
     * 
     * @param millisInFuture
     *            总的毫秒数
     * @param listener
     *            倒计时监听接口
     */
    public CountDownUitl(long millisInFuture, CountDownListener listener) {
        // mile is read at construction, so changing it affects only later timers; for example
        // 60000 ms with mile 1000 ticks about once a second.
        super(millisInFuture, mile);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.countDownEnd();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.countDown(millisUntilFinished);
    }

    /**
     * 
     * @Description: 设置倒计时回调接口
     */
    public interface CountDownListener {
        public void countDown(long millisUntilFinished);

        public void countDownEnd();
    }

}
