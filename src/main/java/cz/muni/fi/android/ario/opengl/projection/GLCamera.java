package cz.muni.fi.android.ario.opengl.projection;

import cz.muni.fi.android.ario.sense.gps.GPSListener;
import cz.muni.fi.android.ario.sense.gps.GPSManagerStatus;
import cz.muni.fi.android.ario.sense.gps.GPSPostProcessor;
import cz.muni.fi.android.ario.sense.sensor.gravity.GravityListener;
import cz.muni.fi.android.ario.sense.sensor.gravity.GravityPostProcessor;
import cz.muni.fi.android.ario.sense.sensor.orientation.OrientationListener;
import cz.muni.fi.android.ario.sense.sensor.orientation.OrientationPostProcessor;
import cz.muni.fi.android.ario.utils.ArrayValuesUtils;
import cz.muni.fi.android.ario.utils.MathUtils;

/**
 * Class representing camera in 3D space
 *
 */
public class GLCamera implements OrientationListener,
                            GPSListener, GravityListener {

    /** Eye vector */
    private final float[] mEye = new float[4];

    /** Look point */
    private final float[] mLook = new float[4];

    /** Up vector */
    private final float[] mUpVec = new float[4];

    /** public eye vector */
    private final float[] mPublicEye = new float[4];

    /** public look point */
    private final float[] mPublicLook = new float[4];

    /** public up vector */
    private final float[] mPublicUpVec = new float[4];

    /** look vector */
    private final float[] mLookVec = new float[4];

    /** side vector */
    private final float[] mSideVec = new float[4];

    /** Gravity post processor */
    private final GravityPostProcessor mGpp = new GravityPostProcessor();

    /** Orientation post processor */
    private final OrientationPostProcessor mOpp =
                            new OrientationPostProcessor();

    /** GPS post processor */
    private final GPSPostProcessor mGPSpp = new GPSPostProcessor();

    public GLCamera() {
    }

    /**
     * Initializes camera at given position with given look vector
     * and given up vector
     * 
     * @param eyeX x coordinate of the eye (camera position)
     * @param eyeY y coordinate of the eye
     * @param eyeZ z coordinate of the eye
     * @param lookVecX x coordinate of the look vector
     * @param lookVecY y coordinate of the look vector
     * @param lookVecZ z coordinate of the look vector
     * @param upX x coordinate of the up vector
     * @param upY y coordinate of the up vector
     * @param upZ z coordinate of the up vector
     */
    public void init(float eyeX, float eyeY, float eyeZ,
                   float lookVecX, float lookVecY, float lookVecZ,
                   float upX, float upY, float upZ) {

        // setting eye and look point as position and look point
        mEye[0] = eyeX;
        mEye[1] = eyeY;
        mEye[2] = eyeZ;
        // The fourth component of every working array is set to 1.0f here. Only the first three
        // are read as coordinates by the getters.
        mEye[3] = 1.0f;
        // The look point is the eye plus the look vector. For example, eye (1, 2, 3) and look
        // vector (0, 0, -1) give the look point (1, 2, 2).
        mLook[0] = lookVecX + eyeX;
        mLook[1] = lookVecY + eyeY;
        mLook[2] = lookVecZ + eyeZ;
        mLook[3] = 1.0f;
        mUpVec[0] = upX;
        mUpVec[1] = upY;
        mUpVec[2] = upZ;
        mUpVec[3] = 1.0f;


        mLookVec[0] = lookVecX;
        mLookVec[1] = lookVecY;
        mLookVec[2] = lookVecZ;
        mLookVec[3] = 1.0f;

        // The side vector stays zero until the cross product at the end of init fills it.
        mSideVec[0] = 0.0f;
        mSideVec[1] = 0.0f;
        mSideVec[2] = 0.0f;
        mSideVec[3] = 1.0f;

        // This copies eye, look point and up vector to the public arrays before the orientation
        // post processor is initialised.
        toPublic();

        // inits orientation post processor
        mOpp.init(eyeX, eyeY, eyeZ, lookVecX, lookVecY, lookVecZ,
                    upX, upY, upZ);

        // calculate the side vector
        MathUtils.arrayCross(mLookVec, mUpVec, mSideVec);
    }
    
    /**
     * Resets camera to given position
     * 
     * @param x x coordinate of the position
     * @param y y coordinate of the position
     * @param z z coordinate of the position
     */
    public void setPosition(float x, float y, float z) {
        mEye[0] = x;
        mEye[1] = y;
        mEye[2] = z;

        // The look point is moved with the eye so that look point minus eye stays equal to the
        // look vector.
        mLook[0] = mLookVec[0] + x;
        mLook[1] = mLookVec[1] + y;
        mLook[2] = mLookVec[2] + z;
    }

    /**
     * Copies values from working position and vectors to public ones
     */
    private void toPublic () {
        // The eye, look and up getters read only these copies, and only this method refreshes
        // them. Changes from setPosition, move, updateLocation or updateGravity show there only
        // after the next recalculateCamera or init.
        ArrayValuesUtils.copy3dArray(mEye, mPublicEye);
        ArrayValuesUtils.copy3dArray(mLook, mPublicLook);
        ArrayValuesUtils.copy3dArray(mUpVec, mPublicUpVec);
    }

    /** {@inheritDoc} */
    @Override
    public void updateOrientation(float azimuth, float roll, float pitch) {
        // The new angles are stored first, so the recalculation below uses them.
        mOpp.setOrientation(azimuth, roll, pitch);
        recalculateCamera();
    }

    /**
     * Recalculates {@link GLCamera}'s vectors according to new azimuth, ..
     */
    public void recalculateCamera() {
        // The working arrays are handed over before toPublic, so whatever the post processor
        // writes into them reaches the getters.
        mOpp.recalculateCamera(mLookVec, mUpVec, mSideVec, mLook, mEye);
        toPublic();
    }
    
    /** {@inheritDoc} */
    @Override
    public void updateLocation(float longitude, float latitude, float altitude) {
        // This passes the working eye and look arrays but does not call toPublic.
        mGPSpp.updateLocation(longitude, latitude, altitude, mEye, mLook);
    }

    /** {@inheritDoc} */
    @Override
    public void initLocation(float longitude, float latitude, float altitude) {
        // stores the initial GPS location in the post processor
        mGPSpp.setOldLocationDeg(longitude, latitude, altitude);
    }

    /** {@inheritDoc} */
    @Override
    public void broadcastStatus(GPSManagerStatus type) {
    }

    /** {@inheritDoc} */
    @Override
    public void updateGravity(float forward, float up, float side) {
        // The basis vectors are passed as single values taken now. Eye and look are passed as the
        // working arrays.
        mGpp.accelerationMove(forward, up, side,
                    mLookVec[0], mLookVec[1], mLookVec[2],
                    mUpVec[0], mUpVec[1], mUpVec[2],
                    mSideVec[0], mSideVec[1], mSideVec[2],
                    mEye, mLook);
    }

    /** {@inheritDoc} */
    @Override
    public void initGravity(float forward, float up, float side) {
        // This stores the starting gravity reading for the gravity post processor.
        mGpp.setOldGravity(forward, up, side);
    }

    /**
     * Move in 3D space by given parameters
     *
     * @param x x coordinate
     * @param y y coordinate
     * @param z z coordinate
     */
    public void move(float x, float y, float z) {
        // Eye and look point get the same offset, so the look vector is unchanged.
        mEye[0] += x;
        mEye[1] += y;
        mEye[2] += z;

        mLook[0] += x;
        mLook[1] += y;
        mLook[2] += z;
    }

    /** @return the x coordinate of the {@link GLCamera}'s position */
    public float getEyeX() {
        return mPublicEye[0];
    }

    /** @return the y coordinate of the {@link GLCamera}'s position */
    public float getEyeY() {
        return mPublicEye[1];
    }

    /** @return the z coordinate of the {@link GLCamera}'s position */
    public float getEyeZ() {
        return mPublicEye[2];
    }

    /** @return the x coordinate of {@link GLCamera}'s look point */
    public float getLookX() {
        return mPublicLook[0];
    }

    /** @return the y coordinate of {@link GLCamera}'s look point */
    public float getLookY() {
        return mPublicLook[1];
    }

    /** @return the z coordinate of {@link GLCamera}'s look point */
    public float getLookZ() {
        return mPublicLook[2];
    }

    /** @return the x coordinate of the up vector */
    public float getUpX() {
        return mPublicUpVec[0];
    }

    /** @return the y coordinate of the up vector */
    public float getUpY() {
        return mPublicUpVec[1];
    }

    /** @return the z coordinate of the up vector */
    public float getUpZ() {
        return mPublicUpVec[2];
    }

    /** @return Camera's looking vector X */
    public float getLookVecX() {
        // The look and side vector getters read the working arrays, not public copies.
        return mLookVec[0];
    }

    /** @return Camera's looking vector Y */
    public float getLookVecY() {
        return mLookVec[1];
    }

    /** @return Camera's looking vector Z */
    public float getLookVecZ() {
        return mLookVec[2];
    }

    /** @return Camera's side vector X */
    public float getSideVecX() {
        return mSideVec[0];
    }

    /** @return Camera's side vector Y */
    public float getSideVecY() {
        return mSideVec[1];
    }

    /** @return Camera's side vector Z */
    public float getSideVecZ() {
        return mSideVec[2];
    }

    /** @return always 0 */
    public float getRotationY() {
        return 0.0f;
    }
}
