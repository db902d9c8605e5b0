package cz.muni.fi.android.ario.view.gui;

import android.view.View;

/**
 * This interface should be implemented by classes which wants to know,
 * interactivy mode button was changed to selected, i.e. menu with various
 * interactivity modes was shown.
 * 
 */
public interface IModeSelector {
	/**
	 * Method that is invoked when iMode button was set to selected mode.
	 * 
	 * @param selected
	 */
	void setIModeSelected(View selected);
}
