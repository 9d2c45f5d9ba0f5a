package presenter;

/**
 * The activities page: its ad banners and its page of promoted products. Results go to
 * ActivitiesView.
 */
public interface ProductPresenter {

    /**
     * Starts again from the first page.
     */
    void reset();

    /**
     * Loads the banners and the current page of promoted products, pageSize products a page.
     */
    void loadPage(int pageSize);
}
