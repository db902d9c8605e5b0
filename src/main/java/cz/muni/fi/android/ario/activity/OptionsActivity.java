package cz.muni.fi.android.ario.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.fragment.OptionsFragment;

/**
 * Activity for showing options menu.
 */
public class OptionsActivity extends FragmentActivity {
	/**
	 * Set by the fragment through setOptionsFragment. onKeyDown dereferences it on Back, so it
	 * must be set before Back is pressed.
	 */
	private OptionsFragment mFragment;
	
	public void setOptionsFragment(OptionsFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Its dialogs hold listeners that live only in memory, so no fragment is re-created from a
		// saved state.
		super.onCreate(null);

		setContentView(R.layout.activity_options);
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		// The fragment is put into its loading state before the default back handling leaves
    		// the activity.
    		mFragment.setLoading();
    		super.onBackPressed();
    		return true;
    	} else {
    		return super.onKeyDown(keyCode, event);
    	}
    }
}
