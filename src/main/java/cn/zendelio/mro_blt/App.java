/*
 * Sets the app up at process start: it initialises the blankj utility library with this
 * Application, then loads Constant, then starts the face SDK only if
 * Constant.ENABLE_FACE_RECOGNITION is set once loading is done. show puts the system bars back on
 * the top activity and does nothing when there is none.
 */
package cn.zendelio.mro_blt;

import android.app.Activity;
import android.app.Application;

import cn.zendelio.mro_blt.utils.Constant;
import cn.zendelio.mro_blt.utils.face.FaceSdkBridge;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.Utils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        Constant.load();
        if (Constant.ENABLE_FACE_RECOGNITION) {
            FaceSdkBridge.initializeOnAppStart(this);
        }
    }

    /**
     * 退出前恢复系统状态栏与导航栏
     */
    public static void show() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            BarUtils.setStatusBarVisibility(activity, true);
            BarUtils.setNavBarVisibility(activity, true);
        }
    }
}
