package cn.zendelio.mro_blt;

import android.os.Looper;
import android.provider.Settings;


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

import java.nio.file.Paths;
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
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "demo-device");
        server = new StubServer(Paths.get("stubs/server/seed.json"));
        server.start(0);
        board = Board.start(tmp.newFolder("dev").toPath());
        Constant.saveServerConfig(server.url(), server.url());
        SPStaticUtils.put("MachinePath", board.machinePath());
        SPStaticUtils.put("ReadPath", board.readPath());
        Constant.machinePath = board.machinePath();
        Constant.readPath = board.readPath();
        SerialManager.get().setInterCommandGapMs(50).setSendTimeoutMs(1500);
    }

    @After
    public void stopStandIns() throws Exception {
        SerialManager.get().release();
        board.close();
        server.stop();
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
