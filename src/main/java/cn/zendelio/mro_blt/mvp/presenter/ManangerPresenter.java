/*
 * Checks the update server for a newer build and downloads an APK into the app's private files
 * directory, reporting progress to ManangerView. save runs inside map on the io thread, so
 * DownloadProgress is called from that thread, while InstallApk arrives on the main thread. On
 * failure the view still gets progress 100, then InstallApk(null).
 */
package cn.zendelio.mro_blt.mvp.presenter;

import android.content.Context;

import cn.zendelio.mro_blt.mvp.view.ManangerView;
import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.LogCat;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class ManangerPresenter extends BasePresenter<ManangerView> {

    public ManangerPresenter(ManangerView view) {
        super(view);
    }

    /* 检查更新，使用更新服务器地址 */
    public void CheckUpdate(String appName, String version) {
        // The full URL overrides Retrofit's base address, so this request goes to
        // Constant.UPDATEHOST instead of APIHOST. Failures only show a toast.
        addSubscription(apiStores().CheckUpdate(Constant.UPDATEHOST + "api/Update/CheckUpdate", appName, version),
                e -> mvpView.CheckUpdateCallback(e), t -> ToastUtils.showShort("检查更新失败：" + t.getMessage()));
    }

    /* 下载安装包到应用目录，完成后安装 */
    public void DownloadApk(Context context, String url, String fileName) {
        // A file with the same name is overwritten, because FileOutputStream truncates it on open.
        File file = new File(context.getFilesDir(), fileName);
        addSubscription(apiStores().Download(url).map(body -> save(body, file)),
                f -> mvpView.InstallApk(f), t -> {
                    LogCat.e("下载失败：" + t.getMessage());
                    mvpView.DownloadProgress(100);
                    mvpView.InstallApk(null);
                });
    }

    private File save(ResponseBody body, File file) throws IOException {
        long total = body.contentLength();
        long done = 0;
        int last = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // Progress is scaled to 99 so that 100 is sent only after the stream ends. For
                // example, 4096 of 10000 bytes gives 40. If contentLength is -1 or 0, progress
                // stays at 0 until the final 100.
                int progress = total > 0 ? (int) (done * 99 / total) : 0;
                // Only changed values are reported, giving at most about one call per percent
                // instead of one per 8 KB read.
                if (progress != last) {
                    last = progress;
                    mvpView.DownloadProgress(progress);
                }
            }
        }
        mvpView.DownloadProgress(100);
        return file;
    }
}
