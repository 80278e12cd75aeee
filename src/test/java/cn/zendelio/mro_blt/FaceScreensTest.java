/*
 * Exercises the face-management screens while the face SDK licence is refused, so every path that
 * needs the SDK ends in its failure state. The tests share static stores (FaceSyncStore,
 * SingleBaseConfig, SPStaticUtils, Constant) and the app files directory, so each test seeds what
 * it reads before building a screen. The main looper is paused, so posted and timed work runs only
 * when a test idles it or waits. Small helpers read view text, pop the next launched activity and
 * reach buttons inside list rows.
 */
package cn.zendelio.mro_blt;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.zendelio.mro_blt.ui.face.FaceRecognitionActivity;
import cn.zendelio.mro_blt.ui.manager.FaceActivationActivity;
import cn.zendelio.mro_blt.ui.manager.FaceCaptureActivity;
import cn.zendelio.mro_blt.ui.manager.FaceEnrollActivity;
import cn.zendelio.mro_blt.ui.manager.FaceLibraryActivity;
import cn.zendelio.mro_blt.ui.manager.FaceQualitySettingsActivity;
import cn.zendelio.mro_blt.ui.manager.FaceVerifyActivity;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.face.FaceLocalRecord;
import cn.zendelio.mro_blt.utils.face.FaceSdkBridge;
import cn.zendelio.mro_blt.utils.face.FaceSdkInitStore;
import cn.zendelio.mro_blt.utils.face.FaceSyncStore;

import com.baidu.idl.main.facesdk.identifylibrary.activity.FaceOneFoOneActivity;
import com.blankj.utilcode.util.SPStaticUtils;
import com.example.datalibrary.threshold.BaseConfig;
import com.example.datalibrary.threshold.SingleBaseConfig;
import com.example.datalibrary.utils.FileUtils;
import com.example.settinglibrary.utils.ConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static cn.zendelio.mro_blt.StandInTest.toast;
import static cn.zendelio.mro_blt.StandInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face screens with the licence refused (no server or board needed). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FaceScreensTest {
    /**
     * The application gives access to the content resolver, the clipboard and the files directory
     * that the screens read and write.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    /**
     * Pops the next started intent. Two calls in a row therefore check two separate launches in
     * the order they happened.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * RecyclerView creates its child rows only after measure and layout, so the list is laid out
     * first; only then does getChildAt(position) return a row.
     */
    private static View verifyButton(RecyclerView rv, int position) {
        // the summary leaves the list little room on the test screen, so it is laid out taller
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 800, 2000);
        return rv.getChildAt(position).findViewById(R.id.btn_face_record_verify);
    }

    /**
     * Builds a synced record whose SDK key and employee code are both "E" plus the id, so 1001
     * gives E1001. A null image name gives a record with no local face picture.
     */
    private static FaceLocalRecord record(int empId, String name, String image) {
        return new FaceLocalRecord().setEmpId(empId).setSdkKey("E" + empId).setEmpCode("E" + empId)
                .setEmpName(name).setImageName(image);
    }

    @Test
    public void libraryShowsStateSwitchesResyncsAndOpensScreens() throws Exception {
        // Starts with recognition disabled and two records. Rows are expected with employee 1001
        // (image set) at position 0 and employee 1002 (no image) at position 1.
        Constant.setFaceRecognitionEnabled(false);
        FaceSyncStore.clearRecords();
        FaceSyncStore.saveOrUpdateRecord(record(1002, "李四", null));
        FaceSyncStore.saveOrUpdateRecord(record(1001, "张三", "E1001.jpg"));
        FaceLibraryActivity a = Robolectric.buildActivity(FaceLibraryActivity.class).setup().get();
        assertTrue(text(a, R.id.tv_face_library_summary).startsWith("faceEnabled: false\n\nFace SDK startup\n"));
        assertTrue(text(a, R.id.tv_face_library_summary).contains("stage: " + FaceSdkInitStore.getStage() + "\n"));
        assertEquals("已同步成功人数: 2", text(a, R.id.tv_face_library_count));

        View sw = a.findViewById(R.id.switch_face_library_enabled);
        // The first click is made with the switch pressed, as a touch would leave it. The setting
        // lands under EnableFaceRecognition and the summary updates at once.
        sw.setPressed(true);
        sw.performClick();
        assertTrue(SPStaticUtils.getBoolean("EnableFaceRecognition"));
        toast("已启用人脸识别，下次启动将自动初始化");
        assertTrue(text(a, R.id.tv_face_library_summary).startsWith("faceEnabled: true"));
        sw.performClick();
        // Reading with a default of true proves that false was actually written, not just missing.
        assertFalse(SPStaticUtils.getBoolean("EnableFaceRecognition", true));
        toast("已禁用人脸识别，下次启动将不再初始化");

        RecyclerView rv = a.findViewById(R.id.rv_face_library_records);
        verifyButton(rv, 0).performClick();
        Intent verify = shadowOf(a).getNextStartedActivity();
        assertEquals(FaceVerifyActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("张三", verify.getStringExtra(FaceVerifyActivity.EXTRA_EMP_NAME));
        assertEquals("E1001.jpg", verify.getStringExtra(FaceVerifyActivity.EXTRA_IMAGE_NAME));
        // Row 1 has no image name, so tapping verify shows a toast instead of starting
        // FaceVerifyActivity.
        verifyButton(rv, 1).performClick();
        toast("当前员工缺少本地人脸图片");

        // Each hub button launches one screen. started() consumes each intent, so every assertion
        // sees only the launch from the click just before it.
        click(a, R.id.btn_face_library_activation);
        assertEquals(FaceActivationActivity.class.getName(), started(a));
        click(a, R.id.btn_face_library_identify);
        assertEquals(FaceOneFoOneActivity.class.getName(), started(a));
        click(a, R.id.btn_face_library_enroll);
        assertEquals(FaceEnrollActivity.class.getName(), started(a));
        click(a, R.id.btn_face_library_quality_settings);
        assertEquals(FaceQualitySettingsActivity.class.getName(), started(a));

        // A null machine code refuses the resync outright. With BLT-001 the resync runs off the
        // main thread and reports one failure, recorded with operation init, because the SDK
        // cannot start without a licence.
        Constant.MachineCode = null;
        click(a, R.id.btn_face_library_resync_all);
        toast("机器编码为空，无法重新同步");
        Constant.MachineCode = "BLT-001";
        click(a, R.id.btn_face_library_resync_all);
        toast("开始重新同步所有员工");
        waitFor(() -> "重新同步完成：成功 0，失败 1".equals(toast()));
        // After the resync the summary carries the SDK startup flags, stage and messages, and ends
        // with the success and failure counts.
        String summary = text(a, R.id.tv_face_library_summary);
        assertTrue(summary, summary.contains("licenseOk: false\nmodelOk: false\n"));
        assertTrue(summary, summary.contains("authInfo: inactive\n"));
        assertTrue(summary, summary.contains("stage: model_fail\n"));
        assertTrue(summary, summary.contains("message: model init failed: code=1 msg=no license\n"));
        assertTrue(summary, summary.contains("lastMessage: sdk init failed\n"));
        assertTrue(summary, summary.endsWith("successCount: 0\nfailCount: 1"));
        assertEquals("init", FaceSyncStore.getFailures().get(0).getOperation());
    }

    @Test
    public void activationShowsDeviceAndIsRefused() {
        // ANDROID_ID is set before the screen is built. The screen shows it upper-cased as the
        // device id and copies that same text to the clipboard.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "demo-device");
        FaceActivationActivity a = Robolectric.buildActivity(FaceActivationActivity.class).setup().get();
        assertEquals("DEMO-DEVICE", text(a, R.id.tv_face_activation_device_id));
        assertEquals("状态: 未激活\n到期: 未激活", text(a, R.id.tv_face_activation_status));
        click(a, R.id.btn_face_copy_device_id);
        toast("设备指纹已复制");
        assertEquals("DEMO-DEVICE", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // The serial is entered in four fields. Three characters each (12 in all) is refused as
        // incomplete. Four each (16) is passed on and refused by the SDK, which leaves the status
        // unchanged and the button enabled.
        int[] parts = {R.id.et_face_license_1, R.id.et_face_license_2, R.id.et_face_license_3, R.id.et_face_license_4};
        for (int id : parts) ((EditText) a.findViewById(id)).setText("ab1");
        click(a, R.id.btn_face_activate_online);
        toast("请输入完整的16位序列号");
        for (int id : parts) ((EditText) a.findViewById(id)).setText("ab12");
        click(a, R.id.btn_face_activate_online);
        toast("激活失败: 1 no license");
        assertEquals("状态: 未激活\n到期: 未激活", text(a, R.id.tv_face_activation_status));
        assertTrue(a.findViewById(R.id.btn_face_activate_online).isEnabled());
    }

    @Test
    public void qualitySettingsShowSaveAndReset() throws Exception {
        // The config object is shared, so the values set here are what the screen shows on create,
        // and saving writes back into this same object (65 afterwards).
        BaseConfig config = SingleBaseConfig.getBaseConfig();
        config.setIdThreshold(70);
        config.setMinimumFace(100);
        config.setRgbVideoDirection(90);
        FaceQualitySettingsActivity a = Robolectric.buildActivity(FaceQualitySettingsActivity.class).setup().get();
        assertEquals("70", text(a, R.id.tv_face_id_threshold_value));
        assertEquals("100px", text(a, R.id.tv_face_minimum_face_value));
        assertEquals("90°", text(a, R.id.tv_face_rgb_direction_value));

        ((SeekBar) a.findViewById(R.id.seek_face_id_threshold)).setProgress(65);
        ((SeekBar) a.findViewById(R.id.seek_face_gesture)).setProgress(9);
        click(a, R.id.btn_face_rgb_direction_plus);
        ((SwitchCompat) a.findViewById(R.id.switch_face_mask_recognition)).setChecked(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_face_mask_settings).getVisibility());
        click(a, R.id.btn_face_quality_save);
        toast("人脸参数已保存；口罩设置下次进入识别页生效，方向配置请重启APP后生效");
        // Saving writes face_config.json in the files directory, and the new threshold, gesture,
        // direction and mask flag are checked in the JSON text.
        String json = new String(Files.readAllBytes(new File(app.getFilesDir(), "face_config.json").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"idThreshold\":65.0") && json.contains("\"gesture\":45")
                && json.contains("\"rgbDetectDirection\":180") && json.contains("\"maskRecognitionEnabled\":true"));

        // A fresh screen reloads the saved values. Reset then changes only what the screen shows
        // (80, 60px, 0°, mask panel hidden); the shared config still holds 65 until save is
        // pressed.
        a = Robolectric.buildActivity(FaceQualitySettingsActivity.class).setup().get();
        assertEquals("65", text(a, R.id.tv_face_id_threshold_value));
        assertEquals("45°", text(a, R.id.tv_face_gesture_value));
        assertEquals("180°", text(a, R.id.tv_face_rgb_direction_value));
        click(a, R.id.btn_face_quality_reset);
        toast("已恢复默认值，请点击保存后生效");
        assertEquals("80", text(a, R.id.tv_face_id_threshold_value));
        assertEquals("60px", text(a, R.id.tv_face_minimum_face_value));
        assertEquals("0°", text(a, R.id.tv_face_rgb_direction_value));
        assertEquals(View.GONE, a.findViewById(R.id.layout_face_mask_settings).getVisibility());
        assertEquals(65f, config.getIdThreshold(), 0f);
    }

    @Test
    public void captureAndVerifyReportNoLicence() throws Exception {
        // Without a licence the capture screen reports init failure and keeps the capture button
        // disabled.
        FaceCaptureActivity c = Robolectric.buildActivity(FaceCaptureActivity.class).setup().get();
        assertEquals("人脸识别功能初始化失败", text(c, R.id.tv_face_capture_status));
        assertFalse(c.findViewById(R.id.btn_capture_face).isEnabled());

        ShadowBitmapFactory.setAllowInvalidImageData(false); // a missing file decodes to null, as on a device
        // The face image is placed in the batch-import success directory under the name passed as
        // EXTRA_IMAGE_NAME. With the file present the verify screen stays open and shows init
        // failure. A name with no file makes the screen finish during create.
        FaceSdkBridge.prepare(app);
        Files.copy(Paths.get("stubs/server/files/face-1001.png"),
                new File(FileUtils.getBatchImportSuccessDirectory(), "E1001.jpg").toPath(), StandardCopyOption.REPLACE_EXISTING);
        Intent intent = new Intent(app, FaceVerifyActivity.class).putExtra(FaceVerifyActivity.EXTRA_EMP_NAME, "张三");
        FaceVerifyActivity v = Robolectric.buildActivity(FaceVerifyActivity.class,
                new Intent(intent).putExtra(FaceVerifyActivity.EXTRA_IMAGE_NAME, "E1001.jpg")).setup().get();
        assertFalse(v.isFinishing());
        assertEquals("张三 人脸对比测试", text(v, R.id.tv_face_verify_title));
        assertEquals("人脸识别功能初始化失败", text(v, R.id.tv_face_verify_status));
        v = Robolectric.buildActivity(FaceVerifyActivity.class,
                new Intent(intent).putExtra(FaceVerifyActivity.EXTRA_IMAGE_NAME, "missing.jpg")).create().get();
        assertTrue(v.isFinishing());
    }

    @Test
    public void recognitionTimesOutWithoutResult() throws Exception {
        FaceRecognitionActivity a = Robolectric.buildActivity(FaceRecognitionActivity.class).setup().get();
        // The recognition screen shows that the model is not ready and stays open.
        waitFor(() -> "人脸模型未就绪".equals(text(a, R.id.tv_face_status)));
        assertFalse(a.isFinishing());
        // Twenty idle seconds are enough to reach its timeout, after which it finishes cancelled
        // with no result intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
    }

    @Test
    public void syncStoreKeysRecordsByEmployee() {
        // Records are keyed by employee id. Saving 1001 again with key Z1 replaces its entry in
        // place, so there are still two. A blank SDK key matches nothing, and removal by id leaves
        // one record.
        FaceSyncStore.clearRecords();
        FaceSyncStore.saveOrUpdateRecord(record(1001, "张三", "E1001.jpg"));
        FaceSyncStore.saveOrUpdateRecord(record(1002, "李四", "E1002.jpg"));
        FaceSyncStore.saveOrUpdateRecord(record(1001, "张三", "E1001.jpg").setSdkKey("Z1"));
        assertEquals(2, FaceSyncStore.getRecords().size());
        assertEquals("Z1", FaceSyncStore.getRecords().get(0).getSdkKey());
        assertEquals(1002, FaceSyncStore.getRecordBySdkKey("E1002").getEmpId());
        assertNull(FaceSyncStore.getRecordBySdkKey(" "));
        FaceSyncStore.removeRecordByEmpId(1001);
        assertNull(FaceSyncStore.getRecordByEmpId(1001));
        assertEquals(1, FaceSyncStore.getRecords().size());
    }

    @Test
    public void configFileRoundTrip() {
        // The config file already exists at app start. modityJson writes the shared config to it
        // and initConfig reads it back, so the in-memory zeros are replaced by 45 and 270 again.
        File file = new File(app.getFilesDir(), "face_config.json");
        assertTrue(ConfigUtils.isConfigExit(app) && file.isFile());
        BaseConfig config = SingleBaseConfig.getBaseConfig();
        config.setGesture(45);
        config.setNirDetectDirection(270);
        assertTrue(ConfigUtils.modityJson(app));
        config.setGesture(0);
        config.setNirDetectDirection(0);
        ConfigUtils.initConfig(app);
        assertEquals(45, config.getGesture());
        assertEquals(270, config.getNirDetectDirection());
    }
}
