package com.solvonor.applocker.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a navigation drawer row.
 */
public class ExTextView extends TextView {
    public ExTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
