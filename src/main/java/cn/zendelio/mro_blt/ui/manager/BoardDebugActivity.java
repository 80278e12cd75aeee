/*
 * Provides a debug screen that builds a board command from on-screen selections, sends it over the
 * board serial port, and logs each send and reply. The driver, board address and cabinet-type
 * radio groups and the row, column and road steppers all feed buildCommand. The preview is rebuilt
 * whenever an input changes, and the command is built again on send. The counters cfRow, cfCol and
 * slyRoad hold the numbers, and their TextViews only mirror them. The serial port is opened on
 * each send and closed, with its callback cleared, in onDestroy.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.utils.Commands;
import cn.zendelio.mro_blt.utils.SLYCommands;
import cn.zendelio.mro_blt.utils.serial.ByteUtil;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 主板调试页。
 * 通过主板串口发送调试命令，支持 CF 与 SLY 两种驱动。
 */
public class BoardDebugActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Steppers start at 1. Through changeValue, onClick keeps cfRow and cfCol within 1..99 and
     * slyRoad within 1..50.
     */
    private int cfRow = 1;
    private int cfCol = 1;
    private int slyRoad = 1;

    private RadioGroup rgDriverType;
    private RadioGroup rgBoardAddress;
    private RadioGroup rgCabinetType;
    private TextView tvCfRow;
    private TextView tvCfCol;
    private TextView tvSlyRoad;
    private TextView tvCommand;
    private TextView tvLog;
    private ScrollView svLog;
    private Button btnSend;
    private Button btnCfRowMinus;
    private Button btnCfRowPlus;
    private Button btnCfColMinus;
    private Button btnCfColPlus;
    private Button btnSlyRoadMinus;
    private Button btnSlyRoadPlus;
    private TextView tvBack;
    /**
     * Formats the time prefix of each log line. It is only used on the UI thread, from clicks and
     * from the serial callback wrapped in runOnUiThread.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board_debug);
        // initView must run before refreshUi, which reads the radio groups and writes the value
        // TextViews that initView looks up.
        initView();
        refreshUi();
    }

    private void initView() {
        tvBack = findViewById(R.id.tv_board_debug_back);
        rgDriverType = findViewById(R.id.rg_driver_type);
        rgBoardAddress = findViewById(R.id.rg_board_address);
        rgCabinetType = findViewById(R.id.rg_cabinet_type);
        tvCfRow = findViewById(R.id.tv_cf_row_value);
        tvCfCol = findViewById(R.id.tv_cf_col_value);
        tvSlyRoad = findViewById(R.id.tv_sly_road_value);
        tvCommand = findViewById(R.id.tv_board_debug_command);
        tvLog = findViewById(R.id.tv_board_debug_log);
        svLog = findViewById(R.id.sv_board_debug_log);
        btnCfRowMinus = findViewById(R.id.btn_cf_row_minus);
        btnCfRowPlus = findViewById(R.id.btn_cf_row_plus);
        btnCfColMinus = findViewById(R.id.btn_cf_col_minus);
        btnCfColPlus = findViewById(R.id.btn_cf_col_plus);
        btnSlyRoadMinus = findViewById(R.id.btn_sly_road_minus);
        btnSlyRoadPlus = findViewById(R.id.btn_sly_road_plus);
        btnSend = findViewById(R.id.btn_board_debug_send);

        tvBack.setOnClickListener(this);
        btnCfRowMinus.setOnClickListener(this);
        btnCfRowPlus.setOnClickListener(this);
        btnCfColMinus.setOnClickListener(this);
        btnCfColPlus.setOnClickListener(this);
        btnSlyRoadMinus.setOnClickListener(this);
        btnSlyRoadPlus.setOnClickListener(this);
        btnSend.setOnClickListener(this);

        // Only a driver change toggles the CF and SLY panels, so it gets the full refreshUi.
        // Address and cabinet changes only alter the command text.
        rgDriverType.setOnCheckedChangeListener((group, checkedId) -> refreshUi());
        rgBoardAddress.setOnCheckedChangeListener((group, checkedId) -> refreshCommandPreview());
        rgCabinetType.setOnCheckedChangeListener((group, checkedId) -> refreshCommandPreview());
    }

    @Override
    protected void onDestroy() {
        // Closes the board serial port and then clears its callback, so replies no longer reach
        // this activity's log.
        SerialManager.get().closeBoardSerial().setBoardCallback(null);
        super.onDestroy();
    }

    /**
     * 根据驱动选择切换 CF / SLY 参数面板，并刷新命令预览。
     */
    private void refreshUi() {
        boolean sly = isSlySelected();
        // One panel is visible at a time: CF when the SLY button is not checked (including when
        // nothing is checked), SLY otherwise.
        findViewById(R.id.layout_cf_selector).setVisibility(sly ? View.GONE : View.VISIBLE);
        findViewById(R.id.layout_sly_selector).setVisibility(sly ? View.VISIBLE : View.GONE);
        tvCfRow.setText(String.valueOf(cfRow));
        tvCfCol.setText(String.valueOf(cfCol));
        tvSlyRoad.setText(String.valueOf(slyRoad));
        refreshCommandPreview();
    }

    private void refreshCommandPreview() {
        tvCommand.setText(buildCommand());
    }

    /**
     * 构造主板调试命令。
     */
    private String buildCommand() {
        int boardAddress = getSelectedBoardAddress();
        boolean lattice = isLatticeSelected();
        if (isSlySelected()) {
            // SLY takes the cabinet type as a string, "1" for lattice and "2" for anything else,
            // plus the address and road joined by a comma; address 2 with road 5 gives "2,5".
            String cabinetType = lattice ? "1" : "2";
            return SLYCommands.getOpenCommand(boardAddress + "," + slyRoad, "主柜", cabinetType);
        }
        // Any driver choice other than SLY, including none, falls through to the CF builder with
        // row and column.
        return Commands.buildDebugCommand(boardAddress, lattice, cfRow, cfCol);
    }

    private boolean isSlySelected() {
        return rgDriverType.getCheckedRadioButtonId() == R.id.rb_driver_sly;
    }

    private boolean isLatticeSelected() {
        return rgCabinetType.getCheckedRadioButtonId() == R.id.rb_cabinet_lattice;
    }

    private int getSelectedBoardAddress() {
        // With nothing checked the id is -1, no view is found, and the address defaults to 1.
        RadioButton rb = findViewById(rgBoardAddress.getCheckedRadioButtonId());
        if (rb == null) {
            return 1;
        }
        try {
            // The address is read from the radio button's own label, so a label "3" gives board
            // address 3; a non-numeric label falls back to 1.
            return Integer.parseInt(rb.getText().toString().trim());
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * 发送当前主板调试命令，并将串口响应回显到日志区域。
     */
    private void sendCommand() {
        String command = buildCommand();
        // If the builder returns null or blank text, nothing is sent and only a log entry is
        // written.
        if (command == null || command.trim().isEmpty()) {
            appendLog("发送", "命令为空");
            return;
        }
        appendLog("发送", command);
        // The port is opened on every send before the callback is set. The reply is posted to the
        // UI thread because appendLog updates views, and a null reply is logged as the text
        // "null".
        SerialManager.get().openBoardSerial().setBoardCallback((res, data) -> runOnUiThread(() ->
                appendLog("串口返回", res == null ? "null" : res))).sendBoardData(ByteUtil.hexStr2bytes(command), null);
    }

    private void appendLog(String tag, String msg) {
        String line = timeFormat.format(new Date()) + "  " + tag + "： " + msg;
        String old = tvLog.getText().toString();
        // The newest entry is put first, with a blank line between it and older entries; the whole
        // history stays in the TextView.
        tvLog.setText(old.isEmpty() ? line : line + "\n\n" + old);
        // 最新日志在顶部，滚回顶部显示
        svLog.post(() -> svLog.fullScroll(View.FOCUS_UP));
    }

    /**
     * 调整调试参数，并同步更新当前参数值文本。
     */
    private void changeValue(TextView target, int delta, int min, int max) {
        // The target TextView picks which counter changes; any view other than the row and column
        // TextViews updates slyRoad. For example, cfRow 99 plus 1 stays at 99, and 1 minus 1 stays
        // at 1.
        int value;
        if (target == tvCfRow) {
            cfRow = clamp(cfRow + delta, min, max);
            value = cfRow;
        } else if (target == tvCfCol) {
            cfCol = clamp(cfCol + delta, min, max);
            value = cfCol;
        } else {
            slyRoad = clamp(slyRoad + delta, min, max);
            value = slyRoad;
        }
        target.setText(String.valueOf(value));
        refreshCommandPreview();
    }

    private int clamp(int value, int min, int max) {
        // Assumes min <= max; value 0 with range 1..50 gives max(1, min(50, 0)) = 1.
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_board_debug_back) {
            finish();
        } else if (id == R.id.btn_cf_row_minus) {
            changeValue(tvCfRow, -1, 1, 99);
        } else if (id == R.id.btn_cf_row_plus) {
            changeValue(tvCfRow, 1, 1, 99);
        } else if (id == R.id.btn_cf_col_minus) {
            changeValue(tvCfCol, -1, 1, 99);
        } else if (id == R.id.btn_cf_col_plus) {
            changeValue(tvCfCol, 1, 1, 99);
        } else if (id == R.id.btn_sly_road_minus) {
            changeValue(tvSlyRoad, -1, 1, 50);
        } else if (id == R.id.btn_sly_road_plus) {
            changeValue(tvSlyRoad, 1, 1, 50);
        } else if (id == R.id.btn_board_debug_send) {
            sendCommand();
        }
    }
}
