/*
 * Builds the main screen from a camera preview, an OpenGL view and the interface layer, and wires
 * the parts together. Orientation updates reach the renderer's camera and the GUI manager, GPS
 * updates reach the GUI manager and the GL camera, and touches on the GL view pass through a
 * FingerTouchManager to a ModelFingerMover. onResume shows a loading dialog, enables the sensors
 * and resumes the GL view; onPause and onDestroy disable the sensors and dismiss that dialog.
 */
package cz.muni.fi.android.ario.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.camera.CameraView;
import cz.muni.fi.android.ario.finger.FingerTouchManager;
import cz.muni.fi.android.ario.fragment.dialog.DialogUtils;
import cz.muni.fi.android.ario.opengl.GLInitHelper;
import cz.muni.fi.android.ario.opengl.GLRenderer;
import cz.muni.fi.android.ario.opengl.GLView;
import cz.muni.fi.android.ario.opengl.ModelFingerMover;
import cz.muni.fi.android.ario.opengl.OpenGLUtils;
import cz.muni.fi.android.ario.opengl.model.GLInstanceManager;
import cz.muni.fi.android.ario.opengl.model.GLModelManager;
import cz.muni.fi.android.ario.opengl.model.GLResourceManager;
import cz.muni.fi.android.ario.opengl.projection.GLCamera;
import cz.muni.fi.android.ario.screenshot.Screenshooter;
import cz.muni.fi.android.ario.sense.SensorUtils;
import cz.muni.fi.android.ario.sense.gps.MyGPSManager;
import cz.muni.fi.android.ario.sense.sensor.MySensorManager;
import cz.muni.fi.android.ario.view.ViewUtils;
import cz.muni.fi.android.ario.view.gui.MainGUIManager;

public class MainFragment extends Fragment {
	private CameraView mCameraPreview;
	private GLView mGLView;

	/**
	 * Created with the fragment and, because the instance is retained, kept across activity
	 * recreation. onResume enables these same managers, and onPause and onDestroy disable them.
	 */
	private final MyGPSManager mMyGPSManager = new MyGPSManager();
	private final MySensorManager mMySensorManager = new MySensorManager();
	private final MainGUIManager mMainGuiManager = new MainGUIManager();

	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		setRetainInstance(true);

		// Built once; later calls reuse mView after detaching it from its old parent.
		if(mView == null) {
			mView = inflater.inflate(R.layout.fragment_main, container, false);

			final FrameLayout layout = (FrameLayout) mView.findViewById(R.id.container);
			
			final Activity activity = getActivity();
			mCameraPreview = new CameraView(activity);

			ViewUtils.setCameraView(mCameraPreview, layout);

			mGLView = new GLView(activity);

			// 0x20000 is the OpenGL ES 2.0 version code
			final GLRenderer renderer = ViewUtils.setRendererView(layout, mGLView,
					OpenGLUtils.supportsOpenglESVersion(activity, 0x20000),
					ApplicationStatic.verticalViewAngle);

			// Needs mGLView to exist already, because the touch manager is attached to it.
			initAllTheGLStuff(renderer, mMyGPSManager);

			ViewUtils.setInterfaceView(layout, inflater, container);
			// The preview and camera view sizes are read from ApplicationStatic here, so they must
			// be set before this view is created.
			final Screenshooter screenshooter =
					Screenshooter.getInstance(
							renderer,
							ApplicationStatic.mFittingPreviewSize.width,
							ApplicationStatic.mFittingPreviewSize.height,
							ApplicationStatic.mCameraViewSize[0],
							ApplicationStatic.mCameraViewSize[1]);

			mMainGuiManager.setScreenshooter(screenshooter);

			mMainGuiManager.assignGuiComponents(mView);

			mMainGuiManager.initOnClicks(mMyGPSManager, getFragmentManager(), getActivity());
			mMainGuiManager.initStatus();

			mMySensorManager.addOrientationListener(renderer.getmCamera());
			mMySensorManager.addOrientationListener(mMainGuiManager);
			mMyGPSManager.addGPSListener(mMainGuiManager);

			SensorUtils.bindSensors(activity, mMyGPSManager, mMySensorManager);
		} else {
			((ViewGroup)mView.getParent()).removeView(mView);
		}

		return mView;
	}

	/**
	 * Creates the gesture, camera, model and instance objects and links them. One GLCamera is
	 * shared by the finger mover, the renderer, the GPS manager and the instance manager, so they
	 * all work on the same camera object. The mover gets gestures from the touch manager and mode
	 * changes from the GUI manager.
	 */
	private void initAllTheGLStuff(GLRenderer renderer, MyGPSManager gpsManager) {

		final ModelFingerMover modelFingerMover = new ModelFingerMover();
		mMainGuiManager.setmIModeListener(modelFingerMover);
		final FingerTouchManager fingerTouchManager = new FingerTouchManager();
		// Must come before any touch, because FingerTouchManager divides by a multiplier that
		// stays 0 until setDensity is called.
		fingerTouchManager.setDensity(ApplicationStatic.displayMetrics.density);
		fingerTouchManager.setFingerTouchListener(modelFingerMover);
		fingerTouchManager.setFingerCountListener(mMainGuiManager);
		mGLView.setFingerTouchManager(fingerTouchManager);

		final GLCamera camera = new GLCamera();
		camera.init(
				GLInitHelper.INIT_EYE_X, GLInitHelper.INIT_EYE_Y, GLInitHelper.INIT_EYE_Z,
				GLInitHelper.INIT_LOOK_VEC_X, GLInitHelper.INIT_LOOK_VEC_Y, GLInitHelper.INIT_LOOK_VEC_Z,
				GLInitHelper.INIT_UP_X, GLInitHelper.INIT_UP_Y, GLInitHelper.INIT_UP_Z);
		modelFingerMover.setCamera(camera);
		renderer.setCamera(camera);
		gpsManager.addGPSListener(camera);

		final GLResourceManager resourceManager = new GLResourceManager();
		// init runs before getResources is read to create the models.
		resourceManager.init();
		final GLModelManager modelManager = new GLModelManager();
		modelManager.createModels(resourceManager.getResources());
		renderer.setmGLModelManager(modelManager);

		final GLInstanceManager instanceManager = new GLInstanceManager();
		instanceManager.setCamera(camera);
		instanceManager.setModelManager(modelManager);

		// The renderer, the finger mover and the GUI manager are added as active-instance
		// listeners of the instance manager.
		instanceManager.addActiveInstanceSetListener(renderer);
		instanceManager.addActiveInstanceSetListener(modelFingerMover);
		instanceManager.addActiveInstanceSetListener(mMainGuiManager);
		mMainGuiManager.setGLInstanceContainer(instanceManager);
		renderer.setmGLInstanceManager(instanceManager);
		modelFingerMover.setmAllInstancesMap(instanceManager.getmInstancesMap());

		// Published statically so OptionsFragment can clear the scene and SaveFragment can save
		// it.
		ApplicationStatic.mInstanceManager = instanceManager;
	}

	@Override
	public void onDestroy() {
		// Also done here, not only in onPause, so the sensors are released when the fragment is
		// destroyed.
		SensorUtils.disableSensors(mMyGPSManager, mMySensorManager);

		DialogUtils.dismissDialog(ApplicationStatic.mProgressDialog);

		super.onDestroy();
	}

	@Override
	public void onPause() {
		SensorUtils.disableSensors(mMyGPSManager, mMySensorManager);

		mGLView.onPause();

		DialogUtils.dismissDialog(ApplicationStatic.mProgressDialog);

		super.onPause();
	}

	@Override
	public void onResume() {
		// Stored in ApplicationStatic so onPause and onDestroy can dismiss it; it is shown as
		// indeterminate with the loading text.
		ApplicationStatic.mProgressDialog = ProgressDialog.show(ApplicationStatic.mMainContext, "", getString(R.string.loading),
				true);

		// Re-enabled on each resume, with the GUI manager's GPS usage value passed along.
		SensorUtils.enableSensors(mMyGPSManager, mMySensorManager, mMainGuiManager.getGpsUsage());

		mGLView.onResume();

		super.onResume();
	}
}
