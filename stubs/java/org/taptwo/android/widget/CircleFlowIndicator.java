// Stand-in for CircleFlowIndicator of the android-viewflow library (org.taptwo.android.widget),
// which cannot be had here; written from the app's calls (NewHomeActivity): the row of dots under
// a ViewFlow.
package org.taptwo.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per view of the ViewFlow it is given to, in a centred row; a filled dot marks the view
 * shown and slides along as the flow moves.
 */
public class CircleFlowIndicator extends View {

    private static final int INACTIVE_COLOR = 0x99CCCCCC;
    private static final int ACTIVE_COLOR = 0xFFE64A19;

    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    private int count;
    private float position;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        inactivePaint.setColor(INACTIVE_COLOR);
        activePaint.setColor(ACTIVE_COLOR);
    }

    /**
     * Called by ViewFlow with the number of its views.
     */
    void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /**
     * Called by ViewFlow as it moves: the index of the view shown, with a fraction while between
     * two views.
     */
    void setPosition(float position) {
        this.position = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + rowWidth());
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float rowWidth() {
        return count > 0 ? count * 2 * radius + (count - 1) * spacing : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft() + (contentWidth - rowWidth()) / 2 + radius;
        float centerY = getPaddingTop() + contentHeight / 2f;
        float step = 2 * radius + spacing;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, centerY, radius, inactivePaint);
        }
        float shown = Math.max(0, Math.min(position, count - 1));
        canvas.drawCircle(left + shown * step, centerY, radius, activePaint);
    }
}
