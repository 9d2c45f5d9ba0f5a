package presenter;

import com.ralderio.chaoshi.json.AddShoppingCarSC;

import java.util.List;

/**
 * The frequent-purchase list. Results go to ManifestView.
 */
public interface ManifestPresenter {

    /**
     * Adds the product of this SKU to the user's frequent-purchase list.
     */
    void addFrequentProduct(int skuId);

    /**
     * Loads the user's frequent-purchase list.
     */
    void loadManifest();

    /**
     * Puts these SKUs with their quantities into the user's cart.
     */
    void addToShoppingCar(List<AddShoppingCarSC> items);

    /**
     * Removes the entries with these purchase IDs from the list.
     */
    void deleteManifestItems(List<Integer> purchaseIds);
}
