/*
 * Holds app-wide settings as mutable statics. load copies the server hosts and the face flag from
 * SPStaticUtils storage into memory, falling back to the defaults. The save and set methods write
 * to memory and to storage together so the two stay equal. resetServerConfig deletes the stored
 * hosts and calls load, so memory returns to the defaults.
 */
package cn.zendelio.mro_blt.utils;

import com.blankj.utilcode.util.SPStaticUtils;

/**
 * 全局参数，服务器地址与人脸开关保存在 SP 中，App 启动时由 load() 读取。
 */
public class Constant {

    public static final String DEFAULT_APIHOST = "http://localhost:8080/";
    public static final String DEFAULT_UPDATEHOST = "http://localhost:8080/";

    private static final String KEY_APIHOST = "ApiHost";
    private static final String KEY_UPDATEHOST = "UpdateHost";
    private static final String KEY_FACE = "EnableFaceRecognition";

    /* 读卡器串口 */
    public static String readPath = "/dev/ttyS1";
    /* 主控板串口 */
    public static String machinePath = "/dev/ttyS3";
    /* 1 借用 2 归还 */
    public static int PAGETYPE;
    /**
     * Unset until assigned elsewhere; used as the machine code in the lane and replenish requests.
     */
    public static String MachineCode;
    /* IC 或 ID */
    public static String CardType;
    /**
     * Starts at the default, so a read before load still gets a host.
     */
    public static String APIHOST = DEFAULT_APIHOST;
    public static String UPDATEHOST = DEFAULT_UPDATEHOST;
    /**
     * False until load or setFaceRecognitionEnabled sets it.
     */
    public static boolean ENABLE_FACE_RECOGNITION;

    public static void load() {
        APIHOST = SPStaticUtils.getString(KEY_APIHOST, DEFAULT_APIHOST);
        UPDATEHOST = SPStaticUtils.getString(KEY_UPDATEHOST, DEFAULT_UPDATEHOST);
        ENABLE_FACE_RECOGNITION = SPStaticUtils.getBoolean(KEY_FACE, false);
    }

    public static void saveServerConfig(String apiHost, String updateHost) {
        APIHOST = apiHost;
        UPDATEHOST = updateHost;
        SPStaticUtils.put(KEY_APIHOST, apiHost);
        SPStaticUtils.put(KEY_UPDATEHOST, updateHost);
    }

    public static void resetServerConfig() {
        SPStaticUtils.remove(KEY_APIHOST);
        SPStaticUtils.remove(KEY_UPDATEHOST);
        load();
    }

    public static void setFaceRecognitionEnabled(boolean enabled) {
        ENABLE_FACE_RECOGNITION = enabled;
        SPStaticUtils.put(KEY_FACE, enabled);
    }
}
