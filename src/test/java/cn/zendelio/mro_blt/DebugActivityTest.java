/*
 * Robolectric tests for the manual debug screen. They cover raw frames and board replies, reading
 * board info, setting addresses, and saving serial paths that take effect after a restart. They
 * also check the frame builders in Commands and how set-address replies turn into messages.
 */
package cn.zendelio.mro_blt;

import android.os.Looper;
import android.widget.EditText;

import cn.zendelio.mro_blt.ui.IndexActivity;
import cn.zendelio.mro_blt.ui.manager.DebugActivity;
import cn.zendelio.mro_blt.utils.Commands;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stubboard.Board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DebugActivityTest extends StandInTest {

    private DebugActivity open() {
        return Robolectric.buildActivity(DebugActivity.class).setup().get();
    }

    private static void click(DebugActivity a, int id) {
        a.findViewById(id).performClick();
    }


    @Test
    public void sendShowsBoardReplyAndBackCloses() {
        DebugActivity a = open();
        ((EditText) a.findViewById(R.id.originalAdd)).setText("FF0701C10000FE");
        // The typed frame carries CRC 0000 instead of 41F1, so the expected reply ends in error
        // byte A1, the CRC-error code.
        click(a, R.id.btn_send);
        toast("串口返回：FF0601C1A1FE");
        click(a, R.id.debug_back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void readInfoSendsC1ToThatAddress() {
        // The button for address 3 is expected to send LEN 7, address 3, function C1 and CRC 4091,
        // with no data.
        click(open(), R.id.btn_getInfo3);
        toast("串口返回：FF0A03C1000132ED1CFE");
        assertEquals("FF0703C14091FE", board.received().get(0));
    }

    @Test
    public void setAddressSendsC2AndReadsReply() {
        DebugActivity a = open();
        click(a, R.id.btn_setAdd12);
        toast("地址写入成功，请重新拔插柜子电源。");
        // LEN 0A means three data bytes follow the C2 function.
        assertEquals("FF0A01C2000102948CFE", board.received().get(0));
        // The next reply is a 6-byte failure with code A2, which is expected to show the
        // lane-out-of-range message.
        board.failNext("A2");
        click(a, R.id.btn_setAdd12);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the gap after a reply
        toast("货道超出范围");
    }

    @Test
    public void savedPathsShownAndUsedAfterRestart() throws Exception {
        // Clears the stored paths and the static values so the screen starts from the default
        // paths.
        SPStaticUtils.remove("ReadPath");
        SPStaticUtils.remove("MachinePath");
        Constant.readPath = "/dev/ttyS1";
        Constant.machinePath = "/dev/ttyS3";
        DebugActivity a = open();
        EditText read = a.findViewById(R.id.et_read_path), machine = a.findViewById(R.id.et_machine_path);
        assertEquals("/dev/ttyS1", read.getText().toString());
        assertEquals("/dev/ttyS3", machine.getText().toString());
        // A second Board, started in a new temporary folder, supplies paths that differ from the
        // defaults.
        try (Board other = Board.start(tmp.newFolder("dev2").toPath())) {
            read.setText(other.readPath());
            // The spaces around the machine path must be trimmed before it is stored, as the next
            // assertion checks.
            machine.setText(" " + other.machinePath() + " ");
            click(a, R.id.btn_path_ok);
            toast("保存成功，请重新启动APP");
            assertEquals(other.machinePath(), SPStaticUtils.getString("MachinePath"));
            // restart: the serial manager and the static paths start afresh
            SerialManager.get().release();
            Constant.readPath = "/dev/ttyS1";
            Constant.machinePath = "/dev/ttyS3";
            // Building the home screen is expected to reload the saved paths into Constant.
            Robolectric.buildActivity(IndexActivity.class).setup();
            assertEquals(other.readPath(), Constant.readPath);
            // The old debug screen's next command must now reach the other board, not the default
            // one.
            click(a, R.id.btn_getInfo1);
            toast("串口返回：FF0A01C100013294DCFE");
            assertEquals("FF0701C141F1FE", other.received().get(0));
            assertEquals(other.readPath(), ((EditText) open().findViewById(R.id.et_read_path)).getText().toString());
        }
    }

    @Test
    public void framesCarryAddressFunctionDataAndCrc() {
        assertEquals("FF0701C141F1FE", Commands.getDeviceBoardInfo(" 1 "));
        assertEquals("FF0905A20C22EC22FE", Commands.buildDebugCommand(5, false, 12, 34));
    }

    @Test
    public void setAddressReplyReading() {
        DebugActivity a = open();
        String[][] cases = {
                {"FF0A01C2000102948CFE", "地址写入成功，请重新拔插柜子电源。"},
                {"FF0A01C2000102948C", "地址写入成功，请重新拔插柜子电源。"},
                {"FF0601C2A0FE", "字节码与发出的字节数不相符"},
                {"FF0601C2A5FE", "起始码或停止码错误"},
                {"FF0601C2C2FE", "电流过流、过载保护"},
                {"FF0601C2B9FE", "地址写入失败"},
                {"FF0601C2", "地址写入失败"}};
        for (String[] c : cases) {
            // The first argument is the same each time. A reply without FE still reads as success,
            // while the unlisted code B9 and a truncated reply give the write-failure text.
            a.hex2ErrorMsg(21, c[0]);
            toast(c[1]);
        }
    }
}
