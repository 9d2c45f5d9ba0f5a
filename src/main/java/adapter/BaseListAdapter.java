package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a list of items that all use one row layout. The list is kept as given, not copied,
 * so a caller that changes it and then notifies the adapter sees the change. Subclasses fill a row
 * in {@link #convert}.
 * <p>
 * The adapter can also be set as the scroll listener of its list; it then tells convert whether the
 * list is scrolling.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {

    private final List<T> datas;
    private final LayoutInflater inflater;
    private final int layoutRes;
    private boolean isScrolling;

    public BaseListAdapter(Context context, List<T> datas, int layoutRes) {
        this.datas = datas;
        this.layoutRes = layoutRes;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Fills one row.
     *
     * @param holder      the row's views
     * @param item        the item at the row's position
     * @param isScrolling whether the list is scrolling, known only while this adapter is the
     *                    list's scroll listener; false otherwise
     */
    public abstract void convert(ViewHolder holder, T item, boolean isScrolling);

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates the row layout only when no row is given to reuse, then binds the item to it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(layoutRes, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), isScrolling);
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        isScrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
