package cz.muni.fi.android.ario.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.camera.HWCameraUtils;
import cz.muni.fi.android.ario.fragment.dialog.DialogOkOrCancel;
import cz.muni.fi.android.ario.utils.ScreenUtils;
import cz.muni.fi.android.ario.view.gui.DialogClosingListener;

/**
 * Main activity of this application.
 * This activity is responsible for preparing necessary data to run this application.
 */
public class MainActivity extends FragmentActivity implements DialogClosingListener {
	/**
	 * How bright the screen is required to be during the runtime.
	 */
	private static final float BRIGHTNESS = 1f;
	
	/**
	 * What was the original screen brightness level.
	 */
	private float mBrightnessBefore = -1f;
	/**
	 * True while a dialog is shown. checkDialogStatus sets it and closingDialog clears it.
	 */
	private boolean mDialogOpened = false;
	
	/**
	 * Callback for the creation of the activity.
	 * In this callback, information about camera are set.
	 */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        // The scene and the dialogs on it live only in memory, so no fragment is re-created from
        // a saved state: a re-created activity starts a new scene with no dialog open.
        super.onCreate(null);
        
        // Set first, because the utilities called below and later screens may read these fields.
        ApplicationStatic.mMainContext = this;
        ApplicationStatic.mMainActivity = this;
        
        // metrics
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ApplicationStatic.displayMetrics = metrics;
        
        // camera & screen resolution
        Camera camera = HWCameraUtils.getCameraInstance();
        // Must be filled before getBestPreviewSize reads its width and height entries.
        ApplicationStatic.mScreenSize = ScreenUtils.generateScreenResValues(this);
        
        // camera preview size set, most fitting preview size calculated
        ApplicationStatic.mFittingPreviewSize = HWCameraUtils.getBestPreviewSize
        		(camera, ApplicationStatic.mScreenSize[0], ApplicationStatic.mScreenSize[1]);
        
        // camera values set
        Camera.Parameters params = camera.getParameters();
        // Both angles must be read before the camera is released below; a released Camera cannot
        // return parameters.
        ApplicationStatic.verticalViewAngle = params.getVerticalViewAngle();
        ApplicationStatic.horizontalViewAngle = params.getHorizontalViewAngle();
        
        // free camera for other applications
        camera.release();

        setContentView(R.layout.activity_main);
	}
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onConfigurationChanged(newConfig);
	}
    
    @Override
    public void onWindowFocusChanged(boolean state) {
    	// app opened or re-focused
    	if (state) {
    		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    		// Runs on every focus gain. The level returned here is what onPause and onDestroy
    		// restore; it stays -1 until the window first gains focus.
    		mBrightnessBefore = ScreenUtils.getAndSetScreenBrightness(BRIGHTNESS, getWindow());
    	}
    }
    
    @Override
    protected void onPause() {
    	// Brightness is restored whenever the activity leaves the foreground, not only when it is
    	// destroyed.
    	ScreenUtils.setFormerScreenState(getWindow(), mBrightnessBefore);
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	ScreenUtils.setFormerScreenState(getWindow(), mBrightnessBefore);
    	super.onDestroy();
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		final DialogOkOrCancel dialog = new DialogOkOrCancel();
    		// Back is always consumed here; the activity closes only if the user confirms the
    		// dialog.
    		dialog.setUp("Exit ARIO? Unsaved scene will be lost!", this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
		    		// Runs the default back handling, which finishes the activity, only after the
		    		// dialog is dismissed.
		    		MainActivity.super.onBackPressed();
				}
    		});
    		dialog.showIt(getSupportFragmentManager());
    		return true;
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
    }

	@Override
	public void closingDialog() {
		mDialogOpened = false;
	}

	@Override
	public boolean getStatus() {
		return mDialogOpened;
	}

	@Override
	public boolean checkDialogStatus() {
		// Returns true and marks a dialog as open only if none is open, so at most one dialog is
		// shown until closingDialog runs.
		if (mDialogOpened) {
			return false;
		} else {
			mDialogOpened = true;
			return true;
		}
	}
}
