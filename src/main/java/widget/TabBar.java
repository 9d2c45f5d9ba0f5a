/*
 * Builds one text label per entry of TAB_NAMES in the bar's middle and keeps them in tabs. A click
 * recolours the labels through selectTab and then tells the listener the index. The selection
 * lives only in the label colours; no index is stored. A click on the tab already chosen is
 * reported again.
 */
package widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

import frame.BaseTitleBar;

/**
 * The title bar of the product screen: three tabs in the middle (product details, introduction,
 * comments), the back arrow on the left. Tab 0 is selected at first.
 */
public class TabBar extends BaseTitleBar {

    public interface OnTabSelectListener {
        void onTabSelected(int index);
    }

    /**
     * The order here fixes each tab's index: 0 details, 1 introduction, 2 comments.
     */
    private static final int[] TAB_NAMES = {R.string.titlebar_tab_details, R.string.titlebar_tab_intro,
            R.string.titlebar_tab_comments};

    /**
     * Sized from TAB_NAMES, so adding a name adds a tab with no other change.
     */
    private final TextView[] tabs = new TextView[TAB_NAMES.length];
    private OnTabSelectListener onTabSelectListener;

    public TabBar(Context context) {
        super(context);
        middle.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.titlebar_tab_padding);
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of i, so each click listener keeps its own tab's index.
            final int index = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(TAB_NAMES[i]);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setPadding(padding, 0, padding, 0);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The recolouring runs before the listener, so the bar already shows the new
                    // tab when the listener runs.
                    selectTab(index);
                    if (onTabSelectListener != null) {
                        onTabSelectListener.onTabSelected(index);
                    }
                }
            });
            middle.addView(tabs[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Only recolours; the listener is not called for this first selection.
        selectTab(0);
    }

    /**
     * Every tab is recoloured on each call. An index outside 0 to 2 matches no tab, so all tabs
     * get the plain colour and nothing throws.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.titlebar_tab_selected : R.color.titlebar_text));
        }
    }

    /**
     * The listener hears every click on a tab, with the tab's index.
     */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        // A null listener is allowed; clicks then only recolour the tabs.
        onTabSelectListener = listener;
    }
}
