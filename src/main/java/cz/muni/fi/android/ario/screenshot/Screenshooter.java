package cz.muni.fi.android.ario.screenshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;

import cz.muni.fi.android.ario.camera.CameraPreviewSnapper;
import cz.muni.fi.android.ario.log.DebugLog;
import cz.muni.fi.android.ario.opengl.GLRenderer;
import cz.muni.fi.android.ario.utils.BitmapUtils;

/**
 * Screenshooter class used to aggregate and control screenshot
 * process.
 *
 */
public class Screenshooter implements CameraShotTakenListener,
                                      OpenglShotTakenListener {

    /**
     * Listener to send notification that screenshot is ready. This
     * must be set.
     */
    private ScreenshotTakenListener mListener;

    /** OpenGL renderer - used to prepare for next screenshot */
    private GLRenderer mRenderer;

    /** Synchronization object */
    private static final Object mSync = new Object();

    /** counter of finished screenshot parts */
    private int mReadyToProcess = 0;

    /** Camera preview width */
    private int mPreviewWidth;

    /** Camera preview height */
    private int mPreviewHeight;

    /** Active scene width */
    private int mActiveSceneWidth;

    /** Active scene height */
    private int mActiveSceneHeight;

    /** Screenshot of camera preview - will be set */
    private Bitmap mCameraShot;

    /** Screenshot of OpenGL scene - will be set */
    private Bitmap mOpenglShot;

    /** Camera preview bitmap extractor */
    private CameraPreviewSnapper mSnapper;

    /**
     * getInstance does not set the listener. allShotsTaken calls it without a null check, so it
     * must be set before a screenshot completes.
     */
    public void setmListener(ScreenshotTakenListener mListener) {
        this.mListener = mListener;
    }

    public void setmPreviewWidth(int mPreviewWidth) {
        this.mPreviewWidth = mPreviewWidth;
    }

    public void setmPreviewHeight(int mPreviewHeight) {
        this.mPreviewHeight = mPreviewHeight;
    }

    public void setmActiveSceneWidth(int mActiveSceneWidth) {
        this.mActiveSceneWidth = mActiveSceneWidth;
    }

    public void setmActiveSceneHeight(int mActiveSceneHeight) {
        this.mActiveSceneHeight = mActiveSceneHeight;
    }

    public void setmRenderer(GLRenderer mRenderer) {
        this.mRenderer = mRenderer;
    }

    /** Generates camera preview bitmap extractor */
    public void generateSnapper() {
        // The snapper gets the dimensions at construction. Set all four dimensions first, and call
        // this again if they change later.
        mSnapper = new CameraPreviewSnapper(mPreviewWidth, mPreviewHeight,
                        mActiveSceneWidth, mActiveSceneHeight);
    }

    /**
     The method of intantiation of the <code>Screenshooter</code>
    object.
    @return <code>Screenshooter</code> object
     */
    public static Screenshooter getInstance(GLRenderer renderer,int previewWidth,
                        int previewHeight, int activeScreenWidth,
                        int activeScreenHeight) {

        Screenshooter s = new Screenshooter();

        s.setmActiveSceneHeight(activeScreenHeight);
        s.setmActiveSceneWidth(activeScreenWidth);
        s.setmPreviewWidth(previewWidth);
        s.setmPreviewHeight(previewHeight);

        // This must follow the four dimension setters above.
        s.generateSnapper();

        s.setmRenderer(renderer);

        return s;
    }

    /**
     * Set this object as a listener to {@link CameraPreviewSnapper}
     * and set one shot frame callback to {@link Camera}
     * Must be called before actual taking screenshot
     *
     * @param c {@link Camera} which we will register
     */
    public void takeScreenShot(Camera c) {
        // set as listener to camera extractor
        mSnapper.setmListener(this);

        // set the one shot listener into the camera
        c.setOneShotPreviewCallback(mSnapper);

        // prepare renderer for screen shot
        mRenderer.prepareForScreenshot(this);
    }

    /** {@inheritDoc} */
    @Override
    public void cameraShotTaken(Bitmap b) {
        DebugLog.d("CAMERA SCREENSHOT DONE");
        mCameraShot = b;

        // we are ready
        checkReadiness();
    }

    /** {@inheritDoc} */
    @Override
    public void openglShotTaken(Bitmap b) {
        DebugLog.d("OPENGL SCREENSHOT DONE");
        mOpenglShot = b;

        // we are ready
        checkReadiness();
    }

    /**
     * Checks if screenshot process is ready to combine all parts
     * together and forward output to listener. If can not, it waits.
     */
    private void checkReadiness() {
        // The lock is static, so all instances share it, but each instance keeps its own counter.
        synchronized (mSync) {
            // Two parts make a screenshot. The first callback only increments the counter, and the
            // second, camera or GL in either order, resets it and combines them.
            if (mReadyToProcess == 1) {
                // reset the counter
                mReadyToProcess = 0;
                allShotsTaken();
            } else {
                mReadyToProcess++;
            }
        }
    }

    /**
     * All parts of screenshot are taken. Combine them together,
     * save to file and notify listener about it. Also reset
     * all variables.
     */
    private void allShotsTaken() {
        // The GL shot is drawn over the camera shot at the origin, and the camera bitmap is
        // modified in place. Android allows a Canvas only on a mutable bitmap. This runs and
        // notifies the listener while the lock is held.
        DebugLog.d("ALL SCREENSHOTS DONE");
        // creates canvas for camera shot
        final Canvas c = new Canvas(mCameraShot);
        // draws the OpenGL scene onto it
        c.drawBitmap(mOpenglShot, 0, 0, null);

        // save the image
        BitmapUtils.saveBitmap(mCameraShot);

        // This releases both bitmaps so they are not kept until the next screenshot.
        mCameraShot = null;
        mOpenglShot = null;

        // notify the listener that screenshot was taken
        mListener.screenShotTaken();
    }
}
