/*
 * Drives the GPS manager, sensor manager, overlay GUI and angle helpers directly, with Robolectric
 * supplying the location service, sensor events and layout inflation. The GPS test reads the
 * manager's listener calls through Recorder, draining it after each step. The GUI tests inflate
 * the overlay, hand it to MainGUIManager, and read the heading text and warning visibility that it
 * sets.
 */
package cz.muni.fi.android.ario.sense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cz.muni.fi.android.ario.ArioDevice;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.filter.FilterUtil;
import cz.muni.fi.android.ario.filter.Kalman360;
import cz.muni.fi.android.ario.sense.gps.GPSListener;
import cz.muni.fi.android.ario.sense.gps.GPSManagerStatus;
import cz.muni.fi.android.ario.sense.gps.MyGPSManager;
import cz.muni.fi.android.ario.sense.sensor.MySensorManager;
import cz.muni.fi.android.ario.sense.sensor.gravity.GravityListener;
import cz.muni.fi.android.ario.utils.MathUtils;
import cz.muni.fi.android.ario.view.gui.MainGUIManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The rules under orientation and GPS: fix counting and statuses, heading sectors, warning bounds,
 * angle filters.
 */
@RunWith(RobolectricTestRunner.class)
public class SenseRulesTest {

    /**
     * Multiplying degrees by this gives radians, the unit passed to the GUI and the filters here.
     */
    private static final float DEG = (float) Math.PI / 180;

    /** Records what the GPS manager tells its listeners, a letter or status a call. */
    private static class Recorder implements GPSListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void updateLocation(float longitude, float latitude, float altitude) {
            calls.add("u");
        }

        @Override
        public void initLocation(float longitude, float latitude, float altitude) {
            calls.add("i");
        }

        @Override
        public void broadcastStatus(GPSManagerStatus status) {
            calls.add(status.name());
        }

        /**
         * Clearing after joining means each assertion sees only the calls made since the previous
         * take.
         */
        String take() {
            String result = String.join(" ", calls);
            calls.clear();
            return result;
        }
    }

    @Test
    public void gpsCountsTenInitialFixesAndReportsItsStatuses() {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        MyGPSManager gps = new MyGPSManager();
        Recorder recorder = new Recorder();
        gps.addGPSListener(recorder);
        gps.setLocationManager(locations);
        Location fix = new Location(LocationManager.GPS_PROVIDER);

        gps.enableSensor();
        assertEquals("CATCHING_SIGNAL", recorder.take());
        for (int i = 0; i < 9; i++) {
            gps.onLocationChanged(fix);
        }
        assertEquals("i i i i i i i i i", recorder.take());
        // Fixes one to ten each go to initLocation. UPDATING is broadcast only after the tenth,
        // and the eleventh is the first updateLocation.
        gps.onLocationChanged(fix);
        gps.onLocationChanged(fix);
        assertEquals("i UPDATING u", recorder.take());

        // AVAILABLE announces INIT only while counting, and only once.
        gps.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
        // Disabling the provider reports OFF and restarts the count, so the next fix is again an
        // initial one.
        gps.onProviderDisabled(LocationManager.GPS_PROVIDER);
        gps.onLocationChanged(fix);
        gps.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
        gps.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
        gps.onLocationChanged(fix);
        // OUT_OF_SERVICE is passed on by name, while TEMPORARILY_UNAVAILABLE is reported as
        // CATCHING_SIGNAL.
        gps.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.OUT_OF_SERVICE, null);
        gps.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.TEMPORARILY_UNAVAILABLE, null);
        assertEquals("OFF i INIT i OUT_OF_SERVICE CATCHING_SIGNAL", recorder.take());

        gps.disableSensor();
        // After disableSensor, an AVAILABLE status still yields INIT, following NOT_INTERESTED.
        gps.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
        assertEquals("NOT_INTERESTED INIT", recorder.take());

        ((ShadowLocationManager) org.robolectric.shadow.api.Shadow.extract(locations))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With the provider off in the shadow, enabling reports CATCHING_SIGNAL and then OFF.
        gps.enableSensor();
        assertEquals("CATCHING_SIGNAL OFF", recorder.take());
    }

    @Test
    public void accelerometerReadingsReachGravityListenersAsForwardUpSide() {
        MySensorManager sensors = new MySensorManager();
        final float[] gravity = new float[3];
        sensors.addGravityListener(new GravityListener() {
            @Override
            public void updateGravity(float forward, float up, float side) {
                gravity[0] = forward;
                gravity[1] = up;
                gravity[2] = side;
            }

            @Override
            public void initGravity(float forward, float up, float side) {
            }
        });
        // The reading x 9, y 1, z 2 fits the asserted ratios only if forward comes from z, up from
        // x and side from y: 9 / 2 = 4.5 and 1 / 2 = 0.5.
        sensors.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(ArioDevice.ACCELEROMETER)
                .setValues(new float[] {9f, 1f, 2f}).build());
        // Each axis has the same filter, so the filtered values keep the reading's proportions.
        assertTrue(gravity[0] > 0);
        assertEquals(4.5f * gravity[0], gravity[1], 1e-4f);
        assertEquals(0.5f * gravity[0], gravity[2], 1e-4f);
    }

    /**
     * Returns the GUI manager wired to a freshly inflated overlay, and passes back its heading
     * view in views[0] and its warning view in views[1].
     */
    private static MainGUIManager overlay(View[] views) {
        Context context = RuntimeEnvironment.getApplication();
        View overlay = LayoutInflater.from(context).inflate(R.layout.part_overlay, null);
        MainGUIManager gui = new MainGUIManager();
        gui.assignGuiComponents(overlay);
        views[0] = overlay.findViewById(R.id.heading);
        views[1] = overlay.findViewById(R.id.warning);
        return gui;
    }

    @Test
    public void headingFollowsTheAzimuthSectorsAndIgnoresSmallChanges() {
        View[] views = new View[2];
        MainGUIManager gui = overlay(views);
        // Azimuths are in radians. The data fit 45-degree sectors with N centred on -90 degrees, E
        // on 0, S on 90 and W on ±180, so 2.0 rad (about 115 degrees) is SW. The last value, -2.0
        // rad (about -115 degrees), lies past N's edge at -112.5 yet stays N, being only 0.1 rad
        // from the previous reading.
        float[] azimuths = {2.0f, -1.6f, -0.6f, 0.1f, 1.0f, 1.6f, 3.0f, -2.2f, -3.0f, -1.9f, -2.0f};
        String[] headings = {"SW", "N", "NE", "E", "SE", "S", "W", "NW", "W", "N", "N"};
        for (int i = 0; i < azimuths.length; i++) {
            // A pitch of 0 and a roll of -90 degrees keep the orientation inside the warning
            // bounds.
            gui.updateOrientation(azimuths[i], 0f, -90 * DEG);
            assertEquals("azimuth " + azimuths[i], headings[i], ((TextView) views[0]).getText().toString());
        }
    }

    @Test
    public void warningShowsOutOfBoundsAndHidesOnTheFirstReadingBack() {
        View[] views = new View[2];
        MainGUIManager gui = overlay(views);
        View warning = views[1];
        // Bounds: pitch within 50 degrees either way, roll from -150 to -30 degrees.
        float[][] readings = {{0, -90}, {60, -90}, {0, -90}, {-55, -90}, {45, -90}, {0, -20}, {0, -90},
            {0, -160}, {0, -140}};
        // An out-of-bounds reading shows the warning at once, and the next reading inside hides it
        // with no margin: pitch 45 right after -55 already hides it.
        int[] shown = {View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE,
            View.VISIBLE, View.GONE};
        for (int i = 0; i < readings.length; i++) {
            gui.updateOrientation(0f, readings[i][0] * DEG, readings[i][1] * DEG);
            assertEquals("reading " + i, shown[i], warning.getVisibility());
        }
    }

    @Test
    public void angleFiltersTakeTheShortWayAcrossTheSeam() {
        // Each call blends two angles with weight 0.5. The angles 10 and -10 degrees give 0, while
        // 170 and -170 give 180 rather than 0, so the blend crosses the ±180 seam when that is the
        // shorter way.
        assertEquals(0f, FilterUtil.lowPass3Single(10 * DEG, -10 * DEG, 0.5f), 1e-4f);
        assertEquals(180f, MathUtils.radToDeg(FilterUtil.lowPass3Single(170 * DEG, -170 * DEG, 0.5f)), 1e-3f);
        assertEquals(20f, MathUtils.radToDeg(FilterUtil.lowPass3Single(10 * DEG, 30 * DEG, 0.5f)), 1e-3f);

        // Starting at 350 degrees, a reading of 10 moves the estimate up across 0, not down.
        float estimate = MathUtils.radToDeg(new Kalman360(0.05f, 1f, 0f, 350f).update(10 * DEG));
        // The expected value treats 350 as -10, so the reading lies 20 degrees away. The estimate
        // moves by the gain 0.05 / (0.05 + 1), giving about -9.05 degrees.
        assertEquals(-10f + 20f * 0.05f / 1.05f, estimate, 1e-3f);

        // Angles wrap into 0 to 360: -400 gives 320 and 370 gives 10.
        assertEquals(320f, MathUtils.amod360(-400f), 1e-4f);
        assertEquals(10f, MathUtils.amod360(370f), 1e-4f);
        assertEquals(90f, MathUtils.angleDotCross(1, 0, 0, 0, 0, 1), 1e-4f);
        assertEquals(-90f, MathUtils.angleDotCross(0, 1, 0, 0, 1, 0), 1e-4f);
        // For opposite directions only the size is checked, since either sign means 180 degrees.
        assertEquals(180f, Math.abs(MathUtils.angleDotCross(1, 0, 0, 0, -1, 0)), 1e-4f);
    }
}
