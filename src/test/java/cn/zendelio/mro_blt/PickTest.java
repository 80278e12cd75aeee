/*
 * Drives the pick flow on the index grid against the server and control board from StandInTest.
 * Each test taps a product, sets a count and gives a card, then checks three things: the frames
 * the board received, the stock left on the server and the text shown in the result. Helpers chain
 * as pick → tap → take. A card ending in a newline is typed into the popup; any other card is
 * swiped on the board.
 */
package cn.zendelio.mro_blt;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zendelio.mro_blt.ui.IndexActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 领取：点商品 → 弹窗 → 刷卡/输卡号 → 服务端分配货道 → 主控板开门/出货 → 上报 → 出货弹窗 */
public class PickTest extends StandInTest {
    /**
     * The exact frames the board is expected to receive for roads 1,1, 1,2 and 1,3 of the main
     * cabinet, compared in order against board.received().
     */
    private static final String LATTICE_11 = "FF0901B10100985EFE", LATTICE_12 = "FF0901B1020098AEFE", SPRING_13 = "FF0901B20300693EFE";
    private IndexActivity activity;
    private RecyclerView grid;

    @Before
    public void openGrid() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        grid = activity.findViewById(R.id.recyclerView);
        // Tests tap grid positions 0 to 3, so all four products must be loaded first.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
    }

    @Test
    public void takesGoodsByCard() throws IOException {
        View pop = tap(0);
        assertEquals("劳保手套", text(pop, R.id.tv_good_name));
        assertEquals("库存：5双", text(pop, R.id.tv_good_qty));
        assertEquals("1", text(pop, R.id.tv_count));
        // The popup counts down from 60, so it shows 59 after one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后自动关闭", text(pop, R.id.tv_ticket));
        // Minus at 1 stays at 1. Five pluses from 1 stop at 5, the stock, instead of reaching 6.
        // One more minus leaves 4.
        click(pop, R.id.iv_cut, 1);
        assertEquals("1", text(pop, R.id.tv_count));
        click(pop, R.id.iv_add, 5);
        assertEquals("5", text(pop, R.id.tv_count));
        click(pop, R.id.iv_cut, 1);
        // Four items come from two roads: road 1,1 is emptied to 0 and road 1,2 is left with 1.
        // The grid then shows 1 left.
        assertEquals("主柜 货道1,1打开成功\n\n主柜 货道1,2打开成功\n\n", take(pop, "10000001"));
        assertEquals(List.of(LATTICE_11, LATTICE_12), board.received());
        waitFor(() -> server.roadQty("demo-device", "主柜", "1,2") == 1);
        assertEquals(0, server.roadQty("demo-device", "主柜", "1,1"));
        assertEquals("出货完成", text(activity.getWindow().getDecorView(), R.id.tv_tip));
        activity.findViewById(R.id.btn_close).performClick();
        assertNull(activity.findViewById(R.id.tv_out_info));
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null
                && "库存：1双".equals(text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.tv_good_qty)));

        // Product 1 with one plus takes 2 items from spring road 1,3, sent as two frames, which
        // leaves 8 on the server.
        assertEquals("主柜 货道1,3全部出货成功\n\n", pick(1, 1, "10000002\n"));
        assertEquals(List.of(LATTICE_11, LATTICE_12, SPRING_13, SPRING_13), board.received());
        waitFor(() -> server.roadQty("demo-device", "主柜", "1,3") == 8);
    }

    @Test
    public void cardAfterThePopupClosedItselfLeavesTheReaderWorking() throws Exception {
        tap(0);
        // Sixty-one seconds pass the popup's 60-second timeout. The sleep gives real time to work
        // off the main looper, which idleFor does not advance. The next pick must still work
        // through the reader and send exactly one frame.
        idleFor(61);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        board.swipe("10000002");
        Thread.sleep(500);
        idleFor(3);
        assertEquals("主柜 货道1,1打开成功\n\n", take(tap(0), "10000001"));
        assertEquals(List.of(LATTICE_11), board.received());
    }

    @Test
    public void serverRefusalsCloseTheLoadingPopup() throws IOException {
        // Each refusal closes the popup without a result screen, so pick returns null and the
        // dialog shows the server's text. With the server stopped, nothing reaches the board.
        assertNull(pick(0, 0, "99999999\n"));
        assertEquals("卡号无效：99999999", message());
        assertNull(pick(3, 0, "10000001"));
        assertEquals("无库存", message());
        server.stop();
        assertNull(pick(0, 0, "10000001\n"));
        assertEquals(List.of(), board.received());
    }

    @Test
    public void boardFaultsAreShownPerRoad() throws IOException {
        // A silent board times out on every road. The lattice road reports a lock timeout; the
        // spring road reports a motor timeout and that everything failed.
        board.setSilent(true);
        assertEquals("副柜1 货道2,2开锁超时，请检查连线\n\n", pick(2, 0, "10000001"));
        close();
        assertEquals("主柜 货道1,3电机操作超时，请检查连线\n\n主柜 货道1,3全部出货失败\n\n", pick(1, 0, "10000002\n"));
        close();
        board.setSilent(false);
        // failNext makes the next board reply an error, so one of the three spring items fails.
        // Only the two served items are deducted, which leaves 8 on 1,3, while 2,2 keeps its 1.
        board.failNext("A2");
        assertEquals("主柜 货道1,3货道超出范围\n\n主柜 货道1,3出货成功2件，失败1件\n\n", pick(1, 2, "10000003\n"));
        waitFor(() -> server.roadQty("demo-device", "主柜", "1,3") == 8);
        assertEquals(1, server.roadQty("demo-device", "副柜1", "2,2"));
    }

    /** 点第 position 个商品，按 adds 次 +，再刷卡（以 "\n" 结尾则输入卡号） */
    private String pick(int position, int adds, String card) throws IOException {
        View pop = tap(position);
        click(pop, R.id.iv_add, adds);
        return take(pop, card);
    }

    private View tap(int position) {
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
    }

    /** 出货结束时返回出货信息；出货弹窗已关闭则返回 null */
    private String take(View pop, String card) throws IOException {
        // A card ending in a newline is typed into the popup's field; anything else is swiped on
        // the board.
        if (card.endsWith("\n")) {
            ((EditText) pop.findViewById(R.id.et_card_no)).setText(card);
        } else {
            board.swipe(card);
        }
        // Waits for the pick popup to close, then for the result screen's close button to show. If
        // there is no close button at all, no result screen was opened.
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        waitFor(() -> activity.findViewById(R.id.btn_close) == null
                || activity.findViewById(R.id.btn_close).getVisibility() == View.VISIBLE);
        View info = activity.findViewById(R.id.tv_out_info);
        return info == null ? null : ((TextView) info).getText().toString();
    }

    private void close() {
        activity.findViewById(R.id.btn_close).performClick();
    }

    /**
     * Server refusals are shown in a MaterialDialog, so this reads the latest one's content text.
     */
    private static String message() {
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    private static void click(View root, int id, int times) {
        for (int i = 0; i < times; i++) root.findViewById(id).performClick();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

}
