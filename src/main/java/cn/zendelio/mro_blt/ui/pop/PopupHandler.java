/*
 * Counts seconds on the main thread by resending one delayed message to itself; each message adds
 * a tick and either reports the seconds left and schedules the next, or calls onFinish() once the
 * limit is reached.
 */
package cn.zendelio.mro_blt.ui.pop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PopupHandler extends Handler {

    private final int seconds;
    private int ticks;
    public static final int PopWhat = 10000; //倒计时消息
    private final PopupHandlerCallback callback;

    public PopupHandler(int seconds, PopupHandlerCallback callback) {
        super(Looper.getMainLooper());
        this.seconds = seconds;
        this.ticks = 0;
        this.callback = callback;
    }


    /** 从头计时 */
    public void reset() {
        ticks = 0;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == PopWhat){
            ticks += 1;
            // With seconds = 5 the callback sees 4, 3, 2, 1, then onFinish() on the fifth tick.
            if (ticks >= seconds){
                callback.onFinish();
            }else {
                int t = seconds - ticks;
                t = t <= 0 ? 0 : t;
                callback.onTicket(t);
                sendEmptyMessageDelayed(PopWhat,1000);
            }
        }
    }
}
