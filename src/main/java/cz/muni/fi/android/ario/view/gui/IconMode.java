package cz.muni.fi.android.ario.view.gui;

/**
 * Represents various modes of buttons. According to this mode, button will have
 * some color.
 */
public enum IconMode {
	/**
	 * Enabled button to click.
	 */
	ENABLED,
	/**
	 * Disabled button to click.
	 */
	DISABLED,
	/** Special mode for alternative starter button inside dropdown selection. */
	ROLLED,
	/**
	 * Mode for button, that has now selection showed this button to create some
	 * sub icons under it.
	 */
	SELECTED;
}
