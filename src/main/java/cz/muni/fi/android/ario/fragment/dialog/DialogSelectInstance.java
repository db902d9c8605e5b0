package cz.muni.fi.android.ario.fragment.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.fragment.dialog.setter.InstanceSetter;
import cz.muni.fi.android.ario.opengl.model.GLInstanceContainer;
import cz.muni.fi.android.ario.opengl.model.GLModel;
import cz.muni.fi.android.ario.opengl.model.GLModelManager;
import cz.muni.fi.android.ario.view.gui.DialogClosingListener;
import cz.muni.fi.android.ario.view.gui.ModelClickListener;

/**
 * Dialog for selecting redax instance shown on the screen.
 */
public class DialogSelectInstance extends DialogThatCloses implements ModelClickListener {

    /**
     * Fragment tag; a previous dialog with this tag is removed before showing.
     */
    private static final String TAG = "DialogSelectInstance";
    /** dialog title */
    private final String mTitle;
    /** model manager */
    private final GLModelManager mManager;
    /** container on which action takes place */
    private final GLInstanceContainer mContainer;
    /** listener updating screen on instance selection */
    private final InstanceSetter mInstanceSetter;
    /** current place for listing models */
    private ViewGroup mModelListView;
    /** current place for listing instances */
    private ViewGroup mInstanceListView;

    /**
     * Makes an instance of {@link DialogSelectInstance}.
     *
     * @param manager model manager
     * @param container container on which action takes place
     * @param listener listener updating screen on instance selection
     * @param title dialog title
     * @return instance of {@link DialogSelectInstance}
     */
    private static DialogSelectInstance newInstance(GLModelManager manager, GLInstanceContainer container,
            InstanceSetter listener, String title) {
        return new DialogSelectInstance(manager, container, listener, title);
    }

    /**
     * Constructor.
     *
     * @param manager model manager
     * @param container container on which action takes place
     * @param listener listener updating screen on instance selection
     * @param title dialog title
     */
    private DialogSelectInstance(GLModelManager manager, GLInstanceContainer container, InstanceSetter listener, String title) {
        // init
        mTitle = title;
        // This dialog listens for model clicks and the setter for instance clicks; both are
        // dropped in onDestroyView through removeListeners.
        mManager = manager;
        mContainer = container;
        // set listener for model selection
        manager.setModelClickListener(this);
        // set listener for instance selection
        mInstanceSetter = listener;
        mInstanceSetter.setmContainer(container);
        // The setter gets the container and this fragment before the manager can call it.
        mInstanceSetter.setmFragment(this);
        manager.setInstanceClickListener(mInstanceSetter);
    }

    /**
     * Sets instance list of the dialog.
     *
     * @param layout instance list
     */
    private void setInstanceList(LinearLayout layout) {
        // Only one model's instance list is shown at a time; removing the old one also detaches it
        // so it can be attached again later.
        mInstanceListView.removeAllViews();
        mInstanceListView.addView(layout);
    }

    /**
     * Make and show a {@link DialogSelectInstance}.
     *
     * @param fManager fragment manager
     * @param manager model manager
     * @param container container on which action takes place
     * @param listener listener updating screen on instance selection
     * @param title dialog title
     * @param dcListener dialog closing listener
     */
    public static void showIt(FragmentManager fManager, GLModelManager manager, GLInstanceContainer container,
            InstanceSetter listener, String title, DialogClosingListener dcListener) {
        // clear existing path
        FragmentTransaction ft = DialogUtils.clearThePath(fManager, TAG);

        // create dialog and show it
        DialogSelectInstance dialog = DialogSelectInstance.newInstance(manager, container, listener, title);
        // Set before show, because DialogThatCloses.onDestroyView calls the closing listener
        // unconditionally.
        dialog.setListener(dcListener);
        dialog.show(ft, TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // call parent
        super.onCreateView(inflater, container, savedInstanceState);
        // set title
        getDialog().setTitle(mTitle);

        // inflate layout
        View v = inflater.inflate(R.layout.list_two_column, container, false);
        // set its dimensions
        v.setMinimumWidth(ApplicationStatic.mScreenSize[0]);
        // Full screen width, twice the single-list dialog, because models and instances are shown
        // side by side.
        v.setMinimumHeight(ApplicationStatic.mScreenSize[1]);

        // set places for listing model and instances
        mModelListView = (ViewGroup) v.findViewById(R.id.models);

        // modelClicked writes into this view, so it relies on this assignment.
        mInstanceListView = (ViewGroup) v.findViewById(R.id.instances);

        // Only models that are in use are listed here, unlike the add dialog's full model list.
        mModelListView.addView(
                mManager.getUsedModelsListLinearLayout());

        return v;
    }

    /**
     * Detaches both shared lists, drops the listeners and restores the instance colors before the
     * parent notifies the closing listener.
     */
    @Override
    public void onDestroyView() {
        // remove model layout from the dialog
        mModelListView.removeAllViews();
        // remove instance layout from the dialog
        mInstanceListView.removeAllViews();
        // remove model manager listeners
        mManager.removeListeners();
        // remove instance helper colors
        InstanceListHelper.aftermath();
        super.onDestroyView();
    }

    /**
     * Called by the model manager when a model in the left column is clicked.
     */
    @Override
    public void modelClicked(GLModel model) {
        // set the instance list for current model
        setInstanceList(model.getListLinearLayout());
    }
}
