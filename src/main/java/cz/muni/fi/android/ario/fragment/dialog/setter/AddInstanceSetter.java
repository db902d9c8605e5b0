package cz.muni.fi.android.ario.fragment.dialog.setter;

import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.model.GLModel;

/**
 * This management of the triggering of the add instance dialog.
 * After some trigger button is selected, the dialog is dismissed and the GLInstanceManager is noticed
 *
 */
public class AddInstanceSetter extends InstanceSetter{

	/**
	 * Instance clicks are ignored; only a model can be added.
	 */
	@Override
	public void instanceClicked(GLInstance instance) {
	
	}

	/**
	 * Adds an instance of the clicked model, then closes the dialog.
	 */
	@Override
	public void modelClicked(GLModel model) {
		mContainer.addInstance(model);
		mFragment.dismiss();
	}

}
