package sort;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderio.chaoshi.R;

import order.SortController;

/**
 * The price tab: chosen it starts in rising order (up arrow) and each further tap flips it (down
 * arrow for falling), shown on white with the accent colour; not chosen it is grey with the up
 * arrow.
 */
public class PriceSortView implements SortController.SortView {

    private final ImageView image;
    private final TextView text;
    private final LinearLayout layout;

    public PriceSortView(ImageView image, TextView text, LinearLayout layout) {
        this.image = image;
        this.text = text;
        this.layout = layout;
    }

    @Override
    public SortController.Tab firstState() {
        return new AscendingSortTab();
    }

    @Override
    public void show(SortController.Tab state) {
        if (state == null) {
            layout.setBackgroundColor(layout.getResources().getColor(R.color.colore7));
            text.setTextColor(text.getResources().getColor(R.color.text_color666));
            image.setImageResource(R.mipmap.arrow_up);
        } else {
            layout.setBackgroundColor(layout.getResources().getColor(R.color.white));
            text.setTextColor(text.getResources().getColor(R.color.colorff690e));
            image.setImageResource(state instanceof AscendingSortTab ? R.mipmap.arrow_up : R.mipmap.arrow_down);
        }
    }
}
