package cz.muni.fi.android.ario.sense.sensor.orientation;

/**
 * The interface for orientation updates.
 * Orientation update is proccesed event by event.
 * 
 */
public interface OrientationListener {

    /**
     * Updates orientation of camera.
     * 
     * @param azimuth rotation around the Z axis.
     * @param roll rotation knows as "roll" aroud the Y axis.
     * @param pitch rotation knows as "pitch" aroud the X axis.
     */
    public void updateOrientation(float azimuth, float roll, float pitch);
}
