package com.shawnlin.numberpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the number picker library, on the framework's NumberPicker. Its range comes from
 * the layout's android:min and android:max.
 */
public class NumberPicker extends android.widget.NumberPicker {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:min/max, not the library's np_min/np_max attributes.
        setMinValue(attrs.getAttributeIntValue(ANDROID_NS, "min", 0));
        setMaxValue(attrs.getAttributeIntValue(ANDROID_NS, "max", 0));
    }

    public void setTypeface(Typeface typeface) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
            }
        }
    }
}
