// Stand-in for the com.zds.frame library (not available here), written from the app's calls.
package com.zds.frame.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import listener.ListViewListener;

/**
 * ListView with pull-to-refresh and load-more. The refresh header is the list's one header row, so
 * the adapter's rows start at position 1; the load state is shown in a footer row after them.
 * Neither row can be clicked.
 */
public class PullListView extends ListView {

    private final TextView headerText;
    private final TextView footerText;
    private final PullSupport pull;

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        // Header and footer texts sit in wrappers: a list row takes its content's height, while a
        // wrapper keeps its text at the height given, down to none.
        LinearLayout headerView = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        headerText.setTextColor(Color.GRAY);
        headerView.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(headerView, null, false);

        LinearLayout footerView = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        footerText.setTextColor(Color.GRAY);
        footerText.setPadding(padding, padding, padding, padding);
        footerText.setVisibility(View.GONE);
        footerView.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footerView, null, false);

        pull = new PullSupport(this, new PullSupport.Display() {
            @Override
            public void showHeader(int height, String text) {
                headerText.setText(text);
                headerText.getLayoutParams().height = height;
                headerText.requestLayout();
            }

            @Override
            public void showFooter(String text) {
                if (text == null) {
                    footerText.setVisibility(View.GONE);
                } else {
                    footerText.setText(text);
                    footerText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean superDispatchTouchEvent(MotionEvent ev) {
                return PullListView.super.dispatchTouchEvent(ev);
            }
        }, 1, 1);
    }

    /**
     * Sets who is told of refreshes and of the need for the next page.
     */
    public void setOnListViewListener(ListViewListener listener) {
        pull.setListener(listener);
    }

    /**
     * Sets a scroll listener that is told of the list's scrolling. The list's own scroll listener
     * is kept, so load-more goes on working.
     */
    public void setScrollListener(AbsListView.OnScrollListener listener) {
        pull.setScrollListener(listener);
    }

    /**
     * Sets the load state: 1 when more rows can be loaded, 3 when every row is loaded (2, loading,
     * is set by the list itself when it asks for the next page).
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return pull.dispatchTouchEvent(ev);
    }
}
