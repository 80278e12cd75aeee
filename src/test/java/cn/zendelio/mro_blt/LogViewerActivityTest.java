/*
 * Checks that the log viewer shows the file named by EXTRA_LOG_PATH as its name, its absolute
 * path, a blank line and then its text. It shows a single error line instead when the path is
 * empty, does not exist or is a directory.
 */
package cn.zendelio.mro_blt;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.zendelio.mro_blt.ui.manager.LogViewerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogViewerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * setup runs the full create cycle, so tv_log_content is already filled when this returns.
     */
    private static Activity open(String path) {
        return Robolectric.buildActivity(LogViewerActivity.class,
                new Intent().putExtra(LogViewerActivity.EXTRA_LOG_PATH, path)).setup().get();
    }

    private static String content(Activity a) {
        return ((TextView) a.findViewById(R.id.tv_log_content)).getText().toString();
    }

    @Test
    public void showsFileAndBackCloses() throws Exception {
        File f = tmp.newFile("app.log");
        Files.write(f.toPath(), "第一行\nsecond".getBytes(StandardCharsets.UTF_8));
        Activity a = open(f.getPath());
        // The file has no trailing newline but the view ends with one, so every line, including
        // the last, is followed by a line break.
        assertEquals("app.log\n" + f.getAbsolutePath() + "\n\n第一行\nsecond\n", content(a));
        a.findViewById(R.id.tv_log_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyMissingOrDirectoryPathShowsError() {
        assertEquals("日志路径为空", content(open("")));
        String missing = tmp.getRoot() + "/none.log";
        assertEquals("日志文件不存在: " + missing, content(open(missing)));
        // A directory gets the same not-found message as a missing file.
        assertEquals("日志文件不存在: " + tmp.getRoot(), content(open(tmp.getRoot().getPath())));
    }
}
