package cz.muni.fi.android.ario.fragment.dialog.setter;

import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.model.GLModel;

/**
 * This management of the triggering of the set active instance dialog.
 * After the instance is selected, the dialog is dismissed and the GLInstanceManager is noticed
 * 
 *
 */
public class ActiveInstanceSetter extends InstanceSetter{

	/**
	 * Marks the clicked instance active in the container, then closes the dialog.
	 */
	@Override
	public void instanceClicked(GLInstance instance) {
		mContainer.selectActiveInstance(instance);
		mFragment.dismiss();
	}

	/**
	 * Model clicks are ignored in this dialog.
	 */
	@Override
	public void modelClicked(GLModel model) {
		
	}

}
