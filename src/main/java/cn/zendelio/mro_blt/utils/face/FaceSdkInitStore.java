/*
 * Keeps the latest face SDK startup state in SPStaticUtils preferences: a stage name, a message, a
 * wall-clock timestamp and license and model flags. Each mark method goes through save, which
 * writes all five keys together, so every stage comes with a fixed pair of flag values. Until the
 * first mark, reads return stage "idle", an empty message, time 0 and both flags false.
 */
package cn.zendelio.mro_blt.utils.face;

import com.blankj.utilcode.util.SPStaticUtils;

public final class FaceSdkInitStore {
    private static final String KEY_STAGE = "face_sdk_init_stage";
    private static final String KEY_MESSAGE = "face_sdk_init_message";
    private static final String KEY_TIME = "face_sdk_init_time";
    private static final String KEY_LICENSE_OK = "face_sdk_license_ok";
    private static final String KEY_MODEL_OK = "face_sdk_model_ok";

    private FaceSdkInitStore() {
    }

    public static void markStart(String message) {
        // Clears both flags at the start, so success values from an earlier run do not last into a
        // new one.
        save("starting", message, false, false);
    }

    public static void markLicenseSuccess(String message) {
        save("license_ok", message, true, false);
    }

    public static void markLicenseFail(String message) {
        save("license_fail", message, false, false);
    }

    public static void markModelSuccess(String message) {
        // Always records licenseOk as true, even when the model was started after a failed
        // license.
        save("model_ok", message, true, true);
    }

    public static void markModelFail(String message, boolean licenseOk) {
        // The only mark whose license flag comes from the caller instead of being fixed.
        save("model_fail", message, licenseOk, false);
    }

    public static String getStage() {
        // "idle" appears only when no mark has ever been saved; awaitStartupReady relies on this
        // to decide whether to start a run.
        return SPStaticUtils.getString(KEY_STAGE, "idle");
    }

    public static String getMessage() {
        return SPStaticUtils.getString(KEY_MESSAGE, "");
    }

    public static long getTime() {
        return SPStaticUtils.getLong(KEY_TIME, 0L);
    }

    public static boolean isLicenseOk() {
        return SPStaticUtils.getBoolean(KEY_LICENSE_OK, false);
    }

    public static boolean isModelOk() {
        return SPStaticUtils.getBoolean(KEY_MODEL_OK, false);
    }

    /**
     * A null message is stored as "". The time is System.currentTimeMillis at the moment of
     * saving, so every mark also updates the summary's last time.
     */
    private static void save(String stage, String message, boolean licenseOk, boolean modelOk) {
        SPStaticUtils.put(KEY_STAGE, stage);
        SPStaticUtils.put(KEY_MESSAGE, message == null ? "" : message);
        SPStaticUtils.put(KEY_TIME, System.currentTimeMillis());
        SPStaticUtils.put(KEY_LICENSE_OK, licenseOk);
        SPStaticUtils.put(KEY_MODEL_OK, modelOk);
    }
}
