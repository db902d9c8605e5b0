package cz.muni.fi.android.ario.opengl.model;

import java.util.List;

public interface GLInstanceContainer {

    GLInstance getActiveInstance();

    void selectActiveInstance(GLInstance glInstance);

    /**
     * Implementations act on the whole subtree of the active instance.
     */
    void releaseActiveHierarchy();

    /**
     * Preserve variants hand the active instance's children to its master.
     */
    void releaseActiveInstancePreserve();

    void releaseActiveInstance();

    void setActiveInstance(GLInstance instance);

    void deselectActiveInstance();

    List<GLModel> getModels();

    GLModelManager getModelManager();

    void addInstance(GLModel glModel);

    void deleteActiveHierarchy();

    void deleteActiveInstancePreserve();

    void deleteActiveInstance();

    void setMasterToActiveInstance(GLInstance master);
}
