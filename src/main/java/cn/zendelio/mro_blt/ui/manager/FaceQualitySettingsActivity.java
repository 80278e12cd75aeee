/*
 * Android settings screen that edits face-recognition thresholds, quality limits and camera
 * rotation held in the shared object returned by SingleBaseConfig.getBaseConfig(). onCreate finds
 * the views, gives each seek bar its range and label listener, then copies the current config into
 * switches, bars and labels. Each bar stores an integer step count, and the set and get helpers
 * convert between real values and steps, so every control must use the same min, max and step in
 * its bind, set and get calls. Save reads the controls back, writes them into the config and
 * persists it through ConfigUtils.modityJson, while reset only changes what the screen shows.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.utils.LogCat;
import cn.zendelio.mro_blt.utils.face.FaceSdkBridge;

import com.blankj.utilcode.util.ToastUtils;
import com.example.datalibrary.threshold.BaseConfig;
import com.example.datalibrary.threshold.SingleBaseConfig;
import com.example.settinglibrary.utils.ConfigUtils;

import java.util.Locale;

public class FaceQualitySettingsActivity extends AppCompatActivity {

    /**
     * Also used as the mask ID threshold default in resetToDefaults.
     */
    private static final int DEFAULT_ID_THRESHOLD = 80;
    private static final int DEFAULT_MINIMUM_FACE = 60;
    private static final float DEFAULT_FACE_THRESHOLD = 0.5f;
    /**
     * Shared default for both mask live scores and for all seven quality bars on reset.
     */
    private static final float DEFAULT_QUALITY_VALUE = 0.8f;
    private static final int DEFAULT_GESTURE = 30;
    private static final int DEFAULT_CAMERA_DIRECTION = 0;

    private TextView tvBack;
    private SwitchCompat switchQualityControl;
    private SwitchCompat switchMaskRecognition;
    private LinearLayout maskSettings;
    private SwitchCompat switchDarkEnhance;
    private SwitchCompat switchBestImage;

    private SeekBar seekIdThreshold;
    private SeekBar seekMaskIdThreshold;
    private SeekBar seekMaskRgbLiveScore;
    private SeekBar seekMaskNirLiveScore;
    private SeekBar seekMinimumFace;
    private SeekBar seekFaceThreshold;
    private SeekBar seekGesture;
    private SeekBar seekIllumination;
    private SeekBar seekBlur;
    private SeekBar seekEye;
    private SeekBar seekCheek;
    private SeekBar seekNose;
    private SeekBar seekMouth;
    private SeekBar seekChin;

    private TextView tvIdThresholdValue;
    private TextView tvMaskIdThresholdValue;
    private TextView tvMaskRgbLiveScoreValue;
    private TextView tvMaskNirLiveScoreValue;
    private TextView tvMinimumFaceValue;
    private TextView tvFaceThresholdValue;
    private TextView tvGestureValue;
    private TextView tvIlluminationValue;
    private TextView tvBlurValue;
    private TextView tvEyeValue;
    private TextView tvCheekValue;
    private TextView tvNoseValue;
    private TextView tvMouthValue;
    private TextView tvChinValue;

    private TextView tvRgbDirectionValue;
    private TextView tvNirDirectionValue;
    private Button btnRgbDirectionMinus;
    private Button btnRgbDirectionPlus;
    private Button btnNirDirectionMinus;
    private Button btnNirDirectionPlus;
    private Button btnSave;
    private Button btnReset;

    /**
     * Rotation in degrees, kept to 0, 90, 180 or 270 by normalizeDirection; no seek bar shows it,
     * only the labels written by refreshDirectionViews.
     */
    private int rgbDirection;
    private int nirDirection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_quality_settings);
        FaceSdkBridge.prepare(this);
        // The order matters: initView fills the fields the later steps use, and bindSeekBars must
        // set each bar's max before loadConfig calls setProgress, or progress above the default
        // max of 100 would be clamped.
        initView();
        bindSeekBars();
        loadConfig();
        LogCat.d("[FACE][QUALITY] page open");
    }

    private void initView() {
        tvBack = findViewById(R.id.tv_face_quality_back);
        switchQualityControl = findViewById(R.id.switch_face_quality_control);
        switchMaskRecognition = findViewById(R.id.switch_face_mask_recognition);
        maskSettings = findViewById(R.id.layout_face_mask_settings);
        switchDarkEnhance = findViewById(R.id.switch_face_dark_enhance);
        switchBestImage = findViewById(R.id.switch_face_best_image);

        seekIdThreshold = findViewById(R.id.seek_face_id_threshold);
        seekMaskIdThreshold = findViewById(R.id.seek_face_mask_id_threshold);
        seekMaskRgbLiveScore = findViewById(R.id.seek_face_mask_rgb_live_score);
        seekMaskNirLiveScore = findViewById(R.id.seek_face_mask_nir_live_score);
        seekMinimumFace = findViewById(R.id.seek_face_minimum_face);
        seekFaceThreshold = findViewById(R.id.seek_face_threshold);
        seekGesture = findViewById(R.id.seek_face_gesture);
        seekIllumination = findViewById(R.id.seek_face_illumination);
        seekBlur = findViewById(R.id.seek_face_blur);
        seekEye = findViewById(R.id.seek_face_eye);
        seekCheek = findViewById(R.id.seek_face_cheek);
        seekNose = findViewById(R.id.seek_face_nose);
        seekMouth = findViewById(R.id.seek_face_mouth);
        seekChin = findViewById(R.id.seek_face_chin);

        tvIdThresholdValue = findViewById(R.id.tv_face_id_threshold_value);
        tvMaskIdThresholdValue = findViewById(R.id.tv_face_mask_id_threshold_value);
        tvMaskRgbLiveScoreValue = findViewById(R.id.tv_face_mask_rgb_live_score_value);
        tvMaskNirLiveScoreValue = findViewById(R.id.tv_face_mask_nir_live_score_value);
        tvMinimumFaceValue = findViewById(R.id.tv_face_minimum_face_value);
        tvFaceThresholdValue = findViewById(R.id.tv_face_threshold_value);
        tvGestureValue = findViewById(R.id.tv_face_gesture_value);
        tvIlluminationValue = findViewById(R.id.tv_face_illumination_value);
        tvBlurValue = findViewById(R.id.tv_face_blur_value);
        tvEyeValue = findViewById(R.id.tv_face_eye_value);
        tvCheekValue = findViewById(R.id.tv_face_cheek_value);
        tvNoseValue = findViewById(R.id.tv_face_nose_value);
        tvMouthValue = findViewById(R.id.tv_face_mouth_value);
        tvChinValue = findViewById(R.id.tv_face_chin_value);

        tvRgbDirectionValue = findViewById(R.id.tv_face_rgb_direction_value);
        tvNirDirectionValue = findViewById(R.id.tv_face_nir_direction_value);
        btnRgbDirectionMinus = findViewById(R.id.btn_face_rgb_direction_minus);
        btnRgbDirectionPlus = findViewById(R.id.btn_face_rgb_direction_plus);
        btnNirDirectionMinus = findViewById(R.id.btn_face_nir_direction_minus);
        btnNirDirectionPlus = findViewById(R.id.btn_face_nir_direction_plus);
        btnSave = findViewById(R.id.btn_face_quality_save);
        btnReset = findViewById(R.id.btn_face_quality_reset);

        // Back only finishes the activity; unsaved edits are dropped.
        tvBack.setOnClickListener(v -> finish());
        btnRgbDirectionMinus.setOnClickListener(v -> updateRgbDirection(-90));
        btnRgbDirectionPlus.setOnClickListener(v -> updateRgbDirection(90));
        btnNirDirectionMinus.setOnClickListener(v -> updateNirDirection(-90));
        btnNirDirectionPlus.setOnClickListener(v -> updateNirDirection(90));
        btnSave.setOnClickListener(v -> saveConfig());
        btnReset.setOnClickListener(v -> resetToDefaults());
        // Registered before loadConfig so its setChecked also shows or hides the mask block, but
        // CompoundButton calls this only when the checked state actually changes, so an unchanged
        // state keeps the visibility set in the layout.
        switchMaskRecognition.setOnCheckedChangeListener((buttonView, isChecked) ->
                maskSettings.setVisibility(isChecked ? View.VISIBLE : View.GONE));
    }

    private void bindSeekBars() {
        // Integer bars get (max - min) / step positions, e.g. minimum face 30..200 step 10 gives
        // max 17, and progress 3 shows "60px"; each range here divides evenly by its step.
        bindIntSeekBar(seekIdThreshold, tvIdThresholdValue, 0, 100, 1, "");
        bindIntSeekBar(seekMaskIdThreshold, tvMaskIdThresholdValue, 0, 100, 1, "");
        // Decimal bars always move in 0.1 steps, so 0.5..1.0 gives 5 positions.
        bindDecimalSeekBar(seekMaskRgbLiveScore, tvMaskRgbLiveScoreValue, 0.5f, 1.0f);
        bindDecimalSeekBar(seekMaskNirLiveScore, tvMaskNirLiveScoreValue, 0.5f, 1.0f);
        bindIntSeekBar(seekMinimumFace, tvMinimumFaceValue, 30, 200, 10, "px");
        bindDecimalSeekBar(seekFaceThreshold, tvFaceThresholdValue, 0.3f, 0.8f);
        bindIntSeekBar(seekGesture, tvGestureValue, 0, 90, 5, "°");
        bindDecimalSeekBar(seekIllumination, tvIlluminationValue, 0.0f, 1.0f);
        bindDecimalSeekBar(seekBlur, tvBlurValue, 0.0f, 1.0f);
        bindDecimalSeekBar(seekEye, tvEyeValue, 0.0f, 1.0f);
        bindDecimalSeekBar(seekCheek, tvCheekValue, 0.0f, 1.0f);
        bindDecimalSeekBar(seekNose, tvNoseValue, 0.0f, 1.0f);
        bindDecimalSeekBar(seekMouth, tvMouthValue, 0.0f, 1.0f);
        bindDecimalSeekBar(seekChin, tvChinValue, 0.0f, 1.0f);
    }

    private void loadConfig() {
        // Loading has no side effects on the config; it only mirrors its values into the controls.
        BaseConfig config = SingleBaseConfig.getBaseConfig();
        switchQualityControl.setChecked(config.isQualityControl());
        switchMaskRecognition.setChecked(config.isMaskRecognitionEnabled());
        switchDarkEnhance.setChecked(config.isDarkEnhance());
        switchBestImage.setChecked(config.isBestImage());

        // The ID thresholds are rounded to whole numbers because these bars only hold integers.
        setIntValue(seekIdThreshold, tvIdThresholdValue, 0, 100, 1, Math.round(config.getIdThreshold()), "");
        setIntValue(seekMaskIdThreshold, tvMaskIdThresholdValue, 0, 100, 1, Math.round(config.getMaskIdThreshold()), "");
        setDecimalValue(seekMaskRgbLiveScore, tvMaskRgbLiveScoreValue, 0.5f, 1.0f, config.getMaskRgbLiveScore());
        setDecimalValue(seekMaskNirLiveScore, tvMaskNirLiveScoreValue, 0.5f, 1.0f, config.getMaskNirLiveScore());
        setIntValue(seekMinimumFace, tvMinimumFaceValue, 30, 200, 10, config.getMinimumFace(), "px");
        setDecimalValue(seekFaceThreshold, tvFaceThresholdValue, 0.3f, 0.8f, config.getFaceThreshold());
        setIntValue(seekGesture, tvGestureValue, 0, 90, 5, config.getGesture(), "°");

        setDecimalValue(seekIllumination, tvIlluminationValue, 0.0f, 1.0f, config.getIllumination());
        setDecimalValue(seekBlur, tvBlurValue, 0.0f, 1.0f, config.getBlur());
        // Only the left eye and left cheek values are read; one bar each stands for both sides,
        // and saveConfig writes it to left and right.
        setDecimalValue(seekEye, tvEyeValue, 0.0f, 1.0f, config.getLeftEye());
        setDecimalValue(seekCheek, tvCheekValue, 0.0f, 1.0f, config.getLeftCheek());
        setDecimalValue(seekNose, tvNoseValue, 0.0f, 1.0f, config.getNose());
        setDecimalValue(seekMouth, tvMouthValue, 0.0f, 1.0f, config.getMouth());
        setDecimalValue(seekChin, tvChinValue, 0.0f, 1.0f, config.getChinContour());

        // Normalised so a stored value such as -90 or 450 shows as 270 or 90.
        rgbDirection = normalizeDirection(config.getRgbVideoDirection());
        nirDirection = normalizeDirection(config.getNirVideoDirection());
        refreshDirectionViews();
    }

    /**
     * Values come from bar progress, not from the label text, so they are always on the bar's
     * grid.
     */
    private void saveConfig() {
        BaseConfig config = SingleBaseConfig.getBaseConfig();
        // The min and step passed here must match those in bindSeekBars, or the saved value will
        // differ from what the label showed.
        int idThreshold = getIntValue(seekIdThreshold, 0, 1);
        int maskIdThreshold = getIntValue(seekMaskIdThreshold, 0, 1);
        float maskRgbLiveScore = getDecimalValue(seekMaskRgbLiveScore, 0.5f);
        float maskNirLiveScore = getDecimalValue(seekMaskNirLiveScore, 0.5f);
        int minimumFace = getIntValue(seekMinimumFace, 30, 10);
        float faceThreshold = getDecimalValue(seekFaceThreshold, 0.3f);
        int gesture = getIntValue(seekGesture, 0, 5);
        float illumination = getDecimalValue(seekIllumination, 0.0f);
        float blur = getDecimalValue(seekBlur, 0.0f);
        float eye = getDecimalValue(seekEye, 0.0f);
        float cheek = getDecimalValue(seekCheek, 0.0f);
        float nose = getDecimalValue(seekNose, 0.0f);
        float mouth = getDecimalValue(seekMouth, 0.0f);
        float chin = getDecimalValue(seekChin, 0.0f);

        // These setters change the shared in-memory config right away, before modityJson runs, so
        // other users of that instance see the new values even if persisting then fails.
        config.setIdThreshold(idThreshold);
        config.setMaskRecognitionEnabled(switchMaskRecognition.isChecked());
        config.setMaskIdThreshold(maskIdThreshold);
        config.setMaskRgbLiveScore(maskRgbLiveScore);
        config.setMaskNirLiveScore(maskNirLiveScore);
        config.setMinimumFace(minimumFace);
        config.setFaceThreshold(faceThreshold);
        config.setQualityControl(switchQualityControl.isChecked());
        config.setDarkEnhance(switchDarkEnhance.isChecked());
        config.setBestImage(switchBestImage.isChecked());
        config.setGesture(gesture);

        config.setIllumination(illumination);
        config.setBlur(blur);
        // One bar value is written to both sides, matching the left-only read in loadConfig.
        config.setLeftEye(eye);
        config.setRightEye(eye);
        config.setLeftCheek(cheek);
        config.setRightCheek(cheek);
        config.setNose(nose);
        config.setMouth(mouth);
        config.setChinContour(chin);

        // The video and detect directions for each camera are set to the same value.
        config.setRgbVideoDirection(rgbDirection);
        config.setRgbDetectDirection(rgbDirection);
        config.setNirVideoDirection(nirDirection);
        config.setNirDetectDirection(nirDirection);

        // modityJson reports success as a boolean; on success the toast says mask settings apply
        // the next time the recognition page opens and direction changes need an app restart.
        if (ConfigUtils.modityJson(getApplicationContext())) {
            ToastUtils.showLong("人脸参数已保存；口罩设置下次进入识别页生效，方向配置请重启APP后生效");
            LogCat.d("[FACE][QUALITY] saved, idThreshold=" + idThreshold
                    + ", minimumFace=" + minimumFace
                    + ", faceThreshold=" + formatDecimal(faceThreshold)
                    + ", qualityControl=" + switchQualityControl.isChecked()
                    + ", maskRecognition=" + switchMaskRecognition.isChecked()
                    + ", maskIdThreshold=" + maskIdThreshold
                    + ", maskRgbLiveScore=" + formatDecimal(maskRgbLiveScore)
                    + ", maskNirLiveScore=" + formatDecimal(maskNirLiveScore)
                    + ", gesture=" + gesture
                    + ", illumination=" + formatDecimal(illumination)
                    + ", blur=" + formatDecimal(blur)
                    + ", eye=" + formatDecimal(eye)
                    + ", cheek=" + formatDecimal(cheek)
                    + ", nose=" + formatDecimal(nose)
                    + ", mouth=" + formatDecimal(mouth)
                    + ", chin=" + formatDecimal(chin)
                    + ", darkEnhance=" + switchDarkEnhance.isChecked()
                    + ", bestImage=" + switchBestImage.isChecked()
                    + ", rgbDirection=" + rgbDirection
                    + ", nirDirection=" + nirDirection);
        } else {
            // The user is asked to retry; the controls keep their edited values for another save.
            ToastUtils.showLong("保存失败，请重试");
            LogCat.e("[FACE][QUALITY] save failed");
        }
    }

    /**
     * Changes only the controls and direction fields; nothing reaches the config or storage until
     * Save is pressed, as the toast says.
     */
    private void resetToDefaults() {
        switchQualityControl.setChecked(true);
        // Unchecking here hides the mask settings block through the switch listener when it was
        // shown.
        switchMaskRecognition.setChecked(false);
        switchDarkEnhance.setChecked(false);
        switchBestImage.setChecked(true);
        setIntValue(seekIdThreshold, tvIdThresholdValue, 0, 100, 1, DEFAULT_ID_THRESHOLD, "");
        setIntValue(seekMaskIdThreshold, tvMaskIdThresholdValue, 0, 100, 1, DEFAULT_ID_THRESHOLD, "");
        setDecimalValue(seekMaskRgbLiveScore, tvMaskRgbLiveScoreValue, 0.5f, 1.0f, DEFAULT_QUALITY_VALUE);
        setDecimalValue(seekMaskNirLiveScore, tvMaskNirLiveScoreValue, 0.5f, 1.0f, DEFAULT_QUALITY_VALUE);
        setIntValue(seekMinimumFace, tvMinimumFaceValue, 30, 200, 10, DEFAULT_MINIMUM_FACE, "px");
        setDecimalValue(seekFaceThreshold, tvFaceThresholdValue, 0.3f, 0.8f, DEFAULT_FACE_THRESHOLD);
        setIntValue(seekGesture, tvGestureValue, 0, 90, 5, DEFAULT_GESTURE, "°");

        setDecimalValue(seekIllumination, tvIlluminationValue, 0.0f, 1.0f, DEFAULT_QUALITY_VALUE);
        setDecimalValue(seekBlur, tvBlurValue, 0.0f, 1.0f, DEFAULT_QUALITY_VALUE);
        setDecimalValue(seekEye, tvEyeValue, 0.0f, 1.0f, DEFAULT_QUALITY_VALUE);
        setDecimalValue(seekCheek, tvCheekValue, 0.0f, 1.0f, DEFAULT_QUALITY_VALUE);
        setDecimalValue(seekNose, tvNoseValue, 0.0f, 1.0f, DEFAULT_QUALITY_VALUE);
        setDecimalValue(seekMouth, tvMouthValue, 0.0f, 1.0f, DEFAULT_QUALITY_VALUE);
        setDecimalValue(seekChin, tvChinValue, 0.0f, 1.0f, DEFAULT_QUALITY_VALUE);

        rgbDirection = DEFAULT_CAMERA_DIRECTION;
        nirDirection = DEFAULT_CAMERA_DIRECTION;
        refreshDirectionViews();
        ToastUtils.showLong("已恢复默认值，请点击保存后生效");
    }

    /**
     * Called with +90 or -90 from the RGB buttons; the label is refreshed at once, but the value
     * is stored only by saveConfig.
     */
    private void updateRgbDirection(int delta) {
        rgbDirection = rotateDirection(rgbDirection, delta);
        refreshDirectionViews();
    }

    private void updateNirDirection(int delta) {
        nirDirection = rotateDirection(nirDirection, delta);
        refreshDirectionViews();
    }

    /**
     * Both labels are rewritten together since either direction may have changed.
     */
    private void refreshDirectionViews() {
        tvRgbDirectionValue.setText(rgbDirection + "°");
        tvNirDirectionValue.setText(nirDirection + "°");
    }

    /**
     * Wraps around, e.g. 270 + 90 = 360 gives 0 and 0 - 90 = -90 gives 270.
     */
    private int rotateDirection(int current, int delta) {
        return normalizeDirection(current + delta);
    }

    /**
     * First brings any int into 0..359, then snaps to the nearest multiple of 90.
     */
    private int normalizeDirection(int value) {
        int normalized = value % 360;
        if (normalized < 0) {
            normalized += 360;
        }
        // Math.round rounds halves up, so 135 becomes 1.5 then 2, giving 180; 330 gives 3.67 then
        // 4, 360 and then 0 after the final % 360.
        return Math.round(normalized / 90f) * 90 % 360;
    }

    /**
     * Integer division sets the max, so a range not divisible by step would lose its top value.
     */
    private void bindIntSeekBar(SeekBar seekBar, TextView valueView, int min, int max, int step, String suffix) {
        seekBar.setMax((max - min) / step);
        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so programmatic setProgress calls update the label as well
                // as drags do.
                valueView.setText((min + progress * step) + suffix);
            }
        });
    }

    /**
     * Rounding the max absorbs float error, e.g. (0.8f - 0.3f) * 10 can fall just below 5 and
     * would otherwise truncate to 4.
     */
    private void bindDecimalSeekBar(SeekBar seekBar, TextView valueView, float min, float max) {
        seekBar.setMax(Math.round((max - min) * 10));
        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueView.setText(formatDecimal(min + progress / 10f));
            }
        });
    }

    /**
     * Clamps the value, snaps it to the nearest step, then clamps again in case snapping passes
     * max.
     */
    private void setIntValue(SeekBar seekBar, TextView valueView, int min, int max, int step, int value, String suffix) {
        int normalized = Math.max(min, Math.min(max, value));
        // Example for minimum face: 65 gives (65 - 30) / 10 = 3.5, rounded to 4, so 70 is snapped;
        // 250 is first clamped to 200, giving progress 17.
        int progress = Math.round((normalized - min) / (float) step);
        int snapped = Math.max(min, Math.min(max, min + progress * step));
        seekBar.setProgress((snapped - min) / step);
        // The label is written directly because the bar listener fires only when progress actually
        // changes.
        valueView.setText(snapped + suffix);
    }

    /**
     * Clamps to the range; progress is the nearest 0.1 step, e.g. 0.72 in 0..1 gives progress 7
     * and label "0.7".
     */
    private void setDecimalValue(SeekBar seekBar, TextView valueView, float min, float max, float value) {
        float normalized = Math.max(min, Math.min(max, value));
        seekBar.setProgress(Math.round((normalized - min) * 10));
        valueView.setText(formatDecimal(normalized));
    }

    /**
     * Inverse of setIntValue's progress mapping; progress 4 with min 30 and step 10 gives 70.
     */
    private int getIntValue(SeekBar seekBar, int min, int step) {
        return min + seekBar.getProgress() * step;
    }

    /**
     * Float result, so 0.5f + 3 / 10f is close to but not exactly 0.8; formatDecimal hides this in
     * labels and logs.
     */
    private float getDecimalValue(SeekBar seekBar, float min) {
        return min + seekBar.getProgress() / 10f;
    }

    /**
     * Locale.US keeps a dot as decimal mark on every device locale, and one decimal place matches
     * the 0.1 bar step.
     */
    private String formatDecimal(float value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /**
     * Empty adapter for SeekBar.OnSeekBarChangeListener, so the bind methods override only
     * onProgressChanged.
     */
    private static class SimpleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
