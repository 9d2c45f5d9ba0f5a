package com.ralderio.chaoshi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside a ScrollView: it is as tall as all its rows, so it never scrolls by
 * itself and the ScrollView scrolls it with the rest of the page.
 */
public class SmileyListView extends ListView {

    public SmileyListView(Context context) {
        super(context);
    }

    public SmileyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmileyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest height a measure spec can carry, so every row is measured and counted.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
