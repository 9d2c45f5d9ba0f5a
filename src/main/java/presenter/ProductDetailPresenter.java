package presenter;

import java.util.List;

/**
 * The product page. Results go to ProductDetailView; a failed load goes to its onExtraResult.
 */
public interface ProductDetailPresenter {

    /**
     * Removes these SKUs from the user's favourites.
     */
    void cancelFavorite(List<Integer> skuIds);

    /**
     * Adds these SKUs to the user's favourites.
     */
    void addFavorite(List<Integer> skuIds);

    void requestProductDetail(int productId);

    /**
     * The main products of the supplier.
     */
    void requestSupplier(int supplierId);

    void requestCommentCount(int productId);

    /**
     * One page of the product's comments; filterType -1 all, 0 good, 2 average, 4 bad.
     */
    void requestComments(int page, int pageSize, int productId, int filterType);

    void requestScore(int productId);
}
