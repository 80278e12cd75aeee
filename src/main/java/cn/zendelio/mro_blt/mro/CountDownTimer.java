/*
 * Abstract countdown driven by a Handler on the main looper, so ticks run on the main thread
 * whichever thread calls start. start posts the first tick after one interval. Each tick subtracts
 * an interval and either calls onTick and reposts itself, or calls onFinish(0) once nothing is
 * left. stop and cancel both remove the pending tick.
 */
package cn.zendelio.mro_blt.mro;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程倒计时。运行中再次 start() 无效；stop() 后 start() 重新计满时长（空闲超时）。
 */
public abstract class CountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long millisLeft;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Subtracting before the check means onTick never sees the full duration. With 2500 ms
            // and 1000 ms steps, onTick gets 1500 and then 500, and onFinish fires at 3000 ms.
            millisLeft -= countDownInterval;
            if (millisLeft <= 0) {
                running = false;
                onFinish(0);
            } else {
                onTick(millisLeft);
                handler.postDelayed(this, countDownInterval);
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public void start() {
        if (running) return;
        running = true;
        millisLeft = millisInFuture;
        handler.postDelayed(tick, countDownInterval);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void cancel() {
        stop();
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish(long millisUntilFinished);
}
