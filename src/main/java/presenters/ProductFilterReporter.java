package presenters;

/**
 * Product search with sort and filters, and search keywords. Results go to ProductListView; a
 * failed product load goes to its onExtraResult.
 */
public interface ProductFilterReporter {

    /**
     * One page of the products matching keyword. sortField 0 default, 1 sales, 2 price; sortOrder
     * 0 rising, 1 falling; areaId the origin area (0 any); flag 0, 1 (integrity) or 128
     * (security); minPrice to maxPrice the price range (both 0: any); auth and transport 1 to keep
     * only authenticated products or products with CST transport.
     */
    void loadProducts(int pageIndex, int pageSize, String keyword, int sortField, int sortOrder, int areaId,
                      int flag, float minPrice, float maxPrice, int auth, int transport);

    /**
     * The most searched keywords; searchType 2 products, 3 shops.
     */
    void loadHotKeywords(int pageIndex, int pageSize, String keyword, int searchType);

    /**
     * The keywords that match the typed text; searchType 2 products, 3 shops.
     */
    void loadSuggestKeywords(int pageIndex, int pageSize, String keyword, int searchType);
}
