/*
 * Puts the face SDK behind static calls: one-time setup of preferences, config and database; a
 * background startup run that gets a license and then loads the model; and helpers for feature
 * extraction, activity intents and status text. Many entry points call prepare first, and a flag
 * guarded by the class lock means its work runs only once. initializeOnAppStart gives the startup
 * run to a single-thread executor, and STARTUP_RUNNING allows only one run at a time. Each stage
 * is written through FaceSdkInitStore, and awaitStartupReady and buildInitSummary read it back.
 * License attempts and model init turn SDK callbacks into blocking waits, each with a
 * CountDownLatch timeout.
 */
package cn.zendelio.mro_blt.utils.face;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.zendelio.mro_blt.ui.manager.FaceActivationActivity;
import cn.zendelio.mro_blt.utils.LogCat;

import com.baidu.idl.main.facesdk.FaceAuth;
import com.baidu.idl.main.facesdk.callback.Callback;
import com.baidu.idl.main.facesdk.identifylibrary.activity.FaceOneFoOneActivity;
import com.baidu.idl.main.facesdk.identifylibrary.utils.FaceUtils;
import com.baidu.idl.main.facesdk.license.BDFaceLicenseAuthInfo;
import com.baidu.idl.main.facesdk.model.BDFaceSDKConfig;
import com.baidu.idl.main.facesdk.registerlibrary.user.register.FaceRegisterNewNIRActivity;
import com.baidu.idl.main.facesdk.utils.PreferencesUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.example.authlibrary.BdFaceAuth;
import com.example.datalibrary.api.FaceApi;
import com.example.datalibrary.db.DBManager;
import com.example.datalibrary.listener.DBLoadListener;
import com.example.datalibrary.listener.SdkInitListener;
import com.example.datalibrary.manager.FaceSDKManager;
import com.example.datalibrary.model.BDFaceCheckConfig;
import com.example.datalibrary.threshold.SingleBaseConfig;
import com.example.settinglibrary.utils.ConfigUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class FaceSdkBridge {
    /**
     * Preferences key handed to the SDK only for the license attempt that reads files from the
     * app's private files directory.
     */
    private static final String ONLINE_LICENSE_PREF_KEY = "activate_online_key";
    /**
     * A single worker thread, so a startup run never overlaps another one on this executor.
     */
    private static final ExecutorService STARTUP_EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Set by the compareAndSet in initializeOnAppStart and cleared in the task's finally block.
     * awaitStartupReady polls it, and the summary reports it.
     */
    private static final AtomicBoolean STARTUP_RUNNING = new AtomicBoolean(false);
    /**
     * Becomes true only after every setup step has returned, so if one step throws, the next call
     * repeats all of them.
     */
    private static volatile boolean prepared = false;
    /**
     * Shared instance used only for the device id; each license attempt creates its own
     * BdFaceAuth.
     */
    private static final BdFaceAuth BD_FACE_AUTH = new BdFaceAuth();

    private FaceSdkBridge() {
    }

    /**
     * Synchronized so that two first callers cannot both run the setup; later calls return at
     * once. The steps use the application context, and the database is initialised after
     * preferences and config.
     */
    public static synchronized void prepare(Context context) {
        if (prepared) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        LogCat.d("[FACE][SDK] prepare begin");
        PreferencesUtil.initPrefs(appContext);
        ConfigUtils.isConfigExit(appContext);
        ConfigUtils.initConfig(appContext);
        DBManager.getInstance().init(appContext);
        prepared = true;
        LogCat.d("[FACE][SDK] prepare done");
    }

    public static void initializeOnAppStart(Context context) {
        prepare(context);
        // A call made while a run is active returns without queuing a second run.
        if (!STARTUP_RUNNING.compareAndSet(false, true)) {
            LogCat.d("[FACE][SDK] startup init ignored: already running");
            return;
        }
        LogCat.d("[FACE][SDK] startup init begin");
        // The stage is reset to "starting" with both flags false before any work, so a success
        // from an earlier run is not reported while this one is in progress.
        FaceSdkInitStore.markStart("startup init begin");
        STARTUP_EXECUTOR.execute(() -> {
            Context appContext = context.getApplicationContext();
            try {
                doInitializeOnAppStart(appContext);
            } finally {
                // The flag is cleared even if initialisation throws, so awaitStartupReady stops
                // waiting and a later call can start a new run.
                STARTUP_RUNNING.set(false);
            }
        });
    }

    public static void initModel(Context context, SdkInitListener listener) {
        prepare(context);
        LogCat.d("[FACE][SDK] initModel call, config type=" + SingleBaseConfig.getBaseConfig().getType()
                + ", rgbCameraId=" + SingleBaseConfig.getBaseConfig().getRBGCameraId()
                + ", rgbDetectDir=" + SingleBaseConfig.getBaseConfig().getRgbDetectDirection()
                + ", nirDetectDir=" + SingleBaseConfig.getBaseConfig().getNirDetectDirection());
        // The listener passed here receives the license and model callbacks; the config comes from
        // FaceUtils.
        FaceSDKManager.getInstance().initModel(context.getApplicationContext(), buildSdkConfig(), true, listener);
    }

    public static void loadLocalDatabase(Context context, DBLoadListener listener) {
        prepare(context);
        LogCat.d("[FACE][DB] load local database begin");
        FaceApi.getInstance().init(listener, context.getApplicationContext());
    }

    public static void refreshFeatureIndex(Context context) {
        prepare(context);
        LogCat.d("[FACE][DB] refresh feature index");
        FaceSDKManager.getInstance().initDataBases(context.getApplicationContext());
    }

    public static BDFaceSDKConfig buildSdkConfig() {
        return FaceUtils.getInstance().getBDFaceSDKConfig();
    }

    public static BDFaceCheckConfig buildCheckConfig() {
        return FaceUtils.getInstance().getBDFaceCheckConfig();
    }

    public static float extractFeature(Bitmap bitmap, byte[] feature, Context context) {
        prepare(context);
        // The SDK writes the extracted feature into the caller's array; the float returned by
        // personDetect is passed back unchanged.
        return FaceSDKManager.getInstance().personDetect(bitmap, feature, buildCheckConfig(),
                context.getApplicationContext());
    }

    public static boolean isModelReady() {
        // Reads the SDK's static flag directly and does not call prepare first.
        return FaceSDKManager.initModelSuccess;
    }

    public static Intent buildRegisterIntent(Context context) {
        return new Intent(context, FaceRegisterNewNIRActivity.class);
    }

    public static Intent buildIdentifyIntent(Context context) {
        return new Intent(context, FaceOneFoOneActivity.class);
    }

    public static Intent buildActivationIntent(Context context) {
        return new Intent(context, FaceActivationActivity.class);
    }

    public static String getDeviceId(Context context) {
        prepare(context);
        // A null or empty id from the SDK comes back as "".
        return safe(BD_FACE_AUTH.getDeviceId(context.getApplicationContext()));
    }

    /**
     * Builds a multi-line report from the live flags, the persisted stage and a fresh read of the
     * auth info. A stored time of 0 or less is shown as "-".
     */
    public static String buildInitSummary(Context context) {
        long time = FaceSdkInitStore.getTime();
        return "Face SDK startup\n"
                + "running: " + STARTUP_RUNNING.get() + '\n'
                + "stage: " + FaceSdkInitStore.getStage() + '\n'
                + "licenseOk: " + FaceSdkInitStore.isLicenseOk() + '\n'
                + "modelOk: " + FaceSdkInitStore.isModelOk() + '\n'
                + "modelReadyFlag: " + FaceSDKManager.initModelSuccess + '\n'
                + "initStatus: " + FaceSDKManager.initStatus + '\n'
                + "authInfo: " + buildAuthInfoText(context) + '\n'
                + "lastTime: " + ((time <= 0L) ? "-" : TimeUtils.millis2String(time)) + '\n'
                + "message: " + FaceSdkInitStore.getMessage();
    }

    /**
     * Blocks the calling thread, so it is not meant for the UI thread. It returns true at once if
     * the model is ready. Otherwise it may start a run, then polls every 200 ms until the run ends
     * or the timeout passes. With a 3000 ms timeout that is at most about 15 sleeps.
     */
    public static boolean awaitStartupReady(Context context, long timeoutMs) {
        prepare(context);
        if (isModelReady()) {
            return true;
        }
        // A new run starts only when no stage has ever been stored. A stored "model_fail" from an
        // earlier run does not start another.
        if ("idle".equals(FaceSdkInitStore.getStage()) && !STARTUP_RUNNING.get()) {
            LogCat.d("[FACE][SDK] await ready triggers startup init");
            initializeOnAppStart(context);
        }
        // A negative timeout becomes 0, so the deadline is now and the loop below never sleeps.
        long deadline = System.currentTimeMillis() + Math.max(0L, timeoutMs);
        LogCat.d("[FACE][SDK] await ready begin, timeoutMs=" + timeoutMs
                + ", stage=" + FaceSdkInitStore.getStage()
                + ", modelOk=" + FaceSdkInitStore.isModelOk());
        // When no run is active, for example after an earlier run failed, the loop is skipped and
        // the result is decided at once.
        while (STARTUP_RUNNING.get() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                // Restores the interrupt status for the caller and stops waiting early.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // The persisted modelOk flag also counts as ready, even if the SDK's own flag is still
        // false.
        boolean ready = isModelReady() || FaceSdkInitStore.isModelOk();
        LogCat.d("[FACE][SDK] await ready end, ready=" + ready
                + ", stage=" + FaceSdkInitStore.getStage()
                + ", message=" + FaceSdkInitStore.getMessage());
        return ready;
    }

    /**
     * Tries, in order: a model that is already ready; existing authorization; license files in the
     * app's private files directory; the external offline license; a second check of
     * authorization. As a last step it starts the model init with licenseOk false.
     */
    private static void doInitializeOnAppStart(Context context) {
        if (isModelReady()) {
            FaceSdkInitStore.markModelSuccess("model already ready");
            LogCat.d("[FACE][SDK] startup skipped: model already ready");
            return;
        }

        // An authorization that is already valid skips both license attempts.
        if (hasValidAuthorization(context)) {
            FaceSdkInitStore.markLicenseSuccess("license already active");
            LogCat.d("[FACE][SDK] license already active");
            initModelOnStartup(context, true);
            return;
        }

        if (hasAppPrivateLicenseFiles(context)) {
            LicenseAttempt privateResult = tryLicenseFromPath(context,
                    context.getFilesDir().getAbsolutePath(),
                    ONLINE_LICENSE_PREF_KEY,
                    "app private online license");
            // An interruption ends the whole run without a model init. A plain failure or timeout
            // moves on to the external offline attempt.
            if (privateResult.interrupted) {
                FaceSdkInitStore.markLicenseFail("app private online license interrupted");
                LogCat.e("[FACE][SDK] app private online license interrupted");
                return;
            }
            if (privateResult.success) {
                FaceSdkInitStore.markLicenseSuccess("app private online license success");
                LogCat.d("[FACE][SDK] app private online license success");
                initModelOnStartup(context, true);
                return;
            }
            LogCat.e("[FACE][SDK] app private online license failed: code="
                    + privateResult.code + " msg=" + safe(privateResult.message));
        } else {
            LogCat.d("[FACE][SDK] app private online license files missing");
        }

        LicenseAttempt result = tryExternalOfflineLicense(context);
        if (result.interrupted) {
            FaceSdkInitStore.markLicenseFail("external offline license interrupted");
            LogCat.e("[FACE][SDK] external offline license interrupted");
            return;
        }
        if (result.success) {
            FaceSdkInitStore.markLicenseSuccess("external offline license success");
            LogCat.d("[FACE][SDK] external offline license success");
            initModelOnStartup(context, true);
            return;
        }

        String message = "external offline license failed: code=" + result.code
                + " msg=" + safe(result.message);
        FaceSdkInitStore.markLicenseFail(message);
        LogCat.e("[FACE][SDK] " + message);

        // Authorization is read again after the failed attempt. If it now shows a positive expiry,
        // license success is written over the recorded failure.
        if (hasValidAuthorization(context)) {
            FaceSdkInitStore.markLicenseSuccess("license active after offline attempt");
            LogCat.d("[FACE][SDK] license active after offline attempt");
            initModelOnStartup(context, true);
            return;
        }

        // The model init is still tried. If it fails, markModelFail records the license as not ok.
        initModelOnStartup(context, false);
    }

    /**
     * Both license.ini and license.key must be readable regular files; if either is missing, the
     * private-directory attempt is skipped.
     */
    private static boolean hasAppPrivateLicenseFiles(Context context) {
        File licenseFile = new File(context.getFilesDir(), "license.ini");
        File licenseKeyFile = new File(context.getFilesDir(), "license.key");
        return licenseFile.exists() && licenseFile.isFile() && licenseFile.canRead()
                && licenseKeyFile.exists() && licenseKeyFile.isFile() && licenseKeyFile.canRead();
    }

    private static LicenseAttempt tryExternalOfflineLicense(Context context) {
        LogCat.d("[FACE][SDK] external offline license begin, deviceId="
                + getDeviceId(context));
        // The latch turns the SDK callback into a blocking wait. Only callback code 0 counts as
        // success.
        final CountDownLatch latch = new CountDownLatch(1);
        final LicenseAttempt result = new LicenseAttempt();
        new BdFaceAuth().initLicenseOffLine(context, new Callback() {
            @Override
            public void onResponse(int code, String response) {
                result.code = code;
                result.message = response;
                result.success = code == 0;
                latch.countDown();
            }
        });
        // Blocks the startup thread for up to 30 seconds.
        awaitLicenseAttempt(latch, result);
        return result;
    }

    private static LicenseAttempt tryLicenseFromPath(Context context, String licensePath, String preferencesKey, String label) {
        LogCat.d("[FACE][SDK] " + label + " begin, path=" + licensePath);
        final CountDownLatch latch = new CountDownLatch(1);
        final LicenseAttempt result = new LicenseAttempt();
        // Unlike the external attempt, this one is given an explicit license path and preferences
        // key.
        new BdFaceAuth().initLicenseOffLine(context, licensePath, preferencesKey, new Callback() {
            @Override
            public void onResponse(int code, String response) {
                result.code = code;
                result.message = response;
                result.success = code == 0;
                latch.countDown();
            }
        });
        awaitLicenseAttempt(latch, result);
        return result;
    }

    /**
     * If the 30 seconds run out, code becomes -1 and success stays false, but interrupted stays
     * false, so the caller moves on to the next step. Only an actual interrupt sets interrupted.
     */
    private static void awaitLicenseAttempt(CountDownLatch latch, LicenseAttempt result) {
        try {
            boolean finished = latch.await(30, TimeUnit.SECONDS);
            if (!finished) {
                result.code = -1;
                result.message = "license attempt timeout";
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            result.interrupted = true;
            result.code = -1;
            result.message = "license attempt interrupted";
        }
    }

    private static void initModelOnStartup(Context context, boolean licenseOk) {
        LogCat.d("[FACE][SDK] model init begin, licenseOk=" + licenseOk);
        final CountDownLatch latch = new CountDownLatch(1);
        final AtomicBoolean success = new AtomicBoolean(false);
        // One-element arrays act as mutable holders, because the anonymous listener can only
        // capture effectively final locals.
        final int[] errorCode = {-1};
        final String[] errorMsg = {""};

        // Only initModelSuccess releases the latch; the two license callbacks only log.
        initModel(context, new SdkInitListener() {
            @Override
            public void initStart() {
                LogCat.d("[FACE][SDK] initStart callback");
            }

            @Override
            public void initLicenseSuccess() {
                LogCat.d("[FACE][SDK] initLicenseSuccess callback");
            }

            @Override
            public void initLicenseFail(int errCode, String msg) {
                LogCat.e("[FACE][SDK] initLicenseFail callback: code=" + errCode + ", msg=" + safe(msg));
            }

            @Override
            public void initModelSuccess() {
                success.set(true);
                errorMsg[0] = "model init success";
                latch.countDown();
            }

            @Override
            public void initModelFail(int errCode, String msg) {
                errorCode[0] = errCode;
                errorMsg[0] = msg;
            }
        });

        try {
            // The await result is not checked, so when the 20 seconds run out, the outcome falls
            // to the flag checks below.
            latch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            FaceSdkInitStore.markModelFail("model init interrupted", licenseOk);
            LogCat.e("[FACE][SDK] model init interrupted");
            return;
        }

        // Without a success callback, the SDK's own status flags still decide the outcome
        boolean fallbackResolved = (FaceSDKManager.initStatus == 0) || isModelReady();
        if (!success.get() && !fallbackResolved) {
            String message = "model init failed: code=" + errorCode[0] + " msg=" + safe(errorMsg[0]);
            // The licenseOk value passed in is kept, so a model failure does not hide a license
            // success that came first.
            FaceSdkInitStore.markModelFail(message, licenseOk);
            LogCat.e("[FACE][SDK] " + message + ", initStatus=" + FaceSDKManager.initStatus);
            return;
        }

        // Also reached when no success callback arrived but initStatus is 0 or the ready flag is
        // set.
        FaceSdkInitStore.markModelSuccess("model init success");
        LogCat.d("[FACE][SDK] model init success, initStatus=" + FaceSDKManager.initStatus);
    }

    /**
     * Valid means non-null auth info with an expireTime above 0. Any Throwable, errors as well as
     * exceptions, is logged and treated as not authorized.
     */
    private static boolean hasValidAuthorization(Context context) {
        try {
            BDFaceLicenseAuthInfo authInfo = new FaceAuth().getAuthInfo(context);
            return authInfo != null && authInfo.expireTime > 0L;
        } catch (Throwable t) {
            LogCat.e("[FACE][SDK] read auth info failed: " + t.getMessage());
            return false;
        }
    }

    /**
     * expireTime is treated as epoch seconds. More than 315,360,000 seconds left (ten 365-day
     * years) is reported as "active forever". A smaller remainder is multiplied by 1000 and
     * formatted as a local date and time.
     */
    private static String buildAuthInfoText(Context context) {
        try {
            BDFaceLicenseAuthInfo authInfo = new FaceAuth().getAuthInfo(context);
            if (authInfo == null || authInfo.expireTime <= 0L) {
                return "inactive";
            }
            long millis = authInfo.expireTime * 1000L;
            long remainSeconds = authInfo.expireTime - (System.currentTimeMillis() / 1000L);
            if (remainSeconds > 60L * 60L * 24L * 365L * 10L) {
                return "active forever";
            }
            return "active until " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
        } catch (Throwable t) {
            return "read failed: " + safe(t.getMessage());
        }
    }

    /**
     * Maps null to "" so log and summary strings never read "null".
     */
    private static String safe(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }

    /**
     * Defaults of code -1 and an empty message stay in place if no callback ever arrives.
     */
    private static final class LicenseAttempt {
        private boolean success;
        private boolean interrupted;
        private int code = -1;
        private String message = "";
    }
}
