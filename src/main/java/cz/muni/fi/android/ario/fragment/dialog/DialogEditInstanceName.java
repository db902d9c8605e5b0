package cz.muni.fi.android.ario.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.fragment.ActiveInstanceNameChangedListener;
import cz.muni.fi.android.ario.opengl.model.GLInstance;
import cz.muni.fi.android.ario.view.gui.DialogClosingListener;

/**
 * Dialog for editing redax instance name.
 */
public class DialogEditInstanceName extends DialogThatCloses {

	/**
	 * Fragment tag; a previous dialog with this tag is removed before showing.
	 */
	private static final String TAG = "DialogEditInstanceName";
	/** instance to edit */
	private final GLInstance mInstance;
	/** edit dialog title */
	private final String mTitle;
        /** listener on change */
        private final ActiveInstanceNameChangedListener mListener;

	/**
	 * Makes an instance of {@link DialogEditInstanceName}.
	 * 
	 * @param instance instance to edit
	 * @param title edit dialog title
	 * @param listener listener on change
	 * @return instance of {@link DialogEditInstanceName}
	 */
	private static DialogEditInstanceName newInstance(GLInstance instance, String title, ActiveInstanceNameChangedListener listener) {
		return new DialogEditInstanceName(instance, title, listener);
	}

	/**
	 * Constructor.
	 * 
	 * @param instance instance to edit
	 * @param title edit dialog title
	 * @param listener listener on change
	 */
	private DialogEditInstanceName(GLInstance instance, String title, ActiveInstanceNameChangedListener listener) {
		mInstance = instance;
		mTitle = title;
		mListener = listener;
	}

	/**
	 * Makes and shows a {@link DialogEditInstanceName}.
	 * 
	 * @param fManager fragment manager
	 * @param instance instance to edit
	 * @param title edit dialog title
	 * @param listener listener on change
	 * @param dcListener dialog closing listener
	 */
	public static void showIt(FragmentManager fManager, GLInstance instance,
			String title, ActiveInstanceNameChangedListener listener, DialogClosingListener dcListener) {
		// clear existing path
		FragmentTransaction ft = DialogUtils.clearThePath(fManager, TAG);

		// create and show dialog
		DialogEditInstanceName dialog = DialogEditInstanceName.newInstance(instance, title, listener);
		// Set before show, because DialogThatCloses.onDestroyView calls the closing listener
		// unconditionally.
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

		// inflate layout
		View v = inflater.inflate(R.layout.edit_name_layout, container, false);

		// edit text label
		final EditText editName = (EditText) v.findViewById(R.id.edit_name);
		// Prefilled with the current name, so confirming without edits keeps it.
		editName.setText(mInstance.getName());

		// ok button
		v.findViewById(R.id.b_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                                // store new name
                                final String newName = editName.getEditableText().toString();
                                // The text is stored as typed, with no check; an empty field gives
                                // an empty name. The instance is renamed before the listener is
                                // told, so the listener sees the new name on the instance.
                                DialogEditInstanceName.this.mInstance.
                                        setName(newName);
				// notify the listener about the new name
                                DialogEditInstanceName.this.mListener.nameChanged(newName);
				// close the dialog
                                DialogEditInstanceName.this.dismiss();
			}
		});

		// cancel button
		v.findViewById(R.id.b_cancel).setOnClickListener(new View.OnClickListener() {
			// Cancel leaves the instance unchanged.
			@Override
			public void onClick(View v) {
				// just close the dialog
                                DialogEditInstanceName.this.dismiss();
			}
		});

		return v;
	}
}
