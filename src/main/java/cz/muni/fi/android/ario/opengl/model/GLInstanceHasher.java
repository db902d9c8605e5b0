package cz.muni.fi.android.ario.opengl.model;

public interface GLInstanceHasher {
    /**
     * Drops the instance from the id lookup when it is destroyed.
     */
    void deleteInstanceById(int pId);
}
