/*
 * States broadcast to GPS listeners, from provider off through signal acquisition to regular
 * updating.
 */
package cz.muni.fi.android.ario.sense.gps;

public enum GPSManagerStatus {
	OFF, OUT_OF_SERVICE, CATCHING_SIGNAL, INIT, UPDATING, NOT_INTERESTED
}
