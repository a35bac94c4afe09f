/*
 * Singleton one-second countdown. getInstance creates the single instance on its first call and
 * installs the caller's listener on every call, since the listener is static. Each tick decrements
 * the shared count and reports it, down to -1; the tick that reaches -2 cancels both the task and
 * the timer. stopCountDown resets the count to 60, while pauseCountDown only cancels, so the next
 * start resumes from the current count.
 */
package com.zaldarix.single.model;

import java.util.Timer;
import java.util.TimerTask;

public class CountDownTimer {

    private static TimerCountListener timerCountListener;

    private static final int TIMER_UNIT = 1000;

    private static int RECORD_TIMER = 60;

    private Timer timer;

    private MyCountTimerTask timerTask;

    private static CountDownTimer countDownTimer;

    public static CountDownTimer getInstance(TimerCountListener timer_count_listener) {
        if (countDownTimer == null)
            countDownTimer = new CountDownTimer();
        setCountListener(timer_count_listener);
        return countDownTimer;
    }

    private CountDownTimer() {
    }
    private static void setCountListener(TimerCountListener timer_count_listener) {
        timerCountListener = timer_count_listener;
    }

    public void startCountDown() {
        startTimer();
    }

    public void pauseCountDown() {
        timer.cancel();
    }

    public void stopCountDown() {
        if (timer != null)
            timer.cancel();

        if (timerTask != null)
            timerTask.cancel();

        // Resets the count for the next start. Because run() decrements before reporting, the
        // first tick then reports 59, as on the first start.
        RECORD_TIMER = 60;

    }

    private static long timer_count = 0;

    private static long timer_rest = 0;

    private void startTimer() {
        if (timer != null)
            timer.cancel();

        timer = new Timer();

        timerTask = new MyCountTimerTask();

        // A zero delay fires the first tick at once, then every 1000 ms.
        timer.schedule(timerTask, 0, 1 * TIMER_UNIT);

    }

    private class MyCountTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's own thread, so the listener is called off the caller's thread.
            RECORD_TIMER--;
            timer_rest = RECORD_TIMER;
            if (timer_rest < -1) {
                cancel();
                timer.cancel();
            } else
                timerCountListener.onRestTimeRecord(timer_rest);
        }

    }

    public interface TimerCountListener {
        void onRestTimeRecord(long rest_time);
    }
}
