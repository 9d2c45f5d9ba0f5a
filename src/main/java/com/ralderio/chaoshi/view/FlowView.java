package com.ralderio.chaoshi.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays its views out in rows, left to right, starting a new row when the next view does not fit:
 * first the head (on a row of its own), then one view per adapter item, each with the item
 * margins around it. The views are made again whenever the adapter's data changes.
 */
public class FlowView extends ViewGroup {

    private View head;
    private ListAdapter adapter;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public FlowView(Context context) {
        super(context);
    }

    public FlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHead(View head) {
        this.head = head;
        rebuild();
    }

    /**
     * Margins in pixels around each item view.
     */
    public void setItemMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (head != null) {
            addView(head);
        }
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                addView(adapter.getView(i, null, this));
            }
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(maxWidth, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        int height = place(maxWidth, false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Goes through the rows and returns their total height; with layout true it also places the
     * views.
     */
    private int place(int maxWidth, boolean layout) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        boolean rowClosed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isHead = child == head;
            int left = isHead ? 0 : marginLeft;
            int top = isHead ? 0 : marginTop;
            int w = child.getMeasuredWidth() + left + (isHead ? 0 : marginRight);
            int h = child.getMeasuredHeight() + top + (isHead ? 0 : marginBottom);
            if (x > 0 && (rowClosed || x + w > maxWidth)) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int childLeft = getPaddingLeft() + x + left;
                int childTop = getPaddingTop() + y + top;
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
            // The head keeps its row to itself.
            rowClosed = isHead;
        }
        return y + rowHeight;
    }
}
