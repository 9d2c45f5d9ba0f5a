package sort;

import order.SortController;

/**
 * A chosen sort tab in falling order; the next tap turns it to rising order.
 */
public class DescendingSortTab implements SortController.Tab {

    @Override
    public SortController.Tab next() {
        return new AscendingSortTab();
    }
}
