/*
 * Creates GLModel objects from resources, with ids starting at 1, and keeps them in a list, an id
 * map and a layout of their labels. A second list and layout track which models currently have
 * instances. It also serves as the click listener for both model and instance labels, passing each
 * click to whichever listener matches the sender's type. GLInstanceManager calls
 * addGLModelInstance, addUsedModel and removeUsedModel as instances come and go.
 */
package cz.muni.fi.android.ario.opengl.model;

import android.content.Context;

import cz.muni.fi.android.ario.ApplicationStatic;
import cz.muni.fi.android.ario.view.ListLinearLayout;
import cz.muni.fi.android.ario.view.gui.ClickListener;
import cz.muni.fi.android.ario.view.gui.ClickSender;
import cz.muni.fi.android.ario.view.gui.InstanceClickListener;
import cz.muni.fi.android.ario.view.gui.ModelClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class GLModelManager implements ClickListener {

    private final List<GLModel> mGLModels = new ArrayList<>();
    private final List<GLModel> mUsedModels = new ArrayList<>();
    private final HashMap<Integer, GLModel> mHashModelMap = new HashMap<Integer, GLModel>();
    private ListLinearLayout mListLinearLayout = new ListLinearLayout(ApplicationStatic.mMainContext);
    private ListLinearLayout mUsedModelsListLinearLayout = new ListLinearLayout(ApplicationStatic.mMainContext);
    private int mCounter = 0;
    private ModelClickListener mModelClickListener;
    private InstanceClickListener mInstanceClickListener;

    public void setInstanceClickListener(InstanceClickListener instanceClickListener) {
        mInstanceClickListener = instanceClickListener;
    }

    public void setModelClickListener(ModelClickListener modelClickListener) {
        mModelClickListener = modelClickListener;
    }

    public void removeListeners() {
        mInstanceClickListener = null;
        mModelClickListener = null;
    }

    public ListLinearLayout getListLinearLayout() {
        return mListLinearLayout;
    }

    public ListLinearLayout getUsedModelsListLinearLayout() {
        return mUsedModelsListLinearLayout;
    }

    public List<GLModel> getGLModels() {
        return Collections.unmodifiableList(mGLModels);
    }

    public void createModels(List<GLResource> glResources) {
        for (GLResource resource : glResources) {
            createModel(resource);
        }
    }

    /**
     * Each call makes a new model with the next id, even for a resource that was passed before.
     */
    public void createModel(GLResource resource) {
        GLModel newModel = new GLModel(resource, this);
        newModel.setmId(++mCounter);
        mHashModelMap.put(newModel.getId(), newModel);
        mGLModels.add(newModel);
        mListLinearLayout.addView(newModel.getItemTextView());
    }

    /**
     * Does the same lookup as getGLModelById.
     */
    public GLModel getModelById(int idx) {
        return mHashModelMap.get(idx);
    }

    public void initModels(Context context) {
        for (GLModel glModel : mGLModels) {
            glModel.initialize(context);
        }
    }

    /**
     * genCount runs before the name is built, so a model named "box" with two earlier instances
     * names the next one "box_3".
     */
    public void addGLModelInstance(GLModel model, GLInstance instance) {
        instance.setName(String.format("%s_%s", model.getResourceName(), model.genCount()));
        instance.addToModel(model);
    }

    public GLModel getGLModelById(int idx) {
        return mHashModelMap.get(idx);
    }

    /**
     * The contains check keeps each model and its label in the used list only once.
     */
    public void addUsedModel(GLModel glModel) {
        if (!mUsedModels.contains(glModel)) {
            mUsedModels.add(glModel);
            mUsedModelsListLinearLayout.addView(glModel.getUsedItemTextView());
        }
    }

    /**
     * Only drops the model once it has no instances left, so call it after the instance has been
     * removed from the model; otherwise it does nothing.
     */
    public void removeUsedModel(GLModel glModel) {
        if (glModel.getInstances().size() == 0) {
            mUsedModels.remove(glModel);
            mUsedModelsListLinearLayout.removeView(glModel.getUsedItemTextView());
        }
    }

    public void clearUsedModels() {
        mUsedModels.clear();
        mUsedModelsListLinearLayout.removeAllViews();
    }

    public List<GLModel> getUsedModels() {
        return Collections.unmodifiableList(mUsedModels);
    }

    /**
     * Both listeners must be set before a click arrives, and after removeListeners a click would
     * dereference null. Senders of any other type are ignored.
     */
    @Override
    public void OnClick(ClickSender sender) {
        if (sender instanceof GLModel)
            mModelClickListener.modelClicked((GLModel) sender);
        else if (sender instanceof GLInstance)
            mInstanceClickListener.instanceClicked((GLInstance) sender);
    }
}
