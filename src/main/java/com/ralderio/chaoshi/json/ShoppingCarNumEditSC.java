/*
 * Wraps one ProductShoppingCar, the ShoppingCartProduct field, behind a plain getter and setter.
 * Nothing else is carried.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.ProductShoppingCar;

public class ShoppingCarNumEditSC {

    private ProductShoppingCar ShoppingCartProduct;

    public ProductShoppingCar getShoppingCartProduct() {
        return ShoppingCartProduct;
    }

    public void setShoppingCartProduct(ProductShoppingCar shoppingCartProduct) {
        ShoppingCartProduct = shoppingCartProduct;
    }
}
