/*
 * Pulls one machine's face changes from the server and mirrors them into the face SDK database,
 * the image folder and the record list kept by FaceSyncStore. syncAllAsync admits one run at a
 * time through a shared flag, runs performSync on a single dispatcher thread and posts start and
 * finish callbacks to the main thread. performSync waits for the SDK, requests changes since the
 * stored version (or from 0 when forced) and may wipe local data first. It then applies deletes
 * one by one, fans upserts out to a worker pool and waits on a latch. Failures and a summary are
 * saved, and the stored version moves to the server's version only when no failure was counted.
 */
package cn.zendelio.mro_blt.utils.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import cn.zendelio.mro_blt.entity.BaseEntity;
import cn.zendelio.mro_blt.entity.face.FaceDeleteEmployee;
import cn.zendelio.mro_blt.entity.face.FaceSyncEmployee;
import cn.zendelio.mro_blt.entity.face.FaceSyncResponse;
import cn.zendelio.mro_blt.net.ApiClient;
import cn.zendelio.mro_blt.net.api.ApiCenter;
import cn.zendelio.mro_blt.utils.LogCat;

import com.blankj.utilcode.util.TimeUtils;
import com.example.datalibrary.api.FaceApi;
import com.example.datalibrary.db.DBManager;
import com.example.datalibrary.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class FaceSyncManager {

    /**
     * Sizes the upsert pool. Feature extraction is serialized by FEATURE_LOCK anyway, so the
     * workers mainly overlap downloads, decoding and storage writes.
     */
    private static final int WORKER_COUNT = 2;
    private static final String SYNC_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Process-wide guard against overlapping runs. It is claimed in syncAllAsync and cleared by
     * the dispatcher task once performSync returns or throws a RuntimeException.
     */
    private static final AtomicBoolean RUNNING = new AtomicBoolean(false);
    /**
     * Lets only one worker thread at a time call FaceSdkBridge.extractFeature.
     */
    private static final Object FEATURE_LOCK = new Object();
    /**
     * Bound to the main looper so listener callbacks run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Runs the whole of performSync. Its thread blocks while waiting for the workers, but the
     * workers themselves run in the separate pool.
     */
    private static final ExecutorService DISPATCHER = Executors.newSingleThreadExecutor();
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(WORKER_COUNT);
    /**
     * Shared client for image downloads, with retry on connection failure turned on.
     */
    private static final OkHttpClient HTTP_CLIENT =
            new OkHttpClient.Builder().retryOnConnectionFailure(true).build();

    private FaceSyncManager() {
    }

    public interface SyncListener {
        void onSyncStarted();

        void onSyncFinished(FaceSyncSummary summary);
    }

    /**
     * Incremental variant: it uses the stored version and never forces a full wipe.
     */
    public static void syncAllAsync(Context context, String machineCode, SyncListener listener) {
        syncAllAsync(context, machineCode, false, listener);
    }

    /**
     * Returns at once. A blank machineCode or a run already in progress only logs and calls the
     * listener not at all. Otherwise onSyncStarted is posted before the task is queued, so it
     * always reaches the main thread ahead of onSyncFinished. context must be non-null, because
     * getApplicationContext is called on the dispatcher thread.
     */
    public static void syncAllAsync(Context context, String machineCode, boolean forceFullSync, SyncListener listener) {
        if (machineCode == null || machineCode.trim().isEmpty()) {
            LogCat.e("[FACE][SYNC] skip: machineCode empty");
            return;
        }
        // compareAndSet checks and claims the flag in one atomic step, so two simultaneous callers
        // cannot both start a run.
        if (!RUNNING.compareAndSet(false, true)) {
            LogCat.d("[FACE][SYNC] skip: sync already running");
            return;
        }
        LogCat.d("[FACE][SYNC] async start, machineCode=" + machineCode.trim() + ", forceFullSync=" + forceFullSync);
        notifyStarted(listener);
        DISPATCHER.execute(() -> {
            FaceSyncSummary summary;
            try {
                summary = performSync(context.getApplicationContext(), machineCode.trim(), forceFullSync);
            } catch (RuntimeException e) {
                // An unexpected failure still ends the run as failed, so later syncs can start.
                LogCat.e("[FACE][SYNC] sync failed: " + safe(e.getMessage()));
                // This fallback summary is only handed to the listener and is not written to
                // FaceSyncStore.
                summary = new FaceSyncSummary().setAttempted(true).setFailCount(1)
                        .setLastSyncTime(System.currentTimeMillis()).setLastMessage(safe(e.getMessage()));
            }
            // Cleared before the finish callback is posted, so a listener that calls syncAllAsync
            // from onSyncFinished is accepted rather than skipped.
            RUNNING.set(false);
            LogCat.d("[FACE][SYNC] async finish, success=" + summary.getSuccessCount()
                    + ", fail=" + summary.getFailCount()
                    + ", msg=" + safe(summary.getLastMessage()));
            notifyFinished(listener, summary);
        });
    }

    /**
     * Reads the in-memory flag, not the running field of the persisted summary.
     */
    public static boolean isRunning() {
        return RUNNING.get();
    }

    /**
     * Runs synchronously on the dispatcher thread. Each early exit (SDK not ready, request
     * exception, invalid response) stores a single failure entry, replacing earlier failures, and
     * a summary with a fail count of 1. Those exits leave records and the stored version
     * untouched.
     */
    private static FaceSyncSummary performSync(Context context, String machineCode, boolean forceFullSync) {
        // Starts from the persisted summary, so counts and the last sync time from the previous
        // run stay in place while running is true. It is saved immediately so readers see the run
        // in progress.
        FaceSyncSummary summary = FaceSyncStore.getSummary();
        summary.setRunning(true)
                .setAttempted(false)
                .setInitStage(FaceSdkInitStore.getStage())
                .setInitMessage(FaceSdkInitStore.getMessage())
                .setLastMessage("");
        FaceSyncStore.saveSummary(summary);

        // Blocks this thread for up to 90 seconds while the SDK starts.
        if (!ensureModelReady(context)) {
            LogCat.e("[FACE][SYNC] abort: sdk init failed, stage="
                    + FaceSdkInitStore.getStage() + ", msg=" + FaceSdkInitStore.getMessage());
            List<FaceSyncFailure> failures = new ArrayList<>();
            failures.add(new FaceSyncFailure()
                    .setOperation("init")
                    .setEmpId(-1)
                    .setEmpCode("SDK")
                    .setEmpName("SDK")
                    .setReason("Face SDK init failed or not activated"));
            FaceSyncStore.saveFailures(failures);
            summary.setRunning(false)
                    .setAttempted(true)
                    .setSuccessCount(0)
                    .setFailCount(failures.size())
                    .setInitStage(FaceSdkInitStore.getStage())
                    .setInitMessage(FaceSdkInitStore.getMessage())
                    .setLastSyncTime(System.currentTimeMillis())
                    .setLastMessage("sdk init failed");
            FaceSyncStore.saveSummary(summary);
            return summary;
        }

        // A forced run asks from version 0. Otherwise the stored value, for example 57, is sent
        // unchanged.
        long requestVersion = forceFullSync ? 0L : FaceSyncStore.getLastVersion();
        LogCat.d("[FACE][SYNC] request begin, machineCode=" + machineCode
                + ", requestVersion=" + requestVersion
                + ", forceFullSync=" + forceFullSync);
        BaseEntity<FaceSyncResponse> response;
        try {
            // blockingFirst holds the dispatcher thread until the call emits. Network and parse
            // errors surface as exceptions caught below.
            response = ApiClient.getInstance()
                    .getService(ApiCenter.class)
                    .FaceSync(machineCode, requestVersion)
                    .blockingFirst();
        } catch (Exception e) {
            LogCat.e("[FACE][SYNC] request failed: " + safe(e.getMessage()));
            List<FaceSyncFailure> failures = new ArrayList<>();
            failures.add(new FaceSyncFailure()
                    .setOperation("sync")
                    .setEmpId(-1)
                    .setEmpCode(machineCode)
                    .setEmpName(machineCode)
                    .setReason(safe(e.getMessage())));
            FaceSyncStore.saveFailures(failures);
            summary.setRunning(false)
                    .setAttempted(true)
                    .setSuccessCount(0)
                    .setFailCount(failures.size())
                    .setInitStage(FaceSdkInitStore.getStage())
                    .setInitMessage(FaceSdkInitStore.getMessage())
                    .setLastSyncTime(System.currentTimeMillis())
                    .setLastMessage("sync request failed");
            FaceSyncStore.saveSummary(summary);
            return summary;
        }

        // Status 1 is the only accepted success code. A missing data payload is treated the same
        // as a bad status.
        if (response == null || response.getStatus() != 1 || response.getData() == null) {
            LogCat.e("[FACE][SYNC] invalid response, status="
                    + (response == null ? "null" : response.getStatus())
                    + ", msg=" + (response == null ? "empty response" : safe(response.getMsg())));
            List<FaceSyncFailure> failures = new ArrayList<>();
            failures.add(new FaceSyncFailure()
                    .setOperation("sync")
                    .setEmpId(-1)
                    .setEmpCode(machineCode)
                    .setEmpName(machineCode)
                    .setReason(response == null ? "empty response" : safe(response.getMsg())));
            FaceSyncStore.saveFailures(failures);
            summary.setRunning(false)
                    .setAttempted(true)
                    .setSuccessCount(0)
                    .setFailCount(failures.size())
                    .setInitStage(FaceSdkInitStore.getStage())
                    .setInitMessage(FaceSdkInitStore.getMessage())
                    .setLastSyncTime(System.currentTimeMillis())
                    .setLastMessage("sync response invalid");
            FaceSyncStore.saveSummary(summary);
            return summary;
        }

        FaceSyncResponse data = response.getData();
        int deleteCount = data.getDeletes() == null ? 0 : data.getDeletes().size();
        int upsertCount = data.getUpserts() == null ? 0 : data.getUpserts().size();
        LogCat.d("[FACE][SYNC] response ok, currentVersion=" + data.getCurrentVersion()
                + ", needFullSync=" + data.isNeedFullSync()
                + ", deletes=" + deleteCount
                + ", upserts=" + upsertCount);
        // Worker threads append and count concurrently, hence the synchronized list and atomic
        // counters.
        List<FaceSyncFailure> failures = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger successCount = new AtomicInteger();
        AtomicInteger failCount = new AtomicInteger();

        // The wipe happens only after the response has been validated, so a failed request never
        // erases local faces. The wipe also resets the stored version to 0, so if this run then
        // fails, the next incremental run asks from 0.
        if (forceFullSync || data.isNeedFullSync()) {
            LogCat.d("[FACE][SYNC] clear all local faces before sync");
            clearAllLocalFaces();
        }

        List<FaceDeleteEmployee> deletes = data.getDeletes() == null
                ? Collections.emptyList()
                : data.getDeletes();
        // Deletes finish on this thread before any upsert is submitted, so an employee present in
        // both lists ends up upserted. A delete for an id with no local record still counts as a
        // success.
        for (FaceDeleteEmployee delete : deletes) {
            try {
                removeEmployee(delete.getCEmpID());
                successCount.incrementAndGet();
            } catch (Exception e) {
                LogCat.e("[FACE][SYNC] delete failed, empId=" + delete.getCEmpID()
                        + ", reason=" + safe(e.getMessage()));
                failCount.incrementAndGet();
                failures.add(new FaceSyncFailure()
                        .setOperation("delete")
                        .setEmpId(delete.getCEmpID())
                        .setEmpCode(String.valueOf(delete.getCEmpID()))
                        .setEmpName(String.valueOf(delete.getCEmpID()))
                        .setReason(safe(e.getMessage())));
            }
        }

        List<FaceSyncEmployee> upserts = data.getUpserts() == null
                ? Collections.emptyList()
                : data.getUpserts();
        // Sized to the number of upserts. Each task counts down in finally, so a throwing task
        // cannot stall the wait. An empty list gives a count of 0, and await returns at once.
        CountDownLatch latch = new CountDownLatch(upserts.size());
        for (FaceSyncEmployee employee : upserts) {
            WORKERS.execute(() -> {
                try {
                    // Disabled employees are removed locally instead of registered, and count as
                    // successes.
                    if (!employee.isEnabled()) {
                        removeEmployee(employee.getCEmpID());
                        successCount.incrementAndGet();
                        return;
                    }
                    syncEmployee(context, employee);
                    successCount.incrementAndGet();
                } catch (Exception e) {
                    LogCat.e("[FACE][SYNC] upsert failed, empId=" + employee.getCEmpID()
                            + ", empCode=" + safe(employee.getEmpCode())
                            + ", empName=" + safe(employee.getEmpName())
                            + ", reason=" + safe(e.getMessage()));
                    failCount.incrementAndGet();
                    failures.add(new FaceSyncFailure()
                            .setOperation("upsert")
                            .setEmpId(employee.getCEmpID())
                            .setEmpCode(safe(employee.getEmpCode()))
                            .setEmpName(safe(employee.getEmpName()))
                            .setReason(safe(e.getMessage())));
                } finally {
                    latch.countDown();
                }
            });
        }

        try {
            // The wait for all upsert tasks is capped at 10 minutes. Upserts still pending then
            // count as a failure, so the stored version does not advance.
            if (!latch.await(10, TimeUnit.MINUTES)) {
                LogCat.e("[FACE][SYNC] wait workers timeout");
                failures.add(new FaceSyncFailure()
                        .setOperation("sync")
                        .setEmpId(-1)
                        .setEmpCode(machineCode)
                        .setEmpName(machineCode)
                        .setReason("sync timeout"));
                failCount.incrementAndGet();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt status that await cleared, so callers further up can still
            // see it.
            Thread.currentThread().interrupt();
            LogCat.e("[FACE][SYNC] wait workers interrupted");
            failures.add(new FaceSyncFailure()
                    .setOperation("sync")
                    .setEmpId(-1)
                    .setEmpCode(machineCode)
                    .setEmpName(machineCode)
                    .setReason("sync interrupted"));
            failCount.incrementAndGet();
        }

        // A snapshot of the failure list replaces the stored failures. Example: with 3 upserts and
        // 1 failure, failCount is 1, the version is not stored and the next incremental run asks
        // from the old version again. A currentVersion of 0 or less never changes the stored
        // version.
        FaceSyncStore.saveFailures(new ArrayList<>(failures));
        if (data.getCurrentVersion() > 0 && failCount.get() == 0) {
            FaceSyncStore.setLastVersion(data.getCurrentVersion());
            LogCat.d("[FACE][SYNC] lastVersion updated: " + data.getCurrentVersion());
        } else if (data.getCurrentVersion() > 0) {
            LogCat.d("[FACE][SYNC] lastVersion not updated because failCount=" + failCount.get()
                    + ", currentVersion=" + data.getCurrentVersion());
        }
        // Refreshed even after partial failure, so the changes that did succeed become usable.
        FaceSdkBridge.refreshFeatureIndex(context);
        summary.setRunning(false)
                .setAttempted(true)
                .setSuccessCount(successCount.get())
                .setFailCount(failCount.get())
                .setInitStage(FaceSdkInitStore.getStage())
                .setInitMessage(FaceSdkInitStore.getMessage())
                .setLastSyncTime(System.currentTimeMillis())
                .setLastMessage(failCount.get() == 0 ? "ok" : "partial failed");
        FaceSyncStore.saveSummary(summary);
        // getRecords re-reads the persisted list just for this log line.
        LogCat.d("[FACE][SYNC] summary, success=" + successCount.get()
                + ", fail=" + failCount.get()
                + ", localRecords=" + FaceSyncStore.getRecords().size()
                + ", lastVersion=" + FaceSyncStore.getLastVersion()
                + ", message=" + summary.getLastMessage());
        return summary;
    }

    /**
     * Steps run in this order: key, old record, download, decode, extraction, path check, database
     * write, image save, old-key cleanup and store record. Any step can throw, and the worker
     * records the exception as an upsert failure.
     */
    private static void syncEmployee(Context context, FaceSyncEmployee employee) throws Exception {
        // The key is the trimmed employee code, or the numeric id when the code is blank. It names
        // both the SDK user and the image file.
        String sdkKey = buildSdkKey(employee);
        if (sdkKey.isEmpty()) {
            throw new IllegalStateException("empty sdk key");
        }
        FaceLocalRecord oldRecord = FaceSyncStore.getRecordByEmpId(employee.getCEmpID());
        byte[] imageBytes = downloadImage(employee.getFaceImageUrl());
        LogCat.d("[FACE][SYNC] image downloaded, empId=" + employee.getCEmpID()
                + ", bytes=" + imageBytes.length);
        Bitmap bitmap = decodeBitmap(imageBytes);
        if (bitmap == null) {
            throw new IllegalStateException("decode image failed");
        }
        // Output buffer that the SDK fills with the face feature.
        byte[] feature = new byte[512];
        float extractResult;
        // Only the extraction itself is held under the lock. Download and decode run in parallel
        // across workers.
        synchronized (FEATURE_LOCK) {
            extractResult = FaceSdkBridge.extractFeature(bitmap, feature, context);
        }
        // The SDK reports a successful extraction with the value 128
        if (extractResult != 128.0F) {
            bitmap.recycle();
            throw new IllegalStateException("extract feature failed: " + extractResult);
        }
        LogCat.d("[FACE][SYNC] feature extracted, empId=" + employee.getCEmpID() + ", sdkKey=" + sdkKey);

        String imageName = buildImageName(sdkKey);
        File imageDirectory = FileUtils.getBatchImportSuccessDirectory();
        // Canonical-path check that rejects keys such as ones containing "../" that would place
        // the image outside the face directory. A null directory skips this check and is reported
        // by the null check further down.
        if (imageDirectory != null && !isWithinDirectory(imageDirectory, new File(imageDirectory, imageName))) {
            bitmap.recycle();
            throw new IllegalStateException("invalid face image name: " + imageName);
        }
        boolean dbSuccess;
        // Same key as the stored record: the SDK entry is updated in place. Otherwise any entry
        // and image already under the new key are removed before a fresh registration.
        if (oldRecord != null && sdkKey.equals(oldRecord.getSdkKey())) {
            dbSuccess = DBManager.getInstance().updateUser(sdkKey, imageName, feature);
        } else {
            deleteByKey(sdkKey, buildImageName(sdkKey));
            dbSuccess = FaceApi.getInstance().registerUserIntoDBmanager(
                    null,
                    sdkKey,
                    imageName,
                    buildUserInfo(employee),
                    feature
            );
        }
        if (!dbSuccess) {
            bitmap.recycle();
            throw new IllegalStateException("save face db failed");
        }

        if (imageDirectory == null) {
            bitmap.recycle();
            throw new IllegalStateException("face image directory unavailable");
        }
        File imageFile = new File(imageDirectory, imageName);
        boolean saved = FileUtils.saveBitmap(imageFile, bitmap);
        // When the image cannot be saved, a newly registered SDK user is deleted again. An updated
        // existing entry is kept.
        if (!saved) {
            bitmap.recycle();
            if (oldRecord == null || !sdkKey.equals(oldRecord.getSdkKey())) {
                FaceApi.getInstance().userDeleteByName(sdkKey);
            }
            throw new IllegalStateException("save image failed");
        }
        bitmap.recycle();

        // Runs only when the key changed, for example from "42" to "E042" once an employee code
        // appears. The old SDK user and "42.jpg" are removed only after the new entry and image
        // are in place.
        if (oldRecord != null && oldRecord.getSdkKey() != null && !oldRecord.getSdkKey().equals(sdkKey)) {
            deleteByKey(oldRecord.getSdkKey(), oldRecord.getImageName());
        }

        // Stored keyed by empId, replacing any earlier record for the same employee.
        FaceLocalRecord record = new FaceLocalRecord()
                .setEmpId(employee.getCEmpID())
                .setSdkKey(sdkKey)
                .setEmpCode(employee.getEmpCode())
                .setEmpName(employee.getEmpName())
                .setDeptName(employee.getDeptName())
                .setImageName(imageName)
                .setImageUrl(employee.getFaceImageUrl())
                .setVersion(employee.getVersion())
                .setSyncTime(TimeUtils.millis2String(System.currentTimeMillis(),
                        new SimpleDateFormat(SYNC_TIME_PATTERN, Locale.getDefault())));
        FaceSyncStore.saveOrUpdateRecord(record);
        LogCat.d("[FACE][SYNC] upsert success, empId=" + employee.getCEmpID()
                + ", sdkKey=" + sdkKey
                + ", version=" + employee.getVersion()
                + ", mode=" + (oldRecord == null ? "insert" : "update"));
    }

    /**
     * An employee with no local record is a silent no-op, so callers count it as a success.
     */
    private static void removeEmployee(int empId) {
        FaceLocalRecord oldRecord = FaceSyncStore.getRecordByEmpId(empId);
        if (oldRecord == null) {
            LogCat.d("[FACE][SYNC] delete skipped, local employee missing, empId=" + empId);
            return;
        }
        deleteByKey(oldRecord.getSdkKey(), oldRecord.getImageName());
        FaceSyncStore.removeRecordByEmpId(empId);
        LogCat.d("[FACE][SYNC] delete local employee, empId=" + empId
                + ", sdkKey=" + safe(oldRecord.getSdkKey()));
    }

    /**
     * Clears SDK users, stored records, failures and the version, then deletes the plain files in
     * the image directory. Subdirectories are left alone, and a file that cannot be deleted is
     * only logged.
     */
    private static void clearAllLocalFaces() {
        int oldCount = FaceSyncStore.getRecords().size();
        FaceApi.getInstance().userClean();
        FaceSyncStore.clearRecords();
        FaceSyncStore.clearFailures();
        FaceSyncStore.setLastVersion(0L);

        File imageDirectory = FileUtils.getBatchImportSuccessDirectory();
        if (imageDirectory == null || !imageDirectory.exists()) {
            LogCat.d("[FACE][SYNC] local face cache cleared, oldRecords=" + oldCount);
            return;
        }
        File[] files = imageDirectory.listFiles();
        if (files == null) {
            LogCat.d("[FACE][SYNC] local face cache cleared, oldRecords=" + oldCount);
            return;
        }
        for (File file : files) {
            if (file != null && file.isFile() && !file.delete()) {
                LogCat.e("[FACE][SYNC] delete local image failed: " + file.getAbsolutePath());
            }
        }
        LogCat.d("[FACE][SYNC] local face cache cleared, oldRecords=" + oldCount);
    }

    /**
     * The two halves are independent. A blank key skips the SDK deletion, and a null or blank
     * image name skips the file deletion. A path resolving outside the face directory is never
     * deleted.
     */
    private static void deleteByKey(String sdkKey, String imageName) {
        if (sdkKey != null && !sdkKey.trim().isEmpty()) {
            FaceApi.getInstance().userDeleteByName(sdkKey);
        }
        File imageDirectory = FileUtils.getBatchImportSuccessDirectory();
        if (imageDirectory != null && imageName != null && !imageName.trim().isEmpty()) {
            File oldFile = new File(imageDirectory, imageName);
            if (!isWithinDirectory(imageDirectory, oldFile)) {
                LogCat.e("[FACE][SYNC] skip deleting image outside face directory: " + imageName);
                return;
            }
            if (oldFile.exists() && !oldFile.delete()) {
                LogCat.e("[FACE][SYNC] delete local face image failed: " + oldFile.getAbsolutePath());
            }
        }
    }

    /**
     * A non-2xx status or a missing body throws IOException carrying the status code. The whole
     * body is read into memory, and try-with-resources closes the response. A malformed URL makes
     * the request builder throw, which the worker records as a failure.
     */
    private static byte[] downloadImage(String imageUrl) throws IOException {
        LogCat.d("[FACE][SYNC] download image begin, url=" + safe(imageUrl));
        Request request = new Request.Builder()
                .url(imageUrl)
                .get()
                .build();
        try (Response response = HTTP_CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("download failed: " + response.code());
            }
            return response.body().bytes();
        }
    }

    private static Bitmap decodeBitmap(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory.
        // Bytes that cannot be decoded yield null.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static boolean ensureModelReady(Context context) {
        // 90_000 ms is 90 seconds. A false result aborts the sync before any request.
        return FaceSdkBridge.awaitStartupReady(context, 90_000L);
    }

    /**
     * Example: empCode " E042 " gives "E042". A null or blank code with id 42 gives "42".
     */
    private static String buildSdkKey(FaceSyncEmployee employee) {
        String empCode = safe(employee.getEmpCode()).trim();
        if (!empCode.isEmpty()) {
            return empCode;
        }
        return String.valueOf(employee.getCEmpID());
    }

    /**
     * Example: "E042" becomes "E042.jpg".
     */
    private static String buildImageName(String sdkKey) {
        return sdkKey + ".jpg";
    }

    /**
     * Canonical paths resolve ".." and symlinks. The trailing separator keeps a sibling such as
     * "/faces2/a.jpg" from matching the base "/faces". An IOException yields false, which makes
     * callers refuse the path.
     */
    private static boolean isWithinDirectory(File directory, File file) {
        try {
            String base = directory.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Example: id 42 gives "empId=42,empCode=E042,empName=...,deptName=...,version=3". Null text
     * fields become empty.
     */
    private static String buildUserInfo(FaceSyncEmployee employee) {
        return "empId=" + employee.getCEmpID() +
                ",empCode=" + safe(employee.getEmpCode()) +
                ",empName=" + safe(employee.getEmpName()) +
                ",deptName=" + safe(employee.getDeptName()) +
                ",version=" + employee.getVersion();
    }

    /**
     * A null listener is ignored. The callback is posted, so it runs later on the main thread, not
     * inside this call.
     */
    private static void notifyStarted(SyncListener listener) {
        if (listener == null) {
            return;
        }
        MAIN.post(listener::onSyncStarted);
    }

    private static void notifyFinished(SyncListener listener, FaceSyncSummary summary) {
        if (listener == null) {
            return;
        }
        MAIN.post(() -> listener.onSyncFinished(summary));
    }

    /**
     * Maps null to an empty string for logs and failure entries.
     */
    private static String safe(String text) {
        return text == null ? "" : text;
    }
}
