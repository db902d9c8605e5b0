package cz.muni.fi.android.ario.camera;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * View used to display continuous live preview captured by camera.
 */
public class CameraView extends SurfaceView {

    public CameraView(Context context) {
        super(context);
        SurfaceHolder mHolder = getHolder();
        CameraListener mSurfaceHolderListener = new CameraListener();
        mHolder.addCallback(mSurfaceHolderListener);
        // Needed for camera preview before Android 3.0; later versions ignore this setting.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
}
