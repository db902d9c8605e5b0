package cz.muni.fi.android.ario.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.muni.fi.android.ario.R;
import cz.muni.fi.android.ario.view.gui.ClickListener;
import cz.muni.fi.android.ario.view.gui.ClickSender;

public class Item extends TextView {

    /**
     * All Items share this instance. The 5 px top margin spaces out stacked items.
     */
    private static final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    
    static {
        mParams.setMargins(0, 5, 0, 0);
    }
    
    /**
     * Gets the specific instance of this object.
     * 
     * @param context context for instance.
     * @param sender the sender of this event.
     * @param listener the appropriate listener of this sender.
     * @return instance of this object.
     */
    public static Item getSpecificInstance(Context context, final ClickSender sender,
            final ClickListener listener) {

        Item result = new Item(context);
        
        result.setLayoutParams(mParams);
        
        result.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.OnClick(sender);
            }
        });

        return result;
    }
    
    /**
     * Gets the special instance of this object.
     * 
     * @param context context for instance.
     * @return instance of this object.
     */
    public static Item getSave(Context context) {

        Item result = new Item(context);
        result.setLayoutParams(mParams);
        
        return result;
    }
    
    public Item(Context context) {
        super(context);
        // Every constructor calls this after super, so background, padding, text color and size
        // set in XML are overridden.
        setAdditionalParams(this);
    }
    
    public Item(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdditionalParams(this);
    }
    
    public Item(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAdditionalParams(this);
    }
    
    /**
     * @param tv the textview to which the params are set.
     */
    private static void setAdditionalParams(TextView tv) {
        tv.setBackgroundResource(R.drawable.item_normal);
        tv.setPadding(15, 15, 15, 15);
        tv.setTextColor(Color.BLACK);
        // setTextSize(float) is in sp, while the padding above is in pixels.
        tv.setTextSize(15);
    }
}
