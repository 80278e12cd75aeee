// Stand-in for the face SDK data module's RGB camera manager (com.example.datalibrary): opens no camera.
package com.example.datalibrary.gatecamera;

import com.example.datalibrary.callback.CameraDataCallback;
import com.example.datalibrary.gl.view.GlMantleSurfacView;

public class CameraPreviewManager {
    private static final CameraPreviewManager INSTANCE = new CameraPreviewManager();
    private int width = 640;
    private int height = 480;

    public static CameraPreviewManager getInstance() {
        return INSTANCE;
    }

    public void startPreview(GlMantleSurfacView view, int direction, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void stopPreview() {
    }

    public void setCameraFacing(int cameraFacing) {
    }

    /** The preview size asked for in startPreview, as {width, height}. */
    public int[] initCamera() {
        return new int[]{width, height};
    }

    /**
     * The callback is not kept, so onGetCameraData never fires here; the SDK's manager calls it
     * with each preview frame.
     */
    public void setmCameraDataCallback(CameraDataCallback callback) {
    }
}
