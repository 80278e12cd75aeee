/*
 * Robolectric tests for the board debug screen. They check that the command preview follows the
 * board, cabinet and driver choices within their limits, and that sending logs the frame and then
 * the reply, newest first. They also check that a silent board produces a null reply after the
 * timeout, and that leaving the screen closes the board port.
 */
package cn.zendelio.mro_blt;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.zendelio.mro_blt.ui.manager.BoardDebugActivity;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BoardDebugActivityTest extends StandInTest {

    private ActivityController<BoardDebugActivity> controller;
    private BoardDebugActivity a;

    private void open() {
        controller = Robolectric.buildActivity(BoardDebugActivity.class).setup();
        a = controller.get();
    }

    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            a.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens a fresh screen, presses send once and returns the log text straight afterwards.
     */
    private String send() {
        open();
        click(R.id.btn_board_debug_send, 1);
        return text(R.id.tv_board_debug_log);
    }

    @Test
    public void previewFollowsChoicesWithinLimits() {
        open();
        // Default preview: board 1, lattice function A1, row 1 and column 1, with LEN 9 for two
        // data bytes.
        assertEquals("FF0901A10101585BFE", text(R.id.tv_board_debug_command));
        click(R.id.rb_board_5, 1);
        click(R.id.rb_cabinet_spring, 1);
        // Starting from row 1 and column 1, 11 and 33 presses give row 12 and column 34, shown as
        // 0C and 22 alongside board 5 and the spring function A2.
        click(R.id.btn_cf_row_plus, 11);
        click(R.id.btn_cf_col_plus, 33);
        assertEquals("FF0905A20C22EC22FE", text(R.id.tv_board_debug_command));
        // Far more presses than the range allows: the row stops at 1 and the column at 99.
        click(R.id.btn_cf_row_minus, 20);
        click(R.id.btn_cf_col_plus, 70);
        assertEquals("1", text(R.id.tv_cf_row_value));
        assertEquals("99", text(R.id.tv_cf_col_value));
        click(R.id.rb_driver_sly, 1);
        assertEquals(View.GONE, a.findViewById(R.id.layout_cf_selector).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_sly_selector).getVisibility());
        // The lane stops at 50, so the SLY frame carries 0x32 with function B2.
        click(R.id.btn_sly_road_plus, 60);
        assertEquals("50", text(R.id.tv_sly_road_value));
        assertEquals("FF0905B232007D9EFE", text(R.id.tv_board_debug_command));
    }

    @Test
    public void sendLogsCommandThenReplyOnTop() {
        assertTrue(send().matches("\\d\\d:\\d\\d:\\d\\d  发送： FF0901A10101585BFE"));
        waitFor(() -> text(R.id.tv_board_debug_log).contains("串口返回"));
        String[] log = text(R.id.tv_board_debug_log).split("\n");
        // The newest entry comes first, with a blank line between entries.
        assertTrue(log[0].endsWith("  串口返回： FF0801A1001A24FE"));
        assertEquals("", log[1]);
        assertTrue(log[2].endsWith("  发送： FF0901A10101585BFE"));
        assertEquals("FF0901A10101585BFE", board.received().get(0));
    }

    @Test
    public void silentBoardLogsNullAfterTimeout() throws IOException {
        board.setSilent(true);
        send();
        waitFor(() -> !board.received().isEmpty()); // the timeout is set when the frame goes out
        board.report("8106010101FE"); // the board's own report is no reply: the command still times out
        waitFor(() -> ShadowLog.getLogsForTag("mro_blt").stream().anyMatch(l -> l.msg.equals("RECV串口主动反馈")));
        // Advancing the main looper by 1600 ms lets the command timeout run out, after which the
        // log is expected to show null as the reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        waitFor(() -> text(R.id.tv_board_debug_log).split("\n")[0].endsWith("  串口返回： null"));
    }

    @Test
    public void backClosesAndReleasesBoardPort() {
        send();
        waitFor(() -> text(R.id.tv_board_debug_log).contains("串口返回"));
        click(R.id.tv_board_debug_back, 1);
        assertTrue(a.isFinishing());
        // After destroy the board port must be closed, which sendBoardData reports as -1.
        controller.pause().stop().destroy();
        assertEquals(-1L, SerialManager.get().sendBoardData(new byte[]{1}, null));
    }
}
