/*
 * Writes debug messages to the Android log under one fixed tag, so all output can be filtered
 * together.
 */
package cz.muni.fi.android.ario.log;

import android.util.Log;

/**
 * Simple logger.
 */
public class DebugLog {

    public static void d(String message) {
        Log.d("ARIO DEBUG", message);
    }
}
