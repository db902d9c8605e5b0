package cz.muni.fi.android.ario.view.gui;

/**
 * Interface which has to be implemented by classes interested in 'clicking'
 * buttons or other touchable views.
 * 
 */
public interface ClickListener {

	/**
	 * 
	 * @param sender
	 *            object that caused click event
	 */
	void OnClick(ClickSender sender);
}
