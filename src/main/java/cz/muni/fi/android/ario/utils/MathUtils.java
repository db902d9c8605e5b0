package cz.muni.fi.android.ario.utils;

import android.util.FloatMath;

public final class MathUtils {

    public static final float PI = (float) Math.PI;
    public static final float PI_HALF = (float) (Math.PI / 2);
    public static final float PI_EIGHTH_1 = (float) (Math.PI / 8);
    public static final float PI_EIGHTH_2 = (float) (Math.PI / 4);
    public static final float PI_EIGHTH_3 = (float) (3 * Math.PI / 8);
    public static final float PI_EIGHTH_5 = (float) (5 * Math.PI / 8);
    public static final float PI_EIGHTH_6 = (float) (6 * Math.PI / 8);
    public static final float PI_EIGHTH_7 = (float) (7 * Math.PI / 8);

    /**
     * Tolerance angle, a sixteenth of PI.
     */
    public static final float PI_FAILURE = 0.19634955f;

    public static float RAD_TO_DEG = (float) (180 / Math.PI);
    public static float DEG_TO_RAD = (float) (Math.PI / 180);

    public static float distance(float x1, float y1, float x2, float y2) {
        final float xDiff = x1 - x2;
        final float yDiff = y1 - y2;
        return FloatMath.sqrt((xDiff * xDiff) + (yDiff * yDiff));
    }

    /**
     * This is the z part of the cross product of PQ and PR. It is positive when R lies
     * counter-clockwise of P->Q in y-up axes and zero when the points are collinear. For P(0,0),
     * Q(1,0), R(0,1): 1*1 - 0*0 = 1.
     */
    public static float turn(float px, float py, float qx, float qy, float rx, float ry) {
        return (qx - px) * (ry - py) - (rx - px) * (qy - py);
    }

    /**
     * Gives the signed angle at vertex (x2,y2), in degrees within (-180, 180]. For (1,0), (0,0),
     * (0,1): dot 0, cross 1, atan2 gives PI/2, so the result is 90. Coinciding points give
     * atan2(0,0) = 0.
     */
    public static float angleDotCross(float x1, float y1, float x2, float y2, float x3, float y3) {
        float x12 = x2 - x1;
        float y12 = y2 - y1;
        float x32 = x2 - x3;
        float y32 = y2 - y3;

        // dot product
        float dot = x12 * x32 + y12 * y32;

        // cross product
        float cross = x12 * y32 - y12 * x32;

        float alpha = (float) Math.atan2(cross, dot);

        return radToDeg(alpha);
    }

    /**
     * Counts cross product for two vectors and stores the result to
     * pre-allocated array parameter <code>dst</code>. Array has to be of size
     * three, because the cross product of three-dimensional vectors is
     * expected.<br>
     * The vectors are as follows:<br>
     * [ x1 ]<br>
     * V1 = [ y1 ]<br>
     * [ z1 ]<br>
     * <br>
     * [ x2 ]<br>
     * V2 = [ y2 ]<br>
     * [ z2 ]
     * 
     * @param v1 the first vector
     * @param v2 the second vector
     * @param dst the result will be stored in this array.
     */
    public static void arrayCross(float[] v1, float[] v2, float[] dst) {
        // dst must not be v1 or v2, because the later components read inputs that would already be
        // overwritten. Example: (1,0,0) x (0,1,0) = (0,0,1).
        dst[0] = v1[1] * v2[2] - v1[2] * v2[1]; // x
        dst[1] = v1[2] * v2[0] - v1[0] * v2[2]; // y
        dst[2] = v1[0] * v2[1] - v1[1] * v2[0]; // z
    }

    public static float radToDeg(float rad) {
        return RAD_TO_DEG * rad;
    }

    public static float degToRad(float deg) {
        return DEG_TO_RAD * deg;
    }

    /**
     * Computes angle modulo. Gets the position of the applied angle with the
     * range of <0; 360) degrees.
     * 
     * @param value value from the range (-inf; inf)
     * @return value in 360 degree range of <0; 360).
     */
    public static float amod360(float value) {
        if (value < 0) {
            value = value + 360;
        }
        // floor also handles negatives. -400 becomes -40, and -40 - 360*(-1) = 320. 370 gives 10.
        return (value - 360 * (float) Math.floor(value / 360));
    }

    /**
     * Gets the cosine of the angle between a vector and the vector of a plane
     * 
     * @param v the vector array
     * @param p the plane array
     * @return the cosine of the angle between the two vectors
     */
    public static float vectorPlaneAngle(float[] v, float[] p) {
        // A zero-length vector makes this 0/0, which is NaN. For v=(1,0,0) and p=(1,1,0) the
        // result is 1/sqrt(2), about 0.707.
        float cos = (v[0] * p[0] + v[1] * p[1] + v[2] * p[2]);
        double prod = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2])
                * Math.sqrt(p[0] * p[0] + p[1] * p[1] + p[2] * p[2]);
        return (float) (cos / prod);
    }

    /**
     * Gets the cosine of the angle between a vector and the vector of a plane
     * 
     * @param v the vector
     * @param p the plane array
     * @return the cosine of the angle between the two vectors
     */
    public static float vectorPlaneAngle(float vx, float vy, float vz, float[] p) {
        // This overload gives the same result as the array version, with NaN again for a
        // zero-length vector.
        float cos = (p[0] * vx + p[1] * vy + p[2] * vz);
        double prod = Math.sqrt(vx * vx + vy * vy + vz * vz)
                * Math.sqrt(p[0] * p[0] + p[1] * p[1] + p[2] * p[2]);
        return (float) (cos / prod);
    }

    /**
     * Rotates two-dimensional vector with angle around the origin.
     * 
     * @param x x-axis coordinate of vector
     * @param y y-axis coordinate of vector
     * @param angle angle to rotate vector
     */
    public static void vectorRotate2D(float[] resultVector, float x, float y, float angle) {
        // angle is in radians, turning counter-clockwise: (1,0) by PI/2 gives about (0,1).
        // resultVector needs 2 elements.
        resultVector[0] = (float) (x * Math.cos(angle) - y * Math.sin(angle));
        resultVector[1] = (float) (x * Math.sin(angle) + y * Math.cos(angle));
    }
}
