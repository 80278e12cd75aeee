/*
 * Face identification page that returns a FaceRecognizeInfo under EXTRA_RESULT with RESULT_OK on
 * the first acceptable match, or closes without a result after 20 seconds. Each RGB frame goes to
 * the SDK's detect check together with the latest NIR frame, which exists only for camera type 2.
 * The first face must pass quality, liveness and threshold checks and have a local record.
 * onResume starts the timer and the cameras, possibly after a background wait for the model.
 * resumeToken discards startups from an earlier resume, and finishedByRecognize stops further
 * frame handling once a result is sent.
 */
package cn.zendelio.mro_blt.ui.face;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.entity.face.FaceRecognizeInfo;
import cn.zendelio.mro_blt.utils.LogCat;
import cn.zendelio.mro_blt.utils.face.FaceLocalRecord;
import cn.zendelio.mro_blt.utils.face.FaceSdkBridge;
import cn.zendelio.mro_blt.utils.face.FaceSyncStore;

import com.baidu.idl.main.facesdk.identifylibrary.utils.FaceUtils;
import com.baidu.idl.main.facesdk.model.BDFaceSDKCommon;
import com.example.datalibrary.activity.BaseActivity;
import com.example.datalibrary.callback.CameraDataCallback;
import com.example.datalibrary.callback.FaceDetectCallBack;
import com.example.datalibrary.gatecamera.CameraPreviewManager;
import com.example.datalibrary.gl.view.GlMantleSurfacView;
import com.example.datalibrary.manager.FaceSDKManager;
import com.example.datalibrary.model.BDFaceCheckConfig;
import com.example.datalibrary.model.BDFaceImageConfig;
import com.example.datalibrary.model.LivenessModel;
import com.example.datalibrary.threshold.SingleBaseConfig;
import com.example.datalibrary.view.PreviewTexture;

import java.util.List;
import java.util.Locale;

public class FaceRecognitionActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_RESULT = "face_result";
    /**
     * Used both as the countdown length and as the longest wait for model readiness in onResume.
     */
    private static final long RECOGNITION_TIMEOUT_MS = 20_000L;
    /**
     * Read once from the base config when the class loads; used for the RGB preview request and
     * for the NIR camera and its detect config.
     */
    private static final int PREFER_WIDTH = SingleBaseConfig.getBaseConfig().getRgbAndNirWidth();
    private static final int PREFER_HEIGHT = SingleBaseConfig.getBaseConfig().getRgbAndNirHeight();

    private GlMantleSurfacView rgbPreviewView;
    private TextureView irPreviewView;
    private PreviewTexture nirPreview;
    private TextView tvStatus;
    private TextView tvHint;
    private TextView tvCountdown;
    private ImageView btnBack;
    /**
     * Null until startCameraPreview runs, and frames are ignored until then. Each RGB frame
     * overwrites its data.
     */
    private BDFaceImageConfig bdFaceImageConfig;
    /**
     * Stays null unless the NIR camera opens, in which case onDetectCheck gets null for the NIR
     * image.
     */
    private BDFaceImageConfig bdNirFaceImageConfig;
    private BDFaceCheckConfig bdFaceCheckConfig;
    /**
     * Previous frame's models, drawn together with the current ones by onGlDraw.
     */
    private List<LivenessModel> lastModels;
    private Camera nirCamera;
    private CountDownTimer recognitionTimer;
    /**
     * Set once, on the UI thread, when a result is delivered. Frame callbacks and the timer check
     * it so nothing further happens.
     */
    private boolean finishedByRecognize;
    // Bumped on every resume/pause so stale async startups are ignored
    private int resumeToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_recognition);

        // Runs before initView, which already starts the RGB preview.
        FaceSdkBridge.prepare(this);
        FaceSDKManager.getInstance().initDataBases(this);
        LogCat.d("[FACE][RECOGNIZE] page open, localRecords=" + FaceSyncStore.getRecords().size());

        initView();
        initConfig();
    }

    private void initView() {
        rgbPreviewView = findViewById(R.id.camera_textureview);
        irPreviewView = findViewById(R.id.ir_preview_view);
        tvStatus = findViewById(R.id.tv_face_status);
        tvHint = findViewById(R.id.tv_face_hint);
        tvCountdown = findViewById(R.id.tv_face_countdown);
        btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        // Surface flags come from the base config before the preview is started on it at the
        // preferred size.
        rgbPreviewView.initSurface(
                SingleBaseConfig.getBaseConfig().getRgbRevert(),
                SingleBaseConfig.getBaseConfig().getMirrorVideoRGB(),
                SingleBaseConfig.getBaseConfig().isOpenGl());
        CameraPreviewManager.getInstance().startPreview(
                rgbPreviewView,
                SingleBaseConfig.getBaseConfig().getRgbVideoDirection(),
                PREFER_WIDTH,
                PREFER_HEIGHT);
    }

    private void initConfig() {
        bdFaceCheckConfig = FaceUtils.getInstance().getBDFaceCheckConfig();
        // The override is set on the object FaceUtils returns, and that object is passed to every
        // onDetectCheck call.
        bdFaceCheckConfig.featureCheckMode = 3;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token is captured before any async work so a later pause or resume can invalidate
        // this startup.
        int token = ++resumeToken;
        // The timer starts whether or not the model is ready, so a model that never becomes ready
        // still closes the page after 20 s.
        startRecognitionTimer();
        if (FaceSdkBridge.isModelReady()) {
            startRecognitionPreview(token);
            return;
        }
        // The wait blocks for up to RECOGNITION_TIMEOUT_MS, so it runs off the UI thread and posts
        // its outcome back.
        new Thread(() -> {
            boolean ready = FaceSdkBridge.awaitStartupReady(getApplicationContext(), RECOGNITION_TIMEOUT_MS);
            runOnUiThread(() -> {
                // For example, resume sets the token to 1 and a pause raises it to 2 before the
                // wait ends. The callback then sees 1 != 2 and opens no camera on the paused page.
                if (token != resumeToken || isFinishing()) {
                    return;
                }
                if (ready) {
                    startRecognitionPreview(token);
                } else {
                    LogCat.e("[FACE][RECOGNIZE] model not ready");
                    tvStatus.setText("人脸模型未就绪");
                    tvHint.setText("请先完成授权和模型初始化");
                }
            });
        }, "face-recognition-ready").start();
    }

    private void startRecognitionPreview(int token) {
        // On the fast path the token always matches; the check matters for the call posted from
        // the readiness thread.
        if (token != resumeToken || isFinishing()) {
            return;
        }
        LogCat.d("[FACE][RECOGNIZE] resume, cameraType="
                + SingleBaseConfig.getBaseConfig().getType()
                + ", threshold="
                + SingleBaseConfig.getBaseConfig().getEffectiveIdThreshold());
        startCameraPreview();
        // Only camera type 2 opens a second camera; other types hide the IR view and detect on RGB
        // alone.
        if (SingleBaseConfig.getBaseConfig().getType() == 2) {
            openNirCamera();
        } else {
            irPreviewView.setVisibility(View.GONE);
        }
    }

    private void startRecognitionTimer() {
        // Cancelling first keeps repeated resumes from leaving two timers running.
        cancelRecognitionTimer();
        tvCountdown.setText("20s 后返回");
        recognitionTimer = new CountDownTimer(RECOGNITION_TIMEOUT_MS, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up to whole seconds: 19,400 ms left gives (19400+999)/1000 = 20, and 1 ms
                // gives 1, so "0s" is never shown.
                tvCountdown.setText(((millisUntilFinished + 999L) / 1000L) + "s 后返回");
            }

            @Override
            public void onFinish() {
                recognitionTimer = null;
                // finish() here has no setResult, so the caller gets Activity's default cancelled
                // result.
                if (!finishedByRecognize && !isFinishing()) {
                    LogCat.d("[FACE][RECOGNIZE] timeout, return to previous page");
                    finish();
                }
            }
        }.start();
    }

    private void cancelRecognitionTimer() {
        if (recognitionTimer != null) {
            recognitionTimer.cancel();
            recognitionTimer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Invalidates any readiness wait still pending from the matching onResume.
        resumeToken++;
        cancelRecognitionTimer();
        CameraPreviewManager.getInstance().stopPreview();
        if (nirCamera != null) {
            // The frame callback is cleared before stop and release, so no frame reaches
            // bdNirFaceImageConfig from a released camera.
            nirCamera.setPreviewCallback(null);
            nirCamera.stopPreview();
            nirCamera.release();
            // Nulled so the next resume reopens it and a second pause skips the release.
            nirCamera = null;
        }
        LogCat.d("[FACE][RECOGNIZE] pause, camera released");
    }

    private void startCameraPreview() {
        // A configured id of -1 falls back to camera 1.
        if (SingleBaseConfig.getBaseConfig().getRBGCameraId() != -1) {
            CameraPreviewManager.getInstance().setCameraFacing(SingleBaseConfig.getBaseConfig().getRBGCameraId());
        } else {
            CameraPreviewManager.getInstance().setCameraFacing(1);
        }

        // Element 1 of the returned size is passed first and element 0 second, both to the log and
        // to the detect config.
        int[] previewSize = CameraPreviewManager.getInstance().initCamera();
        LogCat.d("[FACE][RECOGNIZE] rgb camera ready, size="
                + previewSize[1] + "x" + previewSize[0]
                + ", cameraId=" + SingleBaseConfig.getBaseConfig().getRBGCameraId());
        // Rebuilt on every resume from the size the camera actually reports.
        bdFaceImageConfig = new BDFaceImageConfig(previewSize[1], previewSize[0],
                SingleBaseConfig.getBaseConfig().getRgbDetectDirection(),
                SingleBaseConfig.getBaseConfig().getMirrorDetectRGB(),
                BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21);
        CameraPreviewManager.getInstance().setmCameraDataCallback(new CameraDataCallback() {
            @Override
            public void onGetCameraData(byte[] data, Camera camera, int width, int height) {
                onCameraData(data);
            }
        });
    }

    private void openNirCamera() {
        try {
            nirPreview = new PreviewTexture(this, irPreviewView);
            if (SingleBaseConfig.getBaseConfig().getRBGCameraId() != -1) {
                // Picks the other of two cameras: RGB id 1 gives |1-1| = 0, and RGB id 0 gives
                // |0-1| = 1.
                nirCamera = Camera.open(Math.abs(SingleBaseConfig.getBaseConfig().getRBGCameraId() - 1));
            } else {
                // RGB uses camera 1 here, so NIR takes the other one.
                nirCamera = Camera.open(0);
            }
            nirCamera.setDisplayOrientation(SingleBaseConfig.getBaseConfig().getNirVideoDirection());
            nirPreview.setCamera(nirCamera, PREFER_WIDTH, PREFER_HEIGHT);
            // The preferred size is passed height first, mirroring the RGB config's use of
            // previewSize[1] then previewSize[0].
            bdNirFaceImageConfig = new BDFaceImageConfig(PREFER_HEIGHT, PREFER_WIDTH,
                    SingleBaseConfig.getBaseConfig().getNirDetectDirection(),
                    SingleBaseConfig.getBaseConfig().getMirrorDetectNIR(),
                    BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21);
            nirCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Each NIR frame only overwrites the stored data; detection runs on RGB frames
                    // and uses whichever NIR frame arrived last.
                    if (bdNirFaceImageConfig != null) {
                        bdNirFaceImageConfig.setData(data);
                    }
                }
            });
            LogCat.d("[FACE][RECOGNIZE] nir camera ready");
        } catch (Exception e) {
            LogCat.e("[FACE][RECOGNIZE] open nir camera failed: " + e.getMessage());
            irPreviewView.setVisibility(View.GONE);
        }
    }

    private void onCameraData(byte[] data) {
        // Frames are dropped once a result has been sent or before the RGB config exists.
        if (finishedByRecognize || bdFaceImageConfig == null) {
            return;
        }
        bdFaceImageConfig.setData(data);
        // Recognition results go to handleModels and overlay updates to drawFrame; tips from the
        // SDK are ignored.
        FaceSDKManager.getInstance().onDetectCheck(bdFaceImageConfig, bdNirFaceImageConfig, null,
                bdFaceCheckConfig, new FaceDetectCallBack() {
                    @Override
                    public void onFaceDetectCallback(List<LivenessModel> livenessModels) {
                        handleModels(livenessModels);
                    }

                    @Override
                    public void onFaceDetectDarwCallback(List<LivenessModel> livenessModels) {
                        drawFrame(livenessModels);
                    }

                    @Override
                    public void onTip(int code, String msg) {
                    }
                });
    }

    private void drawFrame(List<LivenessModel> models) {
        // Both the current and the previous frame's models are drawn, with the identification
        // threshold passed along.
        rgbPreviewView.onGlDraw(models, lastModels, SingleBaseConfig.getBaseConfig().getEffectiveIdThreshold());
        lastModels = models;
    }

    private void handleModels(List<LivenessModel> models) {
        // May run off the UI thread, so every view update below is posted through runOnUiThread.
        if (finishedByRecognize) {
            return;
        }
        if (models == null || models.isEmpty()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvStatus.setText("未识别人脸");
                    tvHint.setText("请正视摄像头");
                }
            });
            return;
        }

        // Only the first detected face is considered.
        LivenessModel model = models.get(0);
        // A true quality-check flag is treated as failure here.
        if (model.isQualityCheck()) {
            updateTip("识别失败", "请保持人脸清晰、无遮挡");
            return;
        }
        if (!isLivePassed(model)) {
            updateTip("识别失败", "活体检测未通过");
            return;
        }

        // The score must be strictly above the threshold: with a threshold of 80, a score of 80 is
        // rejected and 80.1 passes.
        if (model.getUser() == null
                || model.getFeatureScore() <= SingleBaseConfig.getBaseConfig().getEffectiveIdThreshold()) {
            updateTip("未匹配到人员", "请确认已完成首页人脸同步");
            return;
        }

        FaceRecognizeInfo info = buildRecognizeInfo(model);
        // Null means the SDK matched a user whose key has no record in FaceSyncStore.
        if (info == null) {
            LogCat.e("[FACE][RECOGNIZE] matched sdk user but local record missing, sdkKey="
                    + model.getUser().getUserName()
                    + ", score=" + model.getFeatureScore());
            updateTip("识别失败", "本地人员信息缺失");
            return;
        }
        runOnUiThread(() -> {
            // Several frames can reach this point before the flag is set, so it is re-checked on
            // the UI thread and only the first one returns a result.
            if (finishedByRecognize || isFinishing()) {
                return;
            }
            // The flag is set before the timer is cancelled, so onFinish cannot finish the page a
            // second time.
            finishedByRecognize = true;
            cancelRecognitionTimer();
            LogCat.d("[FACE][RECOGNIZE] success, empId=" + info.getEmpId()
                    + ", empCode=" + info.getEmpCode()
                    + ", empName=" + info.getEmpName()
                    + ", score=" + String.format(Locale.US, "%.2f", info.getScore())
                    + ", threshold=" + SingleBaseConfig.getBaseConfig().getEffectiveIdThreshold());
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT, info);
            setResult(RESULT_OK, data);
            finish();
        });
    }

    private boolean isLivePassed(LivenessModel model) {
        // With liveness control off, every face passes.
        if (!SingleBaseConfig.getBaseConfig().isLivingControl()) {
            return true;
        }
        // Type 2 needs both RGB and NIR liveness scores at or above their thresholds; the
        // comparisons are inclusive, unlike the strict feature-score check.
        if (SingleBaseConfig.getBaseConfig().getType() == 2) {
            return model.getRgbLivenessScore() >= SingleBaseConfig.getBaseConfig().getEffectiveRgbLiveScore()
                    && model.getIrLivenessScore() >= SingleBaseConfig.getBaseConfig().getEffectiveNirLiveScore();
        }
        return model.getRgbLivenessScore() >= SingleBaseConfig.getBaseConfig().getEffectiveRgbLiveScore();
    }

    private FaceRecognizeInfo buildRecognizeInfo(LivenessModel model) {
        // The caller has already checked that getUser() is non-null, and the SDK user name is the
        // lookup key into the local store.
        FaceLocalRecord record = FaceSyncStore.getRecordBySdkKey(model.getUser().getUserName());
        if (record == null) {
            return null;
        }
        return new FaceRecognizeInfo()
                .setEmpId(record.getEmpId())
                .setEmpCode(record.getEmpCode())
                .setEmpName(record.getEmpName())
                .setDeptName(record.getDeptName())
                .setScore(model.getFeatureScore());
    }

    private void updateTip(final String status, final String hint) {
        // Posted because it is called from SDK detect callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(status);
                tvHint.setText(hint);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Back leaves without setResult, the same as a timeout.
            finish();
        }
    }
}
