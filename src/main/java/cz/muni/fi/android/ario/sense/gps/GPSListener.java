/*
 * Callback contract for receiving location fixes, ordered longitude, latitude, altitude, and GPS
 * manager status changes.
 */
package cz.muni.fi.android.ario.sense.gps;

public interface GPSListener {

    public void updateLocation(float longitude, float latitude, float altitude);

    public void initLocation(float longitude, float latitude, float altitude);

    public void broadcastStatus(GPSManagerStatus status);

}
