/*
 * Turns bytes from the card reader port into card reads and throttles them: a frame is passed on
 * only if its hex text is longer than 10 characters, a callback is set, and more than 2000 ms have
 * passed since the last frame that was passed on. With a handler, the callback receives the frame
 * decoded as text with punctuation stripped, posted to that handler; without one it receives the
 * hex text on the receive thread. handleValidData is empty and newReceiver returns null.
 */
package cn.zendelio.mro_blt.utils.serial;

import android.os.Handler;

import com.licheedev.serialworker.core.DataReceiver;
import com.licheedev.serialworker.core.ValidData;
import com.licheedev.serialworker.worker.BaseSerialWorker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardSerialWorker extends BaseSerialWorker {

    //读卡回调
    private ReceiveCallback mReceiveCallback;
    private final Handler mRecvHandler;
    //两次卡号时间间隔，
    private long receiveTime = 0;

    /**
     * mRecvHandler 可为 null（则在接收线程直接回调）
     */
    public CardSerialWorker(Handler recvHandler) {
        mRecvHandler = recvHandler;
    }

    /**
     * 接收数据时
     *
     * @param receiveBuffer 接收缓冲区
     * @param offset        数据偏移
     * @param length        数据长度
     */
    @Override
    public void onReceiveData(byte[] receiveBuffer, int offset, int length) {
        // 解析
        String result = ByteUtil.bytes2HexStr(receiveBuffer, offset, length);
        if (result.length() > 10) {
            if (mReceiveCallback != null) {
                if (mRecvHandler != null) {
                    // With a handler, the callback gets this text with punctuation stripped. It is
                    // decoded from offset with the platform default charset.
                    String cardNo = stripPunctuation(new String(receiveBuffer, offset, length));
                    // receiveTime changes only when a frame is passed on, so it marks the last
                    // accepted read. Example: a frame is accepted at t=10000; a frame at 11500 is
                    // dropped, and one at 12001 is accepted, because 12000 itself is not strictly
                    // greater.
                    if (receiveTime == 0) {
                        receiveTime = System.currentTimeMillis();
                        mRecvHandler.post(() -> onReadCard(cardNo));
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis > (receiveTime + 2000L)) {
                            receiveTime = System.currentTimeMillis();
                            mRecvHandler.post(() -> onReadCard(cardNo));
                        }
                    }
                } else {
                    //没有handler就在当前子线程直接回调
                    if (receiveTime == 0) {
                        receiveTime = System.currentTimeMillis();
                        mReceiveCallback.onReadCard(result);
                    } else {
                        long currentTimeMillis = System.currentTimeMillis();
                        if (currentTimeMillis > (receiveTime + 2000L)) {
                            receiveTime = System.currentTimeMillis();
                            mReceiveCallback.onReadCard(result);
                        }
                    }

                }
            }
        }
    }

    /**
     * Removes every character in the class, ASCII and full-width alike, then trims leading and
     * trailing whitespace. Hyphen, underscore and inner spaces are not in the class, so they stay.
     * Example: "12:34.56" gives "123456".
     */
    public static String stripPunctuation(String str) {
        String regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * Runs on the handler thread. The callback is read again here, so one cleared after posting is
     * not invoked.
     */
    private void onReadCard(String cardNo) {
        ReceiveCallback callback = mReceiveCallback;
        if (callback != null) callback.onReadCard(cardNo);
    }

    /**
     * 读卡回调接口
     */
    public interface ReceiveCallback {
        void onReadCard(String msg);
    }

    public void setCardCallback(ReceiveCallback receiveCallback) {
        mReceiveCallback = receiveCallback;
    }

    @Override
    public void handleValidData(ValidData validData, DataReceiver receiver) {

    }

    @Override
    protected DataReceiver newReceiver() {
        return null;
    }
}
