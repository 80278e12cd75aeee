/*
 * Lets an operator identify an employee by a typed employee code or a swiped card, capture a face
 * through FaceCaptureActivity, then register that face and run a face sync. A lookup runs
 * FaceService.resolveEmployee on a worker thread and stores the result in resolvedEmployee. A
 * capture comes back through onActivityResult into capturedBitmap and its metadata. submitEnroll
 * needs a machine code, an employee and a capture before it calls FaceService.registerFace and
 * then waits for FaceSyncManager to report a summary. Button enabling follows resolvedEmployee and
 * capturedBitmap through setBusy and updateSubmitState, and each step adds a timestamped line to
 * the on-screen log and to LogCat.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.entity.face.FaceResolveEmployeeResponse;
import cn.zendelio.mro_blt.ui.pop.views.CardManagerPopupView;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.LogCat;
import cn.zendelio.mro_blt.utils.face.FaceLocalRecord;
import cn.zendelio.mro_blt.utils.face.FaceService;
import cn.zendelio.mro_blt.utils.face.FaceSyncManager;
import cn.zendelio.mro_blt.utils.face.FaceSyncStore;
import cn.zendelio.mro_blt.utils.face.FaceSyncSummary;
import cn.zendelio.mro_blt.utils.serial.CardSerialWorker;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 人脸录入页。
 */
public class FaceEnrollActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Passed to startActivityForResult in openFaceCapture; onActivityResult ignores results that
     * carry any other request code.
     */
    private static final int REQ_CAPTURE_FACE = 3001;
    /**
     * Formats the time at the start of each line written by appendProcess.
     */
    private static final SimpleDateFormat LOG_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    private EditText etEmpCode;
    private TextView tvEmployeeInfo;
    private TextView tvFaceInfo;
    private TextView tvProcessLog;
    private ImageView ivPreview;
    private Button btnQueryEmpCode;
    private Button btnQueryCard;
    private Button btnOpenCamera;
    private Button btnSubmit;
    private TextView tvBack;

    /**
     * The card popup now showing, or null; cleared both by closeReadCardPopup and by the popup's
     * own dismiss callback.
     */
    private CardManagerPopupView readCardPopup;

    /**
     * Set only by a successful queryEmployee and reset to null when a query fails; camera and
     * submit stay disabled while it is null.
     */
    private FaceResolveEmployeeResponse resolvedEmployee;
    /**
     * Shown as the preview and uploaded by submitEnroll; recycled before it is replaced, when a
     * different employee is resolved, and in onDestroy.
     */
    private Bitmap capturedBitmap;
    private String capturedImagePath;
    /**
     * Both scores come from the capture result's extras and default to 0f when an extra is absent;
     * they are used only for display in buildFaceInfoText.
     */
    private float capturedFeatureCode;
    private float capturedRgbLiveScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_enroll);
        // initView must run first, because appendProcess writes into tvProcessLog, which is bound
        // there.
        initView();
        appendProcess("页面已打开，设备编号：" + safe(Constant.MachineCode));
    }

    private void initView() {
        etEmpCode = findViewById(R.id.et_emp_code);
        tvEmployeeInfo = findViewById(R.id.tv_employee_info);
        tvFaceInfo = findViewById(R.id.tv_face_info);
        tvProcessLog = findViewById(R.id.tv_face_enroll_process);
        ivPreview = findViewById(R.id.iv_face_preview);
        btnQueryEmpCode = findViewById(R.id.btn_query_emp_code);
        btnQueryCard = findViewById(R.id.btn_query_card);
        btnOpenCamera = findViewById(R.id.btn_open_face_camera);
        btnSubmit = findViewById(R.id.btn_submit_face_enroll);
        tvBack = findViewById(R.id.tv_face_enroll_back);

        btnQueryEmpCode.setOnClickListener(this);
        btnQueryCard.setOnClickListener(this);
        btnOpenCamera.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvBack.setOnClickListener(this);

        tvEmployeeInfo.setText("未查询员工信息");
        tvFaceInfo.setText("未采集人脸");
        // With no employee and no capture yet, this leaves the camera and submit buttons disabled.
        updateSubmitState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the card serial port and its callback and dismisses any popup, then frees the
        // captured bitmap's pixels.
        closeReadCardPopup();
        recycleCapturedBitmap();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_face_enroll_back) {
            finish();
        } else if (id == R.id.btn_query_emp_code) {
            queryEmployeeByEmpCode();
        } else if (id == R.id.btn_query_card) {
            showReadCardPopup();
        } else if (id == R.id.btn_open_face_camera) {
            openFaceCapture();
        } else if (id == R.id.btn_submit_face_enroll) {
            submitEnroll();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, an unrelated request or missing data returns silently and leaves
        // the current capture unchanged.
        if (requestCode != REQ_CAPTURE_FACE || resultCode != RESULT_OK || data == null) {
            return;
        }
        String imagePath = data.getStringExtra(FaceCaptureActivity.EXTRA_IMAGE_PATH);
        if (TextUtils.isEmpty(imagePath)) {
            appendProcess("摄像头采集失败：返回图片路径为空");
            ToastUtils.showLong("人脸采集失败");
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            appendProcess("摄像头采集失败：图片解析失败");
            ToastUtils.showLong("人脸采集失败");
            return;
        }
        // The old bitmap is recycled only after the new file has decoded, so a failed capture
        // keeps the previous preview and state.
        recycleCapturedBitmap();
        capturedBitmap = bitmap;
        capturedImagePath = imagePath;
        // If the capture activity sets no feature code, 0f is stored, and buildFaceInfoText then
        // reports extraction as failed.
        capturedFeatureCode = data.getFloatExtra(FaceCaptureActivity.EXTRA_FEATURE_CODE, 0f);
        capturedRgbLiveScore = data.getFloatExtra(FaceCaptureActivity.EXTRA_RGB_LIVE_SCORE, 0f);
        ivPreview.setImageBitmap(capturedBitmap);
        tvFaceInfo.setText(buildFaceInfoText());
        appendProcess("摄像头采集成功，特征提取完成");
        updateSubmitState();
    }

    private void queryEmployeeByEmpCode() {
        String empCode = etEmpCode.getText().toString().trim();
        if (empCode.isEmpty()) {
            ToastUtils.showLong("请先输入工号");
            return;
        }
        // A typed lookup passes no card number; card lookups call this as queryEmployee(cardNo,
        // null).
        queryEmployee(null, empCode);
    }

    private void queryEmployee(String cardNo, String empCode) {
        // Checked before going busy, so a missing machine code never leaves the buttons disabled.
        String machineCode = safe(Constant.MachineCode).trim();
        if (machineCode.isEmpty()) {
            ToastUtils.showLong("设备编号为空，请先回首页初始化");
            return;
        }
        setBusy(true);
        appendProcess("开始调用 ResolveEmployee 查询员工信息");
        // resolveEmployee is called on this worker thread, and every UI change is posted back
        // through runOnUiThread.
        new Thread(() -> {
            try {
                FaceResolveEmployeeResponse response = FaceService.resolveEmployee(machineCode, cardNo, empCode);
                runOnUiThread(() -> {
                    // A successful query replaces the employee. A failed one clears it, which
                    // disables camera and submit. A face captured for another employee is dropped.
                    if (resolvedEmployee == null || resolvedEmployee.getCEmpID() != response.getCEmpID()) {
                        ivPreview.setImageBitmap(null);
                        recycleCapturedBitmap();
                        tvFaceInfo.setText("未采集人脸");
                    }
                    resolvedEmployee = response;
                    bindResolvedEmployee(response);
                    appendProcess("ResolveEmployee 成功，员工：" + safe(response.getEmpName()) + " / " + safe(response.getEmpCode()));
                    setBusy(false);
                    updateSubmitState();
                });
            } catch (Exception e) {
                // Any exception from resolveEmployee ends here; the employee panel shows a failure
                // text while the captured face fields are left as they are.
                runOnUiThread(() -> {
                    resolvedEmployee = null;
                    tvEmployeeInfo.setText("员工查询失败");
                    appendProcess("ResolveEmployee 失败：" + safe(e.getMessage()));
                    setBusy(false);
                    updateSubmitState();
                    ToastUtils.showLong("员工查询失败");
                });
            }
        }).start();
    }

    private void openFaceCapture() {
        // Repeats the rule the disabled camera button already keeps, in case the method is reached
        // without an employee.
        if (resolvedEmployee == null) {
            ToastUtils.showLong("请先查询员工信息");
            return;
        }
        appendProcess("打开摄像头，准备采集人脸");
        startActivityForResult(new Intent(this, FaceCaptureActivity.class), REQ_CAPTURE_FACE);
    }

    private void submitEnroll() {
        // Preconditions are checked in this order: machine code, employee, capture. The first one
        // missing shows a toast and returns before the screen goes busy.
        String machineCode = safe(Constant.MachineCode).trim();
        if (machineCode.isEmpty()) {
            ToastUtils.showLong("设备编号为空，请先回首页初始化");
            return;
        }
        if (resolvedEmployee == null) {
            ToastUtils.showLong("请先查询员工信息");
            return;
        }
        if (capturedBitmap == null) {
            ToastUtils.showLong("请先采集人脸");
            return;
        }
        setBusy(true);
        appendProcess("开始上传并同步");
        new Thread(() -> {
            try {
                // A false result becomes an exception, so the catch below reports it like any
                // other failure.
                if (!FaceService.ensureModelReady(this)) {
                    throw new IllegalStateException("人脸识别功能初始化失败");
                }
                appendProcessOnUi("开始调用 Register 接口");
                // The worker thread reads resolvedEmployee and capturedBitmap directly, encodes
                // the bitmap to Base64 and registers it under the employee's ID.
                FaceService.registerFace(resolvedEmployee.getCEmpID(), FaceService.bitmapToBase64(capturedBitmap));
                appendProcessOnUi("Register 成功，开始调用 Sync 接口");

                // syncAllAsync reports through a listener, so the latch turns it into a blocking
                // wait on this worker thread; the one-element array lets the anonymous listener
                // hand the summary back.
                CountDownLatch latch = new CountDownLatch(1);
                FaceSyncSummary[] summaryHolder = new FaceSyncSummary[1];
                FaceSyncManager.syncAllAsync(this, machineCode, false, new FaceSyncManager.SyncListener() {
                    @Override
                    public void onSyncStarted() {
                        appendProcessOnUi("Sync 已开始");
                    }

                    @Override
                    public void onSyncFinished(FaceSyncSummary summary) {
                        summaryHolder[0] = summary;
                        latch.countDown();
                    }
                });
                // await returns false if onSyncFinished has not fired within 3 minutes, which is
                // treated as a timeout; a null summary or any failed entry also counts as failure.
                if (!latch.await(3, TimeUnit.MINUTES)) {
                    throw new IllegalStateException("Sync 超时");
                }
                FaceSyncSummary summary = summaryHolder[0];
                if (summary == null) {
                    throw new IllegalStateException("Sync 返回为空");
                }
                if (summary.getFailCount() > 0) {
                    throw new IllegalStateException("Sync 存在失败人员，请检查人脸同步详情");
                }
                // The employee's local record is preferred for version and time; for example, with
                // no record and a last version of 42 the log reads "版本号：42，同步时间：-".
                FaceLocalRecord localRecord = FaceSyncStore.getRecordByEmpId(resolvedEmployee.getCEmpID());
                long lastVersion = FaceSyncStore.getLastVersion();
                String syncTime = localRecord == null ? "-" : safe(localRecord.getSyncTime());
                long version = localRecord != null ? localRecord.getVersion() : lastVersion;
                runOnUiThread(() -> {
                    appendProcess("Sync 成功，版本号：" + version + "，同步时间：" + syncTime);
                    tvFaceInfo.setText(buildFaceInfoText() + "\n同步版本：" + version + "\n同步时间：" + syncTime);
                    setBusy(false);
                    updateSubmitState();
                    ToastUtils.showLong("人脸录入成功");
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    appendProcess("上传并同步失败：" + safe(e.getMessage()));
                    setBusy(false);
                    updateSubmitState();
                    ToastUtils.showLong("人脸录入失败");
                });
            }
        }).start();
    }

    /**
     * Text fields go through safe so that nulls print as empty; the numeric ID is appended as it
     * is.
     */
    private void bindResolvedEmployee(FaceResolveEmployeeResponse employee) {
        tvEmployeeInfo.setText("员工姓名：" + safe(employee.getEmpName()) + "\n"
                + "工号：" + safe(employee.getEmpCode()) + "\n"
                + "卡号：" + safe(employee.getCardNo()) + "\n"
                + "部门：" + safe(employee.getDeptName()) + "\n"
                + "员工ID：" + employee.getCEmpID());
    }

    private void showReadCardPopup() {
        // No popup is shown while the activity is finishing or already destroyed.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Closing first keeps at most one popup and one serial callback in use at a time.
        closeReadCardPopup();
        appendProcess("打开刷卡弹窗，等待刷卡");
        readCardPopup = new CardManagerPopupView(this, 30);
        readCardPopup.setTitle("请刷员工卡");
        readCardPopup.setListener(new CardManagerPopupView.CardManagerListener() {
            @Override
            public void onCardReceive(String cardNo, CardManagerPopupView popup) {
                // An empty card number is ignored and the popup stays open.
                if (TextUtils.isEmpty(cardNo)) {
                    return;
                }
                appendProcess("刷卡成功，卡号：" + cardNo);
                popup.dismiss();
                queryEmployee(cardNo, null);
            }

            @Override
            public void onPopupShow(CardManagerPopupView popup) {
                CardManagerPopupView.CardManagerListener.super.onPopupShow(popup);
                // The card serial port opens when the popup appears, and its reads take the same
                // path as onCardReceive: dismiss the popup, then look up by card number.
                SerialManager.get()
                        .openCardSerial()
                        .setCardCallback(new CardSerialWorker.ReceiveCallback() {
                            @Override
                            public void onReadCard(String cardData) {
                                runOnUiThread(() -> {
                                    // Serial reads are posted to the main thread and dropped once
                                    // the activity is finishing or destroyed.
                                    if (!canShowUi() || TextUtils.isEmpty(cardData)) {
                                        return;
                                    }
                                    appendProcess("刷卡成功，卡号：" + cardData);
                                    popup.dismiss();
                                    queryEmployee(cardData, null);
                                });
                            }
                        });
            }

            @Override
            public void onPopupDismiss(CardManagerPopupView popup) {
                CardManagerPopupView.CardManagerListener.super.onPopupDismiss(popup);
                // Every dismissal closes the port and clears the field, so a later
                // closeReadCardPopup does not dismiss this popup again.
                SerialManager.get().closeCardSerial().setCardCallback(null);
                readCardPopup = null;
            }
        });
        readCardPopup.show();
    }

    private void closeReadCardPopup() {
        // The port and callback are released even when no popup is showing.
        SerialManager.get().closeCardSerial().setCardCallback(null);
        if (readCardPopup != null) {
            readCardPopup.dismiss();
            readCardPopup = null;
        }
    }

    private String buildFaceInfoText() {
        // Example: path "/x/face_1.jpg", feature code 0f and live score 0.8734 give "face_1.jpg",
        // "失败(0.0)" and "0.87"; only exactly 128.0f shows "成功".
        return "采集状态：已完成\n"
                + "图片文件：" + new File(safe(capturedImagePath)).getName() + "\n"
                + "特征提取：" + (capturedFeatureCode == 128.0f ? "成功" : "失败(" + capturedFeatureCode + ")") + "\n"
                + "活体分数：" + String.format(Locale.getDefault(), "%.2f", capturedRgbLiveScore);
    }

    /**
     * While busy, all four action buttons are disabled; when not busy, camera also needs an
     * employee and submit also needs a capture.
     */
    private void setBusy(boolean busy) {
        btnQueryEmpCode.setEnabled(!busy);
        btnQueryCard.setEnabled(!busy);
        btnOpenCamera.setEnabled(!busy && resolvedEmployee != null);
        btnSubmit.setEnabled(!busy && resolvedEmployee != null && capturedBitmap != null);
    }

    /**
     * Ignores the busy state, so callers run it after setBusy(false) or when no work is running.
     */
    private void updateSubmitState() {
        btnOpenCamera.setEnabled(resolvedEmployee != null);
        btnSubmit.setEnabled(resolvedEmployee != null && capturedBitmap != null);
    }

    /**
     * For worker threads, because appendProcess reads and writes a TextView.
     */
    private void appendProcessOnUi(String content) {
        runOnUiThread(() -> appendProcess(content));
    }

    private void appendProcess(String content) {
        LogCat.d("[FACE][ENROLL] " + content);
        String line = LOG_TIME_FORMAT.format(new Date()) + "  " + content;
        String current = tvProcessLog.getText().toString();
        // The first line is set as is; each later line is added after a newline to the full
        // existing text.
        if (current.trim().isEmpty()) {
            tvProcessLog.setText(line);
        } else {
            tvProcessLog.setText(current + "\n" + line);
        }
    }

    private void recycleCapturedBitmap() {
        // The isRecycled check avoids recycling twice; the field is nulled either way, so later
        // checks treat the capture as absent.
        if (capturedBitmap != null && !capturedBitmap.isRecycled()) {
            capturedBitmap.recycle();
        }
        capturedBitmap = null;
    }

    private boolean canShowUi() {
        // Used by the serial read callback, which can fire after the activity has begun to close.
        return !isFinishing() && !isDestroyed();
    }

    private String safe(String value) {
        // Turns null into an empty string for display and for the machine-code checks.
        return value == null ? "" : value;
    }
}
