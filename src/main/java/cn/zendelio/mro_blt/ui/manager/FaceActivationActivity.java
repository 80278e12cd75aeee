/*
 * Lets an operator read and copy the face SDK device fingerprint, enter a four-part license key,
 * and activate the SDK online, then shows whether a license is active and when it expires.
 * onCreate prepares the SDK bridge, then fills in the fingerprint and the license status, and the
 * buttons repeat those steps on demand. Activation is asynchronous: the activate button stays
 * disabled until the callback runs. The callback returns to the UI thread, re-enables the button,
 * and re-reads the license status whatever the result.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.utils.LogCat;
import cn.zendelio.mro_blt.utils.face.FaceSdkBridge;

import com.baidu.idl.main.facesdk.FaceAuth;
import com.baidu.idl.main.facesdk.callback.Callback;
import com.baidu.idl.main.facesdk.license.BDFaceLicenseAuthInfo;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.authlibrary.BdFaceAuth;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 人脸 SDK 激活页。
 * 展示设备指纹，执行在线激活，并在激活完成后刷新授权状态。
 */
public class FaceActivationActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvBack;
    private TextView tvDeviceId;
    private TextView tvLicenseStatus;
    private EditText etLicensePartOne;
    private EditText etLicensePartTwo;
    private EditText etLicensePartThree;
    private EditText etLicensePartFour;
    private Button btnCopyDeviceId;
    private Button btnActivateOnline;
    private Button btnRefreshStatus;

    /**
     * bdFaceAuth supplies the device id and online activation, while faceAuth is only used to read
     * the stored license info.
     */
    private final BdFaceAuth bdFaceAuth = new BdFaceAuth();
    private final FaceAuth faceAuth = new FaceAuth();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_activation);
        // Runs before the device id and license status are read below.
        FaceSdkBridge.prepare(this);
        LogCat.d("[FACE][ACTIVATE] page open");
        initView();
        refreshDeviceId();
        refreshLicenseStatus();
    }

    private void initView() {
        tvBack = findViewById(R.id.tv_face_activation_back);
        tvDeviceId = findViewById(R.id.tv_face_activation_device_id);
        tvLicenseStatus = findViewById(R.id.tv_face_activation_status);
        etLicensePartOne = findViewById(R.id.et_face_license_1);
        etLicensePartTwo = findViewById(R.id.et_face_license_2);
        etLicensePartThree = findViewById(R.id.et_face_license_3);
        etLicensePartFour = findViewById(R.id.et_face_license_4);
        btnCopyDeviceId = findViewById(R.id.btn_face_copy_device_id);
        btnActivateOnline = findViewById(R.id.btn_face_activate_online);
        btnRefreshStatus = findViewById(R.id.btn_face_refresh_status);

        tvBack.setOnClickListener(this);
        btnCopyDeviceId.setOnClickListener(this);
        btnActivateOnline.setOnClickListener(this);
        btnRefreshStatus.setOnClickListener(this);
    }

    private void refreshDeviceId() {
        tvDeviceId.setText(bdFaceAuth.getDeviceId(this));
        LogCat.d("[FACE][ACTIVATE] deviceId refreshed");
    }

    private void refreshLicenseStatus() {
        try {
            BDFaceLicenseAuthInfo authInfo = faceAuth.getAuthInfo(this);
            // A license counts as active only when info exists and its expireTime is positive.
            // expireTime is treated as seconds since the epoch, hence the multiplication by 1000
            // for Date.
            boolean active = authInfo != null && authInfo.expireTime > 0;
            String expireText = "未激活";
            if (active) {
                long expireMillis = authInfo.expireTime * 1000L;
                long nowSeconds = System.currentTimeMillis() / 1000L;
                // 剩余时长超过 10 年视为永久授权
                if (authInfo.expireTime - nowSeconds > 315360000L) {
                    expireText = "永久";
                } else {
                    expireText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            .format(new Date(expireMillis));
                }
            }
            tvLicenseStatus.setText("状态: " + (active ? "已激活" : "未激活") + "\n到期: " + expireText);
            tvLicenseStatus.setTextColor(Color.parseColor(active ? "#0B6B2E" : "#8A3B12"));
            LogCat.d("[FACE][ACTIVATE] license status, activated=" + active + ", expire=" + expireText);
        } catch (Exception e) {
            LogCat.e("[FACE][ACTIVATE] read license status failed: " + e.getMessage());
            tvLicenseStatus.setText("状态读取失败: " + e.getMessage());
            tvLicenseStatus.setTextColor(Color.parseColor("#8A3B12"));
        }
    }

    private void activateOnline() {
        String licenseKey = buildLicenseKey();
        // buildLicenseKey returns null when any part is not exactly four characters, so an
        // incomplete key never reaches the SDK.
        if (TextUtils.isEmpty(licenseKey)) {
            LogCat.e("[FACE][ACTIVATE] online activation rejected: license key incomplete");
            ToastUtils.showLong("请输入完整的16位序列号");
            return;
        }
        LogCat.d("[FACE][ACTIVATE] online activation begin");
        // Disabled so a second tap cannot start another activation while one is pending; the
        // callback re-enables it.
        btnActivateOnline.setEnabled(false);
        bdFaceAuth.initLicenseOnLine(this, licenseKey, new Callback() {
            @Override
            public void onResponse(int code, String response) {
                runOnUiThread(() -> {
                    // The response can arrive after the page has closed; then the views are left
                    // untouched and the button is not re-enabled.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    btnActivateOnline.setEnabled(true);
                    // Code 0 is treated as success; any other code is shown together with the
                    // SDK's response text.
                    if (code == 0) {
                        LogCat.d("[FACE][ACTIVATE] online activation success");
                        ToastUtils.showLong("人脸SDK激活成功");
                    } else {
                        LogCat.e("[FACE][ACTIVATE] online activation failed: code=" + code + ", response=" + response);
                        ToastUtils.showLong("激活失败: " + code + " " + response);
                    }
                    // Status is re-read after success and failure alike.
                    refreshLicenseStatus();
                });
            }
        });
    }

    private String buildLicenseKey() {
        String part1 = normalizeLicensePart(etLicensePartOne);
        String part2 = normalizeLicensePart(etLicensePartTwo);
        String part3 = normalizeLicensePart(etLicensePartThree);
        String part4 = normalizeLicensePart(etLicensePartFour);
        // After trimming and upper-casing, only the length is checked, not the characters. The
        // parts "ab12", "cd34", "ef56" and "gh78" become "AB12-CD34-EF56-GH78": 16 key characters
        // plus three hyphens.
        if (part1.length() != 4 || part2.length() != 4 || part3.length() != 4 || part4.length() != 4) {
            return null;
        }
        return part1 + "-" + part2 + "-" + part3 + "-" + part4;
    }

    private String normalizeLicensePart(EditText editText) {
        // Upper-casing uses the device's default locale.
        return editText.getText().toString().trim().toUpperCase(Locale.getDefault());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_face_activation_back) {
            finish();
            return;
        }
        if (id == R.id.btn_face_copy_device_id) {
            ClipboardUtils.copyText(tvDeviceId.getText());
            ToastUtils.showLong("设备指纹已复制");
            return;
        }
        if (id == R.id.btn_face_activate_online) {
            activateOnline();
            return;
        }
        if (id == R.id.btn_face_refresh_status) {
            // Refresh re-reads both the fingerprint and the license status.
            refreshDeviceId();
            refreshLicenseStatus();
        }
    }
}
