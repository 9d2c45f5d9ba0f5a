package sort;

import order.SortController;

/**
 * A chosen sort tab in rising order; the next tap turns it to falling order.
 */
public class AscendingSortTab implements SortController.Tab {

    @Override
    public SortController.Tab next() {
        return new DescendingSortTab();
    }
}
