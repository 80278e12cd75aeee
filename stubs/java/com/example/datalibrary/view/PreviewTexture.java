// Stand-in for the face SDK data module's NIR preview helper (com.example.datalibrary): shows nothing.
package com.example.datalibrary.view;

import android.content.Context;
import android.hardware.Camera;
import android.view.TextureView;

public class PreviewTexture {
    public PreviewTexture(Context context, TextureView textureView) {
    }

    public void setCamera(Camera camera, int width, int height) {
    }
}
