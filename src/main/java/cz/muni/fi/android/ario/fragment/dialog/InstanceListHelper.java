package cz.muni.fi.android.ario.fragment.dialog;

import android.widget.TextView;

import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.opengl.model.GLInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class which colors proper instances when selecting the active one.
 */
public class InstanceListHelper {

	/** prepared instances */
	private static final List<GLInstance> mInstances = new ArrayList<GLInstance>();
	
	/**
	 * Prepares the instances for instance selection.
	 * 
	 * @param activeInstance active instance
	 */
	public static void prepareForInstanceSelect(GLInstance activeInstance) {
		// For instance selection the highlighted items stay enabled.
		prepareForSelect(activeInstance, true);
	}
	
	/**
	 * Prepares the instances for master selection.
	 * 
	 * @param activeInstance active instance
	 */
	public static void prepareForMasterSelect(GLInstance activeInstance) {
		// For master selection the active instance, its sub-instances and its master are disabled,
		// so none of them can be picked.
		prepareForSelect(activeInstance, false);
	}
	
	/**
	 * Prepares the instances for selection by coloring them properly.
	 * 
	 * @param activeInstance activeInstance active instance
	 * @param enabled is the selected instance enabled
	 */
	private static void prepareForSelect(GLInstance activeInstance, boolean enabled) {
		// there has to be some active instance
		if (activeInstance != null) {
			// get list of sub-instances of the active instance
			activeInstance.addSubInstancesSomewhere(mInstances);
			
			// for all sub-instances
			for (GLInstance instance : mInstances) {
				// color the sub-instance
				prepareInstance(instance, R.drawable.item_subinstance, enabled);
			}
			
			// color the active instance
			prepareInstance(activeInstance, R.drawable.item_selected, enabled);
			// add it to the prepared instances list
			mInstances.add(activeInstance);
			
			// get master instance of the active instance
			GLInstance master = activeInstance.getMasterInstance();
			
			// if there is any master instance
			if (master != null) {
				// color it
				prepareInstance(master, R.drawable.item_master, enabled);
				// add it to the prepared instances list
				mInstances.add(master);
			}
		}
	}
	
	/**
	 * Colors the instance in the instance list.
	 * 
	 * @param instance instance
	 * @param background back of the instance in the list
	 * @param enabled is the selected instance enabled
	 */
	private static void prepareInstance(GLInstance instance, int background, boolean enabled) {
		// get the instance item in the list with the name TextView
		TextView view = instance.getItemTextView();
		// color it
		view.setBackgroundResource(background);
		// The same enabled flag is applied to every highlighted item. Items build up in mInstances
		// until aftermath runs.
		view.setEnabled(enabled);
	}
	
	/**
	 * Causes the colored instances to apear normal.
	 */
	public static void aftermath() {
		// for all prepared instances
		for (GLInstance instance : mInstances) {
			// get the name TextView
			TextView view = instance.getItemTextView();
			
			// color it back
			view.setBackgroundResource(R.drawable.item_normal);
			// Every tracked item goes back to the normal background and enabled state, then the
			// list is emptied; DialogSelectInstance.onDestroyView calls this.
			view.setEnabled(true);
		}
		
		// clear instances list
		mInstances.clear();
	}
}
