/*
 * Base class for the Robolectric tests. Before each test it fixes the device id, starts a
 * StubServer and a Board in a temporary folder, and writes their URL and device paths into the
 * app's stored settings and into Constant. After each test it tears them down in reverse order.
 * The looper is paused, so nothing queued on the main thread runs until waitFor or idleFor drives
 * it.
 */
package cn.zendelio.mro_blt;

import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;


import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.serial.SerialManager;

import com.blankj.utilcode.util.SPStaticUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubboard.Board;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server and the board stand-ins and points the app's own settings at them, as the
 * device would be set up before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class StandInTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected StubServer server;
    protected Board board;

    @Before
    public void startStandIns() throws Exception {
        // StartUpTest shows that the app reports this id as its device code; changing it there
        // gives an unregistered device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "demo-device");
        server = new StubServer(Paths.get("stubs/server/seed.json"));
        server.start(0);
        board = Board.start(tmp.newFolder("dev").toPath());
        Constant.saveServerConfig(server.url(), server.url());
        // Both the stored preferences and the Constant fields are set, so the serial code finds
        // the board's paths whichever of the two it reads.
        SPStaticUtils.put("MachinePath", board.machinePath());
        SPStaticUtils.put("ReadPath", board.readPath());
        Constant.machinePath = board.machinePath();
        Constant.readPath = board.readPath();
        // The 1500 ms send timeout is what RoadsTest's silent-board case waits out before its
        // timeout text appears.
        SerialManager.get().setInterCommandGapMs(50).setSendTimeoutMs(1500);
    }

    @After
    public void stopStandIns() throws Exception {
        // The serial side is released before the board closes, so the app lets go of the device
        // paths before the Board removes them.
        SerialManager.get().release();
        board.close();
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, failing after a minute (the face SDK's
     * licence-less start waits 20 s). The fake clock moves on with real time, as the serial threads'
     * gap and timeout count on it.
     */
    public static void waitFor(BooleanSupplier condition) {
        // The condition is checked before the deadline, so a condition that already holds returns
        // at once. A condition that never holds fails with the message after 60 s of real time.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes an assertion failure, so the test stops instead of looping
                // on.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Moves only the looper's clock and does not sleep, so it suits timers on the main thread,
     * such as the dialog retry countdown, and not the serial threads.
     */
    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The latest toast's text; ToastUtils puts it in a view of its own. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Gives null when no toast has been shown since the last reset; toast(String) treats that
        // as not yet shown.
        return t == null ? null : ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for a toast with this text, then forgets the toasts shown. */
    public static void toast(String text) {
        waitFor(() -> text.equals(toast()));
        ShadowToast.reset();
    }
}
