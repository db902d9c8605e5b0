/*
 * Declares one callback that receives an instance name as a String.
 */
package cz.muni.fi.android.ario.fragment;

public interface ActiveInstanceNameChangedListener {
    void nameChanged(String instanceName);
}
