/*
 * Forwards every frame from the lock port, unchecked, to one callback as hex text plus a copied
 * byte array. The frame is logged at error level first. Delivery is posted to the handler when one
 * was given and otherwise runs on the receive thread.
 */
package cn.zendelio.mro_blt.utils.serial;

import android.os.Handler;

import cn.zendelio.mro_blt.utils.LogCat;

import com.licheedev.serialworker.worker.BaseSerialWorker;

import java.util.Arrays;

public class LockSerialWorker extends BaseSerialWorker {

    private ReceiveCallback mReceiveCallback;
    private final Handler mRecvHandler;

    public LockSerialWorker(Handler recvHandler) {
        mRecvHandler = recvHandler;
    }

    @Override
    public void onReceiveData(byte[] receiveBuffer, int offset, int length) {
        super.onReceiveData(receiveBuffer, offset, length);
        //接收到的指令  未做校验
        String result = ByteUtil.bytes2HexStr(receiveBuffer, offset, length);
        LogCat.e("串口回调result=" + result);
        // The callback gets its own copy of the frame, since the receive buffer is reused for the
        // next read.
        byte[] frame = Arrays.copyOfRange(receiveBuffer, offset, offset + length);

        if (mReceiveCallback != null) {
            if (mRecvHandler != null) {
                // Inside the task the field is read afresh, so clearing the callback before the
                // task runs suppresses delivery.
                mRecvHandler.post(() -> {
                    ReceiveCallback callback = mReceiveCallback;
                    if (callback != null) callback.onReceive(result, frame);
                });
            } else {
                mReceiveCallback.onReceive(result, frame);
            }
        }
    }

    /**
     * 接收回调接口
     */
    public interface ReceiveCallback {
        void onReceive(String hex, byte[] frame);
    }

    public void setReceiveCallback(ReceiveCallback receiveCallback) {
        mReceiveCallback = receiveCallback;
    }

}
