package cz.muni.fi.android.ario.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import cz.muni.fi.android.ario.log.DebugLog;

import java.util.List;

/**
 * Utilities used for hooking up with device camera.
 */
public final class HWCameraUtils {

    /**
     * Get instance of camera.
     *
     * @return initialized camera or null value
     */
    public static Camera getCameraInstance() {
        Camera c = null;
        try {
            // Camera.open() returns the first back-facing camera, or null when there is none, so
            // callers must check for null.
            c = Camera.open(); // attempt to get a Camera instance
        } catch (Exception e) {
            e.printStackTrace();
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    /**
     * Activation of live preview feed from camera to application's surface view.
     *
     * @param camera initialized camera
     * @param holder surface view holder
     */
    public static void startPreview(Camera camera, SurfaceHolder holder) {
        // Failures are only logged, so callers cannot tell whether preview started.
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            DebugLog.d("Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Deactivation of live preview feed from camera to application's surface view.
     *
     * @param camera initialized camera
     */
    public static void stopPreview(Camera camera) {
        try {
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supported preview size which is the closest to the size of the device is found.
     *
     * @param camera initialized camera
     * @param screenWidth screen width of this device
     * @param screenHeight  screen height of this device
     *
     * @return closest supported preview size to the size of the device's screen
     */
    public static Camera.Size getBestPreviewSize(Camera camera, int screenWidth, int screenHeight) {
        Camera.Parameters parameters = camera.getParameters();
        // Sizes are tried in this order: the exact screen size, then the nearest same-ratio size
        // above the screen, then the nearest below, then the size with the closest ratio.
        Camera.Size[] sizes = findOptimalSizesFirstStep(parameters, screenWidth, screenHeight);

        Camera.Size pictureSize = findBestSizeSolution(sizes[0], sizes[1], sizes[2], sizes[3]);

        DebugLog.d("FOR SCREEN SIZE: " + screenWidth + "x" + screenHeight);

        return pictureSize;
    }

    /**
     * Check if device has some camera available.
     *
     * @param context context of application
     * @return true if device has camera
     */
    public static boolean checkCameraHardware(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Last step of finding a value for the best preview size.
     *
     * @param optimal the best supported camera size
     * @param larger some other supported camera size which is larger than device's screen
     * @param shorter some other supported camera size which is shorter than device's screen
     * @param stretched some other supported camera which size does not match with device's screen
     *                  aspect ratio
     *
     * @return chosen preview camera size
     */
    private static Camera.Size findBestSizeSolution(Camera.Size optimal, Camera.Size larger,
            Camera.Size shorter, Camera.Size stretched) {

        Camera.Size size;

        // The first non-null candidate wins, in the order optimal, larger, shorter, stretched.
        if (optimal != null) {
            size = optimal;
            DebugLog.d("CHOSEN OPTIMAL PREVIEW WITH RESOLUTION: " + size.width + "x" + size.height);
        } else if (larger != null) {
            size = larger;
            DebugLog.d("CHOSEN LARGER PREVIEW: " + size.width + "x" + size.height);
        } else if (shorter != null) {
            size = shorter;
            DebugLog.d("CHOSEN SMALLER PREVIEW: " + size.width + "x" + size.height);
        } else {
            size = stretched;
            DebugLog.d("CHOSEN STRETCHED PREVIEW: " + size.width + "x" + size.height);
        }

        return size;
    }

    /**
     * 1st step of finding a value for the best preview size.
     *
     * @param parameters parameters of this camera
     * @param screenWidth screen width of device
     * @param screenHeight screen heights of device
     *
     * @return list of four possible sizes of supported preview sizes: [optimal, larger, shorter,
     *         stretched]
     */
    private static Camera.Size[] findOptimalSizesFirstStep(
            Camera.Parameters parameters, int screenWidth, int screenHeight) {

        // Slots are [0] exact screen size, [1] same ratio larger, [2] same ratio smaller, [3]
        // closest other ratio. Slots with no candidate stay null.
        Camera.Size[] sizes = new Camera.Size[4];

        List<Camera.Size> choices = parameters.getSupportedPreviewSizes();
        findOptimalSizesSecondStep(screenWidth, screenHeight, choices, sizes);

        return sizes;
    }

    /**
     * 2nd step of finding a value for the best preview size.
     *
     * @param screenWidth screen width of this device
     * @param screenHeight screen height of this device
     * @param choices list of supported preview sizes provided by camera
     * @param sizes 4 possible sizes of supported preview sizes: [optimal, larger, shorter,
     *              stretched]
     */
    private static void findOptimalSizesSecondStep(
            int screenWidth, int screenHeight, List<Camera.Size> choices, Camera.Size[] sizes) {

        for (Camera.Size current : choices) {
            // Float division is correctly rounded, so sizes with the same exact ratio compare
            // equal. For example, 1280/720 and 1920/1080 give the same float.
            float currentRatio = (float) current.width / current.height;
            float screenRatio = (float) screenWidth / screenHeight;

            if (currentRatio == screenRatio) {
                if (current.width == screenWidth && current.height == screenHeight) {
                    sizes[0] = current;
                } else if (current.width > screenWidth && current.height > screenHeight) {
                    // A multiplier of -1 keeps the narrower size, so the slot ends as the smallest
                    // size still above the screen.
                    sizes[1] = setBetterSizeWithAspect(sizes[1], current, -1.0f);
                } else if (current.width < screenWidth && current.height < screenHeight) {
                    // A multiplier of 1 keeps the wider size, so the slot ends as the largest size
                    // still below the screen.
                    sizes[2] = setBetterSizeWithAspect(sizes[2], current, 1.0f);
                }
            } else {
                sizes[3] = setBetterSizeWithoutAspect(sizes[3], current, screenWidth, screenHeight);
            }
        }
    }

    private static Camera.Size setBetterSizeWithAspect(Camera.Size old, Camera.Size aNew, float multiplier) {
        Camera.Size size;

        // The first candidate fills an empty slot unconditionally.
        if (old == null) {
            size = aNew;
        } else {
            size = compareCameraSizesWithDims(old, aNew, multiplier);
        }

        return size;
    }

    private static Camera.Size setBetterSizeWithoutAspect(
            Camera.Size old, Camera.Size aNew, int screenWidth, int screenHeight) {
        Camera.Size size;

        if (old == null) {
            size = aNew;
        } else {
            float screenRatio = (float) screenWidth / screenHeight;

            float oldRatio = (float) old.width / old.height;
            float newRatio = (float) aNew.width / aNew.height;

            // The closest aspect ratio wins; only an exact tie in ratio difference falls through
            // to the area comparison.
            float newRatioDiff = Math.abs(screenRatio - newRatio);
            float oldRatioDiff = Math.abs(screenRatio - oldRatio);

            if (oldRatioDiff > newRatioDiff) {
                size = aNew;
            } else if (oldRatioDiff < newRatioDiff) {
                size = old;
            } else {
                size = compareCameraSizesWithSameRatio(old, aNew, screenWidth, screenHeight);
            }
        }

        return size;
    }

    /**
     * Compare camera sizes baed on width dimension.
     *
     * @param old old size candidate
     * @param aNew new size candidate
     * @param multiplier multiplier is set to 1.0f or -1.0f and it is used to do comparison based
     *                   on chosen condition
     * @return better camera size out of the two based on width dimension
     */
    private static Camera.Size compareCameraSizesWithDims(
            Camera.Size old, Camera.Size aNew, float multiplier) {
        Camera.Size size;
        float widthDiff = (aNew.width - old.width);

        // Equal widths keep old, so the size listed first wins.
        if (widthDiff * multiplier > 0) {
            size = aNew;
        } else {
            size = old;
        }

        return size;
    }

    /**
     * Compare camera sizes baed on height dimension.
     *
     * @param old old size candidate
     * @param aNew new size candidate
     * @param multiplier multiplier is set to 1.0f or -1.0f and it is used to do comparison based
     *                   on chosen condition
     * @return better camera size out of the two based on height dimension
     */
    private static Camera.Size compareCameraSizesHeights(
            Camera.Size old, Camera.Size aNew, float multiplier) {
        Camera.Size size;
        float heightDiff = (aNew.height - old.height);

        if (heightDiff * multiplier > 0) {
            size = aNew;
        } else {
            size = old;
        }

        return size;
    }

    /**
     * Compare two sizes whose aspect ratios are equal.
     *
     * @param old old size candidate
     * @param aNew new size candidate
     * @param screenWidth screen width of device
     * @param screenHeight screen height of device
     *
     * @return better size based on logical conditions
     */
    private static Camera.Size compareCameraSizesWithSameRatio(
            Camera.Size old, Camera.Size aNew, int screenWidth, int screenHeight) {
        Camera.Size size;
        // Areas above the screen area are preferred, the closest one first; if neither is above,
        // the larger wins. For screen 1280x720 (921600), 1440x1080 (1555200) beats 1600x1200
        // (1920000), and either beats 640x480.
        int oldSize = old.width * old.height;
        int newSize = aNew.width * aNew.height;
        int screenSize = screenWidth * screenHeight;

        if (oldSize > screenSize) {
            if (newSize > screenSize) {
                size = oldSize > newSize ? aNew : old;
            } else {
                size = old;
            }
        } else if (newSize <= screenSize) {
            size = oldSize > newSize ? old : aNew;
        } else {
            size = aNew;
        }

        return size;
    }

    /**
     * This method compares two preview sizes based on their size. Estimated area of both photos is
     * counted. One of sizes is chosen from the two based on requirement of larger or smaller area
     * than the other photo.
     *
     * @param old old size candidate
     * @param aNew new size candidate
     * @param multiplier multiplier which sets condition. multiplier set to 1 selects the
     *                   photo with larger area. multiplier set to -1 selects the smaller photo
     *                   size
     *
     * @return the better size based on chosen condition
     */
    private static Camera.Size compareCameraSizes(
            Camera.Size old, Camera.Size aNew, float multiplier) {
        Camera.Size size;
        int oldSize = old.width * old.height;
        int newSize = aNew.width * aNew.height;
        int diff = newSize - oldSize;

        if (diff * multiplier > 0) {
            size = aNew;
        } else {
            size = old;
        }

        return size;
    }
}
