// Stand-in for the com.zds.frame library (not available here), written from the app's calls.
package com.zds.frame.view;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import listener.ListViewListener;

/**
 * Pull-to-refresh and load-more logic shared by {@link PullListView} and {@link PullGridView}.
 * Pulling the list down while it is at its top opens a header; released past the refresh height it
 * stays open and asks the listener to refresh until {@link #resetState()}. When the last data row
 * comes into view while the load state is {@link #LOAD_STATE_MORE}, the state becomes
 * {@link #LOAD_STATE_LOADING} and the listener is asked for the next page; the caller then sets the
 * state again once the page is in.
 */
final class PullSupport implements AbsListView.OnScrollListener {

    /** Load state: more rows can be loaded; the next page is asked for when the last row shows. */
    static final int LOAD_STATE_MORE = 1;
    /** Load state: the next page has been asked for and has not been reported yet. */
    static final int LOAD_STATE_LOADING = 2;
    /** Load state: every row is loaded; no further page is asked for. */
    static final int LOAD_STATE_NO_MORE = 3;

    static final String TEXT_PULL = "下拉刷新";
    static final String TEXT_RELEASE = "松开刷新";
    static final String TEXT_REFRESHING = "正在刷新…";
    static final String TEXT_MORE = "加载更多";
    static final String TEXT_LOADING = "正在加载…";
    static final String TEXT_NO_MORE = "没有更多了";

    /** What {@link #onTouch} decided about a touch event. */
    static final int TOUCH_PASS = 0;
    static final int TOUCH_START_PULL = 1;
    static final int TOUCH_PULL = 2;

    /** How the view shows the header and the footer, and handles touch events itself. */
    interface Display {

        /** Opens the header to the given height in pixels (0 closes it) with the given text. */
        void showHeader(int height, String text);

        /** Shows the footer with the given text, or hides it when text is null. */
        void showFooter(String text);

        /** Hands a touch event to the view's own handling, as its super class has it. */
        boolean superDispatchTouchEvent(MotionEvent ev);
    }

    private final AbsListView list;
    private final Display display;
    private final int headerRows;
    private final int footerRows;
    private final int refreshHeight;
    private final int touchSlop;

    private ListViewListener listener;
    private AbsListView.OnScrollListener scrollListener;
    private int loadState = LOAD_STATE_MORE;
    private boolean hasRows;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private float lastY = -1;
    private float pullHeight;

    /**
     * @param headerRows rows the view puts before the adapter's rows
     * @param footerRows rows the view puts after the adapter's rows
     */
    PullSupport(AbsListView list, Display display, int headerRows, int footerRows) {
        this.list = list;
        this.display = display;
        this.headerRows = headerRows;
        this.footerRows = footerRows;
        this.refreshHeight = (int) (60 * list.getResources().getDisplayMetrics().density);
        this.touchSlop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop();
        list.setOnScrollListener(this);
    }

    void setListener(ListViewListener listener) {
        this.listener = listener;
    }

    void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    void setLoadState(int state) {
        loadState = state;
        updateFooter();
    }

    /**
     * Ends a refresh and closes the header, unless the list is being pulled right now.
     */
    void resetState() {
        refreshing = false;
        if (!pulling) {
            pullHeight = 0;
            display.showHeader(0, TEXT_PULL);
        }
    }

    /**
     * Follows a touch event. While the list is pulled down at its top the events are the pull's;
     * dispatchTouchEvent cancels the list's own handling when the pull starts.
     */
    int onTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                lastY = downY;
                return TOUCH_PASS;
            case MotionEvent.ACTION_MOVE: {
                float y = ev.getRawY();
                if (lastY < 0) {
                    downY = y;
                    lastY = y;
                }
                float dy = y - lastY;
                lastY = y;
                if (refreshing) {
                    return TOUCH_PASS;
                }
                if (pulling) {
                    pull(dy);
                    return TOUCH_PULL;
                }
                // A pull starts once the finger has gone down further than a tap may wander.
                if (y - downY > touchSlop && isAtTop()) {
                    pulling = true;
                    pull(y - downY - touchSlop);
                    return TOUCH_START_PULL;
                }
                return TOUCH_PASS;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (!pulling) {
                    return TOUCH_PASS;
                }
                pulling = false;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullHeight >= refreshHeight
                        && listener != null) {
                    refreshing = true;
                    pullHeight = refreshHeight;
                    display.showHeader(refreshHeight, TEXT_REFRESHING);
                    listener.onRefresh();
                } else {
                    pullHeight = 0;
                    display.showHeader(0, TEXT_PULL);
                }
                return TOUCH_PULL;
            default:
                return pulling ? TOUCH_PULL : TOUCH_PASS;
        }
    }

    /** Dispatches a touch event for the view; the events the pull takes do not reach the view. */
    boolean dispatchTouchEvent(MotionEvent ev) {
        switch (onTouch(ev)) {
            case TOUCH_START_PULL:
                // The press or scroll the view had begun is cancelled; the pull takes the gesture.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                display.superDispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            case TOUCH_PULL:
                return true;
            default:
                return display.superDispatchTouchEvent(ev);
        }
    }

    /**
     * Whether no adapter row lies above the view: the header rows (closed ones have no height and
     * may be out of view) are all that can be above the first row shown.
     */
    private boolean isAtTop() {
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() <= headerRows
                && list.getChildAt(0).getTop() >= list.getListPaddingTop());
    }

    /** Half the finger's movement opens the header, so the pull feels heavy. */
    private void pull(float dy) {
        pullHeight = Math.max(0, pullHeight + dy / 2);
        display.showHeader((int) pullHeight, pullHeight >= refreshHeight ? TEXT_RELEASE : TEXT_PULL);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        int dataRows = totalItemCount - headerRows - footerRows;
        if (hasRows != dataRows > 0) {
            hasRows = dataRows > 0;
            updateFooter();
        }
        if (hasRows && listener != null && !refreshing && loadState == LOAD_STATE_MORE
                && firstVisibleItem + visibleItemCount >= headerRows + dataRows) {
            setLoadState(LOAD_STATE_LOADING);
            // Posted, so the listener does not change the adapter in the middle of a layout.
            list.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMore();
                }
            });
        }
    }

    /** The footer shows the load state once the list has rows. */
    private void updateFooter() {
        if (!hasRows) {
            display.showFooter(null);
        } else if (loadState == LOAD_STATE_LOADING) {
            display.showFooter(TEXT_LOADING);
        } else if (loadState == LOAD_STATE_NO_MORE) {
            display.showFooter(TEXT_NO_MORE);
        } else {
            display.showFooter(TEXT_MORE);
        }
    }
}
