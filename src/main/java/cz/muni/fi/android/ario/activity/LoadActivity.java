package cz.muni.fi.android.ario.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cz.muni.fi.android.ario.R;

public class LoadActivity extends FragmentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Its dialogs hold listeners that live only in memory, so no fragment is re-created from a
		// saved state.
		super.onCreate(null);
		
		setContentView(R.layout.activity_load);
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
		// Every configuration change pins the orientation back to landscape before the superclass
		// handles it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.onConfigurationChanged(newConfig);
	}
}
