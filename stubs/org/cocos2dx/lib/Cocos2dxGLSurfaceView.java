// Stand-in for the Cocos2d-x engine's GL view: no GL thread runs here, so queueEvent runs the
// event on a Handler of the main looper.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private final Handler mGLHandler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void queueEvent(Runnable runnable) {
        // Android's GLSurfaceView runs queued events on its render thread; this posts them to the
        // main thread instead.
        mGLHandler.post(runnable);
    }
}
