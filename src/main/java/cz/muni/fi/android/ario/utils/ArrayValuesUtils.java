package cz.muni.fi.android.ario.utils;

/**
 * Every method reads and writes only elements 0-2. Longer arrays keep their other elements, and
 * shorter ones throw ArrayIndexOutOfBoundsException.
 */
public final class ArrayValuesUtils {

    /**
     * Substracts two arrays
     * 
     * @param destination values on which the substracting is done.
     * @param substracted values which are substracted.
     * @param substracting values while the subtracted are substracted.
     */
    public static void substractData(float[] destination, float[] substracted, float[] substracting) {
        // destination may be the same array as either input, because each element is read before
        // it is written.
        destination[0] = substracted[0] - substracting[0];
        destination[1] = substracted[1] - substracting[1];
        destination[2] = substracted[2] - substracting[2];
    }

    /**
     * Sets threshold on array.
     * 
     * @param destination output array.
     * @param threshold the threshold value.
     */
    public static void threshold(float[] destination, float threshold, float defaultValue) {
        // The comparison is strict, so with threshold 0.1 a value of 0.1 or -0.05 becomes
        // defaultValue, while -0.2 is kept.
        destination[0] = Math.abs(destination[0]) > threshold ? destination[0] : defaultValue;
        destination[1] = Math.abs(destination[1]) > threshold ? destination[1] : defaultValue;
        destination[2] = Math.abs(destination[2]) > threshold ? destination[2] : defaultValue;
    }

    /**
     * Copies specically dimensionally array. Please use only for 3D arrays.
     * 
     * @param src first elements of this array will be copied to the destiation
     *            array elements.
     * @param dst remaining elements will not be copied or operated.
     */
    public static void copy3dArray(float[] src, float[] dst) {
        dst[0] = src[0];
        dst[1] = src[1];
        dst[2] = src[2];
    }
}
