/*
 * Loads a composite-image detection model into a native face instance, runs detection on an image
 * and its feature array, and releases the model. Each step passes the instance's native handle to
 * a native method. Loading runs asynchronously on the shared FaceQueue and reports through the
 * callback, so detection belongs after a success code arrives.
 */
package com.baidu.idl.main.facesdk;

import android.content.Context;

import com.baidu.idl.main.facesdk.callback.Callback;
import com.baidu.idl.main.facesdk.model.BDFaceImageInstance;
import com.baidu.idl.main.facesdk.model.BDFaceInstance;
import com.baidu.idl.main.facesdk.utils.FileUitls;

public class FaceComposite {
    private static final String TAG = FaceComposite.class.getSimpleName();
    private BDFaceInstance bdFaceInstance;

    public FaceComposite(BDFaceInstance bdFaceInstance) {
        if (bdFaceInstance == null) {
            return;
        }
        this.bdFaceInstance = bdFaceInstance;
    }

    public FaceComposite() {
        bdFaceInstance = new BDFaceInstance();
        bdFaceInstance.getDefautlInstance();
    }

    public void initModel(final Context context, final String compositeModel, final Callback callback) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    callback.onResponse(1, "没有初始化上下文");
                    return;
                }
                long nativeFaceInstance = bdFaceInstance.getIndex();
                // A zero handle means the native instance does not exist. Every method checks this
                // before calling native code.
                if (nativeFaceInstance == 0) {
                    callback.onResponse(1, "FaceInstance初始化失败");
                    return;
                }
                // Starts at -1 so that an empty model file skips native loading and falls through
                // to the generic failure code 1 below.
                int result = -1;
                byte[] compositeContent = FileUitls.getModelContent(context, compositeModel);
                if (compositeContent.length != 0) {
                    result = nativeCompositeModelInit(nativeFaceInstance, compositeContent);
                    if (result != 0) {
                        // Reports the native error code itself, not the generic 1.
                        callback.onResponse(result, "合成图检测模型加载失败");
                        return;
                    }
                }
                if (result == 0) {
                    callback.onResponse(0, "合成图检测模型加载成功");
                } else {
                    callback.onResponse(1, "合成图检测模型加载失败");
                }
            }
        };
        // initModel returns before loading finishes, and the callback fires from the queued task.
        FaceQueue.getInstance().execute(runnable);
    }

    /**
     * 合成图检测接口
     *
     * @param image      BDFaceImageInstance
     * @param fqFeatures fq_features
     * @return float: 检测结果
     */
    public float composite(BDFaceImageInstance image, float[] fqFeatures) {
        // Missing input returns -1, the same value as a missing native handle, so callers cannot
        // tell the two cases apart.
        if (image == null || fqFeatures == null || fqFeatures.length < 0) {
            return -1;
        }
        long nativeFaceInstance = bdFaceInstance.getIndex();
        if (nativeFaceInstance == 0) {
            return -1;
        }
        return nativeComposite(nativeFaceInstance, image, fqFeatures);
    }

    /**
     * 模型释放
     */
    public int uninitCompositeModel() {
        long nativeFaceInstance = bdFaceInstance.getIndex();
        if (nativeFaceInstance == 0) {
            return -1;
        }
        // Passes the native release result straight through. A -1 returned above means there was
        // no handle.
        return nativeUninitCompositeModel(nativeFaceInstance);
    }

    private native int nativeCompositeModelInit(long instance, byte[] compositeModel);

    private native float nativeComposite(long instance, BDFaceImageInstance image, float[] fqFeatures);

    private native int nativeUninitCompositeModel(long instance);
}
