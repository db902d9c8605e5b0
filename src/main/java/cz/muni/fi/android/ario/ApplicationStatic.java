package cz.muni.fi.android.ario;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import cz.muni.fi.android.ario.opengl.model.GLInstanceManager;

/**
 * Global state shared between activities. MainActivity.onCreate fills the context, activity,
 * metrics, screen size, fitting preview size and view angles; until then they are null or zero.
 */
public final class ApplicationStatic {
	/**
	 * Main context of the activity.
	 */
	public static Context mMainContext;
	
	/**
	 * Main activity of whole application.
	 */
	public static Activity mMainActivity;
	
	/**
	 * Main camera in order to receive preview frame for augmented reality.
	 */
	public static Camera mCamera;
	
	/**
	 * Size of the camera view.
	 * First value is width of the camera view.
	 * Second value is height of the camera view.
	 */
	public static int[] mCameraViewSize;
	
	/**
	 * Size of the screen resolution.
	 * First value is horizontal (width) of the screen resolution.
	 * Second value is vertical (height) of the screen resolution.
	 */
	public static int[] mScreenSize;
	
	/**
	 * In which direction camera preview is displayed in comparison with the device itself.
	 */
	public static int mCameraViewGravity;
	
	/**
	 * Preview size optimal to the size of the rendering view.
	 */
	public static Camera.Size mFittingPreviewSize;
	
	/**
	 * Preview size optimal for the camera chip and OpenGL rendering.
	 */
	public static Camera.Size mIdealPreviewSize;
	
	/**
	 * Maximal displayable angles (overall) of camera horizontally and vertically.
	 */
	public static float verticalViewAngle;
	/**
	 * Both angles come from Camera.Parameters and are in degrees.
	 */
	public static float horizontalViewAngle;
	
	/**
	 * An instance manager aimed for OpenGL rendering.
	 */
	public static GLInstanceManager mInstanceManager;
	
	/**
	 * Shared progress dialog.
	 */
	public static ProgressDialog mProgressDialog;
	
	/**
	 * Metrics corresponding to the device screen.
	 */
	public static DisplayMetrics displayMetrics;
}
