package contract;

/**
 * Product search by keyword (page, sort, filter, price range, area), and the count of the cart.
 * Results go to OneShopCallback.
 */
public interface CartPresenter {

    float getMaxPrice();

    float getMinPrice();

    int getFilterType();

    int getSortType();

    String getKeyword();

    int getPageSize();

    int getPageIndex();

    void nextPage();

    void setAreaAndPrice(int areaId, float minPrice, float maxPrice);

    void setKeyword(String keyword);

    void reset();

    void sortByTypeOne();

    void sortByTypeTwo();

    void sortByTypeThree();

    void onDetach();

    void loadProducts();

    void resetFilter();

    void resetPageIndex();

    boolean isDefaultFilter();

    boolean isFirstPage();

    /**
     * Loads the number of items in the user's cart.
     */
    void loadCartCount();
}
