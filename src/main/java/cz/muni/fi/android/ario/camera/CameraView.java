/*
 * A surface view whose holder notifies a CameraListener, so the camera preview starts, resizes and
 * stops along with the surface.
 */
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
        SurfaceHolder holder = getHolder();
        CameraListener surfaceHolderListener = new CameraListener();
        holder.addCallback(surfaceHolderListener);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }
}
