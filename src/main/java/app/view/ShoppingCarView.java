package app.view;

import com.ralderio.chaoshi.entity.ProductDetailData;
import com.ralderio.chaoshi.json.ShoppingCarListSC;
import com.ralderio.chaoshi.json.ShoppingCarNumEditSC;

/**
 * The screens of ShoppingCarPresenter: the cart, and the spec and quantity choice. One pair of
 * callbacks for each presenter operation.
 */
public interface ShoppingCarView extends BaseCallback {

    void showCart(ShoppingCarListSC cart);

    void onCartError(int code, String msg);

    void onQuantityEdited(ShoppingCarNumEditSC result);

    void onQuantityError(int code, String msg);

    void onDeleteSuccess();

    void onDeleteError(int code, String msg);

    void onAddToCartSuccess();

    void onAddToCartError(int code, String msg);

    void showProduct(ProductDetailData product);

    void onProductError(int code, String msg);
}
