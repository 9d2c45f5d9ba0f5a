package app.view;

import com.ralderio.chaoshi.entity.FrequentlyPurchaseBilListData;

/**
 * The screens that use the frequent-purchase list (ManifestPresenter): the list itself, the
 * product list and the product page. One pair of callbacks for each presenter operation: loading
 * the list, adding a product to it, deleting entries, adding entries to the cart.
 */
public interface ManifestView extends BaseCallback {

    void showData(FrequentlyPurchaseBilListData data);

    void onDataError(int errorCode, String errorMessage);

    void onFrequentAdded();

    void showFailure(int errorCode, String errorMessage);

    void onDeleteSuccess();

    void onDeleteError(int errorCode, String errorMessage);

    void onAddToCartSuccess();

    void onAddToCartError(int errorCode, String errorMessage);
}
