/*
 * Declares the single callback invoked with the GLModel that was clicked.
 */
package cz.muni.fi.android.ario.view.gui;

import cz.muni.fi.android.ario.opengl.model.GLModel;

public interface ModelClickListener {

	public void modelClicked(GLModel model);

}
