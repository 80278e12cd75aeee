/*
 * Drives the manager screen into the restock and open-door screens with a card number in the
 * intent. Each test then checks what the screen shows, what the server stores and which frames
 * reach the board. Every test goes through open(), which waits until six road rows exist, so the
 * list has loaded before any row is touched.
 */
package cn.zendelio.mro_blt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zendelio.mro_blt.ui.IndexActivity;
import cn.zendelio.mro_blt.ui.manager.ManagerActivity;
import cn.zendelio.mro_blt.ui.manager.OpenCabinetActivity;
import cn.zendelio.mro_blt.ui.manager.ReplenishmentActivity;
import cn.zendelio.mro_blt.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/* 补货、开箱（issue 5），从管理页的按钮进入 */
public class RoadsTest extends StandInTest {

    private <T extends Activity> T open(String cardNo, int button, Class<T> c) {
        // MachineCode is set by hand because the manager screen is built directly rather than
        // reached from the start screen; server.roadQty later reads the same machine code.
        Constant.MachineCode = "BLT-001";
        ManagerActivity m = Robolectric.buildActivity(ManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ManagerActivity.class).putExtra("CardNo", cardNo)).setup().get();
        m.findViewById(button).performClick();
        // Under Robolectric the click only records the next intent. The target screen is then
        // built from that same intent, so its extras, such as the card number, carry over.
        Intent i = shadowOf(m).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, i).setup().get();
        LinearLayout roads = a.findViewById(R.id.ll_roads);
        // Rows are added only after the server answers, so the test polls instead of checking
        // right after setup.
        waitFor(() -> roads.getChildCount() == 6);
        return a;
    }

    /* 第一条货道（主柜 1,1）的行或按钮 */
    private static View first(Activity a) {
        return ((LinearLayout) a.findViewById(R.id.ll_roads)).getChildAt(0);
    }

    private static LinearLayout row(Activity a) {
        return (LinearLayout) first(a);
    }

    private static String text(View v) {
        // A null view gives the empty string, so a lookup that finds nothing fails the equals
        // checks instead of throwing.
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    /**
     * In a row, child 1 is the count field and child 2 the save button. The count is typed before
     * the click so that the click reads the new value.
     */
    private static void save(Activity a, String count) {
        ((EditText) row(a).getChildAt(1)).setText(count);
        row(a).getChildAt(2).performClick();
    }



    @Test
    public void restockShowsInListAndHomeGrid() {
        ActivityController<IndexActivity> home = Robolectric.buildActivity(IndexActivity.class).setup();
        RecyclerView grid = home.get().findViewById(R.id.recyclerView);
        // The start screen first shows 5 pairs for the first product. It is paused while the
        // manager screens run and is expected to show the new total once resumed: restocking 5 on
        // road 1,1 takes it from 2 to 7, and the grid from 5 to 10.
        waitFor(() -> grid.getChildCount() > 0 && text(grid.getChildAt(0).findViewById(R.id.tv_good_qty)).equals("库存：5双"));
        home.pause();
        ReplenishmentActivity a = open("90000001", R.id.btn_add_pro, ReplenishmentActivity.class);
        assertEquals("主柜 货道1,1 劳保手套 库存：2", text(row(a).getChildAt(0)));
        save(a, "5");
        waitFor(() -> text(row(a).getChildAt(0)).equals("主柜 货道1,1 劳保手套 库存：7"));
        assertEquals(7, server.roadQty("BLT-001", "主柜", "1,1"));
        home.resume();
        waitFor(() -> text(grid.getChildAt(0).findViewById(R.id.tv_good_qty)).equals("库存：10双"));
    }

    @Test
    public void restockRefusesEmptyZeroOverlongAndStaffCard() {
        ReplenishmentActivity a = open("10000001", R.id.btn_add_pro, ReplenishmentActivity.class);
        // An empty count, zero and an eleven-digit count (above the int maximum of 2147483647)
        // must all give the same prompt. Toasts are reset first, so each pass waits for a fresh
        // toast and not the previous one.
        for (String count : Arrays.asList("", "0", "99999999999")) {
            ShadowToast.reset();
            save(a, count);
            waitFor(() -> "请输入补货数量".equals(toast()));
        }
        // A valid count with card 10000001 is refused, and the server still holds 2, so nothing is
        // saved for a non-admin card.
        save(a, "5");
        waitFor(() -> "非管理员卡，无权补货".equals(toast()));
        assertEquals(2, server.roadQty("BLT-001", "主柜", "1,1"));
    }

    @Test
    public void opensADoor() {
        OpenCabinetActivity a = open("90000001", R.id.btn_open_box, OpenCabinetActivity.class);
        TextView result = a.findViewById(R.id.tv_result);
        assertEquals("主柜 货道1,1 劳保手套", text(first(a)));
        first(a).performClick();
        waitFor(() -> text(result).equals("主柜 货道1,1打开成功"));
        // One click sends exactly one frame, and it is the same frame ProtocolTest expects from
        // Commands for main cabinet road 1,1.
        assertEquals(Arrays.asList("FF0901B10100985EFE"), board.received());
    }

    @Test
    public void openDoorShowsBoardErrorAndTimeout() {
        OpenCabinetActivity a = open("90000001", R.id.btn_open_box, OpenCabinetActivity.class);
        TextView result = a.findViewById(R.id.tv_result);
        // failNext makes the board answer the next valid frame with that error code. The screen
        // shows the parser's text for it, the same text ProtocolTest expects for a reply carrying
        // A2.
        board.failNext("A2");
        first(a).performClick();
        waitFor(() -> text(result).equals("主柜 货道1,1货道超出范围"));
        // A silent board records the frame but never answers, so the second click ends in the
        // timeout text after the send timeout set in StandInTest. Both frames are still recorded,
        // which gives two.
        board.setSilent(true);
        first(a).performClick();
        waitFor(() -> text(result).equals("主柜 货道1,1开锁超时，请检查连线"));
        assertEquals(2, board.received().size());
    }
}
