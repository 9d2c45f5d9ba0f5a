/*
 * WebView that keeps the standard constructors and adds a helper that turns on pinch zoom without
 * on-screen buttons. It also reports every touch event as consumed.
 */
package com.ralderio.chaoshi.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

public class CstWebView extends WebView {
    public CstWebView(Context context) {
        super(context);
    }

    public CstWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CstWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CstWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CstWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
    }

    private ZoomButtonsController zoomControls = null;

    @SuppressLint("NewApi")
    public void enableZoomControls() {
        // setDisplayZoomControls exists from API 11. On older versions the zoom settings are left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getSettings().setBuiltInZoomControls(true);
            // hide the on-screen zoom buttons
            getSettings().setDisplayZoomControls(false);
        }
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The WebView still handles the event, but its return value is discarded. Returning true
		// claims every event of the gesture for this view.
		super.onTouchEvent(event);
		if (zoomControls != null) {
			zoomControls.setVisible(false);
		}
		return true;
	}
}
