/*
 * Runs the start screen from the device check through to the product list, changing what the
 * server returns for a device while the screen is up. Screen and dialog texts are read through
 * texts() and dialogTexts(). idleFor advances the retry countdown, so each test can watch the app
 * move from one server answer to the next.
 */
package cn.zendelio.mro_blt;

import android.app.Dialog;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zendelio.mro_blt.ui.IndexActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartUpTest extends StandInTest {

    /** Texts of the shown TextViews under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A hidden group is still walked, but isShown() also checks every ancestor, so nothing
        // under the group is added.
        if (v.isShown() && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog gives an empty list, the same as no dialog, so an isEmpty() check
        // means no dialog is showing.
        return d != null && d.isShowing() ? texts(d.getWindow().getDecorView()) : new ArrayList<>();
    }


    @Test
    public void registersAndListsProducts() {
        ActivityController<IndexActivity> c = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity activity = c.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The test waits for four rows and an image on the fourth, so the whole list, including
        // the last product's picture, has loaded before the texts are read.
        waitFor(() -> list.getChildCount() == 4 && ((ImageView) list.getChildAt(3).findViewById(R.id.iv_good)).getDrawable() != null);
        assertTrue(texts(activity.getWindow().getDecorView()).containsAll(Arrays.asList("设备编号：BLT-001", "联系人：张工 13800000001",
                "劳保手套", "库存：5双", "防护口罩", "库存：14个", "麻花钻头", "库存：1支", "电工胶带", "库存：0卷")));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
        assertTrue(dialogTexts().isEmpty());
        // the server refuses the list now: a dialog with its message, closed after a few seconds
        server.putMachine("demo-device", "BLT-001", false, "1");
        // Only the latest machine record decides the result. In these tests the third argument
        // false leads to a refusal, null as the last argument leads to the card-type message, and
        // pause then resume makes the screen ask again.
        c.pause().resume();
        waitFor(() -> dialogTexts().contains("设备未注册或未授权"));
        idleFor(3);
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void unknownDeviceRetriesUntilAuthorized() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "new-device");
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor(() -> dialogTexts().contains("设备未登记，请联系管理员添加设备：new-device"));
        assertTrue(dialogTexts().contains("设备编码：new-device"));
        // The countdown is matched by pattern because its digit depends on how much looper time
        // has passed.
        assertTrue(dialogTexts().stream().anyMatch(t -> t.matches("不可操作，\\d秒后重试")));
        server.putMachine("new-device", "BLT-009", false, "1");
        // Eleven seconds of looper time get past the retry delay, so the next attempt sees the
        // updated record; the same step later moves the device from unauthorised to authorised.
        idleFor(11);
        waitFor(() -> dialogTexts().contains("设备未授权，请联系管理员"));
        server.putMachine("new-device", "BLT-009", true, "2");
        idleFor(11);
        // Reaching the empty state with BLT-009 in the header shows the retry went on to load
        // products for the new code instead of stopping at the device check.
        waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals("设备编号：BLT-009", ((TextView) activity.findViewById(R.id.machineTxt)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView).getVisibility());
        assertTrue(dialogTexts().isEmpty());
    }

    @Test
    public void noCardTypeThenServerDown() {
        server.putMachine("demo-device", "BLT-001", true, null);
        Robolectric.buildActivity(IndexActivity.class).setup();
        waitFor(() -> dialogTexts().contains("卡类型未设置"));
        // Stopping the server makes the next retry fail on the network. dialogTexts() reads only
        // the latest dialog, so the last check proves the new dialog does not carry the card-type
        // message.
        server.stop();
        idleFor(11);
        waitFor(() -> dialogTexts().contains("网络异常，请联系管理员。"));
        assertFalse(dialogTexts().contains("卡类型未设置"));
    }
}
