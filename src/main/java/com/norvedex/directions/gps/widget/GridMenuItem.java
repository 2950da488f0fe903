package com.norvedex.directions.gps.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tile of the home grid: its title with its icon (drawableTop) above it.
 */
public final class GridMenuItem extends AppCompatTextView {

    public GridMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
