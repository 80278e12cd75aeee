/*
 * Immutable pair of a success flag and a message, built by SerialResultUtil and read by the
 * screens to choose between the success text and the error text.
 */
package cn.zendelio.mro_blt.utils;

/**
 * 主板回包结果
 */
public class ShipmentResult {

    private final boolean success;
    private final String resultMsg;

    public ShipmentResult(boolean success, String resultMsg) {
        this.success = success;
        this.resultMsg = resultMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getResultMsg() {
        return resultMsg;
    }
}
