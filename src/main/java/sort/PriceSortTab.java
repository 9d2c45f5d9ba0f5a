package sort;

import order.SortController;

/**
 * A chosen sort tab in rising order; the next tap turns it to falling order.
 */
public class PriceSortTab implements SortController.Tab {

    @Override
    public SortController.Tab next() {
        return new SalesSortTab();
    }
}
