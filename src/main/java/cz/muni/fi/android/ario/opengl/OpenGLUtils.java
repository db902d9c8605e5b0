package cz.muni.fi.android.ario.opengl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

/**
 * Static utils for checking OpengGL support
 *
 */
public final class OpenGLUtils {
	
	/** 
	 * Checks if current device has support of this gl version
	 * @param activity calling activity. Needed to retrieve service
	 * @param version checked opengl version
	 * @return true if this version is supported, otherwise it returns false
	 */
	public static boolean supportsOpenglESVersion(Activity activity, int version) {
		// reqGlEsVersion keeps the major version in its upper 16 bits and the minor version in the
		// lower 16 bits. Pass 0x20000 to check for ES 2.0.
		final ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
		
		return (am.getDeviceConfigurationInfo().reqGlEsVersion >= version);
	}
}
