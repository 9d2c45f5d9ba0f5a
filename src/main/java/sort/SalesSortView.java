package sort;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

import order.SortController;

/**
 * The sales tab: chosen it sorts by falling sales, shown on white with the accent colour and the
 * down arrow; not chosen it is grey and the arrow is hidden.
 */
public class SalesSortView implements SortController.SortView {

    private final ImageView image;
    private final TextView text;
    private final LinearLayout layout;

    public SalesSortView(ImageView image, TextView text, LinearLayout layout) {
        this.image = image;
        this.text = text;
        this.layout = layout;
    }

    @Override
    public SortController.Tab firstState() {
        return new DescendingSortTab();
    }

    @Override
    public void show(SortController.Tab state) {
        if (state == null) {
            layout.setBackgroundColor(layout.getResources().getColor(R.color.colore7));
            text.setTextColor(text.getResources().getColor(R.color.text_color666));
            image.setVisibility(View.INVISIBLE);
        } else {
            layout.setBackgroundColor(layout.getResources().getColor(R.color.white));
            text.setTextColor(text.getResources().getColor(R.color.colorff690e));
            image.setImageResource(R.mipmap.arrow_down);
            image.setVisibility(View.VISIBLE);
        }
    }
}
