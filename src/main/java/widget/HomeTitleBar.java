package widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import frame.BaseTitleBar;

/**
 * The title bar of the home screens: items in the slots, views of the caller in the middle, and
 * overlays (such as a badge) laid over a slot's item.
 */
public class HomeTitleBar extends BaseTitleBar {

    public HomeTitleBar(Context context) {
        super(context);
    }

    /**
     * Views added to the bar go into its middle, between the left slot and the right slots, one
     * after the other. A view given frame params (a label beside the search box) keeps its own
     * width, so a weighted view after it takes the rest.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (params instanceof FrameLayout.LayoutParams) {
            params.width = LayoutParams.WRAP_CONTENT;
        }
        middle.addView(child, params);
    }

    /**
     * Lays the view over slot index, placed by params, and shows the slot.
     */
    public void addOverlay(int index, View view, FrameLayout.LayoutParams params) {
        slots[index].addView(view, params);
        slots[index].setVisibility(VISIBLE);
    }

    /**
     * Listens to clicks on the middle of the bar.
     */
    public void setSearchClickListener(OnClickListener listener) {
        middle.setOnClickListener(listener);
    }
}
