package cz.muni.fi.android.ario.sense;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;

import cz.muni.fi.android.ario.sense.gps.MyGPSManager;
import cz.muni.fi.android.ario.sense.sensor.MySensorManager;

/**
 * Set of static methods for sensor handling
 *
 */
public final class SensorUtils {

    /**
     * Bind sensor managers to the activity
     * 
     * @param a {@link Activity} where sensors are used
     * @param gps {@link MyGPSManager}
     * @param sens {@link MySensorManager}
     */
    public static void bindSensors(Activity a, MyGPSManager gps,
                                        MySensorManager sens) {
        // This gives both managers their system services from the activity. The managers read them
        // when enabled.
        gps.setLocationManager((LocationManager)
                            a.getSystemService(Context.LOCATION_SERVICE));

        sens.setSensorManager((SensorManager)
                            a.getSystemService(Context.SENSOR_SERVICE));
    }

    /**
     * Enables sensors
     * 
     * @param gps {@link MyGPSManager}
     * @param sens {@link MySensorManager}
     * @param useGps boolean flag - if GPS system should be enabled
     */
    public static void enableSensors(MyGPSManager gps,
                                MySensorManager sens, boolean useGps) {
         // register sensor manager listeners
        if (useGps) {
            // When useGps is false, GPS is not enabled here, but disableSensors still disables it.
            gps.enableSensor();
        }
        sens.enableSensors();
    }

    /**
     * Disables sensors
     * 
     * @param gps {@link MyGPSManager} to disable
     * @param sens {@link MySensorManager} to disable
     */
    public static void disableSensors(MyGPSManager gps,
                                MySensorManager sens) {
        // Both managers are disabled unconditionally, whether or not GPS was enabled.
        gps.disableSensor();
        sens.disableSensors();
    }
}
