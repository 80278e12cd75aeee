package cn.zendelio.mro_blt.utils.serial;

import android.os.Handler;

import cn.zendelio.mro_blt.utils.LogCat;

import com.licheedev.serialworker.worker.BaseSerialWorker;

/**
 * This is the lock port. Every frame is logged and forwarded with no validation.
 */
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
        String result = ByteUtil.bytes2HexStr(receiveBuffer, 0, length);
        LogCat.e("串口回调result=" + result);

        if (mReceiveCallback != null) {
            if (mRecvHandler != null) {
                // The callback receives receiveBuffer itself, not a copy. Only the hex string is
                // limited to length.
                mRecvHandler.post(() -> mReceiveCallback.onReceive(result, receiveBuffer));
            } else {
                mReceiveCallback.onReceive(result, receiveBuffer);
            }
        }
    }

    /**
     * 接收回调接口
     */
    public interface ReceiveCallback {
        void onReceive(String msg, byte[] receiveBuffer);
    }

    public void setReceiveCallback(ReceiveCallback receiveCallback) {
        mReceiveCallback = receiveCallback;
    }

}
