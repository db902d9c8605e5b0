package cz.muni.fi.android.ario.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class ActivityHelper {

	/**
	 * A click on the view's child with the given id starts the activity.
	 */
	public static void onClickCallActivity(View view, int id, final Activity activity, final Class<?> activityClass) {
		view.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(activity, activityClass));
			}
		});
	}
}
