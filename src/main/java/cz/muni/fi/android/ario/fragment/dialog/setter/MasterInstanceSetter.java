package cz.muni.fi.android.ario.fragment.dialog.setter;

import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.opengl.model.GLModel;

/**
 * 
 * This management of the triggering of the set master dialog.
 * After the master is selected, the GLInstanceManager is noticed I dismissal is done.  
 * 
 *
 */
public class MasterInstanceSetter extends InstanceSetter {

	/**
	 * Hands the clicked instance to the container as master, then closes the dialog.
	 */
	@Override
	public void instanceClicked(GLInstance instance) {
		mContainer.setMasterToActiveInstance(instance);
		mFragment.dismiss();
	}

	/**
	 * Model clicks are ignored in this dialog.
	 */
	@Override
	public void modelClicked(GLModel model) {
	}

}
