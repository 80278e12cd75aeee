/*
 * Tests the server-settings screen: saving a pair of hosts, refusing bad ones, keeping saved hosts
 * across Constant.load(), and resetting to the defaults. Constant.load() rereads what was stored,
 * as the app would after a restart.
 */
package cn.zendelio.mro_blt;

import android.widget.TextView;

import cn.zendelio.mro_blt.ui.IndexActivity;
import cn.zendelio.mro_blt.ui.manager.ServerConfigActivity;
import cn.zendelio.mro_blt.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Paths;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class ServerConfigActivityTest extends StandInTest {

    private ServerConfigActivity a;

    private void save(String api, String update) {
        // The screen is built only on the first call and reused afterwards, so all five cases of
        // the invalid-host test type into the same fields.
        a = a != null ? a : Robolectric.buildActivity(ServerConfigActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.et_api_host)).setText(api);
        ((TextView) a.findViewById(R.id.et_update_host)).setText(update);
        a.findViewById(R.id.btn_server_config_save).performClick();
    }

    private String field(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void savedHostTakesNextRequest() throws Exception {
        // A second server built from the same seed maps demo-device to BLT-009. A start screen
        // that shows BLT-009 therefore proves the next request went to the new host and not to the
        // default one.
        StubServer other = new StubServer(Paths.get("stubs/server/seed.json"));
        other.start(0);
        try {
            other.putMachine("demo-device", "BLT-009", true, "1");
            a = Robolectric.buildActivity(ServerConfigActivity.class).setup().get();
            assertEquals(server.url(), field(R.id.et_api_host));
            assertEquals(server.url(), field(R.id.et_update_host));
            String host = other.url().substring(0, other.url().length() - 1);
            save(host, host);
            toast("保存成功，后续请求将使用新配置");
            assertEquals(other.url(), field(R.id.et_api_host));
            assertEquals(other.url(), field(R.id.et_update_host));
            TextView machine = Robolectric.buildActivity(IndexActivity.class).setup().get().findViewById(R.id.machineTxt);
            waitFor(() -> "设备编号：BLT-009".equals(machine.getText().toString()));
        } finally {
            other.stop();
        }
    }

    @Test
    public void invalidHostsAreRefusedAndNothingStored() {
        String ok = "http://h.example";
        String[][] cases = {
                {"", ok, "APIHOST不能为空"},
                {ok, " ", "UPDATEHOST不能为空"},
                {"ftp://h.example/", ok, "APIHOST必须是 http 或 https 地址"},
                {"h.example:8080", ok, "APIHOST必须是 http 或 https 地址"},
                {ok, "http://", "UPDATEHOST必须是 http 或 https 地址"}};
        // After each case the stored values are reloaded and must still be the URL written in
        // setup. So a refused save stores neither host, not even the valid one, as in the case
        // where only UPDATEHOST is blank.
        for (String[] c : cases) {
            save(c[0], c[1]);
            toast(c[2]);
            Constant.load();
            assertEquals(server.url(), Constant.APIHOST);
            assertEquals(server.url(), Constant.UPDATEHOST);
        }
    }

    @Test
    public void hostsSurviveRestartAndResetRestoresDefaults() {
        save("https://a.example/api", "http://b.example:9/");
        // Both fields are nulled before load(), so the asserted values must come from storage and
        // not from memory. The API host gains a trailing slash, while the update host, which
        // already had one, stays as typed.
        Constant.APIHOST = Constant.UPDATEHOST = null;
        Constant.load();
        assertEquals("https://a.example/api/", Constant.APIHOST);
        assertEquals("http://b.example:9/", Constant.UPDATEHOST);
        a.findViewById(R.id.btn_server_config_reset).performClick();
        toast("已恢复默认服务器配置");
        // Reset both refills the fields and stores the default, because the later load() returns
        // it as well.
        assertEquals("http://localhost:8080/", field(R.id.et_api_host));
        assertEquals("http://localhost:8080/", field(R.id.et_update_host));
        Constant.load();
        assertEquals("http://localhost:8080/", Constant.APIHOST);
        assertEquals("http://localhost:8080/", Constant.UPDATEHOST);
    }
}
