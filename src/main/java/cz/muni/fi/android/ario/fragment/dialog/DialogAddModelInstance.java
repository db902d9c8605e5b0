package cz.muni.fi.android.ario.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.fragment.dialog.setter.AddInstanceSetter;
import cz.muni.fi.android.ario.opengl.model.GLInstanceContainer;
import cz.muni.fi.android.ario.opengl.model.GLModelManager;
import cz.muni.fi.android.ario.view.gui.DialogClosingListener;

/**
 * Dialog for selecting model as instance.
 */
public class DialogAddModelInstance extends DialogThatCloses {

	/**
	 * Used as the fragment tag, which also lets a previous copy of this dialog be found and
	 * removed.
	 */
	private static final String TAG = "DialogAddModelInstance";
	/** dialog title */
	private final String mTitle;
	/** model manager */
	private final GLModelManager mManager;
	/** container for new instance */
	private final GLInstanceContainer mContainer;
	/** listener that updates the screen on certain event */
	private final AddInstanceSetter mSetter;
	/** current place for listing models */
	private ViewGroup mModelListView;

	/**
	 * Make a {@link DialogAddModelInstance}.
	 * 
	 * @param manager model manager
	 * @param container container for new instance
	 * @param setter listener that updates the screen on certain event
	 * @param title dialog title
	 * @return {@link DialogAddModelInstance}
	 */
	private static DialogAddModelInstance newInstance(GLModelManager manager,
			GLInstanceContainer container, AddInstanceSetter setter, String title) {
		return new DialogAddModelInstance(manager, container, setter, title);
	}

	/**
	 * Constructor.
	 * 
	 * @param manager model manager
	 * @param container container for new instance
	 * @param setter listener that updates the screen on certain event
	 * @param title dialog title
	 */
	private DialogAddModelInstance(GLModelManager manager, GLInstanceContainer container,
			AddInstanceSetter setter, String title) {
		// init
		mTitle = title;
		mManager = manager;
		mContainer = container;
		mSetter = setter;
		// set up of the setter
		mSetter.setmContainer(mContainer);
		// The setter gets the container and this fragment before the manager can call it as the
		// click listener.
		mSetter.setmFragment(this);
		// set click listener
		manager.setModelClickListener(mSetter);
	}

	/**
	 * Make and show a {@link DialogAddModelInstance}.
	 * 
	 * @param fManager fragment manager
	 * @param manager model manager
	 * @param container container for new instance
	 * @param setter listener that updates the screen on certain event
	 * @param title dialog title
	 * @param dcListener dialog closing listener
	 */
	public static void showIt(FragmentManager fManager, GLModelManager manager, GLInstanceContainer container,
			AddInstanceSetter setter, String title, DialogClosingListener dcListener) {
		// clear existing path
		FragmentTransaction ft = DialogUtils.clearThePath(fManager, TAG);

		// create dialog and show it
		DialogAddModelInstance dialog = DialogAddModelInstance.newInstance(manager, container, setter, title);

		// Must be set before show, because DialogThatCloses.onDestroyView calls the closing
		// listener unconditionally.
		dialog.setListener(dcListener);
		dialog.show(ft, TAG);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// call parent
		super.onCreateView(inflater, container, savedInstanceState);
		// set title
		getDialog().setTitle(mTitle);

		// inflate the layout
		View v = inflater.inflate(R.layout.list_one_column, container, false);
		// set its dimensions
		v.setMinimumWidth(ApplicationStatic.mScreenSize[0] / 2);
		// Index 0 sets the width and index 1 the height: half the screen wide, full height. For
		// example, a 1280 x 800 screen gives a minimum of 640 x 800.
		v.setMinimumHeight(ApplicationStatic.mScreenSize[1]);

		// give the layout for model list to the model manager
		mModelListView = (ViewGroup) v.findViewById(R.id.models);
		// The manager's list layout is reused and is only attached here. It is detached again in
		// onDestroyView, because a view can have only one parent.
		mModelListView.addView(mManager.getListLinearLayout());

		return v;
	}

	/**
	 * Detaches the shared list and unregisters the listeners before the parent notifies the
	 * closing listener.
	 */
	@Override
	public void onDestroyView() {
		// remove model layout from the dialog
		mModelListView.removeAllViews();
		// remove model manager listeners
		mManager.removeListeners();

		// call parent
		super.onDestroyView();
	}

}
