package cz.muni.fi.android.ario.view.gui;

/**
 * Interface for listener of received interactivity mode setted by user via gui
 * components.
 * 
 */
public interface IModeListener {
	/**
	 * Method that is invoked when InteractivityMode was setted by one of GUI
	 * components.
	 * 
	 * @param mode
	 */
	void setIMode(InteractivityMode mode);
}
