package cz.muni.fi.android.ario.filter;

import cz.muni.fi.android.ario.utils.MathUtils;

/**
 * Different methods of filtering and smoothing of data.
 */
public class FilterUtil {

    /**
     * Simple low pass filter used to smooth the data.
     *
     * @param old old data
     * @param newVal new data
     * @param alpha constant determining filter's attributes
     */
    public static void lowPass(float[] old, float[] newVal, float alpha) {
        // Only the first three elements are filtered, in place, so both arrays need at least
        // three.
        old[0] = FilterUtil.lowPassSingle(old[0], newVal[0], alpha);
        old[1] = FilterUtil.lowPassSingle(old[1], newVal[1], alpha);
        old[2] = FilterUtil.lowPassSingle(old[2], newVal[2], alpha);
    }

    /**
     * Low pass filter used to smooth the data.
     *
     * @param old old data
     * @param newVal new data
     * @param alpha constant determining filter's attributes
     *
     * @return low-passed data
     */
    public static float lowPassSingle(float old, float newVal, float alpha) {
        // Here alpha weights the old value: old 10, new 20, alpha 0.8 gives 12. A larger alpha
        // smooths more.
        return old * alpha  + newVal * (1.0f - alpha);
    }

    /**
     * Simple low pass filter used to smooth the data.
     *
     * @param old old data
     * @param newVal new data
     * @param alpha constant determining filter's attributes
     */
    public static void lowPass2(float[] old, float[] newVal, float alpha) {
        old[0] = lowPass2Single(old[0], newVal[0], alpha);
        old[1] = lowPass2Single(old[1], newVal[1], alpha);
        old[2] = lowPass2Single(old[2], newVal[2], alpha);
    }

    /**
     * Low pass filter used to smooth the data.
     *
     * @param old old data
     * @param newVal new data
     * @param alpha constant determining filter's attributes
     *
     * @return low-passed data
     */
    public static float lowPass2Single(float old, float newVal, float alpha) {
        // Here alpha weights the new value, the reverse of lowPassSingle: old 10, new 20, alpha
        // 0.8 gives 18.
        return old + alpha * (newVal - old);
    }

    /**
     * Kalman filter used to smooth the data.
     *
     * @param old old data
     * @param newVal new data
     * @param kX KalmanClassic filter for x component
     * @param kY KalmanClassic filter for y component
     * @param kZ KalmanClassic filter for z component
     */
    public static void kalmanFilter(float[] old, float[] newVal, KalmanClassic kX, KalmanClassic kY, KalmanClassic kZ) {
        // The previous contents of old are ignored. Each filter keeps its own state, so the same
        // three instances must be passed on every call.
        old[0] = FilterUtil.kalmanFilterSingle(newVal[0], kX);
        old[1] = FilterUtil.kalmanFilterSingle(newVal[1], kY);
        old[2] = FilterUtil.kalmanFilterSingle(newVal[2], kZ);
    }

    /**
     * Single instance of KalmanClassic filter update (return type is float).
     *
     * @param val new value to be filtered
     * @param filter KalmanClassic filter used for filtering
     * @return estimated value
     */
    public static float kalmanFilterSingle(float val, KalmanClassic filter) {
        return filter.update(val);
    }

    /**
     * Low pass for angles given in radians. As in lowPassSingle, alpha weights the old angle, and
     * the result is returned in radians.
     */
    public static float lowPass3Single(float old, float newVal, float alpha) {
        //Low pass filter with minimal error for values greater than 180 or less than -180 degrees
        float oldDegree = MathUtils.radToDeg(old);
        float newDegree = MathUtils.radToDeg(newVal);

        //Represent values on scale from 0-360 for simplicity's sake
        if (newDegree < 0) newDegree += 360;

        float diff = MathUtils.amod360(newDegree - oldDegree);

        float result;
        // A difference above 180 is taken as diff - 360 so the step goes the short way round. Old
        // 10, new 350 gives diff 340, stepped as -20 degrees.
        if (diff > 180) {
            result = MathUtils.amod360(oldDegree + (1 - alpha)*(diff - 360));
        } else {
            result = MathUtils.amod360(oldDegree + (1 - alpha)*(diff));
        }

        //Switch back to [180, -180] scale
        if (result > 180) {
            result -= 360;
        }

        return MathUtils.degToRad(result);
    }
}
