// Stand-in for the face SDK data module's GL preview view (com.example.datalibrary): an empty View.
package com.example.datalibrary.gl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.example.datalibrary.model.LivenessModel;

import java.util.List;

public class GlMantleSurfacView extends View {
    public GlMantleSurfacView(Context context) {
        super(context);
    }

    public GlMantleSurfacView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSurface(boolean rgbRevert, int mirrorVideoRGB, boolean openGl) {
    }

    public void onGlDraw(List<LivenessModel> current, List<LivenessModel> previous, float threshold) {
    }
}
