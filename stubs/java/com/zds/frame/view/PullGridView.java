// Stand-in for the com.zds.frame library (not available here), written from the app's calls.
package com.zds.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.GridView;

import listener.ListViewListener;

/**
 * GridView with pull-to-refresh and load-more. A grid has no header or footer rows, so the refresh
 * header is drawn in top padding that grows while the grid is pulled, and the load state in bottom
 * padding below the last row; the adapter's rows keep their positions.
 */
public class PullGridView extends GridView {

    private final int basePaddingTop;
    private final int basePaddingBottom;
    private final int footerHeight;
    private final Paint textPaint;
    private final PullSupport pull;
    private int headerHeight;
    private String headerText;
    private String footerText;

    public PullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingTop = getPaddingTop();
        basePaddingBottom = getPaddingBottom();
        footerHeight = (int) (44 * getResources().getDisplayMetrics().density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        pull = new PullSupport(this, new PullSupport.Display() {
            @Override
            public void showHeader(int height, String text) {
                // A grid keeps its rows where they are when its padding changes, so rows from the
                // first one on are moved with the header.
                if (getFirstVisiblePosition() == 0) {
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).offsetTopAndBottom(height - headerHeight);
                    }
                }
                headerHeight = height;
                headerText = text;
                updatePadding();
                invalidate();
            }

            @Override
            public void showFooter(String text) {
                footerText = text;
                updatePadding();
                invalidate();
            }

            @Override
            public boolean superDispatchTouchEvent(MotionEvent ev) {
                return PullGridView.super.dispatchTouchEvent(ev);
            }
        }, 0, 0);
    }

    /**
     * Sets who is told of refreshes and of the need for the next page.
     */
    public void setOnListViewListener(ListViewListener listener) {
        pull.setListener(listener);
    }

    /**
     * Sets the load state: 1 when more rows can be loaded, 3 when every row is loaded (2, loading,
     * is set by the grid itself when it asks for the next page).
     */
    public void setLoadState(int state) {
        pull.setLoadState(state);
    }

    /**
     * Ends a refresh and closes the header.
     */
    public void resetState() {
        pull.resetState();
    }

    private void updatePadding() {
        setPadding(getPaddingLeft(), basePaddingTop + headerHeight, getPaddingRight(),
                basePaddingBottom + (footerText == null ? 0 : footerHeight));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return pull.dispatchTouchEvent(ev);
    }

    /**
     * Draws the header text while the header is open, and the footer text while the last row is in
     * view.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerHeight > 0) {
            canvas.save();
            canvas.clipRect(0, basePaddingTop, getWidth(), basePaddingTop + headerHeight);
            drawCentered(canvas, headerText, basePaddingTop + headerHeight / 2f);
            canvas.restore();
        }
        if (footerText != null && getLastVisiblePosition() == getCount() - 1) {
            drawCentered(canvas, footerText, getHeight() - basePaddingBottom - footerHeight / 2f);
        }
    }

    private void drawCentered(Canvas canvas, String text, float centerY) {
        canvas.drawText(text, getWidth() / 2f, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
