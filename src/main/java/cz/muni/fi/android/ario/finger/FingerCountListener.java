package cz.muni.fi.android.ario.finger;

// this interface is notified when the number of fingers touching the screen changes
public interface FingerCountListener {
    /**
     * fingersDown is the count after the change, zero once all fingers are lifted.
     */
    void fingerCountChanged(int fingersDown);
}
