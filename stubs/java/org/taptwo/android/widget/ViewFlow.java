// Stand-in for ViewFlow of the android-viewflow library (org.taptwo.android.widget), which cannot
// be had here; written from the app's calls (NewHomeActivity): an adapter-fed horizontal flow of
// views, one page wide each, that can be swiped and moves on by itself on a timer.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Shows the adapter's views side by side, each as wide as the flow, one at a time. A swipe moves
 * to the neighbouring view; once the auto flow timer is started the flow moves on to the next view
 * every few seconds and back to the first after the last, pausing while it is touched.
 */
public class ViewFlow extends ViewGroup {

    /** How long each view stays before the auto flow moves on, in milliseconds. */
    private static final long FLOW_INTERVAL = 3000;

    /** Swipe speed, in dp per second, above which a swipe moves on whatever its distance. */
    private static final int SNAP_VELOCITY_DP = 600;

    private static final int SNAP_DURATION = 400;

    private Adapter adapter;
    private CircleFlowIndicator indicator;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int snapVelocity;

    private int currentScreen;
    private float lastMotionX;
    private float lastMotionY;
    private boolean dragging;
    private boolean autoFlow;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    private final Runnable flowRunnable = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 1) {
                snapToScreen((currentScreen + 1) % getChildCount());
            }
            postDelayed(this, FLOW_INTERVAL);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        snapVelocity = (int) (SNAP_VELOCITY_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Builds one child per adapter item and shows the first; the children are built again
     * whenever the adapter's data changes.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        currentScreen = 0;
        scroller.forceFinished(true);
        scrollTo(0, 0);
        populate();
    }

    /**
     * The indicator shows as many dots as the flow has views and follows the flow as it moves.
     */
    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        indicator.setCount(getChildCount());
        indicator.setPosition(getWidth() > 0 ? (float) getScrollX() / getWidth() : currentScreen);
    }

    /**
     * Starts moving on to the next view every FLOW_INTERVAL milliseconds, from the last view back
     * to the first. Calling it again restarts the interval.
     */
    public void startAutoFlowTimer() {
        autoFlow = true;
        removeCallbacks(flowRunnable);
        postDelayed(flowRunnable, FLOW_INTERVAL);
    }

    private void populate() {
        removeAllViewsInLayout();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
        }
        if (currentScreen > count - 1) {
            currentScreen = Math.max(0, count - 1);
        }
        if (indicator != null) {
            indicator.setCount(count);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Each child is exactly as wide as the flow. Without an exact height the flow is as high as
     * its highest child.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        if (scroller.isFinished()) {
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (indicator != null && getWidth() > 0) {
            indicator.setPosition((float) l / getWidth());
        }
    }

    /**
     * Takes the gesture from the children once it moves sideways further than the touch slop and
     * more than it moves up or down, so taps still reach the children and vertical scrolling still
     * reaches the parents.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                dragging = !scroller.isFinished();
                pauseAutoFlow();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - lastMotionX);
                float dy = Math.abs(ev.getY() - lastMotionY);
                if (dx > touchSlop && dx > dy) {
                    dragging = true;
                    lastMotionX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                resumeAutoFlow();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                pauseAutoFlow();
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + deltaX)), 0);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                if (velocityX > snapVelocity && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -snapVelocity && currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    snapToDestination();
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                snapToDestination();
                endDrag();
                break;
        }
        return true;
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        resumeAutoFlow();
    }

    private void snapToDestination() {
        int width = getWidth();
        if (width > 0) {
            snapToScreen((getScrollX() + width / 2) / width);
        }
    }

    private void snapToScreen(int screen) {
        currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
        int deltaX = currentScreen * getWidth() - getScrollX();
        scroller.startScroll(getScrollX(), 0, deltaX, 0, SNAP_DURATION);
        invalidate();
    }

    private void pauseAutoFlow() {
        removeCallbacks(flowRunnable);
    }

    private void resumeAutoFlow() {
        if (autoFlow) {
            removeCallbacks(flowRunnable);
            postDelayed(flowRunnable, FLOW_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        resumeAutoFlow();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flowRunnable);
        super.onDetachedFromWindow();
    }
}
