// Stand-in for the camera SDK: the GL video view, a plain View that shows nothing.
package com.danale.video.view.opengl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DanaleGlSurfaceView extends View {

    public DanaleGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
    }
}
