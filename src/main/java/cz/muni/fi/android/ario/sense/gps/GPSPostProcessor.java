/*
 * Turns successive geographic fixes into a camera translation. Each fix is mapped to Cartesian X
 * and Y on a sphere whose radius is Earth's radius plus altitude, and the change from the previous
 * fix is added to the eye and look points. The previous fix is kept in radians together with that
 * full radius. Until setOldLocationDeg or an update has stored a fix, the old radius is zero, so
 * the old point is the origin.
 */
package cz.muni.fi.android.ario.sense.gps;

import cz.muni.fi.android.ario.utils.MathUtils;

public class GPSPostProcessor {

	private final static float EARTH_RADIUS = 6378137; // Earth's radius (approx. meters).

	private final float[] movement = new float[2];

	/**
	 * The previous fix, in radians; mOldAltitude holds the distance from Earth's centre, not the
	 * height above it.
	 */
	private float mOldLatitude;
	private float mOldLongitude;
	private float mOldAltitude;

	public void updateLocation(float longitude, float latitude, float altitude, float[] eyePoint, float[] lookPoint) {

		float latitudeRad = MathUtils.degToRad(latitude);
		float longitudeRad = MathUtils.degToRad(longitude);
		// A distance in meters from Earth's centre.
		float radius = altitude + EARTH_RADIUS;

		// Polar angle measured from the north pole; for example latitude 0, longitude 0 and
		// altitude 0 give newX = 6378137 and newY = 0.
		float latitudeDiff = MathUtils.PI_HALF - latitudeRad;
		float newX = (float) (radius * Math.cos(longitudeRad) * Math.sin(latitudeDiff));
		float newY = (float) (radius * Math.sin(longitudeRad) * Math.sin(latitudeDiff));

		// previous location in cartesian coordinates
		latitudeDiff = MathUtils.PI_HALF - mOldLatitude;
		float oldX = (float) (mOldAltitude * Math.cos(mOldLongitude) * Math.sin(latitudeDiff));
		float oldY = (float) (mOldAltitude * Math.sin(mOldLongitude) * Math.sin(latitudeDiff));

		float diffX = newX - oldX;
		// The Y difference is taken old minus new, so its sign is reversed before it shifts the
		// scene's Z axis.
		float diffY = oldY - newY;

		// Eye and look move by the same amount, so the view direction is unchanged; index 1
		// (height) is never touched.
		eyePoint[0] += diffX;
		lookPoint[0] += diffX;

		eyePoint[2] += diffY;
		lookPoint[2] += diffY;

		// Stores this fix, with its radius, as the baseline for the next call.
		setOldLocationRad(longitudeRad, latitudeRad, radius);
	}

	public void setOldLocationDeg(float longitude, float latitude, float altitude) {
		float longitudeRad = MathUtils.degToRad(longitude);
		float latitudeRad = MathUtils.degToRad(latitude);
		float radius = altitude + EARTH_RADIUS;

		setOldLocationRad(longitudeRad, latitudeRad, radius);

	}

	private void setOldLocationRad(float longitude, float latitude, float altitude) {
		this.mOldLatitude = latitude;
		this.mOldLongitude = longitude;
		this.mOldAltitude = altitude;
	}
}
