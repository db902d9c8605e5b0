/*
 * Builds a horizontal row of an image followed by a text box, both taken from the helpItemAttrs
 * styled attributes given in XML. setUp reads the attributes once, adds the image view and then
 * the text view, and recycles the array last, so the children appear in that order. Items made
 * with the context-only constructor get no children.
 */
package cz.muni.fi.android.ario.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.muni.fi.android.ario.R;

/**
 * The item for container of help list elements.
 * 
 */
public class HelpItem extends LinearLayout {

    /**
     * Image layout parameters.
     */
    private static final LinearLayout.LayoutParams mImageParams =
        new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    /**
     * Text layout parameters.
     */
    private static final LinearLayout.LayoutParams mTextParams =
        new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    static {
        // Being static, these two layout params objects are shared by every HelpItem, and both
        // center their child vertically in the row.
        mTextParams.gravity = Gravity.CENTER_VERTICAL;
        mImageParams.gravity = Gravity.CENTER_VERTICAL;
    }

    public HelpItem(Context context) {
        super(context);
    }

    public HelpItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        setUp(context, attrs);
    }

    public HelpItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setUp(context, attrs);
    }

    /**
     * Sets up this item.
     * 
     * @param attrs attributes for this layout.
     */
    private void setUp(Context context, AttributeSet attrs) {

        // The styled array must stay open until setImage and setText have read from it, so recycle
        // comes only after both.
        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.helpItemAttrs);

        setLLAttributes();
        setImage(context, styledAttrs);
        setText(context, styledAttrs);
        styledAttrs.recycle();
    }

    /**
     * Sets the linear layout attributes.
     */
    private void setLLAttributes() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    private void setImage(Context context, TypedArray styleableAttrs) {

        ImageView iView = new ImageView(context);
        iView.setLayoutParams(mImageParams);
        // Index 0 is the image and index 1 its background; a missing attribute yields resource id
        // 0.
        iView.setImageResource(styleableAttrs.getResourceId(0, 0));
        iView.setBackgroundResource(styleableAttrs.getResourceId(1, 0));

        addView(iView);
    }

    private void setText(Context context, TypedArray styleableAttrs) {

        TextView tView = new TextView(context);
        tView.setLayoutParams(mTextParams);
        tView.setPadding(10, 10, 10, 10);
        tView.setBackgroundColor(Color.WHITE);
        tView.setTextColor(Color.BLACK);
        // Index 2 holds the text; getText gives null when the attribute is absent.
        tView.setText(styleableAttrs.getText(2));

        addView(tView);
    }
}
