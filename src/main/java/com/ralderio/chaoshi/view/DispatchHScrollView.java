/*
 * Vertical ScrollView that lets horizontal drags pass to its children. It adds up the absolute x
 * and y movement since ACTION_DOWN, and declines to intercept while the x total is larger.
 */
package com.ralderio.chaoshi.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 分发水平滚动
 */
public class DispatchHScrollView extends ScrollView {

    private float totalDx;
    private float totalDy;

    private float lastX;
    private float lastY;

    public DispatchHScrollView(Context context) {
        super(context);
    }

    public DispatchHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DispatchHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DispatchHScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The totals restart with each new gesture.
                totalDx = 0;
                totalDy = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();
                totalDx += Math.abs(curX - lastX);
                totalDy += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // Example: moves of (5, 2) then (6, 1) px give totalDx 11 and totalDy 3, so the
                // child keeps the gesture. Otherwise ScrollView decides, and once it intercepts,
                // this method is not called again for that gesture.
                if (totalDx > totalDy) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
