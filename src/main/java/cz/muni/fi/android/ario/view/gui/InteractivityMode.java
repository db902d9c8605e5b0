package cz.muni.fi.android.ario.view.gui;

/**
 * Enum for various types of interactivity that application will have in a
 * moment. Propagated from main GUI menu.
 * 
 */
public enum InteractivityMode {
	/**
	 * Move model absolute in world coordinate axis.
	 */
	MODEL_ABSOLUTE,
	/**
	 * Move model relative, i.e. using camera coordinate axis.
	 */
	MODEL_RELATIVE,
	/**
	 * Free camera move in 2D in vertical camera modus.
	 */
	CAMERA_VERTICAL,
	/** Free camera move in 3D in free modus. */
	CAMERA_FREE_MOVE;
}
