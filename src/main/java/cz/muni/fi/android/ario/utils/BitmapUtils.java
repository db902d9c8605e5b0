/*
 * Saves a bitmap as a PNG at quality 100 into an "ario" folder on external storage, named by the
 * current time in milliseconds; a failed write is logged and not thrown to the caller.
 */
package cz.muni.fi.android.ario.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import cz.muni.fi.android.ario.log.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

	private static final String FOLDER = "ario";

	/**
	 * Writes the bitmap as a new PNG file into the "ario" folder on external storage.
	 */
	public static void saveBitmap(Bitmap bitmap) {
		File folder = new File(Environment.getExternalStorageDirectory(), FOLDER);
		folder.mkdirs();
		long time = System.currentTimeMillis();
		File file = new File(folder, "ario_" + time + ".png");
		// A taken name moves the time up one millisecond at a time until a free one is found, so a
		// save at time 1000 with ario_1000.png already present writes ario_1001.png.
		while (file.exists()) {
			file = new File(folder, "ario_" + (++time) + ".png");
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			DebugLog.d("Screenshot not saved: " + e.getMessage());
			return;
		}
		DebugLog.d("SCREENSHOT SAVED " + file.getAbsolutePath());
	}
}
