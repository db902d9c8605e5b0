/*
 * Adapts Android GPS provider callbacks into GPSListener calls. After each reset, every registered
 * listener receives initLocation for the first ten fixes and updateLocation after that, and
 * UPDATING is broadcast when the tenth fix arrives. Provider callbacks map to GPSManagerStatus
 * broadcasts, and the enabled and disabled callbacks also reset the fix count, so initialisation
 * starts over. setLocationManager must be called before enableSensor or disableSensor.
 */
package cz.muni.fi.android.ario.sense.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import cz.muni.fi.android.ario.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class MyGPSManager implements LocationListener {

	/**
	 * Set once INIT has been broadcast, so repeated AVAILABLE statuses do not restart counting;
	 * only disableSensor clears it.
	 */
	private boolean mInitiating = false;
	/**
	 * Fixes delivered since the last reset; it stops growing once it reaches
	 * GPS_ESTIMATION_MINIMUM.
	 */
	private int mSignalEstimationCount;
	private static final int GPS_ESTIMATION_MINIMUM = 10;

	private LocationManager mLocationManager;

	/**
	 * Listeners are notified in the order they were added; one added twice is notified twice.
	 */
	private final List<GPSListener> mGPSListeners = new ArrayList<GPSListener>();

	public void addGPSListener(GPSListener gpsListener) {
		mGPSListeners.add(gpsListener);
	}

	public void removeGPSListener(GPSListener gpsListener) {
		mGPSListeners.remove(gpsListener);
	}

	private static void updateGPSListeners(List<GPSListener> gpsListeners, Location location) {

		for (GPSListener ol : gpsListeners) {
			ol.updateLocation((float) location.getLongitude(), (float) location.getLatitude(),
					(float) location.getAltitude());
		}
	}

	private static void initGPSListeners(List<GPSListener> gpsListeners, Location location) {

		for (GPSListener ol : gpsListeners) {
			ol.initLocation((float) location.getLongitude(), (float) location.getLatitude(),
					(float) location.getAltitude());
		}
	}

	private static void broadcastStatus(List<GPSListener> gpsListeners, GPSManagerStatus status) {

		for (GPSListener ol : gpsListeners) {
			ol.broadcastStatus(status);
		}
	}

	public void setLocationManager(LocationManager mLocationManager) {
		this.mLocationManager = mLocationManager;
	}

	/**
	 * Stops updates, tells listeners NOT_INTERESTED and clears both the count and the INIT guard,
	 * so the next enableSensor starts fresh.
	 */
	public void disableSensor() {
		mLocationManager.removeUpdates(this);
		resetSignalEstimation();
		broadcastStatus(mGPSListeners, GPSManagerStatus.NOT_INTERESTED);
		mInitiating = false;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Trace: at counts 0 through 9 each fix goes to initLocation and the count is incremented;
		// the fix that raises the count to 10 also triggers UPDATING, and every fix from the 11th
		// on goes to updateLocation.
		if (mSignalEstimationCount >= GPS_ESTIMATION_MINIMUM) {
			updateGPSListeners(mGPSListeners, location);
		} else {
			initGPSListeners(mGPSListeners, location);
			mSignalEstimationCount++;
			if (mSignalEstimationCount >= GPS_ESTIMATION_MINIMUM) {
				broadcastStatus(mGPSListeners, GPSManagerStatus.UPDATING);
			}
		}
	}

	public void enableSensor() {
		broadcastStatus(mGPSListeners, GPSManagerStatus.CATCHING_SIGNAL);
		resetSignalEstimation();
		// A zero minimum time and zero minimum distance ask for every fix the provider produces.
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		// CATCHING_SIGNAL has already been sent, so when the provider is disabled the listeners
		// end up with OFF.
		if (!mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			broadcastStatus(mGPSListeners, GPSManagerStatus.OFF);
		}

	}

	private void resetSignalEstimation() {
		mSignalEstimationCount = 0;
	}

	@Override
	public void onStatusChanged(String name, int status, Bundle extras) {
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			broadcastStatus(mGPSListeners, GPSManagerStatus.OUT_OF_SERVICE);
			break;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			broadcastStatus(mGPSListeners, GPSManagerStatus.CATCHING_SIGNAL);
			break;
		case LocationProvider.AVAILABLE:
			// Only the first AVAILABLE status received while still counting announces INIT; once
			// updating has begun, AVAILABLE changes nothing.
			if (mSignalEstimationCount < GPS_ESTIMATION_MINIMUM && !mInitiating) {
				resetSignalEstimation();
				broadcastStatus(mGPSListeners, GPSManagerStatus.INIT);
				mInitiating = true;
			}
			break;
		}
		DebugLog.d("STATUS CHANGED " + name);
	}

	@Override
	public void onProviderEnabled(String provider) {
		resetSignalEstimation();
		broadcastStatus(mGPSListeners, GPSManagerStatus.CATCHING_SIGNAL);
		DebugLog.d("PROVIDER ENABLED" + provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		resetSignalEstimation();
		broadcastStatus(mGPSListeners, GPSManagerStatus.OFF);
		DebugLog.d("PROVIDER DISABLED" + provider);
	}
}
