package cz.muni.fi.android.ario.finger;

// this interface receives move, rotate and zoom gestures made by fingers on GLView
public interface FingerTouchListener {
    /**
     * Values arrive from FingerTouchManager already divided by the density-based factors.
     */
    void fingerMove(float x, float y);
    void fingerRotateY(float gamma);
    void fingerZoom(float distance);
}
