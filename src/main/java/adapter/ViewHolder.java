package adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Row helper of {@link BaseListAdapter}. It is kept as the tag of its row view and remembers the
 * child views it has already looked up, so a recycled row finds them without searching again.
 */
public class ViewHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<View>();

    ViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    /**
     * The row view this holder belongs to.
     */
    public View getConvertView() {
        return convertView;
    }

    /**
     * The child view of the row with the given id, or null when the row has none.
     */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    /**
     * Sets the text of the TextView with the given id.
     */
    public void setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    /**
     * Shows the image at url in the ImageView with the given id, loaded through the image loader.
     */
    public void setImage(int id, String url) {
        ImageLoader.getInstance().displayImage(url, (ImageView) getView(id));
    }
}
