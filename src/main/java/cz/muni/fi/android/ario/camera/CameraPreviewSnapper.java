package cz.muni.fi.android.ario.camera;

import android.hardware.Camera;

import cz.muni.fi.android.ario.screenshot.CameraShotTakenListener;
import cz.muni.fi.android.ario.screenshot.ProcessCameraShotTask;

/**
 * Callback which processes snapshot taken by camera.
 */
public class CameraPreviewSnapper implements Camera.PreviewCallback {

    private final int mWidth;
    private final int mHeight;
    private final int mNewWidth;
    private final int mNewHeight;
    private final int[] mPixels;

    /**
     * Passed as is to every task; stays null until setmListener is called.
     */
    private CameraShotTakenListener mListener;

    public void setmListener(CameraShotTakenListener newListener) {
        mListener = newListener;
    }

    /**
     * Operations needed for the snapshot including image resize are called.
     *
     * @param originalWidth original width of snapshot
     * @param originalHeight original height of snapshot
     * @param newWidth desired new width of snapshot
     * @param newHeight desired new height of snapshot
     */
    public CameraPreviewSnapper(int originalWidth, int originalHeight, int newWidth, int newHeight) {
        // One buffer of originalWidth * originalHeight ints (640x480 gives 307200), allocated once
        // and handed to every task.
        this.mPixels = new int[originalWidth * originalHeight];
        this.mWidth = originalWidth;
        this.mHeight = originalHeight;
        this.mNewWidth = newWidth;
        this.mNewHeight = newHeight;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // A new task is started for every preview frame, each getting the raw frame bytes and the
        // shared pixel buffer.
        new ProcessCameraShotTask(mPixels, data, mWidth, mHeight, mNewWidth, mNewHeight, mListener).execute();
    }
}
