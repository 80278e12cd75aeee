/*
 * Compares a live camera face against one stored reference photo and shows whether they match.
 * onCreate decodes the reference image named in the intent and extracts its feature into
 * faceCheckConfig. onResume then starts the RGB camera, plus a second NIR camera when the
 * configured type is 2; the NIR camera keeps its latest frame in nirImageConfig. Each RGB frame
 * goes through onCameraData to FaceSDKManager.onDetectCheck, whose callbacks draw face boxes and
 * hand results to handleModels, which compares the first face's score with the effective threshold
 * and posts text to the status views. onPause stops both cameras, and onDestroy recycles the
 * reference bitmap.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.utils.LogCat;
import cn.zendelio.mro_blt.utils.face.FaceService;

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
import com.example.datalibrary.utils.FileUtils;
import com.example.datalibrary.view.PreviewTexture;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class FaceVerifyActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_IMAGE_NAME = "image_name";
    public static final String EXTRA_EMP_NAME = "emp_name";

    /**
     * Read once when the class is loaded, not on each resume. Used for the RGB preview request and
     * as the NIR camera's preview and detection size.
     */
    private static final int PREFER_WIDTH = SingleBaseConfig.getBaseConfig().getRgbAndNirWidth();
    private static final int PREFER_HEIGHT = SingleBaseConfig.getBaseConfig().getRgbAndNirHeight();

    private GlMantleSurfacView rgbPreviewView;
    private TextureView irPreviewView;
    private ImageView ivReference;
    private ImageView btnBack;
    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvHint;

    private Bitmap referenceBitmap;
    private BDFaceCheckConfig faceCheckConfig;
    private BDFaceImageConfig rgbImageConfig;
    private BDFaceImageConfig nirImageConfig;
    /**
     * Draw results from the previous frame, passed to onGlDraw along with the current ones and
     * replaced after each draw.
     */
    private List<LivenessModel> lastModels;
    /**
     * Set on the first passing comparison, so a pass is logged once per activity instance while
     * the status text still updates on every result.
     */
    private boolean passLogged;

    private Camera nirCamera;
    private PreviewTexture nirPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_verify);
        LogCat.d("[FACE][VERIFY] page open, empName=" + safe(getIntent().getStringExtra(EXTRA_EMP_NAME))
                + ", image=" + safe(getIntent().getStringExtra(EXTRA_IMAGE_NAME)));
        initView();
        // Without a decodable reference image there is nothing to compare against, so the page
        // closes before initConfig, which needs referenceBitmap.
        if (!loadReferenceFace()) {
            finish();
            return;
        }
        initConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the model is not ready the cameras are not started at all, and the page only shows
        // the failure text.
        if (!FaceService.ensureModelReady(this)) {
            LogCat.e("[FACE][VERIFY] model not ready");
            tvStatus.setText("人脸识别功能初始化失败");
            tvHint.setText("请返回上一页联系管理员处理");
            return;
        }
        LogCat.d("[FACE][VERIFY] resume, threshold="
                + SingleBaseConfig.getBaseConfig().getEffectiveIdThreshold());
        startCameraPreview();
        // The NIR camera is opened only when the config type is 2. Otherwise its view is hidden
        // and no NIR frame is opened here for detection.
        if (SingleBaseConfig.getBaseConfig().getType() == 2) {
            openNirCamera();
        } else {
            irPreviewView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both cameras are released on every pause and reopened by onResume. The NIR preview
        // callback is cleared before stopping, so no frame arrives while the camera is being
        // released.
        CameraPreviewManager.getInstance().stopPreview();
        if (nirCamera != null) {
            nirCamera.setPreviewCallback(null);
            nirCamera.stopPreview();
            nirCamera.release();
            nirCamera = null;
        }
        LogCat.d("[FACE][VERIFY] pause, camera released");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // referenceBitmap is null here when loading failed, and the isRecycled check avoids a
        // second recycle.
        if (referenceBitmap != null && !referenceBitmap.isRecycled()) {
            referenceBitmap.recycle();
        }
    }

    private void initView() {
        rgbPreviewView = findViewById(R.id.camera_textureview);
        irPreviewView = findViewById(R.id.ir_preview_view);
        ivReference = findViewById(R.id.iv_reference_face);
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_face_verify_title);
        tvStatus = findViewById(R.id.tv_face_verify_status);
        tvHint = findViewById(R.id.tv_face_verify_hint);
        btnBack.setOnClickListener(this);
        tvTitle.setText(safe(getIntent().getStringExtra(EXTRA_EMP_NAME)) + " 人脸对比测试");
        rgbPreviewView.initSurface(
                SingleBaseConfig.getBaseConfig().getRgbRevert(),
                SingleBaseConfig.getBaseConfig().getMirrorVideoRGB(),
                SingleBaseConfig.getBaseConfig().isOpenGl());
        // The RGB preview is bound to the surface view once here, while the camera facing and
        // initialisation happen in startCameraPreview on each resume.
        CameraPreviewManager.getInstance().startPreview(
                rgbPreviewView,
                SingleBaseConfig.getBaseConfig().getRgbVideoDirection(),
                PREFER_WIDTH,
                PREFER_HEIGHT);
    }

    private boolean loadReferenceFace() {
        String imageName = getIntent().getStringExtra(EXTRA_IMAGE_NAME);
        if (TextUtils.isEmpty(imageName)) {
            LogCat.e("[FACE][VERIFY] load reference failed: imageName empty");
            return false;
        }
        // Reference images are looked up only in the batch-import success directory, by the file
        // name passed in EXTRA_IMAGE_NAME.
        File faceDir = FileUtils.getBatchImportSuccessDirectory();
        if (faceDir == null) {
            LogCat.e("[FACE][VERIFY] load reference failed: face dir null");
            return false;
        }
        File file = new File(faceDir, imageName);
        // decodeFile gives null for a missing or undecodable file, which fails the load the same
        // way an empty name does.
        referenceBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (referenceBitmap == null) {
            LogCat.e("[FACE][VERIFY] load reference failed: decode " + file.getAbsolutePath());
            return false;
        }
        ivReference.setImageBitmap(referenceBitmap);
        LogCat.d("[FACE][VERIFY] reference loaded, file=" + file.getAbsolutePath()
                + ", size=" + referenceBitmap.getWidth() + "x" + referenceBitmap.getHeight());
        return true;
    }

    private void initConfig() {
        faceCheckConfig = FaceUtils.getInstance().getBDFaceCheckConfig();
        faceCheckConfig.featureCheckMode = 4;
        byte[] referenceFeature = new byte[512];
        // An immutable ARGB_8888 copy is passed, so the bitmap shown in ivReference is not itself
        // handed to the SDK. personDetect writes the reference feature into the 512-byte buffer.
        float referenceRet = FaceSDKManager.getInstance().personDetect(
                referenceBitmap.copy(Bitmap.Config.ARGB_8888, false),
                referenceFeature,
                faceCheckConfig,
                this);
        // Any return value other than 128 counts as failure, and the method returns before
        // setSecondFeature, so the extracted buffer is never put on the check config.
        if (referenceRet != 128) {
            LogCat.e("[FACE][VERIFY] reference feature extract failed: " + referenceRet);
            tvStatus.setText("参考人脸特征提取失败");
            tvHint.setText("请重新同步该员工人脸后再测试");
            return;
        }
        // onCameraData checks for this second feature before it runs any comparison.
        faceCheckConfig.setSecondFeature(referenceFeature);
        LogCat.d("[FACE][VERIFY] reference feature ready");
    }

    private void startCameraPreview() {
        // When the configured RGB camera id is -1, camera 1 is used instead.
        if (SingleBaseConfig.getBaseConfig().getRBGCameraId() != -1) {
            CameraPreviewManager.getInstance().setCameraFacing(
                    SingleBaseConfig.getBaseConfig().getRBGCameraId());
        } else {
            CameraPreviewManager.getInstance().setCameraFacing(1);
        }
        // initCamera returns the preview size. size[1] is passed as the first dimension and
        // size[0] as the second, the same order the log prints.
        int[] size = CameraPreviewManager.getInstance().initCamera();
        LogCat.d("[FACE][VERIFY] rgb camera ready, size=" + size[1] + "x" + size[0]);
        rgbImageConfig = new BDFaceImageConfig(
                size[1],
                size[0],
                SingleBaseConfig.getBaseConfig().getRgbDetectDirection(),
                SingleBaseConfig.getBaseConfig().getMirrorDetectRGB(),
                BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21);
        // Every RGB preview frame is routed to onCameraData.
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
            // NIR takes the other index: abs(id - 1) maps RGB id 0 to 1, id 1 to 0 and id 2 to 1.
            if (SingleBaseConfig.getBaseConfig().getRBGCameraId() != -1) {
                nirCamera = Camera.open(
                        Math.abs(SingleBaseConfig.getBaseConfig().getRBGCameraId() - 1));
            } else {
                // RGB uses camera 1 here, so NIR takes the other one.
                nirCamera = Camera.open(0);
            }
            nirCamera.setDisplayOrientation(
                    SingleBaseConfig.getBaseConfig().getNirVideoDirection());
            nirPreview.setCamera(nirCamera, PREFER_WIDTH, PREFER_HEIGHT);
            // The NIR config uses the preferred size with its own detect direction and mirror
            // settings. Its data is replaced by each NIR preview frame below and read whenever an
            // RGB frame is checked.
            nirImageConfig = new BDFaceImageConfig(
                    PREFER_HEIGHT,
                    PREFER_WIDTH,
                    SingleBaseConfig.getBaseConfig().getNirDetectDirection(),
                    SingleBaseConfig.getBaseConfig().getMirrorDetectNIR(),
                    BDFaceSDKCommon.BDFaceImageType.BDFACE_IMAGE_TYPE_YUV_NV21);
            nirCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    if (nirImageConfig != null) {
                        nirImageConfig.setData(data);
                    }
                }
            });
            LogCat.d("[FACE][VERIFY] nir camera ready");
        } catch (Exception e) {
            LogCat.e("[FACE][VERIFY] open nir camera failed: " + e.getMessage());
            irPreviewView.setVisibility(View.GONE);
        }
    }

    private void onCameraData(byte[] data) {
        // Frames are ignored until the RGB config exists and a reference feature is on the check
        // config.
        if (rgbImageConfig == null || faceCheckConfig.getSecondFeature() == null) {
            return;
        }
        // The RGB buffer is swapped into the image config before each check. nirImageConfig holds
        // whatever NIR frame arrived last, or is null when no NIR camera was set up.
        rgbImageConfig.setData(data);
        FaceSDKManager.getInstance().onDetectCheck(
                rgbImageConfig,
                nirImageConfig,
                null,
                faceCheckConfig,
                new FaceDetectCallBack() {
                    @Override
                    public void onFaceDetectCallback(List<LivenessModel> livenessModelList) {
                        handleModels(livenessModelList);
                    }

                    @Override
                    public void onFaceDetectDarwCallback(final List<LivenessModel> livenessModelList) {
                        rgbPreviewView.onGlDraw(
                                livenessModelList,
                                lastModels,
                                SingleBaseConfig.getBaseConfig().getEffectiveIdThreshold());
                        lastModels = livenessModelList;
                    }

                    // Tips from the SDK are not shown on this page.
                    @Override
                    public void onTip(int type, final String msg) {
                    }
                });
    }

    private void handleModels(List<LivenessModel> livenessModelList) {
        // A null or empty list means no face was found in this frame.
        if (livenessModelList == null || livenessModelList.isEmpty()) {
            updateStatus("未检测到人脸", "请正视摄像头进行对比");
            return;
        }
        // Only the first face in the list is compared.
        LivenessModel model = livenessModelList.get(0);
        // A true isQualityCheck is shown as failed quality, and no score is displayed for that
        // frame.
        if (model.isQualityCheck()) {
            updateStatus("人脸质量不合格", "请保证光线充足且无遮挡");
            return;
        }
        float score = model.getScore();
        float threshold = SingleBaseConfig.getBaseConfig().getEffectiveIdThreshold();
        // A score equal to the threshold passes. For example, with a threshold of 80.00 a score of
        // 80.00 shows 对比通过 and 79.99 shows 对比未通过.
        if (score >= threshold) {
            if (!passLogged) {
                passLogged = true;
                // The log uses Locale.US so decimals always print with a dot, while the on-screen
                // text follows the device locale.
                LogCat.d("[FACE][VERIFY] pass, score=" + String.format(Locale.US, "%.2f", score)
                        + ", threshold=" + String.format(Locale.US, "%.2f", threshold));
            }
            updateStatus("对比通过",
                    String.format(Locale.getDefault(),
                            "当前分数 %.2f，阈值 %.2f", score, threshold));
        } else {
            updateStatus("对比未通过",
                    String.format(Locale.getDefault(),
                            "当前分数 %.2f，阈值 %.2f", score, threshold));
        }
    }

    private void updateStatus(final String status, final String hint) {
        // Posting to the UI thread lets this be called from the detection callbacks, whichever
        // thread they run on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvStatus.setText(status);
                tvHint.setText(hint);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Turns null intent extras into empty strings for the logs and the title.
     */
    private String safe(String value) {
        return value == null ? "" : value;
    }
}
