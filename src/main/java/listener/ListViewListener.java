package listener;

/**
 * Callbacks of a pull-to-refresh list: a refresh asked for by pulling the list down at its top,
 * and the next page asked for when the list's last row comes into view.
 */
public interface ListViewListener {

    /**
     * The list was pulled down and released; the first page should be loaded again.
     */
    void onRefresh();

    /**
     * The last row came into view; the next page should be loaded.
     */
    void onLoadMore();
}
