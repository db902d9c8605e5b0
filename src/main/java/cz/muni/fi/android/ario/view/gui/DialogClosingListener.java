package cz.muni.fi.android.ario.view.gui;

/**
 * This intefrace should be used to determine if dialog is opened or not, so
 * that pressing a button does not open more than one dialog.
 * 
 */
public interface DialogClosingListener {

	/**
	 * Must be called when a dialog closes, or later dialog requests are refused.
	 */
	public void closingDialog();

	public boolean getStatus();

	public boolean checkDialogStatus();
}
