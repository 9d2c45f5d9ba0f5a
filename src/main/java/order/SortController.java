package order;

/**
 * One sort tab of the product list (sales or price). The tab is either not chosen (state null) or
 * chosen in one of its states: sort.AscendingSortTab (rising order) or sort.DescendingSortTab
 * (falling order). The bound view shows the tab as the state changes.
 */
public class SortController {

    /**
     * A chosen state of the tab.
     */
    public interface Tab {
        /**
         * The state after one more tap on the chosen tab.
         */
        Tab next();
    }

    /**
     * The views of one tab.
     */
    public interface SortView {
        /**
         * The state the tab takes when it is chosen.
         */
        Tab firstState();

        /**
         * Shows the tab in the state; null shows it not chosen.
         */
        void show(Tab state);
    }

    private SortView view;
    private Tab state;

    public void bindView(SortView view) {
        this.view = view;
    }

    /**
     * Starts not chosen.
     */
    public void init() {
        state = null;
        view.show(state);
    }

    /**
     * 0 chooses the tab, or leaves it when it is chosen; 1 moves the chosen tab to its next state.
     */
    public void setState(int action) {
        if (action == 0) {
            state = state == null ? view.firstState() : null;
        } else if (state != null) {
            state = state.next();
        }
        view.show(state);
    }

    public Tab getState() {
        return state;
    }
}
