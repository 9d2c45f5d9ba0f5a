/*
 * Holds the product data for creating an order: the supplier as a Seller, the list of products and
 * a float total.
 */
package com.ralderio.chaoshi.json;

import com.ralderio.chaoshi.entity.ProductShoppingCar;
import com.ralderio.chaoshi.entity.Seller;

import java.util.List;

public class OrderCreateProductSC {
	private Seller Supplier;//	供应商信息
	private List<ProductShoppingCar> Products;	//订单商品列表*
	/**
	 * As a float this keeps about seven significant digits, so 12345.67 is stored as
	 * 12345.669921875.
	 */
	private float TotalPrice;//	消费者金额合计*
	
	public Seller getSupplier() {
		return Supplier;
	}

	public void setSupplier(Seller supplier) {
		Supplier = supplier;
	}

	public List<ProductShoppingCar> getProducts() {
		return Products;
	}

	public void setProducts(List<ProductShoppingCar> products) {
		Products = products;
	}

	public float getTotalPrice() {
		return TotalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		TotalPrice = totalPrice;
	}

	

}
