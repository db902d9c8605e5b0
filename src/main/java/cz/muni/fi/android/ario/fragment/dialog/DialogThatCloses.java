/*
 * Base DialogFragment that tells its DialogClosingListener when the dialog's view is destroyed.
 */
package cz.muni.fi.android.ario.fragment.dialog;

import android.support.v4.app.DialogFragment;

import cz.muni.fi.android.ario.view.gui.DialogClosingListener;

public class DialogThatCloses extends DialogFragment {

    private DialogClosingListener listener;

    public void setListener(DialogClosingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        // `setListener` must have been called before the view is destroyed.
        listener.closingDialog();
        super.onDestroyView();
    }
}
