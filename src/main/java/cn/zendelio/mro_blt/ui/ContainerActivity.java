/*
 * Opens one cabinet door from a code typed on an on-screen keypad. The confirm key checks the
 * code, builds an open frame with SLYCommands and sends it on the board serial port. The reply is
 * parsed on the UI thread by SerialResultUtil and shown in a toast, and success closes the screen.
 * A 60-second countdown closes the screen in any case.
 */
package cn.zendelio.mro_blt.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import cn.zendelio.mro_blt.databinding.ActivityContainerBinding;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.SLYCommands;
import cn.zendelio.mro_blt.utils.SerialResultUtil;
import cn.zendelio.mro_blt.utils.ShipmentResult;
import cn.zendelio.mro_blt.utils.serial.ByteUtil;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import com.blankj.utilcode.util.ToastUtils;

/*
 * 借用/归还：输入柜门编号（A~C 加门号）开门
 * */
public class ContainerActivity extends AppCompatActivity implements View.OnClickListener {

    private ActivityContainerBinding binding;
    /**
     * Started in onCreate and cancelled in onDestroy. Each tick shows the whole seconds left,
     * rounded down, so 29.9 s left shows as 29s.
     */
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            binding.timerTxt.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // PAGETYPE 1 shows the borrow title; any other value shows the return title.
        binding.containerTitle.setText(Constant.PAGETYPE == 1 ? "借用" : "归还");
        Button[] keys = {binding.btn0, binding.btn1, binding.btn2, binding.btn3, binding.btn4, binding.btn5, binding.btn6,
                binding.btn7, binding.btn8, binding.btn9, binding.btnA, binding.btnB, binding.btnC};
        for (Button key : keys) {
            key.setOnClickListener(v -> binding.tvShowstr.append(key.getText()));
        }
        binding.btnBack.setOnClickListener(this);
        binding.btnClear.setOnClickListener(this);
        binding.btnSure.setOnClickListener(this);
        binding.containerBack.setOnClickListener(this);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        // Closes the board port and drops the callback that openDoor installed.
        SerialManager.get().closeBoardSerial().setBoardCallback(null);
    }

    @Override
    public void onClick(View v) {
        String code = binding.tvShowstr.getText().toString();
        if (v == binding.containerBack) {
            finish();
        } else if (v == binding.btnBack) {
            if (!code.isEmpty()) binding.tvShowstr.setText(code.substring(0, code.length() - 1));
        } else if (v == binding.btnClear) {
            binding.tvShowstr.setText("");
        } else if (v == binding.btnSure) {
            openDoor(code);
        }
    }

    /*
     * A、B、C 对应主板地址 1、2、3，数字为门号
     * */
    private void openDoor(String code) {
        if (code.isEmpty()) {
            ToastUtils.showShort("请输入柜门编号");
            return;
        }
        // Accepts A to C followed by one or two digits, e.g. B3 or C12; 1A or a bare A fail.
        if (!code.matches("[A-C][0-9]{1,2}")) {
            ToastUtils.showShort("柜门编号格式错误，应为字母A~C加门号");
            return;
        }
        // A maps to board address 1, B to 2 and C to 3.
        int address = code.charAt(0) - 'A' + 1;
        // B3 becomes road code "2,3" on the main cabinet with type "1", which gives the frame
        // FF0902B10300997AFE. parseInt drops leading zeros, so B07 opens door 7.
        String command = SLYCommands.getOpenCommand(address + "," + Integer.parseInt(code.substring(1)), "主柜", "1");
        SerialManager.get().openBoardSerial().setBoardCallback((s, bytes) -> runOnUiThread(() -> {
            // A null reply string is reported as a wiring timeout and leaves the screen open.
            if (s == null) {
                ToastUtils.showLong(code + " 开锁超时，请检查连线");
                return;
            }
            ShipmentResult result = SerialResultUtil.handleResult(s);
            if (result.isSuccess()) {
                ToastUtils.showLong(code + " 打开成功");
                finish();
            } else {
                ToastUtils.showLong(code + " " + result.getResultMsg());
            }
        })).sendBoardData(ByteUtil.hexStr2bytes(command), null);
    }
}
