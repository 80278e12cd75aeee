/*
 * Lets the user edit the API and update server base addresses held in Constant. Both fields are
 * filled from Constant on start and again after every save or reset. Save validates both fields
 * through normalizeHost and writes them together only when both pass. Reset restores the defaults
 * through Constant.resetServerConfig.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.utils.Constant;

import com.blankj.utilcode.util.ToastUtils;

public class ServerConfigActivity extends AppCompatActivity {

    private TextView tvBack;
    private EditText etApiHost;
    private EditText etUpdateHost;
    private Button btnSave;
    private Button btnReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_config);
        initView();
        loadConfig();
    }

    private void initView() {
        tvBack = findViewById(R.id.tv_server_config_back);
        etApiHost = findViewById(R.id.et_api_host);
        etUpdateHost = findViewById(R.id.et_update_host);
        btnSave = findViewById(R.id.btn_server_config_save);
        btnReset = findViewById(R.id.btn_server_config_reset);

        tvBack.setOnClickListener(view -> finish());
        btnSave.setOnClickListener(view -> saveConfig());
        btnReset.setOnClickListener(view -> resetConfig());
    }

    private void loadConfig() {
        etApiHost.setText(Constant.APIHOST);
        etUpdateHost.setText(Constant.UPDATEHOST);
    }

    private void saveConfig() {
        // The API host is checked first. The first invalid field stops the save with its own
        // toast, and nothing is written.
        String apiHost = normalizeHost(etApiHost, "APIHOST");
        if (apiHost == null) {
            return;
        }
        String updateHost = normalizeHost(etUpdateHost, "UPDATEHOST");
        if (updateHost == null) {
            return;
        }
        Constant.saveServerConfig(apiHost, updateHost);
        // The fields are refilled from Constant rather than left as typed.
        loadConfig();
        ToastUtils.showLong("保存成功，后续请求将使用新配置");
    }

    private void resetConfig() {
        Constant.resetServerConfig();
        loadConfig();
        ToastUtils.showLong("已恢复默认服务器配置");
    }

    private String normalizeHost(EditText editText, String name) {
        String value = editText.getText().toString().trim();
        if (TextUtils.isEmpty(value)) {
            ToastUtils.showShort(name + "不能为空");
            return null;
        }
        Uri uri = Uri.parse(value);
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)
                || TextUtils.isEmpty(uri.getHost())) {
            ToastUtils.showShort(name + "必须是 http 或 https 地址");
            return null;
        }
        return value.endsWith("/") ? value : value + "/";
    }
}
