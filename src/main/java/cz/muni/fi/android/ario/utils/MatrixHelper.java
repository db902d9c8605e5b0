package cz.muni.fi.android.ario.utils;

import android.opengl.Matrix;

/**
 * Helper class for matrix rotations, which is sometimes needed at many locations
 * in code.
 * 
 */
public class MatrixHelper {

    /**
     * Sets m = m x R(a degrees about x,y,z), so the new rotation acts on a vector before the ones
     * already in m. hrm needs 32 floats. multiplyMM must not write over its inputs, so the product
     * goes to elements 16-31 and is then copied back.
     */
    public static void rotateM(float[] m, float[] hrm, float a, float x, float y, float z) {
        Matrix.setRotateM(hrm, 0, a, x, y, z);
        Matrix.multiplyMM(hrm, 16, m, 0, hrm, 0);
        System.arraycopy(hrm, 16, m, 0, 16);
    }
}
