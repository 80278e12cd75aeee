/*
 * Debug screen for serial board work: a raw hex frame typed by the user is sent to the board,
 * fixed buttons query board info for addresses 0 to 3 or rewrite one board address to another, and
 * two file paths are edited and persisted. initViewAndEvent wires every button to onClick, which
 * dispatches to send, getInfo, setAdd, saveSP or finish. Each serial action opens the board port
 * through the SerialManager singleton, installs a callback that shows the reply in a toast, then
 * sends bytes. The paths live both in SPStaticUtils storage and in the static Constant fields;
 * initSP loads them and saveSP writes both.
 */
package cn.zendelio.mro_blt.ui.manager;

import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zendelio.mro_blt.BaseActivity;
import cn.zendelio.mro_blt.R;
import cn.zendelio.mro_blt.databinding.ActivityDebugBinding;
import cn.zendelio.mro_blt.mvp.presenter.DebugPresenter;
import cn.zendelio.mro_blt.mvp.view.DebugView;
import cn.zendelio.mro_blt.utils.ChangeTool;
import cn.zendelio.mro_blt.utils.Commands;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.LogCat;
import cn.zendelio.mro_blt.utils.serial.ByteUtil;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;

public class DebugActivity extends BaseActivity<DebugPresenter, ActivityDebugBinding> implements DebugView, View.OnClickListener {


    /**
     * Views looked up with findViewById; every other button is reached through the generated
     * binding instead.
     */
    private TextView debug_back;
    private EditText originalAdd;
    private Button btn_send;
    private EditText et_read_path;
    private EditText et_machine_path;
    private Button btn_path_ok;

    @Override
    protected void initViewAndEvent() {
        originalAdd = findViewById(R.id.originalAdd);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        debug_back = findViewById(R.id.debug_back);
        debug_back.setOnClickListener(this);

        et_read_path = findViewById(R.id.et_read_path);
        et_machine_path = findViewById(R.id.et_machine_path);
        btn_path_ok = findViewById(R.id.btn_path_ok);
        btn_path_ok.setOnClickListener(this);

        binding.btnGetInfo0.setOnClickListener(this);
        binding.btnGetInfo1.setOnClickListener(this);
        binding.btnGetInfo2.setOnClickListener(this);
        binding.btnGetInfo3.setOnClickListener(this);

        binding.btnSetAdd01.setOnClickListener(this);
        binding.btnSetAdd02.setOnClickListener(this);
        binding.btnSetAdd03.setOnClickListener(this);
        binding.btnSetAdd10.setOnClickListener(this);
        binding.btnSetAdd12.setOnClickListener(this);
        binding.btnSetAdd13.setOnClickListener(this);
        binding.btnSetAdd20.setOnClickListener(this);
        binding.btnSetAdd21.setOnClickListener(this);
        binding.btnSetAdd23.setOnClickListener(this);
        binding.btnSetAdd30.setOnClickListener(this);
        binding.btnSetAdd31.setOnClickListener(this);
        binding.btnSetAdd32.setOnClickListener(this);

        // Must run after the two path fields are found, because initSP writes into them.
        initSP();
    }

    @Override
    protected void initData() {

    }

    /**
     * A stored, non-empty path wins: it is shown and also copied into Constant so the rest of the
     * app uses it. A missing or empty one leaves Constant untouched and shows its current value.
     */
    private void initSP() {
        String readPath = SPStaticUtils.getString("ReadPath");
        if(ObjectUtils.isEmpty(readPath)) {
            et_read_path.setText(Constant.readPath);
        }else {
            et_read_path.setText(readPath);
            Constant.readPath = readPath;
        }
        String machinePath = SPStaticUtils.getString("MachinePath");
        if(ObjectUtils.isEmpty(machinePath)) {
            et_machine_path.setText(Constant.machinePath);
        }else {
            et_machine_path.setText(machinePath);
            Constant.machinePath = machinePath;
        }
    }

    /**
     * Values are trimmed and saved even when empty, and an empty saved value is later treated by
     * initSP as unset. Constant is updated at once, but the toast still asks for an app restart.
     */
    private void saveSP() {
        String readPath = et_read_path.getText().toString().trim();
        String machinePath = et_machine_path.getText().toString().trim();
        SPStaticUtils.put("ReadPath",readPath);
        SPStaticUtils.put("MachinePath",machinePath);
        Constant.readPath = readPath;
        Constant.machinePath=machinePath;
        ToastUtils.showLong("保存成功，请重新启动APP");
    }

    /**
     * Sends the text of originalAdd, parsed by ByteUtil.hexStr2bytes, as a raw frame. The callback
     * shows the first reply and then clears itself so later replies are not toasted; unlike
     * getInfo it leaves the board port open.
     */
    public void send() {
        // Centers toasts through the shared default maker, which also affects later toasts.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        SerialManager.get().openBoardSerial()
                .setBoardCallback((result, bytes) -> {
                    ToastUtils.showLong("串口返回：" + result);
                    SerialManager.get().setBoardCallback(null);
                })
                .sendBoardData(ByteUtil.hexStr2bytes(originalAdd.getText().toString()), null);
    }

    /**
     * Queries the board whose address is the digit string add, as passed from onClick, with the
     * frame built by Commands.getDeviceBoardInfo. After the first reply is toasted, the port is
     * closed and the callback cleared, so each press handles one reply.
     */
    public void getInfo(String add) {
        SerialManager.get().openBoardSerial()
                .setBoardCallback((result, bytes) -> {
                    ToastUtils.showLong("串口返回：" + result);
                    SerialManager.get().closeBoardSerial().setBoardCallback(null);
                })
                .sendBoardData(ByteUtil.hexStr2bytes(Commands.getDeviceBoardInfo(add)), null);

    }

    /**
     * @param boardAdd
     * 主板原始地址
     * @param newAdd
     * 新地址
     */
    void setAdd(int boardAdd, int newAdd) {
        // Both addresses are spliced in as decimal text, so the frame keeps its layout only for
        // single-digit values such as the 0 to 3 passed by onClick. For setAdd(0, 1) this gives
        // FF0A00C2000101, to which the CRC of that text and the FE terminator are appended.
        String cmd = "FF0A0" + boardAdd + "C200010" + newAdd;
        cmd = cmd + ChangeTool.getCrc(cmd) + "FE";
        // Strips spaces and upper-cases the whole frame, including whatever form getCrc returned,
        // before it is parsed as hex.
        cmd = cmd.replace(" ", "").toUpperCase();
        // Passes 21 so the reply is judged by the length rules of the first branch of
        // hex2ErrorMsg.
        SerialManager.get().openBoardSerial()
                .setBoardCallback((result, bytes) -> hex2ErrorMsg(21, result))
                .sendBoardData(ByteUtil.hexStr2bytes(cmd), null);
    }

    /**
     * @param version 主板版本获取错误信息
     */
    public void hex2ErrorMsg(int version, String result) {
        // Replies are classified only by their character length and, on failure, by the two
        // characters at positions 8 and 9, which map to a message; unknown codes fall back to the
        // generic failure toast. For 21, the only value setAdd passes, a length of 18 or 20 counts
        // as success, and an error code is read only at length 12.
        if ((version == 21)) {
            if (result.length() == 18 || result.length() == 20) {
                ToastUtils.showLong("地址写入成功，请重新拔插柜子电源。");
                LogCat.e("地址写入成功");
            } else if (result.length() == 12) {
                String errorCode = result.substring(8, 10);
                switch (errorCode) {
                    case "A0":
                        ToastUtils.showLong("字节码与发出的字节数不相符");
                        break;
                    case "A1":
                        ToastUtils.showLong("CRC错误");
                        break;
                    case "A2":
                        ToastUtils.showLong("货道超出范围");
                        break;
                    case "A3":
                        ToastUtils.showLong("没有对应的功能码");
                        break;
                    case "A4":
                        ToastUtils.showLong("没有对应的模式");
                        break;
                    case "A5":
                        ToastUtils.showLong("起始码或停止码错误");
                        break;
                    case "C0":
                        ToastUtils.showLong("温度读取失败");
                        break;
                    case "C1":
                        ToastUtils.showLong("温度超出范围");
                        break;
                    case "C2":
                        ToastUtils.showLong("电流过流、过载保护");
                        break;
                    default:
                        ToastUtils.showLong("地址写入失败");
                        break;
                }
                LogCat.e("地址写入失败");
            } else {
                LogCat.e("地址写入失败");
                ToastUtils.showLong("地址写入失败");
            }
        } else {
            // For any other version, a length of 14 or 16 counts as success, and an error code is
            // read from every other reply regardless of its length.
            if (result.length() == 16 || result.length() == 14) {
                ToastUtils.showLong("地址写入成功");
                LogCat.e("地址写入成功");
            } else {
                String errorCode = result.substring(8, 10);
                switch (errorCode) {
                    case "A0":
                        ToastUtils.showLong("字节码与发出的字节数不相符");
                        break;
                    case "A1":
                        ToastUtils.showLong("CRC错误");
                        break;
                    case "A2":
                        ToastUtils.showLong("货道超出范围");
                        break;
                    case "A3":
                        ToastUtils.showLong("没有对应的功能码");
                        break;
                    case "A4":
                        ToastUtils.showLong("没有对应的模式");
                        break;
                    case "A5":
                        ToastUtils.showLong("起始码或停止码错误");
                        break;
                    case "C0":
                        ToastUtils.showLong("温度读取失败");
                        break;
                    case "C1":
                        ToastUtils.showLong("温度超出范围");
                        break;
                    case "C2":
                        ToastUtils.showLong("电流过流、过载保护");
                        break;
                    default:
                        ToastUtils.showLong("地址写入失败");
                        break;
                }
                LogCat.e("地址写入失败");
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each setAdd button id names the old address and then the new one. For example,
        // btn_setAdd13 rewrites board 1 to address 3, and no button maps an address to itself.
        switch (v.getId()) {
            case R.id.btn_send:
                send();
                break;
            case R.id.btn_getInfo0:
                getInfo("0");
                break;
            case R.id.btn_getInfo1:
                getInfo("1");
                break;
            case R.id.btn_getInfo2:
                getInfo("2");
                break;
            case R.id.btn_getInfo3:
                getInfo("3");
                break;
            case R.id.btn_setAdd01:
                setAdd(0,1);
                break;
            case R.id.btn_setAdd02:
                setAdd(0,2);
                break;
            case R.id.btn_setAdd03:
                setAdd(0,3);
                break;
            case R.id.btn_setAdd10:
                setAdd(1,0);
                break;
            case R.id.btn_setAdd12:
                setAdd(1,2);
                break;
            case R.id.btn_setAdd13:
                setAdd(1,3);
                break;
            case R.id.btn_setAdd20:
                setAdd(2,0);
                break;
            case R.id.btn_setAdd21:
                setAdd(2,1);
                break;
            case R.id.btn_setAdd23:
                setAdd(2,3);
                break;
            case R.id.btn_setAdd30:
                setAdd(3,0);
                break;
            case R.id.btn_setAdd31:
                setAdd(3,1);
                break;
            case R.id.btn_setAdd32:
                setAdd(3,2);
                break;
            case R.id.debug_back:
                finish();
                break;
            case R.id.btn_path_ok:
                saveSP();
                break;
            default:
                break;
        }
    }

    @Override
    protected DebugPresenter createPresenter() {
        // The presenter receives this activity as its DebugView.
        return new DebugPresenter(this);
    }

    @Override
    protected ActivityDebugBinding getViewBinding() {
        return ActivityDebugBinding.inflate(getLayoutInflater());
    }
}
