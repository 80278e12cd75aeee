// Stand-in for the face SDK data module's camera frame callback (com.example.datalibrary).
package com.example.datalibrary.callback;

import android.hardware.Camera;

public interface CameraDataCallback {
    void onGetCameraData(byte[] data, Camera camera, int width, int height);
}
