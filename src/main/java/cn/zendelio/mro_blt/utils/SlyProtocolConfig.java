/*
 * Keeps two settings in SPStaticUtils preferences: whether the timed protocol is on, and how many
 * seconds to open for (1 to 255, default 16). The key strings are written out in both the getters
 * and save, so any rename has to change both places.
 */
package cn.zendelio.mro_blt.utils;

import com.blankj.utilcode.util.SPStaticUtils;

public final class SlyProtocolConfig {

    public static final int DEFAULT_OPEN_SECONDS = 16;

    private SlyProtocolConfig() {}

    public static boolean isTimedProtocol() {
        return SPStaticUtils.getBoolean("SlyTimedProtocol", false);
    }

    public static int getOpenSeconds() {
        // A missing key gives 16, and an out-of-range stored value such as 300 also gives 16.
        int v = SPStaticUtils.getInt("SlyOpenSeconds", DEFAULT_OPEN_SECONDS);
        return isValidOpenSeconds(v) ? v : DEFAULT_OPEN_SECONDS;
    }

    /**
     * Both values are validated before either key is written, so a rejected call such as
     * openSeconds 300 leaves both stored settings untouched.
     */
    public static void save(boolean timedProtocol, int openSeconds) {
        if (!isValidOpenSeconds(openSeconds)) {
            throw new IllegalArgumentException("新版开锁时间须为 1~255 秒");
        }
        SPStaticUtils.put("SlyTimedProtocol", timedProtocol);
        SPStaticUtils.put("SlyOpenSeconds", openSeconds);
    }

    public static boolean isValidOpenSeconds(int seconds) {
        return seconds >= 1 && seconds <= 255;
    }
}
