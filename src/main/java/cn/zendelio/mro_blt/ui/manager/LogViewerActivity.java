/*
 * Shows the full text of a log file whose path arrives in EXTRA_LOG_PATH, with the file name and
 * absolute path as a header. onCreate wires the back text to finish and then calls loadLogContent.
 * An empty path, a missing file or a read error is reported through showError, both in the text
 * view and as a long toast.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.zendelio.mro_blt.R;

import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class LogViewerActivity extends AppCompatActivity {

    public static final String EXTRA_LOG_PATH = "log_path";

    private TextView tvLogBack;
    private TextView tvLogContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_viewer);

        tvLogContent = findViewById(R.id.tv_log_content);
        tvLogBack = findViewById(R.id.tv_log_back);
        tvLogBack.setOnClickListener(view -> finish());
        loadLogContent();
    }

    private void loadLogContent() {
        String logPath = getIntent().getStringExtra(EXTRA_LOG_PATH);
        if (TextUtils.isEmpty(logPath)) {
            showError("日志路径为空");
            return;
        }

        File logFile = new File(logPath);
        // A directory at the path is rejected the same way as a missing file.
        if (!logFile.exists() || !logFile.isFile()) {
            showError("日志文件不存在: " + logPath);
            return;
        }

        StringBuilder content = new StringBuilder();
        content.append(logFile.getName())
                .append("\n")
                .append(logFile.getAbsolutePath())
                .append("\n\n");

        // The file is read as UTF-8 line by line, so every line, including the last, ends with
        // '\n'. The text view is set only after the whole file has been read.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                content.append(line).append('\n');
            }
            tvLogContent.setText(content.toString());
        } catch (Exception e) {
            showError("读取日志失败: " + e.getMessage());
        }
    }

    private void showError(String msg) {
        tvLogContent.setText(msg);
        ToastUtils.showLong(msg);
    }
}
