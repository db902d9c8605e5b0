package cz.muni.fi.android.ario.view.gui;

import cz.muni.fi.android.ario.opengl.model.GLInstance;

/**
 * This interface should be implemented by 3D object observing classes that
 * wants to know when they were clicked by user.
 * 
 */
public interface InstanceClickListener {

	/**
	 * method that is invoked after hittest was positive for instance.
	 * 
	 * @param instance
	 */
	void instanceClicked(GLInstance instance);
}
