/*
 * Stores how many seconds the pickup result countdown lasts, kept as an int in SPStaticUtils
 * preferences. Reads fall back to 600 when no value is stored or the stored value is out of range.
 * Writes reject values outside 1 to 3600 instead of clamping them.
 */
package cn.zendelio.mro_blt.utils;

import com.blankj.utilcode.util.SPStaticUtils;

/** 出货结果倒计时配置 */
public final class PickupTimeoutConfig {

    public static final int DEFAULT_RESULT_SECONDS = 600;
    public static final int MAX_RESULT_SECONDS = 3600;

    private static final String KEY_RESULT_SECONDS = "pickup_result_timeout_seconds";

    private PickupTimeoutConfig() {}

    public static int getResultSeconds() {
        // A stored 0 or 4000 fails the range check below, so the caller gets 600 rather than the
        // bad value.
        int v = SPStaticUtils.getInt(KEY_RESULT_SECONDS, DEFAULT_RESULT_SECONDS);
        return isValidResultSeconds(v) ? v : DEFAULT_RESULT_SECONDS;
    }

    public static void setResultSeconds(int seconds) {
        // Validation runs before the put, so an out-of-range value such as 0 throws and leaves the
        // stored value unchanged.
        if (!isValidResultSeconds(seconds)) {
            throw new IllegalArgumentException("出货结果倒计时须为 1~" + MAX_RESULT_SECONDS + " 秒");
        }
        SPStaticUtils.put(KEY_RESULT_SECONDS, seconds);
    }

    public static boolean isValidResultSeconds(int seconds) {
        return seconds > 0 && seconds <= MAX_RESULT_SECONDS;
    }
}
