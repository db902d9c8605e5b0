/*
 * Reads the default display size with the longer side first, and swaps a window's brightness while
 * returning the old value, so that setFormerScreenState can later restore it and clear the
 * keep-screen-on flag.
 */
package cz.muni.fi.android.ario.utils;

import android.content.Context;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import cz.muni.fi.android.ario.log.DebugLog;

public final class ScreenUtils {

    /**
     * Generates the screen sizes, the longer side first.
     * 
     * @param context context from which the screen size is obtained.
     * @return width and height screen size values.
     */
    public static int[] generateScreenResValues(Context context) {

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int[] screen_res = null;
        // Portrait means width smaller than height; a 720x1280 display yields {1280, 720}, and a
        // square display takes the landscape branch.
        if (display.getWidth() < display.getHeight()) {
            screen_res = new int[] { display.getHeight(), display.getWidth() };
            DebugLog.d("PORTRAIT");
        } else {
            screen_res = new int[] { display.getWidth(), display.getHeight() };
            DebugLog.d("LANDSCAPE");
        }

        return screen_res;
    }
    
    public static float getAndSetScreenBrightness(float newBrightness, Window window) {
        
        WindowManager.LayoutParams lp = window.getAttributes();
        float formerScreenBrightness = lp.screenBrightness;
        // set new
        lp.screenBrightness = newBrightness;
        // Changing the fetched attributes has no effect until they are set back on the window.
        window.setAttributes(lp);
        
        return formerScreenBrightness;
    }
    
    public static void setFormerScreenState(Window window, float formerScreenBrightness) {
     
        getAndSetScreenBrightness(formerScreenBrightness, window);
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
