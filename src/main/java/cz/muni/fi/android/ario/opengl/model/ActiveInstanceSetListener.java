/*
 * Callback that GLInstanceManager runs on every change of the active instance, including to null.
 */
package cz.muni.fi.android.ario.opengl.model;

public interface ActiveInstanceSetListener {
    void activeInstanceSelected(GLInstance instance);
}
