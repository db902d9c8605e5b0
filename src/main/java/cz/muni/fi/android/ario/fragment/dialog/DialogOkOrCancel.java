package cz.muni.fi.android.ario.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.view.gui.DialogClosingListener;

/**
 * Generic confirmation dialog. setUp must be called before showIt, since onCreateView reads mText
 * and mListener and onDestroyView calls the closing listener.
 */
public class DialogOkOrCancel extends DialogThatCloses {

    private static final String TAG = "DialogOkOrCancel";
    /** dialog text label */
    private String mText;
    /** ok button click listener */
    private View.OnClickListener mListener;

    /**
     * Setup the dialog.
     *
     * @param text dialog text label
     * @param dcListener dialog closing listener
     * @param listener ok button click listener
     */
    public void setUp(String text, DialogClosingListener dcListener, View.OnClickListener listener) {
        mText = text;
        mListener = listener;
        setListener(dcListener);
    }

    /**
     * Shows the dialog.
     *
     * @param fManager fragment manager
     */
    public void showIt(FragmentManager fManager) {
        // clear existing path
        FragmentTransaction ft = DialogUtils.clearThePath(fManager, TAG);

        // show dialog
        show(ft, TAG);
    }

    /**
     * The ok listener is the caller's and does not dismiss the dialog; callers dismiss it
     * themselves. Cancel only dismisses.
     */
    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState) {
        // call parent
        super.onCreateView(inf, container, savedInstanceState);

        // inflate layout
        View v = inf.inflate(R.layout.fragment_yes_or_no, container, false);
        // set the text
        ((TextView) v.findViewById(R.id.text)).setText(mText);
        // cancel button
        v.findViewById(R.id.b_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss the dialog
                DialogOkOrCancel.this.dismiss();
            }
        });
        // ok button
        v.findViewById(R.id.b_ok).setOnClickListener(mListener);
        return v;
    }
}
