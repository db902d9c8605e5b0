package cz.muni.fi.android.ario.screenshot;

import android.graphics.Bitmap;

/**
 * Listener listening to when created bitmap from camera preview is ready
 *
 */
public interface CameraShotTakenListener {

    /**
     * Method which tells that created bitmap of camera preview is ready
     * 
     * @param b {@link Bitmap}
     */
    public void cameraShotTaken(Bitmap b);
}
