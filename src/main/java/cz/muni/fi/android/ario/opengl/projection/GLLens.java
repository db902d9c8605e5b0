package cz.muni.fi.android.ario.opengl.projection;

/**
 * class representing the GLLens of view.
 */
public class GLLens {

    /** left, right, bottom, top of the eye frustum */
    private final float[] mPersp = new float[4];

    /** the frustum near */
    private final float mNear;

    /** the frustum far */
    private final float mFar;

    /** Maximum vertical angle view of camera */
    private final float mFov;

    /**
     * Constructs GLLens object setting field of view and near and far clipping
     * plane of the object.
     *
     * @param cameraVerticalAngleView Camera visual field
     * @param near near clipping plane
     * @param far far clipping plane
     */
    public GLLens(float cameraVerticalAngleView, float near, float far) {
        mFov = cameraVerticalAngleView;
        mNear = near;
        mFar = far;
    }

    /** Sets the perspective view of the lens. */
    public void init(float aspect) {
        // Until init runs, left, right, bottom and top are 0. Calling it again recomputes them for
        // the new aspect ratio.
        setPerspective(mPersp, mFov, aspect, mNear, mFar);
    }

    /** Sets eye frustum to given values */
    private static void setPerspective(float[] persp, float foV,
                                        float ratio, float zNear, float zFar) {

        // half of the field of view, converted from degrees to radians
        float top = (float) (zNear * Math.tan(foV / 360.0f * Math.PI));
        // The frustum is symmetric about both axes. For example, with field of view 60, near 1 and
        // aspect 1.5: top = tan(30°) ≈ 0.577, bottom ≈ -0.577, left ≈ -0.866, right ≈ 0.866.
        float bottom = -top;
        float left = bottom * ratio;
        float right = top * ratio;

        persp[0] = left;
        persp[1] = right;
        persp[2] = bottom;
        persp[3] = top;
    }

    /** @return left clipping plane */
    public float getLeft() {
        return mPersp[0];
    }
    /** @return right clipping plane */
    public float getRight() {
        return mPersp[1];
    }
    /** @return bottom clipping plane */
    public float getBottom() {
        return mPersp[2];
    }
    /** @return top clipping plane */
    public float getTop() {
        return mPersp[3];
    }

    /** @return near value of clipper */
    public float getNear() {
        return mNear;
    }

    /** @return far value of clipper */
    public float getFar() {
        return mFar;
    }
}
