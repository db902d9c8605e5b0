package cz.muni.fi.android.ario.fragment.dialog;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Utility class for dialogs.
 */
public final class DialogUtils {

	/**
	 * Dismisses a {@link Dialog}.
	 * 
	 * @param dialog dialog
	 */
	public static void dismissDialog(Dialog dialog) {
		// A null dialog is ignored.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Clears the fragment transaction path.
	 * 
	 * @param fManager fragment manager
	 * @param tag dialog tag
	 * 
	 * @return fragment transaction
	 */
	public static FragmentTransaction clearThePath(FragmentManager fManager, String tag) {
		// start transaction
		FragmentTransaction ft = fManager.beginTransaction();
		// get the dialog to remove it from the path if present
		Fragment prev = fManager.findFragmentByTag(tag);
		// if dialog exists, remove it from the path
		if (prev != null) {
			// Removing the earlier fragment with this tag keeps at most one dialog per tag.
			ft.remove(prev);
		}
		// add it to the path
		ft.addToBackStack(null);
		// Returned uncommitted; the caller's show(ft, tag) adds the dialog and commits.
		return ft;
	}
}
