/*
 * Covers every way into the manager screen from the index screen, and the manager screen's own
 * behaviour: idle timeout, exit, update download and navigation. Time moves only through idleFor
 * on the paused looper, with zero frame delay so timers fire on the exact second. guardExit turns
 * System.exit into an exception, so exit paths can run in the test JVM. The last test drives
 * CountDownTimer directly.
 */
package cn.zendelio.mro_blt;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.zendelio.mro_blt.mro.CountDownTimer;
import cn.zendelio.mro_blt.ui.IndexActivity;
import cn.zendelio.mro_blt.ui.manager.DebugActivity;
import cn.zendelio.mro_blt.ui.manager.ManagerActivity;
import cn.zendelio.mro_blt.ui.manager.OpenCabinetActivity;
import cn.zendelio.mro_blt.ui.manager.ReplenishmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.BarUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManagerTest extends StandInTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the SecurityManager in guardExit when the app calls System.exit, and read by the exit
     * tests.
     */
    private boolean exited;

    @Before
    public void noFrameDelay() {
        ShadowChoreographer.setFrameDelay(Duration.ZERO); // else each frame moves the clock on 15 ms, timers run late
    }



    /**
     * Waits until the machine code from the server is shown, so later clicks act on a loaded
     * screen.
     */
    private IndexActivity index() {
        IndexActivity a = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> ((TextView) a.findViewById(R.id.machineTxt)).getText().toString().endsWith("BLT-001"));
        return a;
    }

    /**
     * Tapping the logo opens the card popup, which must be showing before a card is swiped or
     * typed.
     */
    private Dialog cardPopup(IndexActivity a) {
        a.findViewById(R.id.iv_logo).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /**
     * Opens the manager screen with admin card 90000001 in the CardNo extra, which it later passes
     * on to the replenishment screen.
     */
    private ManagerActivity manager() {
        return Robolectric.buildActivity(ManagerActivity.class,
                new Intent(app, ManagerActivity.class).putExtra("CardNo", "90000001")).setup().get();
    }

    /**
     * Idles the looper after the click so any dialog it posts is shown before the latest dialog is
     * taken.
     */
    private MaterialDialog click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private Intent started(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Runs r while System.exit only throws (AppUtils.exitApp would end the test JVM). */
    private void guardExit(Runnable r) {
        // The previous SecurityManager is restored in finally even if the run fails, so later
        // tests exit normally. checkPermission does nothing so only exit is blocked.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) { }
            @Override public void checkExit(int status) { exited = true; throw new SecurityException("exit"); }
        });
        try {
            r.run();
        } catch (SecurityException e) {
            assertTrue(exited);
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void managerCardFromReaderOpensManager() throws Exception {
        IndexActivity a = index();
        Dialog d = cardPopup(a);
        // One second after opening, the popup reads 29, so it closes 30 seconds after opening, as
        // the timeout test confirms.
        idleFor(1);
        assertEquals("29秒后自动关闭", ((TextView) d.findViewById(R.id.tv_ticket)).getText().toString());
        board.swipe("90000001");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("90000001", started(a, ManagerActivity.class).getStringExtra("CardNo"));
        assertFalse(d.isShowing());
    }

    @Test
    public void typedStaffCardIsRefusedAndPopupTimesOut() {
        IndexActivity a = index();
        ((EditText) cardPopup(a).findViewById(R.id.et_card_no)).setText("10000001\n");
        idleFor(1);
        waitFor(() -> "非管理员卡，无权进入管理".equals(toast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        Dialog d = cardPopup(a);
        // At 29 seconds the popup is still showing; at 30 seconds it has closed.
        idleFor(29);
        assertTrue(d.isShowing());
        idleFor(1);
        assertFalse(d.isShowing());
    }

    @Test
    public void hiddenWaysIn() {
        IndexActivity a = index();
        // Ten taps on the phone text followed by a tap on the machine text open the manager
        // screen.
        for (int i = 0; i < 10; i++) a.findViewById(R.id.phoneTxt).performClick();
        a.findViewById(R.id.machineTxt).performClick();
        started(a, ManagerActivity.class);

        // With ANDROID_ID set to idle-device, the test waits for a dialog to be showing. A long
        // press on its progress bar is a second hidden way in.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "idle-device");
        IndexActivity b = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.pb_loadingdata).performLongClick();
        started(b, ManagerActivity.class);
    }

    @Test
    public void screenCountsAndClosesWhenIdle() {
        ManagerActivity a = manager();
        // The title ends with the app version. The idle counter counts up once per second.
        assertTrue(((TextView) a.findViewById(R.id.containerTitle)).getText().toString().endsWith("v1.0.0"));
        idleFor(5);
        assertEquals("5s", ((TextView) a.findViewById(R.id.timerTxt)).getText().toString());
        // The counter finishes the screen at 60 seconds: still open at 59, finishing at 60.
        idleFor(54);
        assertFalse(a.isFinishing());
        idleFor(1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitDialogHoldsCount() {
        ManagerActivity a = manager();
        MaterialDialog d = click(a, R.id.btn_exit_sys);
        assertEquals("是否退出应用？", d.getContentView().getText().toString());
        // While the exit dialog is open the idle count is held, so 60 seconds pass without
        // finishing.
        idleFor(60);
        assertFalse(a.isFinishing());
        d.getActionButton(DialogAction.NEGATIVE).performClick();
        // After Cancel the count restarts from zero, finishing a full 60 seconds later.
        idleFor(59);
        assertFalse(a.isFinishing());
        idleFor(1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void exitShowsBarsAndEndsApp() {
        ManagerActivity a = manager();
        // Both bars are hidden first so the test can see exit restore them. It checks that the
        // status bar is visible, the hide-navigation flag is cleared and the showbar broadcast was
        // sent.
        BarUtils.setStatusBarVisibility(a, false);
        BarUtils.setNavBarVisibility(a, false);
        MaterialDialog d = click(a, R.id.btn_exit_sys);
        guardExit(() -> d.getActionButton(DialogAction.POSITIVE).performClick());
        assertTrue(exited);
        assertTrue(a.isFinishing());
        assertTrue(BarUtils.isStatusBarVisible(a));
        assertEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "com.android.intent.showbar".equals(i.getAction())));
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        ManagerActivity a = manager();
        a.findViewById(R.id.sys_update).performClick();
        // The update check runs off the main thread. Its dialog text starts with the new version,
        // v1.2.0.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.getContentView().getText().toString().startsWith("发现新版本，是否更新？v1.2.0 "));
        ProgressBar bar = a.findViewById(R.id.update_progress);
        // Confirming shows the progress bar, downloads the package, starts the installer and
        // exits. guardExit stops that exit from ending the JVM.
        guardExit(() -> {
            d.getActionButton(DialogAction.POSITIVE).performClick();
            assertEquals(View.VISIBLE, bar.getVisibility());
            waitFor(() -> exited);
        });
        // When done, the bar reads 100 and is hidden. The installer intent names a file in the
        // files directory whose bytes must equal the served APK.
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, bar.getVisibility());
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("application/vnd.android.package-archive", i.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/app-update.apk")),
                Files.readAllBytes(new File(app.getFilesDir(), i.getData().getLastPathSegment()).toPath()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void sameVersionHasNoUpdate() throws Exception {
        // The installed version is raised to the server's 1.2.0, so the check only shows a
        // no-update toast and opens no dialog.
        PackageInfo p = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        p.versionName = "1.2.0";
        shadowOf(app.getPackageManager()).installPackage(p);
        ManagerActivity a = manager();
        a.findViewById(R.id.sys_update).performClick();
        waitFor(() -> "无版本更新。".equals(toast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void buttonsOpenScreensAndBackCloses() {
        ManagerActivity a = manager();
        a.findViewById(R.id.sys_debug).performClick();
        started(a, DebugActivity.class);
        a.findViewById(R.id.btn_add_pro).performClick();
        assertEquals("90000001", started(a, ReplenishmentActivity.class).getStringExtra("CardNo"));
        a.findViewById(R.id.btn_open_box).performClick();
        started(a, OpenCabinetActivity.class);
        a.findViewById(R.id.manage_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void countDownRestartsFullAfterStop() {
        // A one-element array lets the anonymous timer count its finishes.
        int[] ends = {0};
        CountDownTimer t = new CountDownTimer(3000, 1000) {
            @Override public void onTick(long left) { }
            @Override public void onFinish(long left) { ends[0]++; }
        };
        t.start();
        idleFor(2);
        // Stop at 2 seconds, then start twice. The timer runs again from the full 3 seconds and
        // the double start adds no second run, so there is no finish at 2 seconds and exactly one
        // at 3.
        t.stop();
        t.start();
        t.start();
        idleFor(2);
        assertEquals(0, ends[0]);
        idleFor(1);
        assertEquals(1, ends[0]);
    }
}
