/*
 * Owns one shared instance of the board and card port workers plus three looper threads, and runs
 * the board port as a one-command-at-a-time exchange. sendBoardData copies the payload, numbers
 * it, waits out a global cooldown on the board thread, then sends and arms a soft resend and a
 * hard timeout on a timer thread. The receive wrapper installed by setBoardCallback cancels both,
 * clears the pending command, starts the cooldown and forwards the frame; the timeout instead
 * forwards (null, null). openBoardSerial must run first or sends are refused, and release ends the
 * instance for good.
 */
package cn.zendelio.mro_blt.utils.serial;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.serialport.SerialPort;

import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.LogCat;

import com.licheedev.serialworker.core.Callback;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/*
 * 串口管理类
 * 支持全局串行冷却、硬超时、软重试等可调参数。
 * */
public class SerialManager {

    /* ====================================== 主控板串口逻辑 ====================================== */

    // 主控板与读卡器串口
    private final BoardSerialWorker mBoardSerialWorker;
    private final CardSerialWorker mCardWorker;

    // 回调线程容器（发送/接收回调都在此线程，有必要设置）
    private final HandlerThread mBoardThread = new HandlerThread("board-serial-thread");   // 主控板串口线程
    /**
     * Board replies, the delayed send task and each resend all run on this handler's looper; only
     * the retry and timeout tasks touch the pending fields from mTimeoutHandler.
     */
    private final Handler mBoardHandler;
    private final HandlerThread mCardThread;  // 读卡器串口线程
    private final Handler mCardHandler;
    private final HandlerThread mTimeoutThread; // 超时/重试共用定时器线程
    /**
     * A single timer looper carries both the soft-retry and hard-timeout tasks; the Runnable
     * handles below are what the cancel methods pass to removeCallbacks.
     */
    private final Handler mTimeoutHandler;

    // 发送“就绪”序列号（仅原子递增，不停放队列）
    private final AtomicLong mTxSeq = new AtomicLong(0);
    // 当前仍在等待回应的事务序号；-1 表示没有待回包
    private volatile long mPendingTx = -1;
    // 记录上一包的发送时间（用于统计回包耗时）
    private volatile long mPendingTxSendAtMs = 0L;

    // —— 可调参数（配套“设置器”）——
    private volatile long mSendTimeoutMs = 8_000L; // 硬超时：发送后若在该毫秒内未收到RECV，则调用一次板接收回调
    /**
     * Copied into mPendingRetriesLeft when a send starts, so a change affects the next command,
     * not the one already pending; 0 means no resend.
     */
    private volatile int  mRetryCount = 0;          // 软重试次数（窗口内再 resend 的次数）
    /**
     * Also the gap between consecutive resends, since each retry task re-arms itself with the same
     * delay.
     */
    private volatile long mRetryDelayMs = 500L;  // 软重试间隔（快夹具建议 300~600ms）

    // 为“软补发”保存 payload 与发送回调，以及窗口内的剩余重试次数
    private byte[] mPendingBytes;
    private Callback<Void> mPendingSendCallback;
    private volatile int  mPendingRetriesLeft = 0;   // 窗口内剩余重试次数

    // 串口是否打开的标志
    private volatile boolean mBoardOpen = false;

    // 软补发与硬超时任务句柄（便于统一取消）
    private Runnable mSoftRetryTask;
    private Runnable mTimeoutTask;

    // 串行发送：全局冷却（回包、超时或补发后，需间隔该时间才发新包）
    private volatile long mInterGapMs = 1000L;        // 两条指令之间的最小间隔（ms）
    /**
     * Compared with the current time in sendBoardData. A reply, a timeout or a resend pushes it
     * forward, and it starts at 0, so the first command goes without delay.
     */
    private volatile long mNextSendEarliestAt = 0L;  // 最早允许发送时间戳（ms）

    // 业务侧接收回调（hex/bytes）
    private final AtomicReference<BoardSerialWorker.ReceiveCallback> mCbRef = new AtomicReference<>(null);

    /** 单例（双重检查锁）。首次调用 SerialManager.get() 时创建主控板、读卡器、定时器三个 HandlerThread。
     */
    private static volatile SerialManager sManager;

    /**
     * After release() clears the field, the next call builds a fresh manager with new threads.
     */
    public static SerialManager get() {
        if (sManager == null) {
            synchronized (SerialManager.class) {
                if (sManager == null) {
                    sManager = new SerialManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Only configures both workers (device path, 9600 baud, 8 data bits, parity 0, 1 stop bit,
     * logging); neither port is opened until openBoardSerial or openCardSerial is called.
     */
    private SerialManager() {
        // 启动线程与创建 Handler
        mBoardThread.start();
        mBoardHandler = new Handler(mBoardThread.getLooper());

        mCardThread = new HandlerThread("card-serial-thread");
        mCardThread.start();
        mCardHandler = new Handler(mCardThread.getLooper());

        mTimeoutThread = new HandlerThread("serial-timeout-thread");
        mTimeoutThread.start();
        mTimeoutHandler = new Handler(mTimeoutThread.getLooper());

        LogCat.e("[SerialManager] init. threads(board/card/timeout)=(" +
                mBoardThread.getName() + "/" + mCardThread.getName() + "/" + mTimeoutThread.getName() + ")");

        // 打开宿主板串口，设置波特率
        int boardBaud = 9600;
        // The board worker posts received frames to mBoardHandler, so the receive wrapper set in
        // setBoardCallback runs on the board thread.
        mBoardSerialWorker = new BoardSerialWorker(mBoardHandler);
        mBoardSerialWorker.setDevice(Constant.machinePath, boardBaud);
        // 数据位，奇偶校验，停止位
        mBoardSerialWorker.setParams(8, 0, 1);
        // 打开日志
        mBoardSerialWorker.enableLog(true, true);
        LogCat.e("[SerialManager] board device=" + Constant.machinePath + " baud=" + boardBaud + ",8N1");
        // 读卡器串口，设置波特率
        int cardBaud = 9600;
        mCardWorker = new CardSerialWorker(mCardHandler);//打开读卡器串口回调到读卡器指定线程。
        mCardWorker.setDevice(Constant.readPath, cardBaud);
        // 数据位，奇偶校验，停止位
        mCardWorker.setParams(8, 0, 1);
        // 打开日志
        mCardWorker.enableLog(true, true);
        LogCat.e("[SerialManager] card  device=" + Constant.readPath + " baud=" + cardBaud + ",8N1");
    }

    /**
     * 打开宿主板串口
     */
    public synchronized SerialManager openBoardSerial() {
        LogCat.d("[SerialManager] openBoardSerial() begin");
        // Set before openSerial reports back, so sendBoardData accepts commands while the open is
        // still in progress; the outcome of the open only goes to the log.
        mBoardOpen = true;
        mBoardSerialWorker.openSerial(new Callback<SerialPort>() {
            @Override
            public void onSuccess(SerialPort serialPort) {
                LogCat.d("[SerialManager] openBoardSerial() success. port=" + Constant.machinePath);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogCat.d("[SerialManager] openBoardSerial() failure: " + throwable.getMessage());
            }
        });
        return this;
    }

    /**
     * 关闭宿主板串口
     */
    public synchronized SerialManager closeBoardSerial() {
        LogCat.d("[SerialManager] closeBoardSerial() begin");
        // Cleared first, so any send, resend, timeout or reply already queued on the threads sees
        // the port as closed and returns without acting.
        mBoardOpen = false;

        // 清理状态
        cancelSoftRetry("closeBoardSerial");
        cancelTimeoutInternal("closeBoardSerial");
        // Tx ids start at 1, so -1 matches no tx and any stray retry or timeout task skips.
        mPendingTx = -1;
        mPendingTxSendAtMs = 0L;
        mPendingBytes = null;
        mPendingSendCallback = null;
        mPendingRetriesLeft = 0;

        // 清理接收回调，关闭串口
        mBoardSerialWorker.setReceiveCallback(null);
        // Both the worker's wrapper and the business callback are dropped, so setBoardCallback
        // must be called again after reopening before replies are forwarded.
        mCbRef.set(null);
        mBoardSerialWorker.closeSerial();

        LogCat.d("[SerialManager] closeBoardSerial() done");
        return this;
    }

    /**
     * 打开读卡器串口
     */
    public SerialManager openCardSerial() {
        LogCat.e("[SerialManager] openCardSerial() begin");
        mCardWorker.openSerial(new Callback<SerialPort>() {
            @Override
            public void onSuccess(SerialPort serialPort) {
                LogCat.d("[SerialManager] openCardSerial() success. port=" + Constant.readPath);
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogCat.d("[SerialManager] openCardSerial() failure: " + throwable.getMessage());
            }
        });
        return this;
    }

    /**
     * 关闭读卡器串口
     */
    public SerialManager closeCardSerial() {
        LogCat.d("[SerialManager] closeCardSerial()");
        // Unlike the board port, no state is cleared here; the card callback set earlier stays in
        // place for a later reopen.
        mCardWorker.closeSerial();
        return this;
    }

    /**
     * 串口发送事务（仅安排回调线程的时序；整体串行不变）
     */
    public long sendBoardData(byte[] data, final Callback<Void> callback) {
        // Rejected commands return -1 and never reach the send callback; otherwise the returned tx
        // ids start at 1.
        if (!mBoardOpen) {
            LogCat.d("[SerialManager] SEND ignored: board serial closed.");
            return -1L;
        }

        // 计算串行冷却需要等待的时间（不阻塞发送线程）
        final long now = System.currentTimeMillis();
        // Example: now=10000 with earliest allowed=10800 gives waitMs=800; if earliest allowed is
        // 9000, max picks now and waitMs=0.
        final long earliest = Math.max(now, mNextSendEarliestAt);
        final long waitMs = Math.max(0L, earliest - now);

        // 快照事务链所需数据
        final byte[] bytes = data == null ? new byte[0] : Arrays.copyOf(data, data.length);
        // The payload was copied above, so later changes to the caller's array do not alter what
        // is sent or resent, and null becomes an empty array. The id is taken at enqueue time, so
        // ids follow call order even though the send runs later.
        final long tx = mTxSeq.incrementAndGet();


        // 延迟若干毫秒后真正开始“发事务链”，从而尊重全局串行冷却
        mBoardHandler.postDelayed(() -> {
            // The port may have been closed during the cooldown delay.
            if (!mBoardOpen) {
                LogCat.d("TX#" + tx + " SEND skipped: board closed.");
                return;
            }
            // 设置待回包事务，并记录发送时间
            mPendingTx = tx;
            mPendingTxSendAtMs = System.currentTimeMillis();
            mPendingBytes = bytes;
            mPendingSendCallback = callback;
            // The quota is snapshotted per transaction; the resend index later subtracts it from
            // the live mRetryCount.
            mPendingRetriesLeft = Math.max(0, mRetryCount);

            LogCat.d("TX#" + tx +
                            " SEND len=" + bytes.length +
                            " hex=" + ByteUtil.bytes2HexStr(bytes) +
                            " timeout=" + mSendTimeoutMs + "ms" +
                            " retry=" + mPendingRetriesLeft + "x" +
                            " thr=" + Thread.currentThread().getName() +
                            " delay=" + waitMs + "ms" +
                            " t_send=" + mPendingTxSendAtMs
            );

            // 执行发送
            mBoardSerialWorker.sendBytes(bytes, callback);

            // 打开软补发（只处理“完全静默”）
            scheduleSoftRetry(tx);

            // 打开硬超时：若在窗口内未收到回包，调用一次板接收回调（hex=null,bytes=null） → 外部走异常流程
            scheduleTimeout(tx);
        }, waitMs);

        // Calls do not wait for each other: each computes its delay from mNextSendEarliestAt at
        // call time, and when its task runs it overwrites the pending fields and replaces the
        // retry and timeout tasks of the previous tx.
        LogCat.d("TX#" + tx + " enqueue send, interGap=" + mInterGapMs + "ms, scheduledDelay=" + waitMs + "ms");
        return tx;
    }

    /**
     * 自动软补发（窗口内 ≤ N 次）。若收到回包则取消。
     */
    private void scheduleSoftRetry(final long tx) {
        // Only one retry task exists at a time; the previous one is removed before this one is
        // armed.
        cancelSoftRetry("scheduleSoftRetry");

        // With a retry count of 0, only the hard timeout guards the command.
        if (mPendingRetriesLeft <= 0) {
            LogCat.d("TX#" + tx + " no soft-retry configured");
            return;
        }

        mSoftRetryTask = () -> {
            // 事务已完成/被取消或串口关闭 → 不重试
            if (tx != mPendingTx || !mBoardOpen) {
                LogCat.d("TX#" + tx + " soft-retry skipped (pendingTx=" + mPendingTx + ", open=" + mBoardOpen + ")");
                return;
            }

            // 若还没完成，继续重发（窗口内）。回包会在主控板线程清空 payload，这里只读一次
            final byte[] pending = mPendingBytes;
            // pending is null once a reply has cleared the payload.
            if (mPendingRetriesLeft > 0 && pending != null) {
                // Example with mRetryCount=2: the first task sees left=2, so idx=1, left drops to
                // 1 and the task re-arms; the second sees left=1, so idx=2, left drops to 0 and
                // the chain stops.
                int idx = mRetryCount - mPendingRetriesLeft + 1;
                mPendingRetriesLeft--;
                // 每次补发之前也尊重指令间隔节奏
                mNextSendEarliestAt = System.currentTimeMillis() + mInterGapMs;
                LogCat.d("TX#" + tx +
                        " RESEND#" + idx +
                        " len=" + pending.length +
                        " hex=" + ByteUtil.bytes2HexStr(pending) +
                        " left=" + mPendingRetriesLeft +
                        " thr=" + Thread.currentThread().getName()
                );
                // 在发送线程执行重发（保持串行发送策略）
                mBoardHandler.post(() -> {
                    // Checked again on the board thread, because a reply or a close may have been
                    // handled between posting and running.
                    if (mBoardOpen && tx == mPendingTx) {
                        // Resetting the send time makes the cost logged on reply or timeout count
                        // from the latest resend.
                        mPendingTxSendAtMs = System.currentTimeMillis();
                        LogCat.d("TX#" + tx +
                                " RESEND#" + idx +
                                " t_send=" + mPendingTxSendAtMs +
                                " thr=" + Thread.currentThread().getName()
                        );
                        mBoardSerialWorker.sendBytes(mPendingBytes, mPendingSendCallback);
                    }
                });
                // 还有次数则再等一个间隔
                if (mPendingRetriesLeft > 0) scheduleSoftRetry(tx);
            } else {
                LogCat.d("TX#" + tx + " soft-retry no payload or no quota");
            }
        };

        // The task runs on the timer thread; it only updates the quota and cooldown there and
        // hands the actual write to the board thread.
        LogCat.d("TX#" + tx + " scheduleSoftRetry +" + mRetryDelayMs + "ms");
        // 在定时器线程上调度，不改变发送线程行为
        mTimeoutHandler.postDelayed(mSoftRetryTask, mRetryDelayMs);
    }

    private void cancelSoftRetry(String from) {
        // A null handle means nothing is armed; clearing the field makes a second cancel do
        // nothing.
        if (mSoftRetryTask != null) {
            mTimeoutHandler.removeCallbacks(mSoftRetryTask);
            LogCat.d("[SerialManager] " + from + " -> removed soft-retry task");
            mSoftRetryTask = null;
        }
    }

    /**
     * 硬超时：若未在窗口内收到板回包，回调 (null,null) 给业务侧走异常。
     */
    private void scheduleTimeout(final long tx) {
        // Armed only from sendBoardData and not extended by resends, so with the defaults the
        // window is 8000 ms from the first send, whatever the retries.
        cancelTimeoutInternal("scheduleTimeout");
        mTimeoutTask = () -> {
            // 事务已完成/被取消 或串口关闭 → 跳过
            if (tx != mPendingTx || !mBoardOpen) {
                LogCat.d("TX#" + tx + " TIMEOUT skipped (pendingTx=" + mPendingTx + ", open=" + mBoardOpen + ")");
                return;
            }

            final long tt = System.currentTimeMillis();
            // cost is -1 when no send time is recorded.
            final long cost = mPendingTxSendAtMs > 0 ? (tt - mPendingTxSendAtMs) : -1;

            LogCat.d("TX#" + tx +
                    " TIMEOUT thr=" + Thread.currentThread().getName() +
                    " cost=" + cost + "ms");

            // 失败后入冷静，避免连环快速下一条
            mNextSendEarliestAt = System.currentTimeMillis() + mInterGapMs;

            // The business callback runs here on the timer thread. mPendingTx stays set, so a
            // reply that arrives afterwards is still handled as this tx's reply and forwarded too.
            BoardSerialWorker.ReceiveCallback cb = mCbRef.get();
            if (cb != null) cb.onReceive(null, null);
        };

        // 超时回调在定时器线程上执行
        LogCat.d("TX#" + tx + " scheduleTimeout " + mSendTimeoutMs + "ms");
        mTimeoutHandler.postDelayed(mTimeoutTask, mSendTimeoutMs);
    }

    private void cancelTimeout() {
        cancelTimeoutInternal("cancelTimeout");
    }

    private void cancelTimeoutInternal(String from) {
        if (mTimeoutTask != null) {
            mTimeoutHandler.removeCallbacks(mTimeoutTask);
            LogCat.d("[SerialManager] " + from + " -> removed hard-timeout task");
            mTimeoutTask = null;
        }
    }

    /**
     * 板子数据回调：收到回包后取消补发与超时，清空待回包数据；以 81/82 开头的主动反馈不转发给业务侧。
     */
    public SerialManager setBoardCallback(BoardSerialWorker.ReceiveCallback cb) {
        LogCat.d("[SerialManager] setBoardCallback(" + (cb == null ? "null" : "non-null") + ")");
        // The business callback is held in mCbRef; the worker gets a wrapping lambda that does the
        // bookkeeping first. Passing null still installs the wrapper, which then only clears
        // pending state.
        mCbRef.set(cb);
        // This runs on the board thread. Replies are not matched to a tx: any frame but a board
        // report cancels the retry and timeout of whatever is pending.
        mBoardSerialWorker.setReceiveCallback((hex, bytes) -> {
            if (!mBoardOpen) {
                LogCat.d("RECV ignored: board closed");
                return;
            }
            // A hex string starting with 81 or 82 means the first byte is 0x81 or 0x82. Such
            // frames are the board's own reports, not a reply: they are not forwarded and leave the
            // pending command, its retry and timeout as they are.
            if (hex != null && (hex.startsWith("81") || hex.startsWith("82"))) {
                LogCat.d("RECV串口主动反馈");
                return;
            }
            // Used only for the log; it is -1 when nothing is pending, and the frame is still
            // forwarded in that case.
            final long tx = mPendingTx;

            // 收到回包：取消软补发 + 硬超时
            cancelSoftRetry("recv");
            cancelTimeoutInternal("recv");

            final long tr = System.currentTimeMillis();
            // cost is -1 when no send time is recorded, for example after closeBoardSerial reset
            // it.
            final long cost = mPendingTxSendAtMs > 0 ? (tr - mPendingTxSendAtMs) : -1;
            LogCat.d("TX#" + tx +
                    " RECV len=" + (bytes == null ? 0 : bytes.length) +
                    " hex=" + (hex == null ? "<null>" : hex) +
                    " thr=" + Thread.currentThread().getName() +
                    " t_recv=" + tr +
                    " cost=" + cost + "ms");

            // 回包后入冷静：间隔 mInterGapMs 再发下一条
            mNextSendEarliestAt = tr + mInterGapMs;


            // 清空补发数据；事务已回包，已排队的补发与超时不再执行
            mPendingTx = -1;
            mPendingBytes = null;
            mPendingSendCallback = null;
            mPendingRetriesLeft = 0;

            // Read from mCbRef at delivery time, so a callback that was replaced in between gets
            // the frame.
            BoardSerialWorker.ReceiveCallback c = mCbRef.get();
            if (c != null) c.onReceive(hex, bytes);

        });
        return this;
    }

    /**
     * 读卡器数据回调（接口层已独立）
     */
    public void setCardCallback(CardSerialWorker.ReceiveCallback receiveCallback) {
        // The card worker was built with mCardHandler, so this callback runs on the card thread.
        mCardWorker.setCardCallback(receiveCallback);
    }

    /* ====================================== “可调参数”设置器 ====================================== */

    // 1) 指令间隔：回包、超时或补发后，至少间隔该时间才发送下一条
    public SerialManager setInterCommandGapMs(long ms) { mInterGapMs = Math.max(0L, ms); return this; }

    // 2) 动态超时（硬超时）：只要在窗口内收到回包就不触发超时
    public SerialManager setSendTimeoutMs(long ms) { mSendTimeoutMs = Math.max(0L, ms); return this; }

    // 3) 动态重试（软重试）：窗口内补发上限（不建议过大，一般 ≤ 3，也可以不补发）
    public SerialManager setRetryCount(int n) { mRetryCount = Math.max(0, n); return this; }

    // 4) 软重试间隔：最小 50ms；快夹具建议 300~600ms
    public SerialManager setRetryDelayMs(long ms) { mRetryDelayMs = Math.max(50L, ms); return this; }


    /**
     * 停止定时任务/线程，并释放板串口与读卡器串口驱动资源
     */
    public synchronized void release() {
        // After this the instance's threads are quit, and later posts to their handlers do not
        // run; callers need get() to build a new manager.
        LogCat.e("[SerialManager] release() begin");

        // 清定时器
        cancelSoftRetry("release");
        cancelTimeoutInternal("release");

        // 先释放驱动资源
        try {
            // Each release is wrapped so that a failure in one driver still lets the other driver
            // and the threads be released.
            mBoardSerialWorker.release();
            LogCat.e("[SerialManager] board release ok");
        } catch (Throwable t) {
            LogCat.e("[SerialManager] board release err: " + t.getMessage());
        }
        try {
            mCardWorker.release();
            LogCat.e("[SerialManager] card  release ok");
        } catch (Throwable t) {
            LogCat.e("[SerialManager] card  release err: " + t.getMessage());
        }

        // 退出线程（尽快终止后续回调）
        // API < 18 兼容处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // quitSafely lets messages that are already due run before the looper stops, while
            // quit drops every pending message; quitSafely needs API 18, hence the branch.
            try {
                mTimeoutThread.quitSafely();
                LogCat.e("[SerialManager] timeoutThread quitSafely");
            } catch (Throwable ignored) {}
            try {
                mBoardThread.quitSafely();
                LogCat.e("[SerialManager] boardThread   quitSafely");
            } catch (Throwable ignored) {}
            try {
                mCardThread.quitSafely();
                LogCat.e("[SerialManager] cardThread    quitSafely");
            } catch (Throwable ignored) {}
        } else {
            try {
                mTimeoutThread.quit();
                LogCat.e("[SerialManager] timeoutThread quit");
            } catch (Throwable ignored) {}
            try {
                mBoardThread.quit();
                LogCat.e("[SerialManager] boardThread   quit");
            } catch (Throwable ignored) {}
            try {
                mCardThread.quit();
                LogCat.e("[SerialManager] cardThread    quit");
            } catch (Throwable ignored) {}
        }

        // 释放单例
        sManager = null;

        LogCat.e("[SerialManager] release() done");
    }
}
