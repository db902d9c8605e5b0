/*
 * Ties the camera's lifetime to a preview surface: the camera opens and starts previewing when the
 * surface is created, restarts at the shared fitting preview size when the surface changes, and is
 * stopped and released when the surface is destroyed. The opened camera, or null, is also
 * published to ApplicationStatic.
 */
package cz.muni.fi.android.ario.camera;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import cz.muni.fi.android.ario.ApplicationStatic;

/**
 * Callback listener for camera surface view holder.
 */
public class CameraListener implements SurfaceHolder.Callback {

    private Camera mCamera;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mCamera = HWCameraUtils.getCameraInstance();
        ApplicationStatic.mCamera = mCamera;

        if (mCamera != null) {
            HWCameraUtils.startPreview(mCamera, holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        if (holder.getSurface() == null) {
            return;
        }

        // Preview is stopped before its parameters change; stopPreview catches any exception,
        // including one from a null camera.
        HWCameraUtils.stopPreview(mCamera);

        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            // ApplicationStatic.mFittingPreviewSize must already be set, or this throws.
            parameters.setPreviewSize(
                    ApplicationStatic.mFittingPreviewSize.width,
                    ApplicationStatic.mFittingPreviewSize.height);
            mCamera.setParameters(parameters);

            HWCameraUtils.startPreview(mCamera, holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
        }
    }
}
