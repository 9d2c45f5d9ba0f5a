package com.ralderio.chaoshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layer that floats over a screen (a filter panel over a dimmed background). It takes every
 * touch that its children leave, so nothing under it reacts while it is shown; a click on it
 * outside its children goes to its own click listener.
 */
public class SupernatantFrameLayout extends FrameLayout {

    public SupernatantFrameLayout(Context context) {
        super(context);
        setClickable(true);
    }

    public SupernatantFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }
}
