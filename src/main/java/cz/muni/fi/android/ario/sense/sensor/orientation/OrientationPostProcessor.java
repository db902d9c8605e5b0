/*
 * Turns stored device orientation angles into camera look, up and side vectors and a look point.
 * setOrientation writes the angles to volatile fields, so recalculateCamera may run on another
 * thread, and init must set the start look and up vectors before the first recalculation. The look
 * vector is rotated by azimuth about Y, pitch about X, then roll about its own X-Z projection; the
 * up vector gets the same three rotations.
 */
package cz.muni.fi.android.ario.sense.sensor.orientation;

import android.opengl.Matrix;

import cz.muni.fi.android.ario.utils.MathUtils;
import cz.muni.fi.android.ario.utils.MatrixHelper;

public class OrientationPostProcessor {

    private volatile float mAzimuth;
    private volatile float mRoll;
    private volatile float mPitch;

    private final float[] mInitEye;
    private final float[] mInitLookVec;
    private final float[] mInitUp;

    private final float[] mHelperRotationMatrix;
    private final float[] mLookRotationMatrix;
    private final float[] mHelperVec;

    public OrientationPostProcessor() {
        mInitEye = new float[4];
        mInitLookVec = new float[4];
        mInitUp = new float[4];

        // Thirty-two floats, since rotateM puts the rotation in the first sixteen and the product
        // in the last sixteen before copying it back.
        mHelperRotationMatrix = new float[32];
        mLookRotationMatrix = new float[16];
        mHelperVec = new float[4];
    }

    public void init(float eyeX, float eyeY, float eyeZ, float lookVecX, float lookVecY,
            float lookVecZ, float upX, float upY, float upZ) {
        mInitEye[0] = eyeX;
        mInitEye[1] = eyeY;
        mInitEye[2] = eyeZ;
        // The setRotateM matrices carry no translation, so this fourth component of 1 stays put
        // and never shifts the direction.
        mInitEye[3] = 1.0f;

        mInitLookVec[0] = lookVecX;
        mInitLookVec[1] = lookVecY;
        mInitLookVec[2] = lookVecZ;
        mInitLookVec[3] = 1.0f;

        mInitUp[0] = upX;
        mInitUp[1] = upY;
        mInitUp[2] = upZ;
        mInitUp[3] = 1.0f;
    }

    public void setOrientation(float azimuth, float roll, float pitch) {
        mAzimuth = -azimuth;
        mRoll = -roll;
        // Zero device pitch becomes -90 degrees about X; a pitch of 0.5 rad is stored as about
        // -2.07 rad.
        mPitch = -pitch - MathUtils.PI_HALF;
    }

    public void recalculateCamera(float[] lookVec, float[] upVec, float[] sideVec,
            float[] lookPoint, float[] eyePoint) {

        float azimuthInDeg = MathUtils.radToDeg(mAzimuth);
        float pitchInDeg = MathUtils.radToDeg(mPitch);
        float rollInDeg = MathUtils.radToDeg(mRoll);

        /**
         * Look vector
         */
        Matrix.setIdentityM(mLookRotationMatrix, 0);
        MatrixHelper.rotateM(mLookRotationMatrix, mHelperRotationMatrix, azimuthInDeg, 0.0f, 1.0f, 0.0f);
        MatrixHelper.rotateM(mLookRotationMatrix, mHelperRotationMatrix, pitchInDeg, 1.0f, 0.0f, 0.0f);
        Matrix.multiplyMV(lookVec, 0, mLookRotationMatrix, 0, mInitLookVec, 0);

        Matrix.setIdentityM(mLookRotationMatrix, 0);
        // The roll axis comes from the look vector already turned by azimuth and pitch, with its Y
        // part dropped.
        MatrixHelper.rotateM(mLookRotationMatrix, mHelperRotationMatrix, rollInDeg, lookVec[0], 0, lookVec[2]);
        // multiplyMV's result may not share an array with its operand, so it goes through a copy.
        Matrix.multiplyMV(mHelperVec, 0, mLookRotationMatrix, 0, lookVec, 0);
        System.arraycopy(mHelperVec, 0, lookVec, 0, 4);

        /**
         * Up vector
         */
        Matrix.setIdentityM(mLookRotationMatrix, 0);
        // Roll is set first because rotateM multiplies on the right, so it acts on the up vector
        // last, after azimuth and pitch.
        MatrixHelper.rotateM(mLookRotationMatrix, mHelperRotationMatrix, rollInDeg, lookVec[0], 0, lookVec[2]);
        MatrixHelper.rotateM(mLookRotationMatrix, mHelperRotationMatrix, azimuthInDeg, 0.0f, 1.0f, 0.0f);
        MatrixHelper.rotateM(mLookRotationMatrix, mHelperRotationMatrix, pitchInDeg, 1.0f, 0.0f, 0.0f);

        Matrix.multiplyMV(upVec, 0, mLookRotationMatrix, 0, mInitUp, 0);

        // set look point
        lookPoint[0] = lookVec[0] + eyePoint[0];
        lookPoint[1] = lookVec[1] + eyePoint[1];
        lookPoint[2] = lookVec[2] + eyePoint[2];

        // set vector side
        MathUtils.arrayCross(lookVec, upVec, sideVec);
    }
}
