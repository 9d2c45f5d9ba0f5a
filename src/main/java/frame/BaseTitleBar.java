package frame;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

/**
 * The common base of the title bars (TitleBar, HomeTitleBar, TabBar, SearchBar), built in code and
 * put at the top of the screen by BasesActivity.setTitleBar. It is one row of fixed height: slot 0
 * on the left (the back arrow), a middle that each bar fills, and slots 1 and 2 on the right. A
 * hidden side keeps its width, so the middle stays centred.
 */
public abstract class BaseTitleBar extends LinearLayout {

    /**
     * Slot 0 is the left slot, slots 1 and 2 lie on the right, in that order.
     */
    protected final FrameLayout[] slots = new FrameLayout[3];

    /**
     * The part between the left slot and the right slots.
     */
    protected final LinearLayout middle;

    private final LinearLayout rightArea;
    private OnClickListener backClickListener;
    private int barHeight;

    public BaseTitleBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColorRes(R.color.titlebar_background);
        barHeight = getResources().getDimensionPixelSize(R.dimen.titlebar_height);
        int sideWidth = getResources().getDimensionPixelSize(R.dimen.titlebar_side_width);

        // The three-argument addView is used here, because HomeTitleBar sends the two-argument one
        // into the middle.
        slots[0] = createSlot(sideWidth);
        slots[0].setVisibility(INVISIBLE);
        slots[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a back listener the back arrow closes the screen the bar was built with.
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                } else {
                    ((Activity) getContext()).finish();
                }
            }
        });
        addView(slots[0], -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        middle = new LinearLayout(context);
        middle.setOrientation(HORIZONTAL);
        middle.setGravity(Gravity.CENTER_VERTICAL);
        addView(middle, -1, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        rightArea = new LinearLayout(context);
        rightArea.setOrientation(HORIZONTAL);
        rightArea.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        rightArea.setMinimumWidth(sideWidth);
        for (int i = 1; i < slots.length; i++) {
            slots[i] = createSlot(sideWidth);
            // A right-slot click reaches its listener with this id (UserFavoriteActivity).
            slots[i].setId(R.id.title_right);
            slots[i].setVisibility(GONE);
            rightArea.addView(slots[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        addView(rightArea, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    private FrameLayout createSlot(int minWidth) {
        FrameLayout slot = new FrameLayout(getContext());
        slot.setMinimumWidth(minWidth);
        int padding = getResources().getDimensionPixelSize(R.dimen.titlebar_slot_padding);
        slot.setPadding(padding, 0, padding, 0);
        return slot;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Sets the bar's height from a dimension resource.
     */
    public void setHeight(int dimenRes) {
        barHeight = getResources().getDimensionPixelSize(dimenRes);
        requestLayout();
    }

    public void setBackgroundColorRes(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Shows the left slot, with the default back arrow when nothing was put there.
     */
    public void showBackButton() {
        if (slots[0].getChildCount() == 0) {
            setItem(0, createImageButton(R.drawable.titlebar_back));
        }
        slots[0].setVisibility(VISIBLE);
    }

    /**
     * Hides the right slots; their place stays empty.
     */
    public void hideRightButton() {
        rightArea.setVisibility(INVISIBLE);
    }

    /**
     * Shows the whole bar: the back arrow (or what slot 0 holds) and the right slots.
     */
    public void build() {
        showBackButton();
        rightArea.setVisibility(VISIBLE);
    }

    /**
     * Replaces the default back action (closing the screen) by the listener.
     */
    public void setBackClickListener(OnClickListener listener) {
        backClickListener = listener;
    }

    /**
     * Listens to clicks on either right slot, whatever it holds now or later.
     */
    public void setRightClickListener(OnClickListener listener) {
        for (int i = 1; i < slots.length; i++) {
            slots[i].setOnClickListener(listener);
        }
    }

    /**
     * Puts the view, centred, into slot index (0 left; 1 and 2 right) in place of what the slot
     * held, and shows the slot.
     */
    public void setItem(int index, View view) {
        FrameLayout slot = slots[index];
        slot.removeAllViews();
        slot.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        slot.setVisibility(VISIBLE);
    }

    /**
     * A slot item: the icon above the text, the text in the bar's text colour.
     */
    public View createItem(String text, int iconRes) {
        return createItem(text, iconRes, R.color.titlebar_text);
    }

    /**
     * A slot item: the icon above the text, the text in the colour resource colorRes. An empty
     * text gives the icon alone.
     */
    public View createItem(String text, int iconRes, int colorRes) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        item.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        return item;
    }

    /**
     * A slot item showing only the drawable iconRes, at most the bar's icon size.
     */
    public View createImageButton(int iconRes) {
        ImageView image = new ImageView(getContext());
        int iconSize = getResources().getDimensionPixelSize(R.dimen.titlebar_icon_size);
        image.setAdjustViewBounds(true);
        image.setMaxWidth(iconSize);
        image.setMaxHeight(iconSize);
        image.setImageResource(iconRes);
        return image;
    }

    /**
     * The filter icon while no filter is set.
     */
    public View getNormalIcon() {
        return createImageButton(R.drawable.titlebar_filter_normal);
    }

    /**
     * The filter icon while a filter is set or the filter panel is open.
     */
    public View getActiveIcon() {
        return createImageButton(R.drawable.titlebar_filter_active);
    }
}
