/*
 * Owns the scene's instances. It creates them with increasing ids, keeps them in an id map, and
 * tracks one active instance, telling listeners whenever it is set. Creation names the instance
 * and ties it to its model through GLModelManager, marks the model as used, and places the
 * instance in front of the camera. The delete, release and master-binding operations act on the
 * active instance through GLInstance's variants, then update the used-model list. The camera and
 * model manager must be set before addInstance is called.
 */
package cz.muni.fi.android.ario.opengl.model;

import cz.muni.fi.android.ario.opengl.projection.GLCamera;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class GLInstanceManager implements GLInstanceContainer, GLInstanceHasher {

    private final List<ActiveInstanceSetListener> mListeners = new ArrayList<ActiveInstanceSetListener>();
    private GLInstance mActiveInstance;
    private GLModelManager mModelManager;
    private GLCamera mCamera;
    /**
     * The last id handed out. Ids start at 1 and are not reused until destroyScene resets this to
     * 0.
     */
    private int mCounter = 0;
    /**
     * Entries leave through deleteInstanceById when an instance is destroyed, or all at once in
     * destroyScene.
     */
    private final HashMap<Integer, GLInstance> mInstances = new HashMap<Integer, GLInstance>();

    public int getCounter() {
        return mCounter;
    }

    public void setCounter(int mCounter) {
        this.mCounter = mCounter;
    }

    public void addActiveInstanceSetListener(ActiveInstanceSetListener listener) {
        mListeners.add(listener);
    }

    public void removeActiveInstanceSetListener(ActiveInstanceSetListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Listeners run in the order they were registered, and the instance may be null. Adding or
     * removing a listener from inside the callback would throw ConcurrentModificationException.
     */
    private void activeInstanceSet(List<ActiveInstanceSetListener> listeners, GLInstance instance) {
        for (ActiveInstanceSetListener listener : listeners)
            listener.activeInstanceSelected(instance);
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<Integer, GLInstance> getmInstancesMap() {
        return mInstances;
    }

    public GLInstance getGLInstanceById(int idx) {
        return mInstances.get(idx);
    }

    public void addInstanceToMap(int instanceId, GLInstance instance) {
        mInstances.put(instanceId, instance);
    }

    /**
     * Listeners are notified even when the value is unchanged or null.
     */
    @Override
    public void setActiveInstance(GLInstance glInstance) {
        this.mActiveInstance = glInstance;
        activeInstanceSet(mListeners, this.mActiveInstance);
    }

    public void addUsedModel(GLModel glModel) {
        mModelManager.addUsedModel(glModel);
    }

    private void removeUsedModel(GLModel model) {
        mModelManager.removeUsedModel(model);
    }

    @Override
    public void addInstance(GLModel model) {
        // The id and map entry come first. addGLModelInstance must run before setPosition, because
        // the model matrix reads the model's origin correction.
        GLInstance instance = new GLInstance(mModelManager);
        instance.setId(++mCounter);
        instance.setHasher(this);
        addInstanceToMap(instance.getId(), instance);
        mModelManager.addGLModelInstance(model, instance);
        addUsedModel(model);

        // With the eye at (0,0,0), a look vector of (0,0,-1) and a safe distance of 1.5, the
        // instance is placed at (0,0,-3).
        float distance = model.getSafeDistance() * 2.0F;
        float x = mCamera.getEyeX() + mCamera.getLookVecX() * distance;
        float y = mCamera.getEyeY() + mCamera.getLookVecY() * distance;
        float z = mCamera.getEyeZ() + mCamera.getLookVecZ() * distance;
        instance.setPosition(x, y, z);

        setActiveInstance(instance);
    }

    /**
     * Clearing the selection first means listeners never hold an instance that is being torn down.
     */
    public void destroyScene() {
        setActiveInstance(null);
        // The order of the values does not matter. A master handled first has already nulled its
        // subs' links, so their releaseFromMaster does nothing; a sub handled first finds its
        // master's list still there.
        for (GLInstance instance : mInstances.values()) {
            instance.destroySpecial();
        }
        mInstances.clear();
        mCounter = 0;
        List<GLModel> models = mModelManager.getGLModels();
        // Resets each model's name counter, so new instances are numbered from 1 again.
        for (GLModel model : models) {
            model.setCounter(0);
        }
        mModelManager.clearUsedModels();
    }

    public GLCamera getmCamera() {
        return mCamera;
    }

    public void setmCamera(GLCamera mCamera) {
        this.mCamera = mCamera;
    }

    public Collection<GLInstance> getAllInstances() {
        return mInstances.values();
    }

    @Override
    public GLInstance getActiveInstance() {
        return mActiveInstance;
    }

    /**
     * The model is read before destroying, because destroy nulls it. removeUsedModel runs
     * afterwards, so the model's count already leaves this instance out. The subs stay in the
     * scene as roots.
     */
    @Override
    public void deleteActiveInstance() {
        if (mActiveInstance != null) {
            GLModel model = mActiveInstance.getGLModel();
            mActiveInstance.destroyCutHierarchy();
            setActiveInstance(null);
            removeUsedModel(model);
        }
    }

    /**
     * Same as deleteActiveInstance, except that the subs are rebound to the deleted instance's
     * master.
     */
    @Override
    public void deleteActiveInstancePreserve() {
        if (mActiveInstance != null) {
            GLModel model = mActiveInstance.getGLModel();
            mActiveInstance.destroyBindHierarchy();
            setActiveInstance(null);
            removeUsedModel(model);
        }
    }

    @Override
    public void deleteActiveHierarchy() {
        if (mActiveInstance != null) {
            // destroyHierarchy does not detach from the master, so this takes the instance out of
            // its master's sub list first.
            if(mActiveInstance.getMasterInstance()!=null)
                mActiveInstance.releaseFromMaster();
            mActiveInstance.destroyHierarchy();
            setActiveInstance(null);
            // The subtree may hold instances of other models too.
            for (GLModel model : getModels()) {
                removeUsedModel(model);
            }
        }
    }

    /**
     * The three release operations change the tree but keep the selection.
     */
    @Override
    public void releaseActiveInstance() {
        if (mActiveInstance != null)
            mActiveInstance.releaseFromHierarchy();
    }

    @Override
    public void releaseActiveInstancePreserve() {
        if (mActiveInstance != null)
            mActiveInstance.releaseBindHierarchy();
    }

    @Override
    public void releaseActiveHierarchy() {
        if (mActiveInstance != null)
            mActiveInstance.releaseWithHierarchy();
    }

    @Override
    public void deselectActiveInstance() {
        setActiveInstance(null);
    }

    @Override
    public void setMasterToActiveInstance(GLInstance master) {
        // The instance leaves its old master first, because bindToMaster does not. A null master
        // makes it a root.
        if (mActiveInstance != null) {
            mActiveInstance.releaseFromMaster();
            mActiveInstance.bindToMaster(master);
        }
    }

    @Override
    public List<GLModel> getModels() {
        return mModelManager.getGLModels();
    }

    public List<GLModel> getUsedModels() {
        return mModelManager.getUsedModels();
    }

    @Override
    public GLModelManager getModelManager() {
        return mModelManager;
    }

    @Override
    public void selectActiveInstance(GLInstance glInstance) {
        setActiveInstance(glInstance);
    }

    /**
     * Sets the same field as setmCamera.
     */
    public void setCamera(GLCamera mCamera) {
        this.mCamera = mCamera;
    }

    public void setModelManager(GLModelManager mModelManager) {
        this.mModelManager = mModelManager;
    }

    /**
     * Called from GLInstance.destroy. An unknown id is ignored by HashMap.remove.
     */
    @Override
    public void deleteInstanceById(int id) {
        mInstances.remove(id);
    }
}
