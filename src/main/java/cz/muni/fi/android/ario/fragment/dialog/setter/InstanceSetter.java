/*
 * Abstract base for the dialog click handlers, holding the instance container that receives the
 * picked model or instance and the dialog to close afterwards. Both setters must be called before
 * any click, because subclasses dereference these fields without checks.
 */
package cz.muni.fi.android.ario.fragment.dialog.setter;

import android.support.v4.app.DialogFragment;

import cz.muni.fi.android.ario.opengl.model.GLInstanceContainer;
import cz.muni.fi.android.ario.view.gui.InstanceClickListener;
import cz.muni.fi.android.ario.view.gui.ModelClickListener;

public abstract class InstanceSetter implements InstanceClickListener, ModelClickListener {

	protected GLInstanceContainer mContainer;
	protected DialogFragment mFragment;
	
	public void setmContainer(GLInstanceContainer mContainer) {
		this.mContainer = mContainer;
	}
	
	public void setmFragment(DialogFragment mFragment) {
		this.mFragment = mFragment;
	}
}
