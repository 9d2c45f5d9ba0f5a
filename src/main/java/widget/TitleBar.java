package widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

import frame.BaseTitleBar;

/**
 * The plain title bar: the title centred, the back arrow on the left, items on the right.
 */
public class TitleBar extends BaseTitleBar {

    private final TextView titleView;

    public TitleBar(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.titlebar_title));
        middle.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Sets the title's colour (a colour value, not a resource).
     */
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    /**
     * The right label "编辑" (edit), for a screen that is not in edit mode.
     */
    public View getRightLabel() {
        return createLabel(R.string.titlebar_edit);
    }

    /**
     * The right label "取消" (cancel), for a screen in edit mode.
     */
    public View getAlternateLabel() {
        return createLabel(R.string.titlebar_cancel);
    }

    private View createLabel(int textRes) {
        TextView label = new TextView(getContext());
        label.setText(textRes);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setTextColor(ContextCompat.getColor(getContext(), R.color.titlebar_text));
        return label;
    }
}
