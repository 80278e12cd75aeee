/*
 * Receives raw frames from the main control board port, checks the reported window, copies it into
 * its own array with a hex rendering, and hands both to one replaceable callback, either on the
 * given handler's thread or directly on the receive thread.
 */
package cn.zendelio.mro_blt.utils.serial;

import android.os.Handler;

import cn.zendelio.mro_blt.utils.LogCat;

import com.licheedev.serialworker.worker.BaseSerialWorker;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 操作板串口
 */
public class BoardSerialWorker extends BaseSerialWorker {

    /**
     * 主控板接收回调：hex 字符串与原始字节
     */
    public interface ReceiveCallback {
        void onReceive(String hex, byte[] bytes);
    }

    /**
     * AtomicReference so the callback can be swapped from any thread while frames keep arriving.
     */
    private final AtomicReference<ReceiveCallback> mCbRef = new AtomicReference<>(null);
    private final Handler mRecvHandler; // 可为 null：直接在接收线程回调

    public BoardSerialWorker(Handler recvHandler) {
        this.mRecvHandler = recvHandler;
    }



    @Override
    public void onReceiveData(byte[] receiveBuffer, int offset, int length) {
        // The base class runs first, even for segments rejected below.
        super.onReceiveData(receiveBuffer, offset, length);

        // 参数与窗口校验（避免越界）
        if (length <= 0 || offset < 0 || (offset + length) > receiveBuffer.length) {
            // Example: offset=4 and length=8 on a 10-byte buffer would end at 12 > 10, so the
            // segment is dropped; a zero-length read is dropped the same way.
            LogCat.d("[BoardWorker] onReceiveData invalid segment: offset=" + offset
                    + ", len=" + length + ", bufLen=" + receiveBuffer.length
                    + " thr=" + Thread.currentThread().getName());
            return;
        }

        // 提取真实有效区间
        final byte[] bytes = Arrays.copyOfRange(receiveBuffer, offset, offset + length);
        final String hex = ByteUtil.bytes2HexStr(bytes);

        LogCat.d("[BoardWorker] RECV len=" + length + " thr=" + Thread.currentThread().getName() + " hex=" + hex);

        // Read once here to skip posting when nothing is registered, and read again inside the
        // posted task so a callback cleared before the task runs is not called.
        final ReceiveCallback callback = mCbRef.get();
        if (callback == null) return;

        if (mRecvHandler != null) {
            mRecvHandler.post(() -> {
                ReceiveCallback cb = mCbRef.get();
                if (cb != null) cb.onReceive(hex, bytes);
            });
        } else {
            // 直接在接收线程执行回调
            callback.onReceive(hex, bytes);
        }
    }


    public void setReceiveCallback(ReceiveCallback callback) {
        mCbRef.set(callback);
        LogCat.d("[BoardWorker] setReceiveCallback(" + (callback == null ? "null" : "non-null") + ")");
    }
}
