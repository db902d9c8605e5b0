package cz.muni.fi.android.ario.screenshot;

/**
 * Listener listening to when screenshot proccess is completed.
 *
 */
public interface ScreenshotTakenListener {

    /**
     * Called when screenshot is completed. This must by only a warning
     * that process had ended.
     */
    public void screenShotTaken();
}
