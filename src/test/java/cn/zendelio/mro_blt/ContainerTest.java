/*
 * Robolectric tests for the door-code keypad, reached from the home screen. Borrow opens the typed
 * door and then closes the screen. Return refuses empty and malformed codes without sending
 * anything, and the screen closes itself after 60 seconds.
 */
package cn.zendelio.mro_blt;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.zendelio.mro_blt.ui.ContainerActivity;
import cn.zendelio.mro_blt.ui.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/* 借用/归还按柜门编号开门（issue 6），从首页的按钮进入 */
public class ContainerTest extends StandInTest {

    /**
     * Clicks the home button, checks that the started Intent targets ContainerActivity, and builds
     * the keypad from that same Intent.
     */
    private static ContainerActivity open(int button) {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        home.findViewById(button).performClick();
        Intent i = shadowOf(home).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(ContainerActivity.class, i).setup().get();
    }

    private static void keys(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }


    /**
     * Resets the toasts first so an earlier toast cannot satisfy the wait, then idles the main
     * looper in 50 ms steps until the expected toast appears.
     */
    private static void sure(Activity a, String expected) {
        ShadowToast.reset();
        keys(a, R.id.btn_sure);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return expected.equals(toast());
        });
    }

    @Test
    public void borrowOpensTheDoorByItsCode() {
        ContainerActivity a = open(R.id.rl_borrow);
        assertEquals("借用", text(a, R.id.containerTitle));
        // Back removes the 4 and leaves B3: board 2, door 3, function B1 and main cabinet 00.
        keys(a, R.id.btn_b, R.id.btn_3, R.id.btn_4, R.id.btn_back);
        assertEquals("B3", text(a, R.id.tv_showstr));
        sure(a, "B3 打开成功");
        assertEquals(List.of("FF0902B10300997AFE"), board.received());
        assertTrue(a.isFinishing());
    }

    @Test
    public void returnRefusesBadCodesAndClosesAfterAMinute() {
        ContainerActivity a = open(R.id.rl_back);
        assertEquals("归还", text(a, R.id.containerTitle));
        // Halfway through the 60 s countdown, the timer text shows 29s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("29s", text(a, R.id.timerTxt));
        // A followed by clear leaves an empty code, which gets the empty-code toast.
        keys(a, R.id.btn_a, R.id.btn_clear);
        sure(a, "请输入柜门编号");
        // 1A and a bare A both fail the letter-plus-digits pattern.
        for (int[] code : new int[][]{{R.id.btn_1, R.id.btn_a}, {R.id.btn_a}}) {
            keys(a, R.id.btn_clear);
            keys(a, code);
            sure(a, "柜门编号格式错误，应为字母A~C加门号");
        }
        assertEquals(List.of(), board.received());
        assertFalse(a.isFinishing());
        // The remaining 30 s finish the countdown, which closes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(a.isFinishing());
    }
}
