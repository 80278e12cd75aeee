/*
 * Shows a live RGB camera preview, and on configurations of camera type 2 also an NIR preview,
 * then lets the user pick a cropped face image and returns it to the caller. Each RGB frame goes
 * to the face SDK's detection check together with the latest NIR frame. The first detected face
 * must pass the quality, liveness and feature-code checks before a crop is taken. Crops are built
 * on a worker thread at most once every 1200 ms and kept as up to four candidates on screen.
 * Confirming returns the selected candidate's file path, feature code and RGB liveness score as
 * the result; once that starts, the returningResult flag makes every later frame and detection
 * result be ignored.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.utils.LogCat;
import cn.zendelio.mro_blt.utils.face.FaceSdkBridge;
import cn.zendelio.mro_blt.utils.face.FaceService;

import com.baidu.idl.main.facesdk.identifylibrary.utils.FaceUtils;
import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;
import com.baidu.idl.main.facesdk.model.BDFaceSDKCommon;
import com.blankj.utilcode.util.ToastUtils;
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
import com.example.datalibrary.utils.BitmapUtils;
import com.example.datalibrary.view.PreviewTexture;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also serves as the click listener for the back and confirm buttons, which onClick tells apart by
 * view id.
 */
public class FaceCaptureActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys of the result Intent extras set in captureFace: the path is a String, the other two are
     * floats.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String EXTRA_FEATURE_CODE = "feature_code";
    public static final String EXTRA_RGB_LIVE_SCORE = "rgb_live_score";
    /**
     * Read once, when the class loads, from the shared config; the NIR camera preview and
     * nirImageConfig use these values.
     */
    private static final int PREFER_WIDTH = SingleBaseConfig.getBaseConfig().getRgbAndNirWidth();
    private static final int PREFER_HEIGHT = SingleBaseConfig.getBaseConfig().getRgbAndNirHeight();

    /**
     * When a fifth candidate arrives, the oldest one is dropped and its bitmap recycled.
     */
    private static final int MAX_CANDIDATES = 4;

    private GlMantleSurfacView rgbPreviewView;
    private TextureView irPreviewView;
    private TextView tvStatus;
    private TextView tvHint;
    private ImageView btnBack;
    private Button btnCapture;

    /**
     * Result list from the previous draw callback, handed to onGlDraw together with the new list.
     */
    private List<LivenessModel> lastModels;
    private Camera nirCamera;
    private PreviewTexture nirPreview;

    /**
     * Each stays null until its camera is set up; nirImageConfig stays null on cameras that are
     * not type 2 or when the NIR camera fails to open.
     */
    private BDFaceImageConfig rgbImageConfig;
    private BDFaceImageConfig nirImageConfig;
    private BDFaceCheckConfig faceCheckConfig;

    /**
     * Set only in captureFace; after that onCameraData and handleModels return at once, so status
     * and candidates stop changing while the page finishes.
     */
    private boolean returningResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_capture);
        FaceSdkBridge.prepare(this);
        LogCat.d("[FACE][CAPTURE] page open");
        initView();
        initConfig();
    }

    private void initView() {
        rgbPreviewView = findViewById(R.id.camera_textureview);
        irPreviewView = findViewById(R.id.ir_preview_view);
        tvStatus = findViewById(R.id.tv_face_capture_status);
        tvHint = findViewById(R.id.tv_face_capture_hint);
        btnBack = findViewById(R.id.btn_back);
        btnCapture = findViewById(R.id.btn_capture_face);
        candidateContainer = findViewById(R.id.layout_face_candidates);

        btnBack.setOnClickListener(this);
        btnCapture.setOnClickListener(this);
        // Stays disabled until a candidate is selected or a status update passes canCapture as
        // true.
        btnCapture.setEnabled(false);

        rgbPreviewView.initSurface(SingleBaseConfig.getBaseConfig().getRgbRevert(),
                SingleBaseConfig.getBaseConfig().getMirrorVideoRGB(),
                SingleBaseConfig.getBaseConfig().isOpenGl());
        CameraPreviewManager.getInstance().startPreview(rgbPreviewView,
                SingleBaseConfig.getBaseConfig().getRgbVideoDirection(), PREFER_WIDTH, PREFER_HEIGHT);
    }

    private void initConfig() {
        faceCheckConfig = FaceUtils.getInstance().getBDFaceCheckConfig();
        faceCheckConfig.featureCheckMode = 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the model is not ready, no camera is opened and no frame arrives, so the failure
        // message stays on screen.
        if (!FaceService.ensureModelReady(this)) {
            LogCat.e("[FACE][CAPTURE] model not ready");
            updateStatus("人脸识别功能初始化失败", "请返回上一页联系管理员处理", false);
            return;
        }
        LogCat.d("[FACE][CAPTURE] resume, cameraType=" + SingleBaseConfig.getBaseConfig().getType());
        startCameraPreview();
        // Any type other than 2 hides the IR view and leaves nirImageConfig null for detection.
        if (SingleBaseConfig.getBaseConfig().getType() == 2) {
            openNirCamera();
        } else {
            irPreviewView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both cameras are released here and reopened by each onResume. The NIR callback is
        // cleared before stopPreview and release so no frame reaches a released camera.
        CameraPreviewManager.getInstance().stopPreview();
        if (nirCamera != null) {
            nirCamera.setPreviewCallback(null);
            nirCamera.stopPreview();
            nirCamera.release();
            nirCamera = null;
        }
        LogCat.d("[FACE][CAPTURE] pause, camera released");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the bitmaps are freed; the JPEG files written by saveBitmap stay in the cache
        // directory.
        for (CandidateFace candidate : candidates) {
            if (candidate.bitmap != null && !candidate.bitmap.isRecycled()) {
                candidate.bitmap.recycle();
            }
        }
    }

    private void startCameraPreview() {
        // A configured id of -1 means none is set, and camera 1 is used instead.
        if (SingleBaseConfig.getBaseConfig().getRBGCameraId() != -1) {
            CameraPreviewManager.getInstance()
                    .setCameraFacing(SingleBaseConfig.getBaseConfig().getRBGCameraId());
        } else {
            CameraPreviewManager.getInstance().setCameraFacing(1);
        }
        // Element 1 of the returned size is used as width and element 0 as height, both in the log
        // and in rgbImageConfig.
        int[] previewSize = CameraPreviewManager.getInstance().initCamera();
        LogCat.d("[FACE][CAPTURE] rgb camera ready, size=" + previewSize[1] + "x" + previewSize[0]
                + ", cameraId=" + SingleBaseConfig.getBaseConfig().getRBGCameraId()
                + ", detectDir=" + SingleBaseConfig.getBaseConfig().getRgbDetectDirection());
        rgbImageConfig = new BDFaceImageConfig(previewSize[1], previewSize[0],
                SingleBaseConfig.getBaseConfig().getRgbDetectDirection(),
                SingleBaseConfig.getBaseConfig().getMirrorDetectRGB(),
                BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21);

        // Each RGB preview frame enters detection through onCameraData; the width and height given
        // to the callback are not used.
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
                // The NIR camera id is derived from the RGB id: 0 gives 1, 1 gives 0, 2 gives 1.
                // With no RGB id configured, RGB uses camera 1 and NIR camera 0.
                nirCamera = Camera.open(Math.abs(SingleBaseConfig.getBaseConfig().getRBGCameraId() - 1));
            } else {
                nirCamera = Camera.open(0);
            }

            nirCamera.setDisplayOrientation(SingleBaseConfig.getBaseConfig().getNirVideoDirection());
            nirPreview.setCamera(nirCamera, PREFER_WIDTH, PREFER_HEIGHT);

            // Height comes before width, the same swapped order as the RGB image config.
            nirImageConfig = new BDFaceImageConfig(PREFER_HEIGHT, PREFER_WIDTH,
                    SingleBaseConfig.getBaseConfig().getNirDetectDirection(),
                    SingleBaseConfig.getBaseConfig().getMirrorDetectNIR(),
                    BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21);

            // NIR frames only replace nirImageConfig's data. Detection is driven by RGB frames
            // alone, so each check sees whatever NIR frame arrived last.
            nirCamera.setPreviewCallback(new android.hardware.Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, android.hardware.Camera camera) {
                    if (nirImageConfig != null) {
                        nirImageConfig.setData(data);
                    }
                }
            });
            LogCat.d("[FACE][CAPTURE] nir camera ready, detectDir="
                    + SingleBaseConfig.getBaseConfig().getNirDetectDirection());
        } catch (Exception e) {
            LogCat.e("[FACE][CAPTURE] open nir camera failed: " + e.getMessage());
            irPreviewView.setVisibility(View.GONE);
        }
    }

    /**
     * Called for every RGB frame; frames are dropped once a result is being returned or before
     * rgbImageConfig exists.
     */
    private void onCameraData(byte[] data) {
        if (returningResult || rgbImageConfig == null) {
            return;
        }
        rgbImageConfig.setData(data);
        // Detection results go to handleModels, while the draw callback updates the face overlay
        // on the RGB preview.
        FaceSDKManager.getInstance().onDetectCheck(rgbImageConfig, nirImageConfig, null, faceCheckConfig,
                new FaceDetectCallBack() {
                    @Override
                    public void onFaceDetectCallback(List<LivenessModel> livenessModelList) {
                        handleModels(livenessModelList);
                    }

                    @Override
                    public void onFaceDetectDarwCallback(List<LivenessModel> livenessModelList) {
                        rgbPreviewView.onGlDraw(livenessModelList, lastModels,
                                SingleBaseConfig.getBaseConfig().getEffectiveIdThreshold());
                        // Saved after drawing so the next draw gets this list as the previous one.
                        lastModels = livenessModelList;
                    }

                    @Override
                    public void onTip(int code, String msg) {
                    }
                });
    }

    /**
     * Only the first detected face is checked, in a fixed order: none found, isQualityCheck
     * returning true, liveness failed, then feature code not equal to 128. The first check that
     * fails sets its status and stops. Only a face that passes all four enables capture and may
     * become a candidate.
     */
    private void handleModels(List<LivenessModel> models) {
        if (returningResult) {
            return;
        }
        if (models == null || models.isEmpty()) {
            updateStatus("未检测到人脸", "请正视摄像头并保持稳定", false);
            return;
        }

        LivenessModel model = models.get(0);
        if (model.isQualityCheck()) {
            updateStatus("人脸质量不合格", "请保证光线充足且无遮挡", false);
            return;
        }

        if (!isLivePassed(model)) {
            updateStatus("活体检测未通过", "请保持真人正脸采集", false);
            return;
        }

        if (model.getFeatureCode() != 128f) {
            updateStatus("特征提取中", "请继续对准摄像头", false);
            return;
        }

        updateStatus("人脸已达可识别分数", "右侧已自动记录候选图，请选择后点击确认采集", true);
        collectCandidateIfNeeded(model);
    }

    /**
     * With liveness control off, every face passes. For example, with both thresholds at 0.8, an
     * RGB score of 0.9 and an NIR score of 0.7 fail on type 2 but pass on any other type, where
     * only the RGB score counts.
     */
    private boolean isLivePassed(LivenessModel model) {
        if (!SingleBaseConfig.getBaseConfig().isLivingControl()) {
            return true;
        }
        if (SingleBaseConfig.getBaseConfig().getType() == 2) {
            return model.getRgbLivenessScore() >= SingleBaseConfig.getBaseConfig().getEffectiveRgbLiveScore()
                    && model.getIrLivenessScore() >= SingleBaseConfig.getBaseConfig().getEffectiveNirLiveScore();
        }
        return model.getRgbLivenessScore() >= SingleBaseConfig.getBaseConfig().getEffectiveRgbLiveScore();
    }

    private static final long COLLECT_INTERVAL_MS = 1200L;

    private CandidateFace selectedCandidate;
    private final List<CandidateFace> candidates = new ArrayList<>();
    private LinearLayout candidateContainer;
    /**
     * Lets only one build thread run at a time; lastCollectTime separately throttles how often a
     * build starts.
     */
    private final AtomicBoolean collectingCandidate = new AtomicBoolean(false);
    private long lastCollectTime;

    /**
     * For example, passing frames at 0, 500 and 1300 ms start builds at 0 and 1300 ms, and the 500
     * ms frame is skipped. The 1300 ms frame is also skipped if the first build still holds the
     * flag, and lastCollectTime is updated only when a build actually starts.
     */
    private void collectCandidateIfNeeded(LivenessModel model) {
        long now = System.currentTimeMillis();
        if (now - lastCollectTime < COLLECT_INTERVAL_MS) {
            return;
        }
        if (!collectingCandidate.compareAndSet(false, true)) {
            return;
        }
        lastCollectTime = now;
        // Cropping and writing the JPEG run off the UI thread. addCandidate is posted back to the
        // UI thread, so the candidate list is changed only there. The finally block frees the flag
        // even when the build throws.
        new Thread(() -> {
            try {
                CandidateFace candidate = buildCandidate(model);
                runOnUiThread(() -> addCandidate(candidate));
            } catch (Exception e) {
                LogCat.e("[FACE][CAPTURE] collect candidate failed: " + e.getMessage());
            } finally {
                collectingCandidate.set(false);
            }
        }).start();
    }

    /**
     * Turns the model's frame into a bitmap, crops it with the landmarks, and converts the crop
     * back into a bitmap. The crop instance is destroyed right after that conversion. The saved
     * file path, feature code and RGB liveness score go into the candidate. Any failure throws,
     * and the worker thread logs it and discards the result.
     */
    private CandidateFace buildCandidate(LivenessModel model) throws Exception {
        BDFaceImageInstance cropImage = FaceSDKManager.getInstance().getCopeFace(
                BitmapUtils.getInstaceBmp(model.getBdFaceImageInstance()),
                model.getLandmarks(), 0);
        if (cropImage == null) {
            throw new IllegalStateException("crop face failed");
        }
        Bitmap bitmap = BitmapUtils.getInstaceBmp(cropImage);
        cropImage.destory();
        if (bitmap == null) {
            throw new IllegalStateException("bitmap create failed");
        }
        File file = saveBitmap(bitmap);
        CandidateFace candidate = new CandidateFace();
        candidate.bitmap = bitmap;
        candidate.imagePath = file.getAbsolutePath();
        candidate.featureCode = model.getFeatureCode();
        candidate.rgbLiveScore = model.getRgbLivenessScore();
        LogCat.d("[FACE][CAPTURE] candidate built, file=" + file.getName()
                + ", featureCode=" + candidate.featureCode
                + ", rgbLiveScore=" + candidate.rgbLiveScore);
        return candidate;
    }

    private void addCandidate(CandidateFace candidate) {
        if (candidate == null || candidate.bitmap == null) {
            return;
        }
        // The newest is kept at index 0. For example, with [D,C,B,A], adding E gives [E,D,C,B] and
        // recycles A; if A was selected, E becomes selected.
        candidates.add(0, candidate);
        if (candidates.size() > MAX_CANDIDATES) {
            CandidateFace removed = candidates.remove(candidates.size() - 1);
            if (removed == selectedCandidate) selectedCandidate = null;
            if (removed.bitmap != null && !removed.bitmap.isRecycled()) {
                removed.bitmap.recycle();
            }
        }
        // A candidate is selected automatically only when none is selected, at first or after the
        // selected one was removed; later ones never replace a selection.
        if (selectedCandidate == null) {
            selectedCandidate = candidate;
        }
        renderCandidates();
        LogCat.d("[FACE][CAPTURE] candidate added, count=" + candidates.size()
                + ", selected=" + (selectedCandidate != null));
    }

    /**
     * Rebuilds every candidate view on each change, so the highlight always follows
     * selectedCandidate, and the confirm button is enabled exactly when a candidate is selected.
     */
    private void renderCandidates() {
        candidateContainer.removeAllViews();
        for (CandidateFace candidate : candidates) {
            candidateContainer.addView(createCandidateView(candidate));
        }
        btnCapture.setEnabled(selectedCandidate != null);
    }

    private View createCandidateView(CandidateFace candidate) {
        LinearLayout container = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = dp(12);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        container.setPadding(dp(8), dp(8), dp(8), dp(8));
        // The selected frame is chosen by object identity with selectedCandidate.
        container.setBackgroundResource(candidate == selectedCandidate
                ? R.drawable.shape_face_candidate_selected
                : R.drawable.shape_face_candidate_normal);

        AppCompatImageView imageView = new AppCompatImageView(this);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(120), dp(120));
        imageView.setLayoutParams(imageParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(candidate.bitmap);
        container.addView(imageView);

        TextView tv = new TextView(this);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.topMargin = dp(8);
        tv.setLayoutParams(tvParams);
        // The label shows the candidate's feature code with no decimals, for example 128 gives "分数
        // 128".
        tv.setText(String.format(Locale.getDefault(), "分数 %.0f", candidate.featureCode));
        tv.setTextColor(getResources().getColor(android.R.color.white));
        tv.setTextSize(14);
        container.addView(tv);

        // Tapping a card selects it and redraws the list to move the highlight.
        container.setOnClickListener(v -> {
            selectedCandidate = candidate;
            renderCandidates();
            updateStatus("已选择候选人脸", "可直接点击确认采集", true);
        });
        return container;
    }

    /**
     * Called from detection callbacks as well, so the view changes are posted to the UI thread.
     * The button is enabled by a selection or by canCapture. With canCapture true and no
     * selection, confirming only shows a toast.
     */
    private void updateStatus(String status, String hint, boolean canCapture) {
        runOnUiThread(() -> {
            tvStatus.setText(status);
            tvHint.setText(hint);
            btnCapture.setEnabled(selectedCandidate != null || canCapture);
        });
    }

    private void captureFace() {
        if (selectedCandidate == null) {
            ToastUtils.showLong("请先从右侧选择一张候选人脸");
            return;
        }
        // Set before finish so frames still in flight stop updating the page.
        returningResult = true;
        LogCat.d("[FACE][CAPTURE] return selected face, path=" + selectedCandidate.imagePath
                + ", featureCode=" + selectedCandidate.featureCode
                + ", rgbLiveScore=" + selectedCandidate.rgbLiveScore);
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IMAGE_PATH, selectedCandidate.imagePath);
        intent.putExtra(EXTRA_FEATURE_CODE, selectedCandidate.featureCode);
        intent.putExtra(EXTRA_RGB_LIVE_SCORE, selectedCandidate.rgbLiveScore);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Writes a JPEG at quality 90 into a cache subfolder, named by the current time in
     * milliseconds. Two saves in the same millisecond would share a file, which the 1200 ms
     * collect interval keeps from happening within one page.
     */
    private File saveBitmap(Bitmap bitmap) throws Exception {
        File dir = new File(getCacheDir(), "face_enroll_capture");
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IllegalStateException("创建缓存目录失败");
        }
        File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)) {
                throw new IllegalStateException("保存采集图片失败");
            }
            outputStream.flush();
        }
        return file;
    }

    /**
     * Converts dp to pixels using the screen density, for example dp(12) at density 2.0 gives 24
     * and dp(8) at density 1.5 gives 12.
     */
    private int dp(int value) {
        float density = getResources().getDisplayMetrics().density;
        return Math.round(value * density);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_capture_face) {
            captureFace();
        }
    }

    /**
     * Holds one captured face. Its bitmap is recycled when the candidate is dropped from the list
     * or the activity is destroyed.
     */
    private static class CandidateFace {
        private Bitmap bitmap;
        private String imagePath;
        private float featureCode;
        private float rgbLiveScore;
    }
}
