package presenter;

import com.ralderio.chaoshi.json.AddShoppingCarSC;

import java.util.List;

/**
 * The user's cart, and the product whose spec and quantity are chosen before it goes into the
 * cart. Results go to ShoppingCarView.
 */
public interface ShoppingCarPresenter {

    /**
     * Loads the cart, grouped by shop.
     */
    void loadCart();

    /**
     * Sets the quantity of one cart line.
     */
    void editQuantity(int skuId, int quantity);

    /**
     * Removes the lines of these SKUs from the cart.
     */
    void deleteItems(List<Integer> skuIds);

    /**
     * Puts these SKUs with their quantities into the cart.
     */
    void addToCart(List<AddShoppingCarSC> items);

    /**
     * Loads the product with its SKUs.
     */
    void loadProduct(int productId);
}
