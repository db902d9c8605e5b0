package cz.muni.fi.android.ario.screenshot;

import android.graphics.Bitmap;

/**
 * Listener used to notify when scene is drawed and extracted to bitmap
 *
 */
public interface OpenglShotTakenListener {

    /**
     * Used to notify, that snaphsot of GL scene can be processed
     * 
     * @param b {@link Bitmap} of GL scene
     */
    public void openglShotTaken(Bitmap b);
}
