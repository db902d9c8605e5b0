/*
 * Fuses accelerometer and magnetometer events into filtered gravity and orientation updates. Every
 * axis of both sensors passes through its own KalmanClassic filter via FilterUtil. Accelerometer
 * events notify gravity listeners at once. Magnetometer events combine the stored gravity and
 * magnetic vectors into a rotation matrix, derive azimuth, pitch and roll, smooth the azimuth with
 * a Kalman360 filter and then notify orientation listeners. Filter state and scratch arrays are
 * shared across events, and setSensorManager must run before enableSensors or disableSensors.
 */
package cz.muni.fi.android.ario.sense.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cz.muni.fi.android.ario.filter.FilterUtil;
import cz.muni.fi.android.ario.filter.Kalman360;
import cz.muni.fi.android.ario.filter.KalmanClassic;
import cz.muni.fi.android.ario.log.DebugLog;
import cz.muni.fi.android.ario.sense.sensor.gravity.GravityListener;
import cz.muni.fi.android.ario.sense.sensor.orientation.OrientationListener;

import java.util.ArrayList;
import java.util.List;

public class MySensorManager implements SensorEventListener {

	/** Arithmetic helper */
	private final float[] mSensorEventValues = new float[3];
	/**
	 * Filtered accelerometer vector kept between events, so every magnetometer event can be paired
	 * with the most recent one.
	 */
	private final float[] mGravity = new float[3]; // temporal gravity variable
	private final float[] mMagnetics = new float[3]; // temporal magnetic variable
	
	/** Matrices to calculate orientation */
	private final float[] mRotationMatrix = new float[16];
	/**
	 * Azimuth, pitch and roll in radians, as written by SensorManager.getOrientation.
	 */
	private final float[] mOrientation = new float[3];

	// KALMAN FILTER
	private static final float NOISE = 0.1f;
	/**
	 * One independent filter per axis; gravity filters use process noise 0.098 and magnetic
	 * filters 0.57, both with sensor noise 1. Those constants are declared further down but are
	 * compile-time constants, so they already hold their values when these filters are built.
	 */
	private final KalmanClassic kalmanClassicGravX = new KalmanClassic(PROCESS_NOISE_GRAV, SENSOR_NOISE_GRAV, 0, 0);
	private final KalmanClassic kalmanClassicGravY = new KalmanClassic(PROCESS_NOISE_GRAV, SENSOR_NOISE_GRAV, 0, 0);
	private final KalmanClassic kalmanClassicGravZ = new KalmanClassic(PROCESS_NOISE_GRAV, SENSOR_NOISE_GRAV, 0, 0);

	private final KalmanClassic kalmanClassicMagX = new KalmanClassic(PROCESS_NOISE_MAG, SENSOR_NOISE_MAG, 0, 0);
	private final KalmanClassic kalmanClassicMagY = new KalmanClassic(PROCESS_NOISE_MAG, SENSOR_NOISE_MAG, 0, 0);
	private final KalmanClassic kalmanClassicMagZ = new KalmanClassic(PROCESS_NOISE_MAG, SENSOR_NOISE_MAG, 0, 0);
	
	private static final float PROCESS_NOISE_AZI = 0.05f;
	private static final float SENSOR_NOISE_AZI = 1f;
	/**
	 * Smooths azimuth only.
	 */
	private final Kalman360 kalmanAzi = new Kalman360(PROCESS_NOISE_AZI, SENSOR_NOISE_AZI, 0, 0);
	
	private static final float PROCESS_NOISE_GRAV = 0.098f;
	private static final float SENSOR_NOISE_GRAV = 1f;

	private static final float PROCESS_NOISE_MAG = 0.57f;
	private static final float SENSOR_NOISE_MAG = 1f;

	private int mFilterPassCount = 1;

	private SensorManager mSensorManager;
	private static final int SENSOR_RATE = SensorManager.SENSOR_DELAY_GAME;
	private Sensor mSensorGravity;
	private Sensor mSensorMagnetic;

	List<GravityListener> mGravityListeners = new ArrayList<GravityListener>();
	List<OrientationListener> mOrientationListeners = new ArrayList<OrientationListener>();

	public void addOrientationListener(OrientationListener listener) {
		mOrientationListeners.add(listener);
	}

	public void removeOrientationListener(OrientationListener listener) {
		mOrientationListeners.remove(listener);
	}

	private static void updateOrientationListeners(List<OrientationListener> orientationListeners, float[] orientation) {
		for (OrientationListener ol : orientationListeners) {
			ol.updateOrientation(orientation[0], orientation[1], orientation[2]);
		}
	}

	public void setSensorManager(SensorManager sensorManager) {
		this.mSensorManager = sensorManager;
		// Looks up the default accelerometer and magnetometer once; either is null on a device
		// without that sensor.
		mSensorGravity = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorMagnetic = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

	public void enableSensors() {
		mSensorManager.registerListener(this, mSensorMagnetic, SENSOR_RATE);
		mSensorManager.registerListener(this, mSensorGravity, SENSOR_RATE);
	}

	public void disableSensors() {
		// Unregisters this listener from every sensor it was registered for.
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Serialises event handling on this instance, because both branches rewrite shared scratch
		// arrays and filter state.
		synchronized (this) {
			int senzorType = event.sensor.getType();
			switch (senzorType) {
			case Sensor.TYPE_ACCELEROMETER:
				System.arraycopy(event.values, 0, mSensorEventValues, 0, 3); // create copy of values
				// Filters x, y and z through their own gravity filters into mGravity, which
				// gravity listeners then receive with the axes reordered.
				FilterUtil.kalmanFilter(mGravity, mSensorEventValues, kalmanClassicGravX, kalmanClassicGravY, kalmanClassicGravZ);
				updateGravityListeners(mGravityListeners, mGravity);
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				System.arraycopy(event.values, 0, mSensorEventValues, 0, 3); // create copy of values
				// Each magnetic event pairs with the latest filtered accelerometer reading, so
				// orientation listeners are notified at the magnetometer's rate.
				FilterUtil.kalmanFilter(mMagnetics, mSensorEventValues, kalmanClassicMagX, kalmanClassicMagY, kalmanClassicMagZ);

				// calculates orientation based on accelerometer and magnetic sensors
				// (none without a usable gravity reading; listeners are then not told)
				if (!SensorManager.getRotationMatrix(mRotationMatrix, null, mGravity, mMagnetics)) break;
				SensorManager.getOrientation(mRotationMatrix, mOrientation);

				// Pitch and roll reach listeners as computed; only azimuth is filtered.
				mOrientation[0] = kalmanAzi.update(mOrientation[0]);
				updateOrientationListeners(mOrientationListeners, mOrientation);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Accuracy changes are only logged; readings are used whatever accuracy is reported.
		switch (sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			DebugLog.d("ACCELEROMETER ACCURACY " + accuracy);
			break;
		case Sensor.TYPE_MAGNETIC_FIELD:
			DebugLog.d("MAGNETIC FIELD ACCURACY " + accuracy);
			break;
		}
	}

	private static void updateGravityListeners(List<GravityListener> gravityListeners, float[] gravity) {
		for (GravityListener al : gravityListeners) {
			// Device axes are reordered for listeners: z is passed as forward, x as up and y as
			// side.
			al.updateGravity(gravity[2], gravity[0], gravity[1]);
		}
	}

	private static void initGravityListeners(List<GravityListener> linearAccelerationListeners, float[] gravity) {
		for (GravityListener al : linearAccelerationListeners) {
			al.initGravity(gravity[2], gravity[0], gravity[1]);
		}
	}

	public void removeGravityListener(GravityListener listener) {
		mGravityListeners.remove(listener);
	}

	public void addGravityListener(GravityListener listener) {
		mGravityListeners.add(listener);
	}

}
