/*
 * Stacks its children vertically with five pixels of padding left and right, applied by every
 * constructor so XML-inflated and code-built instances match.
 */
package cz.muni.fi.android.ario.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * This class extends the basic LinearLayout and is prepared for list view.
 * 
 */
public class ListLinearLayout extends LinearLayout {
    
    public ListLinearLayout(Context context) {
        super(context);
        setAdditionalParams(this);
    }
    
    public ListLinearLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      setAdditionalParams(this);
    }
    
    public ListLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAdditionalParams(this);
    }
    
    private static void setAdditionalParams(LinearLayout ll) {
        // Runs after the superclass constructor, so it replaces any padding set through XML
        // attributes, top and bottom included.
        ll.setPadding(5, 0, 5, 0);
        ll.setOrientation(LinearLayout.VERTICAL);
    }
}
