/*
 * Starting camera placement and lens clip range: the eye sits at the origin with y as up and the
 * view pointing down negative z.
 */
package cz.muni.fi.android.ario.opengl;

/**
 * Constants needed for OpenGL initialization
 */
public class GLInitHelper {

    public static final float INIT_EYE_X = 0.0f;
    public static final float INIT_EYE_Y = 0.0f;
    public static final float INIT_EYE_Z = 0.0f;

    public static final float INIT_UP_X = 0.0f;
    public static final float INIT_UP_Y = 1.0f;
    public static final float INIT_UP_Z = 0.0f;

    public static final float INIT_LOOK_VEC_X = 0.0f;
    public static final float INIT_LOOK_VEC_Y = 0.0f;
    public static final float INIT_LOOK_VEC_Z = -1.0f;

    /**
     * GLRenderer's constructor passes these to its GLLens as the far and near clip distances.
     */
    public static final float LENS_FAR = 1000.0f;
    public static final float LENS_NEAR = 0.1f;
}
