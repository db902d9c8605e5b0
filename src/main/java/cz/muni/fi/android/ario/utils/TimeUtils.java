package cz.muni.fi.android.ario.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

	/**
	 * @return the current date and time as the saves list shows it
	 */
	public static String getCurrentTimeForSave() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
