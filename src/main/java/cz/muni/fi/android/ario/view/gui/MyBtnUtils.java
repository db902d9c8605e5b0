/*
 * Static helpers that drive the look of icon buttons: a background drawable plus an enabled flag
 * chosen by IconMode, and switching between a collapsed button and its expanded selection group.
 * setIMode combines these steps when an interactivity mode is picked. It resets the previous
 * choice, marks the new one, swaps the icon, shows the world wrapper only for MODEL_ABSOLUTE,
 * collapses the group and finally notifies the listener. Other helpers switch GPS use and show a
 * GPS status as text.
 */
package cz.muni.fi.android.ario.view.gui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.sense.gps.GPSManagerStatus;
import cz.muni.fi.android.ario.sense.gps.MyGPSManager;

public class MyBtnUtils {

	/* Sets the content of the main selection button */
	public static void setButtonContent(View iModeButton, int content) {
		((ImageView) iModeButton.findViewById(R.id.content)).setImageResource(content);
	}

	/* Sets the look of the button according to selecte look mode */
	public static void setIconMode(View view, IconMode mode) {
		// Each case hands off to the matching setter below; a value with no case leaves the view
		// untouched.
		switch (mode) {
		case DISABLED:
			setDisabled(view);
			break;
		case ENABLED:
			setEnabled(view);
			break;
		case SELECTED:
			setSelected(view);
			break;
		case ROLLED:
			setRolled(view);
			break;
		}
	}

	/*
	 * Functions setting the radiobutton looks according to their status,
	 * disabled, enabled- rolled, enabled- selected
	 */
	public static void setDisabled(View view) {
		// Only the disabled state calls setEnabled(false), so it is the only one that blocks
		// clicks; enabled, selected and rolled differ just in their drawable.
		view.setBackgroundResource(R.drawable.icon_disabled);
		view.setEnabled(false);
	}

	public static void setEnabled(View view) {
		view.setBackgroundResource(R.drawable.icon_enabled);
		view.setEnabled(true);
	}

	public static void setSelected(View view) {
		view.setBackgroundResource(R.drawable.icon_selected);
		view.setEnabled(true);
	}

	public static void setRolled(View view) {
		view.setBackgroundResource(R.drawable.icon_rolled);
		view.setEnabled(true);
	}

	public static void showSelection(View button, View selectionGroup) {
		// showSelection and hideSelection are inverses that keep exactly one of the two views
		// visible; GONE also removes the hidden view from layout.
		button.setVisibility(View.GONE);
		selectionGroup.setVisibility(View.VISIBLE);
	}

	public static void hideSelection(View button, View selectionGroup) {
		button.setVisibility(View.VISIBLE);
		selectionGroup.setVisibility(View.GONE);
	}

	/* Interactivity modes */

	/**
	 * Sets all necessary views to desired appearance, according to selected IMode
	 */
	public static void setIMode(InteractivityMode iMode, View previousSelectedButton, View selectedButton,
			View iModeButton, View iModeSelectionGroup, IModeListener listener, IModeSelector selector, View worldWrapper) {
		// On the first selection there is no previous button, so nothing is reset.
		if (previousSelectedButton != null) {
			MyBtnUtils.setEnabled(previousSelectedButton);
		}
		selector.setIModeSelected(selectedButton);
		switch (iMode) {
		case MODEL_RELATIVE:
			setButtonContent(iModeButton, R.drawable.icon_imode_model_relative);
			worldWrapper.setVisibility(View.GONE);
			break;
		case MODEL_ABSOLUTE:
			setButtonContent(iModeButton, R.drawable.icon_imode_model_absolute);
			worldWrapper.setVisibility(View.VISIBLE);
			break;
		case CAMERA_VERTICAL:
			setButtonContent(iModeButton, R.drawable.icon_imode_camera_vertical);
			worldWrapper.setVisibility(View.GONE);
			break;
		case CAMERA_FREE_MOVE:
			setButtonContent(iModeButton, R.drawable.icon_imode_camera_freemove);
			worldWrapper.setVisibility(View.GONE);
			break;
		}
		// This runs after the previous button is reset, so if the same button is picked again it
		// ends up rolled, not enabled.
		setRolled(selectedButton);
		hideSelection(iModeButton, iModeSelectionGroup);
		// The listener is told last, after every view already shows the new mode.
		iModeChanged(listener, iMode);
	}

	private static void iModeChanged(IModeListener listener, InteractivityMode iMode) {
		listener.setIMode(iMode);
	}

	public static void setGpsUsage(MyGPSManager gpsManager, boolean isUsing, View gpsButton, View nwButton) {
		// When GPS is turned on, the network button is disabled and the GPS button marked before
		// the sensor starts. When it is turned off, the sensor stops first and then both buttons
		// return to plain enabled.
		if (isUsing) {
			setDisabled(nwButton);
			setSelected(gpsButton);
			gpsManager.enableSensor();
		} else {
			gpsManager.disableSensor();
			setEnabled(nwButton);
			setEnabled(gpsButton);
		}
	}

	public static void broadcastStatus(GPSManagerStatus status, TextView statusTextView) {
		// Turns each status into a fixed upper-case label; a status with no case keeps the
		// previous text.
		switch (status) {
		case INIT:
			statusTextView.setText("INITIATING");
			break;
		case UPDATING:
			statusTextView.setText("UPDATING");
			break;
		case OFF:
			statusTextView.setText("OFF");
			break;
		case CATCHING_SIGNAL:
			statusTextView.setText("CATCHING SIGNAL");
			break;
		case OUT_OF_SERVICE:
			statusTextView.setText("OUT OF SERVICE");
			break;
		case NOT_INTERESTED:
			statusTextView.setText("NOT INTERESTED");
			break;
		}
	}
}
